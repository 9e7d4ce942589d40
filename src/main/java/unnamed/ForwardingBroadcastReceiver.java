/*
 * Passes each received broadcast intent to BroadcastMonitor.handleIntent for its owner, dropping
 * intents once that owner's stopped flag is set.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

public class ForwardingBroadcastReceiver extends SafeBroadcastReceiver {
    public final BroadcastMonitor target;

    public ForwardingBroadcastReceiver(BroadcastMonitor owner) {
        target = owner;
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        if (!target.stopped) {
            BroadcastMonitor.handleIntent(target, intent);
        }
    }
}
