/*
 * Supplies the Context that AppContextImpl returns whenever a helper has been set.
 */
package com.huawei.hiscenario.common.base;

import android.content.Context;

public interface ContextHelper {

    Context getAppContext();

    Context attachBaseContext(Context context);
}
