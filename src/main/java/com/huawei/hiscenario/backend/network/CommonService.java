/*
 * Declares the scenario-manager HTTP endpoints as annotated methods. Each returns a Submit that
 * the REST client library turns into a request, filling {scenarioId} from the @Path argument.
 */
package com.huawei.hiscenario.backend.network;

import com.huawei.hiscenario.backend.bean.ScenarioDetail;
import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.GET;
import com.huawei.hms.framework.network.restclient.annotate.PUT;
import com.huawei.hms.framework.network.restclient.annotate.Path;

public interface CommonService {
    @GET("/scenario-manager/v1/scenarios/{scenarioId}")
    Submit<ScenarioDetail> searchDetail(@Path("scenarioId") String scenarioId);

    /**
     * Sends logPayload as the body of a PUT for one scenario and reads the reply as a String.
     */
    @PUT("/scenario-manager/v1/scenarios/{scenarioId}/logs")
    Submit<String> updateLogDate(@Path("scenarioId") String scenarioId, @Body Object logPayload);

    /**
     * Has no path variable, so the whole batch goes as the body of a single PUT.
     */
    @PUT("/scenario-manager/v1/scenarios/batch/logs")
    Submit<String> uploadBatchOfflineLog(@Body Object offlineLogs);
}
