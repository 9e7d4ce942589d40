/*
 * Places a record list fragment into the given view. The constructor puts the "all" service filter
 * and the record model, as a JSON string, into the fragment's arguments, then swaps the fragment
 * in with a fragment transaction. Any null argument stops the work after a warning.
 */
package com.huawei.hilink.framework.dsl.template.record.viewmodel;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hilink.framework.dsl.template.record.activity.RecordListFragment;
import com.huawei.hilink.framework.dsl.template.record.model.RecordModel;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

/**
 * 更多记录页面处理器：在更多记录View中放入分页加载全部记录的列表
 */
public class RecordMoreViewModel {
    public static final String TAG = "RecordMoreViewModel";

    /**
     * 不按服务过滤，加载全部记录
     */
    public static final String SERVICE_ID_ALL = "all";

    public RecordMoreViewModel(FragmentActivity activity, View view, RecordModel recordModel) {
        if (activity == null || view == null || recordModel == null) {
            Log.warn(TAG, "activity, view or recordModel is null");
            return;
        }
        // replace needs a real container id, so a view without one gets a generated id first.
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        Bundle bundle = new Bundle();
        bundle.putString("serviceId", SERVICE_ID_ALL);
        bundle.putString("record_Data", JsonUtil.getJsonString(recordModel));
        RecordListFragment fragment = new RecordListFragment();
        fragment.setArguments(bundle);
        // commit schedules the replace rather than running it at once.
        activity.getSupportFragmentManager().beginTransaction().replace(view.getId(), fragment).commit();
    }
}
