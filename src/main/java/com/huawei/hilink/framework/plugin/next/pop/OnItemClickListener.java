package com.huawei.hilink.framework.plugin.next.pop;

import android.view.View;

/**
 * item点击回调
 */
public interface OnItemClickListener {
    /**
     * onItemClick
     *
     * @param view view
     * @param position position
     */
    void onItemClick(View view, int position);
}
