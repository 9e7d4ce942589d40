/*
 * Lists the Wi-Fi networks the phone can see, split by band, so the user can choose one for the
 * device being added, and returns that choice to the previous screen. refreshData is the single
 * refresh path; it is run by the 8 s timer started in onCreate, by onResume, by pull-to-refresh
 * and by tapping the empty-state layout. Each run clears and refills list2G and list5G from the
 * latest scan results, sorts them, and then either shows the empty layout or pushes the same list
 * objects into the adapter. The click listener checks the picked entry against band support,
 * excluded or device-hotspot SSIDs and unsupported security, then finishes with it as a result
 * extra.
 */
package com.huawei.hilink.framework.deviceaddui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.deviceaddui.adapter.WifiConnectAdapter;
import com.huawei.hilink.framework.deviceaddui.bean.AccessPoint;
import com.huawei.hilink.framework.deviceaddui.utils.BaseUtils;
import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;
import com.huawei.hilink.framework.deviceaddui.utils.WifiUtils;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.iotplatform.activity.BaseEmuiDialogActivity;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.uikit.phone.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

/**
 * wifi连接展示界面
 */
public class WifiSelectDialogActivity extends BaseEmuiDialogActivity {
    public static final String TAG = WifiSelectDialogActivity.class.getSimpleName();

    // 5GHz频段最小频率
    public static final int MIN_5G_FREQUENCY_MHZ = 4900;

    // 5GHz频段最大频率
    public static final int MAX_5G_FREQUENCY_MHZ = 5900;

    // 2.4GHz频段最小频率
    public static final int MIN_2DOT4G_FREQUENCY_MHZ = 2400;

    // 2.4GHz频段最大频率
    public static final int MAX_2DOT4G_FREQUENCY_MHZ = 2500;

    /**
     * Period of the repeating refresh; because INITIAL_DELAY_MILLIS is 0, the first timed refresh
     * runs as soon as the timer starts.
     */
    public static final int REFRESH_INTERVAL_MILLIS = 8 * 1000;
    public static final long INITIAL_DELAY_MILLIS = 0;

    public Activity hostActivity;

    public View rootView;

    public LinearLayout noWifiLayout;

    public RecyclerView recyclerView;

    public HwSwipeRefreshLayout refreshLayout;

    public WifiConnectAdapter adapter;

    public WifiManager wifiManager;

    /**
     * Passed to the adapter and checked on click; an entry whose SSID is in this set is refused
     * with the warning toast.
     */
    public Set<String> excludedSsids = new HashSet<>();

    /**
     * Reused across refreshes: resetAccessPointLists clears these lists instead of replacing them,
     * so the adapter keeps holding the same objects.
     */
    public List<AccessPoint> list2G;

    public List<AccessPoint> list5G;

    public LinearLayout outlineLayout;

    /**
     * Snapshot of the current connection, taken on each refresh; addAccessPoint adds nothing while
     * it is null.
     */
    public WifiInfo currentWifiInfo;

    /**
     * Set from the product's Wi-Fi capabilities in initData and read when the adapter is created
     * and on click; it stays false when the intent is missing.
     */
    public boolean support5G = false;

    public boolean supportWpa3 = false;

    /**
     * Created in onCreate, then cancelled and cleared in onDestroy.
     */
    public Timer refreshTimer;

    public String prodId;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_wifi_select;
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog without setting any result.
        finishWithoutBackground(rootView, hostActivity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.info(true, TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // initData runs before initViews and the timer so that prodId and the support flags are
        // set before the first refresh creates the adapter; initViews must precede the timer
        // because refreshData needs wifiManager and the views.
        initData();
        initViews();
        // 每8s刷新一次
        startRefreshTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further timed refreshes from being posted to the destroyed activity.
        cancelRefreshTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs in addition to the timer's immediate first run, so the list is refreshed again
        // whenever the screen returns to the foreground.
        refreshData();
    }

    public void initData() {
        Intent intent = this.getIntent();
        // Without an intent, prodId stays null and both support flags keep their false defaults.
        if (intent == null) {
            Log.warn(true, TAG, "[SPEAKER] intent is null");
            return;
        }

        Log.info(true, TAG, "[SPEAKER] initData");
        SafeIntent safeIntent = new SafeIntent(intent);
        prodId = safeIntent.getStringExtra("prodId");
        // 判断是否支持5g网
        support5G = DeviceUtils.isSupportWifiCapacity5G(prodId);
        // 判断是否支持WPA3
        supportWpa3 = DeviceUtils.isSupportWifiCapacityWPA3(prodId);
    }

    public void initViews() {
        hostActivity = this;
        rootView = findDialogView(R.id.activity_wifi_select_root);
        outlineLayout = findDialogView(R.id.ll_outline);
        setupNoWifiLayout();
        setupCompleteButton();
        refreshLayout = findDialogView(R.id.wifi_pull_down_refresh_layout);
        // Pull-down calls refreshData, which ends the refresh animation itself.
        refreshLayout.setCallback(new HwSwipeRefreshLayout.Callback() {
            @Override
            public void onRefreshStart() {
                refreshData();
            }

            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public boolean needToWait() {
                return true;
            }

            @Override
            public void onScrollUp() {
            }
        });

        recyclerView = findDialogView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Taken from the application context; if the service is not a WifiManager the field stays
        // null, and refreshData then only ends the refresh animation.
        Object object = getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (object instanceof WifiManager) {
            wifiManager = (WifiManager) object;
        }
    }

    public final void setupCompleteButton() {
        LinearLayout btnLayout = findDialogView(R.id.choose_wifi_complete_layout);
        // The big-font button update is applied here regardless of font scale.
        DensityUtils.updateButtonViewForBigFont(btnLayout, btnLayout.getLayoutParams());
        TextView completeTv = findDialogView(R.id.choose_wifi_complete);
        completeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Completes without a chosen network: the dialog closes with no result set.
                finishWithoutBackground(rootView, hostActivity);
            }
        });
    }

    public final void setupNoWifiLayout() {
        noWifiLayout = findDialogView(R.id.no_wifi_layout);
        noWifiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With Wi-Fi off, a tap only shows the open-WLAN toast; otherwise, including when
                // wifiManager is null, it runs a refresh.
                if (wifiManager != null && !wifiManager.isWifiEnabled()) {
                    ToastUtil.showToastWithFixedDuration(
                        WifiSelectDialogActivity.this, getString(R.string.wifi_open_wlan),
                        TOAST_DURATION_MS);
                    return;
                }
                refreshData();
            }
        });
    }

    // 判断是否为设备热点的SSID
    public final boolean isSpecialSsid(String ssid) {
        // A name that matches either BaseUtils check counts; the click listener refuses such
        // networks with the warning toast.
        boolean isValidSoftApSsid = BaseUtils.isValidSoftApSsid(ssid);
        boolean isHiDeviceSsid = BaseUtils.isHiDeviceSsid(ssid);
        return isValidSoftApSsid
                || isHiDeviceSsid;
    }

    public final void collectAccessPoints(@NonNull List<ScanResult> scanResults,
                                     @NonNull List<WifiConfiguration> configuredWifiList) {
        // Null entries are skipped; for speaker products, so are networks that WifiUtils reports
        // as unsupported by speakers.
        for (ScanResult result : scanResults) {
            if (result == null) {
                continue;
            }
            if (DeviceUtils.isSpeakerDevice(prodId) && WifiUtils.isSpeakerUnsupportedNetwork(result)) {
                continue;
            }
            int frequency = result.frequency;
            // A saved configuration matching this scan result, if one exists, is attached to the
            // access point.
            WifiConfiguration configuration = WifiUtils.getWifiConfigByScanResult(configuredWifiList, result);
            // The band is chosen by frequency: 2412 MHz goes to list2G, 5180 MHz goes to list5G,
            // and anything outside both open ranges, such as a 6 GHz channel at 5955 MHz, is
            // logged and dropped.
            if (is2Dot4GHz(frequency)) {
                addAccessPoint(configuration, result, list2G);
            } else if (is5GHz(frequency)) {
                addAccessPoint(configuration, result, list5G);
            } else {
                Log.info(true, TAG, "unknown wifi type.");
            }
        }
    }

    public final void addAccessPoint(WifiConfiguration configuration, ScanResult result, List<AccessPoint> list) {
        AccessPoint accessPoint;
        // Saved networks get the configuration-aware constructor; others are built from the scan
        // result alone.
        if (configuration != null) {
            accessPoint = new AccessPoint(configuration, result);
        } else {
            accessPoint = new AccessPoint(result);
        }

        if (TextUtils.isEmpty(accessPoint.getSsid())) {
            return;
        }
        // With no connection info nothing is added, so every scanned network is skipped on that
        // refresh.
        if (currentWifiInfo == null) {
            Log.warn(true, TAG, "mCurrentConnectedWifiInfo return null.");
            return;
        }
        // Entries whose SSID matches the connected one go to the front of the list, which makes
        // them the ones the later sort keeps among equal SSIDs. The status is set only when the
        // BSSID also matches: 0 if the supplicant reports DISCONNECTED, 4 for any other state.
        if (WifiUtils.isSsidEqual(currentWifiInfo.getSSID(), result.SSID)) {
            if (WifiUtils.isSsidEqual(currentWifiInfo.getBSSID(), result.BSSID)) {
                switch (currentWifiInfo.getSupplicantState()) {
                    case DISCONNECTED:
                        accessPoint.setApStatus(0);
                        break;
                    default:
                        accessPoint.setApStatus(4);
                        break;
                }
            }
            list.add(0, accessPoint);
        } else {
            list.add(accessPoint);
        }
    }

    public final boolean is2Dot4GHz(int frequency) {
        // Both bounds are exclusive: 2400 and 2500 themselves fall in neither band, and the same
        // holds for 4900 and 5900 below.
        return frequency > MIN_2DOT4G_FREQUENCY_MHZ && frequency < MAX_2DOT4G_FREQUENCY_MHZ;
    }

    public final boolean is5GHz(int frequency) {
        return frequency > MIN_5G_FREQUENCY_MHZ && frequency < MAX_5G_FREQUENCY_MHZ;
    }

    /**
     * Sorting runs after all entries are collected, so it replaces the front-first order left by
     * addAccessPoint.
     */
    public final void updateListViews(Set<String> excludedSsids) {
        sortBySsid(list2G);
        sortBySsid(list5G);
        boolean isEmpty = isBothListsEmpty();
        if (isEmpty) {
            showNoWifiLayout();
        } else {
            updateAdapter(excludedSsids);
            showWifiList();
        }
    }

    /**
     * Every refresh starts from empty lists, so a failed read leaves nothing from the previous
     * scan on screen.
     */
    public final void refreshData() {
        Log.info(true, TAG, " refreshData()");
        resetAccessPointLists();
        if (wifiManager != null) {
            // 主动刷新wifi列表数据
            wifiManager.startScan();
            currentWifiInfo = wifiManager.getConnectionInfo();
            // startScan is asynchronous, so getScanResults returns the latest completed scan, not
            // necessarily the one just requested.
            List<ScanResult> scanResults = wifiManager.getScanResults();
            List<WifiConfiguration> configuredWifiList = wifiManager.getConfiguredNetworks();
            // A missing saved-network list shows the empty layout even when scan results exist.
            if (scanResults == null || scanResults.isEmpty() || configuredWifiList == null) {
                showNoWifiLayout();
            } else {
                collectAccessPoints(scanResults, configuredWifiList);
                updateListViews(excludedSsids);
            }
        }
        // The refresh animation is finished on every path, including when wifiManager is null.
        if (refreshLayout != null) {
            refreshLayout.startFinishRefreshingAnim();
        }
    }

    public final void sortBySsid(List<AccessPoint> list) {
        // This both sorts and deduplicates: the TreeSet treats entries with equal SSIDs as one and
        // keeps the first one added. Example: "Home" at index 0 and "Home" at index 3 leave only
        // the index-0 entry. Order follows String.compareTo, so "Zeta" sorts before "alpha".
        TreeSet<AccessPoint> treeSet = new TreeSet<>(new Comparator<AccessPoint>() {
            @Override
            public int compare(AccessPoint ap1, AccessPoint ap2) {
                String compare;
                // Null or empty-SSID comparisons report equal; addAccessPoint has already dropped
                // entries with empty SSIDs.
                if (ap1 == null || ap2 == null) {
                    return 0;
                }
                compare = ap1.getSsid();
                if (TextUtils.isEmpty(compare)) {
                    return 0;
                }
                return compare.compareTo(ap2.getSsid());
            }
        });
        treeSet.addAll(list);
        list.clear();
        list.addAll(treeSet);
    }

    public final void finishWithResult(AccessPoint selectAp) {
        Intent source = new Intent();
        SafeIntent intent = new SafeIntent(source);
        // The chosen access point travels under "key_access_point" and is passed back with the
        // result code RESULT_CANCELED.
        intent.putExtra("key_access_point", selectAp);
        // 向之前的页面返回结果
        setResult(Activity.RESULT_CANCELED, intent);
        finishWithoutBackground(rootView, hostActivity);
    }

    public final boolean isBothListsEmpty() {
        return list2G.isEmpty() && list5G.isEmpty();
    }

    public final void resetAccessPointLists() {
        if (list2G != null) {
            list2G.clear();
        } else {
            list2G = new ArrayList<>();
        }

        if (list5G != null) {
           list5G.clear();
        } else {
            list5G = new ArrayList<>();
        }
    }

    public final void showNoWifiLayout() {
        // Does nothing until all three views have been found.
        if (noWifiLayout == null || recyclerView == null || refreshLayout == null) {
            return;
        }
        recyclerView.setVisibility(View.GONE);
        noWifiLayout.setVisibility(View.VISIBLE);
        refreshLayout.setScrollView(noWifiLayout);
    }

    public final void showWifiList() {
        if (noWifiLayout == null || recyclerView == null || refreshLayout == null) {
            return;
        }
        noWifiLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        refreshLayout.setScrollView(recyclerView);
    }

    public final void updateAdapter(Set<String> excludedSsids) {
        // The first refresh with entries creates the adapter, fixing the support flags and click
        // listener; later refreshes pass the same list objects and notify a full data change.
        if (adapter != null) {
            adapter.setWifiItems(list2G, list5G, excludedSsids);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new WifiConnectAdapter(WifiSelectDialogActivity.this,
                list2G, list5G, excludedSsids, support5G,  supportWpa3);
            adapter.setOnItemClickListener(itemClickListener);
            recyclerView.setAdapter(adapter);
        }
    }

    public final void startRefreshTimer() {
        refreshTimer = new Timer();
        // A TimerTask runs on the Timer's background thread, so refreshData is posted to the UI
        // thread because it touches views and the adapter.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> refresh());
            }

            private void refresh() {
                refreshData();
            }
        }, INITIAL_DELAY_MILLIS, REFRESH_INTERVAL_MILLIS);
    }

    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Duration shared by the Wi-Fi-off toast and the warning toast.
     */
    public static final int TOAST_DURATION_MS = 1000;

    public WifiConnectAdapter.OnItemClickListener itemClickListener = new WifiConnectAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            AccessPoint selectAp = adapter.getItemEntity(position);
            if (selectAp == null) {
                return;
            }

            if (!selectAp.isSsidValid()) {
                return;
            }

            // Picking a 5 GHz network for a product without 5 GHz support is ignored silently,
            // with no toast.
            boolean isNotSupport5G = selectAp.getResult() != null
                && is5GHz(selectAp.getResult().frequency) && !support5G;
            if (isNotSupport5G) {
                return;
            }

            String scanResultSsid = selectAp.getSsid();
            // Excluded SSIDs, device-hotspot SSIDs and EAP or SAE security that the adapter marks
            // unsupported all get the same warning toast.
            if (excludedSsids.contains(scanResultSsid) || isSpecialSsid(scanResultSsid)
                || adapter.isUnsupportEap(selectAp.getSecurity())
                || adapter.isUnsupportSae(selectAp.getSecurity())) {
                ToastUtil.showToastWithFixedDuration(
                    WifiSelectDialogActivity.this,
                    getString(R.string.deviceadd_ui_sdk_add_device_device_wifi_warn), TOAST_DURATION_MS);
                return;
            }

            // The Wi-Fi state is checked last; with a null wifiManager the selection is accepted.
            if (wifiManager != null && !wifiManager.isWifiEnabled()) {
                ToastUtil.showToastWithFixedDuration(
                        WifiSelectDialogActivity.this, getString(R.string.wifi_open_wlan),
                        TOAST_DURATION_MS);
            } else {
                finishWithResult(selectAp);
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    };
}
