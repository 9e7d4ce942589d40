/*
 * Sends JSON HTTP requests with a bearer token (DELETE, GET, POST) through a supplied
 * BaseOkHttpClient and turns every failure into a BusinessException. Each public method rejects
 * null arguments, builds its request through createRequestBuilder, runs it with execute(), and
 * hands the response to checkResult, which maps status codes to error kinds. An IOException
 * becomes NETWORK_ERROR, while the finally block logs the elapsed time and closes the response
 * whatever the outcome. The class holds only constants, so no state is carried between calls.
 */
package com.huawei.iotplatform.security.e2esecurity.cloudapi.cloudoperate.util;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.cloudapi.exception.BusinessException;
import com.huawei.iotplatform.security.e2esecurity.cloudapi.exception.ErrorEnum;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.BaseOkHttpClient;
import androidx.annotation.NonNull;

/**
 * Connection Tool post or get data
 */
public class ConnectUtil
{
    /**
     * Label passed to every LogUtil call in this class.
     */
    private static final String TAG = "ConnectUtil";
    
    private static final int HTTP_AUTHENTICATION_FAILED = 401;
    
    private static final int HTTP_OK = 200;
    
    /**
     * A 409 reply is reported as DATA_EXISTS rather than as a generic failure.
     */
    private static final int HTTP_DATA_EXITS = 409;
    
    private static final String AUTH_HEADER = "Authorization";
    
    /**
     * Private so the class cannot be instantiated, since every member is static.
     */
    private ConnectUtil()
    {
        // to do nothing;
    }
    
    /**
     * Only 200 counts as success, so other 2xx codes such as 201 or 204 fall through to
     * INVALID_DATA. For example, 401 gives AUTHENTICATION_ERROR, 409 gives DATA_EXISTS and 500
     * gives INVALID_DATA.
     */
    private static void checkResult(Response response)
        throws BusinessException
    {
        int code = response.code();
        if (code == HTTP_OK)
        {
            return;
        }
        
        LogUtil.error(TAG, "checkResult: request failed, return code is " + code);
        if (code == HTTP_AUTHENTICATION_FAILED)
        {
            throw new BusinessException(ErrorEnum.AUTHENTICATION_ERROR);
        }
        else if (code == HTTP_DATA_EXITS)
        {
            throw new BusinessException(ErrorEnum.DATA_EXISTS);
        }
        else
        {
            throw new BusinessException(ErrorEnum.INVALID_DATA);
        }
    }
    
    /**
     * Returns a builder with no method set yet, so callers must chain delete(), get() or post()
     * before build(). OkHttp's url(String) throws IllegalArgumentException for a malformed URL,
     * and that exception is reported here as INVALID_PARAM.
     */
    private static Request.Builder createRequestBuilder(String url, String token)
        throws BusinessException
    {
        try
        {
            Request.Builder requestBuilder = new Request.Builder().url(url);
            requestBuilder.addHeader("Content-Type", "application/json");
            requestBuilder.addHeader(AUTH_HEADER, "Bearer " + token);
            return requestBuilder;
        }
        catch (IllegalArgumentException e)
        {
            LogUtil.error(TAG, "createRequestBuilder: the url is invalid");
            throw new BusinessException(ErrorEnum.INVALID_PARAM);
        }
        
    }
    
    public static void httpDelete(@NonNull BaseOkHttpClient okHttpClient, @NonNull String access_token, @NonNull String url)
        throws BusinessException
    {
        // The NonNull annotations are not checked at run time, so nulls are rejected explicitly
        // before any request is built.
        if (okHttpClient == null || access_token == null || url == null)
        {
            throw new BusinessException(ErrorEnum.INVALID_PARAM);
        }
        
        Request request = null;
        Response response = null;
        // The start time is taken before the request is built, so the logged cost also covers
        // building the request and any attempt that fails.
        long st = System.currentTimeMillis();
        try
        {
            request = createRequestBuilder(url, access_token).delete().build();
            
            response = okHttpClient.newCall(request).execute();
            // A BusinessException from checkResult is not an IOException, so it passes the catch
            // below unchanged and propagates after finally closes the response.
            checkResult(response);
        }
        catch (IOException e1)
        {
            LogUtil.error(TAG, "httpDelete: network error message");
            throw new BusinessException(ErrorEnum.NETWORK_ERROR);
            
        }
        finally
        {
            LogUtil.info(TAG, "httpDelete: request cost: " + (System.currentTimeMillis() - st));
            if (response != null)
            {
                try
                {
                    // close() can throw IllegalStateException, for instance when the response has
                    // no body. It is only logged here, so the finally block never replaces the
                    // original result or exception.
                    response.close();
                }
                catch (IllegalStateException e)
                {
                    LogUtil.error(TAG, "httpDelete: this is not a exception");
                }
            }
        }
    }
    
    public static String httpGet(@NonNull BaseOkHttpClient okHttpClient, @NonNull String access_token,
        @NonNull String url)
        throws BusinessException
    {
        if (okHttpClient == null || access_token == null || url == null)
        {
            throw new BusinessException(ErrorEnum.INVALID_PARAM);
        }
        
        Response response = null;
        long st = System.currentTimeMillis();
        try
        {
            Request request = createRequestBuilder(url, access_token).get().build();
            response = okHttpClient.newCall(request).execute();
            checkResult(response);
            ResponseBody responseBody = response.body();
            // The body is read fully into a String before finally closes the response, and a null
            // body yields "". An IOException from string() also becomes NETWORK_ERROR.
            return responseBody != null ? responseBody.string() : "";
        }
        catch (IOException e1)
        {
            LogUtil.error(TAG, "httpGet: network error message");
            throw new BusinessException(ErrorEnum.NETWORK_ERROR);
        }
        finally
        {
            LogUtil.info(TAG, "httpGet: request cost time: " + (System.currentTimeMillis() - st));
            if (response != null)
            {
                try
                {
                    response.close();
                }
                catch (IllegalStateException e)
                {
                    LogUtil.error(TAG, "httpGet: this is not a exception ");
                }
                
            }
        }
    }
    
    public static String httpPost(@NonNull BaseOkHttpClient okHttpClient, @NonNull String access_token,
        @NonNull String url,
        @NonNull String body)
        throws BusinessException
    {
        if (okHttpClient == null || access_token == null || url == null || body == null)
        {
            throw new BusinessException(ErrorEnum.INVALID_PARAM);
        }
        
        Response response = null;
        long st = System.currentTimeMillis();
        try
        {
            final MediaType jsonMediaType = MediaType.parse("application/json");
            // RequestBody.create with a media type that names no charset encodes the body as UTF-8
            // and adds that charset to the Content-Type.
            Request request = createRequestBuilder(url, access_token)
                .post(RequestBody.create(jsonMediaType, body))
                .build();
            response = okHttpClient.newCall(request).execute();
            checkResult(response);
            ResponseBody responseBody = response.body();
            return responseBody != null ? responseBody.string() : "";
        }
        catch (IOException e1)
        {
            LogUtil.error(TAG, "httpPost: network error message");
            throw new BusinessException(ErrorEnum.NETWORK_ERROR);
        }
        finally
        {
            // The cost is logged whether the request succeeded, was rejected by checkResult, or
            // failed on the network.
            LogUtil.info(TAG, "httpPost: cost: " + (System.currentTimeMillis() - st));
            if (response != null)
            {
                try
                {
                    response.close();
                }
                catch (IllegalStateException e)
                {
                    LogUtil.error(TAG, "httpPost: this is not a exception");
                }
                
            }
        }
    }
}
