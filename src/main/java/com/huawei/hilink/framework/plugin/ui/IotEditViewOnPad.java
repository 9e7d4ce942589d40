/*
 * Pad variant of the control-center edit screen: it inflates iot_edit_pad_layout, then on each
 * refresh sizes the current-card area, the candidate panel and the finish button from a column
 * grid derived from screen width. On a big pad in landscape the grid has 12 columns, the current
 * view sits on the right and candidates sit to its left. Otherwise it has 8 columns, and the
 * current view is stacked above a bottom candidate panel half the screen tall. Visibility methods
 * keep the added-card tip, empty-candidate tip, drag area and empty image consistent, with the
 * account region choosing the empty text. The candidate grid is forced to 3 spans with 6dp side
 * padding after init and after configuration changes, and resetAlpha starts a scale-in animation
 * once the next layout completes.
 */
package com.huawei.hilink.framework.plugin.ui;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.util.CustUtil;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.ui.animation.ScaleInOutAnimationFactory;
import com.huawei.hilink.framework.plugin.util.GuiUtil;

import androidx.annotation.NonNull;

/**
 * hiplay pad对应的控制中心编辑界面
 */
public class IotEditViewOnPad extends HiPlayDeviceEditView {
    public static final String TAG = "IoTEditViewOnPad";

    /**
     * onRefreshHook repeats these values as literals: a 12dp gap, with 11 gaps between 12 columns
     * in landscape and 7 gaps between 8 columns in portrait.
     */
    public static final int SPAN_SPACE_DP = 12;

    public static final int LANDSCAPE_SPACE_COUNT = 11;

    public static final int LANDSCAPE_COLUMN_COUNT = 12;

    public static final int PORTRAIT_SPACE_COUNT = 7;

    public static final int PORTRAIT_COLUMN_COUNT = 8;

    public WindowManager windowManager;

    public WindowManager.LayoutParams layoutParams;

    public RelativeLayout emptyCandidateTip;

    public ImageView emptyImage;

    public RelativeLayout currentViewRoot;

    public Context viewContext;

    /**
     * Set by layoutCandidateView only in portrait and read by layoutFinishButton; it stays 0 until
     * the first portrait layout.
     */
    public int listWidth = 0;

    /**
     * Defaults to true and is refreshed from CustUtil each time this view's visibility changes;
     * showEmptyHint reads the last stored value.
     */
    public boolean isCnAccount;

    public TextView addedCardTip;

    public TextView noDeviceText;

    public RecyclerView.ItemDecoration itemDecoration;

    public IotEditViewOnPad(Context context) {
        super(context);
        windowManager = null;
        listWidth = 0;
        isCnAccount = true;
        // Gives each candidate item 6dp on the left and right, so neighbours end up 12dp apart,
        // matching SPAN_SPACE_DP. viewContext is read only when offsets are computed, after
        // inflateAndBind has set it.
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = DensityUtils.dipToPx(viewContext, 6.0f);
                outRect.right = DensityUtils.dipToPx(viewContext, 6.0f);
            }
        };
        // Runs after itemDecoration is assigned; the override below then looks up the pad-only
        // views this class uses.
        inflateAndBind(context, R.layout.iot_edit_pad_layout);
    }

    public IotEditViewOnPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = null;
        listWidth = 0;
        isCnAccount = true;
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = DensityUtils.dipToPx(viewContext, 6.0f);
                outRect.right = DensityUtils.dipToPx(viewContext, 6.0f);
            }
        };
        inflateAndBind(context, R.layout.iot_edit_pad_layout);
    }

    public IotEditViewOnPad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        windowManager = null;
        listWidth = 0;
        isCnAccount = true;
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = DensityUtils.dipToPx(viewContext, 6.0f);
                outRect.right = DensityUtils.dipToPx(viewContext, 6.0f);
            }
        };
        inflateAndBind(context, R.layout.iot_edit_pad_layout);
    }

    @Override
    public void inflateAndBind(Context context, int layoutId) {
        super.inflateAndBind(context, layoutId);
        viewContext = context;
        currentViewRoot = (RelativeLayout) findViewById(R.id.current_view_root);
        emptyCandidateTip = (RelativeLayout) findViewById(R.id.empty_candidate_tip);
        // The image is looked up inside the empty-candidate tip, so that tip must exist in the
        // layout before emptyImage can be used.
        emptyImage = (ImageView) emptyCandidateTip.findViewById(R.id.image);
        addedCardTip = (TextView) findViewById(R.id.added_card_tip);
    }

    @Override
    public void updateVisibility(boolean isShowCandidate, boolean isShowAddCard) {
        super.updateVisibility(isShowCandidate, isShowAddCard);
        // Four cases. No added cards but candidates exist: show the empty tip. Neither exists:
        // hide the whole candidate panel. Added cards but no candidates: hide both tips. Both
        // exist: show only the added-card tip.
        if (!isShowAddCard && isShowCandidate) {
            addedCardTip.setVisibility(View.GONE);
            emptyCandidateTip.setVisibility(View.VISIBLE);
        } else if (!isShowAddCard && !isShowCandidate) {
            addedCardTip.setVisibility(View.GONE);
            candidateRootView.setVisibility(View.GONE);
        } else if (!isShowCandidate) {
            addedCardTip.setVisibility(View.GONE);
            emptyCandidateTip.setVisibility(View.GONE);
        } else {
            addedCardTip.setVisibility(View.VISIBLE);
            emptyCandidateTip.setVisibility(View.GONE);
        }
        dragView.setVisibility(isShowAddCard? View.VISIBLE : View.GONE);
        // Must follow the visibility changes above, because updateEmptyImage decides from the
        // empty tip's current visibility.
        updateEmptyImage();
    }

    @Override
    public void resetAlpha() {
        super.resetAlpha();
        dragIcon.setVisibility(View.GONE);
        LogUtil.info(TAG, "bottomLayout");
        BitmapProcess.setBackgroundChangeCorner(finishButton, (int) getResources().getDimension(R.dimen.finish_btn_corner));
        // The listener removes itself on its first callback, so each resetAlpha call starts the
        // enter animation exactly once, after the candidate panel has been laid out and getHeight
        // has a measured value.
        candidateRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                candidateRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runEnterAnimation(IotEditViewOnPad.this);
            }
        });
    }

    @Override
    public void updateTitle() {
        super.updateTitle();
        tipTextView.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(), android.R.attr.textColorPrimaryInverse));
    }

    public final void updateEmptyImage() {
        // Clearing the image with resource 0 while the tip is hidden means the drawable is set
        // only when it can be seen.
        if (emptyCandidateTip.getVisibility() == View.VISIBLE) {
            emptyImage.setImageResource(R.drawable.edit_empty_view);
        } else {
            emptyImage.setImageResource(0);
        }
    }

    @Override
    public void onRefreshHook() {
        // Without screen metrics no sizes can be derived, so the whole refresh is skipped.
        DisplayMetrics screenInfo = DensityUtils.getScreenInfo(getContext());
        if (screenInfo == null) {
            return;
        }
        int screenWidth = screenInfo.widthPixels;
        int screenHeight = screenInfo.heightPixels;
        // Example: a 2560 px wide landscape screen with 36 px gaps gives (2560 - 396) / 12 = 180
        // px cells. A 1600 px portrait screen gives (1600 - 252) / 8 = 168 px cells; integer
        // division drops the remainder.
        int spanSpace = DensityUtils.dipToPx(getContext(), 12.0f);
        int cellWidth = 0;
        if (DensityUtils.isBigPadLandscape(viewContext)) {
            cellWidth = (screenWidth - spanSpace * 11) / 12;
        } else {
            cellWidth = (screenWidth - spanSpace * 7) / 8;
        }
        // Order matters: layoutCandidateView computes listWidth in portrait before
        // layoutFinishButton uses it as the button bar width.
        layoutCurrentView(cellWidth, spanSpace, screenHeight);
        layoutCandidateView(cellWidth, spanSpace, screenHeight);
        layoutFinishButton(cellWidth, spanSpace);
        adjustMarginsForPad(cellWidth);
    }

    @Override
    public void showEmptyHint() {
        dragView.setVisibility(View.GONE);
        emptyCandidateTip.setVisibility(View.VISIBLE);
        noDeviceText = (TextView) emptyCandidateTip.findViewById(R.id.no_device_txt);
        // Uses the stored account flag rather than querying CustUtil, so it reflects the value
        // from the last visibility change.
        if (isCnAccount) {
            noDeviceText.setText(R.string.hiplay_pad_no_candidate_tip);
        } else {
            noDeviceText.setText(R.string.hiplay_oversea_pad_no_candidate_tip);
        }
    }

    @Override
    public void initCandidateList() {
        super.initCandidateList();
        RecyclerView.LayoutManager cLayoutManager = candidateRecyclerView.getLayoutManager();
        if (cLayoutManager instanceof HiPlayLayoutManager) {
            ((HiPlayLayoutManager) cLayoutManager).setSpanCount(3);
            // Only when a decoration already exists is the first one swapped for the pad spacing;
            // a list with no decoration gets none added.
            if (candidateRecyclerView.getItemDecorationCount() > 0) {
                candidateRecyclerView.removeItemDecorationAt(0);
                candidateRecyclerView.addItemDecoration(itemDecoration);
            }
        }
        LogUtil.info(TAG, "initCandidateData finish");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public final void layoutCandidateView(int cellWidth, int space, int screenHeight) {
        ViewGroup.LayoutParams lTemParams = candidateRootView.getLayoutParams();
        if (DensityUtils.isBigPadLandscape(viewContext)) {
            // Landscape: the panel spans 8 cells and 7 gaps (180 px cells and 36 px gaps give 1692
            // px) and sits left of the current view. Horizontal padding of one cell plus
            // card_append_bottom keeps cards off both edges.
            lTemParams.width = 8 * cellWidth + 7 * space;
            lTemParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (lTemParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lTemParams;
                int addToEnd = getResources().getDimensionPixelSize(R.dimen.card_append_bottom);
                candidateRootView.setPadding(cellWidth + addToEnd, 0, cellWidth + addToEnd, 0);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.current_view_root);
                candidateRootView.setLayoutParams(layoutParams);
            }
            ViewGroup.LayoutParams dragViewLayoutParams = dragView.getLayoutParams();
            if (dragViewLayoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams dragViewParams = (RelativeLayout.LayoutParams) dragViewLayoutParams;
                int marginBottom = getResources().getDimensionPixelSize(R.dimen.drag_recycle_margin_bottom);
                dragViewParams.setMargins(0, marginBottom, 0, 0);
            }
            candidateBg.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Portrait: the panel fills the width, takes half the screen height, is pinned to the
            // bottom, and has bottom padding the height of the finish button so cards are not
            // hidden behind it.
            lTemParams.height = screenHeight / 2;
            lTemParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Example with 168 px cells and 36 px gaps: (672 + 72) / 2 = 372, so listWidth = 1116
            // + 72 + list_margin px. This width sizes both the candidate background and the finish
            // bar.
            int listSpaceSum = (4 * cellWidth + 2 * space) / 2;
            if (lTemParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lTemParams;
                candidateRootView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.finish_button_height));
                layoutParams.removeRule(RelativeLayout.LEFT_OF);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                candidateRootView.setLayoutParams(layoutParams);
            }
            listWidth = 3 * listSpaceSum+2*space+ (int) getResources().getDimension(R.dimen.list_margin);
            candidateBg.getLayoutParams().width = listWidth;
            ViewGroup.LayoutParams dragViewLayoutParams = dragView.getLayoutParams();
            if (dragViewLayoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams dragViewParams = (RelativeLayout.LayoutParams) dragViewLayoutParams;
                // Portrait drops the top margin that landscape applies from
                // drag_recycle_margin_bottom, so returning from landscape resets it.
                int marginBottom = 0;
                dragViewParams.setMargins(0, marginBottom, 0, 0);
            }
        }
    }

    public final void layoutCurrentView(int cellWidth, int space, int screenHeight) {
        ViewGroup.LayoutParams lTemParams = currentViewRoot.getLayoutParams();
        if (DensityUtils.isBigPadLandscape(viewContext)) {
            // Landscape: the current view spans 4 cells and 6 gaps (936 px with 180 px cells), is
            // right-aligned, and sits above the finish button layout.
            lTemParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lTemParams.width = 4 * cellWidth + 6 * space;
            if (lTemParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lTemParams;
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.button_edit_finish_layout);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            currentRecyclerView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lTemParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lTemParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ViewGroup.LayoutParams lTemParams1 = currentRecyclerView.getLayoutParams();
            // Portrait: the root fills the parent while its list is centred at 4 cells and 3 gaps
            // wide.
            lTemParams1.width = 4 * cellWidth + 3 * space;
            if (lTemParams1 instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) lTemParams1).addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            if (lTemParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lTemParams;
                // Landscape rules are removed before the portrait anchor is added, so a rotation
                // does not leave the view both right-aligned and above the finish bar.
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.removeRule(RelativeLayout.ABOVE);
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.candidate_root_view);
            }
        }
    }

    public final void layoutFinishButton(int cellWidth, int space) {
        ViewGroup.LayoutParams lTemParams = finishLayout.getLayoutParams();
        if (lTemParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lTemParams;
            if (DensityUtils.isBigPadLandscape(viewContext)) {
                // Landscape: the finish bar matches the current view's width, is right-aligned
                // under it, and insets the button by start_end_margin_24 on both sides.
                lTemParams.width = 4 * cellWidth + 6 * space;
                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                ViewGroup.LayoutParams buttonParams = finishButton.getLayoutParams();
                int insetLeft = (int) getResources().getDimension(R.dimen.start_end_margin_24);
                if (buttonParams instanceof RelativeLayout.LayoutParams) {
                    ((ViewGroup.MarginLayoutParams) buttonParams).setMarginEnd(insetLeft);
                    ((ViewGroup.MarginLayoutParams) buttonParams).setMarginStart(insetLeft);
                }
            } else {
                // Portrait: the finish bar takes listWidth from layoutCandidateView, is centred,
                // and the button has no side insets.
                lTemParams.width = listWidth;
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ViewGroup.LayoutParams buttonParams = finishButton.getLayoutParams();
                int insetLeft = 0;
                if (buttonParams instanceof RelativeLayout.LayoutParams) {
                    ((ViewGroup.MarginLayoutParams) buttonParams).setMarginEnd(insetLeft);
                    ((ViewGroup.MarginLayoutParams) buttonParams).setMarginStart(insetLeft);
                }
            }
        }
    }

    // 从小到大的动画
    public final void startNormalInAnimation() {
        ScaleInOutAnimationFactory.AnimationTargetHolder targetHolder = new ScaleInOutAnimationFactory.AnimationTargetHolder();
        // Passes the current height as the start height for the current-zone scale, so this must
        // run after layout; resetAlpha ensures that through its layout listener.
        targetHolder.setmCandidateView(candidateRootView).setmBottomFinishView(finishLayout).setmCurrentRecyclerView(editArea).setmCurrScrollView(scrollView).setmTitleView(titleView).setPadFadeArea(currentViewRoot).setmCurrentZoneFromHeight(getHeight());
        ScaleInOutAnimationFactory animationFactory = new ScaleInOutAnimationFactory(targetHolder);
        LogUtil.info(TAG, "startNormalInAnimation");
        animationFactory.startScaleInNormal();
    }

    public static void runEnterAnimation(final IotEditViewOnPad mPadView) {
        mPadView.startNormalInAnimation();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RecyclerView.LayoutManager cLayoutManager = candidateRecyclerView.getLayoutManager();
        if (cLayoutManager instanceof HiPlayLayoutManager) {
            ((HiPlayLayoutManager) cLayoutManager).setSpanCount(3);
            if (candidateRecyclerView.getItemDecorationCount() > 0) {
                candidateRecyclerView.removeItemDecorationAt(0);
                candidateRecyclerView.addItemDecoration(itemDecoration);
            }
        }

        // hiplay屏上文本
        int strId = 0;
        // Big-pad landscape, big-pad portrait and every other screen each get their own
        // instruction text.
        if (DensityUtils.isBigPadLandscape(viewContext)) {
            strId = R.string.hiplay_pad_candidate_card_tip;
        } else if (DensityUtils.isBigPadPort(viewContext)) {
            strId = R.string.hiplay_pad_port_card_tip;
        } else {
            strId = R.string.hiplay_click_tip;
        }
        tipTextView.setText(strId);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Visibility changes of ancestors also arrive here and are ignored; only this view's own
        // changes refresh the text and image.
        if (changedView != this) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        noDeviceText = (TextView) emptyCandidateTip.findViewById(R.id.no_device_txt);
        // Re-reads the account region on each visibility change, so a region switch takes effect
        // the next time the screen is shown.
        isCnAccount = CustUtil.isCnAccount();
        if (isCnAccount) {
            noDeviceText.setText(R.string.hiplay_pad_no_candidate_tip);
        } else {
            noDeviceText.setText(R.string.hiplay_oversea_pad_no_candidate_tip);
        }
        if (visibility == View.VISIBLE) {
            updateEmptyImage();
        } else {
            // When hidden, the empty image is always cleared; when shown, it is set only if the
            // empty tip is visible.
            emptyImage.setImageResource(0);
        }
    }

    /**
     * pad 设置标题和已添加提示的起始边距
     *
     * @param cellWidth 单元格宽度
     */
    public final void adjustMarginsForPad(int cellWidth) {
        // In portrait both start margins gain two cells (2 × 168 = 336 px in the earlier example),
        // lining the title and tip up with the 4-cell list centred in the 8-column grid.
        ViewGroup.LayoutParams titleViewLayoutParams = titleView.getLayoutParams();
        if (DensityUtils.isBigPadLandscape(viewContext)) {
            if (titleViewLayoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) titleViewLayoutParams).setMarginStart(getResources().getDimensionPixelSize(R.dimen.start_end_margin_24));
            }
            ViewGroup.LayoutParams params = addedCardTip.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).setMarginStart(getResources().getDimensionPixelSize(R.dimen.drag_pad_port_margin));
            }
        } else {
            if (titleViewLayoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) titleViewLayoutParams).setMarginStart(getResources().getDimensionPixelSize(R.dimen.start_end_margin_24) + 2 * cellWidth);
            }
            ViewGroup.LayoutParams params = addedCardTip.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).setMarginStart(getResources().getDimensionPixelSize(R.dimen.drag_pad_port_margin) + 2 * cellWidth);
            }
        }
    }
}
