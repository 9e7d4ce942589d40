package unnamed;

import com.huawei.hilink.framework.controlcenter.util.ProfileSdkUtil;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

import java.util.List;

public final class ProfileResultCallback implements BaseCallback {
    public ProfileResultCallback() {}

    /**
     * pass the result on to ProfileSdkUtil.
     *
     * @param code operation result code
     * @param msg result message
     * @param deviceTypes result object
     */
    @Override
    public final void onResult(int code, String msg, Object deviceTypes) {
        // deviceTypes must be a List or null. Anything else throws ClassCastException before
        // ProfileSdkUtil is called.
        ProfileSdkUtil.onProfileDeviceTypesLoaded(code, msg, (List) deviceTypes);
    }

    /**
     * The int argument is ignored.
     */
    public ProfileResultCallback(int ignored) {}
}
