// Stand-in for the HMS account SDK's sign-in parameter builder (outside SDK).
package com.huawei.hms.support.hwid.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Only these setters exist here; the HMS helper also has setEmail and setProfile.
 */
public class HuaweiIdAuthParamsHelper {
    private final List<Scope> scopeList = new ArrayList<>();

    private final Set<String> requestedItems = new LinkedHashSet<>();

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        scopeList.addAll(params.getScopeList());
        requestedItems.addAll(params.getRequestedItems());
    }

    public HuaweiIdAuthParamsHelper setScopeList(List<Scope> scopes) {
        scopeList.clear();
        scopeList.addAll(scopes);
        return this;
    }

    public HuaweiIdAuthParamsHelper setAuthorizationCode() {
        requestedItems.add("authorizationCode");
        return this;
    }

    public HuaweiIdAuthParamsHelper setAccessToken() {
        requestedItems.add("accessToken");
        return this;
    }

    public HuaweiIdAuthParamsHelper setIdToken() {
        requestedItems.add("idToken");
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(new ArrayList<>(scopeList), new LinkedHashSet<>(requestedItems));
    }
}
