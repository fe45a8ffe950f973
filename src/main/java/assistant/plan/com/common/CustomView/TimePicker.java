package assistant.plan.com.common.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * Three pickers side by side: hour 0-23, minute 0-59, second 0-59.
 */
public class TimePicker extends LinearLayout {
    private static final NumberPicker.Formatter TWO_DIGITS = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.US, "%02d", value);
        }
    };
    private NumberPicker mHourPicker, mMinutePicker, mSecondPicker;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mHourPicker = addPicker(context, 23);
        mMinutePicker = addPicker(context, 59);
        mSecondPicker = addPicker(context, 59);
    }

    private NumberPicker addPicker(Context context, int maxValue) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(maxValue);
        picker.setFormatter(TWO_DIGITS);
        addView(picker);
        return picker;
    }

    /**
     * Values outside a picker's range are clamped to it.
     */
    public void setTime(int hour, int minute, int second) {
        mHourPicker.setValue(hour);
        mMinutePicker.setValue(minute);
        mSecondPicker.setValue(second);
    }

    public int getHour() {
        return mHourPicker.getValue();
    }

    public int getMinute() {
        return mMinutePicker.getValue();
    }

    public int getSecond() {
        return mSecondPicker.getValue();
    }
}
