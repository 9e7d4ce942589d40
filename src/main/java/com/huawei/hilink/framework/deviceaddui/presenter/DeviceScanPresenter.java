/*
 * Runs device discovery for a single target device and reports matching scan results to the dialog
 * activity. startDeviceScan stores the target's product id, MAC, SN, source and OOB scan bytes in
 * fields. It then serializes a DeviceScanEntity and starts the scan through DeviceAddApi with the
 * shared DeviceScanCallback. That callback reads those fields to filter each discovery event.
 * Speaker targets are matched by an SN suffix taken from the scan bytes. BLE-family sources are
 * matched by MAC or by product id and SN. Other sources are parsed as AddDeviceInfo lists and
 * matched by product id plus MAC or SN. The onSessionCreated event stores the scan id that
 * stopDeviceScan passes back, so stopping only reaches a session the callback has already
 * reported.
 */
package com.huawei.hilink.framework.deviceaddui.presenter;

import android.text.TextUtils;

import com.huawei.hilink.framework.deviceaddui.activity.DeviceAddDialogActivity;
import com.huawei.hilink.framework.deviceaddui.manager.SpeakerNetConfigManager;
import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;
import com.huawei.hilink.framework.deviceaddui.utils.LauncherServiceUtil;
import com.huawei.hilink.framework.fa.entity.ScanDeviceEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddBleDeviceInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddDeviceInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddSleDeviceInfo;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonUtils;
import com.huawei.iotplatform.appcommon.deviceadd.api.DeviceAddApi;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceScanEntity;

import java.util.List;

import unnamed.DeviceEnvironment;
import unnamed.JsonUtils;

/**
 * 设备发现Presenter
 *
 */
public class DeviceScanPresenter
{
    private static final String TAG = DeviceScanPresenter.class.getSimpleName();

    private static final String SEPARATOR = ":";

    /**
     * The scan count placed in every DeviceScanEntity.
     */
    private static final int SCAN_COUNT = 10;

    /**
     * The default scan time. Speaker targets replace it with 14000.
     */
    private static final int SCAN_TIME = 30000;

    private DeviceScanCallback mScanCallback;

    /**
     * The target identity, written only by startDeviceScan and read by the callback's matching
     * methods.
     */
    private String mTargetDeviceProductId;
    private String mTargetMac;
    private String mTargetSn;

    /**
     * Set only by the onSessionCreated event. stopDeviceScan passes whatever it holds, which is
     * null before any session is reported.
     */
    private String mScanId;

    /**
     * mSource picks the BLE-style matching path. mScanData is the OOB scan byte array, stored by
     * reference and used to derive the speaker SN suffix.
     */
    private String mSource;
    private byte[] mScanData;
    private DeviceAddDialogActivity mActivity;

    /**
     * 设备发现Presenter初始化
     *
     * @param deviceAddDialogActivity DeviceAddDialogActivity
     */
    public DeviceScanPresenter(DeviceAddDialogActivity deviceAddDialogActivity)
    {
        mActivity = deviceAddDialogActivity;
        mScanCallback = new DeviceScanCallback();
    }

    /**
     * 清除扫描数据
     */
    public void cleanData()
    {
        // Clears only the product id and MAC. With the product id null, handleDeviceDiscovered
        // returns early, so later discovery events are ignored until the next startDeviceScan. The
        // SN, source and scan data keep their values.
        Log.info(true, TAG, "cleanData");
        mTargetDeviceProductId = null;
        mTargetMac = null;
    }

    /**
     * 开启设备发现
     *
     * @param scanDeviceEntity 设备信息
     * @param scanData ＯＯＢ扫描时数据
     */
    public void startDeviceScan(ScanDeviceEntity scanDeviceEntity, byte[] scanData)
    {
        Log.info(true, TAG, "startDeviceScan");
        // Invalid input is reported through onScanFailure with an empty message, and no scan
        // starts.
        if (scanDeviceEntity == null)
        {
            Log.warn(true, TAG, "invalid parameter, scanDeviceEntity is null");
            mActivity.onScanFailure("");
            return;
        }
        // A product id is required, plus at least a MAC or an SN. For example, a product id with
        // an empty MAC and SN "ABC" passes, while a product id with both empty is rejected.
        if (TextUtils.isEmpty(scanDeviceEntity.getProductId()) || (TextUtils.isEmpty(scanDeviceEntity.getMac()) && TextUtils
                .isEmpty(scanDeviceEntity.getSn())))
        {
            Log.warn(true, TAG, "invalid parameter, don't scan");
            mActivity.onScanFailure("");
            return;
        }
        mTargetDeviceProductId = scanDeviceEntity.getProductId();
        mTargetMac = scanDeviceEntity.getMac();
        mTargetSn = scanDeviceEntity.getSn();
        mSource = scanDeviceEntity.getSource();
        mScanData = scanData;

        // The MAC and SN are logged only through fuzzyHalfData, never in full.
        Log.info(true, TAG, "targetDevice [", mTargetDeviceProductId, "]mac[",
            CommonLibUtil.fuzzyHalfData(mTargetMac), "]sn[", CommonLibUtil.fuzzyHalfData(mTargetSn), "]");
        String params;
        DeviceScanEntity deviceScanEntity = new DeviceScanEntity();
        deviceScanEntity.setScanCount(SCAN_COUNT);
        deviceScanEntity.setScanTime(SCAN_TIME);
        Log.info(true, TAG, "isSupportSle: ", mActivity.isSupportSle(),
            ", isSleEnable: ", DeviceEnvironment.isSleActive());
        // Picks the scan type. Speaker targets use type 2 with time 14000. Other targets use 32
        // when the activity supports SLE and the environment reports SLE active, and 7 otherwise.
        if (DeviceUtils.isSpeakerDevice(mTargetDeviceProductId))
        {
            Log.info(true, TAG, "[SPEAKER] start scan");
            deviceScanEntity.setScanType(2);
            deviceScanEntity.setScanTime(14000);
        }
        else
        {
            if (mActivity.isSupportSle() && DeviceEnvironment.isSleActive())
            {
                deviceScanEntity.setScanType(32);
            }
            else
            {
                deviceScanEntity.setScanType(7);
            }
        }
        params = JsonUtils.toJsonString(deviceScanEntity);
        // The scan parameters go as JSON, with null as the second argument. All events return to
        // the single mScanCallback.
        DeviceAddApi.startDeviceScan(params, null, mScanCallback);
    }

    /**
     * 停止设备发现
     */
    public void stopDeviceScan()
    {
        Log.info(true, TAG, "stopDeviceScan");
        // Uses the id saved from onSessionCreated.
        DeviceAddApi.stopDeviceScan(mScanId);
    }

    /**
     * 设备发现回调
     *
     */
    public class DeviceScanCallback implements BaseCallback<String>
    {
        private DeviceScanCallback()
        {
        }

        @Override
        public void onResult(int code, String result, String msg)
        {
            // result holds the event name and msg the payload. Empty event names are ignored.
            if (TextUtils.isEmpty(result))
            {
                return;
            }
            if (mActivity == null)
            {
                Log.warn(true, TAG, "ui parent is null");
                return;
            }
            switch (result)
            {
                case "onDeviceDiscovered":
                    handleDeviceDiscovered(msg);
                    break;

                case "onDeviceDiscoveryFinished":
                    mActivity.onScanFinished();
                    break;

                case "onSessionCreated":
                    // The session payload is kept as the scan id for stopDeviceScan.
                    mScanId = msg;
                    break;

                case "onFailure":
                    // The failure payload goes to the activity unchanged.
                    mActivity.onScanFailure(msg);
                    break;

                default:
                    break;
            }
        }

        private void handleDeviceDiscovered(String msg)
        {
            Log.info(true, TAG, "onDeviceDiscovered");
            // An empty product id means cleanData ran or no scan was started, so the discovery is
            // dropped.
            if (TextUtils.isEmpty(mTargetDeviceProductId))
            {
                Log.warn(true, TAG, "targetDeviceProductId is empty");
                return;
            }
            // [ BLE ]sn匹配单独处理
            if (DeviceUtils.isSpeakerDevice(mTargetDeviceProductId)
                && !DeviceUtils.isHiLinkBleRegisterDevice(mTargetDeviceProductId))
            {
                // Speakers that are not HiLink BLE register devices return here after suffix
                // matching. Speakers that are such devices fall through to the source-based
                // handling below.
                handleSpeakerDeviceJson(msg);
                return;
            }

            Log.info(true, TAG, "mSource = ", mSource, " mTargetDeviceProductId = ", mTargetDeviceProductId);

            // Only these four source strings take the BLE path. Any other source, including null,
            // is parsed as a list of AddDeviceInfo.
            if (TextUtils.equals(mSource, "BLE") || TextUtils
                .equals(mSource, "BT_ICONNECT") || TextUtils
                .equals(mSource, "BT") || TextUtils
                .equals(mSource, "SLE"))
            {
                handleBleDeviceJson(msg);
            }
            else
            {
                @SuppressWarnings("unchecked")
                List<AddDeviceInfo> addDeviceInfos = JsonUtils.parseJsonArrayAs(msg, AddDeviceInfo.class);
                if (addDeviceInfos == null || addDeviceInfos.isEmpty())
                {
                    Log.warn(true, TAG, "addDeviceInfos is abnormal");
                    return;
                }

                // Every matching entry is reported, not just the first.
                for (AddDeviceInfo deviceInfo : addDeviceInfos)
                {
                    if (isTargetDevice(deviceInfo))
                    {
                        mActivity.onDeviceDiscovered(deviceInfo);
                    }
                }
            }
        }

        private void handleSpeakerDeviceJson(String json)
        {
            // Payloads that are empty or longer than 10000 characters are dropped before parsing.
            // handleBleDeviceJson applies the same cap.
            if (TextUtils.isEmpty(json) || json.length() > 10000)
            {
                Log.warn(true, TAG, "[SPEAKER] bleDeviceInfoList length is abnormal");
                return;
            }
            List<AddBleDeviceInfo> bleDeviceInfoList = SpeakerNetConfigManager.getInstance().parseBleJsonInfo(json);
            if (bleDeviceInfoList == null || bleDeviceInfoList.isEmpty())
            {
                Log.warn(true, TAG, "[SPEAKER] bleDeviceInfoList is abnormal");
                return;
            }
            // Stops at the first hit, so at most one speaker is reported per discovery event.
            for (AddBleDeviceInfo addBleDeviceInfo : bleDeviceInfoList)
            {
                boolean hitTarget = isContainsBleTargetDevice(addBleDeviceInfo);
                Log.info(true, TAG, hitTarget ? "[SPEAKER] hit the target" : "[SPEAKER] mis the target");
                if (hitTarget)
                {
                    mActivity.onSpeakerDeviceDiscovered(addBleDeviceInfo);
                    break;
                }
            }
        }

        /**
         * A speaker matches when it has a non-empty MAC, an SN of at least 5 characters, and a
         * non-empty suffix from getSnSuffix(mScanData, product id), and the SN ends with that
         * suffix, ignoring case. The MAC is not compared with the target. Example: SN "X1234ABCD"
         * with suffix "abcd" gives lengths 9 and 4, index 5, and tail "ABCD", so it matches.
         */
        private boolean isContainsBleTargetDevice(AddBleDeviceInfo addBleDeviceInfo)
        {
            if (addBleDeviceInfo == null)
            {
                Log.warn(true, TAG, "[SPEAKER] isContainsBleTargetDevice info is null");
                return false;
            }

            String tmpMac = addBleDeviceInfo.getMac();
            if (TextUtils.isEmpty(tmpMac))
            {
                Log.warn(true, TAG, "[SPEAKER] isContainsBleTargetDevice mac is empty");
                return false;
            }

            String tmpSn = addBleDeviceInfo.getDeviceSn();
            if (TextUtils.isEmpty(tmpSn) || tmpSn.length() < 5)
            {
                Log.warn(true, TAG, "[SPEAKER] isContainsBleTargetDevice sn length abnormal");
                return false;
            }

            String targetSnSuffix =
                SpeakerNetConfigManager.getInstance().getSnSuffix(mScanData, mTargetDeviceProductId);
            if (TextUtils.isEmpty(targetSnSuffix))
            {
                Log.warn(true, TAG, "[SPEAKER] isContainsBleTargetDevice snSuffix length abnormal");
                return false;
            }

            int tmpSnLen = tmpSn.length();
            int targetSnSuffixLen = targetSnSuffix.length();

            Log.info(true, TAG, "[SPEAKER] isContainsBleTargetDevice target[",
                mTargetDeviceProductId, "]mac[", CommonLibUtil.fuzzyHalfData(tmpMac),
                "]sn[", SpeakerNetConfigManager.getInstance().getSnInfo(tmpSn), "][", tmpSnLen,
                "]snSuffix[",
                SpeakerNetConfigManager.getInstance().getSnInfo(targetSnSuffix), "][", targetSnSuffixLen, "]");

            // A suffix longer than the SN can never match, and this check also keeps the substring
            // index from going negative.
            if (tmpSnLen >= targetSnSuffixLen)
            {
                int index = tmpSnLen - targetSnSuffixLen;
                return targetSnSuffix.equalsIgnoreCase(tmpSn.substring(index));
            }
            return false;
        }

        private void handleBleDeviceJson(String json)
        {
            Log.info(true, TAG, "onBleDeviceDiscovered ");

            // Payloads that are empty or longer than 10000 characters are dropped, and the rest
            // are parsed with the same BLE parser used for speakers.
            if (TextUtils.isEmpty(json) || json.length() > 10000)
            {
                Log.warn(true, TAG, "onBleDeviceDiscovered length is abnormal");
                return;
            }

            List<AddBleDeviceInfo> addBleDeviceInfos =
                SpeakerNetConfigManager.getInstance().parseBleJsonInfo(json);
            if (addBleDeviceInfos == null || addBleDeviceInfos.isEmpty())
            {
                Log.warn(true, TAG, "onBleDeviceDiscovered is abnormal");
                return;
            }

            // Matching is by MAC when there is no target SN, or when the activity supports SLE and a
            // target MAC is set. Only otherwise is it by product id and SN.
            if (TextUtils.isEmpty(mTargetSn) || (mActivity.isSupportSle() && !TextUtils.isEmpty(mTargetMac)))
            {
                filterBleDeviceByMac(addBleDeviceInfos);
            }
            else
            {
                filterBleDeviceBySn(addBleDeviceInfos);
            }
        }

        /**
         * Reports every entry whose MAC equals the target MAC according to CommonUtils.macEquals.
         * Product id and SN are not checked on this path.
         */
        private void filterBleDeviceByMac(List<AddBleDeviceInfo> addBleDeviceInfos)
        {
            for (AddBleDeviceInfo deviceInfo : addBleDeviceInfos)
            {
                if (deviceInfo == null)
                {
                    continue;
                }
                String mac = deviceInfo.getMac();
                // When the activity supports SLE, SLE is active and the entry is an
                // AddSleDeviceInfo, its BLE MAC is compared instead of getMac.
                if (mActivity.isSupportSle() && DeviceEnvironment.isSleActive()
                        && deviceInfo instanceof AddSleDeviceInfo)
                {
                    mac = ((AddSleDeviceInfo)deviceInfo).getBleMac();
                }
                if (TextUtils.isEmpty(mac) || !CommonUtils.macEquals(mTargetMac, mac))
                {
                    continue;
                }
                Log.info(true, TAG, "filterBleDeviceByMac success!");
                mActivity.onBleDeviceDiscovered(deviceInfo);
            }
        }

        /**
         * Reports every entry whose product id equals the target exactly and whose SN
         * DeviceUtils.isSnMatch accepts against the target SN.
         */
        private void filterBleDeviceBySn(List<AddBleDeviceInfo> addBleDeviceInfos)
        {
            Log.info(true, TAG, "filterBleDeviceBySn ");
            for (AddBleDeviceInfo deviceInfo : addBleDeviceInfos)
            {
                if (deviceInfo == null)
                {
                    continue;
                }
                String deviceSn = deviceInfo.getDeviceSn();
                if (TextUtils.isEmpty(deviceSn))
                {
                    // Entries without an SN fall back to an SN parsed from their custom data.
                    deviceSn = LauncherServiceUtil.parseDeviceSn(deviceInfo.getCustomData());
                }

                String productId = deviceInfo.getProductId();

                Log.info(true, TAG, "filterBleDeviceBySn productId = ", productId, ",deviceSn = ",
                    SpeakerNetConfigManager.getInstance().getSnInfo(deviceSn));

                if (TextUtils.equals(mTargetDeviceProductId, productId) && DeviceUtils
                    .isSnMatch(mTargetSn, deviceSn))
                {
                    Log.info(true, TAG, "filterBleDeviceBySn success!");
                    mActivity.onBleDeviceDiscovered(deviceInfo);
                }
            }
        }

        /**
         * Matches non-BLE results. When a target MAC is set, the product id and MAC must both
         * match, and the SN is ignored. Only when no target MAC is set does matching use the
         * product id and SN.
         */
        private boolean isTargetDevice(AddDeviceInfo deviceInfo)
        {
            Log.info(true, TAG, "isTargetDevice");

            if (deviceInfo == null)
            {
                Log.info(true, TAG, "isTargetDevice info is null");
                return false;
            }

            if (TextUtils.isEmpty(mTargetDeviceProductId))
            {
                Log.info(true, TAG, "targetDeviceProductId is null");
                return false;
            }
            String productId = deviceInfo.getProductId();
            String mac = deviceInfo.getMac();
            String sn = deviceInfo.getDeviceSn();

            Log.info(true, TAG, "isTargetDevice [", productId, "]mac[",
                CommonLibUtil.fuzzyHalfData(mac), "]");

            if (!TextUtils.isEmpty(mTargetMac))
            {
                // Both conditions must hold. A matching MAC with a different product id is
                // rejected.
                if (TextUtils.equals(mTargetDeviceProductId, productId) && CommonUtils.macEquals(mTargetMac, mac))
                {
                    Log.info(true, TAG, "mac is match, success!");
                    return true;
                }
            }
            else
            {
                // 未指定mac时通过productId和sn匹配
                Log.info(true, TAG, "isTargetDevice [", productId, "]sn[",
                    SpeakerNetConfigManager.getInstance().getSnInfo(sn), "]");
                if (TextUtils.equals(mTargetDeviceProductId, productId) && DeviceUtils.isSnMatch(mTargetSn, sn))
                {
                    Log.info(true, TAG, "sn is match, success!");
                    return true;
                }
            }
            return false;
        }
    }
}
