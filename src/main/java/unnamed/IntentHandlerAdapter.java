/*
 * Function handler that answers each incoming Intent with the Intent that
 * FgcService.getSmartHomeVersion returns for it; both constructors do nothing.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

public final class IntentHandlerAdapter implements FgcService.FunctionHandler {
    public IntentHandlerAdapter() {}

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.getSmartHomeVersion(intent);
    }

    public IntentHandlerAdapter(int i) {}
}
