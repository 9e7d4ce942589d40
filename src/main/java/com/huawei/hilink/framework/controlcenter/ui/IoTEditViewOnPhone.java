/*
 * Provides the phone version of the device edit panel: every constructor inflates the phone
 * layout, setMargin applies the side margins and padding, and bottomLayout lays out the bottom
 * candidate sheet. On the first full layout, bottomLayout picks the sheet state from the candidate
 * data and the orientation. It then waits for the candidate area's next layout before recording
 * its top in the drag helper and starting the scale-in animation. refreshViewShow later re-syncs
 * the drag icon, text colour and background alpha. The drag state fields and views are inherited
 * and are shared with hideDragIcon, which resets them to COLLAPSED.
 */
package com.huawei.hilink.framework.controlcenter.ui;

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
import com.huawei.hilink.framework.controlcenter.ui.animation.ScaleInOutAnimationFactory;
import com.huawei.hilink.framework.controlcenter.ui.drag.DragViewHelper;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.systemui.ControlCenterManager;
import com.huawei.hilink.framework.systemui.util.GuiUtil;

import androidx.annotation.NonNull;

/**
 * IoTEditViewOnPhone 类
 *
 */
public class IoTEditViewOnPhone extends HiPlayDeviceEditView {
    public static final String TAG = "IoTEditViewOnPhone";

    /**
     * 51 is 20 percent of 255 (0.2 × 255 = 51); refreshViewShow uses it as the background alpha in
     * dark mode.
     */
    public static final int TWENTY_PERCENT_ALPHA = 51;

    /**
     * 76 is about 30 percent of 255 (0.3 × 255 = 76.5, truncated); refreshViewShow uses it as the
     * background alpha outside dark mode.
     */
    public static final int THIRTY_PERCENT_ALPHA = 76;

    public Context mContext;

    /**
     * All three constructors keep the context in mContext, which later builds the drag icon's
     * content descriptions, and inflate the same phone layout through the inherited onCreateView.
     */
    public IoTEditViewOnPhone(Context context) {
        super(context);
        mContext = context;
        onCreateView(mContext, R.layout.hiplay_edit_phone_layout);
    }

    public IoTEditViewOnPhone(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        onCreateView(mContext, R.layout.hiplay_edit_phone_layout);
    }

    public IoTEditViewOnPhone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        onCreateView(mContext, R.layout.hiplay_edit_phone_layout);
    }

    /**
     * Clears the root view's start and end margins, but only when it sits in a RelativeLayout; any
     * other parameter type is left as it is.
     */
    private void resetRootView() {
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) layoutParams;
            rl.setMarginStart(0);
            rl.setMarginEnd(0);
            mRootView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 调节标题边距
     */
    private void titleMargin() {
        // The title gets list_margin as both its start and end margin, so it is inset equally on
        // both sides.
        ViewGroup.LayoutParams layoutParams = mTitleView.getLayoutParams();
        int leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.list_margin);
        ((RelativeLayout.LayoutParams)layoutParams).setMarginStart(leftMargin);
        ((RelativeLayout.LayoutParams)layoutParams).setMarginEnd(leftMargin);
        mTitleView.setLayoutParams(layoutParams);
    }

    /**
     * 调节底部候选区边距
     */
    private void bottomMargin() {
        // The candidate area itself gets zero side margins, while the tip text and the candidate
        // list inside it get their own insets, so the horizontal spacing comes from the children
        // rather than from the area.
        ViewGroup.LayoutParams layoutParams = mCandidateView.getLayoutParams();
        // 调节候选区左右margin
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) layoutParams;
            rl.setMarginStart(0);
            rl.setMarginEnd(0);
            mCandidateView.setLayoutParams(layoutParams);
        }
        // 调节底部提示区左右margin
        layoutParams = mTipText.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            int leftMargin = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.finish_button_top_bottom_padding);
            ((LinearLayout.LayoutParams)layoutParams).setMarginStart(leftMargin);
            ((LinearLayout.LayoutParams)layoutParams).setMarginEnd(leftMargin);
            mTipText.setLayoutParams(layoutParams);
        }
        // 调节底部候选列表区左右margin
        layoutParams = mCandidateRecycleView.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            int marginStartAndEnd = getContext().getResources().
                    getDimensionPixelSize(R.dimen.emui_dimens_max_end);
            ((FrameLayout.LayoutParams)layoutParams).setMarginStart(marginStartAndEnd);
            ((FrameLayout.LayoutParams)layoutParams).setMarginEnd(marginStartAndEnd);
        }

        mCandidateRecycleView.setLayoutParams(layoutParams);
    }

    /**
     * The scroll view is inset by emui_dimens_max_end on both sides and its inner wrapper gets
     * zero side margins, so the inset is applied once, at the outer level.
     */
    private void scrollMargin() {
        ViewGroup.LayoutParams layoutParams = mScrollView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            int marginStartAndEnd = getContext().getResources().
                    getDimensionPixelSize(R.dimen.emui_dimens_max_end);
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) layoutParams;
            rl.setMarginStart(marginStartAndEnd);
            rl.setMarginEnd(marginStartAndEnd);
            mScrollView.setLayoutParams(layoutParams);
        }

        layoutParams = mRecycleViewWrap.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) layoutParams;
            rl.setMarginStart(0);
            rl.setMarginEnd(0);
            mRecycleViewWrap.setLayoutParams(layoutParams);
        }
    }

    /**
     * 修改布局
     */
    @Override
    public void bottomLayout() {
        // The parent layout runs first; the rounded corners are then applied to the candidate area
        // and the finish button it has laid out.
        super.bottomLayout();
        // 给底部候选区打圆角
        BitmapProcess.clipCandidateBg(mCandidateView);
        // 给底部完成按钮打圆角
        BitmapProcess.setBackgroundChangeCorner(mBottomFinishView, 0);

        // Sizes are known only after a full layout pass, so the sheet state is chosen there. The
        // listener removes itself first, so this runs once per bottomLayout call.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private void startAnimationAfterResize() {
                mCandidateView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // This runs after the candidate area has been laid out at its new height,
                        // so the top passed to setShouldTop is the final one. The listener then
                        // removes itself and the entrance animation starts from those final sizes.
                        if (mDragView != null && mDragView.getDragViewHelper() != null) {
                            mDragView.getDragViewHelper().setShouldTop(mCandidateView.getTop());
                        }
                        mCandidateView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        startNormalInAnimation();
                    }
                });
            }

            @Override
            public void onGlobalLayout() {
                LogUtil.info(TAG, "bottomLayout");
                IoTEditViewOnPhone.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // If there are candidates, a landscape phone opens the sheet EXPANDED with the
                // down indicator, and portrait opens it MIDDLE with the middle indicator. The
                // spoken description is rebuilt to match. With no data or no manager, hideDragIcon
                // collapses the sheet instead.
                if (mTempCandidateDataManager != null && mTempCandidateDataManager.getData().size() > 0) {
                    if (DensityUtils.isPhoneLandscape(getContext())) {
                        setBottomHeight(DragViewHelper.DragViewState.EXPANDED);
                        mDragViewState = DragViewHelper.DragViewState.EXPANDED;
                        mDragIcon.setImageResource(R.drawable.hwbottomsheet_indicate_down);
                        mDragIcon.setContentDescription(mContext.getString(R.string.hiplay_control_button_voice) + ", "
                                + mContext.getString(R.string.hiplay_edit_down_voice));
                    } else {
                        setBottomHeight(DragViewHelper.DragViewState.MIDDLE);
                        mDragViewState = DragViewHelper.DragViewState.MIDDLE;
                        mDragIcon.setImageResource(R.drawable.hwbottomsheet_indicate_middle);
                        mDragIcon.setContentDescription(mContext.getString(R.string.hiplay_control_button_voice) + ", "
                                + mContext.getString(R.string.hiplay_edit_normal_voice) + ", "
                                + mContext.getString(R.string.hiplay_normal_explanation_voice));
                    }
                    // After the first choice, the temporary state and the current state hold the
                    // same value.
                    mTempDragViewState = mDragViewState;
                    showDragIcon();
                } else {
                    hideDragIcon();
                }
                startAnimationAfterResize();
                // The tint comes from the system UI theme's colorPrimary and is applied on both
                // branches, after the icon image has been set.
                mDragIcon.setColorFilter(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                        android.R.attr.colorPrimary));
            }
        });
    }

    /**
     * 刷新界面展示
     */
    @Override
    public void refreshViewShow() {
        super.refreshViewShow();

        // Re-syncs the drag icon with the current candidate data. Because hideDragIcon also forces
        // COLLAPSED and the tip height, an emptied candidate list shrinks the sheet here as well.
        if (mTempCandidateDataManager != null && mTempCandidateDataManager.getData().size() > 0) {
            showDragIcon();
        } else {
            hideDragIcon();
        }
        mTipText.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                android.R.attr.textColorPrimary));

        // Example: dark mode gives alpha 51 (20 percent), otherwise 76 (about 30 percent), and the
        // same value goes to both the finish and candidate backgrounds.
        int alpha = THIRTY_PERCENT_ALPHA;
        if (AiLifeManager.getInstance().isDarkMode()) {
            alpha = TWENTY_PERCENT_ALPHA;
        }

        mFinishBg.getBackground().setAlpha(alpha);
        mCandidateBg.getBackground().setAlpha(alpha);
    }

    /**
     * Only the horizontal padding is set; top and bottom are forced to 0 on the edit area, the
     * title and the candidate background.
     */
    private void modifyPadding(int left, int right) {
        mEditArea.setPaddingRelative(left, 0, right, 0);
        mTitleView.setPaddingRelative(left, 0, right, 0);
        mCandidateBg.setPaddingRelative(left, 0, right, 0);
    }

    /**
     * 仅当自身为父布局的第一个子视图时处理可见性变化
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Forwards the change only when changedView is a ViewGroup whose first child is this view;
        // changes reported from any other view are dropped. The super call receives this view
        // rather than the parent.
        if (!(changedView instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) changedView;
        if (viewGroup.getChildAt(0) != this) {
            return;
        }
        super.onVisibilityChanged(this, visibility);
    }

    @Override
    public void setMargin() {
        // Without screen info, no margin or padding is changed at all.
        if (DensityUtils.getScreenInfo(getContext()) == null) {
            return;
        }
        titleMargin();
        scrollMargin();
        resetRootView();
        bottomMargin();
        // The side padding comes from mRect's left and right values; with no mRect, the padding is
        // set to 0 on both sides.
        if (mRect != null) {
            modifyPadding(mRect.left, mRect.right);
        } else {
            modifyPadding(0, 0);
        }
    }

    @Override
    public void hideDragIcon() {
        // With no cards, the tip shows the no-card text. INVISIBLE rather than GONE keeps the
        // icon's space in the layout, and the up indicator and its description are prepared for
        // the collapsed sheet.
        mTipText.setText(R.string.hiplay_drag_no_card_new);
        mDragIcon.setVisibility(View.INVISIBLE);
        mDragIcon.setImageResource(R.drawable.hwbottomsheet_indicate_up);
        mDragIcon.setContentDescription(mContext.getString(R.string.hiplay_control_button_voice) + ", "
                + mContext.getString(R.string.hiplay_edit_up_voice));
        // 隐藏时,底部高度为"小"
        mTempDragViewState = DragViewHelper.DragViewState.COLLAPSED;
        mDragViewState = DragViewHelper.DragViewState.COLLAPSED;
        // The candidate area is shrunk to edit_tip_height, leaving room for the tip text only;
        // requestLayout makes the new height take effect.
        mCandidateView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.edit_tip_height);
        mCandidateView.requestLayout();
    }

    private void startNormalInAnimation() {
        // The zone height is the view height minus the title height and the title's top margin.
        // Example: a 2000 px view with a 56 px title and a 24 px margin gives a 1920 px zone.
        int zoneHeight = getHeight() - getResources().getDimensionPixelSize(R.dimen.edit_title_height)
                - getResources().getDimensionPixelSize(R.dimen.edit_title_margin_top);
        ScaleInOutAnimationFactory.AnimationTargetHolder holder = new ScaleInOutAnimationFactory
                .AnimationTargetHolder();
        holder.setmCandidateView(mCandidateView).setmBottomFinishView(mBottomFinishView)
                .setmCurrentRecyclerView(mEditArea).setmCurrScrollView(mScrollView).setmTitleView(mTitleView)
                .setmCurrentZoneFromHeight(zoneHeight);
        // The holder gathers the candidate area, finish button, edit area, scroll view, title and
        // zone height through chained setters before the factory starts the scale-in.
        new ScaleInOutAnimationFactory(holder).startScaleInNormal();
    }
}
