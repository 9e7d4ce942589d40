package com.huawei.iotplatform.appcommon.devicemanager.openapi;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

/**
 * 华为ID回调接口
 *
 */
public interface HuaweiIdInterface {
    /**
     * center call this method to get huawei id status
     *
     * @return true if huawei id is logged in
     */
    boolean isHuaweiIdLogined();

    /**
     * center call this method to let app get huawei id login notifitication
     *
     */
    void onHuaweiIdLoginState(BaseCallback<Boolean> callback);
}
