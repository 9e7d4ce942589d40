/*
 * Gathers location data for scenario actions: an indoor fix that waits for site POI data, a
 * parking lot lookup over REST, and a snapshot that combines a fused location, Wi-Fi scan results
 * and cell tower info. Both location requests follow the same pattern. The caller first fires an
 * asynchronous settings check that only logs its outcome. It then registers a LocationCallback on
 * the main looper and blocks on a BlockingResult with a timeout. Finally it removes the callback
 * and reads whatever value the callback or the failure listener stored. The cell helpers turn each
 * platform CellInfo subtype into a SubCellInfoBean, with one numeric rat code per technology.
 */
package com.huawei.wisefunction.action;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.HWLocation;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.LocationSettingsResponse;
import com.huawei.hms.location.LocationSettingsStates;
import com.huawei.hms.location.SettingsClient;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wisefunction.action.service.ScenarioService;
import com.huawei.wisefunction.action.util.InputParameterParser;
import com.huawei.wisefunction.bean.CellInfoBean;
import com.huawei.wisefunction.bean.IndoorLocationBean;
import com.huawei.wisefunction.bean.LocationBean;
import com.huawei.wisefunction.bean.LocationInfoBean;
import com.huawei.wisefunction.bean.SubCellInfoBean;
import com.huawei.wisefunction.bean.WifiScanResultBean;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.hilink.BlockingResult;
import com.huawei.wisefunction.lang.RequiresPermission;
import com.huawei.wisefunction.network.NetworkManager;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.EngineConfig;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import unnamed.FailureCallback;
import unnamed.OnSuccessListener;
import androidx.core.content.ContextCompat;
import androidx.annotation.RequiresApi;

/**
 * Action proxy whose public (Event, JSObject) methods return plain beans or JSON, or null when
 * nothing was found; failures are thrown as action exceptions.
 */
public class LocationProxy extends AbstractAction {
    
    public static final int MODE_FIRST = 1;
    
    public static final int MODE_SECOND = 2;
    
    public static final int MODE_THIRD = 3;
    
    public static final int MODE_FOURTH = 4;
    
    

    
    /**
     * Builds a SubCellInfoBean for every scanned cell, but only a registered cell is stored, as
     * the current cell. An empty list yields a bean with no current cell. The list must be
     * non-null, because size() is called before iterating.
     */
    public final CellInfoBean buildCellInfoBean(List<CellInfo> cellInfos) {
        Logger.info("FGC_TAG", "cellInfos size#" + cellInfos.size());
        CellInfoBean cellInfoBean = new CellInfoBean();
        cellInfos.forEach(cellInfo -> {
            SubCellInfoBean subCellInfoBean = buildSubCellInfo(cellInfo);
            
            // If several cells report as registered, each one overwrites the previous, so the last
            // registered cell in list order wins.
            if (cellInfo.isRegistered()) {
                
                cellInfoBean.setCurrentCell(subCellInfoBean);
                
                
            }
        });
        
        return cellInfoBean;
    }
    
    /**
     * Success listener for checkLocationSettings; it only logs the two usability flags and does
     * not change how the caller proceeds.
     */
    public static void logLocationSettingsResult(LocationSettingsResponse response) {
        LocationSettingsStates locationSettingsStates = response.getLocationSettingsStates();
        Logger.info("FGC_TAG", "checkLocationSetting onComplete:"
                + "isLocationUsable=" + locationSettingsStates.isLocationUsable() + ""
                + ",\nisHMSLocationUsable=" + locationSettingsStates.isHMSLocationUsable());
    }
    
    /**
     * Success listener for requestLocationUpdatesEx in getIndoorLocationInfo; the Void parameter
     * exists only to match the listener signature.
     */
    public static void logLocationRequestSuccess(Void result) {
        Logger.info("FGC_TAG", "requestLocationUpdates success");
    }
    
    /**
     * Success listener for requestLocationUpdates in requestSingleLocation; it logs the same text
     * as logLocationRequestSuccess.
     */
    public static void logLocationUpdateSuccess(Void result) {
        Logger.info("FGC_TAG", "requestLocationUpdates success");
    }
    
    /**
     * Success listener for the settings check in requestSingleLocation; it only logs, so an
     * unusable location setting does not stop the request that follows.
     */
    public static void logLocationSettings(LocationSettingsResponse response) {
        LocationSettingsStates locationSettingsStates = response.getLocationSettingsStates();
        boolean isLocationUsable = locationSettingsStates.isLocationUsable();
        boolean isHMSLocationUsable = locationSettingsStates.isHMSLocationUsable();
        Logger.info("FGC_TAG", "checkLocationSetting onComplete:" + "" + ",\n" + "isLocationUsable=" +
                isLocationUsable + ",\n" + "isHMSLocationUsable=" + isHMSLocationUsable);
    }
    
    /**
     * Failure listener for the settings check in requestSingleLocation; the exception is not
     * logged, only a fixed message.
     */
    public static void logLocationSettingsFailure(Exception e) {
        Logger.warn("FGC_TAG", "checkLocationSetting onFailure");
    }
    
    /**
     * Failure listener for checkLocationSettings; like logLocationSettingsFailure, it drops the
     * exception details.
     */
    public static void logLocationSettingsError(Exception e) {
        Logger.warn("FGC_TAG", "checkLocationSetting onFailure");
    }
    
    /**
     * Failure listener for the indoor request. It reports the error to analytics, then completes
     * the shared result with null so getIndoorLocationInfo sees no location instead of a stale
     * value.
     */
    public static void reportLocationRequestFailure(BlockingResult<Location> result, Exception e) {
        HiAnalyticsReporter.ReporterHolder.getInstance().logError("IndoorLocation#requestLocationUpdates fail");
        result.complete(null);
    }
    
    // 返回 -1 表示地址为空或无法解析
    public static long parseMacAddress(String macAddress) {
        if (TextUtils.isEmpty(macAddress)) {
            return -1;
        }
        
        long macAddressLong;
        try {
            // Colons are stripped and the rest is parsed as base-16: "00:00:00:00:01:0a" becomes
            // "00000000010a", which is 266. Non-hex text, or more than 16 hex digits (which
            // overflows a long), throws and yields -1.
            macAddressLong = Long.parseLong(macAddress.replace(":", ""), 16);
        } catch (Exception e) {
            macAddressLong = -1;
        }
        
        return macAddressLong;
    }
    
    /**
     * Dispatches on the CellInfo subtype; any other subtype returns a bean with all fields left at
     * their defaults. The NR branch is guarded by API level because CellInfoNr only exists from
     * Android Q.
     */
    public final SubCellInfoBean buildSubCellInfo(CellInfo cellInfo) {
        SubCellInfoBean subCellInfoBean = new SubCellInfoBean();
        if (cellInfo instanceof CellInfoGsm) {
            fillGsmCellInfo((CellInfoGsm) cellInfo, subCellInfoBean);
        } else if (cellInfo instanceof CellInfoLte) {
            fillLteCellInfo((CellInfoLte) cellInfo, subCellInfoBean);
        } else if (cellInfo instanceof CellInfoWcdma) {
            fillWcdmaCellInfo((CellInfoWcdma) cellInfo, subCellInfoBean);
            
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoNr) {
            fillNrCellInfo((CellInfoNr) cellInfo, subCellInfoBean);
        }
        return subCellInfoBean;
    }
    
    /**
     * GSM: LAC and CID go into the lac and cellId fields, rat is 1, and rssi is the signal
     * strength in dBm.
     */
    public final void fillGsmCellInfo(CellInfoGsm cellInfo, SubCellInfoBean subCellInfoBean) {
        CellIdentityGsm identity = cellInfo.getCellIdentity();
        
        subCellInfoBean.setMcc(identity.getMcc());
        subCellInfoBean.setMnc(identity.getMnc());
        subCellInfoBean.setLac(identity.getLac());
        subCellInfoBean.setCellId(identity.getCid());
        subCellInfoBean.setRat(1);
        subCellInfoBean.setRssi(cellInfo.getCellSignalStrength().getDbm());
    }
    
    /**
     * LTE: the tracking area code is stored in the lac field and the CI in cellId, with rat 3, so
     * all technologies share one bean shape.
     */
    public final void fillLteCellInfo(CellInfoLte cellInfoLte, SubCellInfoBean subCellInfoBean) {
        CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
        CellIdentityLte identity = cellInfoLte.getCellIdentity();
        int mcc = identity.getMcc();
        int mnc = identity.getMnc();
        int tac = identity.getTac();
        int ci = identity.getCi();
        subCellInfoBean.setMcc(mcc);
        subCellInfoBean.setMnc(mnc);
        subCellInfoBean.setLac(tac);
        subCellInfoBean.setCellId(ci);
        subCellInfoBean.setRat(3);
        subCellInfoBean.setRssi(cellSignalStrengthLte.getDbm());
        
    }
    
    /**
     * NR: the early return repeats the API check for direct callers. The casts are needed because
     * CellInfoNr exposes base-type getters. MCC and MNC arrive as strings and are parsed only when
     * non-empty, so unknown codes keep the bean defaults.
     */
    public final void fillNrCellInfo(CellInfoNr cellInfo, SubCellInfoBean subCellInfoBean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        
        CellSignalStrengthNr cellSignalStrength = (CellSignalStrengthNr) cellInfo.getCellSignalStrength();
        CellIdentityNr nrCellIdentity = (CellIdentityNr) cellInfo.getCellIdentity();
        
        // The NR cell identity (NCI) is a long, wider than the int cell IDs of the other
        // technologies.
        long ci = nrCellIdentity.getNci();
        String mcc = nrCellIdentity.getMccString();
        if (!TextUtils.isEmpty(mcc)) {
            subCellInfoBean.setMcc(Integer.parseInt(mcc));
        }
        
        String mnc = nrCellIdentity.getMncString();
        if (!TextUtils.isEmpty(mnc)) {
            subCellInfoBean.setMnc(Integer.parseInt(mnc));
        }
        
        int tac = nrCellIdentity.getTac();
        
        // The NR dBm reading goes into the same rssi field that the other technologies use, with
        // rat 4.
        int rsrp = cellSignalStrength.getDbm();
        subCellInfoBean.setLac(tac);
        subCellInfoBean.setCellId(ci);
        subCellInfoBean.setRat(4);
        subCellInfoBean.setRssi(rsrp);
        
    }
    
    /**
     * WCDMA: LAC and CID map exactly as in the GSM case, but with rat 2.
     */
    public final void fillWcdmaCellInfo(CellInfoWcdma cellInfoWcdma, SubCellInfoBean subCellInfoBean) {
        CellSignalStrengthWcdma cellSignalStrengthWcdma = cellInfoWcdma.getCellSignalStrength();
        CellIdentityWcdma identity = cellInfoWcdma.getCellIdentity();
        int mcc = identity.getMcc();
        int mnc = identity.getMnc();
        int lac = identity.getLac();
        int cid = identity.getCid();
        subCellInfoBean.setMcc(mcc);
        subCellInfoBean.setMnc(mnc);
        subCellInfoBean.setLac(lac);
        subCellInfoBean.setCellId(cid);
        subCellInfoBean.setRat(2);
        subCellInfoBean.setRssi(cellSignalStrengthWcdma.getDbm());
        
    }
    
    /**
     * Returns an empty list when neither location permission is granted, or when the platform
     * returns null. Otherwise it returns the platform list from a second getAllCellInfo call, so
     * the null check and the returned value come from separate queries.
     */
    public static List<CellInfo> scanCell() {
        Context context = AndroidUtil.getApplication();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        List<CellInfo> cellInfoList = new ArrayList<>();
        // 精确定位或粗略定位权限至少需要其一
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.error("FGC_Action", "permission not granted");
        } else if (telephonyManager.getAllCellInfo() != null) {
            
            cellInfoList = telephonyManager.getAllCellInfo();
            Logger.info("FGC_TAG", "cellInfoList size# " + cellInfoList.size());
            
        } else {
            Logger.error("FGC_Action", "not support get cell info");
        }
        
        
        return cellInfoList;
    }
    
    
    /**
     * Fire-and-forget check with a default LocationRequest. Its result is only logged and is not
     * awaited, so callers continue whatever the settings state.
     */
    public final void checkLocationSettings() {
        LocationRequest mLocationRequest = new LocationRequest();
        SettingsClient mSettingsClient = LocationServices.getSettingsClient(AndroidUtil.getApplication());
        LocationSettingsRequest locationSettingsRequest;
        
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        // Obtain location settings request information.
        locationSettingsRequest = builder.build();
        mSettingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(LocationProxy::logLocationSettingsResult)
                
                .addOnFailureListener(LocationProxy::logLocationSettingsError);
        
    }
    
    /**
     * 获取室内定位结果
     *
     * @param event    事件
     * @param jsObject 动作参数，inputParameter 中可含 updateNumber、interval、timeout
     * @return IndoorLocationBean，无定位结果时为 null
     */
    public Object getIndoorLocationInfo(Event event, JSObject jsObject) {
        // The cast to JSObject on the inputParameter depends on the second checkIllegalArgument
        // accepting only a JSObject value.
        checkIllegalArgument(jsObject, "getIndoorLocationInfo#illegal parameter");
        Object inputParameterObj = jsObject.get("inputParameter");
        checkIllegalArgument(JSObject.class, inputParameterObj, "getIndoorLocationInfo#illegal parameter");
        JSObject inputParameter = (JSObject) inputParameterObj;
        // Engine defaults are loaded first. Each try block below overrides one of them only if its
        // getter succeeds; an IllegalArgumentException keeps the default, and other exceptions
        // propagate.
        int updateNumber = EngineConfig.InstanceHolder.getInstance().getIndoorLocationUpdateNum();
        long interval = EngineConfig.InstanceHolder.getInstance().getIndoorLocationInterval();
        long timeout = EngineConfig.InstanceHolder.getInstance().getIndoorLocationTimeout();
        
        try {
            
            updateNumber = inputParameter.getInteger("updateNumber");
        } catch (IllegalArgumentException e) {
            // illegal updateNumber
        }
        try {
            interval = inputParameter.getLong("interval");
            
        } catch (IllegalArgumentException e) {
            // illegal interval
        }
        try {
            
            timeout = inputParameter.getLong("timeout");
        } catch (IllegalArgumentException e) {
            // illegal timeout
        }
        
        Logger.info("FGC_Action", "getIndoorLocationInfo#updateNumber = " + updateNumber +
                ", interval = " + interval + ", timeout = " + timeout);
        Application application = AndroidUtil.getApplication();
        // Only logs the settings state asynchronously; the location request below goes ahead
        // regardless of its outcome.
        checkLocationSettings();
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(400);
        
        mLocationRequest.putExtras("fusedPoiEnable", "1");
        // The number of updates bounds how often the callback runs; the callback gives up waiting
        // for POI data at that same count.
        mLocationRequest.setNumUpdates(updateNumber);
        mLocationRequest.setInterval(interval);
        mLocationRequest.setCoordinateType(1);
        
        FusedLocationProviderClient mFusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(application);
        // Result shared between this thread, which waits on it, and the callback and failure
        // listener, which run on the main looper and complete it.
        BlockingResult<Location> locationResult = new BlockingResult<>(null);
        // An effectively final copy, because the anonymous callback cannot read the reassigned
        // updateNumber.
        int finalUpdateNumber = updateNumber;
        LocationCallback mLocationCallback = new LocationCallback() {
            // Counts the non-null results received, so a null result does not use up an attempt.
            public int count = 0;
            
            @Override
            public void onLocationResult(LocationResult locationResult1) {
                if (locationResult1 != null) {
                    Location lastLocation = locationResult1.getLastLocation();
                    
                    // POI fields are read from the location extras through SafeBundle, with "" as
                    // the default, so missing keys count as blank.
                    SafeBundle bundle = new SafeBundle(lastLocation.getExtras());
                    JSON.toJSONString(lastLocation);
                    String sitePoiType = bundle.getString("sitePoiType", "");
                    String sitePoiId = bundle.getString("sitePoiId", "");
                    JSON.toJSONString(bundle);
                    count++;
                    // Completes as soon as one fix carries both a sitePoiId and a sitePoiType,
                    // even before all updates arrive.
                    if (!StringUtils.isBlank(sitePoiId) && !StringUtils.isBlank(sitePoiType)) {
                        locationResult.complete(lastLocation);
                        Logger.info("FGC_TAG", "onLocationResult,success to get sitePoiInfo#" + "count = " +
                                count);
                    } else {
                        // 次数用尽仍无 sitePoi 信息时，以最后一次定位结果结束等待
                        if (count >= finalUpdateNumber && locationResult.getValue() == null) {
                            // With updateNumber 3 and no POI in any fix, calls 1 and 2 only log
                            // "not yet", and call 3 completes with that third location. The null
                            // check stops this path from replacing a value that is already stored.
                            locationResult.complete(lastLocation);
                            Logger.warn("FGC_TAG", "onLocationResult,fail to get sitePoiInfo#" + "count " +
                                    "= " + count);
                        } else {
                            Logger.info("FGC_TAG", "onLocationResult,not yet get sitePoiInfo#" + "count = "
                                    + count);
                        }
                        
                    }
                    
                } else {
                    Logger.error("FGC_TAG", "onLocationResult#null");
                }
            }
        };
        // Callbacks are delivered on the main looper. If registration fails, the failure listener
        // completes the result with null.
        mFusedLocationProviderClient.requestLocationUpdatesEx(mLocationRequest, mLocationCallback,
                Looper.getMainLooper())
                .addOnSuccessListener(LocationProxy::logLocationRequestSuccess)
                .addOnFailureListener(e -> reportLocationRequestFailure(locationResult, e));
        try {
            // A false return means the timeout passed; it is reported to analytics, and the code
            // still falls through to clean up and read the value.
            boolean await = locationResult.await(timeout, "");
            if (!await) {
                HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("IndoorLocation#time out");
            }
        } catch (InterruptedException ie) {
            // Interruption is only logged; the method still removes the updates and returns
            // whatever value was stored.
            Logger.error("FGC_TAG", "requestLocationUpdates InterruptedException");
        }
        // Updates are removed after every wait so the callback stops firing; the removal outcome
        // is only logged and not awaited.
        mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Logger.info("FGC_TAG", "IndoorLocation#success to remove location update");
                    }
                })
                .addOnFailureListener(new FailureCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.info("FGC_TAG", "IndoorLocation#fail to remove location update");
                    }
                });
        
        // The value is null after a timeout, a failed registration or an interrupted wait with no
        // result, and the method then returns null.
        Location location = locationResult.value;
        if (location == null) {
            Logger.warn("FGC_TAG", "getIndoorLocationInfo#location is null");
            return null;
        }
        IndoorLocationBean indoorLocationBean = new IndoorLocationBean(location);
        HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("IndoorLocation#sitePoiId = " + indoorLocationBean.getSitePoiId());
        return indoorLocationBean;
    }
    
    /**
     * query Parking Lot Info
     *
     * @param event    event
     * @param jsObject action param, its input holds locationInfo
     * @return parsed response body as JSON
     */
    public Object queryParkingLotInfo(Event event, JSObject jsObject) {
        // The locationInfo value is passed to the service as it stands, without validation.
        JSONObject inputParameter = InputParameterParser.parseInputObject(jsObject);
        Object locationInfo = inputParameter.get("locationInfo");
        
        // Uses the REST client without authorization; if none is available, the action fails with
        // code -202.
        RestClient client = NetworkManager.getNetworkKitManager().getRestClientWithoutAuth();
        if (client == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "rest client is null",
                    -202, "rest client no AT is null");
        }
        try {
            
            // A synchronous call that blocks this thread until the response arrives;
            // NetworkManager extracts the body string.
            String body = NetworkManager.getResponseBodyString(
                    client.create(ScenarioService.class).queryParkingLotInfo(locationInfo).execute(),
                    "queryParkingLotInfo");
            JSON parkingLot;
            try {
                // Per the catch below, a body that is not a JSON object raises JSONException,
                // which is turned into code -266.
                parkingLot = JSON.parseObject(body);
                parkingLot.toJSONString();
                
                return parkingLot;
                
            } catch (JSONException e) {
                // body is not Object, jsonParse fail
                throw new FgcActionException(-266, "queryParkingLotInfo fail to parse body");
            }
            
        } catch (IOException e) {
            // Network failures during execute are converted into an action exception with code
            // -203.
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "queryParkingLotInfo " +
                            "IOException",
                    -203, "queryParkingLotInfo IOException");
        }
        
        
    }
    
    @RequiresPermission(permission = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
    })
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public Object getLocationInfo(Event event, JSObject param) {
        // Collects three independent sources. A missing fix leaves the location unset, while the
        // Wi-Fi and cell lists are still filled.
        LocationInfoBean locationInfoBean = new LocationInfoBean();
        
        // Blocks for up to 60 seconds while waiting for one high-accuracy fix.
        Optional<HWLocation> hLocation = requestSingleLocation();
        
        hLocation.ifPresent(location -> {
            int coordinateType = location.getCoordinateType();
            LocationBean locationBean = new LocationBean();
            // State, city and county are present only because requestSingleLocation asks the
            // provider for an address.
            locationBean.setLat(location.getLatitude());
            locationBean.setLon(location.getLongitude());
            locationBean.setState(location.getState());
            locationBean.setCity(location.getCity());
            locationBean.setCounty(location.getCounty());
            locationInfoBean.setLocation(locationBean);
        });

        // WifiManager returns the results of the most recent scan; no new scan is started here.
        List<ScanResult> scanResults = getWifiScanResults();
        List<WifiScanResultBean> wifiScanResultBeans = new ArrayList<>();
        scanResults.forEach(scanResult -> {
            WifiScanResultBean wifiScanResultBean = new WifiScanResultBean();
            // BSSID is stored as a number; an empty or unparseable BSSID becomes -1.
            wifiScanResultBean.setMac(parseMacAddress(scanResult.BSSID));
            wifiScanResultBean.setRssi(scanResult.level);
            wifiScanResultBeans.add(wifiScanResultBean);
                });

        // Milliseconds since boot, counting deep sleep, recorded as the time of the snapshot.
        long bootTime = SystemClock.elapsedRealtime();
        locationInfoBean.setBootTime(bootTime);
        locationInfoBean.setWifiScanResult(wifiScanResultBeans);
        
        // All scanned cells are folded into one CellInfoBean, which is wrapped in a single-element
        // list.
        List<CellInfo> cellInfos = scanCell();
        List<CellInfoBean> cellInfoBeans = new ArrayList<>();
        CellInfoBean cell = buildCellInfoBean(cellInfos);
        cellInfoBeans.add(cell);
        locationInfoBean.setCellInfos(cellInfoBeans);

        JSON.toJSONString(locationInfoBean);

        return locationInfoBean;
    }

    /**
     * May return whatever WifiManager provides for the last scan; callers iterate the list
     * directly.
     */
    public List<ScanResult> getWifiScanResults(){
        WifiManager wifiMgr = (WifiManager) AndroidUtil.getApplication().getSystemService(Context.WIFI_SERVICE);
        return wifiMgr.getScanResults();
    }

    /**
     * High accuracy, one update, address lookup and coordinate type 1. The settings check is only
     * logged, and the caller then waits for the first callback or for a failure.
     */
    public final Optional<HWLocation> requestSingleLocation() {
        Application application = AndroidUtil.getApplication();
        SettingsClient settingsClient = LocationServices.getSettingsClient(application);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setNumUpdates(1);
        mLocationRequest.setNeedAddress(true);
        mLocationRequest.setCoordinateType(1);
        builder.addLocationRequest(mLocationRequest);
        settingsClient.checkLocationSettings(builder.build())
                .addOnSuccessListener(LocationProxy::logLocationSettings)
                .addOnFailureListener(LocationProxy::logLocationSettingsFailure);
        
        FusedLocationProviderClient mFusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(application);
        BlockingResult<HWLocation> locationResult = new BlockingResult<HWLocation>(null);
        LocationCallback mLocationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult1) {
                        if (locationResult1 != null) {
                            // The first callback with a non-null result completes the wait with
                            // its last HWLocation.
                            HWLocation hwLocation = locationResult1.getLastHWLocation();
                            JSON.toJSONString(hwLocation);
                            locationResult.complete(hwLocation);
                        }
                    }
                };
        mFusedLocationProviderClient.
                requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.getMainLooper())
                .addOnSuccessListener(LocationProxy::logLocationUpdateSuccess)
                .addOnFailureListener(e -> {
                    Logger.error("FGC_TAG", "requestLocationUpdates fail");
                    // A failed registration completes with null, so the result reads as empty.
                    locationResult.complete(null);
                });
        // The await result is not checked; timing out and receiving a fix both lead to the same
        // value read below.
        try {
            // 最多等待 60 秒
            locationResult.await(60000, "");
        } catch (InterruptedException ie) {
            Logger.error("FGC_TAG", "requestLocationUpdates InterruptedException");
        }
        // Stops further callbacks; the removal task is not observed.
        mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
        // Empty after a timeout, a failure or an interrupted wait, and present once the callback
        // has delivered a location.
        return Optional.ofNullable(locationResult.value);
    }
    
    
    
    
}
