// Stand-in for the secure SDK's SafeIntent (outside code): an intent whose extra getters never throw;
// a null intent (an activity result without data) reads as an empty one.
// The work is done by the tree's own controlcenter SafeIntent, which this joins.
package com.huawei.secure.android.common.intent;

import android.content.Intent;

public class SafeIntent extends com.huawei.hilink.framework.controlcenter.util.SafeIntent {
    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }
}
