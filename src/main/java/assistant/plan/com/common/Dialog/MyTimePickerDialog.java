package assistant.plan.com.common.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import assistant.plan.com.common.CustomView.TimePicker;

/**
 * Hour, minute and second picker in an AlertDialog; OK reports the picked values.
 */
public class MyTimePickerDialog {
    private Context mContext;
    private OnTimeSetListener mListener;
    private int mHour, mMinute, mSecond;

    public MyTimePickerDialog(Context context, OnTimeSetListener listener, int hour, int minute, int second, boolean is24Hour) {
        this.mContext = context;
        this.mListener = listener;
        this.mHour = hour;
        this.mMinute = minute;
        this.mSecond = second;
    }

    public void show() {
        final TimePicker timePicker = new TimePicker(mContext);
        timePicker.setTime(mHour, mMinute, mSecond);
        new AlertDialog.Builder(mContext)
                .setView(timePicker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Commits a value still being typed into a picker.
                        timePicker.clearFocus();
                        if (mListener != null) {
                            mListener.onTimeSet(timePicker, timePicker.getHour(), timePicker.getMinute(), timePicker.getSecond());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hour, int minute, int second);
    }
}
