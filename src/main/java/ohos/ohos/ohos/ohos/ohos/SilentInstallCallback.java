/*
 * Stores the proxy, intent, context and request code from construction. Once the silent install
 * reports success, it starts the inner ability with them.
 */
package ohos.ohos.ohos.ohos.ohos;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SilentInstallCallback extends InstallManager.InstallCallback {
    public final Context context;
    public final Intent intent;
    public final AbilityProxy proxy;
    public final int requestCode;

    /**
     * The constructor takes intent before context, the reverse of the connect callback's order.
     */
    public SilentInstallCallback(AbilityProxy abilityProxy, Intent intent, Context context, int i) {
        this.proxy = abilityProxy;
        this.intent = intent;
        this.context = context;
        this.requestCode = i;
    }

    @Override
    public void onFinished(int i, String str) {
        // Any nonzero result code is logged and returns early, so the ability starts only after a
        // result code of zero.
        if (i != 0) {
            Log.e("AbilityProxy", "silentInstallPageAbility onFinished resultCode = " + i + ",resultMsg = " + str);
            return;
        }
        AbilityProxy.startInnerAbility(this.proxy, this.intent, this.context, this.requestCode);
    }
}
