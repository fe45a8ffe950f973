package assistant.plan.com;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import assistant.plan.com.home.HomeActivityTest;
import updateserver.UpdateServer;

/**
 * Starts the app in its host: the update-server replacement, then HomeActivity under Robolectric,
 * and prints what the home screen lists. Run with ./start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        UpdateServer.start(80, Paths.get("stubs/server/versions.properties"));
        RecyclerView list = HomeActivityTest.list(HomeActivityTest.start());
        System.out.println("Home screen lists " + list.getAdapter().getItemCount() + " conversations:");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            System.out.println("  " + HomeActivityTest.rowText(list, i));
        }
    }
}
