package com.huawei.hilink.framework.templateui.adapter;

import android.content.DialogInterface;

/**
 * Forwards dialog button clicks to the filter view holder.
 */
public final class FilterClickListener implements DialogInterface.OnClickListener {
    public FilterClickListener() {}

    // The parameter is ignored.
    public FilterClickListener(int ignored) {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every button goes to onNegativeClick, whatever which is.
        FilterViewAdapter.FilterViewHolder.onNegativeClick(dialog, which);
    }
}
