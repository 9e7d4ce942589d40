/*
 * Shows a device's history records for one service characteristic in a vertical list, with a
 * loading spinner and an empty-data view. onAttach copies the device, service and characteristic
 * IDs, the product ID and the icon from the fragment arguments. onViewCreated builds the list and
 * its adapter from them, and every onResume starts a fetch. The request is built and sent on a
 * pool thread; the callback clears the in-flight flag and hands the records to the list's UI
 * thread for display. The isRequesting flag stops a second fetch from starting while one is
 * pending.
 */
package com.huawei.hilink.framework.templateui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryEntity;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryListEntity;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryRequest;
import com.huawei.hilink.framework.templateui.activity.ExpandedRecordListDslActivity;
import com.huawei.hilink.framework.templateui.adapter.ExpandRecordListDslAdapter;
import com.huawei.hilink.framework.templateui.adapter.RecordListDslAdapter;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.widget.LoadingAndEmptyLayout;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeBundle;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;

import java.util.List;

import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RecordListDslFragment extends Fragment {
    public static final String LOG_TAG = RecordListDslFragment.class.getSimpleName();
    /**
     * Only one page of this size is requested; this fragment never asks for later pages.
     */
    public static final int DEFAULT_PAGE_SIZE = 50;
    /**
     * Typed as the base adapter, but onViewCreated always assigns an ExpandRecordListDslAdapter.
     */
    public RecordListDslAdapter adapter;
    public HwRecyclerView recyclerView;
    public LoadingAndEmptyLayout loadingLayout;
    /**
     * deviceId, characteristicId, serviceId, prodId and icon are filled by onAttach from the
     * arguments; they stay null when no arguments were given.
     */
    public String deviceId;
    public String characteristicId;
    public String serviceId;
    public String prodId;
    /**
     * Set just before a fetch is queued and cleared in onHistoryResult; while it is true,
     * requestRecordData returns at once.
     */
    public boolean isRequesting = false;
    public String icon;

    @Override
    @Nullable
    public View onCreateView(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.record_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = view.findViewById(R.id.root_loading_empty_view);
        loadingLayout.setLoadingShowOnce(true);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new ExpandRecordListDslAdapter();
        recyclerView.setAdapter(adapter);
        // icon and prodId are already set here, because onAttach runs before the view is created.
        adapter.setIconUrl(icon);
        adapter.setProdId(prodId);
        FragmentActivity activity = getActivity();
        // Only an ExpandedRecordListDslActivity host supplies a record template; under any other
        // activity the adapter gets none.
        if (activity instanceof ExpandedRecordListDslActivity) {
            ExpandedRecordListDslActivity dslActivity = (ExpandedRecordListDslActivity) activity;
            adapter.setRecordTemplateEntity(dslActivity.getRecordTemplateEntity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning to the screen reloads the list. By now the view
        // exists, and requestRecordData needs loadingLayout.
        requestRecordData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // Without arguments every ID stays null, and requestRecordData later logs and returns
        // without fetching.
        if (bundle == null) {
            return;
        }
        SafeBundle safeBundle = new SafeBundle(bundle);
        serviceId = safeBundle.getString("serviceId");
        prodId = safeBundle.getString("prodId");
        characteristicId = safeBundle.getString("characteristicId");
        deviceId = safeBundle.getString("deviceId");
        icon = safeBundle.getString("icon");
    }

    /**
     * Returns without changing the screen when a fetch is pending, when any of the three IDs is
     * empty, or when no control adapter is registered. Otherwise it shows the spinner and queues
     * requestHistory on the thread pool.
     */
    public final void requestRecordData() {
        if (isRequesting) {
            return;
        }
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(characteristicId)) {
            Log.warn(true, LOG_TAG, "requestRecordData mDeviceId is empty: ", TextUtils.isEmpty(deviceId),
                ", mServiceId is empty: ", TextUtils.isEmpty(serviceId), " ,mCharacteristicId is empty: ",
                TextUtils.isEmpty(characteristicId));
            return;
        }
        BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        if (controlAdapter == null) {
            Log.warn(true, LOG_TAG, "requestRecordData controlAdapter is not exists.");
            return;
        }

        // Set before queuing, so a resume that comes while the pool task is still waiting does not
        // queue a second fetch.
        isRequesting = true;
        loadingLayout.showLoadingProgress();
        ThreadPoolUtil.execute(() -> requestHistory(controlAdapter));
    }

    /**
     * Runs on a pool thread; the result comes back through the lambda passed to getDeviceHistory.
     */
    public final void requestHistory(BaseControlAdapter controlAdapter) {
        DeviceHistoryRequest request = new DeviceHistoryRequest.Builder()
            .deviceId(deviceId)
            .serviceId(serviceId)
            .character(characteristicId)
            .pageSize(DEFAULT_PAGE_SIZE)
            .build();
        controlAdapter.getDeviceHistory(request,
            (errCode, errorMsg, entity) -> onHistoryResult(errCode, errorMsg, entity));
    }

    public final void onHistoryResult(int errCode, String errorMsg, DeviceHistoryListEntity listEntity) {
        Log.info(true, LOG_TAG, "getDeviceHistory errCode: ", errCode, ", data exists: ", listEntity != null);
        // Cleared before the activity check, so a dropped result still lets the next onResume
        // fetch again.
        isRequesting = false;
        Activity activity = getActivity();
        // A result that arrives after the host activity is gone or closing is dropped, and its
        // views are not touched.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // A null response passes null to the adapter, not an empty list.
        List<DeviceHistoryEntity> deviceInfos = null;
        if (listEntity != null) {
            deviceInfos = listEntity.getDeviceHistoryEntities();
        }
        postRecords(deviceInfos);
    }

    public final void postRecords(List<DeviceHistoryEntity> deviceInfos) {
        // The callback's thread is not relied on; View.post runs showRecords on the UI thread,
        // where views may be changed.
        recyclerView.post(() -> showRecords(deviceInfos));
    }

    /**
     * Hides the spinner in both cases, then shows either the list or the empty-data view,
     * depending on what the adapter holds after the refresh.
     */
    public final void showRecords(List<DeviceHistoryEntity> deviceInfos) {
        adapter.refreshRecordData(deviceInfos);
        loadingLayout.dismissLoadingProgress();
        if (adapter.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            loadingLayout.showEmptyDataView(true);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            loadingLayout.showEmptyDataView(false);
        }
    }
}
