/*
 * Default HiLinkInterface used when no real implementation is installed. Every method, void ones
 * included, throws NotSupportedException with the message "not supported", so no value is returned
 * and no callback is invoked. SafeHiLinkInterface starts with it as its delegate and catches these
 * exceptions, turning them into fallback values.
 */
package com.huawei.wisefunction.hilink;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.PowerKitClient;

public class UnsupportedHiLinkInterface implements HiLinkInterface {
    /**
     * 无法支持
     */
    public static class NotSupportedException extends RuntimeException {
        /**
         * Fixed serialization id for this RuntimeException subclass.
         */
        public static final long serialVersionUID = -3214002899120787701L;

        /**
         * 构造
         *
         * @param msg 错误信息
         */
        public NotSupportedException(String msg) {
            // msg becomes the exception message that SafeHiLinkInterface catches.
            super(msg);
        }
    }

    @Override
    public boolean isFGCEnable() {
        // Called directly, this gives the caller an unchecked exception; only through
        // SafeHiLinkInterface does the call become false.
        throw new NotSupportedException("not supported");
    }

    @Override
    public boolean isPrivacySigned() {
        throw new NotSupportedException("not supported");
    }

    @Override
    public String getAppExternalFilePath() {
        throw new NotSupportedException("not supported");
    }

    @Override
    public String getPushToken(Context context) {
        throw new NotSupportedException("not supported");
    }

    @Override
    public boolean isHuaweiIdLogin(Context context) {
        throw new NotSupportedException("not supported");
    }

    @Override
    public void registerPushTokenRefreshCallback(BaseCallback<String> baseCallback) {
        // Throws before touching the callback, so a callback passed to any void method here is
        // never invoked.
        throw new NotSupportedException("not supported");
    }

    @Override
    public void verifyCertificate(String caller321, BaseCallback<Object> baseCallback) {
        // When reached through SafeHiLinkInterface, this throw leads the facade to report -1 to
        // the callback.
        throw new NotSupportedException("not supported");
    }

    @Override
    public void updateToken(AuthNotifier authNotifier) {
        // When reached through SafeHiLinkInterface, this throw leads the facade to call onFail
        // with -1.
        throw new NotSupportedException("not supported");
    }

    @Override
    public boolean checkLocalDevice(String deviceId) {
        throw new NotSupportedException("not supported");
    }

    @Override
    public Set<String> getCurrentEnvLocalDevice(String uuid) {
        throw new NotSupportedException("not supported");
    }

    @Override
    public void refreshDeviceAuthInfo(String deviceid, BaseCallback<Object> baseCallback) {
        throw new NotSupportedException("not supported");
    }

    @Override
    public void startScan(Map<String, Object> scanMap, BaseCallback<List<String>> callback) {
        throw new NotSupportedException("not supported");
    }

    @Override
    public void start(String type, List<String> listDeviceIds, BaseCallback<Object> callback) {
        throw new NotSupportedException("not supported");
    }

    @Override
    public void stop(String type, List<String> listDeviceIds) {
        throw new NotSupportedException("not supported");
    }

    @Override
    public void acquirePowerKit(BaseCallback<PowerKitClient> callback) {
        throw new NotSupportedException("not supported");
    }

    @Override
    public void modifyDeviceProperty(String powerMap, String param, Map<String, ?> str, BaseCallback<Object> callback) {
        throw new NotSupportedException("not supported");
    }

    @Override
    public void sendCommand(Map<String, ?> params, BaseCallback<Object> callback) {
        throw new NotSupportedException("not supported");
    }
}
