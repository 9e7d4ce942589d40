// Stand-in for the UI kit's HwKeyEventDetector (outside SDK): holds the context that widgets hand it.
package com.huawei.uikit.hwunifiedinteract.widget;

import android.content.Context;

public class HwKeyEventDetector {
    private final Context context;

    public HwKeyEventDetector(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
