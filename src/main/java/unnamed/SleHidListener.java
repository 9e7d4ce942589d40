/*
 * Listens for profile service connections and, when profile 1 connects with a proxy that is a
 * SleHidHostIf, hands that proxy to the stored SlePairConnector's pairOrConnect. Other profiles
 * are only logged, and disconnection of profile 1 is only logged.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import huawei.sle.SleHidHostIf;
import huawei.sle.SleProfileIf;

/**
 * Sle hid listener.
 */
public class SleHidListener extends SleProfileIf.SleServiceListenerIf {
    public final SlePairConnector hidManager;

    public SleHidListener(SlePairConnector slePairConnector) {
        hidManager = slePairConnector;
    }

    public final void handleProfileConnected(int profile, SleProfileIf proxy) {
        if (profile != 1) {
            Log.info(true, SlePairConnector.getTag(), "onSleProfileConnected profile: ", profile);
            return;
        }
        Log.info(true, SlePairConnector.getTag(), "Sle hid service connected");
        // A proxy of any other type is ignored, so no pairing or connecting is started.
        if ((Object) proxy instanceof SleHidHostIf) {
            SleHidHostIf hidService = (SleHidHostIf) (Object) proxy;
            hidManager.pairOrConnect(hidService);
        }
    }

    public void onServiceConnected(int profile, SleProfileIf proxy) {
        handleProfileConnected(profile, proxy);
    }

    public void onServiceDisconnected(int profile) {
        if (profile == 1) {
            Log.info(SlePairConnector.getTag(), "Sle hid service disconnected", profile);
        }
    }
}
