package unnamed;

import com.huawei.hiaudiodevicekit.audiobluetooth.protocol.mbb.bean.BatteryPercent;

/**
 * Callbacks for active noise control values and battery status notifications.
 */
public interface BatteryNoiseListener {
    /**
     * 主动降噪控制值回调
     *
     * @param val 主动降噪控制值
     */
    void onNoiseCtrlNotify(int val);

    /**
     * 电量状态信息回调
     *
     * @param percent 电量状态信息
     */
    void onBatteryNotify(BatteryPercent percent);
}
