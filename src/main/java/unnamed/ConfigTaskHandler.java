package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Hands the messages of a network configuration task to the task, while it still exists.
 */
public class ConfigTaskHandler extends Handler {
    public final WeakReference<DeviceConfigNetworkTask> taskRef;

    public ConfigTaskHandler(DeviceConfigNetworkTask task, Looper looper) {
        super(looper);
        this.taskRef = new WeakReference<>(task);
    }

    @Override
    public void handleMessage(Message msg) {
        DeviceConfigNetworkTask task = taskRef.get();
        if (task != null) {
            task.handleTaskMessage(msg);
        }
    }
}
