/*
 * Draws a 240-degree ring gauge: a background arc from 150 degrees spanning the full 240, then a
 * progress arc over it whose length follows the current progress, stroked with a rotated sweep
 * gradient. setProgress and setProgressWidth store new values, and setProgress also resets the
 * drawn sweep to zero; both then post a delayed message. The handler copies the target angle and
 * progress into the drawn fields and invalidates, so the new arc appears about 100 ms later.
 * onMeasure sizes each axis through measureSize, and onDraw fits the arc into a square of the
 * smaller side.
 */
package com.huawei.hilink.framework.templateui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;

import java.util.Objects;

import unnamed.ColorResolver;

public class RateView extends View {
    public static final int DEFAULT_STROKE_WIDTH = 48;

    public static final int DEFAULT_PADDING = 16;

    public static final float FULL_CIRCLE_DEGREES = 360f;

    /**
     * 360 * 5 / 12 = 150 degrees, the arc start. It rotates the sweep gradient around the arc
     * centre, because a SweepGradient starts its colour stops at the positive x axis, not at the arc start.
     */
    public static final float START_ROTATION_DEGREES = FULL_CIRCLE_DEGREES * 5 / 12;

    public static final float FULL_SCALE = 1f;

    public static final float MIN_PROGRESS = 0f;

    public static final int ZERO_ANGLE = 0;

    public static final int PROGRESS_MAX = 100;

    public static final int MAX_MEASURE_SIZE = 750;

    public static final int START_ANGLE = 150;

    public static final int SWEEP_ANGLE = 240;

    public static final float DOUBLE_FACTOR = 2.0f;

    public static final float LOW_PROGRESS_THRESHOLD = 24.0f;

    public static final int REFRESH_MESSAGE = 1;

    public static final float PROGRESS_SCALE = 100.0f;

    public static final String PERCENT_SUFFIX = "%";
    public static final int UPDATE_MESSAGE = 1;

    /**
     * Angle actually drawn by onDraw; it stays at zero after setProgress until the handler copies
     * targetAngle in.
     */
    public float sweepAngle;

    /**
     * Progress mapped to 0..240 degrees by setProgress.
     */
    public float targetAngle;

    public int strokeWidth = DEFAULT_STROKE_WIDTH;

    public int progress;

    public int displayedProgress;

    public int measuredSize;

    public int[] arcColors;

    public float[] arcPositions;

    public int[] ringColors;

    public float[] ringPositions;

    public RectF arcRect;

    public Paint backgroundPaint;

    public Paint progressPaint;

    public Paint gradientPaint;

    public Paint highlightPaint;

    public Context context;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            sweepAngle = targetAngle;
            displayedProgress = progress;
            invalidate();
        }
    };

    public RateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        arcRect = new RectF();
        backgroundPaint = new Paint();
        progressPaint = new Paint();
        gradientPaint = new Paint();
        highlightPaint = new Paint();
        initGradients();
    }

    public RateView(Context context) {
        super(context);
        this.context = context;
        arcRect = new RectF();
        backgroundPaint = new Paint();
        progressPaint = new Paint();
        gradientPaint = new Paint();
        highlightPaint = new Paint();
        initGradients();
    }

    /**
     * Builds two three-stop palettes with matching position arrays; each starts and ends on the
     * same colour, so the gradient meets itself where the sweep wraps round.
     */
    public final void initGradients() {
        arcColors = new int[] {
            ColorResolver.getColor(getContext(), R.color.filter_progress_color1),
            ColorResolver.getColor(getContext(), R.color.filter_progress_color2),
                ColorResolver.getColor(getContext(), R.color.filter_progress_color1)
        };
        arcPositions = new float[] { 0.0f, 0.06666667f, 1.0f };
        ringColors = new int[] {
                ColorResolver.getColor(getContext(), R.color.filter_progress_color3),
                ColorResolver.getColor(getContext(), R.color.filter_progress_color4),
                ColorResolver.getColor(getContext(), R.color.filter_progress_color3)
        };
        ringPositions = new float[] {0.0f, 0.6666667f, 1.0f };
    }

    /**
     * EXACTLY returns the given size, AT_MOST returns min(750, size), and UNSPECIFIED returns 750.
     * With AT_MOST 600 it returns 600 but leaves measuredSize at 750.
     */
    public final int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            measuredSize = size;
        } else {
            measuredSize = MAX_MEASURE_SIZE;
            if (mode == MeasureSpec.AT_MOST) {
                return Math.min(MAX_MEASURE_SIZE, size);
            }
        }
        return measuredSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Objects.isNull(canvas)) {
            return;
        }
        // The arc rectangle is inset by half the stroke so the stroke stays inside the view. For a
        // 400 px side and 48 px stroke it spans 24..376.
        int size = Math.min(getWidth(), getHeight());
        arcRect.left = strokeWidth / DOUBLE_FACTOR;
        arcRect.top = strokeWidth / DOUBLE_FACTOR;
        arcRect.right = size - strokeWidth / DOUBLE_FACTOR;
        arcRect.bottom = size - strokeWidth / DOUBLE_FACTOR;
        Shader sweepGradient;

        backgroundPaint.setColor(ColorResolver.getColor(getContext(), R.color.filter_progress_bg_color));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, backgroundPaint);

        // Compares degrees, not percent: progress 10 gives 24 degrees and still uses the arc
        // palette, while progress 11 gives 26.4 and switches to the ring palette.
        if (targetAngle <= LOW_PROGRESS_THRESHOLD) {
            sweepGradient = new SweepGradient(arcRect.centerX(), arcRect.centerY(),
                arcColors, arcPositions);
        } else {
            sweepGradient = new SweepGradient(arcRect.centerX(), arcRect.centerY(),
                ringColors, ringPositions);
        }
        Matrix matrix = new Matrix();
        // The matrix is a new identity each frame, so the rotation never accumulates across draws.
        matrix.preRotate(START_ROTATION_DEGREES, arcRect.centerX(), arcRect.centerY());
        sweepGradient.setLocalMatrix(matrix);
        progressPaint.setShader(sweepGradient);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawArc(arcRect, START_ANGLE, sweepAngle, false, progressPaint);
        // Clears the shader and stroke settings; the next onDraw rebuilds them all before drawing.
        progressPaint.reset();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    public void setProgress(int progress) {
        // Drops the drawn arc to zero right away; the new length only shows once the queued
        // message runs.
        sweepAngle = 0;
        displayedProgress = ZERO_ANGLE;
        this.progress = progress;
        // Example: 50 gives 0.5 and 120 degrees; 150 is clamped to 240; -5 is clamped to 0.
        float progressRate = progress / PROGRESS_SCALE;
        if (progressRate > FULL_SCALE) {
            targetAngle = 240;
        } else if (progressRate < MIN_PROGRESS) {
            targetAngle = 0;
        } else {
            targetAngle = 240 * progressRate;
        }
        // Earlier pending messages are not removed, so several quick calls queue several
        // refreshes, each applying the latest stored values.
        handler.sendEmptyMessageDelayed(REFRESH_MESSAGE, 100);
    }

    public void setProgressWidth(int width) {
        // The new width is applied by onDraw to both arcs, and the rectangle inset changes with
        // it.
        strokeWidth = width;
        handler.sendEmptyMessageDelayed(REFRESH_MESSAGE, 100);
    }
}
