/*
 * Location API call for setting a mock location. Its doExecute turns the service response code
 * into the outcome of the caller's TaskSource. ServiceErrorCodeAdaptor sets the task from
 * responseErrorCode with a null result, because the task carries Void, and the response string is
 * not read. Any exception in that step fails the task with an ApiException that carries status
 * 10000 and that code's string from LocationStatusCode.
 */
package unnamed;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.location.common.HMSLocationLog;
import com.huawei.hms.support.api.location.common.exception.LocationStatusCode;
import com.huawei.hms.support.api.location.common.exception.ServiceErrorCodeAdaptor;

public class SetMockLocationTask extends ApiCall<LocationServiceClient, Void> {
    public SetMockLocationTask(String uri, String params, String transactionId) {
        super(uri, params, transactionId);
    }

    @Override
    public void doExecute(LocationServiceClient locationServiceClient, ResponseErrorCode responseErrorCode, String str, TaskSource<Void> taskSource) {
        try {
            HMSLocationLog.i("SetMockLocationTaskApiCall", this.logTag, "doExecute");
            ServiceErrorCodeAdaptor instance = ServiceErrorCodeAdaptor.getInstance();
            instance.setTaskByServiceErrorCode(taskSource, responseErrorCode, null);
        } catch (Exception unused) {
            HMSLocationLog.e("SetMockLocationTaskApiCall", this.logTag, "doExecute exception");
            taskSource.setException(new ApiException(new Status(10000, LocationStatusCode.getStatusCodeString(10000))));
        }
    }

    /**
     * Ignores its int argument and builds the same call as the three-argument constructor.
     */
    public SetMockLocationTask(String uri, String params, String transactionId, int i) {
        super(uri, params, transactionId);
    }
}
