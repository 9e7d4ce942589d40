/*
 * Serialized by fastjson under the keys method, devices and actions; the JSONField names on both
 * fields and accessors fix these keys, so renaming a Java member does not change the JSON.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One command that the hub applies to several devices alike: the method, the devices and the
 * actions.
 */
public class HubSameCommand {
    @JSONField(name = "method")
    private int method;

    /**
     * The setters store the lists they are given without copying, so later changes to a caller's
     * list show up in the serialized command.
     */
    @JSONField(name = "devices")
    private List<DeviceControlBody.DeviceItem> devices;

    @JSONField(name = "actions")
    private List<DeviceControlBody.ActionEntry> actions;

    @JSONField(name = "method")
    public int getMethod() {
        return method;
    }

    @JSONField(name = "method")
    public void setMethod(int method) {
        this.method = method;
    }

    @JSONField(name = "devices")
    public List<DeviceControlBody.DeviceItem> getDevices() {
        return devices;
    }

    @JSONField(name = "devices")
    public void setDevices(List<DeviceControlBody.DeviceItem> devices) {
        this.devices = devices;
    }

    @JSONField(name = "actions")
    public List<DeviceControlBody.ActionEntry> getActions() {
        return actions;
    }

    @JSONField(name = "actions")
    public void setActions(List<DeviceControlBody.ActionEntry> actions) {
        this.actions = actions;
    }
}
