/*
 * Binds permission name/description entries into RecyclerView rows. A watch or standard row layout
 * is chosen each time a row is created. Each bound row shows its entry's name and description,
 * plus a divider that is hidden only on the last position. A null list counts as zero items, and a
 * null holder or entry is logged and left unbound.
 */
package com.huawei.hilink.framework.app.privacy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.app.R;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

import unnamed.DeviceEnvironment;
import androidx.annotation.NonNull;

/**
 * 权限说明Adapter
 *
 */
public class PermissionViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = PermissionViewAdapter.class.getSimpleName();

    /**
     * The list passed to the constructor is stored as given, not copied, and may be null;
     * getItemCount then reports 0.
     */
    public List<PermissionInfo> permissionInfos;

    public PermissionViewAdapter(List<PermissionInfo> permissionInfos) {
        this.permissionInfos = permissionInfos;
    }

    @Override
    public int getItemCount() {
        if (permissionInfos == null) {
            return 0;
        }
        return permissionInfos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            Log.warn(TAG, "holder is null");
            return;
        }
        // onCreateViewHolder only produces PermissionViewHolder, so any other holder type is
        // skipped without binding.
        if (!(holder instanceof PermissionViewHolder)) {
            return;
        }
        if (permissionInfos == null || permissionInfos.isEmpty()) {
            Log.warn(TAG, "mPermissionInfo is empty");
            return;
        }
        PermissionInfo permissionInfo = permissionInfos.get(position);
        if (permissionInfo == null) {
            Log.warn(TAG, "msgCenterDetailEntity is null");
            return;
        }
        PermissionViewHolder permissionViewHolder = (PermissionViewHolder) holder;
        String permissionName = permissionInfo.getPermissionNames();
        String permissionDesc = permissionInfo.getPermissionDescs();
        permissionViewHolder.nameView.setText(permissionName);
        permissionViewHolder.descView.setText(permissionDesc);
        // Both branches set visibility because holders are recycled. A holder last bound at the
        // final position would otherwise keep its divider hidden when reused elsewhere.
        if (position == permissionInfos.size() - 1) {
            // 最后一条隐藏分割线
            permissionViewHolder.dividerView.setVisibility(View.GONE);
        } else {
            permissionViewHolder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (parent == null) {
            return null;
        }
        View view;
        // The device check runs on every holder creation, so both layouts must provide the three
        // ids read by PermissionViewHolder.
        if(DeviceEnvironment.isWatchDevice()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.watch_view_holder_permission, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_holder_permission, parent, false);
        }
        return new PermissionViewHolder(view);
    }

    /**
     * Looks up the name, description and divider views once per inflated row, so binding only sets
     * text and visibility.
     */
    public class PermissionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public TextView descView;

        public View dividerView;

        private PermissionViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_permission_name);
            descView = itemView.findViewById(R.id.tv_permission_descs);
            dividerView = itemView.findViewById(R.id.divider_line);
        }
    }
}
