/*
 * Adapter for the candidate list in an edit screen: cards are added to the configured list by a
 * tap or by a long-press drag. onBindViewHolder restyles each card with a dimmed background, tags
 * the item view with its position and attaches touch, long-click and click listeners. The touch
 * listener records the finger position that startDrag later passes to the DragManager as the drag
 * anchor. Taps go through isClickBlocked and the device limit of 18 before ItemClickListener is
 * told which position to add. setIsEditChange arms a one-shot fade that the next bind of the
 * matching position consumes, after which NotifyDataSetListener is notified.
 */
package com.huawei.hilink.framework.plugin.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.ui.animation.EditAnimationHelper;
import com.huawei.hilink.framework.plugin.ui.drag.DragManager;
import com.huawei.hilink.framework.plugin.util.ElectricityUtil;
import com.huawei.hilink.framework.plugin.util.GuiUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import unnamed.StringResFormatter;

/**
 * 长按候选设备列表视图适配类
 */
public class CandidateDeviceListAdapter extends DeviceListAdapter {
    /**
     * Background alpha of 153 out of 255 (60 %) for a resting card. FOCUSED_BG_ALPHA, 204 (80 %),
     * is used while a card is lifted for dragging.
     */
    public static final int DEFAULT_BG_ALPHA = 153;

    public static final int FOCUSED_BG_ALPHA = 204;

    /**
     * 无效的Position值
     */
    public static final int NO_POSITION = -1;

    /**
     * Set by setIsEditChange and cleared by onBindViewHolder once the target position has been
     * bound, so the fade runs at most once per arming.
     */
    public boolean pendingEditAnimation = false;

    public EditAnimationHelper.NotifyDataSetListener notifyDataSetListener;

    public DeviceCountCallback deviceCountCallback;

    public DragManager dragManager;

    public ItemClickListener itemClickListener;

    /**
     * lastView and lastPosition hold the item view and adapter position that were hidden for the
     * pending edit animation.
     */
    public View lastView;

    public int lastPosition;

    public int editPosition = NO_POSITION;

    /**
     * touchX and touchY are the last touch coordinates inside an item view, updated on every touch
     * event. startDrag uses them as the drag start point.
     */
    public int touchX;

    public int touchY;

    /**
     * 构造函数
     *
     * @param dataManager 数据管理对象
     */
    public CandidateDeviceListAdapter(ListDataManager dataManager) {
        super(dataManager);
    }

    /**
     * Completion callback of the remove animation started in handleClickToAdd; it only logs.
     */
    public static void runRemoveAnimationFinish() {
        logRemoveAnimationFinish();
    }

    /**
     * Stores the x coordinate on the given adapter and returns it unchanged.
     */
    public static int setTouchX(CandidateDeviceListAdapter candidateDeviceListAdapter, int touchX) {
        candidateDeviceListAdapter.touchX = touchX;
        return touchX;
    }

    public static int setTouchY(CandidateDeviceListAdapter candidateDeviceListAdapter, int touchY) {
        candidateDeviceListAdapter.touchY = touchY;
        return touchY;
    }

    public static void setCardShadow(CandidateDeviceListAdapter candidateDeviceListAdapter, View view, boolean isAddShadow) {
        candidateDeviceListAdapter.enableDeviceCardBackgroundShadow(view, isAddShadow);
    }

    public static boolean handleLongClick(CandidateDeviceListAdapter candidateDeviceListAdapter, View v, ListViewHolder holder) {
        return candidateDeviceListAdapter.startDrag(v, holder);
    }

    public static void handleCardClick(CandidateDeviceListAdapter candidateDeviceListAdapter, ListViewHolder holder, int position, View v) {
        candidateDeviceListAdapter.handleClickToAdd(holder, position, v);
    }

    public static void logRemoveAnimationFinish() {
        LogUtil.info("EditAnimationHelper", "candidate adapter remove animation finish");
    }

    @Override
    public void setDataManager(ListDataManager dataManager) {
        super.setDataManager(dataManager);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDeviceCountCallback(DeviceCountCallback callback) {
        deviceCountCallback = callback;
    }

    /**
     * 后台设备总有效数，达到18就不可拖动或点击
     */
    public interface DeviceCountCallback {
        /**
         * 获取设备数量
         *
         * @return 设备数量
         */
        int getDeviceCount();

        /**
         * 达到18提示
         *
         * @param fromDrag 判断是拖动还是点击弹出提示
         */
        void showMaxDeviceTip(boolean fromDrag);
    }

    /**
     * 候选设备点击监听接口
     */
    public interface ItemClickListener {
        /**
         * 点击添加候选设备触发事件
         *
         * @param position 候选设备位置
         * @param isLastItem 是否为最后候选设备
         */
        void onItemClickToAdd(int position, boolean isLastItem);
    }

    /**
     * 拖动原始数据结构
     */
    public static class DragDataHolder {
        /**
         * 配置界面卡片列表对象
         */
        public DeviceListAdapter adapter;

        /**
         * 原卡片在配置界面卡片列表中的位置
         */
        public int position;

        /**
         * 原始卡片对象
         */
        public View sourceView;

        /**
         * 构造方法
         *
         * @param position 列表对象位置索引
         * @param adapter 配置界面卡片列表对象
         * @param sourceView 原代表卡片视图
         */
        public DragDataHolder(int position, DeviceListAdapter adapter, View sourceView) {
            // startDrag builds this object and hands it to the DragManager so the drop side can
            // reach the source adapter, position and view.
            this.position = position;
            this.adapter = adapter;
            this.sourceView = sourceView;
        }

        public int getSourceViewPosition() {
            return position;
        }

        public DeviceListAdapter getAdapter() {
            return adapter;
        }

        public View getmSourceView() {
            return sourceView;
        }
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // The view is made visible again because startDrag hides the source view once a drag
        // begins, and the holder may be reused.
        if (holder.itemView.getVisibility() == View.INVISIBLE) {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        super.onBindViewHolder(holder, position);
        holder.hideDelete();
        if (holder.getSwitchIcon() != null) {
            // The switch and ANC icons are shown at 38 % opacity on candidate cards.
            holder.getSwitchIcon().setAlpha(0.38f);
        }
        if (holder.getmAncIcon() != null) {
            holder.getmAncIcon().setAlpha(0.38f);
        }
        holder.setListBottomMarginVisibility(true);
        bindCardListeners(holder, position);
        EditAnimationHelper.getInstance().recoveryViewStatus(holder.itemView);
        // This position tag is what startDrag reads to find the dragged card's position.
        holder.itemView.setTag(position);
        if (!DeviceUtil.isEmptyCardView(holder.getType())) {
            // Non-empty cards get a rounded background tinted with a system theme color attribute
            // at DEFAULT_BG_ALPHA. If the drawable cannot be loaded, the rest of the bind,
            // including the edit animation check, is skipped.
            Drawable background = context.getDrawable(R.drawable.iot_round_corner_drag_bg);
            if (background == null) {
                return;
            }
            // 系统主题颜色属性
            background.setTint(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                    33620219));
            background.setAlpha(DEFAULT_BG_ALPHA);
            View cardBgView = holder.getCardContentLayout();
            if (cardBgView != null) {
                cardBgView.setBackground(background);
            }
            updateAccessibility(holder, position);
        }
        // Empty cards and type 5 never take part in the pending edit animation.
        if (DeviceUtil.isEmptyCardView(holder.getType()) || holder.getType() == 5) {
            return;
        }
        EditAnimationHelper.getInstance().recoveryViewStatus(holder.itemView);
        // When the armed position matches, the view is hidden at alpha 0 and recorded in lastView
        // and lastPosition. The listener is then told that the bind is done, presumably so it can
        // animate the view in.
        if (pendingEditAnimation && isNeedPlayAnimation(editPosition, position)) {
            pendingEditAnimation = false;
            lastView = holder.itemView;
            lastPosition = holder.getBindingAdapterPosition();
            holder.itemView.setAlpha(0);
            LogUtil.info("EditAnimationHelper", "position:", position, ",is setAlpha(0)");
            if (notifyDataSetListener != null) {
                notifyDataSetListener.notifyFinish();
            }
        }
    }

    /**
     * Both the content layout and the advanced card view must exist. Lifting sets 2 dp elevation
     * and 204 alpha, and resting sets 0 elevation and 153 alpha. The content layout is assumed to
     * have a background.
     */
    public final void enableDeviceCardBackgroundShadow(View view, boolean isAddShadow) {
        View llContainer = view.findViewById(R.id.content_layout);
        if (llContainer == null) {
            return;
        }
        HwAdvancedCardView cardView = view.findViewById(R.id.advance_card_view);
        if (cardView == null) {
            return;
        }

        if (isAddShadow) {
            llContainer.getBackground().setAlpha(FOCUSED_BG_ALPHA);
            cardView.setCardElevation(DensityUtils.dipToPx(context, 2));
        } else {
            cardView.setCardElevation(0);
            llContainer.getBackground().setAlpha(DEFAULT_BG_ALPHA);
        }
    }

    /**
     * getLastView
     *
     * @return last view
     */
    public View getLastView() {
        return lastView;
    }

    /**
     * getLastPosition
     *
     * @return last position
     */
    public int getLastPosition() {
        return lastPosition;
    }

    /**
     * 设置拖动管理对象
     *
     * @param dragManager 拖动管理对象
     */
    public void setDragManager(DragManager dragManager) {
        this.dragManager = dragManager;
    }

    /**
     * 设置编辑变化状态及对应位置
     */
    public void setIsEditChange(boolean isDragging, int deletePosition) {
        editPosition = deletePosition;
        pendingEditAnimation = isDragging;
    }

    /**
     * 绑定不同接口的事件
     *
     * @param holder Android默认的dataHolder
     * @param position 列表位置
     */
    public final void bindCardListeners(ListViewHolder holder, final int position) {
        // The touch listener returns false so the long-click and click listeners still receive the
        // gesture. On up or cancel it removes the shadow that startDrag added, which also covers a
        // long press that never became a drag.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v == null || event == null) {
                    return false;
                }

                setTouchX(CandidateDeviceListAdapter.this, (int) event.getX());
                touchY = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    enableDeviceCardBackgroundShadow(v, false);
                }

                return false;
            }
        });

        // 设置长按开始拖动
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return handleLongClick(CandidateDeviceListAdapter.this, v, holder);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCardClick(CandidateDeviceListAdapter.this, holder, position, v);
            }
        });
    }

    public void setNotifyDataListener(EditAnimationHelper.NotifyDataSetListener notifyDataListener) {
        this.notifyDataSetListener = notifyDataListener;
    }

    /**
     * An editPosition of 5 never animates. Otherwise only the bound position equal to
     * getAddItemPosition(editPosition) does; for example, if that returns 3, only position 3
     * fades.
     */
    public final boolean isNeedPlayAnimation(int editPosition, int position) {
        if (editPosition == 5) {
            return false;
        } else {
            if (getAddItemPosition(editPosition) == position) {
                return true;
            }
            return false;
        }
    }

    public final void handleClickToAdd(ListViewHolder holder, int position, View v) {
        // 点击太快不触发任何功能
        if (isClickBlocked(holder)) {
            return;
        }
        // Type 0 cards are exempt from the limit. For other types, a count of 18 or more shows the
        // tip with fromDrag set to false and adds nothing.
        if (holder.getType() != 0 && deviceCountCallback != null) {
            if (deviceCountCallback.getDeviceCount() >= 18) {
                LogUtil.warn("EditAnimationHelper", "click device show max > 18");
                deviceCountCallback.showMaxDeviceTip(false);
                return;
            }
        }
        // isLastScene is true when no devices remain and exactly one real scene is left, for
        // example 0 devices and 1 scene.
        boolean isLastScene = getDataManager().getDeviceSize() == 0
            && getDataManager().getRealSceneSize() == 1;
        LogUtil.info("EditAnimationHelper", "getItemCount():", getItemCount(), ",position:", position, ",isLastScene:", isLastScene);
        // When the tapped card is the only candidate or the last scene, no remove animation is
        // played and the listener receives isLastItem set to true. In every other case the
        // animation starts before the listener is called with false.
        if (getItemCount() == 1 || isLastScene) {
            itemClickListener.onItemClickToAdd(position, true);
        } else {
            EditAnimationHelper.getInstance().startItemRemoveAnimation(v, () -> runRemoveAnimationFinish());
            itemClickListener.onItemClickToAdd(position, false);
        }
    }

    /**
     * Returns true for a tap within 400 ms of the previous one, a missing listener or an empty
     * card. handleClickToAdd relies on this check to know itemClickListener is non-null.
     */
    public final boolean isClickBlocked(ListViewHolder holder) {
        if (ClickUtil.isFastDoubleClick(400L)) {
            LogUtil.warn("EditAnimationHelper", "click too fast");
            return true;
        }
        if (itemClickListener == null) {
            return true;
        }
        if (DeviceUtil.isEmptyCardView(holder.getType())) {
            LogUtil.warn("EditAnimationHelper", "click empty card");
            return true;
        }
        return false;
    }

    /**
     * 长按卡片开始拖动
     *
     * @param v 被长按的视图
     * @param holder 列表项专用视图对象
     * @return 是否消耗长按事件
     */
    public final boolean startDrag(View v, ListViewHolder holder) {
        // A null view consumes the long press without starting a drag.
        if (v == null) {
            return true;
        }
        enableDeviceCardBackgroundShadow(v, true);
        v.announceForAccessibility(context.getString(R.string.to_lift));
        int type = holder.getType();
        // 类型为0时不需要18设备的提示
        if (type != 0 && deviceCountCallback != null
            && deviceCountCallback.getDeviceCount() >= 18) {
            LogUtil.info("EditAnimationHelper", "longClick device show max > 18");
            deviceCountCallback.showMaxDeviceTip(true);
            // 设置18个设备不能拖动
            dragManager.setIsMaxDevice(true);
        } else {
            dragManager.setIsMaxDevice(false);
        }
        // The position comes from the tag set in onBindViewHolder. If the tag is not an Integer,
        // it falls back to 0.
        int sourceViewPosition = 0;
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            sourceViewPosition = (int) tag;
        }

        DragDataHolder dragDataHolder = new DragDataHolder(sourceViewPosition, this, v);
        dragManager.setDragDataHolder(dragDataHolder);
        // The drag is anchored at the coordinates last recorded by the touch listener.
        boolean startDrag = dragManager.startDrag(v, touchX, touchY);
        if (startDrag) {
            // 拖动开始后隐藏原视图
            v.postDelayed(() -> v.setVisibility(View.INVISIBLE), 1);
        }
        // 长按之后要消耗掉事件，才不会抬起之后触发点击事件
        return true;
    }

    /**
     * 设置卡片视图的描述
     *
     * @param holder 列表项专用视图对象
     * @param position 列表项位置
     */
    public final void updateAccessibility(ListViewHolder holder, final int position) {
        ListDataItem item = getDataManager().get(position);
        View clickView = holder.getClickView();
        if (item == null || clickView == null) {
            return;
        }
        String description = "";
        int type = item.getDataType();
        // Type 0 describes the scene title plus the candidate-scene hint. Types 3, 1, 6 and 7
        // describe the electricity text plus the candidate-device hint. Other types, or a missing
        // card object, leave the description empty, which clears any stale text.
        if (type == 0) {
            CardInfo cardInfo = item.getSceneItem();
            if (cardInfo != null) {
                StringBuilder builder = new StringBuilder().append(cardInfo.getTitle()).append(", ");
                description = StringResFormatter.appendString(context, R.string.hiplay_candidate_scene_voice, builder);
            }
        } else if (type == 3 || type == 1 || type == 6 || type == 7) {
            HiPlayDeviceCardEntity entity = item.getDeviceItem();
            if (entity != null) {
                StringBuilder builder = new StringBuilder().append(ElectricityUtil.electricityText(context, entity));
                description = StringResFormatter.appendString(context, R.string.hiplay_candidate_device_voice, builder);
            }
        }
        clickView.setContentDescription(description);
        clickView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo accessInfo) {
                super.onInitializeAccessibilityNodeInfo(host, accessInfo);
                if (accessInfo == null) {
                    return;
                }
                // The default click action is replaced with one labelled by the long-click-add
                // string, so accessibility services announce that label. Long click is reported as
                // unavailable.
                accessInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                accessInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK,
                    context.getString(R.string.hiplay_long_click_add_voice)));
                accessInfo.setLongClickable(false);
            }
        });
    }
}
