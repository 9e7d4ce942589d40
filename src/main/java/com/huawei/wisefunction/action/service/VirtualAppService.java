/*
 * Declares scenario-manager HTTP endpoints for the annotated REST client. Each method maps to a
 * POST path, sends its @Body argument as the request body, and adds the headers given by @Header
 * or @HeaderMap. Each returns a Submit<String> carrying the raw response text. Four methods share
 * the /v2/applications/edge path and differ only in the headers or path they supply.
 */
package com.huawei.wisefunction.action.service;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.Header;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.hms.framework.network.restclient.annotate.Path;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.wisefunction.action.bean.EdgeRequest;
import com.huawei.wisefunction.action.bean.InvokeRequest;
import com.huawei.wisefunction.network.bean.InqueryRequest;
import com.huawei.wisefunction.network.bean.PushTokenReq;

import java.util.Map;

/**
 * Restclient接口注册
 *
 */
public interface VirtualAppService {
    /**
     * edge
     *
     * @param edgeRequest edgeRequest
     * @param headers     headers
     * @return String
     */
    @POST("/scenario-manager/v2/applications/edge")
    Submit<String> edge(@Body EdgeRequest edgeRequest, @HeaderMap Map<String, String> headers);

    /**
     * Same path and parameter shape as the first edge method. Only the body and header map chosen
     * by the caller make the requests differ.
     */
    @POST("/scenario-manager/v2/applications/edge")
    Submit<String> reachableCallback(@Body EdgeRequest edgeRequest, @HeaderMap Map<String, String> headers);

    /**
     * edge
     *
     * @param virtualAppId  virtualAppId
     * @param edgeRequest   edgeRequest
     * @param edgeRequestId edgeRequestId
     * @return String
     */
    @POST("/scenario-manager/v2/applications/{virtualAppId}/edge")
    Submit<String> edge(@Path("virtualAppId") String virtualAppId, @Body EdgeRequest edgeRequest, @Header("x-edge-path") String edgeRequestId);

    /**
     * getConfig
     *
     * @param edgeRequest edgeRequest
     * @param x_edge_path    x-edge-path
     * @return String
     */
    @POST("/scenario-manager/v2/applications/edge")
    Submit<String> getConfig(@Body EdgeRequest edgeRequest, @Header("x-edge-path") String x_edge_path);

    /**
     * Invokes a flow without scenario or flow ids in the path. These must travel in the
     * InvokeRequest body, and a trace id goes in the x-traceid header.
     */
    @POST("/scenario-manager/v1/scenarios/flow/invoke")
    Submit<String> invoke(@Body InvokeRequest invokeRequest, @Header("x-traceid") String traceId);

    /**
     * Posts a push token request; no headers are attached by this declaration.
     */
    @POST("/scenario-manager/fgc/v1/hilink-svc/pushToken")
    Submit<String> updatePushToken(@Body PushTokenReq pushTokenReq);

    /**
     * Sends an inquiry request to the cloud-inquiry path and returns the reply as a string.
     */
    @POST("/scenario-manager/v1/scenarios/cloud-inquiry")
    Submit<String> queryWelcomeMessage(@Body InqueryRequest inqueryRequest);
}
