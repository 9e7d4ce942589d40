/*
 * A square quick-action button that shows a device card's icon in one of three forms: a static
 * image that can play a sprite-sheet switching animation, a Lottie noise-control icon, or a Lottie
 * icon with looping frame ranges on bluetoothQuickMenu. start() posts a ten-second timeout and
 * loads the sprite strips from assets on a background task. SpriteRunnable then hands off to
 * onLoadSpriteComplete through TaskRunner's serial executor, which starts the first strip. Each
 * SpriteAnimationDrawable calls onTurnChanged when its frame counter hits its limit, moving from
 * the start strip to the looping loading strip and then the over strip. The loop ends when
 * setImageResource or fail records pendingImageResource, or when the turn limit passes.
 * isSpritePlaying, pendingImageResource, lottieIndex and bluetoothState are shared by these paths,
 * and stop(), setVisibility and the setters reset them.
 */
package com.huawei.hilink.framework.plugin.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.util.IoUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.SpeakerUtil;
import com.huawei.hilink.framework.kit.constants.ApiConstants;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.next.util.NextUtil;
import com.huawei.hilink.framework.plugin.systemui.IIotService;
import com.huawei.hilink.framework.plugin.util.ColorUtil;
import com.huawei.hilink.framework.plugin.util.GuiUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.core.graphics.ColorUtils;
import unnamed.DeviceEnvironment;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.LottieProperty;
import unnamed.TaskRunner;
import com.airbnb.lottie.SimpleColorFilter;
import androidx.annotation.Nullable;
import com.airbnb.lottie.value.LottieValueCallback;

/**
 * Child views come from one inflated layout; the fields below are touched from view setters,
 * main-handler callbacks, TaskRunner tasks and the background sprite loader.
 */
public class QuickMenuView extends LinearLayout {

    public static final String TAG = QuickMenuView.class.getSimpleName();
    /**
     * Asset directories for sprite strips; getSpriteInputStream prefers the watch directory, then
     * the night one when isDarkMode is set, else this default.
     */
    public static final String QUICK_MENU_DIR = "quickmenu";
    public static final String QUICK_MENU_NIGHT_DIR = "quickmenu-night";
    public static final String QUICK_MENU_WATCH_DIR = "quickmenu-watch";
    public static final String LOTTIE_DIR = "lottie";
    public static final int BLUETOOTH_STATE_ON = 2;
    public static final int BLUETOOTH_STATE_OFF = 0;
    public static final int DEFAULT_FRAME_DURATION = 25;
    /**
     * Delay in milliseconds given to addFrame for every sprite frame.
     */
    public static final int SPRITE_FRAME_DELAY = 17;
    /**
     * Starting square frame size in pixels; calculateFrameCount shrinks frameWidth and frameHeight
     * when a strip is smaller.
     */
    public static final int DEFAULT_FRAME_SIZE = 96;
    /**
     * onTurnChanged gives up after more than this many loading loops without a result, so the 16th
     * completed loop ends playback.
     */
    public static final int MAX_TURN_COUNT = 15;
    public static final int STATE_CLOSED = 0;
    /**
     * Used as sprite index 1, the loading strip, which createSpriteDrawable makes repeating;
     * STATE_SWITCHING is index 2, the over strip, and index 0 is the start strip.
     */
    public static final int STATE_OPEN = 1;
    public static final int STATE_SWITCHING = 2;
    public static final int STATE_PENDING = 3;
    /**
     * On exactly the 10th loading loop with no pending icon, getSingleDevice requests the card
     * again.
     */
    public static final int DEVICE_TIMEOUT_TURN = 10;
    /**
     * Delay for timeoutRunnable, posted by start and startSpeakerPlay; if nothing clears the
     * handler first, stop() runs.
     */
    public static final int TIMEOUT_MS = 10000;
    public static final int THIRD_DEVICE_TURN = 10;
    /**
     * Lottie frame bounds: state 1 first plays 80..151 and then repeats 99..151; any other state
     * first plays 6..80 and then repeats 28..80.
     */
    public static final int BLUETOOTH_SMALL_START = 6;
    public static final int BLUETOOTH_SMALL_END = 80;
    public static final int BLUETOOTH_SMALL_SIZE = 80;
    public static final int BLUETOOTH_REPEAT_START = 28;
    public static final int BLUETOOTH_LARGE_END = 151;
    public static final int BLUETOOTH_LARGE_START = 99;

    // 0降噪关闭，1主动降噪，2通透
    public static final int[] ICON_RESOURCES = {
        R.drawable.ic_noice_reduction_off, R.drawable.ic_active_noice_reduction,
        R.drawable.ic_transmission
    };

    /**
     * getLottieFileName indexes rows by the previous lottieIndex and columns by the new one; every
     * row is the same, so only the new index chooses the file.
     */
    public static final String[][] LOTTIE_FILE_NAMES = {
        {"transmission_off.json", "off_on.json", "on_transmission.json"},
        {"transmission_off.json", "off_on.json", "on_transmission.json"},
        {"transmission_off.json", "off_on.json", "on_transmission.json"}
    };

    /**
     * Bound to the main looper; in this class it carries only timeoutRunnable, and
     * removeCallbacksAndMessages(null) drops it.
     */
    public Handler mainHandler;
    public ImageView quickMenuImage;
    /**
     * Strip file names per switch state, by sprite index: 0 start, 1 loading, 2 over.
     */
    public String[] closeImageNames;
    public String[] openImageNames;
    /**
     * Decoded strips cached per switch state; a list position equals its sprite index only while
     * every earlier load added a drawable. Copy-on-write lists let stop() iterate while the loader
     * appends.
     */
    public List<SpriteAnimationDrawable> openSprites;
    public List<SpriteAnimationDrawable> closeSprites;
    public ImageView animBackground;
    public ImageView quickMenuStart;
    public ImageView quickMenuLoading;
    public ImageView quickMenuOver;
    /**
     * Supplies switch status, switch type and device id; getSpriteDrawable reads its switch
     * status, so it is set before start().
     */
    public HiPlayDeviceCardEntity deviceCardEntity;
    /**
     * Icon handed to start(ImageView); showIconImage makes it visible again when playback resets
     * or a new icon is set while idle.
     */
    public ImageView startImageParam;
    /**
     * Directory plus trailing separator, set by getSpriteInputStream and reused by
     * openSpriteStream for the later strips.
     */
    public String spriteDirectory;
    public int frameWidth = DEFAULT_FRAME_SIZE;
    public int frameHeight = DEFAULT_FRAME_SIZE;
    /**
     * Last applied icon resource, -1 for none; stop, onTurnSuccess and failed turns copy
     * pendingImageResource into it.
     */
    public int imageResource = -1;
    /**
     * True when the card's switch status was 0 at the last getSpriteDrawable call; selects the
     * open sprite set and the open background colour.
     */
    public boolean isOpenState = true;
    public boolean isDarkMode = false;
    /**
     * Completed loading loops in the current playback; set to 0 when the loading strip starts and
     * on timeout failure.
     */
    public int turnCount = 0;
    /**
     * Icon that arrived during a sprite playback, -1 for none; a non-negative value ends the
     * loading loop. Volatile, so a write on one thread is seen by the frame callbacks.
     */
    public volatile int pendingImageResource = -1;
    /**
     * Guards start() against a second run; cleared by stop, onTurnSuccess and both failure paths
     * of onTurnChanged.
     */
    public boolean isSpritePlaying = false;
    /**
     * Set when a failure or new state arrives while bluetoothQuickMenu animates; the next repeat
     * cancels, and the cancel listener redraws the static frames for bluetoothState.
     */
    public boolean bluetoothFailed = false;
    public LottieAnimationView bluetoothLottieView;
    public LottieAnimationView bluetoothQuickMenu;
    // 当前显示的lottie在ICON_RESOURCES中的下标
    public int lottieIndex = -1;
    /**
     * Last state passed to setBluetoothDrawable, -1 when unset; 1 selects the large frame range
     * and any other value the small one.
     */
    public int bluetoothState = -1;

    /**
     * Size applied to the children by the last onMeasure, so unchanged sizes skip resetting layout
     * params.
     */
    public int lastMeasuredSize = -1;
    /**
     * Tint colour string; each use applies it only when ColorUtil.isValidColorStr accepts it and
     * otherwise clears the filter.
     */
    public String iconColor = "";
    public ProgressBar speakerLoading;
    /**
     * Runs on the main handler TIMEOUT_MS after start or startSpeakerPlay unless
     * removeCallbacksAndMessages(null) ran first.
     */
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.info(TAG, "start time out!");
            stop();
        }
    };

    /**
     * construction
     *
     * @param context context
     * @param attrs attrs
     */
    public QuickMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The handler uses the main looper whichever thread builds the view, so the timeout always
        // runs on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        initView();
    }

    /**
     * construction
     *
     * @param context context
     */
    public QuickMenuView(Context context) {
        super(context);
        mainHandler = new Handler(Looper.getMainLooper());
        initView();
    }

    /**
     * 初始化视图
     */
    public final void initView() {
        LogUtil.info(TAG, "initView()");
        closeImageNames = new String[0];
        openImageNames = new String[0];
        openSprites = new CopyOnWriteArrayList<>();
        closeSprites = new CopyOnWriteArrayList<>();
        initSpritePaths();
        // Both layouts need every id looked up below; later methods use these views without null
        // checks.
        int layoutRes = (DeviceEnvironment.isWatchDevice()) ? R.layout.qucik_menu_view_watch
            : R.layout.qucik_menu_view;
        // Inflating with no parent drops the root's XML layout params; addView then gives it
        // default LinearLayout params.
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        addView(view);
        quickMenuImage = view.findViewById(R.id.quick_menu_image);
        bluetoothQuickMenu = view.findViewById(R.id.bluetooth_quick_menu);
        animBackground = view.findViewById(R.id.anim_background);
        quickMenuStart = view.findViewById(R.id.quick_menu_start);
        quickMenuLoading = view.findViewById(R.id.quick_menu_loading);
        quickMenuOver = view.findViewById(R.id.quick_menu_over);
        bluetoothLottieView = view.findViewById(R.id.anc_device_icon);
        speakerLoading = view.findViewById(R.id.speaker_loading);
    }

    /**
     * 初始化序列帧图片名称
     */
    public void initSpritePaths() {
        // openSpriteStream picks one of these arrays by isOpenState and indexes it by sprite
        // index.
        closeImageNames = new String[]{"close_start.png", "close_loading.png", "close_over.png"};
        openImageNames = new String[]{"open_start.png", "open_loading.png", "open_over.png"};
    }

    /**
     * 更新UI
     *
     * @param resId resId
     * @param isBluetooth isBluetooth
     */
    public void setImageResource(int resId, boolean isBluetooth) {
        setImageResource("", resId, isBluetooth);
    }

    /**
     * 设置具体的iconColor并更新icon
     *
     * @param iconColor iconColor
     * @param resId resId
     * @param isBluetooth isBluetooth
     */
    public void setImageResource(String iconColor, int resId, boolean isBluetooth) {
        LogUtil.info(TAG, "setImageResource, iconColor:", iconColor);
        // Clearing lottieIndex makes the next setLottieResource jump to the end of its file
        // instead of playing, and clearing bluetoothState forgets the last state.
        lottieIndex = -1;
        bluetoothState = -1;
        this.iconColor = iconColor;
        stopBluetoothAnimation();
        // Icon path for the Lottie view: any sprite is stopped, all other children are hidden and
        // the resource is drawn as a plain image.
        if (isBluetooth) {
            if (isSpritePlaying) {
                stop();
            }
            quickMenuImage.setVisibility(GONE);
            quickMenuStart.setVisibility(GONE);
            quickMenuLoading.setVisibility(GONE);
            quickMenuOver.setVisibility(GONE);
            animBackground.setVisibility(GONE);
            bluetoothLottieView.setVisibility(GONE);
            speakerLoading.setVisibility(GONE);
            bluetoothQuickMenu.setVisibility(VISIBLE);
            bluetoothQuickMenu.setImageResource(resId);
            imageResource = resId;
            return;
        }
        // While a sprite plays, the icon is only recorded: pendingImageResource ends the loading
        // loop, and the hidden image view already gets the new icon; imageResource is updated
        // later by stop or onTurnSuccess.
        if (isSpritePlaying) {
            pendingImageResource = resId;
            setSwitchImageResource(resId);
            LogUtil.info(TAG, "mIsSpritePay is true");
        } else {
            LogUtil.info(TAG, "mIsSpritePay is false");
            // Idle case: the static icon and the caller's start image return at once, the sprite
            // and Lottie views are hidden, and the tint follows in a posted runnable.
            quickMenuImage.setVisibility(VISIBLE);
            showIconImage();
            quickMenuStart.setVisibility(GONE);
            quickMenuLoading.setVisibility(GONE);
            quickMenuOver.setVisibility(GONE);
            animBackground.setVisibility(GONE);
            bluetoothQuickMenu.setVisibility(GONE);
            bluetoothLottieView.setVisibility(GONE);
            setSwitchImageResource(resId);
            imageResource = resId;
        }
    }

    /**
     * 记录图标视图并启动动画
     *
     * @param iconImage 动画结束后需要显示的图标
     */
    public void start(ImageView iconImage) {
        // Kept so resetSpriteState and showIconImage can show it again once playback ends.
        this.startImageParam = iconImage;
        start();
    }

    /**
     * 启动动画
     */
    public void start() {
        // A second start during playback is ignored, so each playback has one timeout and one
        // loader.
        if (isSpritePlaying) {
            LogUtil.info(TAG, "start() mIsSpritePay is true");
            return;
        }
        LogUtil.info(TAG, "start() mIsSpritePay set true");
        isSpritePlaying = true;

        // Posted before loading, so a slow or failed decode still ends in stop() after 10 seconds.
        mainHandler.postDelayed(timeoutRunnable, TIMEOUT_MS);
        loadSpriteFrames();
    }

    /**
     * 获取是否处于点击动画中
     *
     * @return boolean boolean
     */
    public boolean getIsSpritePay() {
        return isSpritePlaying;
    }

    /**
     * 获取设备实体信息
     *
     * @return 设备实体信息
     */
    public HiPlayDeviceCardEntity getDeviceCardEntity() {
        return deviceCardEntity;
    }

    /**
     * 设置设备实体信息
     *
     * @param deviceEntity deviceEntity
     */
    public void setDeviceCardEntity(HiPlayDeviceCardEntity deviceEntity) {
        this.deviceCardEntity = deviceEntity;
    }

    /**
     * 动画完成，设置背景
     *
     * @return drawable
     */
    public GradientDrawable getBackgroundForCompleteAnimation() {
        // Colour follows isOpenState as set by the last getSpriteDrawable call.
        return createButtonBackground(isOpenState);
    }

    /**
     * 下发失败调用
     */
    public void fail() {
        LogUtil.info(TAG, "fail()");
        // Speaker cards skip sprite handling; the spinner is replaced by the icon view through the
        // serial executor.
        if (SpeakerUtil.isSpeakerMenuType(deviceCardEntity)) {
            postShowBluetoothView();
            return;
        }
        // Re-posting the current icon as pending ends the loading loop on its next pass;
        // onTurnChanged then compares isOpenState with the card's switch status to play the over
        // strip or reset at once.
        if (isSpritePlaying) {
            pendingImageResource = imageResource;
            LogUtil.info(TAG, "device control fail");
        }
        // Has an effect only while bluetoothQuickMenu is animating.
        handleBluetoothFail();
    }

    /**
     * 设置背景
     *
     * @param background 背景
     */
    @Override
    public void setBackground(Drawable background) {
        // Once the views exist, redirected to the bluetooth view, not the layout.
        if (bluetoothQuickMenu == null) {
            super.setBackground(background);
            return;
        }
        bluetoothQuickMenu.setBackground(background);
    }

    /**
     * 设置背景
     *
     * @param drawable drawable
     */
    public void setBackgroundForSpeaker(Drawable drawable) {
        animBackground.setBackground(drawable);
        quickMenuImage.setBackground(drawable);
    }

    /**
     * 设置动画背景图片的可见性
     *
     * @param visibility visibility
     */
    public void setBackgroundImageViewVisible(int visibility) {
        animBackground.setVisibility(visibility);
    }

    /**
     * 设置蓝牙图片是否可以看见
     *
     * @param isVisible isVisible
     */
    public void setBluetoothImageViewVisible(int isVisible) {
        bluetoothQuickMenu.setVisibility(isVisible);
    }

    /**
     * 显示音箱加载状态
     */
    public void startSpeakerPlay() {
        LogUtil.info(TAG, "startSpeakerPlay");
        // Same timeout as start(); for speaker cards stop() swaps the spinner back through
        // postShowBluetoothView.
        mainHandler.postDelayed(timeoutRunnable, TIMEOUT_MS);
        // The view changes run as a TaskRunner serial task, not inline.
        TaskRunner.executeSerial(this::showSpeakerLoading);
    }

    /**
     * 播放蓝牙图标
     *
     * @param localBluetoothState 蓝牙状态
     */
    public void setBluetoothDrawable(int localBluetoothState) {
        lottieIndex = -1;
        if (isSpritePlaying) {
            stop();
        }
        LogUtil.info(TAG, "mBluetoothState:", bluetoothState, ",state:", localBluetoothState);
        // While animating, a different state is stored and flagged, so the next repeat cancels and
        // onAnimationCancel draws the new state; an equal state leaves the animation running.
        if (bluetoothQuickMenu.isAnimating()) {
            if (bluetoothState == localBluetoothState) {
                LogUtil.info(TAG, "same state, ignore");
            } else {
                bluetoothState = localBluetoothState;
                bluetoothFailed = true;
            }
            LogUtil.info(TAG, "setBluetoothDrawable isAnimating");
        } else {
            // Idle: the static frame range and colours for the state apply at once.
            bluetoothState = localBluetoothState;
            setBluetoothImageView(localBluetoothState);
        }
        quickMenuImage.setVisibility(GONE);
        quickMenuStart.setVisibility(GONE);
        quickMenuLoading.setVisibility(GONE);
        quickMenuOver.setVisibility(GONE);
        animBackground.setVisibility(GONE);
        bluetoothLottieView.setVisibility(GONE);
        bluetoothQuickMenu.setVisibility(VISIBLE);
    }

    /**
     * Ends sprite playback from any cause (timeout, load error, new icon or Lottie, hidden view)
     * and restores views.
     */
    public void stop() {
        LogUtil.info(TAG, "stop()");
        // The sprites of both the open and close sets are stopped. Stopping also resets each
        // sprite's frame counter.
        for (SpriteAnimationDrawable animation : openSprites) {
            if (animation == null) {
                continue;
            }
            animation.stop();
        }
        for (SpriteAnimationDrawable closeAnimation : closeSprites) {
            if (closeAnimation == null) {
                continue;
            }
            closeAnimation.stop();
        }

        isSpritePlaying = false;
        // Drops every pending handler message, including the timeout.
        mainHandler.removeCallbacksAndMessages(null);
        // The recorded icon becomes imageResource; the image view already shows it because
        // setImageResource set it during playback.
        if (pendingImageResource != -1) {
            imageResource = pendingImageResource;
            pendingImageResource = -1;
        }
        // Only cards whose switch type is 3 get the static icon shown and the sprite background
        // hidden here.
        if (deviceCardEntity != null && deviceCardEntity.getDeviceSwitchType() == 3) {
            quickMenuImage.setVisibility(VISIBLE);
            animBackground.setVisibility(GONE);
        }
        // Speaker cards return early; their spinner swap happens on the serial executor.
        if (SpeakerUtil.isSpeakerMenuType(deviceCardEntity)) {
            postShowBluetoothView();
            return;
        }
        quickMenuStart.setVisibility(GONE);
        quickMenuLoading.setVisibility(GONE);
        quickMenuOver.setVisibility(GONE);
    }

    /**
     * 开始播放蓝牙动画
     */
    public void startBluetoothLottie() {
        // Only one playback at a time; a call during animation is ignored.
        if (bluetoothQuickMenu.isAnimating()) {
            LogUtil.warn(TAG, "startBluetoothLottie mBluetoothImageView isAnimating");
            return;
        }
        LogUtil.info(TAG, "startBluetoothLottie mBluetoothState:", bluetoothState);
        bluetoothFailed = false;
        // First pass covers the full range; e.g. state 1 plays frames 80..151, then
        // onAnimationRepeat narrows to 99..151 for the remaining repeats.
        if (bluetoothState == 1) {
            bluetoothQuickMenu.setMinAndMaxFrame(BLUETOOTH_SMALL_END, BLUETOOTH_LARGE_END);
        } else {
            bluetoothQuickMenu.setMinAndMaxFrame(BLUETOOTH_SMALL_START, BLUETOOTH_SMALL_END);
        }
        bluetoothQuickMenu.setProgress(0F);
        // Ten repeats mean at most eleven passes, after which onAnimationEnd restores the static
        // frames.
        bluetoothQuickMenu.setRepeatCount(10);
        // Clearing old listeners keeps repeated calls from stacking duplicate callbacks.
        bluetoothQuickMenu.removeAllAnimatorListeners();
        bluetoothQuickMenu.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtil.info(TAG, "onAnimationStart");
                // While playing, the colour argument is true for any state other than 1 and false
                // for state 1.
                setColorFilterAndBackground(bluetoothState != 1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtil.info(TAG, "onAnimationEnd");
                // Natural end restores the static range and colours for the current
                // bluetoothState.
                setBluetoothImageView(bluetoothState);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtil.info(TAG, "onAnimationCancel");
                setBluetoothImageView(bluetoothState);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LogUtil.info(TAG, "onAnimationRepeat");
                // A failure stops the loop at a repeat boundary; cancelAnimation leads to
                // onAnimationCancel, which redraws the static frames.
                if (bluetoothFailed) {
                    bluetoothQuickMenu.cancelAnimation();
                    return;
                }
                if (bluetoothState == 1) {
                    bluetoothQuickMenu.setMinAndMaxFrame(BLUETOOTH_LARGE_START, BLUETOOTH_LARGE_END);
                } else {
                    bluetoothQuickMenu.setMinAndMaxFrame(BLUETOOTH_REPEAT_START, BLUETOOTH_SMALL_END);
                }
            }
        });
        bluetoothQuickMenu.playAnimation();
    }

    /**
     * 设置lottie动画
     *
     * @param index index
     */
    public void setLottieResource(int index) {
        if (isSpritePlaying) {
            stop();
        }
        stopBluetoothAnimation();
        // Resources not in ICON_RESOURCES give -1, and the call then only stops running
        // animations.
        int currentIndex = indexOfIcon(index);
        LogUtil.info(TAG, "setLottieResource index = ", currentIndex, ",mLottieIndex=", lottieIndex);
        // Example: first call with the active-reduction icon gives index 1 from lottieIndex -1, so
        // file row 0 column 1, off_on.json, shows at progress 1 with no playback; a later call
        // with the transmission icon gives index 2 and plays on_transmission.json from 0.
        if (currentIndex != -1 && lottieIndex != currentIndex) {
            setLottie(getLottieFileName(lottieIndex, currentIndex));
            if (lottieIndex == -1) {
                lottieIndex = currentIndex;
                bluetoothLottieView.setProgress(1F);
                // setLottieColorFilter also resets bluetoothState to -1.
                setLottieColorFilter(currentIndex);
            } else {
                lottieIndex = currentIndex;
                bluetoothLottieView.setProgress(0F);
                setLottieColorFilter(currentIndex);
                bluetoothLottieView.playAnimation();
            }
        }
    }

    /***
     * 设置背景
     *
     * @param background 背景drawable
     */
    public void setBackgroundForDevice(Drawable background, boolean isSpeakerOpen) {
        // colorPrimary is chosen only for a closed speaker on a non-watch device; otherwise
        // colorPrimaryDark, read from the system UI context's theme.
        int id = (!isSpeakerOpen && !DeviceEnvironment.isWatchDevice())
            ? android.R.attr.colorPrimary : android.R.attr.colorPrimaryDark;
        int colorPrimaryDark = GuiUtil.getThemeColor(ControlCenterManager.getInstance()
            .getSystemUiContext(), id);
        quickMenuImage.setColorFilter(colorPrimaryDark);
        setBackgroundForDevice(background, colorPrimaryDark);
    }

    /**
     * 设置背景
     *
     * @param background 背景drawable
     * @param themeColor 背景颜色
     */
    public void setBackgroundForDevice(Drawable background, int themeColor) {
        quickMenuImage.setBackground(background);
        quickMenuImage.setColorFilter(themeColor);
    }

    @Override
    public void setVisibility(int visibility) {
        LogUtil.info(TAG, "setVisibility:", visibility);
        // Any non-visible value resets Lottie and state tracking and stops sprites and the looping
        // Lottie, so the next show starts fresh.
        if (visibility != VISIBLE) {
            lottieIndex = -1;
            bluetoothState = -1;
            if (isSpritePlaying) {
                stop();
            }
            stopBluetoothAnimation();
        }
        super.setVisibility(visibility);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are made square using the smaller spec size; e.g. specs of 120 by 100 give 100
        // for each.
        int size = Math.min(View.MeasureSpec.getSize(widthMeasureSpec),
            View.MeasureSpec.getSize(heightMeasureSpec));
        if (lastMeasuredSize == size) {
            return;
        }
        lastMeasuredSize = size;
        setViewSize(quickMenuImage, size);
        setViewSize(bluetoothQuickMenu, lastMeasuredSize);
        setViewSize(animBackground, lastMeasuredSize);
        setViewSize(quickMenuLoading, lastMeasuredSize);
        setViewSize(quickMenuStart, lastMeasuredSize);
        setViewSize(quickMenuOver, lastMeasuredSize);
    }

    /**
     * 停止播放蓝牙动画
     */
    public final void stopBluetoothAnimation() {
        if (bluetoothQuickMenu.isAnimating()) {
            bluetoothQuickMenu.cancelAnimation();
        }
        // Cleared even when nothing was animating.
        bluetoothFailed = false;
    }

    /**
     * 设置颜色过滤器
     *
     * @param isOpen 是否开启
     */
    private void setColorFilterAndBackground(boolean isOpen) {
        setBluetoothColorFilter(isOpen);
        bluetoothQuickMenu.setBackground(createButtonBackground(isOpen));
    }

    /**
     * 创建按钮背景
     *
     * @param isOpen 是否开启
     * @return drawable
     */
    public final GradientDrawable createButtonBackground(boolean isOpen) {
        // Returns null without a system UI context or when the drawable is not a GradientDrawable;
        // callers pass the result straight to setBackground, which then clears the background.
        Context pluginAppContext = ControlCenterManager.getInstance().getSystemUiContext();
        if (pluginAppContext == null) {
            LogUtil.warn(TAG, "PluginContext or SystemUiContext() is null");
            return null;
        }
        Drawable background;
        // Speaker cards always take the closed shape drawable, but its colour still follows
        // isOpen.
        if (SpeakerUtil.isSpeakerMenuType(deviceCardEntity)) {
            background = getContext().getDrawable((DeviceEnvironment.isWatchDevice())
                ? R.drawable.close_button_background_watch : R.drawable.close_button_background);
        } else {
            background = isOpen ? getContext().getDrawable(R.drawable.open_button_background)
                : getContext().getDrawable((DeviceEnvironment.isWatchDevice())
                    ? R.drawable.close_button_background_watch : R.drawable.close_button_background);
        }
        if (!(background instanceof GradientDrawable)) {
            return null;
        }
        // mutate() gives this view its own drawable state, so setColor does not recolour other
        // users of the same resource.
        GradientDrawable gd = (GradientDrawable) background.mutate();
        int color;
        // Colours are read from the system UI context by resource id, with separate ids for
        // watches.
        if (isOpen) {
            color = pluginAppContext.getColor(DeviceEnvironment.isWatchDevice()
                ? 33882618
                : 33882528);
            gd.setColor(color);
        } else {
            color = pluginAppContext.getColor(DeviceEnvironment.isWatchDevice()
                ? 33882488
                : 33882613);
            // The closed colour is passed through ColorUtils.setAlphaComponent with 25.
            gd.setColor(ColorUtils.setAlphaComponent(color, 25));
        }
        return gd;
    }

    /**
     * Shows the spinner in place of both icon views; startSpeakerPlay runs it as a serial task.
     */
    public final void showSpeakerLoading() {
        speakerLoading.setVisibility(VISIBLE);
        bluetoothQuickMenu.setVisibility(GONE);
        quickMenuImage.setVisibility(GONE);
    }

    /**
     * Hands showBluetoothView to TaskRunner's serial executor instead of running it inline.
     */
    public final void postShowBluetoothView() {
        TaskRunner.executeSerial(this::showBluetoothView);
    }

    /**
     * Undoes showSpeakerLoading and the sprite background, leaving bluetoothQuickMenu as the
     * visible icon.
     */
    public final void showBluetoothView() {
        speakerLoading.setVisibility(GONE);
        animBackground.setVisibility(GONE);
        quickMenuImage.setVisibility(GONE);
        bluetoothQuickMenu.setVisibility(VISIBLE);
    }

    /**
     * Linear search returning the array position, e.g. the transmission icon gives 2, or -1 when
     * absent.
     */
    public final int indexOfIcon(int resId) {
        int index = -1;
        for (int res : ICON_RESOURCES) {
            index++;
            if (res == resId) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Indices above 0 tint every layer (KeyPath "**") with colorPrimaryDark; index 0 uses
     * colorSecondary unless NextUtil reports the new control-centre UI.
     */
    private void setLottieColorFilter(int index) {
        bluetoothState = -1;
        Context pluginAppContext = ControlCenterManager.getInstance().getSystemUiContext();
        if (pluginAppContext == null) {
            LogUtil.warn(TAG, "setLottieColorFilter context == null ");
            return;
        }
        LogUtil.info(TAG, "setLottieColorFilter index:", index);
        if (index > 0) {
            int colorPrimary = GuiUtil.getThemeColor(pluginAppContext, android.R.attr.colorPrimaryDark);
            bluetoothLottieView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                new LottieValueCallback<>(new SimpleColorFilter(colorPrimary)));
        } else {
            int id = !NextUtil.isNewControlCenterUi() ? android.R.attr.colorSecondary
                : android.R.attr.colorPrimaryDark;
            int colorSecondary = GuiUtil.getThemeColor(pluginAppContext, id);
            bluetoothLottieView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                new LottieValueCallback<>(new SimpleColorFilter(colorSecondary)));
        }
    }

    /**
     * Picks the directory, stores it in spriteDirectory for the later strip loads, then opens
     * strip 0 for the current switch state.
     */
    @Nullable
    private InputStream getSpriteInputStream() {
        String imageDirs = QUICK_MENU_DIR;
        if (DeviceEnvironment.isWatchDevice()) {
            imageDirs = QUICK_MENU_WATCH_DIR;
        } else if (isDarkMode) {
            imageDirs = QUICK_MENU_NIGHT_DIR;
        }
        spriteDirectory = imageDirs + File.separator;
        return openSpriteStream(0);
    }

    /**
     * The caller owns and closes the stream; a missing asset is logged and null returned, which
     * createSpriteDrawable turns into a null drawable.
     */
    @Nullable
    public final InputStream openSpriteStream(int spriteIndex) {
        String[] imageNames = isOpenState ? openImageNames : closeImageNames;
        String spriteImageName = "";
        if (spriteIndex >= 0 && spriteIndex < imageNames.length) {
            spriteImageName = imageNames[spriteIndex];
        }
        InputStream inputStream;
        try {
            inputStream = getContext().getAssets().open(spriteDirectory + spriteImageName);
        } catch (IOException e1) {
            LogUtil.error(TAG, "SpritePath does not exist");
            inputStream = null;
        }
        return inputStream;
    }

    /**
     * Decoding runs as a TaskRunner task off the calling thread; onLoadSpriteComplete or stop then
     * runs on the serial executor depending on whether memory ran out.
     */
    public final void loadSpriteFrames() {
        TaskRunner.execute(new SpriteRunnable(0) {
            @Override
            public void onSpriteReady() {
                onLoadSpriteComplete();
            }

            @Override
            public void onSpriteError() {
                QuickMenuView.this.stop();
            }

            @Override
            public void prepareFrames() {
                // Must come first: it sets isDarkMode, isOpenState and spriteDirectory, which the
                // next two loads rely on, and fills cache slot 0.
                getSpriteDrawable();
                loadSpriteFrame(STATE_OPEN);
                loadSpriteFrame(STATE_SWITCHING);
            }
        });
    }

    /**
     * Skips work when the current set already holds more than spriteIndex entries, e.g. index 1
     * with three cached strips.
     */
    public final void loadSpriteFrame(int spriteIndex) {
        if (isOpenState && openSprites.size() > spriteIndex) {
            return;
        }
        if (!isOpenState && closeSprites.size() > spriteIndex) {
            return;
        }
        InputStream inputStream = null;
        try {
            inputStream = openSpriteStream(spriteIndex);
            SpriteAnimationDrawable spriteDrawable = createSpriteDrawable(inputStream, spriteIndex);
            if (spriteDrawable != null) {
                if (isOpenState) {
                    openSprites.add(spriteDrawable);
                } else {
                    closeSprites.add(spriteDrawable);
                }
            }
        } finally {
            // Closed in finally so a failed decode does not leak the asset stream.
            IoUtils.closeInStream(inputStream);
        }
    }

    /**
     * 按当前深色模式和开关状态获取第一段序列帧动画，没有缓存时加载
     *
     * @return 序列帧动画
     */
    public final SpriteAnimationDrawable getSpriteDrawable() {
        // A dark-mode change drops both caches because the strips come from another directory.
        if (isDarkMode != AiLifeManager.getInstance().isDarkMode()) {
            openSprites.clear();
            closeSprites.clear();
        }
        isDarkMode = AiLifeManager.getInstance().isDarkMode();
        // Switch status 0 selects the open strips.
        isOpenState = deviceCardEntity.getSwitchStatus() == 0;
        // Cache hit: the first strip is reused without reading assets.
        if (isOpenState && openSprites.size() > 0) {
            return openSprites.get(0);
        }
        if (!isOpenState && closeSprites.size() > 0) {
            return closeSprites.get(0);
        }
        InputStream inputStream = getSpriteInputStream();
        SpriteAnimationDrawable spriteDrawable;
        try {
            spriteDrawable = createSpriteDrawable(inputStream, 0);
            if (spriteDrawable != null) {
                if (isOpenState) {
                    openSprites.add(spriteDrawable);
                } else {
                    closeSprites.add(spriteDrawable);
                }
            }
        } finally {
            IoUtils.closeInStream(inputStream);
        }
        // Null when the asset is missing or cannot be decoded.
        return spriteDrawable;
    }

    /**
     * Returns the cached strip at that position for the current switch state, or null when not
     * loaded; every caller checks for null.
     */
    public final SpriteAnimationDrawable getSpriteDrawableAt(int spriteIndex) {
        SpriteAnimationDrawable spriteDrawable = null;
        if (isOpenState && openSprites.size() > spriteIndex) {
            LogUtil.info(TAG, "sOpenAnimation");
            spriteDrawable = openSprites.get(spriteIndex);
        }
        if (!isOpenState && closeSprites.size() > spriteIndex) {
            LogUtil.info(TAG, "sCloseAnimation");
            spriteDrawable = closeSprites.get(spriteIndex);
        }
        return spriteDrawable;
    }

    /**
     * Cuts a horizontal strip into frameWidth by frameHeight regions, each shown for
     * SPRITE_FRAME_DELAY ms; only the loading strip (index 1) repeats.
     */
    public final SpriteAnimationDrawable createSpriteDrawable(InputStream inputStream,
        int spriteIndex) {
        if (inputStream == null) {
            LogUtil.warn(TAG, "getSpriteInputStream is null");
            return null;
        }
        BitmapRegionDecoder regionDecoder = null;
        try {
            // From Android 12 the overload without the shareable flag is used, since the flagged
            // one is deprecated there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                regionDecoder = BitmapRegionDecoder.newInstance(inputStream);
            } else {
                regionDecoder = BitmapRegionDecoder.newInstance(inputStream, false);
            }
        } catch (IOException e) {
            LogUtil.error(TAG, "BitmapRegionDecoder.newInstance exception");
        }
        if (regionDecoder == null) {
            LogUtil.warn(TAG, "BitmapRegionDecoder is null");
            return null;
        }

        SpriteAnimationDrawable openAnimationDrawable = new SpriteAnimationDrawable(
            this, spriteIndex);
        if (spriteIndex == STATE_OPEN) {
            openAnimationDrawable.setOneShot(false);
        } else {
            openAnimationDrawable.setOneShot(true);
        }
        int frameNum = calculateFrameCount(regionDecoder);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = true;
        try {
            for (int i = 0; i < frameNum; i++) {
                // Example: frame 3 with 96 px frames uses the region from x 288 to 384 and y 0 to
                // 96.
                int left = i * frameWidth;
                Rect rect = new Rect(left, 0, left + frameWidth, frameHeight);
                Bitmap bitmap = regionDecoder.decodeRegion(rect, options);
                openAnimationDrawable.addFrame(new BitmapDrawable(getResources(), bitmap), SPRITE_FRAME_DELAY);
            }
        } finally {
            // The decoder holds native memory and is released once cutting ends, also on error.
            regionDecoder.recycle();
        }
        return openAnimationDrawable;
    }

    /**
     * Also clamps frameWidth and frameHeight to the strip; the clamp stays for later strips
     * because the fields are not reset, e.g. a 64 px tall strip leaves frameHeight at 64.
     */
    public final int calculateFrameCount(BitmapRegionDecoder regionDecoder) {
        int width = regionDecoder.getWidth();
        int bitmapHeight = regionDecoder.getHeight();
        if (frameWidth > width) {
            frameWidth = width;
        }
        if (frameHeight > bitmapHeight) {
            frameHeight = bitmapHeight;
        }
        // Frame count is width / frameWidth, so every slice of the strip is decoded.
        // Example: a strip 960 px wide with 96 px frames gives 960 / 96 = 10 frames. A zero
        // frame width yields 0 frames.
        int frameNum = frameWidth <= 0 ? 0 : width / frameWidth;
        LogUtil.info(TAG, "QuickMenuImageView mFrameWidth = ", frameWidth,
            ", mFrameHeight=", frameHeight, ", bitmap width=", width,
            ", bitmapHeight=", bitmapHeight);
        return frameNum;
    }

    /**
     * The icon is set now; the tint runs in a runnable posted to quickMenuImage and reads
     * iconColor when it runs. SRC_IN keeps the icon's alpha and replaces its colour.
     */
    private void setSwitchImageResource(int resId) {
        quickMenuImage.setImageResource(resId);
        quickMenuImage.post(() -> {
            LogUtil.info(TAG, "post setSwitchImageResource iconColor:", iconColor);
            if (ColorUtil.isValidColorStr(iconColor)) {
                LogUtil.info(TAG, "setSwitchImageResource iconColor:", iconColor);
                quickMenuImage.setColorFilter(Color.parseColor(iconColor), PorterDuff.Mode.SRC_IN);
            } else {
                quickMenuImage.setColorFilter(null);
            }
        });
    }

    /**
     * Runs after loading: binds the three cached strips to the start, loading and over views,
     * tints them, and shows the start strip over a state background; its last frame calls
     * onTurnChanged(0).
     */
    public void onLoadSpriteComplete() {
        AnimationDrawable openDrawable = getSpriteDrawableAt(0);
        quickMenuStart.setImageDrawable(openDrawable);
        quickMenuLoading.setImageDrawable(getSpriteDrawableAt(1));
        quickMenuOver.setImageDrawable(getSpriteDrawableAt(2));
        LogUtil.info(TAG, "setSwitchImageResource themeColor:", iconColor);
        if (ColorUtil.isValidColorStr(iconColor)) {
            int color = Color.parseColor(iconColor);
            quickMenuStart.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            quickMenuLoading.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            quickMenuOver.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        quickMenuImage.setVisibility(GONE);
        quickMenuStart.setVisibility(VISIBLE);
        quickMenuLoading.setVisibility(GONE);
        quickMenuOver.setVisibility(GONE);
        // Background colour comes from isOpenState, set during loading.
        animBackground.setBackground(getBackgroundForCompleteAnimation());
        animBackground.setVisibility(VISIBLE);
        // The start strip is started only if it exists and is not already running.
        if (openDrawable != null && !openDrawable.isRunning()) {
            openDrawable.start();
            LogUtil.info(TAG, "onLoadSpriteComplete start turn");
        }
    }

    public final void showIconImage() {
        if (startImageParam != null) {
            startImageParam.setVisibility(VISIBLE);
        }
    }

    /**
     * The view must already have layout params, as the inflated children do.
     */
    public final void setViewSize(View view, int size) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Only the loading strip stays visible; the static icon and the other strips hide.
     */
    public final void showLoadingImage() {
        quickMenuImage.setVisibility(GONE);
        quickMenuStart.setVisibility(GONE);
        quickMenuLoading.setVisibility(VISIBLE);
        quickMenuOver.setVisibility(GONE);
    }

    /**
     * Moves playback on when a strip ends: index 0 starts the loading loop, index 1 counts loops
     * or finishes, index 2 reports success.
     */
    public final void onTurnChanged(int spriteIndex) {
        if (spriteIndex == 0) {
            AnimationDrawable loadDrawable = getSpriteDrawableAt(1);
            if (loadDrawable != null) {
                turnCount = 0;
                showLoadingImage();
                LogUtil.info(TAG, "Second turn");
                loadDrawable.start();
            }
        } else if (spriteIndex == 1) {
            // No result yet: the loop is counted; past 15 the views reset and playback ends.
            // Returning leaves the loading strip looping; every other path falls through and stops
            // it.
            if (pendingImageResource == -1) {
                LogUtil.info(TAG, "circle turn");
                turnCount++;
                if (turnCount > MAX_TURN_COUNT) {
                    LogUtil.info(TAG, "time out fail");
                    turnCount = 0;
                    resetSpriteState();
                    isSpritePlaying = false;
                    mainHandler.removeCallbacksAndMessages(null);
                } else {
                    if (turnCount == DEVICE_TIMEOUT_TURN) {
                        LogUtil.info(TAG, "third device timeout");
                        getSingleDevice();
                    }
                    return;
                }
            } else {
                // isOpenState records status 0 at start, so equality means the switch has flipped;
                // e.g. started at 0 and now 1 plays the over strip, still 0 resets at once.
                if (isOpenState == (deviceCardEntity.getSwitchStatus() == 1)) {
                    AnimationDrawable overDrawable = getSpriteDrawableAt(2);
                    if (overDrawable != null) {
                        LogUtil.info(TAG, "Third turn");
                        overDrawable.start();
                        showOverImage();
                    }
                } else {
                    imageResource = pendingImageResource;
                    pendingImageResource = -1;
                    resetSpriteState();
                    isSpritePlaying = false;
                    mainHandler.removeCallbacksAndMessages(null);
                    LogUtil.info(TAG, "turn fail mIsSpritePay set false");
                }
            }
            // Stopping also resets the loading strip's frame counter for the next playback.
            SpriteAnimationDrawable loadDrawable = getSpriteDrawableAt(1);
            if (loadDrawable != null) {
                loadDrawable.stop();
            }
        } else {
            // Over strip finished.
            onTurnSuccess();
        }
    }

    /**
     * Asks the IoT service for this card from the cloud source by device id; onResult hands the
     * reply to handleDeviceResponse, and a RemoteException is only logged.
     */
    private void getSingleDevice() {
        IIotService iotDeviceService = ControlCenterManager.getInstance().getIotDeviceService();
        if (iotDeviceService == null) {
            LogUtil.warn(TAG, "IIotService is null.");
            return;
        }
        try {
            iotDeviceService.getSingleDeviceCard(ApiConstants.Source.FROM_CLOUD.getSource(),
                deviceCardEntity.getDeviceId(), new ICommCallback.Stub() {
                    @Override
                    public void onResult(String sessionId, int errorCode, String msg, String result)
                        throws RemoteException {
                        LogUtil.info(TAG, "errorCode:", errorCode, ",msg:", msg);
                        handleDeviceResponse(errorCode, msg, result);
                    }
                });
        } catch (RemoteException e) {
            LogUtil.error(TAG, "getSingleDevice get RemoteException,IoTService abnoraml.");
        }
    }

    /**
     * errorCode is only logged; an empty result or JSON that parses to null is ignored, otherwise
     * the parsed card goes to DataProcessManager.refreshSingleDevice.
     */
    public final void handleDeviceResponse(int errorCode, String msg, String result) {
        LogUtil.info(TAG, "errorCode:", errorCode, ",msg:", msg);
        if (TextUtils.isEmpty(result)) {
            LogUtil.info(TAG, "response is null");
            return;
        }
        HiPlayDeviceCardEntity cardEntity = JsonUtil.parseObject(
            result, HiPlayDeviceCardEntity.class);
        if (cardEntity == null) {
            return;
        }
        DataProcessManager.getInstance().refreshSingleDevice(cardEntity);
    }

    /**
     * Shows only the over strip, hiding the icon and the other strips.
     */
    public final void showOverImage() {
        quickMenuImage.setVisibility(GONE);
        quickMenuStart.setVisibility(GONE);
        quickMenuLoading.setVisibility(GONE);
        quickMenuOver.setVisibility(VISIBLE);
    }

    /**
     * Same reset as a failed turn, but reached after the over strip ends; the pending icon becomes
     * imageResource.
     */
    public final void onTurnSuccess() {
        imageResource = pendingImageResource;
        pendingImageResource = -1;
        resetSpriteState();
        isSpritePlaying = false;
        mainHandler.removeCallbacksAndMessages(null);
        LogUtil.info(TAG, "turn success mIsSpritePay set false");
    }

    /**
     * Back to the static look: the start image and the tinted icon show, and every sprite view,
     * the background and the spinner hide.
     */
    public final void resetSpriteState() {
        showIconImage();
        setImageViewVisible(quickMenuImage);
        quickMenuStart.setVisibility(GONE);
        quickMenuLoading.setVisibility(GONE);
        quickMenuOver.setVisibility(GONE);
        animBackground.setVisibility(GONE);
        speakerLoading.setVisibility(GONE);
    }

    /**
     * Same tint rule as setSwitchImageResource, applied at once rather than posted.
     */
    private void setImageViewVisible(ImageView imageView) {
        imageView.setVisibility(VISIBLE);
        if (ColorUtil.isValidColorStr(iconColor)) {
            quickMenuImage.setColorFilter(Color.parseColor(iconColor), PorterDuff.Mode.SRC_IN);
        } else {
            quickMenuImage.setColorFilter(null);
        }
    }

    /**
     * Only sets the flag; onAnimationRepeat does the cancel.
     */
    public final void handleBluetoothFail() {
        if (bluetoothQuickMenu.isAnimating()) {
            bluetoothFailed = true;
            LogUtil.info(TAG, "bluetoothFail");
        }
    }

    /**
     * Static look per state: 1 takes frames 80..151 with the open colours, anything else 6..80
     * with the closed colours; clears the failure flag.
     */
    private void setBluetoothImageView(int localBluetoothState) {
        bluetoothFailed = false;
        if (localBluetoothState == 1) {
            LogUtil.info(TAG, "mBluetoothImageView setFrame 82");
            bluetoothQuickMenu.setMinAndMaxFrame(BLUETOOTH_SMALL_END, BLUETOOTH_LARGE_END);
            setColorFilterAndBackground(true);
        } else {
            LogUtil.info(TAG, "mBluetoothImageView setFrame 9");
            bluetoothQuickMenu.setMinAndMaxFrame(BLUETOOTH_SMALL_START, BLUETOOTH_SMALL_END);
            setColorFilterAndBackground(false);
        }
        bluetoothQuickMenu.setProgress(0F);
    }

    public int getImageResource() {
        return imageResource;
    }

    /**
     * Returns the drawable of bluetoothQuickMenu, the view used by the icon path of
     * setImageResource.
     */
    public Drawable getDrawable() {
        LogUtil.info(TAG, "getDrawable()");
        return bluetoothQuickMenu.getDrawable();
    }

    /**
     * Playing uses one colour for every layer; otherwise watches use that same colour and other
     * devices a different id.
     */
    private void setBluetoothColorFilter(boolean isPlaying) {
        Context pluginAppContext = ControlCenterManager.getInstance().getSystemUiContext();
        if (pluginAppContext == null) {
            LogUtil.warn(TAG, "setLottieColorFilter context == null ");
            return;
        }
        if (isPlaying) {
            int colorSecondary = pluginAppContext.getColor(33882632);
            bluetoothQuickMenu.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                new LottieValueCallback<>(new SimpleColorFilter(colorSecondary)));
        } else {
            int id = !DeviceEnvironment.isWatchDevice()
                ? 33882487
                : 33882632;
            int colorPrimaryDark = pluginAppContext.getColor(id);
            bluetoothQuickMenu.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                new LottieValueCallback<>(new SimpleColorFilter(colorPrimaryDark)));
        }
    }

    /**
     * A missing asset leaves the views unchanged; otherwise the Lottie view alone becomes visible
     * and loads the file, with the name as the composition cache key.
     */
    private void setLottie(String fileName) {
        InputStream inputStream = openLottieStream(fileName);
        if (inputStream == null) {
            LogUtil.warn(TAG, "startLottie inputStream is null");
            return;
        }
        if (isSpritePlaying) {
            stop();
        }
        quickMenuImage.setVisibility(GONE);
        quickMenuStart.setVisibility(GONE);
        quickMenuLoading.setVisibility(GONE);
        quickMenuOver.setVisibility(GONE);
        animBackground.setVisibility(GONE);
        bluetoothQuickMenu.setVisibility(GONE);
        bluetoothLottieView.setVisibility(VISIBLE);
        bluetoothLottieView.setAnimation(inputStream, fileName);
    }

    /**
     * Out-of-range values clamp to 0; e.g. (-1, 2) picks row 0, column 2, on_transmission.json.
     */
    public final String getLottieFileName(int localBluetoothState, int state) {
        int localBluetoothState1 = localBluetoothState;
        int localState = state;
        if (localBluetoothState1 < 0 || localBluetoothState1 > 2) {
            localBluetoothState1 = 0;
        }
        if (localState < 0 || localState > 2) {
            localState = 0;
        }
        return LOTTIE_FILE_NAMES[localBluetoothState1][localState];
    }

    /**
     * Returns null when the asset cannot be opened; the caller passes the stream to Lottie.
     */
    public final InputStream openLottieStream(String name) {
        InputStream inputStream;
        try {
            inputStream = getContext().getAssets().open(LOTTIE_DIR + File.separator + name);
        } catch (IOException exception) {
            LogUtil.error(TAG, "getLottieInputStream error");
            inputStream = null;
        }
        return inputStream;
    }

    /**
     * Same colour rule as the sprite background, applied to the Lottie view.
     */
    public void setLottieBackground(boolean isOpen) {
        bluetoothLottieView.setBackground(createButtonBackground(isOpen));
    }

    /**
     * Loader template: run() calls prepareFrames on the executing thread and then schedules
     * onSpriteReady on TaskRunner's serial executor.
     */
    public abstract static class SpriteRunnable implements Runnable {
        public SpriteRunnable() {}

        public SpriteRunnable(int index) {}

        public abstract void onSpriteReady();

        public abstract void onSpriteError();

        public abstract void prepareFrames();

        @Override
        public void run() {
            try {
                // onSpriteReady is scheduled only after prepareFrames returns normally.
                prepareFrames();
                TaskRunner.executeSerial(new Runnable() {
                    @Override
                    public void run() {
                        onSpriteReady();
                    }
                });
            } catch (OutOfMemoryError e) {
                // Decoding full-size frames can run out of memory. In that case the animation is
                // abandoned through onSpriteError() on the serial executor, and no sprite views are
                // shown.
                LogUtil.error(TAG, "Not enough storage");
                TaskRunner.executeSerial(new Runnable() {
                    @Override
                    public void run() {
                        onSpriteError();
                    }
                });
            }
        }
    }

    /**
     * AnimationDrawable that counts its own frame advances and reports to the owning view when a
     * pass ends.
     */
    public static final class SpriteAnimationDrawable extends AnimationDrawable {
        /**
         * Counts run() calls since the last reset; atomic, so resets and increments from different
         * callers stay consistent.
         */
        public final AtomicInteger frameCounter = new AtomicInteger();
        public QuickMenuView owner;
        /**
         * Sprite index passed to onTurnChanged: 0 start, 1 loading, 2 over.
         */
        public int spriteIndex;

        private SpriteAnimationDrawable(QuickMenuView view, int index) {
            this.owner = view;
            this.spriteIndex = index;
            resetFrameCounter();
        }

        public final void resetFrameCounter() {
            frameCounter.set(0);
        }

        @Override
        public void run() {
            super.run();
            // Example: a 30-frame strip reports on its 29th advance, then restarts counting, so a
            // looping strip reports every pass.
            if (frameCounter.incrementAndGet() == getNumberOfFrames() - 1) {
                resetFrameCounter();
                owner.onTurnChanged(spriteIndex);
            }
        }

        @Override
        public void stop() {
            super.stop();
            // A stopped strip restarts its count from zero on the next start.
            resetFrameCounter();
        }
    }
}
