/*
 * A callback that receives the clicked view and its row position.
 */
package com.huawei.hilink.framework.dsl.template.base.view.callback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View clickView, int position);
}
