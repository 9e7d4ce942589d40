/*
 * ContentObserver that, on each change notification, reads the global setting
 * usb_phone_case_attach_state, with 0 when it is absent. It wraps that value as a binarySwitch
 * service payload and puts it on the current USB device entity. It then marks the entity online
 * and passes it to UsbDeviceUtils.notifyView. When no USB device entity exists, the change is only
 * logged.
 */
package com.huawei.hilink.framework.controlcenter.observer;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.UsbDeviceUtils;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceEnvironment;

/**
 * 监听usb子设备插拔事件的通知内容。
 *
 */
public class SettingsChangeContentObserver extends ContentObserver {

    private static final String TAG = SettingsChangeContentObserver.class.getSimpleName();

    private static final String SERVICE_TYPE_SWITCH = "binarySwitch";

    private static final String SERVICE_ID_SWITCH = "switch";

    private static final String SWITCH_ON = "on";

    public SettingsChangeContentObserver() {
        // The Handler is bound to the main looper, so onChange is delivered on the main thread.
        super(new Handler(Looper.getMainLooper()));
    }

    /**
     * 获取状态值之后，构造开关插座的上报数据
     *
     * @param value 状态值
     * @return 上报的消息体
     */
    private List<ServiceEntity> createLocalServiceEntity(int value) {
        // Builds a one-element list with service id switch, type binarySwitch, and data set to a
        // JSON object whose key on maps to the raw value. For example, value 1 gives {"on":1}.
        List<ServiceEntity> serviceEntities = new ArrayList<>();
        ServiceEntity serviceEntity = new ServiceEntity();
        serviceEntity.setServiceId(SERVICE_ID_SWITCH);
        serviceEntity.setServiceType(SERVICE_TYPE_SWITCH);
        JSONObject data = new JSONObject();
        data.put(SWITCH_ON, value);
        serviceEntity.setData(data.toJSONString());
        serviceEntities.add(serviceEntity);
        return serviceEntities;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int mode = Settings.Global.getInt(DeviceEnvironment.getContentResolver(),
                "usb_phone_case_attach_state", 0);
        LogUtil.info(TAG, "onChange = ", selfChange, ",mode = ", mode);
        HiLinkDeviceEntity device = UsbDeviceUtils.getCurrentUsbDeviceEntity();
        if (device == null) {
            LogUtil.info(TAG, "onChange no usb device");
            return;
        }
        // The services list is replaced, not merged, so any other services already on the entity
        // are dropped.
        device.setServices(createLocalServiceEntity(mode));
        // Status is forced to online on every change, whatever the setting value is.
        device.setStatus("online");
        UsbDeviceUtils.notifyView(device);
    }
}
