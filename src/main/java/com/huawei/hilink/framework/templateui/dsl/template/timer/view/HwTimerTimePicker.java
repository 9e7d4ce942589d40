/*
 * Time picker that restyles its hour and minute spinners right after the superclass is built. Both
 * spinners get a two-digit formatter and a blue color for the selected focused text. setTimeUnit
 * can then attach unit strings to both spinners. Every constructor chains to the three-argument
 * one, so setupSpinners runs on each path.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.uikit.hwadvancednumberpicker.widget.PickerHelper;
import com.huawei.uikit.phone.hwtimepicker.widget.HwTimePicker;

import androidx.annotation.NonNull;
import unnamed.ColorResolver;

public class HwTimerTimePicker extends HwTimePicker {

    public HwTimerTimePicker(@NonNull Context context) {
        this(context, null);
    }

    public HwTimerTimePicker(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwTimerTimePicker(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after super so the spinner fields are visible. A spinner that is still null is
        // skipped.
        setupSpinners(context);
    }

    /**
     * 额外单位
     *
     * @param hourUnit hourUnit
     * @param minuteUnit minuteUnit
     */
    public void setTimeUnit(String hourUnit, String minuteUnit) {
        // Both units are required. If either is empty, neither spinner changes.
        if (TextUtils.isEmpty(hourUnit) || TextUtils.isEmpty(minuteUnit)) {
            return;
        }
        if (mTimeHourSpinner != null) {
            // Displayed values are cleared before the unit is set, and the same is done for the
            // minute spinner.
            mTimeHourSpinner.setDisplayedValues(null);
            mTimeHourSpinner.setStringUnit(hourUnit);
        }
        if (mTimeMinuteSpinner != null) {
            mTimeMinuteSpinner.setDisplayedValues(null);
            mTimeMinuteSpinner.setStringUnit(minuteUnit);
        }
    }

    public final void setupSpinners(Context context) {
        // Without resources the color cannot be looked up, so no styling is applied.
        if (context.getResources() == null) {
            return;
        }
        if (mTimeHourSpinner != null) {
            mTimeHourSpinner.setFormatter(PickerHelper.TWO_DIGIT_FORMATTER);
            mTimeHourSpinner.setSelectedFocusedTextColor(
                       ColorResolver.getColor(context, R.color.timer_text_color_blue));
        }
        if (mTimeMinuteSpinner != null) {
            mTimeMinuteSpinner.setFormatter(PickerHelper.TWO_DIGIT_FORMATTER);
            mTimeMinuteSpinner.setSelectedFocusedTextColor(
                                ColorResolver.getColor(context, R.color.timer_text_color_blue));
        }
    }
}
