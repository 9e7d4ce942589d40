/*
 * Binds device rows in edit mode on top of DeviceListAdapter. Each row other than type 5 gets
 * dimmed icons, a visible delete control and accessibility text. If setIsEditChange flagged a
 * change, the row at the changed position starts transparent so it can be animated in. A tap on a
 * delete control goes through deleteItem: it tells the ClickListener that deletion started, runs
 * EditAnimationHelper's remove animation, and reports the deleted adapter position either at once
 * or when the animation ends. Binding the last data row calls notifyFinish on the
 * NotifyDataSetListener.
 */
package com.huawei.hilink.framework.plugin.ui.adapter;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.plugin.ui.BitmapProcess;
import com.huawei.hilink.framework.plugin.ui.animation.EditAnimationHelper;
import com.huawei.hilink.framework.plugin.util.ElectricityUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import unnamed.StringResFormatter;

/**
 * DeviceListAdapterEdit
 *
 */
public class EditDeviceListAdapter extends DeviceListAdapter {
    private static final String LOG_TAG = "IotPlayEDLA";

    /**
     * Set by setIsEditChange and cleared by the first bind that matches the change, so only one
     * row starts transparent per flagged change.
     */
    private boolean pendingAnimation = false;

    /**
     * Delay in ms before resetRenderingTask runs. Each bind removes and reposts the task, so it
     * runs only once binding has been quiet for this long.
     */
    private static final long ANIMATION_DELAY = 20L;

    /**
     * Receives delete events. Delete taps are ignored while this is null.
     */
    private ClickListener longClickListener;

    private EditAnimationHelper.NotifyDataSetListener notifyDataSetListener;

    private static final int NO_POSITION = -1;

    private static final int LAST_ITEM_OFFSET = 1;

    /**
     * Change type stored by setIsEditChange. getAddItemPosition maps it to the adapter position to
     * animate, and the value 5 never animates.
     */
    private int changedPosition = NO_POSITION;

    /**
     * edit mode on click listener
     *
     */
    public interface ClickListener {
        /**
         * delete click listener
         *
         * @param position position
         */
        void deleteClickListener(int position);

        /**
         * delete item click listener
         *
         */
        void deleting();

        /**
         * item long click listener
         */
        void itemLongClickListener();
    }

    /**
     * DeviceListAdapterEdit
     *
     * @param deviceDataManager deviceDataManager
     */
    public EditDeviceListAdapter(ListDataManager deviceDataManager) {
        super(deviceDataManager);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        if (holder == null) {
            LogUtil.error(LOG_TAG, "onBindViewHolder: holder == null");
            return;
        }
        // The pending reset task is removed before reposting, so a burst of binds leaves only one
        // task queued.
        renderPending = true;
        holder.itemView.removeCallbacks(resetRenderingTask);
        holder.itemView.postDelayed(resetRenderingTask, ANIMATION_DELAY);
        super.onBindViewHolder(holder, position);

        // Type 5 rows only show their divider and return early, skipping dimming, the delete
        // layout, the alpha choice and accessibility setup.
        if (holder.getType() == 5) {
            View divideLine = holder.itemView.findViewById(R.id.divide_line);
            divideLine.setVisibility(View.VISIBLE);
            return;
        }

        holder.setListBottomMarginVisibility(true);
        if (holder.getSwitchIcon() != null) {
            // Switch and ANC icons are drawn at 38% opacity while editing.
            holder.getSwitchIcon().setAlpha(0.38f);
        }

        if (holder.getmAncIcon() != null) {
            holder.getmAncIcon().setAlpha(0.38f);
        }
        EditAnimationHelper.getInstance().recoveryViewStatus(holder.itemView);
        // Only the row whose position equals getAddItemPosition(changedPosition) starts at alpha
        // 0. For example, after setIsEditChange(true, 3), if getAddItemPosition(3) is 4, then
        // position 4 is hidden and every other row gets alpha 1. Clearing pendingAnimation makes a
        // later rebind of position 4 fully visible.
        if (pendingAnimation && isNeedPlayAnimation(changedPosition, position)) {
            LogUtil.info(LOG_TAG, "setAlpha(0) position:", position);

            pendingAnimation = false;
            holder.itemView.setAlpha(0);
            bindDeleteLayout(holder, position);
        } else {
            LogUtil.info(LOG_TAG, "setAlpha(1) position:", position);

            holder.itemView.setAlpha(1);
            bindDeleteLayout(holder, position);
        }

        bindAccessibility(holder, position);

        // Fires only when the row at index size-1 of the data list is bound; with empty data no
        // position matches, so notifyFinish is never called.
        if (position == getDataManager().getData().size() - 1) {
            if (notifyDataSetListener != null) {
                notifyDataSetListener.notifyFinish();
            }
        }
    }

    /**
     * True only when the change type is not 5 and getAddItemPosition maps it to the position now
     * being bound.
     */
    private boolean isNeedPlayAnimation(int curChangePosition, int adapterPosition) {
        if (curChangePosition == 5) {
            return false;
        }

        int itemPosition = getAddItemPosition(curChangePosition);
        return itemPosition == adapterPosition;
    }

    /**
     * Builds the spoken label. Scene rows (type 0) use the scene title, device types 1, 3, 6 and 7
     * use ElectricityUtil.electricityText, and every other type gets an empty label. Screen
     * readers are then offered only a custom long-click action with the move hint.
     */
    private void bindAccessibility(ListViewHolder holder, int position) {
        ListDataItem item = getDataManager().get(position);
        if (item == null) {
            return;
        }

        // Stays empty for unlisted data types, or when the scene or device entry is null.
        String tag = "";
        int dataType = item.getDataType();
        if (dataType == 0) {
            CardInfo sceneItem = item.getSceneItem();
            if (sceneItem != null) {
                tag = StringResFormatter.appendString(this.context, R.string.hiplay_current_scene_voice,
                        new StringBuilder().append(sceneItem.getTitle()).append(", "));
            }
        } else if (dataType == 3 || dataType == 1 || dataType == 6 || dataType == 7) {
            HiPlayDeviceCardEntity deviceItem = item.getDeviceItem();
            if (deviceItem != null) {
                tag = StringResFormatter.appendString(this.context, R.string.hiplay_current_device_voice,
                        new StringBuilder().append(ElectricityUtil.electricityText(this.context, deviceItem)));
            }
        }

        View clickView = holder.getClickView();
        if (clickView == null) {
            return;
        }

        clickView.setContentDescription(tag);
        clickView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (info == null) {
                    return;
                }
                info.setCanOpenPopup(false);
                // The default click and long-click actions are dropped first, so the re-added
                // long-click carries the custom label instead of the generic one.
                info.removeAction(AccessibilityNodeInfo.ACTION_CLICK);
                info.removeAction(AccessibilityNodeInfo.ACTION_LONG_CLICK);
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(
                        AccessibilityNodeInfo.ACTION_LONG_CLICK, context.getString(R.string.hiplay_long_click_move_voice)));
            }
        });
    }

    /**
     * Tags the row view with its bound position (except types 4 and 2), shows the delete layout,
     * sends its taps to deleteItem and makes screen readers report it as a button.
     */
    private void bindDeleteLayout(ListViewHolder holder, int position) {
        ListDataItem item = dataManager.get(position);
        if (item != null && item.getDataType() != 4 && item.getDataType() != 2) {
            holder.itemView.setTag(position);
        }

        View deleteLayout = holder.getDeleteLayout();
        if (deleteLayout == null) {
            return;
        }
        deleteLayout.setVisibility(View.VISIBLE);
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap within 400 ms of the previous one accepted by ClickUtil is dropped.
                if (ClickUtil.isFastDoubleClick(400L)) {
                    LogUtil.warn(LOG_TAG, "click too fast");
                    return;
                }
                if (longClickListener == null) {
                    return;
                }
                // Passes the position captured at bind time, while the listener later receives
                // holder.getAdapterPosition(). The two differ if the list shifted since the bind.
                deleteItem(position, holder);
            }
        });

        deleteLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (info == null) {
                    return;
                }
                info.setClassName(Button.class.getName());
            }
        });

    }

    /**
     * Runs when the remove animation ends, and reports the deletion only if deleteItem did not
     * report it at the start.
     */
    private void onRemoveAnimationFinish(int adapterPosition, boolean needFirstNotify, ListViewHolder holder) {
        LogUtil.info(LOG_TAG, "editDeviceListAdapter remove animation finish, position:", adapterPosition);

        finishDeletion(!needFirstNotify, holder);
    }

    /**
     * Deleting the final row skips the animation and reports at once. Otherwise the deletion is
     * reported either now or at the animation's end, never both. For example, with 5 items and a
     * scene size of 3: position 4 reports immediately with no animation, position 2 (the last
     * scene) animates and reports at the end, and position 1 reports immediately while the
     * animation plays.
     */
    private void deleteItem(int position, ListViewHolder holder) {
        longClickListener.deleting();
        int itemCount = getItemCount();
        if (position == (itemCount - 1)) {
            BitmapProcess.removeViewEmuiBlur(holder.getCardContentLayout());
            longClickListener.deleteClickListener(holder.getAdapterPosition());
            return;
        }

        // the last item and the last scene item are only notified once the remove animation finishes
        boolean needFirstNotify = !(position == getItemCount() - 1 || position == getRealSceneSize() - 1);
        EditAnimationHelper.getInstance().startItemRemoveAnimation(holder.itemView, () -> onRemoveAnimationFinish(position, needFirstNotify, holder));

        finishDeletion(needFirstNotify, holder);
    }

    /**
     * Removes the card content's blur, then hands the holder's current adapter position to the
     * listener. This dereferences longClickListener, which the delete tap handler checked first.
     */
    private void finishDeletion(boolean needFirstNotify, ListViewHolder holder) {
        if (needFirstNotify) {
            BitmapProcess.removeViewEmuiBlur(holder.getCardContentLayout());
            longClickListener.deleteClickListener(holder.getAdapterPosition());
        }
    }

    @Override
    public void setDataManager(ListDataManager deviceDataManager) {
        super.setDataManager(deviceDataManager);
    }

    /**
     * 设置数据变化后是否制定动画效果
     *
     * @param isPlayAnim 是否绘制 true 绘制 false 不绘制
     * @param changeType 变化类型
     */
    public void setIsEditChange(boolean isPlayAnim, int changeType) {
        // changeType is kept as changedPosition, and the next binds map it to a row through
        // getAddItemPosition.
        this.changedPosition = changeType;
        this.pendingAnimation = isPlayAnim;
    }

    /**
     * 设置顶板回调监听
     *
     * @param listener listener
     */
    public void setLongClickListener(ClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * 设置廊板回调监听
     *
     * @param listener listener
     */
    public void setNotifyDataListener(EditAnimationHelper.NotifyDataSetListener listener) {
        this.notifyDataSetListener = listener;
    }
}
