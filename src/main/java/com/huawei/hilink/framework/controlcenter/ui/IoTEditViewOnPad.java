/*
 * Builds the pad version of the card edit screen, laying out the current-card panel, the candidate
 * panel and the finish bar on a 12-column grid in big-pad landscape and an 8-column grid
 * otherwise. setMargin derives a column width from the screen width and passes it through three
 * helpers. bottomMargin stores the portrait candidate width in mCandidateWidth, and
 * finishViewMargin reads that value afterwards. The candidate grid is forced to 3 spans with a
 * fixed item decoration, both on data init and on configuration change. bottomLayout waits for two
 * layout passes before starting the scale-in animation. refreshEmptyPageView switches the empty
 * tip, added tip, candidate view and drag view according to which lists are empty.
 */
package com.huawei.hilink.framework.controlcenter.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.ui.animation.ScaleInOutAnimationFactory;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.systemui.ControlCenterManager;
import com.huawei.hilink.framework.systemui.util.GuiUtil;

/**
 * pad编辑界面
 *
 */
public class IoTEditViewOnPad extends HiPlayDeviceEditView {
    public static final String TAG = "IoTEditViewOnPad";

    /**
     * Gutter width in dp; DensityUtils.dipToPx converts it to pixels before any grid math.
     */
    public static final int GUTTER = 12;

    /**
     * A landscape grid has 12 columns separated by 11 gutters; the portrait constants below give 8
     * columns and 7 gutters.
     */
    public static final int COLUMN_NUMBER = 12;

    public static final int GUTTER_NUMBER = 11;

    public static final int PAD_PORT_COLUMN_NUMBER = 8;

    public static final int PAD_PORT_GUTTER_NUMBER = 7;

    public Context mContext;
    public WindowManager.LayoutParams mFloatLayoutParams;
    public WindowManager mWindowManager = null;

    public RelativeLayout mCurrentRoot;

    public RelativeLayout mEmptyLayout;

    public TextView mAddedTip;

    /**
     * Background width of the candidate area in pixels, set only by the portrait branch of
     * bottomMargin and read by finishViewMargin; it stays 0 until that branch has run.
     */
    public int mCandidateWidth = 0;

    /**
     * Puts 6dp on each side of every candidate item, so two neighbouring items sit 12dp apart, the
     * same as GUTTER.
     */
    public RecyclerView.ItemDecoration mCandidateDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state) {
            outRect.left = DensityUtils.dipToPx(mContext, 6.0F);
            outRect.right = DensityUtils.dipToPx(mContext, 6.0F);
        }
    };

    public IoTEditViewOnPad(Context context) {
        super(context);
        onCreateView(context, R.layout.iot_edit_pad_layout);
    }

    public IoTEditViewOnPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreateView(context, R.layout.iot_edit_pad_layout);
    }

    public IoTEditViewOnPad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreateView(context, R.layout.iot_edit_pad_layout);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Ignores visibility changes that come from an ancestor and forwards only changes of this
        // view itself.
        if (changedView != this) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Mirrors initCandidateData so that the 3-span grid and its decoration survive a
        // configuration change.
        RecyclerView.LayoutManager layoutManager = mCandidateRecycleView.getLayoutManager();
        if (layoutManager instanceof HiPlayLayoutManager) {
            ((HiPlayLayoutManager) layoutManager).setSpanCount(3);
            // The decoration is swapped only when one is already attached, so the total count
            // stays the same and index 0 becomes mCandidateDecoration.
            if (mCandidateRecycleView.getItemDecorationCount() > 0) {
                mCandidateRecycleView.removeItemDecorationAt(0);
                mCandidateRecycleView.addItemDecoration(mCandidateDecoration);
            }
        }
        // The default tip is used unless the screen is a big pad; the landscape check runs before
        // the portrait one.
        int tipRes = R.string.hiplay_click_tip;
        if (DensityUtils.isBigPadLandscape(mContext)) {
            tipRes = R.string.hiplay_pad_candidate_card_tip;
        } else if (DensityUtils.isBigPadPort(mContext)) {
            tipRes = R.string.hiplay_pad_port_card_tip;
        }
        mTipText.setText(tipRes);
    }

    @Override
    public void onCreateView(Context mContext, int layout) {
        super.onCreateView(mContext, layout);
        this.mContext = mContext;
        mCurrentRoot = findViewById(R.id.current_view_root);
        mEmptyLayout = findViewById(R.id.empty_candidate_tip);
        mAddedTip = findViewById(R.id.added_card_tip);
    }

    @Override
    public void initCandidateData() {
        // Runs after the base setup so that the 3-span count and decoration swap replace whatever
        // the base class configured.
        super.initCandidateData();
        RecyclerView.LayoutManager layoutManager = mCandidateRecycleView.getLayoutManager();
        if (layoutManager instanceof HiPlayLayoutManager) {
            ((HiPlayLayoutManager) layoutManager).setSpanCount(3);
            if (mCandidateRecycleView.getItemDecorationCount() > 0) {
                mCandidateRecycleView.removeItemDecorationAt(0);
                mCandidateRecycleView.addItemDecoration(mCandidateDecoration);
            }
        }
        LogUtil.info(TAG, "initCandidateData finish");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * 初始化各组件之间的边距等布局
     */
    @Override
    public void setMargin() {
        // With no screen metrics available, no margin is changed.
        DisplayMetrics metrics = DensityUtils.getScreenInfo(getContext());
        if (metrics == null) {
            return;
        }
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        int gutterSize = DensityUtils.dipToPx(getContext(), GUTTER);
        int columnWidth;
        // Landscape example at 24 px per gutter and 2560 px of width: (2560 − 24×11)/12 = 2296/12
        // = 191 px after integer division. Portrait at 1600 px: (1600 − 24×7)/8 = 179 px.
        if (DensityUtils.isBigPadLandscape(mContext)) {
            columnWidth = ((widthPixels - gutterSize * GUTTER_NUMBER)) / COLUMN_NUMBER;
        } else {
            columnWidth = ((widthPixels - gutterSize * PAD_PORT_GUTTER_NUMBER)) / PAD_PORT_COLUMN_NUMBER;
        }
        // bottomMargin has to run before finishViewMargin, because the portrait finish bar takes
        // the mCandidateWidth value that bottomMargin computes.
        currentViewMargin(columnWidth, gutterSize, heightPixels);
        bottomMargin(columnWidth, gutterSize, heightPixels);
        finishViewMargin(columnWidth, gutterSize);
    }

    private void currentViewMargin(int columnWidth, int gutterSize, int heightPixels) {
        ViewGroup.LayoutParams currentRootParams = mCurrentRoot.getLayoutParams();
        boolean isBigPadLandscape = DensityUtils.isBigPadLandscape(mContext);
        currentRootParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // RelativeLayout rules stay on the params between calls, so each branch removes the rule
        // set by the other orientation before adding its own. Without that, ALIGN_PARENT_END and
        // CENTER_HORIZONTAL could both apply.
        if (isBigPadLandscape) {
            // Landscape panel width is 4 columns plus 6 gutters, for example 191×4 + 24×6 = 908
            // px, which finishViewMargin gives to the finish bar as well.
            currentRootParams.width = columnWidth * 4 + gutterSize * 6;
            if (currentRootParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams localLp = (RelativeLayout.LayoutParams) currentRootParams;
                localLp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                localLp.addRule(RelativeLayout.ALIGN_PARENT_END);
                localLp.addRule(RelativeLayout.ABOVE, R.id.button_edit_finish_layout);
            }
        } else {
            currentRootParams.width = columnWidth * 4 + gutterSize * 7;
            if (currentRootParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams localLp = (RelativeLayout.LayoutParams) currentRootParams;
                localLp.removeRule(RelativeLayout.ALIGN_PARENT_END);
                localLp.removeRule(RelativeLayout.ABOVE);
                // In portrait the current panel sits centred above the candidate area, 4 columns
                // plus 7 gutters wide.
                localLp.addRule(RelativeLayout.ABOVE, R.id.candidate_root_view);
                localLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
        }
    }

    private void bottomMargin(int columnWidth, int gutterSize, int heightPixels) {
        ViewGroup.LayoutParams layoutParams = mCandidateView.getLayoutParams();
        if (DensityUtils.isBigPadLandscape(mContext)) {
            // In landscape the candidate area is 8 columns plus 7 gutters wide and sits to the
            // start side of the current panel. Its start and end padding each cover one column
            // plus card_append_bottom.
            layoutParams.width = columnWidth * 8 + gutterSize * 7;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams localLp = (RelativeLayout.LayoutParams) layoutParams;
                int paddingStart = this.getResources().getDimensionPixelSize(R.dimen.card_append_bottom);
                mCandidateView.setPadding(paddingStart + columnWidth, 0,
                        paddingStart + columnWidth, 0);
                localLp.addRule(RelativeLayout.START_OF, R.id.current_view_root);
                mCandidateView.setLayoutParams(localLp);
            }
            // The drag view gets a top margin only in landscape; the portrait branch resets it to
            // zero.
            ViewGroup.LayoutParams dragRecycleLayoutParams = mDragView.getLayoutParams();
            if (dragRecycleLayoutParams instanceof RelativeLayout.LayoutParams) {
                int recycleBottomFromEdge = this.getResources().getDimensionPixelSize(R.dimen.drag_recycle_margin_bottom);
                RelativeLayout.LayoutParams localLp = (RelativeLayout.LayoutParams) dragRecycleLayoutParams;
                localLp.setMargins(0, recycleBottomFromEdge, 0, 0);
            }
        } else {
            // In portrait the candidate area fills the full width and the lower half of the
            // screen, padded at the bottom by the finish button height so that it clears the
            // finish bar.
            layoutParams.height = heightPixels / 2;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Width of one candidate slot: half of 4 columns plus 2 gutters. At 179 px columns and
            // 24 px gutters this gives (716 + 48)/2 = 382 px.
            int candidateWidth = (columnWidth * 4 + gutterSize * 2) / 2;
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams localLp = (RelativeLayout.LayoutParams) layoutParams;
                int bottomCloseEditViewMarginBottom = (int) this.getResources().getDimension(R.dimen.finish_button_height);
                mCandidateView.setPadding(0, 0, 0, bottomCloseEditViewMarginBottom);
                localLp.removeRule(RelativeLayout.START_OF);
                localLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mCandidateView.setLayoutParams(localLp);
            }
            int manualAddCardTextMarginStart = (int) getResources().getDimension(R.dimen.text_margin);
            // The background spans 3 slots plus 2 gutters plus the text margin, for example 48 +
            // 1146 + margin. The result is kept for the finish bar.
            mCandidateBg.getLayoutParams().width = gutterSize * 2 + candidateWidth * 3 + manualAddCardTextMarginStart;
            mCandidateWidth = mCandidateBg.getLayoutParams().width;
            ViewGroup.LayoutParams dragRecycleLayoutParams = mDragView.getLayoutParams();
            if (dragRecycleLayoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams localLp = (RelativeLayout.LayoutParams) dragRecycleLayoutParams;
                localLp.setMargins(0, 0, 0, 0);
            }
        }
    }

    private void finishViewMargin(int columnWidth, int gutterSize) {
        // Nothing is changed unless the finish bar has RelativeLayout params.
        ViewGroup.LayoutParams layoutParams = mBottomFinishView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams localLp = (RelativeLayout.LayoutParams) layoutParams;
            if (DensityUtils.isBigPadLandscape(mContext)) {
                layoutParams.width = columnWidth * 4 + gutterSize * 6;
                localLp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                // 表示当前面板在大屏横屏下右对齐
                localLp.addRule(RelativeLayout.ALIGN_PARENT_END);
                ViewGroup.LayoutParams saveBtnLayoutParam = mSaveBtn.getLayoutParams();
                int btnMarginStartAndEnd = (int) getResources().getDimension(R.dimen.start_end_margin_24);
                if (saveBtnLayoutParam instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams saveBtnLp = (RelativeLayout.LayoutParams) saveBtnLayoutParam;
                    saveBtnLp.setMarginEnd(btnMarginStartAndEnd);
                    saveBtnLp.setMarginStart(btnMarginStartAndEnd);
                }
            } else {
                // In portrait the finish bar matches the candidate background width computed in
                // bottomMargin, and the save button margins are reset to zero.
                layoutParams.width = mCandidateWidth;
                localLp.removeRule(RelativeLayout.ALIGN_PARENT_END);
                // 表示当前面板水平居中
                localLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ViewGroup.LayoutParams saveBtnLayoutParam = mSaveBtn.getLayoutParams();
                if (saveBtnLayoutParam instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams saveBtnLp = (RelativeLayout.LayoutParams) saveBtnLayoutParam;
                    saveBtnLp.setMarginEnd(0);
                    saveBtnLp.setMarginStart(0);
                }
            }
        }
    }

    /**
     * 布局底部区域，并在布局完成后启动进入动画
     */
    @Override
    public void bottomLayout() {
        // The drag icon stays hidden on pad after the base layout, and the save button gets the
        // finish-button corner radius.
        super.bottomLayout();
        mDragIcon.setVisibility(GONE);

        BitmapProcess.setBackgroundChangeCorner(mSaveBtn,
                (int) getResources().getDimension(R.dimen.finish_btn_corner));
        // The entrance animation needs measured views, including this view's height, so it waits
        // for the candidate view to lay out and then for the finish bar. Each listener removes
        // itself, so the animation starts once per call.
        mCandidateView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mCandidateView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // 初始化长按编辑模式各卡片动画
                        mBottomFinishView.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        mBottomFinishView.getViewTreeObserver()
                                                .removeOnGlobalLayoutListener(this);
                                        startNormalInAnimation();
                                    }
                                });
                    }
                });
    }

    private void startNormalInAnimation() {
        // Collects the animated views together with this view's current height, which the factory
        // uses as the starting zone height for the scale-in.
        ScaleInOutAnimationFactory.AnimationTargetHolder animationTargetHolder =
                new ScaleInOutAnimationFactory.AnimationTargetHolder();
        animationTargetHolder
                .setmCandidateView(mCandidateView)
                .setmBottomFinishView(mBottomFinishView)
                .setmCurrentRecyclerView(mEditArea)
                .setmCurrScrollView(mScrollView)
                .setmTitleView(mTitleView)
                .setPadFadeArea(mCurrentRoot)
                .setmCurrentZoneFromHeight(getHeight());
        new ScaleInOutAnimationFactory(animationTargetHolder).startScaleInNormal();
    }

    @Override
    public void refreshViewShow() {
        super.refreshViewShow();
        // Tip text colour comes from the system UI context's textColorPrimaryInverse, not from
        // this view's own theme.
        mTipText.setTextColor(GuiUtil.getThemeColor(
                ControlCenterManager.getInstance().getSystemUiContext(),
                android.R.attr.textColorPrimaryInverse));
    }

    /**
     * 刷新空页的显示
     *
     * @param isCurrentEmpty   是否是控制列表为空
     * @param isCandidateEmpty 是否是候选列表为空
     */
    @Override
    public void refreshEmptyPageView(boolean isCurrentEmpty, boolean isCandidateEmpty) {
        super.refreshEmptyPageView(isCurrentEmpty, isCandidateEmpty);
        // With candidates present and no current cards, the empty tip is shown and the added tip
        // is left as it was. With both lists non-empty, the added tip and the whole candidate view
        // are hidden.
        if (!isCandidateEmpty && isCurrentEmpty) {
            mEmptyLayout.setVisibility(VISIBLE);
        } else if (!isCandidateEmpty && !isCurrentEmpty) {
            mAddedTip.setVisibility(GONE);
            mCandidateView.setVisibility(GONE);
        } else {
            // When the candidate list is empty, the added tip shows only if the current list is
            // also empty, and the empty tip is always hidden.
            if (isCurrentEmpty) {
                mAddedTip.setVisibility(VISIBLE);
            } else {
                mAddedTip.setVisibility(GONE);
            }

            mEmptyLayout.setVisibility(GONE);
        }
        // The drag view is visible only when the candidate list is empty.
        mDragView.setVisibility(!isCandidateEmpty ? GONE : VISIBLE);
    }

    /**
     * Replaces the drag view with the empty-candidate tip.
     */
    @Override
    public void hideDragIcon() {
        mDragView.setVisibility(GONE);
        mEmptyLayout.setVisibility(VISIBLE);
    }
}
