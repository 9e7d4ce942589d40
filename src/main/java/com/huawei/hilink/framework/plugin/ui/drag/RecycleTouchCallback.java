/*
 * Lets the cards of a two-column grid be reordered by drag, swapping adapter data one step at a
 * time, while a floating MirrorCard follows the finger and the enclosing NestedScrollView
 * auto-scrolls when the finger nears its top or bottom. onSelectedChanged watches ItemTouchHelper
 * state changes: idle to drag calls startDrag, and drag to idle calls dragEnd, which animates the
 * mirror back to the last slot recorded by onMove. The owner must forward raw touch events to
 * scrollTouch, which moves the mirror and calls startScroll. mDragging, mAutoScrolling, mDragView
 * and the offset fields carry state between these calls. setNestedScrollView and
 * setHiPlayDeviceEditView must be called before a drag starts, since startDrag, startScroll and
 * scrollTouch dereference those fields.
 */
package com.huawei.hilink.framework.plugin.ui.drag;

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

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ViewMeasurer;
import com.huawei.hilink.framework.iotplatform.utils.ObjectConvertUtils;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.ui.HiPlayDeviceEditView;
import com.huawei.hilink.framework.plugin.ui.MirrorCard;
import com.huawei.hilink.framework.plugin.ui.ReboundNestedScrollView;
import com.huawei.hilink.framework.plugin.ui.adapter.DeviceListAdapter;
import com.huawei.hilink.framework.plugin.ui.adapter.EditDeviceListAdapter;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import java.util.Collections;
import java.util.Locale;

import androidx.annotation.NonNull;

/**
 * 拖拽设备卡片回调类
 *
 */
public class RecycleTouchCallback extends ItemTouchHelper.Callback {
    /**
     * TAG
     */
    public static final String TAG = "IotPlayRTC";

    /**
     * Zero flag value for makeMovementFlags; startScroll also uses it as a zero margin in phone
     * landscape.
     */
    public static final int DIRECTION_NONE = 0;

    public static final int DIRECTION_ACTIVE = 1;

    /**
     * Milliseconds of scroll animation per dip of distance, so a 200 dip scroll lasts 800 ms.
     */
    public static final long DRAG_SCROLL_SPEED = 4L;

    public static final float NO_POSITION_OFFSET = -1.0F;

    /**
     * Uses f(t) = (2 - t) * t, which starts at slope 2 and flattens to 0 at t = 1; for example
     * f(0.5) = 0.75, so scrolling slows as it nears its target.
     */
    public final Interpolator scrollInterpolator = RecycleTouchCallback::decelerate;

    /**
     * scrollview 实例
     */
    public NestedScrollView mNestedScrollView;

    /**
     * 编辑界面实例
     */
    public HiPlayDeviceEditView mHiPlayDeviceEditView;

    /**
     * 设备列表适配器
     */
    public EditDeviceListAdapter mEditAdapter;

    /**
     * topbar高度
     */
    public int mStatusBarHeight = 0;

    /**
     * layout
     */
    public RelativeLayout mRelatedLayout;

    /**
     * 移动最后一次的状态
     */
    public int mLastActionState = ItemTouchHelper.ACTION_STATE_IDLE;

    /**
     * 拖拽item
     */
    public View mDragView;

    /**
     * 迷你卡片
     */
    public MirrorCard mMirrorCard;

    /**
     * 第一次开始移动
     */
    public boolean mFirstMove = true;

    /**
     * Offset of the finger from the dragged card's top-left corner, captured on the first
     * ACTION_MOVE so the mirror keeps the same grab point under the finger.
     */
    public float mTouchOffsetX;

    public float mTouchOffsetY;

    /**
     * Position of the slot to return to, relative to mRelatedLayout; set at startDrag and after
     * every successful onMove, and read by dragEnd.
     */
    public int mRecoverOffsetX;

    public int mRecoverOffsetY;

    /**
     * True while a scroll animation runs; while true startScroll starts no new animation, and
     * clearing it makes the running animator cancel itself on its next frame.
     */
    public boolean mAutoScrolling = false;

    /**
     * True from startDrag until dragEnd or an ACTION_CANCEL in scrollTouch; scrollTouch ignores
     * every event while it is false, and startDrag refuses to start twice.
     */
    public boolean mDragging = false;

    /**
     * Last adapter position reached by onMove in the current drag; -1 means the card has not
     * moved.
     */
    public int mToPosition = -1;

    /**
     * Layout position when the drag began, compared with mToPosition in dragEnd to decide whether
     * to announce a new position.
     */
    public int mLongItemPosition = -1;

    /**
     * Screen height in pixels, captured in startDrag and used to enlarge the bottom scroll zone in
     * big-pad portrait.
     */
    public int mScreenHeight = 0;

    public Context mPluginContext;

    public Context mSystemUiContext;

    /**
     * Hidden view that initTargetView adds to mRelatedLayout; it stays null if either context is
     * missing.
     */
    public View mDropIndicatorView;

    /**
     * 构造方法
     *
     * @param mAdapter RecyclerView adapter
     * @param mLayout  layout
     */
    public RecycleTouchCallback(EditDeviceListAdapter mAdapter, @NonNull RelativeLayout mLayout) {
        // Both fields must be assigned before initTargetView runs, because it adds a view to
        // mRelatedLayout.
        this.mEditAdapter = mAdapter;
        this.mRelatedLayout = mLayout;
        initTargetView();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Hidden items get zero drag and swipe flags, so ItemTouchHelper never picks them up.
        if (isHideItem(viewHolder)) {
            return makeMovementFlags(DIRECTION_NONE, DIRECTION_NONE);
        }
        // 上下左右均可拖拽
        return makeMovementFlags(15, DIRECTION_NONE);
    }

    /**
     * 将拖拽源置为孔位
     *
     * @param recyclerView recyclerView
     * @param source       拖拽源
     * @param target       拖拽目标
     * @return 是否移动成功
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        if (mEditAdapter == null) {
            return false;
        }
        // A hidden item also cannot serve as a drop target, so the list never shifts across it.
        if (isHideItem(target)) {
            return false;
        }
        // The position checks below keep scene cards and device cards in their own regions: from
        // getRealSceneSize onward a card cannot land below getSceneSize, and a card below
        // getSceneSize cannot land at or past getRealSceneSize.
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // 场景卡片与设备卡片不可互相跨区域移动
        if (fromPosition >= mEditAdapter.getRealSceneSize() && toPosition < mEditAdapter.getSceneSize()) {
            return false;
        }
        if (fromPosition < mEditAdapter.getSceneSize() && toPosition >= mEditAdapter.getRealSceneSize()) {
            return false;
        }
        // A chain of adjacent swaps equals removing the item and reinserting it at toPosition. For
        // example, from 1 to 4 swaps (1,2), (2,3) and (3,4), so the item ends at 4 and old items 2
        // to 4 each move up one, which is what notifyItemMoved reports.
        if (fromPosition < toPosition) {
            // 向下拖动,从前向后交换数据
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mEditAdapter.getData(), i, i + 1);
            }
        } else {
            // 向上拖动，从后往前交换数据
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mEditAdapter.getData(), i, i - 1);
            }
        }
        // Converts the index into a 1-based row and column of the two-column grid for the spoken
        // hint. Position 5 gives row 3, column 2. Nothing is announced when the plugin context is
        // missing.
        int row = toPosition / 2 + 1;
        int column = toPosition % 2 + 1;
        Context context = ControlCenterManager.getInstance().getPluginContext();
        if (context != null) {
            String text = String.format(Locale.ENGLISH, context.getString(R.string.hiplay_move_voice),
                String.valueOf(row), String.valueOf(column));
            recyclerView.announceForAccessibility(text);
        }
        // onMove can fire many times in one drag, so this keeps only the latest target for
        // dragEnd.
        mToPosition = toPosition;
        LogUtil.info(TAG, "mToPosition =- " + mToPosition);
        mEditAdapter.notifyItemMoved(fromPosition, toPosition);
        // The card now sits in the target's slot, so that slot becomes the mirror's return point.
        updateRecoverPosition(target.itemView);
        return true;
    }

    /**
     * dragEnd时更新迷你卡回退位置，以移动过程中最后处于的孔位为终点
     *
     * @param view 拖拽view
     */
    public final void updateRecoverPosition(View view) {
        // A null view leaves the previous offsets unchanged.
        if (view != null) {
            // Stores the card's position relative to the layout; dragEnd adds the layout's left
            // and top back, using values measured at drop time.
            ViewMeasurer mLayout = new ViewMeasurer(mRelatedLayout);
            ViewMeasurer mDragCard = new ViewMeasurer(view);
            // 记录父窗口内坐标
            mRecoverOffsetX = mDragCard.getLeft() - mLayout.getLeft();
            mRecoverOffsetY = mDragCard.getTop() - mLayout.getTop();
        }
    }

    /**
     * Nothing happens here because getMovementFlags grants no swipe directions.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        LogUtil.info(TAG, "onSelectedChanged actionState:", actionState);
        // Transitions are detected by comparing with the stored previous state; on the switch to
        // idle the holder passed in may be null, so only the states are checked.
        if (mLastActionState == ItemTouchHelper.ACTION_STATE_DRAG && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            LogUtil.info(TAG, "onSelectedChanged dragEnd");
            // 拖拽结束
            dragEnd();
        }
        // A drag starts only on the idle-to-drag transition, and only for an item that is not
        // hidden.
        if (mLastActionState == ItemTouchHelper.ACTION_STATE_IDLE
            && actionState == ItemTouchHelper.ACTION_STATE_DRAG
            && viewHolder != null
            && !isHideItem(viewHolder)) {
            LogUtil.info(TAG, "onSelectedChanged startDrag");
            mLongItemPosition = viewHolder.getLayoutPosition();
            // Clears the previous drag's target, so a drag that never moves is not announced as a
            // move.
            mToPosition = -1;
            //　开始拖拽
            startDrag(viewHolder.itemView);
            // Posts the edit view's long-click handling to the main thread, so it runs after this
            // callback returns.
            ThreadPoolUtil.executeInMainThread(this::triggerItemLongClick);
        }
        // Stored before calling super so the next call can detect its transition.
        mLastActionState = actionState;
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * Left empty without calling super, so ItemTouchHelper does not translate the held item; only
     * the mirror card, moved by scrollTouch, follows the finger.
     */
    @Override
    public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                            boolean isCurrentlyActive) {
    }

    private void triggerItemLongClick() {
        mHiPlayDeviceEditView.itemLongClickListener();
    }

    /**
     * Returns early if either context is missing, leaving the indicator uncreated.
     */
    private void initTargetView() {
        mPluginContext = ControlCenterManager.getInstance().getPluginContext();
        mSystemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
        if (mPluginContext == null || mSystemUiContext == null) {
            LogUtil.warn(TAG, "context is null");
            return;
        }
        // The view is built with the SystemUI context but styled from plugin resources. It starts
        // as GONE, and its negative elevation draws it beneath siblings with zero elevation.
        mDropIndicatorView = new View(mSystemUiContext);
        mDropIndicatorView.setBackground(mPluginContext.getDrawable(R.drawable.ic_card_line_bg));
        mDropIndicatorView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams targetParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        mDropIndicatorView.setElevation(-1f);
        mRelatedLayout.addView(mDropIndicatorView, targetParams);
    }

    /**
     * Animates the scroll offset from one Y value to another. Equal values start nothing and leave
     * mAutoScrolling unchanged.
     */
    private void scrollWhenDragging(int from, int to) {
        LogUtil.info(TAG, "scrollWhenDragging source:", from, ", target:", to);
        if (from == to) {
            return;
        }
        mAutoScrolling = true;
        // Converts the pixel distance to dips and multiplies by the speed constant, so longer
        // scrolls take proportionally longer.
        long duration = DragManager.pxToDip(mNestedScrollView.getContext(), Math.abs(to - from)) * DRAG_SCROLL_SPEED;
        ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(duration);
        animator.setInterpolator(scrollInterpolator);
        // Checks mAutoScrolling on every frame, so startScroll or dragEnd can stop the animation
        // by clearing the flag; a value that is not an Integer scrolls to 0.
        animator.addUpdateListener((ignore) -> {
            Object value = ignore.getAnimatedValue();
            int height = value instanceof Integer ? (Integer) value : 0;
            if (mAutoScrolling) {
                mNestedScrollView.scrollTo(0, Math.round(height));
            } else {
                ignore.cancel();
            }
        });
        animator.start();
    }

    private static float decelerate(float input) {
        return (2.0f - input) * input;
    }

    /**
     * A null view or a drag already in progress returns without change.
     */
    private void startDrag(View selectedView) {
        if (selectedView == null) {
            return;
        }
        if (mDragging) {
            return;
        }
        mDragging = true;
        mFirstMove = true;
        // Turns off the scroll view's rebound while dragging.
        setRecyclerViewScrollingEnabled(false);
        selectedView.announceForAccessibility(mPluginContext.getString(R.string.to_lift));
        mDragView = selectedView;
        // 记录屏幕高度
        DisplayMetrics metrics = DensityUtils.getScreenInfo(ControlCenterManager.getInstance().getSystemUiContext());
        if (metrics != null) {
            mScreenHeight = metrics.heightPixels;
        }
        // Seeds the return point with the card's own slot, so a drag that never moves goes back
        // there.
        updateRecoverPosition(mDragView);

        if (mMirrorCard == null) {
            mMirrorCard = new MirrorCard();
        }
        // The status bar offset is zero in landscape and big-pad portrait; elsewhere it is
        // subtracted from every mirror Y coordinate so screen coordinates match the mirror's
        // frame.
        if (DensityUtils.isLandscape(ControlCenterManager.getInstance().getSystemUiContext())
            || DensityUtils.isBigPadPort(ControlCenterManager.getInstance().getSystemUiContext())) {
            mStatusBarHeight = 0;
        } else {
            mStatusBarHeight = DensityUtils.getStatusBarHeight(ControlCenterManager.getInstance().getSystemUiContext());
        }
        // 展示迷你卡片
        Rect cardRect = new Rect();
        // The card's global rectangle, shifted up by the status bar height, gives the mirror's
        // starting position over the original card.
        mDragView.getGlobalVisibleRect(cardRect);
        mMirrorCard.setIsDevice(hasBottomMargin(mDragView));
        mMirrorCard.setLeftEdgeWidth(mHiPlayDeviceEditView.getLeftEdgeWidth());
        mMirrorCard.mirror(mDragView, cardRect.left, cardRect.top - mStatusBarHeight);
        // 开启迷你卡片阴影
        enableDeviceCardBackgroundShadow(mDragView, true);
    }

    /**
     * Returns true only when the bottom-margin child exists and is VISIBLE; startDrag passes the
     * result to setIsDevice.
     */
    public final boolean hasBottomMargin(View target) {
        View v = target.findViewById(R.id.list_bottom_margin);
        if (v == null) {
            return false;
        } else {
            return v.getVisibility() == View.VISIBLE;
        }
    }

    /**
     * 开始滚动
     *
     * @param x 手指当前的x
     * @param y 手指当前的y
     */
    public final void startScroll(float x, float y) {
        // The finger's raw Y, minus the status bar, is converted to dips and compared with two
        // zones. Above the top zone the view scrolls to 0; below the bottom zone it scrolls to
        // getMaxScrollY; between them auto-scrolling stops. Outside the pad scroll area it also
        // stops.
        Rect scrollViewRect = new Rect();
        mNestedScrollView.getGlobalVisibleRect(scrollViewRect);
        if (!isPadScroll(x, y, scrollViewRect)) {
            mAutoScrolling = false;
            return;
        }
        Context context = mNestedScrollView.getContext();
        int margin;
        // 根据设备形态确定边距
        if (DensityUtils.isPhoneLandscape(ControlCenterManager.getInstance().getSystemUiContext())) {
            // The margin added to both zones is 0 on phone landscape, a dimension resource on big
            // pads and 50 dip elsewhere.
            margin = DIRECTION_NONE;
        } else {
            if (DensityUtils.isBigPad(ControlCenterManager.getInstance().getSystemUiContext())) {
                margin = DragManager.getDip(context, R.dimen.added_card_tip_height);
            } else {
                margin = 50;
            }
        }
        // For example, a 56 dip title, a 50 dip margin and an 8 dip top margin give a 114 dip top
        // zone, so a finger at 100 dip scrolls up.
        int avoidUpHeight = DragManager.getDip(context, R.dimen.edit_title_height) + margin
            + DragManager.getDip(context, R.dimen.edit_title_margin_top);
        if (avoidUpHeight > DragManager.pxToDip(context, y - mStatusBarHeight)) {
            LogUtil.info(TAG, "up");
            if (!mAutoScrolling) {
                scrollWhenDragging(mNestedScrollView.getScrollY(), 0);
            }
        } else {
            // In big-pad portrait the margin grows by half the screen height minus the finish
            // button and tip heights, which moves the bottom trigger line higher.
            if (DensityUtils.isBigPadPort(ControlCenterManager.getInstance().getSystemUiContext())) {
                // PAD竖屏时加大下方触发距离
                margin += DragManager.pxToDip(context, mScreenHeight / 2)
                    - DragManager.getDip(context, R.dimen.finish_button_height)
                    - DensityUtils.getEditTipHeight();
            }
            // The bottom trigger line is the edit view's height minus the finish button, the tip
            // and the margin; a finger below it scrolls down.
            int avoidDownHeight = DragManager.pxToDip(context, mHiPlayDeviceEditView.getMeasuredHeight())
                - (DragManager.getDip(context, R.dimen.finish_button_height) + DensityUtils.getEditTipHeight()
                + margin);
            if (avoidDownHeight < DragManager.pxToDip(context, y - mStatusBarHeight)) {
                LogUtil.info(TAG, "down");
                if (!mAutoScrolling) {
                    scrollWhenDragging(mNestedScrollView.getScrollY(), getMaxScrollY(mNestedScrollView));
                }
            } else {
                mAutoScrolling = false;
            }
        }
    }

    /**
     * pad端拦截滚动范围，防止误滚动
     *
     * @param x            当前触点的x坐标
     * @param y            当前触点的y坐标
     * @param scrollViewRect 当前scrollview的位置
     * @return pad是否可以滚动
     */
    public final boolean isPadScroll(float x, float y, Rect scrollViewRect) {
        // Returns false without a SystemUI context and true on devices that are not big pads. On
        // big pads, a finger strictly between the rectangle's top and bottom blocks scrolling. In
        // landscape, scrolling also requires x to lie within the rectangle's horizontal span,
        // edges included.
        Context context = ControlCenterManager.getInstance().getSystemUiContext();
        if (context == null) {
            return false;
        }
        if (DensityUtils.isBigPadLandscape(context)) {
            if (scrollViewRect.top < y && scrollViewRect.bottom > y) {
                return false;
            }
            return !(scrollViewRect.left > x) && !(scrollViewRect.right < x);
        }
        if (DensityUtils.isBigPadPort(context)) {
            if (scrollViewRect.bottom > y && scrollViewRect.top < y) {
                return false;
            }
            return !(scrollViewRect.bottom <= y && scrollViewRect.top >= y);
        }
        return true;
    }

    /**
     * Gives the largest scroll offset: the first child's height plus its top and bottom margins,
     * minus the inner height without padding, clamped at 0. For example, a 1500 px child with 20
     * px margins in an 800 px view gives 740. It returns 0 when there is no child or the child
     * lacks FrameLayout.LayoutParams.
     */
    public final int getMaxScrollY(NestedScrollView scrollView) {
        if (scrollView == null || scrollView.getChildCount() == 0) {
            LogUtil.warn(TAG, "getMaxScrollY: no child");
            return 0;
        }
        View childItem = scrollView.getChildAt(0);
        FrameLayout.LayoutParams itemParams = ObjectConvertUtils.convertToGenerics(childItem.getLayoutParams(),
            FrameLayout.LayoutParams.class);
        if (itemParams == null) {
            return 0;
        }
        int contentHeight = childItem.getHeight() + itemParams.topMargin + itemParams.bottomMargin;
        int recycleViewHeight = scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
        return Math.max(0, contentHeight - recycleViewHeight);
    }

    private void dragEnd() {
        // With no drag view, only the flags and rebound are reset, and no return animation runs.
        if (mDragView == null) {
            mAutoScrolling = false;
            mDragging = false;
            setRecyclerViewScrollingEnabled(true);
            return;
        }
        LogUtil.info(TAG, "mToPosition === " + mToPosition + "mLongItemPosition === " + mLongItemPosition);
        // Announces the new position only when the card moved to a different slot.
        if (mLongItemPosition != mToPosition && mToPosition >= 0) {
            mDragView.announceForAccessibility(ListDataManager.getCardPositionText(this.mEditAdapter.getData()
                    .get(mToPosition), mToPosition, mPluginContext));
        }
        ViewMeasurer mLayout = new ViewMeasurer(mRelatedLayout);
        // Converts the stored offsets back into the mirror's coordinate frame, subtracting the
        // status bar as startDrag did.
        int mDragX = mRecoverOffsetX + mLayout.getLeft();
        int mDragY = mRecoverOffsetY + mLayout.getTop() - mStatusBarHeight;
        // Captures the view for the completion callback. If a new drag of the same view is running
        // when the animation ends, the shadow is kept; mDragView is cleared only if no other drag
        // has replaced it.
        final View endView = mDragView;
        mMirrorCard.animateToEndAction(mDragX, mDragY, () -> {
            if (mDragView == endView && mDragging) {
                return;
            }
            enableDeviceCardBackgroundShadow(endView, false);
            if (mDragView == endView) {
                mDragView = null;
            }
        });
        // The flags are cleared right away rather than when the animation ends, so a new drag can
        // start while the mirror is still returning.
        mAutoScrolling = false;
        mDragging = false;
        setRecyclerViewScrollingEnabled(true);
    }

    /**
     * scrollView控制滑动
     *
     * @param event 点击事件
     */
    public void scrollTouch(MotionEvent event) {
        // Events are ignored unless a drag is active; only ACTION_CANCEL and ACTION_MOVE are
        // handled.
        if (event == null || !mDragging) {
            return;
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // On cancel the mirror is reset at once with no return animation, and the card's
            // normal look is restored; mDragView itself stays set.
            mDragging = false;
            mAutoScrolling = false;
            setRecyclerViewScrollingEnabled(true);
            mMirrorCard.reset();
            if (mDragView != null) {
                enableDeviceCardBackgroundShadow(mDragView, false);
            }
            return;
        }
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            return;
        }
        float x = event.getRawX();
        float y = event.getRawY();
        // For example, a card whose left edge is at 100 touched at raw x 160 gives an offset of
        // 60, so a finger at x 300 places the mirror at 240.
        if (mFirstMove && mDragView != null) {
            mFirstMove = false;
            Rect cardRect = new Rect();
            mDragView.getGlobalVisibleRect(cardRect);
            mTouchOffsetX = Math.round(event.getRawX() - cardRect.left);
            mTouchOffsetY = Math.round(event.getRawY() - cardRect.top);
        }
        mMirrorCard.updateLocation(x - mTouchOffsetX, y - mTouchOffsetY - mStatusBarHeight);
        startScroll(x, y);
    }

    /**
     * 是否显示拖拽阴影
     *
     * @param dragMirrorView 迷你卡片
     * @param isEnable       是否显示
     */
    private void enableDeviceCardBackgroundShadow(View dragMirrorView, boolean isEnable) {
        // Any missing child view aborts without changing visibility.
        View dragView = dragMirrorView.findViewById(R.id.edit_drag_mirror);
        if (dragView == null) {
            LogUtil.warn(TAG, "dragView is null");
            return;
        }
        HwAdvancedCardView cardView = dragMirrorView.findViewById(R.id.advance_card_view);
        if (cardView == null) {
            LogUtil.warn(TAG, "cardView is null");
            return;
        }
        View contentLayout = dragMirrorView.findViewById(R.id.content_layout);
        if (contentLayout == null) {
            LogUtil.warn(TAG, "contentLayout is null");
            return;
        }
        View deleteLayout = dragMirrorView.findViewById(R.id.delete_layout);
        if (deleteLayout == null) {
            LogUtil.warn(TAG, "deleteLayout is null");
            return;
        }
        LogUtil.info(TAG, "enableDeviceCardBackgroundShadow isEnable:", isEnable);
        // When enabled, the mirror placeholder is resized to the card and shown, and the card and
        // delete area become INVISIBLE so their layout space is kept; when disabled, this is
        // reversed and the placeholder is set to GONE.
        if (isEnable) {
            ViewGroup.LayoutParams dragViewLayoutParams = dragView.getLayoutParams();
            dragViewLayoutParams.height = cardView.getHeight();
            dragViewLayoutParams.width = cardView.getWidth();
            dragView.setLayoutParams(dragViewLayoutParams);
            dragView.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.INVISIBLE);
            deleteLayout.setVisibility(View.INVISIBLE);
        } else {
            cardView.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
            dragView.setVisibility(View.GONE);
        }
    }

    public final void setRecyclerViewScrollingEnabled(boolean enable) {
        // Only a ReboundNestedScrollView is affected; any other scroll view type is left
        // unchanged.
        if (mNestedScrollView instanceof ReboundNestedScrollView) {
            ReboundNestedScrollView recyclerView = (ReboundNestedScrollView) mNestedScrollView;
            recyclerView.setEnableBottomRebound(enable);
            recyclerView.setEnableTopRebound(enable);
        }
    }

    public void setHiPlayDeviceEditView(HiPlayDeviceEditView hiPlayDeviceEditView) {
        this.mHiPlayDeviceEditView = hiPlayDeviceEditView;
    }

    public void setNestedScrollView(NestedScrollView nestedScrollView) {
        this.mNestedScrollView = nestedScrollView;
    }

    public final boolean isHideItem(RecyclerView.ViewHolder viewHolder) {
        // Holders of the three listed types count as hidden; any other holder class is never
        // hidden.
        if (viewHolder instanceof DeviceListAdapter.ListViewHolder) {
            DeviceListAdapter.ListViewHolder holder = (DeviceListAdapter.ListViewHolder) viewHolder;
            return holder.getType() == 4
                || holder.getType() == 2
                || holder.getType() == 5;
        } else {
            return false;
        }
    }
}
