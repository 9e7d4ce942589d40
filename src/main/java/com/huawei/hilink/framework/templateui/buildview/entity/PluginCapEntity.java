/*
 * A device's plugin capabilities, parsed by fastjson into a device id and a list of Service
 * entries. Each entry holds a service id and a Data block of capability values. The static
 * constants give the service id and capability key strings, plus integer codes for supported
 * versus unsupported and for muted versus unmuted. Data stores every capability as a String, or as
 * a list of Strings for resolution, so the integer codes can only be compared after the strings
 * are converted.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PluginCapEntity {
    /**
     * 服务ID
     */
    public static final String PLUGIN_CAMERA_SERVICE_ID = "plugin_camera";
    /**
     * 静音和取消静音
     */
    public static final String MUTE_KEY = "ismute";
    /**
     * 重启
     */
    public static final String RESTART_KEY = "restart";
    /**
     * 视频分辨率
     */
    public static final String RESOLUTION_KEY = "resolution";
    /**
     * 速度
     */
    public static final String SPEED_KEY = "speed";

    /**
     * Integer codes for capability support, 0 and 1. The Data fields hold strings, so they must be
     * parsed before comparing against these codes.
     */
    public static final int NOT_SUPPORT = 0;

    public static final int SUPPORT = 1;

    /**
     * Mute state codes 1 and 2. Zero is neither code, so an int left at its default of 0 matches
     * no mute state.
     */
    public static final int MUTE_STATUS = 1;

    public static final int UNMUTE_STATUS = 2;

    @JSONField(name = "deviceId")
    public String deviceId;

    /**
     * Null when the JSON has no services key. Otherwise it holds one Service entry per object in
     * the array, each identified by its serviceId.
     */
    @JSONField(name = "services")
    public List<Service> services;

    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return deviceId;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @JSONField(name = "services")
    public List<Service> getServices() {
        return services;
    }

    @JSONField(name = "services")
    public void setServices(List<Service> services) {
        this.services = services;
    }


    /**
     * Service实体
     */
    public static class Service {
        /**
         * Service identifier string exactly as sent in the JSON.
         */
        @JSONField(name = "serviceId")
        public String serviceId;

        /**
         * The capability values of this service, parsed into the nested Data class.
         */
        @JSONField(name = "data")
        public Data data;

        @JSONField(name = "serviceId")
        public String getServiceId() {
            return serviceId;
        }

        @JSONField(name = "serviceId")
        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        @JSONField(name = "data")
        public Data getData() {
            return data;
        }

        @JSONField(name = "data")
        public void setData(Data data) {
            this.data = data;
        }
    }


    /**
     * 插件参数Data实体
     */
    public static class Data {

        /**
         * Mute capability as a string. The JSON key is mute, not the ismute string held in
         * MUTE_KEY.
         */
        @JSONField(name = "mute")
        public String mute;

        /**
         * Intercom capability string. Like ptzControl, it has no key constant in the outer class,
         * whereas mute, restart, resolution and speed do.
         */
        @JSONField(name = "interCom")
        public String interCom;

        /**
         * The only list-valued capability: each supported resolution is one string entry. The list
         * is null when the key is absent.
         */
        @JSONField(name = "resolution")
        public List<String> resolution;

        @JSONField(name = "restart")
        public String restart;

        @JSONField(name = "ptzControl")
        public String ptzControl;

        @JSONField(name = "speed")
        public String speed;

        @JSONField(name = "mute")
        public String getMute() {
            return mute;
        }

        @JSONField(name = "mute")
        public void setMute(String mute) {
            this.mute = mute;
        }

        @JSONField(name = "interCom")
        public String getInterCom() {
            return interCom;
        }

        @JSONField(name = "interCom")
        public void setInterCom(String interCom) {
            this.interCom = interCom;
        }

        @JSONField(name = "resolution")
        public List<String> getResolution() {
            return resolution;
        }

        @JSONField(name = "resolution")
        public void setResolution(List<String> resolution) {
            this.resolution = resolution;
        }

        @JSONField(name = "restart")
        public String getRestart() {
            return restart;
        }

        @JSONField(name = "restart")
        public void setRestart(String restart) {
            this.restart = restart;
        }

        @JSONField(name = "ptzControl")
        public String getPtzControl() {
            return ptzControl;
        }

        @JSONField(name = "ptzControl")
        public void setPtzControl(String ptzControl) {
            this.ptzControl = ptzControl;
        }

        @JSONField(name = "speed")
        public String getSpeed() {
            return speed;
        }

        @JSONField(name = "speed")
        public void setSpeed(String speed) {
            this.speed = speed;
        }

    }
}
