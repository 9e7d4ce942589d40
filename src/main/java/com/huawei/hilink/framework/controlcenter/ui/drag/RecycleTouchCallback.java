/*
 * Drives drag-to-reorder for an edit-mode device grid through ItemTouchHelper: items may be
 * dragged in all four directions, swiping stays off, and some holder types can neither be dragged
 * nor dropped onto. When a drag starts, onSelectedChanged sizes and places a dashed-line
 * placeholder over the dragged item's slot and gives the card a shadow, a translucent background
 * and a shorter content area. clearView hides the placeholder, reverses those changes and rebinds
 * the adapter. Between them, onMove rotates the adapter's data list, keeps items on their own side
 * of the scene-area boundary, announces the new row and column, and scrolls an optional
 * NestedScrollView at most once per second.
 */
package com.huawei.hilink.framework.controlcenter.ui.drag;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.ui.adapter.DeviceListAdapter;
import com.huawei.hilink.framework.controlcenter.ui.adapter.EditDeviceListAdapter;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.systemui.ControlCenterManager;
import com.huawei.hilink.framework.systemui.util.GuiUtil;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import java.util.Collections;
import java.util.Locale;

/**
 * 回收拖拽 类
 */
public class RecycleTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Plugin Tag
     */
    public static final String TAG = "IotPlayRTC";

    /**
     * Multiplier for the auto-scroll step (two item heights) and the offset of two positions used
     * by isMoveTopOrBottom.
     */
    public static final int DOUBLE_SIZE = 2;

    public static final int Y_POSITION_INDEX = 1;

    /**
     * Alpha out of 255, so about 80% opacity for the dragged card's background.
     */
    public static final int EIGHTY_PERCENT_ALPHA = 204;

    /**
     * Minimum milliseconds between two auto-scrolls in onMove.
     */
    public static final int MAX_TIME_INTERVAL = 1000;

    public static final int X_POSITION_INDEX = 0;

    public static final int STEP_INDEX = 1;

    public static final int DEFAULT_FLAG = 0;

    /**
     * Dp trimmed from the placeholder's height; the same amount in pixels is added to its y
     * offset.
     */
    public static final int TARGET_VIEW_HEIGHT_SUB = 8;

    /**
     * A negative elevation draws the placeholder below sibling views that sit at elevation zero.
     */
    public static final float TARGET_VIEW_ELEVATION = -1f;

    public static final int SHADOW_SIZE_DP = 2;

    /**
     * Dp by which the content layout shrinks while dragging; non-default view types also lose this
     * much extra placeholder height.
     */
    public static final int ADJUST_MARGIN_BOTTOM = 4;

    public static final int NO_SHADOW_SIZE_DP = 0;

    public static final int LOCATION_SIZE = 2;

    /**
     * Grid column count, used to turn a position into the row and column that are announced.
     */
    public static final int DOUBLE_SIZE_CHANG = 2;

    public EditDeviceListAdapter mAdapter;

    public Context mSystemUiContext;

    public Context mPluginContext;

    public RelativeLayout mRootView;

    /**
     * Dashed placeholder shown under the dragged item; stays null when initTargetView could not
     * get both contexts.
     */
    public View mTargetView;

    /**
     * Time of the last auto-scroll in milliseconds; starting at 0 lets the first qualifying move
     * scroll at once.
     */
    public long mTime = 0L;

    public NestedScrollView mNestedScrollView;

    /**
     * 构造函数
     *
     * @param adapters adapters
     * @param rootView rootView
     */
    public RecycleTouchCallback(EditDeviceListAdapter adapters, @NonNull RelativeLayout rootView) {
        this.mAdapter = adapters;
        this.mRootView = rootView;
        // Must run after mRootView is assigned, because it adds the placeholder to that layout.
        initTargetView();
    }

    /**
     * 设置NestedScrollView
     *
     * @param nestedScrollView nestedScrollView
     */
    public void setNestedScrollView(NestedScrollView nestedScrollView) {
        this.mNestedScrollView = nestedScrollView;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero drag and swipe flags stop ItemTouchHelper from ever starting a drag on these items.
        if (isHideItem(viewHolder)) {
            return ItemTouchHelper.Callback.makeMovementFlags(DEFAULT_FLAG, DEFAULT_FLAG);
        }
        // 支持上下左右拖拽
        int swipeFlag = DEFAULT_FLAG;
        // Swipe flags are always zero, so onSwiped is never triggered.
        int dragFlag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlag, swipeFlag);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            RecyclerView.ViewHolder target) {
        if (viewHolder == null || target == null) {
            return false;
        }
        // 首先判空，拿到 fromPosition、toPosition
        if (mAdapter == null) {
            return false;
        }
        // 将头控类型跳过
        if (isHideItem(target)) {
            return false;
        }
        // Positions are read before the data is rotated, so they describe the state before this
        // move.
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // 从场景区外拖入场景区时不允许移动
        if (fromPosition >= mAdapter.getRealSceneSize() && toPosition < mAdapter.getSceneSize()) {
            return false;
        }
        // 从场景区内拖出场景区时不允许移动
        if (fromPosition < mAdapter.getSceneSize() && toPosition >= mAdapter.getRealSceneSize()) {
            return false;
        }
        // 按移动距离循环交换位置
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i += STEP_INDEX) {
                Collections.swap(mAdapter.getData(), i, i + STEP_INDEX);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i -= STEP_INDEX) {
                Collections.swap(mAdapter.getData(), i, i - STEP_INDEX);
            }
        }
        // 无障碍播报移动后的行列
        int row = toPosition / DOUBLE_SIZE_CHANG + 1;
        int column = toPosition % DOUBLE_SIZE_CHANG + 1;
        Context context = ControlCenterManager.getInstance().getPluginContext();
        if (context != null) {
            // Locale.ENGLISH keeps the formatting of the plugin's string independent of the device
            // locale; row and column are passed as already-formatted strings.
            recyclerView.announceForAccessibility(String.format(Locale.ENGLISH,
                    context.getString(R.string.hiplay_move_voice), String.valueOf(row), String.valueOf(column)));
        }
        // The dragged item's data now sits at the target's slot, so the placeholder follows it
        // there.
        setTargetViewPositionAndSize(target);
        // The adapter is notified only after the list is rotated, so the moved views match the
        // data.
        mAdapter.notifyItemMoved(fromPosition, toPosition);
        // 移动滚动
        if (mNestedScrollView != null && isCanScroll(viewHolder, target)) {
            Rect scrollBounds = new Rect();
            mNestedScrollView.getHitRect(scrollBounds);
            // The scroll step is two item heights; for example, a 120 px item scrolls 240 px.
            int scrollHeightUnit = target.itemView.getHeight() * DOUBLE_SIZE;
            // A scroll happens only when more than 1000 ms have passed since the last one and the
            // target is either not visible or near an edge according to isMoveTopOrBottom.
            if (System.currentTimeMillis() - mTime > MAX_TIME_INTERVAL
                    && (!target.itemView.getLocalVisibleRect(scrollBounds)
                    || isMoveTopOrBottom(recyclerView, scrollBounds, fromPosition, toPosition))) {
                // A move toward a lower or equal position scrolls up (negative), and any other
                // move scrolls down.
                int scrollHeight = toPosition <= fromPosition ? -scrollHeightUnit : scrollHeightUnit;
                mNestedScrollView.smoothScrollBy(0, scrollHeight);
                mTime = System.currentTimeMillis();
            }
        }
        // Returning true tells ItemTouchHelper that the move was applied.
        return true;
    }

    private boolean isCanScroll(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return target.itemView != null && viewHolder.itemView != null
                && target.itemView.getTop() != viewHolder.itemView.getTop();
    }

    /**
     * Returns true for the first two and last two positions, counted against the RecyclerView's
     * attached child count. Otherwise it checks the two children just beyond the target in the
     * direction of the move and returns true if either is missing or not visible, which means the
     * drag is near the visible edge.
     */
    private boolean isMoveTopOrBottom(RecyclerView recyclerView, Rect scrollBounds, int fromPosition, int toPosition) {
        int totalSize = recyclerView.getChildCount();
        boolean isSamePosition = true;
        if (toPosition == DEFAULT_FLAG || toPosition == Y_POSITION_INDEX || toPosition == totalSize - STEP_INDEX
                || toPosition == totalSize - DOUBLE_SIZE) {
            return isSamePosition;
        }
        View preShowButton;
        View nextShowButton;
        if (toPosition > fromPosition) {
            preShowButton = recyclerView.getChildAt(toPosition + Y_POSITION_INDEX);
            nextShowButton = recyclerView.getChildAt(toPosition + DOUBLE_SIZE);
        } else {
            preShowButton = recyclerView.getChildAt(toPosition - Y_POSITION_INDEX);
            nextShowButton = recyclerView.getChildAt(toPosition - DOUBLE_SIZE);
        }
        if (preShowButton == null || nextShowButton == null) {
            return isSamePosition;
        }
        return !preShowButton.getLocalVisibleRect(scrollBounds) || !nextShowButton.getLocalVisibleRect(scrollBounds);
    }

    /**
     * No-op, since getMovementFlags never enables swiping.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // 不做任何操作
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder when the drag ends; the cleanup for that case is
        // done in clearView.
        if (viewHolder == null) {
            return;
        }
        // 不显示虚线控件
        if (isHideItem(viewHolder)) {
            return;
        }
        // The placeholder is placed before it is made visible, so it never shows at a stale
        // position.
        setTargetViewPositionAndSize(viewHolder);
        if (mTargetView != null) {
            mTargetView.setVisibility(View.VISIBLE);
        }
        // Margins and height are changed by deltas, so they return to their original values only
        // if each enable is followed by one disable from clearView.
        enableDeviceCardBackgroundShadow(viewHolder, true);
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView == null || viewHolder == null) {
            return;
        }
        // If either context was missing at construction, mTargetView is null here.
        if (mTargetView != null) {
            mTargetView.setVisibility(View.GONE);
        }
        enableDeviceCardBackgroundShadow(viewHolder, false);
        super.clearView(recyclerView, viewHolder);
        if (mAdapter != null) {
            // Rebinds every item after the drop, so all views show the final order.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 拖动卡片显示阴影
     *
     * @param viewHolder 点击的item
     * @param enable     是否显示
     */
    private void enableDeviceCardBackgroundShadow(RecyclerView.ViewHolder viewHolder, boolean enable) {
        // All three views and the system UI context are required. If any is missing, nothing
        // changes, which keeps the enable and disable calls symmetric.
        HwAdvancedCardView cardView = viewHolder.itemView.findViewById(R.id.advance_card_view);
        if (cardView == null) {
            return;
        }
        View contentLayout = viewHolder.itemView.findViewById(R.id.content_layout);
        if (contentLayout == null) {
            return;
        }
        View deleteLayout = viewHolder.itemView.findViewById(R.id.delete_layout);
        if (deleteLayout == null) {
            return;
        }
        Context systemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
        if (systemUiContext == null) {
            return;
        }
        // The 2 dp shadow in pixels; for example, 6 px at density 3.
        int dpToShadow = DensityUtils.dipToPx(systemUiContext, SHADOW_SIZE_DP);
        if (enable) {
            // 显示阴影，背景取主题颜色属性
            contentLayout.setBackgroundColor(
                    GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(), 33620219));
            contentLayout.getBackground().setAlpha(EIGHTY_PERCENT_ALPHA);
            deleteLayout.setElevation(dpToShadow);
            cardView.setCardElevation(dpToShadow);
            // While dragging, the content height shrinks by 4 dp and every card margin grows by
            // the shadow size; the else branch reverses both by the same amounts.
            adjustContentLayoutHeight(contentLayout, -DensityUtils.dipToPx(systemUiContext, ADJUST_MARGIN_BOTTOM));
            adjustCardViewMargin(cardView, dpToShadow);
        } else {
            // 不显示阴影
            contentLayout.getBackground().setAlpha(NO_SHADOW_SIZE_DP);
            cardView.setCardElevation((float) NO_SHADOW_SIZE_DP);
            deleteLayout.setElevation((float) NO_SHADOW_SIZE_DP);
            adjustContentLayoutHeight(contentLayout, DensityUtils.dipToPx(systemUiContext, ADJUST_MARGIN_BOTTOM));
            adjustCardViewMargin(cardView, -dpToShadow);
        }
    }

    /**
     * Adds adjustPix to all four margins, but only when the params are RelativeLayout params;
     * other params are left unchanged.
     */
    private void adjustCardViewMargin(HwAdvancedCardView cardView, int adjustPix) {
        ViewGroup.LayoutParams cardViewParams = cardView.getLayoutParams();
        if (cardViewParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) cardViewParams;
            rp.setMargins(rp.leftMargin + adjustPix, rp.topMargin + adjustPix, rp.rightMargin + adjustPix,
                    rp.bottomMargin + adjustPix);
            cardView.setLayoutParams(rp);
        }
    }

    /**
     * Adds the given pixel delta to the current layout height; callers pass a negative value to
     * shrink it.
     */
    private void adjustContentLayoutHeight(View contentLayout, int contentChangePix) {
        // 按给定像素调整内容布局高度
        ViewGroup.LayoutParams contentLayoutParams = contentLayout.getLayoutParams();
        contentLayoutParams.height += contentChangePix;
        contentLayout.setLayoutParams(contentLayoutParams);
    }

    /**
     * Both contexts are needed: the view is built with the system UI context, and its drawable
     * comes from the plugin context.
     */
    private void initTargetView() {
        mPluginContext = ControlCenterManager.getInstance().getPluginContext();
        mSystemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
        if (mPluginContext == null || mSystemUiContext == null) {
            LogUtil.warn(TAG, "context is null");
            return;
        }
        mTargetView = new View(mSystemUiContext);
        mTargetView.setBackground(mPluginContext.getDrawable(R.drawable.ic_card_line_bg));
        // Starts hidden; onSelectedChanged shows it and clearView hides it again.
        mTargetView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTargetView.setElevation(TARGET_VIEW_ELEVATION);
        // Added once to the root layout; later placement uses setX and setY relative to this root.
        mRootView.addView(mTargetView, layoutParams);
    }

    /**
     * The height is the item height minus 8 dp (12 dp for non-default view types), clamped at 0,
     * and the width is the item width. For example, a 300 px item of type 0 at density 3 gives 300
     * − 24 = 276.
     */
    private void setTargetViewPositionAndSize(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder == null || viewHolder.itemView == null) {
            LogUtil.warn(TAG, "setTargetViewPositionAndSize failed viewHolder is null");
            return;
        }
        if (mTargetView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mTargetView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            int heightSub = TARGET_VIEW_HEIGHT_SUB;
            if (viewHolder.getItemViewType() != DEFAULT_FLAG) {
                // 非默认类型的条目额外减去4dp
                heightSub += ADJUST_MARGIN_BOTTOM;
            }
            int height = viewHolder.itemView.getHeight() - getModifyHeight(heightSub);
            if (height < 0) {
                LogUtil.warn(TAG, "setTargetViewPositionAndSize height invalid");
                height = 0;
            }
            relativeLayoutParams.height = height;
            relativeLayoutParams.width = viewHolder.itemView.getWidth();
            mTargetView.setLayoutParams(layoutParams);
        }
        // The same array receives the item's screen location first and then the root's.
        int[] itemLocation = new int[LOCATION_SIZE];
        viewHolder.itemView.getLocationOnScreen(itemLocation);
        int itemX = itemLocation[X_POSITION_INDEX];
        int itemY = itemLocation[Y_POSITION_INDEX];
        mRootView.getLocationOnScreen(itemLocation);
        int rootX = itemLocation[X_POSITION_INDEX];
        int rootY = itemLocation[Y_POSITION_INDEX];
        // 计算view的位置
        int xVal = itemX - rootX;
        int modifyY = getModifyHeight(TARGET_VIEW_HEIGHT_SUB);
        // The position is the item's screen position relative to the root, shifted down by 8 dp.
        // For example, an item at (100, 900) with the root at (0, 200) and density 3 gives x = 100
        // and y = 700 + 24 = 724.
        int yVal = itemY - rootY + modifyY;
        LogUtil.info(TAG, "setTargetViewPositionAndSize xVal : ", xVal, " yVal ", yVal, " modifyY ", modifyY);
        // Negative offsets, for example when the item is scrolled partly above the root, are
        // clamped so the placeholder stays inside the root.
        if (xVal < 0) {
            xVal = 0;
        }
        if (yVal < 0) {
            yVal = 0;
        }
        mTargetView.setX(xVal);
        mTargetView.setY(yVal);
    }

    /**
     * Converts dp to pixels with the plugin context, and returns 0 when that context is missing.
     */
    private int getModifyHeight(int originHeight) {
        if (mPluginContext == null) {
            return 0;
        }
        return DensityUtils.dipToPx(mPluginContext, originHeight);
    }

    /**
     * 判断是否为不可拖动、不显示虚线卡的条目
     *
     * @param viewHolder viewHolder
     * @return boolean
     */
    private boolean isHideItem(RecyclerView.ViewHolder viewHolder) {
        // Only ListViewHolder instances are checked; holders of any other class always count as
        // draggable.
        if (viewHolder instanceof DeviceListAdapter.ListViewHolder) {
            DeviceListAdapter.ListViewHolder holder = (DeviceListAdapter.ListViewHolder) viewHolder;
            if (holder.getType() == 4 || holder.getType() == 2 || holder.getType() == 5) {
                return true;
            }
        }
        return false;
    }
}
