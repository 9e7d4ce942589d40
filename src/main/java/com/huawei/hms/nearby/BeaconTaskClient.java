/*
 * Registers and unregisters beacon scan tasks. Each public method checks its arguments in a fixed
 * order. On the first bad argument it returns an already-failed task with status -1 and a message.
 * Otherwise it builds a request, passes it through fillRequest, and hands it with the caller's
 * Intent to doWrite. The trigger option travels inside the Intent as the parcelable extra
 * "triggerOption", so both methods expect the same Intent shape, and the one used to register a
 * task is the natural one to pass when unregistering it.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.api.Api;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.nearby.beacon.BeaconMsgCondition;
import com.huawei.hms.nearby.beacon.BeaconPicker;
import com.huawei.hms.nearby.beacon.BeaconUtils;
import com.huawei.hms.nearby.beacon.GetBeaconOption;
import com.huawei.hms.nearby.beacon.RawBeaconCondition;
import com.huawei.hms.nearby.beacon.TriggerMode;
import com.huawei.hms.nearby.beacon.TriggerOption;
import com.huawei.hms.nearby.message.Policy;
import com.huawei.hms.nearby.message.RegisterBeaconTaskRequest;
import com.huawei.hms.nearby.message.UnRegisterBeaconTaskRequest;
import com.huawei.hms.support.api.client.Status;

import java.util.List;

import androidx.annotation.NonNull;
import unnamed.AbstractTask;
import unnamed.TaskSource;

public class BeaconTaskClient extends NearbyBaseApi<Api.ApiOptions> {
    /**
     * One API descriptor is created when the class loads and is shared by both constructors, which
     * pass it to the base class with null options.
     */
    private static final Api API = new Api<>("nearby.api");

    /**
     * Builds a task that has already failed: the exception wraps a Status carrying the given code
     * and message, and the caller receives the source's completionSource, so validation errors
     * reach callers through the task rather than as a thrown exception.
     */
    private AbstractTask createFailedTask(int statusCode, String message) {
        TaskSource taskSource = new TaskSource<>();
        taskSource.setException(new ApiException(new Status(statusCode, message)));
        return taskSource.completionSource;
    }

    public BeaconTaskClient(@NonNull Activity activity) {
        super(activity, API, null);
    }

    public BeaconTaskClient(Context context) {
        super(context, API, null);
    }

    /**
     * The first failing check wins, so a null option is reported even when the Intent is also null
     * or lacks a trigger option.
     */
    public AbstractTask<Void> registerBeacon(Intent intent, GetBeaconOption getBeaconOption) {
        if (getBeaconOption == null || getBeaconOption.getPicker() == null) {
            return createFailedTask(-1, "Invalid GetBeaconOption, option or beaconPicker is null.");
        }
        if (intent == null || intent.getParcelableExtra("triggerOption") == null) {
            return createFailedTask(-1, "Invalid intent, intent or triggerOption is null.");
        }
        TriggerOption triggerOption = (TriggerOption) intent.getParcelableExtra("triggerOption");
        if (triggerOption == null || TextUtils.isEmpty(triggerOption.getTriggerClassName())) {
            return createFailedTask(-1, "Invalid intent, triggerClassName of triggerOption is null.");
        }
        int triggerMode = triggerOption.getTriggerMode();
        // Only modes in the closed range from SERVICE's value to ACTIVITY's value pass; a mode
        // below or above that range fails here before any condition is looked at.
        if (triggerMode < TriggerMode.SERVICE.getValue() || triggerMode > TriggerMode.ACTIVITY.getValue()) {
            return createFailedTask(-1, "Invalid trigger mode.");
        }
        BeaconPicker picker = getBeaconOption.getPicker();
        List<BeaconMsgCondition> beaconMsgConditions = picker.getBeaconMsgConditions();
        List<RawBeaconCondition> rawBeaconConditions = picker.getRawBeaconConditions();
        // At least one of the two condition lists must be non-empty. Each list that is present
        // must then pass its own validity check, so an empty or missing list is skipped rather
        // than rejected.
        if (BeaconUtils.isCollectionEmpty(beaconMsgConditions) && BeaconUtils.isCollectionEmpty(rawBeaconConditions)) {
            return createFailedTask(-1, "BeaconId or namespace type condition must not be null.");
        }
        if (!BeaconUtils.isCollectionEmpty(beaconMsgConditions) && !BeaconUtils.areMsgConditionsValid(beaconMsgConditions)) {
            return createFailedTask(-1, "Invalid namespace type condition.");
        }
        if (!BeaconUtils.isCollectionEmpty(rawBeaconConditions) && !BeaconUtils.areRawConditionsValid(rawBeaconConditions)) {
            return createFailedTask(-1, "Invalid beaconId condition.");
        }
        // The scan policy is fixed to BLE_ONLY, and the trigger mode and class name come from the
        // validated TriggerOption. The picker is set afterwards, on the object that fillRequest
        // returns.
        RegisterBeaconTaskRequest prepareRequest = fillRequest(new RegisterBeaconTaskRequest(Policy.BLE_ONLY, null, triggerMode, triggerOption.getTriggerClassName()));
        prepareRequest.setBeaconPicker(getBeaconOption.getPicker());
        return doWrite(new RegisterBeaconApiCall(prepareRequest, intent));
    }

    /**
     * Only the Intent and its trigger class name are checked here; the trigger mode is read from
     * the Intent and passed to the request as it is.
     */
    public AbstractTask<Void> unregisterBeacon(Intent intent) {
        if (intent == null) {
            return createFailedTask(-1, "Invalid intent, intent is null.");
        }
        TriggerOption triggerOption = (TriggerOption) intent.getParcelableExtra("triggerOption");
        if (triggerOption == null || TextUtils.isEmpty(triggerOption.getTriggerClassName())) {
            return createFailedTask(-1, "Invalid intent, triggerClassName of triggerOption is null.");
        }
        UnRegisterBeaconTaskRequest prepareRequest = fillRequest(new UnRegisterBeaconTaskRequest(triggerOption.getTriggerMode(), triggerOption.getTriggerClassName()));
        // The Intent goes into the call together with the request, as it does in registerBeacon.
        return doWrite(new UnregisterBeaconApiCall(prepareRequest, intent));
    }
}
