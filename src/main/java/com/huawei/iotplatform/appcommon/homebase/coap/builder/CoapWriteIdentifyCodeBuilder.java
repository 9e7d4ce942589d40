/*
 * Builds the CoAP request that writes a verify-code entity to the device's cloud setup path, with
 * a timeout of 10000, and reads the reply through the base builder's getBaseEntityModel.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.builder;

import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapIdentifyCodeEntity;

import unnamed.CoapUtil;

/**
 * Writes the verify (identify) code with the cloud addresses to a device's cloud setup resource;
 * the device answers with its errcode.
 */
public class CoapWriteIdentifyCodeBuilder extends BaseBuilder {
    private static final long serialVersionUID = 6144872032584936217L;

    private static final long WRITE_IDENTIFY_CODE_TIMEOUT = 10000L;

    private final String mRequestBody;

    public CoapWriteIdentifyCodeBuilder(CoapIdentifyCodeEntity entity) {
        uri = CoapUtil.PATH_CLOUD_SETUP;
        defaultTimeout = WRITE_IDENTIFY_CODE_TIMEOUT;
        // The body is serialized once here, so changes made to the entity after construction are
        // not sent; a null entity gives an empty body.
        mRequestBody = entity == null ? "" : JsonUtil.toJsonString(entity);
    }

    @Override
    public String makeRequestStream() {
        return mRequestBody;
    }

    @Override
    public BaseEntityModel makeResponseEntity(String response) {
        return getBaseEntityModel(response);
    }
}
