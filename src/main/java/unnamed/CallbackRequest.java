/*
 * Mutable holder that bundles a string-typed BaseCallback with a text value and an arbitrary
 * payload object; each field is public and also reachable through plain getters and setters that
 * do no checks.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public class CallbackRequest {
    public BaseCallback<String> callback;
    public String text;
    public Object payload;

    public BaseCallback<String> getCallback() {
        return callback;
    }

    public void setCallback(BaseCallback<String> callback) {
        this.callback = callback;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
