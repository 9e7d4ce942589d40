// Stand-in for the UI kit's HwCompoundEventDetector (outside SDK): holds the context that widgets hand it.
package com.huawei.uikit.hwunifiedinteract.widget;

import android.content.Context;

public class HwCompoundEventDetector {
    private final Context context;

    public HwCompoundEventDetector(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
