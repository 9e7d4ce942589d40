/*
 * Declares the cloud scenario-manager endpoints as an annotated interface that the REST client
 * turns into callable Submit objects. Paths are relative to the base URL the client was configured
 * with. Each {scenarioId} placeholder is filled from the matching @Path argument.
 */
package com.huawei.hiscenario.scenariohilinksrv.network;

import com.huawei.hiscenario.common.audio.bean.GenericResponse;
import com.huawei.hiscenario.common.audio.bean.ScenarioDeviceResp;
import com.huawei.hiscenario.scenariohilinksrv.bean.ActivateScenario;
import com.huawei.hiscenario.scenariohilinksrv.bean.PermissionConfiguration;
import com.huawei.hiscenario.scenariohilinksrv.bean.ScenarioDetail;
import com.huawei.hiscenario.scenariohilinksrv.bean.ShowScenarios;
import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.GET;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.hms.framework.network.restclient.annotate.PUT;
import com.huawei.hms.framework.network.restclient.annotate.Path;

import java.util.List;

public interface NetworkService {
    /**
     * Shared by inquiry and inquiryGenericResponse. Both post to the same endpoint and differ only
     * in how the reply comes back: as a raw String or parsed into a GenericResponse.
     */
    String URL_CLOUD_INQUIRY_V1 = "/scenario-manager/v1/scenarios/cloud-inquiry";

    @GET("/scenario-manager/v1/scenarios/{scenarioId}")
    Submit<ScenarioDetail> searchDetail(@Path("scenarioId") String scenarioId);

    /**
     * Same lookup as searchDetail, but against the v2 path.
     */
    @GET("/scenario-manager/v2/scenarios/{scenarioId}")
    Submit<ScenarioDetail> searchDetailVA(@Path("scenarioId") String scenarioId);

    @POST(URL_CLOUD_INQUIRY_V1)
    Submit<String> inquiry(@Body Object object);

    @POST(URL_CLOUD_INQUIRY_V1)
    Submit<GenericResponse> inquiryGenericResponse(@Body Object generalRequest);

    /**
     * The fully qualified Body here is the same annotation as the imported one.
     */
    @POST("/scenario-manager/v1/scenarios/device/query")
    Submit<String> queryScenarioByDevIdAndType(@com.huawei.hms.framework.network.restclient.annotate.Body Object entities);

    @PUT("/scenario-manager/v1/scenarios/enabled")
    Submit<String> activateScenario(@com.huawei.hms.framework.network.restclient.annotate.Body ActivateScenario object);

    @GET("/scenario-manager/v1/control-center/scenarios/get")
    Submit<String> queryShowScenariosForControlCenter();

    @POST("/scenario-manager/v1/control-center/scenarios")
    Submit<String> updateShowScenarios(@com.huawei.hms.framework.network.restclient.annotate.Body ShowScenarios object);

    @POST("/scenario-manager/v1/scenarios/device")
    Submit<ScenarioDeviceResp> saveConfig(@Body Object scenarioDeviceConfigs);

    /**
     * Posts with no request body, and the reply is parsed into a list of permission
     * configurations.
     */
    @POST("/scenario-manager/v1/fa/queryPermissionConfiguration")
    Submit<List<PermissionConfiguration>> queryPermissionConfiguration();
}
