/*
 * Sends a response string to a remote client through a subclass-implemented callback on an Android
 * IInterface. One direct delivery is tried first. If it throws RemoteException while the binder is
 * alive and answers a ping, sendLarge resends the content, possibly gzip-compressed to Base64,
 * either in one call or as 51200-character fragments on a thread pool. Each fragment is retried
 * with 10 ms pauses, and a failed fragment ends the sequence.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.nio.charset.StandardCharsets;

public abstract class ResponseSender<T> {
    public final static String LOG_TAG;
    public final static int FRAGMENT_SIZE = 51200; // 50k
    public final static String GZIP_PREFIX = "gzip:";
    public final static String CONTINUE_PREFIX = "continue:";
    public final static String FINISH_PREFIX = "finish:";
    public final static int MAX_RETRY_COUNT = 3; // 最多重试3次
    public final static long RETRY_DELAY_MS = 10; // 重试延迟10毫秒
    public IInterface iInterface;

    static {
        LOG_TAG = "ana";
    }

    public ResponseSender(IInterface iInterface) {
        this.iInterface = iInterface;
    }

    public void respond(int code, String traceId, T response) {
        // Null becomes the empty string, a String is sent unchanged, and anything else is
        // serialized to JSON.
        String content = response == null ? "" :
            response instanceof String ? (String) response : JsonUtil.toJsonString(response);
        deliver(code, traceId, content);
    }

    public abstract boolean supportsCompression();

    public abstract void invokeCallback(
        IInterface iInterface, int code, String traceId, String content) throws RemoteException;

    public final void sendLarge(int code, String content) {
        Log.info(true, LOG_TAG, "onLargeResponse, large content length:", content.length());
        String prefix;
        if (supportsCompression()) {
            String compress = CompressionUtils.compressToBase64(content);
            // Compressed text is used only when the subclass allows it and the result is
            // non-empty. If its ASCII bytes fit in one fragment it goes out in one call with
            // traceId gzip:. Otherwise it replaces content and is fragmented, with gzip: prefixed
            // to the final tag only.
            if (!TextUtils.isEmpty(compress)) {
                Log.info(true, LOG_TAG, "onLargeResponse, large zip content length:", compress.length());
                int compressLength = compress.getBytes(StandardCharsets.US_ASCII).length;
                if (compressLength <= FRAGMENT_SIZE) {
                    Log.info(true, LOG_TAG, "onLargeResponse, response zip content");
                    deliverWithRetry(code, GZIP_PREFIX, compress, MAX_RETRY_COUNT);
                    return;
                }
                content = compress;
                prefix = GZIP_PREFIX;
            } else {
                // Empty compression output falls back to fragmenting the uncompressed content
                // without a prefix.
                prefix = "";
            }
        } else {
            prefix = "";
        }
        sendFragmentsAsync(code, prefix, content);
    }

    public final void sendFragmentsAsync(int code, String prefix, String content) {
        // Fragments are sent on the pool, so sendLarge returns before delivery ends, and the
        // outcome is only logged.
        ThreadPoolUtil.execute(() -> sendFragments(content, code, prefix));
    }

    public final void sendFragments(String content, int code, String prefix) {
        // Example: 120000 characters send continue:0 and continue:1 with 51200 each, then 17600
        // tagged prefix+finish:2. Empty content sends nothing, and the caller's traceId is
        // replaced by these tags.
        int index = 0;
        int start = 0;
        while (start < content.length()) {
            boolean deliverResult;
            // 不是最后一段时, 发送后延迟10ms再发下一段
            if (content.length() > start + FRAGMENT_SIZE) {
                deliverResult = deliverWithRetry(code, CONTINUE_PREFIX + index,
                    content.substring(start, start + FRAGMENT_SIZE), MAX_RETRY_COUNT);
                SystemClock.sleep(RETRY_DELAY_MS);
            } else {
                deliverResult = deliverWithRetry(code, prefix + FINISH_PREFIX + index,
                    content.substring(start), MAX_RETRY_COUNT);
            }
            if (!deliverResult) {
                Log.warn(true, LOG_TAG, "onFragmentationResponse, client invalid, break");
                return;
            }
            start = start + FRAGMENT_SIZE;
            index++;
        }
        Log.info(true, LOG_TAG, "onFragmentationResponse, finish");
    }

    public final void deliver(int code, String traceId, String content) {
        if (iInterface == null) {
            Log.warn(true, LOG_TAG, "onResponse, no callback");
            return;
        }
        try {
            invokeCallback(iInterface, code, traceId, content);
        } catch (RemoteException e) {
            // 客户端仍存活时按大数据分段重发
            IBinder iBinder = iInterface.asBinder();
            // Only a live, pingable binder gets the resend. A dead binder just logs the error, and
            // the response is lost.
            if (iBinder != null && iBinder.isBinderAlive() && iBinder.pingBinder()) {
                Log.warn(true, LOG_TAG, "onResponse, exception, retry");
                sendLarge(code, content);
            } else {
                Log.error(true, LOG_TAG, "onResponse, exception, binder or remote process die");
            }
        }
    }

    /**
     * retry counts extra attempts, so MAX_RETRY_COUNT 3 allows at most four invocations, with 10
     * ms between them. The method returns false when there is no callback or the last attempt
     * fails.
     */
    public final boolean deliverWithRetry(int code, String traceId, String content, int retry) {
        if (iInterface == null) {
            Log.warn(true, LOG_TAG, "onRetryResponse, no callback");
            return false;
        }
        try {
            invokeCallback(iInterface, code, traceId, content);
            return true;
        } catch (RemoteException e) {
            Log.error(true, LOG_TAG, "onRetryResponse, large Exception, length:", StringUtil.getLength(content),
                ", count:", retry);
            if (retry > 0) {
                SystemClock.sleep(RETRY_DELAY_MS);
                return deliverWithRetry(code, traceId, content, retry - 1);
            }
            return false;
        }
    }
}
