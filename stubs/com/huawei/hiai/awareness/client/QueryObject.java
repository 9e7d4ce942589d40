// Stand-in for the awareness SDK's query (outside code): an action and its parameters in a
// Bundle.
package com.huawei.hiai.awareness.client;

import android.os.Bundle;

public class QueryObject {
    private final String action;

    private final Bundle params = new Bundle();

    public QueryObject(String action) {
        this.action = action;
    }

    public static QueryObject a(String action) {
        return new QueryObject(action);
    }

    public QueryObject h(String key, int value) {
        params.putInt(key, value);
        return this;
    }

    public QueryObject j(String key, String value) {
        params.putString(key, value);
        return this;
    }

    public String getAction() {
        return action;
    }

    public Bundle getParams() {
        return params;
    }
}
