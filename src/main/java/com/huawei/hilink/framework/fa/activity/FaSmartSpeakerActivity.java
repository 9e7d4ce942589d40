/*
 * Runs a sliding speaker-control panel that shows play controls, volume, recommended music cards,
 * lyrics and a Bluetooth connection bar for one speaker device. After privacy consent, init finds
 * the views, reads the launch bundle and resolves the device: by device id when source is
 * network_configure, otherwise by headset name and NFC device id. It then takes an online, offline
 * or no-device path. Device state arrives as JSON from the event listener, from property queries
 * and from command callbacks; audioplayer bodies are posted to the shared handler as
 * MSG_SEND_DIRECTIVE messages. Commands go out through setDeviceInfoWithoutProdId with
 * deviceCallback, and currentDirective records which command handleSuccessUi or handleFailureUi
 * should interpret.
 */
package com.huawei.hilink.framework.fa.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.deviceaddui.activity.WifiSettingDialogActivity;
import com.huawei.hilink.framework.deviceaddui.utils.LottieUtil;
import com.huawei.hilink.framework.deviceaddui.utils.WifiUtils;
import com.huawei.hilink.framework.fa.BluetoothSystemStateReceiver;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.ScreenStatusReceiver;
import com.huawei.hilink.framework.fa.adapter.MusicAdapter;
import com.huawei.hilink.framework.fa.callback.ModifyCallback;
import com.huawei.hilink.framework.fa.cloud.SmartSpeakerMusicHelper;
import com.huawei.hilink.framework.fa.entity.LyricInfoEntity;
import com.huawei.hilink.framework.fa.entity.LyricLineInfoEntity;
import com.huawei.hilink.framework.fa.entity.MusicInfoEntity;
import com.huawei.hilink.framework.fa.entity.NotifyInfo;
import com.huawei.hilink.framework.fa.handler.FaSmartSpeakerActivityHandler;
import com.huawei.hilink.framework.fa.manager.BluetoothAudioCastManager;
import com.huawei.hilink.framework.fa.manager.FaHmsManager;
import com.huawei.hilink.framework.fa.manager.FaSpeakerManager;
import com.huawei.hilink.framework.fa.utils.CustomTimer;
import com.huawei.hilink.framework.fa.utils.DownloadUtil;
import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.hilink.framework.fa.utils.LyricParserUtil;
import com.huawei.hilink.framework.fa.utils.PicassoUtil;
import com.huawei.hilink.framework.fa.view.AutoHeightViewpager;
import com.huawei.hilink.framework.fa.view.CommCustomDialog;
import com.huawei.hilink.framework.fa.view.FaOutScrollview;
import com.huawei.hilink.framework.fa.view.FrequencyView;
import com.huawei.hilink.framework.fa.view.LyricView;
import com.huawei.hilink.framework.fa.view.MarqueeTextView;
import com.huawei.hilink.framework.fa.view.MusicCardView;
import com.huawei.hilink.framework.fa.view.ViewPagerIndicatorView;
import com.huawei.hilink.framework.fa.viewmodel.MusicViewModel;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.CountryManager;
import com.huawei.hilink.framework.iotplatform.activity.BaseActivity;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.hilink.framework.iotplatform.utils.ActivityTaskManager;
import com.huawei.hilink.framework.iotplatform.utils.AdaptationUtils;
import com.huawei.hilink.framework.iotplatform.utils.CompatUtils;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.iotplatform.utils.FontScaleUtils;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.kit.callback.EventListener;
import com.huawei.hilink.framework.template.manager.FaTemplateManager;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.DeviceDataChangeEntity;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;
import com.huawei.iotplatform.appcommon.openapi.account.AccountInfo;
import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityStarter;
import unnamed.ColorResolver;
import unnamed.DeviceEnvironment;
import unnamed.IntentLogger;
import unnamed.JsonUtils;
import androidx.annotation.NonNull;
import unnamed.TwoStringConcat;

public class FaSmartSpeakerActivity extends BaseActivity
    implements View.OnClickListener, ViewPager.OnPageChangeListener, LifecycleOwner {
    public static final String TAG = FaSmartSpeakerActivity.class.getSimpleName();

    /**
     * Static and volatile, so every instance shares one handler, and the last initSpeakerSession
     * to run replaces it. It is null until then, which is why sendMessageToHandler and
     * sendInitBluetoothConnect check it before posting.
     */
    public static volatile FaSmartSpeakerActivityHandler handler;

    /**
     * Set to this in findViews and passed to dismissActivity and startActivity; it stays null
     * until findViews has run.
     */
    public Activity activity;

    /**
     * Cloud device id of the speaker. In the network_configure path it comes straight from the
     * bundle; otherwise it is filled from the resolved entity by setSmartSpeakerEntity2. Incoming
     * events and sync messages are matched against it.
     */
    public String deviceId;

    /**
     * Launch source read from the bundle. The value network_configure switches device lookup, icon
     * URL choice, layout and the close behaviour when no device is found.
     */
    public String source;

    public String prodId;

    /**
     * Bluetooth address used for the paired and connected checks, manual connect, background
     * loading and notification matching. resetBluetoothDevice can replace it with any non-empty
     * address.
     */
    public String btMac;

    public String headSetName;

    /**
     * Holds the bundle's deviceId key in the non-network-config path. The product id, model id and
     * sub-product id are derived from it.
     */
    public String nfcDeviceId;

    public String subModelId;

    /**
     * One of the PLAY_STATE_* values. It is written from audioplayer notifications and before
     * play/pause commands are sent, and it decides whether play, next or previous must start
     * popular music.
     */
    public int playState;

    /**
     * Mirror of playState == PLAY_STATE_PLAYING, kept by updatePlayState, togglePlayState and
     * syncPlayStateUi. togglePlayPause reads it to choose the command but does not change it.
     */
    public boolean isPlaying;

    /**
     * The type field of the last audioplayer notification. Audio types switch to the two-card
     * layout, suppress lyrics and skip the cloud refresh in onResume.
     */
    public int mediaType;

    /**
     * DIRECTIVE_* id of the command whose result is pending, read by handleSuccessUi and
     * handleFailureUi. Those reset it to 0 after handling, except in the success branches that
     * return early.
     */
    public int currentDirective;

    /**
     * Token of the current track from the last notification, or a random id from getRandomMusicId.
     * Each time it changes it is also pushed to musicViewModel.
     */
    public String playingToken;

    /**
     * Mute flag from the last smartspeaker notification. The value 1 blocks play, next and
     * previous with a mute toast.
     */
    public int muteStatus;

    /**
     * Address passed to connectToAudioStart when the bundle asked for automatic Bluetooth
     * connection.
     */
    public String brMac;

    /**
     * Lifecycle driven by hand: CREATED in onCreate, RESUMED in onResume, DESTROYED in onDestroy.
     * The LiveData observers in initViewModel follow these states.
     */
    public LifecycleRegistry lifecycleRegistry;

    /**
     * Assigned only through setSmartSpeakerEntity2, so FaSpeakerManager always holds the same
     * reference. updateServiceDataByMqtt and onDeviceInfoSync change it in place.
     */
    public HiLinkDeviceEntity smartSpeakerEntity;

    public List<ServiceEntity> services;

    public LinearLayout activityViewRoot;

    public LinearLayout rootLayout;

    public AutoHeightViewpager viewPager;

    public MusicViewModel musicViewModel;

    public MusicCardView musicCardView;

    public View playCardView;

    public View lyricCardView;

    public MarqueeTextView musicNameView;

    public MarqueeTextView singerView;

    public ImageView musicIconView;

    public FrequencyView frequencyView;

    public RelativeLayout musicLayout;

    public TextView emptyLyricView;

    public LyricView lyricView;

    public CustomTimer lyricTimer;

    public SeekBar volumeSeekBar;

    public TextView volumePercentView;

    public ImageView speakerIconView;

    public ImageView playPauseView;

    public ImageView previousView;

    public ImageView nextView;

    public LinearLayout indicatorLayout;

    /**
     * Index of the visible card. NO_TYPE (-1) means no page has been chosen yet; loadMusicList
     * uses that to pick the first page.
     */
    public int currentPage = -1;

    /**
     * Number of cards in the pager, 2 or DEFAULT_CARD_COUNT. It sets how many indicator dots are
     * drawn and the upper bound of currentPage.
     */
    public int cardCount = 2;

    /**
     * Time of the last volume change made by the user. parseSmartSpeaker ignores device volume
     * reports for SEEK_IGNORE_WINDOW_MS after it, so the slider does not jump back while the new
     * value is on its way.
     */
    public long lastSeekTime = 0;

    /**
     * False while the speaker is stopped or idle with nothing queued; in that case play, next and
     * previous request popular music instead of a play-control command.
     */
    public boolean hasPlayList = false;

    /**
     * Playback position in ms from the last music notification. progressTimestamp records when it
     * was captured, so the lyric start position is offset plus the time elapsed since then.
     */
    public long progressOffset = 0;

    public long progressTimestamp = 0;

    public ImageView jointDesignIcon;

    /**
     * One callback shared by every setDeviceInfoWithoutProdId and getMusicOrAudioInfo call, so
     * results are told apart only by currentDirective.
     */
    public BaseCallback<Object> deviceCallback = new ModifyCallback(this);

    /**
     * True until the first onResume, which only clears it; later resumes trigger the cloud service
     * refresh.
     */
    public boolean isFirstResume = true;

    public String speakerStatus;

    /**
     * Makes initBluetoothConnect do its work once per activity; onDestroy clears it.
     */
    public boolean isBluetoothUiInited = false;

    /**
     * Set by openOfflineActivity. Once set, a full updateDeviceFromCloud closes this screen, and
     * onDestroy skips releasing managers that startOfflineFlow already released.
     */
    public boolean isOfflineNavigated = false;

    /**
     * mediaType at the last card setup, or NO_TYPE before the first. selectPage compares it with
     * the new mediaType to shift the page index when the card count changes.
     */
    public int lastType = -1;

    public RelativeLayout bluetoothBottomLayout;

    public TextView bluetoothStatusText;

    /**
     * Bundle flag (network_configure path only) that makes init queue connectToAudioStart(brMac)
     * on the handler.
     */
    public boolean autoConnectBluetooth;

    public View bluetoothSwitchView;

    public View bluetoothReconnectView;

    public View bluetoothProgressBar;

    public View netSettings;

    public LinearLayout cardBackground;

    public RelativeLayout outRoot;

    public ImageView outCloseIcon;

    public FaOutScrollview outScrollView;

    public TextView deviceNamePad;

    public TextView speakerNameView;

    public RelativeLayout topViewOut;

    public RelativeLayout topViewInnerDisplay;

    public RelativeLayout topViewInner;

    public LinearLayout speakerContent;

    public ImageView outPullIcon;

    public RelativeLayout contentRoot;

    /**
     * Handles the music card's refresh, more and item taps; built in the constructor and passed to
     * MusicCardView in initCardViews.
     */
    public View.OnClickListener cardClickListener;

    /**
     * Listener handed to AiLifeCoreServiceManager.start for the event types in getEventTypes.
     */
    public EventListener eventListener;

    /**
     * Receives the cloud reload requested in onResume and forwards it to refreshServices.
     */
    public BaseCallback<HiLinkDeviceEntity> deviceInfoCallback;

    /**
     * Records the resolved device and shares it with FaSpeakerManager. A null entity clears the
     * manager's copy but leaves deviceId, prodId and services as they were, so later code may
     * still use the ids from the bundle.
     */
    private void setSmartSpeakerEntity2(HiLinkDeviceEntity entity) {
        smartSpeakerEntity = entity;
        if (entity != null) {
            deviceId = smartSpeakerEntity.getDeviceId();
            FaSpeakerManager.getInstance().setDeviceId(deviceId);
            prodId = smartSpeakerEntity.getProdId();
            services = smartSpeakerEntity.getServices();
        }
        FaSpeakerManager.getInstance().setSmartSpeakerEntity(smartSpeakerEntity);
    }

    /**
     * Lets callbacks on any thread show a toast and close the panel.
     */
    private void showToastOnUi(final int resId) {
        runOnUiThread(() -> showToastAndClose(resId));
    }

    /**
     * Speaker play states. They are compared with the playState field from notifications and sent
     * back as the playControl value: 0 pause, 1 play.
     */
    public static final int PLAY_STATE_PAUSE = 0;

    public static final int PLAY_STATE_PLAYING = 1;

    public static final int PLAY_STATE_STOPPED = 2;

    public static final int PLAY_STATE_IDLE = 3;

    /**
     * Bluetooth bar states passed to refreshBluetoothUi; any value other than CONNECTED or
     * CONNECTING is drawn as not connected.
     */
    public static final int BLUETOOTH_NOT_CONNECTED = 0;

    public static final int BLUETOOTH_CONNECTING = 1;

    public static final int BLUETOOTH_CONNECTED = 2;

    /**
     * showId value in a NotifyInfo that means the speaker's Bluetooth link is up; every other
     * value is treated as disconnected.
     */
    public static final int SHOW_ID_CONNECTED = 3;

    /**
     * Values stored in currentDirective to tell command results apart in handleSuccessUi and
     * handleFailureUi.
     */
    public static final int DIRECTIVE_MODIFY_PLAY_STATUS = 2;

    public static final int DIRECTIVE_MODIFY_VOLUME = 3;

    public static final int DIRECTIVE_GET_DETAIL = 4;

    public static final int DIRECTIVE_GET_PLAY_INFO = 5;

    public static final int DIRECTIVE_SYNC_PLAYLIST = 6;

    /**
     * Play-control modes passed to triggerMusic for previous and next. They are not stored in
     * currentDirective, although the numbers coincide with the ids above.
     */
    public static final int DIRECTIVE_PREVIOUS = 2;

    public static final int DIRECTIVE_NEXT = 3;

    /**
     * Window after a user volume drag during which device volume reports are ignored.
     */
    public static final long SEEK_IGNORE_WINDOW_MS = 3000;

    public static final String PATH_SEPARATOR = "/";

    /**
     * Marker for no media type yet (lastType) and for no page chosen yet (currentPage).
     */
    public static final int NO_TYPE = -1;

    /**
     * Position of the play card when three cards are shown, since the music recommendation card
     * comes first.
     */
    public static final int PLAY_CARD_INDEX = 1;

    public static final int ROUND_CORNER_PX = 8;

    public static final int PILLAR_GAP = 3;

    public static final int PILLAR_COUNT = 4;

    /**
     * Card count when music is playing: music card, play card, lyric card. Audio content uses two
     * cards, without the music card.
     */
    public static final int DEFAULT_CARD_COUNT = 3;

    public static final double RHYTHM_RATE = 0.1;

    /**
     * Message ids for the shared handler. MSG_SEND_DIRECTIVE carries an audioplayer JSON object in
     * msg.obj.
     */
    public static final int MSG_INIT_BLUETOOTH = 0;

    public static final int MSG_LOGIN_CHECK = 1001;

    public static final int MSG_SEND_DIRECTIVE = 1002;

    /**
     * Delays used in initSpeakerSession for the login check message and the first Bluetooth bar
     * refresh.
     */
    public static final long LOGIN_DELAY_MS = 1200;

    public static final long BLUETOOTH_INIT_DELAY_MS = 1000;

    /**
     * Outline and blur radii passed by applyBackgroundStyle and onBlurWholeBackground; pads use
     * the smaller corner radius.
     */
    public static final int CORNER_RADIUS_DP = 32;

    public static final int PAD_CORNER_RADIUS_DP = 24;

    public static final int BLUR_RADIUS_DP = 32;

    public static final int ART_SIZE_DP = 252;

    public static final int BACK_HEIGHT_DP = 36;

    public static final int HANDLE_WIDTH_DP = 45;

    public static final int HANDLE_HEIGHT_DP = 4;

    public static final int HANDLE_TOP_MARGIN_DP = 10;

    public static final int SN_SUFFIX_LENGTH = 5;

    public static final int SLIDE_OFFSET_DP = 550;

    /**
     * Control points of the cubic bezier used for the slide-in; animateSlideIn passes the same
     * numbers as literals.
     */
    public static final float INTERPOLATOR_X1 = 0.2f;

    public static final float INTERPOLATOR_Y1 = 0.0f;

    public static final float INTERPOLATOR_X2 = 0.2f;

    public static final float INTERPOLATOR_Y2 = 1.0f;

    public static final int SLIDE_DURATION_MS = 500;

    public Button showMoreButton;

    public LinearLayout showMoreLayout;

    /**
     * Builds the lifecycle registry and the listeners here so they exist before onCreate and
     * capture this instance.
     */
    public FaSmartSpeakerActivity() {
        this.lifecycleRegistry = new LifecycleRegistry(this);
        this.cardClickListener = v -> onCardClick(v);
        this.eventListener = new EventListener() {
            @Override
            public void onResult(
                String command, int errorCode, String msg, final String data) {
                // Events without a message are dropped, because the message is the action name
                // that handleAction switches on.
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                final String action = msg;
                // Results can arrive on a background thread, so handling moves to the UI thread,
                // where views are touched.
                runOnUiThread(() -> handleAction(action, data));
            }

            @Override
            public void onEvent(String msgType, String data) {
                Log.info(TAG, "onEvent do nothing");
            }
        };
        // Adapts the three-argument cloud callback to refreshServices.
        this.deviceInfoCallback = (code, msg,
            entity) -> refreshServices(code, msg, entity);
    }

    /**
     * Starts the speaker session. Any previous receivers and manager state are released first, so
     * running it again starts clean. parseIntentExtras must run before the source checks that
     * follow, and findViews must already have run because hideBluetoothBottomIfNetworkConfig
     * touches views. The device is then resolved, and either the network-config path or the login
     * path starts before the handler is created.
     */
    private void initSpeakerSession() {
        releaseBluetoothAndSpeaker();
        FaSpeakerManager.getInstance().init(this);
        BluetoothAudioCastManager.getInstance().init(this);
        BluetoothSystemStateReceiver.getInstance()
            .registerBluetoothBroadcastReceiver(this);
        ScreenStatusReceiver.getInstance().registerScreenStatusReceiver(this);
        parseIntentExtras();
        hideBluetoothBottomIfNetworkConfig();
        boolean isPhonePlaying = FaUtils.isPhonePlaying(this);
        boolean isLogined = AccountHelper.getInstance().isHuaweiIdLogined(this);
        boolean isAvailable = NetworkUtil.isNetworkAvailable();
        String logPre = "isPhonePlaying[";
        String logBac = "]isLogined[";
        String logBack = "]isAvailable[";
        String logBacks = "]source[";
        String logPost = "]";
        Log.info(true, TAG, logPre, isPhonePlaying, logBac, isLogined, logBack,
            isAvailable, logBacks, source, logPost);
        // Network config already knows the cloud device id, so the device is read by id. Other
        // launches look it up locally by headset name and NFC device id.
        if ("network_configure".equalsIgnoreCase(source)) {
            setSmartSpeakerEntity2(DeviceMgrOpenApi.getDevice(deviceId));
            initNetworkConfigProcess(isLogined, isAvailable);
        }
        else {
            setSmartSpeakerEntity2(
                FaUtils.getDeviceFromLocal(headSetName, nfcDeviceId));
            initLoginProcess(isPhonePlaying, isLogined, isAvailable);
        }
        // Bound to the main looper, so every message it handles runs on the UI thread.
        handler = new FaSmartSpeakerActivityHandler(this, Looper.getMainLooper());
        // The delayed login check is queued only when the account is logged in and the network is
        // up.
        if (isLogined && isAvailable) {
            handler.sendEmptyMessageDelayed(MSG_LOGIN_CHECK, LOGIN_DELAY_MS);
        }
        // Always schedules the first Bluetooth bar refresh 1000 ms later; an earlier pending one
        // is removed first.
        sendInitBluetoothConnect(BLUETOOTH_INIT_DELAY_MS);
    }

    /**
     * Reads the nested bundle stored under the extra key bundle. Without it every field stays
     * unset, and the null source makes later code take the non-network-config path.
     */
    private void parseIntentExtras() {
        Intent initIntent = getIntent();
        Bundle bundle = null;
        if (initIntent != null) {
            SafeIntent safeIntent = new SafeIntent(initIntent);
            bundle = safeIntent.getBundleExtra("bundle");
        }
        if (bundle != null) {
            String formattedText = "get ";
            source = bundle.getString("source");
            FaSpeakerManager.getInstance().setSource(source);
            boolean isRandomMacAddress = false;
            // In network config the deviceId key is the cloud device id and the product id comes
            // in the bundle. Otherwise the same key is the NFC device id, and the product id is
            // derived from it.
            if ("network_configure".equalsIgnoreCase(source)) {
                btMac = bundle.getString("btMac");
                prodId = bundle.getString("prodId");
                subModelId = bundle.getString("subModelId");
                deviceId = bundle.getString("deviceId");
                FaSpeakerManager.getInstance().setDeviceId(deviceId);
                boolean trueRandom = bundle.getBoolean("isRandomMacAddress");
                autoConnectBluetooth
                    = bundle.getBoolean("auto_connect_bluetooth");
                brMac = bundle.getString("br_mac");
                Log.info(true, TAG, "[SPEAKER] get prodId ", prodId + subModelId,
                    ", deviceId ", CommonLibUtil.fuzzyData(deviceId), ", mac ",
                    CommonLibUtil.fuzzyData(btMac),
                    " isRandomMacAddress = ", trueRandom, " source = ", source,
                    "brMac = ", CommonLibUtil.fuzzyData(brMac),
                    "shouldAutoConnectBr = ", autoConnectBluetooth);
                isRandomMacAddress = trueRandom;
            }
            else {
                btMac = bundle.getString("btMac");
                headSetName = bundle.getString("headSetName");
                nfcDeviceId = bundle.getString("deviceId");
                int deviceType = bundle.getInt("deviceType");
                isRandomMacAddress = bundle.getBoolean("isRandomMacAddress");
                prodId = FaUtils.getProductIdByNfcDeviceId(nfcDeviceId);
                Log.info(true,
                    TAG,
                    formattedText + "mac ",
                    CommonLibUtil.fuzzyData(btMac),
                    " mHeadSetName = ",
                    CommonLibUtil.fuzzyData(headSetName),
                    " nfcDeviceId = ",
                    CommonLibUtil.fuzzyData(nfcDeviceId),
                    " deviceType = ",
                    deviceType,
                    " mProdId = ",
                    prodId,
                    " isRandomMacAddress = ",
                    isRandomMacAddress,
                    " source = ",
                    source);
            }
            // Both paths publish the product id and the random-MAC flag to shared state before any
            // connection attempt.
            FaUtils.setSmartSpeakerActivityProductId(prodId);
            BluetoothAudioCastManager.getInstance().setIsRandomMacAddress(
                isRandomMacAddress);
        }
    }

    /**
     * Runs only after privacy consent succeeds. The order matters: views are found before the
     * session touches them, the slide-in starts at once, and the layout is adjusted once the
     * source is known. Click wiring is last so no click can reach a half-built session.
     */
    private void init() {
        findViews();
        FontScaleUtils.updateBottomButtonForLargeFont(
            this, showMoreLayout, showMoreButton, null);
        animateSlideIn();
        initSpeakerSession();
        adjustLayoutForDevice();
        bindClickListeners();
        if ("network_configure".equalsIgnoreCase(source)) {
            FaUtils.biFaLauncherEvent("speakerActivity", prodId);
        }
        else {
            FaUtils.biFaLauncherEvent(
                "speakerActivity", FaUtils.getProductIdByNfcDeviceId(nfcDeviceId));
        }
        // Posted rather than called, so auto-connect runs on the main looper after the current
        // setup. The handler is non-null here because initSpeakerSession has just created it.
        handler.post(this::connectBluetoothIfNeeded);
    }

    /**
     * Most views send clicks to onClick, which dispatches by view id. The scroll view closes the
     * panel when its scroll stops and reports whether the whole background should be blurred.
     */
    private void bindClickListeners() {
        viewPager.addOnPageChangeListener(this);
        speakerIconView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        previousView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        topViewInnerDisplay.setOnClickListener(this);
        topViewOut.setOnClickListener(this);
        outCloseIcon.setOnClickListener(this);
        showMoreButton.setOnClickListener(this);
        bluetoothBottomLayout.setOnClickListener(this);
        netSettings.setOnClickListener(this);
        setupSeekBarListener();
        outScrollView.setOnScrollStopListener(
            () -> dismissSpeakerView());
        outScrollView.setOnBlurWholeBackgroundListener(
            hasBackground -> onBlurWholeBackground(hasBackground));
    }

    /**
     * Looks up the activity views. On phones it also sizes the scroll area: a third of the window
     * minus the status bar, plus 32 dp. With a 2400 px window, a 100 px status bar and 3 px per dp
     * that is 800 - 100 + 96 = 796 px, and the space view above the panel gets that height.
     */
    private void findViews() {
        activity = this;
        activityViewRoot = findViewById(R.id.fa_smart_speaker_activity_view);
        rootLayout = findViewById(R.id.root_layout);
        contentRoot = findViewById(R.id.activity_content_root);
        cardBackground = findViewById(R.id.ll_card_bg);
        outRoot = findViewById(R.id.iv_out_root);
        outCloseIcon = findViewById(R.id.iv_out_close);
        outScrollView = findViewById(R.id.fa_scrollview);
        deviceNamePad = findViewById(R.id.device_name_pad);
        speakerNameView = findViewById(R.id.speaker_name);
        topViewOut = findViewById(R.id.top_view_out);
        topViewInnerDisplay = findViewById(R.id.top_view_inner_display);
        topViewInner = findViewById(R.id.top_view_inner);
        speakerContent = findViewById(R.id.speaker_content);
        outPullIcon = findViewById(R.id.iv_out_pull);
        if (!DensityUtils.isPad()) {
            int scrollRootViewHeight
                = DensityUtils.getWindowHeight(this) / 3 - DensityUtils.getStatusBarHeight(this);
            int scrollHeight = scrollRootViewHeight + DensityUtils.dipToPx(32);
            outScrollView.setOutScrollHeightHeight(scrollHeight);
            outScrollView.setIsFaSpeaker(true);
            outScrollView.setOutTopView(topViewInnerDisplay);
            outScrollView.setOutTopViewHead(topViewOut);
            final View spaceView = findViewById(R.id.space_view);
            ViewGroup.LayoutParams spaceLayoutParams = spaceView.getLayoutParams();
            spaceLayoutParams.height = scrollHeight;
            // Tapping the empty space above the panel on phones closes it.
            spaceView.setOnClickListener(view -> onCloseSpaceClick(view));
        }
        // Creates the pager cards and the view model; this must come before bindClickListeners,
        // which uses the card views.
        initCardViews();
        bluetoothBottomLayout = findViewById(R.id.layout_bluetooth_bottom);
        bluetoothStatusText
            = bluetoothBottomLayout.findViewById(R.id.tv_bluetooth_status);
        bluetoothSwitchView = bluetoothBottomLayout.findViewById(R.id.iv_btSwitch);
        bluetoothReconnectView
            = bluetoothBottomLayout.findViewById(R.id.bluetooth_reconnect_tv);
        bluetoothProgressBar
            = bluetoothBottomLayout.findViewById(R.id.bluetooth_connecting_progress_bar);
        showMoreLayout = findViewById(R.id.rl_speaker_show_more);
        showMoreButton = findViewById(R.id.tv_show_more);
        netSettings = findViewById(R.id.net_setting);
    }

    /**
     * Static so it can be used as a method reference in the dialog builder. It only dismisses the
     * dialog.
     */
    public static void onDisconnectCancel(Dialog dialog, View view, String text) {
        Log.info(TAG, "disconnectToDevice Cancel.");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * A non-zero code drops the response. Otherwise the data is turned into JSON text: a String as
     * is, any other object serialized, and null becomes an empty string, which parseMqttResponse
     * logs and ignores.
     */
    private void onMusicInfoMqttResult(int errCode, String msg, Object data) {
        Log.info(true, TAG, "getMusicInfoByMqttGet errCode = ", errCode);
        if (errCode != 0) {
            return;
        }
        String objToJson = "";
        if (data instanceof String) {
            objToJson = (String) data;
        }
        else if (data != null) {
            objToJson = JsonUtil.toJsonString(data);
        }
        parseMqttResponse(objToJson);
    }

    private void connectBluetoothIfNeeded() {
        if (autoConnectBluetooth) {
            BluetoothAudioCastManager.getInstance().connectToAudioStart(brMac);
        }
    }

    private void setFrequencyVisibility(int visibility) {
        frequencyView.setVisibility(visibility);
    }

    private void dismissSpeakerView() {
        dismissActivity(activityViewRoot, activity);
    }

    /**
     * Picks a lyric source. A null result or audio content shows the empty-lyric text. Otherwise a
     * lyricAddress URL is preferred; without one, lyricContent is decoded from Base64 as UTF-8
     * text. When neither key is present the method returns without changing the lyric views.
     */
    private void showLyrics(JSONObject jsonObject) {
        if (jsonObject == null || FaUtils.isAudioType(mediaType)) {
            Log.warn(true,
                TAG,
                " resultObject == null || mType = ",
                Integer.valueOf(mediaType));
            emptyLyricView.setVisibility(View.VISIBLE);
            lyricView.setVisibility(View.GONE);
            return;
        }
        String lyricFileNameWithUrl = JsonUtils.getString(jsonObject, "lyricAddress");
        LyricInfoEntity lyricInfoEntity = null;
        if (lyricFileNameWithUrl == null) {
            String lyricContent = JsonUtils.getString(jsonObject, "lyricContent");
            if (lyricContent != null) {
                byte[] decodingResult = null;
                try {
                    // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException,
                    // and the method gives up without changing the views.
                    decodingResult = Base64.decode(
                        lyricContent.getBytes(StandardCharsets.UTF_8), 0);
                }
                catch (IllegalArgumentException exception) {
                    Log.error(true, TAG, "showLyrics fail");
                    return;
                }
                lyricInfoEntity = LyricParserUtil.getLyricInfoByString(
                    new String(decodingResult, StandardCharsets.UTF_8));
                showLyricsContent(lyricInfoEntity);
            }
            return;
        }
        // Downloaded lyrics are cached under the app's external files directory in Lrc, named
        // after the last path segment of the URL. Reusing a cached file skips the network.
        String lrcFileName = extractFileName(lyricFileNameWithUrl);
        if (TextUtils.isEmpty(lrcFileName)) {
            return;
        }
        String lrcFileFullPath = CommonLibUtil.getAppExternalFilePath()
            + File.separator + "Lrc" + File.separator;
        // Stops if the cache directory is missing and cannot be created.
        if (!ensureDirectory(lrcFileFullPath)) {
            return;
        }
        if (LottieUtil.isFileExist(lrcFileFullPath, lrcFileName)) {
            File file = new File(TwoStringConcat.concat(lrcFileFullPath, lrcFileName));
            lyricInfoEntity = LyricParserUtil.getLyricInfoByFile(
                FaSmartSpeakerActivity.this, file);
            showLyricsContent(lyricInfoEntity);
        }
        else {
            // Not cached yet: the file is downloaded in the background and shown when it arrives.
            downloadLyric(lrcFileFullPath, lrcFileName, lyricFileNameWithUrl);
        }
    }

    /**
     * Keeps blur on one layer only. When the scroll view reports a full background, blur moves
     * from the card to the root layout; otherwise it moves back to the card. Devices without the
     * blur feature are left unchanged.
     */
    private void onBlurWholeBackground(boolean hasBackground) {
        boolean isBlurEnabled = DeviceEnvironment.isBlurFeatureEnabled();
        if (!isBlurEnabled) {
            return;
        }
        if (hasBackground) {
            DeviceEnvironment.setViewBlurEnabled(cardBackground, false);
            DeviceEnvironment.applyBlurBackground(this,
                rootLayout,
                BLUR_RADIUS_DP,
                BLUR_RADIUS_DP);
        }
        else {
            DeviceEnvironment.setViewBlurEnabled(rootLayout, false);
            DeviceEnvironment.applyBlurBackground(this,
                cardBackground,
                BLUR_RADIUS_DP,
                BLUR_RADIUS_DP);
        }
    }

    /**
     * Slots 0, 1 and 2 of the music card each follow one LiveData item from musicViewModel.
     */
    private void updateMusicCardItemOne(MusicInfoEntity musicInfoEntity) {
        musicCardView.setMusicInfo(musicInfoEntity, 0);
    }

    /**
     * Sends the tap origin and the current card state (page, card page index, recommended list) to
     * checkStartSmartHome; onCheckSmartHomeResult finishes this screen when it succeeds. Callers
     * pass (true, true) from more, (true, false) from the icon or show more, (false, true) from
     * the play card and (false, false) from the lyrics.
     */
    private void openMusicPlayList(boolean isFromMore, boolean togglePlayList) {
        final boolean isFromMoreFinal = isFromMore;
        final boolean togglePlayListFinal = togglePlayList;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isFromMore", isFromMoreFinal);
        jsonObject.put("isPlayView", togglePlayListFinal);
        jsonObject.put("currentPage", currentPage);
        jsonObject.put("cardPageIndex", musicViewModel.getCardPageIndex());
        jsonObject.put("recommendMusicList", musicViewModel.getCards());
        FaSpeakerManager.getInstance().checkStartSmartHome(this,
            prodId,
            jsonObject,
            false,
            (errCode, msg, data) -> onCheckSmartHomeResult(errCode,
            msg,
            data));
    }

    private void updateMusicCardItemTwo(MusicInfoEntity musicInfoEntity) {
        musicCardView.setMusicInfo(musicInfoEntity, 1);
    }

    private void showDeviceDeletedAndFinish() {
        ToastUtil.showLongToast(this, R.string.hilinksvc_device_had_deleted);
        finishSpeakerActivity();
    }

    private void updateMusicCardItemThree(MusicInfoEntity musicInfoEntity) {
        musicCardView.setMusicInfo(musicInfoEntity, 2);
    }

    /**
     * With blur, only the status bar gets the window background colour; without it, both the
     * status and navigation bars become transparent.
     */
    private void setStatusBarBlur(boolean hasBlur) {
        if (hasBlur) {
            DeviceEnvironment.setStatusBarColor(this,
                ColorResolver.getColor(this, R.color.window_bg));
            return;
        }
        DeviceEnvironment.setStatusBarColor(this, Color.TRANSPARENT);
        DeviceEnvironment.setNavigationBarColor2(
            this, Color.TRANSPARENT);
    }

    /**
     * mode is DIRECTIVE_PREVIOUS or DIRECTIVE_NEXT. With nothing queued (stopped or idle, no
     * playlist) it requests popular music instead and marks DIRECTIVE_SYNC_PLAYLIST, so success
     * sets the playing state. Otherwise it sends a playControl directive with the mode and leaves
     * currentDirective as it was.
     */
    private void triggerMusic(int mode) {
        Log.info(TAG, "triggerMusic : ", Integer.valueOf(mode));
        String directiveMusic;
        if ((playState == PLAY_STATE_STOPPED || playState == PLAY_STATE_IDLE)
            && !hasPlayList) {
            Log.info(TAG, "First Play");
            playPopularMusic();
            currentDirective = DIRECTIVE_SYNC_PLAYLIST;
            return;
        }
        directiveMusic
            = FaUtils.getDirectionString("smartspeaker",
                "playControl",
                mode);
        FaSpeakerManager.getInstance().setDeviceInfoWithoutProdId(
            deviceId, directiveMusic, deviceCallback);
    }

    private void onCloseSpaceClick(View view) {
        dismissActivity(activityViewRoot, activity);
    }

    /**
     * Picks the command from isPlaying: pause when playing, otherwise play. playState is set to
     * that value and sent as the playControl argument. isPlaying itself changes only when
     * togglePlayState runs on success. Example: paused with a playlist gives playState 1 and
     * playControl 1.
     */
    private void togglePlayPause() {
        if (isPlaying) {
            playState = PLAY_STATE_PAUSE;
        }
        else {
            Log.info(TAG,
                "mPlayState = ",
                Integer.valueOf(playState),
                ", mIsExistList = ",
                Boolean.valueOf(hasPlayList));
            // Nothing queued on the speaker, so plain play would do nothing; popular music is
            // requested instead.
            if ((playState == PLAY_STATE_STOPPED || playState == PLAY_STATE_IDLE)
                && !hasPlayList) {
                Log.info(TAG, "First Play");
                playPopularMusic();
                currentDirective = DIRECTIVE_SYNC_PLAYLIST;
                return;
            }
            playState = PLAY_STATE_PLAYING;
        }
        String directiveMusic
            = FaUtils.getDirectionString("smartspeaker", "playControl", playState);
        FaSpeakerManager.getInstance().setDeviceInfoWithoutProdId(
            deviceId, directiveMusic, deviceCallback);
    }

    /**
     * A non-zero code goes to handleDeviceError. On success a null entity means the device is
     * gone, but only a full load treats that as deleted; a data-only load keeps going with null.
     */
    private void onDevicePropertyResult(boolean isOnlyGetData, String id,
        String homeId, int errorCode, String msg, HiLinkDeviceEntity entity) {
        Log.info(true,
            TAG,
            "getDeviceProperty errCode = ",
            errorCode,
            " isOnlyGetData = ",
            isOnlyGetData);
        if (errorCode != 0) {
            handleDeviceError(id, errorCode);
            return;
        }
        FaUtils.printGetDeviceFromCloud(TAG, homeId, id, entity);
        if (entity == null && !isOnlyGetData) {
            showDeviceDeletedAndFinish();
            return;
        }
        setSmartSpeakerEntity2(entity);
        updateDeviceFromCloud(isOnlyGetData);
    }

    /**
     * Unregisters the Bluetooth receiver and clears both managers; startOfflineFlow,
     * initSpeakerSession and onDestroy use it.
     */
    private void releaseBluetoothAndSpeaker() {
        BluetoothSystemStateReceiver.getInstance()
            .unregisterBluetoothBroadcastReceiver(this);
        BluetoothAudioCastManager.getInstance().clearAll();
        FaSpeakerManager.getInstance().clearAll();
    }

    /**
     * Shows parsed lyric lines and starts them at the live position. The timer is created once and
     * reset after that. The start time is progressOffset plus the time since progressTimestamp: an
     * offset of 30000 ms captured 5000 ms ago starts at 35000 ms. Scrolling runs only when
     * playState is PLAYING.
     */
    private void showLyricsContent(LyricInfoEntity lyricInfoEntity) {
        if (lyricInfoEntity == null) {
            Log.warn(TAG, " showLyricsContent lyricInfoEntity is null, so return");
            return;
        }
        List<LyricLineInfoEntity> lineInfoEntities
            = lyricInfoEntity.getLyricLineInfoEntities();
        if (lineInfoEntities == null || lineInfoEntities.isEmpty()) {
            this.emptyLyricView.setVisibility(View.VISIBLE);
            this.lyricView.setVisibility(View.GONE);
            return;
        }
        this.emptyLyricView.setVisibility(View.GONE);
        this.lyricView.setVisibility(View.VISIBLE);
        this.lyricView.setLyricContent(lineInfoEntities);
        if (this.lyricTimer == null) {
            this.lyricTimer = new CustomTimer();
        }
        else {
            this.lyricTimer.reset();
        }
        this.lyricView.setTimer(this.lyricTimer);
        long progressTime = this.progressOffset
            + (System.currentTimeMillis() - this.progressTimestamp);
        boolean isPlaying = this.playState == PLAY_STATE_PLAYING;
        this.lyricView.init(isPlaying, progressTime);
    }

    /**
     * A failed fetch is ignored. An empty list on a full load means the device was deleted.
     * Otherwise the device is picked again: by id from local storage for network config, or
     * matched in the list by headset name and NFC device id.
     */
    private void onDevicesResult(boolean isOnlyGetData,
        int errorCode, String msg, List<HiLinkDeviceEntity> deviceList) {
        Log.info(true,
            TAG,
            " getDevices errCode = ",
            errorCode,
            " isOnlyGetData = ",
            isOnlyGetData);
        if (errorCode != 0) {
            return;
        }
        FaUtils.printGetDevicesFromCloud(TAG, headSetName, deviceList);
        if ((deviceList == null || deviceList.isEmpty()) && !isOnlyGetData) {
            showDeviceDeletedAndFinish();
            return;
        }
        if ("network_configure".equalsIgnoreCase(source)) {
            setSmartSpeakerEntity2(DeviceMgrOpenApi.getDevice(deviceId));
        }
        else {
            setSmartSpeakerEntity2(
                FaUtils.getDeviceFromDeviceList(headSetName, nfcDeviceId, deviceList));
        }
        updateDeviceFromCloud(isOnlyGetData);
    }

    /**
     * A data-only refresh updates just the name and icon. A full refresh also fixes the
     * joint-design icon, reloads service data and play state, and closes this screen if the
     * offline screen has already been opened.
     */
    private void updateDeviceFromCloud(boolean isOnlyGetData) {
        Log.info(true,
            TAG,
            " updateDeviceFromCloud isBlueDialog = ",
            Boolean.valueOf(isOnlyGetData),
            " mProdId = ",
            prodId);
        if (isOnlyGetData) {
            runOnUiThread(this::updateDeviceNameAndIcon);
            return;
        }
        updateSpeakerIconVisibility();
        runOnUiThread(() -> refreshDeviceInfoUi());
        if (isOfflineNavigated) {
            finishSpeakerActivity();
        }
    }

    private void updateDeviceIconUi() {
        loadSpeakerIcon(prodId, getSpeakerName(), speakerIconView);
    }

    /**
     * Adjusts the layout to the device shape; it does nothing while the panel is not visible. Pads
     * get a right-aligned, vertically centred panel with a visible close icon, a 45 x 4 dp pull
     * handle with a 10 dp top margin, a 36 dp close bar and a 252 dp speaker image. Otherwise only
     * the content margin mode is set: 2 on a spread screen, 0 elsewhere. It also runs on
     * configuration changes.
     */
    private void adjustLayoutForDevice() {
        if (getActivityViewVisibility() != View.VISIBLE) {
            return;
        }
        if (DensityUtils.isPad()) {
            boolean isNetworkConfigure
                = "network_configure".equalsIgnoreCase(source);
            FaUtils.updatePadRootViewLayout(
                this, topViewOut, false, isNetworkConfigure);
            FaUtils.updatePadRootViewLayout(
                this, contentRoot, true, isNetworkConfigure);
            FaUtils.updatePadRootViewLayout(
                this, rootLayout, false, isNetworkConfigure);
            activityViewRoot.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            topViewOut.setVisibility(View.VISIBLE);
            outCloseIcon.setVisibility(View.VISIBLE);
            topViewInner.setVisibility(View.GONE);
            ViewGroup.LayoutParams pullIconLayoutParams
                = outPullIcon.getLayoutParams();
            if (pullIconLayoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams outPullIconLayoutParams
                    = (RelativeLayout.LayoutParams) pullIconLayoutParams;
                outPullIconLayoutParams.height = DensityUtils.dipToPx(4);
                outPullIconLayoutParams.width = DensityUtils.dipToPx(45);
                outPullIconLayoutParams.topMargin = DensityUtils.dipToPx(10);
                outPullIcon.setLayoutParams(outPullIconLayoutParams);
                outPullIcon.setImageResource(R.drawable.white_round_bg);
            }
            if (outRoot.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams
                    = (RelativeLayout.LayoutParams) outRoot.getLayoutParams();
                layoutParams.height = DensityUtils.dipToPx(this, 36);
                outRoot.setLayoutParams(layoutParams);
            }
            if (showMoreLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams
                    = (LinearLayout.LayoutParams) showMoreLayout.getLayoutParams();
                layoutParams.bottomMargin = 0;
                showMoreLayout.setLayoutParams(layoutParams);
            }
            if (speakerIconView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams
                    = (LinearLayout.LayoutParams) speakerIconView.getLayoutParams();
                layoutParams.height = DensityUtils.dipToPx(this, 252);
                layoutParams.width = DensityUtils.dipToPx(this, 252);
                speakerIconView.setLayoutParams(layoutParams);
            }
            jointDesignIcon.setPadding(0, 0, 0, 0);
        }
        else if (DensityUtils.isMateX() && DensityUtils.isScreenSpreaded(this)) {
            DensityUtils.updateContentLayoutMargin(rootLayout, 2);
        }
        else {
            DensityUtils.updateContentLayoutMargin(rootLayout, 0);
        }
    }

    /**
     * The help result is only logged; the flow goes on to the device property fetch whatever the
     * code.
     */
    private void onMainHelpResult(boolean isOnlyGetData,
        int errorCode, String errorMessage, MainHelpEntity entity) {
        Log.info(true,
            TAG,
            "getDeviceMainHelp errCode = ",
            errorCode,
            " msg = ",
            errorMessage,
            " mProdId = ",
            prodId);
        fetchDeviceProperty(isOnlyGetData);
    }

    /**
     * For products other than the two ids listed, the joint-design icon is hidden: GONE on phones,
     * INVISIBLE on pads so its space stays. For those two ids the visibility is left as it is.
     */
    private void updateSpeakerIconVisibility() {
        if (!TextUtils.equals(prodId, "0070")
            && !TextUtils.equals(prodId, "X007")) {
            if (!DensityUtils.isPad()) {
                jointDesignIcon.setVisibility(View.GONE);
            }
            else {
                jointDesignIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onHmsLoginResult(boolean isOnlyGetData, int errCode,
        String msg, AccountInfo accountInfo) {
        onHmsConnectResult(errCode, msg, isOnlyGetData);
    }

    private void hideBluetoothBottomIfNetworkConfig() {
        if ("network_configure".equalsIgnoreCase(source)) {
            bluetoothBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the percentage label at once and sends the new volume. A JSONException while
     * building the directive is logged, and the report call still runs.
     */
    private void sendVolumeToDevice(SeekBar seekBar) {
        int volume = seekBar.getProgress();
        final String volumeText = (volume) + "%";
        volumePercentView.setText(volumeText);
        try {
            String directive = FaUtils.getDirectionString("smartspeaker", "volume", volume);
            FaSpeakerManager.getInstance().setDeviceInfoWithoutProdId(
                deviceId, directive, deviceCallback);
        }
        catch (JSONException e) {
            Log.error(true, TAG, "updateVolume() JSON ERROR");
        }
        FaUtils.reportSpeakerControlToBi(prodId, volumeSeekBar);
    }

    /**
     * Handles taps on the music card. Refresh starts the card animation and asks for the next
     * list; the animation stops only if that succeeds. Item taps pass their slot index (0 to 2)
     * with the matching LiveData and the current page. Every tap is reported.
     */
    private void onCardClick(View view) {
        if (view == null) {
            return;
        }
        int viewId = view.getId();
        if (view.getId() == R.id.ll_refresh) {
            musicCardView.startAnimation();
            musicViewModel.showNextMusicList(
                (errCode, msg, data) -> onStopAnimation(errCode, msg, data));
        }
        else if (view.getId() == R.id.ll_more) {
            openMusicPlayList(true, true);
        }
        else if (viewId == R.id.music_item_one) {
            musicViewModel.handleClickEvent(deviceId,
                0,
                musicViewModel.getMusicItemOne(),
                musicCardView,
                currentPage);
        }
        else if (viewId == R.id.music_item_two) {
            musicViewModel.handleClickEvent(deviceId,
                1,
                musicViewModel.getMusicItemTwo(),
                musicCardView,
                currentPage);
        }
        else if (viewId == R.id.music_item_three) {
            musicViewModel.handleClickEvent(deviceId,
                2,
                musicViewModel.getMusicItemThree(),
                musicCardView,
                currentPage);
        }
        else {
            Log.info(TAG, "other click");
        }
        FaUtils.reportSpeakerControlToBi(prodId, view);
    }

    private void onStopAnimation(int errCode, String msg, Object data) {
        if (errCode == 0) {
            musicCardView.stopAnimation();
        }
    }

    /**
     * Phones only: the root slides up from 550 dp below its place to 0 over 500 ms, easing with a
     * cubic bezier (0.2, 0, 0.2, 1).
     */
    private void animateSlideIn() {
        if (DensityUtils.isPad()) {
            return;
        }
        final float slideDistance = DensityUtils.dipToPx(550);
        ObjectAnimator rootAnimator = ObjectAnimator.ofFloat(rootLayout,
            "translationY",
            new float[] {
                slideDistance, 0.0f });
        rootAnimator.setDuration(500);
        HwCubicBezierInterpolator interpolator
            = new HwCubicBezierInterpolator(0.2f, 0.0f, 0.2f, 1.0f);
        rootAnimator.setInterpolator(interpolator);
        rootAnimator.start();
    }

    /**
     * Called by the onResume cloud reload. It acts only when both the message and the entity are
     * non-null; respCode is not checked. For each index it passes the whole service list with that
     * index to the view model.
     */
    private void refreshServices(int respCode, String errorMessage,
        HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (errorMessage != null && hiLinkDeviceEntity != null) {
            List<ServiceEntity> serviceList = hiLinkDeviceEntity.getServices();
            if (serviceList != null && !serviceList.isEmpty()) {
                for (int i = 0; i < serviceList.size(); i++) {
                    musicViewModel.setDataByServiceId(serviceList, i, false);
                }
            }
        }
    }

    /**
     * Sets the background for four cases, pad or phone, each with or without blur. Pads clip the
     * root to a 24 radius outline and colour the navigation bar. Phones with blur tint the
     * navigation bar and content and blur the card background; without blur, the card is clipped
     * to its rounded background shape.
     */
    private void applyBackgroundStyle() {
        int radius = CORNER_RADIUS_DP;
        if (DensityUtils.isPad()) {
            radius = PAD_CORNER_RADIUS_DP;
            TemplateUtils.setViewOutline(rootLayout, radius);
            rootLayout.setClipToOutline(true);
            DeviceEnvironment.setNavigationBarColor2(this,
                ColorResolver.getColor(this, R.color.window_bg));
        }
        boolean isBlur = DeviceEnvironment.isBlurFeatureEnabled();
        if (isBlur) {
            if (DensityUtils.isPad()) {
                contentRoot.setBackgroundResource(
                    R.drawable.shape_bottom_radius_bg_normal_blur);
                topViewOut.setBackgroundResource(R.drawable.shape_circle_bg_blur);
                speakerContent.setBackgroundColor(Color.TRANSPARENT);
                DeviceEnvironment.applyBlurBackground(
                    this, rootLayout, radius, radius);
            }
            else {
                int blurBgColorId = R.color.fa_card_bg_blur;
                DeviceEnvironment.setNavigationBarColor2(this,
                    ColorResolver.getColor(this, blurBgColorId));
                speakerContent.setBackgroundColor(
                    ColorResolver.getColor(this, blurBgColorId));
                topViewInner.setBackground(
                    ColorResolver.getDrawable(this, R.drawable.shape_left_right_radius_bg_blur));
                topViewInnerDisplay.setBackground(
                    ColorResolver.getDrawable(this, R.drawable.shape_left_right_radius_bg_blur));
                topViewOut.setBackground(
                    ColorResolver.getDrawable(this, R.drawable.shape_left_right_radius_bg_blur));
                DeviceEnvironment.applyBlurBackground(
                    this, cardBackground, radius, BLUR_RADIUS_DP);
            }
        }
        else {
            Log.info(true, TAG, "not support blur.");
            if (DensityUtils.isPad()) {
                contentRoot.setBackgroundResource(
                    R.drawable.shape_bottom_radius_bg_normal);
                topViewOut.setBackgroundResource(R.drawable.shape_circle_bg);
                rootLayout.setBackgroundColor(
                    ColorResolver.getColor(this, R.color.fa_card_bg));
            }
            else {
                cardBackground.setBackground(
                    ColorResolver.getDrawable(this, R.drawable.shape_left_right_radius_bg));
                cardBackground.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                cardBackground.setClipToOutline(true);
                DeviceEnvironment.setNavigationBarColor2(this,
                    ColorResolver.getColor(this, R.color.fa_card_bg));
            }
        }
    }

    /**
     * Gate for the whole screen: refusing the privacy terms finishes the activity, and consent
     * starts init.
     */
    private void onSignPrivacyResult(int errCode, String msg, Object data) {
        Log.info(true, TAG, "startSignPrivacy errorCode ", errCode);
        if (errCode != 0) {
            Log.info(true, TAG, "user don't agree privacy");
            finish();
            return;
        }
        init();
    }

    /**
     * Uses the status text shown by updateBluetoothUi as the state. Connected asks before
     * disconnecting; not connected shows connecting and starts a connection to btMac; the
     * connecting text makes taps do nothing.
     */
    private void onBluetoothClick() {
        Object[] btText = new Object[] {
            "clickBluetooth text = ", bluetoothStatusText.getText() };
        Log.info(TAG, btText);
        CharSequence charSequence = bluetoothStatusText.getText();
        if (charSequence == null) {
            return;
        }
        String statusText = charSequence.toString();
        if (TextUtils.equals(statusText,
            getResources().getString(R.string.hilinksvc_connected))) {
            CommCustomDialog.Builder builder
                = new CommCustomDialog.Builder(FaSmartSpeakerActivity.this);
            builder.setCancelable(true);
            builder.setMsg(R.string.hilinksvc_disconnect_bluetooth_hint);
            builder.setOkButtonClickListener(R.string.hilinksvc_common_ok,
                (dialog, view, text) -> onDisconnectConfirm(dialog, view, text));
            builder.setCancelButtonClickListener(
                R.string.hilinksvc_blue_config_cancel,
                FaSmartSpeakerActivity::onDisconnectCancel);
            builder.setNoTitlePaddingTop(16);
            CommCustomDialog dialog = builder.create();
            dialog.show();
        }
        else if (TextUtils.equals(statusText,
            getResources().getString(R.string.hilinksvc_not_connected))) {
            refreshBluetoothUi(BLUETOOTH_CONNECTING);
            BluetoothAudioCastManager.getInstance().connectToAudioStart(btMac);
        }
        else {
            Log.info(TAG, "clickBluetooth connecting");
        }
    }

    /**
     * Text and indicators for the three bar states; the switch icon, progress bar and reconnect
     * label are each visible in exactly one state.
     */
    private void updateBluetoothUi(int bluetoothState) {
        if (bluetoothState == BLUETOOTH_CONNECTED) {
            bluetoothStatusText.setText(R.string.hilinksvc_connected);
            bluetoothSwitchView.setVisibility(View.VISIBLE);
            bluetoothProgressBar.setVisibility(View.GONE);
            bluetoothReconnectView.setVisibility(View.GONE);
        }
        else if (bluetoothState == BLUETOOTH_CONNECTING) {
            bluetoothStatusText.setText(R.string.hilinksvc_bluetooth_connecting);
            bluetoothSwitchView.setVisibility(View.GONE);
            bluetoothProgressBar.setVisibility(View.VISIBLE);
            bluetoothReconnectView.setVisibility(View.GONE);
        }
        else {
            bluetoothStatusText.setText(R.string.hilinksvc_not_connected);
            bluetoothSwitchView.setVisibility(View.GONE);
            bluetoothProgressBar.setVisibility(View.GONE);
            bluetoothReconnectView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only this one error code means the device is gone: its local record is deleted and the
     * screen closes. Other codes are ignored.
     */
    private void handleDeviceError(String devId, int errCode) {
        switch (errCode) {
            case 100220022:
                DeviceManager.getInstance().delete(devId);
                showDeviceDeletedAndFinish();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the pager adapter. With three cards the order is music, play, lyric, so the play
     * card sits at index 1; with two it is play, lyric and the play card is at 0. That shift is
     * why selectPage adjusts indexes when the type changes.
     */
    private void setupViewPager(int totalCardCount) {
        viewPager.removeAllViews();
        final List<View> dataList = new ArrayList<>(totalCardCount);
        if (totalCardCount == DEFAULT_CARD_COUNT) {
            dataList.add(musicCardView);
        }
        dataList.add(playCardView);
        dataList.add(lyricCardView);
        MusicAdapter musicAdapter = new MusicAdapter(dataList);
        viewPager.setAdapter(musicAdapter);
    }

    /**
     * Ignores deletions of other devices.
     */
    private void onDeviceDeleted(DeviceDataChangeEntity deviceDataChangeEntity) {
        if (!TextUtils.equals(deviceId, deviceDataChangeEntity.getDeviceId())) {
            return;
        }
        showDeviceDeletedAndFinish();
    }

    private void setViewVisibility(int visibility) {
        activityViewRoot.setVisibility(visibility);
    }

    /**
     * Runs the download on the thread pool so no file or network work happens on the UI thread.
     */
    private void downloadLyric(
        String localFileNamePath, String localFileName, String lyricFileNameWithUrl) {
        File lrcFile = new File(TwoStringConcat.concat(localFileNamePath, localFileName));
        ThreadPoolUtil.execute(
            () -> downloadLyricFile(lyricFileNameWithUrl, localFileNamePath, lrcFile));
    }

    /**
     * Success means another screen takes over, so this one closes.
     */
    private void onCheckSmartHomeResult(int errCode, String msg, Object data) {
        if (errCode == 0) {
            finishSpeakerActivity();
        }
    }

    /**
     * Sends a voice-style request: the localized popular-music phrase as asr text, source
     * smarthome and noVui 1, wrapped as a speakerIfttt content directive.
     */
    private void playPopularMusic() {
        String popularMusic
            = "{\"asr\":\"" + getString(R.string.speaker_play_popular_music_1)
            + "\",\"source\":\"smarthome\",\"noVui\":1}";
        String directiveMusic
            = FaUtils.getDirectionString("speakerIfttt", "content", popularMusic);
        FaSpeakerManager.getInstance().setDeviceInfoWithoutProdId(
            deviceId, directiveMusic, deviceCallback);
    }

    private void showToastAndClose(int resId) {
        ToastUtil.showLongToast(this, resId);
        dismissActivity(activityViewRoot, activity);
    }

    private String getSpeakerName() {
        return FaUtils.getSpeakerName(this, smartSpeakerEntity);
    }

    /**
     * Full UI refresh after a cloud load: name and icon, every service's data, then the play
     * button state.
     */
    private void refreshDeviceInfoUi() {
        updateDeviceNameAndIcon();
        musicViewModel.getDeviceInfoAll(services);
        syncPlayStateUi();
    }

    /**
     * The same four event names are used to start and stop the event service, and handleAction
     * switches on them.
     */
    private ArrayList<String> getEventTypes() {
        ArrayList<String> eventTypes = new ArrayList<>(
            4);
        eventTypes.add("deviceDataChanged");
        eventTypes.add("deviceStatus");
        eventTypes.add("deviceInfoSync");
        eventTypes.add("deviceDeleted");
        return eventTypes;
    }

    /**
     * Opens the offline screen with the launch identifiers and the last five characters of the
     * serial number: ABC1234567 gives 34567, and a serial of five characters or fewer gives an
     * empty string. The new-task flag is needed because the launch may run from a callback.
     * isOfflineNavigated is set whether or not the launch succeeded.
     */
    private void openOfflineActivity() {
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(),
            SpeakerOfflineActivity.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putString("btMac", btMac);
        bundle.putString("headSetName", headSetName);
        bundle.putString("deviceId", nfcDeviceId);
        String sn = "";
        if (smartSpeakerEntity != null) {
            DeviceInfoEntity info = smartSpeakerEntity.getDeviceInfo();
            String originSn = info.getSn();
            if (originSn != null && originSn.length() > 5) {
                sn = originSn.substring(originSn.length() - 5);
            }
            bundle.putString("prodId", info.getProductId());
        }
        bundle.putString("sn", sn);
        intent.putExtra("bundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            Log.error(true, TAG, "SpeakerOfflineActivity activityNotFoundException");
        }
        isOfflineNavigated = true;
    }

    /**
     * Returns the part after the last slash: dir/sub/song.lrc gives song.lrc, song.lrc with no
     * slash comes back unchanged, and dir/ or an empty input gives an empty string.
     */
    private String extractFileName(String urlPath) {
        String truncated = "";
        if (TextUtils.isEmpty(urlPath)) {
            return truncated;
        }
        int lastIndex = urlPath.lastIndexOf(PATH_SEPARATOR);
        if (lastIndex == -1) {
            return urlPath;
        }
        lastIndex++;
        if (urlPath.length() <= lastIndex || lastIndex < 0) {
            return truncated;
        }
        truncated = urlPath.substring(lastIndex);
        return truncated;
    }

    /**
     * With a known device, its properties are queried by home id and device id. Without one, the
     * device list is fetched and the device is matched by onDevicesResult.
     */
    private void fetchDeviceProperty(boolean isOnlyGetData) {
        if (smartSpeakerEntity != null) {
            String homeId = smartSpeakerEntity.getHomeId();
            String id = smartSpeakerEntity.getDeviceId();
            FaTemplateManager.getDeviceProperty(homeId, id,
                (errCode, msg, entity) -> onDevicePropertyResult(isOnlyGetData,
                    id, homeId, errCode, msg, entity));
        }
        else {
            FaTemplateManager.getDevices((errCode, msg,
                deviceList) -> onDevicesResult(isOnlyGetData, errCode, msg, deviceList));
        }
    }

    /**
     * Reads progress in ms; a missing object gives 0, and any numeric or type error is logged and
     * also gives 0.
     */
    private long getProgressValue(JSONObject info) {
        if (info == null) {
            return 0;
        }
        long offset = 0;
        try {
            offset = info.getLongValue("progress");
        }
        catch (ArithmeticException | JSONException | ClassCastException
            | NumberFormatException | IllegalStateException exception) {
            Log.error(TAG, "getProgressValue error");
        }
        return offset;
    }

    /**
     * Both branches load the icon and name; from a background thread the work is posted to the UI
     * thread first.
     */
    private void refreshSpeakerIcon() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> updateDeviceIconUi());
        }
        else {
            loadSpeakerIcon(this.prodId, getSpeakerName(), this.speakerIconView);
        }
    }

    /**
     * Expects data to be a JSON string with a body field. The body text is kept for device info
     * sync and also parsed into a DeviceDataChangeEntity. Non-string data or bad JSON leaves the
     * entity null, so status, data-change and delete events are skipped; info sync still gets
     * whatever body text was read.
     */
    private void handleAction(String msgType, Object data) {
        Log.info(TAG, "action = ", msgType);
        boolean isJson = data instanceof String;
        DeviceDataChangeEntity entity = null;
        String jsonStr = "";
        if (isJson) {
            String dataJson = (String) data;
            Log.info(TAG, " handleAction");
            try {
                JSONObject jsonObject = JsonUtils.parseJsonObject(dataJson);
                if (jsonObject != null && jsonObject.containsKey("body")) {
                    jsonStr = JsonUtils.getString(jsonObject, "body");
                    entity = JsonUtils.parseJsonObjectAs(jsonStr, DeviceDataChangeEntity.class);
                }
            }
            catch (JSONException e) {
                Log.warn(TAG, "fail to parse json");
            }
        }
        switch (msgType) {
            case "deviceStatus": {
                Log.info(TAG, "EventBusMsgType.DEVICE_STATUS.");
                if (entity == null) {
                    break;
                }
                refreshDeviceStatus(entity);
                break;
            }
            case "deviceDataChanged": {
                Log.info(TAG, "EventBusMsgType.DEVICE_DATA_CHANGED.");
                if (entity == null) {
                    break;
                }
                // Data changes for other devices are ignored.
                if (TextUtils.equals(deviceId, entity.getDeviceId())) {
                    musicViewModel.handleDataChangedEvent(entity);
                }
                break;
            }
            case "deviceDeleted": {
                if (entity == null) {
                    break;
                }
                onDeviceDeleted(entity);
                break;
            }
            case "deviceInfoSync": {
                Log.info(TAG, "EventBusMsgType.DEVICE_INFO_SYNC.");
                onDeviceInfoSync(jsonStr);
                break;
            }
            default:
                Log.info(TAG, "handleAction no action matched.");
                break;
        }
    }

    /**
     * Uses the cached main-help entry when there is one. Otherwise it is fetched first, and the
     * property fetch follows whatever the result.
     */
    private void fetchMainHelp(boolean isOnlyGetData) {
        MainHelpEntity helpEntity = DeviceConfigApi.getDeviceMainHelp(prodId);
        if (helpEntity != null) {
            fetchDeviceProperty(isOnlyGetData);
        }
        else {
            DeviceConfigApi.getDeviceMainHelp(prodId,
                (errCode, msg, entity) -> onMainHelpResult(isOnlyGetData,
                    errCode, msg, entity));
        }
    }

    /**
     * Checks the code in a play response. 0 means the request was accepted and nothing more is
     * done. Any other code makes a random track request with a new token, under
     * DIRECTIVE_GET_DETAIL so its result refreshes the track info. A missing code is only logged.
     */
    private void handleSpecificMusic(String response) {
        Log.info(TAG, "handleSpecificMusic");
        try {
            JSONObject jsonObject = JsonUtils.parseJsonObject(response);
            if (jsonObject == null || !jsonObject.containsKey("code")) {
                Log.warn(TAG, "does not exist code.");
            }
            else {
                int errCode = JsonUtil.getInteger(jsonObject, "code").intValue();
                if (errCode == 0) {
                    return;
                }
                currentDirective = DIRECTIVE_GET_DETAIL;
                playingToken = FaUtils.getRandomMusicId();
                musicViewModel.setPlayingToken(playingToken);
                JSONObject music = FaUtils.getRandomMusic(playingToken);
                FaSpeakerManager.getInstance().setDeviceInfoWithoutProdId(
                    this.deviceId, JSON.toJSONString(music), this.deviceCallback);
            }
        }
        catch (JSONException exception) {
            Log.error(true, TAG, "handleSpecificMusic exception.");
        }
    }

    /**
     * Reloads the music data when the play list is not being opened, when the previous type was
     * audio, or on the first load. With a token the cards are loaded around the playing track, and
     * on first load the play card is chosen; without one, recommendations load and page 0 is
     * chosen. Otherwise the current page is kept, shifted by selectPage if the type changed.
     */
    private void loadMusicList(
        JSONObject jsonObject, int ownerCardCount, boolean openPlayList) {
        cardCount = ownerCardCount;
        if (!openPlayList || FaUtils.isAudioType(lastType) || lastType == NO_TYPE) {
            if (!TextUtils.isEmpty(playingToken)) {
                musicViewModel.loadMusicDataWithCards(deviceId, jsonObject);
                if (currentPage == NO_TYPE) {
                    selectPage(PLAY_CARD_INDEX, true);
                    return;
                }
            }
            else {
                musicViewModel.loadMusicData(this.deviceId);
                if (currentPage == NO_TYPE) {
                    selectPage(0, true);
                    return;
                }
            }
        }
        selectPage(currentPage, false);
    }

    /**
     * On success, the two message strings for a different or overseas account close the screen
     * with a hint on a full load; anything else continues to the main-help step. A failure
     * continues only on a full load, so a data-only load stops here.
     */
    private void onHmsConnectResult(int errCode, String msg, boolean isOnlyGetData) {
        Log.info(true,
            TAG,
            "hmsConnectOnResult onResult errorCode = ",
            errCode,
            " msg = ",
            msg,
            " isBlueDialog = ",
            isOnlyGetData);
        String errorMessageA = "error_msg_other_user";
        String errorMessageO = "error_msg_oversea_user";
        if (errCode == 0) {
            if (TextUtils.equals(msg, errorMessageA) && !isOnlyGetData) {
                showToastOnUi(R.string.hilinksvc_user_change_hint);
            }
            else if (TextUtils.equals(msg, errorMessageO)
                && !isOnlyGetData) {
                showToastOnUi(R.string.hilinksvc_oversea_user_hint);
            }
            else {
                fetchMainHelp(isOnlyGetData);
            }
        }
        else if (!isOnlyGetData) {
            fetchMainHelp(isOnlyGetData);
        }
    }

    private void connectHms(boolean isOnlyGetData) {
        FaHmsManager.getInstance().hmsLoginManagerConnect(
            (errorCode, msg, accountInfo) -> onHmsLoginResult(isOnlyGetData,
                errorCode, msg, accountInfo));
    }

    /**
     * Song details can come as songInfo: contentName for the title, contentExInfo for the artists
     * and picture.smallImgURL for the cover.
     */
    private void refreshSongInfo(JSONObject jsonObject) {
        Log.info(TAG, "jsonObject.containsKey(songInfo)");
        JSONObject songInfo = JsonUtils.getJsonObject(jsonObject, "songInfo", null);
        setSongContent(songInfo);
        if (songInfo != null && songInfo.containsKey("contentName")) {
            this.musicNameView.setText(songInfo.getString("contentName"));
        }
        if (songInfo != null && songInfo.containsKey("picture")) {
            JSONObject pictures = JsonUtils.getJsonObject(songInfo, "picture", null);
            if (pictures != null && pictures.containsKey("smallImgURL")) {
                String picUrl = pictures.getString("smallImgURL");
                PicassoUtil.setRoundCornerImageViewByUrl(
                    ROUND_CORNER_PX, this.musicIconView, picUrl, R.drawable.speaker_ic_default);
            }
        }
    }

    /**
     * Online path: prepares the music helper, icon, bars and background, then makes the panel
     * visible, which adjustLayoutForDevice needs before it does anything.
     */
    private void initDataHasDevice2() {
        Log.info(true, TAG, "initDataHasDevice() mProdId = ", prodId);
        SmartSpeakerMusicHelper.getInstance().setHiLinkDeviceEntity(smartSpeakerEntity);
        updateSpeakerIconVisibility();
        refreshSpeakerIcon();
        setStatusBarUi(true);
        applyBackgroundStyle();
        setActivityViewVisibility(View.VISIBLE);
        FaSpeakerManager.getInstance().loadSpeakerBackground(btMac, nfcDeviceId);
    }

    /**
     * Looks only at the first service in the body and forwards its data to the handler only when
     * its service id is audioplayer.
     */
    private void onDataChanged(JSONObject jsonObject) {
        String jsonString = jsonObject.getString("body");
        DeviceDataChangeEntity deviceChangeEntity
            = JsonUtils.parseJsonObjectAs(jsonString, DeviceDataChangeEntity.class);
        List<ServiceEntity> serviceEntities = deviceChangeEntity.getServices();
        if (serviceEntities == null || serviceEntities.isEmpty()) {
            return;
        }
        ServiceEntity serviceEntity = serviceEntities.get(0);
        if (serviceEntity == null) {
            return;
        }
        JSONObject mutisData = JsonUtils.parseJsonObject(serviceEntity.getData());
        if (mutisData == null) {
            return;
        }
        String serviceId = serviceEntity.getServiceId();
        if (TextUtils.equals("audioplayer", serviceId)) {
            sendMessageToHandler(mutisData);
        }
    }

    /**
     * Resets the bars to transparent on the UI thread, then closes the panel.
     */
    public void finishSpeakerActivity() {
        Log.info(TAG, "finishSpeakerActivity");
        runOnUiThread(this::restoreSystemBars);
        dismissActivity(activityViewRoot, this);
    }

    /**
     * No usable device: a network-config launch closes at once; other launches ask
     * FaSpeakerManager to load the speaker by Bluetooth address and NFC id.
     */
    private void initDataNoDevice2() {
        Log.info(true, TAG, "initDataNoDevice() mSmartSpeekerEntity = null");
        setStatusBarUi(false);
        if ("network_configure".equalsIgnoreCase(source)) {
            dismissActivity(activityViewRoot, activity);
        }
        else {
            FaSpeakerManager.getInstance().loadSpeaker(btMac, nfcDeviceId);
        }
    }

    /**
     * GONE before findViews has set the root view.
     */
    public int getActivityViewVisibility() {
        if (activityViewRoot == null) {
            return View.GONE;
        }
        return activityViewRoot.getVisibility();
    }

    /**
     * Recreates the registry if it is ever null, so LiveData observers always get a lifecycle.
     */
    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new LifecycleRegistry(this);
        }
        return lifecycleRegistry;
    }

    /**
     * Requests the current audioplayer state by sending an empty property map; the reply goes to
     * onMusicInfoMqttResult.
     */
    public void getMusicInfoByMqttGet() {
        Map<String, Object> getParas = new HashMap<>(0);
        DeviceMgrOpenApi.modifyDeviceProperty(deviceId,
            "audioplayer",
            getParas,
            (errCode, msg,
                data) -> onMusicInfoMqttResult(errCode, msg, data));
    }

    public int getMuteStatus() {
        return this.muteStatus;
    }

    public HiLinkDeviceEntity getSmartSpeakerEntity() {
        return this.smartSpeakerEntity;
    }

    /**
     * Offline path: managers are released before the offline screen opens, so it starts from a
     * clean state. With no current network this screen closes at once. Otherwise a full login
     * runs, and updateDeviceFromCloud closes this screen because isOfflineNavigated is now set.
     */
    private void startOfflineFlow() {
        setStatusBarUi(false);
        releaseBluetoothAndSpeaker();
        openOfflineActivity();
        boolean isCurrentNetAvaliable = WifiUtils.isCurrentNetAvaliable(this);
        if (!isCurrentNetAvaliable) {
            finishSpeakerActivity();
            return;
        }
        connectHms(false);
    }

    /**
     * Sorts responses by header.notifyType. commandRsp posts its body to the handler;
     * deviceDataChanged goes through onDataChanged, which also forwards only audioplayer data.
     * Other types and parse errors are logged.
     */
    private void parseMqttResponse(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            Log.warn(
                true, TAG, "getMusicInfoByMqttGet response is empty!");
            return;
        }
        try {
            JSONObject jsonResponse = JsonUtils.parseJsonObject(jsonData);
            JSONObject header = JsonUtils.getJsonObject(jsonResponse, "header", null);
            if (header == null) {
                return;
            }
            String notifyType = header.getString("notifyType");
            if (TextUtils.equals("commandRsp", notifyType)) {
                JSONObject bodyMetadata = JsonUtils.getJsonObject(jsonResponse, "body", null);
                if (bodyMetadata == null) {
                    return;
                }
                sendMessageToHandler(bodyMetadata);
            }
            else if (TextUtils.equals(
                "deviceDataChanged", notifyType)) {
                if (jsonResponse.containsKey("body")) {
                    onDataChanged(jsonResponse);
                }
            }
            else {
                Log.warn(TAG, "parse jsonData error");
            }
        }
        catch (JSONException exception) {
            Log.error(TAG, "UnKnown notify type");
        }
    }

    /**
     * Reacts to a failed command according to currentDirective. A failed detail or play-info
     * request blanks the title and artist with a single space. A failed playlist sync retries with
     * a random track and a new token. Because currentDirective is set to 0 afterwards, that
     * retry's result falls through the default branch of handleSuccessUi.
     */
    public void handleFailureUi() {
        Log.info(TAG, "handleFailureUi and mCurrentDirective = ", Integer.valueOf(currentDirective));
        switch (currentDirective) {
            case DIRECTIVE_MODIFY_PLAY_STATUS:
                Log.info(TAG, "Failed to modify play status");
                break;
            case DIRECTIVE_MODIFY_VOLUME:
                Log.info(TAG, "Failed to modify volume");
                break;
            case DIRECTIVE_GET_DETAIL:
            case DIRECTIVE_GET_PLAY_INFO: {
                Log.info(TAG, "Failed to get detail information");
                String empty = " ";
                singerView.setText(empty);
                musicNameView.setText(empty);
                break;
            }
            case DIRECTIVE_SYNC_PLAYLIST:
                Log.info(TAG, "Failed to Synchronize play lists");
                playingToken = FaUtils.getRandomMusicId();
                JSONObject forSync = FaUtils.getRandomMusic(playingToken);
                FaSpeakerManager.getInstance().setDeviceInfoWithoutProdId(
                    deviceId, JSON.toJSONString(forSync), deviceCallback);
                break;
            default:
                break;
        }
        currentDirective = 0;
    }

    /**
     * Reacts to a successful command according to currentDirective. A play-status change flips the
     * local state. Detail and play-info results refresh the track only when the worker result is
     * OK; otherwise the response goes to handleSpecificMusic. A playlist sync marks playing with a
     * playlist present and then checks the response. The early returns skip the final reset, so
     * currentDirective keeps whatever handleSpecificMusic set.
     */
    public void handleSuccessUi(FaSmartSpeakerActivity activity, String data,
        String workerResult) {
        Log.info(TAG, "handleSuccessUi and mCurrentDirective = ", Integer.valueOf(currentDirective));
        switch (activity.currentDirective) {
            case DIRECTIVE_MODIFY_PLAY_STATUS:
                togglePlayState();
                break;
            case DIRECTIVE_GET_DETAIL:
                if (!"OK".equals(workerResult)) {
                    handleSpecificMusic(data);
                    return;
                }
                activity.refreshMusicInfo(data);
                break;
            case DIRECTIVE_GET_PLAY_INFO:
                if (!"OK".equals(workerResult)) {
                    handleSpecificMusic(data);
                    return;
                }
                activity.refreshAudioInfo(activity, data);
                break;
            case DIRECTIVE_SYNC_PLAYLIST:
                playState = PLAY_STATE_PLAYING;
                hasPlayList = true;
                handleSpecificMusic(data);
                return;
            default:
                break;
        }
        currentDirective = 0;
    }

    /**
     * Chooses the startup path. A data-only request just logs in. With no device, the no-device UI
     * shows and a data-only login follows. An online device gets the full UI and a full login. An
     * offline device without network reconfiguration support or without current network falls back
     * to no-device; otherwise the offline flow starts.
     */
    private void initSpeakerByState(boolean isOnlyGetData) {
        Log.info(true, TAG, "hmsLoginManagerConnect() isBlueDialog = ", isOnlyGetData);
        if (isOnlyGetData) {
            connectHms(true);
            return;
        }
        if (smartSpeakerEntity == null) {
            Log.warn(true, TAG, "mSmartSpeakerEntity == null");
            initDataNoDevice2();
            connectHms(true);
            return;
        }
        if (TextUtils.equals(smartSpeakerEntity.getStatus(), "online")) {
            initDataHasDevice2();
            connectHms(false);
            return;
        }
        boolean isCurrentNetAvaliable = WifiUtils.isCurrentNetAvaliable(this);
        boolean supportNetConfig = FaUtils.isSupportNetReconfig(smartSpeakerEntity);
        if (!supportNetConfig || !isCurrentNetAvaliable) {
            Log.info(true,
                TAG,
                "not surpport netReconfig isNetAvaliable:",
                Boolean.valueOf(isCurrentNetAvaliable));
            initDataNoDevice2();
            connectHms(true);
            return;
        }
        Log.warn(true,
            TAG,
            "mSmartSpeakerEntity status = " + smartSpeakerEntity.getStatus());
        startOfflineFlow();
    }

    /**
     * Called only after a play-status command succeeds, so the button shows the state the speaker
     * accepted.
     */
    private void togglePlayState() {
        if (isPlaying) {
            isPlaying = false;
            playState = PLAY_STATE_PAUSE;
        }
        else {
            isPlaying = true;
            playState = PLAY_STATE_PLAYING;
        }
        refreshPlayStateUi(isPlaying);
    }

    /**
     * playState changes only when the key is present. Pause or playing means the speaker has a
     * playlist; the flag is never cleared here. isPlaying and the button are then derived again.
     */
    private void updatePlayState(JSONObject notifyDataObject) {
        if (notifyDataObject.get("playState") != null) {
            playState = JsonUtil.getInteger(notifyDataObject, "playState");
            Log.info(TAG, "mPlayState = ", Integer.valueOf(playState));
        }
        if (this.playState == PLAY_STATE_PAUSE
            || this.playState == PLAY_STATE_PLAYING) {
            hasPlayList = true;
        }
        isPlaying = (this.playState == PLAY_STATE_PLAYING);
        refreshPlayStateUi(this.isPlaying);
    }

    /**
     * Draws the Bluetooth bar once per activity: connected only when btMac is both paired and
     * connected, otherwise not connected.
     */
    public void initBluetoothConnect() {
        Log.info(TAG, " mIsInitBluetoothUi = ", Boolean.valueOf(isBluetoothUiInited));
        if (isBluetoothUiInited) {
            return;
        }
        isBluetoothUiInited = true;
        boolean isPaired = FaSpeakerManager.getInstance().isPaired(btMac);
        boolean isConnected = FaSpeakerManager.getInstance().isConnected(btMac);
        int connectedFlag = isPaired && isConnected ? BLUETOOTH_CONNECTED : BLUETOOTH_NOT_CONNECTED;
        refreshBluetoothUi(connectedFlag);
    }

    /**
     * picUrl holds JSON text whose small_thumb field is the image URL. A missing picUrl or
     * small_thumb shows the default icon; a null picUrl value leaves the current image.
     */
    private void loadThumbnail(JSONObject contentInfo) {
        if (contentInfo == null || !contentInfo.containsKey("picUrl")) {
            PicassoUtil.setImageViewById(musicIconView, R.drawable.speaker_ic_default);
            return;
        }
        String thumbnailJsonStr = contentInfo.getString("picUrl");
        if (thumbnailJsonStr == null) {
            return;
        }
        JSONObject imageInfo = JsonUtils.parseJsonObject(thumbnailJsonStr);
        if (imageInfo == null || !imageInfo.containsKey("small_thumb")) {
            PicassoUtil.setImageViewById(musicIconView, R.drawable.speaker_ic_default);
            return;
        }
        PicassoUtil.setRoundCornerImageViewByUrl(
            ROUND_CORNER_PX, musicIconView, imageInfo.getString("small_thumb"), R.drawable.speaker_ic_default);
    }

    /**
     * The play and lyric cards are inflated without a parent because the pager adapter adds them.
     * Dots are drawn for the starting cardCount of 2, and the two-card adapter is posted, so the
     * first layout is play then lyric.
     */
    private void initCardViews() {
        viewPager = (AutoHeightViewpager) findViewById(R.id.vp_music);
        musicCardView = new MusicCardView(this);
        musicCardView.setCardOnClickListener(cardClickListener);
        playCardView
            = LayoutInflater.from(this).inflate(R.layout.layout_device_speaker_play_card, null);
        musicLayout = (RelativeLayout) playCardView.findViewById(R.id.rl_music_layout);
        musicNameView = (MarqueeTextView) playCardView.findViewById(R.id.tv_music_name);
        musicNameView.setSelected(true);
        singerView = (MarqueeTextView) playCardView.findViewById(R.id.tv_singer);
        singerView.setSelected(true);
        frequencyView = (FrequencyView) playCardView.findViewById(R.id.iv_music_logo);
        frequencyView.setPillar(4, 3, ColorResolver.getColor(this, R.color.common_blue));
        frequencyView.setRhythm(RHYTHM_RATE);
        volumeSeekBar = (SeekBar) playCardView.findViewById(R.id.seek_bar_volume);
        volumePercentView = (TextView) playCardView.findViewById(R.id.tv_volume_percent);
        // The speaker image is in the activity layout, not in a card.
        speakerIconView = (ImageView) findViewById(R.id.iv_speaker);
        playPauseView = (ImageView) playCardView.findViewById(R.id.iv_play_pause);
        previousView = (ImageView) playCardView.findViewById(R.id.iv_previous);
        nextView = (ImageView) playCardView.findViewById(R.id.iv_next);
        musicIconView = (ImageView) playCardView.findViewById(R.id.iv_music_icon);
        PicassoUtil.setImageViewById(musicIconView, R.drawable.speaker_ic_default);
        lyricCardView = LayoutInflater.from(this).inflate(R.layout.layout_device_speaker_lyric_card, null);
        lyricView = (LyricView) lyricCardView.findViewById(R.id.lyric_view);
        lyricView.setOnClickListener(this);
        emptyLyricView = (TextView) lyricCardView.findViewById(R.id.empty_lyric_view);
        emptyLyricView.setOnClickListener(this);
        jointDesignIcon = (ImageView) findViewById(R.id.iv_joint_design_icon);
        initViewModel();
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_card_indicator);
        for (int i = 0; i < cardCount; i++) {
            ViewPagerIndicatorView indicatorIcon
                = new ViewPagerIndicatorView(this, i == 0);
            indicatorLayout.addView(indicatorIcon);
        }
        setupCardPager(DEFAULT_CARD_COUNT - 1);
        viewPager.setCurrentItem(0);
    }

    /**
     * Audio responses keep details in result.card: artistName, title and picUrl. Missing fields
     * become a single space, and a non-object result leaves the views unchanged.
     */
    private void refreshAudioInfo(FaSmartSpeakerActivity faActivity, String response) {
        Log.info(TAG, "refreshAudioInfo");
        try {
            JSONObject jsonObject = JsonUtils.parseJsonObject(response);
            if (jsonObject == null || !jsonObject.containsKey("result")) {
                Log.warn(TAG, "response jsonObject is null, or not contain key: result");
                faActivity.singerView.setText(" ");
                faActivity.musicNameView.setText(" ");
                return;
            }
            Object resultObject = jsonObject.get("result");
            if (!(resultObject instanceof JSONObject)) {
                Log.warn(true, TAG, "refreshAudioInfo return");
                return;
            }
            JSONObject resultJsonObject = (JSONObject) resultObject;
            if (resultJsonObject.containsKey("card")) {
                JSONObject contentInfo = JsonUtils.getJsonObject(resultJsonObject, "card", null);
                if (contentInfo != null && contentInfo.containsKey("artistName")) {
                    faActivity.singerView.setText(contentInfo.getString("artistName"));
                }
                else {
                    faActivity.singerView.setText(" ");
                }
                if (contentInfo != null && contentInfo.containsKey("title")) {
                    faActivity.musicNameView.setText(contentInfo.getString("title"));
                }
                else {
                    faActivity.musicNameView.setText(" ");
                }
                loadThumbnail(contentInfo);
            }
        }
        catch (JSONException exception) {
            Log.error(true, TAG, "refreshAudioInfo JSONException.");
        }
    }

    /**
     * Each card slot follows its LiveData. The observers use this activity's hand-driven
     * lifecycle, so values are delivered only while it is STARTED or RESUMED, and the latest value
     * arrives once RESUMED is set.
     */
    private void initViewModel() {
        musicViewModel = new MusicViewModel(this);
        musicViewModel.getMusicItemOne().observe(this,
            musicInfoEntity -> updateMusicCardItemOne(musicInfoEntity));
        musicViewModel.getMusicItemTwo().observe(this,
            musicInfoEntity -> updateMusicCardItemTwo(musicInfoEntity));
        musicViewModel.getMusicItemThree().observe(this,
            musicInfoEntity -> updateMusicCardItemThree(musicInfoEntity));
    }

    /**
     * May be called from receivers or callbacks, so the view change is posted to the UI thread.
     */
    private void refreshBluetoothUi(int bluetoothConnectFlag) {
        Log.info(TAG,
            "refreshBluetoothUi bluetoothConnectFlag = ",
            Integer.valueOf(bluetoothConnectFlag));
        runOnUiThread(() -> updateBluetoothUi(bluetoothConnectFlag));
    }

    /**
     * Network config needs both a login and a network. With both, device events start and a full
     * load runs; without them the panel closes.
     */
    private void initNetworkConfigProcess(boolean isLogined, boolean isAvailable) {
        if (isLogined && isAvailable) {
            AiLifeCoreServiceManager.getInstance().start(
                TAG, getEventTypes(), eventListener);
            initSpeakerByState(false);
            return;
        }
        Log.warn(true,
            TAG,
            "initNetworkConfigurationProcess network is unavailable");
        dismissActivity(activityViewRoot, activity);
    }

    /**
     * Applies a name change only when the sync is for this device, carries a non-empty
     * devInfo.deviceName and a device is loaded.
     */
    private void onDeviceInfoSync(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject jsonObject = JsonUtils.parseJsonObject(json);
        if (jsonObject == null) {
            return;
        }
        String syncDeviceId = jsonObject.getString("devId");
        if (!TextUtils.equals(this.deviceId, syncDeviceId)) {
            return;
        }
        JSONObject syncDeviceInfo = JsonUtils.getJsonObject(jsonObject, "devInfo", null);
        if (syncDeviceInfo == null) {
            return;
        }
        String deviceName = syncDeviceInfo.getString("deviceName");
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }
        if (this.smartSpeakerEntity == null) {
            return;
        }
        setDeviceNameText(deviceName);
        this.smartSpeakerEntity.setDeviceName(deviceName);
    }

    /**
     * Overseas launches, or launches while the phone is already playing, show the no-device UI;
     * with a login and a network they also do a data-only load. Otherwise a login and a network
     * give a full load, and anything else shows the no-device UI.
     */
    private void initLoginProcess(boolean isPhoneHasPlaying,
        boolean isLogin, boolean isNetAvailable) {
        if (isOverseas() || isPhoneHasPlaying) {
            initDataNoDevice2();
            if (isLogin && isNetAvailable) {
                AiLifeCoreServiceManager.getInstance().start(
                    TAG, getEventTypes(), eventListener);
                initSpeakerByState(true);
            }
            return;
        }
        if (isLogin && isNetAvailable) {
            AiLifeCoreServiceManager.getInstance().start(
                TAG, getEventTypes(), eventListener);
            initSpeakerByState(false);
        }
        else {
            initDataNoDevice2();
        }
    }

    /**
     * Accepts either entity type and ignores other devices. An offline status shows a toast and
     * closes the screen. parseAudioPlayer calls it with the cached entity on every notification,
     * so a cached offline status also closes it.
     */
    private void refreshDeviceStatus(Object entity) {
        String deviceIdTemp = "";
        String status = "";
        if (entity instanceof HiLinkDeviceEntity) {
            HiLinkDeviceEntity device = (HiLinkDeviceEntity) entity;
            deviceIdTemp = device.getDeviceId();
            status = device.getStatus();
            Log.info(TAG, "refreshDeviceStatus: entity is HiLinkDeviceEntity");
        }
        else if (entity instanceof DeviceDataChangeEntity) {
            DeviceDataChangeEntity device = (DeviceDataChangeEntity) entity;
            deviceIdTemp = device.getDeviceId();
            status = device.getStatus();
            Log.info(TAG, "refreshDeviceStatus: entity is DeviceDataChangeEntity");
        }
        else {
            Log.info(TAG, "refreshDeviceStatus unknown entity ");
            return;
        }
        if (!TextUtils.equals(deviceId, deviceIdTemp)) {
            return;
        }
        speakerStatus = status;
        Log.info(TAG,
            "refreshDeviceStatus mSpeakerStatus = ",
            speakerStatus,
            " mPlayState = ",
            Integer.valueOf(playState));
        switch (speakerStatus) {
            case "offline":
                ToastUtil.showShortToast(this, R.string.hilinksvc_device_is_offline);
                finishSpeakerActivity();
                break;
            default:
                Log.info(
                    TAG, "refreshDeviceStatus speaker status is ", speakerStatus);
                break;
        }
    }

    private void setStatusBarUi(boolean hasBlur) {
        runOnUiThread(() -> setStatusBarBlur(hasBlur));
    }

    /**
     * keepIndex takes index as given. Otherwise moving from audio (two cards) to music (three)
     * adds 1, and music to audio subtracts 1, so the same card stays in view: the play card at 1
     * in music becomes 0 in audio. The result is clamped to 0 through cardCount - 1, and the dots
     * are rebuilt.
     */
    private void selectPage(int index, boolean keepIndex) {
        if (keepIndex) {
            currentPage = index;
        }
        else if (FaUtils.isAudioType(lastType) && FaUtils.isMusicTypeIncludeAiTing(mediaType)) {
            currentPage = index + 1;
        }
        else if (FaUtils.isMusicTypeIncludeAiTing(lastType) && FaUtils.isAudioType(mediaType)) {
            currentPage = index - 1;
        }
        else {
            currentPage = index;
        }
        if (currentPage < 0) {
            currentPage = 0;
        }
        if (currentPage >= cardCount) {
            currentPage = cardCount - 1;
        }
        indicatorLayout.removeAllViews();
        for (int i = 0; i < cardCount; i++) {
            ViewPagerIndicatorView indicatorIcon
                = new ViewPagerIndicatorView(this, i == currentPage);
            indicatorLayout.addView(indicatorIcon);
        }
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Back closes through dismissActivity, like the close controls.
     */
    @Override
    public void onBackPressed() {
        dismissActivity(activityViewRoot, this);
    }

    /**
     * Dispatches taps by view id. Play/pause stores DIRECTIVE_MODIFY_PLAY_STATUS before the
     * network and mute checks; previous and next do not change currentDirective. Every non-null
     * tap is reported afterwards, including blocked ones.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.iv_play_pause) {
            Log.info(true, TAG, "the play status");
            currentDirective = DIRECTIVE_MODIFY_PLAY_STATUS;
            if (isMuteOrNoNetwork()) {
                return;
            }
            togglePlayPause();
        }
        else if (viewId == R.id.iv_previous) {
            Log.info(true, TAG, "the prev music");
            if (isMuteOrNoNetwork()) {
                return;
            }
            triggerMusic(DIRECTIVE_PREVIOUS);
        }
        else if (viewId == R.id.iv_next) {
            Log.info(true, TAG, "the next music");
            if (isMuteOrNoNetwork()) {
                return;
            }
            triggerMusic(DIRECTIVE_NEXT);
        }
        else if (viewId == R.id.iv_speaker || viewId == R.id.tv_show_more) {
            Log.info(true, TAG, "tv_show_more");
            openMusicPlayList(true, false);
        }
        else if (viewId == R.id.layout_bluetooth_bottom) {
            Log.info(true, TAG, "layout_bluetooth_bottom");
            onBluetoothClick();
        }
        else if (viewId == R.id.rl_music_layout) {
            Log.info(true, TAG, "music_layout");
            openMusicPlayList(false, true);
        }
        else if (viewId == R.id.lyric_view || viewId == R.id.empty_lyric_view) {
            Log.info(true, TAG, "lyric_view");
            openMusicPlayList(false, false);
        }
        else if (viewId == R.id.top_view_inner_display || viewId == R.id.top_view_out) {
            // Tapping the header scrolls the panel back to its top.
            outScrollView.smoothScrollTo(0, 0);
        }
        else if (viewId == R.id.iv_out_close) {
            dismissActivity(activityViewRoot, activity);
        }
        else if (viewId == R.id.net_setting) {
            startWifiSettingDialogActivity();
        }
        FaUtils.reportSpeakerControlToBi(prodId, view);
    }

    /**
     * Layout adjustments are applied again after rotation or folding, and an open upgrade dialog
     * is updated to match.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustLayoutForDevice();
        CommCustomDialog dialog = TemplateUtils.getUpgradeDialog();
        if (dialog != null) {
            updateDialog(dialog);
        }
    }

    /**
     * Finishes at once on the device kind flagged by isHomeVision, or when pushes are blocked and
     * the launch is not from network config. Otherwise it shows the layout with transparent bars
     * and waits for the privacy result before any session work.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.info(true, TAG, "onCreate() OneHopParseProcess");
        if (FaUtils.isHomeVision()) {
            finish();
            return;
        }
        boolean isFormNetConfig = isFromNetworkConfig();
        if (!isFormNetConfig
            && ActivityTaskManager.getInstance().isBlockPushWithout(
                FaSmartSpeakerActivity.class.getName())) {
            Log.warn(true, TAG, "isBlockPushWithout return");
            finish();
            return;
        }
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        setContentView(R.layout.activity_fa_smart_speaker);
        DeviceEnvironment.setStatusBarColor(
            this, Color.TRANSPARENT);
        DeviceEnvironment.setNavigationBarColor2(
            this, Color.TRANSPARENT);
        AdaptationUtils.initDisplayMode(this);
        AiLifeCoreManager.getInstance().startSignPrivacy(
            0, (errCode, msg, data) -> onSignPrivacyResult(errCode, msg, data));
    }

    /**
     * Cancels every pending handler message and stops device events. Managers are released only
     * when the offline screen has not been opened, since startOfflineFlow released them already.
     * The lyric timer stops, and the shared product id is cleared.
     */
    @Override
    public void onDestroy() {
        String log = "onDestroy()";
        Log.info(TAG, log);
        if (this.lifecycleRegistry != null) {
            this.lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        AiLifeCoreServiceManager.getInstance().stop(TAG, getEventTypes());
        ScreenStatusReceiver.getInstance().unregisterScreenStatusReceiver(this);
        if (!isOfflineNavigated) {
            releaseBluetoothAndSpeaker();
        }
        if (this.lyricTimer != null) {
            this.lyricTimer.stop();
            this.lyricTimer = null;
        }
        FaUtils.setSmartSpeakerActivityProductId("");
        isBluetoothUiInited = false;
        super.onDestroy();
    }

    /**
     * Only logs: the new intent's extras are not read, so the session keeps its original device.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.info(TAG, "onNewIntent");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(
        int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Swipes record the new page as given and redraw the dots.
     */
    @Override
    public void onPageSelected(int position) {
        selectPage(position, true);
    }

    /**
     * The first resume only clears the flag because init loads everything. Later resumes reload
     * service data from the cloud unless audio content is showing.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.info(TAG,
            "onResume mType = ",
            Integer.valueOf(mediaType),
            " mIsFirstOnResume = ",
            Boolean.valueOf(isFirstResume));
        if (this.lifecycleRegistry != null) {
            this.lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
        }
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (FaUtils.isAudioType(this.mediaType)) {
            return;
        }
        SmartSpeakerMusicHelper.getInstance().getDataFromIotCloud(
            smartSpeakerEntity, deviceInfoCallback);
    }

    /**
     * Rebuilds the pager for the new card count. Three cards also reload the music lists; two keep
     * or shift the current page. lastType is updated last so selectPage still compares the old and
     * new types.
     */
    private void setupCardsByType(JSONObject jsonObject,
        int totalCardCount, boolean openPlayList) {
        cardCount = totalCardCount;
        setupCardPager(totalCardCount);
        if (totalCardCount == DEFAULT_CARD_COUNT) {
            loadMusicList(jsonObject, totalCardCount, openPlayList);
        }
        else {
            selectPage(currentPage, false);
        }
        lastType = mediaType;
    }

    /**
     * Applies an audioplayer notification: play state and status first, then type, token and
     * metadata title and artist. Audio with a token asks for play info, uses two cards and hides
     * lyrics. Anything else uses three cards, records the playback position for lyric timing and
     * asks for music details.
     */
    public void parseAudioPlayer(JSONObject notifyObject, boolean openPlayList) {
        if (notifyObject == null) {
            return;
        }
        updatePlayState(notifyObject);
        refreshDeviceStatus(smartSpeakerEntity);
        mediaType = JsonUtil.getInteger(notifyObject, "type");
        playingToken = notifyObject.getString("token");
        musicViewModel.setPlayingToken(playingToken);
        String metadata = notifyObject.getString("metadata");
        JSONObject metaJsonObject = null;
        try {
            metaJsonObject = JsonUtils.parseJsonObject(metadata);
        }
        catch (JSONException exception) {
            Log.warn(TAG, "fail to parse meta data.");
        }
        String albumId = "";
        Log.info(TAG, "To get music information, mType = ", Integer.valueOf(mediaType));
        if (metaJsonObject != null) {
            albumId = metaJsonObject.getString("albumId");
            if (metaJsonObject.getString("title") != null) {
                this.musicNameView.setText(metaJsonObject.getString("title"));
            }
            if (metaJsonObject.getString("artistName") != null) {
                this.singerView.setText(metaJsonObject.getString("artistName"));
            }
        }
        if (!TextUtils.isEmpty(playingToken) && FaUtils.isAudioType(mediaType)) {
            currentDirective = DIRECTIVE_GET_PLAY_INFO;
            SmartSpeakerMusicHelper.getInstance().getMusicOrAudioInfo(
                smartSpeakerEntity, mediaType, playingToken, albumId, deviceCallback);
            setupCardsByType(notifyObject, 2, openPlayList);
            showLyrics(null);
        }
        else {
            setupCardsByType(notifyObject, DEFAULT_CARD_COUNT, openPlayList);
            Log.info(TAG, "To get music information, mCurrentDirective = ", Integer.valueOf(currentDirective));
            currentDirective = DIRECTIVE_GET_DETAIL;
            progressOffset = getProgressValue(notifyObject);
            progressTimestamp = System.currentTimeMillis();
            Log.info(TAG, "mProgress = ", Long.valueOf(progressOffset));
            SmartSpeakerMusicHelper.getInstance().getMusicOrAudioInfo(
                smartSpeakerEntity, mediaType, playingToken, albumId, deviceCallback);
        }
    }

    /**
     * Volume reports within 3000 ms of a user drag are ignored: with a drag at 10000 ms, a report
     * at 12500 ms is skipped and one at 13500 ms is applied. muteStatus is written on every call.
     */
    public void parseSmartSpeaker(JSONObject notifyObject) {
        if (notifyObject == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (notifyObject.getString("volume") != null
            && currentTime - lastSeekTime > SEEK_IGNORE_WINDOW_MS) {
            int volume = JsonUtil.getInteger(notifyObject, "volume");
            volumeSeekBar.setProgress(volume);
            volumePercentView.setText(volume + "%");
        }
        muteStatus = JsonUtil.getInteger(notifyObject, "muteStatus");
    }

    private boolean isOverseas() {
        return !CountryManager.getInstance().isCn();
    }

    /**
     * A response without result is dropped. If songInfo is present it alone is used. Otherwise the
     * first element of the result array supplies lyrics, cover, artist and title.
     */
    private void refreshMusicInfo(String response) {
        Log.info(TAG, "refreshMusicInfo response ");
        try {
            JSONObject jsonObject = JsonUtils.parseJsonObject(response);
            if (jsonObject == null || !jsonObject.containsKey("result")) {
                Log.warn(TAG, "response jsonObject is null, or don.t contain key:songinfo");
                return;
            }
            if (jsonObject.containsKey("songInfo")) {
                refreshSongInfo(jsonObject);
                return;
            }
            JSONArray resultJsonArray = JsonUtils.getJsonArray(jsonObject, "result", null);
            if (resultJsonArray == null || resultJsonArray.isEmpty()) {
                Log.warn(true, TAG, "refreshMusicInfo result is null");
                return;
            }
            Object resultArrayFirst = CompatUtils.getListElement(resultJsonArray, 0);
            if (!(resultArrayFirst instanceof JSONObject)) {
                Log.warn(
                    true, TAG, "refreshMusicInfo result first is not JSONObject");
                return;
            }
            JSONObject resultObject = JsonUtils.getJsonObjectAt(resultJsonArray, 0, null);
            if (resultObject == null) {
                return;
            }
            showLyrics(resultObject);
            String iconUrl = JsonUtils.getString(resultObject, "imageInfo");
            PicassoUtil.setRoundCornerImageViewByUrl(
                ROUND_CORNER_PX, musicIconView, iconUrl, R.drawable.speaker_ic_default);
            String singer = JsonUtils.getString(resultObject, "artistName");
            singerView.setText(singer);
            String musicName = JsonUtils.getString(resultObject, "title");
            musicNameView.setText(musicName);
        }
        catch (JSONException exception) {
            Log.error(true, TAG, "refreshMusicInfo JSONException.");
        }
    }

    /**
     * Also stores source as a side effect; onCreate needs it before parseIntentExtras runs.
     */
    private boolean isFromNetworkConfig() {
        Intent initIntent = getIntent();
        if (initIntent == null) {
            Log.warn(true, TAG, "isFormNetworkConfiguration intent is null");
            return false;
        }
        SafeIntent safeIntent = new SafeIntent(initIntent);
        Bundle bundle = safeIntent.getBundleExtra("bundle");
        if (bundle == null) {
            Log.warn(true, TAG, "isFormNetworkConfiguration bundle is null");
            return false;
        }
        source = bundle.getString("source");
        if ("network_configure".equalsIgnoreCase(this.source)) {
            return true;
        }
        return false;
    }

    /**
     * Posts the adapter rebuild so callbacks off the UI thread can change cards.
     */
    private void setupCardPager(final int totalCardCount) {
        runOnUiThread(() -> setupViewPager(totalCardCount));
    }

    /**
     * Ignores notifications for other Bluetooth addresses. showId 3 means connected and any other
     * value not connected; on disconnect, a hint appears if the device reports Bluetooth
     * protection as on.
     */
    public void refreshNotifyInfo(NotifyInfo notifyInfo) {
        Log.info(TAG, "refreshNotifyInfo notifyInfo = ", notifyInfo);
        if (notifyInfo == null) {
            Log.warn(TAG,
                "refreshNotifyInfo notifyInfo == null return！");
            return;
        }
        if (!CommonUtils.macEquals(notifyInfo.getDeviceAddress(), btMac)) {
            Log.warn(TAG,
                "refreshNotifyInfo !CommonUtils.macEquals(bluetoothMacAddress, mMac) "
                + "return！");
            return;
        }
        boolean bluetoothConnectedFlag = notifyInfo.getShowId() == SHOW_ID_CONNECTED;
        refreshBluetoothUi(bluetoothConnectedFlag ? BLUETOOTH_CONNECTED : BLUETOOTH_NOT_CONNECTED);
        if (!bluetoothConnectedFlag && FaUtils.isOpenedBlueToothProtection(smartSpeakerEntity)) {
            ToastUtil.showLongToast(R.string.speaker_bluetooth_model_opened);
        }
    }

    /**
     * An empty address is ignored so btMac is never blanked.
     */
    public void resetBluetoothDevice(String mac) {
        if (TextUtils.isEmpty(mac)) {
            Log.warn(TAG, "resetBluetoothDevice TextUtils.isEmpty(mac)");
            return;
        }
        btMac = mac;
    }

    /**
     * Shows the no-network toast on the way out, so callers can just return.
     */
    private boolean checkNetworkAvailable() {
        boolean isNetworkAvaliable = NetworkUtil.isNetworkAvailable();
        if (!isNetworkAvaliable) {
            ToastUtil.showShortToast(R.string.hilinksvc_speaker_network_unavailable);
            return false;
        }
        return true;
    }

    /**
     * Takes a pooled Message with the audioplayer JSON as obj; without a handler the data is
     * dropped.
     */
    private void sendMessageToHandler(JSONObject mutisData) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.obj = mutisData;
            msg.what = MSG_SEND_DIRECTIVE;
            handler.sendMessage(msg);
        }
    }

    /**
     * Cancels any pending refresh so only the latest request runs. A delay of zero or less draws
     * the bar at once on the caller's thread.
     */
    public void sendInitBluetoothConnect(long delay) {
        Log.info(TAG, "msgInitBluetoothConnect delay = ", Long.valueOf(delay));
        if (handler != null) {
            handler.removeMessages(MSG_INIT_BLUETOOTH);
        }
        if (delay <= 0) {
            initBluetoothConnect();
        }
        else {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MSG_INIT_BLUETOOTH, delay);
            }
        }
    }

    public void setActivityViewVisibility(int visibility) {
        Log.info(TAG, "setActivityViewVisibility visibility = ", visibility);
        runOnUiThread(() -> setViewVisibility(visibility));
    }

    public void setLastType(int type) {
        this.lastType = type;
    }

    /**
     * An existing directory counts as success; otherwise the result of mkdirs decides.
     */
    private boolean ensureDirectory(String directoryPath) {
        File lrcDir = new File(directoryPath);
        if (!lrcDir.exists()) {
            return lrcDir.mkdirs();
        }
        return true;
    }

    /**
     * Network is checked first, with its own toast; a mute status of 1 then blocks with the mute
     * toast.
     */
    private boolean isMuteOrNoNetwork() {
        if (!checkNetworkAvailable()) {
            return true;
        }
        int muteStatus = getMuteStatus();
        if (muteStatus == 1) {
            ToastUtil.showShortToast(R.string.hilinksvc_speaker_mute);
            return true;
        }
        return false;
    }

    /**
     * The icon and frequency bars follow the argument, while the view model gets the isPlaying
     * field; every caller passes that field.
     */
    private void refreshPlayStateUi(boolean isPlay) {
        Log.info(TAG, "refreshPlayStateUi isPlaying = ", isPlay);
        musicViewModel.setIsPlaying(isPlaying);
        if (isPlay) {
            playPauseView.setImageResource(R.drawable.ic_pause);
            setFrequencyVisibility(View.VISIBLE);
        }
        else {
            playPauseView.setImageResource(R.drawable.ic_play);
            setFrequencyVisibility(View.INVISIBLE);
        }
    }

    public void updateDeviceNameAndIcon() {
        loadSpeakerIcon(prodId, getSpeakerName(), speakerIconView);
        FaSpeakerManager.getInstance().updateBluetoothNameAndIcon();
    }

    /**
     * Copies the pushed data into every cached service with the same id, then stores the list back
     * on the entity and in services.
     */
    public void updateServiceDataByMqtt(ServiceEntity mqttServiceEntity) {
        if (smartSpeakerEntity == null || mqttServiceEntity == null) {
            return;
        }
        List<ServiceEntity> deviceServiceEntity = smartSpeakerEntity.getServices();
        if (deviceServiceEntity == null) {
            return;
        }
        for (ServiceEntity serviceEntity : deviceServiceEntity) {
            if (serviceEntity == null) {
                continue;
            }
            if (TextUtils.equals(serviceEntity.getServiceId(),
                mqttServiceEntity.getServiceId())) {
                serviceEntity.setData(mqttServiceEntity.getData());
            }
        }
        Log.info(true,
            TAG,
            "updateServiceDataByMqtt : ",
            mqttServiceEntity.getServiceId());
        smartSpeakerEntity.setServices(deviceServiceEntity);
        services = deviceServiceEntity;
    }

    /**
     * Opens Wi-Fi reconfiguration for this speaker, passing btMac as the AP address with reconnect
     * and Wi-Fi config flags, then closes the panel.
     */
    private void startWifiSettingDialogActivity() {
        Intent intent = IntentLogger.logAndCreateIntent(
            true, TAG, new Object[] {"startWifiSettingDialogActivity"});
        intent.setClassName(getPackageName(),
            WifiSettingDialogActivity.class.getName());
        intent.putExtra("prodId", prodId);
        intent.putExtra("subModelId", subModelId);
        intent.putExtra("apMac", btMac);
        intent.putExtra("source", "speaker_nfc");
        intent.putExtra("businessType", 0);
        intent.putExtra("reconnect", true);
        intent.putExtra("isConfigTypeWifi", true);
        intent.putExtra("deviceId", deviceId);
        if (smartSpeakerEntity != null
            && smartSpeakerEntity.getDeviceInfo() != null) {
            intent.putExtra("sn", smartSpeakerEntity.getDeviceInfo().getSn());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityStarter.startActivity(this, intent);
        dismissActivity(activityViewRoot, activity);
    }

    /**
     * Pads show the name in the pad title view and hide the phone one; phones do the reverse.
     */
    private void setDeviceNameText(String deviceNameText) {
        if (DensityUtils.isPad()) {
            deviceNamePad.setText(deviceNameText);
            speakerNameView.setVisibility(View.GONE);
            deviceNamePad.setVisibility(View.VISIBLE);
        }
        else {
            speakerNameView.setText(deviceNameText);
            speakerNameView.setVisibility(View.VISIBLE);
            deviceNamePad.setVisibility(View.GONE);
        }
    }

    /**
     * Disconnects only after confirmation and draws the bar as not connected at once, without
     * waiting for a notification.
     */
    private void onDisconnectConfirm(Dialog dialog, View view, String data) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Log.info(TAG, "disconnectToDevice ok.");
        BluetoothAudioCastManager.getInstance().disconnectToDevice();
        refreshBluetoothUi(BLUETOOTH_NOT_CONNECTED);
    }

    /**
     * Sets the shown name, then loads the product image. Network config uses the bundle's
     * sub-model id. Other launches derive ids from the NFC device id and use an empty sub id when
     * either part is empty; the default image covers load failures.
     */
    private void loadSpeakerIcon(
        String prodId, String speakerName, ImageView iconView) {
        setDeviceNameText(speakerName);
        String speakerIconUrl = "";
        boolean isNetworkConfigure
            = "network_configure".equalsIgnoreCase(source);
        if (isNetworkConfigure) {
            speakerIconUrl = FaUtils.getSpeakerIconUrl(
                prodId, subModelId, smartSpeakerEntity);
        }
        else {
            String modelId = FaUtils.getModelId(nfcDeviceId);
            String subProdId = FaUtils.getSubProductId(nfcDeviceId);
            if (TextUtils.isEmpty(subProdId) || TextUtils.isEmpty(modelId)) {
                Log.warn(true, TAG, "mNfcDeviceId invalid!");
                subProdId = "";
            }
            speakerIconUrl = FaUtils.getSpeakerIconUrl(
                prodId, subProdId, smartSpeakerEntity);
        }
        PicassoUtil.setImageViewByUrl(iconView,
            speakerIconUrl,
            R.drawable.speaker_icon_default);
    }

    /**
     * Derives isPlaying and the button again from playState after a cloud load; pause and unknown
     * values are drawn like stopped.
     */
    private void syncPlayStateUi() {
        switch (playState) {
            case PLAY_STATE_STOPPED:
            case PLAY_STATE_IDLE:
                isPlaying = false;
                playPauseView.setImageResource(R.drawable.ic_play);
                setFrequencyVisibility(View.INVISIBLE);
                Log.info(TAG, "play state is 2, get random music");
                break;
            case PLAY_STATE_PLAYING:
                isPlaying = true;
                playPauseView.setImageResource(R.drawable.ic_pause);
                setFrequencyVisibility(View.VISIBLE);
                Log.info(TAG, "It's playing,the status code is");
                break;
            default:
                isPlaying = false;
                playPauseView.setImageResource(R.drawable.ic_play);
                setFrequencyVisibility(View.INVISIBLE);
                Log.info(TAG, "Play state is pause!");
                break;
        }
    }

    /**
     * Parses the file in the success callback and posts only the display to the UI thread. A
     * failed download is only logged, so the lyric views keep their previous content.
     */
    private void downloadLyricFile(
        String lyricFileNameWithUrl, String lrcFileFullPath, final File file) {
        DownloadUtil.get().download(lyricFileNameWithUrl,
            lrcFileFullPath,
            new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess() {
                    final LyricInfoEntity lyricInfoEntity
                        = LyricParserUtil.getLyricInfoByFile(
                            FaSmartSpeakerActivity.this, file);
                    runOnUiThread(() -> showLyricsContent(lyricInfoEntity));
                }

                @Override
                public void onDownloading(int progress) {
                }

                @Override
                public void onDownloadFailed() {
                    Log.warn(
                        TAG, "showLyrics Lyric download fail");
                }
            });
    }

    /**
     * Every progress change sets DIRECTIVE_MODIFY_VOLUME, including setProgress calls from
     * parseSmartSpeaker. Only user drags update lastSeekTime, and the volume is sent once, when
     * the finger lifts and the network is up.
     */
    private void setupSeekBarListener() {
        Log.info(TAG, "setSeekBarListener()");
        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.info(true,
                    TAG,
                    "onProgressChanged progress = ",
                    progress,
                    " isFromUser = ",
                    fromUser);
                if (fromUser) {
                    lastSeekTime = System.currentTimeMillis();
                }
                currentDirective = DIRECTIVE_MODIFY_VOLUME;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!checkNetworkAvailable()) {
                    return;
                }
                sendVolumeToDevice(seekBar);
            }
        };
        volumeSeekBar.setOnSeekBarChangeListener(seekListener);
    }

    /**
     * Undoes the status bar colour from setStatusBarBlur before the panel closes.
     */
    private void restoreSystemBars() {
        DeviceEnvironment.setStatusBarColor(this, Color.TRANSPARENT);
        DeviceEnvironment.setNavigationBarColor2(this, Color.TRANSPARENT);
    }

    /**
     * The artist comes from contentExInfo.artistNames, or a single space when that key is missing;
     * without contentExInfo the artist view is left unchanged.
     */
    private void setSongContent(JSONObject songInfo) {
        if (songInfo != null && songInfo.containsKey("contentExInfo")) {
            JSONObject contentInfo = JsonUtils.getJsonObject(songInfo, "contentExInfo", null);
            if (contentInfo != null && contentInfo.containsKey("artistNames")) {
                this.singerView.setText(contentInfo.getString("artistNames"));
            }
            else {
                this.singerView.setText(" ");
            }
        }
    }
}
