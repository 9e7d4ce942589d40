// Stand-in for the UI kit's accessibility helper (outside SDK): reads the system font scale.
package com.huawei.uikit.hwresources.utils;

import android.content.Context;

public final class AuxiliaryHelper {
    private AuxiliaryHelper() {
    }

    /**
     * The font scale the user chose (1.0 is normal); 1.0 without a context.
     */
    public static float getFontSize(Context context) {
        if (context == null) {
            return 1.0f;
        }
        return context.getResources().getConfiguration().fontScale;
    }
}
