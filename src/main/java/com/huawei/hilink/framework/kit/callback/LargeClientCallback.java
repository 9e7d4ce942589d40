/*
 * Reassembles large results that arrive over the binder callback in pieces. A "continue:" tag in
 * data marks a fragment carried in iv, which is appended to a per-instance buffer. A "finish:"
 * tag, optionally after "gzip:", appends the last fragment and yields the joined text, which is
 * decompressed when gzip-tagged and then passed to the subclass's three-argument onResult. The
 * first fragment arms a ten-second timeout on a main-looper handler. Finishing cancels it; if it
 * fires first, the subclass gets code -2 and the buffer is discarded.
 */
package com.huawei.hilink.framework.kit.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.utils.ZipUtil;

/**
 * 大字段回调处理
 */
public abstract class LargeClientCallback extends ICommCallback.Stub {
    public static final String TAG = "LargeClientCallback";

    public static final String GZIP_PREFIX = "gzip:";

    public static final String CONTINUE_PREFIX = "continue:";

    public static final String FINISH_PREFIX = "finish:";

    public static final int MSG_TIMEOUT = 10001;

    public static final long TIMEOUT_MS = 10 * 1000;

    public static Handler handler;

    static {
        handler = new MyHandler(Looper.getMainLooper());
    }

    public StringBuffer buffer = null;

    @Override
    public void onResult(String sessionId, int result, String data, String iv) throws RemoteException {
        // Empty data skips all fragment handling and is delivered as received.
        if (TextUtils.isEmpty(data)) {
            onResult(result, data, iv);
            return;
        }
        if (hasPrefix(data, CONTINUE_PREFIX)) {
            // 分片消息
            Log.info(true, TAG, "processFragmentation: ", data);
            appendFragment(iv);
            return;
        }
        // The gzip tag is stripped first so a following finish tag can still be matched, e.g.
        // "gzip:finish:" becomes "finish:".
        boolean isGzip = false;
        if (hasPrefix(data, GZIP_PREFIX)) {
            // 压缩消息
            Log.info(true, TAG, "processFragmentation: ", data);
            isGzip = true;
            data = stripPrefix(data, GZIP_PREFIX);
        }
        if (hasPrefix(data, FINISH_PREFIX)) {
            // 最后分片
            Log.info(true, TAG, "processFragmentation: ", data);
            // With no earlier fragments buffered, finishFragment returns this fragment unchanged
            // as the whole payload.
            iv = finishFragment(iv);
        }
        if (isGzip) {
            String uncompressed = ZipUtil.uncompress(iv);
            // An empty decompression result leaves iv as the raw text rather than delivering an
            // empty payload.
            if (!TextUtils.isEmpty(uncompressed)) {
                Log.info(true, TAG, "processFragmentation, uncompress size:", uncompressed.length());
                iv = uncompressed;
            }
        }
        // The data string is replaced by a fixed message, so subclasses see only the payload in
        // iv.
        onResult(result, "request success", iv);
    }

    /**
     * 大字段调用回调
     *
     * @param resultCode 结果码
     * @param data 结果信息
     * @param iv 响应数据
     */
    public abstract void onResult(int resultCode, String data, String iv);

    /**
     * Synchronized because fragments can arrive on binder threads while the timeout on the main
     * thread clears the buffer.
     */
    public final synchronized void appendFragment(String fragment) {
        if (buffer == null) {
            buffer = new StringBuffer();
            // The message carries this instance, so removeMessages in finishFragment cancels only
            // this callback's timeout.
            Message msg = handler.obtainMessage(MSG_TIMEOUT, this);
            handler.sendMessageDelayed(msg, TIMEOUT_MS);
        }
        buffer.append(fragment);
    }

    public final String stripPrefix(String data, String prefix) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        if (TextUtils.isEmpty(prefix)) {
            return data;
        }
        int prefixLength = prefix.length();
        int dataLength = data.length();
        // No check that data actually starts with prefix; callers test hasPrefix before stripping.
        if (prefixLength > dataLength) {
            return data;
        }
        return data.substring(prefixLength);
    }

    public final synchronized String finishFragment(String fragment) {
        String result = fragment;
        if (buffer != null) {
            buffer.append(fragment);
            result = buffer.toString();
            handler.removeMessages(MSG_TIMEOUT, this);
            buffer = null;
        }
        return result;
    }

    public final boolean hasPrefix(String data, String prefix) {
        return data != null && prefix != null && data.startsWith(prefix);
    }

    public final void handleTimeout() {
        onResult(-2, "request timeout", "");
    }

    public static class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                Log.warn(true, TAG, "message is null");
                return;
            }
            Log.info(true, TAG, "message = " + msg.what);
            switch (msg.what) {
                case MSG_TIMEOUT:
                    if (msg.obj instanceof LargeClientCallback) {
                        LargeClientCallback callback = (LargeClientCallback) msg.obj;
                        callback.handleTimeout();
                        // The buffer is cleared after the timeout is reported, so a fragment
                        // arriving later starts a new buffer and a new timeout.
                        synchronized (callback) {
                            callback.buffer = null;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
