package com.huawei.hilink.framework.iotplatform.hms.mcp;

import android.content.Intent;

/**
 * Carries a sign-in intent and request code to the callback when the manager does not start the
 * activity itself; the receiver starts it and passes the result back to onActivityResult.
 */
public class AuthThirdAccountEntity {
    public int requestCode;

    public Intent intent;

    /**
     * Create a {@code AuthThirdAccountEntity}.
     *
     * @param intent intent for start activity
     * @param requestCode request code for start activity
     */
    public AuthThirdAccountEntity(Intent intent, int requestCode) {
        this.intent = intent;
        this.requestCode = requestCode;
    }

    /**
     * Obtain the intent value.
     *
     * @return intent
     */
    public Intent getIntent() {
        return intent;
    }

    /**
     * Obtain the requestCode value.
     *
     * @return requestCode
     */
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Set the value of intent.
     *
     * @param intent intent for start activity
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * Set the value of requestCode.
     *
     * @param requestCode request Code
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
