/*
 * Drives dragging a card from a source list into a target list. startDrag records the card's
 * global rectangle and the finger's grab offset, blocks source scrolling and shows a floating
 * mirror of the card. While isDragging is set, dispatchTouchEvent moves the mirror, picks the
 * hovered slot, places a placeholder there and auto-scrolls near the edges. On release, dragEnd
 * either flies the mirror back to the start or onto the target card, and then moves the data item
 * from the source adapter to the target adapter. The fields hold one drag's shared state, and the
 * three setters must run before a drag reaches the code that reads them.
 */
package com.huawei.hilink.framework.plugin.ui.drag;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.iotplatform.utils.ObjectConvertUtils;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.ui.AnimationUtils;
import com.huawei.hilink.framework.plugin.ui.HiPlayDeviceEditView;
import com.huawei.hilink.framework.plugin.ui.MirrorFloatWindow;
import com.huawei.hilink.framework.plugin.ui.ReboundNestedScrollView;
import com.huawei.hilink.framework.plugin.ui.adapter.CandidateDeviceListAdapter;
import com.huawei.hilink.framework.plugin.ui.adapter.DeviceListAdapter;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.util.Locale;
import java.util.Optional;

public class DragManager {
    /**
     * Tag value on a target view that means it has no slot index; addItemToAdapter then appends
     * the item instead of inserting it at an index.
     */
    public static final int NO_PLACE_VALUE = -1;
    /**
     * 日志标识
     */
    public static final String TAG = "DragManager";
    /**
     * 四舍五入偏移
     */
    public static final float ROUND_OFFSET = 0.5F;
    /**
     * Zero value used in several places: the status bar height in landscape or big-pad portrait,
     * the scroll-to-top target, the x scroll coordinate, and the fallback for an animated value
     * that is not an Integer.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * 每dip滚动距离对应的动画时长
     */
    public static final long SCROLL_DURATION_PER_DP = 4L;
    public static final long ANIMATION_DURATION = 450L;
    /**
     * 恢复滚动的延迟时间
     */
    public static final long RESTORE_SCROLL_DELAY = 100L;
    /**
     * 卡片恢复动画的延迟时间
     */
    public static final long RECOVERY_ANIMATION_DELAY = 140L;
    /**
     * Default band in dp for the auto-scroll edges; autoScrollIfNeeded uses 0 on phone landscape
     * and a dimen value on big pads instead.
     */
    public static final int OFFSET_DP = 50;
    /**
     * Static, so it is shared by every DragManager instance. -1 means no slot has been chosen yet,
     * and dragEnd treats -1 as a failed drop. onDragLocation compares new slots against it so that
     * repeats of the same slot are skipped.
     */
    public static int lastPosition = -1;
    /**
     * 减速插值：(2 - t) * t
     */
    public final Interpolator scrollInterpolator = input -> (2.0F - input) * input;
    /**
     * 清除adapter中临时占位的任务
     */
    public Runnable removePlaceholderTask;
    /**
     * 拖拽源的数据
     */
    public CandidateDeviceListAdapter.DragDataHolder dragDataHolder;

    /**
     * 仿照拖拽图片悬浮窗口
     */
    public MirrorFloatWindow mirrorWindow;

    /**
     * 当前拖入的目标卡片列表
     */
    public RecyclerView targetRecyclerView;

    /**
     * 拖拽卡片的所属卡片列表
     */
    public RecyclerView sourceRecyclerView;

    /**
     * Supplies the context, measured height and left edge width, and receives the move and data
     * callbacks; showMirror dereferences it, so it must be set before startDrag.
     */
    public HiPlayDeviceEditView editView;
    /**
     * 被拖拽的卡片
     */
    public View dragView;
    /**
     * 滑过的获取焦点的View
     */
    public View targetView;

    /**
     * Scroll container of the target list, found lazily by findScrollView as the grandparent of
     * targetRecyclerView. Once found it is not looked up again, even if setCurrentRecycleView
     * later changes the target list.
     */
    public NestedScrollView scrollView;
    /**
     * 拖拽卡片所属列表的nestedScrollView
     */
    public NestedScrollView sourceScrollView;
    /**
     * 目标列表的数据管理
     */
    public ListDataManager targetDataManager;
    /**
     * 是否正在拖拽
     */
    public boolean isDragging = false;
    /**
     * 手指按住卡片的位置，水平方向，用于解决跟手问题
     */
    public float touchOffsetX;
    /**
     * 手指按住卡片的位置，垂直方向，用于解决跟手问题
     */
    public float touchOffsetY;
    /**
     * Global top of the source list in pixels. The first move whose raw Y lies above it sets
     * isMovedUp and notifies the edit view.
     */
    public int sourceListTop;
    /**
     * 标记拖动的卡片是否已移到所属列表上方
     */
    public boolean isMovedUp = false;
    /**
     * 卡片缩放动画是否在进行中
     */
    public boolean isScaleAnimating = false;
    /**
     * Scroll动画在进行中
     */
    public boolean isScrolling = false;
    /**
     * 设备数量是否已达上限
     */
    public boolean isMaxDevice = false;
    /**
     * Screen height in pixels, read at startDrag; the big-pad portrait rules use half of it as a
     * split line. It keeps its previous value (initially 0) when the screen info is null.
     */
    public int screenHeight = 0;
    /**
     * 拖拽卡片初始的全局位置
     */
    public Rect dragViewRect;

    public ScaleAnimation scaleAnimation;

    /**
     * 状态栏的高度
     */
    public int statusBarHeight = 0;

    /**
     * Converts pixels to dp by dividing by the display density and adding 0.5 before truncation.
     * For example, 150 px at density 3.0 gives 50.5, which becomes 50, and 151.5 px gives 51.
     * Negative inputs truncate toward zero, so -150 px gives -49. Returns 0 for a null context.
     */
    public static int pxToDip(Context context, float px) {
        if (context == null) {
            LogUtil.warn(TAG, "pxToDip() context is null");
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * 获取dimen资源对应的dip值
     */
    public static int getDip(final Context context, int resId) {
        if (context == null) {
            return 0;
        }
        // Reads the dimension as whole pixels and converts it back to dp, so the result can differ
        // from the declared dp value by rounding.
        return pxToDip(context, context.getResources().getDimensionPixelSize(resId));
    }

    /**
     * 设备数量达上限时的拖拽处理，只跟手移动，松手后还原
     */
    public final void handleMaxDeviceTouch(MotionEvent motionEvent, float rawX, float rawY) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The mirror's top-left is the raw finger position minus the grab offset, and
                // minus the status bar height to match the y used by showMirror. For example, rawY
                // 800, offset 40 and a bar of 100 give y 660.
                mirrorWindow.updateLocation(rawX - touchOffsetX, rawY - touchOffsetY - statusBarHeight);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                isDragging = false;
                isScrolling = false;
                // Both flags are cleared first so later events return false. onMaxDeviceDragEnd is
                // passed as the callback of the animation back to the card's starting rectangle.
                mirrorWindow.animateTo(dragViewRect.left, dragViewRect.top - statusBarHeight, false,
                    this::onMaxDeviceDragEnd);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns false when not dragging, so the caller handles the event normally, and returns true
     * for every event during a drag. In the max-device case events only move or return the mirror.
     * Otherwise a move updates the mirror, the hovered slot and auto-scroll, in that order, and up
     * or cancel ends the drag at the release point.
     */
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return false;
        }

        if (!isDragging) {
            return false;
        }

        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();

        if (isMaxDevice) {
            handleMaxDeviceTouch(motionEvent, rawX, rawY);
            return true;
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                mirrorWindow.updateLocation(rawX - touchOffsetX, rawY - touchOffsetY - statusBarHeight);
                onDragMove(rawX, rawY);
                autoScrollIfNeeded(rawX, rawY);
                // Crossing above the source list's top fires onMoveListener(false) once per drag,
                // and only when an edit view is set. dragEnd fires onMoveListener(true) on a
                // failed drop if this flag was set.
                if (!isMovedUp && sourceListTop > rawY) {
                    if (editView != null) {
                        isMovedUp = true;
                        editView.onMoveListener(false);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Clearing isScrolling before dragEnd makes a running scroll animation cancel
                // itself on its next frame, and clearing isDragging makes further events return
                // false.
                isDragging = false;
                isScrolling = false;
                dragEnd(rawX, rawY);
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * startDrag开始拖拽预览卡片
     *
     * @param view 卡片
     * @param x    水平偏移量
     * @param y    垂直偏移量
     */
    public boolean startDrag(View view, float x, float y) {
        // Rejects a null view and a second drag while one is active. Order matters: dragViewRect
        // and statusBarHeight must be set before showMirror reads them, and isDragging is set
        // last, so touch events are ignored until the mirror is shown.
        if (view == null || isDragging) {
            return false;
        }
        dragView = view;
        lastPosition = -1;
        isMovedUp = false;
        DisplayMetrics dm = DensityUtils.getScreenInfo(ControlCenterManager.getInstance().getSystemUiContext());
        if (dm != null) {
            screenHeight = dm.heightPixels;
        }
        // x and y are the finger's offset inside the card; subtracting them from the raw
        // coordinates keeps the grabbed point under the finger.
        touchOffsetX = x;
        touchOffsetY = y;
        dragViewRect = new Rect();
        view.getGlobalVisibleRect(dragViewRect);

        // The source list is recorded only when the card's direct parent is a RecyclerView.
        // Otherwise sourceRecyclerView, sourceScrollView and sourceListTop keep the values from an
        // earlier drag.
        ViewParent parent = view.getParent();
        if (parent instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) parent;
            sourceRecyclerView = rv;

            // When the list sits directly in a NestedScrollView, that scroll view has nested
            // scrolling, rebound and touch handling turned off for the drag; restoreScrollState
            // turns all three back on.
            if (rv.getParent() instanceof NestedScrollView) {
                sourceScrollView = (NestedScrollView) rv.getParent();
                sourceScrollView.setNestedScrollingEnabled(false);
                setReboundEnabled(false);
                // 阻断卡片下面的拖拽框的上下滚动事件
                blockSourceScroll();
            }
            rv.setNestedScrollingEnabled(false);
            Rect rect = new Rect();
            rv.getGlobalVisibleRect(rect);
            sourceListTop = rect.top;
        }

        if (mirrorWindow == null) {
            mirrorWindow = new MirrorFloatWindow();
        }

        // The status bar offset applies only in portrait on screens that are not big pads;
        // everywhere else it is zero.
        if (!DensityUtils.isLandscape(ControlCenterManager.getInstance().getSystemUiContext())
            && !DensityUtils.isBigPadPort(ControlCenterManager.getInstance().getSystemUiContext())) {
            statusBarHeight = DensityUtils.getStatusBarHeight(ControlCenterManager.getInstance().getSystemUiContext());
        } else {
            statusBarHeight = DEFAULT_VALUE;
        }

        showMirror(view);
        isDragging = true;
        return true;
    }

    /**
     * Tests the raw point against the visible global rectangle of the target list's parent view,
     * or of the list itself when the parent is not a View. Returns false when no target list is
     * set.
     */
    public final boolean isInTargetArea(float rawX, float rawY) {
        if (targetRecyclerView == null) {
            return false;
        }

        ViewParent parent = targetRecyclerView.getParent();
        if (parent instanceof View) {
            return isInViewRect((View) parent, rawX, rawY);
        }
        return isInViewRect(targetRecyclerView, rawX, rawY);
    }

    /**
     * Uses strict inequalities, so a point exactly on an edge counts as outside. For example, a
     * rectangle spanning x 0..100 accepts x 0.5 but not 0 or 100.
     */
    public final boolean isInViewRect(View view, float rawX, float rawY) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.left < rawX && rect.right > rawX && rect.top < rawY && rect.bottom > rawY;
    }

    /**
     * Only big-pad screens are restricted; other devices return true, and a null context returns
     * false. On big-pad landscape the finger must be outside the scroll view vertically but within
     * it horizontally. On big-pad portrait, points below half the screen plus the tip height, and
     * points inside the scroll view vertically, are rejected.
     */
    public final boolean canAutoScroll(float rawX, float rawY, Rect rect) {
        Context validContext = ControlCenterManager.getInstance().getSystemUiContext();
        if (validContext == null) {
            return false;
        }
        if (DensityUtils.isBigPadLandscape(validContext)) {
            if (rect.top < rawY && rect.bottom > rawY) {
                return false;
            }
            if (rect.left > rawX || rect.right < rawX) {
                return false;
            }
        } else if (DensityUtils.isBigPadPort(validContext)) {
            int half = screenHeight / 2;
            // editView is dereferenced here, so this branch needs the edit view to be set.
            int tip = editView.getResources().getDimensionPixelSize(R.dimen.edit_tip_height);
            if (rawY > half + tip) {
                return false;
            }
            if (rect.bottom > rawY && rect.top < rawY) {
                return false;
            }
            if (rect.bottom <= rawY && rect.top >= rawY) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ignores points outside the target area. Over empty space with no slot chosen yet, it selects
     * the end-of-list slot directly. Over a card, it starts the scale animation unless one is
     * running, and the slot change happens when that animation ends.
     */
    public final void onDragMove(float rawX, float rawY) {
        if (!isInTargetArea(rawX, rawY)) {
            return;
        }
        View childView = findChildUnder(targetRecyclerView, rawX, rawY);
        if (childView == null && lastPosition == -1) {
            LogUtil.info(TAG, "onDragLocation(null)");
            onDragLocation(null);
        }
        if (childView == null) {
            return;
        }
        if (isScaleAnimating) {
            return;
        }
        startScaleAnimation(childView);
    }

    /**
     * Reads the target card's adapter position from its Integer tag, or -1 when the tag is not an
     * Integer. Returns true only when both the dragged item and the target item pass
     * isDeviceListDataItem, or both have data type 0. A null item or a target adapter that is not
     * a DeviceListAdapter gives false. dragDataHolder must be set.
     */
    public final boolean isSameCardType(View view) {
        if (view == null) {
            LogUtil.info(TAG, "isSameCardType view is null");
            return false;
        }
        int position = -1;
        if (view.getTag() instanceof Integer) {
            position = (Integer) view.getTag();
        }
        RecyclerView.Adapter adapter = targetRecyclerView.getAdapter();
        ListDataItem item;
        if (adapter instanceof DeviceListAdapter) {
            item = ((DeviceListAdapter) adapter).getDataManager().get(position);
        } else {
            item = null;
        }
        if (item == null) {
            LogUtil.info(TAG, "item is null", position);
            return false;
        }

        ListDataItem sourceItem = dragDataHolder.getAdapter().getDataManager().get(dragDataHolder.getSourceViewPosition());
        if (sourceItem == null) {
            LogUtil.info(TAG, "dataItem is null");
            return false;
        }

        return (DeviceUtil.isDeviceListDataItem(sourceItem) && DeviceUtil.isDeviceListDataItem(item))
            || (sourceItem.getDataType() == 0 && item.getDataType() == 0);
    }

    /**
     * A null view selects the slot after the last visible child (the child count), and a view
     * without an Integer tag gives -1. A repeat of the current slot returns early, so the
     * announcement and the placeholder move run once per slot change.
     */
    public final void onDragLocation(View view) {
        if (targetRecyclerView == null) {
            return;
        }
        int targetPosition = view == null ? targetRecyclerView.getChildCount() : (!(view.getTag() instanceof Integer) ? -1
            : ((Integer) view.getTag()).intValue());
        if (lastPosition == targetPosition) {
            return;
        }
        LogUtil.info(TAG, "targetPosition:", targetPosition, ",sLastPosition:", lastPosition);
        lastPosition = targetPosition;
        // Row and column are 1-based in a two-column grid; for example, position 5 gives row 3,
        // column 2 in the spoken text.
        int row = (targetPosition / 2) + 1;
        int column = (targetPosition % 2) + 1;
        Context pluginContext = ControlCenterManager.getInstance().getPluginContext();
        if (pluginContext != null) {
            targetRecyclerView.announceForAccessibility(String.format(Locale.ENGLISH,
                pluginContext.getString(R.string.hiplay_move_voice), String.valueOf(row), String.valueOf(column)));
        }
        RecyclerView recyclerView = targetRecyclerView;
        // The placeholder moves only when convertToGenerics yields a DeviceListAdapter; a null
        // adapter or conversion result ends the chain silently.
        Optional.of(recyclerView).map(RecyclerView::getAdapter)
            .map(adapter -> ObjectConvertUtils.convertToGenerics(adapter, DeviceListAdapter.class))
            .ifPresent(deviceListAdapter -> this.updatePlaceholder(targetPosition, recyclerView, deviceListAdapter));
    }

    /**
     * Resolves the source adapter from the drag holder and hands off to onSourceAdapterFound,
     * which looks up the dragged item. Each Optional step stops silently on null.
     */
    public final void updatePlaceholder(int targetPosition, RecyclerView targetRecycleView, DeviceListAdapter targetAdapter) {
        if (dragDataHolder == null) {
            return;
        }

        CandidateDeviceListAdapter.DragDataHolder holder = dragDataHolder;
        Optional.of(holder).map(CandidateDeviceListAdapter.DragDataHolder::getAdapter)
            .map(adapter -> ObjectConvertUtils.convertToGenerics(adapter, DeviceListAdapter.class))
            .ifPresent(sourceAdapter -> onSourceAdapterFound(holder, targetAdapter, targetPosition, targetRecycleView,
                sourceAdapter));
    }

    /**
     * targetView is updated even when the card types differ, and dragEnd can still fall back to
     * it. The scale animation runs only for matching types. isScaleAnimating is set when the
     * animation starts and cleared by the recovery animation, which blocks new scales from
     * onDragMove in between.
     */
    public final void startScaleAnimation(final View view) {
        if (view == null) {
            return;
        }
        targetView = view;
        if (!isSameCardType(view)) {
            return;
        }
        AnimationUtils.startScaleAnimation(view, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isScaleAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                onScaleAnimationEnd(view);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Clears isScaleAnimating on end or cancel, which lets onDragMove scale the next hovered card.
     */
    public final void startRecoveryAnimation(final View view) {
        AnimationUtils.startRecoveryAnimation(view, new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                isScaleAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isScaleAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
    }

    /**
     * Applies the slot change for the scaled card and schedules the recovery animation 140 ms
     * later on the main thread. If the finger was already lifted, it also removes the placeholder
     * and restores scrolling.
     */
    public final void onScaleAnimationEnd(View view) {
        onDragLocation(view);
        ThreadPoolUtil.executeInMainThreadDelay(() -> startRecoveryAnimation(view), RECOVERY_ANIMATION_DELAY);
        if (isDragging) {
            return;
        }
        runPlaceholderCleaner();
        restoreScrollState();
    }

    /**
     * Dereferences mirrorWindow and dragView, so a drag must have been started. On pads with a
     * source scroll view, scroll state is restored 100 ms later through that view's queue;
     * otherwise it is restored immediately.
     */
    public final void cancelDrag() {
        runPlaceholderCleaner();
        mirrorWindow.reset();
        dragView.setVisibility(View.VISIBLE);
        if (sourceScrollView != null && DensityUtils.isPad()) {
            sourceScrollView.postDelayed(() -> restoreScrollState(), RESTORE_SCROLL_DELAY);
        } else {
            restoreScrollState();
        }
    }

    /**
     * Runs the cleaner at most once and then clears it, so a later putPlaceholder installs a new
     * one; a second call does nothing.
     */
    public final void runPlaceholderCleaner() {
        if (removePlaceholderTask != null) {
            removePlaceholderTask.run();
            removePlaceholderTask = null;
        }
    }

    /**
     * Returns true on any early exit (no target list, no holder or no DeviceListAdapter), and
     * otherwise the result of moveItemToTarget, which is false once the item is added.
     * onDragSuccessEnd only logs the result.
     */
    public final boolean dropItem(View view) {
        DeviceListAdapter deviceListAdapter;
        if (targetRecyclerView == null) {
            LogUtil.info(TAG, "target is null");
            return true;
        }
        CandidateDeviceListAdapter.DragDataHolder holder = dragDataHolder;
        if (holder == null) {
            return true;
        }
        int sourcePosition = holder.getSourceViewPosition();

        if (targetRecyclerView.getAdapter() instanceof DeviceListAdapter) {
            deviceListAdapter = (DeviceListAdapter) targetRecyclerView.getAdapter();
        } else {
            deviceListAdapter = null;
        }
        if (deviceListAdapter == null) {
            return true;
        }
        return moveItemToTarget(view, deviceListAdapter, sourcePosition, holder.getAdapter());
    }

    /**
     * Adds the source item at the target view's slot first, then removes it from the source. On
     * big pads the edit view gets onItemDragToAdd with the source position; otherwise the source
     * data is removed directly, the source adapter is refreshed and the edit view is notified.
     */
    public final boolean moveItemToTarget(View view, DeviceListAdapter targetAdapter, int sourcePosition,
            DeviceListAdapter sourceAdapter) {
        ListDataManager dataManager = sourceAdapter.getDataManager();

        if (dataManager == null) {
            LogUtil.info(TAG, "dataManager is null");
            return true;
        }

        ListDataItem item = dataManager.get(sourcePosition);
        if (item == null) {
            LogUtil.info(TAG, "changedItem is null");
            return true;
        }

        addItemToAdapter(view, item, targetAdapter);
        if (DensityUtils.isBigPad(editView.getContext())) {
            editView.onItemDragToAdd(sourcePosition);
        } else {
            dataManager.removeData(sourcePosition);
            sourceAdapter.notifyDataSetChanged();
            if (editView != null) {
                editView.onDataChangeListener();
            }
        }
        return false;
    }

    /**
     * The view's tag must be an Integer, because it is unboxed directly. NO_PLACE_VALUE appends to
     * the end; any other index inserts at that index.
     */
    public final void addItemToAdapter(View view, ListDataItem item, DeviceListAdapter adapter) {
        ListDataManager dataManager = adapter.getDataManager();
        int index = (Integer) view.getTag();
        if (DeviceUtil.isDeviceListDataItem(item)) {
            if (index == NO_PLACE_VALUE) {
                dataManager.addDeviceData(item.getDeviceItem());
            } else {
                dataManager.addDeviceData(index, item.getDeviceItem());
            }
            adapter.notifyDataSetChanged();
        }
        if (item.getDataType() == 0) {
            if (index == NO_PLACE_VALUE) {
                dataManager.addSceneData(item.getSceneItem());
            } else {
                dataManager.addSceneData(index, item.getSceneItem());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Scans children from last to first and returns the first one that is visible and whose global
     * rectangle strictly contains the point, so the child drawn last wins where children overlap.
     */
    public final View findChildUnder(RecyclerView recyclerView, float rawX, float rawY) {
        View childAt;
        ViewParent parent = recyclerView.getParent();
        Rect rect = new Rect();
        if (parent instanceof View) {
            ((View) parent).getHitRect(rect);
        }
        for (int childCount = recyclerView.getChildCount() - 1; childCount >= 0; childCount--) {
            childAt = recyclerView.getChildAt(childCount);
            if (childAt != null && childAt.getLocalVisibleRect(rect) && isInViewRect(childAt, rawX, rawY)) {
                return childAt;
            }
        }
        return null;
    }

    /**
     * Duration grows with distance at 4 ms per dp; for example, 600 px at density 3 is 200 dp,
     * giving 800 ms. Setting isScrolling first stops autoScrollIfNeeded from starting another
     * animation and lets the update listener drive the scroll.
     */
    public final void scrollWhenDragging(int fromScrollY, int toScrollY) {
        LogUtil.info(TAG, "dragManager scrollWhenDragging source:", fromScrollY, ", target:", toScrollY);
        if (fromScrollY == toScrollY) {
            return;
        }
        isScrolling = true;
        ValueAnimator scrollAnimator = ValueAnimator.ofInt(fromScrollY, toScrollY).setDuration(SCROLL_DURATION_PER_DP
            * pxToDip(targetRecyclerView.getContext(), Math.abs(toScrollY - fromScrollY)));
        // The ease-out curve covers 75% of the distance at half time: (2 - 0.5) × 0.5 = 0.75.
        scrollAnimator.setInterpolator(scrollInterpolator);
        scrollAnimator.addUpdateListener(this::onScrollAnimationUpdate);
        scrollAnimator.start();
    }

    /**
     * Each frame checks isScrolling. Once any code clears it, the next frame cancels the animator
     * instead of scrolling; this is how the end of a drag, or leaving the edge bands, stops
     * auto-scroll.
     */
    public final void onScrollAnimationUpdate(ValueAnimator valueAnimator) {
        Object animatedValue = valueAnimator.getAnimatedValue();
        int scrollY = animatedValue instanceof Integer ? (Integer) animatedValue : DEFAULT_VALUE;
        if (isScrolling) {
            if (scrollView != null) {
                scrollView.scrollTo(DEFAULT_VALUE, Math.round(scrollY));
            }
            return;
        }
        valueAnimator.cancel();
    }

    /**
     * The maximum scroll is the first child's height plus its vertical margins, minus the scroll
     * view's inner height, clamped at 0. For example, a 2000 px child with margins of 20 and 20 in
     * a 1000 px view with padding of 50 and 50 gives 2040 - 900 = 1140. Returns 0 when the layout
     * params do not convert to FrameLayout params.
     */
    public final int getMaxScrollY(NestedScrollView nestedScrollView) {
        if (nestedScrollView == null || nestedScrollView.getChildCount() == 0) {
            LogUtil.warn(TAG, "getMaxScrollY no child");
            return 0;
        }

        View childAt = nestedScrollView.getChildAt(0);

        FrameLayout.LayoutParams layoutParams = ObjectConvertUtils.convertToGenerics(childAt.getLayoutParams(),
            FrameLayout.LayoutParams.class);
        if (layoutParams == null) {
            return 0;
        }
        return Math.max(0, childAt.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin
            - (nestedScrollView.getHeight() - nestedScrollView.getPaddingTop() - nestedScrollView.getPaddingBottom()));
    }

    /**
     * Reads the dragged item from the source data manager at the holder's position and passes it
     * on; a null manager or item stops here without placing a placeholder.
     */
    public final void findSourceItem(DeviceListAdapter sourceAdapter, DeviceListAdapter targetAdapter, int sourcePosition,
            int targetPosition, RecyclerView recyclerView) {
        Optional.of(sourceAdapter).map(DeviceListAdapter::getDataManager).map(dataManager -> dataManager.get(sourcePosition))
            .ifPresent(item -> this.putPlaceholderForItem(targetAdapter, targetPosition, recyclerView, item));
    }

    public final void onSourceAdapterFound(CandidateDeviceListAdapter.DragDataHolder holder,
            DeviceListAdapter targetAdapter, int targetPosition, RecyclerView targetReyclerView, DeviceListAdapter sourceAdapter) {
        findSourceItem(sourceAdapter, targetAdapter, holder.getSourceViewPosition(), targetPosition, targetReyclerView);
    }

    public final void putPlaceholderForItem(DeviceListAdapter targetAdapter, int targetPosition, RecyclerView recyclerView,
            ListDataItem item) {
        Optional.of(targetAdapter).map(DeviceListAdapter::getDataManager)
            .ifPresent(dataManager -> this.putPlaceholder(item, targetPosition, targetAdapter, recyclerView, dataManager));
    }

    /**
     * Stores the target data manager for dragEnd's drop lookup. A device item asks for a device
     * placeholder, and for a data-type-0 item the scene placeholder result overrides placed. After
     * a placement, child tags are renumbered. A cleaner is created only when none is pending,
     * bound to that manager and adapter.
     */
    public final void putPlaceholder(ListDataItem item, int targetPosition, DeviceListAdapter targetAdapter,
            RecyclerView recyclerView, ListDataManager dataManager) {
        targetDataManager = dataManager;
        boolean placed = DeviceUtil.isDeviceListDataItem(item) && dataManager.putDevicePlaceholderAt(targetPosition,
            targetAdapter);
        if (item.getDataType() == 0) {
            placed = dataManager.putScenePlaceholderAt(targetPosition, targetAdapter);
        }
        if (placed) {
            updateItemTags(recyclerView);
        }
        if (removePlaceholderTask == null) {
            setPlaceholderCleaner(dataManager, targetAdapter);
        }
    }

    /**
     * Tags each bound holder's view with its adapter position for positions 0 to childCount - 1,
     * so later Integer tag reads match the shifted data. Views without a holder keep their old
     * tag.
     */
    public final void updateItemTags(RecyclerView recyclerView) {
        for (int position = 0; position < recyclerView.getChildCount(); position++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                viewHolder.itemView.setTag(position);
            }
        }
    }

    /**
     * Completion callback of the return animation in the max-device case: shows the drag icon,
     * makes the original card visible again and restores scrolling.
     */
    public final void onMaxDeviceDragEnd() {
        editView.showDragIcon();
        dragView.setVisibility(View.VISIBLE);
        restoreScrollState();
    }

    /**
     * Removes any placeholder before the card reappears, so the target list returns to its data
     * from before the drag.
     */
    public final void onDragFailEnd() {
        runPlaceholderCleaner();
        dragView.setVisibility(View.VISIBLE);
        restoreScrollState();
    }

    /**
     * Removes the placeholder before dropItem, so the real item is inserted into data without the
     * temporary entry; targetView's tag supplies the insert index.
     */
    public final void onDragSuccessEnd() {
        runPlaceholderCleaner();
        LogUtil.info(TAG, "isOk=", dropItem(targetView));
        restoreScrollState();
    }

    /**
     * A drop succeeds only inside the target area with a slot chosen, and with a target view
     * found. Otherwise the mirror flies back to its start and onDragFailEnd runs. On success, the
     * drop index comes from findDataTypeItemIndex for type 8, else type 9, and the mirror flies
     * onto that child.
     */
    public final void dragEnd(float rawX, float rawY) {
        int dropPosition = -1;
        if (!isInTargetArea(rawX, rawY) || lastPosition == -1) {
            LogUtil.info(TAG, "drag over but fail");
            if (isMovedUp && editView != null) {
                editView.onMoveListener(true);
            }
            mirrorWindow.animateTo(dragViewRect.left, dragViewRect.top - statusBarHeight, false, this::onDragFailEnd);
            return;
        }
        LogUtil.info(TAG, "drag over");
        if (targetDataManager != null) {
            int findDataTypeItemIndex = targetDataManager.findDataTypeItemIndex(8);
            dropPosition = findDataTypeItemIndex != -1 ? findDataTypeItemIndex : targetDataManager.findDataTypeItemIndex(9);
        }
        // When no child exists at dropPosition (including -1), the last hovered targetView is used
        // instead.
        View childAt = targetRecyclerView.getLayoutManager().getChildAt(dropPosition);
        if (childAt != null) {
            targetView = childAt;
        }
        if (targetView == null) {
            LogUtil.warn(TAG, "dragEnd mTargetView is null");
            if (isMovedUp && editView != null) {
                editView.onMoveListener(true);
            }
            mirrorWindow.animateTo(dragViewRect.left, dragViewRect.top - statusBarHeight, false, this::onDragFailEnd);
            return;
        }
        // dragDataHolder is dereferenced without a check, so it must be set whenever a drop
        // reaches this point.
        ListDataItem item = dragDataHolder.getAdapter().getDataManager().get(dragDataHolder.getSourceViewPosition());
        targetView.announceForAccessibility(ListDataManager.getCardPositionText(item, dropPosition,
            targetRecyclerView.getContext()));
        Rect rect = new Rect();
        targetView.getGlobalVisibleRect(rect);
        mirrorWindow.animateTo(rect.left, rect.top - statusBarHeight, true, this::onDragSuccessEnd);
    }

    /**
     * 设置清除adapter中临时占位的任务
     *
     * @param deviceListDataManager 设备数据管理
     * @param adapter               adapter
     */
    public final void setPlaceholderCleaner(final ListDataManager deviceListDataManager,
            final DeviceListAdapter adapter) {
        // Captures the manager and adapter current at creation. It removes both scene and device
        // placeholders regardless of which one was placed, then refreshes the whole adapter.
        removePlaceholderTask = new Runnable() {
            @Override
            public void run() {
                deviceListDataManager.removeScenePlaceHolder();
                deviceListDataManager.removeDevicePlaceholder();
                adapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Needs editView set and dragViewRect filled; the mirror starts at the card's global position
     * shifted up by the status bar height.
     */
    public final void showMirror(View view) {
        mirrorWindow.setLeftEdgeWidth(editView.getLeftEdgeWidth());
        mirrorWindow.setIsDevice(isDeviceView(view));
        mirrorWindow.mirror(view, dragViewRect.left, dragViewRect.top - statusBarHeight);
    }

    /**
     * A card counts as a device card unless it contains a view with id scene_icon.
     */
    public final boolean isDeviceView(View view) {
        return view.findViewById(R.id.scene_icon) == null;
    }

    /**
     * Active only after the card has moved above its source list, or always on pads. Heights are
     * compared in dp measured below the status bar. Above the top threshold it animates to scroll
     * 0, and below the bottom threshold to getMaxScrollY. Between them, or when canAutoScroll
     * fails, it clears isScrolling, which stops a running animation. A running animation is never
     * restarted here.
     */
    public final void autoScrollIfNeeded(float rawX, float rawY) {
        if ((isMovedUp || DensityUtils.isPad())) {
            findScrollView();
            if (scrollView == null) {
                LogUtil.warn(TAG, "mScrollView is null");
                isScrolling = false;
            } else {
                Rect rect = new Rect();
                scrollView.getGlobalVisibleRect(rect);
                if (canAutoScroll(rawX, rawY, rect)) {
                    Context context = editView.getContext();
                    int offsetDp = DensityUtils.isPhoneLandscape(ControlCenterManager.getInstance().getSystemUiContext())
                        ? DEFAULT_VALUE
                        : (DensityUtils.isBigPad(ControlCenterManager.getInstance().getSystemUiContext())
                            ? getDip(context, R.dimen.added_card_tip_height) : OFFSET_DP);
                    // For example, on a phone in portrait, a 50 dp offset with a 48 dp title and
                    // an 8 dp margin gives a 106 dp top band.
                    int topThresholdDp = offsetDp + getDip(context, R.dimen.edit_title_height)
                        + getDip(context, R.dimen.edit_title_margin_top);
                    if (topThresholdDp > pxToDip(context, rawY - statusBarHeight)) {
                        LogUtil.info(TAG, "up");
                        if (!isScrolling) {
                            scrollWhenDragging(scrollView.getScrollY(), DEFAULT_VALUE);
                            return;
                        }
                        return;
                    }
                    // On big-pad portrait the finish button and tip terms cancel out in the check
                    // below, so the bottom threshold becomes the edit view height minus the offset
                    // minus half the screen height.
                    int bottomBandDp = DensityUtils.isBigPadPort(ControlCenterManager.getInstance().getSystemUiContext())
                        ? offsetDp + ((pxToDip(context, screenHeight / 2) - getDip(context, R.dimen.finish_button_height))
                            - DensityUtils.getEditTipHeight()) : offsetDp;
                    // For example, with an 800 dp edit view, a 56 dp finish button, a 24 dp tip
                    // and a 50 dp band, scrolling down starts once the finger is below 670 dp.
                    if (pxToDip(context, editView.getMeasuredHeight())
                        - ((getDip(context, R.dimen.finish_button_height) + DensityUtils.getEditTipHeight()) + bottomBandDp)
                        < pxToDip(context, rawY - statusBarHeight)) {
                        LogUtil.info(TAG, "down");
                        if (!isScrolling) {
                            scrollWhenDragging(scrollView.getScrollY(), getMaxScrollY(scrollView));
                            return;
                        }
                        return;
                    }
                    isScrolling = false;
                } else {
                    isScrolling = false;
                }
            }
        } else {
            isScrolling = false;
        }
    }

    /**
     * Looks two levels up from the target list. targetRecyclerView must be set before the first
     * call, and a found view is cached without being checked again.
     */
    public final void findScrollView() {
        if (scrollView != null) {
            return;
        }
        ViewParent parent = targetRecyclerView.getParent();
        if (parent != null) {
            ViewParent grandparent = parent.getParent();
            if (grandparent instanceof NestedScrollView) {
                scrollView = (NestedScrollView) grandparent;
            }
        }
    }

    /**
     * Installs a listener that consumes every touch on the source scroll view; restoreScrollState
     * removes it by setting the listener to null.
     */
    public final void blockSourceScroll() {
        sourceScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * Has no effect unless the source scroll view is a ReboundNestedScrollView; toggles top and
     * bottom rebound together.
     */
    public final void setReboundEnabled(boolean enabled) {
        if ((sourceScrollView instanceof ReboundNestedScrollView)) {
            ((ReboundNestedScrollView) sourceScrollView).setEnableBottomRebound(enabled);
            ((ReboundNestedScrollView) sourceScrollView).setEnableTopRebound(enabled);
        }
    }

    /**
     * Can run more than once per drag, because onScaleAnimationEnd and the end callbacks both call
     * it; each call re-enables the same settings.
     */
    public final void restoreScrollState() {
        if (sourceScrollView != null) {
            // 恢复卡片下面的拖拽框的上下滚动事件
            sourceScrollView.setOnTouchListener(null);
            sourceScrollView.setNestedScrollingEnabled(true);
        }
        if (sourceRecyclerView != null) {
            sourceRecyclerView.setNestedScrollingEnabled(true);
        }
        setReboundEnabled(true);
    }

    /**
     * When true, dispatchTouchEvent routes events to handleMaxDeviceTouch, so the card never
     * selects a slot.
     */
    public void setIsMaxDevice(boolean maxDevice) {
        isMaxDevice = maxDevice;
    }

    /**
     * Must be set before a drag enters the target list; isSameCardType, placeholder updates and
     * dragEnd read it.
     */
    public void setDragDataHolder(CandidateDeviceListAdapter.DragDataHolder holder) {
        dragDataHolder = holder;
    }

    /**
     * Sets the list that the hover, placeholder and drop logic target.
     */
    public void setCurrentRecycleView(RecyclerView view) {
        targetRecyclerView = view;
    }

    public void setHiPlayDeviceEditView(HiPlayDeviceEditView view) {
        editView = view;
    }

    /**
     * Clears the drag flags and the static slot, resets the mirror if one exists, and restores
     * scrolling. It does not run the placeholder cleaner or clear targetView, dragView or the
     * holder.
     */
    public void reset() {
        isDragging = false;
        lastPosition = -1;
        isMovedUp = false;
        isScrolling = false;
        if (mirrorWindow != null) {
            mirrorWindow.reset();
        }
        restoreScrollState();
    }

    /**
     * Callback pair whose method names match the edit view calls made here: onMoveListener(false)
     * when the card rises above its source list, onMoveListener(true) on a later failed drop, and
     * onDataChangeListener after a source removal on screens that are not big pads.
     */
    public interface DragChangeListener {
        void onDataChangeListener();

        void onMoveListener(boolean isOk);
    }
}
