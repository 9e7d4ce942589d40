/*
 * Runs a dialog-style camera panel that plays live video and offers fullscreen viewing, pan/tilt
 * keys, intercom, mute, resolution choice, recent alarm records and a settings and reboot dialog.
 * onCreate reads capability flags from the device services, builds the views, registers a player
 * status listener and posts startPlayback. Every status code, whether from startup, the player
 * listener or a play request, goes through postStatus into handleStatus on the main thread, which
 * sets the loading spinner, the prompt with its retry button and the control cover. The cover in
 * turn enables or disables the intercom and control buttons. Status 102 fetches plugin
 * capabilities, which overwrite the support fields (mInterComSupport, mPtzSupport, mMuteState,
 * mSpeedValue, mResolutionList, mRebootSupport) and drive the visibility refresh. Voice hot words
 * are registered under tag "DeviceDetailCamera" and swapped between the small and fullscreen
 * layouts as mMaxMode changes.
 */
package com.huawei.hilink.framework.templateui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.templateui.adapter.CameraRecordAdapter;
import com.huawei.hilink.framework.templateui.adapter.ResolutionAdapter;
import com.huawei.hilink.framework.templateui.buildview.entity.AlarmEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DeviceTitleEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.PluginCapEntity;
import com.huawei.hilink.framework.templateui.buildview.factory.TemplateModelFactory;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.DateFormatUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.ResolutionUtil;
import com.huawei.hilink.framework.templateui.buildview.view.MediaSurfaceView;
import com.huawei.hilink.framework.templateui.buildview.view.base.AlarmListView;
import com.huawei.hilink.framework.templateui.buildview.view.base.CameraSettingView;
import com.huawei.hilink.framework.templateui.buildview.view.base.DialogView;
import com.huawei.hilink.framework.templateui.buildview.view.base.LcdCameraTitleView;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.BaseMediaControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceControlInterface;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.MediaControlInterface;
import com.huawei.hilink.framework.templateui.openapi.TemplateAdapter;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.hilink.framework.templateui.utils.PanelThemeUtils;
import com.huawei.hilink.framework.templateui.widget.LoadingAndEmptyLayout;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import unnamed.AlarmNonNullPredicate;
import unnamed.AlarmSortKeyFunction;
import unnamed.ColorResolver;
import unnamed.SingletonListUtil;
import androidx.annotation.NonNull;
import unnamed.ToastUtils;

/**
 * 类描述：摄像机控制界面，包含视频播放、控制、对讲、分辨率设置等功能
 */

public class CameraControlActivity extends BaseControlActivity
    implements View.OnClickListener, ResolutionAdapter.ItemClickedListener, MediaSurfaceView.MediaSurfaceViewListener {

    public static final String LOG_TAG = "CameraControlActivity";

    public static final String PTZ_CONTROL_KEY = "ptzControl";

    public static final String ORIENTATION_KEY = "orientation";

    public static final String INTERCOM_KEY = "intercom";

    public static final String ON_VALUE = "on";

    public static final String CAPABILITY_SERVICE = "capability";

    public static final String INTER_COM_KEY = "interCom";

    public static final String CAPABILITY_SET_KEY = "capabilitySet";

    /**
     * Placed between the device name and the room name in the fullscreen header, giving for
     * example "Camera | Hall".
     */
    public static final String SEPARATOR = " | ";

    /**
     * Key that isControlDeviceSuccess looks for in a control response body; a body without it
     * counts as failure.
     */
    public static final String ERR_CODE_KEY = "errcode";

    /**
     * Wait after a successful reboot or restart command before the reset dialog is dismissed and
     * the activity finishes.
     */
    public static final int CLOSE_DELAY_MS = 5000;

    /**
     * Gap used when swapping the settings and reset dialogs, and before playback restarts after
     * the privacy page returns.
     */
    public static final int SHORT_DELAY_MS = 100;

    /**
     * Starting value for the intercom and PTZ support flags, so both count as supported until
     * capability data sets them to 0.
     */
    public static final int MODE_ONE = 1;

    /**
     * Width and height in dip given to the fullscreen control strip once PTZ or intercom is found
     * unsupported, so the strip shrinks to fit one button.
     */
    public static final int DIP_WIDTH_SMALL = 140;

    public static final int DIP_HEIGHT_SMALL = 64;

    /**
     * Theme type passed to PanelThemeUtils when the alarm and settings dialogs are themed.
     */
    public static final int PANEL_THEME_TYPE = 3;

    /**
     * Mute state requested when intercom is switched on; it matches the state that refreshMute
     * draws with the open volume icon.
     */
    public static final int INTERCOM_ON_STATE = 2;

    /**
     * Mute state 0 means mute is not supported (see isMuteSupported); only states 1 and 2 make the
     * mute button visible.
     */
    public static final int MUTE_OFF_STATE = 0;

    public static final int FALLBACK_ERROR_CODE = 50;

    /**
     * Delay before statuses 302 and 20201 show the network error; a newer status within this time
     * cancels it, because handleStatus clears mMainHandler.
     */
    public static final int RETRY_DELAY_MS = 3000;

    public static final int TIMEOUT_MS = 20000;

    /**
     * Privacy status that shows the loading spinner instead of a prompt in handlePrivacyStatus.
     */
    public static final int NO_VALUE = -1;

    public MediaSurfaceView mSurfaceView;

    public FrameLayout mItemContentView;

    public FrameLayout mTextureLayout;

    public LinearLayout mLoadingContainer;

    public ProgressBar mProgressBar;

    public HwProgressButton mActivateBtn;

    public FrameLayout mActivateContainer;

    public TextView mInformationView;

    public LcdCameraTitleView mTitleView;

    public View mCoverView;

    public ImageView mTalkingIcon;

    public TextView mTalkingText;

    public View mIntercomBtn;

    /**
     * Intercom capability; 0 hides the intercom buttons, any other value counts as supported.
     */
    public int mInterComSupport = MODE_ONE;

    /**
     * Local intercom state. It flips only after the device accepts an intercom command, and is
     * reset without a command when controls are disabled.
     */
    public boolean mIntercomOn;

    public BaseMediaControlAdapter mMediaControlAdapter;

    /**
     * Holds delayed work that a newer status must cancel: the network error and the playback
     * restart after the privacy page. handleStatus empties it on every status.
     */
    public final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the first startPlayback and the privacy result. handleStatus does not clear it, so
     * these survive status changes until onDestroy.
     */
    public final Handler mPostHandler = new Handler(Looper.getMainLooper());

    /**
     * Mute state from plugin capabilities: 0 means unsupported, 1 and 2 select the closed and open
     * volume icons.
     */
    public int mMuteState = MUTE_OFF_STATE;

    /**
     * Current resolution key, looked up in ResolutionUtil.RESOLUTION_MAP to label the resolution
     * button; it changes only after the device accepts a new value.
     */
    public String mResolution = "";

    /**
     * Resolution choices from plugin capabilities, kept in ascending string order; null or empty
     * hides the resolution button.
     */
    public List<String> mResolutionList;

    public TextView mDeviceNameView;

    public FrameLayout mContentMaxLayout;

    public FrameLayout mMaxLayout;

    /**
     * True while the video sits in the fullscreen layout; it decides which speed view, keyboard
     * and hot words are active.
     */
    public boolean mMaxMode = false;

    /**
     * Speed capability from plugin capabilities; 0 keeps both speed views hidden and makes speed
     * text updates do nothing.
     */
    public int mSpeedValue = 0;

    public TextView mSpeedView;

    public TextView mMaxSpeedView;

    public Context mContext;

    public TextView mResolutionBtn;

    public RecyclerView mResolutionRecycler;

    public ResolutionAdapter mResolutionAdapter;

    /**
     * Restart capability from plugin capabilities; non-zero adds the restart row to the settings
     * dialog even without a reboot service.
     */
    public int mRebootSupport = 0;

    /**
     * Title data rebuilt by updateDeviceTitle; the hot-word helpers read its device name, so it
     * must be set before they run.
     */
    public DeviceTitleEntity mDeviceTitleEntity;

    public ImageView mMuteBtn;

    public int mPtzSupport = MODE_ONE;

    /**
     * True while the fullscreen direction keyboard is shown; it is flipped by the control button.
     */
    public boolean mMaxControlOn = false;

    public View mRootView;

    public View mKeyBoardMax;

    public View mControlLayoutMax;

    public TextView mControllingMaxText;

    public ImageView mControlIconMax;

    public View mControlMaxBtn;

    public TextView mTalkingMaxText;

    public ImageView mTalkingIconMax;

    public View mIntercomMaxBtn;

    public View mMoreAlarmRoot;

    public TextView mAlarmUpdateTime;

    public RecyclerView mAlarmRecycler;

    public LoadingAndEmptyLayout mLoadingEmptyView;

    public View mBackView;

    public AlertDialog mAlarmDialog;

    public CameraSettingView mSettingView;

    public AlertDialog mSettingDialog;

    public AlarmListView mAlarmListView;

    /**
     * Alarm records sorted newest-key first; it stays null until a non-empty alarm response is
     * parsed.
     */
    public List<AlarmEntity> mAlarmList;

    public AlertDialog mResetDialog;

    /**
     * Set from outside through setIsBackFromAlarmView and consumed once by the next onStart.
     */
    public boolean mBackFromAlarm;

    /**
     * Long press sends ptzControl 1 with the direction. Returning true consumes the long press,
     * so Android does not deliver the click on release.
     */
    public final View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View view) {
            // Returning false without an adapter lets the view handle the long press normally, so
            // a click follows on release.
            if (mMediaControlAdapter == null) {
                return false;
            }
            int value;
            int id = view.getId();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(PTZ_CONTROL_KEY, 1);
            // Key to orientation mapping shared by all three listeners: up 0, right 1, down 2,
            // left 3.
            if (id == R.id.key_up_max) {
                value = 0;
            } else if (id == R.id.key_right_max) {
                value = 1;
            } else if (id == R.id.key_down_max) {
                value = 2;
            } else if (id == R.id.key_left_max) {
                value = 3;
            } else {
                return false;
            }
            jsonObject.put(ORIENTATION_KEY, value);
            // The result is only logged; a failed move has no visible effect.
            mMediaControlAdapter.pluginDeviceMediaControl(deviceId,
                    PTZ_CONTROL_KEY, jsonObject, CameraControlActivity::logLongClickResult);
            return true;
        }
    };

    /**
     * Short tap on a direction key sends ptzControl 2 with the same orientation mapping. It runs
     * only when the long-press listener did not consume the gesture.
     */
    public final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (mMediaControlAdapter == null) {
                return;
            }
            int value;
            int id = view.getId();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(PTZ_CONTROL_KEY, 2);
            if (id == R.id.key_up_max) {
                value = 0;
            } else if (id == R.id.key_right_max) {
                value = 1;
            } else if (id == R.id.key_down_max) {
                value = 2;
            } else if (id == R.id.key_left_max) {
                value = 3;
            } else {
                return;
            }
            jsonObject.put(ORIENTATION_KEY, value);
            mMediaControlAdapter.pluginDeviceMediaControl(
                    deviceId, PTZ_CONTROL_KEY, jsonObject, CameraControlActivity::logClickResult);
        }
    };

    /**
     * On release of a direction key sends ptzControl 0 for that key. Android calls the touch
     * listener before the view's own click handling, so a tap sends 0 and then 2, while a long
     * press sends 1 on the press and 0 on release.
     */
    public final View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View view, final MotionEvent event) {
            // Down and move events pass through untouched, so the view can still detect clicks and
            // long presses.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            if (mMediaControlAdapter == null) {
                return false;
            }
            int value;
            int id = view.getId();
            JSONObject jsonObject = new JSONObject();
            if (id == R.id.key_up_max) {
                value = 0;
            } else if (id == R.id.key_right_max) {
                value = 1;
            } else if (id == R.id.key_down_max) {
                value = 2;
            } else if (id == R.id.key_left_max) {
                value = 3;
            } else {
                return false;
            }
            jsonObject.put(PTZ_CONTROL_KEY, 0);
            jsonObject.put(ORIENTATION_KEY, value);
            mMediaControlAdapter.pluginDeviceMediaControl(
                    deviceId, PTZ_CONTROL_KEY, jsonObject, CameraControlActivity::logTouchResult);
            // Returning false leaves the up event to the view, which still performs the click.
            return false;
        }
    };

    /**
     * Result callbacks that only log the code: the PTZ commands and the privacy page opened from
     * settings have no UI follow-up.
     */
    private static void logClickResult(final int errorCode, final String errorMsg, final Object obj) {
        Log.info(true, LOG_TAG, "onClick deviceControl  errorCode = ", errorCode);
    }

    private static void logLongClickResult(final int errorCode, final String errorMsg, final Object obj) {
        Log.info(true, LOG_TAG, "onLongClick deviceControl  errorCode = ", errorCode);
    }

    private static void logTouchResult(final int errorCode, final String errorMsg, final Object obj) {
        Log.info(true, LOG_TAG, "onTouch deviceControl  errorCode = ", errorCode);
    }

    private static void logCloseResult(final int errorCode, final String errorMsg, final Object obj) {
        Log.info(true, LOG_TAG, "showPluginPrivacy errorCode = ", errorCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the display awake for as long as the video panel is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        // 这个类提供了打开视频播放、关闭视频的接口
        mMediaControlAdapter = DeviceTemplateMgr.getMediaControlAdapter();
        // Without the media adapter or the device there is nothing to play or control, so the
        // activity closes before any view is touched.
        if (mMediaControlAdapter == null || deviceEntity == null) {
            Log.warn(true, LOG_TAG, "invalid input finish activity");
            finish();
            return;
        }
        // Capability flags must be read before updateCapabilityVisibility hides the unsupported
        // controls two steps later.
        parseCapability();
        // Finds all views and wires the listeners; every later step here needs these views.
        initTitleView();
        updateCapabilityVisibility();
        // Controls start disabled behind the cover until handleStatus sees status 102.
        setControlsEnabled(false);
        // Must run before initHotWords, because the string setHotWords appends the device name
        // from mDeviceTitleEntity.
        updateDeviceTitle();
        initHotWords();
        // When launched fullscreen, the video moves to the max layout at once, and the
        // back-to-small button finishes the activity instead (see onClick).
        if (fullScreen) {
            mMaxMode = true;
            enterFullscreen();
            refreshViews();
        }
        // 这里是设置媒体播放状态监听，就是注册监听， 这里回调只是接受状态；如果要开始播放视频，还是再调用一遍播放接口
        mMediaControlAdapter.registerMediaPlayer(deviceEntity, this::onPlayerStatusChanged);
        // Posting lets onCreate and initPlayback finish first, so the stored status is shown
        // before the start result arrives through onStartAllResult.
        mPostHandler.post(this::startPlayback);
        initPlayback();
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.device_control_camera_activity;
    }

    @Override
    public TemplateModelFactory getTemplateModelFactory() {
        return null;
    }

    @Override
    public boolean isDialogStyle() {
        return true;
    }

    public boolean isTemplateSupported() {
        return false;
    }

    public HwProgressButton getActivateBtn() {
        return mActivateBtn;
    }

    public FrameLayout getActivateContainer() {
        return mActivateContainer;
    }

    public View getCoverView() {
        return mCoverView;
    }

    public TextView getInformation() {
        return mInformationView;
    }

    public FrameLayout getItemContentView() {
        return mItemContentView;
    }

    public LinearLayout getLoadingContainer() {
        return mLoadingContainer;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    @Override
    public void onDestroy() {
        // Removes the hot words of all three tags used by the panel and its dialogs, then stops
        // the stream.
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            visibleAdapter.clearHotWord("DeviceDetailCamera");
            visibleAdapter.clearHotWord("CameraAlarmList");
            visibleAdapter.clearHotWord("CameraSettingView");
        }
        if (mMediaControlAdapter != null) {
            mMediaControlAdapter.stopMediaPlayer(deviceId);
        }
        // Drops pending network errors, restarts and posted starts so none of them runs against a
        // destroyed activity.
        mMainHandler.removeCallbacksAndMessages(null);
        mPostHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.info(true, LOG_TAG, "onResume");
        // Clears the speed text, since a new value arrives only with the next status 301.
        resetSpeed();
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        // Restores the hot-word tag of whichever layer is on top. The alarm dialog is checked
        // before the settings dialog; the main panel is the fallback.
        if (mAlarmDialog != null && mAlarmDialog.isShowing()) {
            visibleAdapter.setTopTag("CameraAlarmList");
        } else if (mSettingDialog != null && mSettingDialog.isShowing()) {
            visibleAdapter.setTopTag("CameraSettingView");
        } else {
            visibleAdapter.setTopTag("DeviceDetailCamera");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.info(true, LOG_TAG, "CameraControlActivity onStart");
        // A return flagged by setIsBackFromAlarmView sets the inherited finishOnStop flag back to
        // true once, and the flag is cleared so later starts are unaffected.
        if (mBackFromAlarm) {
            finishOnStop = true;
            mBackFromAlarm = false;
        }
    }

    @Override
    public void initTemplateView() {
        Log.warn(true, LOG_TAG, "Camera no need initTemplateView");
    }

    @Override
    public void loadDeviceTemplateConfig() {
        Log.warn(true, LOG_TAG, "Camera no need loadDeviceTemplateConfig");
    }

    @Override
    public void onUiUpdated() {
        updateDeviceTitle();
        if (mDeviceTitleEntity != null && mDeviceTitleEntity.getSwitchStatus() == 1) {
            Log.info(true, LOG_TAG, "refreshDeviceStatus Status on");
            handlePlay();
        }
    }

    public final void updateDeviceTitle() {
        if (deviceEntity == null) {
            return;
        }
        TemplateAdapter adapterTemp = DeviceTemplateMgr.getTemplateInterface();
        // The shared domain is filled from the cloud server URL only when it is still empty, so an
        // existing value is kept.
        if (adapterTemp != null && TextUtils.isEmpty(BaseDeviceUtil.getDomain())) {
            BaseDeviceUtil.setDomain(adapterTemp.getCloudServerUrl());
        }
        // Rebuilt from the current deviceEntity on every call. mTitleView must already exist,
        // which is why onCreate calls this after initTitleView.
        mDeviceTitleEntity = BaseDeviceUtil.convertToDeviceTitleEntity(getApplicationContext(), deviceEntity);
        Log.info(true, LOG_TAG, "mDeviceTitleEntity.getDeviceSwitchType() = ",
                mDeviceTitleEntity.getDeviceSwitchType());
        mTitleView.refreshView(mDeviceTitleEntity, null);
        mDeviceNameView.setText(mDeviceTitleEntity.getDeviceName() + SEPARATOR + deviceEntity.getRoomName());
    }

    /**
     * 初始化标题栏数据
     */
    public final void initTitleView() {
        // initViews must come first: it creates mMaxLayout, mControlMaxBtn and the other
        // fullscreen views that later setup steps use.
        initViews();
        mTitleView = findViewById(R.id.activity_title_view);
        mTitleView.setTitleCallback(this::onTitleCallback);
        mTitleView.setHotTag("DeviceDetailCamera");
        mItemContentView = mTitleView.findViewById(R.id.itemContentView);
        mTextureLayout = mTitleView.findViewById(R.id.texture_layout);
        mSpeedView = mTitleView.findViewById(R.id.camera_speed);
        mSurfaceView = mTitleView.findViewById(R.id.surface_view);
        // The surface callbacks below forward the surface lifecycle to the media adapter under
        // this deviceId.
        mSurfaceView.setMediaSurfaceViewListener(this);
        mLoadingContainer = mTitleView.findViewById(R.id.loadingContainer);
        mProgressBar = mTitleView.findViewById(R.id.progressbar);
        mInformationView = mTitleView.findViewById(R.id.information);
        mActivateBtn = mTitleView.findViewById(R.id.activateBtn);
        mItemContentView.setOnClickListener(this);
        mActivateBtn.setOnClickListener(this::onActivateClick);
        mBackView = findViewById(R.id.small_lcd_camera_back);
        if (mBackView != null) {
            mBackView.setOnClickListener(this);
        }
        mCoverView = mTitleView.findViewById(R.id.cover_view);
        mActivateContainer = mTitleView.findViewById(R.id.activateContainer);
        // Hidden until handleStatus or handlePrivacyStatus decides which prompt to show.
        mActivateContainer.setVisibility(View.GONE);
        mTalkingIcon = mTitleView.findViewById(R.id.camera_talking_icon);
        mTalkingText = mTitleView.findViewById(R.id.camera_talking);
        initAlarmViews();
        mIntercomBtn = mTitleView.findViewById(R.id.activity_button_Intercom);
        mIntercomBtn.setOnClickListener(this);
        View privacy = findViewById(R.id.activity_plugin_privacy);
        privacy.setOnClickListener(this);
        hideNavigationBar(this);
        BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        boolean isMock = controlAdapter != null && controlAdapter.isMock();
        // With a mock control adapter the video area gets a fixed background drawable;
        // enterFullscreen and exitFullscreen repeat this after moving the layout.
        if (isMock && mTextureLayout != null) {
            mTextureLayout.setBackgroundResource(R.drawable.media_view_background);
        }
    }

    public final void requestPluginCap() {
        // Called from handleStatus on status 102. The answer comes back through the callback, and
        // the UI refresh is moved to the main thread.
        if (mMediaControlAdapter == null || deviceEntity == null) {
            return;
        }
        mMediaControlAdapter.getDevicePluginCap(deviceEntity.getDeviceId(), new BaseCallback<Object>() {
            @Override
            public void onResult(final int errCode, final String msg, final Object data) {
                Log.info(false, LOG_TAG, "getDevicePluginCap errCode is ", errCode);
                // A non-zero code or a non-string payload is only logged, and the current
                // capability values stay as they are.
                if (errCode == 0 && data instanceof String) {
                    String plugin = (String) data;
                    PluginCapEntity pluginCapEntity = JsonUtil.parseObject(plugin, PluginCapEntity.class);
                    if (pluginCapEntity == null) {
                        Log.warn(false, LOG_TAG, "getDevicePluginCap pluginCapEntity is null");
                        return;
                    }

                    String curDeviceId = deviceEntity.getDeviceId();
                    String pluginCapDeviceId = pluginCapEntity.getDeviceId();
                    // An answer for a different device id is dropped, so the capabilities of one
                    // camera cannot be applied to another.
                    if (!TextUtils.equals(curDeviceId, pluginCapDeviceId)) {
                        Log.warn(false, LOG_TAG, "getDevicePluginCap deviceId not equal");
                        return;
                    }
                    parsePluginCap(pluginCapEntity);
                    ThreadPoolUtil.runOnMainThread(() -> updateCapabilityVisibility());
                }
            }
        });
    }

    public final void initAlarmViews() {
        mMoreAlarmRoot = findViewById(R.id.root_more_alarm);
        mMoreAlarmRoot.setOnClickListener(this);
        mAlarmUpdateTime = findViewById(R.id.tv_alarm_update_time);
        mLoadingEmptyView = findViewById(R.id.root_loading_empty_view);
        // Asks the loading view to show its progress only once, so later alarm refreshes do not
        // flash it again.
        mLoadingEmptyView.setLoadingShowOnce(true);
        mAlarmRecycler = findViewById(R.id.recyclerView);
    }

    public final void requestAlarmInfo() {
        Log.info(true, LOG_TAG, "getAlarmInfo");
        DeviceControlInterface controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        if (controlAdapter == null) {
            Log.warn(true, LOG_TAG, "controlAdapter is null");
            return;
        }
        // The query uses the room id as spaceId and the device id as businessId; the response
        // reaches onAlarmInfoResult.
        Bundle bundle = new Bundle();
        bundle.putString("spaceId", String.valueOf(deviceEntity.getRoomId()));
        bundle.putString("businessId", deviceEntity.getDeviceId());
        controlAdapter.getCameraAlarmInfo(deviceEntity.getHomeId(), bundle, this::onAlarmInfoResult);
    }

    public final void parseAlarmList(String alarmData) {
        if (TextUtils.isEmpty(alarmData)) {
            return;
        }
        // Reads the "messages" array. When it parses to null or an empty list, mAlarmList keeps
        // its previous contents.
        String messages = JsonUtil.getString(alarmData, "messages");
        List<AlarmEntity> alarmEntities = JsonUtil.parseArray(messages, AlarmEntity.class);
        if (alarmEntities != null && !alarmEntities.isEmpty()) {
            // Entries are filtered with AlarmNonNullPredicate and sorted in reverse order of the
            // key from AlarmSortKeyFunction, so the first three are the ones the panel shows.
            mAlarmList = alarmEntities.stream()
                    .filter(new AlarmNonNullPredicate(0)::test)
                    .sorted(Comparator.comparing(new AlarmSortKeyFunction(0)).reversed())
                    .collect(Collectors.toList());
        }
    }

    public final void refreshAlarmViewUi() {
        refreshAlarmView();
    }

    public final void refreshAlarmView() {
        // The More link and its hot words appear only beyond three records; with 5 records the
        // list shows the first 3 and More opens the full dialog.
        if (mAlarmList != null && mAlarmList.size() > 3) {
            mMoreAlarmRoot.setVisibility(View.VISIBLE);
            setHotWords(mMoreAlarmRoot, BaseVisibleAdapter.getArrays(mContext, R.array.hotword_my_camera_more_records));
        } else {
            mMoreAlarmRoot.setVisibility(View.GONE);
            clearHotWordsOf(mMoreAlarmRoot);
        }
        mAlarmUpdateTime.setVisibility(View.VISIBLE);
        // The update time is stamped on every refresh, even when the list is empty.
        String formatCurrentTime = DateFormatUtil.formatCurrentTime("");
        mAlarmUpdateTime.setText(getString(R.string.record_update_time, formatCurrentTime));
        mLoadingEmptyView.dismissLoadingProgress();
        if (mAlarmList != null && !mAlarmList.isEmpty()) {
            mAlarmRecycler.setVisibility(View.VISIBLE);
            mLoadingEmptyView.showEmptyDataView(false);
            // A new layout manager and adapter are built on each refresh, with the list cut to its
            // first 3 entries.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            mAlarmRecycler.setLayoutManager(layoutManager);
            CameraRecordAdapter alarmAdapter = new CameraRecordAdapter(
                    mAlarmList.stream().limit(3).collect(Collectors.toList()),
                    deviceEntity, this);
            mAlarmRecycler.setAdapter(alarmAdapter);
        } else {
            // INVISIBLE rather than GONE keeps the list's space while the empty-data view is
            // shown.
            mAlarmRecycler.setVisibility(View.INVISIBLE);
            mLoadingEmptyView.showEmptyDataView(true);
        }
    }

    public final void enterFullscreen() {
        // The texture layout is detached first, because a view can only have one parent and
        // addView on an attached view throws.
        mItemContentView.removeView(mTextureLayout);
        mContentMaxLayout.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Index 0 puts the video beneath the fullscreen overlays such as the keyboard and the
        // control buttons.
        mMaxLayout.addView(mTextureLayout, 0, layoutParams);
        // Reads mMaxMode, so callers set mMaxMode to true before calling this.
        refreshSpeed();
        List<String> hotWords = new ArrayList<>();
        hotWords.addAll(BaseVisibleAdapter.getArrays(mContext, R.array.hotword_dsl_back));
        hotWords.addAll(BaseVisibleAdapter.getArrays(mContext, R.array.hotword_camera_back_to_min_strings));
        setHotWords(findViewById(R.id.max_to_min), hotWords);
        // Each direction key gets its own committed hot-word set for voice panning, and the
        // small-layout alarm title and back hot words are removed.
        setHotWordsWithParam(findViewById(R.id.key_up_max),
                BaseVisibleAdapter.getArrays(mContext, R.array.hotword_camera_control_top));
        setHotWordsWithParam(findViewById(R.id.key_down_max),
                BaseVisibleAdapter.getArrays(mContext, R.array.hotword_camera_control_bottom));
        setHotWordsWithParam(findViewById(R.id.key_left_max),
                BaseVisibleAdapter.getArrays(mContext, R.array.hotword_camera_control_left));
        setHotWordsWithParam(findViewById(R.id.key_right_max),
                BaseVisibleAdapter.getArrays(mContext, R.array.hotword_camera_control_right));
        clearHotWordsOf(findViewById(R.id.tv_alarm_title));
        clearHotWordsOf(mBackView == null ? mRootView : mBackView);
        BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        boolean isMock = controlAdapter != null && controlAdapter.isMock();
        if (isMock && mTextureLayout != null) {
            mTextureLayout.setBackgroundResource(R.drawable.media_view_background);
        }
    }

    public final void exitFullscreen() {
        // Moves the video back under mItemContentView at index 0; callers clear mMaxMode first so
        // refreshSpeed picks the small speed view.
        mMaxLayout.removeView(mTextureLayout);
        mContentMaxLayout.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mItemContentView.addView(mTextureLayout, 0, layoutParams);
        refreshSpeed();
        // Drops the fullscreen hot words and restores the alarm title and back hot words that
        // enterFullscreen removed.
        clearHotWordsOf(findViewById(R.id.max_to_min));
        clearHotWordsOf(findViewById(R.id.key_up_max));
        clearHotWordsOf(findViewById(R.id.key_down_max));
        clearHotWordsOf(findViewById(R.id.key_left_max));
        clearHotWordsOf(findViewById(R.id.key_right_max));
        setHotWords(findViewById(R.id.tv_alarm_title),
                getString(R.string.camera_dsl_defense_record));
        setHotWords(mBackView == null ? mRootView : mBackView,
                BaseVisibleAdapter.getArrays(mContext, R.array.hotword_dsl_back));
        BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        boolean isMock = controlAdapter != null && controlAdapter.isMock();
        if (isMock && mTextureLayout != null) {
            mTextureLayout.setBackgroundResource(R.drawable.media_view_background);
        }
    }

    public final void initViews() {
        mRootView = findViewById(R.id.activity_root);
        mRootView.setOnClickListener(this);
        findViewById(R.id.bg_layout).setOnClickListener(this);
        mMaxLayout = findViewById(R.id.max_layout);
        mMaxLayout.setOnClickListener(this);
        mContentMaxLayout = findViewById(R.id.camera_content_max_layout);
        View maxLayoutBack = findViewById(R.id.max_to_min);
        maxLayoutBack.setOnClickListener(this);
        mDeviceNameView = findViewById(R.id.max_device_name);
        mMuteBtn = findViewById(R.id.mute_btn);
        mMuteBtn.setOnClickListener(this);
        mResolutionBtn = findViewById(R.id.resolution_btn);
        mResolutionBtn.setOnClickListener(this);
        mResolutionRecycler = findViewById(R.id.resolution_list);
        // The adapter starts with the initial empty resolution and a null list; switchResolution
        // later passes the real values through setResource.
        mResolutionRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mResolutionAdapter = new ResolutionAdapter(this, mResolution, mResolutionList);
        mResolutionAdapter.setItemClickedListener(this);
        mResolutionRecycler.setAdapter(mResolutionAdapter);
        mMaxSpeedView = findViewById(R.id.max_camera_speed);
        mControlIconMax = findViewById(R.id.camera_control_icon_max);
        mControllingMaxText = findViewById(R.id.camera_controlling_max);
        mTalkingIconMax = findViewById(R.id.camera_talking_icon_max);
        mTalkingMaxText = findViewById(R.id.camera_talking_max);
        mIntercomMaxBtn = findViewById(R.id.activity_button_Intercom_max);
        mIntercomMaxBtn.setOnClickListener(this);
        mControlLayoutMax = findViewById(R.id.control_layout_max_ll);
        mControlMaxBtn = findViewById(R.id.activity_button_control_max);
        mControlMaxBtn.setOnClickListener(this);
        mKeyBoardMax = findViewById(R.id.key_board_max);

        // All four direction keys share the same three listeners, which tell the keys apart by
        // view id.
        View keyBoardMaxLeft = findViewById(R.id.key_left_max);
        keyBoardMaxLeft.setOnClickListener(mClickListener);
        keyBoardMaxLeft.setOnLongClickListener(mLongClickListener);
        keyBoardMaxLeft.setOnTouchListener(mTouchListener);

        View keyBoardMaxRight = findViewById(R.id.key_right_max);
        keyBoardMaxRight.setOnLongClickListener(mLongClickListener);
        keyBoardMaxRight.setOnClickListener(mClickListener);
        keyBoardMaxRight.setOnTouchListener(mTouchListener);

        View keyBoardMaxUp = findViewById(R.id.key_up_max);
        keyBoardMaxUp.setOnClickListener(mClickListener);
        keyBoardMaxUp.setOnLongClickListener(mLongClickListener);
        keyBoardMaxUp.setOnTouchListener(mTouchListener);

        View keyBoardMaxDown = findViewById(R.id.key_down_max);
        keyBoardMaxDown.setOnClickListener(mClickListener);
        keyBoardMaxDown.setOnLongClickListener(mLongClickListener);
        keyBoardMaxDown.setOnTouchListener(mTouchListener);
    }

    public final void tintIcon(ImageView imageView, int idRes) {
        // Tints the drawable already on the view; a view with no drawable is left as it is.
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        drawable.setTint(ColorResolver.getColor(mContext, idRes));
    }

    public final void updateCapabilityVisibility() {
        // Only hides views, so calling it again after new capability data cannot show a control
        // that was hidden earlier.
        if (!hasSwitchService()) {
            Log.info(true, LOG_TAG, "not hasSwitchService");
            mTitleView.setSwitchIconVisibilityAlways(View.GONE);
            mTitleView.setSwitchIconVisibility(false);
        }
        if (!isPtzSupported()) {
            Log.info(true, LOG_TAG, "not supportPtzControl");
            // Without PTZ the control button goes and the control strip shrinks to DIP_WIDTH_SMALL
            // by DIP_HEIGHT_SMALL dip; the size change applies only when the strip's params are
            // FrameLayout params.
            mControlMaxBtn.setVisibility(View.GONE);
            ViewGroup.LayoutParams viewGroupParam = mControlLayoutMax.getLayoutParams();
            if (viewGroupParam instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewGroupParam;
                layoutParams.width = DensityUtilsBase.dipToPx(DIP_WIDTH_SMALL);
                layoutParams.height = DensityUtilsBase.dipToPx(DIP_HEIGHT_SMALL);
                mControlLayoutMax.setLayoutParams(layoutParams);
            }
        }
        // Intercom is hidden in both the small title view and the fullscreen strip, and the strip
        // shrinks the same way as for PTZ.
        if (!isIntercomSupported()) {
            Log.info(true, LOG_TAG, "not isSupportIntercom");
            mTitleView.getIntercomButton().setVisibility(View.GONE);
            mIntercomMaxBtn.setVisibility(View.GONE);
            ViewGroup.LayoutParams viewGroupParam = mControlLayoutMax.getLayoutParams();
            if (viewGroupParam instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewGroupParam;
                layoutParams.width = DensityUtilsBase.dipToPx(DIP_WIDTH_SMALL);
                layoutParams.height = DensityUtilsBase.dipToPx(DIP_HEIGHT_SMALL);
                mControlLayoutMax.setLayoutParams(layoutParams);
            }
        }
        // Redraws the mute, resolution and speed views from the capability fields just parsed.
        refreshMute();
        refreshResolution();
        refreshSpeed();
    }

    /**
     * 刷新UI
     */
    private void refreshViews() {
        refreshControlButtons();
        refreshIntercomState();
    }

    public final void refreshControlButtons() {
        if (mMaxControlOn) {
            // The keyboard is shown only when control is on and the panel is in fullscreen mode; a
            // control state left on while small stays hidden.
            mKeyBoardMax.setVisibility(mMaxMode ? View.VISIBLE : View.GONE);
            tintIcon(mControlIconMax, R.color.lcd_camera_control_icon_max_activation);
            mControllingMaxText.setText(R.string.device_camera_controlling);
            mControllingMaxText.setTextColor(ColorResolver.getColor(mContext, R.color.camera_bt_doing_text_color));
            mControlMaxBtn.setBackgroundResource(R.drawable.lcd_camera_bt_press_bg);
        } else {
            mKeyBoardMax.setVisibility(View.GONE);
            tintIcon(mControlIconMax, R.color.lcd_camera_control_icon_max);
            mControllingMaxText.setText(R.string.device_camera_control);
            mControllingMaxText.setTextColor(ColorResolver.getColor(mContext, R.color.camera_bt_text_color));
            mControlMaxBtn.setBackgroundResource(R.drawable.lcd_camera_bt_bg);
        }
        // Updates the voice switch hot words to match the new control state.
        refreshIntercomAndControl();
    }

    public final void refreshSpeed() {
        // Both speed views are hidden first; then at most one, chosen by mMaxMode, is shown if
        // speed is supported.
        if (mSpeedView != null) {
            mSpeedView.setVisibility(View.GONE);
        }
        if (mMaxSpeedView != null) {
            mMaxSpeedView.setVisibility(View.GONE);
        }
        if (!isSpeedSupported()) {
            Log.warn(false, LOG_TAG, "initSpeed speed not support");
            return;
        }
        if (mSpeedView != null && !mMaxMode) {
            mSpeedView.setVisibility(View.VISIBLE);
        }
        if (mMaxSpeedView != null && mMaxMode) {
            mMaxSpeedView.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshIntercomAndControl() {
        // In fullscreen the control hot word offers "open" while control is off (!mMaxControlOn),
        // and the small talking icon's hot words are removed. In small mode both fullscreen
        // buttons lose theirs.
        if (mMaxMode) {
            if (isPtzSupported()) {
                setSwitchHotWords(mControlMaxBtn, getString(R.string.device_camera_control), !mMaxControlOn);
            } else {
                clearHotWordsOf(mControlMaxBtn);
            }
            clearHotWordsOf(mTalkingIcon);
            if (isIntercomSupported()) {
                setSwitchHotWords(mIntercomMaxBtn, getString(R.string.device_camera_intercom), true);
            } else {
                clearHotWordsOf(mIntercomMaxBtn);
            }
        } else {
            clearHotWordsOf(mControlMaxBtn);
            clearHotWordsOf(mIntercomMaxBtn);
            if (isIntercomSupported()) {
                setSwitchHotWords(mTalkingIcon, getString(R.string.device_camera_intercom), true);
            } else {
                clearHotWordsOf(mTalkingIcon);
            }
        }
    }

    public final void refreshResolution() {
        if (mResolutionBtn == null || mResolutionRecycler == null) {
            Log.warn(false, LOG_TAG, "mResolutionBtn or mResolutionRecyclerView is null");
            return;
        }
        // Hiding both first means any call also closes an open resolution list; the max_layout
        // click uses this to dismiss the picker.
        mResolutionBtn.setVisibility(View.INVISIBLE);
        mResolutionRecycler.setVisibility(View.INVISIBLE);
        if (!hasResolutionList()) {
            return;
        }
        if (mResolutionList == null || mResolutionList.isEmpty()) {
            Log.warn(false, LOG_TAG, "initResolution mResolution is empty");
            return;
        }
        Map<String, Integer> map = ResolutionUtil.RESOLUTION_MAP;
        // The button shows only when mResolution is a key in RESOLUTION_MAP, and its text is the
        // string resource mapped to that key; an unknown key leaves it hidden.
        if (map.containsKey(String.valueOf(mResolution))) {
            mResolutionBtn.setVisibility(View.VISIBLE);
            mResolutionBtn.setText(getString(map.get(String.valueOf(mResolution))));
        }
    }

    public final void refreshMute() {
        if (mMuteBtn == null) {
            Log.warn(false, LOG_TAG, "initMute mMuteBtn is null");
            return;
        }
        // Stays invisible unless mute is supported and the state is exactly 1 (closed icon) or 2
        // (open icon).
        mMuteBtn.setVisibility(View.INVISIBLE);
        if (!isMuteSupported()) {
            Log.warn(false, LOG_TAG, "initMute mute is not support");
            return;
        }
        if (mMuteState == 1) {
            mMuteBtn.setVisibility(View.VISIBLE);
            mMuteBtn.setImageResource(R.drawable.camera_volume_close);
        } else if (mMuteState == 2) {
            mMuteBtn.setVisibility(View.VISIBLE);
            mMuteBtn.setImageResource(R.drawable.camera_volume_open);
        }
    }

    /**
     * 设置对讲和控制按钮是否可用
     *
     * @param enable 是否可用
     */
    public final void setControlsEnabled(final boolean enable) {
        Log.info(true, LOG_TAG, "setIntercomAndControlEnable enable:", enable);
        // Disabling while intercom is on turns the local state off and redraws it, without sending
        // any command to the device.
        if (!enable && mIntercomOn) {
            mIntercomOn = false;
            refreshIntercomState();
        }
        mIntercomBtn.setEnabled(enable);
        // Disabled buttons are drawn at 38% opacity and enabled ones fully opaque.
        mIntercomBtn.setAlpha(enable ? 1.0f : 0.38f);
        mControlMaxBtn.setEnabled(enable);
        mIntercomMaxBtn.setEnabled(enable);
        mControlMaxBtn.setAlpha(enable ? 1.0f : 0.38f);
        mIntercomMaxBtn.setAlpha(enable ? 1.0f : 0.38f);
        // Voice hot words follow the enabled state: disabled buttons lose them, and enabled ones
        // get switch hot words for the layout in use.
        if (mMaxMode) {
            if (!enable) {
                clearHotWordsOf(mIntercomMaxBtn);
                clearHotWordsOf(mControlMaxBtn);
            } else {
                setSwitchHotWords(mIntercomMaxBtn, getString(R.string.device_camera_intercom), true);
                setSwitchHotWords(mControlMaxBtn, getString(R.string.device_camera_control), !mMaxControlOn);
                clearHotWordsOf(mIntercomBtn);
            }
        } else {
            if (enable) {
                setSwitchHotWords(mIntercomBtn, getString(R.string.device_camera_intercom), true);
                clearHotWordsOf(mIntercomMaxBtn);
            } else {
                clearHotWordsOf(mIntercomBtn);
            }
        }
    }

    /**
     * Support flags are ints in which only 0 means unsupported; the MODE_ONE default therefore
     * counts as supported.
     */
    public final boolean isIntercomSupported() {
        return mInterComSupport != 0;
    }

    public final boolean isMuteSupported() {
        return mMuteState != MUTE_OFF_STATE;
    }

    public final boolean isPtzSupported() {
        return mPtzSupport != 0;
    }

    public final boolean isSpeedSupported() {
        return mSpeedValue != 0;
    }

    public final boolean hasResolutionList() {
        return mResolutionList != null && !mResolutionList.isEmpty();
    }

    public final void parseCapability() {
        if (deviceEntity == null || deviceEntity.getServices() == null) {
            return;
        }
        for (ServiceEntity service : deviceEntity.getServices()) {
            // Only the service with id "capability" is read; its data holds a capabilitySet string
            // whose interCom and ptzControl values become the support flags.
            if (service == null || !TextUtils.equals(CAPABILITY_SERVICE, service.getServiceId())) {
                continue;
            }
            JSONObject jsonObject = JsonUtil.parseObject(service.getData());
            if (jsonObject == null) {
                // Malformed data ends the whole scan instead of moving on, so the defaults stay
                // for any field not yet set.
                return;
            }
            String capabilitySet = JsonUtil.getString(jsonObject, CAPABILITY_SET_KEY);
            if (capabilitySet == null) {
                return;
            }
            mInterComSupport = JsonUtil.getInt(capabilitySet, INTER_COM_KEY);
            mPtzSupport = JsonUtil.getInt(capabilitySet, PTZ_CONTROL_KEY);
        }
    }

    public final void parsePluginCap(PluginCapEntity pluginCapEntity) {
        List<PluginCapEntity.Service> services = pluginCapEntity.getServices();
        if (services == null) {
            Log.warn(false, LOG_TAG, "getDevicePluginCap services is null");
            return;
        }
        try {
            // Only the first non-null "plugin_camera" service with data is applied; the return at
            // its end skips any later ones.
            for (PluginCapEntity.Service service : services) {
                if (service == null) {
                    continue;
                }
                if (!TextUtils.equals(service.getServiceId(), "plugin_camera")) {
                    continue;
                }
                PluginCapEntity.Data data = service.getData();
                if (data == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(data.getMute())) {
                    // Values arrive as strings; a non-numeric one throws NumberFormatException,
                    // which stops the rest of the parsing, while fields already assigned keep
                    // their new values.
                    mMuteState = Integer.valueOf(data.getMute());
                }
                List<String> resolution = data.getResolution();
                if (resolution != null && !resolution.isEmpty()) {
                    // The current resolution is the first element as the device listed it, taken
                    // before sorting.
                    mResolution = resolution.get(0);
                    // 升序排列
                    Collections.sort(resolution);
                    mResolutionList = resolution;
                }
                if (!TextUtils.isEmpty(data.getSpeed())) {
                    mSpeedValue = Integer.valueOf(data.getSpeed());
                }
                if (!TextUtils.isEmpty(data.getInterCom())) {
                    mInterComSupport = Integer.valueOf(data.getInterCom());
                }
                if (!TextUtils.isEmpty(data.getPtzControl())) {
                    mPtzSupport = Integer.valueOf(data.getPtzControl());
                }
                if (!TextUtils.isEmpty(data.getRestart())) {
                    mRebootSupport = Integer.valueOf(data.getRestart());
                }
                return;
            }
        } catch (NumberFormatException exception) {
            Log.error(false, LOG_TAG, "initPluginCapForService NumberFormatException");
        }
    }

    public final void initPlayback() {
        // Shows whatever status the player already has for this device before the start request
        // answers, then fetches the alarm records.
        int status = getMediaStatus(deviceId);
        postStatus(status, null);
        refreshViews();
        requestAlarmInfo();
    }

    public final void startPlayback() {
        if (mMediaControlAdapter == null) {
            Log.info(true, LOG_TAG, "startAllProcess mMediaControlAdapter = ", null);
            return;
        }
        mMediaControlAdapter.startMediaPlayer(
                deviceId,
                this::onStartAllResult);
    }

    public final void onStartAllResult(final int errCode, final String errMsg, final Object data) {
        Log.info(true, LOG_TAG, "startAllProcess errorCode = ", errCode);
        // Code 400 opens the privacy page in sign mode; code 500 becomes 50001, which handleStatus
        // shows as "<status text> 50001" with a retry button.
        if (errCode == 400) {
            showPluginPrivacy();
        } else {
            postStatus(errCode == 500 ? 50001 : errCode, null);
        }
    }

    public final void resetSpeed() {
        Log.info(true, LOG_TAG, "resetSpeed");
        // Through setSpeedText this does nothing when speed is unsupported.
        setSpeedText("");
    }

    public final void postStatus(final int status, final Object param) {
        // Adapter callbacks are routed through here so that handleStatus changes views on the main
        // thread.
        ThreadPoolUtil.executeInMainThread(new Runnable() {
            @Override
            public void run() {
                handleStatus(status, param);
            }
        });
    }

    public final void handleStatus(int status, Object param) {
        Log.info(true, LOG_TAG, "current device status = ", status);
        // Each new status cancels pending work on mMainHandler, such as a delayed network error or
        // a delayed playback restart.
        mMainHandler.removeCallbacksAndMessages(null);
        switch (status) {
            case 2:
            case 303:
            case 20202:
                // Statuses 2, 303 and 20202 show the offline text without a button and cover the
                // controls.
                setLoadingState(View.GONE);
                setActivateState(View.VISIBLE,
                        mContext.getString(R.string.device_status_offline),
                        null);
                setControlCover(View.VISIBLE);
                resetSpeed();
                break;
            // Status 102 is the only case here that removes the cover and enables the controls; it
            // also fetches plugin capabilities.
            case 102:
                setLoadingState(View.GONE);
                setActivateState(View.GONE, null, null);
                setControlCover(View.GONE);
                requestPluginCap();
                break;
            case 202:
            case 307:
            case 9001:
            case 9002:
            case 9005:
            case 50001:
                setLoadingState(View.GONE);
                // These statuses show the media status text followed by the code, e.g. "<text>
                // 9001", with a retry button that leads to handleClickAction.
                setActivateState(View.VISIBLE,
                        mContext.getString(R.string.media_status) + " " + status,
                        mContext.getString(R.string.media_play_retry));
                setControlCover(View.VISIBLE);
                resetSpeed();
                break;
            case 400:
                finish();
                break;
            // 9000 shows the spinner but keeps the controls covered; 9003 shows the spinner and
            // asks for playback again.
            case 9000:
                showPlayingState();
                setControlCover(View.VISIBLE);
                resetSpeed();
                break;
            case 9003:
                showPlayingState();
                handlePlay();
                break;
            default:
                // Codes not listed above go to handleErrorStatus, which ignores any it does not
                // know.
                handleErrorStatus(status, param);
                break;
        }
    }

    public final void handlePrivacyStatus(int status) {
        Log.info(true, LOG_TAG, "current device privacy status = ", status);
        switch (status) {
            // -1 shows the spinner. Codes 400 to 403 show a start, download or update button; 400
            // passes an empty message and 402 and 403 a null one, so only the button appears.
            case NO_VALUE:
                setLoadingState(View.VISIBLE);
                setActivateState(View.GONE, null, null);
                break;
            case 400:
                setLoadingState(View.GONE);
                setActivateState(View.VISIBLE, "", mContext.getString(R.string.replugin_click_start));
                break;
            case 401:
                setLoadingState(View.GONE);
                setActivateState(View.VISIBLE, "", mContext.getString(R.string.media_click_download));
                break;
            case 402:
                setLoadingState(View.GONE);
                setActivateState(View.VISIBLE, null, mContext.getString(R.string.plugin_click_update));
                break;
            case 403:
                setLoadingState(View.GONE);
                setActivateState(View.VISIBLE, null, mContext.getString(R.string.replugin_click_start));
                break;
            default:
                // Unknown privacy codes return before the cover is touched.
                return;
        }
        setControlCover(View.VISIBLE);
    }

    public final void handlePlay() {
        // The adapter is fetched again rather than using mMediaControlAdapter; its answer reaches
        // onMediaPlayerStarted.
        MediaControlInterface mediaControlImpl = DeviceTemplateMgr.getMediaControlAdapter();
        if (mediaControlImpl == null) {
            Log.warn(true, LOG_TAG, "handlePlay mediaControlImpl = null");
            return;
        }
        mediaControlImpl.startMediaPlayer(
                deviceId, this::onMediaPlayerStarted);
    }

    public final void handleErrorStatus(int status, Object object) {
        switch (status) {
            case 301:
                // 301 only carries a speed update; loading and prompt views stay as they are.
                updateSpeedFromResult(object);
                break;
            case 302:
            case 20201:
                // The network error appears after RETRY_DELAY_MS; any newer status in that time
                // cancels it through handleStatus.
                mMainHandler.postDelayed(this::showNetworkError, RETRY_DELAY_MS);
                resetSpeed();
                break;
            case 305:
            case 20204:
                setLoadingState(View.GONE);
                setActivateState(View.VISIBLE, mContext.getString(R.string.media_relation_error), null);
                setControlCover(View.VISIBLE);
                resetSpeed();
                break;
            case 306:
            case 20205:
                setLoadingState(View.GONE);
                setActivateState(View.VISIBLE, mContext.getString(R.string.media_busy_error),
                        mContext.getString(R.string.media_play_retry));
                setControlCover(View.VISIBLE);
                resetSpeed();
                break;
            case 3:
            case 304:
            case 20203:
                // Statuses 3, 304 and 20203 show the sleep text with a start button, which
                // handleClickAction answers with quickControl.
                setLoadingState(View.GONE);
                setActivateState(View.VISIBLE, mContext.getString(R.string.device_status_sleep),
                        mContext.getString(R.string.replugin_click_start));
                setControlCover(View.VISIBLE);
                resetSpeed();
                break;
            default:
                break;
        }
    }

    public final void showPlayingState() {
        setActivateState(View.GONE, null, null);
        setLoadingState(View.VISIBLE);
    }

    public final void setControlCover(int visibility) {
        // Cover and controls are tied together: GONE enables the intercom and control buttons, and
        // any other visibility disables them.
        getCoverView().setVisibility(visibility);
        setControlsEnabled(visibility == View.GONE);
    }

    public final void setActivateState(int visibility, String information, String buttonText) {
        getActivateContainer().setVisibility(visibility);
        // A null or empty text hides that part, so a call can show only the message, only the
        // button, or both.
        if (TextUtils.isEmpty(information)) {
            getInformation().setVisibility(View.GONE);
        } else {
            getInformation().setVisibility(visibility);
            getInformation().setText(information);
        }
        if (TextUtils.isEmpty(buttonText)) {
            getActivateBtn().setVisibility(View.GONE);
        } else {
            getActivateBtn().setVisibility(visibility);
            getActivateBtn().setIdleText(buttonText);
        }
    }

    public final void setLoadingState(int visibility) {
        getLoadingContainer().setVisibility(visibility);
        getProgressBar().setVisibility(visibility);
    }

    public final void onMediaPlayerStarted(final int errCode, final String errMsg, final Object data) {
        Log.info(true, LOG_TAG, "startMediaPlayer errorCode = ", errCode);
        // -10000 is ignored; it is also the value getMediaStatus returns when no adapter exists.
        if (errCode == -10000) {
            return;
        }
        postStatus(errCode, data);
    }

    public final void onAlarmInfoResult(final int errCode, final String errMsg, final String data) {
        Log.info(true, LOG_TAG, "errCode:", errCode, ",msg:", errMsg);
        // A failed request leaves the previous list and view untouched.
        if (errCode != 0) {
            return;
        }
        parseAlarmList(data);
        // Posting on a view runs the refresh on the UI thread, whatever thread delivered the
        // result.
        mMoreAlarmRoot.post(() -> refreshAlarmViewUi());
    }

    public final void showControlFailed() {
        ThreadPoolUtil.runOnMainThread(() -> showControlFailedAndFinish());
    }

    public final void showControlFailedAndFinish() {
        // Shows the failure toast, closes the reset dialog and ends the activity.
        ToastUtils.showToast(getApplicationContext(), getString(R.string.control_fail));
        dismissResetDialog();
        finish();
    }

    public final void quickControl(int status) {
        BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        if (controlAdapter == null) {
            return;
        }
        // Asks the control adapter to switch the device on; playback is expected to follow through
        // the player status listener.
        controlAdapter.quickControlDevice(deviceId, this::onSwitchOnAndPlayResult);
    }

    public final void onSwitchOnAndPlayResult(final int errCode, final String errMsg, final ControlResponse result) {
        Log.info(true, LOG_TAG, "handleSwitchOnAndPlay errorCode:", errCode);
        // On success nothing changes here, and the spinner from showPlayingState stays until the
        // next status. On failure the current status is read again and posted, so its prompt comes
        // back.
        if (errCode == 0) {
            return;
        }
        MediaControlInterface mediaControlImpl = DeviceTemplateMgr.getMediaControlAdapter();
        if (mediaControlImpl == null) {
            Log.warn(true, LOG_TAG, "handleSwitchOnAndPlay mediaControlImpl = null");
            return;
        }
        int status = mediaControlImpl.getDeviceMediaStatus(deviceId);
        postStatus(status, null);
    }

    public final void updateSpeedFromResult(final Object param) {
        if (!isSpeedSupported()) {
            Log.warn(false, LOG_TAG, "updateSpeed speed not support");
            return;
        }
        if (!(param instanceof String)) {
            Log.warn(false, LOG_TAG, "updateSpeed param invalid");
            return;
        }
        String result = (String) param;
        if (TextUtils.isEmpty(result)) {
            Log.warn(false, LOG_TAG, "updateSpeed result is empty");
            return;
        }
        JSONObject jsonObject = JsonUtil.parseObject(result);
        // The parse result is used without a null check, and a payload without a "speed" key is
        // ignored. For example {"speed":"56"} sets both speed views to "56".
        if (!jsonObject.containsKey("speed")) {
            return;
        }
        String speed = jsonObject.getString("speed");
        if (TextUtils.isEmpty(speed)) {
            Log.warn(false, LOG_TAG, "updateSpeed speed is empty");
            return;
        }
        setSpeedText(speed);
    }

    public final void setSpeedText(final String speed) {
        if (!isSpeedSupported()) {
            Log.warn(false, LOG_TAG, "updateSpeed speed not support");
            return;
        }
        // Both views receive the text, since either may be visible depending on mMaxMode.
        if (mSpeedView != null) {
            mSpeedView.setText(speed);
        }
        if (mMaxSpeedView != null) {
            mMaxSpeedView.setText(speed);
        }
    }

    public final int getMediaStatus(String resourceId) {
        MediaControlInterface mediaControlImpl = DeviceTemplateMgr.getMediaControlAdapter();
        if (mediaControlImpl == null) {
            Log.warn(true, LOG_TAG, "handleClickAction mediaControlImpl = null");
            // -10000 is returned when there is no adapter; handleStatus passes it on to
            // handleErrorStatus, where it changes no view.
            return -10000;
        }
        return mediaControlImpl.getDeviceMediaStatus(resourceId);
    }

    public final void handleClickAction() {
        MediaControlInterface mediaControlImpl = DeviceTemplateMgr.getMediaControlAdapter();
        if (mediaControlImpl == null) {
            Log.warn(true, LOG_TAG, "handleClickAction mediaControlImpl = null");
            return;
        }
        // The status is read fresh instead of using the one on screen, so a retry acts on the
        // player's current state.
        int status = mediaControlImpl.getDeviceMediaStatus(deviceId);
        switch (status) {
            // For the sleep statuses the device is woken through quickControl; the other listed
            // statuses just ask for playback again.
            case 3:
            case 304:
            case 20203:
                showPlayingState();
                quickControl(status);
                break;
            case 202:
            case 302:
            case 306:
            case 307:
            case 9001:
            case 9002:
            case 9003:
            case 9005:
            case 20201:
            case 20205:
                showPlayingState();
                handlePlay();
                break;
            default:
                Log.warn(true, LOG_TAG, "status:", status);
                break;
        }
    }

    public final void initHotWords() {
        // Small-layout hot words: tap-to-fullscreen on the video, settings on the privacy button,
        // back on the back view (or the root when there is none), and the alarm title.
        setHotWords(mItemContentView,
                BaseVisibleAdapter.getArrays(mContext, R.array.hotword_camera_fullsreen));
        View privacy = findViewById(R.id.activity_plugin_privacy);
        setHotWords(privacy, getString(R.string.device_camera_setting_about));
        setHotWords(mBackView == null ? mRootView : mBackView,
                BaseVisibleAdapter.getArrays(mContext, R.array.hotword_dsl_back));
        setHotWords(findViewById(R.id.tv_alarm_title),
        getString(R.string.camera_dsl_defense_record));
    }

    public final boolean hasRebootService() {
        // True when the device has a "reboot" service or the plugin capability reported a non-zero
        // restart value.
        return hasService("reboot") || mRebootSupport != 0;
    }

    public final boolean hasSwitchService() {
        return hasService("switch");
    }

    public final boolean hasService(String serviceId) {
        if (deviceEntity == null || deviceEntity.getServices() == null) {
            return false;
        }
        // Compares each service id with the one requested; a null services list gives false.
        for (ServiceEntity service : deviceEntity.getServices()) {
            if (TextUtils.equals(serviceId, service.getServiceId())) {
                return true;
            }
        }
        return false;
    }

    public final void showResetDialog() {
        // A new reset dialog is built on each call; touching outside does not close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.floating_dialog);
        DialogView dialogView = new DialogView(this);
        builder.setView(dialogView);
        mResetDialog = builder.create();
        mResetDialog.setCanceledOnTouchOutside(false);
        Window window = mResetDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.NullAnimationDialog);
        }
        dialogView.setClickCallback(new DialogView.ButtonClickCallback() {
            @Override
            public void cancel() {
                // Cancel brings the settings dialog back first and closes the reset dialog 100 ms
                // later, so the panel is not left without a dialog in between.
                if (mSettingDialog != null) {
                    mSettingDialog.show();
                }
                dialogView.postDelayed(CameraControlActivity.this::dismissResetDialog, SHORT_DELAY_MS);
            }

            @Override
            public void restart() {
                // Restart switches the dialog to its restart view and sends the reboot; the dialog
                // stays open until the result handling closes it.
                dialogView.showRestartView();
                sendRebootCommand();
            }
        });
        mResetDialog.show();
        // The settings dialog closes SHORT_DELAY_MS after the reset dialog appears.
        dialogView.postDelayed(this::dismissSettingDialog, SHORT_DELAY_MS);
    }

    public final JSONObject buildJsonParam(String paramKey, Object paramValue) {
        JSONObject param = new JSONObject();
        param.put(paramKey, paramValue);
        return param;
    }

    public final void sendRebootCommand() {
        BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        if (controlAdapter == null) {
            Log.warn(true, LOG_TAG, "sendCommand controlAdapter is null");
            showControlFailed();
            return;
        }
        Log.info(true, LOG_TAG, "sendCommand");
        // Sets the "reboot" property to {"on": 1}. Success needs both code 0 and errcode 0 in the
        // body; anything else falls back to the restart command on the media adapter.
        controlAdapter.modifyDeviceProperty(mDeviceTitleEntity.getDeviceId(),
                "reboot", Collections.singletonMap(ON_VALUE, 1), new BaseCallback<ControlResponse>() {
                    @Override
                    public void onResult(final int errorCode, final String msg, final ControlResponse result) {
                        Log.info(true, LOG_TAG, "sendCommand : code ", errorCode, " msg : ", msg);
                        if (errorCode != 0 || !isControlDeviceSuccess(result)) {
                            sendRestartCommand();
                        } else {
                            scheduleDismissAndFinishDelayed();
                        }
                    }
                });
    }

    public final void sendRestartCommand() {
        if (mMediaControlAdapter == null || deviceEntity == null) {
            Log.warn(false, LOG_TAG, "restartCommand mMediaControlAdapter or mDeviceEntity is null");
            showControlFailed();
            return;
        }
        // Sends restart "1" to the plugin_camera service; onRestartResult then either schedules
        // the close or shows the failure toast.
        final String resultSuccess = String.valueOf(1);
        mMediaControlAdapter.deviceControlV2(deviceEntity.getDeviceId(),
                "plugin_camera", buildJsonParam("restart", resultSuccess),
                this::onRestartResult);
    }

    public final void onRestartResult(final int errorCode, final String errorMsg, final Object obj) {
        Log.info(false, LOG_TAG, "restartCommand control errorCode is ", errorCode);
        handleRebootResult(errorCode);
    }

    public final void handleRebootResult(int errorCode) {
        if (errorCode == 0) {
            scheduleDismissAndFinishDelayed();
        } else {
            showControlFailed();
        }
    }

    public final void scheduleDismissAndFinishDelayed() {
        // After success the reset dialog stays up for CLOSE_DELAY_MS, then it closes and the
        // activity finishes.
        ThreadPoolUtil.executeInMainThreadDelay(() -> dismissResetDialogAndFinish(), CLOSE_DELAY_MS);
    }

    public final void dismissResetDialog() {
        if (mResetDialog != null) {
            mResetDialog.dismiss();
        }
    }

    public final void dismissResetDialogAndFinish() {
        if (mResetDialog != null) {
            mResetDialog.dismiss();
        }
        finish();
    }

    public final boolean isControlDeviceSuccess(final ControlResponse controlResponse) {
        if (controlResponse == null) {
            Log.warn(false, LOG_TAG, "isControlDeviceSuccess controlResponse is null");
            return false;
        }
        String body = controlResponse.getBody();
        if (TextUtils.isEmpty(body)) {
            Log.warn(false, LOG_TAG, "isControlDeviceSuccess body is empty");
            return false;
        }
        JSONObject jsonObject = JsonUtil.parseObject(body);
        // The body must contain errcode; if it cannot be read as an int, 1 is used. {"errcode":0}
        // gives true, while {"errcode":7} and {} give false.
        if (!jsonObject.containsKey(ERR_CODE_KEY)) {
            Log.warn(false, LOG_TAG, "isControlDeviceSuccess not errorCode key");
            return false;
        }
        int errorCode = JsonUtil.getInt(jsonObject, ERR_CODE_KEY, 1);
        return errorCode == 0;
    }

    public final void showNetworkError() {
        // Shows the network error with a retry button and covers the controls, which also disables
        // them.
        setLoadingState(View.GONE);
        setActivateState(View.VISIBLE,
                mContext.getString(R.string.media_network_error),
                mContext.getString(R.string.media_play_retry));
        setControlCover(View.VISIBLE);
    }

    public final void dismissSettingDialog() {
        if (mSettingDialog != null) {
            mSettingDialog.dismiss();
        }
    }

    /**
     * 播放器状态变化回调
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     * @param data    数据
     */
    public final void onPlayerStatusChanged(final int errCode, final String errMsg, final String data) {
        Log.info(true, LOG_TAG, "PlayerChangeListener status = ", errCode);
        // The data is passed on so that a status 301 payload reaches updateSpeedFromResult.
        postStatus(errCode, data);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        Log.info(true, LOG_TAG, "surfaceCreated");
        if (mMediaControlAdapter == null) {
            return;
        }
        // The surface callbacks only forward to the media adapter, keyed by deviceId; without an
        // adapter they are logged and dropped.
        mMediaControlAdapter.surfaceCreated(deviceId, surfaceHolder);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.info(true, LOG_TAG, "surfaceChanged");
        if (mMediaControlAdapter == null) {
            return;
        }
        mMediaControlAdapter.surfaceChanged(deviceId, surfaceHolder, format, width, height);
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        Log.info(true, LOG_TAG, "surfaceDestroyed");
        if (mMediaControlAdapter == null) {
            return;
        }
        mMediaControlAdapter.surfaceDestroyed(deviceId, surfaceHolder);
    }

    /**
     * 控制音
     */
    public final void switchMute(final int muteState) {
        // Mute state 0 means unsupported, so no command is sent; this also applies to the mute
        // change made by the intercom button.
        if (!isMuteSupported()) {
            Log.warn(false, LOG_TAG, "switchMute not support");
            return;
        }
        if (mMediaControlAdapter == null || deviceEntity == null) {
            Log.warn(false, LOG_TAG, "switchMute mMediaControlAdapter or mDeviceEntity is null");
            return;
        }
        // The new state is applied and drawn before the device answers; the previous state is
        // restored on failure.
        final int previousState = mMuteState;
        mMuteState = muteState;
        refreshMute();
        // Sends the new state as "ismute"; the lambda captures the previous state so it can be
        // restored on failure.
        mMediaControlAdapter.deviceControlV2(deviceEntity.getDeviceId(),
                "plugin_camera", buildJsonParam("ismute", mMuteState),
                (errorCode, errorMsg, obj) -> onMuteSwitchResult(previousState, errorCode));
    }

    private void onMuteSwitchResult(final int previousState, final int errorCode) {
        Log.info(false, LOG_TAG, "mute control errorCode is ", errorCode);
        // Only a failed command restores the previous state and redraws the button; success keeps
        // what was already shown.
        if (errorCode != 0) {
            mMuteState = previousState;
            refreshMute();
        }
    }

    public final void toggleMute() {
        // State 1 becomes 2, and any other state becomes 1.
        switchMute(mMuteState == 1 ? 2 : 1);
    }

    @Override
    public void onClick(final View view) {
        if (view == null || mMediaControlAdapter == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.activity_button_Intercom || id == R.id.activity_button_Intercom_max) {
            JSONObject jsonObject = new JSONObject();
            // Sends intercom 1 when off and 0 when on. The mute change follows at once: turning
            // intercom on requests state 2 and turning it off requests 1, before the device
            // answers the intercom command.
            jsonObject.put(INTERCOM_KEY, mIntercomOn ? 0 : 1);
            int status = mIntercomOn ? 1 : INTERCOM_ON_STATE;
            mMediaControlAdapter.pluginDeviceMediaControl(deviceId, INTERCOM_KEY, jsonObject, (errorCode, errorMsg, data) -> {
                // mIntercomOn flips only inside this result, and only on success.
                onDeviceControlResult(view, errorCode, errorMsg, data);
            });
            switchMute(status);
        } else if (id == R.id.activity_plugin_privacy) {
            showSettingDialog();
        } else if (id == R.id.activity_button_control_max) {
            // Flips the control state; refreshControlButtons shows or hides the direction keyboard
            // and updates the hot words.
            mMaxControlOn = !mMaxControlOn;
            refreshControlButtons();
        } else if (id == R.id.itemContentView) {
            if (mMaxMode) {
                return;
            }
            // mMaxMode is set before enterFullscreen because refreshSpeed, called inside it, reads
            // the mode.
            mMaxMode = true;
            enterFullscreen();
            refreshViews();
        } else if (id == R.id.max_to_min) {
            // When the panel was launched fullscreen there is no small layout to go back to, so
            // the activity ends.
            if (fullScreen) {
                finish();
                return;
            }
            if (!mMaxMode) {
                return;
            }
            mMaxMode = false;
            exitFullscreen();
            refreshViews();
        } else if (id == R.id.root_more_alarm) {
            showAlarmDialog();
        } else {
            handleClickEvent(view);
        }
    }

    public final void showAlarmDialog() {
        // The alarm dialog is built once and reused; its list is the mAlarmList held at the time
        // it is first built.
        if (mAlarmDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.floating_dialog);
            mAlarmListView = new AlarmListView(this);
            mAlarmListView.initData(mAlarmList, deviceEntity, this);
            builder.setView(mAlarmListView);
            mAlarmDialog = builder.create();
            Window window = mAlarmDialog.getWindow();
            window.setWindowAnimations(R.style.NullAnimationDialog);
            applyPanelTheme(window);
            mAlarmListView.setClickCallback(this::onAlarmDialogCancel);
            mAlarmDialog.setOnCancelListener(this::onAlarmCancel);
        }
        mAlarmDialog.show();
        // The main panel is hidden with an exit animation while the dialog is on top; both cancel
        // paths bring it back.
        mRootView.setVisibility(View.INVISIBLE);
        mRootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_close_exit));
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            visibleAdapter.setTopTag("CameraAlarmList");
        }
    }

    private void applyPanelTheme(Window window) {
        // Only when the panel theme applies is the dialog window themed and given the themed
        // background.
        if (PanelThemeUtils.shouldApplyPanelTheme(mContext)) {
            PanelThemeUtils.applyPanelTheme(window, PANEL_THEME_TYPE);
            window.setBackgroundDrawableResource(R.drawable.themed_dialog_bg);
        }
    }

    public final void handleClickEvent(View view) {
        int id = view.getId();
        if (id == R.id.activity_root || id == R.id.small_lcd_camera_back) {
            finish();
        } else if (id == R.id.mute_btn) {
            toggleMute();
        } else if (id == R.id.resolution_btn) {
            switchResolution();
        } else if (id == R.id.max_layout) {
            // A tap on the fullscreen background closes an open resolution list, because
            // refreshResolution hides the list again.
            refreshResolution();
        } else {
            Log.info(true, LOG_TAG, "onClick unknown id ");
        }
    }

    public final void onAlarmDialogCancel(final int errorCode, final String errorMsg, final Object data) {
        // Dismisses the dialog and restores the panel only if the dialog is still showing; the
        // hot-word tag is reset in either case.
        if (mAlarmDialog != null && mAlarmDialog.isShowing()) {
            mAlarmDialog.dismiss();
            mRootView.setVisibility(View.VISIBLE);
            mRootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_open_enter));
        }
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            visibleAdapter.setTopTag("DeviceDetailCamera");
        }
    }

    public final void onAlarmCancel(final DialogInterface dialogInterface) {
        // The dialog is already closing here, so only the panel and the hot-word tag are restored.
        mRootView.setVisibility(View.VISIBLE);
        mRootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_open_enter));
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            visibleAdapter.setTopTag("DeviceDetailCamera");
        }
    }

    public final void showSettingDialog() {
        // Built once. The restart row is added only if a reboot service is known at that moment;
        // capabilities arriving later do not add it to a dialog that already exists.
        if (mSettingDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.floating_dialog);
            mSettingView = new CameraSettingView(this);
            builder.setView(mSettingView);
            mSettingDialog = builder.create();
            Window window = mSettingDialog.getWindow();
            window.setWindowAnimations(R.style.NullAnimationDialog);
            applyPanelTheme(window);
            mSettingView.setClickCallback(createButtonCallback());
            mSettingDialog.setOnCancelListener(this::onSettingCancel);
            if (hasRebootService()) {
                Log.info(true, LOG_TAG, "hasRebootService");
                mSettingView.showRestartLayout();
            }
        }
        mSettingDialog.show();
        mRootView.setVisibility(View.INVISIBLE);
        mRootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_close_exit));
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            visibleAdapter.setTopTag("CameraSettingView");
        }
    }

    public final CameraSettingView.ButtonClickCallback createButtonCallback() {
        CameraSettingView.ButtonClickCallback callback = new CameraSettingView.ButtonClickCallback() {
            @Override
            public void next() {
                // Clears the inherited finishOnStop flag while the privacy page opens in "show"
                // mode; close sets the flag back to true.
                finishOnStop = false;
                mMediaControlAdapter.showPluginPrivacy(deviceId, "show", CameraControlActivity::logCloseResult);
            }

            @Override
            public void close() {
                finishOnStop = true;
                // Close dismisses the dialog and brings the panel back only if the dialog is still
                // showing, then returns hot words to the main panel.
                if (mSettingDialog != null && mSettingDialog.isShowing()) {
                    mSettingDialog.dismiss();
                    mRootView.setVisibility(View.VISIBLE);
                    mRootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_open_enter));
                }
                BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
                if (visibleAdapter != null) {
                    visibleAdapter.setTopTag("DeviceDetailCamera");
                }
            }

            @Override
            public void showResetDialog() {
                // 复位
                CameraControlActivity.this.showResetDialog();
            }
        };
        return callback;
    }

    public final void onSettingCancel(final DialogInterface dialogInterface) {
        mRootView.setVisibility(View.VISIBLE);
        mRootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_open_enter));
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            visibleAdapter.setTopTag("DeviceDetailCamera");
        }
    }

    public final void showPluginPrivacy() {
        // Clears finishOnStop while the privacy page opens in "sign" mode; onPrivacySigned sets it
        // back when the page answers.
        finishOnStop = false;
        mMediaControlAdapter.showPluginPrivacy(deviceEntity.getDeviceId(), "sign", this::onPrivacySigned);
    }

    public final void onPrivacySigned(final int errCode, final String errMsg, final Object data) {
        Log.info(true, LOG_TAG, "showPluginPrivacy sign errCode = ", errCode);
        finishOnStop = true;
        // The result is handled on mPostHandler, which handleStatus does not clear.
        mPostHandler.post(() -> onPrivacyResult(errCode));
    }

    public final void onPrivacyResult(int errCode) {
        // 400 closes the panel. Any other code restarts playback after 100 ms on mMainHandler, so
        // a status arriving first cancels that restart.
        if (errCode == 400) {
            finish();
        } else {
            mMainHandler.postDelayed(this::startPlayback, SHORT_DELAY_MS);
        }
    }

    public final void onTitleCallback(final List<ServiceEntity> serviceIds) {
        // Services reported by the title view are passed to updateServices.
        updateServices(serviceIds);
    }

    public final void onActivateClick(final View view) {
        // The prompt button acts on the current player status through handleClickAction.
        handleClickAction();
    }

    public final void onItemClicked() {
        refreshIntercomState();
    }

    public final void onDeviceControlResult(final View view, final int errorCode, final String errorMsg,
            final Object obj) {
        Log.info(true, LOG_TAG, "deviceControl  errorCode = ", errorCode);
        if (errorCode != 0) {
            return;
        }
        mIntercomOn = !mIntercomOn;
        // The redraw is posted on the clicked view so it runs on the UI thread.
        view.post(this::onItemClicked);
    }

    public final void refreshIntercomState() {
        // Both the fullscreen and small intercom buttons get the talking state: text, text color,
        // background and, for the fullscreen icon, tint.
        if (mIntercomOn) {
            tintIcon(mTalkingIconMax, R.color.lcd_camera_control_icon_max_activation);
            mTalkingMaxText.setText(R.string.device_camera_doing_intercom);
            mTalkingMaxText.setTextColor(ColorResolver.getColor(mContext, R.color.camera_bt_doing_text_color));
            mIntercomMaxBtn.setBackgroundResource(R.drawable.lcd_camera_bt_press_bg);
            mTalkingText.setText(R.string.device_camera_doing_intercom);
            mTalkingText.setTextColor(ColorResolver.getColor(mContext, R.color.camera_bt_doing_text_color));
            mIntercomBtn.setBackgroundResource(R.drawable.lcd_camera_bt_press_bg);
        } else {
            tintIcon(mTalkingIconMax, R.color.lcd_camera_control_icon_max);
            mTalkingMaxText.setText(R.string.device_camera_intercom);
            mTalkingMaxText.setTextColor(ColorResolver.getColor(mContext, R.color.camera_bt_text_color));
            mIntercomMaxBtn.setBackgroundResource(R.drawable.lcd_camera_bt_bg);
            mTalkingText.setText(R.string.device_camera_intercom);
            mTalkingText.setTextColor(ColorResolver.getColor(mContext, R.color.emui_color_text_primary));
            mIntercomBtn.setBackgroundResource(R.drawable.module_lcd_status_bg);
        }
        refreshIntercomIcon();
        refreshIntercomAndControl();
    }

    public final void refreshIntercomIcon() {
        // With the panel theme the talking icon swaps drawables; otherwise its current drawable is
        // tinted.
        if (PanelThemeUtils.shouldApplyPanelTheme(mContext)) {
            mTalkingIcon.setImageResource(mIntercomOn ? R.drawable.ic_talk_blue : R.drawable.ic_talk_light);
            return;
        }
        int colorResourceId = mIntercomOn ? R.color.lcd_camera_control_icon_max_activation
                : R.color.lcd_camera_control_icon;
        tintIcon(mTalkingIcon, colorResourceId);
    }

    @Override
    public void onClick(View item, String content) {
        if (mMediaControlAdapter == null || deviceEntity == null) {
            Log.warn(false, LOG_TAG, "onClick mMediaControlAdapter or mDeviceEntity is null");
            return;
        }
        // Choosing the resolution already in use sends nothing.
        if (TextUtils.equals(mResolution, content)) {
            return;
        }
        // The list closes and the old label shows again while the request is pending;
        // onResolutionResult switches the label only if the device accepted.
        refreshResolution();
        mMediaControlAdapter.deviceControlV2(deviceEntity.getDeviceId(),
                "plugin_camera",
                buildJsonParam("resolution", content),
                (errorCode, errorMsg, obj) -> {
                    onResolutionResult(content, errorCode, errorMsg, obj);
                });
    }

    public final void onResolutionResult(final String content, final int errorCode, final String errorMsg,
            final Object obj) {
        Log.info(false, LOG_TAG, "resolution control errorCode is ", errorCode);
        if (errorCode == 0) {
            // On failure mResolution is kept, so the redraw shows the old label again.
            mResolution = content;
        }
        refreshResolution();
    }

    public final void switchResolution() {
        if (!hasResolutionList()) {
            Log.warn(false, LOG_TAG, "switchResolution not support");
            return;
        }
        // Swaps the button for the list and loads the adapter with the current choice and the
        // sorted options.
        mResolutionBtn.setVisibility(View.INVISIBLE);
        mResolutionRecycler.setVisibility(View.VISIBLE);
        mResolutionAdapter.setResource(mResolution, mResolutionList);
        mResolutionAdapter.notifyDataSetChanged();
    }

    public final void setSwitchHotWords(View view, String words, boolean isOpen) {
        // Four phrases are built by plain concatenation: the word, device name plus word, word
        // plus the on/off suffix, and the camera name plus word. This reads mDeviceTitleEntity, so
        // updateDeviceTitle must have run first.
        List<String> hotWordList = new ArrayList<>(1);
        hotWordList.add(words);
        hotWordList.add(mDeviceTitleEntity.getDeviceName() + words);
        hotWordList.add(words + mContext.getString(R.string.hotword_swtich_on_off));
        hotWordList.add(mContext.getString(R.string.hotword_camera_name) + words);
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        List<String> switchList = new ArrayList<>(1);
        // The "switch" scene gets "open" or "close" from isOpen, and the same phrases are also set
        // for the "page" scene before committing.
        switchList.add(isOpen ? "open" : "close");
        visibleAdapter.setHotWord("DeviceDetailCamera", view, "switch", switchList, hotWordList);
        visibleAdapter.setHotWord("DeviceDetailCamera", view, "page", hotWordList);
        visibleAdapter.commitHotWord();
    }

    public final void setHotWordsWithParam(View view, List<String> words) {
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        HotWordParam.Builder hotWordBuilder = new HotWordParam.Builder();
        // Unlike the other helpers, this one commits at once through the builder's isCommit(true).
        hotWordBuilder.tag("DeviceDetailCamera")
                .view(view)
                .hotWords(words)
                .isCommit(true)
                .scene("page");
        visibleAdapter.setHotWord(hotWordBuilder.build());
    }

    @Override
    public void setHotWords(View view, List<String> words) {
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        visibleAdapter.setHotWord("DeviceDetailCamera",
                view,
                "page",
                words
        );
    }

    @Override
    public void setHotWords(View view, String words) {
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        // Adds the device-name and camera-name forms of the word, making three phrases; it needs
        // mDeviceTitleEntity like setSwitchHotWords.
        ArrayList<String> hotWordList = SingletonListUtil.singletonArrayList(words);
        hotWordList.add(mDeviceTitleEntity.getDeviceName() + words);
        hotWordList.add(mContext.getString(R.string.hotword_camera_name) + words);
        visibleAdapter.setHotWord("DeviceDetailCamera",
                view,
                "page",
                hotWordList
        );
    }

    public final void clearHotWordsOf(View view) {
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        // Clears only the "DeviceDetailCamera" hot words of this view; hot words under the dialog
        // tags are untouched.
        visibleAdapter.clearHotWord("DeviceDetailCamera", view);
    }

    public void setIsBackFromAlarmView(boolean isBack) {
        // Read and reset by the next onStart, which then sets finishOnStop back to true.
        mBackFromAlarm = isBack;
    }
}
