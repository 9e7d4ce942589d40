/*
 * Stores a proxy, context, intent and service connection from construction. When an install
 * finishes, it uses them to connect the inner ability through AbilityProxy.
 */
package ohos.ohos.ohos.ohos.ohos;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

public class ConnectAbilityCallback extends InstallManager.InstallCallback {
    public final Context context;
    public final Intent intent;
    public final AbilityProxy proxy;
    public final ServiceConnection serviceConnection;

    public ConnectAbilityCallback(AbilityProxy abilityProxy, Context context, Intent intent, ServiceConnection serviceConnection) {
        this.proxy = abilityProxy;
        this.context = context;
        this.intent = intent;
        this.serviceConnection = serviceConnection;
    }

    @Override
    public void onFinished(int i, String str) {
        // A nonzero result code is only logged, and the connection attempt below still runs, so a
        // failed install does not stop it.
        if (i != 0) {
            Log.e("AbilityProxy", "upgradeInstall onFinished  resultCode = " + i + "resultMsg = " + str);
        }
        // A false return from the static helper means the connection was not made; here that is
        // logged once and not retried.
        if (!AbilityProxy.connectInnerAbility(this.proxy, this.context, this.intent, this.serviceConnection)) {
            Log.e("AbilityProxy", "upgradeInstall onFinished connectInnerAbility failed!");
        }
    }
}
