package assistant.plan.com.home;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import assistant.plan.com.R;
import assistant.plan.com.home.Activity.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    public static HomeActivity start() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static RecyclerView list(HomeActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list_conversation);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static String titleAt(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title_conversation)).getText().toString();
    }

    /** Every text the row shows, in layout order. */
    public static String rowText(RecyclerView list, int position) {
        StringBuilder text = new StringBuilder();
        collectText(list.findViewHolderForAdapterPosition(position).itemView, text);
        return text.toString().trim();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) text.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    @Test
    public void firstStartListsTheSeededConversations() {
        RecyclerView list = list(start());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Morning routine", titleAt(list, 0));
    }
}
