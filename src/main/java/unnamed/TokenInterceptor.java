/*
 * Adds the current token and its expiry time as request headers, then passes the request on
 * through the interceptor chain. When TokenManager has no TokenInfo, the request proceeds
 * unchanged. The int constructor ignores its argument.
 */
package unnamed;

import com.huawei.location.lite.common.http.exception.OnErrorException;
import com.huawei.location.lite.common.http.exception.OnFailureException;

import java.io.IOException;

/**
 * Token拦截器，为请求附加Token和过期时间
 *
 */
public class TokenInterceptor implements HttpInterceptor
{
    public static final String TOKEN_KEY = "token";

    public static final String EXPIRE_TIME_KEY = "expireTime";

    public TokenInterceptor()
    {
    }

    @Override
    public Response2 intercept(Chain chain)
        throws IOException, OnFailureException, OnErrorException

    {
        Request2 request = chain.request();
        request = attachToken(request);
        return chain.proceed(request);
    }

    /**
     * 为请求附加Token和过期时间
     *
     * @param request 请求体对象
     * @return 携带Token的请求体对象，无Token时返回原请求
     */
    public final Request2 attachToken(Request2 request)
    {
        // Read once per call, so both headers come from the same TokenInfo.
        TokenInfo tokenTable = TokenManager.getInstance().getTokenInfo();
        if (tokenTable == null)
        {
            return request;
        }

        // The expiry is sent as its String.valueOf text under "expireTime", and the token under
        // "token". The rebuilt request is returned in place of the original.
        return request.newBuilder().addHeader(EXPIRE_TIME_KEY, String.valueOf(tokenTable.getExpireTime()))
            .addHeader(TOKEN_KEY, tokenTable.getToken()).build();
    }

    public TokenInterceptor(int i)
    {
    }
}
