/*
 * Implements the event callback with an empty body, so every reported event is dropped.
 */
package com.huawei.wisesecurity.ucs.credential.outer.impl;

import android.content.Context;

import com.huawei.wisesecurity.ucs.credential.outer.HACapability;

import unnamed.HAEventData;

public class QuietHACapabilityImpl implements HACapability {
    /**
     * All three arguments are ignored, so null values cause no error here.
     */
    @Override // com.huawei.wisesecurity.ucs.credential.outer.HACapability
    public void onEvent(Context context, String eventId, HAEventData eventData) {
    }
}
