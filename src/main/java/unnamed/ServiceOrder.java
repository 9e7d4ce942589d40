/*
 * fastjson bean pairing a service id with its order number. The serviceOrder field is serialized
 * under the JSON key orderNo, matching the getOrderNo and setOrderNo accessors rather than the
 * field name.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class ServiceOrder {
    @JSONField(name = "serviceId")
    public String serviceId;

    @JSONField(name = "orderNo")
    public int serviceOrder;

    public ServiceOrder() {}

    public ServiceOrder(String serviceId, int serviceOrder) {
        this.serviceId = serviceId;
        this.serviceOrder = serviceOrder;
    }

    @JSONField(name = "orderNo")
    public int getOrderNo() {
        return this.serviceOrder;
    }

    @JSONField(name = "serviceId")
    public String getServiceId() {
        return this.serviceId;
    }

    @JSONField(name = "orderNo")
    public void setOrderNo(int serviceOrder) {
        this.serviceOrder = serviceOrder;
    }

    @JSONField(name = "serviceId")
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
