package com.huawei.hilink.framework.templateui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.utils.ResolutionUtil;

import java.util.List;

import unnamed.ColorResolver;
import androidx.annotation.NonNull;

/**
 * Camera resolution adapter.
 */
public class ResolutionAdapter extends RecyclerView.Adapter<ResolutionAdapter.ResolutionViewHolder> {
    public static final String TAG = "ResolutionAdapter";

    /**
     * The callback function
     */
    public interface ItemClickedListener {
        /**
         * trigger when user click the list item.
         *
         * @param view the view
         * @param clickedItem the clicked item.
         */
        void onClick(View view, String clickedItem);
    }

    public ItemClickedListener itemClickedListener;

    public List<String> items;

    public String selectedItem;

    public Context context;

    /**
     * ResolutionAdapter constructor.
     *
     * @param context context.
     * @param selectedItem default selected item.
     * @param items resolution data list.
     */
    public ResolutionAdapter(Context context, String selectedItem, List<String> items) {
        this.context = context;
        this.selectedItem = selectedItem;
        this.items = items;
    }

    @NonNull
    @Override
    public ResolutionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_resolution,
            parent, false);

        return new ResolutionViewHolder(viewItem);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ResolutionViewHolder holder, int position) {
        // A position outside the current list binds nothing, and the holder keeps what it showed
        // before.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        // Binds again on every call because holders are reused for other items.
        holder.bindResolution(context, selectedItem, items.get(position));
        holder.bindClickListener(itemClickedListener, items.get(position));
    }

    /**
     * setItemClickedListener.
     * @param itemClickedListener a itemclicklistener.
     */
    public void setItemClickedListener(ItemClickedListener itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }

    /**
     * Replace the resource list to show.
     *
     * @param selectedItem default selected item.
     * @param resources a list of items that will be displayed.
     */
    public void setResource(String selectedItem, List<String> resources) {
        // This does not notify the RecyclerView; the caller must call a notify method for rows to
        // refresh.
        this.items = resources;
        this.selectedItem = selectedItem;
    }

    /**
     * ResolutionViewHolder.
     */
    public static class ResolutionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        /**
         * constructor
         *
         * @param itemView the item view holding the title.
         */
        public ResolutionViewHolder(@NonNull View itemView) {
            super(itemView);

            // The item layout must contain a TextView with id title.
            titleView = itemView.findViewById(R.id.title);
        }

        /**
         * bindClickListener.
         *
         * @param itemClickedListener clicklistner
         * @param item resolution item.
         */
        public void bindClickListener(ItemClickedListener itemClickedListener, String item) {
            // With no listener, no click handler is set here.
            if (itemClickedListener == null) {
                return;
            }

            // only the text view handles the click.
            titleView.setOnClickListener(v -> dispatchClick(itemClickedListener, item, v));
        }

        /**
         * Static, so the lambda passes everything it needs in; the listener must not be null.
         */
        public static void dispatchClick(ItemClickedListener itemClickedListener, String item, View v) {
            itemClickedListener.onClick(v, item);
        }

        /**
         * bindResolution.
         *
         * @param selectedItem default selected item.
         * @param item a device's resolution items.
         * @param context context.
         */
        public void bindResolution(Context context, String selectedItem, String item) {
            // A missing context or empty item leaves the row unchanged.
            if (context == null || TextUtils.isEmpty(item)) {
                return;
            }

            // Only items that are keys of RESOLUTION_MAP get a colour and a label.
            if (ResolutionUtil.RESOLUTION_MAP.containsKey(item)) {
                // TextUtils.equals treats two nulls as equal, but item is non-empty here, so a
                // null selection never matches.
                if (TextUtils.equals(selectedItem, item)) {
                    titleView.setTextColor(ColorResolver.getColor(context,
                        R.color.lcd_camera_resolution_light));
                } else {
                    titleView.setTextColor(ColorResolver.getColor(context,
                        R.color.lcd_camera_resolution_no_light));
                }
                titleView.setText(context.getString(ResolutionUtil.RESOLUTION_MAP.get(item)));
            }
        }
    }
}
