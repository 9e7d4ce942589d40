/*
 * Client-only status whose single nextStatus call jumps straight to 65535 without taking
 * mStatusLock.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.status;

import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.StatusBase;

public class UnbindTaskStatus extends StatusBase {
    public UnbindTaskStatus() {
        super(true);
    }

    @Override
    public void nextStatus() {
        mStatus = 65535;
    }
}
