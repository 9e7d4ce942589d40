package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Logs how the location report that a speaker registration started came out.
 */
public class LocationReportCallback implements TextListener {
    public final SpeakerBleRegister register;

    public LocationReportCallback(SpeakerBleRegister register) {
        this.register = register;
    }

    @Override
    public void onMessage(String message) {
        Log.info(true, SpeakerBleRegister.getTag(), "report location result, success: ", !TextUtils.isEmpty(message),
            " mode: ", register.mode);
    }
}
