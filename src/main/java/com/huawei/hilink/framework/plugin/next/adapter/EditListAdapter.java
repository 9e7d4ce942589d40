/*
 * Binds each entry of a ListDataManager to a device card in a RecyclerView edit list, and lets the
 * host show or hide a per-card delete area and learn which position's delete was tapped. Every
 * bind takes the item by position from the manager and copies the adapter-wide accessibility and
 * delete-visibility flags onto the card. It also wires the card's delete_layout to
 * onDeleteClicked. The flags are plain fields read only during binding, so a change takes effect
 * on the next bind, which the caller must trigger with a notify call.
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
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.next.HarmonyNextDeviceCardView;
import com.huawei.hilink.framework.plugin.next.NextCandidateCardView;

import java.util.Collections;
import java.util.List;

import androidx.annotation.NonNull;

public class EditListAdapter extends RecyclerView.Adapter<EditListAdapter.DevicesViewHolder> {
    public static final String TAG = EditListAdapter.class.getSimpleName();

    public static final float FULL_ALPHA = 1.0f;
    public static final float NO_ALPHA = 0f;

    /**
     * 卡片长按的回调接口
     *
     */
    public interface ClickListener {
        /**
         * 删除
         */
        void deleteClickListener(int position);
    }

    /**
     * 数据管理器
     */
    public ListDataManager dataManager;
    /**
     * 上下文
     *
     */
    public Context context;
    /**
     * 长按回调
     *
     */
    public ClickListener clickListener;
    /**
     * 删除按钮显示
     *
     */
    public boolean showDeleteIcon = false;

    /**
     * 是否开启无障碍
     *
     */
    public boolean accessibilityEnabled = true;

    /**
     * 构造函数
     */
    public EditListAdapter(ListDataManager dataManager) {
        this.dataManager = dataManager;
    }

    @NonNull
    @Override
    public DevicesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Cards are built from the control center's system UI and plugin contexts rather than from
        // parent. viewType is ignored, so every row is the same card type, and the parent context
        // is only kept in the context field.
        return new DevicesViewHolder(new NextCandidateCardView(ControlCenterManager.getInstance().getSystemUiContext(),
            ControlCenterManager.getInstance().getPluginContext(), null));
    }

    @Override
    public void onBindViewHolder(@NonNull DevicesViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        LogUtil.info(TAG, "position：", position);
        // getItemCount returns 0 when no manager is set, so with a null manager every position
        // fails this check and dataManager is never dereferenced below.
        if (position < 0 || position >= getItemCount()) {
            return;
        }

        DevicesViewHolder.getCardView(holder).exchange2Another(dataManager.get(position));
        if (accessibilityEnabled) {
            holder.cardView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else {
            holder.cardView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        // Hiding uses alpha, not visibility, so the area stays laid out and clickable;
        // onDeleteClicked filters taps by the alpha of the delete_layout view it receives.
        holder.cardView.getDeleteLayout().setAlpha(showDeleteIcon ? FULL_ALPHA : NO_ALPHA);
        holder.cardView.setDeleteIcon(true);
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

    private ListDataItem getItem(int position) {
        return dataManager == null ? null : dataManager.get(position);
    }

    private void onDeleteClicked(int position, View v) {
        // A fully transparent delete area shows no icon, so a tap there deletes nothing.
        if (v.getAlpha() <= NO_ALPHA) {
            return;
        }
        // After the alpha check, a tap is dropped with a warning when ClickUtil.isFastDoubleClick
        // reports it inside the 400 ms window. It is also dropped when no listener has been
        // registered.
        if (ClickUtil.isFastDoubleClick(400L)) {
            LogUtil.warn(TAG, "click too fast");
            return;
        }
        if (clickListener == null) {
            return;
        }

        // The position passed on is the one captured when this card was last bound.
        clickListener.deleteClickListener(position);
    }

    public List<ListDataItem> getData() {
        // With no manager an immutable empty list comes back; NextTouchCallback.onMove checks
        // positions against the returned list's size before mutating it, so that case is refused
        // before any add or remove.
        return dataManager == null ? Collections.emptyList() : dataManager.getData();
    }

    public ListDataManager getDataManager() { return dataManager; }

    @Override
    public int getItemCount() {
        // The size comes from the manager's live list, so reorderings made through getData() are
        // reflected at once.
        return dataManager == null ? 0 : dataManager.getData().size();
    }

    public boolean isShowDeleteIcon() {
        return showDeleteIcon;
    }

    /**
     * 设置是否开启无障碍，默认开启无障碍
     *
     * @param accessibilityEnabled true：开启无障碍
     */
    public void setAccessibility(boolean accessibilityEnabled) {
        // The value is only stored; cards already on screen keep their setting until they are
        // rebound.
        this.accessibilityEnabled = accessibilityEnabled;
    }

    /**
     * 设置数据
     *
     * @param dataManager 管理器
     */
    public void setDataManager(ListDataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * 设置回调
     *
     * @param clickListener 回调
     */
    public void setLongClickListener(ClickListener clickListener) {
        // The listener receives only delete taps, and a later call replaces any earlier listener.
        this.clickListener = clickListener;
    }

    /**
     * 设置是否显示删除按钮
     *
     * @param showDeleteIcon true显示，false不显示
     */
    public void setShowDelete(boolean showDeleteIcon) {
        LogUtil.info(TAG, "showDelete:", showDeleteIcon);
        // No notify happens here; NextTouchCallback.enterDeleteMode follows this with
        // notifyDataSetChanged so every visible card rebinds with the new alpha.
        this.showDeleteIcon = showDeleteIcon;
    }

    /**
     * 设备项ViewHolder
     *
     */
    public class DevicesViewHolder extends RecyclerView.ViewHolder {
        /**
         * 设备卡片视图
         *
         */
        public HarmonyNextDeviceCardView cardView;

        /**
         * ViewHolder
         *
         * @param cardView 设备卡片
         */
        public DevicesViewHolder(@NonNull HarmonyNextDeviceCardView cardView) {
            super(cardView);
            this.cardView = cardView;
        }

        /**
         * 获取cardView
         *
         * @param devicesViewHolder 设备卡片
         * @return 设备卡片
         */
        public static HarmonyNextDeviceCardView getCardView(DevicesViewHolder devicesViewHolder) {
            // Same as reading cardView; onBindViewHolder uses it to reach the card before calling
            // exchange2Another.
            return devicesViewHolder.cardView;
        }

        public HarmonyNextDeviceCardView getControlDeviceView() {
            return cardView;
        }
    }
}
