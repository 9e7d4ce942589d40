package unnamed;

import com.huawei.location.lite.common.http.exception.OnErrorException;
import com.huawei.location.lite.common.http.exception.OnFailureException;

import java.io.IOException;

public interface HttpExecutor {

    /**
     * define an interface to do a http request:<BR>
     *
     * @param request Request
     * @throws OnErrorException 异常
     * @throws OnFailureException 异常
     * @return Response
     */
    Response2 execute3(Request2 request) throws OnErrorException, OnFailureException, IOException;

    /**
     * get Request:<BR>
     *
     * @return Request
     */
    Request2 request();

}
