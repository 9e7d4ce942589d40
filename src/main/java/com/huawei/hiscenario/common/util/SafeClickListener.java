package com.huawei.hiscenario.common.util;

import android.view.View;

import com.huawei.hiscenario.common.newlog.FastLogger;

/**
 * click listener that logs exceptions thrown by onClickImpl
 *
 */
public abstract class SafeClickListener implements View.OnClickListener {

    /**
     * Final so subclasses cannot skip the catch. Exceptions are logged and swallowed, while Errors
     * still propagate.
     */
    @Override
    public final void onClick(View v) {
        try {
            onClickImpl(v);
        } catch (Exception e) {
            FastLogger.error("onClick error", e);
        }
    }

    /***
     * OnClick
     * @param v view
     */
    public abstract void onClickImpl(View v);
}
