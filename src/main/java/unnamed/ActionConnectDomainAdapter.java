/*
 * Implements the FgcService handler callback by passing each incoming Intent to
 * FgcService.sendMessage and returning the Intent it gives back.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

public final class ActionConnectDomainAdapter implements FgcService.FunctionHandler {
    public ActionConnectDomainAdapter() {}

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.sendMessage(intent);
    }

    public ActionConnectDomainAdapter(int i) {}
}
