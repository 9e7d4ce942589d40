/*
 * A per-thread scheduler that calls registered listeners once per frame tick, driven by a
 * Choreographer frame callback by default or by a Handler timer that waits at least
 * MIN_FRAME_DELAY ms between runs. postCallback adds a listener and starts the timer when the list
 * is empty. Each tick records the uptime, runs every listener whose delay has passed, compacts
 * removed slots, and schedules the next tick while any listeners remain. removeCallback only nulls
 * a listener's slot, so removals made from inside onFrame do not shift the running loop.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;
import java.util.HashMap;

public class ThreadLocalFrameScheduler {
    public static final long MIN_FRAME_DELAY = 10;
    /**
     * Each thread gets its own scheduler, created lazily by getInstance, so listeners, due times
     * and ticks are never shared across threads.
     */
    public static final ThreadLocal<ThreadLocalFrameScheduler> threadInstance = new ThreadLocal<>();
    public Timer2 timer;
    /**
     * Uptime in ms before which a listener is skipped; a listener with no entry runs on every
     * tick.
     */
    public final HashMap<FrameListener, Long> dueTimes = new HashMap<>();
    public final ArrayList<FrameListener> callbacks = new ArrayList<>();
    public final FrameTick timerCallback = new FrameTick();
    public long lastFrameTime = 0;
    /**
     * Set by removeCallback when it nulls a slot, and cleared once cleanupCallbacks has removed
     * the nulls.
     */
    public boolean needsCompaction = false;

    public interface FrameListener {
        boolean onFrame(long frameTime);
    }

    public ThreadLocalFrameScheduler() {
    }

    /**
     * Gives 0 when this thread has no scheduler yet, otherwise the uptime stamped by the latest
     * tick.
     */
    public static long currentFrameTime() {
        if (threadInstance.get() == null) {
            return 0;
        }
        return threadInstance.get().lastFrameTime;
    }

    public static ThreadLocalFrameScheduler getInstance() {
        if (threadInstance.get() == null) {
            threadInstance.set(new ThreadLocalFrameScheduler());
        }
        return threadInstance.get();
    }

    /**
     * Posting with delay 100 at uptime 5000 stores 5100, and the listener first runs on a tick
     * after 5100. Re-posting a listener with delay 0 keeps its old due time.
     */
    public void postCallback(FrameListener callback, long delay) {
        if (this.callbacks.size() == 0) {
            ensureTimer().schedule();
        }
        if (!this.callbacks.contains(callback)) {
            this.callbacks.add(callback);
        }
        if (delay > 0) {
            this.dueTimes.put(callback, Long.valueOf(SystemClock.uptimeMillis() + delay));
        }
    }

    /**
     * The slot is nulled rather than removed so that runCallbacks, which may call this from
     * onFrame, does not skip the next listener.
     */
    public void removeCallback(FrameListener callback) {
        this.dueTimes.remove(callback);
        int index = this.callbacks.indexOf(callback);
        if (index >= 0) {
            this.callbacks.set(index, null);
            this.needsCompaction = true;
        }
    }

    public final void cleanupCallbacks() {
        if (this.needsCompaction) {
            // Walking backwards means each removal shifts only indices that have already been
            // checked.
            for (int i = this.callbacks.size() - 1; i >= 0; i--) {
                if (this.callbacks.get(i) == null) {
                    this.callbacks.remove(i);
                }
            }
            this.needsCompaction = false;
        }
    }

    public final void runCallbacks(long timestamp) {
        long now = SystemClock.uptimeMillis();
        // The size is re-read on each pass, so listeners added during a callback run in the same
        // tick.
        for (int i = 0; i < this.callbacks.size(); i++) {
            FrameListener cb = this.callbacks.get(i);
            if (cb != null && isDue(cb, now)) {
                cb.onFrame(timestamp);
            }
        }
        cleanupCallbacks();
    }

    public final boolean isDue(FrameListener callback, long now) {
        if (this.dueTimes.get(callback) == null) {
            return true;
        }
        // Strict comparison means a due time equal to now waits one more tick. Dropping the entry
        // makes the listener run on every tick afterwards.
        if (this.dueTimes.get(callback).longValue() < now) {
            this.dueTimes.remove(callback);
            return true;
        }
        return false;
    }

    /**
     * A timer injected through setTimer is kept; otherwise a Choreographer timer is built on first
     * use.
     */
    public final Timer2 ensureTimer() {
        if (this.timer == null) {
            this.timer = new ChoreographerTimer(this.timerCallback);
        }
        return this.timer;
    }

    public void setTimer(Timer2 timer) {
        this.timer = timer;
    }

    public static abstract class Timer2 {
        public final FrameTick callback;

        public abstract void schedule();

        public Timer2(FrameTick callback) {
            this.callback = callback;
        }
    }

    public static class ChoreographerTimer extends Timer2 {
        public final Choreographer choreographer = Choreographer.getInstance();
        public final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                ChoreographerTimer.this.callback.onTick();
            }
        };

        public ChoreographerTimer(FrameTick callback) {
            super(callback);
        }

        @Override
        public void schedule() {
            this.choreographer.postFrameCallback(this.frameCallback);
        }
    }

    public static class HandlerTimer extends Timer2 {
        public static final long NO_TIME = -1;
        public final Handler handler = new Handler(Looper.myLooper());
        public long lastRun = NO_TIME;
        public final Runnable task = new Runnable() {
            @Override
            public void run() {
                HandlerTimer.this.lastRun = SystemClock.uptimeMillis();
                HandlerTimer.this.callback.onTick();
            }
        };

        @Override
        public void schedule() {
            // The delay is MIN_FRAME_DELAY minus the time since the last run, floored at 0. If the
            // last run was 4 ms ago, the delay is 6 ms. Before any run, lastRun is -1, so the
            // elapsed time is large and the task posts with no delay.
            this.handler.postDelayed(this.task, Math.max(ThreadLocalFrameScheduler.MIN_FRAME_DELAY - (SystemClock.uptimeMillis() - this.lastRun), 0L));
        }

        public HandlerTimer(FrameTick callback) {
            super(callback);
        }
    }

    public class FrameTick {
        public FrameTick() {
        }

        public void onTick() {
            ThreadLocalFrameScheduler.this.lastFrameTime = SystemClock.uptimeMillis();
            ThreadLocalFrameScheduler.this.runCallbacks(ThreadLocalFrameScheduler.this.lastFrameTime);
            // Nulls were removed in runCallbacks, so once every listener has been removed, no
            // further tick is scheduled.
            if (ThreadLocalFrameScheduler.this.callbacks.size() > 0) {
                ThreadLocalFrameScheduler.this.ensureTimer().schedule();
            }
        }
    }
}
