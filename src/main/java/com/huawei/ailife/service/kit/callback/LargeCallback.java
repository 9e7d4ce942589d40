/*
 * Reassembles fragmented replies from the remote service before handing them to the subclass's
 * three-argument onResult. The subcode of each reply carries prefixes: continue: frames are
 * appended to a per-instance buffer, and a finish: frame appends its own data and releases the
 * joined text, optionally preceded by gzip: to decompress the result. The first continue frame
 * schedules a timeout message on a static main-looper handler; finish removes it, and if the
 * timeout fires first the buffer is dropped and the subclass gets code -2. Buffer access is
 * synchronized because replies and the timeout may run on different threads.
 */
package com.huawei.ailife.service.kit.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.ailife.service.kit.util.ZipUtil;

import com.huawei.hilink.framework.aidl.ICommCallback;
import unnamed.AiLifeKitLog;

/**
 * 处理服务端分片回复的回调
 */
public abstract class LargeCallback extends ICommCallback.Stub {
    public static final String TAG = "LargeCallback";

    /**
     * 压缩后的回复，需要解压缩后回调
     */
    public static final String FRAGMENTATION_PREFIX_GZIP = "gzip:";

    /**
     * 未结束的上报数据
     */
    public static final String FRAGMENTATION_PREFIX_CONTINUE = "continue:";

    /**
     * 上报数据最后一帧
     */
    public static final String FRAGMENTATION_PREFIX_FINISH = "finish:";

    /**
     * What-code of the timeout message; the message object is the callback itself, so removal can
     * target a single instance.
     */
    public static final int BUFFER_TIMEOUT_MESSAGE = 10001;

    /**
     * 分片缓冲超时时间，自首个分片起超过10s回调超时
     */
    public static final long BUFFER_TIMEOUT = 10000;

    /**
     * Null while no fragmented reply is in progress; created by the first continue frame and reset
     * by finish or timeout.
     */
    public StringBuffer mBuffer = null;

    /**
     * 主线程handler，用于处理分片缓冲超时
     */
    public static Handler sHandler = new MyHandler(Looper.getMainLooper());

    /**
     * Subclass hook that receives the final, reassembled and possibly decompressed data; the
     * requestId is not passed on.
     */
    public abstract void onResult(int code, String subcode, String data);

    /**
     * 处理大包回复，大包回复分帧传送最终会合为一帧，合帧时间超过10s，认为超时，触发onBufferTimeout
     *
     * @param requestId 请求id
     * @param code      service 返回的状态码
     * @param subcode   service 返回的状态码补充
     * @param data      service 返回的数据
     */
    @Override
    public void onResult(String requestId, int code, String subcode, String data) {
        // 无分片标记，直接回调
        if (TextUtils.isEmpty(subcode)) {
            // Replies with no subcode are passed through as they are, subcode included.
            onResult(code, subcode, data);
            return;
        }
        // 处理继续上报
        if (isStartWith(subcode, FRAGMENTATION_PREFIX_CONTINUE)) {
            AiLifeKitLog.debug(true, TAG, "processFragmentation: " + subcode);
            // Continue frames produce no callback; they only grow the buffer.
            continueFragmentation(data);
            return;
        }
        // 处理gzip解压缩
        boolean isUnGzip = false;
        if (isStartWith(subcode, FRAGMENTATION_PREFIX_GZIP)) {
            AiLifeKitLog.debug(true, TAG, "processFragmentation: " + subcode);
            // The gzip prefix is stripped first so that a subcode such as gzip:finish: still
            // reaches the finish check below as finish:.
            subcode = deleteHeader(subcode, FRAGMENTATION_PREFIX_GZIP);
            isUnGzip = true;
        }
        // 处理最后一帧
        if (isStartWith(subcode, FRAGMENTATION_PREFIX_FINISH)) {
            AiLifeKitLog.debug(true, TAG, "processFragmentation: " + subcode);
            // For a reply that was never split, the buffer is null and the data comes back
            // unchanged. Example: continue "ab", continue "cd", finish "ef" yields "abcdef".
            data = finishFragmentation(data);
        }

        // 解压合并后的数据，解压失败时使用原数据
        if (isUnGzip) {
            // Decompression runs once on the joined text, not on each frame, and an empty result
            // keeps the original data.
            String unZipData = ZipUtil.uncompress(data);
            if (!TextUtils.isEmpty(unZipData)) {
                AiLifeKitLog.debug(true, TAG, "processFragmentation, uncompress size:",
                    unZipData.length());
                data = unZipData;
            }
        }
        // Every reply that reaches this point reports the fixed subcode "request success" with the
        // caller's code, including a subcode that matches none of the prefixes.
        onResult(code, "request success", data);
    }

    /**
     * @param subcode 原始报文
     * @param prefix  需要删除的字串
     * @return 删除前缀后的字符串
     */
    private String deleteHeader(String subcode, String prefix) {
        if (TextUtils.isEmpty(subcode)) {
            return "";
        }
        if (TextUtils.isEmpty(prefix)) {
            return subcode;
        }
        // Assumes subcode starts with prefix; the only caller checks that with isStartWith first.
        return subcode.substring(prefix.length());
    }

    private synchronized void continueFragmentation(String payload) {
        if (mBuffer == null) {
            mBuffer = new StringBuffer();

            Message message = sHandler.obtainMessage(BUFFER_TIMEOUT_MESSAGE, this);
            // The 10 s timer starts only on the first fragment, so it measures from the first
            // frame, not the latest.
            sHandler.sendMessageDelayed(message, BUFFER_TIMEOUT);
        }
        mBuffer.append(payload);
    }

    private synchronized String finishFragmentation(String payload) {
        if (mBuffer != null) {
            mBuffer.append(payload);
            payload = mBuffer.toString();
            mBuffer = null;

            // Removes only the messages whose object is this callback, leaving the timers of other
            // instances on the shared handler in place.
            sHandler.removeMessages(BUFFER_TIMEOUT_MESSAGE, this);
        }
        return payload;
    }

    private boolean isStartWith(String val, String target) {
        return val != null && target != null && val.startsWith(target);
    }

    private void onBufferTimeout() {
        synchronized (this) {
            mBuffer = null;
        }
        // Runs on the main thread from the handler; the buffer is reset under the lock before the
        // subclass gets code -2 with empty data.
        onResult(-2, "request timeout", "");
    }

    public static class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                AiLifeKitLog.error(true, TAG, "message is null");
                return;
            }
            AiLifeKitLog.debug(true, TAG, "message = " + msg.what);
            switch (msg.what) {
                case BUFFER_TIMEOUT_MESSAGE:
                    // The instanceof check skips any message whose object is not a LargeCallback.
                    if (msg.obj instanceof LargeCallback) {
                        ((LargeCallback) msg.obj).onBufferTimeout();
                    }
                    break;
                default:
            }
        }
    }
}
