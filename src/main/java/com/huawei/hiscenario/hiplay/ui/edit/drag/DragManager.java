/*
 * Runs a drag of a card from a candidate list into an edit list, following the finger with a
 * mirror float window. startDrag records the source view's rect and finger offset, stops the
 * candidate scroll view from scrolling and shows the mirror. dispatchTouchEvent then moves the
 * mirror on each move event, places a placeholder at the card under the finger, plays scale and
 * recovery animations and auto-scrolls the enclosing NestedScrollView near its edges. On up or
 * cancel the mirror either lands on the target card, after which the data moves, or flies back to
 * the source. The static sLastPosition and the one-shot sDragEndAction, which removes the
 * placeholder, are shared state; setCurrentRecycleView, setDragDataHolder and
 * setHiPlayDeviceEditView must be called before startDrag.
 */
package com.huawei.hiscenario.hiplay.ui.edit.drag;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.manager.ListDataManager;
import com.huawei.hiscenario.hiplay.ui.adapter.CandidateDeviceListAdapter.DragDataHolder;
import com.huawei.hiscenario.hiplay.ui.adapter.DeviceListAdapter;
import com.huawei.hiscenario.hiplay.ui.animation.AnimationUtils;
import com.huawei.hiscenario.hiplay.ui.bean.SceneListDataItem;
import com.huawei.hiscenario.hiplay.ui.edit.HiPlayDeviceEditView;
import com.huawei.hiscenario.hiplay.ui.mirror.MirrorFloatWindow;
import com.huawei.hiscenario.hiplay.ui.scroll.ReboundNestedScrollView;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.HiViewUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.hiplay.util.ObjectConvertUtils;
import com.huawei.hiscenario.hiplay.util.ThreadPoolUtil;

import java.util.Optional;

public class DragManager {
    /**
     * Default compensation in dp added to the top auto-scroll zone in startScroll; it becomes 0 in
     * phone landscape and the added-card tip height on big pads.
     */
    public static final int OFFSET_DP = 50;

    /**
     * 拖动时 正在拟加卡片的位置值
     */
    public static final int NO_PLACE_VALUE = -1;

    /**
     * Returned by getDip and pxToDip when the context is null, so every dp threshold built from
     * them falls to 0.
     */
    private static final int ERROR_RETURN = 0;

    private static final long SCROLL_END_DELAY = 100L;

    private static final long DRAG_END_DELAY = 450L;

    /**
     * 拟添加卡片后，停留结束的延时，直到恢复动画播放
     */
    private static final long RECOVERY_ANIMATION_DELAY = 140L;

    /**
     * 滚动速度：每dp 滚动毫秒数
     */
    private static final long MILLIS_PER_DP = 4L;

    private static final String TAG = "HiSceneDragManager";

    /**
     * Added before the int cast so pxToDip rounds halves up for positive values: 2.6 dp becomes 3,
     * not 2.
     */
    private static final float FIX_VALUE = 0.5f;

    /**
     * Static, so it is shared by every instance; startDrag and reset set it back to
     * NO_PLACE_VALUE, and onDragLocation skips work while it equals the new target.
     */
    private static int sLastPosition = NO_PLACE_VALUE;

    /**
     * Quadratic ease-out (2 - p) * p: at p = 0.5 it gives 0.75, so three quarters of the scroll
     * distance is covered in the first half of the duration, reaching 1 at p = 1.
     */
    private final Interpolator mEaseOutInterpolator = progress -> (2.0f - progress) * progress;

    /**
     * One-shot cleanup created on the first placeholder insertion of a drag; it removes the
     * placeholder and refreshes the target adapter, and runDragEndAction runs it and clears it.
     */
    private Runnable sDragEndAction;

    /**
     * Global visible rect of the dragged source view taken at startDrag; every fly-back animation
     * targets its top-left corner.
     */
    private Rect mRect;

    private HiPlayDeviceEditView mHiPlayDeviceEditView;

    /**
     * Subtracted from raw Y values to get mirror window coordinates; it is 0 in landscape and on
     * big-pad portrait.
     */
    private int mStatusBarHeight = 0;

    private boolean mIsDragging = false;

    /**
     * Set once the finger rises above mSlideLever; it enables auto-scroll on phones, and on a
     * failed drop it makes flyBackToSource call onMoveListener(true).
     */
    private boolean mIsCandidateClose = false;

    /**
     * True from the start of a scale animation until the recovery animation ends or is cancelled;
     * while set, processScaleAndDrag starts no new scale.
     */
    private boolean mIsCardAnimating = false;

    /**
     * Top edge of the candidate list's global rect when the drag started, compared with the raw
     * finger Y.
     */
    private int mSlideLever;

    private RecyclerView mCandidateRecycleView;

    private NestedScrollView mCandidateScrollView;

    private View mTargetView;

    private RecyclerView mCurrentRecycleView;

    /**
     * Finger offset inside the dragged view, subtracted from raw coordinates so the mirror keeps
     * the same grip point.
     */
    private float mOffsetX;

    private float mOffsetY;

    /**
     * True while an auto-scroll animator runs; clearing it makes the animator cancel itself on its
     * next frame.
     */
    private boolean mIsScrolling = false;

    private DragDataHolder mDragDataHolder;

    private ListDataManager mListDataManager;

    private View mDragView;

    /**
     * Found lazily as the grandparent of the current list and cached after the first success.
     */
    private NestedScrollView mScrollView;

    /**
     * When true, dispatchTouchEvent only moves the mirror and always flies back on release, with
     * no drop handling.
     */
    private boolean mIsMaxDevice = false;

    private int mScreenHeight = 0;

    private MirrorFloatWindow mMirrorFloatWindow;

    /**
     * changeTargetData 改变数据
     *
     * @param view view
     * @param changedItem SceneListDataItem
     * @param targetAdapter DeviceListAdapter
     */
    private void changeTargetData(View view, SceneListDataItem changedItem,
                                  DeviceListAdapter targetAdapter) {
        // Only items of data type 0 are inserted; for other types the target list is left
        // unchanged.
        ListDataManager dataManager = targetAdapter.getDataManager();
        int position = (int) view.getTag();
        if (changedItem.getDataType() == 0) {
            // NO_POSITION appends the scene; any other tag inserts at that position, which
            // handleDragLocation re-tags after placing the placeholder.
            if (position == RecyclerView.NO_POSITION) {
                dataManager.addSceneData(changedItem.getSceneItem());
            } else {
                dataManager.addSceneData(position, changedItem.getSceneItem());
            }
            targetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 拖动结束 处理逻辑 目标地点不可用，直接复位，否则卡片移动动画，数据处理
     */
    private void dragEnd(float curX, float curY) {
        // A drop fails when the finger is outside the current list's parent area or when no
        // placeholder was ever placed.
        if (!isOnCurrentRecycleView(curX, curY) || sLastPosition == NO_PLACE_VALUE) {
            LogUtil.info(TAG, "drag over but fail");
            flyBackToSource();
        } else {
            LogUtil.info(TAG, "drag over");
            int index = NO_PLACE_VALUE;
            if (mListDataManager != null) {
                // Looks for the first item of data type 1 in the manager recorded by
                // handleDragLocation and uses the layout child at that index as the landing card.
                index = mListDataManager.findDataTypeItemIndex(1);
            }
            View view = mCurrentRecycleView.getLayoutManager().getChildAt(index);
            if (view != null) {
                mTargetView = view;
            }
            // mTargetView may still hold the card recorded during scaling when no child was found
            // above.
            if (mTargetView == null) {
                LogUtil.warn(TAG, "dragEnd mTargetView is null");
                flyBackToSource();
                return;
            }
            Rect targetRect = new Rect();
            mTargetView.getGlobalVisibleRect(targetRect);
            // The placeholder is removed first in the callback, and only then is the real item
            // inserted at the target view's tag position, so the two are never in the list
            // together.
            mMirrorFloatWindow.animateTo(targetRect.left, targetRect.top - mStatusBarHeight, true, () -> {
                runDragEndAction();
                boolean isOk = onDropAction(mTargetView);
                LogUtil.info(TAG, "isOk=", isOk);
                setCandidateReset();
            });
        }
    }

    private void dragForMaxDevice(MotionEvent event, float curX, float curY) {
        // The max-device path never drops: release always animates the mirror back to the source
        // rect, shows the drag icon and source view again and restores candidate scrolling.
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            mIsDragging = false;
            mIsScrolling = false;
            mMirrorFloatWindow.animateTo(mRect.left, mRect.top - mStatusBarHeight, false, () -> {
                mHiPlayDeviceEditView.showDragIcon();
                mDragView.setVisibility(View.VISIBLE);
                setCandidateReset();
            });
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mMirrorFloatWindow.updateLocation(curX - mOffsetX, curY - mOffsetY - mStatusBarHeight);
        }
    }

    private View findChildViewUnder(RecyclerView recyclerView, float x, float y) {
        View inViewTemp = null;
        ViewParent parent = recyclerView.getParent();
        Rect rect = new Rect();
        if (parent instanceof View) {
            ((View) parent).getHitRect(rect);
        }
        // Scans children from last to first so the child drawn on top wins when two overlap the
        // point.
        for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
            View view = recyclerView.getChildAt(i);
            if (view != null) {
                // Only children with some visible part are hit-tested; the hit test itself uses
                // global coordinates in isOnView.
                boolean isView = view.getLocalVisibleRect(rect);
                if (isView) {
                    if (isOnView(view, x, y)) {
                        inViewTemp = view;
                        break;
                    }
                }
            }
        }
        return inViewTemp;
    }


    /**
     * getDip dimensionPixelSize获得Dip值
     *
     * @param context 上下文
     * @param id 字段id
     * @return int 返回值
     */
    public static int getDip(Context context, int id) {
        // Reads a dimension as pixels and converts it to rounded dp; a null context yields 0.
        if (context == null) {
            return ERROR_RETURN;
        }
        Resources resources = context.getResources();
        return pxToDip(context, resources.getDimensionPixelSize(id));
    }

    private int getMaxScrollY(NestedScrollView v) {
        // Returns 0 when there is no child or its layout params cannot be used as FrameLayout
        // params, so a down scroll then targets the top.
        if (v == null || v.getChildCount() == 0) {
            LogUtil.warn(TAG, "getMaxScrollY: no child");
            return 0;
        }
        int scrollY = 0;
        final View child = v.getChildAt(0);
        FrameLayout.LayoutParams lp = ObjectConvertUtils.convertToGenerics(child.getLayoutParams(),
                FrameLayout.LayoutParams.class);
        if (lp == null) {
            return 0;
        }
        // Content height plus margins minus the inner viewport height, floored at 0; for example,
        // a 1200 px child with no margins in an 800 px view with no padding gives 400.
        scrollY = Math.max(0, child.getHeight() + lp.topMargin + lp.bottomMargin
                - (v.getHeight() - v.getPaddingTop() - v.getPaddingBottom()));
        return scrollY;
    }

    private void handleDragLocation(DeviceListAdapter candidateListAdapter,
                                    final DeviceListAdapter currentAdapter, int currentPosition, int targetPosition,
                                    RecyclerView recyclerView) {

        // Looks up the dragged item in the candidate manager by source position; nothing happens
        // if either adapter has no data manager or the item is missing.
        Optional.of(candidateListAdapter)
                .map(DeviceListAdapter::getDataManager)
                .map(manager -> manager.get(currentPosition))
                .ifPresent(item -> Optional.of(currentAdapter)
                        .map(DeviceListAdapter::getDataManager)
                        .ifPresent(targetManager -> {
                            // Kept for dragEnd, which searches this manager for the landing index.
                            mListDataManager = targetManager;
                            if (item.getDataType() == 0) {
                                // Only scene items (data type 0) get a placeholder; the result is
                                // logged at error level whether or not it succeeded.
                                boolean ret = targetManager.putScenePlaceholderAt(targetPosition, currentAdapter);
                                LogUtil.error(TAG, "dragDataHolder putScenePlaceholderAt: ", targetPosition, ", ", ret);
                                if (ret) {
                                    // After the insertion, the view holders for adapter positions
                                    // 0 to childCount - 1 are re-tagged with their position, since
                                    // later lookups read positions from view tags.
                                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                                        if (viewHolder != null) {
                                            viewHolder.itemView.setTag(i);
                                        }
                                    }
                                }
                            }
                            // Created only once per drag, so it captures the first target manager
                            // and adapter; later placeholder moves reuse it.
                            if (sDragEndAction == null) {
                                sDragEndAction = () -> {
                                    targetManager.removeScenePlaceHolder();
                                    currentAdapter.notifyDataSetChanged();
                                };
                            }
                        }));
    }

    private boolean isOnCurrentRecycleView(float curX, float curY) {
        if (mCurrentRecycleView == null) {
            return false;
        }
        View parent;
        // Tests against the list's parent, a larger area than the list, and falls back to the list
        // itself when the parent is not a View.
        ViewParent parentTemp = mCurrentRecycleView.getParent();
        if (parentTemp instanceof View) {
            parent = (View) parentTemp;
        } else {
            parent = mCurrentRecycleView;
        }
        return isOnView(parent, curX, curY);
    }

    private boolean isOnView(View cardView, float curX, float curY) {
        Rect cardRect = new Rect();
        cardView.getGlobalVisibleRect(cardRect);
        // Uses strict comparisons, so a point exactly on an edge counts as outside; global rects
        // share the screen space of raw event coordinates.
        if ((cardRect.left < curX) && (cardRect.right > curX) && (cardRect.top < curY) && (cardRect
                .bottom > curY)) {
            return true;
        }
        return false;
    }

    private boolean isPadScroll(float curX, float curY, Rect listRect1) {
        Context context = ControlCenterManager.getInstance().getSystemUiContext();
        if (context == null) {
            return false;
        }
        // On a big pad in landscape, no scroll while the finger is inside the list's vertical
        // span; otherwise it scrolls only when inside its horizontal span.
        if (DensityUtil.isBigPadLandscape(context)) {
            if (listRect1.top < curY && listRect1.bottom > curY) {
                return false;
            }
            return listRect1.left <= curX && listRect1.right >= curX;
        }

        if (DensityUtil.isBigPadPort(context)) {
            // On a big pad in portrait, nothing below half the screen plus the edit tip height
            // scrolls.
            if (curY > mScreenHeight / 2 + mHiPlayDeviceEditView.getResources()
                    .getDimensionPixelSize(R.dimen.hiscene_edit_tip_height)) {
                return false;
            }
            if (listRect1.bottom > curY && listRect1.top < curY) {
                return false;
            }
            // Reached only with the finger outside the list's vertical span, so for a non-empty
            // rect this is true.
            return listRect1.bottom > curY || listRect1.top < curY;
        }
        return true;
    }

    /**
     * isSameCardType 判断是否是相同卡片类型
     *
     * @param targetView 目标卡片
     * @return boolean 返回值
     */
    private boolean isSameCardType(View targetView) {
        if (targetView == null) {
            LogUtil.info(TAG, "isSameCardType view is null");
            return false;
        }
        // A tag that is not an Integer leaves the position as NO_POSITION for the lookup below.
        int currentPosion = RecyclerView.NO_POSITION;
        if (targetView.getTag() instanceof Integer) {
            currentPosion = (int) targetView.getTag();
        }
        RecyclerView.Adapter adapter = mCurrentRecycleView.getAdapter();
        SceneListDataItem dataItem = null;
        if (adapter instanceof DeviceListAdapter) {
            dataItem =
                    ((DeviceListAdapter) adapter).getDataManager().get(currentPosion);
        }
        if (dataItem == null) {
            LogUtil.info(TAG, "item is null", currentPosion);
            return false;
        }
        DeviceListAdapter candAdapter = mDragDataHolder.getAdapter();
        SceneListDataItem item =
                candAdapter.getDataManager().get(mDragDataHolder.getSourceViewPosition());
        if (item == null) {
            LogUtil.info(TAG, "dataItem is null");
            return false;
        }
        // Both the card under the finger and the dragged candidate must be data type 0 for the
        // scale animation to run.
        if (item.getDataType() != 0
                || dataItem.getDataType() != 0) {
            return false;
        }
        return true;
    }

    /**
     * onDragLocation 拖拽位置
     *
     * @param view View
     */
    private void onDragLocation(View view) {
        RecyclerView currentRecycleView = mCurrentRecycleView;
        if (currentRecycleView == null) {
            return;
        }
        int targetPosition = NO_PLACE_VALUE;
        if (view == null) {
            // Finger over the list but not over any child: the placeholder goes after the last
            // child, so three children give position 3.
            targetPosition = currentRecycleView.getChildCount();
        } else if (view.getTag() instanceof Integer) {
            targetPosition = (int) view.getTag();
        }
        // Skips repeated moves over the same slot so the placeholder is not inserted again.
        if (sLastPosition == targetPosition) {
            return;
        }
        LogUtil.info(TAG, "targetPosition:", targetPosition, ",sLastPosition:",
                sLastPosition);

        // 设置上次插入或删除位置
        setLastPosition(targetPosition);

        // A copy that the lambdas below can capture, since targetPosition is reassigned.
        final int finalTargetPosition = targetPosition;
        Optional.of(currentRecycleView)
                .map(RecyclerView::getAdapter)
                .map(adapter -> ObjectConvertUtils.convertToGenerics(adapter, DeviceListAdapter.class))
                .ifPresent(currentAdapter -> {
                    DragDataHolder ret = mDragDataHolder;
                    if (ret == null) {
                        LogUtil.error(TAG, "dragDataHolder is null");
                    } else {
                        Optional.of(ret)
                                .map(DragDataHolder::getAdapter)
                                .map(adapter -> ObjectConvertUtils.convertToGenerics(adapter,
                                        DeviceListAdapter.class))
                                .ifPresent(candidateListAdapter -> {
                                    int currentPosition = ret.getSourceViewPosition();
                                    handleDragLocation(candidateListAdapter, currentAdapter, currentPosition,
                                            finalTargetPosition, currentRecycleView);
                                });

                    }
                });
    }

    /**
     * onDropAction 拖拽结束回调
     *
     * @param view View
     * @return boolean 是否是回弹
     */
    private boolean onDropAction(View view) {
        // Returns true when nothing was moved (rebound) and false when processData moved the item;
        // dragEnd only logs the result.
        if (mCurrentRecycleView == null) {
            LogUtil.info(TAG, "target is null");
            return true;
        }
        DragDataHolder dataHolder = mDragDataHolder;
        if (dataHolder == null) {
            return true;
        }
        int currentPosition = dataHolder.getSourceViewPosition();
        DeviceListAdapter currentDeviceAdapter = null;
        if (mCurrentRecycleView.getAdapter() instanceof DeviceListAdapter) {
            currentDeviceAdapter = (DeviceListAdapter) mCurrentRecycleView.getAdapter();
        }
        if (currentDeviceAdapter == null) {
            return true;
        }
        return processData(view, currentDeviceAdapter, currentPosition,
                dataHolder.getAdapter());
    }

    private void onRecoveryAndDrag(View view) {
        // The placeholder is placed as soon as the scale animation ends; the recovery animation
        // starts 140 ms later and clears mIsCardAnimating.
        onDragLocation(view);
        ThreadPoolUtil.executeInMainThreadDelay(()->{AnimationUtils.startRecoveryAnimation(view, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsCardAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsCardAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });}, RECOVERY_ANIMATION_DELAY);
        // If the finger was lifted during the scale animation, dragEnd has already run, so the
        // placeholder just inserted is removed here and candidate scrolling is restored.
        if (!mIsDragging) {
            runDragEndAction();
            setCandidateReset();
        }
    }

    private boolean processData(View view, DeviceListAdapter currentDeviceAdapter, int currentPosition,
                                DeviceListAdapter candidateListAdapter) {
        ListDataManager candidateListDataManager = candidateListAdapter.getDataManager();
        if (candidateListDataManager == null) {
            LogUtil.info(TAG, "dataManager is null");
            return true;
        }
        SceneListDataItem changedItem = candidateListDataManager.get(currentPosition);
        if (changedItem == null) {
            LogUtil.info(TAG, "changedItem is null");
            return true;
        }
        // Reports an event through HiViewUtil before the lists change.
        HiViewUtil.reportMessage(992460111, "");
        changeTargetData(view, changedItem, currentDeviceAdapter);
        // On a big pad the edit view is handed the source position to remove the candidate;
        // elsewhere the candidate is removed here and the edit view is told the data changed.
        if (DensityUtil.isBigPad(mHiPlayDeviceEditView.getContext())) {
            mHiPlayDeviceEditView.onItemDragToAdd(currentPosition);
        } else {
            candidateListDataManager.removeData(currentPosition);
            candidateListAdapter.notifyDataSetChanged();
            if (mHiPlayDeviceEditView != null) {
                mHiPlayDeviceEditView.onDataChangeListener();
            }
        }
        return false;
    }

    private void processScaleAndDrag(float curX, float curY) {

        // 判断是否在编辑区
        if (!isOnCurrentRecycleView(curX, curY)) {
            return;
        }

        View targetView = findChildViewUnder(mCurrentRecycleView, curX, curY);
        // With nothing under the finger and no placeholder yet, one is appended at the end; once a
        // placeholder exists, empty space leaves it where it is.
        if (targetView == null && sLastPosition == NO_PLACE_VALUE) {
            LogUtil.info(TAG, "onDragLocation(null)");
            onDragLocation(null);
        }
        // A card under the finger is considered only when no card animation is running.
        if (targetView != null && !mIsCardAnimating) {
            scaleAndDragSameTypeCard(targetView);
        }
    }

    /**
     * pxToDip 像素转dip
     *
     * @param context 上下文
     * @param pxValue 像素值
     * @return int dip值
     */
    public static int pxToDip(Context context, float pxValue) {
        if (context == null) {
            LogUtil.warn(TAG, "pxToDip() context is null");
            return ERROR_RETURN;
        }
        // Example: density 3.0 and 150 px give 150 / 3 + 0.5 = 50.5, truncated to 50 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + FIX_VALUE);
    }

    /**
     * A failed drop: the mirror flies back to the source card's rect, and the original view is
     * shown again.
     */
    private void flyBackToSource() {
        // Reopens the candidate panel that closed during the drag before the mirror flies back.
        if (mIsCandidateClose && mHiPlayDeviceEditView != null) {
            mHiPlayDeviceEditView.onMoveListener(true);
        }
        // After the fly-back, the placeholder is removed, the hidden source view is shown again
        // and candidate scrolling is restored.
        mMirrorFloatWindow.animateTo(mRect.left, mRect.top - mStatusBarHeight, false, () -> {
            runDragEndAction();
            mDragView.setVisibility(View.VISIBLE);
            setCandidateReset();
        });
    }

    private void runDragEndAction() {
        // Cleared after running, so each stored action runs at most once even if several paths end
        // the drag.
        Runnable action = sDragEndAction;
        if (action != null) {
            action.run();
            sDragEndAction = null;
        }
    }

    private void scaleAndDragSameTypeCard(View view) {
        if (view == null) {
            return;
        }

        // Recorded even when the card types differ, so dragEnd can fall back to the last card
        // under the finger.
        mTargetView = view;

        // 判断原卡片和拟加卡片所在列表是不是同类型列表
        if (isSameCardType(view)) {
            AnimationUtils.startScaleAnimation(view, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mIsCardAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onRecoveryAndDrag(view);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    private void scrollWhenDragging(int fromY, int toY) {
        LogUtil.info(TAG, "scrollWhenDragging source:", fromY, ", target:", toY);
        // Equal positions mean nothing to scroll, and mIsScrolling is left unchanged.
        if (fromY == toY) {
            return;
        }

        mIsScrolling = true;
        // Duration is the distance in dp times 4 ms: 600 px at density 3 is 200 dp, which gives
        // 800 ms.
        long duration = pxToDip(mCurrentRecycleView.getContext(), Math.abs(toY - fromY))
                * MILLIS_PER_DP;
        ValueAnimator animator = ValueAnimator.ofInt(fromY, toY).setDuration(duration);
        animator.setInterpolator(mEaseOutInterpolator);
        animator.addUpdateListener(v -> {
            Object value = v.getAnimatedValue();
            int y = (value instanceof Integer ? (int) value : 0);
            // Clearing mIsScrolling elsewhere stops the animation on its next frame instead of
            // letting it run to the end.
            if (mIsScrolling) {
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, y);
                }
            } else {
                v.cancel();
            }
        });
        animator.start();
    }

    private void setCandidateReset() {
        // Undoes what startDrag set: removes the listener that consumed every touch and turns
        // nested scrolling and rebound back on.
        if (mCandidateScrollView != null) {
            mCandidateScrollView.setOnTouchListener(null);
            mCandidateScrollView.setNestedScrollingEnabled(true);
        }
        if (mCandidateRecycleView != null) {
            mCandidateRecycleView.setNestedScrollingEnabled(true);
        }
        setRecyclerViewScrollingEnabled(true);
    }

    public static void setLastPosition(int targetPosition) {
        sLastPosition = targetPosition;
    }

    private void setMirrorFloatWindow(View sourceView) {
        mMirrorFloatWindow.setLeftEdgeWidth(mHiPlayDeviceEditView.getLeftEdgeWidth());
        // Places the mirror over the source view at its rect in window coordinates.
        mMirrorFloatWindow.mirror(sourceView, mRect.left, mRect.top - mStatusBarHeight);
    }

    private void setRecyclerViewScrollingEnabled(boolean isRebound) {
        // Turns top and bottom rebound on or off together; views that are not
        // ReboundNestedScrollView are left alone.
        if (mCandidateScrollView instanceof ReboundNestedScrollView) {
            ((ReboundNestedScrollView) mCandidateScrollView).setEnableBottomRebound(isRebound);
            ((ReboundNestedScrollView) mCandidateScrollView).setEnableTopRebound(isRebound);
        }
    }

    private void setScrollView() {
        if (mScrollView != null) {
            return;
        }
        // The scroll container is expected two levels above the current list.
        ViewParent parent = mCurrentRecycleView.getParent();
        if (parent != null) {
            parent = parent.getParent();
            if (parent instanceof NestedScrollView) {
                mScrollView = (NestedScrollView) parent;
            }
        }
    }

    private void startScroll(float curX, float curY) {
        // Phones auto-scroll only after the candidate panel has closed; pads always try.
        if (!mIsCandidateClose && !DensityUtil.isPad()) {
            mIsScrolling = false;
            return;
        }
        setScrollView();
        if (mScrollView == null) {
            LogUtil.warn(TAG, "mScrollView is null");
            mIsScrolling = false;
            return;
        }
        Rect listRect = new Rect();
        NestedScrollView nestedScrollView = mScrollView;
        nestedScrollView.getGlobalVisibleRect(listRect);
        if (!isPadScroll(curX, curY, listRect)) {
            mIsScrolling = false;
            return;
        }
        int compensation = OFFSET_DP;
        Context context = mHiPlayDeviceEditView.getContext();
        Context systemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
        if (DensityUtil.isPhoneLandscape(systemUiContext)) {
            compensation = 0;
        } else if (DensityUtil.isBigPad(systemUiContext)) {
            compensation = getDip(context, R.dimen.added_card_tip_height);
        }
        // Top zone in dp: compensation plus title height and top margin, so with 50 dp, a 56 dp
        // title and an 8 dp margin, a finger within 114 dp of the top scrolls up.
        int scrollUpTopHeight = compensation
                + getDip(context, R.dimen.edit_title_height)
                + getDip(context, R.dimen.edit_title_margin_top);
        if (scrollUpTopHeight > pxToDip(context, (curY - mStatusBarHeight))) {
            LogUtil.info(TAG, "up");
            if (!mIsScrolling) {
                // Scrolls to the top; an animator already running is not restarted.
                scrollWhenDragging(mScrollView.getScrollY(), 0);
            }
        } else {
            int bottomCompensation = compensation;
            // On a big pad in portrait the bottom zone moves up by half the screen minus the
            // finish button and the edit tip.
            if (DensityUtil.isBigPadPort(systemUiContext)) {
                bottomCompensation += (pxToDip(context, mScreenHeight / 2f) - getDip(
                        context, R.dimen.finish_button_height)
                        - DensityUtil.getEditTipHeight());
            }
            // Bottom threshold in dp: edit view height minus finish button, edit tip and bottom
            // compensation; a finger below it scrolls to the maximum.
            int heightFixValue = pxToDip(context, mHiPlayDeviceEditView.getMeasuredHeight())
                    - getDip(context, R.dimen.finish_button_height)
                    - DensityUtil.getEditTipHeight() - bottomCompensation;
            if (heightFixValue < pxToDip(context, (curY - mStatusBarHeight))) {
                LogUtil.info(TAG, "down");
                if (!mIsScrolling) {
                    scrollWhenDragging(mScrollView.getScrollY(), getMaxScrollY(mScrollView));
                }
            } else {
                // Between the two zones, any running scroll is stopped.
                mIsScrolling = false;
            }
        }
    }

    /**
     * 事件分发
     *
     * @param event 事件
     * @return 是否是拖拽
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only when no drag is running is the event passed on; during a drag every event is
        // consumed.
        if (event == null || !mIsDragging) {
            return false;
        }

        // 获取到坐标
        float curX = event.getRawX();
        float curY = event.getRawY();

        if (mIsMaxDevice) {
            dragForMaxDevice(event, curX, curY);
            return true;
        }

        if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)) {
            // Flags are cleared before dragEnd so animation callbacks already seen as running,
            // such as onRecoveryAndDrag, know the drag is over.
            mIsDragging = false;
            mIsScrolling = false;
            dragEnd(curX, curY);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Order per move: place the mirror, update the placeholder or scale, then auto-scroll.
            mMirrorFloatWindow.updateLocation(curX - mOffsetX, curY - mOffsetY - mStatusBarHeight);
            processScaleAndDrag(curX, curY);
            startScroll(curX, curY);
            // Fires once per drag, when the finger first rises above the candidate list's top,
            // telling the edit view to close the panel.
            if (!mIsCandidateClose && mSlideLever > curY && mHiPlayDeviceEditView != null) {
                mIsCandidateClose = true;
                mHiPlayDeviceEditView.onMoveListener(false);
            }
        } else {
            return true;
        }
        return true;
    }

    public void reset() {
        // Ends the drag without animation and without running sDragEndAction, then resets the
        // mirror and candidate scrolling.
        mIsDragging = false;
        setLastPosition(DragManager.NO_PLACE_VALUE);
        mIsCandidateClose = false;
        mIsScrolling = false;
        if (mMirrorFloatWindow != null) {
            mMirrorFloatWindow.reset();
        }
        setCandidateReset();
    }

    public void setCurrentRecycleView(RecyclerView currentRecycleView) {
        // Target list for drops; without it isOnCurrentRecycleView is false and every drop flies
        // back.
        mCurrentRecycleView = currentRecycleView;
    }

    public void setDragDataHolder(DragDataHolder dragDataHolder) {
        // Supplies the candidate adapter and source position used to look up the dragged item.
        mDragDataHolder = dragDataHolder;
    }

    public void setHiPlayDeviceEditView(HiPlayDeviceEditView editView) {
        mHiPlayDeviceEditView = editView;
    }

    public void setIsMaxDevice(boolean maxDevice) {
        // Selects the move-only drag path in dispatchTouchEvent.
        mIsMaxDevice = maxDevice;
    }

    /**
     * 开始拖拽
     */
    public boolean startDrag(View view, float offsetX, float offsetY) {
        // Refuses a null view or a second drag while one is running.
        if (view == null) {
            return false;
        }

        if (mIsDragging) {
            return false;
        }

        mDragView = view;
        setLastPosition(NO_PLACE_VALUE);
        mIsCandidateClose = false;
        DisplayMetrics screenInfo =
                DensityUtil.getScreenInfo(ControlCenterManager.getInstance().getSystemUiContext());
        if (screenInfo != null) {
            mScreenHeight = screenInfo.heightPixels;
        }
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        mRect = rect;
        ViewParent viewParent = view.getParent();
        // Only a view whose parent is a RecyclerView sets up the candidate list and mSlideLever;
        // otherwise their earlier values stay.
        if (viewParent instanceof RecyclerView) {
            mCandidateRecycleView = (RecyclerView) viewParent;
            if (mCandidateRecycleView.getParent() instanceof NestedScrollView) {
                mCandidateScrollView = (NestedScrollView) mCandidateRecycleView.getParent();
                mCandidateScrollView.setNestedScrollingEnabled(false);
                setRecyclerViewScrollingEnabled(false);
                // Consumes every touch on the candidate scroll view so it stays still under the
                // dragging finger.
                mCandidateScrollView.setOnTouchListener((v, event) -> true);

            }
            mCandidateRecycleView.setNestedScrollingEnabled(false);
            Rect listRect = new Rect();
            mCandidateRecycleView.getGlobalVisibleRect(listRect);
            mSlideLever = listRect.top;
        }
        // Created once and reused across drags.
        if (mMirrorFloatWindow == null) {
            mMirrorFloatWindow = new MirrorFloatWindow();
        }
        if (DensityUtil.isLandscape(ControlCenterManager.getInstance().getSystemUiContext()) ||
                DensityUtil.isBigPadPort(ControlCenterManager.getInstance().getSystemUiContext())) {
            mStatusBarHeight = 0;
        } else {
            mStatusBarHeight =
                    DensityUtil.getStatusBarHeight(ControlCenterManager.getInstance().getSystemUiContext());
        }
        setMirrorFloatWindow(view);
        // Set last, after the mirror is shown, so dispatchTouchEvent acts only on a fully prepared
        // drag.
        mIsDragging = true;
        return true;
    }

    /**
     * Declares two callbacks whose same-named methods this class calls on the edit view: a data
     * change after a drop, and onMoveListener with false when the panel should close and true when
     * it reopens.
     */
    public static interface DragChangeListener {
        void onDataChangeListener();

        void onMoveListener(boolean isClose);
    }

}
