package com.huawei.hilink.framework.templateui.task.devicestatus;

/**
 * What DeviceStatusParseTask found in a device's reported state. Remind types: -1 nothing to
 * show, 3 a fault that the profile describes, 4 a fault that it does not.
 */
public class StatusParseResult {
    private int remindType = -1;

    private int detectedCode;

    private String detectedInfo;

    private String suggestion;

    private Target target;

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getDetectedCode() {
        return detectedCode;
    }

    public void setDetectedCode(int detectedCode) {
        this.detectedCode = detectedCode;
    }

    public String getDetectedInfo() {
        return detectedInfo;
    }

    public void setDetectedInfo(String detectedInfo) {
        this.detectedInfo = detectedInfo;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    /**
     * The service and characteristic that reported the state.
     */
    public static class Target {
        private final String serviceId;

        private final String valueId;

        public Target(String serviceId, String valueId) {
            this.serviceId = serviceId;
            this.valueId = valueId;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getValueId() {
            return valueId;
        }
    }
}
