package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapBaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import java.util.List;
import java.util.Map;

/**
 * Local control of one device type: builds the control request, turns the device's response
 * into the caller's payload and creates the scanner that finds such devices.
 */
public interface ControlAdaptor {
    CoapBaseBuilder createBuilder(Map<String, ?> data);

    Object toPayload(BaseEntityModel entity);

    UdpScanner createScanner(Map<String, Object> params, BaseCallback<List<String>> callback);
}
