/*
 * Click listener that passes each clicked view to ExpandedRecordListDslActivity.handleRecordClick.
 * Both constructors build the same listener, and the int argument is ignored.
 */
package unnamed;

import android.view.View;

import com.huawei.hilink.framework.templateui.activity.ExpandedRecordListDslActivity;

/**
 * 点击回调
 *
 */
public final class ExpandedRecordClickListener implements View.OnClickListener {
    public ExpandedRecordClickListener() {}

    @Override
    public final void onClick(View v) {
        ExpandedRecordListDslActivity.handleRecordClick(v);
    }

    public ExpandedRecordClickListener(int i) {}
}
