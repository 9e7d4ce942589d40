/*
 * Backs the popup option list. Each string becomes a row with text and a divider, and the divider
 * is hidden on the last row. A click on a row is passed to the listener set by
 * setOnItemClickListener, along with the row's position. The listener is read at click time, so
 * one set after binding still gets clicks. A null list shows no rows.
 */
package com.huawei.hilink.framework.dsl.template.base.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.template.base.view.callback.OnItemClickListener;

import java.util.List;

import androidx.annotation.NonNull;

public class PopRecyclerAdapter extends RecyclerView.Adapter<PopRecyclerAdapter.ListViewHolder> {
    public List<String> items;

    public Context context;

    public OnItemClickListener itemClickListener;

    public PopRecyclerAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            return null;
        }

        // Inflated with no parent, so the layout params declared on the root in the XML are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_semi_enum_view, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
        if (items != null && position >= 0 && position < items.size()) {
            holder.setText(items.get(position));

            // Hides the divider only under the last row: with three items, position 2 gets
            // INVISIBLE, which still keeps its space, while positions 0 and 1 stay visible.
            int visibility = position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE;
            holder.setDividerView(visibility);

            View itemView = holder.getItemView();

            if (itemView == null) {
                return;
            }

            // A new click listener replaces the old one on every bind; position is captured at
            // binding time, so it refers to the list as it was then.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read from the adapter when the click happens, not when the row is bound.
                    OnItemClickListener itemClickListener = PopRecyclerAdapter.this.itemClickListener;

                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public View itemView;

        public View dividerView;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);

            this.itemView = itemView;

            textView = itemView.findViewById(R.id.item_enum_tv);
            dividerView = itemView.findViewById(R.id.item_divider_view);
        }

        public View getItemView() {
            return itemView;
        }

        public void setDividerView(int visibility) {
            dividerView.setVisibility(visibility);
        }

        public void setText(String name) {
            textView.setText(name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
