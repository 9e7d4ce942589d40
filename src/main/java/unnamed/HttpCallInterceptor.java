/*
 * Runs a Request2 synchronously through the wrapped client. It converts the request to an OkHttp
 * request, executes it and converts the reply back to a Response2. The last request given to
 * execute is kept for request().
 */
package unnamed;

import com.huawei.location.lite.common.http.exception.OnErrorException;
import com.huawei.location.lite.common.http.exception.OnFailureException;

import java.io.IOException;

public class HttpCallInterceptor implements HttpExecutor {

    public final BaseOkHttpClient httpClient;

    public Request2 currentRequest;

    public HttpCallInterceptor(BaseOkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public Response2 execute(Request2 request) throws OnErrorException, OnFailureException, IOException {
        // The request is stored before the call, so request() returns it even when execution
        // throws.
        currentRequest = request;
        okhttp3.Request httpRequest = RequestConverter.toOkRequest(request, new okhttp3.Request.Builder());
        okhttp3.Response okResponse = httpClient.newCall(httpRequest).execute();
        // If the response's g is null, nothing is converted and OnFailureException is thrown.
        if (okResponse.g != null) {
            return RequestConverter.toResponse(okResponse);
        } else {
            throw new OnFailureException(ErrorMessages.getMessage(10307));
        }
    }

    @Override
    public Request2 request() {
        return currentRequest;
    }
}
