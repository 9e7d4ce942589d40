// Stand-in for the HMS account SDK's sign-in service (outside SDK). There is no account service on
// this host: silent sign-in fails and nobody is signed in.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import unnamed.Task;
import unnamed.TaskSource;

public class HuaweiIdAuthService {
    /**
     * Status code of every sign-in through this stand-in: the account service is not available.
     */
    public static final int SIGN_IN_UNAVAILABLE = 8;

    public static final String SIGN_IN_ACTION = "com.huawei.hms.account.SIGN_IN";

    private final HuaweiIdAuthParams params;

    private String subAppId;

    public HuaweiIdAuthService(HuaweiIdAuthParams params) {
        this.params = params;
    }

    public Task<AuthHuaweiId> silentSignIn() {
        TaskSource<AuthHuaweiId> source = new TaskSource<>();
        source.setException(new ApiException(new Status(SIGN_IN_UNAVAILABLE, "account service not available")));
        return source.completionSource;
    }

    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION);
    }

    public Task<Void> signOut() {
        TaskSource<Void> source = new TaskSource<>();
        source.setResult(null);
        return source.completionSource;
    }

    public void setSubAppId(String subAppId) throws ApiException {
        this.subAppId = subAppId;
    }
}
