/*
 * Drives the expanded record card, which shows a title, an update-time label, a "more" entry and a
 * vertical list of device history records. bindListeners looks up the views and creates the list
 * adapter. initData wires the "more" click and its hot words. refreshModel sets the title and asks
 * the record model to load history. The load callback sorts the records newest first and posts the
 * list refresh to the UI thread. The view fields are used without null checks, so bindListeners
 * must run before initData, refreshModel or the load callback.
 */
package com.huawei.hilink.framework.templateui.dsl.template.record.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryEntity;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.adapter.MergedRecordListDslAdapter;
import com.huawei.hilink.framework.templateui.buildview.utils.DateFormatUtil;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.widget.LoadingAndEmptyLayout;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 记录展开卡片
 * RecordExpandViewModel
 */
public class RecordExpandViewModel extends RecordViewModel {
    public static final String TAG = "RecordExpandViewModel";
    public LoadingAndEmptyLayout loadingLayout;
    public TextView updateTimeView;
    public TextView titleView;
    public View moreView;
    public RecyclerView recyclerView;
    public MergedRecordListDslAdapter recordAdapter;
    public RecordExpandViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        super(context, card, deviceEntity, relations);
    }

    public RecordExpandViewModel(Context context, Card card, BaseModel baseModel, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        super(context, card, baseModel, deviceEntity, relations);
    }

    public RecordExpandViewModel(ViewModeProduceParam param) {
        super(param);
    }

    private void onMoreClick(View view) {
        openExpandedRecordPage();
    }

    /**
     * Comparator used to sort history so that the latest timestamp comes first. It delegates to
     * compareByTimestamp.
     */
    public static int compareHistory(DeviceHistoryEntity newHistory, DeviceHistoryEntity oldHistory) {
        return compareByTimestamp(newHistory, oldHistory);
    }

    /**
     * Null entries, and entries whose timestamp gives no date, sort before all dated entries.
     * Dated entries are ordered in reverse time order. For example, new at 2000 ms and old at 1000
     * ms gives Long.compare(1000, 2000) = -1, so new goes first.
     */
    private static int compareByTimestamp(DeviceHistoryEntity newHistory, DeviceHistoryEntity oldHistory) {
        if (newHistory == null && oldHistory == null) {
            return 0;
        }

        if (newHistory == null) {
            return -1;
        }

        if (oldHistory == null) {
            return 1;
        }

        Date date1 = DateFormatUtil.utcTimeToDate(newHistory.getTimestamp());
        Date date2 = DateFormatUtil.utcTimeToDate(oldHistory.getTimestamp());
        if (date1 == null) {
            return date2 == null ? 0 : -1;
        }

        if (date2 == null) {
            return 1;
        }
        return Long.compare(date2.getTime(), date1.getTime());
    }

    /**
     * Without a context the label is left as it was; otherwise it is made visible and filled with
     * the current time.
     */
    private void updateUpdateTime() {
        Context ctx = context;
        if (ctx == null) {
            return;
        }

        updateTimeView.setVisibility(View.VISIBLE);
        updateTimeView.setText(ctx.getResources().getString(R.string.record_update_time, DateFormatUtil.formatCurrentTime("")));
    }

    /**
     * Sorts the list in place; an empty or null list is left untouched.
     */
    private void sortHistory(List<DeviceHistoryEntity> device) {
        if (device == null || device.isEmpty()) {
            return;
        }
        Collections.sort(device, RecordExpandViewModel::compareHistory);
    }

    /**
     * Needs both the inflated view and the RecordModel cached by initViews; otherwise nothing is
     * refreshed or loaded.
     */
    @Override
    public void refreshModel() {
        if (view == null || recordModel == null) {
            return;
        }
        String title = recordModel.getName();
        // A null name is replaced by an empty string before it is set on the title.
        // bindHotWordText then skips it, since it ignores empty words.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        titleView.setText(title);
        bindHotWordText(titleView, title);
        // History arrives asynchronously through onRecordHistoryLoaded.
        recordModel.initRecordHistory(this::onRecordHistoryLoaded);
    }

    /**
     * A null adapter means bindListeners has not run yet, so the refresh is skipped. The loading
     * indicator is dismissed whether or not any records came back.
     */
    public final void refreshRecordList(List<DeviceHistoryEntity> recordList) {
        MergedRecordListDslAdapter adapter = recordAdapter;
        if (adapter == null) {
            return;
        }

        adapter.refreshRecordData(recordList);
        loadingLayout.dismissLoadingProgress();
        // When the list is empty it is made INVISIBLE rather than GONE, and the empty-data view is
        // shown in its place.
        if (adapter.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            loadingLayout.showEmptyDataView(true);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            loadingLayout.showEmptyDataView(false);
        }
        // The "more" entry is visible only when the adapter reports that there are more records to
        // show.
        int visibility = View.INVISIBLE;
        if (adapter.isShowMoreRecord()) {
            visibility = View.VISIBLE;
        }
        moreView.setVisibility(visibility);
        updateUpdateTime();
    }

    /**
     * Can be called from a non-UI thread, so the UI work is posted through the activity. Results
     * are dropped when the title's context is not an Activity, or when that activity is finishing
     * or destroyed. Sorting happens before posting, on the caller's thread.
     */
    public final void onRecordHistoryLoaded(List<DeviceHistoryEntity> recordList) {
        Log.info(true, TAG, "initRecordHistory result.");

        if (!(titleView.getContext() instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) titleView.getContext();
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        sortHistory(recordList);
        activity.runOnUiThread(() -> refreshRecordList(recordList));
    }

    @Override
    public int getDefaultHeightType() {
        return 3;
    }

    @Override
    public void updateHeightType(int heightType) {
        // Height types below the default of 3 are ignored, so this card never takes a smaller
        // height type than its default.
        if (heightType < 3) {
            return;
        }
        super.updateHeightType(heightType);
    }

    /**
     * Relies on recordModel having been set by initViews, because its name is formatted into the
     * second hot-word array. That array is appended to the plain "more" hot words, and the
     * combined list is both recorded on the model and bound to the "more" view.
     */
    @Override
    public void initData() {
        moreView.setOnClickListener(this::onMoreClick);

        List<String> hotwordList =
            BaseVisibleAdapter.getArrays(moreView, R.array.hotword_record_more);
        List<String> hotwordInfoList = BaseVisibleAdapter.getFormatArrays(moreView,
            R.array.hotword_record_more_info, recordModel.getName());
        hotwordList.addAll(hotwordInfoList);
        updateHotWords(hotwordList);
        bindHotWords(moreView, hotwordList);
    }

    @Override
    public void bindListeners() {
        if (view == null) {
            return;
        }

        LinearLayout root = view.findViewById(R.id.root_record_container);
        root.setVisibility(View.VISIBLE);
        loadingLayout = view.findViewById(R.id.root_loading_empty_view);
        loadingLayout.setLoadingShowOnce(true);
        titleView = view.findViewById(R.id.tv_alarm_title);
        updateTimeView = view.findViewById(R.id.tv_alarm_update_time);
        moreView = view.findViewById(R.id.root_more_alarm);

        recyclerView = view.findViewById(R.id.recyclerView);
        // Vertical, non-reversed layout, so the first sorted record (the latest) appears at the
        // top.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recordAdapter = new MergedRecordListDslAdapter();
        recyclerView.setAdapter(recordAdapter);
        // The adapter receives the product id and the record card template only when the model is
        // already a RecordModel.
        if (recordModel != null) {
            recordAdapter.setProdId(recordModel.getProdId());
            recordAdapter.setRecordTemplateEntity(recordModel.getRecordCard());
        }
    }
}
