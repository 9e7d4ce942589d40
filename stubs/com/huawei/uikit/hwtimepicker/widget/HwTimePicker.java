// Stand-in for the UI kit's base time picker (outside SDK): an hour and a minute spinner side by
// side; in 24-hour form the hour runs 0 to 23, else 1 to 12 with the morning kept apart.
package com.huawei.uikit.hwtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.huawei.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;

import java.util.Locale;

public class HwTimePicker extends LinearLayout {
    private static final int FIVE_MINUTES = 5;

    private static final int MINUTES_PER_HOUR = 60;

    protected HwAdvancedNumberPicker mTimeHourSpinner;

    protected HwAdvancedNumberPicker mTimeMinuteSpinner;

    private boolean is24Hours = true;

    private boolean isAfternoon;

    private boolean isFiveMinuteInterval;

    public HwTimePicker(Context context) {
        this(context, null);
    }

    public HwTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        mTimeHourSpinner = new HwAdvancedNumberPicker(context);
        mTimeMinuteSpinner = new HwAdvancedNumberPicker(context);
        mTimeHourSpinner.setMinValue(0);
        mTimeHourSpinner.setMaxValue(23);
        mTimeMinuteSpinner.setMinValue(0);
        mTimeMinuteSpinner.setMaxValue(MINUTES_PER_HOUR - 1);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(mTimeHourSpinner, params);
        addView(mTimeMinuteSpinner, new LayoutParams(params));
    }

    public void setIs24HoursSystem(boolean is24HoursSystem) {
        int hour = getHour();
        is24Hours = is24HoursSystem;
        mTimeHourSpinner.setMinValue(is24Hours ? 0 : 1);
        mTimeHourSpinner.setMaxValue(is24Hours ? 23 : 12);
        setHour(hour);
    }

    /**
     * With a five-minute interval the minute spinner offers 00, 05, ... 55.
     */
    public void setIsMinuteIntervalFiveMinute(boolean isFiveMinute) {
        int minute = getMinute();
        isFiveMinuteInterval = isFiveMinute;
        if (isFiveMinute) {
            int count = MINUTES_PER_HOUR / FIVE_MINUTES;
            String[] values = new String[count];
            for (int i = 0; i < count; i++) {
                values[i] = String.format(Locale.ROOT, "%02d", i * FIVE_MINUTES);
            }
            mTimeMinuteSpinner.setDisplayedValues(null);
            mTimeMinuteSpinner.setMaxValue(count - 1);
            mTimeMinuteSpinner.setDisplayedValues(values);
        } else {
            mTimeMinuteSpinner.setDisplayedValues(null);
            mTimeMinuteSpinner.setMaxValue(MINUTES_PER_HOUR - 1);
        }
        setMinute(minute);
    }

    public void setCurrentTime(int hour, int minute) {
        setHour(hour);
        setMinute(minute);
    }

    /**
     * The hour of the day, 0 to 23.
     */
    public int getHour() {
        int value = mTimeHourSpinner.getValue();
        if (is24Hours) {
            return value;
        }
        return (value % 12) + (isAfternoon ? 12 : 0);
    }

    public int getMinute() {
        int value = mTimeMinuteSpinner.getValue();
        return isFiveMinuteInterval ? value * FIVE_MINUTES : value;
    }

    private void setHour(int hour) {
        if (is24Hours) {
            mTimeHourSpinner.setValue(hour);
            return;
        }
        isAfternoon = hour >= 12;
        int value = hour % 12;
        mTimeHourSpinner.setValue(value == 0 ? 12 : value);
    }

    private void setMinute(int minute) {
        mTimeMinuteSpinner.setValue(isFiveMinuteInterval ? minute / FIVE_MINUTES : minute);
    }
}
