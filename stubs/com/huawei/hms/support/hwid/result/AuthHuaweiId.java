// Stand-in for the HMS account SDK's signed-in account (outside SDK). No account service runs here,
// so no instance is ever handed out.
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
    private String authorizationCode;

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
