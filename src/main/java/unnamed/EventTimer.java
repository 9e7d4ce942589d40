/*
 * Measures one timed interval and reports its length in milliseconds as an event through
 * CollectManager. The process shares one instance.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.homebase.openapi.manager.CollectManager;

import java.util.HashMap;

public class EventTimer {
    public long startTime = 0;

    public static EventTimer getInstance() {
        return SingletonHolder.getInstance();
    }

    public void start() {
        // Calling start again before stop keeps the first time, so the interval runs from the
        // earliest start.
        if (this.startTime == 0) {
            this.startTime = System.currentTimeMillis();
        }
    }

    // Reports the time elapsed since start() and resets the timer
    public void stop() {
        if (this.startTime == 0) {
            return;
        }
        long mb = System.currentTimeMillis();
        HashMap<String, Object> params = new HashMap<>();
        params.put("duration", Long.valueOf(mb - this.startTime));
        CollectManager.getInstance().hiEvent(992500602, params);
        // A reset to 0 lets the next start begin a new interval. For example, a start at 1000 and
        // a stop at 1250 report 250.
        this.startTime = 0;
    }

    public static class SingletonHolder {
        public static final EventTimer INSTANCE = new EventTimer();

        public static EventTimer getInstance() {
            return INSTANCE;
        }
    }
}
