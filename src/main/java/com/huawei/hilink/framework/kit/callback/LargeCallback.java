/*
 * Reassembles a binder reply that arrives split into several onResult calls, then hands the whole
 * text to the subclass's three-argument onResult. Fragments marked "continue:" are collected in
 * mBuffer. A "finish:" fragment joins them, and a "gzip:" marker makes the joined text go through
 * ZipUtil.uncompress. The first fragment of a reply posts a timeout message to a static handler on
 * the main looper. If no finish fragment arrives before it fires, the buffer is dropped and the
 * subclass gets status -2. The buffer methods lock on the callback instance, because fragments and
 * the timeout run on different threads.
 */
package com.huawei.hilink.framework.kit.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.utils.ZipUtil;

public abstract class LargeCallback extends ICommCallback.Stub {
    public static final long BUFFER_TIMEOUT = 1000 * 10;

    public static final int BUFFER_TIMEOUT_MESSAGE = 1000 * 10 + 1;

    public static final String FRAGMENTATION_PREFIX_CONTINUE = "continue:";

    public static final String FRAGMENTATION_PREFIX_FINISH = "finish:";

    public static final String FRAGMENTATION_PREFIX_GZIP = "gzip:";

    public static final String TAG = LargeCallback.class.getSimpleName();

    /**
     * One handler on the main looper serves every LargeCallback instance, so their timeout
     * messages share one queue and are told apart by the callback stored in each message's obj.
     */
    public static Handler sHandler = new MyHandler(Looper.getMainLooper());

    /**
     * Null means no fragmented reply is in progress; it stays non-null from the first "continue:"
     * fragment until a finish fragment or the timeout, and is only touched under this instance's
     * monitor.
     */
    public StringBuffer mBuffer = null;

    @Override
    public void onResult(String apiVersion, int status, String message, String cloudMessage) {
        // An empty message is not a fragment, so it is passed through with the original message
        // text instead of "request success".
        if (TextUtils.isEmpty(message)) {
            onResult(status, message, cloudMessage);
            return;
        }
        boolean isZip = false;
        // The continue prefix is tested on the raw message, so markers are only recognised in the
        // order "gzip:" then "finish:", and a continue fragment never reaches the subclass.
        if (hasPrefix(message, FRAGMENTATION_PREFIX_CONTINUE)) {
            Log.info(true, TAG, "processFragmentation: ".concat(message));
            appendFragment(cloudMessage);
            return;
        }
        if (hasPrefix(message, FRAGMENTATION_PREFIX_GZIP)) {
            Log.info(true, TAG, "processFragmentation: ".concat(message));
            message = stripPrefix(message, FRAGMENTATION_PREFIX_GZIP);
            isZip = true;
        }
        if (hasPrefix(message, FRAGMENTATION_PREFIX_FINISH)) {
            Log.info(true, TAG, "processFragmentation: ".concat(message));
            cloudMessage = finishFragment(cloudMessage);
        }
        // If decompression returns empty text, the still-compressed string is delivered rather
        // than nothing.
        if (isZip) {
            String uncompress = ZipUtil.uncompress(cloudMessage);
            if (!TextUtils.isEmpty(uncompress)) {
                Log.info(true, TAG, "processFragmentation, uncompress size:", uncompress.length());
                cloudMessage = uncompress;
            }
        }
        // Example: "continue:" with "ab", then "gzip:finish:" with "cd", gives the subclass
        // uncompress("abcd") with status from the last call.
        onResult(status, "request success", cloudMessage);
    }

    public abstract void onResult(int status, String message, String cloudMessage);

    private synchronized void appendFragment(String cloudMessage) {
        if (mBuffer == null) {
            mBuffer = new StringBuffer();
            // The timer starts only with the first fragment, so the ten seconds cover the whole
            // reply, not each piece.
            Message message = sHandler.obtainMessage(BUFFER_TIMEOUT_MESSAGE, this);
            sHandler.sendMessageDelayed(message, BUFFER_TIMEOUT);
        }
        mBuffer.append(cloudMessage);
    }

    /**
     * Cancels only this callback's timeout and clears the buffer for the next reply.
     */
    private synchronized String finishFragment(String cloudMessage) {
        String value = cloudMessage;
        if (mBuffer != null) {
            mBuffer.append(cloudMessage);
            value = mBuffer.toString();
            mBuffer = null;
            sHandler.removeMessages(BUFFER_TIMEOUT_MESSAGE, this);
        }
        return value;
    }

    /**
     * Runs on the main looper; after it clears the buffer, a late finish fragment delivers only
     * its own text.
     */
    private void onRequestTimeout() {
        synchronized (this) {
            mBuffer = null;
        }
        onResult(-2, "request timeout", "");
    }

    /**
     * Does not check that the prefix is present; callers test with hasPrefix first.
     */
    private String stripPrefix(String message, String prefix) {
        String value = message;
        if (TextUtils.isEmpty(value)) {
            value = "";
        } else if (TextUtils.isEmpty(prefix)) {
            value = message;
        } else {
            value = value.substring(prefix.length());
        }
        return value;
    }

    private boolean hasPrefix(String message, String prefix) {
        return (message == null || prefix == null) ? false : message.startsWith(prefix);
    }

    public static class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                Log.warn(true, TAG, "message is null");
                return;
            }
            Log.info(true, TAG, "message = " + message.what);
            if (message.what == BUFFER_TIMEOUT_MESSAGE) {
                Object object = message.obj;
                if (object instanceof LargeCallback) {
                    ((LargeCallback) object).onRequestTimeout();
                }
            }
        }
    }
}
