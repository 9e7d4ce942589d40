/*
 * Provisions a device and then keeps its service data current. startNetConfig either hands the
 * config straight to NanSessionManager or, when registration is needed, stores config, home id and
 * callback and queues a start message plus a delayed failure message on a main-looper handler.
 * Incoming service reports are merged into a lazily built device entity and pushed to the stored
 * callback only when something changed. Failures reach both the instance callback and a static
 * callback shared by all instances, and every failure report clears the handler queue. The static
 * helpers at the end forward to one instance's fields and methods for classes that receive that
 * instance.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceConfigEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceNanControlEntity;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetVerifyCodeEntity;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresApi(api = 26)
public class NanDeviceProvisioner {
    /**
     * Handler message codes; startNetConfig posts MSG_START_REGISTER at once and
     * MSG_REGISTER_FAILURE after REGISTER_TIMEOUT_MS.
     */
    public static final int MSG_CONTROL_STEP = 4;
    public static final int MSG_FINISH_STEP = 6;
    public static final int MSG_REGISTER_FAILURE = 7;
    public static final int MSG_REGISTER_STEP = 3;
    public static final int MSG_REGISTER_SUCCESS = 2;
    public static final int MSG_START_REGISTER = 1;
    public static final int MSG_UPDATE_STEP = 5;
    /**
     * 120000 ms is two minutes; the queued failure message fires then unless cancelTimeouts has
     * cleared the queue.
     */
    public static final int REGISTER_TIMEOUT_MS = 120000;
    public static final int RETRY_INTERVAL_MS = 2000;
    public static final String STATUS_FAILURE_CODE = "2";
    public static final String STATUS_SUCCESS_CODE = "0";
    public static final String TAG = (NanDeviceProvisioner.class.getSimpleName() + "-da-scan-nan");
    /**
     * Set only on the registration path of startNetConfig; updateDeviceServiceData and
     * reportFailureInternal do nothing with it while it is null.
     */
    public BaseCallback<String> callback;
    public DeviceConfigEntity configEntity;
    public String deviceId;
    public OnlineChecker netConfigManager = new OnlineChecker();
    /**
     * Bound to the main looper, so queued messages are handled on the main thread whatever thread
     * posted them.
     */
    public Handler handler = new ProvisionHandler(this, Looper.getMainLooper());
    /**
     * Cache filled by buildHiLinkDevice; once set, every later merge reuses and mutates the same
     * entity.
     */
    public HiLinkDeviceEntity hiLinkDevice;
    public String homeId;
    public BaseCallback<Object> listener = new NanRegisterListener(this);
    public Context context;
    /**
     * Static, so one value is shared by every instance, and the latest non-null callback set
     * through setRegisterStatusCallback replaces the previous one.
     */
    public static BaseCallback<String> globalRegisterCallback;

    public NanDeviceProvisioner(Context context) {
        this.context = context;
    }

    /**
     * Keys services by service id, skipping null entries and empty ids; with duplicate ids the
     * later entry wins. A null or empty list gives an empty, still mutable map.
     */
    public final Map<String, ServiceEntity> toServiceMap(List<ServiceEntity> list) {
        HashMap hashMap = new HashMap();
        if (list != null && !list.isEmpty()) {
            for (ServiceEntity serviceEntity : list) {
                if (!(serviceEntity == null || TextUtils.isEmpty(serviceEntity.getServiceId()))) {
                    hashMap.put(serviceEntity.getServiceId(), serviceEntity);
                }
            }
        }
        return hashMap;
    }

    public void stop() {
        cancelTimeouts();
    }

    /**
     * A null callback makes this return silently; a null entity answers -1 with empty strings.
     */
    public void startNetConfig(DeviceConfigEntity deviceConfigEntity, BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "startNetConfig configCallback null");
        } else if (deviceConfigEntity == null) {
            Log.warn(true, TAG, "startNetConfig entity null");
            baseCallback.onResult(-1, "", "");
        } else if (!deviceConfigEntity.isIsNeedRegister()) {
            NanSessionManager.getInstance().sendNetworkConfig(deviceConfigEntity, baseCallback);
        } else {
            Log.info(true, TAG, "startNetConfig need register");
            // These fields are stored before the messages are queued, so the handler and
            // startRegister can read them.
            this.configEntity = deviceConfigEntity;
            this.homeId = deviceConfigEntity.getHomeId();
            this.callback = baseCallback;
            // The failure message stays queued unless cancelTimeouts removes it first.
            this.handler.sendEmptyMessage(MSG_START_REGISTER);
            Handler handler2 = this.handler;
            handler2.sendMessageDelayed(handler2.obtainMessage(MSG_REGISTER_FAILURE, "nan_device_register_failure"), REGISTER_TIMEOUT_MS);
        }
    }

    /**
     * Parses the JSON control data into a map, wraps it with the service id in a command and sends
     * it for the entity's session; a null callback drops the call silently.
     */
    public void controlDevice(DeviceNanControlEntity deviceNanControlEntity, BaseCallback<String> baseCallback) {
        Log.info(true, TAG, "controlDevice in");
        if (baseCallback == null) {
            Log.warn(true, TAG, "controlDevice callback null");
        } else if (deviceNanControlEntity == null) {
            Log.warn(true, TAG, "controlDevice entity null");
            baseCallback.onResult(-1, "", "");
        } else {
            Map<String, Object> controlData = JsonUtil.fromJsonObject(deviceNanControlEntity.getHiLinkControlData());
            ControlCommand controlCommand = new ControlCommand(0);
            controlCommand.serviceId = deviceNanControlEntity.getServiceId();
            controlCommand.data = controlData;
            WifiAwareCommandHandler.getInstance().sendControlCommand(deviceNanControlEntity.getSessionId(), controlCommand, baseCallback);
        }
    }

    /**
     * Needs configEntity from the registration path of startNetConfig, or the first line throws
     * NullPointerException. The report callback is registered before the config is sent with the
     * code.
     */
    public final void sendVerifyCode(GetVerifyCodeEntity getVerifyCodeEntity) {
        setControlCallback(this.configEntity.getSessionId());
        NanSessionManager.getInstance().sendNetworkConfigWithVerifyCode(this.configEntity, getVerifyCodeEntity, new VerifyCodeConfigCallback(this));
    }

    /**
     * Makes NanSessionManager the control interface of WifiAwareCommandHandler and registers a
     * ReportResultCallback for this session id.
     */
    public final void setControlCallback(String sessionId) {
        Log.info(true, TAG, "setControlCallback ", CommonLibUtil.fuzzyData(sessionId));
        NanSessionManager instance = NanSessionManager.getInstance();
        WifiAwareCommandHandler.getInstance().setControlInterface(instance);
        instance.registerNanControlCallback(sessionId, 1, new ReportResultCallback(this));
    }

    /**
     * storedReportId is the stored report id and incomingReportId the incoming one. The
     * comparison is numeric, so "9" vs "10" gives true where string order would not. Equal values,
     * an empty incoming id, or non-numeric input give false. An empty stored id gives true.
     */
    public final boolean isNeedUpdateService(String storedReportId, String incomingReportId) {
        if (TextUtils.isEmpty(incomingReportId)) {
            return false;
        }
        if (TextUtils.isEmpty(storedReportId)) {
            return true;
        }
        try {
            // Ids outside the int range also throw NumberFormatException and so give false.
            if (Integer.parseInt(incomingReportId) > Integer.parseInt(storedReportId)) {
                return true;
            }
            return false;
        } catch (NumberFormatException unused) {
            Log.warn(true, TAG, "isNeedUpdateService format fail ", storedReportId, ", ", incomingReportId);
            return false;
        }
    }

    /**
     * Needs a stored callback and non-empty JSON; each guard that fails logs and returns without
     * change.
     */
    public final void updateDeviceServiceData(String content) {
        if (this.callback == null) {
            Log.warn(true, TAG, "updateDeviceServiceData callback null");
        } else if (TextUtils.isEmpty(content)) {
            Log.warn(true, TAG, "updateDeviceServiceData content is null");
        } else {
            ControlServiceEntity controlServiceEntity = JsonUtil.parseObject(content, ControlServiceEntity.class);
            if (controlServiceEntity == null) {
                Log.warn(true, TAG, "updateDeviceServiceData controlServiceEntity is null");
                return;
            }
            List<ServiceReport> reports = controlServiceEntity.getServiceReports();
            if (reports != null && !reports.isEmpty()) {
                // Null when no product entry exists for the config's product id; then no report is
                // merged.
                HiLinkDeviceEntity device = buildHiLinkDevice();
                if (device == null) {
                    Log.warn(true, TAG, "updateDataInfo hiLinkDeviceEntity is null");
                    return;
                }
                Map<String, ServiceEntity> serviceMap = toServiceMap(device.getServices());
                Log.info(true, TAG, "serviceEntityMap size ", Integer.valueOf(serviceMap.size()));
                boolean needUpdate = false;
                // For example, a stored service with report id "9" and an incoming report with
                // "10" for the same service id gets the new data and id. A report whose service id
                // is not in the map is added whatever its report id.
                for (ServiceReport serviceReport : reports) {
                    ServiceEntity serviceEntity = serviceMap.get(serviceReport.getServiceId());
                    if (serviceEntity == null) {
                        serviceMap.put(serviceReport.getServiceId(), serviceReport.toServiceEntity());
                        needUpdate = true;
                    } else if (isNeedUpdateService(serviceEntity.getReportId(), serviceReport.getReportId())) {
                        // The map values are the same objects toServiceMap took from the device's
                        // list, so these setters change those objects directly.
                        serviceEntity.setData(serviceReport.getData());
                        serviceEntity.setReportId(serviceReport.getReportId());
                        needUpdate = true;
                    }
                }
                Log.info(true, TAG, "after updateDataInfo serviceEntityMap size ", Integer.valueOf(serviceMap.size()), ", needUpdate ", Boolean.valueOf(needUpdate));
                if (needUpdate) {
                    // The list is rebuilt from HashMap values, so the original order of services
                    // is not kept.
                    device.setServices(new ArrayList(serviceMap.values()));
                    // Only reached when at least one service was added or updated; unchanged
                    // reports send no event.
                    this.callback.onResult(0, "nan_device_data_change", JsonUtil.toJsonString(device));
                }
            }
        }
    }

    /**
     * Passing null removes every pending message and runnable on this handler, including a start
     * message not yet handled, not just the timeout.
     */
    public final void cancelTimeouts() {
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reads homeId from startNetConfig and deviceId from the static setDeviceId; either may still
     * be null if those have not run.
     */
    public final void startRegister() {
        this.netConfigManager.checkOnline(this.homeId, this.deviceId, new DeviceRegisterStatusCallback(this));
    }

    /**
     * Sends 1023 to the instance callback and to the shared static callback, then clears the queue
     * so a pending timeout cannot report a second failure.
     */
    public final void reportFailureInternal() {
        if (this.callback != null) {
            this.callback.onResult(1023, "", "");
        }
        if (globalRegisterCallback != null) {
            Log.warn(true, TAG, "callback fa device fail");
            globalRegisterCallback.onResult(1023, "", "");
        }
        cancelTimeouts();
    }

    /**
     * Requires configEntity to be set. A missing product entry returns the still-null cache
     * without filling it, so a later call tries the lookup again.
     */
    public final HiLinkDeviceEntity buildHiLinkDevice() {
        HiLinkDeviceEntity hiLinkDeviceEntity = this.hiLinkDevice;
        if (hiLinkDeviceEntity != null) {
            return hiLinkDeviceEntity;
        }
        MainHelpEntity mainHelpEntity = MainHelpStore.getInstance().get(this.configEntity.getProductId());
        if (mainHelpEntity == null) {
            Log.warn(true, TAG, "addWifiAwareDeviceToDataBase deviceListTable is null ", this.configEntity.getProductId());
            return this.hiLinkDevice;
        }
        String configDeviceId = this.configEntity.getDeviceId();
        Log.info(true, TAG, "addWifiAwareDeviceToDataBase ", CommonLibUtil.fuzzyData(configDeviceId));
        String localizedSpreadingName = DeviceScanHelper.getLocalizedSpreadingName(mainHelpEntity);
        HiLinkDeviceEntity newDevice = new HiLinkDeviceEntity();
        newDevice.setDeviceId(configDeviceId);
        newDevice.setDeviceName(localizedSpreadingName);
        newDevice.setStatus("online");
        DeviceInfoEntity deviceInfoEntity = new DeviceInfoEntity();
        deviceInfoEntity.setProductId(this.configEntity.getProductId());
        if (!TextUtils.isEmpty(configDeviceId)) {
            // Strips every occurrence of the prefix; for example "local-card-nan-AB12" gives
            // "AB12".
            deviceInfoEntity.setMac(configDeviceId.replace("local-card-nan-", ""));
        }
        deviceInfoEntity.setModel(mainHelpEntity.getDeviceModel());
        deviceInfoEntity.setDeviceType(mainHelpEntity.getDeviceTypeId());
        newDevice.setDeviceInfo(deviceInfoEntity);
        this.hiLinkDevice = newDevice;
        return newDevice;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * sessionId is only logged through the method name and never stored; a null callback keeps
     * whatever callback was set before.
     */
    public static void setRegisterStatusCallback(String sessionId, BaseCallback<String> baseCallback) {
        Log.info(true, TAG, "registerDeviceRegisterStatusCallback in");
        if (baseCallback == null) {
            Log.warn(true, TAG, "registerDeviceRegisterStatusCallback callback is null");
        } else {
            globalRegisterCallback = baseCallback;
        }
    }

    public static BaseCallback getRegisterStatusCallback() {
        return globalRegisterCallback;
    }

    /**
     * Each static method below reads, writes or calls one field or method of the instance passed
     * in.
     */
    public static BaseCallback<Object> getListener(NanDeviceProvisioner nanDeviceProvisioner) {
        return nanDeviceProvisioner.listener;
    }

    public static void updateServiceData(NanDeviceProvisioner nanDeviceProvisioner, String content) {
        nanDeviceProvisioner.updateDeviceServiceData(content);
    }

    /**
     * Returns the id it stored, so the caller can use the assignment as a value.
     */
    public static String setDeviceId(NanDeviceProvisioner nanDeviceProvisioner, String id) {
        nanDeviceProvisioner.deviceId = id;
        return id;
    }

    public static String getHomeId(NanDeviceProvisioner nanDeviceProvisioner) {
        return nanDeviceProvisioner.homeId;
    }

    public static String getDeviceId(NanDeviceProvisioner nanDeviceProvisioner) {
        return nanDeviceProvisioner.deviceId;
    }

    public static void sendVerifyCodeFor(NanDeviceProvisioner nanDeviceProvisioner, GetVerifyCodeEntity getVerifyCodeEntity) {
        nanDeviceProvisioner.sendVerifyCode(getVerifyCodeEntity);
    }

    public static void cancelTimeoutsFor(NanDeviceProvisioner nanDeviceProvisioner) {
        nanDeviceProvisioner.cancelTimeouts();
    }

    public static Handler getHandler(NanDeviceProvisioner nanDeviceProvisioner) {
        return nanDeviceProvisioner.handler;
    }

    public static void startRegisterFor(NanDeviceProvisioner nanDeviceProvisioner) {
        nanDeviceProvisioner.startRegister();
    }

    public static void reportFailureFor(NanDeviceProvisioner nanDeviceProvisioner) {
        nanDeviceProvisioner.reportFailureInternal();
    }

    public static BaseCallback getCallback(NanDeviceProvisioner nanDeviceProvisioner) {
        return nanDeviceProvisioner.callback;
    }

    public static NanDeviceProvisioner create(Context appContext) {
        return new NanDeviceProvisioner(appContext);
    }

    public static Context getContext(NanDeviceProvisioner nanDeviceProvisioner) {
        return nanDeviceProvisioner.context;
    }

    public static HiLinkDeviceEntity getHiLinkDevice(NanDeviceProvisioner nanDeviceProvisioner) {
        return nanDeviceProvisioner.hiLinkDevice;
    }
}
