// Stand-in for the HMS account SDK's scope constants (outside SDK).
package com.huawei.hms.support.hwid;

import com.huawei.hms.support.api.entity.auth.Scope;

public final class HuaweiIdAuthAPIManager {
    public static final Scope HUAWEIID_BASE_SCOPE = new Scope("openid");

    private HuaweiIdAuthAPIManager() {
    }
}
