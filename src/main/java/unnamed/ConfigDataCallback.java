package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Answer of the device to the network config info a speaker task sent: a failed write fails the
 * config with 812 at once rather than when the 1010 timer runs out.
 */
public class ConfigDataCallback extends BleConfigResponseCallback {
    public final SpeakerNetConfigTask task;

    public ConfigDataCallback(SpeakerNetConfigTask task) {
        super(0);
        this.task = task;
    }

    @Override
    public void onResponse(String response, int code) {
        Log.info(true, SpeakerNetConfigTask.getTag(), "send config data result: ", code);
        if (code != 0) {
            task.removeMessages(1010);
            task.handleErrorStateCode("812");
        }
    }
}
