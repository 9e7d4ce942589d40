package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.os.Bundle;

/**
 * The platform's safe bundle: reading a missing or unreadable value returns the default value or
 * null.
 */
public class SafeBundle extends com.huawei.secure.android.common.intent.SafeBundle {
    public SafeBundle(Bundle bundle) {
        super(bundle);
    }
}
