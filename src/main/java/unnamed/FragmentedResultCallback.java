/*
 * Reassembles a result that arrives over the callback in pieces. Commands starting with
 * "continue:" append their result to a shared buffer. A "finish:" command appends the last piece
 * and delivers the whole text. An extra "gzip:" prefix makes the assembled text be decompressed
 * first. The first piece arms a ten-second timeout on a main-looper handler; if it fires, the
 * buffer is dropped, a timeout result is delivered, and the sequence's remaining pieces are
 * ignored until its finish. Subclasses implement only the three-argument onResult.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

/**
 * callback for data fragmentation.
 *
 */
public abstract class FragmentedResultCallback extends HomeHubCommCallback.Stub {
    public static final String TAG = "l85";

    public static final String GZIP_PREFIX = "gzip:";

    public static final String CONTINUE_PREFIX = "continue:";

    public static final String FINISH_PREFIX = "finish:";

    public static final int MSG_TIMEOUT = 10001;

    public static final String EMPTY_STRING = "";

    public static final long TIMEOUT_MS = 10 * 1000;

    /**
     * Static, so all instances post to one main-thread handler; each message carries its callback
     * as obj, so removeMessages with this cancels only this instance's timeout.
     */
    public static Handler timeoutHandler = new TimeoutHandler(Looper.getMainLooper());

    public StringBuffer fragments = null;

    /**
     * Set by a timeout, so the rest of that sequence, up to its finish, is dropped.
     */
    public boolean timedOut = false;

    public static String getTag() {
        return TAG;
    }

    public static void triggerTimeout(FragmentedResultCallback callback) {
        callback.handleTimeout();
    }

    @Override
    public void onResult(String pkgName, int code, String cmd, String result) throws RemoteException {
        // An empty command skips reassembly and is passed straight through as the message.
        if (TextUtils.isEmpty(cmd)) {
            onResult(code, cmd, result);
            return;
        }

        if (hasPrefix(cmd, CONTINUE_PREFIX)) {
            HomeHubLog.info(TAG, TwoStringBuilderConcat.concat("processFragmentation: ", cmd));
            if (!timedOut) {
                appendFragment(result);
            }
            return;
        }
        boolean compress = false;
        if (hasPrefix(cmd, GZIP_PREFIX)) {
            HomeHubLog.info(TAG, TwoStringBuilderConcat.concat("processFragmentation: ", cmd));
            compress = true;
            // The gzip prefix is stripped before the finish check, so "gzip:finish:x" becomes
            // "finish:x" and is both reassembled and decompressed.
            cmd = stripPrefix(cmd, GZIP_PREFIX);
        }

        if (hasPrefix(cmd, FINISH_PREFIX)) {
            HomeHubLog.info(TAG, TwoStringBuilderConcat.concat("processFragmentation: ", cmd));
            // The finish of a timed-out sequence is swallowed, so subclasses never get a second
            // result after the timeout one; resetting the flag lets the next sequence proceed.
            if (timedOut) {
                timedOut = false;
                return;
            }
            result = finishFragments(result);
        }

        if (compress) {
            String uncompressed = GzipCompressor.uncompress(result);
            // If decompression yields nothing, the undecompressed text is delivered instead.
            if (!TextUtils.isEmpty(uncompressed)) {
                HomeHubLog.info(TAG, new Object[]{"processFragmentation, uncompress size:", uncompressed.length()});
                result = uncompressed;
            }
        }

        // Clearing the buffer means the next sequence starts fresh and arms its own timeout.
        fragments = null;
        onResult(code, "request success", result);
    }

    public abstract void onResult(int code, String message, String result);

    public final void appendFragment(String fragment) {
        // Only the first piece of a sequence schedules the timeout, so the ten seconds count from
        // that first piece, not from the latest one.
        if (fragments == null) {
            fragments = new StringBuffer();
            Message message = timeoutHandler.obtainMessage(MSG_TIMEOUT, this);
            timeoutHandler.sendMessageDelayed(message, TIMEOUT_MS);
        }
        fragments.append(fragment);
    }

    public final String stripPrefix(String cmd, String prefix) {
        if (TextUtils.isEmpty(cmd)) {
            return EMPTY_STRING;
        }
        if (TextUtils.isEmpty(prefix)) {
            return cmd;
        }
        // For example, cmd "gzip" with prefix "gzip:" is too short and yields the empty string.
        if (prefix.length() > cmd.length()) {
            HomeHubLog.error(TAG, "Header length " + prefix.length() + " " + "is larger than message length " + cmd.length());
            return EMPTY_STRING;
        }
        return cmd.substring(prefix.length());
    }

    public final String finishFragments(String result) {
        String messageResult = result;
        // A finish with no buffered pieces returns its own result unchanged, and no timeout was
        // armed to cancel.
        if (fragments != null) {
            fragments.append(result);
            messageResult = fragments.toString();
            timeoutHandler.removeMessages(MSG_TIMEOUT, this);
        }

        return messageResult;
    }

    public final boolean hasPrefix(String cmd, String prefix) {
        return ((cmd != null) && (prefix != null) && cmd.startsWith(prefix));
    }

    public final void handleTimeout() {
        // A timeout clears the buffer and reports code 1 with an empty result.
        fragments = null;
        timedOut = true;
        onResult(1, "request timeout", EMPTY_STRING);
    }

    public static class TimeoutHandler extends Handler {
        public TimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                HomeHubLog.warn(getTag(), "message is null");
                return;
            }
            HomeHubLog.info(getTag(), "message = " + message.what);

            switch (message.what) {
                case MSG_TIMEOUT:
                    Object callback = message.obj;
                    // Messages whose obj is not a callback are logged but otherwise ignored.
                    if (callback instanceof FragmentedResultCallback) {
                        triggerTimeout((FragmentedResultCallback) message.obj);
                    }
                    break;
                default:
                    break;
            }
        }

        public TimeoutHandler(Looper looper, int unused) {
            super(looper);
        }
    }
}
