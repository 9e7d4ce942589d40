/*
 * Process-wide facade that forwards each HiLinkInterface call to a replaceable delegate and turns
 * any Throwable into a log line plus a fallback. Until setDelegate installs a real implementation
 * the delegate is UnsupportedHiLinkInterface, whose methods all throw, so every call takes its
 * fallback. Queries fall back to false, null, an empty string or an empty set. Void methods just
 * return, except verifyCertificate and updateToken, which report -1 to their callback. It also
 * offers isDebuggable and requirePrivacySigned.
 */
package com.huawei.wisefunction.hilink;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.huawei.wisefunction.engine.R;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.ToastHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.PowerKitClient;

public class SafeHiLinkInterface implements HiLinkInterface {
    /**
     * Never null: both the constructor and setDelegate put UnsupportedHiLinkInterface in place of
     * a missing implementation.
     */
    public HiLinkInterface delegate;

    public SafeHiLinkInterface() {
        this.delegate = new UnsupportedHiLinkInterface();
    }

    public static final class SafeHiLinkHolder {
        public static final SafeHiLinkInterface INSTANCE = new SafeHiLinkInterface();

        public static SafeHiLinkInterface getInstance() {
            return INSTANCE;
        }
    }

    public static SafeHiLinkInterface getInstance() {
        return SafeHiLinkHolder.getInstance();
    }

    /**
     * 设置代理
     *
     * @param delegate 代理
     */
    public void setDelegate(HiLinkInterface delegate) {
        // Passing null restores the unsupported implementation rather than leaving the field null.
        this.delegate = delegate != null ? delegate : (new UnsupportedHiLinkInterface());
    }

    /**
     * 是否开启FGC
     *
     * @return 结果
     */
    @Override
    public boolean isFGCEnable() {
        // Catching Throwable also covers Errors and the NotSupportedException from the default
        // delegate. Callers cannot tell false for disabled from false for unavailable.
        try {
            return delegate.isFGCEnable();
        } catch (Throwable t) {
            Logger.error("FGC_TAG", "isFGCEnable#Exception");
        }
        return false;
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of ApplicationInfo.flags: flags with that bit set give a
     * nonzero AND, hence true. Returns false with no Application, no ApplicationInfo, or a
     * RuntimeException.
     */
    public boolean isDebuggable() {
        Context context = AndroidUtil.getApplication();
        boolean isDebuggable = false;
        if (context != null) {
            try {
                isDebuggable = (0 != (context.getApplicationInfo() != null
                        ? context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE
                        : 0));
            } catch (RuntimeException ex) {
                Logger.error("FGC_TAG", "isDebug#RuntimeException");
            }
        }
        return isDebuggable;
    }

    /**
     * 是否签署隐私
     */
    @Override
    public boolean isPrivacySigned() {
        try {
            return delegate.isPrivacySigned();
        } catch (Throwable t) {
            Logger.error("FGC_TAG", "isPrivacySigned#Exception");
        }
        return false;
    }

    /**
     * isPrivacySigned also returns false when the delegate fails or is unsupported. In those cases
     * too, this shows the long toast and throws UnsupportedOperationException.
     */
    public final void requirePrivacySigned() {
        if (!isPrivacySigned()) {
            ToastHelper.getInstance().showLongToast(R.string.privacy_not_agree_tip);
            throw new UnsupportedOperationException("user don't agree privacy");
        }
    }

    /**
     * 获取外部文件路径
     *
     * @return 获取外部文件路径
     */
    @Override
    public String getAppExternalFilePath() {
        try {
            return delegate.getAppExternalFilePath();
        } catch (Throwable t) {
            Logger.error("FGC_TAG", "getAppExternalFilePath#Exception");
        }
        // Falls back to null, unlike getPushToken's empty string, so callers must check for null.
        return null;
    }

    /**
     * 获取推送Token
     *
     * @param context 上下文
     * @return 推送Token
     */
    @Override
    public String getPushToken(Context context) {
        try {
            return delegate.getPushToken(context);
        } catch (Throwable e) {
            Logger.error("FGC_TAG", "getPushToken#Exception");
        }
        return "";
    }

    /**
     * 判断是否已登录帐号
     *
     * @param context 上下文
     * @return 是否登录
     */
    @Override
    public boolean isHuaweiIdLogin(Context context) {
        try {
            return delegate.isHuaweiIdLogin(context);
        } catch (Throwable e) {
            Logger.error("FGC_TAG", "isHuaweiIdLogin#Exception");
        }
        return false;
    }

    /**
     * 注册pushToken刷新回调
     *
     * @param baseCallback 接收pushToken信息的回调
     */
    @Override
    public void registerPushTokenRefreshCallback(BaseCallback<String> baseCallback) {
        try {
            delegate.registerPushTokenRefreshCallback(baseCallback);
        } catch (Throwable e) {
            Logger.error("FGC_TAG", "acquirePowerKit#Exception");
        }
    }

    /**
     * 校验证书
     *
     * @param caller321 证书
     * @param baseCallback 回调消息
     */
    @Override
    public void verifyCertificate(String caller321, BaseCallback<Object> baseCallback) {
        try {
            delegate.verifyCertificate(caller321, baseCallback);
        } catch (Throwable e) {
            // On any failure the callback receives -1, the message "Exception" and a null result.
            baseCallback.onResult(-1, "Exception", null);
            Logger.error("FGC_TAG", "verifyCertificate#Exception");
        }
    }

    /**
     * 更新Token
     *
     * @param authNotifier 参数
     */
    @Override
    public void updateToken(AuthNotifier authNotifier) {
        try {
            delegate.updateToken(authNotifier);
        } catch (Throwable e) {
            // On failure the notifier gets onFail with -1.
            authNotifier.onFail(-1, "updateToken#Exception");
            Logger.error("FGC_TAG", "updateToken#Exception");
        }
    }

    /**
     * 检查本地设备
     *
     * @param deviceId 设备ID
     * @return 是否本地设备，异常时返回False
     */
    @Override
    public boolean checkLocalDevice(String deviceId) {
        try {
            return delegate.checkLocalDevice(deviceId);
        } catch (Throwable e) {
            Logger.error("FGC_TAG", "checkLocalDevice#Exception");
        }
        return false;
    }

    /**
     * 获取本地设备结果
     *
     * @param uuid 设备UUID
     * @return 结果
     */
    @Override
    public Set<String> getCurrentEnvLocalDevice(String uuid) {
        try {
            return delegate.getCurrentEnvLocalDevice(uuid);
        } catch (Throwable e) {
            Logger.error("FGC_TAG", "getCurrentEnvLocalDevice#Exception");
        }
        // Falls back to a new, empty, mutable set rather than null.
        return new HashSet<String>();
    }

    /**
     * 刷新设备认证信息
     *
     * @param deviceid 设备ID
     * @param baseCallback 回调消息
     */
    @Override
    public void refreshDeviceAuthInfo(String deviceid, BaseCallback<Object> baseCallback) {
        // Unlike verifyCertificate, this callback gets no notice on failure. The same holds for
        // startScan, start, modifyDeviceProperty and sendCommand, so callers waiting on them must
        // rely on their own timeout.
        try {
            delegate.refreshDeviceAuthInfo(deviceid, baseCallback);
        } catch (Throwable e) {
            Logger.error("FGC_TAG", "refreshDeviceAuthInfo#Exception");
        }
    }

    /**
     * 开启扫描设备
     *
     * @param scanMap 扫描参数
     * @param callback 返回结果
     */
    @Override
    public void startScan(Map<String, Object> scanMap, BaseCallback<List<String>> callback) {
        try {
            delegate.startScan(scanMap, callback);
        } catch (Throwable e) {
            Logger.error("FGC_TAG", "startScan#Exception");
        }
    }

    /**
     * 服务开启
     *
     * @param type 服务开启类型
     * @param listDeviceIds 设备列表
     * @param callback 返回结果
     */
    @Override
    public void start(String type, List<String> listDeviceIds, BaseCallback<Object> callback) {
        try {
            delegate.start(type, listDeviceIds, callback);
        } catch (Throwable e) {
            Logger.error("FGC_TAG", "start#Exception");
        }
    }

    /**
     * 服务关闭
     *
     * @param type 服务关闭类型
     * @param listDeviceIds 设备列表
     */
    @Override
    public void stop(String type, List<String> listDeviceIds) {
        try {
            delegate.stop(type, listDeviceIds);
        } catch (Throwable e) {
            Logger.error("FGC_TAG", "stop#Exception");
        }
    }

    /**
     * powerKit
     *
     * @param callback 返回结果
     */
    @Override
    public void acquirePowerKit(BaseCallback<PowerKitClient> callback) {
        try {
            delegate.acquirePowerKit(callback);
        } catch (Throwable e) {
            Logger.error("FGC_TAG", "acquirePowerKit#Exception");
        }
    }

    /**
     * 修改设备属性
     *
     * @param powerMap 参数一
     * @param param 参数二
     * @param str 属性字典
     * @param callback 返回结果
     */
    @Override
    public void modifyDeviceProperty(String powerMap, String param, Map<String, ?> str, BaseCallback<Object> callback) {
        try {
            delegate.modifyDeviceProperty(powerMap, param, str, callback);
        } catch (Throwable e) {
            Logger.error("FGC_TAG", "modifyDeviceProperty#Exception");
        }
    }

    /**
     * 发送指令
     *
     * @param params 指令参数
     * @param callback 返回结果
     */
    @Override
    public void sendCommand(Map<String, ?> params, BaseCallback<Object> callback) {
        try {
            delegate.sendCommand(params, callback);
        } catch (Throwable e) {
            Logger.error("FGC_TAG", "sendCommand#Exception");
        }
    }

}
