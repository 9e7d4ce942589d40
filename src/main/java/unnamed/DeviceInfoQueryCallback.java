/*
 * Turns the reply of a device version query into a single notifyStep call on the presenter. A
 * successful reply's text is read as an integer, and a failed reply becomes -1.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;

/**
 * Hands the device version from the version query on to the presenter's notifyStep; a failed
 * query gives the version -1.
 */
public class DeviceInfoQueryCallback implements BaseCallback<String> {
    public static final int INVALID_VERSION = -1;

    public final BleDeviceRegisterPresenter presenter;

    public final byte randomLength;

    public DeviceInfoQueryCallback(BleDeviceRegisterPresenter presenter, byte randomLength) {
        this.presenter = presenter;
        this.randomLength = randomLength;
    }

    @Override
    public void onResult(int code, String msg, String version) {
        // A non-zero code skips parsing but still calls notifyStep with -1, so the presenter gets
        // a step on both paths.
        if (code != 0) {
            Log.warn(true, BleDeviceRegisterPresenter.getTag(), "query device version fail: ", code);
            presenter.notifyStep(INVALID_VERSION);
            return;
        }
        // CompatUtil.getInteger is given -1 as its fallback value for text it cannot read as a
        // number.
        presenter.notifyStep(CompatUtil.getInteger(version, INVALID_VERSION));
    }
}
