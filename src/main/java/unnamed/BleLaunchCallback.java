/*
 * Passes each callback result (code, message and response cast to MainHelpEntity) unchanged to
 * BleLauncherBroadcastReceiver.handleMainHelpUpdate; both constructors do nothing.
 */
package unnamed;

import com.huawei.hilink.framework.easyconnect.broadcast.BleLauncherBroadcastReceiver;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

public final class BleLaunchCallback implements BaseCallback {
    public BleLaunchCallback() {
    }

    public BleLaunchCallback(int unused) {
    }

    @Override
    public void onResult(int resultCode, String resultMessage, Object response) {
        // A non-null response of any other type makes this cast throw ClassCastException.
        BleLauncherBroadcastReceiver.handleMainHelpUpdate(resultCode, resultMessage, (MainHelpEntity)response);
    }
}
