/*
 * Discovers devices with a CoAP query to "/.well-known/core?st=monitordev" that has an empty body
 * and a default timeout of 1000. makeResponseEntity(String) and makeBroadcastResponseEntity map a
 * JSON reply onto CoapDiscoverSoftApDeviceEntityModel through JsonUtil.parseObject, and return a
 * fresh empty model for empty input. The three-argument overload ignores its arguments.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.builder;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapDiscoverSoftApDeviceEntityModel;

/*
 * 局域网组播模式发现设备
 *
 */
public class CoapDiscoverSoftApDeviceBuilder extends BaseBuilder {
    private static final String TAG = "CoapDiscoverSoftApDeviceBuilder";

    private static final long serialVersionUID = 7488274908890983051L;

    private static final int DISCOVER_SOFT_AP_TIMEOUT = 1;

    public CoapDiscoverSoftApDeviceBuilder() {
        uri = "/.well-known/core?st=monitordev";
        defaultTimeout = 1000L;
    }

    @Override
    public BaseEntityModel makeResponseEntity(String stream) {
        CoapDiscoverSoftApDeviceEntityModel softApDeviceEntityModel =
                new CoapDiscoverSoftApDeviceEntityModel();
        if (TextUtils.isEmpty(stream)) {
            Log.warn(true, TAG, "stream is null");
            return softApDeviceEntityModel;
        }

        // Non-empty input goes straight to JsonUtil.parseObject; this method adds no handling of
        // its result.
        return JsonUtil.parseObject(stream, CoapDiscoverSoftApDeviceEntityModel.class);
    }

    /**
     * Same logic as makeResponseEntity(String), but it returns the concrete model type so callers
     * need no cast.
     */
    public CoapDiscoverSoftApDeviceEntityModel makeBroadcastResponseEntity(String payLoad) {
        if (TextUtils.isEmpty(payLoad)) {
            Log.warn(true, TAG, "payLoad is null");
            return new CoapDiscoverSoftApDeviceEntityModel();
        }

        return JsonUtil.parseObject(payLoad, CoapDiscoverSoftApDeviceEntityModel.class);
    }

    @Override
    public String makeRequestStream() {
        return "";
    }

    @Override
    public BaseEntityModel makeResponseEntity(String stream, String url, int port) {

        // Ignores stream, url and port and returns a new base model each time.
        return new BaseEntityModel();
    }
}
