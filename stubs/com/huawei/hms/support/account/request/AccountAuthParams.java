// Stand-in for the HMS account SDK's sign-in parameters (outside SDK): the scopes and the items asked for.
package com.huawei.hms.support.account.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams(new ArrayList<>(),
        new LinkedHashSet<>());

    private final List<Scope> scopeList;

    private final Set<String> requestedItems;

    public AccountAuthParams(List<Scope> scopeList, Set<String> requestedItems) {
        this.scopeList = scopeList;
        this.requestedItems = requestedItems;
    }

    public List<Scope> getScopeList() {
        return scopeList;
    }

    public Set<String> getRequestedItems() {
        return requestedItems;
    }
}
