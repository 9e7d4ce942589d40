/*
 * Wraps an ICommCallback in a CommCallbackTask, optionally with a type, and decides support by
 * passing the task's flag and the value 8 to ClientSupportChecker.isOpenClientSupported.
 */
package unnamed;

import com.huawei.hilink.framework.aidl.ICommCallback;

/**
 * Communication callback.
 *
 * @param <T> type parameter of the task.
 */
public class CommCallbackRequest<T> extends CommCallbackTask<T> {
    public CommCallbackRequest(ICommCallback callback) {
        super(callback);
    }

    public CommCallbackRequest(int type, ICommCallback callback) {
        super(type, callback);
    }

    @Override
    public boolean checkFlag() {
        return ClientSupportChecker.isOpenClientSupported(getFlag(), 8);
    }

    /**
     * The int argument is ignored, so this behaves like the one-argument constructor.
     */
    public CommCallbackRequest(ICommCallback callback, int unused) {
        super(callback);
    }
}
