package com.huawei.hilink.framework.templateui.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Forwards dialog key events to the filter view holder.
 */
public final class FilterKeyListener implements DialogInterface.OnKeyListener {
    public FilterKeyListener() {}

    // The parameter is ignored.
    public FilterKeyListener(int ignored) {}

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The return value, straight from onKeyDismiss, tells the dialog whether the key was
        // consumed.
        return FilterViewAdapter.FilterViewHolder.onKeyDismiss(dialog, keyCode, event);
    }
}
