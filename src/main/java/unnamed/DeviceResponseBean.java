/*
 * Holds one device response notification as parsed by fastjson, with the device id, the request id
 * and a nested ServiceEntity carrying the device's reply.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

/**
 * 用于控制设备响应通知中各字段的映射
 *
 */
public class DeviceResponseBean {
    /**
     * The field and both of its accessors carry the same name, so fastjson reads and writes the
     * key "devId" whichever of them it uses.
     */
    @JSONField(name = "devId")
    public String devId;

    @JSONField(name = "requestId")
    public String requestId;

    /**
     * fastjson parses this key's JSON object into a ServiceEntity.
     */
    @JSONField(name = "devResp")
    public ServiceEntity devResp;

    @JSONField(name = "devId")
    public String getDevId() {
        return devId;
    }

    @JSONField(name = "requestId")
    public String getRequestId() {
        return requestId;
    }

    @JSONField(name = "devResp")
    public ServiceEntity getDevResp() {
        return devResp;
    }

    @JSONField(name = "devId")
    public void setDevId(String devId) {
        this.devId = devId;
    }

    @JSONField(name = "requestId")
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @JSONField(name = "devResp")
    public void setDevResp(ServiceEntity devResp) {
        this.devResp = devResp;
    }
}
