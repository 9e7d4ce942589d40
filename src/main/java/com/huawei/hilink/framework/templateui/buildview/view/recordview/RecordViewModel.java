/*
 * Drives a device-history card: it finds the card's views, fills a vertical list from history
 * records, shows an empty state when there are none, and opens a full record page from the "more"
 * view. prepareData must run before bindListeners, updateUi and onRecordsLoaded, since those read
 * the views and adapter it looks up. initViews must run before bindListeners, since that reads
 * recordModel without a null check. updateUi asks the model for history. The callback sorts the
 * records newest first, then posts them to the UI thread to refresh the adapter, the empty view,
 * the "more" view and the update-time label.
 */
package com.huawei.hilink.framework.templateui.buildview.view.recordview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryEntity;
import com.huawei.hilink.framework.templateui.activity.ExpandedRecordListActivity;
import com.huawei.hilink.framework.templateui.adapter.MergedRecordListAdapter;
import com.huawei.hilink.framework.templateui.buildview.model.RecordModel;
import com.huawei.hilink.framework.templateui.buildview.utils.DateFormatUtil;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.widget.LoadingAndEmptyLayout;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RecordViewModel extends BaseViewModel {
    public static final String TAG = RecordViewModel.class.getSimpleName();

    /**
     * Created in prepareData. onRecordsLoaded does nothing while this is still null.
     */
    public MergedRecordListAdapter adapter;

    public LoadingAndEmptyLayout loadingLayout;

    public TextView titleView;

    public TextView updateTimeView;

    public View moreView;

    /**
     * Set only by initViews, and only when baseModel is a RecordModel. updateUi does nothing while
     * this is null.
     */
    public RecordModel recordModel;

    public RecyclerView recyclerView;

    public RecordViewModel(Context context, String visibleTag, View hostView) {
        super(context, visibleTag, hostView);
    }

    @Override
    public String getViewModeType() {
        return "RECORD";
    }

    @Override
    public void updateContainerHeight() {
        // Resets the record container to wrap its content, so its height follows however many rows
        // the list shows.
        View mRootRecordView = hostView.findViewById(R.id.root_record_container);
        if (mRootRecordView != null) {
            ViewGroup.LayoutParams recordParams = mRootRecordView.getLayoutParams();
            if (recordParams != null) {
                recordParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mRootRecordView.setLayoutParams(recordParams);
            }
        }
    }

    @Override
    public void initViews() {
        Log.info(true, TAG, "initData");
        // When baseModel is some other type, recordModel stays null and every later updateUi
        // returns early.
        if (baseModel instanceof RecordModel) {
            recordModel = (RecordModel) baseModel;
        }
    }

    @Override
    public void bindListeners() {
        Log.info(true, TAG, "initListener");
        if (hostView == null) {
            return;
        }
        // moreView is looked up in prepareData, so calling this first would throw a
        // NullPointerException here.
        moreView.setOnClickListener(v -> openExpandedRecordPage(v));

        // The fixed "more" phrases are joined by ones formatted with the model's name. Both go
        // through updateHotWords, then are registered on moreView.
        List<String> moreHotWords = BaseVisibleAdapter.getArrays(moreView, R.array.hotword_record_more);
        moreHotWords.addAll(BaseVisibleAdapter.getFormatArrays(moreView, R.array.hotword_record_more_info,
            recordModel.getName()));
        updateHotWords(moreHotWords);
        setHotWords(moreView, moreHotWords);
    }

    @Override
    public void prepareData() {
        if (hostView == null) {
            return;
        }
        loadingLayout = hostView.findViewById(R.id.root_loading_empty_view);
        // The loading progress appears only once, so later history refreshes do not flash it
        // again.
        loadingLayout.setLoadingShowOnce(true);
        titleView = hostView.findViewById(R.id.tv_alarm_title);
        updateTimeView = hostView.findViewById(R.id.tv_alarm_update_time);
        moreView = hostView.findViewById(R.id.root_more_alarm);

        recyclerView = hostView.findViewById(R.id.recyclerView);
        // Uses a vertical layout that is not reversed, so the list shows top-down the order
        // sortRecords produced, newest first.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new MergedRecordListAdapter();
        adapter.setIconUrl(getIconUrl());
        recyclerView.setAdapter(adapter);

        // The adapter is given the product id and record template before any records arrive, so
        // rows can be rendered once refreshRecordData is called.
        if (baseModel instanceof RecordModel) {
            RecordModel dataModel = (RecordModel) baseModel;
            adapter.setProdId(dataModel.getProdId());
            adapter.setRecordTemplateEntity(dataModel.getRecordTemplateEntity());
        }
    }

    @Override
    public void updateUi() {
        Log.info(true, TAG, "updateUi");
        if (hostView == null || recordModel == null) {
            return;
        }
        layoutContainer(baseModel, hostView.findViewById(R.id.root_record_container));
        String cardTitle = "";
        // This check is always true after the guard above. A null or empty title becomes an empty
        // string on screen, and setTitleHotWord then skips it.
        if (recordModel != null) {
            cardTitle = recordModel.getTitle();
        }
        titleView.setText(TextUtils.isEmpty(cardTitle) ? "" : cardTitle);
        setTitleHotWord(titleView, cardTitle);
        // The callback may run on any thread: onRecordHistoryResult itself posts the UI work to
        // the main thread.
        recordModel.initRecordHistory(records -> onRecordHistoryResult(records));
    }

    @Override
    public void refreshComponents() {
        Log.info(true, TAG, "updateData");
    }

    @Override
    public void refreshDisableState() {
        Log.info(true, TAG, "updateUiByIsDisable");
    }

    public final void onRecordHistoryResult(List<DeviceHistoryEntity> records) {
        Log.info(true, TAG, "initRecordHistory result.");
        // Results are dropped when the title view's context is not an Activity, or that Activity
        // is finishing or destroyed. This keeps views of a closing screen from being touched.
        if (!(titleView.getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) titleView.getContext();
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // Sorting happens in place on the calling thread before the list is posted, so the adapter
        // receives the already ordered list.
        sortRecords(records);
        activity.runOnUiThread(() -> onRecordsLoaded(records));
    }

    public final void onRecordsLoaded(List<DeviceHistoryEntity> records) {
        if (adapter == null) {
            return;
        }
        adapter.refreshRecordData(records);
        loadingLayout.dismissLoadingProgress();
        // An empty result hides the list but keeps its space, since it uses INVISIBLE rather than
        // GONE, and shows the empty-data view instead.
        if (adapter.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            loadingLayout.showEmptyDataView(true);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            loadingLayout.showEmptyDataView(false);
        }
        // The adapter alone decides whether more records exist than the card shows. The "more"
        // entry point appears only in that case.
        moreView.setVisibility(adapter.isShowMoreRecord() ? View.VISIBLE : View.INVISIBLE);
        // 更新更新时间
        updateTimeText();
    }

    private void openExpandedRecordPage(View view) {
        if (!(baseModel instanceof RecordModel)) {
            return;
        }
        RecordModel dataModel = (RecordModel) baseModel;
        // The template text and device id are only logged as empty or not; the page is started
        // with them either way.
        String templateText = dataModel.getTemplateEntityText();
        String deviceId = dataModel.getDeviceId();
        Log.info(true, TAG, "start expanded record page fail, data is empty: ",
            TextUtils.isEmpty(templateText), " , deviceId is empty: ", TextUtils.isEmpty(deviceId));
        try {
            Context mContext = hostView.getContext();
            Intent historyAlarmIntent = new Intent(mContext, ExpandedRecordListActivity.class);
            historyAlarmIntent.putExtra("deviceId", deviceId);
            historyAlarmIntent.putExtra("prodId", dataModel.getProdId());
            historyAlarmIntent.putExtra("templateData", templateText);
            mContext.startActivity(historyAlarmIntent);
            // Once the expanded page is started, the card is hidden and plays the close animation.
            // If no activity handles the intent, the catch below only logs, and the card stays as
            // it was.
            rootView.setVisibility(View.INVISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_close_exit);
            rootView.startAnimation(animation);
        } catch (ActivityNotFoundException exception) {
            Log.error(true, TAG, "start expanded record page error occurred.");
        }
    }

    private void setTitleHotWord(View view, String title) {
        if (view == null || TextUtils.isEmpty(title)) {
            return;
        }
        ArrayList<String> content = new ArrayList<>();
        // Without a registered visible adapter no hot word is set, and the title is still shown.
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        content.add(title);
        // The title passes through the same updateHotWords step as the "more" phrases before it is
        // registered under this card's visible tag.
        updateHotWords(content);
        visibleAdapter.setHotWord(getVisibleTag(), view, "page", true, content);
    }

    private void setHotWords(View view, List<String> content) {
        // A null view or an empty list registers nothing.
        if (view == null || StringUtil.isEmptyList(content)) {
            return;
        }
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        visibleAdapter.setHotWord(getVisibleTag(), view, "page", true, content);
    }


    /**
     * Stamps the label with the current time, not the records' own times, so it reflects when this
     * refresh finished. updateTimeView comes from prepareData.
     */
    public final void updateTimeText() {
        Context mContext = context;
        if (mContext == null) {
            return;
        }
        updateTimeView.setVisibility(View.VISIBLE);
        updateTimeView.setText(mContext.getResources().getString(R.string.record_update_time,
            DateFormatUtil.formatCurrentTime("")));
    }

    /**
     * A null or empty list is left untouched. Otherwise the caller's list is reordered in place.
     */
    public final void sortRecords(List<DeviceHistoryEntity> recordList) {
        if (recordList == null || recordList.isEmpty()) {
            return;
        }
        Collections.sort(recordList, (left, right) -> compare(left, right));
    }

    public static int compare(DeviceHistoryEntity left, DeviceHistoryEntity right) {
        return compareByTimestamp(left, right);
    }

    /** 按时间倒序比较，最新的记录在前 */
    public static int compareByTimestamp(DeviceHistoryEntity left, DeviceHistoryEntity right) {
        if (left == null && right == null) {
            return 0;
        }
        if (left == null) {
            return -1;
        }
        if (right == null) {
            return 1;
        }
        Date leftDate = DateFormatUtil.utcTimeToDate(left.getTimestamp());
        Date rightDate = DateFormatUtil.utcTimeToDate(right.getTimestamp());
        if (leftDate == null) {
            return rightDate == null ? 0 : -1;
        }
        if (rightDate == null) {
            return 1;
        }
        return Long.compare(rightDate.getTime(), leftDate.getTime());
    }
}
