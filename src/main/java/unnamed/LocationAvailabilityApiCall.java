/*
 * Finishes a location-availability request by turning the service's error code and JSON response
 * body into the outcome of a TaskSource. A zero error code means the body is parsed into a
 * GetLocationAvailabilityResponse and its LocationAvailability is passed on. Any other code leaves
 * the value null. In both cases the code and value go to ServiceErrorCodeAdaptor to settle the
 * task.
 */
package unnamed;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.location.LocationAvailability;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.location.locationavailability.GetLocationAvailabilityResponse;
import com.huawei.hms.support.api.location.common.HMSLocationLog;
import com.huawei.hms.support.api.location.common.exception.LocationStatusCode;
import com.huawei.hms.support.api.location.common.exception.ServiceErrorCodeAdaptor;
import com.huawei.hms.utils.JsonUtil;

public class LocationAvailabilityApiCall extends ApiCall<LocationServiceClient, LocationAvailability> {

    public LocationAvailabilityApiCall(String packageName, String fingerPrint, String api) {
        super(packageName, fingerPrint, api);
    }

    @Override
    public void doExecute(LocationServiceClient client, ResponseErrorCode errorCode, String rspBody,
                          TaskSource<LocationAvailability> tasks) {
        try {
            HMSLocationLog.i("GetLocationAvailabilityTaskApiCall", transactionId, "doExecute");
            LocationAvailability locationAvailability = null;
            // A null error code is thrown and then caught by the handler below. It therefore ends
            // the same way as a parse failure: the task fails with an ApiException carrying status
            // 10000.
            if (null == errorCode) {
                throw new ApiException(new Status(10000,
                        LocationStatusCode.getStatusCodeString(10000)));
            }

            if (errorCode.getErrorCode() == 0) {
                GetLocationAvailabilityResponse response = new GetLocationAvailabilityResponse();
                JsonUtil.jsonToEntity(rspBody, response);
                locationAvailability = response.getLocationAvailability();
            }
            ServiceErrorCodeAdaptor.getInstance()
                    .setTaskByServiceErrorCode(tasks, errorCode, locationAvailability);
        } catch (Exception e) {
            // Any exception raised in the try block is swallowed here and reported only through
            // the task.
            HMSLocationLog.e("GetLocationAvailabilityTaskApiCall", transactionId, "doExecute exception");
            tasks.setException(new ApiException(new Status(10000,
                    LocationStatusCode.getStatusCodeString(10000))));
        }
    }

    public LocationAvailabilityApiCall(String packageName, String fingerPrint, String api, int variant) {
        super(packageName, fingerPrint, api);
    }
}
