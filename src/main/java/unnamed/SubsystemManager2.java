/*
 * Provides a single shared entry point that checks request parameters and starts background tasks.
 * These tasks fetch subsystems for a home or room, send a control command, fetch one device's
 * info, or list hub devices. Every result goes back through the BaseCallback the caller supplies.
 * Invalid input gets code -1 with an empty list or empty string, and a null callback ends the call
 * quietly. Of the methods shown, only getRoomSubsystems changes behavior based on hmsPkgIdIn.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeBundle;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.List;

public class SubsystemManager2 {

    public static final String TAG = SubsystemManager2.class.getSimpleName();

    public static final String SCOPE = "scope";
    public static final String HOME = "home";
    public static final String ROOM = "room";
    public static final String TYPE = "type";
    public static final String HOME_ID = "homeId";
    public static final String ROOM_ID = "roomId";
    public static final String CAP_ID = "capId";
    public static final String CONTROL_PARAM = "controlParam";
    public static final String TRACE_ID = "traceId";
    public static final String SPAN_ID = "spanId";

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates INSTANCE exactly once, even across threads.
     */
    public static class InstanceHolder {
        public static final SubsystemManager2 INSTANCE = new SubsystemManager2();

        public static SubsystemManager2 getInstance() {
            return INSTANCE;
        }
    }

    public static SubsystemManager2 getInstance() {
        return InstanceHolder.getInstance();
    }

    public void getSubsystem(int hmsPkgIdIn, Bundle bundle, BaseCallback<List<DeviceReport>> baseCallback) {
        if (baseCallback == null) {
            Log.info(true, TAG, "getSubsystem callback is null");
        } else if (bundle == null) {
            Log.info(true, TAG, "getSubsystem bundle is null");
            baseCallback.onResult(-1, "bundle param invalid", CompatUtil.emptyList());
        } else {
            SafeBundle safeBundle = new SafeBundle(bundle);
            String homeId = safeBundle.getString("homeId");
            String scope = safeBundle.getString(SCOPE);
            // The type filter arrives as a JSON array string and is parsed into a list of strings
            // passed unchanged to the task.
            List types = JsonUtil.parseArray(safeBundle.getString(TYPE), String.class);
            if (TextUtils.isEmpty(scope)) {
                baseCallback.onResult(-1, "scope param invalid", CompatUtil.emptyList());
                return;
            }
            // 65535 means no scope matched, so any scope other than "home" or "room" falls through
            // to "scope unknown".
            char c = 65535;
            // Matching is by hash first and then by equals, so it is case-sensitive: "Home" misses
            // both cases and is rejected as an unknown scope.
            switch (scope.hashCode()) {
                case 3208415:
                    if (scope.equals(HOME)) {
                        c = 0;
                        break;
                    }
                    break;
                case 3506395:
                    if (scope.equals(ROOM)) {
                        c = 1;
                        break;
                    }
                    break;
            }
            if (c == 0) {
                getHomeSubsystems(hmsPkgIdIn, homeId, types, baseCallback);
            } else if (c != 1) {
                baseCallback.onResult(-1, "scope unknown", CompatUtil.emptyList());
            } else {
                // The room id is read from the raw bundle rather than safeBundle, and may be
                // absent; getRoomSubsystems decides whether it is used.
                getRoomSubsystems(hmsPkgIdIn, homeId, bundle.getString(ROOM_ID), types, baseCallback);
            }
        }
    }

    public void sendControl(int hmsPkgIdIn, String deviceId, Bundle bundle, BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            return;
        }
        if (bundle == null) {
            // A null bundle is rejected before any request is built; the error reply carries an
            // empty string.
            baseCallback.onResult(-1, "invalid param", "");
            return;
        }
        ControlRequest request = new ControlRequest(0);
        request.capabilityId = bundle.getString(CAP_ID);
        request.controlParam = JsonUtil.fromJsonObject(bundle.getString(CONTROL_PARAM));
        request.deviceId = deviceId;
        request.callback = baseCallback;
        // If the bundle has no trace id, a fresh one is generated, so every request carries a
        // trace id; a missing span id takes the fixed default.
        request.traceId = bundle.getString(TRACE_ID, TraceUtil.generateTraceId());
        request.spanId = bundle.getString(SPAN_ID, "00000000");
        new ControlExecutor().execute(request);
    }

    public void getDeviceInfo(int hmsPkgIdIn, String subsystemId, BaseCallback<DeviceReport> baseCallback) {
        // The result reaches baseCallback through SubsystemInfoCallback, not directly.
        new DeviceInfoTask(subsystemId, new SubsystemInfoCallback(this, baseCallback)).executeParallel();
    }

    /**
     * When hmsPkgIdIn is 1, roomId is dropped and the whole-home task runs, so that caller gets
     * home-wide results even for a "room" scope.
     */
    public final void getRoomSubsystems(int hmsPkgIdIn, String homeId, String roomId, List<String> types, BaseCallback<List<DeviceReport>> baseCallback) {
        if (hmsPkgIdIn == 1) {
            new HomeSubsystemTask(homeId, types, baseCallback, 0).executeParallel();
        } else {
            new RoomSubsystemTask(homeId, roomId, types, baseCallback).executeParallel();
        }
    }

    public final void getHomeSubsystems(int hmsPkgIdIn, String homeId, List<String> types, BaseCallback<List<DeviceReport>> baseCallback) {
        new HomeSubsystemTask(homeId, types, baseCallback, 0).executeParallel();
    }

    public void getDeviceList(int hmsPkgIdIn, String homeId, BaseCallback<List<HiLinkDeviceEntity>> baseCallback) {
        // The anonymous subclass supplies the query: it asks HubDeviceManager for hub devices by
        // the task's key and always wraps them with code 0 and "success".
        new DeviceListTask(homeId, baseCallback) {
            @Override
            public SyncResult<List<HiLinkDeviceEntity>> queryDevices() {
                return new SyncResult<>(0, "success", HubDeviceManager.getInstance().queryHubDevices(getKey()));
            }
        }.executeParallel();
    }
}
