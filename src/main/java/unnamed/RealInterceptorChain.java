/*
 * Runs a list of HTTP interceptors in order. Each call to proceed hands the request to the
 * interceptor at index, together with a new chain pointing at index + 1. An interceptor continues
 * the pipeline by calling proceed on the chain it was given. The client, the interceptor list and
 * the executor are shared by every chain in a run.
 */
package unnamed;

import com.huawei.location.lite.common.http.exception.OnErrorException;
import com.huawei.location.lite.common.http.exception.OnFailureException;

import java.io.IOException;
import java.util.List;

public class RealInterceptorChain implements HttpInterceptor.Chain {
    public HttpClient client;
    public Request currentRequest;
    public List<HttpInterceptor> interceptors;
    public int index;
    public HttpExecutor connection;

    public RealInterceptorChain(HttpClient client, Request currentRequest, List<HttpInterceptor> interceptors,
                                int index, HttpExecutor connection) {
        this.client = client;
        this.currentRequest = currentRequest;
        this.interceptors = interceptors;
        this.index = index;
        this.connection = connection;
    }

    public HttpExecutor getConnection() {
        return this.connection;
    }

    @Override
    public Request request() {
        return this.currentRequest;
    }

    @Override
    public Response proceed(Request currentRequest) throws IOException, OnFailureException, OnErrorException {
        // Proceeding past the last interceptor throws, so the final interceptor must produce the
        // Response itself.
        if (this.index >= this.interceptors.size()) {
            throw new AssertionError();
        } else {
            RealInterceptorChain realInterceptorChain =
                    new RealInterceptorChain(this.client, currentRequest, this.interceptors, this.index + 1, this.connection);
            Response response = this.interceptors.get(this.index).intercept(realInterceptorChain);
            // A null response from any interceptor becomes an OnFailureException with message
            // 10307.
            if (response == null) {
                throw new OnFailureException(ErrorMessages.getMessage(10307));
            } else {
                return response;
            }
        }
    }
}
