/*
 * Plays a sprite sheet, one image file holding equal frames in a strip, as a frame animation in
 * the background of an ImageView. The constructor reads the file name, strip orientation, frame
 * size, total duration and the repeat and play flags from XML attributes. start() sets the play
 * flag and submits a Reusable to a static Dispatcher built on the main looper; its get() opens the
 * named file through the system UI context and slices it into frames with a BitmapRegionDecoder,
 * and its consume() tints the frames and installs a SpriteAnimationDrawable as the background.
 * Window focus changes stop the animation or restart a repeating one, and load errors fall back to
 * the drawable given to setViewBackgroundDrawable.
 */
package com.huawei.hiscenario.hiplay.ui.animation;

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
import android.widget.ImageView;

import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.executor.Dispatcher;
import com.huawei.hiscenario.hiplay.executor.Reusable;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.util.IoUtils;
import com.huawei.hiscenario.hiplay.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ColorResolver;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 图片序列帧动画
 *
 */
public class SpriteAnimationView extends ImageView {
    /**
     * 序列帧方向：垂直
     */
    public static final int ORIENTATION_VERTICAL = 0;

    /**
     * 序列帧方向：水平
     */
    public static final int ORIENTATION_HORIZONTAL = 1;
    private static final String TAG = "HiSceneSpriteAnimationView";
    /**
     * Handed to the static dispatcher's setExpire each time an instance is constructed.
     */
    private static final long EXPIRE = 300000L;
    /**
     * Static, so every instance submits its frame loading to this single dispatcher.
     */
    private static final Dispatcher<FrameData> DISPATCHER = new Dispatcher<>(Looper.getMainLooper());
    /**
     * Total time for one pass over all frames. It is split evenly among the frames, not applied
     * per frame.
     */
    private static final int DEFAULT_DURATION = 1200;
    /**
     * Only ORIENTATION_HORIZONTAL is tested for; any other value is treated as a vertical strip.
     */
    private int mOrientation;
    private String mSpriteName;
    /**
     * getFramesNum clamps this and mFrameHeight to the image size and writes the result back, so
     * later loads use the clamped values. A value of zero yields no frames.
     */
    private int mFrameWidth;
    private int mFrameHeight;
    private int mDuration;
    private Drawable mDrawable;
    private SpriteAnimationDrawable mAnimationDrawable;
    private boolean mIsSpriteRepeat;
    /**
     * Set when play is requested. It is cleared by stop, setSpriteName and the one-shot drawable
     * on reaching its last frame, and onLoadSpriteFramesComplete starts the animation only while
     * it is still true.
     */
    private boolean mIsSpritePay;
    /**
     * -1 means no placeholder resource.
     */
    private int mSpritePlaceHolderSrc;
    /**
     * Zero means no color was set, so frames are tinted with R.color.emui_primary instead.
     */
    private int mImageColor;

    public SpriteAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public SpriteAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * SpriteAnimationView
     *
     * @param context 环境上下文
     * @param attrs 属性
     * @param defStyleAttr 默认主题样式
     */
    public SpriteAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs on the static dispatcher, so every new instance sets the expiry again for all
        // instances.
        DISPATCHER.setExpire(EXPIRE);
        initTypeArray(context, attrs, defStyleAttr);
        if (TextUtils.isEmpty(mSpriteName)) {
            return;
        }
        // The placeholder is applied only when a sprite name was also given in the attributes.
        if (mSpritePlaceHolderSrc != -1) {
            setBackground(ColorResolver.getDrawable(getContext(), mSpritePlaceHolderSrc));
        }
    }

    /**
     * Returns null instead of throwing on IOException, so getSpriteFrameData can log the failure
     * and give up.
     */
    private BitmapRegionDecoder getBitmapRegionDecoder(InputStream spriteInputStream) {
        BitmapRegionDecoder decoder = null;
        try {
            decoder = BitmapRegionDecoder.newInstance(spriteInputStream, false);
        } catch (IOException e) {
            LogUtil.error(TAG, "BitmapRegionDecoder.newInstance IOException");
        }
        return decoder;
    }

    /**
     * Counts whole frames along the strip, for example a vertical 100 x 1000 image with 120 x 250
     * frames: the width is clamped to 100 and the count is 1000 / 250 = 4.
     */
    private int getFramesNum(BitmapRegionDecoder regionDecoder) {
        int frameNum = 0;
        int bitmapWidth = regionDecoder.getWidth();
        int bitmapHeight = regionDecoder.getHeight();
        if (mFrameWidth > bitmapWidth) {
            mFrameWidth = bitmapWidth;
        }
        if (mFrameHeight > bitmapHeight) {
            mFrameHeight = bitmapHeight;
        }
        if (mOrientation == ORIENTATION_HORIZONTAL) {
            if (mFrameWidth > 0) {
                // A 600 px wide strip with 100 px frames gives 600 / 100 = 6.
                frameNum = bitmapWidth / mFrameWidth;
            }
        } else {
            // Leftover pixels past the last whole frame are dropped by integer division, e.g. 1100
            // / 250 is still 4.
            if (mFrameHeight > 0) {
                frameNum = bitmapHeight / mFrameHeight;
            }
        }
        LogUtil.info(TAG, "SpriteAnimationView mFrameWidth = ", mFrameWidth, ", mFrameHeight=", mFrameHeight,
            ", bitmap width=", bitmapWidth, ", bitmapHeight=", bitmapHeight);
        return frameNum;
    }

    /**
     * Returns null when there is no stream or the decoder cannot be created. Otherwise it returns
     * the decoded frames with a per-frame duration of mDuration / frameNum, e.g. 1200 / 6 = 200
     * ms, or 171 ms for 7 frames after truncation.
     */
    private FrameData getSpriteFrameData(InputStream spriteInputStream) {
        if (spriteInputStream == null) {
            LogUtil.warn(TAG, "getSpriteInputStream is null");
            return null;
        }
        BitmapRegionDecoder regionDecoder = getBitmapRegionDecoder(spriteInputStream);
        if (regionDecoder == null) {
            LogUtil.error(TAG, "BitmapRegionDecoder is null");
            return null;
        }
        SpriteAnimationDrawable spriteAnimationDrawable = new SpriteAnimationDrawable(this);
        // 不重复则只播放一次
        spriteAnimationDrawable.setOneShot(!mIsSpriteRepeat);
        int frameNum = getFramesNum(regionDecoder);
        int frameDuration = 0;
        // Zero frames clears the repeat flag, so onWindowFocusChanged will not keep restarting.
        // The empty list is then rejected by onLoadSpriteFramesComplete.
        if (frameNum == 0) {
            mIsSpriteRepeat = false;
            spriteAnimationDrawable.setOneShot(true);
        } else {
            frameDuration = mDuration / frameNum;
        }
        FrameData frameData = new FrameData();
        frameData.mBitmapDrawables = new ArrayList<>(frameNum);
        frameData.mFrameDuration = frameDuration;
        frameData.mFrameNumber = frameNum;

        LogUtil.info(TAG, "framesNum:", frameNum);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = true;
        // 循环创建Bitmap，然后把它封装为BitmapDrawable，再添加进帧列表
        try {
            // Each region is offset by i frames along the strip. For horizontal 100 px frames, i =
            // 2 gives Rect(200, 0, 300, frameHeight).
            for (int i = 0; i < frameNum; i++) {
                int left = 0;
                int top = 0;
                if (mOrientation == ORIENTATION_HORIZONTAL) {
                    left = mFrameWidth * i;
                    top = 0;
                } else {
                    top = mFrameHeight * i;
                    left = 0;
                }
                int right = left + mFrameWidth;
                int bottom = top + mFrameHeight;
                Rect rect = new Rect(left, top, right, bottom);
                Bitmap bitmap = regionDecoder.decodeRegion(rect, options);
                // The drawables take their resources from the system UI context returned by
                // getApplicationContext, not from this view's context.
                BitmapDrawable drawable = new BitmapDrawable(getApplicationContext().getResources(), bitmap);
                frameData.mBitmapDrawables.add(drawable);
            }
        } finally {
            // The decoder is released on every path, so the drawables do not depend on it.
            regionDecoder.recycle();
        }
        return frameData;
    }

    @Nullable
    private InputStream getSpriteInputStream() {
        // This comes from ControlCenterManager, so the sprite file is looked up in the system UI
        // context's private files.
        Context context = getApplicationContext();
        try {
            if (context == null || TextUtils.isEmpty(mSpriteName)) {
                LogUtil.warn(TAG, "getSpriteInputStream : context is null or name =",
                    LogUtil.getPrintNameFromUrl(mSpriteName));
                return null;
            } else {
                // openFileInput accepts only a bare file name, so separators are removed first:
                // "anim/sprite.png" becomes "animsprite.png".
                String filePath = mSpriteName.replaceAll(File.separator, "");
                return context.openFileInput(filePath);
            }
        } catch (IOException error) {
            // A missing file is an IOException here and ends in a null stream.
            LogUtil.error(TAG, "getSpriteInputStream : fileName = ", LogUtil.getPrintNameFromUrl(mSpriteName));
        }
        return null;
    }

    /**
     * Each start() submits a fresh job tagged with the sprite name. get() loads the frames,
     * consume() installs them, and onError stops the animation and shows the fallback drawable.
     */
    private void initAnimationDrawable() {
        DISPATCHER.submit(new Reusable<FrameData>() {
            @Override
            public String tag() {
                return mSpriteName;
            }

            @Override
            public FrameData get() {
                return loadAnimationFrames();
            }

            @Override
            public void consume(FrameData data) {
                onLoadSpriteFramesComplete(data);
            }

            @Override
            public void onError(Throwable error) {
                if (error instanceof OutOfMemoryError) {
                    LogUtil.warn(TAG, "run out of memory");
                }
                stop();
                showPlaceHolderPic();
            }
        });
    }

    /**
     * Defaults when an attribute is absent: vertical orientation, no placeholder (-1), null name,
     * zero frame size, no repeat, no play, and a duration of 1200.
     */
    private void initTypeArray(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (context == null) {
            LogUtil.warn(TAG, "initTypeArray context is null");
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpriteAnimationView,
                defStyleAttr, 0);
        mOrientation = typedArray.getInt(R.styleable.SpriteAnimationView_sprite_orientation, ORIENTATION_VERTICAL);
        mSpritePlaceHolderSrc = typedArray.getResourceId(R.styleable.SpriteAnimationView_sprite_placeholder_src, -1);
        mSpriteName = typedArray.getString(R.styleable.SpriteAnimationView_sprite_pic_name);
        mFrameWidth = typedArray.getInt(R.styleable.SpriteAnimationView_sprite_frame_width, 0);
        mFrameHeight = typedArray.getInt(R.styleable.SpriteAnimationView_sprite_frame_height, 0);
        mIsSpriteRepeat = typedArray.getBoolean(R.styleable.SpriteAnimationView_sprite_repeat, false);
        mIsSpritePay = typedArray.getBoolean(R.styleable.SpriteAnimationView_sprite_pay, false);
        mDuration = typedArray.getInt(R.styleable.SpriteAnimationView_duration, DEFAULT_DURATION);
        typedArray.recycle();
    }

    /**
     * The stream is closed in finally, whether decoding returns normally, returns null or throws.
     */
    private FrameData loadAnimationFrames() {
        InputStream inputStream = null;
        try {
            inputStream = getSpriteInputStream();
            return getSpriteFrameData(inputStream);
        } finally {
            IoUtils.closeInStream(inputStream);
        }
    }

    /**
     * Builds a fresh SpriteAnimationDrawable for every load rather than reusing
     * mAnimationDrawable. Null, missing or empty frame lists leave the current background
     * unchanged.
     */
    private void onLoadSpriteFramesComplete(FrameData frameData) {
        LogUtil.info(TAG, "onLoadSpriteFramesComplete");
        if (frameData == null || frameData.mBitmapDrawables == null) {
            LogUtil.warn(TAG, "onLoadSpriteFramesComplete return");
            return;
        }
        if (frameData.mBitmapDrawables.isEmpty()) {
            LogUtil.warn(TAG, "frameData.mBitmapDrawables is empty");
            return;
        }
        SpriteAnimationDrawable spriteAnimationDrawable = new SpriteAnimationDrawable(this);
        if (frameData.mFrameNumber == 0) {
            mIsSpriteRepeat = false;
            spriteAnimationDrawable.setOneShot(true);
        } else {
            // A repeating sprite loops; otherwise the animation plays once and then holds its last
            // frame.
            spriteAnimationDrawable.setOneShot(!mIsSpriteRepeat);
        }
        int duration = frameData.mFrameDuration;
        Context context = getContext();
        for (BitmapDrawable bitmapDrawable : frameData.mBitmapDrawables) {
            if (bitmapDrawable == null) {
                continue;
            }
            if (context != null) {
                // For example, with mImageColor still 0, every frame gets the theme's emui_primary
                // color.
                int primaryColor = mImageColor == 0 ? context.getColor(R.color.emui_primary) : mImageColor;
                bitmapDrawable.setTint(primaryColor);
            }
            spriteAnimationDrawable.addFrame(bitmapDrawable, duration);
        }
        mAnimationDrawable = spriteAnimationDrawable;
        // The animation replaces the placeholder as the background; the ImageView's image source
        // is left alone.
        setBackground(mAnimationDrawable);
        // 可见、需要播放且未在运行时才启动
        if (getVisibility() == VISIBLE && mIsSpritePay && !mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();
        }
    }

    public Context getApplicationContext() {
        return ControlCenterManager.getInstance().getSystemUiContext();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (mIsSpriteRepeat && getVisibility() == VISIBLE) {
                start();
            }
        } else {
            stop();
        }
    }

    /**
     * set SpriteAnimationView Drawable color
     *
     * @param color 颜色
     */
    public void setDrawableColor(int color) {
        // The fallback drawable is tinted at once. Animation frames pick up the color only on
        // their next load.
        this.mImageColor = color;
        if (mDrawable != null) {
            mDrawable.setTint(color);
        }
    }

    /**
     * 设置动画名称
     *
     * @param name 序列帧名称
     */
    public void setSpriteName(String name) {
        // Empty names are ignored. A valid name clears the play flag but loads nothing; the next
        // start() loads it.
        if (TextUtils.isEmpty(name)) {
            LogUtil.warn(TAG, "spriteName is empty");
            return;
        }
        mIsSpritePay = false;
        mSpriteName = name;
    }

    /**
     * 设置占位图资源id
     *
     * @param drawableResId 占位图资源id
     */
    public void setSpritePlaceHolderSrc(int drawableResId) {
        // -1 is the value for no placeholder, so it cannot overwrite a stored id.
        if (drawableResId != -1) {
            mSpritePlaceHolderSrc = drawableResId;
        }
    }

    public void setViewBackgroundDrawable(Drawable drawable) {
        mDrawable = drawable;
        setBackground(drawable);
    }

    /**
     * 显示占位图
     */
    public void showPlaceHolderPic() {
        // If setViewBackgroundDrawable was never called, mDrawable is null and the background is
        // cleared.
        setBackground(mDrawable);
    }

    /**
     * 结束动画
     */
    public void stop() {
        // The play flag is cleared even when nothing has loaded yet, so a load that finishes later
        // will not auto-start.
        mIsSpritePay = false;
        if (mAnimationDrawable == null) {
            return;
        }
        mAnimationDrawable.stop();
    }

    /**
     * start sprite drawable anim
     */
    public void start() {
        start(false);
    }

    /**
     * start sprite drawable anim
     *
     * @param forceStart 未使用
     */
    public void start(boolean forceStart) {
        // Invisible views ignore the call. Otherwise every call reads and decodes the sprite file
        // again.
        if (getVisibility() != VISIBLE) {
            LogUtil.warn(TAG, "SpriteAnimationView not visible");
            return;
        }
        LogUtil.info(TAG, "startSprite");
        mIsSpritePay = true;
        initAnimationDrawable();
    }

    /**
     * wrapper data
     *
     */
    public static class FrameData {
        /**
         * Frames in strip order, followed by the per-frame duration in ms and the frame count
         * computed before decoding.
         */
        List<BitmapDrawable> mBitmapDrawables;
        int mFrameDuration;
        int mFrameNumber;

        private FrameData() {
        }
    }

    /**
     * 单次播放结束或停止时停留在最后一帧的帧动画
     *
     */
    public static final class SpriteAnimationDrawable extends AnimationDrawable {
        /**
         * Reset only in the constructor, so each loaded animation counts from zero once.
         */
        private final AtomicInteger mCount = new AtomicInteger();
        /**
         * Mirrors the value passed to setOneShot, so run and stop can test it.
         */
        private volatile boolean mIsOneShot = true;
        private SpriteAnimationView mAnimationView;

        private SpriteAnimationDrawable(SpriteAnimationView spriteAnimationView) {
            this.mAnimationView = spriteAnimationView;
            resetCount();
        }

        private void resetCount() {
            this.mCount.set(0);
        }

        private void setAnimationBackground(int frameIndex) {
            // With no frames, lastFrame is -1 and nothing is set.
            if (frameIndex < 0) {
                return;
            }
            Drawable frame = getFrame(frameIndex);
            if (frame != null) {
                // After this the view's background is the single frame, no longer this animation
                // drawable.
                this.mAnimationView.setBackground(frame);
            }
        }

        @Override
        public void run() {
            super.run();
            // Repeating animations skip counting and never pin a frame.
            if (!mIsOneShot) {
                return;
            }
            int count = mCount.incrementAndGet();
            // 播放到最后一帧时将其设为背景
            int lastFrame = getNumberOfFrames() - 1;
            if (count == lastFrame) {
                mAnimationView.mIsSpritePay = false;
                setAnimationBackground(lastFrame);
            }
        }

        @Override
        public void setOneShot(boolean isOneShot) {
            mIsOneShot = isOneShot;
            super.setOneShot(isOneShot);
        }

        /**
         * Stopping a one-shot animation before the count reaches the last frame still leaves the
         * last frame showing as the background.
         */
        @Override
        public void stop() {
            super.stop();
            if (!mIsOneShot) {
                return;
            }
            int lastFrame = getNumberOfFrames() - 1;
            if (mCount.get() != lastFrame) {
                setAnimationBackground(lastFrame);
            }
        }
    }
}
