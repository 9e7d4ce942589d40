/*
 * Drives dragging an item from a candidate list into the current device list, using one shared
 * singleton. startDrag records the touched view and its screen rectangle, locks scrolling of the
 * candidate list and its NestedScrollView, and shows a mirror copy in a MirrorFloatWindow. From
 * then on, touch events routed to dispatchTouchEvent move the mirror and ask the target list's
 * data manager for a placeholder at the hovered position. They also auto-scroll near the top and
 * bottom edges and notify a listener once the finger leaves the candidate list. On release,
 * dragEnd either flies the mirror onto a target and moves the data item from the source adapter to
 * the target adapter, or flies it back; each end path re-enables candidate scrolling. The current
 * list, drag data holder and edit view must be set through their setters before a drag, because
 * the drag methods dereference them.
 */
package com.huawei.hilink.framework.controlcenter.ui.drag;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.ui.HiPlayDeviceEditView;
import com.huawei.hilink.framework.controlcenter.ui.MirrorFloatWindow;
import com.huawei.hilink.framework.controlcenter.ui.adapter.CandidateDeviceListAdapter;
import com.huawei.hilink.framework.controlcenter.ui.adapter.DeviceListAdapter;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.iotplatform.utils.ObjectConvertUtils;
import com.huawei.hilink.framework.systemui.ControlCenterManager;

import java.util.Optional;

/**
 * Drag View on the candidate list.
 */
public class DragManager {
    /**
     * Instance of DragManager.
     */
    public static final DragManager INSTANCE = new DragManager();

    /**
     * Log tag passed to every LogUtil call in this class.
     */
    public static final String TAG = "DragManager";

    /**
     * Auto-scroll duration per dp of distance; for example, a 300 dp scroll lasts 1200 ms.
     */
    public static final long MILLIS_PER_DP = 4L;

    /**
     * Delay resetCard waits on pads before re-enabling candidate scrolling.
     */
    public static final long SCROLL_END_DELAY = 100L;

    public static final int OFFSET_DP = 50;

    /**
     * Added before truncation in pxToDip so results round to nearest; for example, 45 px at
     * density 2.0 gives 22.5 + 0.5, truncated to 23.
     */
    public static final float FIX_VALUE = 0.5f;

    /**
     * Sentinel for sLastPosition meaning no placeholder position has been chosen yet;
     * changeTargetData treats it as append.
     */
    public static final int NO_PLACE_VALUE = -1;

    /**
     * Fallback value from pxToDip and getMaxScrollY when input is missing, which also makes a
     * failed max-scroll lookup scroll to the top.
     */
    public static final int ERROR_RETURN = 0;

    /**
     * Delay after a successful drop before the source view is shown again.
     */
    public static final long DRAG_END_DELAY = 450L;

    /**
     * Ease-out curve t(2 - t): at t = 0.5 it returns 0.75, so the scroll covers three quarters of
     * the distance in half the time.
     */
    public final Interpolator mEaseOutInterpolator = input -> input * (2.0f - input);

    /**
     * Touch point inside the dragged view at start, subtracted from raw coordinates so the mirror
     * keeps the grab point under the finger.
     */
    public float mOffsetX;
    public float mOffsetY;

    public View mDragView;
    /**
     * Screen rectangle of the dragged view at drag start; the mirror animates back to it when a
     * drop fails.
     */
    public Rect mRect;
    public CandidateDeviceListAdapter.DragDataHolder mDragDataHolder;
    public RecyclerView mCurrentRecycleView;
    public RecyclerView mCandidateRecycleView;
    public NestedScrollView mCandidateScrollView;
    public HiPlayDeviceEditView mHiPlayDeviceEditView;
    public MirrorFloatWindow mMirrorFloatWindow;

    /**
     * Subtracted from raw Y because the mirror is positioned below the status bar; startDrag sets
     * it to zero in landscape.
     */
    public int mStatusBarHeight = 0;
    public boolean mIsDragging = false;
    /**
     * Last position a placeholder was requested for; onDragLocation skips repeated moves over the
     * same position, and dragEnd treats the sentinel as no drop target.
     */
    public static int sLastPosition = -1;
    /**
     * Screen top of the candidate list; moving the finger above it fires onMoveListener once per
     * drag.
     */
    public int mSlideLever;
    /**
     * Set once the finger has left the candidate area upward; it makes dragEnd use resetCard
     * instead of a return animation, and it enables auto-scroll on phones.
     */
    public boolean mIsCandidateClose = false;
    public View mTargetView;
    /**
     * Cleanup that removes both placeholders and refreshes the target adapter; built once per drag
     * in handleDragLocation and run at most once by runDragEndAction.
     */
    public static Runnable sDragEndAction;
    public static DragChangeListener sListener;
    public NestedScrollView mScrollView;
    /**
     * True while an auto-scroll animator runs; clearing it makes the animator cancel itself on its
     * next frame.
     */
    public boolean mIsScrolling = false;
    public boolean mIsMaxDevice = false;

    /**
     * Data manager of the target list, captured when a placeholder is placed; dragEnd searches it
     * for the item to land on.
     */
    public ListDataManager mListDataManager;

    /**
     * Get drag instance
     *
     * @return DragManager instance
     */
    public static DragManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reset the drag state.
     */
    public void reset() {
        // After this, dispatchTouchEvent returns false, so touches go back to normal handling; the
        // mirror and the candidate scroll locks are released too.
        mIsDragging = false;
        sLastPosition = NO_PLACE_VALUE;
        mIsCandidateClose = false;
        mIsScrolling = false;
        if (mMirrorFloatWindow != null) {
            mMirrorFloatWindow.reset();
        }
        setCandidateReset();
    }

    /**
     * Dispatch touch event
     *
     * @param motionEvent motion event
     * @return boolean dispatch result
     */
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // All events are consumed while a drag is active; returning false otherwise lets the
        // caller handle the event itself.
        if (motionEvent != null && mIsDragging) {
            float dragX = motionEvent.getRawX();
            float dragY = motionEvent.getRawY();
            // In max-device mode the mirror only follows the finger and always returns to its
            // origin; no placeholder is placed.
            if (mIsMaxDevice) {
                dragForMaxDevice(motionEvent, dragX, dragY);
                return true;
            }
            // Flags are cleared before dragEnd so any running auto-scroll animator cancels itself.
            if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                mIsDragging = false;
                mIsScrolling = false;
                dragEnd(dragX, dragY);
                return true;
            }
            // Other actions, such as extra pointers, are swallowed without moving anything.
            if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
                return true;
            }

            // Mirror top-left equals the raw touch point minus the grab offset, shifted up by the
            // status bar height.
            mMirrorFloatWindow.updateLocation(dragX - mOffsetX, dragY - mOffsetY - mStatusBarHeight);
            // tag用来记录adapter中的数组的顺序
            if (isOnCurrentRecycleView(dragX, dragY)) {
                View findView = findChildViewUnder(mCurrentRecycleView, dragX, dragY);
                // 拖到手机顶部后再往回拖，findView为空，但发现不在右侧候选设备中了，要记录上一个拖动位置，添加到选择区最后面
                if (findView == null && sLastPosition == NO_PLACE_VALUE) {
                    LogUtil.info(TAG, "onDragLocation(null)");
                    onDragLocation(null);
                }
                // The hovered child becomes the drop target remembered for dragEnd, and its tag
                // position receives the placeholder.
                if (findView != null) {
                    mTargetView = findView;
                    onDragLocation(findView);
                }
            }
            // Auto-scroll is evaluated on every move, even when the finger is outside the current
            // list.
            startScroll(dragX, dragY);
            // Fires only if a listener is registered; the flag then stays set for the rest of the
            // drag.
            if (!mIsCandidateClose && mSlideLever > dragY) {
                if (sListener != null) {
                    mIsCandidateClose = true;
                    sListener.onMoveListener();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Same release and move handling as dispatchTouchEvent, but the release always animates back
     * to mRect and restores the edit view's drag icon.
     */
    private void dragForMaxDevice(MotionEvent motionEvent, float dragX, float dragY) {
        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL
            || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            mIsDragging = false;
            mIsScrolling = false;
            mMirrorFloatWindow.animateTo(mRect.left, mRect.top - mStatusBarHeight, () -> {
                mHiPlayDeviceEditView.showDragIcon();
                mDragView.setVisibility(View.VISIBLE);
                setCandidateReset();
            });
            return;
        }
        if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
            return;
        }
        mMirrorFloatWindow.updateLocation(dragX - mOffsetX, dragY - mOffsetY - mStatusBarHeight);
    }

    /**
     * Derives the placeholder position from the hovered view's Integer tag; a null view means
     * append, so with 5 children the tag is 5, and a non-Integer tag gives -1. Returning early
     * when the tag matches sLastPosition stops the placeholder being re-inserted on every move.
     */
    private void onDragLocation(View findView) {
        if (mCurrentRecycleView == null) {
            return;
        }
        int tag = -1;
        if (findView == null) {
            tag = mCurrentRecycleView.getChildCount();
        } else if (findView.getTag() instanceof Integer) {
            tag = (Integer) findView.getTag();
        }
        if (sLastPosition != tag) {
            LogUtil.info(TAG, "targetPosition:", tag, ",sLastPosition:", sLastPosition);
            sLastPosition = tag;
        } else {
            return;
        }
        int targetPosition = tag;
        // Both the target list's adapter and the holder's source adapter must convert to
        // DeviceListAdapter; a null at any step empties the Optional and nothing happens.
        Optional.of(mCurrentRecycleView)
                .map(RecyclerView::getAdapter)
                .map(adapter -> {
                    return ObjectConvertUtils.convertToGenerics(adapter, DeviceListAdapter.class);
                })
                .ifPresent(deviceListAdapter -> {
                    if (mDragDataHolder == null) {
                        return;
                    }
                    Optional.of(mDragDataHolder)
                            .map(CandidateDeviceListAdapter.DragDataHolder::getAdapter)
                            .map(adapter -> {
                                return ObjectConvertUtils.convertToGenerics(adapter, DeviceListAdapter.class);
                            })
                            .ifPresent(adapter -> {
                                int sourcePosition = mDragDataHolder.getSourceViewPosition();

                                handleDragLocation(adapter, deviceListAdapter, sourcePosition, targetPosition,
                                        mCurrentRecycleView);
                            });
                });
    }

    /**
     * Looks up the dragged item in the source data and asks the target data manager for a device
     * or scene placeholder of the same kind at targetPosition.
     */
    private void handleDragLocation(DeviceListAdapter sourceAdapter, DeviceListAdapter targetAdapter,
                                    int sourcePosition, int targetPosition, RecyclerView recyclerView) {
        Optional.of(sourceAdapter)
                .map(DeviceListAdapter::getDataManager)
                .map(dataManager -> dataManager.get(sourcePosition))
                .ifPresent(item -> {
                    Optional.of(targetAdapter)
                            .map(DeviceListAdapter::getDataManager)
                            .ifPresent((dataManager) -> {
                                mListDataManager = dataManager;
                                boolean isChanged = false;
                                if (DeviceUtil.isDeviceListDataItem(item)) {
                                    isChanged = mListDataManager.putDevicePlaceholderAt(targetPosition,
                                            targetAdapter);
                                }
                                // data type 0: scene item
                                if (item.getDataType() == 0) {
                                    isChanged = mListDataManager.putScenePlaceholderAt(targetPosition, targetAdapter);
                                }
                                // After a placeholder change, view holders for adapter positions 0
                                // to childCount - 1 are re-tagged with their position, because
                                // onDragLocation and changeTargetData read tags as indices.
                                if (isChanged) {
                                    for (int index = 0; index < recyclerView.getChildCount(); index++) {
                                        RecyclerView.ViewHolder viewHolder =
                                                recyclerView.findViewHolderForAdapterPosition(index);
                                        if (viewHolder != null) {
                                            viewHolder.itemView.setTag(index);
                                        }
                                    }
                                }
                                // Built only while null, so the first placeholder of a drag fixes
                                // which data manager and adapter the cleanup acts on.
                                if (sDragEndAction == null) {
                                    sDragEndAction = () -> {
                                        dataManager.removeScenePlaceHolder();
                                        dataManager.removeDevicePlaceholder();
                                        targetAdapter.notifyDataSetChanged();
                                    };
                                }
                            });
                });
    }

    /**
     * Scans children from last to first so the topmost drawn child wins; a child counts only if
     * part of it is visible and it contains the raw point.
     */
    private View findChildViewUnder(RecyclerView recyclerView, float dX, float dY) {
        ViewParent viewParent = recyclerView.getParent();
        Rect rect = new Rect();
        if (viewParent instanceof View) {
            ((View) viewParent).getHitRect(rect);
        }
        for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
            View view = recyclerView.getChildAt(i);
            if (view != null && view.getLocalVisibleRect(rect) && isOnView(view, dX, dY)) {
                return view;
            }
        }
        return null;
    }

    /**
     * Hit-tests the list's parent when it is a View, so the whole container around the list counts
     * as on the list.
     */
    private boolean isOnCurrentRecycleView(float dragX, float dragY) {
        if (mCurrentRecycleView == null) {
            return false;
        }
        ViewParent parent = mCurrentRecycleView.getParent();
        return isOnView(parent instanceof View ? (View) parent : mCurrentRecycleView, dragX, dragY);
    }

    /**
     * Strict comparisons, so a point exactly on an edge is outside.
     */
    private boolean isOnView(View v, float dragX, float dragY) {
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        return rect.left < dragX && rect.right > dragX && rect.top < dragY && rect.bottom > dragY;
    }

    /**
     * reset CurrentRecycleView
     *
     * @param currentRecycleView CurrentRecycleView
     */
    public void setCurrentRecycleView(RecyclerView currentRecycleView) {
        this.mCurrentRecycleView = currentRecycleView;
    }

    /**
     * Three outcomes: drop onto the current list when a placeholder position exists, an immediate
     * reset when the candidate area was left, or a return animation otherwise.
     */
    private void dragEnd(float dragX, float dragY) {
        boolean onCurrentRecyclerView = isOnCurrentRecycleView(dragX, dragY);
        if (onCurrentRecyclerView && sLastPosition != NO_PLACE_VALUE) {
            LogUtil.info(TAG, "drag over");
            int index = -1;
            if (mListDataManager != null) {
                // Looks for an item of data type 8, then 9, in the target data; the view at that
                // layout index, when present, overrides the hovered target.
                index = mListDataManager.findDataTypeItemIndex(8);
                if (index == -1) {
                    index = mListDataManager.findDataTypeItemIndex(9);
                }
            }
            View view = mCurrentRecycleView.getLayoutManager().getChildAt(index);
            if (view != null) {
                mTargetView = view;
            }
            // Without a target the mirror flies back to the source and the placeholder is removed.
            if (mTargetView == null) {
                LogUtil.warn(TAG, "dragEnd mTargetView is null");
                mMirrorFloatWindow.animateTo(mRect.left, mRect.top - mStatusBarHeight, () -> {
                    runDragEndAction();
                    mDragView.setVisibility(View.VISIBLE);
                    setCandidateReset();
                });
                return;
            }
            // The mirror flies to the target's screen position; the placeholders are then removed
            // before the real item is inserted, and the source view reappears after
            // DRAG_END_DELAY.
            Rect rect = new Rect();
            mTargetView.getGlobalVisibleRect(rect);
            mMirrorFloatWindow.animateTo(rect.left, rect.top - mStatusBarHeight, () -> {
                runDragEndAction();
                boolean isOk = onDropAction(mTargetView);
                LogUtil.info(TAG, "isOk=", isOk);
                if (mDragView != null) {
                    mDragView.postDelayed(() -> {
                        // Checked again because the field can change before the delayed runnable
                        // runs.
                        if (mDragView != null) {
                            mDragView.setVisibility(View.VISIBLE);
                        }
                    }, DRAG_END_DELAY);
                }
                setCandidateReset();
            });
        } else if (mIsCandidateClose) {
            // No animation on this path; resetCard hides the mirror immediately.
            LogUtil.info(TAG, "drag over but mIsCandidateClose is true");
            resetCard();
        } else {
            LogUtil.info(TAG, "drag over but fail");
            mMirrorFloatWindow.animateTo(mRect.left, mRect.top - mStatusBarHeight, () -> {
                // The placeholder cleanup runs on a failed drop only on pads.
                if (DensityUtils.isPad()) {
                    runDragEndAction();
                }
                mDragView.setVisibility(View.VISIBLE);
                setCandidateReset();
            });
        }
    }

    /**
     * Clearing after running makes the next drag build a fresh cleanup for its own target.
     */
    private void runDragEndAction() {
        if (sDragEndAction != null) {
            sDragEndAction.run();
            sDragEndAction = null;
        }
    }

    /**
     * Maximum scroll equals the child height plus its vertical margins minus the padded viewport;
     * for example, 2000 + 40 against 1200 - 100 gives 940, floored at 0.
     */
    private int getMaxScrollY(NestedScrollView view) {
        if (view == null || view.getChildCount() == 0) {
            LogUtil.warn(TAG, "getMaxScrollY: no child");
            return ERROR_RETURN;
        }
        View child = view.getChildAt(0);
        FrameLayout.LayoutParams layoutParams = ObjectConvertUtils.convertToGenerics(child.getLayoutParams(),
                FrameLayout.LayoutParams.class);
        if (layoutParams == null) {
            return ERROR_RETURN;
        }
        int bottomMargin = layoutParams.bottomMargin;
        int topMargin = layoutParams.topMargin;
        int childHeight = child.getHeight() + topMargin + bottomMargin;
        return Math.max(0,
            childHeight - (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()));
    }

    /**
     * Auto-scroll applies on pads, or on phones once the candidate area was left; leaving the
     * zones clears mIsScrolling, which stops a running animator.
     */
    private void startScroll(float dragX, float dragY) {
        if (!mIsCandidateClose && !DensityUtils.isPad()) {
            mIsScrolling = false;
            return;
        }
        setScrollView();
        if (mScrollView == null) {
            LogUtil.warn(TAG, "mScrollView is null");
            mIsScrolling = false;
            return;
        }
        Rect rect = new Rect();
        mScrollView.getLocalVisibleRect(rect);
        // On large landscape pads, scrolling is suppressed unless the finger's X lies within the
        // scroll view's visible rect bounds.
        if (DensityUtils.isBigPadLandscape(ControlCenterManager.getInstance().getSystemUiContext())) {
            if (rect.left > dragX || rect.right < dragX) {
                mIsScrolling = false;
                return;
            }
        }
        int addValue = ((DensityUtils.isLandscape(ControlCenterManager.getInstance().getSystemUiContext()))
                ? 0
                : OFFSET_DP);
        Context context = mHiPlayDeviceEditView.getContext();
        // The top zone is the title height plus its top margin plus 50 dp in portrait, compared
        // against finger Y in dp below the status bar; for example, a 56 dp title with a 16 dp
        // margin gives 122 dp, so a finger at 100 dp scrolls to 0.
        boolean isScrollUp = (getDip(context, R.dimen.edit_title_height)
            + getDip(context, R.dimen.edit_title_margin_top) + addValue) > pxToDip(context,
            dragY - mStatusBarHeight);
        if (isScrollUp) {
            // 移动到屏幕上边顶部，需往上滑动
            LogUtil.info(TAG, "up");
            // Starts an animator only if none is running; later moves in the same zone keep the
            // existing one.
            if (!mIsScrolling) {
                scrollWhenDragging(mScrollView.getScrollY(), 0);
            }
        } else if ((pxToDip(context, mHiPlayDeviceEditView.getMeasuredHeight())
            - (getDip(context, R.dimen.finish_button_height) + getDip(context, R.dimen.edit_tip_height)
            + addValue)) < pxToDip(context, dragY - mStatusBarHeight)) {
            // 移动到屏幕下边底部，需往下滑动
            LogUtil.info(TAG, "down");
            // Reached when finger Y is within the finish button, tip and offset heights of the
            // edit view's bottom; scrolls to the maximum offset.
            if (!mIsScrolling) {
                scrollWhenDragging(mScrollView.getScrollY(), getMaxScrollY(mScrollView));
            }
        } else {
            // Between the zones, clearing the flag cancels any running animator.
            mIsScrolling = false;
        }
    }

    /**
     * Caches the current list's grandparent when it is a NestedScrollView; once found, it is never
     * looked up again.
     */
    private void setScrollView() {
        if (mScrollView != null) {
            return;
        }
        View rcv = mCurrentRecycleView;
        ViewParent viewParent = rcv.getParent();
        if (viewParent != null) {
            ViewParent viewParent1 = viewParent.getParent();
            if (viewParent1 instanceof NestedScrollView) {
                mScrollView = (NestedScrollView) viewParent1;
            }
        }
    }

    /**
     * Duration scales with distance in dp; for example, 600 px at density 3 is 200 dp, which gives
     * 800 ms. Equal endpoints start nothing and leave mIsScrolling unchanged.
     */
    private void scrollWhenDragging(int source, int target) {
        LogUtil.info(TAG, "scrollWhenDragging source:", source, ", target:", target);
        if (source == target) {
            return;
        }
        mIsScrolling = true;
        long duration = pxToDip(mCurrentRecycleView.getContext(), Math.abs(target - source)) * MILLIS_PER_DP;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(source, target).setDuration(duration);
        valueAnimator.setInterpolator(mEaseOutInterpolator);
        valueAnimator.addUpdateListener(animation -> {
            Object value = animation.getAnimatedValue();
            int scrollY = (value instanceof Integer) ? (int) value : 0;
            // Each frame checks the flag, so the animator stops itself once a move leaves the
            // scroll zones or the drag ends.
            if (mIsScrolling) {
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, Math.round(scrollY));
                }
            } else {
                animation.cancel();
            }
        });
        valueAnimator.start();
    }

    /**
     * Undoes the scroll and touch locks startDrag puts on the candidate list and its scroll view.
     */
    private void setCandidateReset() {
        if (mCandidateScrollView != null) {
            mCandidateScrollView.setOnTouchListener(null);
            mCandidateScrollView.setNestedScrollingEnabled(true);
        }
        if (mCandidateRecycleView != null) {
            mCandidateRecycleView.setNestedScrollingEnabled(true);
        }
    }

    /**
     * Set drag view holder.
     *
     * @param dataHolder drag view holder object
     */
    public void setDragDataHolder(CandidateDeviceListAdapter.DragDataHolder dataHolder) {
        // Supplies the source adapter and source position read by onDragLocation and onDropAction.
        this.mDragDataHolder = dataHolder;
    }

    /**
     * Start drag view.
     *
     * @param view drag view
     * @param dX drag X axis value
     * @param dY drag Y axis value
     */
    public void startDrag(View view, float dX, float dY) {
        // A second startDrag during an active drag is ignored.
        if (view == null || mIsDragging) {
            return;
        }
        mDragView = view;
        sLastPosition = NO_PLACE_VALUE;
        mIsCandidateClose = false;
        mStatusBarHeight = DensityUtils.getStatusBarHeight(ControlCenterManager.getInstance().getSystemUiContext());
        mOffsetX = dX;
        mOffsetY = dY;
        mRect = new Rect();
        view.getGlobalVisibleRect(mRect);
        ViewParent itemParent = view.getParent();
        // Only when the view sits directly in a RecyclerView are the candidate locks applied and
        // mSlideLever updated; otherwise earlier values remain.
        if (itemParent instanceof RecyclerView) {
            RecyclerView parent = (RecyclerView) itemParent;
            mCandidateRecycleView = parent;
            if (parent.getParent() instanceof NestedScrollView) {
                NestedScrollView scrollView = (NestedScrollView) parent.getParent();
                mCandidateScrollView = scrollView;
                // 拖动时不滑动
                scrollView.setNestedScrollingEnabled(false);
                // 不响应触摸事件
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
            }
            // rcv禁止滑动
            parent.setNestedScrollingEnabled(false);
            Rect rect = new Rect();
            parent.getGlobalVisibleRect(rect);
            // Screen top of the candidate list, compared against raw finger Y in
            // dispatchTouchEvent.
            mSlideLever = rect.top;
        }
        // Created lazily and reused across drags.
        if (mMirrorFloatWindow == null) {
            mMirrorFloatWindow = new MirrorFloatWindow();
        }
        if (DensityUtils.isLandscape(ControlCenterManager.getInstance().getSystemUiContext())) {
            mStatusBarHeight = 0;
        }
        mMirrorFloatWindow.mirror(view, mRect.left, mRect.top - mStatusBarHeight);
        // Set last, so dispatchTouchEvent starts handling moves only after the mirror is in place.
        mIsDragging = true;
    }

    /**
     * Set HiPlayDeviceEditView
     *
     * @param hiPlayDeviceEditView HiPlayDeviceEditView
     */
    public void setHiPlayDeviceEditView(HiPlayDeviceEditView hiPlayDeviceEditView) {
        // Provides the context for dp conversions and the drop handling on large pads; it must be
        // set before a drag starts.
        this.mHiPlayDeviceEditView = hiPlayDeviceEditView;
    }

    /**
     * Set Max Device
     *
     * @param isMaxDevice is max device
     */
    public void setIsMaxDevice(boolean isMaxDevice) {
        // Switches dispatchTouchEvent to the move-only path that always returns the item to its
        // origin.
        this.mIsMaxDevice = isMaxDevice;
    }

    /**
     * Set Drag Change Listener
     *
     * @param listener listener
     */
    public static void setDragChangeListener(DragChangeListener listener) {
        // Static, so one listener is shared by all users of the singleton.
        sListener = listener;
    }

    /**
     * Converts a dimension resource from its pixel size to rounded dp.
     */
    public static int getDip(Context context, int dimen) {
        return pxToDip(context, context.getResources().getDimensionPixelSize(dimen));
    }

    /**
     * Divides by display density and rounds to nearest; a null context yields 0.
     */
    public static int pxToDip(Context context, float pxValue) {
        if (context == null) {
            LogUtil.warn(TAG, "pxToDip() context is null");
            return ERROR_RETURN;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (pxValue / displayMetrics.density + FIX_VALUE);
    }

    /**
     * Returns true when nothing was moved and false after processData moved the item; dragEnd only
     * logs the result.
     */
    private boolean onDropAction(View targetView) {
        RecyclerView targetRecyclerView = mCurrentRecycleView;
        if (targetRecyclerView == null) {
            LogUtil.info(TAG, "target is null");
            return true;
        }
        if (mDragDataHolder == null) {
            return true;
        }
        int position = mDragDataHolder.getSourceViewPosition();
        DeviceListAdapter targetListAdapter = null;
        if (targetRecyclerView.getAdapter() instanceof DeviceListAdapter) {
            targetListAdapter = (DeviceListAdapter) targetRecyclerView.getAdapter();
        }
        if (targetListAdapter == null) {
            return true;
        }
        return processData(targetView, targetListAdapter, position, mDragDataHolder.getAdapter());
    }

    /**
     * Inserts the item into the target list first; on large pads removal is left to the edit view,
     * otherwise the item is removed from the source data and the listener is told.
     */
    private boolean processData(View targetView, DeviceListAdapter targetAdapter,
                                int position, DeviceListAdapter sourceAdapter) {
        ListDataManager dataManager = sourceAdapter.getDataManager();
        if (dataManager == null) {
            LogUtil.info(TAG, "dataManager is null");
            return true;
        }
        ListDataItem changedItem = dataManager.get(position);
        if (changedItem == null) {
            LogUtil.info(TAG, "changedItem is null");
            return true;
        }
        changeTargetData(targetView, changedItem, targetAdapter);
        if (DensityUtils.isBigPad(mHiPlayDeviceEditView.getContext())) {
            mHiPlayDeviceEditView.onItemDragToAdd(position);
        } else {
            dataManager.removeData(position);
            sourceAdapter.notifyDataSetChanged();
            if (sListener != null) {
                sListener.onDataChangeListener();
            }
        }
        return false;
    }

    /**
     * The target position comes from the target view's tag, which must be an Integer; -1 appends
     * instead of inserting at an index.
     */
    private void changeTargetData(View targetView, ListDataItem changedItem, DeviceListAdapter targetAdapter) {
        ListDataManager dataManager = targetAdapter.getDataManager();
        int position = (int) targetView.getTag();
        if (DeviceUtil.isDeviceListDataItem(changedItem)) {
            HiPlayDeviceCardEntity card = changedItem.getDeviceItem();
            if (position == NO_PLACE_VALUE) {
                dataManager.addDeviceData(card);
            } else {
                dataManager.addDeviceData(position, card);
            }
            targetAdapter.notifyDataSetChanged();
        }
        // data type 0: scene item
        if (changedItem.getDataType() == 0) {
            if (position == NO_PLACE_VALUE) {
                dataManager.addSceneData(changedItem.getSceneItem());
            } else {
                dataManager.addSceneData(position, changedItem.getSceneItem());
            }
            targetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends the drag without animation: runs the cleanup, hides the mirror and shows the source
     * view, with pads re-enabling candidate scrolling after SCROLL_END_DELAY.
     */
    private void resetCard() {
        runDragEndAction();
        mMirrorFloatWindow.reset();
        mDragView.setVisibility(View.VISIBLE);
        if (mCandidateScrollView != null && DensityUtils.isPad()) {
            mCandidateScrollView.postDelayed(this::setCandidateReset, SCROLL_END_DELAY);
        } else {
            setCandidateReset();
        }
    }

    /**
     * Interface of drag listener
     */
    public interface DragChangeListener {
        /**
         * Listen to movement
         */
        void onMoveListener();

        /**
         * Listen to data changes
         */
        void onDataChangeListener();
    }
}
