/*
 * Shows a list of ListDataItem entries as candidate device cards and passes delete taps back to a
 * registered listener. The adapter holds a plain list that callers replace through
 * setListDataItems, which rebinds every card. Each bind loads one item into a card, keeps that
 * card's delete icon flag off, and wires the card's delete area so a tap reaches onDeleteClicked
 * with the bound position. Cards are built from the contexts held by ControlCenterManager, not
 * from the parent's context.
 */
package com.huawei.hilink.framework.plugin.next.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.next.HarmonyNextDeviceCardView;
import com.huawei.hilink.framework.plugin.next.NextCandidateCardView;

import java.util.List;

import androidx.annotation.NonNull;

public class EditCandidateListAdapter extends RecyclerView.Adapter<EditCandidateListAdapter.DevicesViewHolder> {
    public static final String TAG = EditCandidateListAdapter.class.getSimpleName();

    /**
     * Callback that receives the adapter position of the card whose delete area was tapped.
     */
    public interface ClickListener {
        /**
         * 删除
         */
        void deleteClickListener(int position);
    }

    public Context context;
    public List<ListDataItem> dataItems;
    public boolean editMode;
    public EditCandidateListAdapter.ClickListener clickListener;

    public EditCandidateListAdapter(List<ListDataItem> dataItems, boolean editMode) {
        this.dataItems = dataItems;
        this.editMode = editMode;
    }

    @NonNull
    @Override
    public EditCandidateListAdapter.DevicesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent context is only stored; the card itself is created with the system UI and
        // plugin contexts taken from ControlCenterManager.
        context = parent.getContext();
        return new DevicesViewHolder(new NextCandidateCardView(ControlCenterManager.getInstance().getSystemUiContext(),
            ControlCenterManager.getInstance().getPluginContext(), null));
    }

    @Override
    public void onBindViewHolder(@NonNull EditCandidateListAdapter.DevicesViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Guards getItem, whose List.get would throw for an index outside 0 to size minus 1.
        if (position < 0 || position >= getItemCount()) {
            return;
        }

        EditCandidateListAdapter.DevicesViewHolder.getCardView(holder).setClickable(true);
        holder.cardView.exchange2Another(getItem(position));
        // The delete icon flag is false for these cards, while EditListAdapter passes true for its
        // own.
        holder.cardView.setDeleteIcon(false);
        // The lambda captures the position at bind time, so the listener gets that value until the
        // card is bound again.
        holder.cardView.findViewById(R.id.delete_layout).setOnClickListener(v -> onDeleteClicked(position, v));

        // 设置无障碍属性
        holder.cardView.findViewById(R.id.delete_layout).setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (info == null) {
                    return;
                }
                // 设置按钮无障碍
                info.setClassName(Button.class.getName());
            }
        });
    }

    public final ListDataItem getItem(int position) {
        // With no list this returns null instead of throwing; onBindViewHolder never gets this far
        // in that case because getItemCount then reports 0.
        if (dataItems == null) {
            return null;
        }

        return dataItems.get(position);
    }

    public final void onDeleteClicked(int position, View v) {
        // Taps that ClickUtil flags as too quick, given a 400 ms window, are logged and dropped;
        // with no listener registered the tap is ignored without a log.
        if (ClickUtil.isFastDoubleClick(400L)) {
            LogUtil.warn(TAG, "click too fast");
            return;
        }
        if (clickListener == null) {
            return;
        }

        clickListener.deleteClickListener(position);
    }

    @Override
    public int getItemCount() {
        if (dataItems == null) {
            return 0;
        }

        return dataItems.size();
    }

    public List<ListDataItem> getListDataItems() {
        return dataItems;
    }

    /**
     * setListDataItems
     */
    public void setListDataItems(List<ListDataItem> dataItems) {
        // notifyDataSetChanged rebinds every visible card, which also refreshes the positions
        // captured by earlier delete lambdas.
        this.dataItems = dataItems;
        notifyDataSetChanged();
    }

    /**
     * Despite the method name, this registers the delete callback used by onDeleteClicked; passing
     * null turns delete taps into no-ops.
     */
    public void setLongClickListener(EditCandidateListAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * DevicesViewHolder
     */
    public class DevicesViewHolder extends RecyclerView.ViewHolder {
        /**
         * The NextCandidateCardView built in onCreateViewHolder is kept and accessed through the
         * HarmonyNextDeviceCardView type.
         */
        public HarmonyNextDeviceCardView cardView;

        public DevicesViewHolder(@NonNull HarmonyNextDeviceCardView cardView) {
            super(cardView);
            this.cardView = cardView;
        }

        /**
         * Static accessor equal to reading holder.cardView; a null holder throws
         * NullPointerException.
         */
        public static HarmonyNextDeviceCardView getCardView(DevicesViewHolder devicesViewHolder) {
            return devicesViewHolder.cardView;
        }

        public HarmonyNextDeviceCardView getControlDeviceView() {
            return cardView;
        }
    }
}
