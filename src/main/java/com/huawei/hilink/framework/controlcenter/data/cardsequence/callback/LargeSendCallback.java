/*
 * Sends a callback result across an AIDL ICommCallback as a string. When a plain send throws while
 * the remote binder is still alive, it resends the result in a form that fits the per-call size
 * limit. On that path the string is compressed, and compressed text within the limit goes as one
 * gzip-tagged call. Otherwise the content is cut into limit-sized chunks whose event names carry
 * their index and a continue or finish marker. Chunks are sent on a pool thread with a short pause
 * between them, and each call is retried a few times before the chain gives up.
 */
package com.huawei.hilink.framework.controlcenter.data.cardsequence.callback;

import android.os.Binder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.utils.ZipUtil;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import unnamed.StringFormatter;

/**
 * 超大数据量aidl回调通道回调处理类
 *
 */
public class LargeSendCallback<T> implements BaseCallback<T> {
    /**
     * 最大aidl传输的字符数
     */
    public static final int MAX_AIDL_CONTENT_LENGTH = 50 * 1024;

    private static final String TAG = LargeSendCallback.class.getSimpleName();

    /**
     * Counts retries after the first attempt, so a single send is tried at most four times.
     */
    private static final int MAX_RETRY_COUNT = 3;

    private static final long DELAY_TIME = 10;

    private static final String FRAGMENTATION_PREFIX_GZIP = "gzip:";

    private static final String FRAGMENTATION_PREFIX_CONTINUE = "continue:";

    private static final String FRAGMENTATION_PREFIX_FINISH = "finish:";

    private ICommCallback mCallback;

    private int mCallerPid;

    /**
     * 构造方法
     *
     * @param callback 回调
     */
    public LargeSendCallback(ICommCallback callback) {
        // Binder.getCallingPid gives the remote caller only while a binder transaction is being
        // handled; built elsewhere, this records this process's own PID.
        this(Binder.getCallingPid(), callback);
    }

    /**
     * 构造方法
     *
     * @param callerPid 调用方PID
     * @param callback  回调
     */
    public LargeSendCallback(int callerPid, ICommCallback callback) {
        mCallerPid = callerPid;
        mCallback = callback;
    }

    private void onResponse(int result, String event, String content) {
        if (mCallback == null) {
            Log.warn(true, TAG, "onResponse, no callback");
            return;
        }

        try {
            mCallback.onResult(TAG, result, event, content);
        } catch (RemoteException e) {
            // A dead or unreachable binder cannot receive a resend, so the result is dropped; only
            // a live peer gets the compressed or chunked retry.
            if (!mCallback.asBinder().isBinderAlive() || !mCallback.asBinder().pingBinder()) {
                Log.error(true, TAG, "onResponse, exception, binder or remote process die");
                return;
            }

            // onResult异常且binder仍存活时，压缩或拆分后重发
            Log.warn(true, TAG, "onResponse, exception, retry");
            // The original event is not carried over, because the large path puts its framing
            // markers in the event argument instead.
            onLargeResponse(result, content);
        }
    }

    private void onLargeResponse(int result, String content) {
        Log.info(true, TAG, "onLargeResponse, large content length:", content.length());

        String fragmentationPrefix = "";

        // 先进行压缩，压缩成功采用压缩内容发送
        String zipContent = ZipUtil.compress(content);
        if (!TextUtils.isEmpty(zipContent)) {
            Log.info(true, TAG, "onLargeResponse, large zip content length:",
                    zipContent.length());

            fragmentationPrefix = FRAGMENTATION_PREFIX_GZIP;
            // The limit counts string characters, 50 * 1024 = 51200, and is checked against the
            // compressed text.
            if (zipContent.length() <= MAX_AIDL_CONTENT_LENGTH) {
                Log.info(true, TAG, "onLargeResponse, response zip content");

                // 压缩内容未超限，直接发送
                onRetryResponse(result, fragmentationPrefix, zipContent, MAX_RETRY_COUNT);
                return;
            }
            content = zipContent;
        }

        // 消息过大，拆分发送
        onFragmentationResponse(result, fragmentationPrefix, content);
    }

    private void onFragmentationResponse(int result, String fragmentationPrefix, String content) {
        ThreadPoolUtil.execute(() -> {
            int count = 0;
            int position = 0;
            boolean isContinue = true;
            while (position < content.length()) {
                // Only the last chunk carries the gzip prefix and the finish marker; for example,
                // 120000 compressed characters go as continue:0 and continue:1 of 51200 each, then
                // gzip:finish:2 with the remaining 17600.
                if (content.length() > position + MAX_AIDL_CONTENT_LENGTH) {
                    isContinue = onRetryResponse(result, StringFormatter.concat(
                            FRAGMENTATION_PREFIX_CONTINUE,
                            count), content.substring(position, position + MAX_AIDL_CONTENT_LENGTH),
                            MAX_RETRY_COUNT);

                    // 每片之间间隔10毫秒
                    SystemClock.sleep(DELAY_TIME);
                } else {
                    isContinue = onRetryResponse(result,
                            fragmentationPrefix + FRAGMENTATION_PREFIX_FINISH + count,
                            content.substring(position), MAX_RETRY_COUNT);
                }

                // A chunk that fails after all retries ends the sequence, so no finish chunk
                // follows and later chunks are not sent.
                if (!isContinue) {
                    Log.warn(true, TAG, "onFragmentationResponse, client invalid, break");
                    return;
                }

                position += MAX_AIDL_CONTENT_LENGTH;
                ++count;
            }
            Log.info(true, TAG, "onFragmentationResponse, finish");
        });
    }

    private boolean onRetryResponse(int result, String event, String content, int retryCount) {
        if (mCallback == null) {
            Log.warn(true, TAG, "onRetryResponse, no callback");
            return false;
        }

        try {
            mCallback.onResult(TAG, result, event, content);
            return true;
        } catch (RemoteException e) {
            Log.error(true, TAG, "onRetryResponse, large Exception, length:",
                    StringUtil.getLength(content), ", count:", retryCount);
            // retryCount drops by one on each recursive call, giving the first attempt plus
            // retryCount retries; unlike onResponse, binder liveness is not checked here.
            if (retryCount <= 0) {
                return false;
            }

            // 间隔10毫秒重试
            SystemClock.sleep(DELAY_TIME);
            return onRetryResponse(result, event, content, retryCount - 1);
        }
    }

    @Override
    public void onResult(int errorCode, String event, T data) {
        // null becomes an empty string, a String is sent as is, and any other value is serialised
        // to JSON.
        String msg = data == null ? "" : data instanceof String ? (String) data : JsonUtil.toJsonString(data);
        onResponse(errorCode, event, msg);
    }

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    public void setCallback(ICommCallback callback) {
        // A null argument is ignored, so an existing callback cannot be cleared through this
        // method.
        if (callback == null) {
            return;
        }

        mCallback = callback;
    }
}
