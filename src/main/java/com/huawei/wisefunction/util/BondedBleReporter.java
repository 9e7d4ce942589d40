/*
 * Sends the names and addresses of the phone's bonded Bluetooth devices to the cloud at most once
 * per week. reportBondedBleDevices first reads the time of the last successful report from shared
 * preferences. It then checks that a service domain resolves, collects the bonded set, builds a
 * request body and posts it through the shared REST client. Only an HTTP 200 reply stores a new
 * timestamp, so any earlier exit or failed request lets a later call try again. The nested holder
 * keeps one shared instance.
 */
package com.huawei.wisefunction.util;

import android.bluetooth.BluetoothDevice;

import com.alibaba.fastjson.JSON;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.wisefunction.action.service.ScenarioService;
import com.huawei.wisefunction.action.util.BluetoothUtil;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.network.DomainUtils;
import com.huawei.wisefunction.network.NetworkManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * bonded bluetooth reporter.
 *
 */
public class BondedBleReporter {
    public static final String LAST_REPORT_BLE_TS = "lastReportBleTs";

    /**
     * 7 × 24 × 3600 × 1000 = 604,800,000 ms.
     */
    public static final long ONE_WEEK_MS = 7 * 24 * 3600 * 1000L;

    public BondedBleReporter() {
    }

    /**
     * Get the bonded bluetooth reporter singleton.
     *
     * @return singleton instance
     */
    public static BondedBleReporter getInstance() {
        return BondedBleReporterHolder.getInstance();
    }

    /**
     * Report the bonded bluetooth to cloud once in a week.
     */
    public void reportBondedBleDevices() {
        // Time of the last report that got HTTP 200, kept in the "$fgc_local_cache" preference
        // store.
        long lastCollectTs = SpManager.SpManagerHolder.getInstance().getSpLong("$fgc_local_cache", LAST_REPORT_BLE_TS);
        long now = System.currentTimeMillis();
        // Math.abs makes a stored time in the future count as recent too. Example: a report 3 days
        // ago gives 259,200,000 ms, which is below 604,800,000, so the call returns without
        // reporting.
        if (Math.abs(now - lastCollectTs) < ONE_WEEK_MS) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.format(lastCollectTs);
            return;
        }

        long domain = EngineConfig.getInstance().getTimeoutWaitForDomain();
        // The domain lookup gets the engine's wait timeout; a blank result logs an analytics error
        // and stops without touching the timestamp.
        if (StringUtils.isBlank(DomainUtils.getAndUpdateDomain(domain))) {
            HiAnalyticsReporter.ReporterHolder.getInstance().logError("reportBondedBluetoothList#fail to get domain.");
            return;
        }

        Optional<Set<BluetoothDevice>> bonded = BluetoothUtil.getBondedDevices();
        // An absent Optional and an empty set both end the call early, leaving the timestamp
        // unchanged.
        if (!bonded.isPresent()) {
            Logger.info("FGC_TAG", "bonded ble empty");
            return;
        }

        Set<BluetoothDevice> bondedDevices = bonded.get();
        if (bondedDevices.isEmpty()) {
            Logger.info("FGC_TAG", "bonded bles empty");
            return;
        }

        Logger.info("FGC_TAG", "bonded ble size#" + bondedDevices.size());
        // Body shape: one key "bluetooths" mapped to a list with one {name, address} map per
        // bonded device; a device without a name yields a null name entry.
        Map<String, List<Map<String, String>>> map = new HashMap<>();
        List<Map<String, String>> bleList = new ArrayList<>();
        map.put("bluetooths", bleList);

        bondedDevices.stream().forEach(blue -> {
            Map<String, String> blueMap = new HashMap<>();
            blueMap.put("name", blue.getName());
            blueMap.put("address", blue.getAddress());
            bleList.add(blueMap);
        });

        JSON.toJSONString(map);

        RestClient restClient = NetworkManager.getNetworkKitManager().getRestClient();
        if (restClient == null) {
            Logger.error("FGC_Action", "report ble#client is null");
            return;
        }

        try {
            // execute() runs the request on the calling thread, so this method blocks until the
            // reply arrives or an IOException is thrown.
            Response<String> response = restClient.create(ScenarioService.class).reportBondBleList(map).execute();
            if (response != null && response.getCode() == HttpURLConnection.HTTP_OK) {
                // The timestamp advances only on HTTP 200; any other code, a null response or an
                // IOException leaves it as is for the next week check.
                SpManager.SpManagerHolder.getInstance().putSpValue("$fgc_local_cache", LAST_REPORT_BLE_TS, now);
                Logger.info("FGC_TAG", "report ble success");
            }
        } catch (IOException e) {
            Logger.error("FGC_Action", "report ble IOException");
        }
    }

    /**
     * The single instance is created when this holder class is first initialised.
     */
    public static final class BondedBleReporterHolder {
        public static final BondedBleReporter INSTANCE = new BondedBleReporter();

        public static BondedBleReporter getInstance() {
            return INSTANCE;
        }
    }
}
