/*
 * Drives drag-to-reorder of cards in an edit grid. ItemTouchHelper reports drag start and end
 * through onSelectedChanged, which puts a floating MirrorCard copy of the dragged card on screen
 * and swaps the real card's content for a placeholder. While a drag runs, the host forwards raw
 * touch events to scrollTouch, which moves the mirror under the finger and auto-scrolls the
 * NestedScrollView when the finger enters a top or bottom band. onMove reorders the adapter's list
 * and records the target slot's offset inside the root layout, so that on release the mirror
 * animates back to that slot. setHiPlayDeviceEditView and setNestedScrollView must be called
 * before a drag starts, because startDrag and startScroll use those views without null checks.
 */
package com.huawei.hiscenario.hiplay.ui.edit.drag;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.ui.adapter.DeviceListAdapter;
import com.huawei.hiscenario.hiplay.ui.adapter.EditDeviceListAdapter;
import com.huawei.hiscenario.hiplay.ui.edit.HiPlayDeviceEditView;
import com.huawei.hiscenario.hiplay.ui.mirror.MirrorCard;
import com.huawei.hiscenario.hiplay.ui.scroll.ReboundNestedScrollView;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.hiplay.util.ObjectConvertUtils;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import java.util.Collections;
import java.util.Locale;

import androidx.annotation.NonNull;

/**
 * Callback of touch event transmission on recycler view
 *
 */
public class RecycleTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Used as the neighbour offset in the swap loops and to turn zero-based row and column numbers
     * into one-based ones.
     */
    private static final int STEP_INDEX = 1;
    private static final int DEFAULT_FLAG = 0;

    private static final String TAG = "HiSceneRTC";

    /**
     * Auto-scroll duration per dp of distance, so a 100 dp scroll runs for 400 ms.
     */
    private static final long MILLIS_PER_DP = 4L;

    /**
     * A negative elevation draws this view beneath root children that keep the default elevation
     * of zero.
     */
    private static final float TARGET_VIEW_ELEVATION = -1.0F;

    // ease-out quadratic curve
    private final Interpolator mEaseOutInterpolator = x -> -x * (x - 2);

    private EditDeviceListAdapter mAdapter;

    /**
     * Outline view added to the root at construction, hidden; it stays null when either context is
     * missing.
     */
    private View mTargetView;

    private RelativeLayout mRootView;

    private Context mPluginContext;

    private Context mSystemUiContext;

    private View mDragView;

    private HiPlayDeviceEditView mHiPlayDeviceEditView;

    private MirrorCard mMirrorFloatWindow;

    /**
     * Horizontal distance from the dragged card's left edge to the finger, captured on the first
     * move so the mirror keeps the same grip.
     */
    private float mOffsetX;

    private float mOffsetY;

    /**
     * Left of the current target slot relative to the root layout; refreshed at drag start and
     * after each accepted move, and read by dragEnd.
     */
    private int mRecoverX;

    private int mRecoverY;

    /**
     * Subtracted from raw screen y because mirror coordinates start below the status bar; set to
     * zero in landscape and on big-pad portrait.
     */
    private int mStatusBarHeight = 0;

    /**
     * Screen height in pixels, refreshed at drag start when display metrics are available and used
     * for the big-pad portrait bottom band.
     */
    private int mScreenHeight = 0;

    private NestedScrollView mNestedScrollView;

    /**
     * Last action state seen, so onSelectedChanged reacts only to idle-to-drag and drag-to-idle
     * transitions.
     */
    private int mPreviousActionState = 0;

    /**
     * Stays true from drag start until the first ACTION_MOVE, which captures the finger offsets.
     */
    private boolean mIsDraggingMoment = true;

    /**
     * True while an auto-scroll animation may run; clearing it makes the animator cancel itself on
     * its next frame.
     */
    private boolean mIsScrolling = false;

    /**
     * Blocks a second startDrag during a drag; scrollTouch ignores every event while this is
     * false.
     */
    private boolean mIsDragging = false;

    public RecycleTouchCallback(EditDeviceListAdapter adapter, @NonNull RelativeLayout root) {
        mAdapter = adapter;
        mRootView = root;
        // Needs the manager's plugin and system UI contexts; if either is missing, no outline view
        // is created.
        initTargetView();
    }

    private void initTargetView() {
        mPluginContext = ControlCenterManager.getInstance().getPluginContext();
        mSystemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
        if (mPluginContext == null || mSystemUiContext == null) {
            LogUtil.warn(TAG, "context is null");
            return;
        }

        mTargetView = new View(mSystemUiContext);
        mTargetView.setBackground(mPluginContext.getDrawable(R.drawable.ic_card_line_bg));
        mTargetView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams targetViewLayoutParams =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTargetView.setElevation(TARGET_VIEW_ELEVATION);
        mRootView.addView(mTargetView, targetViewLayoutParams);
    }

    /**
     * Holders of type 2 or 5 from DeviceListAdapter are fixed, so they can neither be dragged nor
     * used as drop targets; every other holder class counts as movable.
     */
    private boolean isHideItem(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof DeviceListAdapter.ListViewHolder) {
            DeviceListAdapter.ListViewHolder listViewHolder = (DeviceListAdapter.ListViewHolder)viewHolder;
            return listViewHolder.getType() == 2
                || listViewHolder.getType() == 5;

        }
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero flags stop ItemTouchHelper from ever picking up a fixed item.
        if (isHideItem(viewHolder)) {
            return makeMovementFlags(DEFAULT_FLAG, DEFAULT_FLAG);
        }

        // Dragging is allowed in all four directions for the grid, and the swipe flags are zero,
        // so swiping is disabled.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
            DEFAULT_FLAG);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning false leaves the list untouched, and ItemTouchHelper keeps the dragged item in
        // its slot.
        if (mAdapter == null || isHideItem(target)) {
            return false;
        }

        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Refuses a move from a position at or above getRealSceneSize to one below getSceneSize,
        // and a move from below getSceneSize to at or above getRealSceneSize, so items cannot
        // cross between the ranges these two sizes bound.
        if (fromPosition >= mAdapter.getRealSceneSize() && toPosition < mAdapter.getSceneSize()) {
            return false;
        } else if (fromPosition < mAdapter.getSceneSize() && toPosition >= mAdapter.getRealSceneSize()) {
            return false;
        }


        // Adjacent swaps shift every item in between: moving 1 to 4 swaps (1,2), (2,3), (3,4), so
        // the item ends at 4 and the old 2 to 4 each move up one, which matches notifyItemMoved.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mAdapter.getData(), i, i + STEP_INDEX);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mAdapter.getData(), i, i - STEP_INDEX);
            }
        }

        // Treats the grid as two columns: toPosition 5 gives row 3, column 2, which is spoken
        // through the accessibility announcement.
        int selectRowNumber = toPosition / 2 + STEP_INDEX;
        int selectCountNumber = toPosition % 2 + STEP_INDEX;
        Context pluginContext = ControlCenterManager.getInstance().getPluginContext();
        // The announcement is skipped when the plugin context is unavailable; the move itself
        // still happens.
        if (pluginContext != null) {
            recyclerView.announceForAccessibility(String.format(Locale.ENGLISH,
                pluginContext.getString(R.string.hiplay_move_voice),
                String.valueOf(selectRowNumber), String.valueOf(selectCountNumber)));
        }

        // Notifies only after the data swap so the adapter and its list agree, then makes the
        // target's spot the slot the mirror returns to on release.
        mAdapter.notifyItemMoved(fromPosition, toPosition);
        updateRecoverPosition(target.itemView);
        return true;
    }

    /**
     * Never called while the swipe flags are zero.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) { }

    /**
     * Left empty so ItemTouchHelper does not translate the real item view; the MirrorCard draws
     * the moving copy instead.
     */
    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) { }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        LogUtil.info(TAG, "onSelectedChanged actionState:", actionState);
        // drag end, go back to destination position if touch ended
        // action id 0 is idle, 1 is swipe, 2 is drag
        if (mPreviousActionState == ItemTouchHelper.ACTION_STATE_DRAG
            && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            LogUtil.info(TAG, "onSelectedChanged dragEnd");
            dragEnd();
        }

        // drag start
        if (mPreviousActionState == ItemTouchHelper.ACTION_STATE_IDLE
            && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // A null holder or a fixed item at drag start produces no mirror, and dragEnd then has
            // no mDragView to animate back.
            if (viewHolder != null && !isHideItem(viewHolder)) {
                LogUtil.info(TAG, "onSelectedChanged startDrag");
                startDrag(viewHolder.itemView);
            }
        }

        // The state is stored after both transition checks so each check compares against the
        // previous call; super keeps the base class's selection handling.
        mPreviousActionState = actionState;
        super.onSelectedChanged(viewHolder, actionState);
    }

    private void startDrag(View dragView) {
        if (dragView == null || mIsDragging) {
            return;
        }

        mIsDragging = true;
        mIsDraggingMoment = true;
        // Turns off the rebound overscroll while dragging so the auto-scroll is not fought by the
        // bounce.
        setRecyclerViewScrollingEnabled(false);
        mDragView = dragView;
        DisplayMetrics displayMetrics = DensityUtil.getScreenInfo(ControlCenterManager.getInstance().getSystemUiContext());
        if (displayMetrics != null) {
            mScreenHeight = displayMetrics.heightPixels;
        }
        updateRecoverPosition(mDragView);

        // The mirror is created once, on the first drag, and reused for later drags.
        if (mMirrorFloatWindow == null) {
            mMirrorFloatWindow = new MirrorCard();
        }

        if (DensityUtil.isLandscape(ControlCenterManager.getInstance().getSystemUiContext())
            || DensityUtil.isBigPadPort(ControlCenterManager.getInstance().getSystemUiContext())) {
            mStatusBarHeight = 0;
        } else {
            mStatusBarHeight = DensityUtil.getStatusBarHeight(ControlCenterManager.getInstance().getSystemUiContext());
        }

        Rect location = new Rect();
        // Global visible rect is in screen coordinates; subtracting the status bar height gives
        // the mirror's starting position.
        mDragView.getGlobalVisibleRect(location);
        mMirrorFloatWindow.setLeftEdgeWidth(mHiPlayDeviceEditView.getLeftEdgeWidth());
        mMirrorFloatWindow.mirror(mDragView, location.left, location.top - mStatusBarHeight);
        // Hides the real card and delete button behind a same-sized placeholder while the mirror
        // floats.
        enableDeviceCardBackgroundShadow(mDragView, true);
    }

    private void dragEnd() {
        if (mDragView != null) {
            // Release target: the root's measured left and top plus the recorded slot offset,
            // minus the status bar, matching the mirror's coordinate space.
            ViewMeasurer targetViewCoord = new ViewMeasurer(mRootView);
            int x = targetViewCoord.getLeft() + mRecoverX;
            int y = targetViewCoord.getTop() + mRecoverY - mStatusBarHeight;
            // The card is captured because a new drag may begin before the animation ends; the
            // callback then skips restoring a card that is being dragged again and clears
            // mDragView only if it still points at this card.
            final View endView = mDragView;
            mMirrorFloatWindow.animateToEndAction(x, y, () -> {
                if (mDragView == endView && mIsDragging) {
                    return;
                }
                enableDeviceCardBackgroundShadow(endView, false);
                if (mDragView == endView) {
                    mDragView = null;
                }
            });
        }
        // Flags are cleared at once rather than when the animation ends, so a running auto-scroll
        // cancels on its next frame and rebound returns immediately.
        mIsScrolling = false;
        mIsDragging = false;
        setRecyclerViewScrollingEnabled(true);
    }

    /**
     * Set shadow for hiplay card background
     *
     * @param view drag view
     * @param isEnable is drag status
     */
    private void enableDeviceCardBackgroundShadow(View view, boolean isEnable) {
        // All four child views must exist; if any lookup fails, nothing changes and a warning is
        // logged.
        View dragView = view.findViewById(R.id.edit_drag_mirror);
        if (dragView == null) {
            LogUtil.warn(TAG, "dragView is null");
            return;
        }

        HwAdvancedCardView cardView = view.findViewById(R.id.advance_card_view);
        if (cardView == null) {
            LogUtil.warn(TAG, "cardView is null");
            return;
        }
        View contentView = view.findViewById(R.id.content_layout);
        if (contentView == null) {
            LogUtil.warn(TAG, "contentLayout is null");
            return;
        }

        View deleteButton = view.findViewById(R.id.delete_layout);
        if (deleteButton == null) {
            LogUtil.warn(TAG, "deleteLayout is null");
            return;
        }
        LogUtil.info(TAG, "enableDeviceCardBackgroundShadow isEnable:", isEnable);
        if (isEnable) {
            // The placeholder takes the card's current pixel size, and the card and delete button
            // go INVISIBLE rather than GONE, so the grid cell keeps its footprint.
            ViewGroup.LayoutParams layoutParams = dragView.getLayoutParams();
            layoutParams.height = cardView.getHeight();
            layoutParams.width = cardView.getWidth();
            dragView.setLayoutParams(layoutParams);
            dragView.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
        } else {
            cardView.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            dragView.setVisibility(View.GONE);
        }
    }

    /**
     * Largest usable scrollY: child height plus vertical margins minus the viewport's inner
     * height, for example 1500 - (1000 - 20 - 20) = 540; returns 0 with no child, with layout
     * params that do not convert to FrameLayout params, or when the content fits.
     */
    private int getMaxScrollY(NestedScrollView view) {
        if (view == null || view.getChildCount() == 0) {
            LogUtil.warn(TAG, "getMaxScrollY: no child");
            return 0;
        }
        View child = view.getChildAt(0);
        FrameLayout.LayoutParams lp = ObjectConvertUtils.convertToGenerics(child.getLayoutParams(),
            FrameLayout.LayoutParams.class);
        if (lp == null) {
            return 0;
        }
        int childHeight = child.getHeight()
            + lp.topMargin + lp.bottomMargin;
        int scrollHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        return Math.max(0, childHeight - scrollHeight);
    }

    /**
     * Without a system UI context no scroll happens. On big-pad landscape, scrolling is refused
     * when y lies strictly inside the scroll area's vertical span or x falls outside its
     * horizontal span; on big-pad portrait it is refused when y lies strictly inside the vertical
     * span. All other devices always pass.
     */
    private boolean isPadScroll(float x, float y, Rect scrollRect) {
        Context systemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
        if (systemUiContext == null) {
            return false;
        }
        if (DensityUtil.isBigPadLandscape(systemUiContext)) {
            if (scrollRect.top < y && scrollRect.bottom > y) {
                return false;
            }
            if (scrollRect.left > x || scrollRect.right < x) {
                return false;
            }
        } else if (DensityUtil.isBigPadPort(systemUiContext)) {
            if (scrollRect.bottom > y && scrollRect.top < y) {
                return false;
            }
            if (!(scrollRect.bottom > y || scrollRect.top < y)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ignores every event unless a drag started through onSelectedChanged.
     */
    public void scrollTouch(MotionEvent event) {
        if (event == null || !mIsDragging) {
            return;
        }

        // cancel
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // On cancel, the mirror resets immediately and the card is restored with no return
            // animation; mDragView keeps its value.
            mIsDragging = false;
            mIsScrolling = false;
            setRecyclerViewScrollingEnabled(true);
            mMirrorFloatWindow.reset();
            if (mDragView != null) {
                enableDeviceCardBackgroundShadow(mDragView, false);
            }
            return;
        }

        // move
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            return;
        }

        float xRaw = event.getRawX();
        float yRaw = event.getRawY();

        // For example, a finger at raw (300, 800) on a card whose top-left is (250, 760) gives
        // offsets (50, 40), so the mirror stays under the same point of the card.
        if (mIsDraggingMoment && mDragView != null) {
            mIsDraggingMoment = false;
            Rect location = new Rect();
            mDragView.getGlobalVisibleRect(location);
            mOffsetX = Math.round(event.getRawX() - location.left);
            mOffsetY = Math.round(event.getRawY() - location.top);
        }

        // The mirror follows every move, whether or not auto-scroll starts.
        mMirrorFloatWindow.updateLocation(xRaw - mOffsetX, yRaw - mOffsetY - mStatusBarHeight);

        startScroll(xRaw, yRaw);
    }

    private void startScroll(float xRaw, float yRaw) {
        Rect scrollRect = new Rect();
        // The scroll view's on-screen rect decides, through isPadScroll, whether this position may
        // scroll at all; if not, any running scroll is stopped.
        mNestedScrollView.getGlobalVisibleRect(scrollRect);
        if (!isPadScroll(xRaw, yRaw, scrollRect)) {
            mIsScrolling = false;
            return;
        }
        Context context = mNestedScrollView.getContext();
        // y axis of safe area synthesized by steps
        int offsetY;
        if (DensityUtil.isPhoneLandscape(ControlCenterManager.getInstance().getSystemUiContext())) {
            offsetY = 0;
        } else if (DensityUtil.isBigPad(ControlCenterManager.getInstance().getSystemUiContext())) {
            // tip height on big pad
            offsetY = DragManager.getDip(context, R.dimen.added_card_tip_height);
        } else {
            // Fixed 50 dp top band on devices that are neither phone landscape nor big pad.
            offsetY = 50;
        }
        int startViewHeight = DragManager.getDip(context, R.dimen.edit_title_height);
        int startViewMargin = DragManager.getDip(context, R.dimen.edit_title_margin_top);
        // The finger's y, in dp and below the status bar, is compared with the top band (offsetY +
        // title height + title margin); above that band the view scrolls to the top.
        int dragLocation = DragManager.pxToDip(context, yRaw - mStatusBarHeight);
        if (offsetY + startViewHeight + startViewMargin > dragLocation) {
            LogUtil.info(TAG, "up");
            // A new animator starts only when none is flagged as running, so animators do not
            // stack; the running one keeps its target.
            if (!mIsScrolling) {
                scrollWhenDragging(mNestedScrollView.getScrollY(), 0);
            }
            return;
        }
        if (DensityUtil.isBigPadPort(ControlCenterManager.getInstance().getSystemUiContext())) {
            // Big-pad portrait raises the bottom threshold by half the screen height minus the
            // finish button and tip heights.
            offsetY += DragManager.pxToDip(context, mScreenHeight / 2.0f)
                - DragManager.getDip(context, R.dimen.finish_button_height) - DensityUtil.getEditTipHeight();
        }
        int scrollHeight = DragManager.pxToDip(context, mHiPlayDeviceEditView.getMeasuredHeight());
        int viewHeight = DragManager.getDip(context, R.dimen.finish_button_height);
        // Bottom threshold in dp, for example 800 - (40 + 60 + 50) = 650 for an 800 dp edit view,
        // 40 dp tip, 60 dp button and 50 dp offset; a finger below 650 scrolls to the bottom.
        scrollHeight = scrollHeight - (DensityUtil.getEditTipHeight() + viewHeight + offsetY);
        if (scrollHeight < dragLocation) {
            LogUtil.info(TAG, "down");
            if (!mIsScrolling) {
                scrollWhenDragging(mNestedScrollView.getScrollY(), getMaxScrollY(mNestedScrollView));
            }
        } else {
            // A finger in the middle band stops any running auto-scroll.
            mIsScrolling = false;
        }
    }

    private void scrollWhenDragging(int fromPosition, int toPosition) {
        LogUtil.info(TAG, "scrollWhenDragging source:", fromPosition, ", target:", toPosition);
        // Equal positions start no animation and leave mIsScrolling unchanged.
        if (fromPosition == toPosition) {
            return;
        }

        mIsScrolling = true;

        // The duration grows with distance: 200 dp takes 800 ms on the ease-out curve, so long
        // scrolls are not faster.
        long height = DragManager.pxToDip(mNestedScrollView.getContext(), Math.abs(toPosition - fromPosition));
        long duration = height * MILLIS_PER_DP;
        ValueAnimator mAnimator = ValueAnimator.ofInt(fromPosition, toPosition).setDuration(duration);
        mAnimator.setInterpolator(mEaseOutInterpolator);
        // Each frame checks mIsScrolling, so leaving the band, releasing or cancelling stops the
        // scroll; the flag is not reset when the animator finishes, so a further scroll needs the
        // finger to pass through the middle band or a new drag.
        mAnimator.addUpdateListener(animation -> {
            int y = 0;
            Object animatedValue = animation.getAnimatedValue();
            if (animatedValue instanceof Integer) {
                y = (int) animatedValue;
            }

            if (mIsScrolling) {
                mNestedScrollView.scrollTo(0, y);
            } else {
                animation.cancel();
            }
        });
        mAnimator.start();
    }

    private void setRecyclerViewScrollingEnabled(boolean isEnable) {
        // Only toggles the rebound overscroll at both ends, and only when the view is a
        // ReboundNestedScrollView.
        if (mNestedScrollView instanceof ReboundNestedScrollView) {
            ReboundNestedScrollView scrollView = (ReboundNestedScrollView)mNestedScrollView;
            scrollView.setEnableBottomRebound(isEnable);
            scrollView.setEnableTopRebound(isEnable);
        }
    }

    private void updateRecoverPosition(View targetView) {
        // Stores the view's top-left offset from the root's, as measured by ViewMeasurer; a null
        // view keeps the previous offset.
        if (targetView != null) {
            ViewMeasurer rootMeasurer = new ViewMeasurer(mRootView);
            ViewMeasurer targetMeasurer = new ViewMeasurer(targetView);
            mRecoverX = targetMeasurer.getLeft() - rootMeasurer.getLeft();
            mRecoverY = targetMeasurer.getTop() - rootMeasurer.getTop();
        }
    }

    /**
     * Must be set before a drag, since startDrag and startScroll read this view without null
     * checks.
     */
    public void setHiPlayDeviceEditView(HiPlayDeviceEditView hiPlayDeviceEditView) {
        mHiPlayDeviceEditView = hiPlayDeviceEditView;
    }

    /**
     * Must be set before a drag, since startScroll reads the scroll view's rect, context and
     * scroll position without null checks.
     */
    public void setNestedScrollView(NestedScrollView nestedScrollView) {
        this.mNestedScrollView = nestedScrollView;
    }
}
