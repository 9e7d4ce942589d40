// Stand-in for the HMS account SDK's base sign-in service (outside SDK).
package com.huawei.hms.support.feature.service;

import android.content.Intent;

public interface AuthService {
    Intent getSignInIntent();
}
