// Stand-in for the HMS account SDK's signed-in account (outside SDK). No account service runs here,
// so no instance is ever handed out; the fields stay unset.
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.Collections;
import java.util.Set;

public class AuthAccount {
    private String uid;

    private String unionId;

    private String authorizationCode;

    private String serviceCountryCode;

    private int status;

    private String accessToken;

    private String displayName;

    private String ageRange;

    public String getUid() {
        return uid;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getServiceCountryCode() {
        return serviceCountryCode;
    }

    public int getStatus() {
        return status;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Set<Scope> getAuthorizedScopes() {
        return Collections.emptySet();
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAgeRange() {
        return ageRange;
    }
}
