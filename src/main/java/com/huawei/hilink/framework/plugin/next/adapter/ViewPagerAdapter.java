/*
 * Serves a fixed set of prebuilt NextCandidateListView pages to a RecyclerView. Each position gets
 * its own view type, and onCreateViewHolder uses that type as an index into pages, so each page
 * view is handed over as it was built and binding has nothing to do. Every page is stretched to
 * fill its parent.
 */
package com.huawei.hilink.framework.plugin.next.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.plugin.next.NextCandidateListView;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

public class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.DevicesViewHolder> {
    public static final String TAG = ViewPagerAdapter.class.getSimpleName();

    public static final int PAGE_SIZE = 2;

    public Context context;
    public List<NextCandidateListView> pages;

    @NonNull
    @Override
    public DevicesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // viewType equals the position (see getItemViewType), so this picks the page built for
        // that position.
        NextCandidateListView cardView = pages.get(viewType);
        cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        return new DevicesViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(@NonNull DevicesViewHolder holder, int position) {
    }

    /**
     * ViewPagerAdapter
     */
    public ViewPagerAdapter(List<NextCandidateListView> pages) {
        // The caller's list is copied, so later changes to it do not alter the pages; PAGE_SIZE is
        // only the starting capacity and a longer list simply grows it.
        this.pages = new ArrayList<>(PAGE_SIZE);
        this.pages.clear();
        this.pages.addAll(pages);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A separate type for each position keeps RecyclerView from recycling one page's holder
        // into another position.
        return position;
    }

    /**
     * DevicesViewHolder
     */
    public class DevicesViewHolder extends RecyclerView.ViewHolder {
        public NextCandidateListView listView;

        public DevicesViewHolder(@NonNull NextCandidateListView listView) {
            super(listView);
            this.listView = listView;
        }
    }
}
