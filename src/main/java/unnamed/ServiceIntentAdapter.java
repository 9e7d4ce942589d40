/*
 * Function handler that answers each intent with the intent FgcService.queryAppStatus builds from
 * it.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

public final class ServiceIntentAdapter implements FgcService.FunctionHandler {

    public ServiceIntentAdapter() {
    }

    @Override
    public final Intent handle(Intent data) {
        return FgcService.queryAppStatus(data);
    }

    public ServiceIntentAdapter(int variant) {
    }
}
