/*
 * Shows a caller-built view as the whole content of a dialog without a title bar; the view is kept
 * at construction and attached when the dialog is created.
 */
package assistant.plan.com.common.CustomView.Colorpicker;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;

public class CustomDialog extends AppCompatDialog {
    private View view;

    public CustomDialog(Context context,View view) {
        super(context);
        this.view = view;
        // The no-title feature must be requested before any content is set, so it is done here
        // ahead of onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
    }
}
