/*
 * Overrides the base service's initializeBinder to hand out a new AiLifeOpenServiceBinder.
 */
package com.huawei.ailife.service.aidl;

import android.os.IBinder;

import com.huawei.hilink.framework.aidl.AiLifeBaseService;

public class AiLifeOpenService extends AiLifeBaseService {
    @Override
    public IBinder initializeBinder() {
        return new AiLifeOpenServiceBinder();
    }
}
