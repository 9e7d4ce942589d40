/*
 * Interceptor contract for HTTP calls. intercept receives a Chain, can read its current request,
 * and calls proceed with a request to obtain the Response2 it returns.
 */
package unnamed;

import com.huawei.location.lite.common.http.exception.OnErrorException;
import com.huawei.location.lite.common.http.exception.OnFailureException;

import java.io.IOException;

public interface HttpInterceptor
{
    Response2 intercept(Chain chain)
        throws IOException, OnFailureException, OnErrorException;

    interface Chain
    {
        Request2 request();

        Response2 proceed(Request2 request)
            throws IOException, OnFailureException, OnErrorException;
    }
}
