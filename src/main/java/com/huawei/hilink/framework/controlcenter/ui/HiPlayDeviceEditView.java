/*
 * Runs the card editing screen. The top grid holds the cards that are shown, and a draggable
 * bottom sheet (mCandidateView) holds the hidden candidate cards. When the view becomes visible,
 * working copies of both lists are built from DataProcessManager, and deletes and adds move items
 * between these copies with animations played before the data is removed. Saving puts the working
 * copies back into DataProcessManager, sends them to the IoT service, reports the edit and plays a
 * scale-out exit. onCreateView must run before anything else, because every child view field is
 * null until it has inflated the layout and looked up the views.
 */
package com.huawei.hilink.framework.controlcenter.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.systemui.plugins.qs.ControlCenterPlugin;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.bi.BiReportUtil;
import com.huawei.hilink.framework.controlcenter.bi.ControlCenterHiEventManager;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.ui.adapter.CandidateDeviceListAdapter;
import com.huawei.hilink.framework.controlcenter.ui.adapter.DeviceListAdapter;
import com.huawei.hilink.framework.controlcenter.ui.adapter.EditDeviceListAdapter;
import com.huawei.hilink.framework.controlcenter.ui.animation.EditAnimationHelper;
import com.huawei.hilink.framework.controlcenter.ui.animation.EditAnimationHelper.AnimationViewHolder;
import com.huawei.hilink.framework.controlcenter.ui.animation.ScaleInOutAnimationFactory;
import com.huawei.hilink.framework.controlcenter.ui.drag.DragManager;
import com.huawei.hilink.framework.controlcenter.ui.drag.DragViewHelper;
import com.huawei.hilink.framework.controlcenter.ui.drag.DragViewHelper.DragViewState;
import com.huawei.hilink.framework.controlcenter.ui.drag.EditDragView;
import com.huawei.hilink.framework.controlcenter.ui.drag.RecycleTouchCallback;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.LanguageUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeInsetsUtils;
import com.huawei.hilink.framework.systemui.ControlCenterManager;
import com.huawei.hilink.framework.systemui.DevPlugin;
import com.huawei.hilink.framework.systemui.IIotService;
import com.huawei.hilink.framework.systemui.ISystemUiCommCallback;
import com.huawei.hilink.framework.systemui.util.GuiUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * 增加删除设备的view
 *
 */
public class HiPlayDeviceEditView extends RelativeLayout
    implements EditDeviceListAdapter.ClickListener, CandidateDeviceListAdapter.ItemClickListener,
    CandidateDeviceListAdapter.DeviceCountCallback, DataProcessManager.DataChangeListener,
    DragManager.DragChangeListener {

    public static final String TAG = "IotPlayHPDEV";

    /**
     * Added to WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW to form the window type of the
     * save-confirmation dialog.
     */
    public static final int TYPE_STATUS_BAR_SUB_PANEL = 17;

    /**
     * Used both as the span argument of the grid layout managers and as the number of cards per
     * row in the phone row arithmetic of the removal and add animations.
     */
    public static final int COL_SIZE = 2;

    /**
     * Density-independent pixels converted with dipToPx and added to the title margin when the
     * landscape phone bottom-sheet height is computed.
     */
    public static final int PHONE_STATUS_BAR_HEIGHT = 12;

    /**
     * Milliseconds to wait, after the adapter's notify listener fires, before scrolling to a newly
     * added card and starting its add animation.
     */
    public static final int ADD_CARD_DELAY = 10;

    /**
     * Milliseconds to wait before removing a card's data when no neighbouring card needs a move
     * animation, so a removal animation started at the same time can play first.
     */
    public static final int NO_ITEM_ANIM_DELAY = 450;

    /**
     * 1500 ms between the accessibility announcement of an add or delete and the move of
     * accessibility focus to the next card.
     */
    public static final int BROADCAST_INTERVAL = 3 * 500;

    /**
     * Subtracted from the recycler's child count in setNextFocus, so the last attached child is
     * never picked and the focus goes back to position 0 instead.
     */
    public static final int INDEX_SUB = 1;

    /**
     * Divisor used to split the distance between snap positions in half and to put the middle snap
     * at half the screen height.
     */
    public static final int HALF_SCREEN = 2;

    public static final int QUARTERS_SCENE = 4;

    /**
     * Plain zero, used as the alpha in bottomLayout, as a device count, and as the adapter
     * position to scroll to or to focus.
     */
    public static final int DEFAULT_VALUE = 0;

    public static final int DEFAULT_ALPHA = 0;

    /**
     * Column count for the candidate grid, also used as the per-row card count in the animation
     * arithmetic on a pad when the candidate list is involved.
     */
    public static final int PAD_COL_SIZE = 3;

    /**
     * Each of the three constructors only stores the context. Every child view field stays null
     * until onCreateView inflates the layout.
     */
    public HiPlayDeviceEditView(Context context) {
        super(context);
        mContext = context;
    }

    public HiPlayDeviceEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HiPlayDeviceEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Settled position of the bottom sheet. It is updated only when a slide finishes, on a click,
     * on a configuration change or when the sheet is forced collapsed, and it drives the velocity
     * rules in computeDragViewFinalTop.
     */
    public DragViewState mDragViewState = DragViewState.COLLAPSED;

    /**
     * State the drag icon currently shows. It is updated while the sheet is being dragged, so the
     * icon transition animation plays only once per snap zone that is crossed, not on every pixel
     * of movement.
     */
    public DragViewState mTempDragViewState = DragViewState.COLLAPSED;

    /**
     * Safe-area insets taken from the last onApplyWindowInsets call, applied as left and right
     * padding to the title, edit area, finish background and candidate background.
     */
    public Rect mRect;

    public Context mContext;

    /**
     * Real screen height in pixels. It sets the expanded and middle snap positions and the
     * bottom-sheet heights, and it stays 0 until setWindowHeight gets display metrics.
     */
    public int mWindowHeight;

    public RelativeLayout mTitle;

    public TextView mTitleTextView;

    public RecyclerView mCurrentRecycleView;

    public RecyclerView mCandidateRecycleView;

    public RelativeLayout mFinishBg;

    // 底部背景
    public RelativeLayout mCandidateBg;

    public RelativeLayout mTitleView;

    public RelativeLayout mBottomFinishView;

    public NestedScrollView mScrollView;

    public RelativeLayout mEmptyPageView;

    public TextView mNoDeviceTxt;

    public TextView mSkipAppTxt;

    public ImageView mEmptyImage;

    public NestedScrollView mCandidateScrollView;

    /**
     * Working copy of the shown-card list. It is rebuilt each time the view becomes visible and is
     * pushed back to DataProcessManager only by syncData.
     */
    public ListDataManager mTempDataManager;

    /**
     * Working copy of the candidate list, rebuilt on each entry alongside mTempDataManager and
     * saved together with it.
     */
    public ListDataManager mTempCandidateDataManager;

    /**
     * Save-confirmation dialog. It is built on first need and then reused on later back presses.
     */
    public AlertDialog mDialog;

    public ImageView mDragIcon;

    public TextView mTipText;

    public RelativeLayout mRecycleViewWrap;

    public EditDragView mDragView;

    public RelativeLayout mRootView;

    public RelativeLayout mCandidateView;

    public RelativeLayout mEditArea;

    public HwButton mSaveBtn;

    /**
     * Scene cards as they stood when editing began. On save they go to the edit event report as
     * the before-state.
     */
    public List<CardInfo> mSceneList;

    /**
     * Device cards as they stood when editing began, reported on save next to the scene list.
     */
    public List<HiPlayDeviceCardEntity> mDeviceList;

    /**
     * Set only after the view has been filled on becoming visible. It is cleared when the view or
     * its window is hidden, and while it is false, onDataRefresh and onConfigurationChanged do
     * nothing beyond their early steps.
     */
    public boolean mIsEntry = false;

    /**
     * Created once by initCurrentDataManager; its non-null value is what stops that method from
     * running again.
     */
    public HiPlayLayoutManager mCurrentLayout;

    public HiPlayLayoutManager mCandidateLayout;

    /**
     * Turns drag-helper events on the bottom sheet into sheet geometry, icon state and
     * accessibility text. It is installed only by initDragView, and only when the device is not a
     * big pad.
     */
    public class DragHelperCallback extends DragViewHelper.Callback {
        private DragHelperCallback() {
        }

        /**
         * Keeps the sheet top between the expanded and collapsed snap points. For example, with a
         * measured height of 2000, a window of 2400, a finish button of 100 and a tip of 60, the
         * range is 200 to 1840, so 50 becomes 200 and 1900 becomes 1840.
         */
        @Override
        public int clampViewPositionVertical(int top) {
            int bottom = getDragViewCollapseTop();
            return Math.min(Math.max(top, getDragViewExpandTop()), bottom);
        }

        @Override
        public void onScrollFinish() {
            // The state is read from the real top once the slide settles, and both state fields
            // are set to it so the next drag starts its icon animation from the right state. The
            // content description then tells accessibility users which way a click will move the
            // sheet.
            mDragViewState = computeNowState();
            mTempDragViewState = mDragViewState;
            switch (mDragViewState) {
                case EXPANDED:
                    mDragIcon.setContentDescription(mContext.getString(R.string.hiplay_control_button_voice)
                        + ", " + mContext.getString(R.string.hiplay_edit_down_voice));
                    break;
                case MIDDLE:
                    mDragIcon.setContentDescription(mContext.getString(R.string.hiplay_control_button_voice)
                        + ", " + mContext.getString(R.string.hiplay_edit_normal_voice)
                        + ", " + mContext.getString(R.string.hiplay_normal_explanation_voice));
                    break;
                case COLLAPSED:
                    mDragIcon.setContentDescription(mContext.getString(R.string.hiplay_control_button_voice)
                        + ", " + mContext.getString(R.string.hiplay_edit_up_voice));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onViewPositionChanged(int dy) {
            // The helper's reference top is set to where the sheet's top will be after this move
            // of dy.
            if (mDragView != null && mDragView.getDragViewHelper() != null) {
                mDragView.getDragViewHelper().setShouldTop(mCandidateView.getTop() + dy);
            }
            // Shrinks the sheet by dy as its top moves down, and grows it as the top moves up, so
            // the sheet's bottom edge stays in place while it is dragged.
            mCandidateView.getLayoutParams().height = mCandidateView.getLayoutParams().height - dy;
            computeDragView();
            mCandidateView.requestLayout();
        }

        @Override
        public void performClick() {
            // A click acts on the state read from the current top. It is ignored while the drag
            // icon is hidden, which hideDragIcon does when there are no candidates.
            mDragViewState = computeNowState();
            mTempDragViewState = mDragViewState;
            if (mDragView.getDragViewHelper() != null && mDragIcon.getVisibility() == View.VISIBLE) {
                smoothSlideOnClick(mDragViewState, mDragView.getDragViewHelper());
                invalidate();
            } else {
                LogUtil.warn(TAG, "performClick, return");
            }
        }

        @Override
        public void onViewReleased(float velocityY) {
            // Picks the snap point from the release velocity and the current top, then hands it to
            // the drag view to animate. The invalidate starts the computeScroll loop that advances
            // the settle.
            int endTop = computeDragViewFinalTop(velocityY);
            LogUtil.info(TAG, "onViewReleased endTop:", endTop, ", velY=", velocityY);
            mDragView.setDragViewAt(endTop, velocityY);
            invalidate();
        }
    }

    /**
     * 点击拖拽图标时切换展开/收起状态
     *
     * @param state DragViewState
     * @param dragViewHelper dragViewHelper
     */
    private void smoothSlideOnClick(DragViewState state, DragViewHelper dragViewHelper) {
        // In phone landscape there is no middle stop, so a click swaps between fully expanded and
        // collapsed. In portrait, both ends go to the middle stop, and a click in the MIDDLE state
        // does nothing.
        switch (state) {
            case EXPANDED: {
                if (DensityUtils.isPhoneLandscape(mContext)) {
                    dragViewHelper.smoothSlideViewTo(getDragViewCollapseTop());
                    break;
                }
                dragViewHelper.smoothSlideViewTo(getDragViewMiddleTop());
                break;
            }
            case COLLAPSED: {
                if (DensityUtils.isPhoneLandscape(mContext)) {
                    dragViewHelper.smoothSlideViewTo(getDragViewExpandTop());
                    break;
                }
                dragViewHelper.smoothSlideViewTo(getDragViewMiddleTop());
                break;
            }
            default:
                break;
        }
    }

    /**
     * 根据长按时的停留为，计算拖拽view距离顶部的距离。
     *
     * @param top 距离
     * @return 判断view位置，展开、收起或中间
     */
    private int computeFinalTopWhenHoldOn(int top) {
        // In landscape the sheet snaps to whichever end is nearer. With expand 200 and collapse
        // 1840, the threshold is 820 from the top stop, so a top of 1100 (900 past it) collapses.
        if (DensityUtils.isPhoneLandscape(getContext())) {
            int shouldCollapseTop = (getDragViewCollapseTop() - getDragViewExpandTop()) / HALF_SCREEN;
            if (top - getDragViewExpandTop() >= shouldCollapseTop) {
                return getDragViewCollapseTop();
            } else {
                return getDragViewExpandTop();
            }
        }
        // In portrait the top snaps to the nearest of three stops, using the midpoints between
        // them. With expand 200, middle 800 and collapse 1840, a top of 450 expands (250 ≤ 300),
        // 1200 goes to the middle (1000 ≤ 600 + 520) and 1400 collapses.
        int shouldMiddleTop = (getDragViewMiddleTop() - getDragViewExpandTop()) / HALF_SCREEN;
        int shouldCollapseTop = (getDragViewCollapseTop() - getDragViewMiddleTop()) / HALF_SCREEN;
        if (top - getDragViewExpandTop() <= shouldMiddleTop) {
            return getDragViewExpandTop();
        } else if (top - getDragViewExpandTop() <= getDragViewMiddleTop() - getDragViewExpandTop() + shouldCollapseTop) {
            return getDragViewMiddleTop();
        } else {
            return getDragViewCollapseTop();
        }
    }

    /**
     * 适配不同手势的释放动画
     *
     * @param velY 当前的速率
     * @return 最终状态
     */
    private int computeDragViewFinalTop(float velY) {
        // Screen y grows downward, so a positive velocity means a downward fling. A fling from the
        // settled middle state always jumps a full stop in its direction, while other flings fall
        // back to the middle or to nearest-stop snapping, depending on which side of the middle
        // the top is.
        int cvTop = mCandidateView.getTop();
        if (velY > 0) {
            // 有向下的速率,若处于横屏则需要直接收起
            if (DensityUtils.isPhoneLandscape(getContext())) {
                return getDragViewCollapseTop();
            }
            if (mDragViewState == DragViewState.MIDDLE) {
                // 如果之前处于中间位置，则应该收起
                return getDragViewCollapseTop();
            }
            if (cvTop > getDragViewMiddleTop()) {
                // 若超过展开状态的中间位置则进入收起状态
                return computeFinalTopWhenHoldOn(cvTop);
            } else {
                // 否则从展开回到中间
                return getDragViewMiddleTop();
            }
        } else if (velY < 0) {
            // 有向上的速率,若处于横屏则需要直接展开
            if (DensityUtils.isPhoneLandscape(getContext())) {
                return getDragViewExpandTop();
            }
            if (mDragViewState == DragViewState.MIDDLE) {
                // 如果之前处于中间位置，则应该展开
                return getDragViewExpandTop();
            }
            if (cvTop < getDragViewMiddleTop()) {
                // 若超过收起状态的中间位置则进入展开状态
                return computeFinalTopWhenHoldOn(cvTop);
            } else {
                // 否则从中间回到展开状态
                return getDragViewMiddleTop();
            }
        } else {
            // With no velocity, the sheet simply snaps to the nearest stop from where it was let
            // go.
            return computeFinalTopWhenHoldOn(cvTop);
        }
    }

    /**
     * 根据上次的状态，平滑滑动到指定的状态。
     *
     * @param state 当前状态
     */
    private void smoothSlideTo(DragViewState state) {
        // Requests from long presses and moves are dropped if there is no drag view, the icon is
        // hidden, or a slide is already running. This keeps two slides from fighting.
        if (!isCanSmoothTo()) {
            return;
        }
        DragViewHelper dragViewHelper = mDragView.getDragViewHelper();
        switch (state) {
            case EXPANDED: {
                dragViewHelper.smoothSlideViewTo(getDragViewExpandTop());
                break;
            }
            case COLLAPSED: {
                dragViewHelper.smoothSlideViewTo(getDragViewCollapseTop());
                break;
            }
            case MIDDLE: {
                dragViewHelper.smoothSlideViewTo(getDragViewMiddleTop());
                break;
            }
            default:
                break;
        }
        invalidate();
    }

    /**
     * 平滑收起拖拽view
     */
    private void smoothSlideToCollapsed() {
        // Unlike smoothSlideTo, this collapse ignores the icon's visibility and whether the sheet
        // is moving. It is used when the last candidate card leaves, just before the icon is
        // hidden.
        if (mDragView == null) {
            return;
        }
        DragViewHelper dragViewHelper = mDragView.getDragViewHelper();
        if (dragViewHelper == null) {
            return;
        }
        dragViewHelper.smoothSlideViewToCollapsed(getDragViewCollapseTop());
    }

    private boolean isCanSmoothTo() {
        // Reports false in the four cases that block a programmatic slide: no drag view, a hidden
        // icon, no helper, or a helper that is still moving.
        if (mDragView == null || mDragIcon.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (mDragView.getDragViewHelper() == null) {
            return false;
        }
        return !mDragView.getDragViewHelper().isDragViewMoving();
    }

    /**
     * Lowest allowed sheet top: the view height less the finish-button height and the tip strip,
     * so only the tip strip shows above the finish button.
     */
    private int getDragViewCollapseTop() {
        return getMeasuredHeight() - getResources().getDimensionPixelSize(R.dimen.finish_button_height) - getResources()
            .getDimensionPixelSize(R.dimen.edit_tip_height);
    }

    /**
     * Landscape phones expand the sheet to just below the title area. Portrait expands it so that
     * it takes three quarters of the real screen height, measured up from this view's bottom.
     */
    private int getDragViewExpandTop() {
        if (DensityUtils.isPhoneLandscape(getContext())) {
            int titleHeight = getResources().getDimensionPixelOffset(R.dimen.edit_title_height);
            return titleHeight + getResources().getDimensionPixelOffset(R.dimen.edit_title_margin_top);
        }
        return getMeasuredHeight() - mWindowHeight * 3 / 4;
    }

    /**
     * The middle stop leaves half of the real screen height below the sheet top.
     */
    private int getDragViewMiddleTop() {
        return getMeasuredHeight() - mWindowHeight / HALF_SCREEN;
    }

    /**
     * 根据拖拽后view所处位置，切换动画。
     */
    private void computeDragView() {
        // Classifies the live sheet top by the stop it would snap to, and swaps the icon drawable
        // only when that stop differs from the one last shown. When the new drawable is an
        // Animatable2, its transition starts at once.
        int cvTop = mCandidateView.getTop();
        int top = computeFinalTopWhenHoldOn(cvTop);
        DragViewState curState;
        if (top == getDragViewExpandTop()) {
            curState = DragViewState.EXPANDED;
        } else if (top == getDragViewCollapseTop()) {
            curState = DragViewState.COLLAPSED;
        } else {
            curState = DragViewState.MIDDLE;
        }
        if (curState == mTempDragViewState) {
            // 上次就是，无需二次切换
            return;
        }
        Drawable drawable = getAnimatorDrawable(mTempDragViewState, curState);

        mTempDragViewState = curState;
        mDragIcon.setImageDrawable(drawable);
        if (drawable instanceof Animatable2) {
            ((Animatable2) drawable).start();
        }
    }

    /**
     * 放入不同图
     *
     * @param tempState 临时状态
     * @param curState 当前状态
     * @return Drawable
     */
    private Drawable getAnimatorDrawable(DragViewState tempState, DragViewState curState) {
        // A drawable is chosen for each pair of states, with the previous state first. Matching
        // pairs give a static indicator and differing pairs give the transition animation between
        // them. Any state other than EXPANDED or MIDDLE is treated as collapsed.
        if (tempState == DragViewState.EXPANDED) {
            if (curState == DragViewState.MIDDLE) {
                return mContext.getDrawable(R.drawable.hwbottomsheet_dowm_middle_anim);
            } else if (curState == DragViewState.COLLAPSED) {
                return mContext.getDrawable(R.drawable.hwbottomsheet_down_up_anim);
            } else {
                return mContext.getDrawable(R.drawable.hwbottomsheet_indicate_down);
            }
        } else if (tempState == DragViewState.MIDDLE) {
            if (curState == DragViewState.MIDDLE) {
                return mContext.getDrawable(R.drawable.hwbottomsheet_indicate_middle);
            } else if (curState == DragViewState.COLLAPSED) {
                return mContext.getDrawable(R.drawable.hwbottomsheet_middle_up_anim);
            } else {
                return mContext.getDrawable(R.drawable.hwbottomsheet_middle_down_anim);
            }
        } else {
            if (curState == DragViewState.MIDDLE) {
                return mContext.getDrawable(R.drawable.hwbottomsheet_up_middle_anim);
            } else if (curState == DragViewState.COLLAPSED) {
                return mContext.getDrawable(R.drawable.hwbottomsheet_indicate_up);
            } else {
                return mContext.getDrawable(R.drawable.hwbottomsheet_up_down_anim);
            }
        }
    }

    /**
     * Uses exact pixel equality with the expanded and collapsed tops, so any top that is not
     * exactly at one of them, including mid-drag positions, counts as MIDDLE.
     */
    private DragViewState computeNowState() {
        if (mCandidateView.getTop() == getDragViewExpandTop()) {
            return DragViewState.EXPANDED;
        } else if (mCandidateView.getTop() == getDragViewCollapseTop()) {
            return DragViewState.COLLAPSED;
        } else {
            return DragViewState.MIDDLE;
        }
    }

    /**
     * When display metrics are unavailable, the previous height is kept: 0 on first use, which
     * puts the expanded and middle tops at the full measured height.
     */
    private void setWindowHeight() {
        DisplayMetrics displayMetrics = DensityUtils.getRealScreenInfo(mContext);
        if (displayMetrics == null) {
            LogUtil.warn(TAG, "displayMetrics is null");
            return;
        }
        mWindowHeight = displayMetrics.heightPixels;
        LogUtil.info(TAG, "mWindowHeight:", mWindowHeight);
    }

    /**
     * 加载布局并初始化各个子view
     *
     * @param context context
     * @param fullSpanSize 布局资源id
     */
    public void onCreateView(Context context, int fullSpanSize) {
        // Inflates the given layout into this view and looks up every child. It must run before
        // any other method here, since all of them use these fields without creating them.
        LayoutInflater.from(context).inflate(fullSpanSize, this);
        mRootView = findViewById(R.id.activity_root_view);
        mTitleTextView = findViewById(R.id.title_text_view);
        mEditArea = findViewById(R.id.edit_area);
        mEmptyPageView = findViewById(R.id.empty_page_tip);
        mEmptyImage = findViewById(R.id.image);
        mTitleView = findViewById(R.id.title_view);
        mCandidateView = findViewById(R.id.candidate_root_view);
        mScrollView = findViewById(R.id.scroll_view);
        mCandidateScrollView = findViewById(R.id.candidate_scroll_view);
        mRecycleViewWrap = findViewById(R.id.recycle_view_wrap);
        mCurrentRecycleView = findViewById(R.id.device_list_recycle);
        mTitle = findViewById(R.id.current_title_root);
        mFinishBg = findViewById(R.id.finish_button_bg);
        mCandidateBg = findViewById(R.id.candidate_bg);
        // Change animations are turned off on both grids, so notifyItemChanged from onDataUpdate
        // redraws a card in place instead of cross-fading it.
        RecyclerView.ItemAnimator itemAnimator = mCurrentRecycleView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mCurrentRecycleView.setTag(-1);
        mCandidateRecycleView = findViewById(R.id.edit_list_recycle);
        itemAnimator = mCandidateRecycleView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Registers the current grid, this view and this listener with the shared DragManager.
        // dispatchTouchEvent later feeds it every touch, and onMoveListener and
        // onDataChangeListener receive its callbacks.
        DragManager.getInstance().setCurrentRecycleView(mCurrentRecycleView);
        DragManager.getInstance().setHiPlayDeviceEditView(this);
        DragManager.setDragChangeListener(this);
        mBottomFinishView = findViewById(R.id.button_edit_finish_layout);
        initButtonAction();
        mDragIcon = findViewById(R.id.drag_icon);
        mTipText = findViewById(R.id.tip_text);
        mNoDeviceTxt = mEmptyPageView.findViewById(R.id.no_device_txt);
        mSkipAppTxt = mEmptyPageView.findViewById(R.id.skip_link_txt);
        // Sets up the empty page's link text. This needs mNoDeviceTxt, which is looked up on the
        // line above.
        initLinkedAction(mSkipAppTxt);
        initDragView();
        // Reads the screen height before anything is measured, so the snap positions are valid
        // when the first drag arrives.
        setWindowHeight();

        // The scroll area, sheet and title start hidden; onVisibilityChanged shows them once the
        // view itself becomes visible and no privacy signing is pending.
        mScrollView.setVisibility(GONE);
        mCandidateView.setVisibility(GONE);
        mTitle.setVisibility(GONE);
    }

    /**
     * Makes the sheet, finish bar, edit area and title fully transparent during entry. No method
     * in this class raises their alpha again.
     */
    public void bottomLayout() {
        mCandidateView.setAlpha(DEFAULT_VALUE);
        mBottomFinishView.setAlpha(DEFAULT_VALUE);
        mEditArea.setAlpha(DEFAULT_VALUE);
        mTitleView.setAlpha(DEFAULT_VALUE);
    }

    private void initCurrentDataManager() {
        // Builds the adapter, layout manager, spacing and touch helper for the shown list once. On
        // the first entry mTempDataManager is still null at this point, and refreshCurrentView
        // gives the adapter its data right afterwards.
        if (mCurrentLayout != null) {
            return;
        }
        EditDeviceListAdapter currentAdapter = new EditDeviceListAdapter(mTempDataManager);
        currentAdapter.setLongClickListener(this);
        mCurrentLayout = new HiPlayLayoutManager(getContext(), COL_SIZE, COL_SIZE);
        mCurrentLayout.setDataManager(mTempDataManager);
        mCurrentRecycleView.setLayoutManager(mCurrentLayout);
        if (mCurrentRecycleView.getItemDecorationCount() <= 0) {
            mCurrentRecycleView.addItemDecoration(mSpaceDecoration);
        }
        // The item-touch callback lets cards in the shown list be dragged to reorder. It is given
        // the wrapper and the scroll view that surround the grid.
        RecycleTouchCallback touchCallback = new RecycleTouchCallback(currentAdapter, mRecycleViewWrap);
        touchCallback.setNestedScrollView(mScrollView);
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(mCurrentRecycleView);
        mCurrentRecycleView.setAdapter(currentAdapter);
        LogUtil.info(TAG, "initCurrentDataManager finish");
    }

    public void refreshViewShow() {
        mTitleTextView.setText(R.string.hiplay_edit);
        mTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.emui_primary_inverse));
    }

    private void refreshCurrentView() {
        // 初始化 布局管理器 & 适配器
        initCurrentDataManager();
        // 拿场景卡与设备卡的总集合
        ListDataManager currentListData = DataProcessManager.getInstance().getCurrentListDataManager();
        // A new working copy is filled from the shared manager on every entry, so edits from an
        // earlier unsaved session never carry over.
        mTempDataManager = new ListDataManager();
        mTempDataManager.copyData(currentListData);
        // 为布局管理器设置总集合数据
        mCurrentLayout.setDataManager(mTempDataManager);
        // 将布局管理器刷新到当前recycleview
        mCurrentRecycleView.setLayoutManager(mCurrentLayout);
        mCurrentRecycleView.setAccessibilityDelegate(null);
        if (mCurrentRecycleView.getAdapter() instanceof EditDeviceListAdapter) {
            EditDeviceListAdapter adapter = (EditDeviceListAdapter) mCurrentRecycleView.getAdapter();
            adapter.setDataManager(mTempDataManager);
            // 通知适配器总集合数据改变
            adapter.notifyDataSetChanged();
        }
        // 获取当前智能场景
        mSceneList = currentListData.getSceneItems();
        // 获取当前设备卡
        mDeviceList = currentListData.getDeviceItems();
    }

    public void setMargin() {
    }

    /**
     * Same steps as refreshCurrentView, for the candidate grid. The grid is scrolled back to its
     * first item on each entry.
     */
    private void refreshCandidateView() {
        // 初始化 布局管理器 & 适配器
        initCandidateData();
        ListDataManager beHideDataManager = DataProcessManager.getInstance().getCandidateDataManager();
        mTempCandidateDataManager = new ListDataManager(2);
        mTempCandidateDataManager.copyData(beHideDataManager);
        mCandidateLayout.setDataManager(mTempCandidateDataManager);
        mCandidateRecycleView.setLayoutManager(mCandidateLayout);
        mCandidateRecycleView.setAccessibilityDelegate(null);
        if (mCandidateRecycleView.getAdapter() instanceof CandidateDeviceListAdapter) {
            CandidateDeviceListAdapter adapter = (CandidateDeviceListAdapter) mCandidateRecycleView.getAdapter();
            adapter.setDataManager(mTempCandidateDataManager);
            adapter.notifyDataSetChanged();
        }
        mCandidateRecycleView.scrollToPosition(DEFAULT_VALUE);
    }

    /**
     * refresh empty pageview
     *
     * @param hasShowDevice 当前列表是否有卡片
     * @param hasHideDevice 候选列表是否有卡片
     */
    public void refreshEmptyPageView(boolean hasShowDevice, boolean hasHideDevice) {
        // Three cases. When both lists are empty, the lists and finish bar turn INVISIBLE (keeping
        // their space) and the empty page shows the link to the other app. When only candidates
        // exist, everything shows together with the no-device text. Otherwise, with any shown
        // card, the empty page is hidden.
        if (hasHideDevice || hasShowDevice) {
            if (!hasHideDevice || hasShowDevice) {
                mCurrentRecycleView.setVisibility(VISIBLE);
                mCandidateView.setVisibility(VISIBLE);
                mBottomFinishView.setVisibility(VISIBLE);
                mEmptyPageView.setVisibility(GONE);
                mSkipAppTxt.setVisibility(GONE);
                mNoDeviceTxt.setVisibility(GONE);
                // Keeps the drag helper's reference top in line with the sheet's current top
                // whenever the normal layout is restored.
                mDragView.getDragViewHelper().setShouldTop(mCandidateView.getTop());
                return;
            }
            mCurrentRecycleView.setVisibility(VISIBLE);
            mCandidateView.setVisibility(VISIBLE);
            mBottomFinishView.setVisibility(VISIBLE);
            mEmptyPageView.setVisibility(VISIBLE);
            mSkipAppTxt.setVisibility(GONE);
            mNoDeviceTxt.setVisibility(VISIBLE);
            updateEmptyImg();
            return;
        }
        mCurrentRecycleView.setVisibility(INVISIBLE);
        mCandidateView.setVisibility(INVISIBLE);
        mBottomFinishView.setVisibility(INVISIBLE);
        mEmptyPageView.setVisibility(VISIBLE);
        mSkipAppTxt.setVisibility(VISIBLE);
        mNoDeviceTxt.setVisibility(GONE);
        updateEmptyImg();
    }

    /**
     * 屏幕方向调整更新图标
     */
    public void updateEmptyImg() {
        // Picks the empty-state image size from the device class: big pad first, then phone
        // landscape, then phone portrait. The width and height are set on the existing layout
        // params, so the new size applies on the next layout pass.
        ViewGroup.LayoutParams params = mEmptyImage.getLayoutParams();
        int emptyImgSize;
        if (DensityUtils.isBigPad(mContext)) {
            emptyImgSize = R.dimen.pad_empty_image_size;
        } else if (DensityUtils.isPhoneLandscape(mContext)) {
            emptyImgSize = R.dimen.phone_horizontal_empty_image_size;
        } else {
            emptyImgSize = R.dimen.phone_empty_image_size;
        }
        int emptyImgSizeValue = getResources().getDimensionPixelSize(emptyImgSize);
        params.width = emptyImgSizeValue;
        params.height = emptyImgSizeValue;
    }

    /**
     * init dragview touch callback
     */
    public void initDragView() {
        // On big pads the drag view is looked up but never wired to the sheet, so it has no
        // callback and the sheet cannot be dragged there.
        mDragView = findViewById(R.id.visible_tip);
        if (DensityUtils.isBigPad(mContext)) {
            return;
        }
        mDragView.setDragView(mCandidateView);
        mDragView.setClickable(true);
        mDragView.setFocusable(false);
        mDragView.setFocusableInTouchMode(false);
        mDragView.setCallback(new DragHelperCallback());
    }

    @Override
    public void computeScroll() {
        // Each frame, the drag helper moves the sheet one step further toward its target. As long
        // as it reports more to do, another redraw is posted, which calls computeScroll again
        // until the slide settles.
        if (mDragView != null && mDragView.getDragViewHelper() != null) {
            // 滚动时
            if (mDragView.getDragViewHelper().continueSettling()) {
                postInvalidate();
            }
        }
    }

    /**
     * Adds 6 dp between the two columns, chosen by the parity of the adapter position. In
     * left-to-right layouts, position 3 (odd) gets a left gap and position 4 gets a right gap;
     * right-to-left swaps the sides.
     */
    public RecyclerView.ItemDecoration mSpaceDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state) {
            boolean isRtl = DensityUtils.isRtl();
            int spanIndex = parent.getChildAdapterPosition(view) % 2;
            if (isRtl) {
                if (spanIndex == 0) {
                    outRect.left = DensityUtils.dipToPx(mContext, 6);
                    outRect.right = 0;
                } else {
                    outRect.right = DensityUtils.dipToPx(mContext, 6);
                    outRect.left = 0;
                }
            } else {
                if (spanIndex == 0) {
                    outRect.right = DensityUtils.dipToPx(mContext, 6);
                    outRect.left = 0;
                } else {
                    outRect.left = DensityUtils.dipToPx(mContext, 6);
                    outRect.right = 0;
                }
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setWindowHeight();
        if (!mIsEntry) {
            LogUtil.info(TAG, "edit view is invisible, do not onConfigurationChanged");
            return;
        }
        // New layout managers are installed on both grids for the new configuration, with the
        // candidate grid again getting PAD_COL_SIZE as its third argument.
        HiPlayLayoutManager currentLayout = new HiPlayLayoutManager(getContext(), COL_SIZE, COL_SIZE);
        currentLayout.setDataManager(mTempDataManager);
        mCurrentRecycleView.setLayoutManager(currentLayout);
        if (mCurrentRecycleView.getItemDecorationCount() <= 0) {
            mCurrentRecycleView.addItemDecoration(mSpaceDecoration);
        }
        HiPlayLayoutManager candidateLayout = new HiPlayLayoutManager(getContext(), COL_SIZE, PAD_COL_SIZE);
        candidateLayout.setDataManager(mTempCandidateDataManager);
        mCandidateRecycleView.setLayoutManager(candidateLayout);
        if ((mCandidateRecycleView.getItemDecorationCount()) <= 0) {
            mCandidateRecycleView.addItemDecoration(mSpaceDecoration);
        }
        setMargin();
        refreshViewShow();
        // A sheet that was open in any way reopens fully expanded, and its height is recomputed
        // for the new screen. A collapsed sheet is left as it is.
        if (mDragViewState != DragViewState.COLLAPSED) {
            mDragViewState = DragViewState.EXPANDED;
            mTempDragViewState = mDragViewState;
            setBottomHeight(mDragViewState);
        }
    }

    private void updateViewsPadding() {
        // The same insets go to all four views. Each applies them after the next layout, through
        // updateSafePadding.
        updateSafePadding(mFinishBg, mRect);
        updateSafePadding(mTitleView, mRect);
        updateSafePadding(mEditArea, mRect);
        updateSafePadding(mCandidateBg, mRect);
    }

    public void initButtonAction() {
        // The back arrow uses a drawable from the system theme, tinted to the inverse primary
        // color. A null drawable still goes to setImageDrawable, which clears the icon.
        ImageView finishBtn = findViewById(R.id.back);
        if (mContext != null) {
            // 系统主题包中的资源id
            Drawable drawable = mContext.getDrawable(33751078);
            if (drawable != null) {
                drawable.setTint(ContextCompat.getColor(getContext(), R.color.emui_primary_inverse));
            }
            finishBtn.setImageDrawable(drawable);
        }
        // Back asks before leaving only when the order changed, while the save button commits
        // directly without a dialog.
        finishBtn.setOnClickListener(v -> {
            showSaveDialog();

        });
        mSaveBtn = findViewById(R.id.button_edit_finish);
        mSaveBtn.setOnClickListener(v -> {
            syncData();
        });
        // The save text takes its color from the system UI context's activated-control color, so
        // it follows the system theme rather than this plugin's.
        mSaveBtn.setTextColor(
                GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                        android.R.attr.colorControlActivated));
    }

    private void showSaveDialog() {
        // When isSequenceChanged reports no change, the screen closes at once with nothing saved.
        // Otherwise the dialog offers save, which calls syncData, or discard, which calls finish.
        if (!isSequenceChanged()) {
            finish();
        } else if (mDialog != null) {
            mDialog.show();
        } else {
            // 系统主题包中的对话框主题id
            mDialog = new AlertDialog.Builder(mContext, 33947691)
                .setMessage(R.string.hiplay_confirm_save_edit)
                .setPositiveButton(mContext.getString(R.string.hiplay_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        syncData();
                    }
                })
                .setNegativeButton(mContext.getString(R.string.hiplay_not_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        finish();
                    }
                })
                .create();
            Window alertWindow = mDialog.getWindow();
            if (alertWindow != null) {
                // The dialog gets a system window type, FIRST_SYSTEM_WINDOW plus 17, and sits at
                // the bottom of the screen.
                alertWindow.setType(WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW + TYPE_STATUS_BAR_SUB_PANEL);
                alertWindow.setGravity(Gravity.BOTTOM);
            }
            // Tapping outside cancels the dialog without calling either button handler, so the
            // user stays in edit mode with the changes kept.
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
    }

    private void syncData() {
        // With no working copies, or with both of them empty, the screen closes without changing
        // the shared data.
        if (mTempDataManager == null || mTempCandidateDataManager == null) {
            finish();
        } else if (mTempDataManager.isEmpty() && mTempCandidateDataManager.isEmpty()) {
            LogUtil.warn(TAG, "syncData, no data, should not be edited");
            finish();
        } else {
            // Every item the shared managers hold now, shown and candidate together, goes to both
            // working copies before their sequences are copied. Only then are the copies installed
            // as the shared managers and all data refreshed.
            ArrayList<ListDataItem> items = new ArrayList<>(10);
            items.addAll(DataProcessManager.getInstance().getCurrentListDataManager().getData());
            items.addAll(DataProcessManager.getInstance().getCandidateDataManager().getData());
            mTempDataManager.updateData(items);
            mTempCandidateDataManager.updateData(items);
            mTempDataManager.copySequence();
            mTempCandidateDataManager.copySequence();
            LogUtil.info(TAG, "syncData, store sequence data");
            DataProcessManager.getInstance()
                .setDataManager(mTempDataManager, mTempCandidateDataManager);
            DataProcessManager.getInstance().refreshAllData();
            // After the shared state is replaced, the new order goes to the remote service, and
            // the edit is reported twice. The second report pairs the entry snapshots with the
            // saved lists.
            storeDataToCloud();
            BiReportUtil.reportEditEvent(false, mTempDataManager.getDeviceItems(),
                mTempDataManager.getSceneItems());
            ControlCenterHiEventManager
                .reportEditEvent(ControlCenterManager.getInstance().getSystemUiContext(), mSceneList,
                    mDeviceList, mTempDataManager.getSceneItems(), mTempDataManager.getDeviceItems());
            finish();
        }
    }

    private void storeDataToCloud() {
        // Both working copies are turned into JSON and sent in one remote call. The result
        // callback only logs, so a failed store leaves the local save in place, and a missing
        // service or RemoteException only logs as well.
        IIotService systemUiServiceApis = ControlCenterManager.getInstance().getIotDeviceService();
        if (systemUiServiceApis == null) {
            LogUtil.info(TAG, "storeDataToCloud fail");
            return;
        }
        try {
            String candidateData = JsonUtil.toJsonString(mTempCandidateDataManager);
            String edittingData = JsonUtil.toJsonString(mTempDataManager);
            systemUiServiceApis.storeDataToCloud(candidateData, edittingData, new ISystemUiCommCallback.Stub() {
                @Override
                public void onResult(String resultCode, int from, String errorCode, String msg) {
                    LogUtil.info(TAG, "storeDataToCloud finish");
                }
            });
        } catch (RemoteException exception) {
            LogUtil.error(TAG, "store device sequence fail");
        }
    }

    private boolean isSequenceChanged() {
        // A missing manager or a different scene or device count means a change. Otherwise the
        // ordered card ids are compared, so [a, b, c] against [b, a, c] is a change, while a pure
        // content update with the same order is not. A null original item list yields false.
        ListDataManager initialDataManager = DataProcessManager.getInstance().getCurrentListDataManager();
        if (initialDataManager == null || mTempDataManager == null
            || initialDataManager.getSceneSize() != mTempDataManager.getSceneSize()
            || initialDataManager.getDeviceSize() != mTempDataManager.getDeviceSize()) {
            return true;
        }
        List<String> oldCardIdList = null;
        List<ListDataItem> oldDataList = initialDataManager.getData();
        if (oldDataList != null) {
            oldCardIdList =
                oldDataList.stream().map(ListDataItem::getCardId).collect(Collectors.toList());
        }
        List<String> newCardIdList = new ArrayList<>();
        List<ListDataItem> newDataList = mTempDataManager.getData();
        if (newDataList != null) {
            newCardIdList =
                newDataList.stream().map(ListDataItem::getCardId).collect(Collectors.toList());
        }
        return oldCardIdList != null && !oldCardIdList.equals(newCardIdList);
    }

    private void finish() {
        // DragManager is reset before anything else, even if the exit animation cannot run.
        // Without a dev adapter the method returns after that reset.
        DragManager.getInstance().reset();
        ControlCenterPlugin.DevAdapter adapter = DevPlugin.getDevAdapter();
        if (adapter == null) {
            LogUtil.warn(TAG, "devAdapter is null");
            return;
        }
        ScaleInOutAnimationFactory.AnimationTargetHolder holder =
            new ScaleInOutAnimationFactory.AnimationTargetHolder();
        // The scale-out animation gets the sheet, finish bar, edit area (passed in the
        // current-list slot), scroll view and title.
        holder.setmCandidateView(mCandidateView)
            .setmBottomFinishView(mBottomFinishView)
            .setmCurrentRecyclerView(mEditArea)
            .setmCurrScrollView(mScrollView)
            .setmTitleView(mTitleView);
        ScaleInOutAnimationFactory factory = new ScaleInOutAnimationFactory(holder);
        factory.startScaleOutNormal(adapter);
    }

    /**
     * 避免删除item时，会有二次删除的情况，所以要等删除动画执行完后，再通知数据刷新。
     *
     * @param dataItem 实体数据
     * @param position item位置
     * @param dataManager 数据管理类
     * @param adapter recycleview的适配器
     * @return 是否需要二次刷新ui
     */
    private boolean isLastCardAnimation(ListDataManager dataManager, int position,
                                        RecyclerView.Adapter<?> adapter, ListDataItem dataItem) {
        // Removes a clicked candidate card with an animation and reports whether the empty page
        // will be refreshed later by the animation callback. The index passed in is used again
        // inside the delayed callbacks to remove the data.
        View lastView = null;
        RecyclerView.ViewHolder holder = mCandidateRecycleView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            lastView = holder.itemView;
        }
        // Only one candidate with its view on screen: the sheet collapses, the card shrinks away,
        // and only after that is the data removed, the icon hidden and the empty page updated. The
        // method returns true so the caller skips its own empty-page refresh.
        if (dataManager.getData().size() == 1 && lastView != null) {
            smoothSlideToCollapsed();
            EditAnimationHelper.getInstance().startItemRemoveAnimation(lastView, () -> {
                LogUtil.info("EditAnimationHelper", "last card remove animation finish");
                dataManager.removeData(position);
                adapter.notifyDataSetChanged();
                hideDragIcon();
                showEmptyPageView();
            });
            return true;
        }
        List<AnimationViewHolder> lists = getAnimationViewHolder(mCandidateRecycleView, dataItem, position, dataManager);
        // When the removed card is the last position, it gets its own removal animation, which
        // runs alongside the neighbour moves or the timed delay.
        if (position == (dataManager.getData().size() - 1) && lastView != null) {
            View finalLastView = lastView;
            EditAnimationHelper.getInstance().startItemRemoveAnimation(finalLastView, () -> {});
        }
        // No neighbours to move means nothing signals the end, so removal waits NO_ITEM_ANIM_DELAY
        // instead. With neighbours, removal happens when their move animation ends. Either way the
        // icon is hidden once the candidate list is empty.
        if (lists == null || lists.isEmpty()) {
            mCandidateRecycleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dataManager.removeData(position);
                    adapter.notifyDataSetChanged();
                    if (dataManager.getData().size() == 0) {
                        hideDragIcon();
                    }
                }
            }, NO_ITEM_ANIM_DELAY);
        } else {
            EditAnimationHelper.getInstance().startItemMoveAnimation(lists, () -> {
                LogUtil.info("EditAnimationHelper", "startItemMoveAnimation finish");
                dataManager.removeData(position);
                adapter.notifyDataSetChanged();
                if (dataManager.getData().size() == 0) {
                    hideDragIcon();
                }
            });
            if (dataManager.getData().size() == 0) {
                hideDragIcon();
            }
        }
        return false;
    }

    private List<AnimationViewHolder> getAnimationViewHolder(RecyclerView recyclerView, ListDataItem dataItem, int position,
                                                         ListDataManager dataManager) {
        // A null item gives an empty list, which callers treat as having no neighbours and fall
        // back to a timed removal. Scene movers are added first, then device movers.
        List<AnimationViewHolder> list = new ArrayList<>();
        if (dataItem == null) {
            return list;
        }
        removeSceneAnimation(recyclerView, position, dataManager, list);
        removeDeviceAnimation(recyclerView, position, dataManager, list);
        return list;
    }

    private void removeSceneAnimation(RecyclerView recyclerView, int position, ListDataManager dataManager, List<AnimationViewHolder> list) {
        // Nothing moves when the removed card's holder is not attached.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return;
        }
        // A scroll offset of zero or less means no scroll compensation, so only the scenes after
        // the removed one move, each to its predecessor's place. A positive offset also shifts the
        // earlier scenes down by that offset.
        int offsetYSize = getSceneScrollHeight(recyclerView, dataManager, position);
        int startIndex = 0;
        if (offsetYSize <= 0) {
            startIndex = position + 1;
        }
        int endSize = dataManager.getRealSceneSize();
        // For example, removing scene 1 of 4 with no offset moves scene 2 to scene 1's x and y,
        // and scene 3 to scene 2's. Holders that are not attached are skipped.
        for (int index = startIndex; index <= endSize - 1; index++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
            if (viewHolder == null) {
                continue;
            }
            View view = viewHolder.itemView;
            if (index < position) {
                list.add(new AnimationViewHolder(view, 0, offsetYSize));
            } else {
                RecyclerView.ViewHolder preHolder = recyclerView.findViewHolderForAdapterPosition(index - 1);
                if (preHolder != null) {
                    View preView = preHolder.itemView;
                    float offsetX = preView.getX() - view.getX();
                    float offsetY = preView.getY() - view.getY() + offsetYSize;
                    AnimationViewHolder animationViewHolder = new AnimationViewHolder(view, offsetX, offsetY);
                    list.add(animationViewHolder);
                }
            }
        }
    }

    private void removeDeviceAnimation(RecyclerView recyclerView, int position, ListDataManager dataManager, List<AnimationViewHolder> list) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return;
        }
        // Per-row count is PAD_COL_SIZE only for the candidate grid on a pad, otherwise COL_SIZE.
        int endSize = dataManager.getRealSceneSize();
        // 获取一行多少场景
        int crossSize = (DensityUtils.isPad() && recyclerView == mCandidateRecycleView)
            ? (PAD_COL_SIZE ) : (COL_SIZE);
        int offsetY = getScrollHeight(recyclerView, dataManager, position);
        // For example, with 4 real scenes and 2 per row, 3 % 2 = 1, so removing a scene with no
        // scroll offset adds no device movers at all.
        if (offsetY == 0 && (endSize - 1) % crossSize != 0 && position < dataManager.getSceneSize()) {
            return;
        }
        int startPosition;
        // The same condition with a device removed starts just after the removed card; otherwise
        // every device from the first device position is examined.
        if (offsetY == 0 && (endSize - 1) % crossSize != 0) {
            startPosition = position + 1;
        } else {
            startPosition = dataManager.getSceneSize();
        }
        int endPosition = dataManager.getData().size() - 1;
        for (int index = startPosition; index <= endPosition; index++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
            if (viewHolder == null) {
                continue;
            }
            View view = viewHolder.itemView;
            // When the removed card is a scene, or a device sits at or before the removed
            // position, it only shifts vertically by the scroll offset. A later device slides to
            // its predecessor's place plus that offset.
            if (position < endSize || index <= position) {
                list.add(new AnimationViewHolder(view, 0, offsetY));
                continue;
            }
            RecyclerView.ViewHolder preHolder = recyclerView.findViewHolderForAdapterPosition(index - 1);
            if (preHolder != null) {
                View preView = preHolder.itemView;
                float offsetX = preView.getX() - view.getX();
                float offsetYSize = preView.getY() - view.getY() + offsetY;
                AnimationViewHolder animationViewHolder = new AnimationViewHolder(view, offsetX, offsetYSize);
                list.add(animationViewHolder);
            }
        }
    }

    /**
     * Works out the vertical compensation for a removed scene when its scroll view is close to the
     * bottom. The matching scroll view is chosen from the grid. Note that getChildAt takes the
     * adapter position as a child index.
     */
    private int getSceneScrollHeight(RecyclerView recyclerView, ListDataManager dataManager, int position) {
        NestedScrollView scrollView = recyclerView == mCurrentRecycleView ? mScrollView : mCandidateScrollView;
        int totalHeight = scrollView.getChildAt(0).getMeasuredHeight();
        Rect outRect = new Rect();
        scrollView.getGlobalVisibleRect(outRect);
        View view = recyclerView.getChildAt(position);
        if (view == null) {
            return 0;
        }
        // The overflow is the content height minus the visible height. Compensation applies only
        // when the remaining scroll distance is within one card height, e.g. overflow 1000,
        // scrollY 900, card 200: 1000 − 900 − 200 = −100 ≤ 0.
        int offsetY = totalHeight - outRect.height();
        int scrollHeight;
        if (offsetY > 0 && offsetY - scrollView.getScrollY() - view.getHeight() <= 0) {
            int scrolledUpHeight = Math.abs(offsetY);
            // 获取一行多少场景
            int crossSize = (DensityUtils.isPad() && recyclerView == mCandidateRecycleView)
                ? (PAD_COL_SIZE ) : (COL_SIZE);
            View itemView = recyclerView.getChildAt(position);
            int height = itemView.getHeight();
            int offsetYSize = DensityUtils.dipToPx(mContext, 4) + height;
            if (position < dataManager.getRealSceneSize() && dataManager.getRealSceneSize() % crossSize != 0
                && scrollView.getScrollY() != 0) {
                // Continuing that example with a row step of 4 dp plus the card height, say 212:
                // 100 left to scroll ≤ 212, so the result is min(900, 212 − 100) = 112.
                if (scrolledUpHeight - scrollView.getScrollY() <= offsetYSize) {
                    scrollHeight = scrolledUpHeight - scrollView.getScrollY();
                    return (offsetYSize > scrollHeight) ? Math.min(scrollView.getScrollY(), offsetYSize - scrollHeight) : offsetYSize;
                } else {
                    return 0;
                }

            } else if (position < dataManager.getRealSceneSize() && dataManager.getRealSceneSize() % crossSize != 0
                && scrollView.getScrollY() == 0) {
                // Scene removals in a grid that is not scrolled, or whose scene count fills whole
                // rows, need no compensation. Device removals go to getScrollHeight.
                return 0;
            } else if (position < dataManager.getRealSceneSize() && dataManager.getRealSceneSize() % crossSize == 0) {
                return 0;
            } else {
                return getScrollHeight(recyclerView, dataManager, position);
            }
        }
        return 0;
    }

    private int getScrollHeight(RecyclerView recyclerView, ListDataManager dataManager, int position) {
        // Needs at least two attached children and an attached child at the given index; otherwise
        // there is no offset.
        if (recyclerView.getChildCount() < 2 || recyclerView.getChildAt(position) == null) {
            return 0;
        }
        View view = recyclerView.getChildAt(position);
        NestedScrollView scrollView = (recyclerView == mCurrentRecycleView) ? mScrollView : mCandidateScrollView;
        int totalHeight = scrollView.getChildAt(0).getMeasuredHeight();
        Rect outRect = new Rect();
        scrollView.getGlobalVisibleRect(outRect);
        int offsetY = totalHeight - outRect.height();
        // 获取一行多少场景
        int crossSize = (DensityUtils.isPad() && recyclerView == mCandidateRecycleView)
            ? (PAD_COL_SIZE ) : (COL_SIZE);

        if (offsetY > 0 && offsetY - scrollView.getScrollY() - view.getHeight() <= 0) {
            // Near the bottom, a scene removal that empties a row ((real scenes − 1) divisible by
            // the row size, e.g. 3 scenes in rows of 2) is handled by getSceneRemoveHeight.
            if (position < dataManager.getSceneSize() && (dataManager.getRealSceneSize() - 1) % crossSize == 0) {
                // 当删除最后一个场景卡后，需要向上滚动，从已经放到底部的设备开始算
                return getSceneRemoveHeight(offsetY, scrollView, position, recyclerView, dataManager);
            }
            // A device removal that empties a row moves devices down by up to one card height.
            // With overflow 1000 and scrollY 1000, nothing is left to scroll, so the result is
            // min(1000, height). With scrollY 900 there are 100 left, so the result is height −
            // 100.
            if (position >= dataManager.getSceneSize() && (dataManager.getDeviceSize() - 1) % crossSize == 0) {
                int scrolledUpHeight = offsetY - scrollView.getScrollY();
                int height = recyclerView.getChildAt(position).getHeight();
                if (scrolledUpHeight == 0) {
                    return Math.min(scrollView.getScrollY(), recyclerView.getChildAt(position).getHeight());
                } else {
                    if (scrollView.getScrollY() >= scrolledUpHeight) {
                        return Math.min((height - scrolledUpHeight), height);
                    } else {
                        return Math.min(scrollView.getScrollY(), height - scrolledUpHeight);
                    }
                }
            } else {
                return 0;
            }
        } else {
            // Away from the bottom, a scene removal that empties a row moves items up one full
            // card height, hence the negative value.
            if (position < dataManager.getRealSceneSize() && (dataManager.getRealSceneSize() - 1) % crossSize == 0) {
                return -view.getHeight();
            }
        }
        return 0;
    }

    /**
     * Returns how far cards move up (a negative value) when a scene removal empties a row while
     * the scroll view is near its bottom. The row step is 4 dp plus the card height.
     */
    private int getSceneRemoveHeight(int offsetY, NestedScrollView scrollView,
                 int position, RecyclerView recyclerView, ListDataManager dataManager) {
        int scrolledUpHeight = offsetY - scrollView.getScrollY();
        int height = recyclerView.getChildAt(position).getHeight();
        int offsetYSize = DensityUtils.dipToPx(mContext, 4) + height;
        // 获取一行多少场景
        int crossSize = (DensityUtils.isPad() && recyclerView == mCandidateRecycleView)
            ? (PAD_COL_SIZE ) : (COL_SIZE);
        if ((dataManager.getRealSceneSize() - 1) % crossSize != 0) {
            return 0;
        }
        int moveSize;
        // With no scroll, the whole row step applies. When everything has been scrolled, the move
        // is the row step capped by the scroll amount.
        if (scrollView.getScrollY() == 0) {
            moveSize = -offsetYSize;
        } else if (scrollView.getScrollY() == scrolledUpHeight) {
            if (scrolledUpHeight == 0) {
                return -offsetYSize;
            }
            return -Math.min(offsetYSize, scrollView.getScrollY());
        } else {
            // Otherwise, a row step that fits in the remaining scroll is capped by the scroll
            // amount. For example, step 212, overflow 1000, scrollY 900: 100 remain, 212 > 100, so
            // the result is −100.
            if (offsetYSize <= scrolledUpHeight) {
                return -Math.min(offsetYSize, scrollView.getScrollY());
            }
            int moveHeight = offsetYSize;
            if (offsetYSize > scrollView.getScrollY()) {
                moveHeight = offsetYSize - scrollView.getScrollY();
            }
            if (scrolledUpHeight == 0) {
                moveSize = scrollView.getScrollY() <= offsetYSize ? -moveHeight : 0;
            } else {
                moveSize = -scrolledUpHeight;
            }
        }
        return moveSize;
    }

    /**
     * item已经添加到对应位置时会调用
     *
     * @param dataItem add item data
     * @param adapter  recycleview adapter
     */
    private void andCurrentViewShowAnimation(ListDataItem dataItem, EditDeviceListAdapter adapter) {
        // Adds the item to the adapter's manager, marks the edit with its data type and asks the
        // adapter where it went. The listener clears itself on its first call, so the scroll and
        // add animation run once for this add.
        if (dataItem == null) {
            return;
        }
        adapter.getDataManager().addData(dataItem);
        adapter.setIsEditChange(true, dataItem.getDataType());
        int position = adapter.getAddItemPosition(dataItem.getDataType());
        adapter.setNotifyDataListener(() -> {
            adapter.setNotifyDataListener(null);
            postDelayed(() -> {
                // The new card is found by child index and scrolled into view. The add animation
                // is started even when no view was found.
                View lastView = mCurrentRecycleView.getChildAt(position);
                if (lastView != null) {
                    mScrollView.setSmoothScrollingEnabled(true);
                    mScrollView.smoothScrollTo(0, lastView.getTop());
                } else {
                    LogUtil.info("EditAnimationHelper", "scroll view is null");
                }
                EditAnimationHelper.getInstance().startItemAddAnimation(lastView, () -> {
                });
            }, ADD_CARD_DELAY);
        });
        adapter.notifyDataSetChanged();
        showEmptyPageView();
        LogUtil.info("EditAnimationHelper", "scroll view position : ", position);
    }

    // cv上移动画
    private void andCurrentViewMoveAnimation(ListDataItem dataItem, EditDeviceListAdapter adapter, int height) {
        // When a scene is added into full rows, the devices first move down one row (4 dp plus the
        // card height) before the new card appears. This happens only if the gap between the last
        // card and the sheet top is larger than one row, and otherwise the card is added directly.
        int dataSize = adapter.getDataManager().getData().size();
        View lastView = null;
        RecyclerView.ViewHolder holder = mCurrentRecycleView.findViewHolderForAdapterPosition(dataSize - 1);
        if (holder != null && holder.itemView != null) {
            lastView = holder.itemView;
            int addCVTop = EditAnimationHelper.getInstance().getViewWindowLocationY(lastView);
            int cVTop = EditAnimationHelper.getInstance().getViewWindowLocationY(mCandidateView);
            int distance = cVTop - addCVTop;
            int moveHeight = DensityUtils.dipToPx(mContext, 4) + height;
            LogUtil.info("EditAnimationHelper", "andCurrentViewMoveAnimation : ",
                distance, " distance : ", moveHeight);
            if (distance > moveHeight) {
                List<AnimationViewHolder> lists = new ArrayList<>();
                int startIndex = adapter.getDataManager().getRealSceneSize();
                for (int index = startIndex; index < dataSize; index++) {
                    RecyclerView.ViewHolder endHolder = mCurrentRecycleView.findViewHolderForAdapterPosition(index);
                    if (endHolder == null) {
                        continue;
                    }
                    View view = endHolder.itemView;
                    if (view != null) {
                        lists.add(new AnimationViewHolder(view, 0, moveHeight));
                    }
                }
                EditAnimationHelper.getInstance().startItemMoveAnimation(lists, () -> {
                    andCurrentViewShowAnimation(dataItem, adapter);
                }, 200);
                return;
            }
        }
        andCurrentViewShowAnimation(dataItem, adapter);
    }

    /**
     * item已经添加到对应位置时会调用
     *
     * @param dataItem CandidateItemItem实体
     * @param adapter 操作adapter
     */
    private void andCandidateViewShowAnimation(ListDataItem dataItem, CandidateDeviceListAdapter adapter) {
        if (dataItem == null) {
            return;
        }
        adapter.getDataManager().addData(dataItem);
        adapter.setIsEditChange(true, dataItem.getDataType());
        int position = adapter.getAddItemPosition(dataItem.getDataType());
        LogUtil.info("EditAnimationHelper", "scroll view position : ", position);
        adapter.setNotifyDataListener(() -> {
            adapter.setNotifyDataListener(null);
            postDelayed(() -> {
                View lastView = adapter.getLastView();
                if (lastView != null) {
                    mCandidateScrollView.setSmoothScrollingEnabled(true);
                    mCandidateScrollView.smoothScrollTo(0, lastView.getTop());
                } else {
                    LogUtil.info("EditAnimationHelper", "-scroll view is null");
                }
                EditAnimationHelper.getInstance().startItemAddAnimation(lastView, () -> {
                });
            }, ADD_CARD_DELAY);
        });
        adapter.notifyDataSetChanged();
        showDragIcon();
        showEmptyPageView();
    }

    /**
     * Same as the current-list version, but with no gap check: every attached device card in the
     * candidate grid moves down one row, and if none are attached the card is added at once.
     */
    private void andCandidateViewMoveAnimation(ListDataItem dataItem, CandidateDeviceListAdapter adapter, int height) {
        int dataSize = adapter.getDataManager().getData().size();
        int moveHeight = DensityUtils.dipToPx(mContext, 4) + height;
        LogUtil.info("EditAnimationHelper", "andCandidateViewMoveAnimation : distance : ", moveHeight);
        List<AnimationViewHolder> lists = new ArrayList<>();
        int startIndex = adapter.getDataManager().getRealSceneSize();
        for (int index = startIndex; index < dataSize; index++) {
            RecyclerView.ViewHolder holder = mCandidateRecycleView.findViewHolderForAdapterPosition(index);
            if (holder == null) {
                continue;
            }
            View view = holder.itemView;
            if (view != null) {
                lists.add(new AnimationViewHolder(view, 0, moveHeight));
            }
        }
        // With no attached device views to move, nothing would signal the end of an animation, so
        // the card is added immediately.
        if (lists.isEmpty()) {
            andCandidateViewShowAnimation(dataItem, adapter);
            return;
        }
        EditAnimationHelper.getInstance().startItemMoveAnimation(lists, () -> {
            andCandidateViewShowAnimation(dataItem, adapter);
        }, 200);

    }

    public void initCandidateData() {
        // Runs once, guarded by mCandidateLayout. It registers this view for candidate clicks and
        // as the source of the shown-device count, which the adapter queries through
        // getDeviceCount.
        if (mCandidateLayout != null) {
            return;
        }
        CandidateDeviceListAdapter candidateAdapter = new CandidateDeviceListAdapter(mTempCandidateDataManager);
        candidateAdapter.setItemClickListener(this);
        candidateAdapter.setDeviceCountCallback(this);
        mCandidateLayout = new HiPlayLayoutManager(getContext(), COL_SIZE, 3);
        mCandidateLayout.setDataManager(mTempCandidateDataManager);
        mCandidateRecycleView.setLayoutManager(mCandidateLayout);
        if (mCandidateRecycleView.getItemDecorationCount() <= 0) {
            mCandidateRecycleView.addItemDecoration(mSpaceDecoration);
        }
        mCandidateRecycleView.setAdapter(candidateAdapter);
        LogUtil.info(TAG, "initCandidateData finish");
    }

    /**
     * 当前列表中的设备数量
     *
     * @return 表示数量
     */
    @Override
    public int getDeviceCount() {
        // Counts devices in the working copy, not the shared data, so the candidate adapter sees
        // unsaved adds and deletes; it returns 0 before the first entry.
        if (mTempDataManager == null) {
            return DEFAULT_VALUE;
        }
        return mTempDataManager.getDeviceSize();
    }

    /**
     * 长按卡片时收起候选区域
     */
    @Override
    public void itemLongClickListener() {
        // Collapses the sheet through smoothSlideTo, so a long press while the icon is hidden or
        // the sheet is moving does not move it.
        smoothSlideTo(DragViewState.COLLAPSED);
    }

    /**
     * 删除事件处理
     *
     * @param position 当前item位置
     */
    @Override
    public void deleteClickListener(int position) {
        // Moves a card from the shown list to the candidates. The item and its height are read
        // before refreshCurrentData schedules the removal, because the data at that index changes
        // once removal runs.
        ListDataItem currentDataItem = null;
        RecyclerView.Adapter adapter = mCurrentRecycleView.getAdapter();
        int itemHeight = 0;
        if (adapter instanceof EditDeviceListAdapter) {
            ListDataManager dataManager = ((EditDeviceListAdapter) adapter).getDataManager();
            if (dataManager != null) {
                currentDataItem = dataManager.get(position);
                RecyclerView.ViewHolder holder = mCurrentRecycleView.findViewHolderForAdapterPosition(position);
                View itemView = null;
                if (holder != null) {
                    itemView = holder.itemView;
                }
                if (itemView != null) {
                    itemHeight = itemView.getHeight();
                }
                refreshCurrentData(currentDataItem, position, dataManager, adapter);
            }
        }
        RecyclerView.Adapter adapter1 = mCandidateRecycleView.getAdapter();
        if (adapter1 instanceof CandidateDeviceListAdapter) {
            CandidateDeviceListAdapter candidateAdapter = (CandidateDeviceListAdapter) adapter1;
            ListDataManager dataManager = candidateAdapter.getDataManager();
            if (dataManager != null) {
                // A card of data type 0 added to a candidate grid whose scene count fills whole
                // rows first pushes the devices down a row. Rows hold 3 on big pads, 2 elsewhere.
                // A null item makes the add a no-op.
                int crossSize = DensityUtils.isBigPad(mContext) ? PAD_COL_SIZE : COL_SIZE;
                if (dataManager.getRealSceneSize() % crossSize == 0 && currentDataItem != null
                    && currentDataItem.getDataType() == 0) {
                    andCandidateViewMoveAnimation(currentDataItem, candidateAdapter, itemHeight);
                } else {
                    andCandidateViewShowAnimation(currentDataItem, candidateAdapter);
                }
            }
        }
        // The deletion is announced at once, and focus moves 1.5 s later, after the announcement,
        // to the card now at that index in the shown list.
        announceForAccessibility(mContext.getString(R.string.hiplay_delete_finish_voice));
        postDelayed(() -> setNextFocus(position, false), BROADCAST_INTERVAL);
        showEmptyPageView();
    }

    /**
     * 删除动画执行完后再从当前列表移除数据并刷新
     *
     * @param dataItem 实体数据
     * @param position item位置
     * @param dataManager 数据管理类
     * @param adapter recycleview的适配器
     */
    private void refreshCurrentData(ListDataItem dataItem, int position, ListDataManager dataManager,
                                    RecyclerView.Adapter adapter) {
        // Removes a card from the shown list after its neighbours have moved, or after
        // NO_ITEM_ANIM_DELAY when none move. A card in the last position also gets its own removal
        // animation.
        List<AnimationViewHolder> lists = getAnimationViewHolder(mCurrentRecycleView, dataItem, position, dataManager);
        if (lists != null && !lists.isEmpty()) {
            RecyclerView.ViewHolder holder = mCurrentRecycleView.findViewHolderForAdapterPosition(position);
            if (position == dataManager.getData().size() - 1 && holder != null) {
                EditAnimationHelper.getInstance().startItemRemoveAnimation(holder.itemView, () -> {});
            }
            EditAnimationHelper.getInstance().startItemMoveAnimation(lists, () -> {
                LogUtil.info("EditAnimationHelper", "startItemMoveAnimation finish");
                dataManager.removeData(position);
                adapter.notifyDataSetChanged();
                showEmptyPageView();
            });
        } else {
            RecyclerView.ViewHolder holder = mCurrentRecycleView.findViewHolderForAdapterPosition(position);
            if (position == dataManager.getData().size() - 1 && holder != null) {
                EditAnimationHelper.getInstance().startItemRemoveAnimation(holder.itemView, () -> {});
            }
            postDelayed(() -> {
                dataManager.removeData(position);
                adapter.notifyDataSetChanged();
                showEmptyPageView();
            }, NO_ITEM_ANIM_DELAY);
        }
    }

    /**
     * Reads both adapters' managers, sets the tip text and picks the empty-page layout. Both flags
     * start true, so a missing adapter or manager never triggers the empty page.
     */
    public void showEmptyPageView() {
        // 判断是否需要展示空页面 1. 拿到展开与折叠的适配器 2. 拿到datamanager 3. 拿到列表信息
        ListDataManager currentDataManager;
        ListDataManager candidateDataManager;
        boolean hasShowDevice = true;
        int deviceCount = 0;
        boolean hasHideDevice = true;
        int candidateItemCount = 0;
        RecyclerView.Adapter adapter = mCurrentRecycleView.getAdapter();
        if (adapter instanceof EditDeviceListAdapter) {
            currentDataManager = ((EditDeviceListAdapter) adapter).getDataManager();
            if (currentDataManager != null) {
                deviceCount = currentDataManager.getDeviceSize();
                // A shown scene also counts as content here. deviceCount is only logged.
                hasShowDevice = currentDataManager.getData().size() > 0;
            }
        }
        adapter = mCandidateRecycleView.getAdapter();
        if (adapter instanceof CandidateDeviceListAdapter) {
            candidateDataManager = ((CandidateDeviceListAdapter) adapter).getDataManager();
            if (candidateDataManager != null) {
                candidateItemCount = candidateDataManager.getData().size();
                hasHideDevice = candidateItemCount > 0;
            }
        }
        LogUtil.info(TAG, "deviceCount: ", deviceCount, " candidateItemCount : ",
                candidateItemCount);
        // With no candidates, the tip says so; otherwise it uses the pad-landscape, pad-portrait
        // or phone hint.
        if (candidateItemCount == 0) {
            mTipText.setText(R.string.hiplay_drag_no_card_new);
        } else {
            int cardTip;
            if (DensityUtils.isBigPadLandscape(mContext)) {
                cardTip = R.string.hiplay_pad_candidate_card_tip;
            } else if (DensityUtils.isBigPadPort(mContext)) {
                cardTip = R.string.hiplay_pad_port_card_tip;
            } else {
                cardTip = R.string.hiplay_click_tip;
            }
            mTipText.setText(cardTip);
        }
        LogUtil.info(TAG, "is need show empty view hasShowDevice : ", hasShowDevice,
            " hasHideDevice : ", hasHideDevice);
        refreshEmptyPageView(hasShowDevice, hasHideDevice);
        // Sheet dragging is allowed only while there is at least one candidate.
        if (mDragView != null) {
            mDragView.setIsDrag(hasHideDevice);
        }
    }

    /**
     * Puts the sheet in its empty state: collapsed to just the tip strip, icon hidden and reset to
     * the up indicator, and both state fields collapsed, so a later showDragIcon starts from a
     * consistent state.
     */
    public void hideDragIcon() {
        mTipText.setText(R.string.hiplay_drag_no_card_new);
        mDragIcon.setVisibility(INVISIBLE);
        mDragIcon.setImageResource(R.drawable.hwbottomsheet_indicate_up);
        mDragIcon.setContentDescription(mContext.getString(R.string.hiplay_control_button_voice)
            + ", " + mContext.getString(R.string.hiplay_edit_up_voice));
        mDragViewState = DragViewState.COLLAPSED;
        mTempDragViewState = mDragViewState;
        mCandidateView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.edit_tip_height);
        mCandidateView.requestLayout();
    }

    /**
     * Restores the hint text and shows the icon, except on big pads where no drag is wired up. It
     * does not change the sheet height.
     */
    public void showDragIcon() {
        int cardTip;
        if (DensityUtils.isBigPadLandscape(mContext)) {
            cardTip = R.string.hiplay_pad_candidate_card_tip;
        } else if (DensityUtils.isBigPadPort(mContext)) {
            cardTip = R.string.hiplay_pad_port_card_tip;
        } else {
            cardTip = R.string.hiplay_click_tip;
        }
        mTipText.setText(cardTip);
        mDragIcon.setVisibility(DensityUtils.isBigPad(mContext) ? GONE : VISIBLE);
    }

    /**
     * 点击添加元素，将元素上移至将删除的列表
     *
     * @param position position
     */
    @Override
    public void onItemClickToAdd(int position) {
        // Moves a clicked candidate card into the shown list. The candidate removal is set up
        // first, then the add, so the item and height are taken before any removal runs.
        ListDataItem lastItemData = null;
        View itemView = null;
        boolean isLastCardAnimation = false;
        RecyclerView.Adapter adapter = mCandidateRecycleView.getAdapter();
        int itemHeight = 0;
        if (adapter instanceof CandidateDeviceListAdapter) {
            ListDataManager dataManager = ((CandidateDeviceListAdapter) adapter).getDataManager();
            if (dataManager != null) {
                lastItemData = dataManager.get(position);
                RecyclerView.ViewHolder holder = mCandidateRecycleView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    itemView = holder.itemView;
                }
                if (itemView != null) {
                    itemHeight = itemView.getHeight();
                }
                isLastCardAnimation = isLastCardAnimation(dataManager, position, adapter, lastItemData);
            }
        }
        RecyclerView.Adapter adapter1 = mCurrentRecycleView.getAdapter();
        if (adapter1 instanceof EditDeviceListAdapter) {
            EditDeviceListAdapter currentAdapter = (EditDeviceListAdapter) adapter1;
            ListDataManager dataManager = currentAdapter.getDataManager();
            // The shown list always uses two per row, even on pads, when deciding whether devices
            // must first move down a row for an added scene.
            int crossSize = COL_SIZE;
            if (dataManager.getRealSceneSize() % crossSize == 0
                && lastItemData != null && lastItemData.getDataType() == 0) {
                andCurrentViewMoveAnimation(lastItemData, currentAdapter, itemHeight);
            } else {
                andCurrentViewShowAnimation(lastItemData, currentAdapter);
            }
        }
        announceForAccessibility(mContext.getString(R.string.hiplay_add_finish_voice));
        postDelayed(() -> setNextFocus(position, true), BROADCAST_INTERVAL);
        // When the last candidate is leaving, its animation callback refreshes the empty page
        // after removal, so refreshing here would act on stale data.
        if (!isLastCardAnimation) {
            showEmptyPageView();
        }
    }

    /**
     * 拖拽添加元素，将元素上移至将删除的列表
     *
     * @param position position
     */
    public void onItemDragToAdd(int position) {
        // Removes a candidate card once its neighbours finish moving, then updates the icon and
        // empty page through onDataChangeListener. It does not add the item anywhere.
        RecyclerView.Adapter adapter = mCandidateRecycleView.getAdapter();
        if (adapter instanceof CandidateDeviceListAdapter) {
            ListDataManager dataManager = ((CandidateDeviceListAdapter) adapter).getDataManager();
            if (dataManager != null) {
                ListDataItem lastItemData = dataManager.get(position);
                // 删除的动画
                List<AnimationViewHolder> lists = getAnimationViewHolder(mCandidateRecycleView, lastItemData, position, dataManager);
                EditAnimationHelper.getInstance().startItemMoveAnimation(lists, () -> {
                    LogUtil.info("EditAnimationHelper", "startItemMoveAnimation finish");
                    dataManager.removeData(position);
                    adapter.notifyDataSetChanged();
                    onDataChangeListener();
                });
            }
        }
    }

    @Override
    public void onDataAdd(String adapterType, ListDataItem dataItem) {

    }

    @Override
    public void onDataRemove(String adapterType, int position) {
        LogUtil.info(TAG, "onDataAdd index =", position);
    }

    /**
     * 更新同步数据，同步到对应的适配器
     *
     * @param adapterFrom adapter的类型
     * @param position    item的位置
     * @param dataItem    item的实体数据
     */
    @Override
    public void onDataUpdate(String adapterFrom, int position, ListDataItem dataItem) {
        // Posted so the notify runs on the UI thread. The key "currentData" or "candidateData"
        // picks which grid redraws the item at the given position. Unlike onDataRefresh, this is
        // not gated by mIsEntry.
        post(() -> {
            if ("currentData".equals(adapterFrom) && mCurrentRecycleView != null
                && mCurrentRecycleView.getAdapter() != null) {
                mCurrentRecycleView.getAdapter().notifyItemChanged(position);
            }
            if ("candidateData".equals(adapterFrom) && mCandidateRecycleView != null
                && mCandidateRecycleView.getAdapter() != null) {
                mCandidateRecycleView.getAdapter().notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onImageReady(String data, String dataPath, String dataType) {
    }

    /**
     * 加载中动画
     */
    @Override
    public void onDataLoading() {
        LogUtil.info(TAG, "do not handle loading");
    }

    @Override
    public void onNewDeviceTip() {
    }

    /**
     * Data Refresh
     *
     * @param data 刷新的数据类型
     */
    @Override
    public void onDataRefresh(String data) {
        // Ignored unless editing is active. The full notify for the named grid and the empty-page
        // refresh are posted to the UI thread.
        if (!mIsEntry) {
            LogUtil.info(TAG, "view is invisible, do not refresh");
            return;
        }
        post(() -> {
            if ("currentData".equals(data) && mCurrentRecycleView != null
                && mCurrentRecycleView.getAdapter() != null) {
                mCurrentRecycleView.getAdapter().notifyDataSetChanged();
            }
            if ("candidateData".equals(data) && mCandidateRecycleView != null
                && mCandidateRecycleView.getAdapter() != null) {
                mCandidateRecycleView.getAdapter().notifyDataSetChanged();
            }
            refreshView();
        });
    }

    @Override
    public void onDataChangeListener() {
        // The icon follows whether the candidate working copy has any items, and the empty page
        // and tip are refreshed after that.
        if (mTempCandidateDataManager == null || mTempCandidateDataManager.getData().size() <= 0) {
            hideDragIcon();
        } else {
            showDragIcon();
        }
        refreshView();
    }

    @Override
    public void onMoveListener() {
        // The helper's reference top is reset to the sheet's current top, and an open sheet
        // (expanded or middle) is collapsed.
        if (mDragView != null && mDragView.getDragViewHelper() != null) {
            mDragView.getDragViewHelper().setShouldTop(mCandidateView.getTop());
        }
        switch (mDragViewState) {
            case EXPANDED:
            case MIDDLE: {
                smoothSlideTo(DragViewState.COLLAPSED);
                break;
            }
            default:
                break;
        }
    }

    /**
     * refresh view
     */
    private void refreshView() {
        // Every data change in this view ends here, so empty-page and tip updates stay in one
        // place.
        showEmptyPageView();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int newVisibility) {
        LogUtil.info(TAG, "onVisibilityChanged start");
        super.onVisibilityChanged(changedView, newVisibility);
        if (changedView != this) {
            return;
        }
        LogUtil.info(TAG, "onVisibilityChanged, visibility:", newVisibility, ",mIsEntry:", mIsEntry);
        if (newVisibility == View.VISIBLE) {
            if (isNeedSignPrivacy()) {
                LogUtil.info(TAG, "isNeedSignPrivacy ");
                mScrollView.setVisibility(GONE);
                mCandidateView.setVisibility(GONE);
                mTitle.setVisibility(GONE);
                mBottomFinishView.setVisibility(GONE);
                ClickUtil.foldPanel(mContext, new BaseCallback<Boolean>() {
                    @Override
                    public void onResult(int resultCode, String resultDesc, Boolean obj) {
                    }
                });
                return;
            }
            // Entry order matters: the sections are shown, the working copies and grids are
            // rebuilt (shown list before candidates), and the titles, alpha and empty page are set
            // up. mIsEntry is set last, so refresh callbacks are handled only after the data is in
            // place.
            mScrollView.setVisibility(VISIBLE);
            mCandidateView.setVisibility(VISIBLE);
            mTitle.setVisibility(VISIBLE);
            mBottomFinishView.setVisibility(VISIBLE);
            announceForAccessibility(mContext.getString(R.string.hiplay_edit));
            refreshCurrentView();
            refreshCandidateView();
            setMargin();
            refreshViewShow();
            bottomLayout();
            refreshView();
            mIsEntry = true;
        } else if (mIsEntry) {
            mIsEntry = false;
            mScrollView.setVisibility(GONE);
            mCandidateView.setVisibility(GONE);
            mTitle.setVisibility(GONE);
            mBottomFinishView.setVisibility(GONE);
        }
        requestLayout();
        postInvalidate();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        LogUtil.info(TAG, "onWindowVisibilityChanged start");
        super.onWindowVisibilityChanged(visibility);
        if (visibility != View.VISIBLE && mIsEntry) {
            LogUtil.info(TAG, "onWindowVisibilityChanged, not VISIBLE, IsEntry is true");
            mIsEntry = false;
        }
        requestLayout();
        postInvalidate();
    }

    /**
     * dismissDialog
     */
    public void dismissDialog() {
        // Only a dialog that is showing is dismissed. The dialog object is kept for reuse.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 设置空页面的跳转链接文字
     */
    private void initLinkedAction(TextView content) {
        // Builds the empty-page notice with the app name inserted, and makes only that name
        // colored and clickable. LinkMovementMethod routes taps on the text to the span. If the
        // name is not found, the text from the layout is left unchanged.
        Context context = getContext();
        if (context == null) {
            return;
        }

        mNoDeviceTxt.setTextColor(GuiUtil.getThemeColor(
                ControlCenterManager.getInstance().getSystemUiContext(), android.R.attr.colorPrimaryDark));

        String stringName = context.getString(R.string.hiplay_ailife_name).trim();
        SpannableString spannedString = new SpannableString(context.getString(R.string.hiplay_skip_ailife_notice,
            stringName));

        int contentColorPrimary = GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                android.R.attr.colorControlActivated);
        int index = spannedString.toString().indexOf(stringName);
        if (index >= 0 && index < spannedString.length()) {
            CustomColorAndClickSpan clickSpan = new CustomColorAndClickSpan(contentColorPrimary);
            spannedString.setSpan(clickSpan, index, index + stringName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(spannedString);
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    /**
     * 返回键抬起时弹出保存确认框
     *
     * @param event 按键事件
     * @return 是否已处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A null event is consumed. Back is consumed on both press and release but acts only on
        // release, so one press opens the dialog once. Every other key is dispatched normally.
        if (event == null) {
            return true;
        }
        boolean isActionDown = event.getAction() == KeyEvent.ACTION_DOWN;
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        if (!isActionDown) {
            LogUtil.info(TAG, "keycode back, close edit view");
            showSaveDialog();
        }
        return true;
    }

    /**
     * 接收并分发触屏事件
     *
     * @param ev 滑动事件
     * @return boolean:标示是否结束，true表示是，false表示否
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to DragManager first; its result is ignored, and normal dispatch always
        // follows.
        DragManager.getInstance().dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // After the children draw, the finish bar and the sheet are invalidated, so both redraw on
        // the next frame as well.
        super.dispatchDraw(canvas);
        mBottomFinishView.invalidate();
        mCandidateView.invalidate();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The insets are stored before the padding update, which needs them, and are then passed
        // on unchanged.
        mRect = SafeInsetsUtils.getSafePadding(insets);
        updateViewsPadding();
        return super.onApplyWindowInsets(insets);
    }

    private void updateSafePadding(View view, Rect rect) {
        // Padding is skipped only when the insets and the current side padding are all zero.
        // Otherwise, left and right are set after the next global layout, with top and bottom
        // kept, and the listener removes itself so it fires once. Insets 80/0 on a view with 0/0
        // padding give 80/0, and zero insets on a view padded 80/0 reset it to 0/0.
        if (view == null || rect == null) {
            LogUtil.warn(TAG, "parameter is null");
            return;
        }
        int left = rect.left;
        int right = rect.right;
        // 调整后，左右需内缩一定距离
        int currentLeft = view.getPaddingLeft();
        int currentRight = view.getPaddingRight();
        LogUtil.info(TAG, "current padding left : ", currentLeft, " right ", currentRight);
        // If both safe insets and the current horizontal padding are zero, nothing changes.
        if (left == 0 && right == 0 && currentLeft == 0 && currentRight == 0) {
            // 无需更改
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.setPadding(left, view.getPaddingTop(), right, view.getPaddingBottom());
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        LogUtil.info(TAG, "onAttachedToWindow start");
        super.onAttachedToWindow();
        // Data callbacks are registered only while attached and removed on detach. The singleton
        // therefore never calls a detached view.
        DataProcessManager.getInstance().addDataChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtil.info(TAG, "onDetachedFromWindow start");
        super.onDetachedFromWindow();
        DataProcessManager.getInstance().removeDataChangeListener(this);
    }

    /**
     * 判断是否需要显示只对话条款
     *
     * @return 判断结果
     */
    private boolean isNeedSignPrivacy() {
        // A missing service or a remote failure counts as no signing needed, so editing continues.
        IIotService systemUiServiceApis = ControlCenterManager.getInstance().getIotDeviceService();
        if (systemUiServiceApis == null) {
            return false;
        }
        boolean needSign = false;
        try {
            needSign = systemUiServiceApis.isNeedSignPrivacy();
        } catch (RemoteException exception) {
            LogUtil.error(TAG, "isNeedSignPrivacy RemoteException");
        }
        return needSign;
    }

    /**
     * @param pos  position
     * @param isCandidateList 是否为候选列表
     */
    private void setNextFocus(int pos, boolean isCandidateList) {
        // Sends an accessibility event to the card at pos if pos is below the attached child count
        // minus one, otherwise to position 0. For example, with 5 children, pos 4 goes to position
        // 0. Candidate positions are used after an add, shown positions after a delete.
        RecyclerView.ViewHolder holder = null;
        if (isCandidateList) {
            if (pos < (mCandidateRecycleView.getChildCount() - INDEX_SUB)) {
                holder = mCandidateRecycleView.findViewHolderForAdapterPosition(pos);
            } else {
                holder = mCandidateRecycleView.findViewHolderForAdapterPosition(DEFAULT_VALUE);
            }
        } else {
            if (pos < (mCurrentRecycleView.getChildCount() - INDEX_SUB)) {
                holder = mCurrentRecycleView.findViewHolderForAdapterPosition(pos);
            } else {
                holder = mCurrentRecycleView.findViewHolderForAdapterPosition(DEFAULT_VALUE);
            }
        }
        if (holder instanceof DeviceListAdapter.ListViewHolder) {
            RelativeLayout clickView = ((DeviceListAdapter.ListViewHolder) holder).getClickView();
            if (clickView != null) {
                clickView.sendAccessibilityEvent(8);
            }
        }
    }

    /**
     * @param newState 目标状态
     */
    public void setBottomHeight(DragViewState newState) {
        // The candidate grid always gets the expanded height, so its content does not reflow. The
        // sheet's own height is the height for the state plus the tip strip.
        int height = getBottomViewHeight(newState);
        mCandidateRecycleView.getLayoutParams().height = getBottomViewHeight(DragViewState.EXPANDED);
        mCandidateView.getLayoutParams().height = height + getResources().getDimensionPixelSize(R.dimen.edit_tip_height);
        mCandidateRecycleView.requestLayout();
    }

    /**
     * get max height value
     *
     * @param state 拖拽状态
     * @return result of height
     */
    public int getBottomViewHeight(DragViewState state) {
        // In portrait the open area is three quarters of the screen less the tip and the finish
        // button. For example, window 2400, tip 60, finish 100 gives 1800 − 160 = 1640. MIDDLE
        // subtracts a quarter of the screen, 1640 − 600 = 1040, and COLLAPSED is 0. Landscape
        // subtracts two tip strips, the title margin plus 12 dp, and the finish button from the
        // full height.
        int cardHeight = getResources().getDimensionPixelSize(R.dimen.finish_button_height);
        int tipHeight = getResources().getDimensionPixelSize(R.dimen.edit_tip_height);
        int itemMargin = 0;
        if (DensityUtils.isPhoneLandscape(getContext())) {
            itemMargin = getResources().getDimensionPixelSize(R.dimen.edit_title_margin_top)
                + DensityUtils.dipToPx(getContext(), PHONE_STATUS_BAR_HEIGHT);
            cardHeight = mWindowHeight - tipHeight - itemMargin - cardHeight - tipHeight;
        } else {
            cardHeight = mWindowHeight * 3 / 4 - tipHeight - cardHeight;
        }
        int bottomHeight = cardHeight;
        if (state == DragViewState.MIDDLE) {
            bottomHeight = cardHeight - mWindowHeight / HALF_SCREEN / HALF_SCREEN;
        } else if (state == DragViewState.COLLAPSED) {
            bottomHeight = 0;
        }
        return bottomHeight;
    }

    /**
     * show max card tip
     *
     * @param showTip show tip or not
     */
    @Override
    public void showMaxDeviceTip(boolean showTip) {
        // Both calls show the max-card text at once. A true argument cancels any pending restore
        // of the normal hint, and false schedules showDragIcon to restore it after 1500 ms.
        if (showTip) {
            mTipText.removeCallbacks(mRunnable);
        } else {
            mTipText.postDelayed(mRunnable, 1500);
        }
        mTipText.setText(getMaxDeviceTipString());
    }

    /**
     * Restores the normal hint and icon visibility after the max-card message.
     */
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            showDragIcon();
        }
    };

    /**
     * Formats the max-card message with the fixed value 18. An Arabic locale is used when the
     * system language starts with "ar", and Locale.ENGLISH otherwise. A null context gives an
     * empty string.
     */
    private String getMaxDeviceTipString() {
        if (getContext() == null) {
            LogUtil.warn(TAG, "getMaxDeviceTipString, context is null");
            return "";
        }
        if (LanguageUtil.getLanguage() != null && LanguageUtil.getLanguage().startsWith("ar")) {
            return String.format(new Locale("ar"),
                    getContext().getString(R.string.hiplay_device_show_max),
                    18);
        } else {
            return String.format(Locale.ENGLISH,
                    getContext().getString(R.string.hiplay_device_show_max),
                    18);
        }
    }

}
