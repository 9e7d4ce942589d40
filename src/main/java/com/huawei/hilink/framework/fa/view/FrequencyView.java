/*
 * Draws a row of vertical bars whose tops rise and fall at random, like an audio level meter.
 * onMeasure sizes the content area, spaces the bars evenly and gives each bar a Wave with a random
 * travel range; the first onDraw creates one endlessly repeating ValueAnimator per bar. Each
 * animation frame stores a 0-to-1 fraction in pillarHeights and redraws, drawPillars places the
 * bar top at origin plus direction times range times that fraction, and every repeat flips the
 * Wave so the bar moves back from where it stopped over a new random distance. setPillar must come
 * before measuring and setRhythm before the first draw to take effect.
 */
package com.huawei.hilink.framework.fa.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hilink.framework.iotplatform.utils.CompatUtils;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;

/**
 * FrequencyView
 */
public class FrequencyView extends View {
    public static final int DEFAULT_PILLAR_WIDTH = 10;

    public static final int DEFAULT_PILLAR_COUNT = 4;

    public static final double MIN_RHYTHM = 0.5;

    public static final double BASE_RHYTHM = 0.75;

    public static final long BASE_DURATION_MS = 1000;

    public static final String TAG = "FrequencyView";

    public final Paint paint;

    public final Context context;

    public int contentTop;

    public int contentRight;

    public int contentBottom;

    public int contentLeft;

    public int contentHeight;

    public int contentWidth;

    public int pillarWidth = DEFAULT_PILLAR_WIDTH;

    public int pillarCount = DEFAULT_PILLAR_COUNT;

    public int pillarColor = Color.parseColor("#0A59F7");

    /**
     * Speed factor multiplied into each animation's duration; stays 0.5 until setRhythm maps its
     * input into 0.75 to 1.0.
     */
    public double rhythm = MIN_RHYTHM;

    /**
     * Per-bar animation fraction from 0 to 1, written by the animator listeners and read by
     * drawPillars.
     */
    public float[] pillarHeights;

    public float pillarSpacing;

    public Wave[] waves;

    /**
     * One animator per bar, filled on the first draw and reused by the stop and restart methods.
     */
    public ArrayList<ValueAnimator> animators = new ArrayList<>(10);

    public boolean animating = false;

    public boolean useCustomColors = false;

    public int[] pillarColors;

    /**
     * Makes sure the animators are created only once, on the first onDraw.
     */
    public boolean started = false;

    public FrequencyView(Context context) {
        this(context, null);
    }

    public FrequencyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrequencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setPillar(int pillarCount, int pillarWidth, int pillarColor) {
        // Negative counts become zero, which leaves no bars to measure or draw.
        if (pillarCount <= 0) {
            pillarCount = 0;
        }
        this.pillarCount = pillarCount;
        if (pillarWidth > 0) {
            // Width arrives in dp and is stored in pixels.
            this.pillarWidth = dipToPx(context, pillarWidth);
        } else {
            this.pillarWidth = 0;
        }
        this.useCustomColors = false;
        this.pillarColor = pillarColor;
    }

    public final int dipToPx(Context context, float dip) {
        return DensityUtils.dipToPx(context, dip);
    }

    public void setRhythm(double rhythm) {
        if (rhythm < 0) {
            rhythm = 0;
        } else if (rhythm > 1) {
            rhythm = 1;
        }
        // Input is clamped to 0..1 then mapped to 0.75..1.0; e.g. 0.4 gives 0.75 + 0.1 = 0.85.
        this.rhythm = BASE_RHYTHM + rhythm / 4;
    }

    public final void drawPillars(Canvas canvas) {
        for (int i = 0; i < pillarCount; i++) {
            if (useCustomColors) {
                paint.setColor(pillarColors[i]);
            } else {
                paint.setColor(pillarColor);
            }
            Wave p = waves[i];
            float l0 = p.origin;
            // Example: origin 110, direction -1, range 40 and fraction 0.5 put the top at 90,
            // which is 20 px above the bottom.
            float t = l0 + p.direction * p.range * pillarHeights[i];
            // Bars are laid left to right from the content's left edge, each step one bar width
            // plus the shared gap.
            float l = contentLeft + (pillarWidth + pillarSpacing) * i;
            float r = l + pillarWidth;
            int b = contentBottom;
            canvas.drawRect(l, t, r, b, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
        contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        contentLeft = getPaddingLeft();
        contentTop = getPaddingTop();
        contentRight = getMeasuredWidth() - getPaddingRight();
        contentBottom = getMeasuredHeight() - getPaddingBottom();
        // Leftover width is spread over the gaps; e.g. content width 100 with four 10 px bars
        // gives (100 - 40) / 3 = 20 px per gap, and a single bar gets no gap.
        pillarSpacing = (pillarCount > 1) ? (float) (contentWidth - pillarWidth * pillarCount) / (pillarCount - 1) : 0;
        // Both arrays are rebuilt on every measure pass, so heights reset and each bar gets a new
        // random range.
        pillarHeights = new float[pillarCount];
        waves = new Wave[pillarCount];
        for (int i = 0; i < waves.length; i++) {
            int range = (int)(getRandomDouble() * contentHeight);
            // Each bar starts at the content bottom moving up (direction -1) by a random part of
            // the content height, ending at bottom minus range.
            waves[i] = new Wave(-1, range, contentBottom, contentBottom - range);
        }
    }

    public final int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Minimum width is the bars side by side plus padding; an EXACTLY spec can only widen it,
        // and every other mode returns this minimum.
        int measureWidth = pillarCount * pillarWidth + getPaddingLeft() + getPaddingRight();
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                measureWidth = specSize <= measureWidth ? measureWidth : specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        return measureWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            started = true;
            // Relies on onMeasure having allocated pillarHeights before the first draw.
            for (int i = 0; i < pillarHeights.length; i++) {
                ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
                animators.add(animator);
                startAnim(i, animator);
            }
        }
        drawPillars(canvas);
    }

    public final void startAnim(int pillarPosition, ValueAnimator animator) {
        Log.info(TAG, " startAnim pillarPosition = ", pillarPosition);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null || animation.getAnimatedValue() == null) {
                    return;
                }
                float animatedValue = (float)animation.getAnimatedValue();
                // pillarHeights may have been reallocated by a later onMeasure, so an index past
                // its end is skipped rather than written.
                if (pillarPosition < getPillarHeights(FrequencyView.this).length) {
                    pillarHeights[pillarPosition] = animatedValue;
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Each cycle restarts the fraction at 0, so the Wave is swapped first to make the
                // bar continue from its last position instead of jumping back.
                restartPillar(FrequencyView.this, pillarPosition);
            }
        });
        // Duration is fixed at start: 0.75 to 1.0 s scaled by rhythm; e.g. a random 0.5 with
        // rhythm 0.85 gives 0.875 * 1000 * 0.85 = 743 ms.
        long duration = (long)((BASE_RHYTHM + getRandomDouble() / 4) * BASE_DURATION_MS * rhythm);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animating = true;
        animator.start();
    }

    public static float[] getPillarHeights(FrequencyView view) {
        return view.pillarHeights;
    }

    public static void restartPillar(FrequencyView view, int position) {
        view.resetWave(position);
    }

    public final void resetWave(int position) {
        if (position >= waves.length) {
            return;
        }
        // Random factor between 0.5 and 1, so each leg covers at least half of the room left in
        // the new direction.
        double start = getRandomDouble() / 2 + 0.5;
        Wave wave = waves[position];
        int direction = -wave.direction;
        // 反转方向，新的起点为上一次的终点
        float range = (int) ((direction == 1 ? contentBottom - wave.position : wave.position - contentTop)
            * start);
        // Example: after a rise to 70 with bottom 110 and factor 0.75, direction becomes 1 and
        // range (110 - 70) * 0.75 = 30, so the bar falls from 70 to 100; the range is cut to whole
        // pixels by the int cast.
        float origin = wave.position;
        wave.direction = direction;
        wave.range = range;
        wave.origin = origin;
        wave.position = origin + direction * range;
    }

    private static double getRandomDouble() {
        return CompatUtils.getSecureRandomInstance().nextDouble();
    }

    /**
     * 重启所有被关闭的线条动画
     */
    public void reStartAllAnims() {
        if (animators == null) {
            return;
        }
        // Skips when the flag says animations are already running, so running animators are not
        // restarted.
        if (animating) {
            return;
        }
        for (ValueAnimator anim : animators) {
            if (anim == null) {
                continue;
            }
            animating = true;
            anim.start();
        }
    }

    /**
     * 关闭所有线条动画
     */
    public void stopAllAnims() {
        if (animators == null) {
            return;
        }
        // Nothing is stopped unless the flag shows animations running; the flag is cleared as soon
        // as the first animator is ended.
        if (!animating) {
            return;
        }
        for (ValueAnimator anim : animators) {
            if (anim == null) {
                continue;
            }
            animating = false;
            anim.end();
        }
    }

    /**
     * Wave
     */
    public static class Wave {
        /**
         * -1 moves the bar top up, towards smaller y; 1 moves it down.
         */
        public int direction;

        public float range;

        // 柱子顶部的动画起点
        public float origin;

        // 柱子顶部的动画终点
        public float position;

        private Wave(int direction, float range, float origin, float position) {
            this.direction = direction;
            this.range = range;
            this.origin = origin;
            this.position = position;
        }
    }
}
