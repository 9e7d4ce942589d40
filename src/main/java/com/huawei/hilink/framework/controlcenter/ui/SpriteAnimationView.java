/*
 * Plays a sprite-sheet animation as this view's background: one bitmap of equal-size frames in a
 * row or column is cut into frames and shown in turn. Settings come from XML attributes, the
 * setters or `Builder.build`. `start()`, when the view is visible, records that play is wanted and
 * submits a load to the shared `DISPATCHER`. The load's `get()` reads the picture either from an
 * app file (network icon) or from assets (theme folder, png then webp) and slices it with
 * `BitmapRegionDecoder`. `consume()` tints the frames, installs a `SpriteAnimationDrawable` and
 * starts it if play is still wanted. On error the placeholder is shown and the listener's `onEnd`
 * runs.
 */
package com.huawei.hilink.framework.controlcenter.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.executor.reuse.Dispatcher;
import com.huawei.hilink.framework.controlcenter.executor.reuse.Reusable;
import com.huawei.hilink.framework.controlcenter.util.IoUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.systemui.ControlCenterManager;

import unnamed.DeviceEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * sprite帧动画
 *
 */
public class SpriteAnimationView extends AppCompatImageView {
    /**
     * The order matters: for assets, png is tried before webp and the first one that opens is
     * used.
     */
    public static final String[] PIC_FORMATS = new String[]{".png", ".webp"};

    /**
     * Total milliseconds for one pass over all frames, split evenly between the frames.
     */
    public static final int DEFAULT_DURATION = 1200;

    public static final int IMAGE_PATH_LENGTH = 64;

    public static final int ORIENTATION_HORIZONTAL = 1;

    public static final int ORIENTATION_VERTICAL = 0;

    /**
     * Five minutes in milliseconds, passed to the dispatcher's `setExpire` by every constructor
     * call.
     */
    public static final long EXPIRE = 5 * 60 * 1000;

    public static final String ROOT_DIR = "sprite";

    public static final String ROOT_DIR_NIGHT = "sprite-night";

    public static final String TAG = SpriteAnimationView.class.getSimpleName();

    /**
     * One dispatcher shared by all instances and bound to the main looper. Each load is submitted
     * to it as a `Reusable` labelled by `tag()`.
     */
    public static final Dispatcher<FrameData> DISPATCHER = new Dispatcher<>(Looper.getMainLooper());

    /**
     * A frame size of 0 means unset, and such a sprite yields no frames. A size larger than the
     * bitmap is clamped to the bitmap size when loading.
     */
    public int mFrameWidth;

    public int mFrameHeight;

    public String mSpriteName;

    /**
     * `ORIENTATION_HORIZONTAL` slices frames along x. Any other value slices along y.
     */
    public int mOrientation;

    /**
     * -1 means there is no placeholder resource.
     */
    public int mSpritePlaceHolderSrc;

    public SpriteAnimationDrawable mAnimationDrawable;

    /**
     * Set by `start()` and read when frames arrive, to decide whether to start playing. It is
     * cleared by `stop`, `setSpriteName`, `Builder.build`, and when a one-shot run reaches its
     * last frame.
     */
    public boolean mIsSpritePay;

    public boolean mIsSpriteRepeat;

    public int mDuration;

    /**
     * Starts true. `showPlaceHolderPic` sets it false for asset sprites, after which finished
     * loads are discarded in `onLoadSpriteFramesComplete`.
     */
    public boolean mIsCancelLoadSpritePic;

    /**
     * When true, the sprite is read from an app-private file and `mDrawable` serves as the
     * placeholder. When false, assets and `mSpritePlaceHolderSrc` are used.
     */
    public boolean mIsNetworkIcon;

    /**
     * Drawable set by `setViewBackgroundDrawable`, shown again as the placeholder for network
     * icons.
     */
    public Drawable mDrawable;

    public OnAnimationListener mListener;

    public SpriteAnimationView(@androidx.annotation.NonNull Context context) {
        this(context, null);
    }

    public SpriteAnimationView(@androidx.annotation.NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpriteAnimationView(@androidx.annotation.NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DISPATCHER.setExpire(EXPIRE);
        mIsCancelLoadSpritePic = true;
        mIsNetworkIcon = true;

        initTypeArray(context, attrs, defStyle);
        // Without a sprite name from XML, the placeholder is not applied here.
        if (TextUtils.isEmpty(mSpriteName)) {
            return;
        }

        if (mSpritePlaceHolderSrc != -1) {
            setBackground(ContextCompat.getDrawable(getContext(), mSpritePlaceHolderSrc));
        }
    }

    public void setNetworkIcon(boolean isNetworkIcon) {
        this.mIsNetworkIcon = isNetworkIcon;
    }

    public void setOnAnimationListener(@Nullable OnAnimationListener listener) {
        this.mListener = listener;
    }

    /**
     * An empty name is ignored. A new name clears the play request, so the next load does not
     * start by itself until `start()` is called.
     */
    public void setSpriteName(String spriteName) {
        if (TextUtils.isEmpty(spriteName)) {
            LogUtil.warn(TAG, "spriteName is empty");
            return;
        }

        mIsSpritePay = false;
        mSpriteName = spriteName;
    }

    public void setSpritePlaceHolderSrc(int spritePlaceHolderSrc) {
        // -1 keeps the current placeholder id. The background is only applied for asset sprites,
        // because network icons use `mDrawable` instead.
        if (spritePlaceHolderSrc != -1) {
            mSpritePlaceHolderSrc = spritePlaceHolderSrc;
        }

        if (!mIsNetworkIcon && mSpritePlaceHolderSrc != -1) {
            setBackground(ContextCompat.getDrawable(getContext(), mSpritePlaceHolderSrc));
        }
    }

    public void setViewBackgroundDrawable(Drawable drawable) {
        Context context = ControlCenterManager.getInstance().getSystemUiContext();
        if (drawable != null && context != null) {
            // The tint color id depends on whether the device is a watch. If the drawable or the
            // context is null, no tint is applied, but the drawable is still stored and set.
            drawable.setTint(context.getColor(DeviceEnvironment.isWatchDevice() ? 33882632 : 33882487));
        }
        mDrawable = drawable;
        setBackground(drawable);
    }

    /**
     * Network icons fall back to `mDrawable`. Asset sprites show their resource placeholder and
     * also block any load still running from replacing it.
     */
    public void showPlaceHolderPic() {
        if (mIsNetworkIcon) {
            setBackground(mDrawable);
            return;
        }

        if (mSpritePlaceHolderSrc != -1) {
            mIsCancelLoadSpritePic = false;
            setBackground(ContextCompat.getDrawable(getContext(), mSpritePlaceHolderSrc));
        }
    }

    public void start() {
        start(false);
    }

    /**
     * Does nothing while the view is not visible. Otherwise it records the request and starts an
     * asynchronous load, and playback begins only after the frames arrive.
     */
    public void start(boolean onEvent) {
        if (getVisibility() != VISIBLE) {
            LogUtil.warn(TAG, "SpriteAnimationView not visible");
            return;
        }

        LogUtil.info(TAG, "startSprite");
        /*
         * 表示已经执行过start方法
         */
        mIsSpritePay = true;
        initAnimationDrawable();
    }

    /**
     * Clearing the request first stops frames that are still loading from starting on arrival. The
     * drawable's own `stop` may jump to the last frame and notify the listener.
     */
    public void stop() {
        mIsSpritePay = false;
        LogUtil.info(TAG, "stopSprite");
        if (mAnimationDrawable == null) {
            return;
        }

        mAnimationDrawable.stop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus restarts only repeating sprites. Losing focus stops any sprite.
        if (hasWindowFocus) {
            if (mIsSpriteRepeat && getVisibility() == VISIBLE) {
                start();
            }
        } else {
            stop();
        }
    }

    private BitmapRegionDecoder getBitmapRegionDecoder(InputStream inputStream) {
        BitmapRegionDecoder bitmapRegionDecoder = null;
        try {
            // On `IOException` this returns null, which the caller logs before giving up.
            bitmapRegionDecoder = BitmapRegionDecoder.newInstance(inputStream, false);
        } catch (IOException e) {
            LogUtil.error(TAG, "BitmapRegionDecoder.newInstance IOException");
        }
        return bitmapRegionDecoder;
    }

    @Nullable
    private InputStream getDuolaSpriteInputStream() {
        Context context = ControlCenterManager.getInstance().getSystemUiContext();
        try {
            if (context == null || TextUtils.isEmpty(mSpriteName)) {
                LogUtil.warn(TAG, "getDuolaSpriteInputStream : context is null or name =",
                        LogUtil.getPrintNameFromUrl(mSpriteName));
                return null;
            }

            // Removing separators makes the name refer to a file directly inside the app's files
            // directory; for example `a/b` opens `ab`.
            String fileName = mSpriteName.replaceAll(File.separator, "");
            return context.openFileInput(fileName);
        } catch (IOException e) {
            LogUtil.error(TAG, "getDuolaSpriteInputStream : fileName = ",
                    LogUtil.getPrintNameFromUrl(mSpriteName));
        }
        return null;
    }

    /**
     * Clamps the frame size fields to the bitmap, and the clamped values stay for later loads.
     * Returns 0 when the frame size along the slicing axis is not positive.
     */
    private int getFramesNum(BitmapRegionDecoder bitmapRegionDecoder) {
        int bitmapWidth = bitmapRegionDecoder.getWidth();
        int bitmapHeight = bitmapRegionDecoder.getHeight();
        if (mFrameWidth > bitmapWidth) {
            mFrameWidth = bitmapWidth;
        }

        if (mFrameHeight > bitmapHeight) {
            mFrameHeight = bitmapHeight;
        }

        /*
         * 获取当前图片可以分成多少张子图片
         */
        int framesNum = 0;
        if (mOrientation == ORIENTATION_HORIZONTAL) {
            if (mFrameWidth > 0) {
                // Every whole frame is used. For example, 600 px wide / 100 px frames gives 6
                // frames, and a strip of a single frame gives 1.
                framesNum = bitmapWidth / mFrameWidth;
            }
        } else {
            if (mFrameHeight > 0) {
                // A vertical strip 400 px high with 100 px frames gives 4 frames. Pixels left over
                // after the last whole frame are ignored.
                framesNum = bitmapHeight / mFrameHeight;
            }
        }
        LogUtil.info(TAG, "SpriteAnimationView mFrameWidth = ",
                mFrameWidth, ", mFrameHeight=", mFrameHeight
                , ", bitmap width=", bitmapWidth, ", bitmapHeight=", bitmapHeight);
        return framesNum;
    }

    @Nullable
    private FrameData getSpriteFrameData(InputStream inputStream) {
        if (inputStream == null) {
            LogUtil.warn(TAG, "getSpriteInputStream is null");
            return null;
        }

        BitmapRegionDecoder bitmapRegionDecoder = getBitmapRegionDecoder(inputStream);
        if (bitmapRegionDecoder == null) {
            LogUtil.error(TAG, "BitmapRegionDecoder is null");
            return null;
        }

        SpriteAnimationDrawable animationDrawable = new SpriteAnimationDrawable(this);
        animationDrawable.setOneShot(!mIsSpriteRepeat);

        int framesNum = getFramesNum(bitmapRegionDecoder);
        int maxFrameDuration = 0;
        // With no frames, repeat is turned off and the frame duration stays 0. An empty
        // `FrameData` is returned, and `onLoadSpriteFramesComplete` rejects it.
        if (framesNum == 0) {
            mIsSpriteRepeat = false;
            animationDrawable.setOneShot(true);
        } else {
            // Integer division: 1200 ms over 7 frames gives 171 ms per frame, so one pass lasts
            // 1197 ms.
            maxFrameDuration = mDuration / framesNum;
        }

        FrameData frameData = new FrameData();
        frameData.mBitmapDrawables = new ArrayList<>(framesNum);
        frameData.mFrameDuration = maxFrameDuration;
        frameData.mFrameNumber = framesNum;

        LogUtil.info(TAG, "framesNum:", framesNum);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = true;
        try {
            for (int i = 0; i < framesNum; i++) {
                /*
                 * 获取小图片左上角的x坐标，因为竖切，所以y为0
                 */
                int x = 0;
                /*
                 * 获取小图片左上角的y坐标，因为横切，所以x为0
                 */
                int y = 0;
                if (mOrientation == ORIENTATION_HORIZONTAL) {
                    // Frame `i` starts at `i` frame sizes along the axis. For example, width 100
                    // with `i` = 3 gives the rectangle 300..400 by 0..`mFrameHeight`.
                    x = mFrameWidth * i;
                } else {
                    y = mFrameHeight * i;
                }

                /*
                 * 解析子图区域
                 */
                Bitmap decodeBitmap = bitmapRegionDecoder
                        .decodeRegion(new Rect(x, y, x + mFrameWidth, y + mFrameHeight), options);
                // Frames are built with the system UI context's resources, so that context must be
                // available while loading.
                BitmapDrawable drawable = new BitmapDrawable(ControlCenterManager.getInstance()
                        .getSystemUiContext().getResources(), decodeBitmap);
                frameData.mBitmapDrawables.add(drawable);
            }
        } finally {
            /*
             * 回收内存
             */
            bitmapRegionDecoder.recycle();
        }
        return frameData;
    }

    @Nullable
    private InputStream getSpriteInputStream() {
        String rootDir;
        final boolean isNightMode = AiLifeManager.getInstance().isDarkMode();
        // In night mode the `sprite-night` folder is tried first, and `sprite` is the fallback if
        // nothing opens there.
        if (isNightMode) {
            rootDir = ROOT_DIR_NIGHT;
        } else {
            rootDir = ROOT_DIR;
        }

        InputStream spriteInputStream = getSpriteInputStream(rootDir);
        if (isNightMode && spriteInputStream == null) {
            spriteInputStream = getSpriteInputStream(ROOT_DIR);
        }
        return spriteInputStream;
    }

    @Nullable
    private InputStream getSpriteInputStream(String rootDir) {
        InputStream open = null;
        // Each format is tried in order until one opens. Every failed format logs an error, and
        // null is returned if none opens.
        for (String formatStr : PIC_FORMATS) {
            try {
                final String path = rootDir + File.separator + mSpriteName + formatStr;
                open = getContext().getAssets().open(path);
                break;
            } catch (IOException e) {
                LogUtil.error(TAG, "SpritePath does not exist");
            }
        }

        return open;
    }

    private void initAnimationDrawable() {
        // `get()` loads the frames, `consume()` receives the result, and `onError()` handles a
        // failed load.
        DISPATCHER.submit(new Reusable<FrameData>() {
            @Override
            public void consume(FrameData data) {
                onLoadSpriteFramesComplete(data);
            }

            @Override
            public void onError(Throwable t) {
                if (t instanceof OutOfMemoryError) {
                    LogUtil.warn(TAG, "run out of memory");
                }

                // The listener is detached while stopping so that the drawable's `stop` override
                // cannot fire `onEnd`. `onEnd` is then called once, after the placeholder is
                // shown.
                OnAnimationListener listener = mListener;
                mListener = null;
                stop();
                mListener = listener;
                showPlaceHolderPic();
                if (listener != null) {
                    listener.onEnd();
                }
            }

            @Override
            public FrameData get() {
                return loadAnimationFrames();
            }

            @Override
            public String tag() {
                // Network icons are labelled by name alone. Asset sprites also include the theme
                // folder, so the day and night versions get different labels.
                if (mIsNetworkIcon) {
                    return mSpriteName;
                } else {
                    return (AiLifeManager.getInstance().isDarkMode() ? ROOT_DIR_NIGHT : ROOT_DIR) + File.separator
                            + mSpriteName;
                }
            }
        });
    }

    private void initTypeArray(Context context, @Nullable AttributeSet attrs, int defStyle) {
        if (context == null) {
            LogUtil.warn(TAG, "initTypeArray context is null");
            return;
        }

        // Defaults: vertical orientation, no placeholder, zero frame size, no repeat, play not
        // requested and `DEFAULT_DURATION`.
        final TypedArray ta = context
                .obtainStyledAttributes(attrs, R.styleable.SpriteAnimationView, defStyle, 0);
        mOrientation = ta.getInt(R.styleable.SpriteAnimationView_sprite_orientation, ORIENTATION_VERTICAL);
        mSpritePlaceHolderSrc = ta.getResourceId(R.styleable.SpriteAnimationView_sprite_placeholder_src,
                -1);

        mSpriteName = ta.getString(R.styleable.SpriteAnimationView_sprite_pic_name);
        mFrameWidth = ta.getInt(R.styleable.SpriteAnimationView_sprite_frame_width, 0);
        mFrameHeight = ta.getInt(R.styleable.SpriteAnimationView_sprite_frame_height, 0);
        mIsSpriteRepeat = ta.getBoolean(R.styleable.SpriteAnimationView_sprite_repeat, false);
        mIsSpritePay = ta.getBoolean(R.styleable.SpriteAnimationView_sprite_pay, false);
        mDuration = ta.getInt(R.styleable.SpriteAnimationView_duration, DEFAULT_DURATION);
        ta.recycle();
    }

    private FrameData loadAnimationFrames() {
        InputStream inputStream = null;
        // The source is chosen by `mIsNetworkIcon` at load time, not when the load is submitted.
        if (mIsNetworkIcon) {
            inputStream = getDuolaSpriteInputStream();
        } else {
            inputStream = getSpriteInputStream();
        }

        try {
            return getSpriteFrameData(inputStream);
        } finally {
            // The stream is closed even when slicing throws. A null stream is handled by
            // `getSpriteFrameData`.
            IoUtils.closeInStream(inputStream);
        }
    }

    private void onLoadSpriteFramesComplete(FrameData frameData) {
        LogUtil.info(TAG, "onLoadSpriteFramesComplete");
        // The result is dropped if nothing loaded or if the placeholder was shown for an asset
        // sprite while the load was running.
        if (frameData == null || frameData.mBitmapDrawables == null || !mIsCancelLoadSpritePic) {
            LogUtil.warn(TAG, "onLoadSpriteFramesComplete return");
            return;
        }

        if (frameData.mBitmapDrawables.isEmpty()) {
            LogUtil.warn(TAG, "frameData.mBitmapDrawables is empty");
            return;
        }

        SpriteAnimationDrawable animationDrawable = new SpriteAnimationDrawable(this);
        if (frameData.mFrameNumber == 0) {
            mIsSpriteRepeat = false;
            animationDrawable.setOneShot(true);
        } else {
            // Repeating sprites loop, and all others stop after one pass.
            animationDrawable.setOneShot(!mIsSpriteRepeat);
        }

        int duration = frameData.mFrameDuration;
        Context context = ControlCenterManager.getInstance().getSystemUiContext();
        for (BitmapDrawable drawable : frameData.mBitmapDrawables) {
            if (drawable == null) {
                continue;
            }

            if (context != null) {
                // Each frame gets the same device-dependent tint as the background drawable.
                drawable.setTint(context.getColor(DeviceEnvironment.isWatchDevice()
                        ? 33882632
                        : 33882487));
            }
            animationDrawable.addFrame(drawable, duration);
        }

        mAnimationDrawable = animationDrawable;
        setBackground(animationDrawable);
        /*
         * 只有可见且需要执行动画时才自动执行播放
         */
        if (getVisibility() == VISIBLE && mIsSpritePay && !mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();
        }
    }

    public interface OnAnimationListener {
        /**
         * 总的动画播放完成后回调
         *
         */
        void onEnd();
    }

    /**
     * Holds settings that `build` copies onto an existing view. Only positive sizes and durations
     * and a non-empty name replace the view's values, while repeat and orientation are always
     * copied. `build` stops the current animation, clears the play request and drawable, and loads
     * new frames at once. Those frames only play after a later `start()`.
     */
    public static final class Builder {
        public final Context mContext;

        public boolean mIsSpriteRepeat;

        public int mOrientation;

        public int mFrameHeight;

        public int mFrameWidth;

        public int mDuration;

        public String mSpriteName;

        public Builder(Context context) {
            mIsSpriteRepeat = false;
            mContext = context;
        }

        public void build(SpriteAnimationView spriteView) {
            if (spriteView == null || mContext == null) {
                LogUtil.error(TAG, "spriteView or context is null");
                return;
            }

            spriteView.mIsSpriteRepeat = mIsSpriteRepeat;
            spriteView.mOrientation = mOrientation;
            if (mFrameHeight > 0) {
                spriteView.mFrameHeight = mFrameHeight;
            }

            if (mFrameWidth > 0) {
                spriteView.mFrameWidth = mFrameWidth;
            }

            if (mDuration > 0) {
                spriteView.mDuration = mDuration;
            }

            // The name is replaced only when it is non-empty and differs from the current one.
            if (!TextUtils.isEmpty(mSpriteName) && !TextUtils.equals(spriteView.mSpriteName, mSpriteName)) {
                spriteView.mSpriteName = mSpriteName;
            }

            final SpriteAnimationDrawable animationDrawable = spriteView.mAnimationDrawable;
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }

            spriteView.mIsSpritePay = false;
            spriteView.mAnimationDrawable = null;
            spriteView.initAnimationDrawable();
        }

        public Builder setDuration(int duration) {
            if (duration > 0) {
                mDuration = duration;
            }
            return this;
        }

        public Builder setFrameHeight(int frmaeHeight) {
            if (frmaeHeight > 0) {
                mFrameHeight = frmaeHeight;

            }
            return this;
        }

        public Builder setFrameWidth(int frmaeWidth) {
            if (frmaeWidth > 0) {
                mFrameWidth = frmaeWidth;
            }
            return this;
        }

        public Builder setOrientation(int orientation) {
            // Any value other than `ORIENTATION_HORIZONTAL` becomes `ORIENTATION_VERTICAL`.
            if (orientation != ORIENTATION_HORIZONTAL) {
                mOrientation = ORIENTATION_VERTICAL;
            } else {
                mOrientation = ORIENTATION_HORIZONTAL;
            }

            return this;
        }

        public Builder setSpriteBitmap(String spritePicName) {
            if (!TextUtils.isEmpty(spritePicName)) {
                mSpriteName = spritePicName;
            }

            return this;
        }

        public Builder setSpriteRepeat(boolean isRepeat) {
            mIsSpriteRepeat = isRepeat;
            return this;
        }
    }

    /**
     * Animation that ends a one-shot run on the last frame. It counts frame advances through
     * `run()`. When the count reaches the last index, it clears the view's play request, sets that
     * frame as the view background and calls the listener's `onEnd`. Stopping early jumps to the
     * same final state.
     */
    public static final class SpriteAnimationDrawable extends AnimationDrawable {
        public SpriteAnimationView mAnimationView;

        public final AtomicInteger mCount = new AtomicInteger();

        /**
         * Copy of the one-shot flag, kept so that `run` and `stop` can read it. It stays in step
         * through the `setOneShot` override.
         */
        public volatile boolean mIsOneShot = true;

        private SpriteAnimationDrawable(SpriteAnimationView view) {
            mAnimationView = view;
            resetCount();
        }

        private void resetCount() {
            mCount.set(0);
        }

        private void setAnimationBackground(int index) {
            // The index is -1 when there are no frames, and then nothing happens.
            if (index < 0) {
                return;
            }

            final Drawable frame = getFrame(index);
            if (frame != null) {
                mAnimationView.setBackground(frame);
            }

            final OnAnimationListener listener = mAnimationView.mListener;
            if (listener == null) {
                return;
            }

            listener.onEnd();
        }

        @Override
        public void run() {
            super.run();
            if (!mIsOneShot) {
                return;
            }

            // With 6 frames the target is 5, reached on the fifth call. Repeating runs return
            // earlier and never count.
            final int realValue = mCount.incrementAndGet();
            int targetCount = getNumberOfFrames() - 1;
            if (realValue == targetCount) {
                mAnimationView.mIsSpritePay = false;
                setAnimationBackground(targetCount);
            }
        }

        @Override
        public void setOneShot(boolean oneShot) {
            mIsOneShot = oneShot;
            super.setOneShot(oneShot);
        }

        @Override
        public void stop() {
            super.stop();
            if (!mIsOneShot) {
                return;
            }

            // If the run already reached the last frame, the listener was notified in `run`.
            // Otherwise stopping shows the last frame and notifies it now.
            int targetCount = getNumberOfFrames() - 1;
            if (mCount.get() != targetCount) {
                setAnimationBackground(targetCount);
            }
        }
    }

    /**
     * Result handed from the background load to `consume`. `mFrameNumber` equals the list size,
     * because the slicing loop adds exactly one drawable per frame.
     */
    public static class FrameData {
        public List<BitmapDrawable> mBitmapDrawables;

        public int mFrameDuration;

        public int mFrameNumber;

        private FrameData() {}
    }
}
