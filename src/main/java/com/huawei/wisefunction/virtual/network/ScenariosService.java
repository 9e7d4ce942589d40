package com.huawei.wisefunction.virtual.network;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.GET;
import com.huawei.hms.framework.network.restclient.annotate.Header;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.hms.framework.network.restclient.annotate.Path;
import com.huawei.hms.framework.network.restclient.annotate.Query;

import java.util.List;

import com.google.gson.JsonObject;

/**
 * Scenario service
 */
public interface ScenariosService {

    /**
     * Add header information, pass the app package name information
     * @param sourcePkgName Package name
     * @param cardSpecVersion virtual card version
     * @param displayType screen type
     * @return scenarios data
     */
    @GET("/scenario-manager/v2/scenarios")
    Submit<String> getBrief(@Header("x-source-pkgname") String sourcePkgName,
                            @Query("option") String cardSpecVersion, @Query("type") int displayType);

    /**
     * Obtain all scene cards and corresponding card descriptions
     * @return scenarios data
     */
    @GET("/scenario-manager/v2/scenarios")
    Submit<List<ScenarioBriefRes>> getBrief();

    /**
     * Supports batch query card details
     * @return scenarios data
     */
    @POST("/scenario-manager/v2/details")
    Submit<List<ScenarioDetailRes>> getDetail(@Body ScenarioDetailReq requestList);

    /**
     * Query the virtual apps of a scenario
     * @param scenarioId Scenario ID
     * @return scenarios data
     */
    @GET("/scenario-manager/fgc/v1/{scenarioId}")
    Submit<VirtualAppListRes> getVaList(@Path("scenarioId") String scenarioId);

    /**
     * Scenario intent query
     * @param objectRequest Request body
     * @return inquiry result
     */
    @POST("/scenario-manager/v1/scenarios/cloud-inquiry")
    Submit<JsonObject> inquiry(@Body Object objectRequest);

    /**
     * Query FA scenario based on FA type
     * @param faType fa type
     * @return fa scenario
     */
    @GET("/scenario-manager/v1/scenarios/queryFaScene/{faType}")
    Submit<String> queryFaScene(@Path("faType") String faType);

}
