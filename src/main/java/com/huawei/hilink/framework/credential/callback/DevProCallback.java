package com.huawei.hilink.framework.credential.callback;

import com.huawei.profile.profile.DeviceProfile;

import java.util.List;

/**
 * 获取是否支持局域网发现回调
 */
public interface DevProCallback {
    /**
     * 是否支持局域网发现回调
     *
     * @param isSupport 获取到的profile是否正确
     * @param profileList 支持局域网发现的deviceProfile列表
     */
    void onResult(boolean isSupport, List<DeviceProfile> profileList);
}
