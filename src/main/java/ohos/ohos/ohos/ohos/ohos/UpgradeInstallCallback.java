/*
 * Stores the proxy, intent, context and request code from construction, and starts the inner
 * ability with them when the upgrade install finishes.
 */
package ohos.ohos.ohos.ohos.ohos;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UpgradeInstallCallback extends InstallManager.InstallCallback {
    public final Context context;
    public final Intent intent;
    public final AbilityProxy proxy;
    public final int requestCode;

    public UpgradeInstallCallback(AbilityProxy abilityProxy, Intent intent, Context context, int i) {
        this.proxy = abilityProxy;
        this.intent = intent;
        this.context = context;
        this.requestCode = i;
    }

    @Override
    public void onFinished(int i, String str) {
        // Unlike the silent-install callback, a nonzero code is only logged without returning, so
        // the ability starts whatever the result code.
        if (i != 0) {
            Log.e("AbilityProxy", "upgradeInstall onFinished resultCode = " + i + ",resultMsg = " + str);
        }
        AbilityProxy.startInnerAbility(this.proxy, this.intent, this.context, this.requestCode);
    }
}
