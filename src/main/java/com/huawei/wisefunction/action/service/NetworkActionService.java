package com.huawei.wisefunction.action.service;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.GET;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.hms.framework.network.restclient.annotate.Path;
import com.huawei.hms.framework.network.restclient.annotate.Query;

/**
 * NetworkActionService
 */
public interface NetworkActionService {
    /**
     * actionSimulate
     *
     * @param body body
     * @return submitObj
     */
    @POST("/scenario-manager/v1/actions/simulate")
    Submit<String> actionSimulate(@Body Object body);

    /**
     * actionInvoke
     *
     * @param scenarioId scenarioId
     * @param flowId     flowId
     * @param body       body
     * @return bodyObj
     */
    @POST("/scenario-manager/v1/scenarios/{scenarioId}/flow/{flowId}/invoke")
    Submit<String> actionInvoke(
            @Path("scenarioId") String scenarioId, @Path("flowId") String flowId, @Body Object body);

    /**
     * getAppResourceUrl
     *
     * @param scenarioId scenarioId
     * @param resourceId resourceId
     * @return bodyObj
     */
    @GET("/scenario-manager/v1/scenarios/{scenarioId}/resource/url?")
    Submit<String> getAppResourceUrl(@Path("scenarioId") String scenarioId, @Query("resourceId") String resourceId);

    /**
     * getTemperamentContent
     *
     * @param resourceId resourceId
     * @return bodyObj
     */
    @GET("/scenario-manager/v1/lightdata/lightcommands")
    Submit<String> getTemperamentContent(@Query("resourceId") String resourceId);
}
