/*
 * Turns a raw control result into the list shape the wrapped callback expects. The list holds one
 * ServiceDataEntity with the device id and, for a ControlResponse, its body parsed as JSON. The
 * result code and description pass through unchanged.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ControlResponse;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ServiceDataEntity;

import java.util.ArrayList;

public class ServiceDataCallback implements BaseCallback<Object> {
    public final BaseCallback callBack;
    public final String deviceId;
    public final ServiceDataQueryHolder service;

    public ServiceDataCallback(ServiceDataQueryHolder aService, String aDeviceId, BaseCallback aCallBack) {
        this.service = aService;
        this.deviceId = aDeviceId;
        this.callBack = aCallBack;
    }

    @Override // com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback
    public void onResult(int resultCode, String resultDesc, Object serviceData) {
        ServiceDataEntity serviceDataEntity = new ServiceDataEntity();
        serviceDataEntity.setDeviceId(this.deviceId);
        // Any other result type, including null, still yields an entity with only the device id
        // set.
        if (serviceData instanceof ControlResponse) {
            serviceDataEntity.setData(JsonUtil.parseObject(((ControlResponse) serviceData).getBody()));
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(serviceDataEntity);
        BaseCallback baseCallback = this.callBack;
        // With no wrapped callback the result is dropped without notice.
        if (baseCallback != null) {
            baseCallback.onResult(resultCode, resultDesc, arrayList);
        }
    }
}
