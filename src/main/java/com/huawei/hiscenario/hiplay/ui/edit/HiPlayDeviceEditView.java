/*
 * Runs the full-screen editor for the control-center scene list. A top grid (mCurrentRecycleView
 * inside mScrollView) holds the cards already shown, and a bottom sheet (mCandidateView) holds
 * candidate cards; the sheet's top can be dragged or flung between expanded, middle and collapsed
 * stops. Edits act on temporary copies of DataProcessManager's current and candidate lists:
 * tapping a candidate moves it up, and deleting a current card moves it down. Each move first
 * slides the neighbouring cards by offsets measured from their on-screen positions, then notifies
 * the adapters. Saving hands the copies back to DataProcessManager, sends the ordered scene ids
 * through HiScenarioHelper and closes the panel. onCreateView must run first, because it finds the
 * child views and creates the DragManager used by touch dispatch; becoming visible then checks the
 * IoT service and privacy state before filling the lists.
 */
package com.huawei.hiscenario.hiplay.ui.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.systemui.plugins.qs.ControlCenterPlugin;
import com.huawei.hilink.framework.controlcenter.openapi.listener.ServiceBoundListener;
import com.huawei.hilink.framework.plugin.systemui.IIotService;
import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.manager.DataChangeListener;
import com.huawei.hiscenario.hiplay.manager.DataProcessManager;
import com.huawei.hiscenario.hiplay.manager.ListDataManager;
import com.huawei.hiscenario.hiplay.ui.adapter.CandidateDeviceListAdapter;
import com.huawei.hiscenario.hiplay.ui.adapter.DeviceListAdapter;
import com.huawei.hiscenario.hiplay.ui.adapter.EditDeviceListAdapter;
import com.huawei.hiscenario.hiplay.ui.bean.SceneListDataItem;
import com.huawei.hiscenario.hiplay.ui.edit.drag.DragManager;
import com.huawei.hiscenario.hiplay.ui.edit.drag.EditDragView;
import com.huawei.hiscenario.hiplay.ui.edit.drag.RecycleTouchCallback;
import com.huawei.hiscenario.hiplay.ui.edit.helper.DragViewHelper;
import com.huawei.hiscenario.hiplay.ui.edit.helper.EditAnimationHelper;
import com.huawei.hiscenario.hiplay.ui.edit.helper.ScaleInOutAnimationFactory;
import com.huawei.hiscenario.hiplay.ui.jump.CustomColorAndClickSpan;
import com.huawei.hiscenario.hiplay.ui.layout.HiPlayLayoutManager;
import com.huawei.hiscenario.hiplay.ui.morescenes.WindowLayoutHelper;
import com.huawei.hiscenario.hiplay.ui.util.SceneRecommendUtil;
import com.huawei.hiscenario.hiplay.util.ClickUtil;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.GuiUtil;
import com.huawei.hiscenario.hiplay.util.HiViewUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.hiplay.util.SafeInsetsUtil;
import com.huawei.hiscenario.hiplay.util.ThreadPoolUtil;
import com.huawei.hiscenario.scenarioservice.BaseCallback;
import com.huawei.hiscenario.scenarioservice.HiScenarioHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.ColorResolver;
import androidx.annotation.NonNull;

/**
 * Implements the listener interfaces of both adapters, DataProcessManager and DragManager, so card
 * taps, deletions, long clicks, drag moves and list refreshes from those objects all call back
 * into this view, which owns both grids and the sheet state.
 */
public class HiPlayDeviceEditView extends RelativeLayout
        implements EditDeviceListAdapter.ClickListener, CandidateDeviceListAdapter.ItemClickListener,
                   DataChangeListener, DragManager.DragChangeListener {
    private static final String TAG = "HiSceneEditView";

    /**
     * Shared zero used as the "not yet set" value for mIndex and mLeftEdgeWidth, and as the inset
     * value that updateSafePadding treats as needing no padding change.
     */
    static final int DEFAULT_VALUE = 0;

    /**
     * Offset added to WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW to form the window type of
     * the save dialog in showSaveDialog.
     */
    private static final int TYPE_STATUS_BAR_SUB_PANEL = 17;

    private static final int INDEX_SUB = 1;

    /**
     * Milliseconds to wait before notifying the adapter when a removal has no neighbouring cards
     * to slide, so the removed card's own animation can play before the list is redrawn.
     */
    private static final int NO_ITEM_ANIM_DELAY = 450;

    /**
     * Milliseconds to wait after notifyDataSetChanged before scrolling to a newly added card and
     * starting its add animation, giving the RecyclerView a chance to lay out the new child first.
     */
    private static final int ADD_CARD_DELAY = 10;

    /**
     * Divisor used both to halve the screen height (the middle stop) and to find the midpoint
     * between two stops when snapping.
     */
    private static final int HALF_SCREEN = 2;

    /**
     * Height in dp subtracted in phone landscape when sizing the sheet in getBottomViewHeight.
     */
    private static final int PHONE_STATUS_BAR_HEIGHT = 12;

    /**
     * Milliseconds between the add or delete completion announcement and the move of accessibility
     * focus, so the spoken announcement is not cut off by the focus event.
     */
    private static final int BROADCAST_INTERVAL = 1500;

    /**
     * Alpha that bottomLayout gives the sheet, finish bar, edit area and title, so they stay laid
     * out but are not visible.
     */
    private static final int DEFAULT_ALPHA = 0;

    /**
     * Fraction of the device width the window takes in landscape; for example, a 2400 px wide
     * display gives a 1800 px window in setWidth.
     */
    private static final float LANDSCAPE_WIDTH_RATIO = 0.75f;

    /**
     * Column count of both grids and the row size used when checking whether adding or removing a
     * scene opens or empties a row.
     */
    private static final int COL_SIZE = 2;

    /**
     * Column count assumed for the candidate grid on pads when working out row changes during
     * removal animations.
     */
    private static final int PAD_COL_SIZE = 3;

    /**
     * Divisor for the portrait expanded stop, which puts the sheet top one quarter of the window
     * height from the bottom of the three-quarter mark (getMeasuredHeight() - height * 3 / 4).
     */
    private static final int QUARTERS_SCENE = 4;

    private Context mContext;

    /**
     * Handle strip that drives the sheet drag; it is null until initDragView runs, so callers
     * check it before use.
     */
    EditDragView mDragView;

    /**
     * Candidate adapter saved by onItemClickToAdd, so the deferred removal of the last candidate
     * card in andCurrentViewShowAnimation can notify it later.
     */
    private RecyclerView.Adapter<?> mCandidateAdapter;

    View mRelativeMarginView;

    RelativeLayout mRootView;

    private TextView mTitleTextView;

    RelativeLayout mEditArea;

    private RelativeLayout mEmptyPageView;

    private ImageView mEmptyImage;

    RelativeLayout mTitleView;

    RelativeLayout mCandidateView;

    RecyclerView mCurrentRecycleView;

    NestedScrollView mScrollView;

    private NestedScrollView mCandidateScrollView;

    ImageView mDragIcon;

    TextView mTipText;

    private TextView mNoDeviceTxt;

    private TextView mSkipAppTxt;

    RecyclerView mCandidateRecycleView;

    RelativeLayout mRecycleViewWrap;

    /**
     * Layout managers are created once; a non-null value tells initCurrentDataManager and
     * initCandidateData that setup has already happened.
     */
    private HiPlayLayoutManager mCurrentLayout;

    private HiPlayLayoutManager mCandidateLayout;

    /**
     * Working copy of the live current list, rebuilt by refreshCurrentView; all edits go here
     * until syncData installs it in DataProcessManager.
     */
    private ListDataManager mTempDataManager;

    /**
     * Working copy of the live candidate list, rebuilt by refreshCandidateView and installed
     * alongside mTempDataManager on save.
     */
    ListDataManager mTempCandidateDataManager;

    private WindowManager mWindowManager;

    /**
     * Reorder callback for the current grid, created in initCurrentDataManager; it stays null
     * until then, which is why dispatchTouchEvent checks it.
     */
    private RecycleTouchCallback mRecycleTouchCallback;

    private DragManager mDragManager;

    private RelativeLayout mTitle;

    RelativeLayout mBottomFinishView;

    TextView mSaveBtn;

    RelativeLayout mFinishBg;

    RelativeLayout mCandidateBg;

    private AlertDialog mDialog;

    /**
     * Settled sheet state, updated when a slide finishes or the sheet is tapped; the fling and
     * click logic branch on it.
     */
    DragViewHelper.DragViewState mDragViewState = DragViewHelper.DragViewState.COLLAPSED;

    /**
     * State that the drag icon currently shows; during a drag it follows the predicted stop so
     * computeDragView only swaps the icon animation when that prediction changes.
     */
    DragViewHelper.DragViewState mTempDragViewState = DragViewHelper.DragViewState.COLLAPSED;

    /**
     * Latest safe-area padding from window insets, applied to the title, finish bar and candidate
     * background by updateViewsPadding.
     */
    Rect mRect;

    /**
     * True once setViewForPrivacySigned has populated the editor; cleared when the view or its
     * window is hidden, and checked before configuration changes and data refreshes do any work.
     */
    private boolean mIsEntry = false;

    /**
     * Together with mIndex and mIsLastItem, remembers which candidate card was tapped, so its
     * removal can be run after the add animation when it was the last candidate.
     */
    private ListDataManager mCandidateManager;

    private int mIndex = DEFAULT_VALUE;

    private boolean mIsLastItem = false;

    /**
     * Left safe inset captured from the first insets with a non-zero left value and kept
     * afterwards; later insets do not overwrite it.
     */
    private int mLeftEdgeWidth = DEFAULT_VALUE;

    /**
     * Set by the deleting() callback and cleared when a deleted card has been added to the
     * candidate list; while true, syncData postpones saving.
     */
    private boolean mIsDeleting = false;

    /**
     * Marks a save that was requested while mIsDeleting was true; andCandidateViewShowAnimation
     * sees it and runs syncData again once the deleted card has landed.
     */
    private boolean mIsClosing = false;

    /**
     * Real screen height in pixels, refreshed on creation and every configuration change; all
     * three sheet stops and the sheet height are derived from it.
     */
    private int mWindowHeight;

    /**
     * Adds a 6 dp gap on the inner side of each column, so two neighbouring cards end up 12 dp
     * apart with nothing at the outer edges.
     */
    private RecyclerView.ItemDecoration mSpaceDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            boolean isRtl = DensityUtil.isRtl();
            // Worked cases in LTR: position 3 gives spanIndex 1, so the card is in the right
            // column and gets 6 dp on its left; position 2 gives spanIndex 0, so it gets 6 dp on
            // its right. In RTL the columns are mirrored, so the test flips.
            int spanIndex = parent.getChildAdapterPosition(view) % COL_SIZE;

            boolean isEdgeCondition = isRtl ? spanIndex == 0 : spanIndex != 0;
            if (isEdgeCondition) {
                outRect.left = DensityUtil.dipToPx(mContext, 6.0f);
                outRect.right = 0;
                return;
            }

            outRect.right = DensityUtil.dipToPx(mContext, 6.0f);
            outRect.left = 0;
        }
    };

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
     * Only views built with this constructor have a WindowManager, so only they remove themselves
     * in closeView and show the relative margin view in relativeTopMargin.
     */
    public HiPlayDeviceEditView(Context context, WindowManager windowManager) {
        super(context);
        mContext = context;
        mWindowManager = windowManager;
    }

    /**
     * Called when a deleted scene card will open a new row in the candidate grid. The device cards
     * after the scenes are first slid down by the removed card's height plus 4 dp of row spacing,
     * over 200 ms, and the card is added when that finishes.
     */
    private void andCandidateViewMoveAnimation(final SceneListDataItem item, final CandidateDeviceListAdapter adapter,
                                               int distance) {
        int allItemCount = adapter.getDataManager().getData().size();
        int realSize = adapter.getDataManager().getRealSceneSize();
        distance += DensityUtil.dipToPx(mContext, 4.0f);
        LogUtil.info("HiSceneEditAnimationHelper", "andCandidateViewMoveAnimation : distance : ", distance);

        ArrayList<EditAnimationHelper.AnimationViewHolder> animationViewHolders = new ArrayList<>();

        // Only positions from getRealSceneSize() to the end are moved, meaning the non-scene cards
        // that sit below the scene rows; cards that are off screen have no holder and are skipped.
        for (int i = realSize; i < allItemCount; i++) {
            RecyclerView.ViewHolder holder = mCandidateRecycleView.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView != null) {
                animationViewHolders.add(new EditAnimationHelper.AnimationViewHolder(holder.itemView, 0, distance));
            }
        }

        // With nothing visible to slide, the card is added at once rather than waiting on an empty
        // animation.
        if (animationViewHolders.isEmpty()) {
            andCandidateViewShowAnimation(item, adapter);
        } else {
            EditAnimationHelper.getInstance().startItemMoveAnimation(animationViewHolders, () -> {
                andCandidateViewShowAnimation(item, adapter);
            }, 200);
        }
    }

    /**
     * Adds a deleted card to the candidate list and animates it in; a null item does nothing, so
     * the deferred-save flags are left unchanged in that case.
     */
    private void andCandidateViewShowAnimation(final SceneListDataItem item, final CandidateDeviceListAdapter adapter) {
        if (item == null) {
            return;
        }
        adapter.getDataManager().addData(item);
        // The delete that set mIsDeleting has now reached the candidate list. If a save was
        // requested meanwhile, it is run here with both lists complete.
        mIsDeleting = false;
        if (mIsClosing) {
            syncData();
        }
        adapter.setIsEditChange(true, item.getDataType());
        LogUtil.info("HiSceneEditAnimationHelper", "scroll view position : ",
                adapter.getAddItemPosition(item.getDataType()));
        // The listener clears itself on its first call, so only the notify below triggers the
        // scroll and add animation; later refreshes of the adapter do not.
        adapter.setNotifyDataListener(() -> {
            adapter.setNotifyDataListener(null);
            // Scrolls the candidate sheet so the added card's top is visible, after ADD_CARD_DELAY
            // lets the notified adapter lay out the card.
            postDelayed(() -> {
                View lastView = adapter.getLastView();
                if (lastView != null) {
                    mCandidateScrollView.setSmoothScrollingEnabled(true);
                    mCandidateScrollView.smoothScrollTo(0, lastView.getTop());
                } else {
                    LogUtil.info("HiSceneEditAnimationHelper", "-scroll view is null");
                }
                EditAnimationHelper.getInstance().startItemAddAnimation(
                    lastView, () -> { });
            }, ADD_CARD_DELAY);
        });
        adapter.notifyDataSetChanged();
        showDragIcon();
        showEmptyPageView();
    }

    /**
     * Adds a card to the current grid, first sliding the device cards below the scenes down by the
     * card height plus 4 dp. This only happens when the gap between the last current card and the
     * sheet top can absorb the shift. For example, with the sheet at y 1200, the last card at y
     * 900 and a shift of 212 px, the 300 px gap is larger, so the cards slide; with a 150 px gap,
     * the card is added without sliding.
     */
    private void andCurrentViewMoveAnimation(final SceneListDataItem item, final EditDeviceListAdapter adapter,
                                             int distance) {
        int lastIndex = adapter.getDataManager().getData().size() - 1;
        RecyclerView.ViewHolder lastHolder = mCurrentRecycleView.findViewHolderForAdapterPosition(lastIndex);
        if (lastHolder != null && lastHolder.itemView != null) {
            int lastItemY = EditAnimationHelper.getInstance().getViewWindowLocationY(lastHolder.itemView);
            int candidateY = EditAnimationHelper.getInstance().getViewWindowLocationY(mCandidateView);
            int finalDistance = distance + DensityUtil.dipToPx(mContext, 4.0f);
            int dValue = candidateY - lastItemY;
            LogUtil.info("HiSceneEditAnimationHelper",
                        "andCurrentViewMoveAnimation : ", dValue, " distance : ", finalDistance);
            if (dValue > finalDistance) {
                int allItemCount = adapter.getDataManager().getData().size();
                int realSize = adapter.getDataManager().getRealSceneSize();
                ArrayList<EditAnimationHelper.AnimationViewHolder> animationViewHolders = new ArrayList<>();
                for (int i = realSize; i < allItemCount; i++) {
                    RecyclerView.ViewHolder holder = mCurrentRecycleView.findViewHolderForAdapterPosition(i);
                    if (holder != null && holder.itemView != null) {
                        animationViewHolders.add(
                                new EditAnimationHelper.AnimationViewHolder(holder.itemView, 0, finalDistance));
                    }
                }
                EditAnimationHelper.getInstance().startItemMoveAnimation(animationViewHolders, () -> {
                    andCurrentViewShowAnimation(item, adapter);
                }, 200);
                return;
            }
        }
        andCurrentViewShowAnimation(item, adapter);
    }

    /**
     * Adds the item to the working current list and animates it in; the target position is taken
     * after addData, so it points at the card just inserted.
     */
    private void andCurrentViewShowAnimation(final SceneListDataItem item, final EditDeviceListAdapter adapter) {
        if (item == null) {
            return;
        }
        adapter.getDataManager().addData(item);
        adapter.setIsEditChange(true, item.getDataType());
        int position = adapter.getAddItemPosition(item.getDataType());
        adapter.setNotifyDataListener(() -> {
            adapter.setNotifyDataListener(null);
            postDelayed(() -> {
                // When the tapped candidate was the last one, its removal was held back in
                // onItemClickToAdd; it is run now with the saved manager, index and adapter, so
                // the slide-out starts after the card has appeared above.
                if (mIsLastItem) {
                    isLastCardAnimation(mCandidateManager, mIndex, mCandidateAdapter, item);
                }
                // The target is looked up by child index with the adapter position of the new
                // card. This matches the card when the grid's children start at position 0, which
                // holds here since the grid sits inside a NestedScrollView.
                View lastView = mCurrentRecycleView.getChildAt(position);
                if (lastView != null) {
                    mScrollView.setSmoothScrollingEnabled(true);
                    mScrollView.smoothScrollTo(0, lastView.getTop());
                } else {
                    LogUtil.info("HiSceneEditAnimationHelper", "scroll view is null");
                }
                EditAnimationHelper.getInstance()
                        .startItemAddAnimation(lastView, () -> { });
            }, ADD_CARD_DELAY);
        });
        adapter.notifyDataSetChanged();
        showEmptyPageView();
        LogUtil.info("HiSceneEditAnimationHelper", "scroll view position : ", position);
    }

    /**
     * Removes this view from its window; views built without a WindowManager are left in place.
     */
    private void closeView() {
        if (mWindowManager != null) {
            WindowLayoutHelper.removeView(mWindowManager, HiPlayDeviceEditView.this);
        }
    }

    /**
     * Runs on every drag step: it predicts the stop the sheet would snap to if released now. When
     * that prediction differs from the icon's current state, it plays the matching transition
     * drawable on the drag icon.
     */
    private void computeDragView() {
        int finishTop = computeFinalTopWhenHoldOn(mCandidateView.getTop());
        DragViewHelper.DragViewState nowState;
        if (finishTop == getDragViewExpandTop()) {
            nowState = DragViewHelper.DragViewState.EXPANDED;
        } else if (finishTop == getDragViewCollapseTop()) {
            nowState = DragViewHelper.DragViewState.COLLAPSED;
        } else {
            nowState = DragViewHelper.DragViewState.MIDDLE;
        }
        if (nowState == mTempDragViewState) {
            return;
        }
        Drawable drawable = getAnimatorDrawable(mTempDragViewState, nowState);
        mTempDragViewState = nowState;
        mDragIcon.setImageDrawable(drawable);
        // Only animated drawables are started; the static indicator drawables used when the state
        // does not change direction are just shown.
        if (drawable instanceof Animatable2) {
            ((Animatable2) drawable).start();
        }
    }

    /**
     * Chooses where the sheet settles after release. Screen y grows downward, so a positive
     * velocity means a downward fling toward the collapsed stop. Phone landscape has no middle
     * stop, so any fling goes straight to the end. In portrait, a fling from the middle state goes
     * to the far stop; otherwise it stops at the middle, unless the sheet has already passed the
     * middle, in which case it snaps to the nearest stop. With zero velocity, it always snaps to
     * the nearest stop.
     */
    private int computeDragViewFinalTop(float velY) {
        int curTop = mCandidateView.getTop();
        if (velY > 0) {
            if (DensityUtil.isPhoneLandscape(getContext())) {
                return getDragViewCollapseTop();
            }

            if (mDragViewState == DragViewHelper.DragViewState.MIDDLE) {
                return getDragViewCollapseTop();
            }
            if (curTop > getDragViewMiddleTop()) {
                return computeFinalTopWhenHoldOn(curTop);
            }
            return getDragViewMiddleTop();
        } else if (velY < 0) {
            if (DensityUtil.isPhoneLandscape(getContext())) {
                return getDragViewExpandTop();
            }

            if (mDragViewState == DragViewHelper.DragViewState.MIDDLE) {
                return getDragViewExpandTop();
            }
            if (curTop < getDragViewMiddleTop()) {
                return computeFinalTopWhenHoldOn(curTop);
            }
            return getDragViewMiddleTop();
        } else {
            return computeFinalTopWhenHoldOn(curTop);
        }
    }

    /**
     * Snaps to the nearest stop by comparing against the midpoints between stops. Portrait example
     * with expand 600, middle 1200 and collapse 1900: l1 is 300 and l2 is 350. curTop 850 gives v
     * 250 and goes to expand; curTop 1500 gives v 900, which is within 600 + 350, and goes to
     * middle; curTop 1600 gives v 1000 and goes to collapse.
     */
    private int computeFinalTopWhenHoldOn(int curTop) {
        int expandTop;
        int offset;

        // Landscape has only two stops. With expand 200 and collapse 800, the midpoint offset is
        // 300, so a top of 500 or lower on screen (v at least 300) collapses and anything above it
        // expands.
        if (DensityUtil.isPhoneLandscape(getContext())) {
            expandTop = getDragViewCollapseTop() - getDragViewExpandTop();
            offset = expandTop / HALF_SCREEN;
            if (curTop - getDragViewExpandTop() >= offset) {
                return getDragViewCollapseTop();
            }
            return getDragViewExpandTop();
        }

        offset = getDragViewMiddleTop() - getDragViewExpandTop();
        int l1 = offset / HALF_SCREEN;
        offset = getDragViewCollapseTop() - getDragViewMiddleTop();
        int l2 = offset / HALF_SCREEN;
        int v = curTop - getDragViewExpandTop();
        if (v <= l1) {
            return getDragViewExpandTop();
        } else if (v <= getDragViewMiddleTop() - getDragViewExpandTop() + l2) {
            return getDragViewMiddleTop();
        } else {
            return getDragViewCollapseTop();
        }
    }

    /**
     * Maps the sheet's current top to a state by exact match: only the precise expand or collapse
     * top counts as that state, and every other position, including one mid-slide, reads as
     * MIDDLE.
     */
    private DragViewHelper.DragViewState computeNowState() {
        DragViewHelper.DragViewState nowState;
        if (mCandidateView.getTop() == getDragViewExpandTop()) {
            nowState = DragViewHelper.DragViewState.EXPANDED;
        } else if (mCandidateView.getTop() == getDragViewCollapseTop()) {
            nowState = DragViewHelper.DragViewState.COLLAPSED;
        } else {
            nowState = DragViewHelper.DragViewState.MIDDLE;
        }
        return nowState;
    }

    /**
     * Leaves the editor without saving. It resets the drag state and releases the empty-state
     * image, then scales the panels out toward the control center's DevAdapter, exits customizing,
     * dismisses the panel and removes the window. When no DevAdapter is available, it logs and
     * returns right after the reset steps.
     */
    private void finish() {
        mIsClosing = false;
        mDragManager.reset();
        mEmptyImage.setImageResource(-1);
        ControlCenterPlugin.DevAdapter devAdapter = ControlCenterManager.getInstance().getDevAdapter();
        if (devAdapter == null) {
            LogUtil.warn(TAG, "devAdapter is null");
            return;
        }
        ScaleInOutAnimationFactory.AnimationTargetHolder holder =
                new ScaleInOutAnimationFactory.AnimationTargetHolder();
        holder.setmCandidateView(mCandidateView).setmBottomFinishView(mBottomFinishView)
                .setmCurrentRecyclerView(mEditArea).setmCurrScrollView(mScrollView).setmTitleView(mTitleView);
        new ScaleInOutAnimationFactory(holder).startScaleOutNormal(devAdapter);
        ControlCenterManager.getInstance().exitDevCustomizer();
        ControlCenterManager.getInstance().dismissPanel(false);
        closeView();
    }

    /**
     * Gathers the slide animations needed when a card is removed: scene cards first, then device
     * cards, both into one list. A null item yields an empty list, which callers treat as "no
     * cards to move".
     */
    private List<EditAnimationHelper.AnimationViewHolder> getAnimationViewHolder(RecyclerView recyclerView,
            SceneListDataItem removeItem, int removePosition, ListDataManager dataManager) {
        List<EditAnimationHelper.AnimationViewHolder> animationViewHolders = new ArrayList<>();
        if (removeItem == null) {
            return animationViewHolders;
        }
        removeSceneAnimation(recyclerView, removePosition, dataManager, animationViewHolders);
        removeDeviceAnimation(recyclerView, removePosition, dataManager, animationViewHolders);
        return animationViewHolders;
    }

    /**
     * Picks the drag-icon drawable for a transition between two states. Equal from and to states
     * map to the static indicator for that state, and other pairs map to the animated transition.
     * Any fromState that is neither EXPANDED nor MIDDLE is handled as COLLAPSED.
     */
    private Drawable getAnimatorDrawable(DragViewHelper.DragViewState fromState,
                                         DragViewHelper.DragViewState toState) {
        int drawableId;
        if (fromState == DragViewHelper.DragViewState.EXPANDED) {
            if (toState == DragViewHelper.DragViewState.MIDDLE) {
                drawableId = R.drawable.hwbottomsheet_dowm_middle_anim;
            } else if (toState == DragViewHelper.DragViewState.COLLAPSED) {
                drawableId = R.drawable.hwbottomsheet_down_up_anim;
            } else {
                drawableId = R.drawable.hwbottomsheet_indicate_down;
            }
        } else if (fromState == DragViewHelper.DragViewState.MIDDLE) {
            if (toState == DragViewHelper.DragViewState.MIDDLE) {
                drawableId = R.drawable.hwbottomsheet_indicate_middle;
            } else if (toState == DragViewHelper.DragViewState.COLLAPSED) {
                drawableId = R.drawable.hwbottomsheet_middle_up_anim;
            } else {
                drawableId = R.drawable.hwbottomsheet_middle_down_anim;
            }
        } else if (toState == DragViewHelper.DragViewState.MIDDLE) {
            drawableId = R.drawable.hwbottomsheet_up_middle_anim;
        } else if (toState == DragViewHelper.DragViewState.COLLAPSED) {
            drawableId = R.drawable.hwbottomsheet_indicate_up;
        } else {
            drawableId = R.drawable.hwbottomsheet_up_down_anim;
        }
        return mContext.getDrawable(drawableId);
    }

    /**
     * Lowest stop: only the tip strip stays visible above the finish button. For example, a 2400
     * px view with a 150 px button and a 60 px tip gives a top of 2190.
     */
    private int getDragViewCollapseTop() {
        return getMeasuredHeight() - getResources().getDimensionPixelSize(R.dimen.finish_button_height)
                - DensityUtil.getEditTipHeight();
    }

    /**
     * Highest stop. In portrait the sheet covers three quarters of the window, so a 2400 px view
     * and a 2400 px window give a top of 600. In phone landscape it sits just below the title,
     * except on the device type flagged by isMateX, where it covers half the window plus the
     * button padding.
     */
    private int getDragViewExpandTop() {
        if (DensityUtil.isPhoneLandscape(getContext())) {
            if (!DensityUtil.isMateX()) {
                int titleHeight = getResources().getDimensionPixelOffset(R.dimen.edit_title_height);
                return getResources().getDimensionPixelOffset(R.dimen.edit_title_margin_top) + titleHeight;
            }
            return getMeasuredHeight() - mWindowHeight / HALF_SCREEN
                    - getResources().getDimensionPixelSize(R.dimen.finish_button_top_bottom_padding);
        }
        return getMeasuredHeight() - mWindowHeight * 3 / QUARTERS_SCENE;
    }

    /**
     * Middle stop: the sheet covers half of the window height, for example a top of 1200 for a
     * 2400 px view and window.
     */
    private int getDragViewMiddleTop() {
        return getMeasuredHeight() - mWindowHeight / HALF_SCREEN;
    }

    // Extra scroll offset applied to the remaining items when a scene card is removed near the scroll end.
    private int getSceneRemoveHeight(int maxScroll, NestedScrollView scrollView, int position,
                                     RecyclerView recyclerView, ListDataManager dataManager) {
        // Distance still available before the scroll view reaches its bottom; the cases below
        // compare it with the current scroll position and one row of cards.
        int remainScroll = maxScroll - scrollView.getScrollY();
        int itemHeight = recyclerView.getChildAt(position).getHeight();
        int rowHeight = DensityUtil.dipToPx(mContext, 4.0f) + itemHeight;
        int colSize = DensityUtil.isPad() && recyclerView == mCandidateRecycleView ? PAD_COL_SIZE : COL_SIZE;
        // Nothing shifts unless this removal empties the last scene row. For example, with 5
        // scenes in 2 columns, (5 - 1) % 2 is 0, so the fifth card sits alone and removing a scene
        // drops one row.
        if ((dataManager.getRealSceneSize() - 1) % colSize != 0) {
            return 0;
        }
        // Not scrolled at all: the cards below move up by a whole row, given as a negative offset.
        if (scrollView.getScrollY() == 0) {
            return -rowHeight;
        }
        if (scrollView.getScrollY() == remainScroll) {
            return remainScroll == 0 ? -rowHeight : -Math.min(rowHeight, scrollView.getScrollY());
        }
        // When at least a row of scroll remains, the shift is one row, capped by how far the view
        // is scrolled.
        if (rowHeight <= remainScroll) {
            return -Math.min(rowHeight, scrollView.getScrollY());
        }
        // Less than a row remains. The part of the row that cannot be absorbed by the current
        // scroll decides the shift; at the very bottom, the shift is applied only when the view is
        // scrolled no more than a row.
        int overHeight = rowHeight > scrollView.getScrollY() ? rowHeight - scrollView.getScrollY() : rowHeight;
        if (remainScroll == 0) {
            return scrollView.getScrollY() <= rowHeight ? -overHeight : 0;
        }
        return -remainScroll;
    }

    /**
     * Vertical offset for scene cards when one is removed near the bottom of a scrolled list. As
     * the content shrinks, the scroll view clamps its position, so the cards need to move down to
     * stay in place. Non-zero only when the content is scrollable and the removed card lies within
     * one card height of the scroll end.
     */
    private int getSceneScrollHeight(RecyclerView recyclerView, ListDataManager dataManager, int position) {
        NestedScrollView scrollView;
        if (recyclerView == mCurrentRecycleView) {
            scrollView = mScrollView;
        } else {
            scrollView = mCandidateScrollView;
        }
        int contentHeight = scrollView.getChildAt(0).getMeasuredHeight();
        Rect rect = new Rect();
        scrollView.getGlobalVisibleRect(rect);
        View child = recyclerView.getChildAt(position);
        if (child == null) {
            return 0;
        }
        int maxScroll = contentHeight - rect.height();
        if (maxScroll > 0 && maxScroll - scrollView.getScrollY() - child.getHeight() <= 0) {
            int absMaxScroll = Math.abs(maxScroll);
            int colSize = DensityUtil.isPad() && recyclerView == mCandidateRecycleView ? PAD_COL_SIZE : COL_SIZE;
            int itemHeight = recyclerView.getChildAt(position).getHeight();
            int rowHeight = DensityUtil.dipToPx(mContext, 4.0f) + itemHeight;
            // For scene cards the offset applies only when the removal empties a row and the view
            // is scrolled to within one row of its end. The result is the part of the row the
            // remaining scroll cannot cover, capped by the scroll position. Example: scrollY 500,
            // 100 px of scroll left and a 300 px row give min(500, 200) = 200. Device cards use
            // getScrollHeight instead.
            if (position < dataManager.getRealSceneSize()) {
                if ((dataManager.getRealSceneSize() - 1) % colSize != 0) {
                    return 0;
                }
                if (scrollView.getScrollY() != 0 && absMaxScroll - scrollView.getScrollY() <= rowHeight) {
                    int remainScroll = absMaxScroll - scrollView.getScrollY();
                    return rowHeight > remainScroll
                            ? Math.min(scrollView.getScrollY(), rowHeight - remainScroll) : rowHeight;
                }
                return 0;
            }
            return getScrollHeight(recyclerView, dataManager, position);
        }
        return 0;
    }

    /**
     * Vertical offset for the cards that follow a removed card. Near the scroll end it compensates
     * for the scroll clamping; elsewhere it lifts the cards by one row when a scene removal
     * empties a row. Returns 0 when fewer than two children are laid out or the removed card has
     * no child view.
     */
    private int getScrollHeight(RecyclerView recyclerView, ListDataManager dataManager, int position) {
        int colSize = COL_SIZE;
        if (recyclerView.getChildCount() >= colSize && recyclerView.getChildAt(position) != null) {
            View child = recyclerView.getChildAt(position);
            NestedScrollView scrollView = recyclerView == mCurrentRecycleView ? mScrollView : mCandidateScrollView;
            int contentHeight = scrollView.getChildAt(0).getMeasuredHeight();
            Rect rect = new Rect();
            scrollView.getGlobalVisibleRect(rect);
            int maxScroll = contentHeight - rect.height();
            if (DensityUtil.isPad() && recyclerView == mCandidateRecycleView) {
                colSize = PAD_COL_SIZE;
            }
            if (maxScroll > 0 && maxScroll - scrollView.getScrollY() - child.getHeight() <= 0) {
                // A scene removal near the scroll end that empties a row uses the scene-specific
                // calculation.
                if (position < dataManager.getSceneSize() && (dataManager.getRealSceneSize() - 1) % colSize == 0) {
                    return getSceneRemoveHeight(maxScroll, scrollView, position, recyclerView, dataManager);
                }
                // A device card removed near the scroll end. At the very bottom, the cards move
                // down by up to one card height, limited by the scroll position; otherwise the
                // shift is what remains of the card height after the remaining scroll.
                if (position >= dataManager.getSceneSize()) {
                    int remainScroll = maxScroll - scrollView.getScrollY();
                    int itemHeight = recyclerView.getChildAt(position).getHeight();
                    if (remainScroll == 0) {
                        return Math.min(scrollView.getScrollY(), itemHeight);
                    }
                    if (scrollView.getScrollY() >= remainScroll) {
                        return Math.min(itemHeight - remainScroll, itemHeight);
                    }
                    return Math.min(scrollView.getScrollY(), itemHeight - remainScroll);
                }
                return 0;
            }
            // Away from the scroll end, a scene removal that empties a row lifts the following
            // cards by a full row: the card height plus 4 dp of spacing, as a negative offset.
            if (position < dataManager.getRealSceneSize() && (dataManager.getRealSceneSize() - 1) % colSize == 0) {
                return -child.getHeight() - DensityUtil.dipToPx(mContext, 4.0f);
            }
        }
        return 0;
    }

    /**
     * One-time setup of the current grid. It runs only while mCurrentLayout is null.
     * refreshCurrentView calls it before building a new mTempDataManager, so the adapter is
     * created with whatever manager exists at that moment and is handed the fresh copy right
     * afterwards.
     */
    private void initCurrentDataManager() {
        if (mCurrentLayout != null) {
            return;
        }
        EditDeviceListAdapter adapter = new EditDeviceListAdapter(mTempDataManager);
        adapter.setLongClickListener(this);
        mCurrentLayout = new HiPlayLayoutManager(getContext(), COL_SIZE, RecyclerView.VERTICAL);
        mCurrentRecycleView.setLayoutManager(mCurrentLayout);
        // The shared spacing decoration is added only when the grid has none yet, so repeated
        // layout setup does not stack gaps.
        if (mCurrentRecycleView.getItemDecorationCount() <= 0) {
            mCurrentRecycleView.addItemDecoration(mSpaceDecoration);
        }
        // Reordering in the current grid goes through this callback, which also scrolls
        // mScrollView and reports back to this view; dispatchTouchEvent feeds it every touch as
        // well.
        mRecycleTouchCallback = new RecycleTouchCallback(adapter, mRecycleViewWrap);
        mRecycleTouchCallback.setNestedScrollView(mScrollView);
        mRecycleTouchCallback.setHiPlayDeviceEditView(this);
        new ItemTouchHelper(mRecycleTouchCallback).attachToRecyclerView(mCurrentRecycleView);
        mCurrentRecycleView.setAdapter(adapter);
        LogUtil.info(TAG, "initCurrentDataManager finish");
    }

    /**
     * For accounts where isCnAccount is true, the empty-page text includes a link phrase that
     * opens scene discovery from the edit page. Other accounts get a plain message instead.
     */
    private void initLinkedAction(TextView linkView) {
        Context context = getContext();
        if (context == null || linkView == null) {
            return;
        }
        if (ControlCenterManager.getInstance().isCnAccount()) {
            mNoDeviceTxt.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                    android.R.attr.textColorSecondaryInverse));
            String linkText = context.getString(R.string.hiplay_long_click_add_voice).trim();
            String fullText = context.getString(R.string.hiscene_jump_scene_discovery, linkText);
            SpannableString spannableString = new SpannableString(fullText);
            int linkColor = GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                    android.R.attr.textColorLink);
            // If the formatted string does not contain the link phrase, no span is applied and the
            // text view keeps its previous content.
            int start = spannableString.toString().indexOf(linkText);
            if (start < 0 || start >= spannableString.length()) {
                return;
            }
            spannableString.setSpan(
                    new CustomColorAndClickSpan(CustomColorAndClickSpan.JumpType.FROM_EDIT_PAGE, linkColor),
                    start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            linkView.setText(spannableString);
            // LinkMovementMethod is needed for the clickable span to receive taps.
            linkView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            linkView.setText(R.string.hiscene_no_scene_to_support_control);
        }
    }

    /**
     * A programmatic slide is allowed only while the drag strip exists and its icon is visible,
     * and the user is not already moving the sheet; otherwise the two motions would compete.
     */
    private boolean isCanSmoothTo() {
        if (mDragView == null || mDragIcon.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (mDragView.getDragViewHelper() == null) {
            return false;
        }
        return !mDragView.getDragViewHelper().isDragViewMoving();
    }

    /**
     * Removes a tapped or dragged card from the candidate list with animation, and returns true
     * when it took the last-card path. For the last card, the card slides out with the sheet and
     * the empty page is refreshed in the callback, so callers skip their own showEmptyPageView.
     * The method returns true on that path whether or not the card's holder was found.
     */
    private boolean isLastCardAnimation(final ListDataManager dataManager, final int index,
                                        final RecyclerView.Adapter<?> adapter, SceneListDataItem item) {
        RecyclerView.ViewHolder holder = mCandidateRecycleView.findViewHolderForAdapterPosition(index);
        if (mIsLastItem) {
            if (holder != null) {
                EditAnimationHelper.getInstance().startItemRemoveAnimationWithSlide(holder.itemView, mCandidateView,
                        () -> {
                            LogUtil.info("HiSceneEditAnimationHelper", "last card remove animation finish");
                            dataManager.removeData(index);
                            adapter.notifyDataSetChanged();
                            hideDragIcon();
                            showEmptyPageView();
                        });
            }
            return true;
        }
        List<EditAnimationHelper.AnimationViewHolder> animationViewHolders =
                getAnimationViewHolder(mCandidateRecycleView, item, index, dataManager);
        // The removed card gets its own exit animation only when it is the final item; other
        // removed cards are covered by the neighbours sliding over them.
        if (index == dataManager.getData().size() - 1 && holder != null) {
            EditAnimationHelper.getInstance().startItemRemoveAnimation(holder.itemView,
                    () -> { });
        }
        // With no neighbours to slide, the data is removed after NO_ITEM_ANIM_DELAY so the exit
        // animation finishes before the list redraws.
        if (animationViewHolders.isEmpty()) {
            mCandidateRecycleView.postDelayed(() -> {
                dataManager.removeData(index);
                adapter.notifyDataSetChanged();
                if (dataManager.getData().size() == 0) {
                    hideDragIcon();
                }
            }, NO_ITEM_ANIM_DELAY);
        } else {
            // The data is removed only after the slide finishes, so the positions used to build
            // the animations stay valid while it runs.
            EditAnimationHelper.getInstance().startItemMoveAnimation(animationViewHolders, () -> {
                LogUtil.info("HiSceneEditAnimationHelper", "startItemMoveAnimation finish");
                dataManager.removeData(index);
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

    /**
     * Asks the IoT service whether the privacy statement still needs signing. A missing service,
     * or a RemoteException from the call, is read as "no signing needed".
     */
    private boolean isNeedSignPrivacy(IIotService service) {
        if (service == null) {
            return false;
        }
        try {
            return service.isNeedSignPrivacy();
        } catch (RemoteException e) {
            LogUtil.error(TAG, "isNeedSignPrivacy RemoteException");
        }
        return false;
    }

    /**
     * Decides whether the working copy differs from the live current list by the order of scene
     * ids. A missing manager or a different scene count counts as changed. For example, live [a,
     * b, c] against working [a, c, b] has the same size but unequal id lists, so it returns true.
     */
    private boolean isSequenceChanged() {
        ListDataManager currentDataManager = DataProcessManager.getInstance().getCurrentListDataManager();
        if (currentDataManager == null || mTempDataManager == null) {
            return true;
        }
        if (currentDataManager.getSceneSize() != mTempDataManager.getSceneSize()) {
            return true;
        }
        List<SceneListDataItem> currentData = currentDataManager.getData();
        if (currentData != null) {
            List<?> currentIds = currentData.stream().map(SceneListDataItem::getSceneId).collect(Collectors.toList());
            List<?> tempIds = new ArrayList<>();
            List<SceneListDataItem> tempData = mTempDataManager.getData();
            if (tempData != null) {
                tempIds = tempData.stream().map(SceneListDataItem::getSceneId).collect(Collectors.toList());
            }
            if (!currentIds.equals(tempIds)) {
                return true;
            }
        }
        return false;
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Rebuilds the candidate working copy from the live candidate list and hands it to the
     * existing adapter. This replaces any unsaved candidate edits, and the grid then scrolls back
     * to its first item.
     */
    private void refreshCandidateView() {
        initCandidateData();
        ListDataManager mCandidateDataManager = DataProcessManager.getInstance().getCandidateDataManager();
        mTempCandidateDataManager = new ListDataManager(2);
        mTempCandidateDataManager.copyData(mCandidateDataManager);
        mCandidateRecycleView.setLayoutManager(mCandidateLayout);
        mCandidateRecycleView.setAccessibilityDelegate(null);

        if (mCandidateRecycleView.getAdapter() instanceof CandidateDeviceListAdapter) {
            CandidateDeviceListAdapter adapter = (CandidateDeviceListAdapter) mCandidateRecycleView.getAdapter();
            adapter.setDataManager(mTempCandidateDataManager);
            adapter.notifyDataSetChanged();
        }
        mCandidateRecycleView.scrollToPosition(0);
    }

    /**
     * Removes a card from the current grid. Unlike the candidate path, the data is removed
     * immediately and only the adapter notification waits, either for the neighbour slide or for
     * NO_ITEM_ANIM_DELAY. The animations were built from the pre-removal positions, and the final
     * card animates out by itself.
     */
    private void refreshCurrentData(final SceneListDataItem removeItem, int removePosition,
                                    final ListDataManager dataManager, final RecyclerView.Adapter adapter) {
        List<EditAnimationHelper.AnimationViewHolder> animationViewHolders =
                getAnimationViewHolder(mCurrentRecycleView, removeItem, removePosition, dataManager);
        if (animationViewHolders.isEmpty()) {
            RecyclerView.ViewHolder lastHolder = mCurrentRecycleView.findViewHolderForAdapterPosition(removePosition);
            if (removePosition == dataManager.getData().size() - 1 && lastHolder != null) {
                EditAnimationHelper.getInstance().startItemRemoveAnimation(lastHolder.itemView,
                        () -> { });
            }
            dataManager.removeData(removePosition);
            postDelayed(() -> {
                adapter.notifyDataSetChanged();
                showEmptyPageView();
            }, NO_ITEM_ANIM_DELAY);
        } else {
            RecyclerView.ViewHolder lastHolder = mCurrentRecycleView.findViewHolderForAdapterPosition(removePosition);
            if (removePosition == dataManager.getData().size() - 1 && lastHolder != null) {
                EditAnimationHelper.getInstance().startItemRemoveAnimation(lastHolder.itemView,
                        () -> { });
            }
            dataManager.removeData(removePosition);
            EditAnimationHelper.getInstance().startItemMoveAnimation(animationViewHolders, () -> {
                LogUtil.info("HiSceneEditAnimationHelper", "startItemMoveAnimation finish");
                adapter.notifyDataSetChanged();
                showEmptyPageView();
            });
        }
    }

    /**
     * Rebuilds the current working copy from the live list and gives it to the adapter, replacing
     * any unsaved edits in the current grid.
     */
    private void refreshCurrentView() {
        initCurrentDataManager();
        ListDataManager mCurrentDataManager = DataProcessManager.getInstance().getCurrentListDataManager();
        mTempDataManager = new ListDataManager();
        mTempDataManager.copyData(mCurrentDataManager);
        mCurrentRecycleView.setLayoutManager(mCurrentLayout);
        mCurrentRecycleView.setAccessibilityDelegate(null);

        if (mCurrentRecycleView.getAdapter() instanceof EditDeviceListAdapter) {
            EditDeviceListAdapter adapter = (EditDeviceListAdapter) mCurrentRecycleView.getAdapter();
            adapter.setDataManager(mTempDataManager);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the empty-state image only while the empty page is visible, and sets the resource to
     * -1 otherwise, matching what finish and the hide path use.
     */
    private void releaseEmptyImage() {
        if (mEmptyPageView.getVisibility() == View.VISIBLE) {
            mEmptyImage.setImageResource(R.drawable.edit_empty_view);
        } else {
            mEmptyImage.setImageResource(-1);
        }
    }

    /**
     * Adds slide animations for the device cards after a removal. It is skipped when the removed
     * card is off screen, or when a scene removal neither empties a row nor needs scroll
     * compensation.
     */
    private void removeDeviceAnimation(RecyclerView recyclerView, int removePosition, ListDataManager dataManager,
                                       List<EditAnimationHelper.AnimationViewHolder> animationViewHolders) {
        if (recyclerView.findViewHolderForAdapterPosition(removePosition) == null) {
            return;
        }
        int realSceneSize = dataManager.getRealSceneSize();
        int colSize;
        if (DensityUtil.isPad() && recyclerView == mCandidateRecycleView) {
            colSize = PAD_COL_SIZE;
        } else {
            colSize = COL_SIZE;
        }
        int scrollHeight = getScrollHeight(recyclerView, dataManager, removePosition);
        if (scrollHeight == 0 && (realSceneSize - 1) % colSize != 0 && removePosition < dataManager.getSceneSize()) {
            return;
        }
        int start;
        // Without a shift, only cards after the removed one move. With a shift, or when a scene
        // removal empties a row, every device card from the first non-scene position moves.
        if (scrollHeight == 0 && (removePosition >= realSceneSize || (realSceneSize - 1) % colSize != 0)) {
            start = removePosition + 1;
        } else {
            start = dataManager.getSceneSize();
        }
        int lastIndex = dataManager.getData().size() - 1;
        for (int i = start; i <= lastIndex; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                continue;
            }
            View itemView = holder.itemView;
            // Device cards after a removed device slide into the previous card's slot, with the
            // scroll compensation added to the vertical move. Other cards only move vertically by
            // the shared offset.
            if (removePosition >= realSceneSize && i > removePosition) {
                // Device cards after the removed one slide into the previous card's place.
                RecyclerView.ViewHolder prevHolder = recyclerView.findViewHolderForAdapterPosition(i - 1);
                if (prevHolder != null) {
                    View prevView = prevHolder.itemView;
                    float dx = prevView.getX() - itemView.getX();
                    float dy = prevView.getY() - itemView.getY() + scrollHeight;
                    animationViewHolders.add(new EditAnimationHelper.AnimationViewHolder(itemView, dx, dy));
                }
            } else {
                animationViewHolders.add(new EditAnimationHelper.AnimationViewHolder(itemView, 0.0f, scrollHeight));
            }
        }
    }

    /**
     * Adds slide animations for the scene cards after a removal. When getSceneScrollHeight reports
     * a positive offset, the cards before the removed one are shifted too, so the loop starts at
     * 0.
     */
    private void removeSceneAnimation(RecyclerView recyclerView, int removePosition, ListDataManager dataManager,
                                      List<EditAnimationHelper.AnimationViewHolder> animationViewHolders) {
        if (recyclerView.findViewHolderForAdapterPosition(removePosition) == null) {
            return;
        }
        int sceneScrollHeight = getSceneScrollHeight(recyclerView, dataManager, removePosition);
        int start;
        if (sceneScrollHeight <= 0) {
            start = removePosition + 1;
        } else {
            start = 0;
        }
        for (int i = start; i <= dataManager.getRealSceneSize() - 1; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                continue;
            }
            View itemView = holder.itemView;
            // Cards before the removed one only take the vertical scroll offset. The removed card
            // and those after it move to their predecessor's slot. Position 0 has no predecessor
            // holder, so it adds nothing.
            if (i < removePosition) {
                animationViewHolders.add(
                        new EditAnimationHelper.AnimationViewHolder(itemView, 0.0f, sceneScrollHeight));
            } else {
                RecyclerView.ViewHolder prevHolder = recyclerView.findViewHolderForAdapterPosition(i - 1);
                if (prevHolder != null) {
                    View prevView = prevHolder.itemView;
                    float dx = prevView.getX() - itemView.getX();
                    float dy = prevView.getY() - itemView.getY() + sceneScrollHeight;
                    animationViewHolders.add(new EditAnimationHelper.AnimationViewHolder(itemView, dx, dy));
                }
            }
        }
    }

    /**
     * Applies the edit-page fonts to the tip and empty-page texts. Outside big pads, the drag
     * strip height is also set to the tip height, so the collapsed sheet shows exactly that strip.
     */
    private void setEditTextFont() {
        if (!DensityUtil.isBigPad(getContext())) {
            ViewGroup.LayoutParams layoutParams = mDragView.getLayoutParams();
            layoutParams.height = DensityUtil.getEditTipHeight();
            mDragView.setLayoutParams(layoutParams);
        }
        DensityUtil.setEditTextFont(mTipText);
        DensityUtil.setEditTextFont(mNoDeviceTxt);
        DensityUtil.setEditTextFont(mSkipAppTxt);
        DensityUtil.setEditTextFont((TextView) findViewById(R.id.added_card_tip));
        View emptyCandidateTip = findViewById(R.id.empty_candidate_tip);
        if (emptyCandidateTip != null) {
            TextView noDeviceText = (TextView) emptyCandidateTip.findViewById(R.id.no_device_txt);
            if (noDeviceText != null) {
                DensityUtil.setEditTextFont(noDeviceText);
            }
        }
    }

    /**
     * Moves accessibility focus to the card now at position, or to the first card when position
     * is past the last child. Callers run this BROADCAST_INTERVAL (1500 ms) after the completion
     * announcement.
     */
    private void setNextFocus(int position, boolean isCandidate) {
        RecyclerView recyclerView = isCandidate ? mCandidateRecycleView : mCurrentRecycleView;
        RecyclerView.ViewHolder holder;
        // The bound is the number of laid-out children, not the adapter size; a position at or
        // beyond it falls back to the first card.
        if (position < recyclerView.getChildCount()) {
            holder = recyclerView.findViewHolderForAdapterPosition(position);
        } else {
            holder = recyclerView.findViewHolderForAdapterPosition(0);
        }
        if (holder instanceof DeviceListAdapter.ListViewHolder) {
            View clickView = ((DeviceListAdapter.ListViewHolder) holder).getClickView();
            if (clickView != null) {
                clickView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }
    }

    private void setSaveButton() {
        LogUtil.info(TAG, "setSaveButton");
        DensityUtil.setEditViewFinishFont(mSaveBtn);
    }

    /**
     * Hides the editing panes while the IoT service is missing or the privacy statement is
     * unsigned, leaving only the empty-page area, whose image is loaded or released to match.
     */
    private void setViewForNotSignPrivacy() {
        mScrollView.setVisibility(View.GONE);
        mCandidateView.setVisibility(View.GONE);
        mTitle.setVisibility(View.GONE);
        mBottomFinishView.setVisibility(View.GONE);

        releaseEmptyImage();
    }

    /**
     * Populates the editor once privacy is settled. It asks DataProcessManager to update
     * candidates and ControlCenterManager to refresh from the cloud, copies the lists, applies
     * sizing and fonts, hides the panels through bottomLayout and refreshes the empty page.
     * mIsEntry is set last, so any onDataRefresh delivered before the end of this method returns
     * early.
     */
    private void setViewForPrivacySigned() {
        mDragManager.setCurrentRecycleView(mCurrentRecycleView);
        mNoDeviceTxt.setText(R.string.hiplay_no_scene_tip);
        mScrollView.setVisibility(View.VISIBLE);
        mCandidateView.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.VISIBLE);
        mBottomFinishView.setVisibility(View.VISIBLE);
        announceForAccessibility(mContext.getString(R.string.hiscene_edit_my_scenes));
        DataProcessManager.getInstance().updateCandidateListData();
        ControlCenterManager.getInstance().refreshShowDataFromCloud(false);
        refreshCurrentView();
        refreshCandidateView();
        setMargin();
        setSaveButton();
        setEditTextFont();
        refreshViewShow();
        bottomLayout();
        showEmptyPageView();
        mIsEntry = true;
    }

    /**
     * Stores the real screen height; if the metrics cannot be read, the previous value is kept and
     * the sheet stops keep using it.
     */
    private void setWindowHeight() {
        DisplayMetrics displayMetrics = DensityUtil.getRealScreenInfo(mContext);
        if (displayMetrics == null) {
            LogUtil.warn(TAG, "displayMetrics is null");
            return;
        }
        mWindowHeight = displayMetrics.heightPixels;
        LogUtil.debug(TAG, "mWindowHeight:", mWindowHeight);
    }

    /**
     * Exits directly when the order is unchanged. Otherwise it asks whether to save; the dialog is
     * built once and shown again on later back presses, with Save running syncData and the other
     * button running finish.
     */
    private void showSaveDialog() {
        if (!isSequenceChanged()) {
            finish();
            return;
        }
        if (mDialog != null) {
            mDialog.show();
            return;
        }
        mDialog = new AlertDialog
                .Builder(mContext, 33947691)
                .setMessage(R.string.hiplay_confirm_save_edit)
                .setPositiveButton(mContext.getString(R.string.hiplay_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HiViewUtil.reportMessage(992460114, "");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        syncData(); // 保存然后退出
                    }
                })
                .setNegativeButton(mContext.getString(R.string.hiplay_not_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HiViewUtil.reportMessage(992460115, "");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        finish(); // 取消保存然后退出
                    }
                }).create();
        Window window = mDialog.getWindow();
        if (window != null) {
            // Gives the dialog a system window type made from FIRST_SYSTEM_WINDOW plus
            // TYPE_STATUS_BAR_SUB_PANEL, and anchors it at the bottom of the screen.
            window.setType(WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW + TYPE_STATUS_BAR_SUB_PANEL);
            window.setGravity(Gravity.BOTTOM);
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * Handles a tap on the drag strip. Expanded goes down and collapsed goes up: to the middle
     * stop in portrait, or to the opposite end in phone landscape. A tap in the middle state does
     * nothing.
     */
    private void smoothSlideOnClick(DragViewHelper.DragViewState nowState, DragViewHelper dragViewHelper) {
        int offset;
        switch (nowState) {
            case EXPANDED:
                if (DensityUtil.isPhoneLandscape(mContext)) {
                    offset = getDragViewCollapseTop();
                } else {
                    offset = getDragViewMiddleTop();
                }
                break;
            case COLLAPSED:
                if (DensityUtil.isPhoneLandscape(mContext)) {
                    offset = getDragViewExpandTop();
                } else {
                    offset = getDragViewMiddleTop();
                }
                break;
            default:
                return;
        }
        dragViewHelper.smoothSlideViewTo(offset);
    }

    /**
     * Slides the sheet to the given stop unless isCanSmoothTo refuses. The invalidate starts
     * computeScroll, which keeps the settling going frame by frame.
     */
    private void smoothSlideTo(DragViewHelper.DragViewState state) {
        if (!isCanSmoothTo()) {
            return;
        }
        DragViewHelper dragViewHelper = mDragView.getDragViewHelper();
        switch (state) {
            case EXPANDED:
                dragViewHelper.smoothSlideViewTo(getDragViewExpandTop());
                break;
            case MIDDLE:
                dragViewHelper.smoothSlideViewTo(getDragViewMiddleTop());
                break;
            case COLLAPSED:
                dragViewHelper.smoothSlideViewTo(getDragViewCollapseTop());
                break;
            default:
                break;
        }
        invalidate();
    }

    /**
     * Sends the working current list's scene ids, in display order, to HiScenarioHelper. The call
     * is asynchronous, and both outcomes are only logged, so a failure leaves the local order in
     * place.
     */
    private void storeCurrentDataToCloud() {
        List<SceneListDataItem> dataItems = mTempDataManager.getData();
        if (dataItems == null) {
            LogUtil.error(TAG, "current data items is null");
            return;
        }
        HiScenarioHelper hiScenarioHelper = ControlCenterManager.getInstance().getHiScenarioHelper();
        if (hiScenarioHelper == null) {
            LogUtil.error(TAG, "hiScenarioHelper is null");
            return;
        }
        ArrayList<String> scenarioIdList = new ArrayList<>();
        for (SceneListDataItem item : dataItems) {
            scenarioIdList.add(item.getSceneId());
        }
        hiScenarioHelper.updateShowScenarios(scenarioIdList, new BaseCallback<Object>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LogUtil.error(TAG, "updateShowScenarios failure", errorMessage);
            }

            @Override
            public void onSuccess(Object o) {
                LogUtil.info(TAG, "updateShowScenarios success, scenes size is ", scenarioIdList.size());
            }
        });
    }

    /**
     * Saves and exits. Missing or fully empty working copies just exit. While a delete is still in
     * flight, the save is postponed through mIsClosing and resumed in
     * andCandidateViewShowAnimation.
     */
    private void syncData() {
        if (mTempDataManager == null || mTempCandidateDataManager == null) {
            LogUtil.warn(TAG, "syncData, mTempDataManager is null, should not be edited");
            finish();
            return;
        }

        if (mTempDataManager.isEmpty() && mTempCandidateDataManager.isEmpty()) {
            LogUtil.warn(TAG, "syncData, no data, should not be edited");
            finish();
            return;
        }

        if (mIsDeleting) {
            mIsClosing = true;
            return;
        }

        SceneRecommendUtil.saveEditTime();
        // Both working copies receive the live current and candidate items as one list through
        // updateData before their order is recorded with copySequence. They then replace the live
        // managers, all listeners are refreshed, and the order is sent to the cloud.
        List<SceneListDataItem> synList = new ArrayList<>(10);

        List<SceneListDataItem> tmpList = DataProcessManager.getInstance()
                .getCurrentListDataManager().getData();
        synList.addAll(tmpList);

        tmpList = DataProcessManager.getInstance()
                .getCandidateDataManager().getData();
        synList.addAll(tmpList);

        mTempDataManager.updateData(synList);
        mTempCandidateDataManager.updateData(synList);

        mTempDataManager.copySequence();
        mTempCandidateDataManager.copySequence();

        LogUtil.info(TAG, "syncData, store sequence data");

        DataProcessManager.getInstance().setDataManager(mTempDataManager, mTempCandidateDataManager);
        DataProcessManager.getInstance().refreshAll();
        LogUtil.info(TAG, "syncData, refreshAllData");

        storeCurrentDataToCloud();
        finish();
    }

    /**
     * Applies the safe horizontal insets as padding at the next global layout, keeping the top and
     * bottom padding. The listener removes itself after one run. When both insets are zero, no
     * change is scheduled and the existing padding stays.
     */
    private void updateSafePadding(final View view, final Rect rect) {
        if (view == null || rect == null) {
            LogUtil.warn(TAG, "parameter is null");
            return;
        }
        int left = rect.left;
        int right = rect.right;

        int originLeft = view.getPaddingLeft();
        int originRight = view.getPaddingRight();
        if (left != DEFAULT_VALUE || right != DEFAULT_VALUE) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            view.setPadding(left, view.getPaddingTop(), right, view.getPaddingBottom());
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        }
    }

    private void updateViewsPadding() {
        updateSafePadding(mFinishBg, mRect);
        updateSafePadding(mTitleView, mRect);
        updateSafePadding(mCandidateBg, mRect);
    }

    /**
     * Sets the sheet, finish bar, edit area and title to alpha 0; they keep their layout space and
     * touch handling, only their drawing is hidden.
     */
    public void bottomLayout() {
        mCandidateView.setAlpha(DEFAULT_ALPHA);
        mBottomFinishView.setAlpha(DEFAULT_ALPHA);
        mEditArea.setAlpha(DEFAULT_ALPHA);
        mTitleView.setAlpha(DEFAULT_ALPHA);
    }

    /**
     * Continues the sheet's settle animation: while DragViewHelper reports it is still moving,
     * another frame is requested, which calls back here.
     */
    @Override
    public void computeScroll() {
        if (mDragView != null && mDragView.getDragViewHelper() != null) {
            if (mDragView.getDragViewHelper().continueSettling()) {
                postInvalidate();
            }
        }
    }

    /**
     * Moves a deleted card from the current grid to the candidate sheet. Its height is used as the
     * slide distance, and focus moves to the card now at the same spot after the announcement.
     */
    @Override
    public void deleteClickListener(int position) {
        RecyclerView.Adapter<?> mAdapter = mCurrentRecycleView.getAdapter();
        SceneListDataItem removeItem = null;
        int distance = 0;
        if (mAdapter instanceof EditDeviceListAdapter) {
            EditDeviceListAdapter adapter = (EditDeviceListAdapter) mAdapter;
            ListDataManager dataManager = adapter.getDataManager();
            if (dataManager != null) {
                removeItem = dataManager.get(position);
                RecyclerView.ViewHolder holder = mCurrentRecycleView.findViewHolderForAdapterPosition(position);
                if (holder != null && holder.itemView != null) {
                    distance = holder.itemView.getHeight();
                }
                refreshCurrentData(removeItem, position, dataManager, mAdapter);
            }
        }
        mAdapter = mCandidateRecycleView.getAdapter();
        if (mAdapter instanceof CandidateDeviceListAdapter) {
            CandidateDeviceListAdapter mAdapterView = (CandidateDeviceListAdapter) mAdapter;
            ListDataManager dataManager = mAdapterView.getDataManager();
            if (dataManager != null) {
                int size = DensityUtil.isBigPad(mContext) ? PAD_COL_SIZE : COL_SIZE;
                // If the candidate scenes fill their rows exactly, an added scene opens a new row,
                // so the device cards slide first. For example, 4 scenes in 2 columns gives 4 % 2
                // == 0, so the sheet slides. Non-scene cards (data type other than 0) are added
                // without sliding.
                if (dataManager.getRealSceneSize() % size == 0 && removeItem != null
                        && removeItem.getDataType() == 0) {
                    andCandidateViewMoveAnimation(removeItem, mAdapterView, distance);
                } else {
                    andCandidateViewShowAnimation(removeItem, mAdapterView);
                }
            }
        }
        announceForAccessibility(mContext.getString(R.string.hiplay_delete_finish_voice));
        postDelayed(() -> {
            setNextFocus(position, false);
        }, BROADCAST_INTERVAL);
        showEmptyPageView();
    }

    @Override
    public void deleting() {
        mIsDeleting = true;
    }

    /**
     * Redraws the finish bar and the sheet each time this view draws, so they repaint while the
     * sheet top changes during drags.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        mBottomFinishView.invalidate();
        mCandidateView.invalidate();
    }

    /**
     * Consumes both halves of a Back press and acts only on the release, so the save dialog opens
     * once per press. A null event is reported as handled, and all other keys go through normal
     * dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event == null) {
            return true;
        }
        boolean isDown = event.getAction() == KeyEvent.ACTION_DOWN;
        boolean isKeyBack = event.getKeyCode() == KeyEvent.KEYCODE_BACK;
        if (!isKeyBack) {
            return super.dispatchKeyEvent(event);
        }
        if (!isDown) {
            LogUtil.info(TAG, "keycode back, close edit view");
            showSaveDialog();
        }
        return true;
    }

    /**
     * Every touch reaches DragManager, and the reorder callback once it exists, before child
     * dispatch; mDragManager is created in onCreateView, so this relies on that having run.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mDragManager.dispatchTouchEvent(ev);
        if (mRecycleTouchCallback != null) {
            mRecycleTouchCallback.scrollTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Height of the sheet's list area for a given state. Portrait example with window 2400, button
     * 150, padding 30 and tip 60: dragViewHeight is 1800 and EXPANDED gives 1800 - 150 + 30 - 60 =
     * 1620. MIDDLE subtracts a further 600 (a quarter of the window), giving 1020. COLLAPSED is
     * always 0.
     */
    public int getBottomViewHeight(DragViewHelper.DragViewState state) {
        int distance;
        int dragViewHeight;

        dragViewHeight = DensityUtil.isPhoneLandscape(getContext())
                ? (DensityUtil.isMateX() ? mWindowHeight / 2
                                         : mWindowHeight - DensityUtil.getEditTipHeight()
                                               - DensityUtil.dipToPx(getContext(), PHONE_STATUS_BAR_HEIGHT)
                                               - getResources().getDimensionPixelSize(R.dimen.edit_title_margin_top))
                : mWindowHeight * 3 / 4;

        int restHeight = getResources().getDimensionPixelSize(R.dimen.finish_button_height);
        distance = dragViewHeight - restHeight;
        distance += getResources().getDimensionPixelSize(R.dimen.finish_button_top_bottom_padding);
        distance -= DensityUtil.getEditTipHeight();
        if (state == DragViewHelper.DragViewState.MIDDLE) {
            distance -= mWindowHeight / 4;
        } else if (state == DragViewHelper.DragViewState.COLLAPSED) {
            distance = 0;
        }
        return distance;
    }

    public int getLeftEdgeWidth() {
        return mLeftEdgeWidth;
    }

    /**
     * Used when there are no candidates. It hides the icon, resets both stored states to COLLAPSED
     * and shrinks the sheet to the tip strip, so a later drag starts from the collapsed stop.
     */
    public void hideDragIcon() {
        mTipText.setText(R.string.hiplay_drag_no_card_new);
        mDragIcon.setVisibility(View.INVISIBLE);
        mDragIcon.setImageResource(R.drawable.hwbottomsheet_indicate_up);
        mDragIcon.setContentDescription(mContext.getString(R.string.hiplay_control_button_voice) + ", "
                + mContext.getString(R.string.hiplay_edit_up_voice));
        mDragViewState = DragViewHelper.DragViewState.COLLAPSED;
        mTempDragViewState = DragViewHelper.DragViewState.COLLAPSED;
        mCandidateView.getLayoutParams().height = DensityUtil.getEditTipHeight();
        mCandidateView.requestLayout();
    }

    /**
     * Wires the back arrow to the save prompt and the finish button to a direct save, or to a
     * plain exit when the order is unchanged. The back icon is loaded by numeric resource id and
     * tinted with the inverse primary colour.
     */
    public void initButtonAction() {
        ImageView backView = (ImageView) findViewById(R.id.back);
        if (mContext != null) {
            Drawable backDrawable = mContext.getDrawable(33751078);
            if (backDrawable != null) {
                backDrawable.setTint(ColorResolver.getColor(getContext(), R.color.emui_primary_inverse));
            }
            backView.setImageDrawable(backDrawable);
        }
        backView.setOnClickListener(view -> {
            showSaveDialog();
        });

        mSaveBtn = (TextView) findViewById(R.id.button_edit_finish);
        mSaveBtn.setOnClickListener(view -> {
            HiViewUtil.reportMessage(992460113, "");
            boolean isChanged = isSequenceChanged();
            LogUtil.info(TAG, "click saveBtn isSequenceChanged ", isChanged);
            if (isChanged) {
                syncData();
            } else {
                finish();
            }
        });
        setSaveButton();
    }

    /**
     * One-time setup of the candidate grid, guarded by mCandidateLayout. The adapter shares this
     * view's DragManager, so candidate cards can be dragged up into the current grid.
     */
    public void initCandidateData() {
        if (mCandidateLayout != null) {
            return;
        }
        CandidateDeviceListAdapter adapter = new CandidateDeviceListAdapter(mTempCandidateDataManager);
        adapter.setItemClickListener(this);
        adapter.setDragManager(mDragManager);
        mCandidateLayout = new HiPlayLayoutManager(getContext(), COL_SIZE, RecyclerView.VERTICAL);
        mCandidateRecycleView.setLayoutManager(mCandidateLayout);
        if (mCandidateRecycleView.getItemDecorationCount() <= 0) {
            mCandidateRecycleView.addItemDecoration(mSpaceDecoration);
        }
        mCandidateRecycleView.setAdapter(adapter);
        LogUtil.info(TAG, "initCandidateData finish");
    }

    /**
     * Big pads keep the handle without a drag target or callback, so the sheet cannot be dragged
     * there. Elsewhere, the handle moves mCandidateView and reports through DragHelperCallback,
     * and it is kept out of focus navigation.
     */
    public void initDragView() {
        mDragView = (EditDragView) findViewById(R.id.visible_tip);
        if (DensityUtil.isBigPad(mContext)) {
            return;
        }
        mDragView.setDragView(mCandidateView);
        mDragView.setClickable(true);
        mDragView.setFocusable(false);
        mDragView.setFocusableInTouchMode(false);
        mDragView.setCallback(new DragHelperCallback());
    }

    /**
     * A long press on a current card collapses the sheet, clearing space over the grid for
     * reordering.
     */
    @Override
    public void itemLongClickListener() {
        smoothSlideTo(DragViewHelper.DragViewState.COLLAPSED);
    }

    /**
     * Records the safe-area padding and reapplies it to the edge panels. Only the first captured
     * non-zero left inset is kept in mLeftEdgeWidth.
     */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        mRect = SafeInsetsUtil.getSafePadding(insets);
        if (mRect != null && mLeftEdgeWidth == DEFAULT_VALUE) {
            mLeftEdgeWidth = mRect.left;
        }
        updateViewsPadding();
        return super.onApplyWindowInsets(insets);
    }

    /**
     * Registers for data changes while attached; onDetachedFromWindow removes the registration.
     */
    @Override
    public void onAttachedToWindow() {
        LogUtil.info(TAG, "onAttachedToWindow start");
        super.onAttachedToWindow();
        DataProcessManager.getInstance().addDataChangeListener(this);
    }

    /**
     * The screen height is refreshed on every change, but the rest runs only once the editor has
     * been populated. Both grids get new layout managers, the width and fonts are reapplied, and a
     * sheet that was open in any state is reopened fully expanded at the new size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setWindowHeight();
        if (!mIsEntry) {
            LogUtil.info(TAG, "edit view is invisible, do not onConfigurationChanged");
            return;
        }
        HiPlayLayoutManager layoutManager = new HiPlayLayoutManager(getContext(), COL_SIZE, RecyclerView.VERTICAL);
        mCurrentRecycleView.setLayoutManager(layoutManager);
        if (mCurrentRecycleView.getItemDecorationCount() <= 0) {
            mCurrentRecycleView.addItemDecoration(mSpaceDecoration);
        }

        HiPlayLayoutManager candidateLayout =
                new HiPlayLayoutManager(getContext(), COL_SIZE, RecyclerView.VERTICAL);
        mCandidateRecycleView.setLayoutManager(candidateLayout);
        if (mCandidateRecycleView.getItemDecorationCount() <= 0) {
            mCandidateRecycleView.addItemDecoration(mSpaceDecoration);
        }

        // Width is only updated when this view was added directly to a window, since setWidth
        // passes the params to WindowManager.updateViewLayout.
        if (getLayoutParams() instanceof WindowManager.LayoutParams) {
            setWidth();
        }
        setMargin();
        setSaveButton();
        setEditTextFont();
        refreshViewShow();
        if (mDragViewState != DragViewHelper.DragViewState.COLLAPSED) {
            mDragViewState = DragViewHelper.DragViewState.EXPANDED;
            mTempDragViewState = mDragViewState;
            setBottomHeight(DragViewHelper.DragViewState.EXPANDED);
        }
    }

    /**
     * Inflates the layout into this view and binds all children. This must happen before
     * visibility or touch handling, because those use the views and DragManager created here.
     * Change animations are turned off in both grids, and the editing panes start hidden until the
     * privacy check in onVisibilityChanged.
     */
    public void onCreateView(Context context, int resourceId) {
        LayoutInflater.from(context).inflate(resourceId, this);
        mRootView = (RelativeLayout) findViewById(R.id.activity_root_view);
        mTitleTextView = (TextView) findViewById(R.id.title_text_view);
        mEditArea = (RelativeLayout) findViewById(R.id.edit_area);
        mEmptyPageView = (RelativeLayout) findViewById(R.id.empty_page_tip);
        mEmptyImage = (ImageView) findViewById(R.id.image);
        mTitleView = (RelativeLayout) findViewById(R.id.title_view);
        mCandidateView = (RelativeLayout) findViewById(R.id.candidate_root_view);
        mScrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        mCandidateScrollView = (NestedScrollView) findViewById(R.id.candidate_scroll_view);
        mRecycleViewWrap = (RelativeLayout) findViewById(R.id.recycle_view_wrap);
        mCurrentRecycleView = (RecyclerView) findViewById(R.id.device_list_recycle);
        mTitle = (RelativeLayout) findViewById(R.id.current_title_root);
        mFinishBg = (RelativeLayout) findViewById(R.id.finish_button_bg);
        mCandidateBg = (RelativeLayout) findViewById(R.id.candidate_bg);
        RecyclerView.ItemAnimator itemAnimator = mCurrentRecycleView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mCurrentRecycleView.setTag(Integer.valueOf(-1));
        mCandidateRecycleView = (RecyclerView) findViewById(R.id.edit_list_recycle);
        itemAnimator = mCandidateRecycleView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mDragManager = new DragManager();
        mBottomFinishView = (RelativeLayout) findViewById(R.id.button_edit_finish_layout);
        initButtonAction();
        mDragIcon = (ImageView) findViewById(R.id.drag_icon);
        mTipText = (TextView) findViewById(R.id.tip_text);
        mNoDeviceTxt = (TextView) mEmptyPageView.findViewById(R.id.no_device_txt);

        mSkipAppTxt = (TextView) mEmptyPageView.findViewById(R.id.skip_link_txt);
        initLinkedAction(mSkipAppTxt);

        initDragView();
        setWindowHeight();
        setEditTextFont();
        mScrollView.setVisibility(View.GONE);
        mCandidateView.setVisibility(View.GONE);
        mTitle.setVisibility(View.GONE);
        mRelativeMarginView = findViewById(R.id.relative_margin);
    }

    /**
     * Updates the drag handle from the candidate working copy, showing it only when candidates
     * remain, then refreshes the empty page.
     */
    @Override
    public void onDataChangeListener() {
        ListDataManager list = mTempCandidateDataManager;
        if (list != null && list.getData().size() > 0) {
            showDragIcon();
        } else {
            hideDragIcon();
        }
        showEmptyPageView();
    }

    /**
     * Ignored until the editor is populated. Otherwise, on the UI thread, the matching adapter is
     * notified and both working copies are rebuilt from the live lists, which replaces any unsaved
     * edits.
     */
    @Override
    public void onDataRefresh(final String refreshType) {
        if (!mIsEntry) {
            LogUtil.info(TAG, "view is invisible, do not refresh");
            return;
        }
        LogUtil.info(TAG, "onDataRefresh");
        post(() -> {
            if ("currentData".equals(refreshType)) {
                if (mCurrentRecycleView != null && mCurrentRecycleView.getAdapter() != null) {
                    mCurrentRecycleView.getAdapter().notifyDataSetChanged();
                }
            }
            if ("candidateData".equals(refreshType)) {
                if (mCandidateRecycleView != null && mCandidateRecycleView.getAdapter() != null) {
                    mCandidateRecycleView.getAdapter().notifyDataSetChanged();
                }
            }
            refreshCurrentView();
            refreshCandidateView();
            showEmptyPageView();
        });
    }

    /**
     * Unregisters the data listener. If the parent view is still visible, the control center also
     * leaves customizing and dismisses its panel, and the window is then removed.
     */
    @Override
    public void onDetachedFromWindow() {
        LogUtil.info(TAG, "onDetachedFromWindow start");
        super.onDetachedFromWindow();
        DataProcessManager.getInstance().removeDataChangeListener(this);
        ViewParent parent = getParent();
        if (parent instanceof View && ((View) parent).getVisibility() == View.VISIBLE) {
            ControlCenterManager.getInstance().exitDevCustomizer();
            ControlCenterManager.getInstance().dismissPanel(false);
        }
        closeView();
    }

    /**
     * Moves a tapped candidate card up into the current grid. The tapped index, manager and
     * adapter are stored first. A card that is not the last candidate is removed from the sheet
     * right away, while the last one is removed later by andCurrentViewShowAnimation after its add
     * animation has run.
     */
    @Override
    public void onItemClickToAdd(int index, boolean isLastItem) {
        SceneListDataItem addSceneItem = null;
        int addDistance = 0;
        int position = index;
        RecyclerView.Adapter<?> recyclerViewAdapter = mCandidateRecycleView.getAdapter();
        mIsLastItem = isLastItem;

        if (recyclerViewAdapter instanceof CandidateDeviceListAdapter) {
            CandidateDeviceListAdapter candidateDeviceListAdapter = (CandidateDeviceListAdapter) recyclerViewAdapter;
            ListDataManager dataManager = candidateDeviceListAdapter.getDataManager();
            if (dataManager != null) {
                addSceneItem = dataManager.get(position);
                HiViewUtil.reportMessage(992460111, "");
                RecyclerView.ViewHolder holder = mCandidateRecycleView.findViewHolderForAdapterPosition(position);
                if (holder != null && holder.itemView != null) {
                    addDistance = holder.itemView.getHeight();
                }
                mCandidateManager = dataManager;
                mIndex = position;
                mCandidateAdapter = recyclerViewAdapter;
                if (!isLastItem) {
                    isLastCardAnimation(dataManager, position, recyclerViewAdapter, addSceneItem);
                }
            }
        }
        recyclerViewAdapter = mCurrentRecycleView.getAdapter();
        if (recyclerViewAdapter instanceof EditDeviceListAdapter) {
            EditDeviceListAdapter editDeviceListAdapter = (EditDeviceListAdapter) recyclerViewAdapter;
            int realSize = editDeviceListAdapter.getDataManager().getRealSceneSize();
            // When the current scenes fill their rows exactly, for example 4 scenes in 2 columns,
            // an added scene opens a new row, so the device cards below slide down before it
            // appears.
            if (realSize % COL_SIZE == 0 && addSceneItem != null
                    && addSceneItem.getDataType() == 0) {
                andCurrentViewMoveAnimation(addSceneItem, editDeviceListAdapter, addDistance);
            } else {
                andCurrentViewShowAnimation(addSceneItem, editDeviceListAdapter);
            }
        }
        announceForAccessibility(mContext.getString(R.string.hiplay_add_finish_voice));
        postDelayed(() -> {
            setNextFocus(position, true);
        }, BROADCAST_INTERVAL);
        // For the last candidate, the empty page is refreshed by the removal callback instead,
        // after the card has slid out.
        if (!isLastItem) {
            showEmptyPageView();
        }
    }

    /**
     * Removes the dragged candidate card from the sheet with the same animations as a tap. The
     * empty page is refreshed here except in the last-card case, which refreshes it itself.
     */
    public void onItemDragToAdd(int index) {
        RecyclerView.Adapter<?> adapter = mCandidateRecycleView.getAdapter();
        if (adapter instanceof CandidateDeviceListAdapter) {
            CandidateDeviceListAdapter candidateDeviceListAdapter = (CandidateDeviceListAdapter) adapter;
            ListDataManager dataManager = candidateDeviceListAdapter.getDataManager();
            if (dataManager != null) {
                SceneListDataItem dataItem = dataManager.get(index);
                boolean isLast = isLastCardAnimation(dataManager, index, adapter, dataItem);
                if (!isLast) {
                    showEmptyPageView();
                }
            }
        }
    }

    /**
     * Reacts to a candidate card drag. The sheet is collapsed from the expanded or middle state.
     * From the collapsed state it opens to the middle stop only when moveEnable is true. The
     * helper's target top is first pinned to the current top.
     */
    @Override
    public void onMoveListener(boolean moveEnable) {
        if (mDragView != null && mDragView.getDragViewHelper() != null) {
            mDragView.getDragViewHelper().setShouldTop(mCandidateView.getTop());
        }
        DragViewHelper.DragViewState collapseState = DragViewHelper.DragViewState.COLLAPSED;
        switch (mDragViewState) {
            case EXPANDED:
                smoothSlideTo(collapseState);
                break;
            case COLLAPSED:
                if (moveEnable) {
                    smoothSlideTo(DragViewHelper.DragViewState.MIDDLE);
                }
                break;
            case MIDDLE:
                smoothSlideTo(collapseState);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPanelClose() {
        closeView();
    }

    /**
     * Only changes to this view itself are handled. On show: with no IoT service, it binds one and
     * keeps the editor hidden until OnServiceBindListener reports; with an unsigned privacy
     * statement, it stays hidden and folds the panel; otherwise it populates the editor. On hide:
     * it clears the entry state, dismisses the dialog and removes the window.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        LogUtil.info(TAG, "onVisibilityChanged start");
        super.onVisibilityChanged(changedView, visibility);
        if (changedView != this) {
            return;
        }

        LogUtil.info(TAG, "onVisibilityChanged, visibility:", visibility, ",mIsEntry:", mIsEntry);
        if (visibility == VISIBLE) {
            mDragManager.setHiPlayDeviceEditView(this);
            IIotService iotDeviceService =
                    com.huawei.hilink.framework.plugin.manager.ControlCenterManager.getInstance().getIotDeviceService();
            if (iotDeviceService == null) {
                LogUtil.info(TAG, "service is null, bind service");
                com.huawei.hilink.framework.plugin.manager.ControlCenterManager.getInstance().addServiceListener(
                        new OnServiceBindListener());
                com.huawei.hilink.framework.plugin.manager.ControlCenterManager.getInstance().startIotService();
                setViewForNotSignPrivacy();
            } else if (isNeedSignPrivacy(iotDeviceService)) {
                LogUtil.info(TAG, "isNeedSignPrivacy");
                setViewForNotSignPrivacy();
                ClickUtil.foldPanel(mContext);
            } else {
                setViewForPrivacySigned();
            }
        } else {
            if (mIsEntry) {
                mIsEntry = false;
                mScrollView.setVisibility(View.GONE);
                mCandidateView.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);
                mBottomFinishView.setVisibility(View.GONE);
                mEmptyImage.setImageResource(-1);
            } else {
                LogUtil.info(TAG, "onVisibilityChanged, IsEntry is false");
            }
            dismissDialog();
            closeView();
        }
        requestLayout();
        postInvalidate();
    }

    /**
     * Hiding the window clears mIsEntry, so later data refreshes and configuration changes are
     * skipped until the editor is populated again.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        LogUtil.info(TAG, "onWindowVisibilityChanged start");
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE && mIsEntry) {
            LogUtil.info(TAG, "onWindowVisibilityChanged, not VISIBLE, IsEntry is true");
            mIsEntry = false;
        }
        requestLayout();
        postInvalidate();
    }

    /**
     * Callers pass "has items" flags, as computed in showEmptyPageView. Both false shows the full
     * empty page with the skip link. A current list with items shows the normal editor whatever
     * the candidates hold. An empty current list with candidates shows both lists plus the
     * no-device tip.
     */
    public void refreshEmptyPageView(boolean isCurrentEmpty, boolean isCandidateEmpty) {
        if (!isCandidateEmpty && !isCurrentEmpty) {
            mCurrentRecycleView.setVisibility(View.INVISIBLE);
            mCandidateView.setVisibility(View.INVISIBLE);
            mBottomFinishView.setVisibility(View.INVISIBLE);
            mEmptyPageView.setVisibility(View.VISIBLE);
            mSkipAppTxt.setVisibility(View.VISIBLE);
            mNoDeviceTxt.setVisibility(View.GONE);
            updateEmptyImg();
        } else if (!isCandidateEmpty || isCurrentEmpty) {
            mCurrentRecycleView.setVisibility(View.VISIBLE);
            mCandidateView.setVisibility(View.VISIBLE);
            mBottomFinishView.setVisibility(View.VISIBLE);
            mEmptyPageView.setVisibility(View.GONE);
            mSkipAppTxt.setVisibility(View.GONE);
            mNoDeviceTxt.setVisibility(View.GONE);
            mDragView.getDragViewHelper().setShouldTop(mCandidateView.getTop());
        } else {
            mCurrentRecycleView.setVisibility(View.VISIBLE);
            mCandidateView.setVisibility(View.VISIBLE);
            mBottomFinishView.setVisibility(View.VISIBLE);
            mEmptyPageView.setVisibility(View.VISIBLE);
            mSkipAppTxt.setVisibility(View.GONE);
            mNoDeviceTxt.setVisibility(View.VISIBLE);
            updateEmptyImg();
        }
        releaseEmptyImage();
    }

    public void refreshViewShow() {
        mTitleTextView.setText(R.string.hiscene_edit_my_scenes);
        mTitleTextView.setTextColor(ColorResolver.getColor(getContext(), R.color.hiscene_edit_title_color));
    }

    public void relativeTopMargin() {
        if (!DensityUtil.isBigPad(getContext()) && mWindowManager != null) {
            mRelativeMarginView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The candidate list keeps its expanded height in every state; only the outer sheet height
     * changes. With the 1620/1020 figures from getBottomViewHeight and a 60 px tip, the sheet is
     * 1680 when expanded and 1080 in the middle state.
     */
    public void setBottomHeight(DragViewHelper.DragViewState state) {
        int bottomHeight = getBottomViewHeight(state);
        mCandidateRecycleView.getLayoutParams().height = getBottomViewHeight(DragViewHelper.DragViewState.EXPANDED);
        mCandidateView.getLayoutParams().height = DensityUtil.getEditTipHeight() + bottomHeight;
        mCandidateRecycleView.requestLayout();
    }

    public void setMargin() {}

    /**
     * Sizes the window to 75% of the display width when the system UI context is landscape, and to
     * full width otherwise, then pushes the change through WindowManager.
     */
    public void setWidth() {
        WindowManager windowManager =
                (WindowManager) ControlCenterManager.getInstance().getPluginContext().getSystemService(
                        Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = DensityUtil.isLandscape(ControlCenterManager.getInstance().getSystemUiContext())
                ? (int) (Resources.getSystem().getDisplayMetrics().widthPixels * LANDSCAPE_WIDTH_RATIO)
                : LayoutParams.MATCH_PARENT;
        windowManager.updateViewLayout(this, params);
    }

    /**
     * Picks the tip text by device class (big pad landscape, big pad portrait, or other). The drag
     * icon is shown except on big pads, where it is gone.
     */
    public void showDragIcon() {
        int resId = DensityUtil.isBigPadLandscape(mContext) ? R.string.hiplay_pad_candidate_card_tip
            : (DensityUtil.isBigPadPort(mContext) ? R.string.hiplay_pad_port_card_tip : R.string.hiplay_click_tip);
        mTipText.setText(resId);
        int dragVisible = DensityUtil.isBigPad(mContext) ? View.GONE : View.VISIBLE;
        mDragIcon.setVisibility(dragVisible);
    }

    /**
     * Counts both working lists and derives "has items" flags for them. The flags default to true
     * when an adapter or manager is missing, so a grid that is not yet set up does not trigger the
     * empty page. The candidate count drives the drag icon and whether the sheet may be dragged.
     */
    public void showEmptyPageView() {
        int deviceCount = 0;
        boolean isDeviceEmptyChange = true;
        int candidateItemCount = 0;
        boolean isCandidateEmptyChange = true;
        RecyclerView.Adapter<?> mAdapter = mCurrentRecycleView.getAdapter();
        if (mAdapter instanceof EditDeviceListAdapter) {
            ListDataManager dataManager = ((EditDeviceListAdapter) mAdapter).getDataManager();
            if (dataManager != null) {
                deviceCount = dataManager.getData().size();
                isDeviceEmptyChange = deviceCount > 0;
            }
        }
        mAdapter = mCandidateRecycleView.getAdapter();
        if (mAdapter instanceof CandidateDeviceListAdapter) {
            ListDataManager dataManager = ((CandidateDeviceListAdapter) mAdapter).getDataManager();
            if (dataManager != null) {
                candidateItemCount = dataManager.getData().size();
                isCandidateEmptyChange = candidateItemCount > 0;
            }
        }
        LogUtil.info(TAG, "deviceCount: ", deviceCount, " candidateItemCount : ", candidateItemCount);
        if (candidateItemCount == 0) {
            hideDragIcon();
        } else {
            showDragIcon();
        }
        LogUtil.info(TAG, "is need show empty view hasShowDevice : ", isDeviceEmptyChange,
                " hasHideDevice : ", isCandidateEmptyChange);
        refreshEmptyPageView(isDeviceEmptyChange, isCandidateEmptyChange);
        if (mDragView != null) {
            mDragView.setIsDrag(isCandidateEmptyChange);
        }
    }

    /**
     * Sizes the empty-state image square for big pads, phone landscape or phone portrait, by
     * changing the existing layout params in place.
     */
    public void updateEmptyImg() {
        ViewGroup.LayoutParams layoutParams = mEmptyImage.getLayoutParams();
        int imgSize;
        if (DensityUtil.isBigPad(mContext)) {
            imgSize = getResources().getDimensionPixelSize(R.dimen.pad_empty_image_size);
        } else if (DensityUtil.isPhoneLandscape(mContext)) {
            imgSize = getResources().getDimensionPixelSize(R.dimen.phone_horizontal_empty_image_size);
        } else {
            imgSize = getResources().getDimensionPixelSize(R.dimen.phone_empty_image_size);
        }
        layoutParams.width = layoutParams.height = imgSize;
    }

    /**
     * Bridges DragViewHelper to this view: it keeps the sheet between the stops, resizes it as it
     * moves, picks the release target and records the settled state for accessibility.
     */
    public class DragHelperCallback extends DragViewHelper.Callback {

        private DragHelperCallback() {}

        /**
         * Keeps the sheet top between the expanded and collapsed stops. For example, with stops
         * 600 and 2190, a requested top of 400 becomes 600 and 2300 becomes 2190.
         */
        @Override
        public int clampViewPositionVertical(int top) {
            int max = getDragViewCollapseTop();
            return Math.min(Math.max(top, getDragViewExpandTop()), max);
        }

        /**
         * Records the settled state and gives the drag icon a spoken description of the direction
         * it will move next; any other state leaves the description unchanged.
         */
        @Override
        public void onScrollFinish() {
            mDragViewState = computeNowState();
            mTempDragViewState = mDragViewState;
            switch (mDragViewState) {
                case EXPANDED:
                    mDragIcon.setContentDescription(mContext.getString(R.string.hiplay_control_button_voice) + ", "
                            + mContext.getString(R.string.hiplay_edit_down_voice));
                    break;
                case COLLAPSED:
                    mDragIcon.setContentDescription(mContext.getString(R.string.hiplay_control_button_voice) + ", "
                            + mContext.getString(R.string.hiplay_edit_up_voice));
                    break;
                case MIDDLE:
                    mDragIcon.setContentDescription(mContext.getString(R.string.hiplay_control_button_voice) + ", "
                            + mContext.getString(R.string.hiplay_edit_normal_voice) + ", "
                            + mContext.getString(R.string.hiplay_normal_explanation_voice));
                    break;
                default:
                    return;
            }
        }

        /**
         * The sheet's bottom stays fixed, so moving its top by dy changes its height by the
         * opposite amount. For example, dy of -20 lifts the top by 20 px and makes the sheet 20 px
         * taller. The icon prediction is updated on each step.
         */
        @Override
        public void onViewPositionChanged(int dy) {
            if (mDragView != null && mDragView.getDragViewHelper() != null) {
                mDragView.getDragViewHelper().setShouldTop(mCandidateView.getTop() + dy);
            }
            mCandidateView.getLayoutParams().height -= dy;
            computeDragView();
            mCandidateView.requestLayout();
        }

        /**
         * Computes the snap target from the release velocity and hands it to the drag view to
         * animate; invalidate starts the computeScroll loop.
         */
        @Override
        public void onViewReleased(float yvel) {
            int endTop = computeDragViewFinalTop(yvel);
            LogUtil.info(TAG, "onViewReleased endTop:", endTop, ", velY=", yvel);
            mDragView.setDragViewAt(endTop, yvel);
            HiPlayDeviceEditView.this.invalidate();
        }

        /**
         * Refreshes the state from the current top before acting, so a tap after an interrupted
         * slide uses the real position. It does nothing while the icon is hidden.
         */
        @Override
        public void performClick() {
            mDragViewState = computeNowState();
            mTempDragViewState = mDragViewState;
            if (mDragView.getDragViewHelper() == null || mDragIcon.getVisibility() != View.VISIBLE) {
                LogUtil.warn(TAG, "performClick, return");
                return;
            }
            smoothSlideOnClick(mDragViewState, mDragView.getDragViewHelper());
            HiPlayDeviceEditView.this.invalidate();
        }
    }

    /**
     * Reacts once to the IoT service bind. The UI work runs on the main thread, where a successful
     * bind leads to the same privacy check as onVisibilityChanged. The listener unregisters itself
     * right after scheduling that work, whether or not the bind succeeded.
     */
    public class OnServiceBindListener implements ServiceBoundListener {
        @Override
        public void onEvent(boolean isBind) {
            ThreadPoolUtil.executeInMainThread(() -> {
                if (isBind) {
                    IIotService dataService =
                            com.huawei.hilink.framework.plugin.manager.ControlCenterManager.getInstance().getIotDeviceService();
                    if (dataService == null) {
                        LogUtil.error(TAG, "service is null");
                        return;
                    }
                    LogUtil.info(TAG, "bind service success");

                    if (isNeedSignPrivacy(dataService)) {
                        LogUtil.info(TAG, "isNeedSignPrivacy");
                        setViewForNotSignPrivacy();
                        ClickUtil.foldPanel(mContext);
                    } else {
                        setViewForPrivacySigned();
                    }
                } else {
                    LogUtil.info(TAG, "bind service failed");
                }
            });
            com.huawei.hilink.framework.plugin.manager.ControlCenterManager.getInstance().removeServiceListener(
                    this);
        }
    }
}
