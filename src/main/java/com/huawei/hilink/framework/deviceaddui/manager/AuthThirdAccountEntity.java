/*
 * Pairs a sign-in Intent with the request code to launch it with, so a caller that starts the
 * activity itself can later pass that code back to HmsMcpAuthManager.onActivityResult.
 */
package com.huawei.hilink.framework.deviceaddui.manager;

import android.content.Intent;

public class AuthThirdAccountEntity {
    public Intent intent;
    public int requestCode;

    public AuthThirdAccountEntity(Intent intent, int requestCode) {
        this.intent = intent;
        this.requestCode = requestCode;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
