/*
 * Static entry point for the application Context; every call is forwarded to AppContextImpl, which
 * picks the stored Context or the helper's.
 */
package com.huawei.hiscenario.common.base;

import android.content.Context;

public class AppContext {

    public static Context getContext() {
        return AppContextImpl.getContext();
    }

    public static void setContext(Context context) {
        AppContextImpl.setContext(context);
    }

    public static void setContextHelper(ContextHelper appContextHelper) {
        AppContextImpl.setContextHelper(appContextHelper);
    }
}
