/*
 * Shows a square quick-menu switch made of two Lottie views, both inflated in initView. The start
 * view plays when the user toggles the device. The bluetooth view's frame range and colors follow
 * a state code in which 1 means on. playAnimation flips mIsDeviceStatusOn, styles and plays the
 * start view, and posts mHideRunnable; after HIDE_DELAY_MS that runnable fetches the device from
 * the control adapter and passes its services to mTitleCallback, unless a setDeviceStatus call
 * removes it first. For the bluetooth view, startBluetoothLottie plays a first range and then
 * loops, while setBluetoothDrawable and markBluetoothFail only record state during play, leaving
 * the listener to cancel and settle on static frames. Every background built for either view also
 * reports the on/off state to mSwitchListener.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.constants.ApiConstants;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DeviceTitleEntity;
import com.huawei.hilink.framework.templateui.callback.TitleViewCallback;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import androidx.core.graphics.ColorUtils;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.value.LottieValueCallback;

/**
 * quick menu type view
 *
 */
public class QuickMenuView extends LinearLayout {
    /**
     * log info tag
     */
    public static final String TAG = QuickMenuView.class.getSimpleName();

    /**
     * delay in ms before the device is refreshed after playing the start animation
     */
    public static final int HIDE_DELAY_MS = 3500;

    /**
     * Alpha component, out of 255, applied to the common white color for the off-state background.
     */
    public static final int ALPHA = 25;

    /**
     * Repeat count for the bluetooth animation, so without an early cancel it plays the first pass
     * plus up to ten looping passes.
     */
    public static final int REPEAT_COUNT = 10;

    /**
     * Frames 6 to 80 form the off-state range, used both for the first pass of
     * startBluetoothLottie and as the static range set by setBluetoothImageView.
     */
    public static final int SMALL_FRAME_START = 6;

    public static final int SMALL_FRAME_END = 80;

    /**
     * Frames 28 to 80 are the range the off state loops on from the first repeat onward.
     */
    public static final int MEDIUM_FRAME_START = 28;

    public static final int MEDIUM_FRAME_END = 80;

    /**
     * Frames 99 to 151 are the on-state loop; the on-state first pass and static range instead
     * start at MEDIUM_FRAME_END, giving frames 80 to 151.
     */
    public static final int LARGE_FRAME_START = 99;

    public static final int LARGE_FRAME_END = 151;

    /**
     * Playback speed for the start animation view, set once in initView.
     */
    public static final float ANIMATION_SPEED = 1.5f;

    /**
     * quick menu switch lottie view
     */
    public LottieAnimationView mBluetoothImageView;

    /**
     * Plays the toggle animation; showStartAnimation and playAnimation make it visible and
     * setBluetoothDrawable hides it again.
     */
    public LottieAnimationView mStartAnimationView;

    /**
     * 详情view回调接口
     */
    public TitleViewCallback mTitleCallback;

    /**
     * is enabled or disabled
     */
    public boolean enabled = true;

    /**
     * switch listener
     */
    public TitleView.SwitchListener mSwitchListener;

    /**
     * Last known on/off state of the device; playAnimation flips it right away, before any cloud
     * refresh has confirmed the change.
     */
    public boolean mIsDeviceStatusOn = false;

    /**
     * Stays false until showStartAnimation first runs, so the first setDeviceStatus is applied
     * even when isOn matches the initial false.
     */
    public boolean mStatusSet = false;

    public int imageResource = -1;

    public int mFrameState = 0;

    public DeviceTitleEntity mDeviceTitleEntity;

    /**
     * Raised when the state changes or fail() arrives while isAnimating() reports true. The repeat callback
     * then calls cancelAnimation() instead of loading the next range.
     */
    public boolean mBluetoothFail = false;

    /**
     * Bluetooth state code: 1 selects the on frames and colors, any other value the off ones, and
     * it is reset to -1 whenever the view is hidden.
     */
    public int mBluetoothState = -1;

    /**
     * 按钮的大小
     */
    public int mMeasuredSize = -1;

    /**
     * 间隙
     */
    public float mImagePadding;

    /**
     * Posted by playAnimation and removed by setDeviceStatus, so the device refresh only runs if
     * no status arrives within HIDE_DELAY_MS.
     */
    public Runnable mHideRunnable =  () -> refreshDevice();

    /**
     * constructor
     *
     * @param context context
     */
    public QuickMenuView(Context context) {
        super(context);
        // mImagePadding is still 0 on this path, so with this constructor the start view gets no
        // padding.
        initView();
    }

    /**
     * constructor
     *
     * @param context context
     * @param attrs attrs
     */
    public QuickMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.DeviceQuickMenuView);

        // Read before initView because initView applies it as padding to the start view; it falls
        // back to 12dp when the attribute is absent.
        mImagePadding = typedArray.getDimension(R.styleable.DeviceQuickMenuView_image_padding, DensityUtilsBase.dipToPx(context,12.0F));
        typedArray.recycle();
        initView();
    }

    @Override
    public void setBackground(Drawable background) {
        // Once the views exist, redirects the background to the bluetooth image, not this layout.
        if (mBluetoothImageView == null) {
            // The superclass path serves calls made before initView has assigned the image view,
            // such as calls made during construction.
            super.setBackground(background);
            return;
        }
        mBluetoothImageView.setBackground(background);
    }

    /**
     * Set quick menu switch status
     *
     * @param isOn is on
     */
    public void setDeviceStatus(final boolean isOn) {
        Log.info(true, TAG, "isDeviceOn: ", isOn,
                ",mIsDeviceStatusOn: ", mIsDeviceStatusOn);
        //remove hide run
        removeCallbacks(mHideRunnable);
        // A repeated status is skipped only after one has been applied; either way, the pending
        // refresh was already removed above.
        if (mStatusSet && isOn == mIsDeviceStatusOn) {
            Log.info(true, TAG, "device status not changed");
            return;
        }
        mIsDeviceStatusOn = isOn;
        // This only styles the start view and shows it at progress 0; it does not play it.
        showStartAnimation();
    }

    /**
     * Set bluetooth status image
     *
     * @param state state
     */
    public void setBluetoothDrawable(int state) {
        Log.info(true, TAG, "mBluetoothState:", mBluetoothState, ",state:", state);
        // While isAnimating() reports true, the state is only recorded, and mBluetoothFail is raised when it
        // changes. The end/cancel listener later applies mBluetoothState.
        if (mBluetoothImageView.isAnimating()) {
            if (mBluetoothState == state) {
                Log.info(true, TAG, "same state, ignore");
            } else {
                mBluetoothState = state;
                mBluetoothFail = true;
            }
            Log.info(true, TAG, "setBluetoothDrawable isAnimating");
        } else {
            mBluetoothState = state;
            setBluetoothImageView(state);
        }
        // Any bluetooth update switches the visible view from the start animation to the bluetooth
        // image.
        mStartAnimationView.setVisibility(GONE);
        mBluetoothImageView.setVisibility(VISIBLE);
    }

    public void startBluetoothLottie() {
        if (mBluetoothImageView.isAnimating()) {
            Log.warn(true, TAG, "startBluetoothLottie mBluetoothImageView isAnimating");
            return;
        }
        Log.info(true, TAG, "startBluetoothLottie mBluetoothState:", mBluetoothState);
        // Cleared before the range is chosen so that a failure recorded for an earlier run does
        // not cancel this one at its first repeat.
        mBluetoothFail = false;
        // State 1 plays frames 80 to 151 on the first pass; any other state plays frames 6 to 80.
        if (mBluetoothState != 1) {
            //normal with small ui
            mBluetoothImageView.setMinAndMaxFrame(
                SMALL_FRAME_START, SMALL_FRAME_END);
        } else {
            //open status on
            mBluetoothImageView.setMinAndMaxFrame(MEDIUM_FRAME_END, LARGE_FRAME_END);
        }
        mBluetoothImageView.setProgress(0);
        mBluetoothImageView.setRepeatCount(REPEAT_COUNT);
        // Listeners from earlier calls are dropped so that each run is driven by one set of
        // callbacks only.
        mBluetoothImageView.removeAllAnimatorListeners();
        mBluetoothImageView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                Log.info(true, TAG, "onAnimationStart");
                setColorFilterAndBackground(mBluetoothState != 1);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.info(true, TAG, "onAnimationEnd");
                // Whether the repeats run out or the animation is cancelled, the view settles on
                // the static range for the latest recorded state, which also clears
                // mBluetoothFail.
                setBluetoothImageView(mBluetoothState);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                Log.info(true, TAG, "onAnimationCancel");
                setBluetoothImageView(mBluetoothState);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                Log.info(true, TAG, "onAnimationRepeat");
                // A state change or fail() during play calls cancelAnimation() instead of looping again.
                if (mBluetoothFail) {
                    mBluetoothImageView.cancelAnimation();
                    return;
                }
                int startFrame;
                int endFrame;
                // From each repeat on, the loop narrows to frames 99 to 151 for state 1, or to
                // frames 28 to 80 otherwise.
                if (mBluetoothState == 1) {
                    startFrame = LARGE_FRAME_START;
                    endFrame = LARGE_FRAME_END;
                } else {
                    startFrame = MEDIUM_FRAME_START;
                    endFrame = MEDIUM_FRAME_END;
                }
                mBluetoothImageView.setMinAndMaxFrame(startFrame, endFrame);
            }
        });
        mBluetoothImageView.playAnimation();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The square side is the smaller of the two spec sizes; for example, 200 by 160 gives 160.
        // Both Lottie views are resized only when this value changes, since setLayoutParams
        // requests another layout.
        if (mMeasuredSize != Math.min(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec))) {
            mMeasuredSize = Math.min(MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.getSize(heightMeasureSpec));
            setViewSize(mBluetoothImageView, mMeasuredSize);
            setViewSize(mStartAnimationView, mMeasuredSize);
        }
    }


    public void setSwitchListener(TitleView.SwitchListener switchListener) {
        mSwitchListener = switchListener;
    }

    @Override
    public void setVisibility(int visibility) {
        Log.info(true, TAG, "setVisibility:", visibility);
        if (visibility != View.VISIBLE) {
            // The state is reset to -1 before the cancel, so the cancel listener settles the image
            // on the off frames.
            mBluetoothState = -1;
            stopBluetoothAnimation();
        }
        super.setVisibility(visibility);
    }

    public Drawable getDrawable() {
        Log.info(true, TAG, "getDrawable()");
        return mBluetoothImageView.getDrawable();
    }

    public void setTitleCallback(TitleViewCallback titleCallback) {
        this.mTitleCallback = titleCallback;
    }

    public DeviceTitleEntity getDeviceTitleEntity() {
        return mDeviceTitleEntity;
    }

    public void setDeviceTitleEntity(DeviceTitleEntity deviceTitleEntity) {
        this.mDeviceTitleEntity = deviceTitleEntity;
    }

    public int getImageResource() {
        return imageResource;
    }

    /**
     * get single device
     */
    public void getSingleDevice() {
        // Hands fetchDeviceServices to ThreadPoolUtil.execute instead of running it on the calling
        // thread, so the device lookup and the callback run wherever that utility runs them.
        ThreadPoolUtil.execute(()->fetchDeviceServices());
    }

    public final void initView() {
        Log.info(true, TAG, "initView()");
        View view =
                LayoutInflater.from(getContext()).inflate(
                        R.layout.device_qucik_menu_view, null);
        addView(view);
        mBluetoothImageView = view
                .findViewById(R.id.bluetooth_quick_menu);
        mStartAnimationView = view.findViewById(R.id.quick_menu_start);
        mStartAnimationView.setPadding((int) mImagePadding, (int) mImagePadding, (int) mImagePadding, (int) mImagePadding);
        // This listener is added only once, here, and resets the start view whenever its animation
        // ends.
        addStartAnimationListener();
        mBluetoothImageView.setRenderMode(RenderMode.HARDWARE);
        mStartAnimationView.setRenderMode(RenderMode.HARDWARE);
        mStartAnimationView.setSpeed(ANIMATION_SPEED);
    }

    public final void fetchDeviceServices() {
        Log.info(true, TAG, "getSingleDevice");
        BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        if (controlAdapter == null) {
            return;
        }
        // mDeviceTitleEntity must be set before a refresh runs, because it is dereferenced here
        // without a check.
        final String deviceId = mDeviceTitleEntity.getDeviceId();
        final HiLinkDeviceEntity deviceEntity =
                controlAdapter.getDevice(ApiConstants.Source.FROM_CLOUD, deviceId);
        if (deviceEntity == null) {
            Log.warn(true, TAG, "getSingleDevice deviceEntity is null");
            return;
        }

        // Services are forwarded only when a callback is registered and the list is non-empty, so
        // an empty result leaves the UI unchanged.
        if (mTitleCallback != null && deviceEntity.getServices() != null&&  !deviceEntity.getServices().isEmpty()) {
            Log.info(true, TAG, "getSingleDevice onDataChanged");
            mTitleCallback.onDataChanged(deviceEntity.getServices());

        }
    }

    public final void refreshDevice() {
        getSingleDevice();
    }


    private void setBluetoothImageView(int state) {
        // Clearing the flag here means that a cancel caused by it is used up once the static
        // frames are applied.
        mBluetoothFail = false;
        if (state == 1) {
            Log.info(true, TAG, "mBluetoothImageView setFrame 82");
            //open status on
            mBluetoothImageView.setMinAndMaxFrame(
                MEDIUM_FRAME_END, LARGE_FRAME_END);
            setColorFilterAndBackground(true);
        } else {
            Log.info(true, TAG, "mBluetoothImageView setFrame 9");
            //normal with small ui
            mBluetoothImageView.setMinAndMaxFrame(SMALL_FRAME_START, SMALL_FRAME_END);
            setColorFilterAndBackground(false);
        }
        // Progress 0 is relative to the chosen range, so this shows frame 80 for state 1 or frame
        // 6 otherwise.
        mBluetoothImageView.setProgress(0);
    }

    private void setColorFilterAndBackground(boolean isOn) {
        setBluetoothColorFilter(isOn);
        mBluetoothImageView.setBackground(createBackground(isOn));
    }

    private void setBluetoothColorFilter(boolean isOn) {
        setLottieColorFilter(isOn, mBluetoothImageView);
    }

    public Drawable createBackground(boolean isOn) {
        Context systemUiContext = getContext();
        if (systemUiContext == null) {
            Log.warn(true, TAG, "PluginContext or SystemUiContext() is null");
            return null;
        }
        Context context = getContext();
        boolean is4inches = DensityUtils.is4InchesScreen(getContext());
        Drawable drawable = null;
        // Picks one of four backgrounds: on or off, combined with whether DensityUtils reports a
        // 4-inch screen.
        int resId = isOn ? (is4inches ? R.drawable.switch_on_bg : R.drawable.title_open_button_background) : (is4inches ? R.drawable.title_close_button_background_mini : R.drawable.title_close_button_background);
        drawable = context.getDrawable(resId);
        // Every background built here, for either view, also reports isOn to the switch listener,
        // which makes this call a notification as well.
        if (mSwitchListener != null) {
            mSwitchListener.switchChange(isOn);
        }
        if (drawable instanceof GradientDrawable) {
            // On a 4-inch screen the on background keeps its own color; otherwise it is tinted
            // blue for on, or white at alpha 25 of 255 for off.
            if (isOn && DensityUtils.is4InchesScreen(getContext())) {
                return drawable;
            }
            ((GradientDrawable)drawable).setColor(isOn ?
                systemUiContext.getColor(R.color.quick_menu_open_blue_color) : ColorUtils.setAlphaComponent(systemUiContext.getColor(
                    R.color.common_white_alpha), ALPHA));
        }
        return drawable;
    }

    public final void setLottieColorFilter(boolean isOn, LottieAnimationView animationView) {
        Context context = getContext();
        if (context == null) {
            Log.warn(true, TAG, "setLottieColorFilter context == null ");
            return;
        }
        if (isOn) {
            // KeyPath "**" matches every layer, so the whole animation is filtered to one flat
            // color; the on color itself depends on the 4-inch check.
            animationView.addValueCallback(new KeyPath("**"),
                    LottieProperty.COLOR_FILTER,
                    new LottieValueCallback<>(
                            new SimpleColorFilter(context.getColor(

                                DensityUtils.is4InchesScreen(getContext()) ? R.color.select_navigation_point : R.color.panel_switch_open
                            ))));
        } else {
            animationView.addValueCallback(new KeyPath("**"),
                    LottieProperty.COLOR_FILTER,
                    new LottieValueCallback<>(
                            new SimpleColorFilter(context.getColor(

                                R.color.panel_switch_close

                            ))));
        }
    }

    /**
     * Sets the colors and background for the given state on the view passed in; through
     * createBackground it also notifies mSwitchListener.
     */
    public final void applyStartStyle(boolean isOn,LottieAnimationView animationView) {
        setLottieColorFilter(isOn, animationView);
        Drawable drawable = createBackground(isOn);
        animationView.setBackground(drawable);
    }

    public final void showStartAnimation() {
        if (isPlayingAnimation()) {
            return;
        }
        // Marking the status as set makes later identical setDeviceStatus calls return early.
        mStatusSet = true;
        mStartAnimationView.setVisibility(View.VISIBLE);
        mStartAnimationView.setProgress(0);
        applyStartStyle(mIsDeviceStatusOn,mStartAnimationView);
    }
    public void playAnimation() {
        if (isPlayingAnimation()) {
            return;
        }
        // Styles the view for the state being switched to, then stores the flipped state before
        // playing.
        applyStartStyle(!mIsDeviceStatusOn,mStartAnimationView);
        mStartAnimationView.setVisibility(View.VISIBLE);
        mStartAnimationView.setProgress(0);
        mIsDeviceStatusOn = !mIsDeviceStatusOn;
        // The refresh 3500 ms later reads the real state through the control adapter, unless
        // setDeviceStatus removes it first.
        postDelayed(mHideRunnable, HIDE_DELAY_MS);
        mStartAnimationView.playAnimation();
    }
    public final void restoreStartAnimation() {
        mStartAnimationView.setProgress(0);
        applyStartStyle(mIsDeviceStatusOn,mStartAnimationView);
    }
    public final void setViewSize(View view, int size) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = size;
        lp.height = size;
        view.setLayoutParams(lp);
    }


    public final void addStartAnimationListener() {
        mStartAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.info(true, TAG, "StartAnimation start");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the toggle animation ends, the view returns to frame 0, styled for the
                // current mIsDeviceStatusOn.
                restoreStartAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
    /**
     * Both showStartAnimation and playAnimation do nothing while this returns true.
     */
    public boolean isPlayingAnimation() {
        return mStartAnimationView.isAnimating();
    }

    public final void stopBluetoothAnimation() {
        if (mBluetoothImageView.isAnimating()) {
            mBluetoothImageView.cancelAnimation();
        }
        // Cleared after the cancel so that the next run starts without a pending failure.
        mBluetoothFail = false;
    }


    public void fail() {
        Log.info(true, TAG, "fail()");
        // For switch type 3, the status stored in the entity, with 1 meaning on, is applied again;
        // setDeviceStatus skips it if it matches a status already set.
        if (mDeviceTitleEntity != null && mDeviceTitleEntity.getDeviceSwitchType() == 3) {
            setDeviceStatus(mDeviceTitleEntity.getSwitchStatus() == 1);
        }
        markBluetoothFail();

    }
    public final void markBluetoothFail() {
        // Has an effect only while isAnimating() reports true.
        if (mBluetoothImageView.isAnimating()) {
            mBluetoothFail = true;
            Log.info(true, TAG, "bluetoothFail");
        }
    }

}
