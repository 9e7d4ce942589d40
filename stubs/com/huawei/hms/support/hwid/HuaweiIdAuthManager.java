// Stand-in for the HMS account SDK's entry point (outside SDK): builds the sign-in service and reads
// sign-in results; with no account service here, no result ever holds an account.
package com.huawei.hms.support.hwid;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import unnamed.Task;
import unnamed.TaskSource;

public final class HuaweiIdAuthManager {
    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Context context, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(params);
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        TaskSource<AuthHuaweiId> source = new TaskSource<>();
        source.setException(new ApiException(new Status(HuaweiIdAuthService.SIGN_IN_UNAVAILABLE,
            "no sign-in result")));
        return source.completionSource;
    }
}
