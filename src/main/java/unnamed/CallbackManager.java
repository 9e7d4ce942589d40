/*
 * A process-wide callback manager, created lazily, that reports the name "ATCallBackManager". It
 * comes with a holder that wraps one ATCallback and bases its equality and hashing on that
 * callback.
 */
package unnamed;

import com.huawei.location.base.activity.callback.ATCallback;

public class CallbackManager<ATCallBackInfo> extends  BaseCallbackManager {
    public static final byte[] lock;
    public static volatile CallbackManager instance;

    public CallbackManager() {
    }

    public CallbackManager(int i) {
    }

    /**
     * This is double-checked locking. The volatile read skips the lock once an instance exists,
     * and the second check inside the lock stops two threads from both creating one.
     */
    public static CallbackManager getInstance() {
        if (instance == null) {
            byte[] monitor = lock;
            synchronized (monitor) {
                if (instance == null) {
                    instance = new CallbackManager<>(0);
                }
            }
        }

        return instance;
    }

    @Override
    public String getName() {
        return "ATCallBackManager";
    }

    static {
        lock = new byte[0];
    }

    public static class CallbackHolder extends RouterCallbackHolder {
        public ATCallback callback;

        public CallbackHolder() {
        }

        public ATCallback getCallback() {
            return this.callback;
        }

        public void setCallback(ATCallback callback) {
            this.callback = callback;
        }

        public boolean equals(Object other) {
            if (other == null) {
                return false;
            } else if (other instanceof CallbackHolder) {
                CallbackHolder obj = (CallbackHolder) other;
                // Two holders are equal when their callbacks are equal; otherwise equality falls
                // back to the superclass.
                return this.callback.equals(obj.callback) ? true : super.equals(other);
            } else {
                return super.equals(other);
            }
        }

        public int hashCode() {
            // A null callback hashes to 0.
            return this.callback != null ? this.callback.hashCode() : 0;
        }
    }
}
