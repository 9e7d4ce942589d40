/*
 * Adapts the scene and device list for edit mode on top of DeviceListAdapter, adding delete
 * controls, long-click handling, accessibility text and a one-shot fade-in for a newly added item.
 * Each bind marks rendering as active, shows the delete control and wires its click into refresh.
 * refresh reports the delete through ClickListener and decides whether the removal is applied at
 * once or after EditAnimationHelper finishes its remove animation. setIsEditChange must be called
 * before the rebind that should hide the added item, because onBindViewHolder consumes that flag.
 */
package com.huawei.hiscenario.hiplay.ui.adapter;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.manager.ListDataManager;
import com.huawei.hiscenario.hiplay.ui.bean.SceneListDataItem;
import com.huawei.hiscenario.hiplay.ui.edit.helper.EditAnimationHelper;
import com.huawei.hiscenario.hiplay.util.BitmapProcess;
import com.huawei.hiscenario.hiplay.util.ClickUtil;
import com.huawei.hiscenario.hiplay.util.HiViewUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import unnamed.StringResFormatter;

/**
 * Edit-mode list adapter; binding fires NotifyDataSetListener.notifyFinish once the last position
 * in the data is bound.
 */
@SuppressWarnings({"PMD.AvoidLiteralsInIfCondition", "PMD.UseArrayListInsteadOfVector"})
public class EditDeviceListAdapter extends DeviceListAdapter {
    /**
     * no added data type
     */
    private static final int INVALID_ADD_DATA_TYPE = -1;

    // Subtracted from a size or count to get the last index, so a list of 6 gives index 5.
    private static final int LAST_INDEX_DIFFERENCE = 1;

    private static final String TAG = "HiSceneIotPlayEDLA";

    private ClickListener mClickListener;

    // Set through setIsEditChange and cleared by the first bind at the position that should
    // animate, so at most one item per change starts hidden.
    private boolean mIsEditChange = false;

    private EditAnimationHelper.NotifyDataSetListener mNotifyDataListener;

    private int mAddedDataType = INVALID_ADD_DATA_TYPE;

    // Delay in milliseconds for postDelayed after each bind.
    private static final long RENDER_DURATION = 20;

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        if (holder == null) {
            LogUtil.error(TAG, "onBindViewHolder: holder == null");
            return;
        }

        // The inherited reset action is removed and posted again, so it runs 20 ms after the
        // latest bind on this item view rather than after the first.
        mIsRendering = true;
        holder.itemView.removeCallbacks(mRenderFlagResetAction);
        holder.itemView.postDelayed(mRenderFlagResetAction, RENDER_DURATION);

        super.onBindViewHolder(holder, position);

        // Type 5 holders only show their divider; they get no listeners, alpha change or
        // description.
        if (holder.getType() == 5) {
            holder.itemView.findViewById(R.id.divide_line).setVisibility(View.VISIBLE);
        } else {
            EditAnimationHelper.getInstance().recoveryViewStatus(holder.itemView);
            // play animation when type changed
            if (mIsEditChange && isNeedPlayAnimation(mAddedDataType, position)) {
                mIsEditChange = false;
                holder.itemView.setAlpha(0.0f);
            } else {
                holder.itemView.setAlpha(1.0f);
            }
            setEventListener(holder, position);
            setDescription(holder, position);

            // the last item has been bound
            if (position == getDataManager().getData().size() - 1) {
                if (mNotifyDataListener != null) {
                    mNotifyDataListener.notifyFinish();
                }
            }
        }
    }

    public EditDeviceListAdapter(ListDataManager dataManager) {
        super(dataManager, false);
    }

    // Type 5 never animates; any other type matches only the last index returned by
    // getAddItemPosition.
    private boolean isNeedPlayAnimation(int addedDataType, int position) {
        boolean isNeed = false;
        if (addedDataType != 5) {
            // get the play animation position and compare
            isNeed = (getAddItemPosition(addedDataType) == position);
        }
        return isNeed;
    }

    /**
     * remove animation
     *
     * @param position position
     * @param holder holder
     */
    private void refresh(int position, ListViewHolder holder) {
        // Without a listener the delete is dropped before anything is reported or animated.
        if (mClickListener == null) {
            return;
        }

        HiViewUtil.reportMessage(992460112, "");
        mClickListener.deleting();
        // The last adapter item is removed at once with no animation, using the holder's current
        // adapter position because the bound position may be stale after earlier removals.
        if (position == getItemCount() - LAST_INDEX_DIFFERENCE) {
            // remove whole view.
            BitmapProcess.removeViewEmuiBlur(holder.getCardContentLayout());
            mClickListener.deleteClickListener(holder.getAdapterPosition());
            return;
        }

        // In effect only the last real scene keeps needRefresh false. Exactly one of the two
        // refreshViewHolder calls deletes. With 5 items and 3 real scenes, position 2 is deleted
        // only when the animation ends, while position 1 is deleted right away and the animation
        // callback does nothing.
        boolean needRefresh = true;
        if (position == (getItemCount() - LAST_INDEX_DIFFERENCE)
            || position == (getRealSceneSize() - LAST_INDEX_DIFFERENCE)) {
            needRefresh = false;
        }
        final boolean needRefresh1 = needRefresh;
        EditAnimationHelper.getInstance().startItemRemoveAnimation(holder.itemView, () -> {
            LogUtil.info(TAG, "editDeviceListAdapter remove animation finish, position:", position);
            refreshViewHolder(!needRefresh1, holder);
        });
        refreshViewHolder(needRefresh, holder);
    }

    // Strips the blur from the card content and reports the delete, but only when needRefresh is
    // true.
    private void refreshViewHolder(boolean needRefresh, ListViewHolder holder) {
        if (mClickListener == null) {
            LogUtil.error(TAG, "clickListener is null");
            return;
        }

        if (needRefresh) {
            BitmapProcess.removeViewEmuiBlur(holder.getCardContentLayout());
            mClickListener.deleteClickListener(holder.getAdapterPosition());
        }
    }

    // The description is always set, even to an empty string, so a recycled view does not keep the
    // text of its previous item.
    private void setDescription(ListViewHolder holder, int position) {
        SceneListDataItem item = getDataManager().get(position);
        if (item == null) {
            return;
        }

        int dataType = item.getDataType();
        String contentDescription = "";
        // Only data type 0 with a scene item gets the formatted hint, built from its title
        // followed by ", ".
        if (dataType == 0) {
            CardInfo bean = item.getSceneItem();
            if (bean != null) {
                StringBuilder itemName = new StringBuilder().append(bean.getTitle()).append(", ");
                contentDescription = StringResFormatter.format(mContext,
                    R.string.hiplay_current_scene_voice, itemName);
            }
        }

        View clickView = holder.getClickView();
        if (clickView != null) {
            clickView.setContentDescription(contentDescription);
            clickView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    if (info == null) {
                        return;
                    }

                    // Click and long-click actions are removed, and long click is added back with
                    // the move hint as its label.
                    info.setCanOpenPopup(false);
                    info.removeAction(AccessibilityNodeInfo.ACTION_CLICK);
                    info.removeAction(AccessibilityNodeInfo.ACTION_LONG_CLICK);
                    info.addAction(new AccessibilityNodeInfo.AccessibilityAction(
                        AccessibilityNodeInfo.ACTION_LONG_CLICK,
                        mContext.getString(R.string.hiplay_long_click_move_voice)));
                }
            });
        }
    }

    private void setEventListener(ListViewHolder holder, int position) {
        SceneListDataItem item = mDataManager.get(position);
        // Items of data type 2 get no long-click listener or position tag. The long click is
        // always consumed, even when no listener is set.
        if (item != null && item.getDataType() != 2) {
            holder.itemView.setOnLongClickListener(v -> {
                if (mClickListener != null) {
                    mClickListener.itemLongClickListener();
                }

                return true;
            });
            holder.itemView.setTag(Integer.valueOf(position));
        }

        View deleteLayout = holder.getDeleteLayout();
        if (deleteLayout == null) {
            return;
        }

        // The delete control is made visible on every bind, because the views are reused.
        deleteLayout.setVisibility(View.VISIBLE);
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within 400 ms is ignored, so the same item is not deleted twice.
                if (ClickUtil.isFastDoubleClick(400L)) {
                    LogUtil.warn(TAG, "click too fast");
                    return;
                }

                if (mClickListener == null) {
                    return;
                }

                refresh(position, holder);
            }
        });

        deleteLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (info == null) {
                    return;
                }
                // Accessibility services announce the delete control as a button.
                info.setClassName(Button.class.getName());
            }
        });
    }

    // Type 0 uses the last index of the scene items and other types the last index of all data.
    // With 3 scenes and 7 data items that gives 2 or 6. An empty list gives -1, which no bound
    // position matches.
    public int getAddItemPosition(int addedDataType) {
        return (addedDataType == 0
            ? getDataManager().getSceneItems() : getDataManager().getData()).size() - LAST_INDEX_DIFFERENCE;
    }

    @Override
    public void setDataManager(ListDataManager dataManager) {
        super.setDataManager(dataManager);
    }

    // Both values are read on the next bind, so call this before notifying the data change.
    public void setIsEditChange(boolean isEditChange, int addedDataType) {
        mAddedDataType = addedDataType;
        mIsEditChange = isEditChange;
    }

    public void setLongClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    public void setNotifyDataListener(EditAnimationHelper.NotifyDataSetListener listener) {
        mNotifyDataListener = listener;
    }

    // Callbacks from this adapter. deleting runs before any removal, and deleteClickListener
    // receives the current adapter position.
    public interface ClickListener {
        /**
         * delete item callback listener
         *
         * @param position The position of the adapter
         */
        void deleteClickListener(int position);

        /**
         * start long click scene listener
         */
        void itemLongClickListener();

        /**
         * deleting scene listener
         */
        void deleting();
    }
}
