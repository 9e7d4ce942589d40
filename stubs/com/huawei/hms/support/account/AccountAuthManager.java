// Stand-in for the HMS account SDK's entry point (outside SDK): builds the sign-in service and reads
// sign-in results; with no account service here, no result ever holds an account.
package com.huawei.hms.support.account;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

import unnamed.Task;
import unnamed.TaskSource;

public final class AccountAuthManager {
    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        return new AccountAuthService(params);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        TaskSource<AuthAccount> source = new TaskSource<>();
        source.setException(new ApiException(new Status(AccountAuthService.SIGN_IN_UNAVAILABLE,
            "no sign-in result")));
        return source.completionSource;
    }
}
