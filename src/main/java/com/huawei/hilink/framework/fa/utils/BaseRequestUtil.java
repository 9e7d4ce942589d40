/*
 * Sends asynchronous HTTP GET requests through one shared OkHttp client and hands the body text
 * back through a ResponseCallback. The single instance is built when the nested holder class is
 * initialised, which creates the client once; getInstance only returns it. download enqueues the
 * call and returns at once, so callbacks run later on OkHttp's dispatcher threads rather than the
 * caller's. A network failure, a missing body and an unreadable body are all reported as
 * onRequestFailure with code -1.
 */
package com.huawei.hilink.framework.fa.utils;

import com.huawei.hilink.framework.iotplatform.hms.mcp.ResponseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;
import unnamed.BaseOkHttpClient;
import unnamed.OkHttpFactory;

/**
 * 封装okHttp请求,主要使用get请求下载
 */
public class BaseRequestUtil {
    public static final String logTag = "BaseRequestUtil";
    public static final String dispatcherThreadName = "DownloadUtil OkHttp Dispatcher";

    public final BaseOkHttpClient httpClient;

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Private, so the only instance is the holder's INSTANCE.
     */
    private BaseRequestUtil() {
        httpClient = OkHttpFactory.createOkHttpClient();
    }

    public static BaseRequestUtil getInstance() {
        return BaseRequestUtilInstance.getInstance();
    }

    /**
     * 通过GET请求下载URL内容
     *
     * @param url 地址
     * @param responseCallback 返回值
     */
    public void download(String url, final ResponseCallback responseCallback) {

        // A null url logs and returns without calling the callback, so the caller never hears
        // back.
        if (url == null) {
            Log.error(logTag, "url | saveDirectory is null");
            return;
        }

        // Builder defaults to GET; a malformed url makes url() throw here, on the caller's thread,
        // before anything is enqueued.
        Request request = new Request.Builder()
                .url(url)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                if (responseCallback != null) {
                    // The IOException itself is dropped; the callback only gets -1 and an empty
                    // message.
                    responseCallback.onRequestFailure(-1, "");
                }

            }

            @Override
            public void onResponse(Call call, Response response) {
                if (responseCallback == null) {
                    return;
                }
                String result = "";
                if (response == null || response.body() == null) {
                    responseCallback.onRequestFailure(-1, result);
                    return;
                }
                int responseCode = 0;
                // string() reads the whole body into memory. If it throws, the failure is reported
                // with code -1, like a network failure.
                try {
                    result = response.body().string();
                    responseCode = response.code();
                } catch (IOException e) {
                    Log.error(true, getLogTag(), "IOException");
                    responseCallback.onRequestFailure(-1, result);
                    return;
                }
                // Every HTTP status reaches onRequestSuccess, so a 404 page arrives here with code
                // 404 and its body as the result.
                responseCallback.onRequestSuccess(responseCode, result);
            }
        });
    }

    public static class BaseRequestUtilInstance {
        public static BaseRequestUtil getInstance() {
            return BaseRequestUtil.BaseRequestUtilInstance.INSTANCE;
        }

        /**
         * JVM class initialisation runs this once, even when the first getInstance calls come from
         * several threads at the same time.
         */
        public static final BaseRequestUtil INSTANCE = new BaseRequestUtil();

    }
}
