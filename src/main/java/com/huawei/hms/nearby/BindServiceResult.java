package com.huawei.hms.nearby;

import android.content.Intent;

/**
 * Answer to a request for the Nearby service: a status code and either the Intent that binds the
 * service or the service's reply text.
 */
public class BindServiceResult {
    private final int statusCode;

    private final Intent intent;

    private final String reply;

    public BindServiceResult(int statusCode, Intent intent) {
        this.statusCode = statusCode;
        this.intent = intent;
        this.reply = null;
    }

    public BindServiceResult(int statusCode, String reply) {
        this.statusCode = statusCode;
        this.intent = null;
        this.reply = reply;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getReply() {
        return reply;
    }

    /**
     * True when the service answered with a failure code and no Intent: the Nearby kit in HMS Core
     * has to be updated before it can be bound, so asking again does not help.
     */
    public boolean needUpdate() {
        return intent == null && statusCode != 0;
    }
}
