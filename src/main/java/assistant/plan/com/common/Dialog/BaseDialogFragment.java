package assistant.plan.com.common.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Inflates getIdLayoutFragment() as the content and sizes the window in onStart: each side is a
 * share of the screen, or wraps its content.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    private float mWidthShare = 1f;
    private float mHeightShare = 1f;
    private boolean mWrapWidth = false;
    private boolean mWrapHeight = false;
    private boolean mCanceledOnTouchOutside = true;
    private boolean mLandscape = false;

    public abstract int getIdLayoutFragment();

    public void setScreenDialog(float widthShare, float heightShare) {
        this.mWidthShare = widthShare;
        this.mHeightShare = heightShare;
    }

    public void setWrapDialog(boolean wrapWidth, boolean wrapHeight) {
        this.mWrapWidth = wrapWidth;
        this.mWrapHeight = wrapHeight;
    }

    /**
     * In landscape the width share is taken of the screen's shorter side.
     */
    public void updateStateScreenFollowConfig(Configuration configuration) {
        mLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.mCanceledOnTouchOutside = canceledOnTouchOutside;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(getIdLayoutFragment(), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int widthScreen = mLandscape ? Math.min(metrics.widthPixels, metrics.heightPixels) : metrics.widthPixels;
            int width = mWrapWidth ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (widthScreen * mWidthShare);
            int height = mWrapHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (metrics.heightPixels * mHeightShare);
            dialog.getWindow().setLayout(width, height);
        }
    }
}
