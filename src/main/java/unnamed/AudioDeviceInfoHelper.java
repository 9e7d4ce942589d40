/*
 * Requests device info for an address and reports to a Handler: success sends the info object with
 * the success code, and the failure code is posted after a delay regardless.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hiaudiodevicekit.audiobluetooth.protocol.mbb.MbbCmdApi;

public class AudioDeviceInfoHelper {
    public static final String TAG = "a";

    public static String getTag() {
        return TAG;
    }

    /**
     * time is the delay in milliseconds before queryDeviceFailed is posted; with a null handler,
     * results are only logged.
     */
    public static void queryDeviceInfo(String mRemoteAddress, final Handler handler, final int queryDeviceSuccess, final int queryDeviceFailed, long time) {
        MbbCmdApi.getInstance().getDeviceInfo(mRemoteAddress, new SuccessFailureCallback<AudioDeviceInfo>() {

            @Override
            public void onSuccess(AudioDeviceInfo deviceInfo) {
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.obj = deviceInfo;
                    msg.what = queryDeviceSuccess;
                    handler.sendMessage(msg);
                }
                AudioLogger.e(getTag(), "getDeviceInfo Success");
            }

            @Override
            public void onFailed(int errorCode) {
                AudioLogger.e(getTag(), "getDeviceInfo Failed");
            }
        });
        // Posted even when onSuccess also fires, so the handler may receive both codes.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(queryDeviceFailed, time);
        }
    }
}
