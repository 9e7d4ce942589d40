/*
 * Turns a hex string of service data into a decoded frame. The string is converted to bytes,
 * SpecDataParser splits off the header, and a processor chosen by BleProcessorSelector builds the
 * result. Each failing step logs a warning and returns null.
 */
package com.huawei.iotplatform.appcommon.deviceadd.protocol;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import unnamed.BleProcessorSelector;
import unnamed.BleSpecDataProcessor;

public class HexStringParser {
    public static final String TAG = "c";

    public final String hexString;

    public HexStringParser(String hexString) {
        this.hexString = hexString;
    }

    public static HexStringParser of(String hexString) {
        return new HexStringParser(hexString);
    }

    public BleSpecData parse() {
        if (hexString == null) {
            Log.warn(true, TAG, "processScanResult is null");
            return null;
        }

        // A null or empty conversion result stops parsing here, before the header is read.
        byte[] serviceData = CommonLibUtil.parseHexStringToByte(hexString);
        if (serviceData == null || serviceData.length == 0) {
            Log.warn(true, TAG, "hwSpecData is empty.");
            return null;
        }

        BleSpecData specData = new BleSpecData.SpecDataParser(serviceData).parse();
        if (specData == null) {
            Log.warn(true, TAG, "Build bleSpecData error.");
            return null;
        }

        return dispatchProtocol(specData);
    }

    /**
     * Returns null when the selector has no processor for this frame's header; otherwise the
     * processor's result is returned unchanged.
     */
    public final BleSpecData dispatchProtocol(BleSpecData specData) {
        BleSpecDataProcessor processor = BleProcessorSelector.getInstance().selectProcessor(specData);
        if (processor == null) {
            return null;
        }
        return processor.processSpecData(specData);
    }
}
