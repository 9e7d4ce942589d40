package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.content.Intent;

/**
 * The platform's safe intent: reading bad or unreadable extras returns the default value or null.
 */
public class SafeIntent extends com.huawei.secure.android.common.intent.SafeIntent {
    public SafeIntent(Intent intent) {
        super(intent);
    }
}
