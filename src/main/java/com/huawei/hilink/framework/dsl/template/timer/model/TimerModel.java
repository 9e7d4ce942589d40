/*
 * Extends the timer card with a device's maximum timer count, 8 by default. requestMaxTimerNum
 * fetches the device profile JSON for a device ID, parses it, finds the first service whose ID is
 * "timer" and passes its characteristics to readMaxTimerNum, which takes the max of the first
 * characteristic named "num". Any missing piece along the way leaves the current value unchanged.
 */
package com.huawei.hilink.framework.dsl.template.timer.model;

import android.text.TextUtils;

import com.huawei.hilink.framework.dsl.material.view.TimerCard;
import com.huawei.hilink.framework.kit.entity.deviceprofile.CharacteristicInfo;
import com.huawei.hilink.framework.kit.entity.deviceprofile.DeviceProfileConfig;
import com.huawei.hilink.framework.kit.entity.deviceprofile.ServiceInfo;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;

import java.util.List;

/**
 * Timer data base class.
 *
 */
public class TimerModel extends TimerCard {
    public static final int DEFAULT_MAX_TIMER_NUM = 8;
    public int mMaxTimerNum = DEFAULT_MAX_TIMER_NUM;

    /**
     * Only the first "num" characteristic is looked at; a max below 1, such as 0, is ignored, so
     * the count stays at its previous value, 8 unless set earlier.
     */
    private void readMaxTimerNum(List<CharacteristicInfo> characterList) {
        if (characterList == null || characterList.isEmpty()) {
            return;
        }
        for (CharacteristicInfo characterInfo : characterList) {
            if (null == characterInfo) {
                continue;
            }
            if (!TextUtils.equals(characterInfo.getCharacteristicName(), "num")) {
                continue;
            }
            if (characterInfo.getMax() >= 1) {
                setMaxTimerNum(characterInfo.getMax());
            }
            return;
        }
    }

    /**
     * Get the maximum number of timer.
     *
     */
    public int getMaxTimerNum() {
        return this.mMaxTimerNum;
    }

    /**
     * Obtain the maximum number of timers from the device profile.
     *
     * @param deviceId Device ID.
     */
    public void requestMaxTimerNum(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // The profile is read on the calling thread; an empty string or a failed parse ends the
        // request with no change.
        String strDeviceProfile = DeviceConfigApi.getDeviceProfile(deviceId);
        if (TextUtils.isEmpty(strDeviceProfile)) {
            return;
        }
        DeviceProfileConfig config = JsonUtil.parseObject(strDeviceProfile, DeviceProfileConfig.class);
        if (config == null) {
            return;
        }
        List<ServiceInfo> mServices = config.getServices();
        if (mServices == null || mServices.isEmpty()) {
            return;
        }
        for (ServiceInfo service : mServices) {
            if (null == service) {
                continue;
            }
            // Stops at the first "timer" service even when it has no usable "num" characteristic;
            // later services are not searched.
            if (!TextUtils.equals(service.getServiceId(), "timer")) {
                continue;
            }
            readMaxTimerNum(service.getCharacteristics());
            return;
        }
    }

    public void setMaxTimerNum(int maxTimerNum) {
        this.mMaxTimerNum = maxTimerNum;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TimerModel{, mMaxTimerNum='");
        sb.append(mMaxTimerNum);
        sb.append('}');
        return sb.toString();
    }
}
