package com.huawei.hiplayaudiokit.layer.protocol.mbb.bean;

/**
 * 设备信息
 *
 */
public class DeviceInfo {
    // 蓝牙固件版本
    public String bt_version;
    /**
     * 设备类型
     */
    public int device_type;
    /**
     * All fields below are public and may be written directly as well as through the setters; none
     * has a default, so each stays null until assigned.
     */
    public String device_version;
    public String device_bt_mac;
    public String device_imei;
    public String device_soft_version;
    // 设备底层开源版本
    public String device_opensource_version;
    /**
     * 序列号
     */
    public String device_sn;

    public String device_model;

    public String device_phone_number;
    /**
     * device_net_model is not taken by any constructor and can only be filled through its setter
     * or the field.
     */
    public String device_net_model;
    public String device_emmc_id;
    public String device_name;

    /**
     * 设备信息构造函数
     */
    public DeviceInfo() {
    }

    /**
     * 设备信息构造函数
     *
     * @param bt_version
     * @param device_type
     * @param device_version
     * @param device_phone_number
     * @param device_mac
     * @param device_imei
     * @param device_soft_version
     * @param device_opensource_version
     * @param device_sn
     * @param device_model
     * @param device_emmc_id
     */
    public DeviceInfo(String bt_version, int device_type, String device_version, String device_phone_number,
                      String device_mac, String device_imei, String device_soft_version, String device_opensource_version, String device_sn,
                      String device_model, String device_emmc_id) {
        // Delegates with a null device name, so objects built this way have no name until
        // setDevice_name is called.
        this(bt_version, device_type, device_version, device_phone_number, device_mac, device_imei, device_soft_version,
                device_opensource_version, device_sn, device_model, device_emmc_id, null);
    }

    /**
     * 设备信息构造函数
     *
     * @param bt_version
     * @param device_type
     * @param device_version
     * @param device_phone_number
     * @param device_mac
     * @param device_imei
     * @param device_soft_version
     * @param device_opensource_version
     * @param device_sn
     * @param device_model
     * @param device_emmc_id
     * @param device_name
     */
    public DeviceInfo(String bt_version, int device_type, String device_version, String device_phone_number,
                      String device_mac, String device_imei, String device_soft_version, String device_opensource_version, String device_sn,
                      String device_model, String device_emmc_id, String device_name) {
        this.bt_version = bt_version;
        this.device_type = device_type;
        this.device_version = device_version;
        this.device_phone_number = device_phone_number;
        // The device_mac parameter is stored in device_bt_mac; the field name and parameter name
        // differ.
        this.device_bt_mac = device_mac;
        this.device_imei = device_imei;
        this.device_soft_version = device_soft_version;
        this.device_opensource_version = device_opensource_version;
        this.device_sn = device_sn;
        this.device_model = device_model;
        this.device_emmc_id = device_emmc_id;
        this.device_name = device_name;
    }

    /**
     * 获取蓝牙版本
     *
     * @return 蓝牙版本
     */
    public String getBt_version() {
        return bt_version;
    }

    /**
     * 获取蓝牙mac
     *
     * @return 蓝牙mac
     */
    public String getDevice_bt_mac() {
        return device_bt_mac;
    }

    /**
     * 获取设备emmc id
     *
     * @return 设备emmc id
     */
    public String getDevice_emmc_id() {
        return device_emmc_id;
    }

    /**
     * 获取设备imei
     *
     * @return 设备imei
     */
    public String getDevice_imei() {
        return device_imei;
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public String getDevice_model() {
        return device_model;
    }

    /**
     * 获取设备名字
     *
     * @return 设备名字
     */
    public String getDevice_name() {
        return device_name;
    }

    /**
     * 获取设备网络型号
     *
     * @return 设备网络型号
     */
    public String getDevice_net_model() {
        return device_net_model;
    }

    /**
     * 获取设备开源版本
     *
     * @return 设备开源版本
     */
    public String getDevice_opensource_version() {
        return device_opensource_version;
    }

    /**
     * 获取手机号码
     *
     * @return 手机号码
     */
    public String getDevice_phone_number() {
        return device_phone_number;
    }

    /**
     * 获取设备序列号
     *
     * @return 设备序列号
     */
    public String getDevice_sn() {
        return device_sn;
    }

    /**
     * 获取设备软件版本
     *
     * @return 设备软件版本
     */
    public String getDevice_soft_version() {
        return device_soft_version;
    }

    /**
     * 获取设备类型
     *
     * @return 设备类型
     */
    public int getDevice_type() {
        return device_type;
    }

    /**
     * 获取设备版本
     *
     * @return 设备版本
     */
    public String getDevice_version() {
        return device_version;
    }

    /**
     * 设置蓝牙版本
     *
     * @param bt_version 蓝牙版本
     */
    public void setBt_version(String bt_version) {
        this.bt_version = bt_version;
    }

    /**
     * 设置蓝牙mac
     *
     * @param device_mac 蓝牙mac
     */
    public void setDevice_bt_mac(String device_mac) {
        this.device_bt_mac = device_mac;
    }

    /**
     * 设置设备emmc id
     *
     * @param device_emmc_id 设备emmc id
     */
    public void setDevice_emmc_id(String device_emmc_id) {
        this.device_emmc_id = device_emmc_id;
    }

    /**
     * 设置设备imei
     *
     * @param device_imei 设备imei
     */
    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    /**
     * 设置设备型号
     *
     * @param device_model 设备型号
     */
    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    /**
     * 设置设备名字
     *
     * @param device_name 设备名字
     */
    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    /**
     * 设置设备网络型号
     *
     * @param device_net_model 设备网络型号
     */
    public void setDevice_net_model(String device_net_model) {
        this.device_net_model = device_net_model;
    }

    /**
     * 设置设备开源版本
     *
     * @param device_opensource_version 设备开源版本
     */
    public void setDevice_opensource_version(String device_opensource_version) {
        this.device_opensource_version = device_opensource_version;
    }

    /**
     * 设置电话号码
     *
     * @param device_phone_number 电话号码
     */
    public void setDevice_phone_number(String device_phone_number) {
        this.device_phone_number = device_phone_number;
    }

    /**
     * 设置设备序列号
     *
     * @param device_sn 设备序列号
     */
    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    /**
     * 设置设备软件版本
     *
     * @param device_soft_version 设备软件版本
     */
    public void setDevice_soft_version(String device_soft_version) {
        this.device_soft_version = device_soft_version;
    }

    /**
     * 设置设备类型
     *
     * @param device_type 设备类型
     */
    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    /**
     * 设置设备版本号
     *
     * @param device_version 设备版本号
     */
    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    /**
     * Prints only a subset of the fields; the MAC, IMEI, serial number, phone number, eMMC id, net
     * model and name are never included in this text.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder().append("-------------------设备信息------------------\n");
        sb.append("[bt_version]               : ").append(bt_version).append('\n');
        sb.append("[device_type]              : ").append(device_type).append('\n');
        sb.append("[device_version]           : ").append(device_version).append('\n');
        sb.append("[device_soft_version]      : ").append(device_soft_version).append('\n');
        sb.append("[device_opensource_version]: ").append(device_opensource_version).append('\n');
        sb.append("[device_model]             : ").append(device_model).append('\n');
        sb.append("----------------------------------------------");
        return sb.toString();
    }
}
