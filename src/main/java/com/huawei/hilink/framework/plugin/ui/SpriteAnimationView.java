/*
 * Shows a sprite sheet as a frame animation: one image is cut into equal frames along a single
 * axis and played as the view's background. loadFrames hands a Reusable to the shared static
 * frameCache. Its get() opens and decodes the sheet, consume() passes the FrameData to
 * onFramesLoaded, and onError falls back to the placeholder and ends the listener. The sheet is a
 * file in the system UI context's private storage when networkIcon is set, otherwise an asset
 * under the day or night sprite folder. start() must set playing before frames arrive, because
 * onFramesLoaded starts the new drawable only while playing is true. Builder rewrites the view's
 * fields and reloads its frames.
 */
package com.huawei.hilink.framework.plugin.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.executor.reuse.Dispatcher;
import com.huawei.hilink.framework.controlcenter.executor.reuse.Reusable;
import com.huawei.hilink.framework.controlcenter.util.IoUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.lightup.LightUpUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.core.content.ContextCompat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Sprite image animation view, plays frames cut out of a single sprite sheet
 *
 */
public class SpriteAnimationView extends AppCompatImageView  {
    public static final String TAG = SpriteAnimationView.class.getSimpleName();
    /**
     * Total length in ms of one pass, split evenly over the frames: 1200 over 10 frames gives 120
     * ms per frame.
     */
    public static final int DEFAULT_DURATION = 1200;
    /**
     * Frames are stacked top to bottom in the sheet; only the y offset moves from frame to frame.
     */
    public static final int ORIENTATION_VERTICAL = 0;
    /**
     * Frames sit left to right in the sheet; only the x offset moves from frame to frame.
     */
    public static final int ORIENTATION_HORIZONTAL = 1;
    public static final String SPRITE_DIR = "sprite";
    /**
     * Asset folder tried first in dark mode, with SPRITE_DIR as the fallback when no night sheet
     * exists.
     */
    public static final String SPRITE_DIR_NIGHT = "sprite-night";
    /**
     * Tried in this order by openSpriteStream; the first one that opens is used.
     */
    public static final String[] IMAGE_SUFFIXES = {".png", ".webp"};
    public static final int DEFAULT_SPRITE_SIZE = 64;
    /**
     * 5 * 60 * 1000 = 300000 ms, applied to frameCache by every constructor.
     */
    public static final long CACHE_EXPIRE_MS = 5 * 60 * 1000;
    /**
     * Static, so every SpriteAnimationView submits its loads to the same dispatcher, created on
     * the main looper.
     */
    public static final Dispatcher<FrameData> frameCache = new Dispatcher<>(Looper.getMainLooper());
    public int orientation;
    /**
     * May be reduced by computeFrameCount to the sheet's width; 0 means no horizontal frames can
     * be cut.
     */
    public int frameWidth;
    public int frameHeight;
    /**
     * Cleared by decodeFrames and onFramesLoaded when the sheet yields zero frames.
     */
    public boolean repeat;
    /**
     * Gate read by onFramesLoaded: frames that arrive while this is false are set as the
     * background but not started.
     */
    public boolean playing;
    /**
     * Cleared only by showPlaceHolderPic for local sprites, after which onFramesLoaded drops every
     * later result.
     */
    public boolean canLoad;
    /**
     * True by default: the sheet is read from an app file named after spriteName instead of from
     * assets.
     */
    public boolean networkIcon;
    public String spriteName;
    /**
     * -1 means no placeholder resource.
     */
    public int placeholderRes;
    public int duration;
    /**
     * 0 means no custom colour, so frames fall back to the emui_primary colour when tinted.
     */
    public int tintColor;
    /**
     * The animation currently used as background; replaced on each successful load and cleared by
     * Builder.build.
     */
    public SpriteAnimationDrawable drawable;
    public OnAnimationListener animationListener;
    public Drawable placeholderDrawable;
    /**
     * spriteView can be created dynamically
     *
     * @param context context param
     */
    public SpriteAnimationView(@NonNull Context context) {
        this(context, null);
    }
    public SpriteAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Cache expiry and the two defaults are set before the attributes are read, and the
     * placeholder background is only applied when the XML names a sprite and a placeholder
     * resource.
     */
    public SpriteAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        frameCache.setExpire(CACHE_EXPIRE_MS);
        canLoad = true;
        networkIcon = true;
        initAttributes(context, attrs, defStyleAttr);
        if (TextUtils.isEmpty(spriteName)) {
            return;
        }
        if (placeholderRes != -1) {
            setBackground(ContextCompat.getDrawable(getContext(), placeholderRes));
        }
    }
    /**
     * start sprite animation
     *
     */
    public void start() {
        start(false);
    }
    /**
     * start sprite animation
     *
     * @param shutWelcome unused
     */
    public void start(boolean shutWelcome) {
        if (getVisibility() != VISIBLE) {
            LogUtil.warn(TAG, "SpriteAnimationView not visible");
            return;
        }
        LogUtil.info(TAG, "startSprite");
        // Set before the load so the drawable built in onFramesLoaded starts as soon as it
        // arrives.
        playing = true;
        loadFrames();
    }
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (repeat && getVisibility() == VISIBLE) {
                start();
            }
        } else {
            stop();
        }
    }
    /**
     * stop sprite animation
     *
     */
    public void stop() {
        // Cleared first so a load still in progress will not start its drawable when it lands.
        playing = false;
        LogUtil.info(TAG, "stopSprite");
        if (drawable == null) {
            return;
        }
        // In one-shot mode this jumps to the last frame and calls the listener's onEnd.
        drawable.stop();
    }
    /**
     * set the listener notified when the sprite animation ends
     *
     * @param listener onAnimationListener
     */
    public void setOnAnimationListener(@Nullable OnAnimationListener listener) {
        this.animationListener = listener;
    }
    /**
     * set sprite animation name
     *
     * @param spriteName param
     */
    public void setSpriteName(String spriteName) {
        if (TextUtils.isEmpty(spriteName)) {
            LogUtil.warn(TAG, "spriteName is empty");
            return;
        }
        playing = false;
        this.spriteName = spriteName;
    }
    /**
     * set placeholder resource, shown at once for local sprites
     */
    public void setSpritePlaceHolderSrc(int placeholderRes) {
        if (placeholderRes != -1) {
            this.placeholderRes = placeholderRes;
        }
        if (!networkIcon && this.placeholderRes != -1) {
            setBackground(ContextCompat.getDrawable(getContext(), this.placeholderRes));
        }
    }
    /**
     * onLoadingFailed then set bottom image
     */
    public void showPlaceHolderPic() {
        if (networkIcon) {
            setBackground(placeholderDrawable);
            return;
        }
        if (placeholderRes != -1) {
            // Blocks any frames still loading from replacing the placeholder.
            canLoad = false;
            setBackground(ContextCompat.getDrawable(getContext(), placeholderRes));
        }
    }

    /**
     * showViewBackgroundDrawable
     */
    public void setViewBackgroundDrawable(Drawable placeHolderDrawable) {
        this.placeholderDrawable = placeHolderDrawable;
        setBackground(placeHolderDrawable);
    }
    /**
     * set tint color
     *
     * @param color tint color
     */
    public void setDrawableColor(int color) {
        this.tintColor = color;
        if (placeholderDrawable != null) {
            placeholderDrawable.setTint(color);
        }
    }
    /**
     * isNetworkIcon
     */
    public void setNetworkIcon(boolean networkIcon) {
        this.networkIcon = networkIcon;
    }
    /**
     * Each call submits a new job; its tag is computed from spriteName, networkIcon and dark mode
     * when the dispatcher asks for it.
     */
    public final void loadFrames() {
        frameCache.submit(new Reusable<FrameData>() {
            @Override
            public FrameData get() {
                return loadFrameData();
            }
            @Override
            public void consume(FrameData bitmapDrawables) {
                onFramesLoaded(bitmapDrawables);
            }
            @Override
            public String tag() {
                // Network sprites are keyed by name alone, since they do not depend on the theme.
                if (networkIcon) {
                    return spriteName;
                }
                // Local sprites are keyed by folder and name, for example sprite-night/fan in dark
                // mode and sprite/fan otherwise, so day and night sheets get separate tags.
                return new StringBuilder()
                        .append(AiLifeManager.getInstance().isDarkMode() ? SPRITE_DIR_NIGHT : SPRITE_DIR)
                        .append(File.separator)
                        .append(spriteName)
                        .toString();
            }
            @Override
            public void onError(Throwable error) {
                if (error instanceof OutOfMemoryError) {
                    LogUtil.warn(TAG, "run out of memory");
                }
                // The listener is detached while stopping so a one-shot drawable's stop, which
                // calls onEnd through showFrame, does not fire it; it is then restored and called
                // once below.
                OnAnimationListener listener = animationListener;
                animationListener = null;
                stop();
                animationListener = listener;
                showPlaceHolderPic();
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
    }

    /**
     * get application context
     *
     * @return system ui context
     */
    public Context getApplicationContext() {
        // Used both to open network sprite files and to supply Resources for the decoded frame
        // bitmaps.
        return ControlCenterManager.getInstance().getSystemUiContext();
    }

    /**
     * Defaults when an attribute is missing: vertical, placeholder -1, frame size 0 (which yields
     * zero frames), no repeat, not playing, duration 1200.
     */
    public final void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (context == null) {
            LogUtil.warn(TAG, "initTypeArray context is null");
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpriteAnimationView,
                defStyleAttr, 0);
        orientation = typedArray.getInt(R.styleable.SpriteAnimationView_sprite_orientation, ORIENTATION_VERTICAL);
        placeholderRes = typedArray
                .getResourceId(R.styleable.SpriteAnimationView_sprite_placeholder_src, -1);
        spriteName = typedArray.getString(R.styleable.SpriteAnimationView_sprite_pic_name);
        frameWidth = typedArray.getInt(R.styleable.SpriteAnimationView_sprite_frame_width, 0);
        frameHeight = typedArray.getInt(R.styleable.SpriteAnimationView_sprite_frame_height, 0);
        repeat = typedArray.getBoolean(R.styleable.SpriteAnimationView_sprite_repeat, false);
        playing = typedArray.getBoolean(R.styleable.SpriteAnimationView_sprite_pay, false);
        duration = typedArray.getInt(R.styleable.SpriteAnimationView_duration, DEFAULT_DURATION);
        // The TypedArray must be recycled after its values are read.
        typedArray.recycle();
    }

    /**
     * Returns null when no stream could be opened; the stream is closed in every case, including
     * when decoding throws.
     */
    public final FrameData loadFrameData() {
        InputStream input = null;
        try {
            if (networkIcon) {
                input = getDuolaSpriteInputStream();
            } else {
                input = getSpriteInputStream();
            }
            return decodeFrames(input);
        } finally {
            IoUtils.closeInStream(input);
        }
    }
    @Nullable
    private InputStream getSpriteInputStream() {
        // if dark mode on, try to reuse normal sprite frames
        boolean isDarkOn = AiLifeManager.getInstance().isDarkMode();
        String basePath = isDarkOn ? SPRITE_DIR_NIGHT : SPRITE_DIR;
        InputStream input = openSpriteStream(basePath);
        if (isDarkOn && input == null) {
            input = openSpriteStream(SPRITE_DIR);
        }
        return input;
    }
    @Nullable
    private InputStream getDuolaSpriteInputStream() {
        InputStream input = null;
        Context context = getApplicationContext();
        try {
            if (context != null && !TextUtils.isEmpty(spriteName)) {
                // openFileInput accepts only a plain file name, so separators are stripped: a/b
                // becomes ab.
                String fileName = spriteName.replaceAll(File.separator, "");
                // A missing file raises FileNotFoundException, an IOException, so the method
                // returns null.
                input = context.openFileInput(fileName);
            } else {
                LogUtil.warn(TAG, "getDuolaSpriteInputStream : context is null or name =",
                        LogUtil.getPrintNameFromUrl(spriteName));
            }
        } catch (IOException e) {
            LogUtil.error(TAG, "getDuolaSpriteInputStream : fileName = ", LogUtil.getPrintNameFromUrl(spriteName));
        }
        return input;
    }
    /**
     * Returns null when there is no stream or no decoder; with zero frames it returns FrameData
     * with an empty list, which onFramesLoaded rejects.
     */
    public final FrameData decodeFrames(InputStream input) {
        if (input == null) {
            LogUtil.warn(TAG, "getSpriteInputStream is null");
            return null;
        }
        BitmapRegionDecoder decoder = null;
        decoder = createDecoder(input);
        if (decoder == null) {
            LogUtil.error(TAG, "BitmapRegionDecoder is null");
            return null;
        }
        SpriteAnimationDrawable newDrawable = new SpriteAnimationDrawable(this);
        newDrawable.setOneShot(!repeat);
        int framesNum = computeFrameCount(decoder);
        int frameDuration;
        if (framesNum == 0) {
            repeat = false;
            newDrawable.setOneShot(true);
            frameDuration = 0;
        } else {
            // Integer division drops the remainder: 1200 ms over 7 frames gives 171 ms each, 1197
            // ms in all.
            frameDuration = duration / framesNum;
        }
        FrameData frameData = new FrameData();
        frameData.bitmapDrawables = new ArrayList<>(framesNum);
        frameData.frameDuration = frameDuration;
        frameData.frameCount = framesNum;
        LogUtil.info(TAG, "framesNum:", framesNum);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = true;
        try {
            for (int i = 0; i < framesNum; i++) {
                int x;
                int y;
                // Frame i starts i frame widths or heights into the sheet: horizontal, i = 3 with
                // 64 px frames gives Rect(192, 0, 256, frameHeight).
                if (orientation == ORIENTATION_HORIZONTAL) {
                    x = i * frameWidth;
                    y = 0;
                } else {
                    x = 0;
                    y = i * frameHeight;
                }
                Bitmap bitmap = decoder.decodeRegion(new Rect(x, y, x + frameWidth, y + frameHeight), options);
                BitmapDrawable drawable = new BitmapDrawable(getApplicationContext().getResources(), bitmap);
                frameData.bitmapDrawables.add(drawable);
            }
        } finally {
            // The decoder is released on every path.
            decoder.recycle();
        }
        return frameData;
    }
    /**
     * Runs as the Reusable's consume step and builds a fresh drawable each time instead of
     * changing the current one.
     */
    public final void onFramesLoaded(FrameData frameData) {
        LogUtil.info(TAG, "onLoadSpriteFramesComplete");
        if (frameData == null || frameData.bitmapDrawables == null || !canLoad) {
            LogUtil.warn(TAG, "onLoadSpriteFramesComplete return");
            return;
        }
        if (frameData.bitmapDrawables.isEmpty()) {
            LogUtil.warn(TAG, "frameData.mBitmapDrawables is empty");
            return;
        }
        SpriteAnimationDrawable newDrawable = new SpriteAnimationDrawable(this);
        // Zero frames force a single pass, matching decodeFrames.
        if (frameData.frameCount == 0) {
            repeat = false;
            newDrawable.setOneShot(true);
        } else {
            newDrawable.setOneShot(!repeat);
        }
        int frameDuration = frameData.frameDuration;
        final Context context = getContext();
        for (BitmapDrawable drawable : frameData.bitmapDrawables) {
            if (drawable == null) {
                continue;
            }
            // Frames are tinted only while the light switch is off, using tintColor or
            // emui_primary when that is 0.
            if (context != null && LightUpUtil.isLightSwitchOff()) {
                drawable.setTint(tintColor == 0 ? context.getColor(R.color.emui_primary) : tintColor);
            }
            newDrawable.addFrame(drawable, frameDuration);
        }
        // Replaces the previous drawable reference and background.
        drawable = newDrawable;
        setBackground(drawable);
        // Started only when visible, asked to play and not already running.
        if (getVisibility() == VISIBLE && playing && !drawable.isRunning()) {
            drawable.start();
        }
    }
    public final BitmapRegionDecoder createDecoder(InputStream input) {
        BitmapRegionDecoder decoder = null;
        try {
            // From API 31 the one-argument factory is used; older levels use the overload that
            // takes the shareable flag.
            decoder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    ? BitmapRegionDecoder.newInstance(input)
                    : BitmapRegionDecoder.newInstance(input, false);
        } catch (IOException e) {
            LogUtil.error(TAG, "BitmapRegionDecoder.newInstance IOException");
        }
        return decoder;
    }

    /**
     * Clamps the frame size to the sheet, changing the fields so every decoded region stays inside
     * the image, then counts frames along the chosen axis only. Leftover pixels are dropped: a 650
     * px sheet with 64 px frames still gives 10. Vertical sheets divide the height the same way.
     */
    public final int computeFrameCount(BitmapRegionDecoder decoder) {
        final int imageWidth = decoder.getWidth();
        final int imageHeight = decoder.getHeight();
        if (frameWidth > imageWidth) {
            frameWidth = imageWidth;
        }
        if (frameHeight > imageHeight) {
            frameHeight = imageHeight;
        }
        int framesNum = 0;
        if (orientation == ORIENTATION_HORIZONTAL) {
            if (frameWidth > 0) {
                // A 640 px sheet with 64 px frames gives 640 / 64 = 10 frames. A frame the size
                // of the whole sheet gives 1.
                framesNum = imageWidth / frameWidth;
            }
        } else {
            if (frameHeight > 0) {
                framesNum = imageHeight / frameHeight;
            }
        }
        LogUtil.info(TAG, "SpriteAnimationView mFrameWidth = ", frameWidth,
                ", mFrameHeight=", frameHeight,
                ", bitmap width=", imageWidth,
                ", bitmapHeight=", imageHeight);
        return framesNum;
    }

    @Nullable
    public final InputStream openSpriteStream(String path) {
        InputStream input = null;
        for (String suffix : IMAGE_SUFFIXES) {
            try {
                String fullPath = path + File.separator + spriteName + suffix;
                input = getContext().getAssets().open(fullPath);
                break;
            } catch (IOException e) {
                LogUtil.error(TAG, "SpritePath does not exist");
            }
        }
        return input;
    }

    /**
     * interface onAnimationListener, if you want to listen sprite animation playing callback,
     * implement this interface
     */
    public interface OnAnimationListener {
        /**
         * called when sprite animation end
         */
        void onEnd();
    }
    /**
     * builder class used to configure a sprite view dynamically and reload its frames
     *
     */
    public static final class Builder {
        public final Context context;
        public int orientation;
        public boolean repeat = false;
        public int frameWidth;
        public int frameHeight;
        public int duration;
        public String spriteName;
        /**
         * constructor method
         */
        public Builder(Context context) {
            this.context = context;
        }
        /**
         * set frame orientation
         *
         * @param orientation default vertical
         * @return instance of builder
         */
        public Builder setOrientation(int orientation) {
            // Any value other than ORIENTATION_HORIZONTAL becomes vertical.
            if (orientation == ORIENTATION_HORIZONTAL) {
                this.orientation = ORIENTATION_HORIZONTAL;
            } else {
                this.orientation = ORIENTATION_VERTICAL;
            }
            return this;
        }
        /**
         * set repeat or not
         *
         * @param repeat true to repeat, default false
         * @return instance of builder
         */
        public Builder setSpriteRepeat(boolean repeat) {
            this.repeat = repeat;
            return this;
        }
        /**
         * set frame width
         *
         * @param frameWidth width of one frame, ignored unless positive
         * @return instance of builder
         */
        public Builder setFrameWidth(int frameWidth) {
            if (frameWidth > 0) {
                this.frameWidth = frameWidth;
            }
            return this;
        }
        /**
         * set frame height
         *
         * @param frameHeight height of one frame, ignored unless positive
         * @return instance of builder
         */
        public Builder setFrameHeight(int frameHeight) {
            if (frameHeight > 0) {
                this.frameHeight = frameHeight;
            }
            return this;
        }
        /**
         * set sprite name
         *
         * @param spriteName sprite name, ignored if empty
         * @return instance of builder
         */
        public Builder setSpriteBitmap(String spriteName) {
            if (!TextUtils.isEmpty(spriteName)) {
                this.spriteName = spriteName;
            }
            return this;
        }
        /**
         * set sprite duration
         *
         * @param duration total duration, ignored unless positive
         * @return instance of builder
         */
        public Builder setDuration(int duration) {
            if (duration > 0) {
                this.duration = duration;
            }
            return this;
        }
        /**
         * build SpriteAnimationView
         *
         * @param spriteView target spriteAnimationView
         */
        public void build(SpriteAnimationView spriteView) {
            if (spriteView == null || context == null) {
                LogUtil.error(TAG, "spriteView or context is null");
                return;
            }
            spriteView.repeat = repeat;
            spriteView.orientation = orientation;
            if (frameHeight > 0) {
                spriteView.frameHeight = frameHeight;
            }
            if (frameWidth > 0) {
                spriteView.frameWidth = frameWidth;
            }
            if (duration > 0) {
                spriteView.duration = duration;
            }
            if (!TextUtils.isEmpty(spriteName) && !TextUtils.equals(spriteView.spriteName, spriteName)) {
                spriteView.spriteName = spriteName;
            }
            if (spriteView.drawable != null && spriteView.drawable.isRunning()) {
                spriteView.drawable.stop();
            }
            spriteView.playing = false;
            spriteView.drawable = null;
            spriteView.loadFrames();
        }
    }
    /**
     * FrameData class for loading
     */
    public static class FrameData {
        public List<BitmapDrawable> bitmapDrawables;
        public int frameDuration;
        public int frameCount;

        private FrameData() {}
    }
    /**
     * sprite view animaiton drawable class override AnimationDrawable
     *
     */
    public static final class SpriteAnimationDrawable extends AnimationDrawable {
        /**
         * Counts run() calls since construction; a new drawable is built for each load, so it
         * starts at 0.
         */
        public final AtomicInteger frameCounter = new AtomicInteger();
        public SpriteAnimationView spriteView;
        /**
         * Own copy of the one-shot flag, read by run and stop; kept in step by setOneShot.
         */
        public volatile boolean oneShot = true;
        /**
         * construct method
         *
         * @param spriteView spriteView
         */
        private SpriteAnimationDrawable(SpriteAnimationView spriteView) {
            this.spriteView = spriteView;
            resetCounter();
        }

        public final void resetCounter() {
            this.frameCounter.set(0);
        }
        @Override
        public void run() {
            // AnimationDrawable calls run() to move to the next frame; the counter is compared
            // only after that step.
            super.run();
            if (!oneShot) {
                return;
            }
            // With 10 frames the counter reaches 9 on the ninth step, which clears playing, sets
            // frame 9 as background and calls onEnd.
            if (frameCounter.incrementAndGet() == getNumberOfFrames() - 1) {
                spriteView.playing = false;
                showFrame(getNumberOfFrames() - 1);
            }
        }
        @Override
        public void stop() {
            super.stop();
            if (!oneShot) {
                return;
            }
            // Stopping a one-shot animation early still jumps to the last frame and calls onEnd;
            // if the counter already reached the last frame, run() has done that.
            if (frameCounter.get() != getNumberOfFrames() - 1) {
                showFrame(getNumberOfFrames() - 1);
            }
        }
        @Override
        public void setOneShot(boolean oneShot) {
            this.oneShot = oneShot;
            super.setOneShot(oneShot);
        }
        /**
         * show the given frame of SpriteAnimationDrawable and notify the listener
         *
         * @param position position param
         */
        public final void showFrame(int position) {
            // A drawable with no frames passes -1 here and is ignored.
            if (position < 0) {
                return;
            }
            Drawable lastFrame = getFrame(position);
            if (lastFrame != null) {
                spriteView.setBackground(lastFrame);
            }
            final OnAnimationListener listener = spriteView.animationListener;
            if (listener == null) {
                return;
            }
            listener.onEnd();
        }
    }
}
