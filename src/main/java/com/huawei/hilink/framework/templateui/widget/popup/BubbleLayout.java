/*
 * Draws a filled rounded-rectangle bubble behind its children, with a triangular arrow on its
 * bottom or top edge. setAnchorView sets the direction and anchor together and reserves the
 * arrow's strip in the padding. onDraw then draws the arrow, aimed at the anchor's on-screen
 * center, and a rectangle filling the remaining height. Color and radius get defaults in
 * initStyle, and their setters ignore zero or negative input.
 */
package com.huawei.hilink.framework.templateui.widget.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import androidx.annotation.ColorRes;
import unnamed.ColorResolver;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 自定义绘制了气泡，自带了三角箭头，精确指向目标，并居中展示。
 * 支持上下两个方向。
 */
public class BubbleLayout extends RelativeLayout {

    public static final String TAG = "BubbleLayout";

    public static final int DEFAULT_RADIUS_DP = 16;

    public static final int DEFAULT_PADDING_DP = 16;

    public static final int ARROW_HEIGHT_DP = 8;

    public static final int DEFAULT_ARROW_OFFSET_DP = 2;

    public static final int DEFAULT_VERTICAL_PADDING_DP = 10;

    public static final float DEFAULT_CORNER_RADIUS = 16;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final RectF bubbleRect = new RectF();

    public final Path arrowPath = new Path();

    /**
     * TOP means the bubble sits above its target, so the arrow is drawn on the bottom edge
     * pointing down; BOTTOM is the reverse.
     */
    public enum BubbleDirection {
        TOP, BOTTOM
    }

    public int bubbleRadius;

    public View anchorView;

    public BubbleDirection direction = BubbleDirection.BOTTOM;

    public static final int DIRECTION_NONE = 0;

    public BubbleLayout(@NonNull Context context) {
        this(context, null);
    }

    public BubbleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, DIRECTION_NONE);
    }

    public BubbleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default; this re-enables drawing so the bubble and arrow get
        // painted.
        setWillNotDraw(false);
        this.updatePadding();
        this.initStyle(context);
    }

    private int getArrowHeight() {
        return DensityUtilsBase.dipToPx(getContext(), ARROW_HEIGHT_DP);
    }

    public final void drawArrow(Canvas canvas) {
        arrowPath.reset();

        // Starts at this view's center and shifts by the on-screen distance between the anchor's
        // center and this view's center. This keeps the arrow aimed at the anchor even after the
        // bubble has been moved to stay on screen.
        int arrowCenterX = getWidth() >> 1;
        if (anchorView != null) {
            int[] tempLocation = new int[2];
            anchorView.getLocationOnScreen(tempLocation);
            final int anchorViewCenterX = tempLocation[0] + (anchorView.getWidth() >> 1);
            getLocationOnScreen(tempLocation);
            final int bubbleViewCenterX = tempLocation[0] + (this.getWidth() >> 1);
            arrowCenterX += (anchorViewCenterX - bubbleViewCenterX);
        }

        final int halfArrowWidth = DensityUtilsBase.dipToPx(getContext(), DEFAULT_PADDING_DP) >> 1;

        // Keeps the arrow base between the two rounded corners. Example: width 300 px, radius 48
        // px and half arrow width 24 px give a range of 72 to 228. An anchor 100 px left of the
        // bubble's center puts the arrow at 50, which is clamped up to 72.
        arrowCenterX = Math.max(arrowCenterX, this.bubbleRadius + halfArrowWidth);
        arrowCenterX = Math.min(arrowCenterX, this.getWidth() - this.bubbleRadius - halfArrowWidth);

        arrowPath.reset();

        final boolean isArrowOnTop = isArrowOnTop();
        final int arrowHeight = getArrowHeight();

        // For a bubble above its target, the arrow fills the bottom arrowHeight pixels and its tip
        // touches the bottom edge. Otherwise it fills the top strip and its tip is at y = 0.
        final int base = isArrowOnTop ? getHeight() - arrowHeight : 0;
        if (isArrowOnTop) {
            arrowPath.moveTo(
                arrowCenterX - halfArrowWidth,
                base
            );
            arrowPath.lineTo(
                arrowCenterX,
                base + arrowHeight
            );
            arrowPath.lineTo(
                arrowCenterX + halfArrowWidth,
                base
            );
        } else {
            arrowPath.moveTo(
                arrowCenterX,
                base
            );
            arrowPath.lineTo(
                arrowCenterX - halfArrowWidth,
                base + arrowHeight
            );
            arrowPath.lineTo(
                arrowCenterX + halfArrowWidth,
                base + arrowHeight
            );
        }
        arrowPath.close();

        canvas.drawPath(arrowPath, paint);
    }

    public final void initStyle(@NonNull Context context) {
        // The radius is stored in pixels, converted from the dp default.
        this.bubbleRadius = DensityUtilsBase.dipToPx(getContext(), DEFAULT_RADIUS_DP);
        this.paint.setStyle(Paint.Style.FILL);

        this.paint.setColor(ColorResolver.getColor(context, R.color.emui_color_tooltips_bg));
    }

    public final boolean isArrowOnTop() {
        return direction == BubbleDirection.TOP;
    }

    /**
     * Adds the arrow height to the padding on the arrow's side so children never overlap the
     * arrow. Total vertical padding is the same in both directions, so the measured height does
     * not depend on direction.
     */
    public final void updatePadding() {
        final int horizontalPadding = DensityUtilsBase
            .dipToPx(getContext(), DEFAULT_PADDING_DP);
        final int verticalPadding = DensityUtilsBase
            .dipToPx(getContext(), DEFAULT_VERTICAL_PADDING_DP);

        final int arrowHeight = getArrowHeight();
        this.setPadding(
            horizontalPadding,
            verticalPadding + (isArrowOnTop() ? 0 : arrowHeight),
            horizontalPadding,
            verticalPadding + (isArrowOnTop() ? arrowHeight : 0)
        );
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (canvas == null) {
            return;
        }

        drawArrow(canvas);

        // The rectangle covers everything except the arrow strip, so it meets the arrow exactly
        // along the arrow's base.
        final int bubbleTop = isArrowOnTop()
            ? 0
            : getArrowHeight();
        final int bubbleBottom = getHeight() - (isArrowOnTop()
            ? getArrowHeight()
            : 0);
        bubbleRect.set(
            0,
            bubbleTop,
            getWidth(),
            bubbleBottom
        );

        canvas.drawRoundRect(
            bubbleRect,
            bubbleRadius,
            bubbleRadius,
            paint
        );
    }

    public void setAnchorView(final View anchorView,
        BubbleDirection direction) {
        this.anchorView = anchorView;
        this.direction = direction;
        // Padding must follow the new direction before the next layout pass.
        updatePadding();
    }

    public void setBubbleColor(@ColorRes int colorId) {
        // A resource id of zero is treated as no color, so the current paint color is kept.
        if (colorId == 0) {
            return;
        }

        this.paint.setColor(ColorResolver.getColor(getContext(), colorId));
    }

    public void setBubbleRadius(int bubbleRadius) {
        if (bubbleRadius <= 0) {
            return;
        }

        // Input is in dp and is converted to pixels here; zero or negative input keeps the current
        // radius.
        this.bubbleRadius = DensityUtilsBase.dipToPx(getContext(), bubbleRadius);
    }
}
