/*
 * Binds a list of home entities into the rows of a popup list: each row shows the entity's name, a
 * share badge when the entity is shared, a divider under every row but the last, and a selection
 * marker on the row whose index equals selectedPosition. onCreateViewHolder inflates the row
 * layout, and ListViewHolder looks up and keeps its child views. onBindViewHolder fills those
 * views and attaches a click handler that forwards the row view and its index to the listener
 * given to setOnItemClickListener. A listener that was never set makes row clicks do nothing.
 */
package com.huawei.hilink.framework.plugin.next.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.entity.HomeEntity;
import com.huawei.hilink.framework.controlcenter.util.LanguageUtil;
import com.huawei.hilink.framework.plugin.next.util.NextUtil;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * RecyclerView从数据添加view
 */
public class PopRecyclerAdapter extends RecyclerView.Adapter<PopRecyclerAdapter.ListViewHolder> {
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder treat null as an empty
     * list.
     */
    public List<HomeEntity> entities;

    /**
     * Index of the row drawn as selected; a value outside the list's range marks no row.
     */
    public int selectedPosition;

    public Context context;

    /**
     * Receives row clicks; it may stay null, in which case clicks are ignored.
     */
    public OnItemClickListener listener;

    /**
     * PopRecyclerAdapter
     *
     * @param context  context
     * @param entities entities
     * @param selectedPosition selectedPosition
     */
    public PopRecyclerAdapter(Context context, List<HomeEntity> entities, int selectedPosition) {
        this.context = context;
        this.entities = entities;
        this.selectedPosition = selectedPosition;
    }

    /**
     * setOnItemClickListener
     *
     * @param listener listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            return null;
        }
        // Inflated with a null parent, so the row root's XML layout parameters are not resolved
        // against the RecyclerView.
        View inflateView = LayoutInflater.from(context).inflate(
            R.layout.next_pop_item_view, null);

        return new ListViewHolder(inflateView);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder == null) {
            return;
        }
        // A null list or an out-of-range index returns early, leaving the recycled row showing
        // whatever it was last bound to.
        if (entities == null || position < 0 || position >= entities.size()) {
            return;
        }

        HomeEntity entity = entities.get(position);
        holder.setText(getDisplayName(entity));
        holder.setShareIconVisibility(getShareVisibility(entity));

        boolean selected;
        // The last row hides its divider; INVISIBLE keeps the divider's space, so every row keeps
        // the same height.
        if (position != entities.size() - 1) {
            holder.setDividerView(View.VISIBLE);
        } else {
            holder.setDividerView(View.INVISIBLE);
        }
        // Example: with selectedPosition 2, only the third row shows the marker and has its
        // selected state set to true.
        if (selectedPosition == position) {
            holder.setSelectedView(View.VISIBLE);
            selected = true;
        } else {
            holder.setSelectedView(View.INVISIBLE);
            selected = false;
        }
        View itemView = holder.getItemView();
        if (itemView == null) {
            return;
        }
        // The handler is set again on every bind because rows are recycled; the lambda captures
        // the position used by this bind.
        itemView.setOnClickListener(v -> onItemViewClicked(position, v));
        // Mirrors the marker in the view's selected state, so any state list keyed on selection
        // matches the marker.
        itemView.setSelected(selected);
    }

    private void onItemViewClicked(int position, View v) {
        if (listener != null) {
            listener.onItemClick(v, position);
        }
    }

    /**
     * A null entity yields an empty label instead of throwing.
     */
    public final String getDisplayName(HomeEntity entity) {
        if (entity == null) {
            return "";
        }
        return entity.getName();
    }

    /**
     * Only a non-null shared entity gets VISIBLE; every other case gets GONE, which ListViewHolder
     * also uses to choose the text width limit.
     */
    public final int getShareVisibility(HomeEntity entity) {
        if (entity == null) {
            return View.GONE;
        }
        return entity.isShare() ? View.VISIBLE : View.GONE;
    }

    @Override
    public int getItemCount() {
        if (entities == null) {
            return 0;
        }
        return entities.size();
    }

    /**
     * ListViewHolder
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView shareIcon;
        /**
         * Kept next to the base class's own itemView field and returned by getItemView.
         */
        public View itemView;
        public View selectedView;
        public View dividerView;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            textView = itemView.findViewById(R.id.item_enum_tv);
            selectedView = itemView.findViewById(R.id.selected_view);
            dividerView = itemView.findViewById(R.id.item_divider_view);
            shareIcon = itemView.findViewById(R.id.is_share);
        }

        public View getItemView() {
            return itemView;
        }

        public void setDividerView(int visibility) {
            dividerView.setVisibility(visibility);
        }

        public void setSelectedView(int visibility) {
            selectedView.setVisibility(visibility);
        }

        /**
         * Does nothing when the text or badge view is missing. When the badge is to be shown, its
         * image depends on whether the language is Chinese. The text's maximum width then switches
         * between two dimensions: the plain one when the badge is GONE and the share one
         * otherwise, so a long name leaves room for the badge.
         */
        public void setShareIconVisibility(int visibility) {
            if (textView == null || shareIcon == null) {
                return;
            }
            if (visibility != View.GONE) {
                int shareIconResId = LanguageUtil.isChinese() ? R.drawable.home_share_flag :
                    R.drawable.home_share_flag_en;
                shareIcon.setImageResource(shareIconResId);
            }
            shareIcon.setVisibility(visibility);
            int maxWidth = visibility == View.GONE ? R.dimen.next_pop_text_max_width : R.dimen
                .next_pop_text_share_max_width;
            textView.setMaxWidth(textView.getResources().getDimensionPixelSize(maxWidth));
        }

        /**
         * After the text is set, the shared large-text sizing is applied with the home font size
         * as its base.
         */
        public void setText(String text) {
            textView.setText(text);
            NextUtil.setLargeText(textView, R.dimen.next_home_font_size);
        }
    }
}
