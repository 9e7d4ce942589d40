/*
 * Shows a list of strings in a RecyclerView, one row per string, with each row inflated from the
 * appointment setting item layout. The view holder looks up the name, right-side, divider and icon
 * views once per row, but binding sets only the name text; the other views keep whatever the
 * layout gives them.
 */
package com.huawei.hilink.framework.dsl.template.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.dsl.R;

import java.util.List;

import androidx.annotation.NonNull;

public class SettingListAdapter extends RecyclerView.Adapter<SettingListAdapter.SettingViewHolder> {
    public static final String TAG = "SettingListAdapter";

    public List<String> items;

    public Context context;

    public SettingListAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes the parent so the row gets its layout params, but with attachToRoot false because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.appointment_setting_item_view, parent, false);
        return new SettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingViewHolder holder, int position) {
        // A null list or an out-of-range position returns early, so the row keeps whatever text it
        // already had.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }

        holder.nameView.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks to bind a row.
        if (items == null) {
            return 0;
        }
        items.size();
        return items.size();
    }

    public static class SettingViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public View dividerView;

        public ImageView iconView;

        public TextView rightImageView;

        public SettingViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.setting_item_name);
            rightImageView = itemView.findViewById(R.id.setting_item_right_img);
            dividerView = itemView.findViewById(R.id.item_divider_view);
            iconView = itemView.findViewById(R.id.record_item_icon);
        }
    }
}
