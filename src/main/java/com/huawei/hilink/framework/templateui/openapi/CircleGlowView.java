/*
 * Draws one soft white ring centred in the view. The paint is set up once at construction as a
 * blurred, half-transparent round stroke, and onSizeChanged recomputes the centre and radii that
 * onDraw reads.
 */
package com.huawei.hilink.framework.templateui.openapi;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;

/**
 * 辉光
 *
 */
public class CircleGlowView extends View {
    public static final int ALPHA_ANIMATOR = 122;
    public static final float BLUR_RADIUS = 10f;
    public static final float STROKE_WIDTH = 2f;
    public static final float RADIUS_START_RATE = 0.4f;
    public static final float RADIUS_END_RATE = 1.5f;

    public Paint paint;
    public float cx;
    public float cy;
    public float innerRadius;
    public float outerRadius;

    public CircleGlowView(Context context) {
        this(context, null);
    }

    public CircleGlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleGlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width comes from a dimension resource; alpha 122 out of 255 makes the ring
        // about half opaque.
        paint.setStrokeWidth(getResources().getDimension(R.dimen.lcd_item_margin_top));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        paint.setAlpha(ALPHA_ANIMATOR);
        paint.setMaskFilter(new BlurMaskFilter(BLUR_RADIUS, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the outer radius is drawn.
        canvas.drawCircle(cx, cy, outerRadius, paint);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cx = w / 2f;
        cy = h / 2f;
        // Example: a 200 by 100 view gives centre (100, 50), inner radius 50 × 0.4 = 20 and outer
        // radius 30.
        innerRadius = Math.min(cx, cy) * RADIUS_START_RATE;
        outerRadius = innerRadius * RADIUS_END_RATE;
    }
}
