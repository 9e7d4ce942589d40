package unnamed;

import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

/**
 * A control response that the home hub reports for one device: the request it answers and the service data.
 */
public class HubControlEntity {
    public String requestId;

    public String deviceId;

    public ServiceEntity serviceEntity;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public ServiceEntity getServiceEntity() {
        return serviceEntity;
    }

    public void setServiceEntity(ServiceEntity serviceEntity) {
        this.serviceEntity = serviceEntity;
    }
}
