package com.huawei.iotplatform.appcommon.homebase.coap.builder;

import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapSessionInterfaceEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapSessionResponseEntityModel;

/**
 * Builds the session request that opens a setup session with a device on the session manager
 * resource; the reply is read as JSON into CoapSessionResponseEntityModel.
 */
public class CoapSessionInterfaceBuilder extends BaseBuilder {
    private static final long serialVersionUID = 5150944016723383470L;

    private final CoapSessionInterfaceEntityModel mEntityModel;

    public CoapSessionInterfaceBuilder(CoapSessionInterfaceEntityModel entityModel) {
        uri = "/.sys/sessMngr";
        this.mEntityModel = entityModel;
    }

    @Override
    public String makeRequestStream() {
        return mEntityModel == null ? "" : JsonUtil.toJsonString(mEntityModel);
    }

    @Override
    public BaseEntityModel makeResponseEntity(String responseStream) {
        return JsonUtil.parseObject(responseStream, CoapSessionResponseEntityModel.class);
    }
}
