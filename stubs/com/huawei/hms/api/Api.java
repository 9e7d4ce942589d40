// Stand-in for the HMS Core SDK's API descriptor (outside SDK): names one HMS Core service API.
package com.huawei.hms.api;

public class Api<O extends Api.ApiOptions> {
    private final String apiName;

    public Api(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() {
        return apiName;
    }

    /**
     * Options handed to an API client.
     */
    public interface ApiOptions {
        /**
         * Options a client may leave out.
         */
        interface Optional extends ApiOptions {
        }
    }
}
