/*
 * Wraps FgcService's static push-message call in a FunctionHandler object with no fields, so every
 * instance behaves the same.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.notifyPushMessage: passes the intent to FgcService.notifyPushMessage.
 */
public final class PushMessageAdapter implements FgcService.FunctionHandler {
    public PushMessageAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.notifyPushMessage(intent);
    }

    /**
     * The int argument is ignored; this builds the same handler as the no-argument constructor.
     */
    public PushMessageAdapter(int i) {
    }
}
