/*
 * Carries the parameters of one device network-configuration-and-bind request: the config type,
 * the device's entry info, router credentials, cloud endpoints, PIN, target home and the bind
 * flags. Every field is public and also has an accessor, and each field, getter and setter carries
 * the same @JSONField name, so fastjson reads and writes one fixed key per property whichever
 * member it binds through. No method checks or derives anything; each accessor reads or writes its
 * own field and nothing else. Callers fill the object through setters or JSON before handing it
 * on, and the only non-zero defaults are the two bind flags, which start true.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 设备配网实体类
 *
 */
public class DeviceBindEntity {
    /**
     * 配网类型:蓝牙配网
     */
    public static final int CONFIG_TYPE_BLE_ASSIST_WIFI = 0;

    /**
     * 配网类型:局域网配网
     */
    public static final int CONFIG_TYPE_ONLY_NET_CONFIG = 1;

    /**
     * 配网类型:只注册
     */
    public static final int CONFIG_TYPE_ONLY_REGISTER = 2;

    /**
     * 配网类型-代理注册
     */
    public static final int CONFIG_TYPE_PROXY_REGISTER = 3;

    /**
     * 配网类型:代理激活
     */
    public static final int CONFIG_TYPE_AGENT_ACITVIE = 4;

    /**
     * 配网类型:子设备代理激活
     */
    public static final int CONFIG_TYPE_PROXY_ACITVIE = 5;

    /**
     * 开放协议配网:配网类型:openProtocol蓝牙配网
     */
    public static final int CONFIG_TYPE_OPEN_PROTOCOL_COMMON = 10;

    /**
     * 开放协议配网:配网类型:openProtocol局域网配网
     */
    public static final int CONFIG_TYPE_OPEN_PROTOCOL_ONLY_NET_CONFIG = 11;

    /**
     * 开放协议配网:配网类型:openProtocol只注册
     */
    public static final int CONFIG_TYPE_OPEN_PROTOCOL_ONLY_REGISTER = 12;

    /**
     * 开放协议配网:配网类型:openProtocol代理注册
     */
    public static final int CONFIG_TYPE_OPEN_PROTOCOL_PROXY_REGISTER = 13;

    /**
     * 开放协议配网:配网类型:openProtocol BR绑定无需注册
     */
    public static final int CONFIG_TYPE_OPEN_PROTOCOL_BR_BOND_NO_REGISTER = 14;

    /**
     * 开放协议配网:OpenProtocol代理认证
     */
    public static final int CONFIG_TYPE_OPEN_PROTOCOL_PROXY_AUTHENTICATE = 15;

    /**
     * 三方配网:第三方蓝牙设备注册
     */
    public static final int CONFIG_TYPE_THIRD_BLE_DEVICE_REGISTER = 16;

    /**
     * Per-device entry details, held as a reference; nothing here creates one, so it stays null
     * until set.
     */
    @JSONField(name = "addDeviceInfo")
    public AddDeviceInfo addDeviceInfo;

    /**
     * Holds one of the CONFIG_TYPE_* values: 0 to 5 for the plain flows and 10 to 16 for
     * open-protocol and third-party flows, with 6 to 9 unused by any constant. The open-protocol
     * values 10 to 13 mirror 0 to 3 in meaning, each 10 higher, but nothing here maps one to the
     * other. Left unset, it is 0, which equals CONFIG_TYPE_BLE_ASSIST_WIFI, so a request that
     * never sets a type reads as the Bluetooth flow.
     */
    @JSONField(name = "configType")
    public int configType;

    /**
     * Country code sent with the request; it is not checked against any list here.
     */
    @JSONField(name = "countryCode")
    public String countryCode;

    /**
     * The primary cloud address and its key below are separate fields; nothing ties the two
     * together, so a caller changing the address must also set the matching key.
     */
    @JSONField(name = "deviceCloudPrimaryUrl")
    public String deviceCloudPrimaryUrl;

    @JSONField(name = "deviceCloudPrimaryUrlKey")
    public String deviceCloudPrimaryUrlKey;

    /**
     * The standby address pairs with deviceCloudStandbyUrlKey in the same way that the primary
     * address pairs with its key.
     */
    @JSONField(name = "deviceCloudStandbyUrl")
    public String deviceCloudStandbyUrl;

    @JSONField(name = "deviceCloudStandbyUrlKey")
    public String deviceCloudStandbyUrlKey;

    /**
     * A third cloud address, kept apart from both the primary and the standby pair; no code here
     * picks between them.
     */
    @JSONField(name = "deviceCloudUrl")
    public String deviceCloudUrl;

    /**
     * PIN the device is bound with, stored exactly as given.
     */
    @JSONField(name = "devicePin")
    public String devicePin;

    /**
     * Target home for the bind; null until set.
     */
    @JSONField(name = "homeId")
    public String homeId;

    /**
     * 是否需要绑定设备。默认需要绑定。
     */
    @JSONField(name = "isNeedBond")
    public boolean isNeedBond = true;

    /**
     * 删除设备时是否需要清理云侧数据，默认需要。
     */
    @JSONField(name = "isNeedUnbind")
    public boolean isNeedUnbind = true;

    /**
     * Unlike the two bind flags above it, this has no initializer, so it starts false.
     */
    @JSONField(name = "isOnlyNetworkConfig")
    public boolean isOnlyNetworkConfig;

    /**
     * Router password that goes with ssid below; both are plain strings with no length or format
     * check.
     */
    @JSONField(name = "password")
    public String password;

    @JSONField(name = "ssid")
    public String ssid;

    /**
     * 连接方式
     */
    @JSONField(name = "transport")
    public int transport;

    /**
     * 获取设备入网信息
     *
     * @return 入网信息
     */
    @JSONField(name = "addDeviceInfo")
    public AddDeviceInfo getAddDeviceInfo() {
        return addDeviceInfo;
    }

    @JSONField(name = "configType")
    public int getConfigType() {
        // Returns the raw type code; callers compare it against the CONFIG_TYPE_* constants
        // themselves.
        return configType;
    }

    /**
     * 获取国家码
     *
     * @return 国家码
     */
    @JSONField(name = "countryCode")
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * 获取主云url
     *
     * @return 主云url
     */
    @JSONField(name = "deviceCloudPrimaryUrl")
    public String getDeviceCloudPrimaryUrl() {
        return deviceCloudPrimaryUrl;
    }

    /**
     * 获取主云url的key
     *
     * @return 主云url的key
     */
    @JSONField(name = "deviceCloudPrimaryUrlKey")
    public String getDeviceCloudPrimaryUrlKey() {
        return deviceCloudPrimaryUrlKey;
    }

    /**
     * 获取备用云url
     *
     * @return 备用云url
     */
    @JSONField(name = "deviceCloudStandbyUrl")
    public String getDeviceCloudStandbyUrl() {
        return deviceCloudStandbyUrl;
    }

    /**
     * 获取备用云url的key
     *
     * @return 备用云url的key
     */
    @JSONField(name = "deviceCloudStandbyUrlKey")
    public String getDeviceCloudStandbyUrlKey() {
        return deviceCloudStandbyUrlKey;
    }

    /**
     * 获取设备云的URL
     *
     * @return 设备云的URL
     */
    @JSONField(name = "deviceCloudUrl")
    public String getDeviceCloudUrl() {
        return deviceCloudUrl;
    }

    /**
     * 获取pin码
     *
     * @return 设备绑定PIN码
     */
    @JSONField(name = "devicePin")
    public String getDevicePin() {
        return devicePin;
    }

    /**
     * 要绑定的家庭ID
     *
     * @return 家庭ID
     */
    @JSONField(name = "homeId")
    public String getHomeId() {
        return homeId;
    }

    /**
     * 路由器的password
     *
     * @return 路由器的password
     */
    @JSONField(name = "password")
    public String getPassword() {
        return password;
    }

    /**
     * 路由器的name
     *
     * @return 路由器的name
     */
    @JSONField(name = "ssid")
    public String getSsid() {
        return ssid;
    }

    /**
     * Connection mode as a bare int; no constants for it are defined in this class, and it is 0
     * until set.
     */
    @JSONField(name = "transport")
    public int getTransport() {
        return transport;
    }

    /**
     * Under bean naming, a boolean getter called isNeedBond() maps to the property "needBond". The
     * annotation pins it to "isNeedBond", so it matches the field and setIsNeedBond().
     */
    @JSONField(name = "isNeedBond")
    public boolean isNeedBond() {
        return isNeedBond;
    }

    /**
     * Pinned to "isNeedUnbind" for the same reason as isNeedBond(). It returns true unless a
     * caller or JSON set it false.
     */
    @JSONField(name = "isNeedUnbind")
    public boolean isNeedUnbind() {
        return isNeedUnbind;
    }

    /**
     * Pinned to "isOnlyNetworkConfig" so that the getter, the field and setIsOnlyNetworkConfig
     * share one JSON key.
     */
    @JSONField(name = "isOnlyNetworkConfig")
    public boolean isOnlyNetworkConfig() {
        return isOnlyNetworkConfig;
    }

    /**
     * 设置入网信息，参见 {@link AddDeviceInfo}
     *
     * @param info 入网信息 {@link AddDeviceInfo}
     */
    @JSONField(name = "addDeviceInfo")
    public void setAddDeviceInfo(AddDeviceInfo info) {
        this.addDeviceInfo = info;
    }

    /**
     * Accepts any int; a value outside the defined constants is stored unchanged.
     */
    @JSONField(name = "configType")
    public void setConfigType(int configType) {
        this.configType = configType;
    }

    /**
     * 设置国家码
     *
     * @param countryCode 国家码
     */
    @JSONField(name = "countryCode")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * 设置主云url
     *
     * @param deviceCloudPrimaryUrl 主云url
     */
    @JSONField(name = "deviceCloudPrimaryUrl")
    public void setDeviceCloudPrimaryUrl(String deviceCloudPrimaryUrl) {
        this.deviceCloudPrimaryUrl = deviceCloudPrimaryUrl;
    }

    /**
     * 设置主云url的key
     *
     * @param deviceCloudPrimaryUrlKey 主云url的key
     */
    @JSONField(name = "deviceCloudPrimaryUrlKey")
    public void setDeviceCloudPrimaryUrlKey(String deviceCloudPrimaryUrlKey) {
        this.deviceCloudPrimaryUrlKey = deviceCloudPrimaryUrlKey;
    }

    /**
     * 设置备用云url
     *
     * @param deviceCloudStandbyUrl 备用云url
     */
    @JSONField(name = "deviceCloudStandbyUrl")
    public void setDeviceCloudStandbyUrl(String deviceCloudStandbyUrl) {
        this.deviceCloudStandbyUrl = deviceCloudStandbyUrl;
    }

    /**
     * 设置备用云url的key
     *
     * @param deviceCloudStandbyUrlKey 备用云url的key
     */
    @JSONField(name = "deviceCloudStandbyUrlKey")
    public void setDeviceCloudStandbyUrlKey(String deviceCloudStandbyUrlKey) {
        this.deviceCloudStandbyUrlKey = deviceCloudStandbyUrlKey;
    }

    /**
     * 设置设备云的URL
     *
     * @param deviceCloudUrl 设备云的URL
     */
    @JSONField(name = "deviceCloudUrl")
    public void setDeviceCloudUrl(String deviceCloudUrl) {
        this.deviceCloudUrl = deviceCloudUrl;
    }

    /**
     * 设置设备pin码
     *
     * @param pin pin码
     */
    @JSONField(name = "devicePin")
    public void setDevicePin(String pin) {
        this.devicePin = pin;
    }

    /**
     * 设置绑定用户的家庭ID
     *
     * @param homeId 家庭ID
     */
    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    /**
     * 配置是否需要绑定设备
     *
     * @param needBond true为需要绑定，false为不需要绑定
     */
    @JSONField(name = "isNeedBond")
    public void setIsNeedBond(boolean needBond) {
        // The only way, besides JSON or direct field access, to turn off the default true bind
        // behaviour.
        this.isNeedBond = needBond;
    }

    /**
     * 是否需要清除云侧数据
     *
     * @param isNeedUnbind true为清理，false为不清理
     */
    @JSONField(name = "isNeedUnbind")
    public void setIsNeedUnbind(boolean isNeedUnbind) {
        this.isNeedUnbind = isNeedUnbind;
    }

    /**
     * Plain store of the only-network flag, which does not touch configType; keeping the two
     * consistent is left to the caller.
     */
    @JSONField(name = "isOnlyNetworkConfig")
    public void setIsOnlyNetworkConfig(boolean isOnlyNetworkConfig) {
        this.isOnlyNetworkConfig = isOnlyNetworkConfig;
    }

    /**
     * 配置路由器的password
     *
     * @param password 路由器的password
     */
    @JSONField(name = "password")
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 配置路由器的name
     *
     * @param ssid 路由器的name
     */
    @JSONField(name = "ssid")
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * Stores the transport code without validation.
     */
    @JSONField(name = "transport")
    public void setTransport(int transport) {
        this.transport = transport;
    }
}
