/*
 * Routes the result of a device detail query: code 0 hands the data string and the presenter to
 * BleAdvDeviceRegister.onDeviceInfoQueried, and any other code is logged and posts message 1002 to
 * the presenter's handler.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * 查询设备详情回调。
 */
public class DeviceInfoCallback implements BaseCallback {
    public final BleAdvDeviceRegister presenter;

    /**
     * 构造方法
     *
     * @param presenter 设备信息注册的Presenter
     */
    public DeviceInfoCallback(BleAdvDeviceRegister presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(int resultCode, String resultDesc, Object resultData) {
        // A non-String resultData throws ClassCastException here; null passes through.
        onQueryResult(resultCode, resultDesc, (String) resultData);
    }

    public void onQueryResult(int resultCode, String resultDesc, String resultData) {
        if (resultCode == 0) {
            BleAdvDeviceRegister.onDeviceInfoQueried(presenter, resultData);
        } else {
            Log.warn(true, BleAdvDeviceRegister.getTag(),
                "query device info fail. errorCode == ",
                resultCode);
            presenter.handler.sendEmptyMessage(1002);
        }
    }
}
