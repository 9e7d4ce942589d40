/*
 * Shows a control card for one device and keeps its state current from several sources: the local
 * device store, a cloud device list, a Bluetooth or SLE data link, a NAN proximity channel, or a
 * quick-link registration session. onCreate reads the intent, builds and lays out the views, and
 * then calls checkBluetoothAndShow. That call either shows the Bluetooth prompt or runs initData,
 * which creates the static handler, loads the device and starts the matching data source. Every
 * source merges services into mDeviceEntity under the static LOCK and then posts MSG_UPDATE_UI,
 * which drives the abstract updateUi or updateAllUi hooks of the subclass. A value-change queue,
 * stepped by MSG_FLUSH_VALUE_CHANGE and bounded by MSG_VALUE_CHANGE_TIMEOUT, steps the displayed
 * values while Bluetooth data loads and holds back ordinary UI refreshes until it ends.
 */
package com.huawei.hilink.framework.template.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.common.arch.core.MemoryCache;
import com.huawei.hilink.framework.common.arch.util.Retry;
import com.huawei.hilink.framework.deviceaddui.activity.DeviceAddDialogActivity;
import com.huawei.hilink.framework.deviceaddui.activity.ReConfigureDialogActivity;
import com.huawei.hilink.framework.deviceaddui.presenter.QuickLinkPresenter;
import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;
import com.huawei.hilink.framework.deviceaddui.utils.LauncherServiceUtil;
import com.huawei.hilink.framework.deviceaddui.utils.LocationPermissionUtils;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.entity.FailedDevListEntity;
import com.huawei.hilink.framework.fa.manager.FaHmsManager;
import com.huawei.hilink.framework.fa.manager.PackageManager;
import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.hilink.framework.fa.utils.PicassoUtil;
import com.huawei.hilink.framework.fa.view.CommCustomDialog;
import com.huawei.hilink.framework.fa.view.FaOutScrollview;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.activity.BaseActivity;
import com.huawei.hilink.framework.iotplatform.hms.StaticHandler;
import com.huawei.hilink.framework.iotplatform.hms.mcp.ResponseCallback;
import com.huawei.hilink.framework.iotplatform.push.utils.BluetoothUtil;
import com.huawei.hilink.framework.iotplatform.utils.AdaptationUtils;
import com.huawei.hilink.framework.iotplatform.utils.CommonUtils;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.iotplatform.utils.FontScaleUtils;
import com.huawei.hilink.framework.iotplatform.utils.ObjectConvertUtils;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.kit.callback.EventListener;
import com.huawei.hilink.framework.kit.callback.deviceadd.QuickLinkCallback;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceRegisterResult;
import com.huawei.hilink.framework.kit.entity.deviceprofile.DeviceProfileConfig;
import com.huawei.hilink.framework.template.bluetooth.BleDataManagerFactory;
import com.huawei.hilink.framework.template.bluetooth.BleDeviceDataManager;
import com.huawei.hilink.framework.template.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.template.entity.ValueChangeEntity;
import com.huawei.hilink.framework.template.entity.ValueChangeListEntity;
import com.huawei.hilink.framework.template.manager.DeviceScanManager;
import com.huawei.hilink.framework.template.manager.FaTemplateManager;
import com.huawei.hilink.framework.template.manager.PlayClickStyleManager;
import com.huawei.hilink.framework.template.manager.RingLightManager;
import com.huawei.hilink.framework.template.utils.TemplateAnimationUtils;
import com.huawei.hilink.framework.template.utils.TemplateDataUtils;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.hilink.framework.template.utils.ValueChangeUtils;
import com.huawei.hilink.framework.template.view.FlowViewGroup;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.iotplatform.appcommon.deviceadd.api.DeviceAddApi;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceNanControlEntity;
import com.huawei.iotplatform.appcommon.devicemanager.control.ControlChannelInterface;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.ControlRequestEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.DeviceDataChangeEntity;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;
import com.huawei.iotplatform.appcommon.openapi.account.AccountInfo;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActivityStarter;
import unnamed.BluetoothFrameworkHelper;
import unnamed.ColorResolver;
import unnamed.DeviceEnvironment;
import unnamed.IntentFilterFactory;
import unnamed.JsonUtils;
import unnamed.BaseLocaleUtil;
import androidx.annotation.NonNull;

/**
 * 设备模板基类
 */
public abstract class BaseTemplateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so one handler serves whichever instance ran initData last; each initData replaces
     * it, bound to the main looper. Most callers null-check it because it stays null until
     * initData runs.
     */
    public static volatile FaTemplateActivityHandler sHandler;

    public static final String TAG;

    /**
     * Compared with the device info product id in isComboDevice, so this product counts as combo
     * whatever its protocol type.
     */
    public static final String PRODUCT_ID_2K26 = "2K26";

    /**
     * When msg.obj is a List, the handler calls updateUi with that list; otherwise, as with
     * requestFullRefresh's null payload, it calls updateAllUi.
     */
    public static final int MSG_UPDATE_UI = 0;

    /**
     * Queued by mConnectBleCallback after a successful connect; the handler then calls
     * readBleData.
     */
    public static final int MSG_READ_BLE_DATA = 3;

    /**
     * Each delivery runs flushValueChange, which applies one queued value step and schedules the
     * next one after that step's duration.
     */
    public static final int MSG_FLUSH_VALUE_CHANGE = 4;

    /**
     * Intent extra key whose long value is the MemoryCache key read by fetchFaTemplateFromCache; 0
     * means there is no cached fetch.
     */
    public static final String FA_TEMPLATE_FETCH = "fa_template_fetch";

    /**
     * While this message is pending, the Bluetooth callbacks and updateDeviceFromCloud skip their
     * UI refresh. Delivery runs onValueChangeTimeout, which ends the value-change phase.
     */
    public static final int MSG_VALUE_CHANGE_TIMEOUT = 5;

    /**
     * Posted 2000 ms after a NAN registration succeeds; delivery clears the connect status row
     * through changeUiByConnectStatus(STATUS_CLEAR).
     */
    public static final int MSG_CONFIG_REMIND_TIMEOUT = 6;

    /**
     * Sent with the ControlRequestEntity as msg.obj, so removeMessages(what, entity) cancels only
     * that request's timeout.
     */
    public static final int MSG_NAN_CONTROL_TIMEOUT = 7;

    /**
     * Delivery sets the quick-link state back to 0, which hides the success row.
     */
    public static final int MSG_RESET_QUICK_LINK_STATE = 8;

    /**
     * Posted PROGRESS_TIMEOUT after the loading row appears; handleOtherMessage hides the row, so
     * the spinner cannot stay up if no data arrives.
     */
    public static final int MSG_PROGRESS_TIMEOUT = 9;

    /**
     * Sent by hideProgress; handled like MSG_PROGRESS_TIMEOUT, by hiding the connect status row.
     */
    public static final int MSG_HIDE_PROGRESS = 10;

    /**
     * Milliseconds before the handler hides the loading row started by showProgressIfNeeded.
     */
    public static final long PROGRESS_TIMEOUT = 10000L;

    /**
     * Milliseconds between a quick-link success and the reset to state 0.
     */
    public static final int REMIND_DELAY = 2000;

    /**
     * Milliseconds a NAN control request waits for a result before its callback gets -11.
     */
    public static final long NAN_CONTROL_TIMEOUT = 5000L;

    /**
     * Milliseconds the value-change phase may run before onValueChangeTimeout forces it to end.
     */
    public static final int VALUE_CHANGE_TIMEOUT = 5000;

    public static final int PHONE_CORNER_RADIUS = 32;

    public static final int PAD_CORNER_RADIUS = 24;

    /**
     * 轻滑退出距离
     */
    public static final int SLIDE_EXIT_DISTANCE = 70;

    /**
     * Status string for changeUiByConnectStatus that shows an empty end row with no icon.
     */
    public static final String STATUS_CLEAR = "clear";

    public static final String EMPTY_VALUE = "";

    /**
     * 数据变化延迟单次为10ms
     */
    public static final long VALUE_CHANGE_INTERVAL = 10L;

    public static final int PAD_ICON_WIDTH = 252;

    public static final int PAD_ICON_HEIGHT = 252;

    public static final int PULL_BAR_WIDTH = 32;

    public static final int PULL_BAR_HEIGHT = 4;

    /**
     * Starting budget for modifyDeviceLocation; each failed transfer calls it again with one less,
     * so at most five transfer requests are made.
     */
    public static final int ROOM_TRANSFER_RETRY_TIMES = 5;

    /**
     * The getDeviceProtType results compare with these. Wi-Fi and BLE also match their names
     * case-insensitively, combo only its digits, and anything else maps to PROT_TYPE_UNKNOWN.
     */
    public static final int PROT_TYPE_WIFI = 1;

    public static final int PROT_TYPE_BLE = 4;

    public static final int PROT_TYPE_COMBO = 12;

    public static final int PROT_TYPE_UNKNOWN = 255;

    /**
     * Device status string compared when deciding whether to show the offline notice.
     */
    public static final String OFF_LINE = "offline";

    public static final String QUICK_LINK_DEVICE_ID = "quick_link_deviceId";

    /**
     * The handler routes it to the abstract refreshUiAfterNetworkFail.
     */
    public static final int MSG_REFRESH_UI = 1;

    /**
     * Static, so it is shared by all instances. It guards every service merge into mDeviceEntity
     * and the value-change queue, which the main thread and callback threads both touch.
     */
    public static final Object LOCK;

    public HwTextView mDeviceNamePad;

    public ImageView mDeviceIcon;

    public ImageView mDeviceLogo;

    public LinearLayout mShowMoreLayout;

    public Button mShowMoreButton;

    public LinearLayout mRootLayout;

    public RelativeLayout mContentRoot;

    public LinearLayout mTemplateRoot;

    public LinearLayout mConnectStatusStart;

    public RelativeLayout mOutRoot;

    public ImageView mOutClose;

    public ImageView mClose;

    /**
     * Set in parseIntent from the intent's device id.
     */
    public boolean mIsDeviceIdEmpty;

    /**
     * True only when the platform supports SLE, SLE is enabled and the product is an SLE device.
     * It selects the SLE data manager, the logo and the SLE MAC source.
     */
    public boolean mIsSleDevice;

    /**
     * Stays null until doLoadFromBle picks the SLE or BLE manager; the Bluetooth callbacks and
     * readBleData call it without a null check.
     */
    public BleDeviceDataManager mBleDeviceDataManager;

    public FaOutScrollview mScrollView;

    public RelativeLayout mTopViewOut;

    public RelativeLayout mTopViewInner;

    public ImageView mOutPull;

    public Activity mActivity;

    /**
     * Registration payload from the intent; registerNanDevice does nothing while it is empty.
     */
    public String mNanRegisterInfo;

    public String mNanDeviceId;

    /**
     * NAN session used for control requests and closed by disconnectNanChannel.
     */
    public String mNanSessionId;

    public String mFromHomeId;

    public String mTargetHomeId;

    public String mTargetRoomId;

    /**
     * Copied from the FA_TEMPLATE_FETCH extra; 0 disables the cache lookup.
     */
    public long mFetchCacheKey;

    /**
     * Central device model. Local, cloud, BLE and NAN data are merged into its services under
     * LOCK, and the UI reads from it.
     */
    public HiLinkDeviceEntity mDeviceEntity;

    /**
     * Bluetooth MAC from the intent; updateSleMac may replace it with an SLE MAC for SLE devices.
     */
    public String mBleMac;

    public String mProductId;

    public FlowViewGroup mContentViewGroup;

    /**
     * Y of the last ACTION_DOWN on the top view, compared on ACTION_UP to detect a downward swipe.
     */
    public float mLastY;

    /**
     * Device snapshot holding the partly applied values while the value-change queue is stepping;
     * each step derives a new one from the previous.
     */
    public HiLinkDeviceEntity mTempDeviceEntity;

    /**
     * Template UI config for the product, loaded by loadTemplateConfig; showProgressIfNeeded scans
     * it for a PROGRESS entry.
     */
    public List<BaseTemplateEntity> mTemplateEntityList;

    public Context mContext;

    public DeviceScanManager mDeviceScanManager;

    public String mDeviceId;

    public String mSubModelId;

    public String mApMac;

    public String mPin;

    public HwTextView mDeviceNameView;

    public List<String> mDataList = new ArrayList<>(10);

    /**
     * Set only in parseIntent. It selects the Bluetooth path in initData and handleDevices and the
     * event list, so it must not change between startCoreService and stopCoreService.
     */
    public boolean mIsBlueDevice = false;

    public int mContentViewGroupRows = 0;

    /**
     * Starts as PROT_TYPE_UNKNOWN and is set from getDeviceProtType only when loadDeviceFromLocal
     * finds a device allowed to open detail.
     */
    public int mDeviceProtType = 255;

    // 管控后下发的模板数据
    public List<ValueChangeEntity> mPriorityCloudEntities = new ArrayList<>(10);

    // 模板数据
    public List<ValueChangeEntity> mInitValueChanges = new ArrayList<>(10);

    /**
     * Intent flag, true when absent, passed to the pad layout helpers.
     */
    public boolean mIsFirstFaTemp = true;

    /**
     * Cleared when a Bluetooth device is missing from the cloud list; startSmartHome then opens
     * the plain link and adds no device extras.
     */
    public boolean mIsCloudDeviceValid = true;

    /**
     * Only read in startSmartHome to choose between the unavailable and loading toasts when no
     * device id is known.
     */
    public boolean mIsRegisterEnd = false;

    /**
     * Sent as the bleStatus extra when opening the smart-home app.
     */
    public String mBleStatus = "0";

    /**
     * Queue of value steps; the head is the step in progress. It is touched only under LOCK.
     */
    public LinkedList<ValueChangeListEntity> mValueChangeList = new LinkedList<>();

    /**
     * Once true, flushValueChange drains the queue instead of generating further steps, and
     * Bluetooth status changes reach the UI directly.
     */
    public boolean mIsValueChangeEnd = false;

    public boolean mIsDataInit = false;

    /**
     * String status: "0" disconnected, "1" after a successful connect, "2" set by reconnectBle
     * before it connects, and "-1" when a connect fails while the status was "2".
     */
    public String mBleConnectStatus = "0";

    /**
     * Set by registerBluetoothReceiver; onDestroy unregisters only when this and mIsBlueDevice are
     * both true, matching the single case where registration happened.
     */
    public boolean mIsReceiverRegistered = false;

    /**
     * This flag and mIsCloudResponseValid are sticky; putBoundToBleDevice posts the bind info only
     * once both are true.
     */
    public boolean mIsBleInitReadFinish = false;

    public boolean mIsCloudResponseValid = false;

    public View mBluetoothDialog = null;

    public TextView mOfflineTips = null;

    public LinearLayout mOfflineNoticeView = null;

    /**
     * Intent extra "nearFiledUpdate"; sendNearFieldUpdate does nothing unless it is true.
     */
    public boolean mIsNearFieldUpdate = false;

    /**
     * Last bitmask passed to updateQuickLinkState; a repeat of the same value is skipped so the
     * status row is not rebuilt.
     */
    public int mQuickLinkState = 0;

    /**
     * Receives core-service events registered in startCoreService; onEvent only logs, and all
     * handling goes through onResult's action string.
     */
    public EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(String type, String body) {
            Log.info(TAG, "onEvent do nothing");
        }

        @Override
        public void onResult(String type, int errorCode, String action, String body) {
            // An empty action cannot match any case in handleEvent, so it is dropped before a
            // UI-thread post.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // handleEvent changes views and may finish the activity, so it is moved onto the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleEvent(action, body);
                }
            });
        }
    };

    /**
     * Maps a connect result to mBleConnectStatus and pushes it into the device and UI. For
     * example, stateCallBack 1 with true gives "1", a near-field update, one queued BLE read and a
     * hidden offline notice. A failure while the status is "2" gives "-1". onQuickLinkStateChanged
     * also calls this with stateCallBack 1.
     */
    public BaseCallback<Boolean> mConnectBleCallback = new BaseCallback<Boolean>() {
        @Override
        public void onResult(int stateCallBack, String msg, Boolean connectResult) {
            Log.info(true, TAG, " mConnectBleCallback ", stateCallBack, " ", msg, " ", connectResult);
            if (connectResult && stateCallBack == 1) {
                mBleConnectStatus = "1";
                sendNearFieldUpdate();
            } else if (TextUtils.equals(mBleConnectStatus, "2")) {
                mBleConnectStatus = "-1";
            } else {
                mBleConnectStatus = "0";
            }
            updateBleConnectStatus(mBleConnectStatus);
            // For any stateCallBack other than 1 the status is already stored, but no read is
            // queued and the offline notice is left as it is.
            if (stateCallBack != 1) {
                Log.warn(true, TAG, " mConnectBleCallback connect fail");
                return;
            }
            if (connectResult && sHandler != null) {
                // Removing first keeps at most one pending read, even when connect callbacks
                // arrive in quick succession.
                sHandler.removeMessages(MSG_READ_BLE_DATA);
                sHandler.sendEmptyMessage(MSG_READ_BLE_DATA);
            }
            runOnUiThread(() -> {
                if (connectResult) {
                    mOfflineNoticeView.setVisibility(View.GONE);
                    return;
                }
                // Because && binds tighter than ||, the notice is shown for any BLE-type device
                // and for a combo device only while its status is offline.
                if (mDeviceEntity != null && isDeviceAllowToDetail()) {
                    if (mDeviceProtType == PROT_TYPE_BLE || mDeviceProtType == PROT_TYPE_COMBO
                        && TextUtils.equals(mDeviceEntity.getStatus(), OFF_LINE)) {
                        initOfflineTips();
                        mOfflineNoticeView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    };

    /**
     * Handles Bluetooth data reads and change notifications. On success it merges the services,
     * lets the value-change queue build its next steps, and refreshes only the changed services
     * unless the value-change timeout is pending. Progress is hidden and notification is re-armed
     * for every result, including errors.
     */
    public BaseCallback<List<ServiceEntity>> mBleDataChangeCallback = new BaseCallback<List<ServiceEntity>>() {
        @Override
        public void onResult(int errorCode, String message, List<ServiceEntity> serviceEntities) {
            Log.info(true, TAG, " mBleDataChangeCallback errorCode = ", errorCode, " message = ", message);
            if (sHandler == null) {
                return;
            }
            if (errorCode == 0) {
                TemplateDataUtils.filterPriorityCloudServices(serviceEntities, mPriorityCloudEntities);
                updateServices(serviceEntities);
                // The first real data arriving while the queue is still stepping ends that phase
                // and appends steps toward the received values.
                if (!mIsValueChangeEnd) {
                    buildNextValueChanges();
                }
                if (!sHandler.hasMessages(MSG_VALUE_CHANGE_TIMEOUT)) {
                    sendUpdateUiMessage(serviceEntities);
                }
            }
            hideProgress();
            mBleDeviceDataManager.setNotifyChange(mBleMac);
        }
    };

    /**
     * Handles write results. A bind-result acknowledgement only re-arms notification; any other
     * success is merged like read data, with the same hold-back while the value-change timeout is
     * pending.
     */
    public BaseCallback<List<ServiceEntity>> mBleWriteDataCallback = new BaseCallback<List<ServiceEntity>>() {
        @Override
        public void onResult(int errorCode, String message, List<ServiceEntity> serviceEntities) {
            Log.info(true, TAG, " mBleWriteDataCallback errorCode = ", errorCode, " message = ", message);
            if (sHandler == null) {
                return;
            }
            if (errorCode == 0) {
                if (TextUtils.equals(message, "put_device_ble_bind_result")) {
                    mBleDeviceDataManager.setNotifyChange(mBleMac);
                    return;
                }
                TemplateDataUtils.filterPriorityCloudServices(serviceEntities, mPriorityCloudEntities);
                updateServices(serviceEntities);
                if (!sHandler.hasMessages(MSG_VALUE_CHANGE_TIMEOUT)) {
                    sendUpdateUiMessage(serviceEntities);
                }
            }
        }
    };

    /**
     * Registered only for Bluetooth devices. Adapter on leads to a reconnect, adapter off pushes
     * status "0", and turning states or a missing extra (-1) are ignored.
     */
    public BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Log.warn(TAG, "mBluetoothReceiver: intent is null.");
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            Log.info(true, TAG, "BluetoothReceiver action ", action);
            if (TextUtils.equals(action, BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = safeIntent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                Log.info(true, TAG, " BluetoothAdapter.STATE = ", state);
                if (state == BluetoothAdapter.STATE_ON) {
                    onBluetoothStateChanged(true);
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    onBluetoothStateChanged(false);
                }
            } else {
                Log.warn(true, TAG, "other action.");
            }
        }
    };

    /**
     * Called by the permission helper once location access is granted. It starts a device scan and
     * opens reconfiguration when the scan reports code 0.
     */
    public BaseCallback<Integer> mLocationGrantedCallback = new BaseCallback<Integer>() {
        @Override
        public void onResult(int errorCode, String msg, Integer result) {
            mDeviceScanManager = DeviceScanManager.getInstance();
            mDeviceScanManager.init(mBleMac, mApMac, mProductId, (code, message, value) -> {
                if (code == 0) {
                    startReConfigure();
                }
            });
        }
    };

    /**
     * On denial, shows the location rationale prompt, provided the helper and resources exist.
     */
    public BaseCallback<Integer> mLocationDeniedCallback = new BaseCallback<Integer>() {
        @Override
        public void onResult(int errorCode, String msg, Integer result) {
            LocationPermissionUtils utils = mLocationPermissionUtils;
            Resources res = getResources();
            if (utils != null && res != null) {
                utils.showLocationPermissionPrompt(res.getString(R.string.app_permission_content_location_title),
                    res.getString(R.string.app_permission_content_location_reason));
            }
        }
    };

    /**
     * Field initializers run in text order, so both callbacks above already exist when this helper
     * is built with them.
     */
    public LocationPermissionUtils mLocationPermissionUtils =
        new LocationPermissionUtils(this, mLocationGrantedCallback, mLocationDeniedCallback);

    static {
        TAG = "BaseTemplateActivity";
        LOCK = new Object();
    }

    /**
     * Bluetooth devices get only deviceInfoSync and SERVICE_READY; other devices also get the
     * cloud data, status and delete events. The same list is rebuilt for start and stop, so the
     * two calls match as long as mIsBlueDevice is unchanged.
     */
    private ArrayList<String> getEventList() {
        ArrayList<String> eventList = new ArrayList<>(10);
        if (!mIsBlueDevice) {
            eventList.add("deviceDataChanged");
            eventList.add("deviceStatus");
            eventList.add("deviceDeleted");
        }
        eventList.add("deviceInfoSync");
        eventList.add("SERVICE_READY");
        Log.info(true, TAG, "eventList = ", eventList);
        return eventList;
    }

    /**
     * handleDeviceInfoSyncEvent
     *
     * @param body dataChangedBody
     */
    private void handleDeviceInfoSyncEvent(String body) {
        // Returns a name only when the sync body concerns mDeviceId; an empty result leaves the
        // current name in place.
        String deviceName = TemplateDataUtils.getDeviceNameFromMqttBody(body, mDeviceId);
        if (!TextUtils.isEmpty(deviceName) && mDeviceEntity != null) {
            String newName = getDisplayDeviceName(deviceName);
            showDeviceName(newName);
            mDeviceEntity.setDeviceName(newName);
        }
    }

    /**
     * Pads show the name in the pad header and hide the phone label; phones do the reverse, so
     * only one label is visible.
     */
    private void showDeviceName(String name) {
        if (DensityUtils.isPad()) {
            mDeviceNamePad.setText(name);
            mDeviceNameView.setVisibility(View.GONE);
        } else {
            mDeviceNameView.setText(name);
            mDeviceNamePad.setVisibility(View.GONE);
        }
    }

    /**
     * The flag is set even for non-Bluetooth devices, but the receiver is registered only when
     * mIsBlueDevice is true.
     */
    private void registerBluetoothReceiver() {
        mIsReceiverRegistered = true;
        if (mIsBlueDevice) {
            IntentFilter intentFilter = IntentFilterFactory.create(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(mBluetoothReceiver, intentFilter);
        }
    }

    /**
     * Does nothing for a null or empty list or when no device is loaded. NAN updates request a
     * full refresh; other sources pass only the changed services to updateUi.
     */
    private void updateServicesAndUi(List<ServiceEntity> list, boolean isNan) {
        if (list != null && !list.isEmpty() && mDeviceEntity != null) {
            updateServices(list);
            if (sHandler != null) {
                if (isNan) {
                    requestFullRefresh();
                } else {
                    sendUpdateUiMessage(list);
                }
            }
        }
    }

    /**
     * The order matters. The handler must exist before anything posts to it, the device must be
     * loaded before the icon, name and template views are built, and the data source chosen (cloud
     * refresh or Bluetooth receiver plus value animation) depends on mIsBlueDevice.
     */
    private void initData() {
        Log.info(TAG, "initData");
        PlayClickStyleManager.getInstance().initSound();
        // Replaces the static handler with one for this instance; the Object constructor casts
        // back to the activity.
        sHandler = new FaTemplateActivityHandler((Object) this, Looper.getMainLooper());
        loadDeviceFromLocal();
        updateIconAndName();
        loadTemplateConfig();
        initTemplateView();
        startCoreService();
        if (!mIsBlueDevice) {
            requestFullRefresh();
        } else {
            registerBluetoothReceiver();
            initValueChange();
        }
        // The login result triggers the cloud device load, so cloud data for non-NAN devices
        // arrives through onHmsLoginResult.
        registerHmsLoginCallback();
        fetchFaTemplateFromCache();
    }

    /**
     * Registered under TAG; onDestroy clears the callback with the same TAG.
     */
    private void registerHmsLoginCallback() {
        FaHmsManager.getInstance().setHmsLoginCallback(
            (errorCode, msg, accountInfo) -> onHmsLoginResult(errorCode, msg, accountInfo), TAG);
    }

    /**
     * initViewListener
     */
    private void initViewListener() {
        mDeviceIcon.setOnClickListener(this);
        mShowMoreButton.setOnClickListener(this);
        // When a scroll stops, the phone layout closes the card; pads keep it open.
        mScrollView.setOnScrollStopListener(new FaOutScrollview.OnScrollStopListener() {
            @Override
            public void onScrollStop() {
                if (!DensityUtils.isPad()) {
                    finishWithoutBackground(mTemplateRoot, mActivity);
                }
            }
        });
        // Touch handling runs before the click listener set below; onTopViewTouch returns false
        // for short moves so the click still fires.
        mTopViewOut.setOnTouchListener((v, event) -> onTopViewTouch(v, event));
        mTemplateRoot.setOnClickListener(this);
        mTopViewOut.setOnClickListener(this);
        mOutClose.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mActivity = this;
        mTemplateRoot = (LinearLayout) findViewById(R.id.activity_template_root);
        mConnectStatusStart = findViewById(R.id.connect_status_start);
        mRootLayout = (LinearLayout) findViewById(R.id.root_layout);
        mContentRoot = (RelativeLayout) findViewById(R.id.activity_content_root);
        mOutRoot = findViewById(R.id.iv_out_root);
        mOutClose = findViewById(R.id.iv_out_close);
        mClose = findViewById(R.id.iv_close);
        mDeviceNamePad = findViewById(R.id.device_name_pad);
        mDeviceNameView = findViewById(R.id.device_name_tv);
        mDeviceIcon = findViewById(R.id.iv_device_icon);
        mDeviceLogo = findViewById(R.id.device_logo);
        if (mIsSleDevice) {
            mDeviceLogo.setVisibility(View.VISIBLE);
            mDeviceLogo.setImageResource(R.drawable.ic_nearlink_logo);
            mDeviceLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        mContentViewGroup = findViewById(R.id.fa_template_content_ll);
        mShowMoreLayout = findViewById(R.id.ll_show_more);
        mShowMoreButton = findViewById(R.id.tv_device_show_more);
        mScrollView = findViewById(R.id.fa_template_scrollview);
        mTopViewOut = findViewById(R.id.top_view_out);
        // Only the phone layout links the outer top view to the scroll view.
        if (!DensityUtils.isPad()) {
            mScrollView.setOutTopView(mTopViewOut);
        }

        mTopViewInner = findViewById(R.id.top_view_inner);
        mOutPull = findViewById(R.id.iv_out_pull);
        mBluetoothDialog = findViewById(R.id.bluetooth_dialog);
        // Without a network the card still opens; the user only sees a toast.
        boolean isNetConnect = NetworkUtil.isNetworkAvailable();
        if (!isNetConnect) {
            ToastUtil.showShortToast(R.string.hilinksvc_net_error);
        }

        mOfflineNoticeView = findViewById(R.id.device_offline_notice_view);
        mOfflineTips = findViewById(R.id.device_offline_tips);
    }

    /**
     * Shows the end row with the given message and the tip icon; shared by quick-link and NAN
     * failure paths.
     */
    public static void showFailureStatus(LinearLayout connectStatusEnd, TextView connectStatusText,
        ImageView connectStatusIcon, int hintMsgId) {
        connectStatusEnd.setVisibility(View.VISIBLE);
        connectStatusText.setText(hintMsgId);
        connectStatusIcon.setBackgroundResource(R.drawable.ic_tips);
    }

    /**
     * Stops and drops any running scan before opening the reconfigure dialog with the product,
     * sub-model, AP MAC and pin, then closes the card.
     */
    private void startReConfigure() {
        DeviceScanManager scanManager = mDeviceScanManager;
        if (scanManager != null) {
            scanManager.stopScan();
            mDeviceScanManager = null;
        }
        Intent intent = new Intent(this, ReConfigureDialogActivity.class);
        intent.putExtra("prodId", mProductId);
        intent.putExtra("subModelId", mSubModelId);
        intent.putExtra("apMac", mApMac);
        intent.putExtra("pin", mPin);
        ActivityStarter.startActivity(this, intent);
        finishWithoutBackground(mTemplateRoot, this);
    }

    /**
     * Opens the smart-home app's device page through an ACTION_VIEW deep link stamped with the
     * current time. A device missing from the cloud gets the plain link without extras. Bluetooth
     * and quick-link sessions are closed before finishing. If no activity handles the link, a
     * toast is shown and the card stays open.
     */
    private void startSmartHome() {
        Log.info(true, TAG, "startSmartHome().");
        if (!TextUtils.isEmpty(mDeviceId)) {
            try {
                String uriString = "hilink://smarthome.example?type=fa&action=device_info&pa"
                    + "ra=devId&extra=devId&para=bleStatus&extra=bleStatus&para=bleMac&ex"
                    + "tra=bleMac&para=prodId&extra=prodId&para=devType&extra=devType&cu"
                    + "rrentTime=" + System.currentTimeMillis();
                Log.info(TAG, " startSmartHome deviceId = ", CommonLibUtil.fuzzyData(mDeviceId),
                    " status = ", mBleStatus, " bleMac = ",
                    CommonLibUtil.fuzzyData(mBleMac), " productId = ", mProductId);
                // A device missing from the cloud cannot be opened by id, so the link drops its
                // parameters.
                if (!mIsCloudDeviceValid) {
                    uriString = "hilink://smarthome.example";
                }

                if (TextUtils.isEmpty(uriString)) {
                    return;
                }
                Uri path = Uri.parse(uriString);
                if (path == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(path);
                if (mIsCloudDeviceValid) {
                    putSmartHomeExtras(intent);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The link is released only after startActivity succeeded; an
                // ActivityNotFoundException skips these steps.
                disconnectBle();
                disconnectQuickLink();
                finishWithoutBackground(mTemplateRoot, this);
            } catch (ActivityNotFoundException e) {
                Log.error(true, TAG, "ActivityNotFound fail.");
                ToastUtil.showShortToast(R.string.hilinksvc_hint_download_ai_life);
            }
        } else {
            Log.warn(true, TAG, "startSmartHome TextUtils.isEmpty(mDeviceId) mIsRegisterEnd = ", mIsRegisterEnd);
            // With no device id, the toast depends on whether registration has ended: unavailable
            // if it has, loading if it has not.
            if (mIsRegisterEnd) {
                ToastUtil.showShortToast(R.string.hilinksvc_hint_unavailable);
                return;
            }
            ToastUtil.showShortToast(R.string.hilinksvc_loading);
        }
    }

    /**
     * Subscribes mEventListener to the events from getEventList under this TAG.
     */
    private void startCoreService() {
        AiLifeCoreServiceManager.getInstance().start(TAG, getEventList(), mEventListener);
    }

    /**
     * Posts to the UI thread so it can be called from callback threads.
     */
    private void showToastAndFinish(int msgId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showLongToast(BaseTemplateActivity.this, msgId);
                finishWithoutBackground(mTemplateRoot, mActivity);
            }
        });
    }

    /**
     * Failure action for the cached fetch; it only logs, leaving the cloud load to supply data.
     */
    public static void onFetchCacheFailed() {
        Log.warn(true, TAG, "fetchFaTemplateFromCache: failed");
    }

    public static boolean hasDeviceInfo(@NonNull HiLinkDeviceEntity hiLinkDeviceEntity) {
        return hiLinkDeviceEntity.getDeviceInfo() != null;
    }

    /**
     * Counts protocol types "12" and "17" and product PRODUCT_ID_2K26 as combo. It calls
     * getDeviceInfo without a check, so callers filter with hasDeviceInfo first, as
     * isComboDeviceOnline does.
     */
    public static boolean isComboDevice(@NonNull HiLinkDeviceEntity hiLinkDeviceEntity) {
        return TextUtils.equals("12", hiLinkDeviceEntity.getDeviceInfo().getProtType())
            || TextUtils.equals("17", hiLinkDeviceEntity.getDeviceInfo().getProtType())
            || TextUtils.equals(PRODUCT_ID_2K26, hiLinkDeviceEntity.getDeviceInfo().getProductId());
    }

    /**
     * Writes into the AtomicBoolean so the Optional lambda in isComboDeviceOnline can report its
     * result.
     */
    public static void updateComboOnlineStatus(AtomicBoolean isStatusOnline, HiLinkDeviceEntity entity) {
        isStatusOnline.set(TextUtils.equals(entity.getStatus(), "online"));
        Log.info(true, TAG, "combo device status ", entity.getStatus());
    }

    /**
     * Three layouts: pads get a right-aligned card, the outer close button, a 252 dp icon and a 32
     * by 4 dp pull bar. The spread-screen case from DensityUtils gets margin mode 2, and every
     * other phone gets margin mode 0.
     */
    private void updateLayout() {
        Log.info(true, TAG, " mContentViewGroupRows = ", mContentViewGroupRows);
        if (DensityUtils.isPad()) {
            updatePadContentLayout();
            FaUtils.updatePadRootViewLayout(this, mTopViewOut, false, mIsFirstFaTemp);
            FaUtils.updatePadRootViewLayout(this, mRootLayout, false, mIsFirstFaTemp);
            mTemplateRoot.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            mTopViewOut.setVisibility(View.VISIBLE);
            mOutClose.setVisibility(View.VISIBLE);
            mTopViewInner.setVisibility(View.GONE);
            // SLE devices keep the logo shown by initView; other devices hide it but keep its
            // space.
            if (!mIsSleDevice) {
                mDeviceLogo.setVisibility(View.INVISIBLE);
            }
            ViewGroup.LayoutParams pullParams = mOutPull.getLayoutParams();
            if (pullParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pullParams;
                params.width = DensityUtils.dipToPx(32.0F);
                params.height = DensityUtils.dipToPx(4.0F);
                mOutPull.setLayoutParams(params);
                mOutPull.setImageResource(R.drawable.white_round_bg);
            }
            ViewGroup.LayoutParams showMoreParams = mShowMoreLayout.getLayoutParams();
            if (showMoreParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) showMoreParams).bottomMargin = 0;
                mShowMoreLayout.setLayoutParams(showMoreParams);
            }
            ViewGroup.LayoutParams iconParams = mDeviceIcon.getLayoutParams();
            if (iconParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconParams;
                params.width = DensityUtils.dipToPx(this, 252.0F);
                params.height = DensityUtils.dipToPx(this, 252.0F);
                mDeviceIcon.setLayoutParams(params);
            }
        } else if (DensityUtils.isMateX() && DensityUtils.isScreenSpreaded(this)) {
            DensityUtils.updateContentLayoutMargin(mContentRoot, 2);
            DensityUtils.updateContentLayoutMargin(mTopViewOut, 2);
        } else {
            DensityUtils.updateContentLayoutMargin(mContentRoot, 0);
            DensityUtils.updateContentLayoutMargin(mTopViewOut, 0);
        }
    }

    /**
     * Cancels the timeout tied to this request, then reports success as 0 and any error as -11,
     * the same code the timeout uses. For example, errorCode 3 reaches the callback as -11.
     */
    public static void onNanControlResult(ControlRequestEntity controlRequestEntity, int errorCode, String msg,
        String result) {
        Log.info(true, TAG, "sendDeviceControlByNan ", errorCode);
        sHandler.removeMessages(MSG_NAN_CONTROL_TIMEOUT, controlRequestEntity);
        if (controlRequestEntity.getCallback() != null) {
            int resultCode = errorCode != 0 ? -11 : errorCode;
            controlRequestEntity.getCallback().onResult(resultCode, msg, result);
        }
    }

    public static void onNearFieldUpdateResult(int errorCode, String msg, String result) {
        Log.info(true, TAG, "sendNearFiledUpdate result ", errorCode, ", ", msg);
    }

    /**
     * Static so showQuickLinkSuccess can pass it as a method reference to Optional.ifPresent.
     */
    public static void sendResetQuickLinkState(FaTemplateActivityHandler handler) {
        handler.sendEmptyMessageDelayed(MSG_RESET_QUICK_LINK_STATE, REMIND_DELAY);
    }

    /**
     * Merges under LOCK so it cannot interleave with value-change steps or other service merges.
     */
    private void updateServices(List<ServiceEntity> servicesList) {
        synchronized (LOCK) {
            TemplateDataUtils.updateServices(mDeviceEntity, servicesList);
        }
    }

    /**
     * Ends the value-change phase. For FaTemplateActivity when not connected it first stores the
     * current Bluetooth status, then calls updateUi directly with a one-element list holding that
     * service, or null in the other case.
     */
    private void onValueChangeTimeout() {
        mIsValueChangeEnd = true;
        ServiceEntity bluetoothConnectStatusService;
        if (this instanceof FaTemplateActivity && !TextUtils.equals(mBleConnectStatus, "1")) {
            bluetoothConnectStatusService = getBlueConnectService(mBleConnectStatus);
            updateService(bluetoothConnectStatusService);
        } else {
            bluetoothConnectStatusService = null;
        }
        ArrayList<ServiceEntity> serviceArrayList = new ArrayList<>(0);
        serviceArrayList.add(bluetoothConnectStatusService);
        updateUi(serviceArrayList);
    }

    /**
     * Pads use radius 24, clip the root to its outline and set the window background; phones use
     * 32. Blur support chooses the blurred drawables and view; without it, plain drawables and
     * colours are used.
     */
    private void initBackground() {
        int radius;
        if (DensityUtils.isPad()) {
            radius = PAD_CORNER_RADIUS;
            TemplateUtils.setViewOutline(mRootLayout, PAD_CORNER_RADIUS);
            mRootLayout.setClipToOutline(true);
            DeviceEnvironment.setWindowBackgroundColor(this, ColorResolver.getColor(this, R.color.window_bg));
        } else {
            radius = PHONE_CORNER_RADIUS;
        }
        if (DeviceEnvironment.isSupportBlur()) {
            if (DensityUtils.isPad()) {
                mContentRoot.setBackgroundResource(R.drawable.shape_bottom_radius_bg_normal_blur);
                mTopViewOut.setBackgroundResource(R.drawable.shape_circle_bg_blur);
                DeviceEnvironment.setBlurBackground(this, mRootLayout, radius, radius);
                return;
            }
            DeviceEnvironment.setWindowBackgroundColor(this,
                ColorResolver.getColor(this, R.color.fa_card_bg_blur));
            mContentRoot.setBackgroundResource(R.drawable.shape_left_right_radius_bg_blur);
            DeviceEnvironment.setBlurBackground(this, mContentRoot, radius, radius);
            return;
        }
        Log.info(true, TAG, "not support blur.");
        if (DensityUtils.isPad()) {
            mContentRoot.setBackgroundResource(R.drawable.shape_bottom_radius_bg_normal);
            mTopViewOut.setBackgroundResource(R.drawable.shape_circle_bg);
            mRootLayout.setBackgroundColor(ColorResolver.getColor(this, R.color.fa_card_bg));
            return;
        }
        DeviceEnvironment.setWindowBackgroundColor(this, ColorResolver.getColor(this, R.color.fa_card_bg));
    }

    /**
     * The result goes to onGetDevicesResult, which treats the list as cloud data.
     */
    private void loadDevicesFromCloud() {
        FaTemplateManager.getDevices((errCode, msg, deviceList) -> onGetDevicesResult(errCode, msg, deviceList));
    }

    /**
     * Bluetooth loading waits for this event, because doLoadFromBle needs the core service.
     */
    private void onAiLifeCoreServiceReady() {
        Log.info(true, TAG, "onAiLifeCoreServiceReady()");
        if (mIsBlueDevice) {
            loadDeviceFromBlue();
        }
    }

    /**
     * Only a delete of this device closes the card; events for other devices are ignored.
     */
    private void handleDeviceDeletedEvent(DeviceDataChangeEntity entity) {
        if (TextUtils.equals(mDeviceId, entity.getDeviceId())) {
            ToastUtil.showShortToast(R.string.hilinksvc_device_had_deleted);
            finishWithoutBackground(mTemplateRoot, this);
        }
    }

    /**
     * Reads every start parameter from the intent. mDeviceId and mProductId must be read before
     * the Bluetooth decision, which uses both. mIsSleDevice must be set before updateSleMac, and
     * without an intent the SLE MAC is empty.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        String sleMac;
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            mIsFirstFaTemp = safeIntent.getBooleanExtra("isFirstFaTemp", true);
            mDeviceId = safeIntent.getStringExtra("deviceId");
            mProductId = safeIntent.getStringExtra("prodId");
            FaUtils.setTemplateActivityProductId(mProductId);
            mSubModelId = safeIntent.getStringExtra("subModelId");
            mBleMac = safeIntent.getStringExtra("bleMac");
            mApMac = safeIntent.getStringExtra("apMac");
            mPin = safeIntent.getStringExtra("pin");
            mNanDeviceId = safeIntent.getStringExtra("nanDeviceId");
            mNanSessionId = safeIntent.getStringExtra("nanSessionId");
            mNanRegisterInfo = safeIntent.getStringExtra("nanRegisterInfo");
            mFetchCacheKey = safeIntent.getLongExtra(FA_TEMPLATE_FETCH, 0L);
            mFromHomeId = safeIntent.getStringExtra("homeId");
            mTargetRoomId = safeIntent.getStringExtra("targetRoomId");
            mTargetHomeId = safeIntent.getStringExtra("targetHomeId");
            sleMac = safeIntent.getStringExtra("sleMac");
            mIsNearFieldUpdate = safeIntent.getBooleanExtra("nearFiledUpdate", false);
        } else {
            sleMac = "";
        }
        // A device is handled over Bluetooth only when it is not an online combo device, its
        // product needs a BLE connection and the MAC is a valid Bluetooth address.
        if (!isComboDeviceOnline() && DeviceUtils.isNeedBleConnect(mProductId)
            && BluetoothAdapter.checkBluetoothAddress(mBleMac)) {
            Log.info(true, TAG, " mIsBlueDevice set = ", mIsBlueDevice);
            mIsBlueDevice = true;
        }
        mIsDeviceIdEmpty = TextUtils.isEmpty(mDeviceId);
        mIsSleDevice = DeviceEnvironment.isSleSupported() && DeviceEnvironment.isSleEnabled()
            && DeviceUtils.isSleDevice(mProductId);
        updateSleMac(sleMac);
    }

    /**
     * Sets status "2" before connecting, so a failed attempt is reported through
     * mConnectBleCallback as "-1" rather than "0".
     */
    public void reconnectBle() {
        if (mBleDeviceDataManager != null) {
            Log.info(true, TAG, "reconnectBle()");
            mBleConnectStatus = "2";
            updateBleConnectStatus(mBleConnectStatus);
            mBleDeviceDataManager.connectBle(getApplicationContext(), mBleMac, mConnectBleCallback);
        }
    }

    /**
     * For example, "ble" or "4" gives PROT_TYPE_BLE and "12" gives PROT_TYPE_COMBO, while "combo",
     * an empty string or a missing device gives PROT_TYPE_UNKNOWN.
     */
    public final int getDeviceProtType() {
        if (mDeviceEntity == null || mDeviceEntity.getDeviceInfo() == null) {
            return PROT_TYPE_UNKNOWN;
        }
        String protType = mDeviceEntity.getDeviceInfo().getProtType();
        if (TextUtils.isEmpty(protType)) {
            return PROT_TYPE_UNKNOWN;
        }
        if (protType.equals(String.valueOf(PROT_TYPE_WIFI)) || protType.equalsIgnoreCase("wifi")) {
            return PROT_TYPE_WIFI;
        } else if (protType.equals(String.valueOf(PROT_TYPE_BLE)) || protType.equalsIgnoreCase("ble")) {
            return PROT_TYPE_BLE;
        } else if (protType.equals(String.valueOf(PROT_TYPE_COMBO))) {
            return PROT_TYPE_COMBO;
        } else {
            return PROT_TYPE_UNKNOWN;
        }
    }

    /**
     * 根据产品ID和默认设备名字获取设备显示名称
     *
     * @param deviceName 提取数据的设备名字
     * @return 设备显示名称
     */
    public final String getDisplayDeviceName(String deviceName) {
        // Returns the English spreading name only when the given name equals the product's default
        // main-help name and the main-help locale is not Chinese; a custom name or a missing
        // main-help entry is returned unchanged.
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(mProductId);
        if (mainHelpEntity == null || !TextUtils.equals(deviceName, mainHelpEntity.getDeviceName())
            || BaseLocaleUtil.isCurrentMainHelpChinese()) {
            return deviceName;
        }
        return mainHelpEntity.getDeviceNameSpreadingEn();
    }

    /**
     * Ignores events for other devices and statuses other than "online" and "offline". It stores
     * wifiConnectStatus "1" or "0" and posts an empty list, which goes to updateUi rather than a
     * full refresh.
     */
    public final void refreshDeviceStatus(DeviceDataChangeEntity entity) {
        Log.info(TAG, "refreshDeviceStatus");
        String deviceId = entity.getDeviceId();
        String deviceStatus = entity.getStatus();
        if (!TextUtils.equals(mDeviceId, deviceId)) {
            return;
        }
        Log.info(true, TAG, "refreshDeviceStatus deviceStatus = ", deviceStatus);
        ServiceEntity service;
        switch (deviceStatus) {
            case "offline":
                Log.info(TAG, "refreshDeviceStatus FaConstants.OFF_LINE");
                service = createWifiConnectStatusService(false);
                break;
            case "online":
                Log.info(TAG, "refreshDeviceStatus FaConstants.ON_LINE");
                service = createWifiConnectStatusService(true);
                break;
            default:
                Log.warn(TAG, "refreshDeviceStatus unknown deviceStatus is ", deviceStatus);
                service = null;
                break;
        }
        if (service == null) {
            return;
        }
        updateService(service);
        if (sHandler != null) {
            sendUpdateUiMessage(new ArrayList<>(10));
        }
    }

    public final ServiceEntity createWifiConnectStatusService(boolean isOnline) {
        return TemplateUtils.createServiceEntity("wifiConnectStatus", "wifiConnectStatus", isOnline ? "1" : "0");
    }

    /**
     * SERVICE_READY is handled before any parsing because it has no body. Other payloads carry
     * their data under a "body" key; when that key is missing the entity is null and body is
     * empty, so only deviceInfoSync still runs.
     */
    public final void handleEvent(String action, String bodyStr) {
        Log.info(true, TAG, "action = ", action);
        if (TextUtils.equals("SERVICE_READY", action)) {
            onAiLifeCoreServiceReady();
            return;
        }
        JSONObject bodyJson = JsonUtils.parseJsonObject(bodyStr);
        String body;
        DeviceDataChangeEntity deviceDataChangeEntity;
        if (bodyJson != null && bodyJson.containsKey("body")) {
            body = JsonUtils.getString(bodyJson, "body");
            deviceDataChangeEntity = JsonUtils.parseJsonObjectAs(body, DeviceDataChangeEntity.class);
        } else {
            deviceDataChangeEntity = null;
            body = "";
        }
        switch (action) {
            case "deviceStatus":
                Log.info(TAG, "EventBusMsgType.DEVICE_STATUS");
                if (deviceDataChangeEntity != null) {
                    refreshDeviceStatus(deviceDataChangeEntity);
                }
                break;
            case "deviceInfoSync":
                Log.info(TAG, "EventBusMsgType.DEVICE_INFO_SYNC");
                handleDeviceInfoSyncEvent(body);
                break;
            case "deviceDataChanged":
                Log.info(TAG, "EventBusMsgType.DEVICE_DATA_CHANGED");
                if (deviceDataChangeEntity != null) {
                    handleDataChangedEvent(deviceDataChangeEntity);
                }
                break;
            case "deviceDeleted":
                Log.info(TAG, "EventBusMsgType.DEVICE_DELETED");
                if (deviceDataChangeEntity != null) {
                    handleDeviceDeletedEvent(deviceDataChangeEntity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * handleDataChangedEvent
     *
     * @param entity dataChangeEntity
     */
    public final void handleDataChangedEvent(DeviceDataChangeEntity entity) {
        Log.info(TAG, "handleDataChangedEvent");
        if (!TextUtils.equals(mDeviceId, entity.getDeviceId())) {
            return;
        }
        updateServicesAndUi(entity.getServices(), false);
    }

    /**
     * 注册近距离设备控制命令通道
     */
    public final void registerNanControlChannel() {
        DeviceMgrOpenApi.registerNanControlChannel(new ControlChannelInterface() {
            public static final int NAN_CHANNEL_TYPE = -1;

            @Override
            public void controlDevice(ControlRequestEntity entity) {
                sendDeviceControlByNan(entity);
            }

            @Override
            public int getChannelType() {
                return NAN_CHANNEL_TYPE;
            }

            @Override
            public boolean isAvailable(String deviceId, String protType, Map<String, ?> extras) {
                return CommonUtils.isLocalNanDevice(deviceId);
            }
        });
    }

    /**
     * Needs a local NAN device id and a non-empty registration payload. It registers the control
     * channel, shows the connecting row and dims the show-more button to 0.38 alpha until
     * registration succeeds.
     */
    public final void registerNanDevice() {
        if (!CommonUtils.isLocalNanDevice(mNanDeviceId)) {
            Log.warn(true, TAG, "registerNanDevice nan deviceId invalid");
            return;
        }
        if (TextUtils.isEmpty(mNanRegisterInfo)) {
            Log.warn(true, TAG, "registerNanDevice registerInfo is Empty");
            return;
        }

        Log.info(true, TAG, "registerNanDevice");
        registerNanControlChannel();
        changeUiByConnectStatus("nan_device_config_start");
        mShowMoreButton.setAlpha(0.38F);

        DeviceAddApi.configNetworkDevice(mNanRegisterInfo,
            (errorCode, msg, result) -> onConfigNetworkResult(errorCode, msg, result));
    }

    public abstract List<ValueChangeEntity> getInitValueChangeEntities();

    /**
     * Result codes map to quick-link state: 1023 gives 96, any other non-zero code gives the
     * current connect state with bit 0x20 set, and 0 stops registration. With a result, 0 then
     * gives 64, adopts the returned device id and starts the room transfer.
     */
    public final void startQuickLinkRegister(String wifiName, String wifiPwd) {
        QuickLinkPresenter.getInstance()
            .startQuickLinkRegister(mFromHomeId, wifiName, wifiPwd, new QuickLinkCallback<DeviceRegisterResult>() {
                @Override
                public void onResult(int rs, String msg, DeviceRegisterResult deviceRegisterResult) {
                    Log.info(true, TAG, "quick link register result ", rs, ", ", msg);
                    if (rs == 1023) {
                        updateQuickLinkState(96);
                        return;
                    }
                    if (rs != 0) {
                        updateQuickLinkState(QuickLinkPresenter.getInstance().getConnectState() | 0x20);
                        return;
                    }
                    QuickLinkPresenter.getInstance().stopQuickLinkRegister();
                    if (deviceRegisterResult != null) {
                        updateQuickLinkState(64);
                        mDeviceId = deviceRegisterResult.getDeviceId();
                        modifyDeviceLocation(ROOM_TRANSFER_RETRY_TIMES);
                    }
                }
            });
    }

    /**
     * Arms a 5000 ms timeout keyed by the request before sending. A result removes the timeout and
     * calls the callback; if the timeout fires first, processNanControlTimeout calls the callback
     * with -11.
     */
    public final void sendDeviceControlByNan(ControlRequestEntity controlRequestEntity) {
        if (controlRequestEntity == null) {
            Log.warn(true, TAG, "sendDeviceControlByNan entity is null");
            return;
        }

        Log.info(true, TAG, "sendDeviceControlByNan");
        DeviceNanControlEntity controlEntity = new DeviceNanControlEntity();
        controlEntity.setSessionId(mNanSessionId);
        controlEntity.setNanDataType(1);
        controlEntity.setServiceId(controlRequestEntity.getServiceId());
        controlEntity.setHiLinkControlData(JsonUtil.toJsonString(controlRequestEntity.getCharacteristicMap()));
        sHandler.sendMessageDelayed(sHandler.obtainMessage(MSG_NAN_CONTROL_TIMEOUT, controlRequestEntity),
            NAN_CONTROL_TIMEOUT);
        DeviceAddApi.sendDeviceControlByNan(JSON.toJSONString(controlEntity),
            (errorCode, msg, result) -> onNanControlResult(controlRequestEntity, errorCode, msg, result));
    }

    /**
     * Formats the end text into the start template and styles the link at the index of the last
     * "%s" in the unformatted template. For example, a template "Offline. %s" with end text
     * "Details" gets a clickable, coloured span from 9 to 16. A template without "%s" leaves the
     * tips text unchanged.
     */
    public final void initOfflineTips() {
        String fullStartStr;
        String showEndStr;
        SpannableString ss;
        if (getDeviceProtType() == PROT_TYPE_BLE) {
            int fullStartStrResourceId = R.string.fa_ble_device_offline_description_start;
            fullStartStr = getString(fullStartStrResourceId);
            showEndStr = getString(R.string.fa_ble_device_offline_description_end);
            ss = new SpannableString(getString(fullStartStrResourceId, showEndStr));
        } else {
            int fullStartStrResourceId = R.string.fa_device_offline_description_start;
            fullStartStr = getString(fullStartStrResourceId);
            showEndStr = getString(R.string.fa_device_offline_description_end);
            ss = new SpannableString(getString(fullStartStrResourceId, showEndStr));
        }

        int start = fullStartStr.lastIndexOf("%s");
        if (start < 0) {
            return;
        }
        ss.setSpan(new MyClickSpan(this), start, start + showEndStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int fontColor = ColorResolver.getColor(this, R.color.hwbutton_selector_text_normal_emui);
        ss.setSpan(new ForegroundColorSpan(fontColor), start, start + showEndStr.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOfflineTips.setMovementMethod(LinkMovementMethod.getInstance());
        mOfflineTips.setText(ss);
    }

    /**
     * Sends {"sid":"update","data":{"autoUpdateOn":1}} through the quick-link session only when
     * the intent asked for a near-field update. LinkedHashMap keeps that key order in the JSON.
     */
    public final void sendNearFieldUpdate() {
        if (!mIsNearFieldUpdate) {
            return;
        }
        Bundle bundle = new Bundle();
        Map<String, Object> command = new LinkedHashMap<>();
        command.put("sid", "update");
        Map<String, Object> characteristic = new LinkedHashMap<>();
        characteristic.put("autoUpdateOn", 1);
        command.put("data", characteristic);
        bundle.putString("customData", JsonUtil.toJsonString(command));
        Log.info(true, TAG, "sendNearFiledUpdate");
        QuickLinkPresenter.getInstance().sendQuickLinkCommond(bundle,
            (errorCode, msg, result) -> onNearFieldUpdateResult(errorCode, msg, result));
    }

    /**
     * A null payload makes the handler call updateAllUi instead of updateUi.
     */
    public final void requestFullRefresh() {
        sendUpdateUiMessage(null);
    }

    /**
     * Pending update messages are removed first, so a burst of updates leaves only the newest
     * payload queued.
     */
    public final void sendUpdateUiMessage(List<ServiceEntity> servicesList) {
        if (sHandler != null) {
            sHandler.removeMessages(MSG_UPDATE_UI);
            Message msg = sHandler.obtainMessage(MSG_UPDATE_UI);
            msg.obj = servicesList;
            msg.sendToTarget();
        }
    }

    /**
     * 初始化数据，每次数据间隔时间为10ms
     */
    public final void initValueChange() {
        List<ValueChangeEntity> initList = getInitValueChangeEntities();
        // 获取用户优先级配置的数据(高优先级)
        mPriorityCloudEntities = TemplateUtils.getPriorityCloudEntities(initList);
        mInitValueChanges = TemplateUtils.filterInitValueChangesByDeviceEntity(initList, mDeviceEntity);
        Log.info(TAG, "getInitValueChangeEntities() ", mInitValueChanges);
        if (mInitValueChanges != null && !mInitValueChanges.isEmpty()) {
            sHandler.removeMessages(MSG_VALUE_CHANGE_TIMEOUT);
            sHandler.sendEmptyMessageDelayed(MSG_VALUE_CHANGE_TIMEOUT, VALUE_CHANGE_TIMEOUT);
            synchronized (LOCK) {
                ValueChangeListEntity valueChangeListEntity =
                    ValueChangeUtils.createValueChangeListEntity(mInitValueChanges, VALUE_CHANGE_INTERVAL);
                mValueChangeList.addFirst(valueChangeListEntity);
                mTempDeviceEntity = ValueChangeUtils.getTempHiLinkDeviceEntity(mDeviceEntity, valueChangeListEntity);
                if (sHandler != null) {
                    sHandler.removeMessages(MSG_FLUSH_VALUE_CHANGE);
                    sHandler.sendEmptyMessageDelayed(MSG_FLUSH_VALUE_CHANGE, valueChangeListEntity.getDuration());
                }
            }
            return;
        }
        mIsValueChangeEnd = true;
        Log.warn(true, TAG, "initValueChange mIsValueChangeEnd = true");
    }

    public final void setConnectStatusVisibility(int visibility) {
        View view = mConnectStatusStart;
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Adds the device id, Bluetooth status, MAC, product id and device type, using an empty type
     * when the product has no main-help entry.
     */
    public final void putSmartHomeExtras(Intent intent) {
        intent.putExtra("devId", mDeviceId);
        intent.putExtra("bleStatus", mBleStatus);
        intent.putExtra("bleMac", mBleMac);
        intent.putExtra("prodId", mProductId);
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(mProductId);
        intent.putExtra("devType", mainHelpEntity != null ? mainHelpEntity.getDeviceTypeId() : "");
    }

    public abstract void initTemplateView();

    /**
     * Hides the card and shows the Bluetooth prompt; its buttons reach onClick as negative_btn,
     * which closes, and positive_btn, which enables Bluetooth.
     */
    public final void showBluetoothDialog() {
        mRootLayout.setVisibility(View.GONE);
        TextView negativeBtn = mBluetoothDialog.findViewById(R.id.negative_btn);
        TextView positiveBtn = mBluetoothDialog.findViewById(R.id.positive_btn);
        negativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        mBluetoothDialog.setVisibility(View.VISIBLE);
    }

    /**
     * 判断设备是否支持跳转到三方智能体详情页
     *
     * @return true 设备支持跳转到三方智能体详情页
     */
    public final boolean isDeviceAllowToDetail() {
        if (TextUtils.isEmpty(mProductId)) {
            Log.warn(true, TAG, "mProductId == null");
            return false;
        }
        String deviceProfile = DeviceConfigApi.getDeviceProfile(mProductId);
        if (TextUtils.isEmpty(deviceProfile)) {
            Log.warn(true, TAG, "isDeviceAllowToDetail(): deviceProfile is empty");
            return false;
        }
        DeviceProfileConfig config = JsonUtils.parseJsonObjectAs(deviceProfile, DeviceProfileConfig.class);
        if (config == null) {
            Log.warn(true, TAG, "isDeviceAllowToDetail(): deviceProfileConfig is null");
            return false;
        }
        return config.getAllowToDetail() == 1;
    }

    /**
     * showDeviceDetailsDialog
     */
    public final void showDeviceDetailsDialog() {
        Log.info(TAG, "showDeviceDetailsDialog");
        mBluetoothDialog.setVisibility(View.GONE);
        mRootLayout.setVisibility(View.VISIBLE);
        TemplateAnimationUtils.addAnimation(mRootLayout);
        initData();
        registerNanDevice();
    }

    /**
     * False when the device is unknown, has no device info or is not combo; otherwise true only
     * when its status is "online".
     */
    public final boolean isComboDeviceOnline() {
        AtomicBoolean isStatusOnline = new AtomicBoolean(false);
        Optional.ofNullable(DeviceMgrOpenApi.getDevice(mDeviceId))
            .filter(BaseTemplateActivity::hasDeviceInfo)
            .filter(BaseTemplateActivity::isComboDevice)
            .ifPresent(entity -> updateComboOnlineStatus(isStatusOnline, entity));
        return isStatusOnline.get();
    }

    /**
     * Opens the add-device dialog in connect-failed mode for this product and AP MAC, then closes
     * the card.
     */
    public final void showConnectFailedDialog() {
        Intent intent = new Intent(this, DeviceAddDialogActivity.class);
        intent.putExtra("prodId", mProductId);
        intent.putExtra("apMac", mApMac);
        intent.putExtra("isConnectFailed", true);
        ActivityStarter.startActivity(this, intent);
        finishWithoutBackground(mTemplateRoot, this);
    }

    /**
     * showConnectStatusLoading
     */
    public final void showConnectStatusLoading() {
        View view = mConnectStatusStart;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        TextView loadingText = findViewById(R.id.connect_txt);
        loadingText.setText(R.string.home_loading);
    }

    /**
     * Restores full alpha on the show-more button and schedules the reset to state 0 after
     * REMIND_DELAY, if the handler exists.
     */
    public final void showQuickLinkSuccess(LinearLayout connectStatusEnd, TextView connectStatusText,
        ImageView connectStatusIcon) {
        connectStatusEnd.setVisibility(View.VISIBLE);
        connectStatusText.setText(R.string.quick_link_register_success);
        connectStatusIcon.setBackgroundResource(R.drawable.ic_todo_filled);
        mShowMoreButton.setAlpha(1.0f);
        Optional.ofNullable(sHandler).ifPresent(BaseTemplateActivity::sendResetQuickLinkState);
    }

    /**
     * Scan callback for startDeviceScan; any non-zero code leaves the card as it is.
     */
    public final void onScanResult(int errorCode, String msg, Integer result) {
        if (errorCode != 0) {
            Log.warn(TAG, "checkRegisterStatus failed.");
            return;
        }
        startReConfigure();
    }

    /**
     * Adds bit 0x10 to the connect state and reports a connect result that is true only for state
     * 8. For example, state 8 becomes 0x18, whose bit 8 selects the control text, and the
     * Bluetooth callback records status "1".
     */
    public final void onQuickLinkStateChanged(int state) {
        Log.info(true, TAG, "quick connect state change ", state);
        updateQuickLinkState(state | 0x10);
        mConnectBleCallback.onResult(1, "", state == 8);
    }

    /**
     * Passes isFromCloud false, so a Bluetooth device missing from the cached list does not close
     * the card.
     */
    public final void onFetchCacheSuccess(Object object) {
        Log.info(true, TAG, "fetchFaTemplateFromCache: cache hit");
        handleDevices(ObjectConvertUtils.convertToListT(object, HiLinkDeviceEntity.class), false);
    }

    /**
     * Uses the same event list as startCoreService, so it unsubscribes what was subscribed.
     */
    public final void stopCoreService() {
        AiLifeCoreServiceManager.getInstance().stop(TAG, getEventList());
    }

    /**
     * A result for a different account closes the card with a toast. The cloud device list is
     * loaded after any login result, including errors, except for local NAN devices.
     */
    public final void onHmsLoginResult(int errorCode, String msg, AccountInfo accountInfo) {
        Log.info(true, TAG, "hmsConnectOnResult onResult errorCode = ", errorCode, " msg = ", msg);
        if (errorCode == 0) {
            if (TextUtils.equals(msg, "error_msg_other_user")) {
                showToastAndFinish(R.string.hilinksvc_user_change_hint);
            } else {
                Log.warn(true, TAG, "setHmsLoginCallback success.");
            }
        }
        if (!CommonUtils.isLocalNanDevice(mNanDeviceId)) {
            loadDevicesFromCloud();
        }
    }

    /**
     * 更新设备的蓝牙连接状态，进行UI刷新
     *
     * @param bleConnectStatus 蓝牙连接状态
     */
    public final void updateBleConnectStatus(String bleConnectStatus) {
        ServiceEntity bluetoothConnectStatusService = getBlueConnectService(bleConnectStatus);
        updateService(bluetoothConnectStatusService);
        if (mIsValueChangeEnd) {
            ArrayList<ServiceEntity> servicesList = new ArrayList<>(10);
            servicesList.add(bluetoothConnectStatusService);
            sendUpdateUiMessage(servicesList);
        }
    }

    /**
     * Closes the card when a touch lifts more than SLIDE_EXIT_DISTANCE below where it went down.
     * For example, down at 100 and up at 180 gives 80, which finishes; shorter moves return false
     * so the click still fires.
     */
    public final boolean onTopViewTouch(View v, MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float currentPositionY = event.getY();
                Log.info(true, TAG, "currentY = ", currentPositionY, "mLastY", mLastY);
                if (currentPositionY - mLastY > SLIDE_EXIT_DISTANCE) {
                    finishWithoutBackground(mTemplateRoot, mActivity);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Needs the cloud entity, a loaded device, a service list and the handler. It copies product
     * id, name and status, merges the cloud services after the priority filter, and requests a
     * full refresh unless the value-change timeout is pending.
     */
    public final void updateDeviceFromCloud(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null || mDeviceEntity == null || sHandler == null) {
            return;
        }
        List<ServiceEntity> serviceArrayList = deviceEntity.getServices();
        if (serviceArrayList == null) {
            return;
        }
        mProductId = deviceEntity.getProdId();
        mDeviceEntity.setDeviceName(deviceEntity.getDeviceName());
        mDeviceEntity.setStatus(deviceEntity.getStatus());
        updateCloudServices(serviceArrayList);
        if (!sHandler.hasMessages(MSG_VALUE_CHANGE_TIMEOUT)) {
            requestFullRefresh();
        }
    }

    /**
     * Services the user marked as cloud-priority pass the filter in getFilterPriorityCloudServices
     * before the merge.
     */
    public final void updateCloudServices(List<ServiceEntity> servicesList) {
        updateServices(TemplateDataUtils.getFilterPriorityCloudServices(servicesList, mPriorityCloudEntities));
    }

    /**
     * Applies the normal pad layout now, then, after the first layout pass, switches to the
     * alternative layout when the measured height exceeds the content height for the container
     * width. The listener removes itself, so the check runs once.
     */
    public final void updatePadContentLayout() {
        mContentRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int innerLayoutHeight = mContentRoot.getHeight();
                int contentWidth = TemplateUtils.getContainerWidth(mContext);
                if (innerLayoutHeight > FaUtils.getContentHeightByWidth(mContext, contentWidth)) {
                    FaUtils.updatePadRootViewLayout(mContext, mContentRoot, true, mIsFirstFaTemp);
                }
                mContentRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        FaUtils.updatePadRootViewLayout(this, mContentRoot, false, mIsFirstFaTemp);
    }

    /**
     * refreshUiAfterNetworkFail
     */
    public abstract void refreshUiAfterNetworkFail();

    /**
     * Errors are only logged; the card keeps its local data.
     */
    public final void onGetDevicesResult(int errCode, String msg, List<HiLinkDeviceEntity> deviceList) {
        Log.info(true, TAG, " getDevices errCode = ", errCode, " mIsBlueDevice = ", mIsBlueDevice);
        if (errCode == 0) {
            handleDevices(deviceList, true);
        }
    }

    /**
     * A stored name goes through getDisplayDeviceName, and a missing one falls back to the
     * product's default name; the icon is loaded only when the product and sub-model give a URL.
     */
    public final void updateIconAndName() {
        String deviceName = "";
        if (mDeviceEntity != null) {
            deviceName = mDeviceEntity.getDeviceName();
        }
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = TemplateUtils.getDeviceNameByProductId(mProductId);
        } else {
            deviceName = getDisplayDeviceName(deviceName);
            Log.info(true, TAG, "DeviceName = ", CommonLibUtil.fuzzyData(deviceName));
        }
        if (!TextUtils.isEmpty(deviceName)) {
            showDeviceName(deviceName);
        }
        String iconUrl = TemplateUtils.getDeviceIconUrlByProductId(mProductId, mSubModelId);
        if (!TextUtils.isEmpty(iconUrl)) {
            Log.info(TAG, " updateIconAndName() setImageViewByUrl");
            PicassoUtil.setImageViewByUrl(mDeviceIcon, iconUrl);
        }
    }

    /**
     * Retries with one fewer attempt on an error, an unparsable result or a non-empty
     * failed-device list. For example, starting from 5, five failures end at
     * modifyDeviceLocation(0), which stops.
     */
    public final void onTransferDeviceResult(int position, int errorCode, String errorMsg, String result) {
        Log.info(true, TAG, "errorCode = ", errorCode, " message", errorMsg);
        if (errorCode != 0) {
            modifyDeviceLocation(position - 1);
            return;
        }

        FailedDevListEntity failedDevEntity = JsonUtil.parseObject(result, FailedDevListEntity.class);
        if (failedDevEntity == null) {
            Log.warn(true, TAG, "add device to room failed device list is null ");
            modifyDeviceLocation(position - 1);
            return;
        }
        List<String> failedDevIdList = failedDevEntity.getFailedDevList();
        if (failedDevIdList != null && !failedDevIdList.isEmpty()) {
            modifyDeviceLocation(position - 1);
            return;
        }
        Log.info(true, TAG, "add device to room success");
    }

    /**
     * Writes the registered id into the intent and clears the NAN id, so later reads of this
     * intent no longer treat the device as a NAN device.
     */
    public final void updateIntentDeviceId(String deviceId) {
        Intent intent = getIntent();
        if (intent == null || TextUtils.isEmpty(deviceId)) {
            return;
        }
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("nanDeviceId", "");
    }

    /**
     * Result of the list refresh in onDestroy; it only logs.
     */
    public final void onNanGetDevicesResult(int errCode, String msg, List<HiLinkDeviceEntity> deviceList) {
        Log.info(true, TAG, "getDevices errCode:", errCode, " mIsBlueDevice:", mIsBlueDevice);
    }

    public final void onConfigNetworkResult(int errorCode, String errMessage, String registerInfo) {
        Log.info(true, TAG, "configNetworkDevice errorCode ", errorCode, ", msg ", errMessage,
            ", result ", CommonLibUtil.fuzzyData(registerInfo));
        handleNanResult(errorCode, errMessage, registerInfo);
    }

    /**
     * For SLE devices the intent's MAC wins; otherwise the SLE MAC from the local device record is
     * used when it is present.
     */
    public final void updateSleMac(String sleMac) {
        if (!mIsSleDevice) {
            return;
        }
        if (!TextUtils.isEmpty(sleMac)) {
            Log.info(true, TAG, "update mac from broadcast");
            mBleMac = sleMac;
            return;
        }
        HiLinkDeviceEntity deviceEntity = LauncherServiceUtil.getLocalDevice(mDeviceId);
        if (deviceEntity != null && deviceEntity.getDeviceInfo() != null
            && !TextUtils.isEmpty(deviceEntity.getDeviceInfo().getSleMac())) {
            Log.info(true, TAG, "update mac from local");
            mBleMac = deviceEntity.getDeviceInfo().getSleMac();
        }
    }

    /**
     * Skips an unchanged state; otherwise it stores the state and updates the UI inline on the
     * main thread or posts the update from other threads.
     */
    public final void updateQuickLinkState(int linkStatus) {
        if (linkStatus == mQuickLinkState) {
            Log.info(true, TAG, "updateQuickLinkState skip state :", String.format("0x%x", linkStatus));
            return;
        }
        mQuickLinkState = linkStatus;
        Runnable updateTask = () -> updateQuickLinkStateUi(linkStatus);
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            updateTask.run();
            return;
        }
        runOnUiThread(updateTask);
    }

    public final void updateService(ServiceEntity entity) {
        synchronized (LOCK) {
            TemplateDataUtils.updateService(mDeviceEntity, entity);
        }
    }

    /**
     * Checked in order: 96 shows the forbidden message. Then, with bits 4 and 0x20 clear, bit 0x10
     * shows the progress row, bit 0x40 shows success, and anything else shows an empty end row.
     * Bit 4 or 0x20 shows a failure, with bit 4 choosing the register-fail text. For example, 0x24
     * shows register failure.
     */
    public final void updateQuickLinkStateUi(int linkStatus) {
        Log.info(true, TAG, "updateQuickLinkState :", String.format("0x%x", linkStatus));
        LinearLayout connectStatusStart = findViewById(R.id.connect_status_start);
        LinearLayout connectStatusEnd = findViewById(R.id.connect_status_end);
        TextView connectStatusText = findViewById(R.id.connect_status_text);
        ImageView connectStatusIcon = findViewById(R.id.connect_status_icon);
        connectStatusStart.setVisibility(View.GONE);
        connectStatusEnd.setVisibility(View.GONE);
        if (linkStatus == 96) {
            showFailureStatus(connectStatusEnd, connectStatusText, connectStatusIcon,
                R.string.deviceadd_ui_sdk_add_device_forbidden);
            return;
        }
        boolean hasRegisterError = (linkStatus & 4) != 0;
        if (!hasRegisterError && (linkStatus & 0x20) == 0) {
            if ((linkStatus & 0x10) != 0) {
                connectStatusStart.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.connect_txt)).setText(
                    (linkStatus & 8) != 0 ? R.string.quick_link_register_control : R.string.quick_link_register);
                return;
            }
            if ((linkStatus & 0x40) != 0) {
                showQuickLinkSuccess(connectStatusEnd, connectStatusText, connectStatusIcon);
                return;
            }
            connectStatusEnd.setVisibility(View.VISIBLE);
            connectStatusText.setText("");
            connectStatusIcon.setVisibility(View.GONE);
            return;
        }
        showFailureStatus(connectStatusEnd, connectStatusText, connectStatusIcon,
            hasRegisterError ? R.string.quick_link_register_fail : R.string.quick_link_register_fail_control);
    }

    public abstract void updateAllUi();

    /**
     * 查询HiLink数据库读取模板信息
     */
    public void loadTemplateConfig() {
        mTemplateEntityList = TemplateUtils.getTemplateConfigEntityList(mProductId);
    }

    /**
     * Before the phase ends, each flush derives the next step from the head, moves it to the tail,
     * applies it and reschedules. After the phase ends, each flush drops the head; if steps remain
     * it applies the new head, otherwise it cancels the timeout and requests a full refresh.
     */
    public final void flushValueChange() {
        synchronized (LOCK) {
            if (!mIsValueChangeEnd) {
                ValueChangeListEntity nextEntity = ValueChangeUtils.createNextValueChangeEntity(
                    mValueChangeList.getFirst(), VALUE_CHANGE_INTERVAL);
                mValueChangeList.removeFirst();
                mValueChangeList.addLast(nextEntity);
                HiLinkDeviceEntity tempDeviceEntity =
                    ValueChangeUtils.getTempHiLinkDeviceEntity(mTempDeviceEntity, nextEntity);
                mTempDeviceEntity = tempDeviceEntity;
                onValueChange(tempDeviceEntity != null ? tempDeviceEntity.getServices() : null);
                sHandler.removeMessages(MSG_FLUSH_VALUE_CHANGE);
                sHandler.sendEmptyMessageDelayed(MSG_FLUSH_VALUE_CHANGE, nextEntity.getDuration());
            } else {
                mValueChangeList.removeFirst();
                if (mValueChangeList.isEmpty()) {
                    sHandler.removeMessages(MSG_VALUE_CHANGE_TIMEOUT);
                    requestFullRefresh();
                } else {
                    ValueChangeListEntity first = mValueChangeList.getFirst();
                    HiLinkDeviceEntity tempDeviceEntity =
                        ValueChangeUtils.getTempHiLinkDeviceEntity(mTempDeviceEntity, first);
                    mTempDeviceEntity = tempDeviceEntity;
                    onValueChange(tempDeviceEntity != null ? tempDeviceEntity.getServices() : null);
                    sHandler.removeMessages(MSG_FLUSH_VALUE_CHANGE);
                    sHandler.sendEmptyMessageDelayed(MSG_FLUSH_VALUE_CHANGE, first.getDuration());
                }
            }
        }
    }

    /**
     * Needs both a device entity and a MAC; loadDeviceFromLocal creates a stub entity for
     * Bluetooth devices, so the MAC is usually the deciding factor.
     */
    public final void loadDeviceFromBlue() {
        Log.info(true, TAG, "loadDeviceFromBlue()");
        if (mDeviceEntity != null && !TextUtils.isEmpty(mBleMac)) {
            doLoadFromBle();
            return;
        }
        Log.warn(true, TAG, "loadDeviceFromBlue() mDeviceEntity == null");
    }

    /**
     * 对配网状态进行UI变化
     *
     * @param status config status.
     */
    public final void changeUiByConnectStatus(String status) {
        LinearLayout connectStatusStart = findViewById(R.id.connect_status_start);
        LinearLayout connectStatusEnd = findViewById(R.id.connect_status_end);
        TextView connectStatusText = findViewById(R.id.connect_status_text);
        ImageView connectStatusIcon = findViewById(R.id.connect_status_icon);
        connectStatusStart.setVisibility(View.GONE);
        connectStatusEnd.setVisibility(View.GONE);
        if (TextUtils.equals(status, "nan_device_config_start")) {
            connectStatusStart.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.connect_txt)).setText(R.string.hilinksvc_nan_wifi_connecting);
        } else if (TextUtils.equals(status, "nan_device_register")) {
            connectStatusEnd.setVisibility(View.VISIBLE);
            connectStatusText.setText(R.string.hilinksvc_nan_wifi_connect_success);
            connectStatusIcon.setBackgroundResource(R.drawable.ic_todo_filled);
            mShowMoreButton.setAlpha(1.0f);
            sHandler.removeMessages(MSG_CONFIG_REMIND_TIMEOUT);
            sHandler.sendEmptyMessageDelayed(MSG_CONFIG_REMIND_TIMEOUT, 2000L);
        } else if (TextUtils.equals(status, "nan_device_register_failure")) {
            showFailureStatus(connectStatusEnd, connectStatusText, connectStatusIcon,
                R.string.hilinksvc_nan_wifi_connect_failed);
        } else if (TextUtils.equals(status, "nan_device_register_password_error")) {
            showFailureStatus(connectStatusEnd, connectStatusText, connectStatusIcon,
                R.string.hilinksvc_nan_wifi_connect_failed_wrong_pass_code);
        } else if (TextUtils.equals(status, STATUS_CLEAR)) {
            connectStatusEnd.setVisibility(View.VISIBLE);
            connectStatusText.setText("");
            connectStatusIcon.setVisibility(View.GONE);
        } else {
            Log.warn(true, TAG, "changeUiByConnectStatus invalid");
        }
    }

    /**
     * Non-Bluetooth devices adopt the found entity and refresh, or are left unchanged when it is
     * missing. A Bluetooth device missing from a cloud list with a real id closes the card. A
     * found one marks the cloud response valid for the bind post. updateDeviceFromCloud returns
     * early for a null entity.
     */
    public final void handleDevices(List<HiLinkDeviceEntity> deviceList, boolean isFromCloud) {
        HiLinkDeviceEntity deviceEntity = FaUtils.getDeviceFromDeviceList(mDeviceId, deviceList);
        if (!mIsBlueDevice) {
            if (deviceEntity == null) {
                Log.warn(true, TAG, " getDevices !isDeviceExist");
                return;
            }
            mDeviceEntity = deviceEntity;
            mProductId = deviceEntity.getProdId();
            requestFullRefresh();
        } else {
            if (deviceEntity == null) {
                if (isFromCloud) {
                    String deviceId = mDeviceId;
                    if (deviceId != null && !TextUtils.equals(deviceId, QUICK_LINK_DEVICE_ID)) {
                        Log.warn(true, TAG, "this ble device is not exist in cloud");
                        mIsCloudDeviceValid = false;
                        ToastUtil.showShortToast(R.string.hilinksvc_device_had_deleted);
                        finishWithoutBackground(mTemplateRoot, mActivity);
                    }
                }
            } else {
                putBoundToBleDevice(true, mIsBleInitReadFinish);
            }
            updateDeviceFromCloud(deviceEntity);
        }
    }

    /**
     * Shows the Bluetooth prompt only for Bluetooth devices with the adapter off; every other case
     * loads the card at once.
     */
    public final void checkBluetoothAndShow() {
        if (mIsBlueDevice && !BluetoothUtil.isBluetoothEnabled(this)) {
            showBluetoothDialog();
        } else {
            showDeviceDetailsDialog();
        }
    }

    /**
     * Looks up the device by id, or else by MAC and product. An allowed device refreshes id,
     * product and protocol type, and an offline Wi-Fi device shows the offline notice. Bluetooth
     * devices get a stub entity when none is found, plus an initial connect status of "1" for
     * FaTemplateActivity and "2" otherwise.
     */
    public final void loadDeviceFromLocal() {
        if (!TextUtils.isEmpty(mDeviceId)) {
            mDeviceEntity = DeviceMgrOpenApi.getDevice(mDeviceId);
        } else if (!TextUtils.isEmpty(mBleMac) && !TextUtils.isEmpty(mProductId)) {
            mDeviceEntity = TemplateUtils.getDeviceFromLocalByMac(mBleMac, mProductId);
        } else {
            Log.warn(true, TAG, "loadDeviceFromLocal param empty");
        }
        if (mDeviceEntity != null && isDeviceAllowToDetail()) {
            mDeviceId = mDeviceEntity.getDeviceId();
            mProductId = mDeviceEntity.getProdId();
            mDeviceProtType = getDeviceProtType();
            if (mDeviceProtType == PROT_TYPE_WIFI && TextUtils.equals(mDeviceEntity.getStatus(), OFF_LINE)) {
                initOfflineTips();
                mOfflineNoticeView.setVisibility(View.VISIBLE);
            }
        }

        if (mIsBlueDevice) {
            if (mDeviceEntity == null) {
                Log.info(TAG, "loadDeviceFromLocal mIsBlueDevice mDeviceEntity == null");
                mDeviceEntity = new HiLinkDeviceEntity();
                mDeviceEntity.setDeviceId(mDeviceId);
                DeviceInfoEntity deviceInfoEntity = new DeviceInfoEntity();
                deviceInfoEntity.setProductId(mProductId);
                mDeviceEntity.setDeviceInfo(deviceInfoEntity);
                mDeviceEntity.setServices(new ArrayList<>(10));
            }
            updateService(getBlueConnectService(this instanceof FaTemplateActivity ? "1" : "2"));
        }
    }

    /**
     * Forwards results to the permission helper, which handles the location settings flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LocationPermissionUtils utils = mLocationPermissionUtils;
        if (utils == null) {
            Log.warn(TAG, "mLocationPermissionUtils is null!");
            return;
        }
        utils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stops a running scan, which is only started when an AP MAC is known, before closing the
     * card.
     */
    @Override
    public void onBackPressed() {
        if (mApMac != null) {
            DeviceScanManager scanManager = mDeviceScanManager;
            if (scanManager != null) {
                scanManager.stopScan();
                mDeviceScanManager = null;
            }
        }
        finishWithoutBackground(mTemplateRoot, this);
    }

    /**
     * The icon and show-more button open the smart-home app and report the tap. The outer top view
     * scrolls back to the top, the close controls and the prompt's negative button close the card,
     * and the positive button turns Bluetooth on.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_device_icon || id == R.id.tv_device_show_more) {
            Log.info(TAG, "tv_show_more");
            checkStartSmartHome();
            FaUtils.reportShowMoreToBi(mProductId, getString(R.string.hilinksvc_speaker_show_more));
        } else if (id == R.id.top_view_out) {
            mScrollView.smoothScrollTo(0, 0);
        } else if (id == R.id.iv_close || id == R.id.iv_out_close || id == R.id.activity_template_root
            || id == R.id.negative_btn) {
            finishWithoutBackground(mTemplateRoot, mActivity);
        } else if (id == R.id.positive_btn) {
            enableBluetooth();
        } else {
            Log.error(TAG, "Unknown view");
        }
    }

    /**
     * Layout and UI are rebuilt for the new configuration, and an open upgrade dialog is updated
     * too.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
        updateAllUi();
        CommCustomDialog dialog = TemplateUtils.getUpgradeDialog();
        if (dialog != null) {
            updateDialog(dialog);
        }
    }

    /**
     * Intent parsing must come before initView and the layout steps that read its flags.
     * initQuickLink may replace mDeviceId before checkBluetoothAndShow starts loading data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Log.info(true, TAG, "onCreate()");
        setContentView(R.layout.activity_fa_template);
        DeviceEnvironment.setStatusBarColor(this, ColorResolver.getColor(this, R.color.window_bg));
        AdaptationUtils.initDisplayMode(this);
        parseIntent();
        initView();
        FontScaleUtils.updateBottomButtonForLargeFont(this, mShowMoreLayout, mShowMoreButton, null);
        initBackground();
        updateLayout();
        initViewListener();
        initQuickLink();
        checkBluetoothAndShow();
    }

    /**
     * Clears every pending handler message first, so no delayed step runs on a destroyed card. It
     * then releases the Bluetooth, quick-link, ring light, scan, core service, receiver, NAN and
     * login resources this card acquired.
     */
    @Override
    public void onDestroy() {
        Log.info(true, TAG, "onDestroy()");
        if (sHandler != null) {
            sHandler.removeCallbacksAndMessages(null);
        }
        disconnectBle();
        disconnectQuickLink();
        if (RingLightManager.getInstance().isUsbOneStepDevice(mProductId)) {
            Log.info(true, TAG, "start close ring light charge");
            RingLightManager.getInstance().switchRingLight(this, false, new ResponseCallback() {
                @Override
                public void onRequestFailure(int errorCode, Object result) {
                    Log.info(true, TAG, "close ring light, onRequestFailure");
                }

                @Override
                public void onRequestSuccess(int errorCode, Object result) {
                }
            });
        }
        if (mApMac != null && mDeviceScanManager != null) {
            Log.info(true, TAG, "mDeviceScanManager stopScan()");
            mDeviceScanManager.stopScan();
            mDeviceScanManager = null;
        }
        // For a local NAN device, requests the device list once more; onNanGetDevicesResult only
        // logs the result.
        if (CommonUtils.isLocalNanDevice(mNanDeviceId)) {
            FaTemplateManager.getDevices((errCode, msg, deviceList) -> onNanGetDevicesResult(errCode, msg, deviceList));
        }
        stopCoreService();
        if (mIsReceiverRegistered && mIsBlueDevice) {
            unregisterReceiver(mBluetoothReceiver);
        }
        AiLifeCoreServiceManager.getInstance().stop("HiLinkSvc_FaTemplate_getMainHelp", null);
        CommonUtils.disconnectNanChannel(mNanSessionId, getPackageName());

        // 清除HMS登录回调
        FaHmsManager.getInstance().clearHmsLoginCallback(TAG);

        FaUtils.setTemplateActivityProductId("");
        super.onDestroy();
    }

    /**
     * Forwards permission results so the helper can invoke the granted or denied callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        LocationPermissionUtils utils = mLocationPermissionUtils;
        if (utils == null) {
            Log.warn(TAG, "mLocationPermissionUtils is null!");
            return;
        }
        utils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Needs an AP MAC and location access; when access is missing, the helper's callbacks take
     * over and start the scan after a grant.
     */
    public void startDeviceScan() {
        if (mApMac == null) {
            return;
        }
        // 位置信息权限检查
        if (!mLocationPermissionUtils.checkLocationAblity()) {
            return;
        }
        mDeviceScanManager = DeviceScanManager.getInstance();
        mDeviceScanManager.init(mBleMac, mApMac, mProductId,
            (errCode, msg, result) -> onScanResult(errCode, msg, result));
    }

    /**
     * Cancels the pending progress timeout and hides the row at once.
     */
    public final void hideProgress() {
        if (sHandler != null) {
            sHandler.removeMessages(MSG_PROGRESS_TIMEOUT);
            sHandler.obtainMessage(MSG_HIDE_PROGRESS).sendToTarget();
        }
    }

    /**
     * 判断是否安装三方智能体以及版本号是否满足
     */
    public final void checkStartSmartHome() {
        boolean isAvailable = NetworkUtil.isNetworkAvailable();
        if (!isAvailable) {
            ToastUtil.showShortToast(R.string.hilinksvc_net_error);
            Log.warn(TAG, "checkStartSmartHome() !isAvailable");
            return;
        }

        boolean isExitIntelligentApp =
            PackageManager.getInstance().isPackageInstalled(this, "com.huawei.smarthome");
        if (!isExitIntelligentApp) {
            Log.warn(true, TAG, "checkStartSmartHome() !isExitIntelligentApp.");
            TemplateUtils.showHintDownload(this, true);
            return;
        }

        long versionCode = PackageManager.getInstance().getPackageVersionCode(this, "com.huawei.smarthome");
        Log.info(true, TAG, "checkStartSmartHome() versionCode = ", versionCode);

        if (versionCode >= 2001013140L) {
            startSmartHome();
        } else {
            Log.warn(true, TAG, "checkStartSmartHome() versionCode fail.");
            TemplateUtils.showHintDownload(this, false);
        }
    }

    /**
     * Moves mDeviceId from mFromHomeId to the target home and room. retryTimes counts the
     * remaining attempts and stops at 0; a missing proxy ends the attempts without retrying.
     */
    public final void modifyDeviceLocation(int retryTimes) {
        if (retryTimes <= 0) {
            Log.warn(true, TAG, "modifyDeviceLocation failed");
            return;
        }

        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            Log.warn(TAG, "modifyDeviceLocation aiLifeProxy is invalid.");
            return;
        }
        Log.info(true, TAG, "mFromHomeId = ", CommonLibUtil.fuzzyData(mFromHomeId), "targetHomeId",
            CommonLibUtil.fuzzyData(mTargetHomeId));
        aiLifeProxy.transferDevice(mFromHomeId, mTargetHomeId, Arrays.asList(mDeviceId), mTargetRoomId,
            (errorCode, errorMsg, result) -> onTransferDeviceResult(retryTimes, errorCode, errorMsg, result));
    }

    public abstract void onValueChange(List<ServiceEntity> serviceEntities);

    /**
     * 系统蓝牙开关变化后更新设备的蓝牙连接状态
     *
     * @param isBluetoothOn true 蓝牙已打开
     */
    public final void onBluetoothStateChanged(boolean isBluetoothOn) {
        if (isBluetoothOn) {
            reconnectBle();
        } else {
            updateBleConnectStatus("0");
        }
    }

    /**
     * Needs a MAC and a created data manager. After disconnecting it updates the aware record and
     * resets the status to "0" locally.
     */
    public final void disconnectBle() {
        if (!TextUtils.isEmpty(mBleMac) && mBleDeviceDataManager != null) {
            Log.info(true, TAG, "disconnectBle()");
            mBleDeviceDataManager.disconnectBle(mBleMac);
            LauncherServiceUtil.updateBleAwareRecord(getApplicationContext(), mBleMac);
            // 本地断开成功后，即初始化为断开状态
            mBleConnectStatus = "0";
        }
    }

    /**
     * On success, a data change replaces the device with the parsed entity and refreshes in full.
     * A registration also adopts its id, rewrites the intent, starts the room transfer, closes the
     * NAN channel and shows success. On failure, a password error shows its own message and any
     * other failure opens the connect-failed dialog.
     */
    public final void handleNanResult(int errorCode, String errMessage, String registerInfo) {
        if (errorCode == 0 && errMessage != null) {
            if (errMessage.equals("nan_device_data_change")) {
                HiLinkDeviceEntity entity = JsonUtils.parseJsonObjectAs(registerInfo, HiLinkDeviceEntity.class);
                mDeviceEntity = entity;
                if (entity != null) {
                    updateServicesAndUi(entity.getServices(), true);
                }
            } else if (errMessage.equals("nan_device_register")) {
                HiLinkDeviceEntity entity = JsonUtils.parseJsonObjectAs(registerInfo, HiLinkDeviceEntity.class);
                mDeviceEntity = entity;
                if (entity != null) {
                    updateServicesAndUi(entity.getServices(), true);
                    mDeviceId = mDeviceEntity.getDeviceId();
                    updateIntentDeviceId(mDeviceId);
                    modifyDeviceLocation(ROOM_TRANSFER_RETRY_TIMES);
                }
                CommonUtils.disconnectNanChannel(mNanSessionId, getPackageName());
                changeUiByConnectStatus("nan_device_register");
            }
            return;
        }
        if ("nan_device_register_password_error".equals(registerInfo)) {
            changeUiByConnectStatus("nan_device_register_password_error");
        } else {
            showConnectFailedDialog();
        }
    }

    /**
     * 断开快连连接
     */
    public final void disconnectQuickLink() {
        if (QuickLinkPresenter.getInstance().isQuickLink(mBleMac)) {
            QuickLinkPresenter.getInstance().disconnectQuickLink();
        }
    }

    /**
     * Ends the generated-step phase and appends the steps that lead from the queue toward the
     * current device values.
     */
    public final void buildNextValueChanges() {
        synchronized (LOCK) {
            mIsValueChangeEnd = true;
            addValueChangeLists(ValueChangeUtils.getNextValueLists(mDeviceEntity, mValueChangeList));
        }
    }

    public abstract void updateUi(List<ServiceEntity> serviceEntities);

    /**
     * SLE devices use the SLE manager unless a quick-link session owns the MAC. A quick-link
     * session only attaches the state listener and data callback; otherwise the manager connects,
     * may show progress and subscribes the read, notify and write callbacks.
     */
    public final void doLoadFromBle() {
        boolean isQuickLink = QuickLinkPresenter.getInstance().isQuickLink(mBleMac);
        Log.info(true, TAG, "doLoadFromBle isSle ", mIsSleDevice, ", isQuickLink ", isQuickLink);
        if (mIsSleDevice && !isQuickLink) {
            mBleDeviceDataManager =
                BleDataManagerFactory.getInstance().getSleDeviceDataManager(mProductId, mDeviceId, getPackageName());
        } else {
            mBleDeviceDataManager =
                BleDataManagerFactory.getInstance().getBleDeviceDataManager(mProductId, mDeviceId, getPackageName());
        }
        if (isQuickLink) {
            QuickLinkPresenter.getInstance().addConnectStateListener(state -> onQuickLinkStateChanged(state));
            QuickLinkPresenter.getInstance().updateDataChangeCallback(mBleDataChangeCallback);
        } else {
            mBleDeviceDataManager.connectBle(getApplicationContext(), mBleMac, mConnectBleCallback);
            showProgressIfNeeded();
            mBleDeviceDataManager.subscribeBleDataChangeEvent(mBleMac, mBleDataChangeCallback,
                mBleDataChangeCallback, mBleWriteDataCallback);
        }
    }

    /**
     * Hides the prompt, enables Bluetooth without auto-connect and unbinds the MAC before loading
     * the card.
     */
    public final void enableBluetooth() {
        Log.info(true, TAG, "enableBluetooth");
        mBluetoothDialog.setVisibility(View.GONE);
        BluetoothFrameworkHelper.reflectEnableNoAutoConnect();
        BluetoothUtil.unboundDevice(mActivity, mBleMac);
        showDeviceDetailsDialog();
    }

    public final void initQuickLink() {
        if (!QuickLinkPresenter.getInstance().isQuickLink(mBleMac)) {
            return;
        }
        updateQuickLinkState(QuickLinkPresenter.getInstance().getConnectState() | 0x10);
        Intent intent = getIntent();
        String wifiName;
        String wifiPwd;
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            wifiName = safeIntent.getStringExtra("wifiname");
            wifiPwd = AesCbcCryptUtils.decrypt(safeIntent.getStringExtra("wifipwd"));
        } else {
            wifiName = "";
            wifiPwd = "";
        }
        mDeviceId = QUICK_LINK_DEVICE_ID;
        mShowMoreButton.setAlpha(0.38F);
        startQuickLinkRegister(wifiName, wifiPwd);
    }

    /**
     * 从缓存中获取数据
     */
    public final void fetchFaTemplateFromCache() {
        long cacheKey = mFetchCacheKey;
        if (cacheKey == 0L) {
            return;
        }
        Retry.Builder retryBuilder = MemoryCache.get(cacheKey, Retry.Builder.class);
        if (retryBuilder == null) {
            Log.warn(true, TAG, "fetchFaTemplateFromCache: builder: null");
            return;
        }
        retryBuilder.setSuccessAction(cacheResult -> onFetchCacheSuccess(cacheResult))
            .setFailureAction(BaseTemplateActivity::onFetchCacheFailed);
    }

    /**
     * Each flag turns true once and stays true. Every call made after both are set posts the bind
     * info to the device; non-Bluetooth devices are skipped.
     */
    public final void putBoundToBleDevice(boolean isCloudResponseValid, boolean isBleInitReadFinish) {
        if (!mIsBlueDevice) {
            return;
        }
        if (isCloudResponseValid) {
            mIsCloudResponseValid = true;
        }
        if (isBleInitReadFinish) {
            mIsBleInitReadFinish = true;
        }
        Log.info(true, TAG, "putBoundToBleDevice() mIsCloudResponseValid = ", mIsCloudResponseValid,
            " mIsBleInitReadFinish = ", mIsBleInitReadFinish);
        if (mIsCloudResponseValid && mIsBleInitReadFinish) {
            mBleDeviceDataManager.postRegisterInfo(mBleMac, "1");
        }
    }

    /**
     * Shows loading and arms the 10000 ms timeout only when the template has a PROGRESS entry; at
     * most one timeout is armed per call.
     */
    public final void showProgressIfNeeded() {
        List<BaseTemplateEntity> templateEntityList = mTemplateEntityList;
        if (templateEntityList != null && !templateEntityList.isEmpty()) {
            for (BaseTemplateEntity entity : mTemplateEntityList) {
                if (entity != null && TextUtils.equals(entity.getUiType(), "PROGRESS")) {
                    showConnectStatusLoading();
                    sHandler.sendEmptyMessageDelayed(MSG_PROGRESS_TIMEOUT, PROGRESS_TIMEOUT);
                    break;
                }
            }
            return;
        }
        Log.warn(true, TAG, " mTemplateEntityList is empty");
    }

    /**
     * Converts the value groups into list entities and appends them after the current head of the
     * queue.
     */
    public final void addValueChangeLists(List<List<ValueChangeEntity>> retList) {
        List<ValueChangeListEntity> nextValueChangeEntities = ValueChangeUtils.getNextValueLists(retList);
        mValueChangeList.addAll(nextValueChangeEntities);
    }

    /**
     * Values other than "1", "2" and "-1" become "0". FaTemplateActivity also shows "2" and "-1"
     * as "0"; for example, "-1" becomes "0" there but stays "-1" in other subclasses.
     */
    public final ServiceEntity getBlueConnectService(String enterBleConnectStatus) {
        String validStatus;
        // 传入的状态有效时使用传入值，否则使用断开状态
        if (!TextUtils.equals(enterBleConnectStatus, "1") && !TextUtils.equals(enterBleConnectStatus, "2")
            && !TextUtils.equals(enterBleConnectStatus, "-1")) {
            validStatus = "0";
        } else {
            validStatus = enterBleConnectStatus;
        }
        String bleConnectStatus = "0";
        if (!(this instanceof FaTemplateActivity)
            || !TextUtils.equals(validStatus, "2") && !TextUtils.equals(validStatus, "-1")) {
            bleConnectStatus = validStatus;
        }
        Log.info(true, TAG, "getBlueConnectService enterBleConnectStatus = ", enterBleConnectStatus,
            " bleConnectStatus = ", bleConnectStatus);
        return TemplateUtils.createServiceEntity("bluetoothConnectStatus", "bluetoothConnectStatus",
            bleConnectStatus);
    }

    /**
     * Ring-light USB devices read their registration info, and all others read their data; results
     * come back through the subscribed callbacks.
     */
    public final void readBleData() {
        Log.info(TAG, "readBleData()");
        if (RingLightManager.getInstance().isUsbOneStepDevice(mProductId)) {
            mBleDeviceDataManager.getRegisterInfo(mBleMac);
        } else {
            mBleDeviceDataManager.getData(mBleMac);
        }
    }

    /**
     * Click target inside the offline notice; it opens the smart-home offline page for this device
     * and closes the card.
     */
    public class MyClickSpan extends ClickableSpan {
        public Context mContext;

        private MyClickSpan(Context context) {
            mContext = context;
        }

        @Override
        public void onClick(View widget) {
            Log.info(true, TAG, "MyClickSpan clickSpan!");
            // Without a device entity the click does nothing, matching updateDrawState, which
            // skips styling in that case.
            if (mDeviceEntity == null) {
                Log.warn(true, TAG, "mDeviceEntity is null");
                return;
            }
            try {
                String uriString = "hilink://smarthome.example?type=fa&action=offlinePage&para="
                    + "devId&extra=devId&para=prodId&extra=prodId&para=devType&extra=devType&cu"
                    + "rrentTime=" + System.currentTimeMillis();
                if (TextUtils.isEmpty(uriString)) {
                    return;
                }
                Uri path = Uri.parse(uriString);
                if (path == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(path);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("devId", mDeviceId);
                ActivityStarter.startActivity(BaseTemplateActivity.this, intent);
                finishWithoutBackground(mTemplateRoot, mActivity);
            } catch (ActivityNotFoundException e) {
                Log.error(true, TAG, "Activity Not Found Fail");
                ToastUtil.showShortToast(R.string.hilinksvc_hint_download_ai_life);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Uses the secondary text colour and removes the default underline, but only while a
            // device is loaded.
            if (mDeviceEntity != null && ds != null) {
                super.updateDrawState(ds);
                int fontColor = ColorResolver.getColor(mContext, R.color.emui_color_text_secondary);
                ds.setColor(fontColor); // 设置文本颜色
                ds.setUnderlineText(false); // 去掉下划线
            }
        }
    }

    /**
     * Routes messages to the activity held by StaticHandler; a null activity or message is
     * dropped, and ids not in the switch go to handleOtherMessage.
     */
    public static class FaTemplateActivityHandler extends StaticHandler<BaseTemplateActivity> {
        public FaTemplateActivityHandler(BaseTemplateActivity activity, Looper looper) {
            super(activity, looper);
        }

        /**
         * Lets initData pass the activity as Object; the cast requires a BaseTemplateActivity.
         */
        public FaTemplateActivityHandler(Object target, Looper looper) {
            super((BaseTemplateActivity) target, looper);
        }

        @Override
        public void handleMessage(BaseTemplateActivity activity, Message msg) {
            if (activity == null || msg == null) {
                Log.warn(TAG, "object or msg is null !");
                return;
            }
            int what = msg.what;
            switch (what) {
                case MSG_UPDATE_UI:
                    Object payload = msg.obj;
                    if (payload instanceof List) {
                        activity.updateUi((List<ServiceEntity>) payload);
                        break;
                    }
                    activity.updateAllUi();
                    break;
                case MSG_REFRESH_UI:
                    activity.refreshUiAfterNetworkFail();
                    break;
                case MSG_READ_BLE_DATA:
                    Log.info(true, TAG, "MSG_READ_BLE_DATA");
                    activity.readBleData();
                    break;
                case MSG_FLUSH_VALUE_CHANGE:
                    activity.flushValueChange();
                    break;
                case MSG_VALUE_CHANGE_TIMEOUT:
                    Log.info(true, TAG, "MSG_VALUE_CHANGE_TIMEOUT");
                    activity.onValueChangeTimeout();
                    break;
                case MSG_CONFIG_REMIND_TIMEOUT:
                    Log.info(TAG, "MSG_CONFIG_REMIND_TIMEOUT");
                    activity.changeUiByConnectStatus(STATUS_CLEAR);
                    break;
                case MSG_NAN_CONTROL_TIMEOUT:
                    Log.info(true, TAG, "MSG_NAN_CONTROL_TIMEOUT");
                    if (msg.obj instanceof ControlRequestEntity) {
                        processNanControlTimeout((ControlRequestEntity) msg.obj);
                    }
                    break;
                case MSG_RESET_QUICK_LINK_STATE:
                    activity.updateQuickLinkState(0);
                    break;
                default:
                    handleOtherMessage(what, activity);
                    break;
            }
        }

        /**
         * Both progress ids hide the connect status row; other unknown ids are only logged.
         */
        public final void handleOtherMessage(int what, BaseTemplateActivity activity) {
            Log.info(true, TAG, "msg is ", what);
            if (what == MSG_PROGRESS_TIMEOUT || what == MSG_HIDE_PROGRESS) {
                activity.setConnectStatusVisibility(View.GONE);
            }
        }

        /**
         * 近距离设备控制超时
         *
         * @param entity 控制请求
         */
        public final void processNanControlTimeout(ControlRequestEntity entity) {
            Log.info(true, TAG, "processNanControlTimeout");
            if (entity != null && entity.getCallback() != null) {
                entity.getCallback().onResult(-11, "", "");
                return;
            }
            Log.warn(true, TAG, "processNanControlTimeout input error");
        }
    }
}
