/*
 * Binds a list of title and description string resource pairs to RecyclerView rows, inflating one
 * item layout per row and setting both texts by resource id. setData swaps the backing list
 * reference and calls no notify method. The divider is hidden on the first row only.
 */
package com.huawei.hilink.framework.app.privacy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.iotplatform.utils.CompatUtils;

import java.util.ArrayList;
import java.util.List;

public class PrivacyRecyclerListAdapter extends RecyclerView.Adapter<PrivacyRecyclerListAdapter.ViewHolder> {

    public Context context = null;

    /**
     * Holds the caller's list by reference; setData does not copy it.
     */
    public List<PrivacyListItem> items = new ArrayList<>();

    public PrivacyRecyclerListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public PrivacyRecyclerListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for its layout parameters but not attached, since the
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.oversea_privacy_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions outside the current list are skipped rather than throwing.
        if (position < 0 || position >= items.size()) {
            return;
        }
        if (holder == null) {
            return;
        }
        if (holder.titleView != null) {
            // The ids are string resources, so setText(int) looks the text up.
            holder.titleView.setText(items.get(position).titleResId);
        }
        if (holder.desView != null) {
            holder.desView.setText(items.get(position).desResId);
        }

        if (holder.dividerView != null) {
            // No divider above the first row; other rows set it visible again because holders are
            // recycled between positions.
            if (position == 0) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * put data into the list
     *
     * @param dataList data list
     */
    public void setData(List<PrivacyListItem> dataList) {
        // Null becomes CompatUtils.emptyList(), so items is never set to null.
        if (dataList == null) {
            items = CompatUtils.emptyList();
            return;
        }
        items = dataList;
    }

    public static class PrivacyListItem {

        public int titleResId;

        public int desResId;

        public PrivacyListItem(int titleResId, int desResId) {
            this.titleResId = titleResId;
            this.desResId = desResId;
        }
    }

    /**
     * privacy list view holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TextView desView;

        public View dividerView;

        /**
         * Views are looked up once per holder; any of them may be null, which onBindViewHolder
         * checks before use.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.privacy_title);
            desView = itemView.findViewById(R.id.privacy_des);
            dividerView = itemView.findViewById(R.id.textView_divider);
        }
    }
}
