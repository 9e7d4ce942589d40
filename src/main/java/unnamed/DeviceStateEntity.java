/*
 * Holds a device's status string and its list of service entities; the @JSONField names bind both
 * fields, getters and setters to the JSON keys "status" and "services", and the public no-argument
 * constructor plus setters let fastjson fill it when parsing.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.homebase.model.DeviceServiceEntity;

import java.util.List;

public class DeviceStateEntity {
    private static final String TAG = "u32";
    @JSONField(name = "status")
    private String status;
    @JSONField(name = "services")
    private List<DeviceServiceEntity> services;


    public DeviceStateEntity() {

    }


    @JSONField(name = "status")
    public String getStatus() {
        return status;
    }

    @JSONField(name = "services")
    public List<DeviceServiceEntity> getServices() {
        return services;
    }

    @JSONField(name = "status")
    public void setStatus(String status) {
        this.status = status;
    }

    @JSONField(name = "services")
    public void setServices(List<DeviceServiceEntity> services) {
        this.services = services;
    }

    /**
     * The text form shows only the status, under the label mStatus; the services list is left out.
     */
    @Override
    public String toString() {
        return "DeviceStateEntity{" +
                "mStatus='" + status + '\'' +
                '}';
    }
}
