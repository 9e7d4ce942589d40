package com.huawei.wisefunction.virtual.network;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.GET;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.hms.framework.network.restclient.annotate.Query;

import java.util.List;

/**
 * Both getBrief overloads hit the same v3 path. One returns the raw body as a String, and the
 * other returns a parsed list. ScenariosService uses v2 instead.
 */
public interface VirtualAppService {
    /**
     * Query widget card list
     * @param cardSpecVersion virtual card version
     * @param displayType screen type
     * @return Virtual app descriptor
     */
    @GET("/scenario-manager/v3/scenarios")
    Submit<String> getBrief(@Query("option") String cardSpecVersion, @Query("type") int displayType);

    /**
     * Obtain all virtual application cards and corresponding card descriptions
     * @return Virtual app descriptor
     */
    @GET("/scenario-manager/v3/scenarios")
    Submit<List<VirtualAppBriefRes>> getBrief();

    /**
     * Batch query virtual app code information
     * @return Virtual app
     */
    @POST("/scenario-manager/v1/vas/code")
    Submit<VirtualAppDetailRes> getDetail(@Body VirtualAppDetailReq request);
}
