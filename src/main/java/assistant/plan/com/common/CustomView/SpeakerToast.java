/*
 * Shows messages in a toast built from the speaker layout. The static showAToast inflates the
 * layout once, then reuses that Toast and its text view on later calls, so a new message replaces
 * the text of the toast already showing. The constructor instead inflates and shows a separate
 * toast each time.
 */
package assistant.plan.com.common.CustomView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import assistant.plan.com.R;

public class SpeakerToast extends Toast {
    private static Toast toast;
    private static TextView text;

    public static void showAToast(Context context, String mess, int lengthType) {
        // The first call's context builds the toast, which then stays in the static fields for the
        // life of the class.
        if (toast == null) {
            View layout = LayoutInflater.from(context).inflate(
                    R.layout.toast_speaker, null);
            toast = new Toast(context);
            toast.setView(layout);
            text = (TextView) layout.findViewById(R.id.text);
        }
        text.setText(mess);
        toast.setDuration(lengthType);
        toast.show();
    }

    public SpeakerToast(Context context, String mess,int lengthType) {
        super(context);
        View layout = LayoutInflater.from(context).inflate(
                R.layout.toast_speaker, null);
        // The toast that is shown is this local one, built from the inflated layout; the
        // SpeakerToast object itself is given no view.
        Toast toast = new Toast(context);
        toast.setView(layout);
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(mess);
        toast.setDuration(lengthType);
        toast.show();
    }
}
