/*
 * Plays a three-stage sprite animation (start, looping loading, over) in place of a static switch
 * icon while a scene toggle is pending, then shows the icon again. start() posts a 10 s timeout
 * and loads the sprite strips from assets on a pool thread through SpriteRunnable; onComplete then
 * runs on the main thread, binds each stage to its ImageView and starts the start stage. Each
 * SpriteAnimationDrawable reports the end of a pass to animationEnd with its stage tag, which
 * moves start to loading and loading to over, or ends the play. mIsSpritePay marks a play in
 * progress, and a non-default mTempImageResource means setImageResource arrived during play.
 * setSceneEnable must be called before start(), because loading reads mSceneEnabled to choose the
 * direction.
 */
package com.huawei.hiscenario.hiplay.ui.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.ui.util.SceneUtil;
import com.huawei.hiscenario.hiplay.util.GuiUtil;
import com.huawei.hiscenario.hiplay.util.IoUtils;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.hiplay.util.ThreadPoolUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ColorConverter;
import unnamed.StringBuilders;
import androidx.annotation.Nullable;

public class SwitchAnimationView extends LinearLayout {
    private static final String TAG = "HiSceneSwitchAnimationView";

    /**
     * Stage indices. They index the image-name arrays and the cached drawable lists, and they are
     * the tag each drawable reports back.
     */
    private static final int START_ANIM = 0;

    private static final int LOADING_ANIM = 1;

    private static final int OVER_ANIM = 2;

    /**
     * Number of loading passes allowed with no result before the play gives up and shows the
     * static icon.
     */
    private static final int MAX_COUNT = 15;

    private static final int THIRD_DEVICE_TIMEOUT = 10;

    /**
     * Milliseconds before mRunnable calls stop(), counted from start().
     */
    private static final int START_TIMEOUT = 10000;

    private static final int QUICK_MENU_CLOSE_BACKGROUND_ALPHA = 25;

    /**
     * Milliseconds per sprite frame. At this rate a 10-frame strip takes about 170 ms per pass.
     */
    private static final int FRAMES_DURATION = 17;

    /**
     * Default frame edge in pixels. getFramesNum shrinks it to fit a smaller strip.
     */
    private static final int IMAGE_SIZE = 96;

    private static final String ROOT_DIR = "quickmenu";

    private static final String ROOT_DIR_NIGHT = "quickmenu-night";

    /**
     * Picked when mIsClose is false. The three entries follow the order START_ANIM, LOADING_ANIM,
     * OVER_ANIM.
     */
    private static final String[] CLOSE_IMAGES = {"close_start.png", "close_loading.png", "close_over.png"};

    /**
     * Picked when mIsClose is true, i.e. when the scene was off at load time.
     */
    private static final String[] OPEN_IMAGES = {"open_start.png", "open_loading.png", "open_over.png"};

    // asset directory of the sprite images
    private String mPath;

    private ImageView mBackgroundImageView;

    private ImageView mQuickMenuImageView;

    private ImageView mStartImageView;

    private ImageView mLoadingImageView;

    private ImageView mOverImageView;

    /**
     * Decoded stages for each direction, cached across plays. A list position is the stage index
     * only because loads append in stage order. These are written on the pool thread and read on
     * the main thread, which is why the lists are copy-on-write.
     */
    private List<SpriteAnimationDrawable> mOpenAnimation = new CopyOnWriteArrayList<>();

    private List<SpriteAnimationDrawable> mCloseAnimation = new CopyOnWriteArrayList<>();

    private int mFrameWidth = IMAGE_SIZE;

    private int mFrameHeight = IMAGE_SIZE;

    /**
     * Set to !mSceneEnabled on each load. It selects which image set and cache list are used.
     */
    private boolean mIsClose = true;

    private boolean mSceneEnabled;

    private boolean mIsDark = false;

    /**
     * Loading passes completed since the loading stage began.
     */
    private int mLoadingTimes = 0;

    /**
     * -1 while no icon update has arrived during the current play. The field is volatile because
     * it is read and written from different call paths.
     */
    private volatile int mTempImageResource = -1;

    /**
     * True from start() until the play ends, stops or times out. It blocks a second start() and
     * makes setImageResource defer the icon.
     */
    private boolean mIsSpritePay = false;

    /**
     * Last applied child size. -1 forces the first onMeasure to resize the children.
     */
    private int mSize = -1;

    private Handler mTimeOutHandler = new Handler(Looper.getMainLooper());

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.info(TAG, "start time out!");
            stop();
        }
    };

    @Nullable
    private InputStream getSpriteInputStream() {
        // Sets mPath to "quickmenu/" or "quickmenu-night/". The indexed overload reads mPath, so
        // this call must come before it.
        mPath = StringBuilders.create(mIsDark ? ROOT_DIR_NIGHT : ROOT_DIR).append(File.separator).toString();
        return getSpriteInputStream(START_ANIM);
    }

    @Nullable
    private InputStream getSpriteInputStream(int index) {
        // A closed switch (scene off) plays the OPEN_IMAGES set. An out-of-range index opens mPath
        // with no file name.
        String[] spriteArr = mIsClose ? OPEN_IMAGES : CLOSE_IMAGES;
        String spriteImage = (index >= 0 && index < spriteArr.length) ? spriteArr[index] : "";
        InputStream spriteInputStream = null;
        try {
            // A missing asset is logged and yields null, which the decoder step treats as "no
            // drawable".
            spriteInputStream = getContext().getAssets().open(mPath + spriteImage);
        } catch (IOException e) {
            LogUtil.error(TAG, "SpritePath does not exist");
        }

        return spriteInputStream;
    }

    /**
     * Returns the cached stage for the current direction, or null if that stage has not loaded
     * yet.
     */
    private SpriteAnimationDrawable getSpriteAnimationDrawable(int index) {
        SpriteAnimationDrawable spriteAnimationDrawable = null;
        if (mIsClose && mOpenAnimation.size() > index) {
            LogUtil.info(TAG, "sOpenAnimation");
            spriteAnimationDrawable = mOpenAnimation.get(index);
        }

        if (!mIsClose && mCloseAnimation.size() > index) {
            LogUtil.info(TAG, "sCloseAnimation");
            spriteAnimationDrawable = mCloseAnimation.get(index);
        }

        return spriteAnimationDrawable;
    }

    /**
     * Cuts a horizontal strip into frames of mFrameWidth x mFrameHeight and adds each one as a 17
     * ms frame. It returns null if the stream is null or cannot be decoded. The caller owns the
     * stream and closes it.
     */
    private SpriteAnimationDrawable getSpriteAnimationDrawable(InputStream inputStream, int index) {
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

        SpriteAnimationDrawable spriteBitmapDrawable = new SpriteAnimationDrawable(this, index);
        // Only the loading stage loops. Start and over play once and report their end through
        // run().
        if (index == LOADING_ANIM) {
            spriteBitmapDrawable.setOneShot(false);
        } else {
            spriteBitmapDrawable.setOneShot(true);
        }

        int frames = getFramesNum(decoder);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = true;
        try {
            for (int i = 0; i < frames; i++) {
                // Frame i covers columns i*w to (i+1)*w. With w = 96, frame 2 is Rect(192, 0, 288,
                // 96).
                Rect rect = new Rect(i * mFrameWidth, 0, (i + 1) * mFrameWidth, mFrameHeight);
                Bitmap bitmap = decoder.decodeRegion(rect, options);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                spriteBitmapDrawable.addFrame(bitmapDrawable, FRAMES_DURATION);
            }
        } finally {
            // Recycled once decoding ends, also when a region fails to decode.
            decoder.recycle();
        }
        return spriteBitmapDrawable;
    }

    /**
     * mFrameWidth and mFrameHeight are fields, so a clamp applied for a small strip also stays in
     * effect for every later strip.
     */
    private int getFramesNum(BitmapRegionDecoder decoder) {
        int bitmapWidth = decoder.getWidth();
        int bitmapHeight = decoder.getHeight();

        // frame width must not exceed the sprite width
        if (mFrameWidth > bitmapWidth) {
            mFrameWidth = bitmapWidth;
        }

        // frame height must not exceed the sprite height
        if (mFrameHeight > bitmapHeight) {
            mFrameHeight = bitmapHeight;
        }

        // The number of whole frames. A 960 px strip with 96 px frames gives 960 / 96 = 10. A
        // zero width gives 0 instead of dividing by zero.
        int frameNum = mFrameWidth <= 0 ? 0 : bitmapWidth / mFrameWidth;
        LogUtil.info(TAG, "QuickMenuImageView mFrameWidth = ", mFrameWidth, ", mFrameHeight=", mFrameHeight,
                ", bitmap width=", bitmapWidth, ", bitmapHeight=", bitmapHeight);

        return frameNum;
    }

    public SwitchAnimationView(Context context) {
        super(context);
        initView();
    }

    public SwitchAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Takes its colours from the system UI context and its shape drawable from this view's
     * context. If the system UI context is missing it returns null, which clears the background.
     */
    private GradientDrawable getBackgroundForAnimation(boolean isClose) {
        Context context = ControlCenterManager.getInstance().getSystemUiContext();
        if (context == null) {
            LogUtil.warn(TAG, "PluginContext or SystemUiContext() is null");
            return null;
        }

        int itemId = isClose ? R.drawable.hiscene_auto_scene_on_background : R.drawable.hiscene_auto_scene_off_background;
        Drawable drawable = getContext().getDrawable(itemId);
        GradientDrawable gradientDrawable = null;
        if (drawable instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) drawable;
            // The "on" colour is used as-is. The "off" colour goes through
            // ColorConverter.withAlpha with an alpha value of 25.
            gradientDrawable.setColor(isClose
                    ? context.getColor(33882528)
                    : ColorConverter.withAlpha(context.getColor(33882613), QUICK_MENU_CLOSE_BACKGROUND_ALPHA));
        }

        return gradientDrawable;
    }

    private void initView() {
        // The layout is inflated without a root and then added as this view's only child. The five
        // image views are looked up inside it.
        View viewLayout = LayoutInflater.from(getContext()).inflate(R.layout.hisscene_auto_scene_switch_view, null);
        addView(viewLayout);
        mQuickMenuImageView = viewLayout.findViewById(R.id.quick_menu_image);
        mBackgroundImageView = viewLayout.findViewById(R.id.anim_background);
        mStartImageView = viewLayout.findViewById(R.id.quick_menu_start);
        mLoadingImageView = viewLayout.findViewById(R.id.quick_menu_loading);
        mOverImageView = viewLayout.findViewById(R.id.quick_menu_over);
    }

    /**
     * Runs on the pool thread. It returns the start stage for the current direction, taken from
     * the cache or decoded now, and adds a newly decoded stage to its list.
     */
    private SpriteAnimationDrawable loadAnimationDrawable() {
        boolean isDark = GuiUtil.isInDarkMode();
        // A change of theme makes both caches stale, because mPath changes between the day and
        // night directories.
        if (mIsDark != isDark) {
            mOpenAnimation.clear();
            mCloseAnimation.clear();
        }
        mIsDark = isDark;

        // Fixes the direction for the whole play. animationEnd later compares it with
        // mSceneEnabled.
        mIsClose = !mSceneEnabled;
        List<SpriteAnimationDrawable> list;
        if (mIsClose && mOpenAnimation.size() > 0) {
            list = mOpenAnimation;
        } else if (!mIsClose && mCloseAnimation.size() > 0) {
            list = mCloseAnimation;
        } else {
            InputStream inputStream = null;
            SpriteAnimationDrawable spriteAnimationDrawable = null;
            try {
                inputStream = getSpriteInputStream();
                spriteAnimationDrawable = getSpriteAnimationDrawable(inputStream, START_ANIM);
                if (spriteAnimationDrawable != null) {
                    list = mIsClose ? mOpenAnimation : mCloseAnimation;
                    list.add(spriteAnimationDrawable);
                }
            } finally {
                // Closed here because getSpriteAnimationDrawable does not close the stream.
                IoUtils.closeInStream(inputStream);
            }

            return spriteAnimationDrawable;
        }

        return list.get(START_ANIM);
    }

    /**
     * Does nothing when the direction's list already holds more than index entries, so a cached
     * stage is never decoded again.
     */
    private void loadAfterAnimationDrawable(int index) {
        if (mIsClose && mOpenAnimation.size() > index) {
            return;
        }

        if (!mIsClose && mCloseAnimation.size() > index) {
            return;
        }

        InputStream inputStream = null;
        try {
            inputStream = getSpriteInputStream(index);
            SpriteAnimationDrawable spriteAnimationDrawable = getSpriteAnimationDrawable(inputStream, index);
            if (spriteAnimationDrawable != null) {
                List<SpriteAnimationDrawable> list = mIsClose ? mOpenAnimation : mCloseAnimation;
                list.add(spriteAnimationDrawable);
            }
        } finally {
            IoUtils.closeInStream(inputStream);
        }
    }

    /**
     * The three loads run in order on one pool thread, so the list positions match START, LOADING
     * and OVER. Completion or an out-of-memory error is then handed to the main thread.
     */
    private void initAnimationDrawable() {
        ThreadPoolUtil.execute(new SpriteRunnable() {
            @Override
            public void onLoad() {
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
     * Main thread only. A stage that failed to load sets a null background on its view.
     */
    private void onLoadSpriteComplete() {
        AnimationDrawable startAnimationDrawable = getSpriteAnimationDrawable(START_ANIM);
        mStartImageView.setBackground(startAnimationDrawable);
        mLoadingImageView.setBackground(getSpriteAnimationDrawable(LOADING_ANIM));
        mOverImageView.setBackground(getSpriteAnimationDrawable(OVER_ANIM));

        mQuickMenuImageView.setVisibility(GONE);
        mStartImageView.setVisibility(VISIBLE);
        mLoadingImageView.setVisibility(GONE);
        mOverImageView.setVisibility(GONE);
        mBackgroundImageView.setBackground(getBackgroundForAnimation(mIsClose));
        mBackgroundImageView.setVisibility(VISIBLE);

        // If the start stage is missing, nothing runs and only the 10 s timeout ends the play.
        if (startAnimationDrawable != null && !startAnimationDrawable.isRunning()) {
            startAnimationDrawable.start();
            LogUtil.info(TAG, "onLoadSpriteComplete start turn");
        }
    }

    /**
     * Requires the view to already have layout params, which it does once initView has added the
     * inflated layout.
     */
    private void setViewSize(View view, int size) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        view.setLayoutParams(layoutParams);
    }

    private void showQuickMenuImageView() {
        mQuickMenuImageView.setVisibility(VISIBLE);
        mStartImageView.setVisibility(GONE);
        mLoadingImageView.setVisibility(GONE);
        mOverImageView.setVisibility(GONE);
        mBackgroundImageView.setVisibility(GONE);
    }

    private void showLoadingImageView() {
        mQuickMenuImageView.setVisibility(GONE);
        mStartImageView.setVisibility(GONE);
        mLoadingImageView.setVisibility(VISIBLE);
        mOverImageView.setVisibility(GONE);
    }

    private void showOverImageView() {
        mQuickMenuImageView.setVisibility(GONE);
        mStartImageView.setVisibility(GONE);
        mLoadingImageView.setVisibility(GONE);
        mOverImageView.setVisibility(VISIBLE);
    }

    /**
     * Called from SpriteAnimationDrawable.run() on the main thread with the stage tag of the
     * drawable that finished a pass.
     */
    private void animationEnd(int animationFlag) {
        if (animationFlag == START_ANIM) {
            AnimationDrawable loadingAnimationDrawable = getSpriteAnimationDrawable(1);
            if (loadingAnimationDrawable != null) {
                mLoadingTimes = 0;
                showLoadingImageView();
                LogUtil.info(TAG, "Second turn");
                loadingAnimationDrawable.start();
            }
        } else if (animationFlag == LOADING_ANIM) {
            // An icon update arrived during play. Success means mSceneEnabled was flipped after
            // loading, so it now equals mIsClose (which was !mSceneEnabled), and the over stage
            // plays.
            if (mTempImageResource != -1) {
                if (mIsClose == mSceneEnabled) {
                    AnimationDrawable overAnimationDrawable = getSpriteAnimationDrawable(2);
                    if (overAnimationDrawable != null) {
                        LogUtil.info(TAG, "Third turn");
                        overAnimationDrawable.start();
                        showOverImageView();
                    }
                } else {
                    // The state did not change, so the play ends at once without the over stage.
                    mTempImageResource = -1;
                    showQuickMenuImageView();
                    mIsSpritePay = false;
                    mTimeOutHandler.removeCallbacksAndMessages(null);
                    LogUtil.info(TAG, "turn fail mIsSpritePay set false");
                }
            } else {
                LogUtil.info(TAG, "circle turn");

                mLoadingTimes++;
                // After 15 passes with no icon update the play gives up. With 10 frames at 17 ms
                // that is roughly 2.5 s of looping.
                if (mLoadingTimes > MAX_COUNT) {
                    LogUtil.info(TAG, "time out fail");
                    mLoadingTimes = 0;
                    showQuickMenuImageView();
                    mIsSpritePay = false;
                    mTimeOutHandler.removeCallbacksAndMessages(null);
                } else {
                    if (mLoadingTimes == THIRD_DEVICE_TIMEOUT) {
                        LogUtil.info(TAG, "third device timeout");
                    }
                    // keep the loading animation looping
                    return;
                }
            }

            // Reached only when the loading loop must end. Stopping it also resets its frame
            // counter for the next play.
            AnimationDrawable loadingAnimationDrawable = getSpriteAnimationDrawable(1);
            if (loadingAnimationDrawable != null) {
                loadingAnimationDrawable.stop();
            }
        } else {
            // The over stage finished its single pass, so the play ends in success.
            showOver();
        }
    }

    private void showOver() {
        mTempImageResource = -1;
        showQuickMenuImageView();
        mIsSpritePay = false;
        mTimeOutHandler.removeCallbacksAndMessages(null);
        LogUtil.info(TAG, "turn success mIsSpritePay set false");
    }

    /**
     * Sets the icon for the given state and then ends any play.
     */
    public void setBackgroundAndStopAnimation(Context context, boolean isStop) {
        setBackgroundForAutoSceneIcon(context, isStop);
        stop();
    }

    public void setBackgroundForAutoSceneIcon(Context context, boolean autoSceneEnabled) {
        SceneUtil.setAutoSceneIcon(context, mQuickMenuImageView, autoSceneEnabled);
    }

    /**
     * With stopFlag every child is hidden, including the icon. Otherwise the icon image is always
     * replaced, but during play it stays hidden and the id is only recorded for animationEnd.
     */
    public void setImageResource(int id, boolean stopFlag) {
        if (stopFlag) {
            if (mIsSpritePay) {
                stop();
            }

            mQuickMenuImageView.setVisibility(GONE);
            mStartImageView.setVisibility(GONE);
            mLoadingImageView.setVisibility(GONE);
            mOverImageView.setVisibility(GONE);
            mBackgroundImageView.setVisibility(GONE);
        } else {
            if (mIsSpritePay) {
                mTempImageResource = id;
            } else {
                mQuickMenuImageView.setVisibility(VISIBLE);
                mStartImageView.setVisibility(GONE);
                mLoadingImageView.setVisibility(GONE);
                mOverImageView.setVisibility(GONE);
                mBackgroundImageView.setVisibility(GONE);
            }

            mQuickMenuImageView.setImageResource(id);
        }
    }

    public void setSceneEnable(boolean isOn) {
        mSceneEnabled = isOn;
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding the view ends a play in progress, so no stage keeps running or waits on the
        // timeout while the view is not shown.
        if (visibility != VISIBLE) {
            if (mIsSpritePay) {
                stop();
            }
        }

        super.setVisibility(visibility);
    }

    public void start() {
        if (mIsSpritePay) {
            LogUtil.info(TAG, "start() mIsSpritePay is true");
            return;
        }

        LogUtil.info(TAG, "start() mIsSpritePay set true");
        // Set before the timeout is posted and the load is queued, so a second start() during
        // loading returns early.
        mIsSpritePay = true;

        // If loading, the start stage or the result never completes, this runnable calls stop()
        // after 10 s.
        mTimeOutHandler.postDelayed(mRunnable, START_TIMEOUT);
        initAnimationDrawable();
    }

    /**
     * Stops the strips of both directions.
     */
    public void stop() {
        LogUtil.info(TAG, "stop()");
        for (SpriteAnimationDrawable openAnimation : mOpenAnimation) {
            openAnimation.stop();
        }
        for (SpriteAnimationDrawable closeAnimation : mCloseAnimation) {
            closeAnimation.stop();
        }

        mIsSpritePay = false;
        // Clears every pending callback on this handler, which includes the timeout runnable.
        mTimeOutHandler.removeCallbacksAndMessages(null);
        if (mTempImageResource != -1) {
            mTempImageResource = -1;
        }

        mQuickMenuImageView.setVisibility(VISIBLE);
        mBackgroundImageView.setVisibility(GONE);
        mStartImageView.setVisibility(GONE);
        mLoadingImageView.setVisibility(GONE);
        mOverImageView.setVisibility(GONE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The children are made square, using the smaller of the two measure-spec sizes.
        int newSize = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // Skipping an unchanged size avoids a new layout request from setLayoutParams on every
        // measure pass.
        if (mSize == newSize) {
            return;
        }

        mSize = newSize;
        setViewSize(mQuickMenuImageView, mSize);
        setViewSize(mBackgroundImageView, mSize);
        setViewSize(mLoadingImageView, mSize);
        setViewSize(mStartImageView, mSize);
        setViewSize(mOverImageView, mSize);
    }

    // Reports the end of one pass to the owning view, one frame before the last frame.
    public static final class SpriteAnimationDrawable extends AnimationDrawable {
        /**
         * Counts run() calls since the last reset. When it reaches the frame count minus one it
         * resets and calls animationEnd. With 10 frames, that happens on the ninth call.
         */
        private final AtomicInteger mCount = new AtomicInteger();

        private SwitchAnimationView mAnimationView;

        /**
         * Stage index (START_ANIM, LOADING_ANIM or OVER_ANIM) passed back to animationEnd.
         */
        private int mTag;

        private SpriteAnimationDrawable(SwitchAnimationView switchAnimationView, int tag) {
            mAnimationView = switchAnimationView;
            mTag = tag;
            resetCount();
        }

        private void resetCount() {
            mCount.set(0);
        }

        @Override
        public void run() {
            // super.run() advances to the next frame, and the count is updated only after that.
            super.run();
            int count = mCount.incrementAndGet();
            int totalCount = getNumberOfFrames() - 1;
            if (count == totalCount) {
                resetCount();
                mAnimationView.animationEnd(mTag);
            }
        }

        @Override
        public void stop() {
            // Resetting here means a stopped and restarted drawable counts its pass from zero.
            super.stop();
            resetCount();
        }
    }

    /**
     * Loads the sprites in the background and reports completion on the main thread.
     */
    public abstract static class SpriteRunnable implements Runnable {
        /**
         * The private constructor allows subclasses only inside this file, such as the anonymous
         * loader in initAnimationDrawable.
         */
        private SpriteRunnable() {}

        public abstract void onLoad();

        public abstract void onComplete();

        public abstract void onError();

        /**
         * Only OutOfMemoryError is caught. onError is posted to the main thread, and onComplete is
         * posted to the main thread only after onLoad returns.
         */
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
            } catch (OutOfMemoryError outOfMemory) {
                LogUtil.error(TAG, "Not enough storage");
                ThreadPoolUtil.executeInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onError();
                    }
                });
            }
        }
    }
}
