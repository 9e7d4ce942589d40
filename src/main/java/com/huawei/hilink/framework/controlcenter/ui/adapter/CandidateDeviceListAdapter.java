/*
 * Binds the cards in the candidate area of the edit page, where a card can be added to the chosen
 * set by a tap or by dragging it. Each bind attaches three listeners. The touch listener stores
 * the last touch point in mPointX/mPointY and lowers the shadow on release. The long-click
 * listener raises the shadow, checks the device limit, and passes a DragDataHolder plus those
 * stored coordinates to DragManager. The click listener applies a debounce and the limit check,
 * may play a removal animation, and then calls the ItemClickListener. A caller arms an "added"
 * animation with setIsEditChange; the next bind of the matching last position hides that card,
 * remembers it in mLastView/mPosition and signals mNotifyDataListener.
 */
package com.huawei.hilink.framework.controlcenter.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.ui.animation.EditAnimationHelper;
import com.huawei.hilink.framework.controlcenter.ui.drag.DragManager;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.systemui.ControlCenterManager;
import com.huawei.hilink.framework.systemui.util.GuiUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import java.util.List;

/**
 * 设备和场景管理桌面编辑页面候选设备区设备适配器
 */
public class CandidateDeviceListAdapter extends DeviceListAdapter {
    /**
     * 灰色无效添加动画最后一个append卡片距离顶部距离
     */
    public static final int TWO_SCENE_CARD_DISTANCE = 140;

    /**
     * 长按阴影属性
     */
    public static final int EIGHTY_PERCENT_ALPHA = 204;

    /**
     * 一般可点击属性
     */
    public static final int SIXTY_PERCENT_ALPHA = 153;

    /**
     * 列数
     */
    public static final int COL_SIZE = 2;

    /**
     * 平板列数
     */
    public static final int PAD_COL_SIZE = 3;

    /**
     * 位置差1
     */
    public static final int LAST_INDEX_DIFFERENCE = 1;

    /**
     * 最大显示设备数 暂定18
     */
    public static final int MAX_DEVICE_COUNT = 18;

    /**
     * 空字符串
     */
    public static final String EMPTY_STRING = "";

    /**
     * 当前位置
     */
    public int mPosition;

    /**
     * 当前视图
     */
    public View mLastView;

    /**
     * 添加的数据数据类型
     */
    public int mAddedDataType = -1;

    /**
     * 无效添加的数据数据类型
     */
    public static final int INVALID_ADD_DATA_TYPE = -1;

    /**
     * holder点击监听器
     */
    public ItemClickListener mListener;

    /**
     * 由此加入动画回放
     */
    public boolean mIsEditChange = false;

    /**
     * 卡片view 坐标x
     */
    public int mPointX;

    /**
     * 卡片view 坐标y
     */
    public int mPointY;

    /**
     * Told through notifyFinish once the card matching the armed add has been bound and hidden.
     */
    public EditAnimationHelper.NotifyDataSetListener mNotifyDataListener;

    /**
     * Supplies the current device count and shows the limit tip; while it is null, neither click
     * nor long press enforces the 18-device limit.
     */
    public DeviceCountCallback mDeviceCountCallback;

    public interface DeviceCountCallback {
        int getDeviceCount();

        /**
         * 是否需要显示设备已达最大的提示
         *
         * @param isNeedMaxTip true为长按卡片执行且需要展示，false为点击卡片添加且需要展示
         */
        void showMaxDeviceTip(boolean isNeedMaxTip);
    }

    /**
     * 点击接口
     */
    public interface ItemClickListener {
        /**
         * 点击加入
         *
         * @param position 卡片位置
         */
        void onItemClickToAdd(int position);
    }

    /**
     * Bundles the drag source's position, its adapter and its view, so DragManager knows where the
     * dragged card came from.
     */
    public static class DragDataHolder {
        public int mSourceViewPosition;
        public DeviceListAdapter mAdapter;
        public View mSourceView;

        public DragDataHolder(int sourceViewPosition, DeviceListAdapter adapter, View sourceView) {
            this.mSourceViewPosition = sourceViewPosition;
            this.mAdapter = adapter;
            this.mSourceView = sourceView;
        }

        public int getSourceViewPosition() {
            return mSourceViewPosition;
        }

        public DeviceListAdapter getAdapter() {
            return mAdapter;
        }

        public View getmSourceView() {
            return mSourceView;
        }
    }

    /**
     * 构造函数
     *
     * @param dataManager 数据管理器
     */
    public CandidateDeviceListAdapter(ListDataManager dataManager) {
        super(dataManager);
    }

    /**
     * Both paths end in onItemClickToAdd; the only difference is whether the card's removal
     * animation plays first.
     */
    private void clickView(ListViewHolder holder, int position, View holderView) {
        if (isClickBan(holder)) {
            return;
        }

        // 最大显示是18个 超过 就提示 不能添加了
        if (holder.getType() != 0) {
            if (mDeviceCountCallback != null && mDeviceCountCallback.getDeviceCount() >= MAX_DEVICE_COUNT) {
                LogUtil.warn("EditAnimationHelper", "click device show max > " + MAX_DEVICE_COUNT);
                mDeviceCountCallback.showMaxDeviceTip(false);
                return;
            }
        }

        // 是否是最后一个,并且 是奇数个
        boolean isLastOddFull;
        // Worked example on a phone (2 columns) with 5 items: tapping position 4 gives 4 == 5 - 1
        // and 5 % 2 == 1, so no animation plays. Tapping position 2 animates. On a pad (3 columns)
        // with 7 items, position 6 skips the animation. With 8 items the remainder is 2, so the
        // last card animates.
        int column = DensityUtils.isPad() ? PAD_COL_SIZE : COL_SIZE;
        isLastOddFull = ((position == (getItemCount() - LAST_INDEX_DIFFERENCE))
            && (getItemCount() % column == LAST_INDEX_DIFFERENCE));

        // 如果不只一个，并且不是最后的奇数个
        if (!((getItemCount() == LAST_INDEX_DIFFERENCE) || isLastOddFull)) {
            EditAnimationHelper.getInstance()
                .startItemRemoveAnimation(holderView, () -> LogUtil.info("EditAnimationHelper",
                    "candidate adapter remove animation finish"));
            mListener.onItemClickToAdd(position);
            return;
        }
        mListener.onItemClickToAdd(position);
    }

    /**
     * Raised state: background alpha 204 and 2 dp elevation. Lowered state: elevation 0 and alpha
     * 153. If either child view is missing, nothing changes, and content_layout is expected to
     * have a background.
     */
    private void enableDeviceCardBackgroundShadow(View itemView, boolean isEnable) {
        int alpha;
        View content = itemView.findViewById(R.id.content_layout);
        if (content == null) {
            return;
        }

        HwAdvancedCardView advancedCardView = itemView.findViewById(R.id.advance_card_view);
        if (advancedCardView == null) {
            return;
        }

        if (isEnable) {
            alpha = EIGHTY_PERCENT_ALPHA;
            content.getBackground().setAlpha(alpha);
            advancedCardView.setCardElevation(DensityUtils.dipToPx(mContext, 2));
        } else {
            advancedCardView.setCardElevation(0);
            alpha = SIXTY_PERCENT_ALPHA;
            content.getBackground().setAlpha(alpha);
        }
    }

    /**
     * 是否禁止点击
     *
     * @param holder 卡片holder
     * @return 是否禁止点击
     */
    private boolean isClickBan(ListViewHolder holder) {
        // Clicks within 400 ms of the previous one are dropped. Clicks are also ignored when no
        // listener is set or when the holder is an empty placeholder card.
        if (ClickUtil.isFastDoubleClick(400)) {
            LogUtil.warn("EditAnimationHelper", "click too fast");
            return true;
        }
        if (mListener == null) {
            return true;
        }

        // 空卡片不响应点击
        if (DeviceUtil.isEmptyCardView(holder.getType())) {
            LogUtil.warn("EditAnimationHelper", "click empty card");
            return true;
        }
        return false;
    }

    /**
     * Type 5 never animates. Any other type animates only at the last index of its list; for
     * example, with 3 scene items and type 0, only position 2 does.
     */
    private boolean isNeedPlayAnimation(int dataType, int position) {
        if (dataType == 5) {
            return false;
        }
        return (getAddItemPosition(dataType) == position) ? true : false;
    }

    /**
     * Always returns true, which consumes the long press so the click listener does not also fire
     * for it.
     */
    private boolean longClick(View view, ListViewHolder holder) {
        if (view == null) {
            return true;
        }
        // 长按时阴影提高
        enableDeviceCardBackgroundShadow(view, true);

        // 最大显示是18个 超过的话 就提示 不能添加了
        if (holder.getType() != 0 && mDeviceCountCallback != null
            && mDeviceCountCallback.getDeviceCount() >= MAX_DEVICE_COUNT) {
            LogUtil.info("EditAnimationHelper", "longClick device show max > " + MAX_DEVICE_COUNT);
            mDeviceCountCallback.showMaxDeviceTip(true);
            DragManager.getInstance().setIsMaxDevice(true);
        } else {
            DragManager.getInstance().setIsMaxDevice(false);
        }
        // The position comes from the tag written in onBindViewHolder and falls back to 0 when the
        // tag is not an Integer.
        int position = 0;
        Object tag = view.getTag();
        if (tag instanceof Integer) {
            position = (int) tag;
        }
        DragManager.getInstance().setDragDataHolder(new DragDataHolder(position, this, view));
        // The coordinates are the last ones onTouch recorded for this touch, in the card's own
        // coordinates.
        DragManager.getInstance().startDrag(view, mPointX, mPointY);
        // 延时隐藏被拖动的原卡片
        view.postDelayed(() -> view.setVisibility(View.INVISIBLE), 1);
        return true;
    }

    /**
     * 解除卡片滑动到顶部后的抖动
     *
     * @param holder   view容器
     * @param position 卡片位置
     */
    private void resolvingSlidingJitter(ListViewHolder holder, int position) {
        // Only the last card waits for layout through post, because getTop is only meaningful
        // after layout. If its top is above 140 dp, it gets a 140 dp bottom margin; otherwise the
        // margin is 0.
        if (position == getItemCount() - LAST_INDEX_DIFFERENCE) {
            holder.itemView.post(() -> {
                int distance = TWO_SCENE_CARD_DISTANCE;
                if (holder.itemView.getTop() < DensityUtils.dipToPx(holder.itemView.getContext(),
                    TWO_SCENE_CARD_DISTANCE)) {
                    if (!(holder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
                        return;
                    }
                    GridLayoutManager.LayoutParams params =
                        (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                    params.setMargins(0, 0, 0,
                        DensityUtils.dipToPx(holder.itemView.getContext(), distance));
                    holder.itemView.setLayoutParams(params);
                } else {
                    if ((holder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams)
                        && (holder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
                        GridLayoutManager.LayoutParams layoutParams =
                            (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0,
                            DensityUtils.dipToPx(holder.itemView.getContext(), 0));
                        holder.itemView.setLayoutParams(layoutParams);
                    }
                }
            });
        } else {
            // Other positions have their bottom margin reset on every bind: card_append_bottom for
            // type 0, otherwise 0. A recycled view that was last before therefore does not keep
            // the 140 dp margin.
            if (holder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                GridLayoutManager.LayoutParams params =
                    (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                ListDataItem item = mDataManager.get(position);
                int margin = 0;
                if ((item != null) && (item.getDataType() == 0)) {
                    margin = mContext.getResources()
                        .getDimensionPixelSize(R.dimen.card_append_bottom);
                }
                params.setMargins(0, 0, 0, margin);
                holder.itemView.setLayoutParams(params);
            }
        }
    }

    /**
     * Types 0 and 1, 3, 6, 7 get spoken text; any other type, or a missing scene or device entity,
     * leaves the description empty.
     */
    private void setDescription(ListViewHolder holder, int position) {
        ListDataItem item = getDataManager().get(position);
        View clickView = holder.getClickView();
        if ((item != null) && (clickView != null)) {
            String contentString = "";
            int dataType = item.getDataType();
            if (dataType == 0) {
                CardInfo sceneItem = item.getSceneItem();
                if (sceneItem != null) {
                    contentString = sceneItem.getTitle() + ", "
                        + mContext.getString(R.string.hiplay_candidate_scene_voice);
                }
            } else if ((dataType == 3) || (dataType == 1)
                || (dataType == 6) || (dataType == 7)) {
                HiPlayDeviceCardEntity deviceItem = item.getDeviceItem();
                if (deviceItem != null) {
                    contentString = deviceItem.getDeviceName() + ", " + deviceItem.getStatus() + ", "
                        + mContext.getString(R.string.hiplay_candidate_device_voice);
                }
            } else {
                contentString = "";
            }
            clickView.setContentDescription(contentString);
            clickView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    if (info == null) {
                        return;
                    }
                    // 替换点击动作的无障碍描述，并取消长按
                    info.removeAction(AccessibilityNodeInfo.ACTION_CLICK);
                    info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK,
                        mContext.getString(R.string.hiplay_long_click_add_voice)));
                    info.setLongClickable(false);
                }
            });
        }
    }

    /**
     * Every bind installs new listeners that replace the old ones. The click listener keeps the
     * position from this bind.
     */
    private void setEventListener(ListViewHolder holder, int position) {
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if ((view != null) && (event != null)) {
                    mPointX = (int) event.getX();
                    mPointY = (int) event.getY();
                    // 手指松开时阴影恢复/拖拽活动完成
                    if ((event.getAction() == MotionEvent.ACTION_CANCEL)
                        || (event.getAction() == MotionEvent.ACTION_UP)) {
                        enableDeviceCardBackgroundShadow(view, false);
                    }
                }
                // Returning false lets the long-click and click listeners still receive the touch.
                return false;
            }
        });

        // 长按拖动
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return longClick(view, holder);
            }
        });

        // 点击添加
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickView(holder, position, view);
            }
        });
    }

    /**
     * 获取最后一个添加卡片位置
     *
     * @param type 数据类型 设备或者场景
     * @return 添加卡片位置
     */
    public int getAddItemPosition(int type) {
        // Type 0 measures the scene list and any other type measures the full data list; an empty
        // list gives -1, which matches no position.
        List<?> dataList = null;
        if (type == 0) {
            dataList = getDataManager().getSceneItems();
        } else {
            dataList = getDataManager().getData();
        }
        return dataList.size() - LAST_INDEX_DIFFERENCE;
    }

    /**
     * 获取最后position
     *
     * @return 位置
     */
    public int getLastPosition() {
        return mPosition;
    }

    /**
     * 获取最后一个view
     *
     * @return 视图
     */
    public View getLastView() {
        return mLastView;
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }

        super.onBindViewHolder(holder, position);
        holder.hideDelete();

        if (holder.getSwitchIcon() != null) {
            // The switch icon is dimmed to 0.38 alpha on candidate cards.
            holder.getSwitchIcon().setAlpha(0.38f);
        }

        // Every card except the last keeps its bottom margin.
        holder.setListBottomMarginVisibility(position != (getItemCount() - 1));

        setEventListener(holder, position);

        // Any animation state left on this recycled view from an earlier use is cleared.
        EditAnimationHelper.getInstance().recoveryViewStatus(holder.itemView);

        // The tag is read back by longClick as the drag source position.
        holder.itemView.setTag(position);
        // 无论是添加卡片 还是 设备卡片，都加上浅色背景
        if (!DeviceUtil.isEmptyCardView(holder.getType())) {
            Drawable drawable = mContext.getDrawable(R.drawable.iot_round_corner_drag_bg);
            if (drawable == null) {
                // Without the drawable, bind stops here, and the accessibility text, the margin
                // handling and the added-card check are all skipped.
                return;
            }
            // 系统主题颜色属性
            drawable.setTint(GuiUtil
                .getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                    33620219));
            drawable.setAlpha(SIXTY_PERCENT_ALPHA);
            RelativeLayout cardContentLayout = holder.getCardContentLayout();
            if (cardContentLayout != null) {
                cardContentLayout.setBackground(drawable);
            }

            // 无障碍描述
            setDescription(holder, position);
        }

        // 解决动画闪跳问题
        resolvingSlidingJitter(holder, position);

        // Empty placeholder cards and type-5 cards never take part in the added-card animation.
        if (DeviceUtil.isEmptyCardView(holder.getType()) || (holder.getType() == 5)) {
            // 空的view跳过
            return;
        }

        // 为添加卡片处隐藏效果
        EditAnimationHelper.getInstance().recoveryViewStatus(holder.itemView);
        // This is one-shot: the flag is cleared on the first matching bind. The card is made
        // invisible and remembered with its adapter position so it can be animated later, and the
        // listener is told.
        if (mIsEditChange && isNeedPlayAnimation(mAddedDataType, position)) {
            mIsEditChange = false;
            mLastView = holder.itemView;
            mPosition = holder.getAdapterPosition();
            holder.itemView.setAlpha(0f);
            LogUtil.info("EditAnimationHelper", "position:", position, ",is setAlpha(0)");
            if (mNotifyDataListener != null) {
                mNotifyDataListener.notifyFinish();
            }
        }
    }

    /**
     * 添加适配器管理器
     *
     * @param listManager 列表管理器
     */
    @Override
    public void setDataManager(ListDataManager listManager) {
        super.setDataManager(listManager);
    }

    /**
     * 设置deviceCountCallback
     *
     * @param deviceCountCallback 设置deviceCountCallback
     */
    public void setDeviceCountCallback(DeviceCountCallback deviceCountCallback) {
        this.mDeviceCountCallback = deviceCountCallback;
    }

    /**
     * 设置是否由此加入显示动画
     *
     * @param isEditChange 否由此加入显示动画
     * @param type         加入的数据类型
     */
    public void setIsEditChange(boolean isEditChange, int type) {
        // The type decides which list getAddItemPosition measures when the flag is checked in
        // onBindViewHolder.
        this.mAddedDataType = type;
        mIsEditChange = isEditChange;
    }

    /**
     * 设置点击监听器
     *
     * @param listener 点击监听器
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives notifyFinish after a newly added card has been bound and hidden.
     */
    public void setNotifyDataListener(EditAnimationHelper.NotifyDataSetListener listener) {
        this.mNotifyDataListener = listener;
    }
}
