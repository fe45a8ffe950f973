/*
 * Checks the update notice that HomeActivity shows when it opens. Each test writes a version into
 * a temporary properties file served by a local UpdateServer, starts home through
 * HomeActivityTest.start, and looks for the dialog fragment tagged NotificationUpdateApp. The
 * version must be written before home starts. The next-check time saved in PrefManager decides
 * whether a later start asks again, and dayPassed rewinds that time to stand for a new day.
 */
package assistant.plan.com.home;

import android.app.DialogFragment;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import assistant.plan.com.R;
import assistant.plan.com.helper.PrefManager;
import assistant.plan.com.home.Activity.HomeActivity;
import updateserver.UpdateServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily update notice, asked of the update-server replacement on 127.0.0.1:80; the app is "2.0.06.08". */
@RunWith(RobolectricTestRunner.class)
public class HomeUpdateNoticeTest {
    /**
     * Temporary file that the server answers from; a new one is created before each test and
     * deleted after it.
     */
    private Path versions;
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        // The file starts empty, and each test fills it through publish before starting home.
        versions = Files.createTempFile("versions", ".properties");
        // Bound to port 80 for every test in this class, so each test talks to this server.
        server = UpdateServer.start(80, versions);
        // the check runs at once, so its reply is there when the looper is idled
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() throws IOException {
        // A delay of 0 stops the server without waiting for open exchanges, then the file it reads
        // is removed.
        server.stop(0);
        Files.delete(versions);
    }

    private void publish(String version) throws IOException {
        // Files.write truncates by default, so the file holds only this one line, with no trailing
        // newline, and any earlier version is gone.
        Files.write(versions, ("assistant_plan_com=" + version).getBytes(StandardCharsets.UTF_8));
    }

    private static DialogFragment notice(HomeActivity activity) {
        // Gives null when no fragment with that tag is attached, which is how the tests assert
        // that no notice was shown.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("NotificationUpdateApp");
    }

    /** The app reads the real clock: a day passes when the time saved for the next check moves back a day. */
    private static void dayPassed(PrefManager prefs) {
        // Subtracts 86,400,000 ms, so a next-check time saved about 24 hours ahead falls back to
        // about now and the next start of home checks again.
        prefs.setTimeExcuteGetVersionNext(prefs.getTimeExcuteGetVersionNext() - Duration.ofDays(1).toMillis());
    }

    @Test
    public void newerVersionOpensTheDialogAndUpdateOpensTheStore() throws IOException {
        publish("2.0.06.09");
        HomeActivity activity = HomeActivityTest.start();
        notice(activity).getView().findViewById(R.id.view_click_update_app).performClick();
        HomeActivityTest.idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=assistant.plan.com", store.getDataString());
        assertNull(notice(activity));
        // a day later the version already shown is not offered again
        dayPassed(new PrefManager(activity));
        // A fresh HomeActivity is started with the same published version after the rewind.
        assertNull(notice(HomeActivityTest.start()));
    }

    @Test
    public void homeLeftBeforeTheReplyOpensNoDialog() throws IOException {
        publish("2.0.06.09");
        List<Runnable> checks = new ArrayList<>();
        // Replaces the inline executor set in startServer, so the request is only queued and runs
        // after home is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(checks::add);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.pause().stop().destroy();
        // The queued check now runs against a destroyed activity, and idling delivers its reply.
        checks.forEach(Runnable::run);
        HomeActivityTest.idle();
        assertNull(notice(home.get()));
    }

    @Test
    public void sameVersionOpensNoDialog() throws IOException {
        // An equal version gives no notice.
        publish("2.0.06.08");
        assertNull(notice(HomeActivityTest.start()));
    }

    @Test
    public void checkMadeTodayIsNotRepeated() throws IOException {
        // The first start checks and saves the next-check time; publishing a newer version
        // afterwards must not be seen until that time is rewound.
        publish("2.0.06.08");
        PrefManager prefs = new PrefManager(HomeActivityTest.start());
        publish("2.0.06.09");
        assertNull(notice(HomeActivityTest.start()));
        // More than 23 hours ahead shows that the saved time was pushed about a day forward by the
        // first check.
        assertTrue(prefs.getTimeExcuteGetVersionNext() > System.currentTimeMillis() + Duration.ofHours(23).toMillis());
        dayPassed(prefs);
        assertNotNull(notice(HomeActivityTest.start()));
    }
}
