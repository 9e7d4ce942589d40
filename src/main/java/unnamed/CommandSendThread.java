package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

/**
 * Sends one message to a Wi-Fi Aware device on its own thread and sends it again, up to the retry
 * count, until the device acknowledges it. The callback gets the acknowledgement, or error code -1
 * once every try went unanswered; the result listener then learns whether it was acknowledged.
 * After stop nothing more is sent or reported.
 */
public class CommandSendThread implements Runnable {
    public static final String TAG = "CommandSendThread";

    /**
     * Told once when the sending ends without stop.
     */
    public interface ResultListener {
        void onSendFinished(boolean isAcked);
    }

    public final DeviceInfoHolder message;

    public final AckCallback callback;

    public final Object ackLock = new Object();

    public ResultListener resultListener;

    public int retryCount = NanSessionManager.DEFAULT_RETRY_COUNT;

    public volatile boolean isStopped;

    public volatile boolean isAcked;

    public Thread thread;

    public CommandSendThread(DeviceInfoHolder message, AckCallback callback) {
        this.message = message;
        this.callback = callback;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = Math.max(retryCount, NanSessionManager.MIN_RETRY_COUNT);
    }

    public void start() {
        thread = new Thread(this, TAG);
        thread.start();
    }

    public void stop() {
        isStopped = true;
        synchronized (ackLock) {
            ackLock.notifyAll();
        }
    }

    @Override
    public void run() {
        AckCallback ackWatcher = new AckCallback() {
            @Override
            public void onAckReceived(int code, AckMessage ackMessage) {
                if (isStopped || isAcked) {
                    return;
                }
                synchronized (ackLock) {
                    isAcked = true;
                    ackLock.notifyAll();
                }
                if (callback != null) {
                    callback.onAckReceived(code, ackMessage);
                }
            }

            @Override
            public void onResponse(BaseEntityModel model) {
                // One try went unanswered; the loop below sends again or reports the failure.
            }
        };
        for (int count = 0; count < retryCount && !isStopped && !isAcked; count++) {
            Log.info(true, TAG, "send message ", message.getProductId(), " try ", count + 1);
            NanSessionManager.getInstance().sendMessage(message, ackWatcher);
            synchronized (ackLock) {
                if (!isStopped && !isAcked) {
                    try {
                        ackLock.wait(NanSessionManager.ACK_TIMEOUT_MS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        isStopped = true;
                    }
                }
            }
        }
        if (isStopped) {
            return;
        }
        if (!isAcked && callback != null) {
            BaseEntityModel model = new BaseEntityModel();
            model.setErrorCode(-1);
            callback.onResponse(model);
        }
        if (resultListener != null) {
            resultListener.onSendFinished(isAcked);
        }
    }
}
