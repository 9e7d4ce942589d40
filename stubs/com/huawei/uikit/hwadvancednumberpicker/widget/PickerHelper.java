// Stand-in for the EMUI UI kit's PickerHelper (outside widget library): the two-digit formatter.
package com.huawei.uikit.hwadvancednumberpicker.widget;

import android.widget.NumberPicker;

import java.util.Locale;

public final class PickerHelper {
    public static final NumberPicker.Formatter TWO_DIGIT_FORMATTER =
        value -> String.format(Locale.ROOT, "%02d", value);

    private PickerHelper() {
    }
}
