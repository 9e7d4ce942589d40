/*
 * Plain fastjson bean for a device message, carrying an operation, a request id, a sid, a device
 * id and a free-form data map. Each field, getter and setter repeats the same JSONField name, so
 * the JSON key stays equal to the field name whether fastjson reads the field or the accessor.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;

import java.util.Map;

public class DeviceMessage {
    /**
     * Typed as the platform's Method class, so its JSON form is whatever fastjson produces for
     * that type.
     */
    @JSONField(name = "operation")
    public Method operation;
    @JSONField(name = "requestId")
    public String requestId;
    @JSONField(name = "sid")
    public String sid;
    /**
     * Values are untyped. After parsing, nested JSON objects and arrays arrive as fastjson's own
     * map and list types.
     */
    @JSONField(name = "data")
    public Map<String, Object> data;
    @JSONField(name = "devId")
    public String devId;

    @JSONField(name = "operation")
    public void setOperation(Method operation1) {
        this.operation = operation1;
    }

    @JSONField(name = "operation")
    public Method getOperation() {
        return this.operation;
    }

    @JSONField(name = "requestId")
    public void setRequestId(String requestId1) {
        this.requestId = requestId1;
    }

    @JSONField(name = "requestId")
    public String getRequestId() {
        return this.requestId;
    }

    @JSONField(name = "sid")
    public void setSid(String sid1) {
        this.sid = sid1;
    }

    @JSONField(name = "sid")
    public String getSid() {
        return this.sid;
    }

    @JSONField(name = "data")
    public void setData(Map<String, Object> data1) {
        this.data = data1;
    }

    @JSONField(name = "data")
    public Map<String, Object> getData() {
        return this.data;
    }

    @JSONField(name = "devId")
    public void setDevId(String devId1) {
        this.devId = devId1;
    }

    @JSONField(name = "devId")
    public String getDevId() {
        return this.devId;
    }
}
