package com.huawei.hilink.framework.deviceaddui.manager;

/**
 * The code argument carries a result kind, such as success, intent or failure, not the request
 * code, despite its name.
 */
public interface ResponseCallback {
    /**
     * On Request Success
     *
     * @param requestCode requestCode
     * @param object object
     */
    void onRequestSuccess(int requestCode, Object object);

    /**
     * On Request Failure
     *
     * @param requestCode requestCode
     * @param object object
     */
    void onRequestFailure(int requestCode, Object object);
}
