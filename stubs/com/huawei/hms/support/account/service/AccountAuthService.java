// Stand-in for the HMS account SDK's sign-in service (outside SDK). There is no account service on
// this host: silent sign-in fails and nobody is signed in.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.feature.service.AuthService;

import unnamed.Task;
import unnamed.TaskSource;

public class AccountAuthService implements AuthService {
    /**
     * Status code of every sign-in through this stand-in: the account service is not available.
     */
    public static final int SIGN_IN_UNAVAILABLE = 8;

    public static final String SIGN_IN_ACTION = "com.huawei.hms.account.SIGN_IN";

    private final AccountAuthParams params;

    public AccountAuthService(AccountAuthParams params) {
        this.params = params;
    }

    public Task<AuthAccount> silentSignIn() {
        TaskSource<AuthAccount> source = new TaskSource<>();
        source.setException(new ApiException(new Status(SIGN_IN_UNAVAILABLE, "account service not available")));
        return source.completionSource;
    }

    @Override
    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION);
    }

    public Task<Void> signOut() {
        TaskSource<Void> source = new TaskSource<>();
        source.setResult(null);
        return source.completionSource;
    }
}
