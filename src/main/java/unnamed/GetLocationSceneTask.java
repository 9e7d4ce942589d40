/*
 * Turns the service's status and JSON body for a location scene request into the result or failure
 * of the given TaskCompletionSource. When the error code is zero, Gson parses the body into
 * LocationSceneApiResponse and ServiceErrorCodeAdaptor settles the task with the status and the
 * inner scene response; otherwise, or when nothing was parsed, the adaptor gets null. A null
 * status and any unexpected exception both end the task with an ApiException built from status
 * 10000.
 */
package unnamed;

import com.google.gson.Gson;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.location.LocationSceneResponse;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.location.enhance.LocationSceneApiResponse;
import com.huawei.hms.support.api.location.common.HMSLocationLog;
import com.huawei.hms.support.api.location.common.exception.LocationStatusCode;
import com.huawei.hms.support.api.location.common.exception.ServiceErrorCodeAdaptor;

public class GetLocationSceneTask extends
        BaseApiCall<HmsLocationClient, LocationSceneResponse>
{
    public GetLocationSceneTask(String aNext, String aMatchRspTasks, String aLocationName)
    {
        super(aNext, aMatchRspTasks, aLocationName);
    }

    /***
     * @param hmsLocationClient hmsLocationClient
     * @param status status
     * @param baseMsg response body
     * @param taskCompletionSource taskCompletionSource
     */
    @Override
    public void doExecute(HmsLocationClient hmsLocationClient, ResponseErrorCode status, String baseMsg,
                          TaskCompletionSource<LocationSceneResponse> taskCompletionSource)
    {
        try
        {
            HMSLocationLog.i("GetLocationSceneResponseTaskApiCall", this.tid, "doExecute");
            // A missing status is thrown as an ApiException so that the first catch settles the
            // task with it.
            if (status == null)
            {
                throw new ApiException(new Status(10000,
                        LocationStatusCode.getStatusCodeString(10000)));
            }
            LocationSceneApiResponse locationSceneApiResponse = null;
            // Non-zero codes skip parsing entirely, and the adaptor then receives the status with
            // a null result.
            if (status.getErrorCode() == 0)
            {
                Gson gson = new Gson();
                locationSceneApiResponse = gson.fromJson(baseMsg, LocationSceneApiResponse.class);
            }

            if (locationSceneApiResponse != null)
            {
                ServiceErrorCodeAdaptor.getInstance().setTaskByServiceErrorCode(taskCompletionSource, status,
                        locationSceneApiResponse.getLocationSceneResponse());
            }
            else
            {
                ServiceErrorCodeAdaptor.getInstance().setTaskByServiceErrorCode(taskCompletionSource, status, null);
            }
        }
        catch (ApiException e)
        {
            HMSLocationLog.e("GetLocationSceneResponseTaskApiCall", this.tid,
                    "get last location doExecute exception:" + e.getMessage());
            taskCompletionSource.setException(e);
        }
        catch (Exception e)
        {
            // Other failures, such as malformed JSON thrown by Gson, are replaced by the generic
            // status 10000, and their message is not logged.
            HMSLocationLog.e("GetLocationSceneResponseTaskApiCall", this.tid,
                    "get last location doExecute exception");
            taskCompletionSource.setException(new ApiException(new Status(10000,
                    LocationStatusCode.getStatusCodeString(10000))));
        }
    }

    @Override
    public int getApiLevel()
    {
        return 9;
    }

    public GetLocationSceneTask(String aNext, String aMatchRspTasks, String aLocationName, int i)
    {
        super(aNext, aMatchRspTasks, aLocationName);
    }
}
