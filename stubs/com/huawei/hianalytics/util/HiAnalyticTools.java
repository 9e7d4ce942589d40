// Stand-in for the analytics SDK's tools (outside SDK): the SDK keeps no log of its own here.
package com.huawei.hianalytics.util;

import android.content.Context;

public final class HiAnalyticTools {
    private HiAnalyticTools() {
    }

    public static void enableLog(Context context) {
    }
}
