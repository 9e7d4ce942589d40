// Stand-in for the HMS account SDK's sign-in parameter builder (outside SDK).
package com.huawei.hms.support.account.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Only these request setters exist here; the HMS helper also has setEmail, setProfile and others.
 */
public class AccountAuthParamsHelper {
    private final List<Scope> scopeList = new ArrayList<>();

    private final Set<String> requestedItems = new LinkedHashSet<>();

    public AccountAuthParamsHelper(AccountAuthParams params) {
        scopeList.addAll(params.getScopeList());
        requestedItems.addAll(params.getRequestedItems());
    }

    public AccountAuthParamsHelper setScopeList(List<Scope> scopes) {
        scopeList.clear();
        scopeList.addAll(scopes);
        return this;
    }

    public AccountAuthParamsHelper setAuthorizationCode() {
        requestedItems.add("authorizationCode");
        return this;
    }

    public AccountAuthParamsHelper setAccessToken() {
        requestedItems.add("accessToken");
        return this;
    }

    public AccountAuthParamsHelper setIdToken() {
        requestedItems.add("idToken");
        return this;
    }

    public AccountAuthParamsHelper setUid() {
        requestedItems.add("uid");
        return this;
    }

    public AccountAuthParamsHelper setForceRefresh() {
        requestedItems.add("forceRefresh");
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(new ArrayList<>(scopeList), new LinkedHashSet<>(requestedItems));
    }
}
