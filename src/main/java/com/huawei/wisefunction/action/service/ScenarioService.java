package com.huawei.wisefunction.action.service;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.GET;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.hms.framework.network.restclient.annotate.Path;
import com.huawei.hms.framework.network.restclient.annotate.Query;

/**
 * Restclient接口注册
 *
 */
public interface ScenarioService {
    /**
     * 调用Scenario-manager接口
     *
     * @param lexicon resourceId
     * @return String
     */
    @GET("/scenario-manager/v1/lightdata/lightcommands")
    Submit<String> getTemperamentContent(@Query("resourceId") String lexicon);

    /**
     * 调用Scenario-manager接口
     *
     * @param inputTemperamentContent content
     * @return String
     */
    @POST("/scenario-manager/v1/actions/simulate")
    Submit<String> actionSimulate(@Body Object inputTemperamentContent);

    /**
     * 调用Scenario-manager接口
     *
     * @param scenarioId scenarioId
     * @param flowId flowId
     * @param fgcParamJson fgcParamJson
     * @return String
     */
    @POST("/scenario-manager/v1/scenarios/{scenarioId}/flow/{flowId}/invoke")
    Submit<String> actionInvoke(@Path("scenarioId") String scenarioId, @Path("flowId")
            String flowId, @Body Object fgcParamJson);

    /**
     * 调用Scenario-manager接口
     *
     * @param bondWatchReq BondWatchReq
     * @return String
     */
    @POST("/scenario-manager/fgc/v1/sync/info")
    Submit<String> reportBondBleList(@Body Object bondWatchReq);

    /**
     * 调用Scenario-manager接口
     *
     * @param beaconId beaconId
     * @return String
     */
    @GET("/scenario-manager/v1/beacon/info")
    Submit<String> getBeaconInfo(@Query("id") String beaconId);

    /**
     * 调用Scenario-manager接口
     *
     * @param resourceIdList resourceIdList
     * @param scenarioId scenarioId
     * @return String
     */
    @GET("/scenario-manager/v1/scenarios/{scenarioId}/resource/url?")
    Submit<String> getAppResourceUrl(@Path("scenarioId") String scenarioId, @Query("resourceId")
            String resourceIdList);

    /**
     * 调用Scenario-manager接口
     *
     * @param carBtReportReq CarBtReportReq
     * @return String
     */
    @POST("/scenario-manager/v1/location/car")
    Submit<String> queryCarBluetooth(@Body Object carBtReportReq);

    /**
     * 调用Scenario-manager接口
     *
     * @param location LocationEntity
     * @return String
     */
    @POST("/scenario-manager/v1/location/park")
    Submit<String> queryParkingLotInfo(@Body Object location);

    /**
     * 调用Scenario-manager接口
     *
     * @param reportBeaconOutsideBean ReportBeaconOutsideBean
     * @return String 回包内容
     */
    @POST("/scenario-manager/v1/beacon/position")
    Submit<String> reportBeaconOutside(@Body Object reportBeaconOutsideBean);

    /**
     * 调用Scenario-manager 捐能力
     *
     * @param donateRequest donateRequest
     * @return String
     */
    @POST("/scenario-manager/v1/park/donate")
    Submit<String> donate(@Body Object donateRequest);
}
