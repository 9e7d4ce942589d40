/*
 * Callback that, on a result carrying a device entity, sets the entity's role to owner and stores
 * it through DeviceManager. It then starts a parallel RemoteQuery for the entity's product id. The
 * result code and message are ignored, and a null entity does nothing.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

public class OwnerRoleCallback implements BaseCallback
{
    public final MqttDispatcher delegate;

    public OwnerRoleCallback(MqttDispatcher delegate)
    {
        this.delegate = delegate;
    }

    public void handleResult(int resultCode, String msg, HiLinkDeviceEntity entity)
    {
        if (entity == null)
        {
            return;
        }

        entity.setRole("owner");
        DeviceManager.getInstance().put(entity);

        new RemoteQuery(entity.getProdId()).executeParallel();
    }

    @Override
    public void onResult(int i, String s, Object o)
    {
        handleResult(i, s, (HiLinkDeviceEntity)o);
    }
}
