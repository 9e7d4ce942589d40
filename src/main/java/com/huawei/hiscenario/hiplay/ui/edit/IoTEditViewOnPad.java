/*
 * Lays out the pad version of the device edit screen on a column grid. The screen width is split
 * into 12 columns with 11 gutters in big-pad landscape, or 8 columns with 7 gutters otherwise.
 * setMargin passes the resulting column width and gutter to helpers that size the current (added)
 * area, the candidate area, the finish bar and the titles. In landscape the candidate area sits
 * left of the current area; otherwise it is pinned to the bottom with the current area above it.
 * Empty-state views are switched by refreshEmptyPageView and onVisibilityChanged, and the entry
 * animation starts once, after the candidate view's first global layout.
 */
package com.huawei.hiscenario.hiplay.ui.edit;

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

import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.ui.edit.helper.ScaleInOutAnimationFactory;
import com.huawei.hiscenario.hiplay.ui.layout.HiPlayLayoutManager;
import com.huawei.hiscenario.hiplay.util.BitmapProcess;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.GuiUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;

import androidx.annotation.NonNull;

public class IoTEditViewOnPad extends HiPlayDeviceEditView {

    private static final String TAG = "HiSceneIoTEditViewOnPad";
    /**
     * Big-pad landscape grid: 12 columns separated by 11 gutters of GUTTER dp each.
     */
    private static final int COLUMN_NUMBER = 12;

    private static final int GUTTER_NUMBER = 11;

    private static final int GUTTER = 12;

    /**
     * Grid used outside big-pad landscape: 8 columns with 7 gutters. bottomMargin also uses it for
     * the candidate width in landscape.
     */
    private static final int PAD_PORT_COLUMN_NUMBER = 8;

    private static final int PAD_PORT_GUTTER_NUMBER = 7;
    /**
     * Set by bottomMargin only in its non-landscape branch and read by finishViewMargin, so
     * bottomMargin must run first; stays 0 until then.
     */
    private int mCandidateWidth = 0;
    private RelativeLayout mCurrentRoot;
    private RelativeLayout mEmptyLayout;
    private ImageView mEmptyImage;
    private TextView mAddedTip;
    private TextView mNoDeviceTxt;
    /**
     * Cached in onCreateView and read by the decoration and the margin helpers, so it is null
     * until onCreateView has run.
     */
    private Context mContext;
    /**
     * Adds 6 dp on each side of every candidate item, so two neighbours end up 12 dp apart, the
     * same as GUTTER.
     */
    private RecyclerView.ItemDecoration mCandidateDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = DensityUtil.dipToPx(IoTEditViewOnPad.this.mContext, 6.0f);
            outRect.right = DensityUtil.dipToPx(IoTEditViewOnPad.this.mContext, 6.0f);
        }
    };
    public IoTEditViewOnPad(Context context) {
        super(context);
        // Every constructor calls onCreateView with the pad layout right after the superclass
        // constructor.
        onCreateView(context, R.layout.hiscene_hiplay_edit_pad_layout);

    }
    public IoTEditViewOnPad(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        onCreateView(context, R.layout.hiscene_hiplay_edit_pad_layout);

    }

    public IoTEditViewOnPad(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        onCreateView(context, R.layout.hiscene_hiplay_edit_pad_layout);

    }

    public IoTEditViewOnPad(Context context, WindowManager windowManager) {
        super(context, windowManager);
        onCreateView(context, R.layout.hiscene_hiplay_edit_pad_layout);

    }

    /**
     * Sizes the current (added) area. In landscape its width is 4 columns + 6 gutters, kept above
     * the finish button layout (rule 2, ABOVE) and at the parent's right (rule 11), with the list
     * filling it; columnWidth 191 and gutter 24 give 764 + 144 = 908 px. Otherwise the root fills
     * the width (-1, MATCH_PARENT), the list is 4 columns + 3 gutters centered (rule 14), and the
     * root is moved above the candidate root.
     */
    private void currentViewMargin(int columnWidth, int gutter, int screenHeight) {
        ViewGroup.LayoutParams layoutParams = this.mCurrentRoot.getLayoutParams();
        boolean isBigPadLandscape = DensityUtil.isBigPadLandscape(this.mContext);
        layoutParams.height = -1;
        if (isBigPadLandscape) {
            layoutParams.width = (columnWidth * 4) + (gutter * 6);
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) layoutParams;
                layoutParams2.addRule(2, R.id.button_edit_finish_layout);
                layoutParams2.addRule(11);
            }
            this.mCurrentRecycleView.getLayoutParams().width = -1;
            return;
        }
        layoutParams.width = -1;
        ViewGroup.LayoutParams layoutParams3 = this.mCurrentRecycleView.getLayoutParams();
        layoutParams3.width = (columnWidth * 4) + (gutter * 3);
        if (layoutParams3 instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams3).addRule(14);
        }
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) layoutParams;
            layoutParams4.removeRule(11);
            layoutParams4.removeRule(2);
            layoutParams4.addRule(2, R.id.candidate_root_view);
        }
    }

    /**
     * Matches the finish bar to its neighbour. In landscape it takes the current area's 4 columns
     * + 6 gutters, aligned right, with start_end_margin_24 margins on the save button. Otherwise
     * it takes mCandidateWidth, centered, with zero save-button margins. Nothing changes when the
     * bar's params are not RelativeLayout ones, and the save-button margins are skipped when its
     * params are not.
     */
    private void finishViewMargin(int columnWidth, int gutter) {
        int margin;
        ViewGroup.LayoutParams layoutParams3;
        ViewGroup.LayoutParams layoutParams = this.mBottomFinishView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) layoutParams;
            if (DensityUtil.isBigPadLandscape(this.mContext)) {
                layoutParams.width = (columnWidth * 4) + (gutter * 6);
                layoutParams2.removeRule(14);
                layoutParams2.addRule(11);
                layoutParams3 = this.mSaveBtn.getLayoutParams();
                margin = (int) getResources().getDimension(R.dimen.start_end_margin_24);
                if (!(layoutParams3 instanceof RelativeLayout.LayoutParams)) {
                    return;
                }
            } else {
                layoutParams.width = this.mCandidateWidth;
                layoutParams2.removeRule(11);
                layoutParams2.addRule(14);
                ViewGroup.LayoutParams layoutParams4 = this.mSaveBtn.getLayoutParams();
                if (!(layoutParams4 instanceof RelativeLayout.LayoutParams)) {
                    return;
                }
                ((RelativeLayout.LayoutParams) layoutParams4).setMarginEnd(0);
                ((RelativeLayout.LayoutParams) layoutParams4).setMarginStart(0);
                return;
            }
        } else {
            return;
        }
        ((RelativeLayout.LayoutParams) layoutParams3).setMarginEnd(margin);
        ((RelativeLayout.LayoutParams) layoutParams3).setMarginStart(margin);
    }

    /**
     * Loads the empty illustration only while mEmptyLayout is visible (0); otherwise resource id
     * -1 is passed in its place.
     */
    private void releaseEmptyImage() {
        ImageView imageView;
        int resId;
        if (this.mEmptyLayout.getVisibility() == 0) {
            imageView = this.mEmptyImage;
            resId = R.drawable.edit_empty_view;
        } else {
            imageView = this.mEmptyImage;
            resId = -1;
        }
        imageView.setImageResource(resId);
    }

    /**
     * Gathers the candidate, finish, edit area, scroll, title and current root views, and passes
     * this view's current height as the current zone's starting height.
     */
    private void startNormalInAnimation() {
        ScaleInOutAnimationFactory.AnimationTargetHolder animationTargetHolder = new ScaleInOutAnimationFactory.AnimationTargetHolder();
        animationTargetHolder.setmCandidateView(this.mCandidateView).setmBottomFinishView(this.mBottomFinishView).setmCurrentRecyclerView(this.mEditArea).setmCurrScrollView(this.mScrollView).setmTitleView(this.mTitleView).setPadFadeArea(this.mCurrentRoot).setmCurrentZoneFromHeight(getHeight());
        ScaleInOutAnimationFactory scaleInOutAnimationFactory = new ScaleInOutAnimationFactory(animationTargetHolder);
        LogUtil.info(TAG, "startNormalInAnimation");
        scaleInOutAnimationFactory.startScaleInNormal();
    }

    /**
     * In landscape the title and the added-items tip keep their base start margins. Otherwise both
     * move right by two column widths, e.g. 2 × 179 = 358 px more.
     */
    private void titleMargin(int columnWidth) {
        ViewGroup.LayoutParams layoutParams = this.mTitleView.getLayoutParams();
        if (DensityUtil.isBigPadLandscape(this.mContext)) {
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).setMarginStart(
                    getResources().getDimensionPixelSize(R.dimen.start_end_margin_24));
            }
            ViewGroup.LayoutParams layoutParams2 = this.mAddedTip.getLayoutParams();
            if (layoutParams2 instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams2).setMarginStart(
                    getResources().getDimensionPixelSize(R.dimen.drag_pad_port_margin));
            }
        } else {
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).setMarginStart(
                    getResources().getDimensionPixelSize(R.dimen.start_end_margin_24) + (columnWidth * 2));
            }
            ViewGroup.LayoutParams layoutParams3 = this.mAddedTip.getLayoutParams();
            if (layoutParams3 instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams3).setMarginStart(
                    getResources().getDimensionPixelSize(R.dimen.drag_pad_port_margin) + (columnWidth * 2));
            }
        }
    }

    /**
     * Sizes the candidate area. Landscape: 8 columns + 7 gutters wide, full height, left of the
     * current root (rule 0), padded by one column plus card_append_bottom on each side, with the
     * drag view pushed down. Otherwise: half the screen height, full width, pinned to the parent
     * bottom (rule 12), with bottom padding for the finish button.
     */
    private void bottomMargin(int columnWidth, int gutter, int screenHeight) {
        ViewGroup.LayoutParams layoutParams = this.mCandidateView.getLayoutParams();
        if (DensityUtil.isBigPadLandscape(this.mContext)) {
            layoutParams.width = (columnWidth * PAD_PORT_COLUMN_NUMBER) + (gutter * PAD_PORT_GUTTER_NUMBER);
            layoutParams.height = -1;
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) layoutParams;
                int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.card_append_bottom);
                View view = this.mCandidateView;
                view.setPadding(dimensionPixelSize + columnWidth, 0, dimensionPixelSize + columnWidth, 0);
                layoutParams2.addRule(0, R.id.current_view_root);
                this.mCandidateView.setLayoutParams(layoutParams2);
            }
            ViewGroup.LayoutParams layoutParams3 = this.mDragView.getLayoutParams();
            if (layoutParams3 instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams3).setMargins(0,
                    getResources().getDimensionPixelSize(R.dimen.drag_recycle_margin_bottom), 0, 0);
            }
            this.mCandidateBg.getLayoutParams().width = -1;
            return;
        }
        layoutParams.height = screenHeight / 2;
        layoutParams.width = -1;
        int fourColumns = columnWidth * 4;
        int twoGutters = gutter * 2;
        // Each of the three candidate items per row is half of 4 columns + 2 gutters. With
        // columnWidth 179 and gutter 24 that is (716 + 48) / 2 = 382, so mCandidateWidth = 48 + 3
        // × 382 + list_margin = 1194 px + list_margin.
        int candidateItemWidth = (fourColumns + twoGutters) / 2;
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) layoutParams;
            this.mCandidateView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.finish_button_height));
            // Removes the landscape LEFT_OF rule so that it does not remain after a switch away
            // from landscape.
            layoutParams4.removeRule(0);
            layoutParams4.addRule(12);
            this.mCandidateView.setLayoutParams(layoutParams4);
        }
        this.mCandidateWidth = twoGutters + (candidateItemWidth * 3) + ((int) getResources().getDimension(R.dimen.list_margin));
        this.mCandidateBg.getLayoutParams().width = this.mCandidateWidth;
        ViewGroup.LayoutParams layoutParams5 = this.mDragView.getLayoutParams();
        if (layoutParams5 instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams5).setMargins(0, 0, 0, 0);
        }
    }

    @Override
    public void bottomLayout() {
        // Runs the parent layout first, then hides the drag icon and rounds the save button's
        // corners.
        super.bottomLayout();
        this.mDragIcon.setVisibility(8);
        LogUtil.info(TAG, "bottomLayout");
        BitmapProcess.setBackgroundChangeCorner(this.mSaveBtn, (int) getResources().getDimension(R.dimen.finish_btn_corner));
        this.mCandidateView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the scale-in animation starts only once,
                // after the candidate view's first layout pass, when getHeight() has a laid-out
                // value.
                IoTEditViewOnPad.this.mCandidateView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                IoTEditViewOnPad.this.startNormalInAnimation();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void hideDragIcon() {
        // Shows the empty layout with the no-scene text; the text view is looked up again on each
        // call.
        this.mDragView.setVisibility(8);
        this.mEmptyLayout.setVisibility(0);
        this.mNoDeviceTxt = this.mEmptyLayout.findViewById(R.id.no_device_txt);
        this.mNoDeviceTxt.setText(R.string.hiplay_no_scene_tip);
    }

    @Override
    public void initCandidateData() {
        super.initCandidateData();
        RecyclerView.LayoutManager layoutManager = this.mCandidateRecycleView.getLayoutManager();
        // Candidates get three spans. The first existing decoration is replaced by
        // mCandidateDecoration, and none is added when the list has no decoration.
        if (layoutManager instanceof HiPlayLayoutManager) {
            ((HiPlayLayoutManager) layoutManager).setSpanCount(3);
            if (this.mCandidateRecycleView.getItemDecorationCount() > 0) {
                this.mCandidateRecycleView.removeItemDecorationAt(0);
                this.mCandidateRecycleView.addItemDecoration(this.mCandidateDecoration);
            }
        }
        LogUtil.info(TAG, "initCandidateData finish");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Repeats the span and decoration setup from initCandidateData after the parent's
        // handling.
        RecyclerView.LayoutManager layoutManager = this.mCandidateRecycleView.getLayoutManager();
        if (layoutManager instanceof HiPlayLayoutManager) {
            ((HiPlayLayoutManager) layoutManager).setSpanCount(3);
            if (this.mCandidateRecycleView.getItemDecorationCount() > 0) {
                this.mCandidateRecycleView.removeItemDecorationAt(0);
                this.mCandidateRecycleView.addItemDecoration(this.mCandidateDecoration);
            }
        }
        // Picks the tip text: the landscape big-pad tip, the portrait big-pad tip, or the generic
        // click tip for any other configuration.
        int tipResId = DensityUtil.isBigPadLandscape(this.mContext) ? R.string.hiplay_pad_candidate_card_tip
            : DensityUtil.isBigPadPort(this.mContext) ? R.string.hiplay_pad_port_card_tip : R.string.hiplay_click_tip;
        this.mTipText.setText(tipResId);
    }

    @Override
    public void onCreateView(Context context, int layoutId) {
        super.onCreateView(context, layoutId);
        this.mContext = context;
        // These lookups follow super.onCreateView, which receives the pad layout id.
        this.mCurrentRoot = findViewById(R.id.current_view_root);
        this.mEmptyLayout = findViewById(R.id.empty_candidate_tip);
        this.mEmptyImage = this.mEmptyLayout.findViewById(R.id.image);
        this.mAddedTip = findViewById(R.id.added_card_tip);
    }

    @Override
    public void onVisibilityChanged(@NonNull View view, int visibility) {
        // Visibility changes reported for other views are ignored; only this view's own changes
        // continue.
        if (view != this) {
            return;
        }
        super.onVisibilityChanged(view, visibility);
        this.mNoDeviceTxt = this.mEmptyLayout.findViewById(R.id.no_device_txt);
        this.mNoDeviceTxt.setText(R.string.hiplay_no_scene_tip);
        // On becoming visible the illustration is re-synced with the empty layout; any other
        // visibility passes resource id -1 instead.
        if (visibility == 0) {
            releaseEmptyImage();
        } else {
            this.mEmptyImage.setImageResource(-1);
        }
    }

    @Override
    public void refreshEmptyPageView(boolean hasAddedItems, boolean hasCandidateItems) {
        int dragVisibility;
        super.refreshEmptyPageView(hasAddedItems, hasCandidateItems);
        // Three cases. Candidates gone but items added shows the empty layout. Both empty hides
        // the added tip and the candidate view. With candidates, the added tip follows
        // hasAddedItems and the empty layout is hidden. The drag view is shown exactly when
        // candidates exist, and the illustration is re-synced last because the empty layout's
        // visibility may have just changed.
        if (!hasCandidateItems && hasAddedItems) {
            this.mEmptyLayout.setVisibility(0);
        } else if (!hasCandidateItems && !hasAddedItems) {
            this.mAddedTip.setVisibility(8);
            this.mCandidateView.setVisibility(8);
        } else {
            if (!hasAddedItems) {
                this.mAddedTip.setVisibility(8);
            } else {
                this.mAddedTip.setVisibility(0);
            }
            this.mEmptyLayout.setVisibility(8);
        }
        if (hasCandidateItems) {
            dragVisibility = 0;
        } else {
            dragVisibility = 8;
        }
        this.mDragView.setVisibility(dragVisibility);
        releaseEmptyImage();
    }

    @Override
    public void refreshViewShow() {
        super.refreshViewShow();
        // The tip text uses the inverse primary text colour taken from the system UI context.
        this.mTipText.setTextColor(GuiUtil.getThemeColor(
            ControlCenterManager.getInstance().getSystemUiContext(),
            android.R.attr.textColorPrimaryInverse));
    }

    @Override
    public void setMargin() {
        int columnWidth;
        // Without screen metrics no margin or size is changed.
        DisplayMetrics screenInfo = DensityUtil.getScreenInfo(getContext());
        if (screenInfo == null) {
            return;
        }
        int widthPixels = screenInfo.widthPixels;
        int heightPixels = screenInfo.heightPixels;
        int dipToPx = DensityUtil.dipToPx(getContext(), (float) GUTTER);
        if (DensityUtil.isBigPadLandscape(this.mContext)) {
            // Column width is the screen width minus all gutters, divided by the column count. For
            // 2560 px with a 12 dp gutter of 24 px, landscape gives (2560 − 264) / 12 = 191 px; a
            // 1600 px portrait width gives (1600 − 168) / 8 = 179 px.
            columnWidth = (widthPixels - (dipToPx * GUTTER_NUMBER)) / COLUMN_NUMBER;
        } else {
            columnWidth = (widthPixels - (dipToPx * PAD_PORT_GUTTER_NUMBER)) / PAD_PORT_COLUMN_NUMBER;
        }
        currentViewMargin(columnWidth, dipToPx, heightPixels);
        // bottomMargin must come before finishViewMargin, which reads the mCandidateWidth that
        // bottomMargin sets.
        bottomMargin(columnWidth, dipToPx, heightPixels);
        finishViewMargin(columnWidth, dipToPx);
        titleMargin(columnWidth);
    }
}
