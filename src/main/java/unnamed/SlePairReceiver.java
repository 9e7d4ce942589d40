/*
 * Listens for SLE broadcasts about one device, chosen by address at construction. It reads the
 * device from the intent's SLE_DEVICE extra and uses CommonUtils.macEquals to compare addresses.
 * Matching intents go by action to the connection, pair or HID callback. The callbacks do nothing
 * here unless a subclass overrides them.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

import huawei.sle.SleDeviceIf;

public class SlePairReceiver extends BroadcastReceiver
{
    public static final String LOG_TAG = "f9a";

    /**
     * Action strings and the state extra key matched in onReceive.
     */
    public static final String ACTION_CONNECTION_STATE_CHANGED =
            "huawei.sle.profile.action.CONNECTION_STATE_CHANGED";

    public static final String ACTION_HID_CONNECTION_STATE_CHANGE =
            "com.huawei.sle.action.HID_CONNECTION_STATE_CHANGE";

    public static final String EXTRA_STATE = "huawei.sle.profile.extra.STATE";

    /**
     * The address each broadcast's device must match; set once in the constructor.
     */
    public String deviceAddress;

    public SlePairReceiver(String address)
    {
        deviceAddress = address;
    }

    /**
     * 设备配对状态改变
     *
     * @param pairState 设备配对状态
     */
    public void onPairStateChanged(int pairState)
    {
    }

    /**
     * 设备连接状态改变
     *
     * @param state 连接状态
     */
    public void onConnectionStateChanged(int state)
    {
    }

    /**
     * HID连接状态改变
     *
     * @param state 连接状态
     */
    public void onHidConnectionStateChanged(int state)
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The empty-action check also keeps the string switch below from getting a null action.
        SafeIntent safeIntent = new SafeIntent(intent);
        if (TextUtils.isEmpty(safeIntent.getAction()))
        {
            Log.warn(true, LOG_TAG, "sle base receiver action null");
            return;
        }

        // A missing device or a different address only logs a warning, so broadcasts for other
        // devices are ignored.
        SleDeviceIf localDevice = safeIntent.getParcelableExtra("huawei.sle.extra.SLE_DEVICE");
        if ((localDevice != null) && (CommonUtils.macEquals(this.deviceAddress, localDevice.getAddress())))
        {
            Log.info(true, LOG_TAG, "pair receiver ", safeIntent.getAction());

            switch (safeIntent.getAction())
            {
                case ACTION_CONNECTION_STATE_CHANGED:
                    //  连接状态
                    onConnectionStateChanged(safeIntent.getIntExtra(EXTRA_STATE, 0));
                    break;

                case "huawei.sle.action.PAIR_STATE_CHANGED":
                    // 配对状态
                    onPairStateChanged(safeIntent.getIntExtra("huawei.sle.extra.PAIR_STATE", 1));
                    break;

                case ACTION_HID_CONNECTION_STATE_CHANGE:
                    //  连接状态
                    onHidConnectionStateChanged(intent.getIntExtra(EXTRA_STATE, 0));
                    break;
                // Other actions match the device but change nothing.
                default:
                    break;
            }
        }
        else
        {
            Log.warn(true, LOG_TAG, "receiver not current device");
        }
    }
}
