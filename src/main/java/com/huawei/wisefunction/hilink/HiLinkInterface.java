package com.huawei.wisefunction.hilink;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.PowerKitClient;

/**
 * 功能描述：hiLink相关能力接口类
 *
 */
@Keep
public interface HiLinkInterface {
    /**
     * 是否开启FGC
     *
     * @return 是否开启FGC
     */
    boolean isFGCEnable();

    /**
     * 隐私是否签署
     *
     * @return 隐私是否签署
     */
    boolean isPrivacySigned();

    /**
     * 获取私有文件外部存储地址
     *
     * @return 私有文件外部存储地址
     */
    String getAppExternalFilePath();

    /**
     * 获取推送Token
     *
     * @param context 上下文
     * @return 推送Token
     */
    String getPushToken(Context context);

    /**
     * 判断是否已登录帐号
     *
     * @param context 上下文
     * @return 是否已登录帐号
     */
    boolean isHuaweiIdLogin(Context context);

    /**
     * 注册pushToken刷新回调
     *
     * @param baseCallback 接收pushToken信息的回调
     */
    void registerPushTokenRefreshCallback(BaseCallback<String> baseCallback);

    /**
     * 校验证书
     *
     * @param caller321 证书
     * @param baseCallback 回调
     */
    void verifyCertificate(String caller321, BaseCallback<Object> baseCallback);

    /**
     * 更新Token
     *
     * @param authNotifier 接受access token信息的回调
     */
    void updateToken(AuthNotifier authNotifier);

    /**
     * 检查本地设备
     *
     * @param deviceId 设备ID
     * @return 是否本地设备
     */
    boolean checkLocalDevice(String deviceId);

    /**
     * 获取当前网络的局域网设备
     *
     * @param uuid 用户ID标识
     * @return 当前网络的局域网设备
     */
    Set<String> getCurrentEnvLocalDevice(String uuid);

    /**
     * 刷新设备授权
     *
     * @param deviceid 设备ID
     * @param baseCallback 回调
     */
    void refreshDeviceAuthInfo(String deviceid, BaseCallback<Object> baseCallback);

    /**
     * 开始扫描
     *
     * @param scanMap 扫描参数字典
     * @param callback 回调参数
     */
    void startScan(Map<String, Object> scanMap, BaseCallback<List<String>> callback);

    /**
     * 订阅服务
     *
     * @param type 订阅服务类型
     * @param listDeviceIds 设备ID列表
     * @param callback 服务订阅回调
     */
    void start(String type, List<String> listDeviceIds, BaseCallback<Object> callback);

    /**
     * 取消订阅服务
     *
     * @param type 服务类型
     * @param listDeviceIds 设备ID列表
     */
    void stop(String type, List<String> listDeviceIds);

    /**
     * 获取powerKitClient
     *
     * @param callback 回调
     */
    void acquirePowerKit(BaseCallback<PowerKitClient> callback);

    /**
     * 修改设备属性
     *
     * @param powerMap 参数一
     * @param param 参数二
     * @param str 属性字典
     * @param callback 回调
     */
    void modifyDeviceProperty(String powerMap, String param, Map<String, ?> str, BaseCallback<Object> callback);

    /**
     * 发送指令
     *
     * @param params 发送参数
     * @param callback 回调
     */
    void sendCommand(Map<String, ?> params, BaseCallback<Object> callback);
}
