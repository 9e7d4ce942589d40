/*
 * Shows a paged list of device history records in a RecyclerView. onAttach reads serviceId,
 * characteristicId and a JSON-serialized RecordModel from the fragment arguments and requests page
 * pageNo. Each reply is appended to entities, pageNo is advanced, and the whole accumulated list
 * is handed to the adapter on the UI thread. The scroll listener asks for the next page when
 * scrolling stops on the last fully visible row after a downward move. isLoading is set before
 * every request and cleared first in each callback, so at most one request is outstanding.
 */
package com.huawei.hilink.framework.dsl.template.record.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.template.record.adapter.RecordMoreListAdapter;
import com.huawei.hilink.framework.dsl.template.record.model.RecordModel;
import com.huawei.hilink.framework.dsl.template.record.view.LoadingAndEmptyLayout;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceHistoryEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceHistoryListEntity;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 记录更多页面
 */
public class RecordListFragment extends Fragment {
    public static final String TAG = "RecordListFragment";
    // 数据分页
    public boolean isLoading = false;
    /**
     * Index of the page sent with the next request. On the "all" path a null or empty reply leaves
     * it unchanged. On the per-characteristic path only a null list does, and an empty list still
     * advances it.
     */
    public long pageNo = 0;
    public RecordModel recordModel;
    public RecordMoreListAdapter adapter;
    public String serviceId;
    public String characteristicId;
    /**
     * Holds every page received so far. The first page's list object is kept as is and later pages
     * are added into it, so the adapter always receives the full history rather than only the
     * newest page.
     */
    public List<DeviceHistoryEntity> entities;
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Holds only the sign of the most recent onScrolled delta. If the last movement before the
        // list settles is upward, no page is requested.
        private boolean hasScrolledDown = false;
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (!(layoutManager instanceof LinearLayoutManager)) {
                return;
            }
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

            // For example, with 20 rows, the last fully visible index is 19, which equals 20 - 1.
            // If the state is idle and the last delta was positive, a footer row is appended and
            // the next page is requested.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1
                    && hasScrolledDown) {
                getAdapter(RecordListFragment.this).addLoadMoreView();
                loadNextPage(RecordListFragment.this);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            hasScrolledDown = dy > 0; // 判断是否向下滚动
        }
    };

    /**
     * Static helpers that reach the enclosing fragment from inside the anonymous listener.
     */
    private static RecordMoreListAdapter getAdapter(RecordListFragment recordListFragment) {
        return recordListFragment.adapter;
    }

    private static void loadNextPage(RecordListFragment recordListFragment) {
        recordListFragment.loadRecords();
    }

    /**
     * Unfiltered query, used when serviceId is "all". Only the page number is sent.
     */
    private void loadAllRecords() {
        isLoading = true;
        recordModel.loadRecordHistory(pageNo, historyEntities -> onAllRecordsLoaded(historyEntities));
    }

    /**
     * isLoading is cleared before any early return, so an empty reply or a gone activity still
     * allows a later retry.
     */
    private void onAllRecordsLoaded(List<DeviceHistoryEntity> historyEntities) {
        isLoading = false;
        if (historyEntities == null || historyEntities.size() == 0) {
            return;
        }

        // If the host activity is missing, destroyed or finishing, the page is dropped without
        // touching entities or pageNo.
        Activity activity = getActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        final List<DeviceHistoryEntity> finalHistoryEntities = historyEntities;
        Log.info(TAG, "finalHistoryEntities size:", finalHistoryEntities.size());
        if (entities == null) {
            entities = finalHistoryEntities;
        } else {
            entities.addAll(finalHistoryEntities);
        }
        pageNo++;
        // The adapter refresh is posted to the UI thread because RecyclerView changes must happen
        // there.
        activity.runOnUiThread(() -> refreshAdapter());
    }

    /**
     * Query filtered by both serviceId and characteristicId for the current page.
     */
    private void loadRecordHistory() {
        isLoading = true;
        recordModel.loadRecordHistory(serviceId, characteristicId, pageNo,
                (errCode, msg, historyEntities) -> onHistoryLoaded(errCode, msg, historyEntities));
    }

    /**
     * Single entry point for every load. It needs a parsed model, no request in flight and a
     * non-empty serviceId. For any serviceId other than "all", a missing characteristicId stops
     * the load with a warning.
     */
    private void loadRecords() {
        if (recordModel != null && !isLoading && !TextUtils.isEmpty(serviceId)) {
            if (TextUtils.equals(serviceId, "all")) {
                loadAllRecords();
            } else {
                if (TextUtils.isEmpty(characteristicId)) {
                    Log.warn(TAG, "mCharacteristicId is empty: ", TextUtils.isEmpty(characteristicId));
                    return;
                }
                loadRecordHistory();
            }
        }
    }

    private void refreshAdapter() {
        adapter.refreshRecordData(entities);
    }

    private void refreshAdapterFromUi() {
        adapter.refreshRecordData(entities);
    }

    /**
     * Unlike onAllRecordsLoaded, the activity check comes before the data check. A non-null but
     * empty list still advances pageNo and triggers a refresh.
     */
    public final void onHistoryLoaded(int errCode, String msg, DeviceHistoryListEntity data) {
        Log.info(TAG, "loadRecordHistory errCode: ", errCode, ", data exists: ", data != null);
        isLoading = false;

        Activity activity = getActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        List<DeviceHistoryEntity> historyEntities = data != null ?
                data.getDeviceHistoryEntities() : null;
        if (historyEntities == null) {
            return;
        }

        Log.info(TAG, "historyEntities size:", historyEntities.size());

        if (entities == null) {
            entities = historyEntities;
        } else {
            entities.addAll(historyEntities);
        }
        pageNo++;
        activity.runOnUiThread(() -> refreshAdapterFromUi());
    }

    /**
     * Arguments are read under the keys "serviceId", "characteristicId" and "record_Data". Without
     * arguments, serviceId and recordModel stay null, so loadRecords requests nothing.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            serviceId = bundle.getString("serviceId");
            characteristicId = bundle.getString("characteristicId");
            recordModel = JsonUtil.parseObject(
                    bundle.getString("record_Data"), RecordModel.class);
        }
        loadRecords();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.record_list_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoadingAndEmptyLayout loadingAndEmptyLayout = view.findViewById(R.id.root_loading_empty_view);

        // 第二次，第三次加载不展示
        loadingAndEmptyLayout.setmIsLoadingShowOnce(true);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter that the load callbacks refresh is created here, after onAttach has already
        // issued the first request.
        this.adapter = new RecordMoreListAdapter(getActivity());
        recyclerView.setAdapter(this.adapter);

        recyclerView.addOnScrollListener(this.scrollListener);
        Log.info(TAG, "activity: ", getActivity());
        // The record template reaches the adapter only when the host is a RecordListMoreActivity.
        // Otherwise the adapter keeps whatever template it already has.
        if (getActivity() instanceof RecordListMoreActivity) {
            RecordListMoreActivity act = (RecordListMoreActivity) getActivity();
            adapter.setRecordTemplateEntity(act.getRecordTemplateEntity());
        }
    }

}
