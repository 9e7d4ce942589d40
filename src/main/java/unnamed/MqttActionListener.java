/*
 * Priority task that reacts to MQTT reports. A payload whose action is "thirdPartyDeviceActivated"
 * goes to ThirdPartyActivateProcess.handleDeviceReport; other actions are only logged.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class MqttActionListener extends PriorityTask
{
    public final ThirdPartyActivateProcess service;
    
    public MqttActionListener(final ThirdPartyActivateProcess service, final int priority) {
        super(priority);
        this.service = service;
    }
    
    @Override
    public void execute(final TaskPayload payload) {
        // A null payload is dropped without any log entry.
        if (payload == null) {
            return;
        }
        final String action = payload.getAction();
        Log.info(true, ThirdPartyActivateProcess.getTag(), new Object[] { "receive mqtt report, action: ", action });
        // TextUtils.equals also accepts a null action, which simply compares unequal and falls to
        // the warning.
        if (TextUtils.equals("thirdPartyDeviceActivated", action)) {
            this.service.handleDeviceReport(payload);
        }
        else {
            Log.warn(true, ThirdPartyActivateProcess.TAG, new Object[] { "do nothing" });
        }
    }
}
