/*
 * Phone-specific edit panel that inflates one phone layout and then adjusts the inherited edit
 * view. It sizes the candidate area, sets the drag handle's icon and spoken description, and tints
 * backgrounds for dark or light mode. On resetAlpha, two one-shot global-layout listeners run in
 * order: the first picks the drag state or the empty hint once measurements exist. The second
 * records the candidate area's top for the drag helper and then starts the scale-in animation.
 * onRefreshHook recomputes margins and safe-area padding, skipping all of it when no screen info
 * is available.
 */
package com.huawei.hilink.framework.plugin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.ui.animation.ScaleInOutAnimationFactory;
import com.huawei.hilink.framework.plugin.ui.drag.DragViewHelper;
import com.huawei.hilink.framework.plugin.util.GuiUtil;

import androidx.annotation.NonNull;

public class IotEditViewOnPhone extends HiPlayDeviceEditView {
    public static final String TAG = "IoTEditViewOnPhone";

    /**
     * Background alpha in dark mode, on the 0–255 drawable scale: 51 is 20% opacity.
     */
    public static final int DARK_BG_ALPHA = 51;

    /**
     * Background alpha in light mode: 76 is about 30% opacity, so light backgrounds stay a little
     * more visible than dark ones.
     */
    public static final int LIGHT_BG_ALPHA = 76;

    /**
     * Context kept for resolving the accessibility strings built for the drag icon.
     */
    public Context phoneContext;

    public IotEditViewOnPhone(Context context) {
        super(context);
        this.phoneContext = context;
        // All three constructors inflate the same phone layout after the superclass is set up, so
        // every inherited view reference comes from this layout.
        inflateAndBind(context, R.layout.plugin_hiplay_edit_phone_layout);
    }

    public IotEditViewOnPhone(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.phoneContext = context;
        inflateAndBind(context, R.layout.plugin_hiplay_edit_phone_layout);
    }

    public IotEditViewOnPhone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.phoneContext = context;
        inflateAndBind(context, R.layout.plugin_hiplay_edit_phone_layout);
    }

    @Override
    public void resetAlpha() {
        super.resetAlpha();
        BitmapProcess.processBackground(candidateRootView);
        BitmapProcess.setBackgroundChangeCorner(finishLayout, 0);
        // Drag state depends on measured sizes, so the decision is deferred to the next global
        // layout pass rather than made immediately.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtil.info(TAG, "bottomLayout");
                // Removed first so the listener runs only once; otherwise every later layout pass
                // would reset the drag state and register another drag listener.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (null != candidateDataManager && candidateDataManager.getData().size() > 0) {
                    refreshDragState();
                } else {
                    showEmptyHint();
                }
                // Registered only after the height was set above, so the second listener sees the
                // candidate area in its final position.
                addDragLayoutListener();
                dragIcon.setColorFilter(GuiUtil.getThemeColor(ControlCenterManager
                        .getInstance().getSystemUiContext(), android.R.attr.colorPrimary));
            }
        });
    }

    /**
     * ui刷新
     */
    @Override
    public void updateTitle() {
        super.updateTitle();
        if (null != candidateDataManager && candidateDataManager.getData().size() > 0) {
            showDragIcon();
        } else {
            showEmptyHint();
        }
        int themeTextColor =  GuiUtil.getThemeColor(ControlCenterManager.getInstance()
                .getSystemUiContext(), android.R.attr.textColorPrimary);
        tipTextView.setTextColor(themeTextColor);
        // Light mode is the default; dark mode lowers both the finish button and candidate
        // backgrounds to the same alpha.
        int iotDlgAlpha = LIGHT_BG_ALPHA;
        if (AiLifeManager.getInstance().isDarkMode()) {
            iotDlgAlpha = DARK_BG_ALPHA;
        }
        finishButtonBg.getBackground().setAlpha(iotDlgAlpha);
        candidateBg.getBackground().setAlpha(iotDlgAlpha);
    }

    /**
     * 更新控件边距
     */
    @Override
    public void onRefreshHook() {
        // Without screen info no margins or padding are changed, leaving the previous layout
        // values in place.
        if (DensityUtils.getScreenInfo(getContext()) == null) {
            return;
        }
        updateListMargins();
        updateContentMargins();
        resetMirrorMargins();
        resetEditMargins();
        // Without safe-area insets the title and candidate background get zero side padding;
        // otherwise they take the left and right insets.
        if (null == safePadding) {
            setTitlePadding(0, 0);
        } else {
            setTitlePadding(safePadding.left, safePadding.right);
        }
    }

    @Override
    public void showEmptyHint() {
        // With nothing to drag, the icon is hidden but still gets a collapsed-state image and
        // description.
        dragIcon.setVisibility(View.INVISIBLE);
        dragIcon.setImageResource(R.drawable.hwbottomsheet_indicate_up);
        dragIcon.setContentDescription(phoneContext.getString(R.string.hiplay_control_button_voice)
                + ", " + phoneContext.getString(R.string.hiplay_edit_up_voice));
        // Both the current and saved states are set so later restores also return to COLLAPSED.
        dragViewState = DragViewHelper.DragViewState.COLLAPSED;
        savedDragViewState = DragViewHelper.DragViewState.COLLAPSED;
        // Height is fixed to the tip height, which only leaves room for the empty hint.
        candidateRootView.getLayoutParams().height = DensityUtils.getEditTipHeight();
        candidateRootView.requestLayout();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // 仅在本视图是父容器的第一个子视图时响应
        if (!(changedView instanceof ViewGroup) || ((ViewGroup) changedView).getChildAt(0) != this) {
            return;
        }
        super.onVisibilityChanged(this, visibility);
    }

    public final void resetEditMargins() {
        // Each block changes margins only when the params have the expected parent type; views in
        // another container keep their margins.
        ViewGroup.LayoutParams layoutParams = candidateRootView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            params.setMarginStart(0);
            params.setMarginEnd(0);
            candidateRootView.setLayoutParams(layoutParams);
        }
        ViewGroup.LayoutParams tipTextViewLayoutParams = tipTextView.getLayoutParams();
        if (tipTextViewLayoutParams instanceof LinearLayout.LayoutParams) {
            // The tip text reuses the finish button's padding dimension as its side margins.
            int sidePadding = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.finish_button_top_bottom_padding);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tipTextViewLayoutParams;
            params.setMarginStart(sidePadding);
            params.setMarginEnd(sidePadding);
            tipTextView.setLayoutParams(tipTextViewLayoutParams);
        }
        ViewGroup.LayoutParams recyclerViewLayoutParams = candidateRecyclerView.getLayoutParams();
        if (recyclerViewLayoutParams instanceof RelativeLayout.LayoutParams) {
            int sideMargin = getContext().getResources().getDimensionPixelSize(R.dimen.emui_dimens_max_end);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerViewLayoutParams;
            params.setMarginStart(sideMargin);
            params.setMarginEnd(sideMargin);
        }
        candidateRecyclerView.setLayoutParams(recyclerViewLayoutParams);
    }

    public final void refreshDragState() {
        // Landscape opens the sheet fully (EXPANDED); portrait starts halfway (MIDDLE). The icon
        // image and spoken description follow the chosen state.
        if (DensityUtils.isPhoneLandscape(getContext())) {
            setBottomHeight(DragViewHelper.DragViewState.EXPANDED);
            savedDragViewState = DragViewHelper.DragViewState.EXPANDED;
            dragIcon.setImageResource(R.drawable.hwbottomsheet_indicate_down);
            dragIcon.setContentDescription(phoneContext.getString(R.string.hiplay_control_button_voice)
                    + ", " + phoneContext.getString(R.string.hiplay_edit_down_voice));
        } else {
            setBottomHeight(DragViewHelper.DragViewState.MIDDLE);
            savedDragViewState = DragViewHelper.DragViewState.MIDDLE;
            dragIcon.setImageResource(R.drawable.hwbottomsheet_indicate_middle);
            dragIcon.setContentDescription(phoneContext.getString(R.string.hiplay_control_button_voice)
                    + ", " + phoneContext.getString(R.string.hiplay_edit_normal_voice) + ", "
                    + phoneContext.getString(R.string.hiplay_normal_explanation_voice));
        }
        // The live state is copied from the saved one so both agree before the icon is shown.
        dragViewState = savedDragViewState;
        showDragIcon();
    }

    public final void addDragLayoutListener() {
        candidateRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (null != dragView && null != dragView.getDragViewHelper()) {
                    // The helper is given the candidate area's top after layout, so the drag limit
                    // matches its measured position; skipped if no drag view or helper exists.
                    dragView.getDragViewHelper().setShouldTop(candidateRootView.getTop());
                }
                candidateRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The animation starts only after that position is recorded, once per
                // registration.
                startScaleAnimation();
            }
        });
    }

    /**
     * Title and candidate background get the same start/end padding so their contents line up.
     */
    public final void setTitlePadding(int startPadding, int endPadding) {
        titleView.setPaddingRelative(startPadding, 0, endPadding, 0);
        candidateBg.setPaddingRelative(startPadding, 0, endPadding, 0);
    }

    public final void resetMirrorMargins() {
        ViewGroup.LayoutParams rootViewLayoutParams = rootView.getLayoutParams();
        if (rootViewLayoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootViewLayoutParams;
            params.setMarginStart(0);
            params.setMarginEnd(0);
            rootView.setLayoutParams(rootViewLayoutParams);
        }
    }

    public final void updateListMargins() {
        ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
        int marginList = getContext().getResources().getDimensionPixelSize(R.dimen.list_margin);
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            params.setMarginStart(marginList);
            params.setMarginEnd(marginList);
            titleView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The scroll view's margin adds only the left safe inset and applies it to both sides.
     * Example: a 24 px dimension plus a 40 px left inset gives 64 px start and end margins.
     */
    public final void updateContentMargins() {
        ViewGroup.LayoutParams scrollViewLayoutParams = scrollView.getLayoutParams();
        if (scrollViewLayoutParams instanceof RelativeLayout.LayoutParams) {
            int margin = getContext().getResources().getDimensionPixelSize(R.dimen.emui_dimens_max_end);
            if (null != safePadding) {
                margin += safePadding.left;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollViewLayoutParams;
            params.setMarginStart(margin);
            params.setMarginEnd(margin);
            scrollView.setLayoutParams(scrollViewLayoutParams);
        }
        ViewGroup.LayoutParams recycleViewLayoutParams = recycleViewWrap.getLayoutParams();
        if (recycleViewLayoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recycleViewLayoutParams;
            params.setMarginStart(0);
            params.setMarginEnd(0);
            recycleViewWrap.setLayoutParams(recycleViewLayoutParams);
        }
    }

    private void startScaleAnimation() {
        // Height available below the title. Example: view height 1000, title height 56 and title
        // top margin 24 give 920.
        int currentZoneFromHeight = getHeight() - getResources().getDimensionPixelSize(R.dimen.edit_title_height)
                - getResources().getDimensionPixelSize(R.dimen.edit_title_margin_top);
        ScaleInOutAnimationFactory.AnimationTargetHolder holder =
                new ScaleInOutAnimationFactory.AnimationTargetHolder();
        // The holder gathers every view the factory animates, plus the computed height, before the
        // factory is created.
        holder.setmCandidateView(candidateRootView)
                .setmBottomFinishView(finishLayout)
                .setmCurrentRecyclerView(editArea)
                .setmCurrScrollView(scrollView)
                .setmTitleView(titleView)
                .setmCurrentZoneFromHeight(currentZoneFromHeight);
        ScaleInOutAnimationFactory scaleInOutAnimationFactory = new ScaleInOutAnimationFactory(holder);
        scaleInOutAnimationFactory.startScaleInNormal();
    }
}
