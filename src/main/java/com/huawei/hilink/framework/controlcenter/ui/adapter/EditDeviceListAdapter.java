/*
 * Shows the device list while it is being edited, extending the normal device list adapter with
 * drag, delete and fade-in behaviour. Each bind marks the list as rendering and dims the switch
 * icon. It hides a newly added item so an animation can reveal it, and wires long-press and delete
 * handlers plus accessibility text. Callers arm the fade-in with setIsEditChange before the next
 * bind, and register a ClickListener and a NotifyDataSetListener. The adapter calls back into
 * these on long-press and delete, and when the last data position is bound. Deletes go through
 * refresh, which may run a remove animation before or while the delete callback fires.
 */
package com.huawei.hilink.framework.controlcenter.ui.adapter;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.ui.BitmapProcess;
import com.huawei.hilink.framework.controlcenter.ui.animation.EditAnimationHelper;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

/**
 * 编辑状态下当前设备列表显示
 */
public class EditDeviceListAdapter extends DeviceListAdapter {
    public static final String TAG = "IotPlayEDLA";

    // 添加的item的类型不合法时，为-1
    public static final int INVALID_ADD_DATA_TYPE = -1;

    /**
     * Subtracted from a size to turn it into the last index, e.g. a size of 5 gives index 4.
     */
    public static final int LAST_INDEX_DIFFERENCE = 1;

    // 绘制间隔
    public static final long RENDER_DURATION = 20;

    /**
     * Set through setIsEditChange and cleared by the first bind that hides the added item, so only
     * one bind per edit change sets alpha 0.
     */
    public boolean mIsEditChange = false;

    // 新增数据的类型
    public int mAddedDataType = INVALID_ADD_DATA_TYPE;

    public ClickListener mClickListener;

    public EditAnimationHelper.NotifyDataSetListener mNotifyDataListener;

    public EditDeviceListAdapter(ListDataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        if (holder == null) {
            LogUtil.error(TAG, "onBindViewHolder: holder == null");
            return;
        }
        // 标记正在绘制
        mIsRendering = true;
        // Dropping the pending reset before posting it again pushes it back, so mIsRendering stays
        // true until RENDER_DURATION ms after the latest bind.
        holder.itemView.removeCallbacks(mRenderFlagResetAction);
        holder.itemView.postDelayed(mRenderFlagResetAction, RENDER_DURATION);
        super.onBindViewHolder(holder, position);
        int type = holder.getType();
        // Type 5 items only get their divider line shown and skip all edit-mode setup below,
        // including listeners and descriptions.
        if (type == 5) {
            holder.itemView.findViewById(R.id.divide_line).setVisibility(View.VISIBLE);
            return;
        }
        holder.setListBottomMarginVisibility(true);
        if (holder.getSwitchIcon() != null) {
            // The switch icon is drawn at 38% opacity while editing.
            holder.getSwitchIcon().setAlpha(0.38f);
        }
        // Reused holders may carry state from an earlier animation, so the helper restores the
        // view before this bind picks its alpha.
        EditAnimationHelper.getInstance().recoveryViewStatus(holder.itemView);
        // Example: after setIsEditChange(true, 0) with 3 scene items, the item at position 2 is
        // bound with alpha 0 and the flag clears. Any later bind of that position gets alpha 1.
        if (mIsEditChange && isNeedPlayAnimation(mAddedDataType, position)) {
            LogUtil.info(TAG, "setAlpha(0) position:", position);
            mIsEditChange = false;
            holder.itemView.setAlpha(0f);
        } else {
            LogUtil.info(TAG, "setAlpha(1) position:", position);
            holder.itemView.setAlpha(1f);
        }
        setEventListener(holder, position);
        setDescription(holder, position);
        // Reaching the last data position is the signal that the edit list has finished loading,
        // so the listener is told here.
        if (position == getDataManager().getData().size() - 1 && mNotifyDataListener != null) {
            this.mNotifyDataListener.notifyFinish();
        }
    }

    // 事件处理，包括点击设备移动、删除设备
    private void setEventListener(ListViewHolder holder, final int position) {
        // 设置长按拖动事件
        ListDataItem data = mDataManager.get(position);
        // Types 4 and 2 get no long-press handler, so they cannot start a drag. The tag keeps the
        // bound position for whoever handles the drag.
        if (data != null && data.getDataType() != 4
                && data.getDataType() != 2) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.itemLongClickListener();
                    }
                    return true;
                }
            });
            holder.itemView.setTag(position);
        }

        // 删除图标显示，设置删除点击事件
        RelativeLayout deleteLayout = holder.getDeleteLayout();
        if (deleteLayout != null) {
            deleteLayout.setVisibility(View.VISIBLE);
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps within 400 ms of the previous one are dropped, so a double tap cannot
                    // delete two items.
                    if (ClickUtil.isFastDoubleClick(400L)) {
                        LogUtil.warn(TAG, "click too fast");
                        return;
                    }
                    // Leaving here when no listener is set keeps refreshViewHolder from calling
                    // deleteClickListener on a null listener.
                    if (mClickListener == null) {
                        return;
                    }
                    refresh(position, holder);
                }
            });
            // 面向无障碍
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
    }

    // item被删除后，刷新数据
    private void refresh(final int position, final ListViewHolder holder) {
        // The last list item is deleted at once, with no remove animation.
        int last = getItemCount() - LAST_INDEX_DIFFERENCE;
        if (position == last) {
            boolean isDelete = true;
            refreshViewHolder(isDelete, holder);
            return;
        }

        int realSceneSize = getRealSceneSize();
        // 按照列表数量进行判定
        boolean isLastNoNeedDeleteByMusic = position == getItemCount() - LAST_INDEX_DIFFERENCE;
        // 按照场景数量进行判定
        boolean isLastNoNeedDeleteByScene = position == realSceneSize - LAST_INDEX_DIFFERENCE;
        // 如果本身就不需要删除，刷新设置为空，否则为需要删除
        boolean isDelete = !(isLastNoNeedDeleteByMusic || isLastNoNeedDeleteByScene);
        // Here position is not the last index, so isDelete is false only when position equals
        // realSceneSize - 1. Exactly one of the two refreshViewHolder calls fires the delete.
        // Example: 3 real scenes and position 2 give isDelete false, so deletion waits for the
        // animation. Position 0 deletes at once while the animation plays.
        EditAnimationHelper.getInstance().startItemRemoveAnimation(holder.itemView, new EditAnimationHelper
                .AnimationCallback() {
            @Override
            public void onAnimationFinish() {
                LogUtil.info(TAG, "editDeviceListAdapter remove animation finish, position:", position);
                refreshViewHolder(!isDelete, holder);
            }
        });
        refreshViewHolder(isDelete, holder);
    }

    // 需要删除时移除模糊效果并回调删除
    private void refreshViewHolder(boolean isDelete, ListViewHolder holder) {
        // getAdapterPosition is read at call time rather than the position captured at bind, so
        // the listener gets the holder's current position.
        if (isDelete) {
            BitmapProcess.removeViewEmuiBlur(holder.getCardContentLayout());
            mClickListener.deleteClickListener(holder.getAdapterPosition());
        }
    }

    // 编辑状态播放动画item
    private boolean isNeedPlayAnimation(int addType, int position) {
        // Type 5 additions never hide an item for animation.
        if (addType == 5) {
            return false;
        }
        // 找到增加数据的item位置
        return getAddItemPosition(addType) == position;
    }

    /**
     * 获取新增数据在集合中的位置
     * <p>
     * 由于新增的数据都是添加到集合的最后，因此新增数据的位置最后一个位置
     *
     * @param addType 新增数据的类型
     * @return 新增数据的位置
     */
    public int getAddItemPosition(int addType) {
        // Scene additions (type 0) land at the end of the scene items, and all others at the end
        // of the full data list. Example: 7 data items give 6. An empty list gives -1, which
        // matches no position.
        return ((addType == 0) ? getDataManager().getSceneItems()
                : getDataManager().getData()).size() - LAST_INDEX_DIFFERENCE;
    }

    /**
     * Must be called before the adapter is notified, so the bind of the new item sees the flag and
     * type.
     */
    public void setIsEditChange(boolean flag, int addType) {
        mAddedDataType = addType;
        mIsEditChange = flag;
    }

    @Override
    public void setDataManager(ListDataManager dataManager) {
        super.setDataManager(dataManager);
    }

    /**
     * 长按及删除回调
     */
    public interface ClickListener {
        /**
         * Fired on long-press of a draggable item.
         */
        void itemLongClickListener();

        /**
         * Receives the holder's adapter position when the delete goes through.
         */
        void deleteClickListener(int position);
    }

    public void setLongClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    // 编辑状态数据加载完成的监听
    public void setNotifyDataListener(EditAnimationHelper.NotifyDataSetListener notifyDataListener) {
        mNotifyDataListener = notifyDataListener;
    }

    // 编辑状态下设置设备、场景等描述
    private void setDescription(final ListViewHolder holder, final int position) {
        // Type 0 items are described as scenes, and types 3, 1, 6 and 7 as devices. Any other
        // type, or a missing card, gets an empty description.
        ListDataItem data = getDataManager().get(position);
        if (data == null) {
            return;
        }
        String description = "";
        if (data.getDataType() == 0) {
            CardInfo card = data.getSceneItem();
            if (card != null) {
                description = card.getTitle() + ", " + mContext.getString(R.string.hiplay_current_scene_voice);
            }
        } else if (data.getDataType() == 3
                || data.getDataType() == 1
                || data.getDataType() == 6
                || data.getDataType() == 7) {
            HiPlayDeviceCardEntity deviceCard = data.getDeviceItem();
            if (deviceCard != null) {
                description = deviceCard.getDeviceName() + ", " + deviceCard.getStatus() + ", "
                        + mContext.getString(R.string.hiplay_current_device_voice);
            }
        }
        View view = holder.getClickView();
        if (view != null) {
            view.setContentDescription(description);
            view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    if (info == null) {
                        return;
                    }
                    // Click and long-click are replaced by one long-click action labelled with the
                    // move text, so accessibility users are only offered moving the item.
                    info.setCanOpenPopup(false);
                    info.removeAction(AccessibilityNodeInfo.ACTION_CLICK);
                    info.removeAction(AccessibilityNodeInfo.ACTION_LONG_CLICK);
                    info.addAction(
                            new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_LONG_CLICK,
                                    mContext.getString(R.string.hiplay_long_click_move_voice)));
                }
            });
        }
    }
}
