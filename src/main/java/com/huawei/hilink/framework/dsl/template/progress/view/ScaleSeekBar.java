/*
 * SeekBar that also draws evenly spaced square tick marks along its track. setScaleCount stores
 * how many ticks to draw, and onDraw reads that count after the normal SeekBar drawing. Ticks to
 * the left of the thumb's right edge are skipped, so only ticks ahead of the thumb are visible.
 */
package com.huawei.hilink.framework.dsl.template.progress.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.huawei.hilink.framework.dsl.R;

import unnamed.ColorResolver;

/**
 * SeekBar刻度线
 *
 */
public class ScaleSeekBar extends SeekBar {
    /**
     * Tick colour comes from a colour resource, set once in initPaint.
     */
    public Paint paint;

    /**
     * 刻度线数量
     */
    public int scaleCount;

    public Context context;

    public ScaleSeekBar(Context context) {
        this(context, null);
    }

    public ScaleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the paint is always ready before the first draw.
     */
    public ScaleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(ColorResolver.getColor(context, R.color.seek_bar_scale));
        paint.setAntiAlias(true);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A zero or negative count, or a view not yet laid out, draws only the standard SeekBar.
        if (scaleCount <= 0 || getWidth() <= 0) {
            return;
        }
        // Both operands are ints, so the halving uses integer division before conversion to float.
        // For example, a height of 25 and a minimum height of 4 gives a top of 10.
        float top = (getHeight() - getMinimumHeight()) / 2;
        float bottom = top + getMinimumHeight();

        // 绘制线条（线条宽度：线条高度之比为1：1）
        float lineWidth = bottom - top;
        float lineLeft;
        float lineRight;

        // The usable width is split into scaleCount + 1 equal gaps. For example, with a width of
        // 300, no padding, a line width of 4 and 3 ticks, the margin is (300 − 16) / 4 = 71.
        float margin = (getWidth() - getPaddingLeft() - getPaddingRight() - lineWidth * (scaleCount + 1)) / (scaleCount + 1);
        float start = lineWidth / 2;

        Rect rect;
        if (getThumb() != null) {
            rect = getThumb().getBounds();
        } else {
            rect = null;
        }

        for (int i = 1; i <= scaleCount; ++i) {
            // Continuing that example, the first tick's left edge is 2 + 71 + 0 = 73, and each
            // later tick moves a further 75 to the right.
            lineLeft = start + margin * i + lineWidth * (i - 1) + getPaddingLeft();
            lineRight = lineLeft + lineWidth;
            // The tick offset is measured from the padding edge, the same frame as the thumb
            // bounds.
            if (rect != null && lineLeft - getPaddingLeft() < rect.right) {
                continue;
            }
            canvas.drawRect(lineLeft, top, lineRight, bottom, paint);
        }
    }

    /**
     * 设置刻度线数量
     *
     * @param scaleCount 刻度线数量
     */
    public void setScaleCount(int scaleCount) {
        this.scaleCount = scaleCount;
        requestLayout();
    }
}
