/*
 * Shows a tip bubble in a PopupWindow above or below an anchor view, with the arrow aimed at the
 * anchor. Content is either an inflated default layout, holding a tip text and an optional confirm
 * button, or a caller's view wrapped in a new BubbleLayout. Builder-style setters only store
 * settings. Every show path runs prepareBubble, which measures the bubble, caps the popup width,
 * and pushes color, radius, click handling and direction into the BubbleLayout. The show path then
 * computes coordinates from the anchor and clamps x to the screen before calling
 * PopupWindow.showAtLocation.
 */
package com.huawei.hilink.framework.templateui.widget.popup;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.widget.popup.BubbleLayout.BubbleDirection;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * NormalBubblePopup
 */
public class NormalBubblePopup extends PopupWindow implements OnClickListener {

    public static final String TAG = "NormalBubblePopup";

    public static final int MAX_WIDTH_RATIO_SIX = 6;

    public static final int MAX_WIDTH_RATIO_FIVE = 5;

    public static final int MIN_WIDTH_DP = 150;

    public static final int DEFAULT_SPACING_DP = 2;

    public static final int DEFAULT_OFFSET_DP = 2;

    public static final int DEFAULT_PADDING_DP_SMALL = 4;

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    public static final int GRAVITY_NONE = 0;

    public final Context context;

    public final TextView tipTextView;

    public final TextView confirmButton;

    /**
     * Width bounds are in pixels. The maximum is never below the minimum, both in the constructor
     * and in setBubbleMaxShowWidth.
     */
    public final int minBubbleWidth;

    public final int screenWidth;

    public int maxBubbleWidth;

    @NonNull
    public BubbleLayout bubbleLayout;

    public OnClickListener bubbleClickListener;

    /**
     * A color resource id and a radius in dp, handed to the BubbleLayout in prepareBubble. Left at
     * zero, both are ignored there and the layout's defaults remain.
     */
    public int bubbleColor;

    public int bubbleRadius;

    public OnDefaultBubbleViewCallback defaultBubbleViewCallback;

    /**
     * Set once a custom content view replaces the default layout. It stops the default-view
     * callback from configuring a text view that is no longer displayed.
     */
    public boolean customContentSet = false;

    public boolean checkAdjustLocationX = true;

    public NormalBubblePopup(@NonNull Context context) {
        super(context);
        this.context = context;
        // Outside touches dismiss the popup, and focus lets it receive key events such as back.
        // With no background drawable, only what BubbleLayout paints is visible.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(null);
        this.screenWidth = DensityUtils.getScreenWidthAdaptPad(context);
        this.minBubbleWidth = DensityUtilsBase.dipToPx(context, MIN_WIDTH_DP);
        // Division comes before multiplication. Example: a 1080 px screen gives 180 × 5 = 900, and
        // a 150 dp minimum at 3x density (450 px) leaves the maximum at 900.
        this.maxBubbleWidth = Math.max(
            this.minBubbleWidth,
            (this.screenWidth / MAX_WIDTH_RATIO_SIX) * MAX_WIDTH_RATIO_FIVE
        );
        View view = LayoutInflater.from(context).inflate(R.layout.home_bubble_popup_default_layout, null);
        bubbleLayout = view.findViewById(R.id.tip_bubbleBgLayout);
        tipTextView = view.findViewById(R.id.tip_content_view);
        confirmButton = view.findViewById(R.id.tip_confirm_view);
        super.setContentView(view);
    }

    /**
     * 设置确定按钮
     *
     * @param text 文本
     * @param listener listener
     * @return NormalBubblePopup
     */
    public NormalBubblePopup setBubbleConfirmBtn(String text, OnClickListener listener) {
        confirmButton.setText(text);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置确定按钮
     *
     * @param textId 文本资源id
     * @param listener listener
     * @return NormalBubblePopup
     */
    public NormalBubblePopup setBubbleConfirmBtn(@StringRes int textId, OnClickListener listener) {
        return setBubbleConfirmBtn(context.getString(textId), listener);
    }

    /**
     * 设置确定按钮
     *
     * @param listener listener
     * @return NormalBubblePopup
     */
    public NormalBubblePopup setBubbleConfirmBtn(OnClickListener listener) {
        // Uses a fixed built-in label instead of a string resource.
        return setBubbleConfirmBtn("知道了", listener);
    }

    /**
     * 设置提示文本
     *
     * @param text 提示文本
     * @return NormalBubblePopup
     */
    public NormalBubblePopup setBubbleTipText(String text) {
        tipTextView.setText(text);
        return this;
    }

    /**
     * 设置提示文本
     *
     * @param textId 文本资源id
     * @return NormalBubblePopup
     */
    public NormalBubblePopup setBubbleTipText(@StringRes int textId) {
        tipTextView.setText(textId);
        return this;
    }

    /**
     * 设置控件点击事件
     *
     * @param listener listener
     * @return NormalBubblePopup
     */
    public NormalBubblePopup setOnBubbleViewClickListener(OnClickListener listener) {
        this.bubbleClickListener = listener;
        return this;
    }

    /**
     * 设置气泡颜色（整体背景）
     *
     * @param color 背景颜色（整体背景）
     * @return NormalBubblePopup
     */
    public NormalBubblePopup setBubbleColor(@ColorRes int color) {
        // Only stored here; it takes effect at the next show, through prepareBubble.
        this.bubbleColor = color;
        return this;
    }

    /**
     * 设置气泡显示的最大宽度
     *
     * @param width 显示的最大宽度
     * @return NormalBubblePopup
     */
    public NormalBubblePopup setBubbleMaxShowWidth(int width) {
        // A width below the minimum is raised to it; the value is read at the next prepareBubble.
        this.maxBubbleWidth = Math.max(this.minBubbleWidth, width);
        return this;
    }

    /**
     * setOnDefaultBubbleViewCallback
     *
     * @param callback callback
     * @return NormalBubblePopup
     */
    public NormalBubblePopup setOnDefaultBubbleViewCallback(
        OnDefaultBubbleViewCallback callback) {
        this.defaultBubbleViewCallback = callback;
        return this;
    }

    /**
     * 定位的x坐标是否需要动态校正，如果为true，则自动对x坐标进行校正，保证完成显示。
     *
     * @param checkAdjustLocationX boolean
     */
    public void setCheckAdjustLocationX(boolean checkAdjustLocationX) {
        this.checkAdjustLocationX = checkAdjustLocationX;
    }

    /**
     * 显示在控件中心的底部
     *
     * @param anchorView anchorView
     */
    public void showPopupBottom(View anchorView) {
        this.showPopupAtLocation(anchorView, false);
    }

    /**
     * 显示在控件中间的底部，可以进行精确定位，x,y分别为x轴、y轴上的偏移值,
     * 正值需要向下向右平移。
     *
     * @param anchorView anchorView
     * @param xOffset    xOffset
     * @param yOffset    yOffset
     */
    public void showPopupBottomCenter(View anchorView, int xOffset, int yOffset) {
        if (anchorView != null && !isShowing()) {
            showPopupAtCenterOfAnchorView(anchorView, false, xOffset, yOffset);
        }
    }

    /**
     * 显示在控件中间的顶部
     *
     * @param anchorView anchorView
     * @param xOffset    xOffset
     * @param yOffset    yOffset
     */
    public void showPopupTopCenter(View anchorView, int xOffset, int yOffset) {
        if (anchorView != null && !isShowing()) {
            showPopupAtCenterOfAnchorView(anchorView, true, xOffset, yOffset);
        }
    }

    /**
     * 通过控件中间，显示的位置
     *
     * @param anchorView 指向最终位置对应的view中间
     * @param needOnTop  是否显示在控件的上方，如果否，则显示在控件的下方
     */
    public void showPopupAtCenterOfAnchorView(View anchorView, boolean needOnTop) {
        if (anchorView != null && !isShowing()) {
            showPopupAtCenterOfAnchorView(anchorView, needOnTop, GRAVITY_NONE, GRAVITY_NONE);
        }
    }

    /**
     * 显示在控件中心的顶部
     *
     * @param anchorView anchorView
     */
    public void showPopupTop(View anchorView) {
        this.showPopupTop(anchorView,false);
    }

    /**
     * 显示在anchorView中心的顶部。
     *
     * @param anchorView 指向最终位置对应的view中间
     * @param withWindow 是否使用窗口内坐标定位
     */
    public void showPopupTop(View anchorView, boolean withWindow) {
        this.showPopupAtLocation(anchorView, true, withWindow);
    }

    /**
     * showPopupAtLocation
     *
     * @param anchorView anchorView
     * @param needOnTop  needOnTop
     */
    public void showPopupAtLocation(final View anchorView, final boolean needOnTop) {
        this.showPopupAtLocation(anchorView, needOnTop, false);
    }

    /**
     * showPopupAtLocation
     *
     * @param anchorView anchorView
     * @param needOnTop  needOnTop
     * @param withWindow withWindow
     */
    public void showPopupAtLocation(final View anchorView, final boolean needOnTop, final boolean withWindow) {
        if (anchorView != null && !isShowing()) {
            // A view not yet laid out reports zero width and height. In that case, showing is
            // posted to the anchor's message queue so it runs after layout, and the posted call
            // goes straight to showPopupAtAnchor.
            boolean okForNow = anchorView.getWidth() > 0 || anchorView.getHeight() > 0;

            if (!okForNow) {
                anchorView.post(new Runnable() {
                    @Override
                    public void run() {
                        showLocatedPopup(NormalBubblePopup.this, anchorView, needOnTop, withWindow);
                    }
                });
                return;
            }

            this.showPopupAtAnchor(anchorView, needOnTop, withWindow);
        }
    }

    /**
     * A static helper used by the posted Runnable; it only forwards to showPopupAtAnchor on the
     * given popup.
     */
    public static void showLocatedPopup(
        NormalBubblePopup popup,
        final View anchorView,
        final boolean needOnTop,
        final boolean withWindow) {
        popup.showPopupAtAnchor(anchorView, needOnTop, withWindow);
    }

    /**
     * 校正气泡展示x坐标，保证完整展示，不会展示不下。
     *
     * @param xLocation x坐标
     * @return 自适应之后的x坐标
     */
    public final int clampToScreenX(int xLocation) {
        if (!this.checkAdjustLocationX) {
            return xLocation;
        }

        // Keeps a 4 dp margin from both screen edges, using the bubble's measured width, so
        // prepareBubble must run first. Example: screen 1080 px, margin 12 px, bubble 900 px. x =
        // 5 becomes 12. x = 200 puts the right edge at 1100, past 1068, so x becomes 168. The left
        // check runs first, so a bubble wider than the screen minus both margins ends with x below
        // the margin.
        final int paddingX = DensityUtilsBase.dipToPx(this.context, DEFAULT_PADDING_DP_SMALL);

        xLocation = (xLocation < paddingX) ? paddingX : xLocation;

        final int bubbleWidth = this.bubbleLayout.getMeasuredWidth();

        xLocation = (xLocation + bubbleWidth > this.screenWidth - paddingX)
            ? (this.screenWidth - paddingX - bubbleWidth)
            : xLocation;

        return xLocation;
    }

    /**
     * getAnchorLocation
     *
     * @param anchorView anchorView
     * @param inWindow inWindow
     * @param location location
     */
    public final void getAnchorLocation(View anchorView, boolean inWindow, int[] location) {
        // Window coordinates are relative to the anchor's window and screen coordinates to the
        // whole display; the caller's withWindow flag chooses between them.
        if (inWindow) {
            anchorView.getLocationInWindow(location);
        } else {
            anchorView.getLocationOnScreen(location);
        }
    }

    /**
     * prepareBubble
     *
     * @param anchorView  anchorView
     * @param needOnTop   needOnTop
     */
    public final void prepareBubble(final View anchorView, final boolean needOnTop) {
        // The callback receives only the default text view, and only while the default layout is
        // the content.
        if (!this.customContentSet && this.defaultBubbleViewCallback != null) {
            this.defaultBubbleViewCallback.configure(this.tipTextView);
        }

        // A spec value of 0 is MeasureSpec.UNSPECIFIED with size 0, so the bubble measures at its
        // natural size, for example one unwrapped line of text.
        this.bubbleLayout.measure(GRAVITY_NONE, GRAVITY_NONE);

        final int bubbleWidth = this.bubbleLayout.getMeasuredWidth();

        // When too wide, the popup is fixed at the maximum width and the bubble is measured again
        // at that exact width. Its text then wraps and its measured height grows, which matters
        // because the show methods use that height to place the bubble above an anchor.
        if (bubbleWidth > this.maxBubbleWidth) {
            this.setWidth(this.maxBubbleWidth);
            final int widthSpec = View.MeasureSpec
                .makeMeasureSpec(this.maxBubbleWidth, View.MeasureSpec.EXACTLY);
            this.bubbleLayout.measure(widthSpec, GRAVITY_NONE);
        } else {
            this.setWidth(bubbleWidth);
        }

        // BubbleLayout ignores a zero color or radius. setAnchorView resets padding for the chosen
        // direction; total vertical padding stays the same, so the measurement above remains
        // valid.
        this.bubbleLayout.setBubbleColor(this.bubbleColor);
        this.bubbleLayout.setBubbleRadius(this.bubbleRadius);
        this.bubbleLayout.setOnClickListener(this);
        this.bubbleLayout.setAnchorView(
            anchorView,
            needOnTop
                ? BubbleDirection.TOP
                : BubbleDirection.BOTTOM
        );
    }

    /**
     * showPopupAtAnchor
     *
     * @param anchorView anchorView
     * @param needOnTop needOnTop
     * @param withWindow withWindow
     */
    public final void showPopupAtAnchor(final View anchorView, final boolean needOnTop, final boolean withWindow) {
        // Runs before the null check, so a null anchor still updates the bubble's size and style
        // but shows nothing.
        this.prepareBubble(anchorView, needOnTop);

        if (anchorView == null) {
            return;
        }

        int[] location = new int[2];

        this.getAnchorLocation(anchorView, withWindow, location);

        int xLocation = location[0];

        // 元素中心与气泡popup的框居中对齐
        xLocation += (anchorView.getWidth() - this.bubbleLayout.getMeasuredWidth()) / 2;

        // The line above centers the bubble on the anchor before clamping: an anchor at x = 500,
        // 100 px wide, with a 300 px bubble gives 500 + (100 − 300) / 2 = 400.
        xLocation = this.clampToScreenX(xLocation);

        int yLocation;
        // Above the anchor, the bubble's bottom sits 2 dp over the anchor's top edge. Below it,
        // the bubble's top sits 2 dp under the anchor's bottom edge. The measured height includes
        // the arrow strip, so the arrow tip ends that gap away from the anchor.
        if (needOnTop) {
            yLocation = location[1] - this.bubbleLayout.getMeasuredHeight();
            // 向上平移一个间隔
            yLocation -= DensityUtilsBase.dipToPx(this.context, DEFAULT_OFFSET_DP);
        } else {
            yLocation = location[1] + anchorView.getHeight();
            // 向下平移一个间隔
            yLocation += DensityUtilsBase.dipToPx(this.context, DEFAULT_OFFSET_DP);
        }

        // An anchor without a window token is not attached to a window, so the popup is not shown
        // and the position computed above is dropped.
        if (anchorView.getWindowToken() == null) {
            return;
        }

        // Calls the PopupWindow version directly rather than this class's deprecated override.
        super.showAtLocation(
            anchorView,
            Gravity.TOP | Gravity.START,
            xLocation,
            yLocation
        );
    }

    /**
     * 将整个气泡整体来展示在某一个控件的正上方或正下方中心。
     *
     * @param anchorView anchorView
     * @param needOnTop  表示在控件的正上方（true）或正下方（false）
     * @param xOffset    表示水平方向需要加上的偏移量，正值表示向右移动
     * @param yOffset    表示竖直方向需要加上的偏移量，正值表示向下移动
     */
    public void showPopupAtCenterOfAnchorView(
        View anchorView,
        boolean needOnTop,
        int xOffset,
        int yOffset) {
        // Unlike showPopupAtAnchor, this path checks the window token before preparing the bubble,
        // and it always uses screen coordinates.
        if (anchorView == null) {
            Log.i(TAG, "showPopupAtCenterOfAnchorView fail, anchorView is null");
            return;
        } else if (anchorView.getWindowToken() == null) {
            Log.i(TAG, "showPopupAtCenterOfAnchorView fail, windowToken is null");
            return;
        }

        this.prepareBubble(anchorView, needOnTop);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // Positions relative to the anchor's center plus the caller's offsets, not its edges, so
        // the bubble overlaps half of the anchor. Example: anchor top 400, height 100, yOffset 0,
        // bubble height 200, spacing 6 px. Above gives 450 − 200 − 6 = 244; below gives 450 + 6 =
        // 456.
        final int anchorViewCenterX = location[0] + xOffset + (anchorView.getWidth() / 2);
        final int anchorViewCenterY = location[1] + yOffset + (anchorView.getHeight() / 2);

        final int bubbleWidth = this.bubbleLayout.getMeasuredWidth();

        int xLocation = anchorViewCenterX - (bubbleWidth / 2);
        int yLocation;
        if (needOnTop) {
            yLocation = anchorViewCenterY - this.bubbleLayout.getMeasuredHeight();
            // 向上平移一个间隔
            yLocation -= DensityUtilsBase.dipToPx(this.context, DEFAULT_SPACING_DP);
        } else {
            yLocation = anchorViewCenterY;
            // 向下平移一个间隔
            yLocation += DensityUtilsBase.dipToPx(this.context, DEFAULT_SPACING_DP);
        }

        // Clamping runs after centering. BubbleLayout.drawArrow aims at the anchor's own on-screen
        // center, so the arrow follows neither the clamp shift nor xOffset.
        xLocation = this.clampToScreenX(xLocation);

        super.showAtLocation(
            anchorView,
            Gravity.TOP | Gravity.START,
            xLocation,
            yLocation
        );
    }

    /**
     * 获取气泡的根布局
     *
     * @return BubbleLayout 气泡的根布局
     */
    public BubbleLayout getRootView() {
        // Returns the current layout. setBubbleContentView replaces it, so references taken before
        // that call then point at a layout that is no longer shown.
        return this.bubbleLayout;
    }

    /**
     * 气泡被点击时，转发给外部设置的点击监听
     *
     * @param view 具体哪个控件点击
     */
    @Override
    public void onClick(View view) {
        // prepareBubble and setBubbleContentView register this popup as the bubble's click
        // listener; without an outside listener, clicks are dropped here.
        if (this.bubbleClickListener != null) {
            this.bubbleClickListener.onClick(view);
        }
    }

    /**
     * 原生自带的气泡的内容布局的抽象Callback
     */
    public abstract static class OnDefaultBubbleViewCallback {

        /**
         * 默认气泡的内容布局的配置
         *
         * @param tipTextView 默认的文本组件
         */
        public abstract void configure(TextView tipTextView);
    }

    /**
     * setBubbleContentView
     *
     * @param bubbleContentView bubbleContentView
     * @return NormalBubblePopup
     */
    public NormalBubblePopup setBubbleContentView(View bubbleContentView) {
        // A null view leaves the default content in place.
        if (bubbleContentView == null) {
            return this;
        }

        this.customContentSet = true;

        // The new BubbleLayout gets default padding, radius and color from its constructor, with
        // the caller's view as its only child. tipTextView and confirmButton still refer to the
        // inflated default views, which are no longer shown.
        this.bubbleLayout = new BubbleLayout(this.context);
        this.bubbleLayout.addView(bubbleContentView);

        this.bubbleLayout.setOnClickListener(this);

        super.setContentView(this.bubbleLayout);

        return this;
    }

    /**
     * These overrides only forward to PopupWindow; this class's own code calls the super versions
     * directly.
     */
    @Deprecated
    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }

    @Deprecated
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Deprecated
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Deprecated
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Deprecated
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
}
