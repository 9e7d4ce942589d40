/*
 * Phone layout of the scene edit view. The constructors inflate the phone layout. bottomLayout
 * then waits for the first global layout to open the candidate sheet, and waits for the next
 * layout of the candidate view to record the sheet's top for dragging and start the scale-in
 * animation. refreshViewShow runs on each refresh: it shows or hides the drag icon by candidate
 * count and applies the theme's text color and the background alpha for dark mode. setMargin sets
 * start and end margins from dimension resources and pads the lists by mRect.
 */
package com.huawei.hiscenario.hiplay.ui.edit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.ui.edit.helper.DragViewHelper;
import com.huawei.hiscenario.hiplay.ui.edit.helper.ScaleInOutAnimationFactory;
import com.huawei.hiscenario.hiplay.util.BitmapProcess;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.GuiUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;

/**
 * Phone variant of the scene edit view: the candidate list is a bottom sheet that opens at the
 * middle stop, or expanded in landscape, and the lists keep the phone's side margins.
 */
public class IoTEditViewOnPhone extends HiPlayDeviceEditView {
    private static final String TAG = "HiSceneIoTEditViewOnPhone";

    /**
     * Background alpha on the 0-255 scale: 51 (20%) in dark mode, 76 (30%) otherwise.
     */
    private static final int DARK_ALPHA = 51;

    private static final int LIGHT_ALPHA = 76;

    /**
     * Kept for the string lookups in openSheet that build the drag icon's content description.
     */
    private final Context mContext;

    public IoTEditViewOnPhone(Context context) {
        super(context);
        mContext = context;
        onCreateView(context, R.layout.hiscene_hiplay_edit_phone_layout);
    }

    /**
     * Same as the other constructor, but the parent also gets the WindowManager.
     */
    public IoTEditViewOnPhone(Context context, WindowManager windowManager) {
        super(context, windowManager);
        mContext = context;
        onCreateView(context, R.layout.hiscene_hiplay_edit_phone_layout);
    }

    /**
     * False when there is no candidate manager or its data list is empty. That decides both
     * whether the sheet opens and whether the drag icon is shown.
     */
    private boolean hasCandidates() {
        return mTempCandidateDataManager != null && mTempCandidateDataManager.getData().size() > 0;
    }

    @Override
    public void bottomLayout() {
        super.bottomLayout();
        BitmapProcess.clipCandidateBg(mCandidateView);
        BitmapProcess.setBackgroundChangeCorner(mBottomFinishView, 0);
        // Sizes are known only after the first layout, so the sheet is sized then, once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtil.info(TAG, "bottomLayout");
                // The listener is removed before any work, so a later layout pass never reopens
                // the sheet or restarts the animation.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (hasCandidates()) {
                    openSheet();
                    showDragIcon();
                } else {
                    hideDragIcon();
                }
                // This runs in both branches. Without candidates setBottomHeight is not called, so
                // the animation waits for the candidate view's next layout.
                startAnimationAfterResize();
                mDragIcon.setColorFilter(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                    android.R.attr.colorPrimary));
            }
        });
    }

    private void openSheet() {
        // The accessibility description starts with the control-button voice text, e.g. "<control
        // voice>, <down voice>".
        String sheetVoice = mContext.getString(R.string.hiplay_control_button_voice) + ", ";
        if (DensityUtil.isPhoneLandscape(getContext())) {
            mDragViewState = DragViewHelper.DragViewState.EXPANDED;
            mDragIcon.setImageResource(R.drawable.hwbottomsheet_indicate_down);
            mDragIcon.setContentDescription(sheetVoice + mContext.getString(R.string.hiplay_edit_down_voice));
        } else {
            mDragViewState = DragViewHelper.DragViewState.MIDDLE;
            mDragIcon.setImageResource(R.drawable.hwbottomsheet_indicate_middle);
            mDragIcon.setContentDescription(sheetVoice + mContext.getString(R.string.hiplay_edit_normal_voice) + ", "
                + mContext.getString(R.string.hiplay_normal_explanation_voice));
        }
        // Both state fields get the same stop, so the current and temporary states agree before
        // the first drag.
        setBottomHeight(mDragViewState);
        mTempDragViewState = mDragViewState;
    }

    /**
     * The new top of the candidate sheet is valid only after the layout that setBottomHeight
     * causes; the entry animation starts then.
     */
    private void startAnimationAfterResize() {
        mCandidateView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Without a drag view or helper the top is not recorded, but the animation still
                // starts.
                if (mDragView != null && mDragView.getDragViewHelper() != null) {
                    mDragView.getDragViewHelper().setShouldTop(mCandidateView.getTop());
                }
                // Removed before the animation starts, so it plays once per resize.
                mCandidateView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                startNormalInAnimation();
            }
        });
    }

    private void startNormalInAnimation() {
        // The animated zone is the view height less the title's height and top margin, e.g. 2000 -
        // 120 - 40 = 1840 px.
        int zoneHeight = getHeight() - getResources().getDimensionPixelSize(R.dimen.edit_title_height)
            - getResources().getDimensionPixelSize(R.dimen.edit_title_margin_top);
        ScaleInOutAnimationFactory.AnimationTargetHolder holder = new ScaleInOutAnimationFactory.AnimationTargetHolder();
        holder.setmCandidateView(mCandidateView).setmBottomFinishView(mBottomFinishView)
            .setmCurrentRecyclerView(mEditArea).setmCurrScrollView(mScrollView).setmTitleView(mTitleView)
            .setmCurrentZoneFromHeight(zoneHeight);
        new ScaleInOutAnimationFactory(holder).startScaleInNormal();
    }

    @Override
    public void refreshViewShow() {
        super.refreshViewShow();
        if (hasCandidates()) {
            showDragIcon();
        } else {
            hideDragIcon();
        }
        mTipText.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
            android.R.attr.textColorPrimary));
        // The same alpha goes to both backgrounds, so the finish area and the candidate area
        // always match in dark and light mode.
        int alpha = GuiUtil.isInDarkMode() ? DARK_ALPHA : LIGHT_ALPHA;
        mFinishBg.getBackground().setAlpha(alpha);
        mCandidateBg.getBackground().setAlpha(alpha);
    }

    @Override
    public void setMargin() {
        // Without screen info every margin and padding is left as it was.
        if (DensityUtil.getScreenInfo(getContext()) == null) {
            return;
        }
        // Title and lists take resource margins, while the wrappers and the candidate sheet take
        // zero so that they span the full width.
        int listMargin = getResources().getDimensionPixelSize(R.dimen.list_margin);
        int sideMargin = getResources().getDimensionPixelSize(R.dimen.emui_dimens_max_end);
        setStartEnd(mTitleView, listMargin);
        setStartEnd(mScrollView, sideMargin);
        setStartEnd(mRecycleViewWrap, 0);
        setStartEnd(mRootView, 0);
        setStartEnd(mCandidateView, 0);
        setStartEnd(mTipText, getResources().getDimensionPixelSize(R.dimen.finish_button_top_bottom_padding));
        setStartEnd(mCandidateRecycleView, sideMargin);
        // A null mRect gives zero padding. Otherwise its left and right become the start and end
        // padding of the edit area, title and candidate background.
        int left = mRect != null ? mRect.left : 0;
        int right = mRect != null ? mRect.right : 0;
        mEditArea.setPaddingRelative(left, 0, right, 0);
        mTitleView.setPaddingRelative(left, 0, right, 0);
        mCandidateBg.setPaddingRelative(left, 0, right, 0);
    }

    /**
     * Only views whose layout params carry margins change, and others are skipped without notice.
     * setLayoutParams is called again so the new margins take effect.
     */
    private static void setStartEnd(View view, int margin) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(margin);
            ((ViewGroup.MarginLayoutParams) layoutParams).setMarginEnd(margin);
            view.setLayoutParams(layoutParams);
        }
    }
}
