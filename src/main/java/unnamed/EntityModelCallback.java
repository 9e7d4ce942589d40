/*
 * Receives a BaseEntityModel as the response through its single callback method.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

public abstract interface EntityModelCallback
{
    public abstract void onResponse(BaseEntityModel model);
}
