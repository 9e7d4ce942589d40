package com.huawei.ailife.service.kit.callback;

import com.huawei.hilink.framework.kit.entity.HomeLocationEntity;

/**
 * Location changes of a home.
 */
public interface HomeLocationListener {
    void onHomeLocationChanged(HomeLocationEntity homeLocationEntity);
}
