// Stand-in for the UI kit's HwGenericEventDetector (outside SDK): holds the context that widgets hand it.
package com.huawei.uikit.hwunifiedinteract.widget;

import android.content.Context;

public class HwGenericEventDetector {
    private final Context context;

    public HwGenericEventDetector(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
