package unnamed;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public final class ApiStatusHelper {

    /**
     * set status error
     *
     * @param status status
     * @param source source
     */
    public static void setStatusError(Status status, TaskSource source) {
        // Wraps status in an ApiException and hands it to source as the failure.
        ApiException apiException = new ApiException(status);
        source.setException(apiException);
    }
}
