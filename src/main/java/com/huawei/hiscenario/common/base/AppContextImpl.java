/*
 * Holds the application Context and an optional ContextHelper in static fields.
 */
package com.huawei.hiscenario.common.base;

import android.content.Context;

public class AppContextImpl {

    private static Context mContext;

    private static ContextHelper mContextHelper;

    public static Context getContext() {
        // A non-null helper wins; the Context from setContext is returned only while no helper is
        // set.
        return mContextHelper == null ? mContext : mContextHelper.getAppContext();
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    public static void setContextHelper(ContextHelper appContextHelper) {
        mContextHelper = appContextHelper;
    }

}
