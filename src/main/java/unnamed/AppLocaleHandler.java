/*
 * Function handler that passes each incoming Intent to FgcService.setAppLocale and returns the
 * Intent that call gives back.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

public final class AppLocaleHandler implements FgcService.FunctionHandler {
    public AppLocaleHandler() {}

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.setAppLocale(intent);
    }

    public AppLocaleHandler(int unused) {}
}
