/*
 * Builds the JSON body for a CoAP device-info query to "/.well-known/core?st=cloudSetup" and
 * parses the JSON reply into a CoapDiscoverDeviceEntityModel. makeRequestStream reads optional
 * values from the entity model passed to the constructor. Both makeResponseEntity overloads read
 * errcode, devId, devInfo, services and centralCapability. The three-argument overload also reads
 * devName and isCloudDeviceId, and picks a base URL from several sources in priority order. The
 * nested devInfo and services values are re-parsed from their string form by stripping enclosing
 * brackets and splitting on "," and "=".
 */
package com.huawei.iotplatform.appcommon.homebase.coap.builder;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapDeviceInfoEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapDiscoverDeviceEntityModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 设备配网信息获取构造方法
 *
 */
public class CoapDeviceInfoBuilder extends BaseBuilder {

    /**
     * A devInfo entry is kept only when splitting it on "=" gives exactly this many parts, a key
     * and a value.
     */
    private static final int CELL_SPLIT_COUNT = 2;

    private static final String TAG = "CoapDeviceInfoBuilder";

    /**
     * Divisor that requires an even number of service tokens, since each service is read as a pair
     * of tokens.
     */
    private static final int INTEGER_ODD_EVEN_FACTOR = 2;

    /**
     * Device-type value that the repeater check in isHuaweiRepeter requires.
     */
    private static final String REPEATER = "002";

    /**
     * One of two manufacturer ids accepted by the repeater check; either one qualifies.
     */
    private static final String FACTORY_ID_HUAWEI = "001";

    private static final String FACTORY_ID_HONOR = "002";

    private static final long serialVersionUID = -2154071061393944584L;

    /**
     * Source of the request fields; when null, makeRequestStream returns an empty string instead
     * of JSON.
     */
    private CoapDeviceInfoEntityModel mEntityModel;

    private static final String DEVICE_INFO = "devInfo";

    private static final String DEVICE_ID = "devId";

    private static final String SERIAL_NUMBER = "sn";

    private static final String MODEL = "model";

    private static final String DEVICE_TYPE = "devType";

    private static final String MAC = "mac";

    private static final String MANUFACTURER_ID = "manu";

    private static final String DEV_NAME = "devName";

    private static final String SERVICES = "services";

    private static final String DEVICE_HILINK_VERSION = "hiv";

    private static final String DEVICE_FIRMWARE_VERSION = "fwv";

    private static final String DEVICE_HARDWARE_VERSION = "hwv";

    private static final String DEVICE_SOTFWARE_VERSION = "swv";

    private static final String PRODUCT_ID = "prodId";

    private static final String DEVICE_WAN_IP = "devWanIp";

    private static final String PROTOCOL_TYPE = "protType";

    private static final String HICHAIN_VERSION = "hcv";

    private static final String BASE_URL = "baseUrl";

    private static final String SCHEMA_COAP = "coap://";

    private static final String CENTRAL_CAPABILITY = "centralCapability";

    private static final String IS_CLOUD_DEVICE_ID = "isCloudDeviceId";

    private static final int SERVICE_INFO_SERVICE_ID_SPLITS_LENGTH = 2;

    private static final int SERVICE_INFO_SPLITS_FIRST = 0;

    private static final int SERVICE_INFO_SPLITS_SECOND = 1;

    private static final int SERVICE_INFO_PARSE_STEP = 2;

    private static final int SERVICE_INFO_SPLITS_MIN_LENGTH = 1;

    private static final String SERVICE_INFO_SPLIT_FLAG = ",";

    private static final String SERVICE_INFO_KEY_ST = "st";

    private static final String SERVICE_INFO_KEY_SID = "sid";

    /**
     * Matches any brace or square bracket so they are removed before splitting, e.g. "[{st=a,
     * sid=b}]" becomes "st=a, sid=b".
     */
    private static final String SERVICE_INFO_REPLACE_REGEX = "(?:\\{|\\}|\\[|\\])";

    private static final String SERVICE_INFO_CONTENT_SPLIT_FLAG = "=";

    /**
     * Sets the query uri and a default timeout of 5000 on the base builder, and keeps the model
     * for makeRequestStream.
     */
    public CoapDeviceInfoBuilder(CoapDeviceInfoEntityModel entityModel) {
        uri = "/.well-known/core?st=cloudSetup";
        defaultTimeout = 5000L;
        this.mEntityModel = entityModel;
    }

    @Override
    public String makeRequestStream() {
        // Only non-null values are added, so a model with neither value set produces JSON from an
        // empty map.
        Map<String, Object> commonMap = new HashMap<String, Object>();
        if (this.mEntityModel == null) {
            return "";
        }
        if (this.mEntityModel.getHiLinkVersion() != null) {
            commonMap.put("hiv", this.mEntityModel.getHiLinkVersion());
        }
        if (this.mEntityModel.getRandomNumber() != null) {
            // The random number goes under "sn1", a key separate from the "sn" serial number read
            // from devInfo.
            commonMap.put("sn1", this.mEntityModel.getRandomNumber());
        }
        return JsonUtil.toJsonObject(commonMap).toString();
    }

    @Override
    public BaseEntityModel makeResponseEntity(String stream, String udpTargetUrl, int addpUdpPort) {
        CoapDiscoverDeviceEntityModel deviceEntityModel = new CoapDiscoverDeviceEntityModel();
        // Null or empty input returns a blank model rather than null.
        if (TextUtils.isEmpty(stream)) {
            return deviceEntityModel;
        }

        Map<String, Object> map = JsonUtil.fromJsonObject(stream);
        if (map == null) {
            return deviceEntityModel;
        }

        // The instanceof guard ignores an errcode of any other type and keeps the model's default.
        if (map.containsKey("errcode") && map.get("errcode") instanceof Integer) {
            deviceEntityModel.errorCode = (Integer) map.get("errcode");
        }

        if (map.containsKey(DEVICE_ID) && map.get(DEVICE_ID) instanceof String) {
            deviceEntityModel.setDeviceId((String) map.get(DEVICE_ID));
        }

        if (map.containsKey(DEVICE_INFO)) {
            // A present devInfo is passed as its toString() form; when absent, deviceInfo is set
            // to null, which also rules out the repeater branch below.
            deviceEntityModel.setDeviceInfo(parserObjToDevInfo(map.get(DEVICE_INFO).toString()));
        } else {
            deviceEntityModel.setDeviceInfo(null);
        }

        if (map.containsKey(DEV_NAME) && map.get(DEV_NAME) instanceof String) {
            deviceEntityModel.setDevName((String) map.get(DEV_NAME));
        }

        homeCenterEntityModel(map, deviceEntityModel);

        CoapDiscoverDeviceEntityModel.DeviceInfo deviceInfo = deviceEntityModel.getDeviceInfo();
        if (deviceInfo != null &&
                isHuaweiRepeter(deviceInfo.getDeviceType(), deviceInfo.getManufacturerId())) {
            deviceEntityModel.setBaseUrl(SCHEMA_COAP + deviceInfo.getCoapIp() + ":" + addpUdpPort);
            CommonLibUtil.fuzzyHalfData(deviceEntityModel.getBaseUrl());
        } else if (udpTargetUrl != null) {
            CommonLibUtil.fuzzyHalfData(udpTargetUrl);
            deviceEntityModel.setBaseUrl(udpTargetUrl);
        } else if (map.containsKey(BASE_URL) && map.get(BASE_URL) instanceof String) {
            // This reassignment only changes the local parameter; the caller's value is
            // unaffected.
            udpTargetUrl = (String) map.get(BASE_URL);
            deviceEntityModel.setBaseUrl(udpTargetUrl);
        } else {
            Log.warn(true, TAG, "not set url");
        }

        if (map.containsKey(SERVICES)) {
            deviceEntityModel.setServices(parserObjToServiceInfo(map.get(SERVICES).toString()));
        }
        return deviceEntityModel;
    }

    @Override
    public BaseEntityModel makeResponseEntity(String stream) {
        CoapDiscoverDeviceEntityModel deviceEntityModel = new CoapDiscoverDeviceEntityModel();
        if (TextUtils.isEmpty(stream)) {
            return deviceEntityModel;
        }

        Map<String, Object> map = JsonUtil.fromJsonObject(stream);
        if (map == null) {
            return deviceEntityModel;
        }
        try {
            if (map.containsKey("errcode") && map.get("errcode") instanceof Integer) {
                deviceEntityModel.errorCode = (Integer) map.get("errcode");
            }

            if (map.containsKey(DEVICE_ID) && map.get(DEVICE_ID) instanceof String) {
                deviceEntityModel.setDeviceId((String) map.get(DEVICE_ID));
            }

            if (map.containsKey(DEVICE_INFO)) {
                deviceEntityModel.setDeviceInfo(parserObjToDevInfo(map.get(DEVICE_INFO).toString()));
            } else {
                deviceEntityModel.setDeviceInfo(null);
            }

            if (map.containsKey(BASE_URL) && map.get(BASE_URL) instanceof String) {
                deviceEntityModel.setBaseUrl((String) map.get(BASE_URL));
            }

            if (map.containsKey(SERVICES)) {
                deviceEntityModel.setServices(parserObjToServiceInfo(map.get(SERVICES).toString()));
            }
            if (map.containsKey(CENTRAL_CAPABILITY)) {
                // There is no isNumeric check here, so a value such as "abc" throws a
                // NumberFormatException; the catch below keeps fields that were already set.
                String centralCapability = map.get(CENTRAL_CAPABILITY).toString();
                if (!TextUtils.isEmpty(centralCapability)) {
                    deviceEntityModel.setCentralCapability(Integer.parseInt(centralCapability));
                }
            }
        } catch (ClassCastException e) {
            Log.error(true, TAG, "class cast exception");
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "NumberFormatException cast exception");
        }

        return deviceEntityModel;
    }

    private void homeCenterEntityModel(
            Map<String, Object> map, CoapDiscoverDeviceEntityModel deviceEntityModel) {
        try {
            if (map.containsKey(CENTRAL_CAPABILITY)) {
                String centralCapability = map.get(CENTRAL_CAPABILITY).toString();
                Log.info(true, TAG, "ability: ", centralCapability);
                if (!TextUtils.isEmpty(centralCapability)
                        && StringUtil.isNumeric(centralCapability)) {
                    deviceEntityModel.setCentralCapability(Integer.parseInt(centralCapability));
                }
            }
            if (map.containsKey(IS_CLOUD_DEVICE_ID)) {
                String isCloudDeviceId = map.get(IS_CLOUD_DEVICE_ID).toString();
                Log.info(true, TAG, "iscId: ", isCloudDeviceId);
                if (!TextUtils.isEmpty(isCloudDeviceId) && StringUtil.isNumeric(isCloudDeviceId)) {
                    deviceEntityModel.setCloudDeviceId(Integer.parseInt(isCloudDeviceId));
                }
            }
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "NumberFormatException deviceEntityModel exception");
        }
    }

    /**
     * Drops the first and last characters, whatever they are, then splits on "," and each entry on
     * "=". For example, "{sn=A1, model=M}" maps sn to "A1" and model to "M". Entries without
     * exactly one "=" are skipped, so "{}" gives an empty map. Null or one-character input returns
     * an empty DeviceInfo, never null. On a duplicate key the later entry wins.
     */
    public CoapDiscoverDeviceEntityModel.DeviceInfo parserObjToDevInfo(String devinfo) {
        HashMap<String, String> hashMap;
        CoapDiscoverDeviceEntityModel.DeviceInfo deviceInfo =
                new CoapDiscoverDeviceEntityModel.DeviceInfo();
        if (devinfo == null || devinfo.length() <= 1) {
            return deviceInfo;
        }
        hashMap = new HashMap<>();
        String[] splits = devinfo.substring(1, devinfo.length() - 1).split(",");
        int size = splits.length;
        for (int i = 0; i < size; i++) {
            String[] cellSplit = splits[i].split("=");
            if (cellSplit.length == CELL_SPLIT_COUNT) {
                // Keys and values are trimmed because every entry after the first starts with a
                // space left by the ", " separator.
                hashMap.put(cellSplit[0].trim(), cellSplit[1].trim());
            }
        }
        initDeviceInfo(deviceInfo, hashMap);
        return deviceInfo;
    }

    private void initDeviceInfo(
            CoapDiscoverDeviceEntityModel.DeviceInfo deviceInfo, Map<String, String> hashMap) {
        try {
            if (hashMap.containsKey(SERIAL_NUMBER)) {
                deviceInfo.setSerialNumber(hashMap.get(SERIAL_NUMBER));
            }

            if (hashMap.containsKey(MODEL)) {
                deviceInfo.setModel(hashMap.get(MODEL));
            }

            if (hashMap.containsKey(DEVICE_TYPE)) {
                deviceInfo.setDeviceType(hashMap.get(DEVICE_TYPE));
            }

            if (hashMap.containsKey(MAC)) {
                deviceInfo.setMac(hashMap.get(MAC));
            }

            if (hashMap.containsKey(MANUFACTURER_ID)) {
                deviceInfo.setManufacturerId(hashMap.get(MANUFACTURER_ID));
            }

            if (hashMap.containsKey(DEVICE_HILINK_VERSION)) {
                deviceInfo.setHiLinkVersion(hashMap.get(DEVICE_HILINK_VERSION));
            }

            if (hashMap.containsKey(DEVICE_FIRMWARE_VERSION)) {
                deviceInfo.setFirmwareVersion(hashMap.get(DEVICE_FIRMWARE_VERSION));
            }

            if (hashMap.containsKey(DEVICE_HARDWARE_VERSION)) {
                deviceInfo.setHardwareVersion(hashMap.get(DEVICE_HARDWARE_VERSION));
            }

            if (hashMap.containsKey(DEVICE_SOTFWARE_VERSION)) {
                deviceInfo.setSoftwareVersion(hashMap.get(DEVICE_SOTFWARE_VERSION));
            }

            if (hashMap.containsKey(PRODUCT_ID)) {
                deviceInfo.setProductId(hashMap.get(PRODUCT_ID));
            }

            if (hashMap.containsKey(DEVICE_WAN_IP)) {
                deviceInfo.setCoapIp(hashMap.get(DEVICE_WAN_IP));
            }

            if (hashMap.containsKey(PROTOCOL_TYPE)) {
                // parseInt throws on null as well as on non-numeric text, so a present key with a
                // null value also ends up in the catch.
                deviceInfo.setProtocolType(Integer.parseInt(hashMap.get(PROTOCOL_TYPE)));
            }

            if (hashMap.containsKey(HICHAIN_VERSION)) {
                deviceInfo.setHiChainVersion(Integer.parseInt(hashMap.get(HICHAIN_VERSION)));
            }
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "initDeviceInfo number format exception");
        }
    }

    private List<CoapDiscoverDeviceEntityModel.ServiceInfo> parserObjToServiceInfo(
            String components) {
        List<CoapDiscoverDeviceEntityModel.ServiceInfo> serviceInfos = new ArrayList<>();
        if (TextUtils.isEmpty(components)) {
            return serviceInfos;
        }

        String[] splits =
                components
                        .replaceAll(SERVICE_INFO_REPLACE_REGEX, "")
                        .split(SERVICE_INFO_SPLIT_FLAG);
        int size = splits.length;

        if (size > SERVICE_INFO_SPLITS_MIN_LENGTH
                && (size % INTEGER_ODD_EVEN_FACTOR == 0)) {
            Map<String, String> infoMap = new HashMap<>();

            for (int i = 0; i < size - SERVICE_INFO_SPLITS_MIN_LENGTH;
                 i += SERVICE_INFO_PARSE_STEP) {
                String subInfo1 = splits[i].trim();
                String subInfo2 = splits[i + SERVICE_INFO_SPLITS_SECOND].trim();

                // One map is reused for every pair and cleared each time, so keys from the
                // previous service do not carry over.
                infoMap.clear();
                String[] cellSplit1 = subInfo1.split(SERVICE_INFO_CONTENT_SPLIT_FLAG);
                if (cellSplit1.length == SERVICE_INFO_SERVICE_ID_SPLITS_LENGTH) {
                    infoMap.put(
                            cellSplit1[SERVICE_INFO_SPLITS_FIRST].trim(),
                            cellSplit1[SERVICE_INFO_SPLITS_SECOND].trim());
                }

                String[] cellSplit2 = subInfo2.split(SERVICE_INFO_CONTENT_SPLIT_FLAG);
                if (cellSplit2.length > 0) {
                    infoMap.put(cellSplit2[SERVICE_INFO_SPLITS_FIRST].trim(), "");
                }

                CoapDiscoverDeviceEntityModel.ServiceInfo entity =
                        new CoapDiscoverDeviceEntityModel.ServiceInfo();
                // st is stored as the entity's serial number and sid as its service id.
                if (infoMap.containsKey(SERVICE_INFO_KEY_ST) &&
                        infoMap.get(SERVICE_INFO_KEY_ST) instanceof String) {
                    entity.setSerialNumber(infoMap.get(SERVICE_INFO_KEY_ST));
                }

                if (infoMap.containsKey(SERVICE_INFO_KEY_SID) &&
                        infoMap.get(SERVICE_INFO_KEY_SID) instanceof String) {
                    entity.setServiceId(infoMap.get(SERVICE_INFO_KEY_SID));
                }

                // An entity is added for every pair even when neither key matched, leaving its
                // fields unset.
                serviceInfos.add(entity);
            }
        }

        return serviceInfos;
    }

    /**
     * Returns true only when deviceType equals the repeater code and manufactureId equals either
     * accepted id. equals is called on the constants, so null arguments give false rather than
     * throwing.
     */
    public boolean isHuaweiRepeter(String deviceType, String manufactureId) {
        boolean isHuaweiRepeter = false;
        if (REPEATER.equals(deviceType)
                && (FACTORY_ID_HUAWEI.equals(manufactureId)
                || FACTORY_ID_HONOR.equals(manufactureId))) {
            isHuaweiRepeter = true;
        }

        return isHuaweiRepeter;
    }
}
