/*
 * Answers an FgcService function call by returning the Intent that FgcService.isPrivacySigned
 * builds from the incoming intent.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

public final class PrivacySignedAdapter implements FgcService.FunctionHandler {
    public PrivacySignedAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.isPrivacySigned(intent);
    }

    public PrivacySignedAdapter(int flag) {
    }
}
