// Stand-in for the EMUI UI kit's HwAdvancedNumberPicker (outside widget library): a NumberPicker
// whose value listener receives the HwAdvancedNumberPicker itself; the unit follows each value.
package com.huawei.uikit.hwadvancednumberpicker.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class HwAdvancedNumberPicker extends NumberPicker {
    private String stringUnit = "";

    private Formatter formatter;

    public HwAdvancedNumberPicker(Context context) {
        super(context);
    }

    public HwAdvancedNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null
            : (picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    @Override
    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
        applyFormatter();
    }

    public void setStringUnit(String unit) {
        stringUnit = unit == null ? "" : unit;
        applyFormatter();
    }

    public void setSelectionDivider(Drawable divider) {
        // The platform picker draws its own selection divider.
    }

    public void setSelectedFocusedTextColor(int color) {
        setTextColor(color);
    }

    private void applyFormatter() {
        super.setFormatter(value -> (formatter == null ? String.valueOf(value) : formatter.format(value)) + stringUnit);
    }

    public interface OnValueChangeListener {
        void onValueChange(HwAdvancedNumberPicker picker, int oldVal, int newVal);
    }
}
