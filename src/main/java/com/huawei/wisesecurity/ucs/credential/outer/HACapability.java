/*
 * Declares a callback that receives an Android context, an event identifier and event data, plus a
 * fixed service tag string.
 */
package com.huawei.wisesecurity.ucs.credential.outer;

import android.content.Context;

import unnamed.HAEventData;

public interface HACapability {
    public static final String UCS_CREDENTIAL_HA_SERVICE_TAG = "UCS_CREDENTIAL";

    void onEvent(Context context, String eventId, HAEventData eventData);
}
