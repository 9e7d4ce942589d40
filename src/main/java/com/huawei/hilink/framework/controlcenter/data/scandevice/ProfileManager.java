/*
 * Static helpers that add, delete and query device profile lists through a ClientAgent obtained
 * from ClientAgentProvider for the AiLife app context. Add and delete run on TaskRunner and pass
 * the bundle's retCode to the callback, or -1 when no bundle comes back. queryDeviceList runs on
 * the calling thread and keeps only profiles of type "00A" or "A15". getDeviceBundle keeps static
 * state across calls so that the first append after an override is flagged as the first device
 * list.
 */
package com.huawei.hilink.framework.controlcenter.data.scandevice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.profile.profile.DeviceProfile;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.ClientAgent;
import unnamed.ClientAgentProvider;
import unnamed.TaskRunner;

/**
 * Profile manager
 */
public class ProfileManager {
    /**
     * operation list type constant (device list discovery)
     */
    public static final int DEVICE_LIST_DISCOVER_TYPE = 4;

    private static final String TAG = "IotPlayNBM";

    private static final String OPERATOR_MODE = "opDeviceListMode";

    private static final int OVERRIDE_MODE = 0;

    private static final int APPEND_MODE = 1;

    private static final String RESULT_CODE = "retCode";

    /**
     * Shared by all add calls: set back to true by an override and cleared by the first append
     * after it.
     */
    private static boolean sIsFirstAppend = true;

    private ProfileManager() {
    }

    /**
     * whether the given profile is supported
     *
     * @param profile the given profile
     * @return true if support give profile else false
     */
    public static boolean isSupportedProfile(DeviceProfile profile) {
        // profile must be non-null; a null type only makes both comparisons false.
        return TextUtils.equals(profile.getType(), "00A")
                || TextUtils.equals(profile.getType(), "A15");
    }

    /**
     * add device list to profile
     *
     * @param type     operation list type
     * @param override true represent override, false represent append
     * @param list     device list
     * @param callback callback
     */
    public static void addDeviceList(int type, boolean override, List<DeviceProfile> list, BaseCallback<String> callback) {
        // A null callback makes the call a no-op. An empty list is rejected with -1 before the
        // context is checked.
        if (callback == null) {
            return;
        }
        if (list == null || list.isEmpty()) {
            callback.onResult(-1, "params is invalid", "");
            LogUtil.info(TAG, "devices is null");
            return;
        }
        Context context = AiLifeManager.getInstance().getAppContext();
        if (context == null) {
            callback.onResult(-1, "context is null",
                    "");
            return;
        }
        // Built on the caller's thread before the task is queued, so the first-append flag follows
        // the order of addDeviceList calls, not the order in which the tasks run.
        Bundle deviceInfos = getDeviceBundle(override);
        TaskRunner.execute(() -> {
            Bundle bundle = ClientAgentProvider.forContext(context).client().invoke(client ->
            {
                if (client == null) {
                    return null;
                }
                return client.addDeviceList(list, type, deviceInfos);
            });
            int retCode = bundle == null ? -1 : new SafeBundle(bundle).getInt(RESULT_CODE);
            LogUtil.info(TAG, "addDeviceList retCode is ", retCode);
            // Reports retCode, or -1 when no client was available and the bundle is null.
            callback.onResult(retCode, retCode == 0 ? "add device success" : "add device failed", "");
        });
    }

    /**
     * delete device list to profile
     *
     * @param type     operation list type
     * @param callback callback
     */
    public static void deleteDeviceListByType(int type, BaseCallback<String> callback) {
        if (callback == null) {
            return;
        }
        Context context = AiLifeManager.getInstance().getAppContext();
        if (context == null) {
            callback.onResult(-1, "context is null", "");
            return;
        }
        TaskRunner.execute(() -> {
            // A missing client makes the lambda return null, which the next line turns into
            // retCode -1.
            Bundle bundle = ClientAgentProvider.forContext(context).client().invoke(client -> {
                if (client == null) {
                    return null;
                }
                // Deletes by type alone, passing no extras bundle.
                return client.deleteDeviceListByType(type, null);
            });
            int retCode = bundle == null ? -1 : new SafeBundle(bundle).getInt(RESULT_CODE);
            LogUtil.info(TAG, "deleteDeviceListByType retCode is ", retCode);
            callback.onResult(retCode, retCode == 0 ? "delete device success" : "delete device failed", "");
        });
    }

    /**
     * query devices by agent
     *
     * @param agent agent
     * @return list of device profile
     */
    public static List queryDevices(ClientAgent agent) {
        // A null agent gives an empty list instead of a call.
        if (agent == null) {
            return Collections.emptyList();
        }
        return agent.getDeviceList(DEVICE_LIST_DISCOVER_TYPE, null);
    }

    /**
     * Override sets mode 0 and resets the flag; append sets mode 1 and sends the current flag,
     * then clears it. Example: calls override, append, append send firstDeviceList as absent,
     * true, false.
     */
    private static Bundle getDeviceBundle(boolean override) {
        Bundle deviceInfos = new Bundle();
        if (override) {
            deviceInfos.putInt(OPERATOR_MODE, OVERRIDE_MODE);
            sIsFirstAppend = true;
        } else {
            deviceInfos.putInt(OPERATOR_MODE, APPEND_MODE);
            deviceInfos.putBoolean("firstDeviceList", sIsFirstAppend);
            sIsFirstAppend = false;
        }
        return deviceInfos;
    }

    /**
     * query device list
     *
     * @return device list
     */
    public static List<DeviceProfile> queryDeviceList() {
        Context context = AiLifeManager.getInstance().getAppContext();
        if (context == null) {
            return Collections.emptyList();
        }
        // The raw list from queryDevices is cast to DeviceProfile and filtered with
        // isSupportedProfile. Unlike add and delete, this runs synchronously and its result is
        // used directly.
        return ((List<DeviceProfile>) ClientAgentProvider.forContext(context).client()
                .invoke(ProfileManager::queryDevices))
                .stream()
                .filter(ProfileManager::isSupportedProfile)
                .collect(Collectors.toList());
    }
}
