package com.huawei.hilink.framework.controlcenter.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import unnamed.DeviceEnvironment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.util.IoUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ThreadPoolUtil;
import com.huawei.hilink.framework.systemui.ControlCenterManager;
import com.huawei.hilink.framework.systemui.IIotService;
import com.huawei.hilink.framework.systemui.ISystemUiCommCallback;
import com.huawei.hilink.framework.systemui.util.GuiUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Quick menu view
 *
 */
public class QuickMenuView extends LinearLayout {
    /**
     * Default width and height in pixels of one sprite frame; getFramesNum may lower the working
     * size held in mFrameWidth and mFrameHeight.
     */
    public static final int IMAGE_SIZE = 96;

    /**
     * Display time in milliseconds of each sprite frame, so a 10-frame strip takes about 170 ms
     * per pass.
     */
    public static final int FRAMES_DURATION = 17;

    /**
     * Stage tags START_ANIM, LOADING_ANIM and OVER_ANIM index both the asset name arrays and the
     * cached drawable lists; only the loading stage loops.
     */
    public static final int LOADING_ANIM = 1;

    public static final int OVER_ANIM = 2;

    public static final int START_ANIM = 0;

    /**
     * Number of loading passes allowed without a result before animationEnd gives up and shows the
     * static icon.
     */
    public static final int MAX_COUNT = 15;

    /**
     * Loading pass on which animationEnd asks the IoT service for fresh device state, before
     * MAX_COUNT is reached.
     */
    public static final int THIRD_DEVICE_TIMEOUT = 10;

    /**
     * Milliseconds after start() at which mRunnable calls stop() if sprite play is still running.
     */
    public static final int START_TIMEOUT = 10000;

    /**
     * Asset folders for sprite strips; getSpriteInputStream prefers the watch folder, then the
     * night folder when dark mode was seen at load time.
     */
    public static final String ROOT_DIR = "quickmenu";

    public static final String ROOT_DIR_NIGHT = "quickmenu-night";

    public static final String ROOT_DIR_WATCH = "quickmenu-watch";

    /**
     * Sprite strip asset names indexed by stage tag; OPEN_IMAGES is used when the switch status
     * was 0 at load time, CLOSE_IMAGES otherwise.
     */
    public static final String[] CLOSE_IMAGES = {"close_start.png", "close_loading.png", "close_over.png"};

    public static final String[] OPEN_IMAGES = {"open_start.png", "open_loading.png", "open_over.png"};

    public static final String TAG = QuickMenuView.class.getSimpleName();

    public static final int ANIM_SIZE = 3;

    /**
     * Alpha, out of 255, applied to the close-side animation background colour.
     */
    public static final int QUICK_MENU_CLOSE_BACKGROUND_ALPHA = 25;

    /**
     * Cached frame drawables used when the switch status was 0 at load time, appended in tag order
     * by the loaders and read back with the tag as list index; they are filled on a worker thread
     * while stop() iterates them on the main thread, which a copy-on-write list tolerates.
     */
    public List<SpriteAnimationDrawable> mOpenAnimation = new CopyOnWriteArrayList<>();

    /**
     * Same cache for the other direction, used when the switch status was not 0 at load time.
     */
    public List<SpriteAnimationDrawable> mCloseAnimation = new CopyOnWriteArrayList<>();

    public ImageView mQuickMenuImageView;

    public ImageView mBackgroundImageView;

    public ImageView mStartImageView;

    public ImageView mLoadingImageView;

    public ImageView mOverImageView;

    public LottieAnimationView mBluetoothImageView;

    public LottieAnimationView mLottieAnimationView;

    public HiPlayDeviceCardEntity mDeviceCardEntity;

    /**
     * Sprite asset folder with a trailing separator, set by the no-argument getSpriteInputStream
     * and then reused by the per-tag overload.
     */
    public String mPath;

    /**
     * Working frame size; getFramesNum shrinks it when a strip is smaller and it is never grown
     * back.
     */
    public int mFrameWidth = IMAGE_SIZE;

    public int mFrameHeight = IMAGE_SIZE;

    /**
     * Icon resource currently considered shown; -1 until an icon is set.
     */
    public int mImageResource = -1;

    /**
     * True when the switch status was 0 at the last sprite load; selects the open strips and
     * drives the result check in animationEnd.
     */
    public boolean mIsClose = true;

    /**
     * Dark mode value seen at the last sprite load; a change clears both caches so strips are
     * reloaded from the other folder.
     */
    public boolean mIsDark = false;

    /**
     * Loading passes completed in the current play, reset when the loading stage begins and when
     * the pass limit is hit.
     */
    public int mLoadingTimes = 0;

    /**
     * Icon delivered during sprite play, or -1 while no result has arrived; written by
     * setImageResource and fail, read in animationEnd and stop, and volatile so a write on one
     * thread is seen on another.
     */
    public volatile int mTempImageResource = -1;

    /**
     * True from start() until stop() (also run by the timeout) or an end path in animationEnd or
     * showOver clears it; while true, new icons are parked instead of shown.
     */
    public boolean mIsSpritePay = false;

    public static final int MIN_INDEX = 0;

    public static final int MAX_INDEX = 2;

    /**
     * Bluetooth Lottie frame bounds: with a range set and progress 0 the view rests on the range's
     * first frame, so state 1 rests on frame 80 and other states on frame 6; the *_ANIM_MIN_FRAME
     * values start the narrower ranges looped after the first pass.
     */
    public static final int OPEN_STATIC_FRAME = 80;

    public static final int CLOSE_STATIC_FRAME = 6;

    public static final int OPEN_ANIM_MIN_FRAME = 28;

    public static final int OPEN_ANIM_MAX_FRAME = 80;

    public static final int CLOSE_ANIM_MIN_FRAME = 99;

    public static final int CLOSE_ANIM_MAX_FRAME = 151;

    /**
     * Lottie file for a transition, indexed by source icon position then target icon position, as
     * read by getLottieName.
     */
    public static final String[][] LOTTIE_NAMES = {{"transmission_off.json", "off_on.json", "on_transmission.json", },
        {"transmission_off.json", "off_on.json", "on_transmission.json", },
        {"transmission_off.json", "off_on.json", "on_transmission.json", },};

    /**
     * Icons that setLottieResource animates between; a resource's position here is its Lottie
     * index, 0 to 2.
     */
    public static final int[] ICON_IDS = {R.drawable.ic_noice_reduction_off, R.drawable.ic_active_noice_reduction,
        R.drawable.ic_transmission};

    public static final String LOTTIE_PATH = "lottie";

    /**
     * Set when a running Bluetooth loop should stop; onAnimationRepeat then cancels it so
     * onAnimationCancel can show the settled frame.
     */
    public boolean mIsBluetoothAnimOk = false;

    /**
     * Position in ICON_IDS of the Lottie icon shown, or -1 when none is, in which case the next
     * setLottieResource jumps to the end frame without animating.
     */
    public int mLottieIndex = -1;

    /**
     * Bluetooth state last requested; 1 selects the upper frame ranges and their colours, -1 means
     * unset and is handled like any other non-1 value.
     */
    public int mBluetoothState = -1;

    /**
     * Repeat count of the Bluetooth loop; with no result it stops after the first pass plus ten
     * repeats and onAnimationEnd shows the static frame.
     */
    public static final int BLUETOOTH_REPEAT_COUNT = 10;

    /**
     * Main-looper handler so the timeout runs stop() on the UI thread; stop() and the end paths
     * remove every callback and message it holds.
     */
    public Handler mTimeOutHandler = new Handler(Looper.getMainLooper());

    /**
     * Timeout task posted by start(); it ends sprite play through stop(), which also adopts any
     * parked icon.
     */
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.info(TAG, "start time out!");
            stop();
        }
    };

    /**
     * Construction method
     *
     * @param context Context
     */
    public QuickMenuView(Context context) {
        super(context);
        // Views are inflated only after super returns, so member views are still null during any
        // calls super makes, such as setBackground.
        initView();
    }

    /**
     * Construction method
     *
     * @param context Context
     * @param attrs the attributes of the XML tag that is inflating the view.
     */
    public QuickMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Receive the quick menu data
     *
     * @param deviceCardEntity deviceCardEntity
     */
    public void setDeviceCardEntity(HiPlayDeviceCardEntity deviceCardEntity) {
        mDeviceCardEntity = deviceCardEntity;
    }

    /**
     * Get the device from the card
     *
     * @return HiPlayDeviceCardEntity
     */
    public HiPlayDeviceCardEntity getDeviceCardEntity() {
        return mDeviceCardEntity;
    }

    /**
     * Get is sprite showing
     *
     * @return true if is showing
     */
    public boolean getIsSpritePay() {
        return mIsSpritePay;
    }

    /**
     * Get image resource id
     *
     * @return image resource id
     */
    public int getImageResource() {
        return mImageResource;
    }

    /**
     * Set drawable
     *
     * @param resBluetoothId resBluetoothId
     */
    public void setBluetoothDrawable(int resBluetoothId) {
        // Leaving Lottie mode: clearing the index makes a later setLottieResource show its end
        // frame without a transition.
        mLottieIndex = -1;
        if (mIsSpritePay) {
            stop();
        }
        LogUtil.info(TAG, "mBluetoothState:", mBluetoothState, ",state:", resBluetoothId);
        // While the loop runs, a new state is only recorded and flagged; the next repeat cancels
        // the loop and the cancel callback draws the settled frame for mBluetoothState. An
        // unchanged state leaves the loop running.
        if (mBluetoothImageView.isAnimating()) {
            if (mBluetoothState == resBluetoothId) {
                LogUtil.info(TAG, "same state, ignore");
            } else {
                mBluetoothState = resBluetoothId;
                mIsBluetoothAnimOk = true;
            }
            LogUtil.info(TAG, "setBluetoothDrawable isAnimating");
        } else {
            // Idle view: apply the state's static frame and colours at once.
            mBluetoothState = resBluetoothId;
            setBluetoothImageView(resBluetoothId);
        }
        // Only the Bluetooth view stays visible.
        mQuickMenuImageView.setVisibility(View.GONE);
        mStartImageView.setVisibility(View.GONE);
        mLoadingImageView.setVisibility(View.GONE);
        mOverImageView.setVisibility(View.GONE);
        mBackgroundImageView.setVisibility(View.GONE);
        mLottieAnimationView.setVisibility(View.GONE);
        mBluetoothImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Get drawable
     *
     * @return drawable
     */
    public Drawable getDrawable() {
        LogUtil.info(TAG, "getDrawable()");
        // Returns the Bluetooth view's drawable, not an icon from the other child views.
        return mBluetoothImageView.getDrawable();
    }

    /**
     * Set background for bluetooth device
     *
     * @param background background
     */
    @Override
    public void setBackground(Drawable background) {
        // The super constructor sets a layout's background before initView creates the views.
        if (mBluetoothImageView == null) {
            super.setBackground(background);
            return;
        }
        // After init, backgrounds set on the layout go to the Bluetooth view instead.
        mBluetoothImageView.setBackground(background);
    }

    /**
     * Set background for device
     *
     * @param background background
     * @param isActiveTheme if is active theme
     */
    public void setBackgroundForDevice(Drawable background, boolean isActiveTheme) {
        // Tint choice: colorPrimaryDark for an active theme or on any watch; colorPrimary only for
        // an inactive theme on a non-watch device.
        int resId = android.R.attr.colorPrimaryDark;
        if (!isActiveTheme && !DeviceEnvironment.isWatchDevice()) {
            resId = android.R.attr.colorPrimary;
        }
        mQuickMenuImageView.setBackground(background);
        // The tint colour is resolved from the system UI context's theme, not from this view's
        // context.
        mQuickMenuImageView.setColorFilter(
                GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(), resId));
    }

    /**
     * Set image
     *
     * @param resId resId
     * @param isBluetooth is Bluetooth
     */
    public void setImageResource(int resId, boolean isBluetooth) {
        // Any new icon ends Lottie and Bluetooth modes; cancelling a running Bluetooth loop fires
        // onAnimationCancel, which redraws the static frame using mBluetoothState, already reset
        // to -1.
        mLottieIndex = -1;
        mBluetoothState = -1;
        cancelBluetoothAnim();
        // Bluetooth icons are shown as a plain resource on the Bluetooth view, after sprite play
        // is stopped.
        if (isBluetooth) {
            if (mIsSpritePay) {
                stop();
            }
            mQuickMenuImageView.setVisibility(View.GONE);
            mStartImageView.setVisibility(View.GONE);
            mLoadingImageView.setVisibility(View.GONE);
            mOverImageView.setVisibility(View.GONE);
            mBackgroundImageView.setVisibility(View.GONE);
            mLottieAnimationView.setVisibility(View.GONE);
            mBluetoothImageView.setVisibility(VISIBLE);
            mBluetoothImageView.setImageResource(resId);
        } else {
            // During sprite play the icon is parked as the pending result and written into the
            // hidden static view, so whichever end path runs later only has to reveal that view;
            // mImageResource is left unchanged until then.
            if (mIsSpritePay) {
                mTempImageResource = resId;
                mQuickMenuImageView.setImageResource(resId);
                LogUtil.info(TAG, "mIsSpritePay is true");
                return;
            }
            LogUtil.info(TAG, "mIsSpritePay is false");
            // Idle: show only the static icon.
            mQuickMenuImageView.setVisibility(View.VISIBLE);
            mStartImageView.setVisibility(View.GONE);
            mLoadingImageView.setVisibility(View.GONE);
            mOverImageView.setVisibility(View.GONE);
            mBackgroundImageView.setVisibility(View.GONE);
            mBluetoothImageView.setVisibility(View.GONE);
            mLottieAnimationView.setVisibility(View.GONE);
            mQuickMenuImageView.setImageResource(resId);
        }
        mImageResource = resId;
    }

    /**
     * Start animation
     */
    public void start() {
        // Repeated calls during play are ignored, so the timeout is posted once per play.
        if (mIsSpritePay) {
            LogUtil.info(TAG, "start() mIsSpritePay is true");
            return;
        }
        LogUtil.info(TAG, "start() mIsSpritePay set true");
        mIsSpritePay = true;
        // Posted before loading starts, so a slow or failed load still ends play after 10 seconds.
        mTimeOutHandler.postDelayed(mRunnable, START_TIMEOUT);
        // Loading runs on the thread pool, and the start stage begins only in onComplete on the
        // main thread.
        initAnimationDrawable();
    }

    /**
     * Stop animation
     */
    public void stop() {
        LogUtil.info(TAG, "stop()");
        // Every cached drawable is stopped, which also resets its pass counter.
        for (SpriteAnimationDrawable animation : mOpenAnimation) {
            animation.stop();
        }
        for (SpriteAnimationDrawable animation : mCloseAnimation) {
            animation.stop();
        }
        mIsSpritePay = false;
        // Removes the pending timeout along with any other message on this handler.
        mTimeOutHandler.removeCallbacksAndMessages(null);
        // A parked result becomes the current icon even when play was cut short.
        if (mTempImageResource != -1) {
            mImageResource = mTempImageResource;
            mTempImageResource = -1;
        }
        // Only for switch type 3 is the static icon revealed and the background hidden here; for
        // other types those two views keep their current visibility.
        if (mDeviceCardEntity != null && mDeviceCardEntity.getDeviceSwitchType() == 3) {
            mQuickMenuImageView.setVisibility(View.VISIBLE);
            mBackgroundImageView.setVisibility(View.GONE);
        }
        mStartImageView.setVisibility(View.GONE);
        mLoadingImageView.setVisibility(View.GONE);
        mOverImageView.setVisibility(View.GONE);
    }

    /**
     * Animation fail
     */
    public void fail() {
        LogUtil.info(TAG, "fail()");
        // Parks the unchanged icon as a result, so the next loading pass end takes the result
        // branch; with the switch status still matching the load-time state it reverts to the
        // static icon instead of playing the over stage.
        if (mIsSpritePay) {
            mTempImageResource = mImageResource;
            LogUtil.info(TAG, "device control fail");
        }
        // Also asks a running Bluetooth loop to settle on its next repeat.
        bluetoothFail();
    }

    /**
     * Set visibility
     *
     * @param visibility visibility
     */
    @Override
    public void setVisibility(int visibility) {
        LogUtil.info(TAG, "setVisibility:", visibility);
        // Hiding the tile drops Lottie and Bluetooth state and ends any animation, so showing it
        // again starts from end frames rather than from a transition.
        if (visibility != View.VISIBLE) {
            mLottieIndex = -1;
            mBluetoothState = -1;
            if (mIsSpritePay) {
                stop();
            }
            cancelBluetoothAnim();
        }
        super.setVisibility(visibility);
    }

    /**
     * Set lottie resource
     *
     * @param resId resource id
     */
    public void setLottieResource(int resId) {
        if (mIsSpritePay) {
            stop();
        }
        cancelBluetoothAnim();
        // Unknown resources are ignored, and so is the icon already shown.
        int index = getLottiePosition(resId);
        LogUtil.info(TAG, "setLottieResource index = ", index, ",mLottieIndex=", mLottieIndex);
        if (index == -1) {
            return;
        }
        if (mLottieIndex == index) {
            return;
        }
        // The transition file is chosen from the previous index, with -1 clamped to 0 by
        // getLottieName. Example: moving from index 0 to 1 loads LOTTIE_NAMES[0][1], off_on.json.
        int cachedIndex = mLottieIndex;
        String file = getLottieName(cachedIndex, index);
        setLottie(file);
        mLottieIndex = index;
        // First display after a reset: jump to the last frame so the target icon appears without
        // playing the transition.
        if (cachedIndex == -1) {
            mLottieAnimationView.setProgress(1.0f);
            setLottieColorFilter(index);
            return;
        }
        // Otherwise rewind and play the transition from its first frame.
        mLottieAnimationView.setProgress(0);
        setLottieColorFilter(index);
        mLottieAnimationView.playAnimation();
    }

    /**
     * Sets the background of the noise-control Lottie view only; the layout's own setBackground
     * goes to the Bluetooth view.
     */
    public void setLottieBackground(Drawable background) {
        mLottieAnimationView.setBackground(background);
    }

    /**
     * Start bluetooth lottie animation
     */
    public void startBluetoothLottie() {
        // A running loop is left alone; a state change reaches it through mIsBluetoothAnimOk
        // instead.
        if (mBluetoothImageView.isAnimating()) {
            LogUtil.warn(TAG, "startBluetoothLottie mBluetoothImageView isAnimating");
            return;
        }
        LogUtil.info(TAG, "startBluetoothLottie mBluetoothState:", mBluetoothState);
        mIsBluetoothAnimOk = false;
        // The first pass covers the full range for the state: frames 80 to 151 for state 1, 6 to
        // 80 otherwise.
        if (mBluetoothState == 1) {
            mBluetoothImageView.setMinAndMaxFrame(OPEN_ANIM_MAX_FRAME, CLOSE_ANIM_MAX_FRAME);
        } else {
            mBluetoothImageView.setMinAndMaxFrame(CLOSE_STATIC_FRAME, OPEN_STATIC_FRAME);
        }
        // Progress 0 is relative to the range just set, so play starts at its first frame.
        mBluetoothImageView.setProgress(0.0f);
        mBluetoothImageView.setRepeatCount(BLUETOOTH_REPEAT_COUNT);
        // Clears listeners from earlier calls so each callback runs once per event.
        mBluetoothImageView.removeAllAnimatorListeners();
        mBluetoothImageView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtil.info(TAG, "onAnimationStart");
                // During play the colours are the opposite of those setBluetoothImageView applies
                // for the same state; the end and cancel callbacks switch them back.
                setColorFilterAndBackground(mBluetoothState != 1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtil.info(TAG, "onAnimationEnd");
                // Natural end after all repeats: rest on the state's static frame.
                setBluetoothImageView(mBluetoothState);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtil.info(TAG, "onAnimationCancel");
                setBluetoothImageView(mBluetoothState);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LogUtil.info(TAG, "onAnimationRepeat");
                // A result arrived: cancel now, and onAnimationCancel draws the static frame.
                if (mIsBluetoothAnimOk) {
                    mBluetoothImageView.cancelAnimation();
                    return;
                }
                // Later passes loop only the tail of the range, 99 to 151 for state 1 and 28 to 80
                // otherwise, skipping the opening frames.
                if (mBluetoothState == 1) {
                    mBluetoothImageView.setMinAndMaxFrame(CLOSE_ANIM_MIN_FRAME, CLOSE_ANIM_MAX_FRAME);
                } else {
                    mBluetoothImageView.setMinAndMaxFrame(OPEN_ANIM_MIN_FRAME, OPEN_ANIM_MAX_FRAME);
                }
            }
        });
        mBluetoothImageView.playAnimation();
    }

    /**
     * Stops a running Bluetooth loop, which fires its cancel callback, and clears the settle
     * request so a later startBluetoothLottie begins clean.
     */
    private void cancelBluetoothAnim() {
        if (mBluetoothImageView.isAnimating()) {
            mBluetoothImageView.cancelAnimation();
        }
        mIsBluetoothAnimOk = false;
    }

    /**
     * Requests that a running Bluetooth loop settle on its next repeat; does nothing when the view
     * is idle.
     */
    private void bluetoothFail() {
        if (mBluetoothImageView.isAnimating()) {
            mIsBluetoothAnimOk = true;
            LogUtil.info(TAG, "bluetoothFail");
        }
    }

    /**
     * Shows the static Bluetooth frame for a state: with the range set and progress 0 the view
     * rests on frame 80 for state 1 and frame 6 otherwise, with matching colours and background;
     * it also clears the settle flag.
     */
    private void setBluetoothImageView(int state) {
        mIsBluetoothAnimOk = false;
        if (state == 1) {
            LogUtil.info(TAG, "mBluetoothImageView setFrame 82");
            mBluetoothImageView.setMinAndMaxFrame(OPEN_ANIM_MAX_FRAME, CLOSE_ANIM_MAX_FRAME);
            setColorFilterAndBackground(true);
        } else {
            LogUtil.info(TAG, "mBluetoothImageView setFrame 9");
            mBluetoothImageView.setMinAndMaxFrame(CLOSE_STATIC_FRAME, OPEN_STATIC_FRAME);
            setColorFilterAndBackground(false);
        }
        mBluetoothImageView.setProgress(0.0f);
    }

    /**
     * Tints the Bluetooth Lottie and sets its background from the same isClose value; a null
     * background from getBackgroundForAnimation clears it.
     */
    private void setColorFilterAndBackground(boolean isClose) {
        setBluetoothColorFilter(isClose);
        mBluetoothImageView.setBackground(getBackgroundForAnimation(isClose));
    }

    /**
     * Inflates the watch or regular layout without a parent, adds it as a child, then binds the
     * seven child views the other methods rely on.
     */
    private void initView() {
        LogUtil.info(TAG, "initView()");
        int resId = R.layout.qucik_menu_view;
        if (DeviceEnvironment.isWatchDevice()) {
            resId = R.layout.qucik_menu_view_watch;
        }
        View view = LayoutInflater.from(getContext()).inflate(resId, null);
        addView(view);
        mQuickMenuImageView = (ImageView) view.findViewById(R.id.quick_menu_image);
        mBluetoothImageView = (LottieAnimationView) view.findViewById(R.id.bluetooth_quick_menu);
        mBackgroundImageView = (ImageView) view.findViewById(R.id.anim_background);
        mStartImageView = (ImageView) view.findViewById(R.id.quick_menu_start);
        mLoadingImageView = (ImageView) view.findViewById(R.id.quick_menu_loading);
        mOverImageView = (ImageView) view.findViewById(R.id.quick_menu_over);
        mLottieAnimationView = (LottieAnimationView) view.findViewById(R.id.anc_device_icon);
    }

    /**
     * Loads the start, loading and over strips on a pool thread; onComplete shows them on the main
     * thread, and an OutOfMemoryError during loading ends play through stop().
     */
    private void initAnimationDrawable() {
        ThreadPoolUtil.execute(new SpriteRunnable() {
            @Override
            public void onLoad() {
                // Order matters: loadAnimationDrawable sets mIsDark, mIsClose and mPath, which the
                // two later loads read.
                loadAnimationDrawable();
                loadAfterAnimationDrawable(LOADING_ANIM);
                loadAfterAnimationDrawable(OVER_ANIM);
            }

            @Override
            public void onComplete() {
                onLoadSpriteComplete();
            }

            @Override
            public void onError() {
                stop();
            }
        });
    }

    /**
     * Returns the cached start drawable for the current direction, or decodes and caches it; gives
     * null when the asset is missing or cannot be decoded.
     */
    private SpriteAnimationDrawable loadAnimationDrawable() {
        // A dark mode change invalidates both caches, since strips then come from a different
        // folder.
        if (mIsDark != AiLifeManager.getInstance().isDarkMode()) {
            mOpenAnimation.clear();
            mCloseAnimation.clear();
        }
        mIsDark = AiLifeManager.getInstance().isDarkMode();
        // The direction is fixed here for the whole play: switch status 0 selects the open strips.
        // Example: status 0 with a filled open cache returns its entry 0 without touching assets.
        mIsClose = mDeviceCardEntity.getSwitchStatus() == 0 ? true : false;
        if (mIsClose && mOpenAnimation.size() > 0) {
            return mOpenAnimation.get(START_ANIM);
        }
        if (!mIsClose && mCloseAnimation.size() > 0) {
            return mCloseAnimation.get(START_ANIM);
        }
        // Also sets mPath as a side effect.
        InputStream inputStream = getSpriteInputStream();
        SpriteAnimationDrawable animation = null;
        try {
            animation = getSpriteAnimationDrawable(inputStream, START_ANIM);
            if (animation != null) {
                if (mIsClose) {
                    mOpenAnimation.add(animation);
                } else {
                    mCloseAnimation.add(animation);
                }
            }
        } finally {
            IoUtils.closeInStream(inputStream);
        }
        return animation;
    }

    /**
     * Decodes and appends the loading or over strip for the current direction unless the cache
     * already holds an entry at that tag; relies on mPath from the earlier start load.
     */
    private void loadAfterAnimationDrawable(int tag) {
        if (mIsClose && mOpenAnimation.size() > tag) {
            return;
        }
        if (!mIsClose && mCloseAnimation.size() > tag) {
            return;
        }
        InputStream inputStream = getSpriteInputStream(tag);
        try {
            SpriteAnimationDrawable animation = getSpriteAnimationDrawable(inputStream, tag);
            if (animation != null) {
                if (mIsClose) {
                    mOpenAnimation.add(animation);
                } else {
                    mCloseAnimation.add(animation);
                }
            }
        } finally {
            IoUtils.closeInStream(inputStream);
        }
    }

    /**
     * Runs on the main thread after loading: binds the three stage drawables as backgrounds, shows
     * the start view over the direction's background and starts the start stage. A missing
     * drawable leaves a null background, and without a start drawable nothing plays until the
     * timeout calls stop().
     */
    private void onLoadSpriteComplete() {
        AnimationDrawable startDrawable = getSpriteAnimationDrawable(START_ANIM);
        mStartImageView.setBackground(startDrawable);
        mLoadingImageView.setBackground(getSpriteAnimationDrawable(LOADING_ANIM));
        mOverImageView.setBackground(getSpriteAnimationDrawable(OVER_ANIM));
        mQuickMenuImageView.setVisibility(View.GONE);
        mStartImageView.setVisibility(View.VISIBLE);
        mLoadingImageView.setVisibility(View.GONE);
        mOverImageView.setVisibility(View.GONE);
        mBackgroundImageView.setBackground(getBackgroundForAnimation(mIsClose));
        mBackgroundImageView.setVisibility(View.VISIBLE);
        if (startDrawable == null) {
            return;
        }
        if (!startDrawable.isRunning()) {
            startDrawable.start();
            LogUtil.info(TAG, "onLoadSpriteComplete start turn");
        }
    }

    /**
     * Picks the asset folder (watch first, then night when mIsDark, else the default), stores it
     * in mPath and opens the start strip; returns null when the asset cannot be opened.
     */
    @Nullable
    private InputStream getSpriteInputStream() {
        StringBuilder builder = new StringBuilder(DeviceEnvironment.isWatchDevice()
                ? ROOT_DIR_WATCH
                : mIsDark ? ROOT_DIR_NIGHT : ROOT_DIR);
        builder.append(File.separator);
        mPath = builder.toString();
        return getSpriteInputStream(START_ANIM);
    }

    /**
     * Opens the strip for a stage under mPath, using the open set when mIsClose is true. Example:
     * mIsClose true and LOADING_ANIM on a phone in light mode opens quickmenu/open_loading.png.
     * Returns null and logs on IOException.
     */
    @Nullable
    private InputStream getSpriteInputStream(int tag) {
        InputStream inputStream = null;
        try {
            String pngPath = mPath + (mIsClose
                    ? OPEN_IMAGES[tag]
                    : CLOSE_IMAGES[tag]);
            inputStream = getContext().getAssets().open(pngPath);
        } catch (IOException ioe) {
            LogUtil.error(TAG, "SpritePath does not exist");
        }

        return inputStream;
    }

    /**
     * Stage view switchers: each shows one sprite view and hides the static icon and the other
     * sprite views, while the animation background stays as it is.
     */
    private void showOverImageView() {
        mQuickMenuImageView.setVisibility(View.GONE);
        mStartImageView.setVisibility(View.GONE);
        mLoadingImageView.setVisibility(View.GONE);
        mOverImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Returning to the static icon also hides the animation background.
     */
    private void showQuickMenuImageView() {
        mQuickMenuImageView.setVisibility(View.VISIBLE);
        mStartImageView.setVisibility(View.GONE);
        mLoadingImageView.setVisibility(View.GONE);
        mOverImageView.setVisibility(View.GONE);
        mBackgroundImageView.setVisibility(View.GONE);
    }

    private void showLoadingImageView() {
        mQuickMenuImageView.setVisibility(View.GONE);
        mStartImageView.setVisibility(View.GONE);
        mLoadingImageView.setVisibility(View.VISIBLE);
        mOverImageView.setVisibility(View.GONE);
    }

    /**
     * Called from SpriteAnimationDrawable.run at the end of each pass of a stage, and advances the
     * stage sequence for that tag.
     */
    private void animationEnd(int index) {
        // Start stage done: switch to the looping loading stage with a fresh pass counter; with no
        // loading drawable the start view stays on its last frame.
        if (index == START_ANIM) {
            SpriteAnimationDrawable drawable = getSpriteAnimationDrawable(LOADING_ANIM);
            if (drawable == null) {
                return;
            } else {
                mLoadingTimes = 0;
                showLoadingImageView();
            }
            LogUtil.info(TAG, "Second turn");
            drawable.start();
            return;
        }

        if (index == LOADING_ANIM) {
            // No result yet: count the pass and keep looping up to MAX_COUNT. Example: on pass 10
            // the device is queried once; pass 16 exceeds 15, so play ends with the old static
            // icon.
            if (mTempImageResource == -1) {
                LogUtil.info(TAG, "circle turn");
                mLoadingTimes++;
                if (mLoadingTimes <= MAX_COUNT) {
                    if (mLoadingTimes == THIRD_DEVICE_TIMEOUT) {
                        LogUtil.info(TAG, "third device timeout");
                        getSingleDevice();
                    }
                    return;
                }
                LogUtil.info(TAG, "time out fail");
                mLoadingTimes = 0;
                showQuickMenuImageView();
                mIsSpritePay = false;
                mTimeOutHandler.removeCallbacksAndMessages(null);
            } else {
                // A result is parked: play the over stage only when the switch status has flipped
                // since load. Example: mIsClose true (status was 0) and status now 1 gives true ==
                // true, so the over stage plays; status still 0 reverts instead.
                if (mIsClose == (mDeviceCardEntity.getSwitchStatus() == 1)) {
                    SpriteAnimationDrawable drawable = getSpriteAnimationDrawable(OVER_ANIM);
                    if (drawable != null) {
                        LogUtil.info(TAG, "Third turn");
                        drawable.start();
                        showOverImageView();
                    }
                } else {
                    // Status did not flip: adopt the parked icon without the over stage.
                    mImageResource = mTempImageResource;
                    mTempImageResource = -1;
                    showQuickMenuImageView();
                    mIsSpritePay = false;
                    mTimeOutHandler.removeCallbacksAndMessages(null);
                    LogUtil.info(TAG, "turn fail mIsSpritePay set false");
                }
            }
            // Each path that leaves the loading stage stops its looping drawable; the pass-limit
            // return above skips this, so looping continues.
            SpriteAnimationDrawable loadingDrawable = getSpriteAnimationDrawable(LOADING_ANIM);
            if (loadingDrawable != null) {
                loadingDrawable.stop();
            }
            return;
        }

        // Only the over stage reaches here, and the end of its pass finishes play.
        showOver();
    }

    /**
     * Finishes a successful play: adopts the parked icon, reveals the static view already holding
     * it, and cancels the timeout.
     */
    private void showOver() {
        mImageResource = mTempImageResource;
        mTempImageResource = -1;
        showQuickMenuImageView();
        mIsSpritePay = false;
        mTimeOutHandler.removeCallbacksAndMessages(null);
        LogUtil.info(TAG, "turn success mIsSpritePay set false");
    }

    /**
     * Builds the rounded background for the sprite or Bluetooth view: the open shape for isClose,
     * otherwise the watch or regular close shape, coloured from the system UI context. Returns
     * null when that context is null or the drawable is not a GradientDrawable.
     */
    private GradientDrawable getBackgroundForAnimation(boolean isClose) {
        Context systemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
        if (systemUiContext == null) {
            LogUtil.warn(TAG, "PluginContext or SystemUiContext() is null");
            return null;
        }
        Drawable drawable = getContext()
                .getDrawable(isClose ? R.drawable.open_button_background : DeviceEnvironment.isWatchDevice()
                        ? R.drawable.close_button_background_watch
                        : R.drawable.close_button_background);

        GradientDrawable gradientDrawable = null;
        if (drawable instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) drawable;
            int colorId = isClose
                    ? DeviceEnvironment.isWatchDevice() ? 33882618 : 33882528
                    : DeviceEnvironment.isWatchDevice() ? 33882488 : 33882613;
            int color = systemUiContext.getColor(colorId);
            // The close-side colour is made mostly transparent. Example: alpha 25 of 255 leaves
            // about 10 percent opacity.
            if (!isClose) {
                color = ColorUtils.setAlphaComponent(color, QUICK_MENU_CLOSE_BACKGROUND_ALPHA);
            }
            gradientDrawable.setColor(color);
        }
        return gradientDrawable;
    }

    /**
     * Reads a cached stage drawable for the current direction, or null when that tag has not been
     * loaded; mIsClose picks the list, so it must still hold the value used at load time.
     */
    private SpriteAnimationDrawable getSpriteAnimationDrawable(int tag) {
        SpriteAnimationDrawable animation = null;
        if (mIsClose && mOpenAnimation.size() > tag) {
            LogUtil.info(TAG, "sOpenAnimation");
            animation = mOpenAnimation.get(tag);
        }

        if (!mIsClose && mCloseAnimation.size() > tag) {
            LogUtil.info(TAG, "sCloseAnimation");
            animation = mCloseAnimation.get(tag);
        }

        return animation;
    }

    /**
     * Slices a horizontal sprite strip into frames of mFrameWidth by mFrameHeight, taken left to
     * right along the top edge, and wraps them in a SpriteAnimationDrawable; a null stream or a
     * decoder failure gives null.
     */
    private SpriteAnimationDrawable getSpriteAnimationDrawable(InputStream inputStream, int tag) {
        if (inputStream == null) {
            LogUtil.warn(TAG, "getSpriteInputStream is null");
            return null;
        }

        BitmapRegionDecoder decoder = null;
        try {
            decoder = BitmapRegionDecoder.newInstance(inputStream, false);
        } catch (IOException e) {
            LogUtil.error(TAG, "BitmapRegionDecoder.newInstance exception");
        }
        if (decoder == null) {
            LogUtil.warn(TAG, "BitmapRegionDecoder is null");
            return null;
        }

        SpriteAnimationDrawable animationDrawable = new SpriteAnimationDrawable(this, tag);
        // Only the loading stage loops; the start and over stages play once.
        if (tag == LOADING_ANIM) {
            animationDrawable.setOneShot(false);
        } else {
            animationDrawable.setOneShot(true);
        }

        int left = 0;
        int top = 0;
        // The frame count comes from the strip width and may shrink the frame size. Example:
        // 96-pixel frames on a 960-wide strip give frames at x = 0, 96, ..., 864.
        int frames = getFramesNum(decoder);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = true;

        try {
            for (int i = 0; i < frames; i++) {
                left = i * mFrameWidth;
                Bitmap bitmap = decoder.decodeRegion(new Rect(left, top, left + mFrameWidth, top + mFrameHeight),
                        options);
                animationDrawable.addFrame(new BitmapDrawable(getResources(), bitmap), FRAMES_DURATION);
            }
        } finally {
            // The decoder is released even when a frame decode throws.
            decoder.recycle();
        }
        return animationDrawable;
    }

    /**
     * Shrinks the frame size to fit the bitmap; this change persists for later loads. Example: a
     * 960-wide strip with 96-pixel frames gives 960/96 = 10 frames.
     */
    private int getFramesNum(BitmapRegionDecoder decoder) {
        int width = decoder.getWidth();
        int height = decoder.getHeight();

        // Clamping keeps each decode rectangle inside the bitmap.
        if (mFrameWidth > width) {
            mFrameWidth = width;
        }

        if (mFrameHeight > height) {
            mFrameHeight = height;
        }

        // A zero-width bitmap leaves the frame width at 0, so the guard returns 0 frames instead
        // of dividing by zero; any remainder is dropped, e.g. 250 / 96 = 2 frames.
        int frames = mFrameWidth <= 0 ? 0 : width / mFrameWidth;
        LogUtil.info(TAG, "QuickMenuImageView mFrameWidth = ", mFrameWidth, ", mFrameHeight=", mFrameHeight,
                ", bitmap width=", width, ", bitmapHeight=", height);
        return frames;
    }

    /**
     * Asks the IoT service for the current state of this tile's device, used when the loading
     * stage has run long without a result; returns quietly when the service is absent.
     */
    private void getSingleDevice() {
        IIotService iotService = ControlCenterManager.getInstance().getIotDeviceService();
        if (iotService == null) {
            LogUtil.warn(TAG, "IIotService is null.");
            return;
        }
        try {
            // Only switch status and status are copied from the parsed response onto the tile's
            // entity, which the flip check in animationEnd reads, before the card is refreshed.
            iotService.getSingleDevice(mDeviceCardEntity.getDeviceId(), new ISystemUiCommCallback.Stub() {
                @Override
                public void onResult(String requestId, int errorCode, String msg, String response) {
                    LogUtil.info(TAG, "errorCode:", errorCode, ",msg:", msg);
                    // An empty response or JSON that does not parse changes nothing.
                    if (TextUtils.isEmpty(response)) {
                        LogUtil.info(TAG, "response is null");
                        return;
                    }
                    HiPlayDeviceCardEntity deviceEntity = JsonUtil.parseObject(response,
                            HiPlayDeviceCardEntity.class);
                    if (deviceEntity == null) {
                        return;
                    }
                    mDeviceCardEntity.setSwitchStatus(deviceEntity.getSwitchStatus());
                    mDeviceCardEntity.setStatus(deviceEntity.getStatus());
                    DataProcessManager.getInstance().refreshSingleDevice(mDeviceCardEntity);
                }
            });
        } catch (RemoteException e) {
            LogUtil.error(TAG, "getSingleDevice get RemoteException,IoTService abnoraml.");
        }
    }

    /**
     * Tints every layer of the Bluetooth Lottie (the ** key path) with a system UI colour; watches
     * use the same colour for both values of isClose. Does nothing when the system UI context is
     * null.
     */
    private void setBluetoothColorFilter(boolean isClose) {
        Context context = ControlCenterManager.getInstance().getSystemUiContext();
        if (context == null) {
            LogUtil.warn(TAG, "setLottieColorFilter context == null ");
            return;
        }
        if (isClose) {
            mBluetoothImageView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                    new LottieValueCallback<ColorFilter>(new SimpleColorFilter(context.getColor(33882632))));
        } else {
            mBluetoothImageView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                    new LottieValueCallback<ColorFilter>(new SimpleColorFilter(context.getColor(
                            DeviceEnvironment.isWatchDevice() ? 33882632 : 33882487))));
        }
    }

    /**
     * Linear search of ICON_IDS; returns the matching position 0 to 2, or -1 for any other
     * resource.
     */
    private int getLottiePosition(int resourceId) {
        int index = -1;
        for (int id : ICON_IDS) {
            index++;
            if (id == resourceId) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Clamps each index into 0..2, so an unset source of -1 reads row 0, then looks up the file
     * for that pair.
     */
    private String getLottieName(int fromIndex, int toIndex) {
        int from = fromIndex < MIN_INDEX || fromIndex > MAX_INDEX ? MIN_INDEX : fromIndex;
        int to = toIndex < MIN_INDEX || toIndex > MAX_INDEX ? MIN_INDEX : toIndex;
        return LOTTIE_NAMES[from][to];
    }

    /**
     * Loads a Lottie file from assets into the noise-control view and makes it the only visible
     * child; a missing asset leaves every view as it was.
     */
    private void setLottie(String fileName) {
        InputStream inputStream = getLottieInputStream(fileName);
        if (inputStream == null) {
            LogUtil.warn(TAG, "startLottie inputStream is null");
            return;
        }
        if (mIsSpritePay) {
            stop();
        }
        mQuickMenuImageView.setVisibility(View.GONE);
        mStartImageView.setVisibility(View.GONE);
        mLoadingImageView.setVisibility(View.GONE);
        mOverImageView.setVisibility(View.GONE);
        mBackgroundImageView.setVisibility(View.GONE);
        mBluetoothImageView.setVisibility(View.GONE);
        mLottieAnimationView.setVisibility(View.VISIBLE);
        // The file name also serves as Lottie's cache key for this animation.
        mLottieAnimationView.setAnimation(inputStream, fileName);
    }

    /**
     * Tints every layer of the noise-control Lottie: index 0 or below gets the theme's
     * colorSecondary, the others colorPrimaryDark. Clearing mBluetoothState here marks Bluetooth
     * mode as left.
     */
    private void setLottieColorFilter(int index) {
        mBluetoothState = -1;
        Context context = ControlCenterManager.getInstance().getSystemUiContext();
        if (context == null) {
            LogUtil.warn(TAG, "setLottieColorFilter context == null ");
            return;
        }
        LogUtil.info(TAG, "setLottieColorFilter index:", index);
        if (index <= 0) {
            mLottieAnimationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                    new LottieValueCallback<ColorFilter>(new SimpleColorFilter(
                            GuiUtil.getThemeColor(context, android.R.attr.colorSecondary))));
        } else {
            mLottieAnimationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                    new LottieValueCallback<ColorFilter>(new SimpleColorFilter(
                            GuiUtil.getThemeColor(context, android.R.attr.colorPrimaryDark))));
        }
    }

    /**
     * Opens lottie/<fileName> from assets, or logs and returns null when it cannot be opened.
     */
    private InputStream getLottieInputStream(String fileName) {
        try {
            return getContext().getAssets().open(LOTTIE_PATH + File.separator + fileName);
        } catch (IOException ioe) {
            LogUtil.error(TAG, "getLottieInputStream error");
        }
        return null;
    }

    /**
     * Runs onLoad on the executing worker thread, then posts onComplete, or onError after an
     * OutOfMemoryError during onLoad, to the main thread. The private constructor limits
     * subclasses to those declared inside QuickMenuView.
     */
    public abstract static class SpriteRunnable implements Runnable {
        private SpriteRunnable() {}

        @Override
        public void run() {
            try {
                onLoad();
                ThreadPoolUtil.executeInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onComplete();
                    }
                });
            } catch (OutOfMemoryError ome) {
                LogUtil.error(TAG, "Not enough storage");
                ThreadPoolUtil.executeInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onError();
                    }
                });
            }
        }

        public abstract void onLoad();

        public abstract void onComplete();

        public abstract void onError();
    }

    /**
     * AnimationDrawable that counts frame advances and calls back into the owning view once per
     * pass, tagged with its stage.
     */
    public static final class SpriteAnimationDrawable extends AnimationDrawable {
        /**
         * Advances since the last pass end or stop.
         */
        public final AtomicInteger mCount = new AtomicInteger();

        public QuickMenuView mAnimationView;

        public int mTag;

        private SpriteAnimationDrawable(QuickMenuView imageView, int tag) {
            mAnimationView = imageView;
            mTag = tag;
            resetCount();
        }

        @Override
        public void run() {
            // super.run() shows the next frame and schedules the following one, and the count is
            // checked after it. Example: a 10-frame strip calls animationEnd after 9 advances,
            // when its last frame is on screen, and the count restarts.
            super.run();
            if (mCount.incrementAndGet() == getNumberOfFrames() - 1) {
                resetCount();
                mAnimationView.animationEnd(mTag);
            }
        }

        @Override
        public void stop() {
            // Resetting on stop lets a restarted drawable count a full pass again.
            super.stop();
            resetCount();
        }

        private void resetCount() {
            mCount.set(0);
        }
    }
}
