package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;

/**
 * A scheduler to post {@link FrameListener}s and deliver them when the next frame tick occurs.
 */
public class FrameScheduler {

  // Minimum interval between ticks of the handler-based timer.
  public static final long FRAME_INTERVAL_MS = 10;

  /**
   * One scheduler per thread. Its timer binds to that thread's Looper or Choreographer, so posts
   * and removals must come from the same thread.
   */
  public static final ThreadLocal<FrameScheduler> THREAD_LOCAL_INSTANCE = new ThreadLocal<>();

  // Registered callbacks; cancelled entries are set to null until the next cleanup.
  public final ArrayList<FrameListener> callbacks = new ArrayList<>();
  public FrameTimer timer;
  public final FrameDispatcher frameDispatcher = new FrameDispatcher();
  public long lastFrameTime = 0;
  public boolean needsCleanup = false;

  /**
   * Returns 0 when this thread has no scheduler; it never creates one.
   */
  public static long getLastFrameTime() {
    if (THREAD_LOCAL_INSTANCE.get() == null) {
      return 0;
    }
    return THREAD_LOCAL_INSTANCE.get().lastFrameTime;
  }

  public static FrameScheduler getInstance() {
    if (THREAD_LOCAL_INSTANCE.get() == null) {
      THREAD_LOCAL_INSTANCE.set(new FrameScheduler());
    }
    return THREAD_LOCAL_INSTANCE.get();
  }

  /**
   * Post a callback to be delivered on the next frame.
   *
   * @param delayTimeMillis The time to delay before the FrameListener should be invoked. The
   * listener will be invoked after the delay time elapses and the current frame completes.
   */
  public void postCallback(FrameListener runnable, long delayTimeMillis) {
    // The timer is started only from empty. Otherwise FrameDispatcher reschedules it after each
    // tick.
    if (callbacks.size() == 0) {
      getTimer().schedule();
    }
    // A repeated post is not added twice, but a positive delay still resets its deadline. A zero
    // delay leaves any existing deadline in place.
    if (!callbacks.contains(runnable)) {
      callbacks.add(runnable);
    }
    if (delayTimeMillis > 0) {
      callbackTimes.put(runnable, SystemClock.uptimeMillis() + delayTimeMillis);
    }
  }

  public final void removeCancelledCallbacks() {
    if (needsCleanup) {
      // Iterates backwards so that removals do not shift entries not yet visited.
      for (int i = callbacks.size() - 1; i >= 0; i--) {
        if (callbacks.get(i) == null) {
          callbacks.remove(i);
        }
      }
      needsCleanup = false;
    }
  }

  /**
   * Dispatches each listener's onFrame method, passing in the frame time. Listeners whose delay
   * has not yet elapsed are skipped.
   */
  public void dispatchFrame(long frameTime) {
    long currentTime = SystemClock.uptimeMillis();
    // The size is read on every pass, so listeners added during dispatch run in the same frame.
    // Removed ones are only nulled, so indices stay stable.
    for (int i = 0; i < callbacks.size(); i++) {
      FrameListener callback = callbacks.get(i);
      if (callback != null && isCallbackDue(callback, currentTime)) {
        // The return value of onFrame is ignored.
        callback.onFrame(frameTime);
      }
    }
    removeCancelledCallbacks();
  }

  public FrameTimer getTimer() {
    if (timer == null) {
      // Created lazily as Choreographer-based unless setTimer supplied another.
      timer = new ChoreographerFrameTimer(frameDispatcher);
    }
    return timer;
  }

  public final CallbackDeadlineMap<FrameListener, Long> callbackTimes =
      new CallbackDeadlineMap<>();

  /**
   * Checks whether a callback is due. If no delay is recorded, the call should be
   * dispatched. If the delayEndTime is < frameTimeMillis, return true to dispatch and remove
   * from the map. Otherwise, this is still waiting for its delay time to expire. Return false.
   */
  public final boolean isCallbackDue(FrameListener callback, long frameTimeMillis) {
    Long delayEndTime = callbackTimes.get(callback);
    if (delayEndTime == null) {
      return true;
    }
    // Strict comparison: with a deadline of 116, a tick at 116 waits and a tick at 117 dispatches.
    if (delayEndTime < frameTimeMillis) {
      callbackTimes.remove(callback);
      return true;
    }
    return false;
  }

  public void removeCallback(FrameListener callback) {
    callbackTimes.remove(callback);
    int index = callbacks.indexOf(callback);
    if (index >= 0) {
      // Nulled rather than removed, so an ongoing dispatch loop is not shifted; cleanup happens
      // after the loop.
      callbacks.set(index, null);
      needsCleanup = true;
    }
  }

  public void setTimer(FrameTimer timer) {
    this.timer = timer;
  }

  /**
   * FrameTimer holds a frame callback mechanism, either Handler.postDelayed() or
   * Choreographer.postFrameCallback().
   */
  public abstract static class FrameTimer {

    public final FrameDispatcher dispatcher;

    public FrameTimer(FrameDispatcher dispatcher) {
      this.dispatcher = dispatcher;
    }

    public abstract void schedule();
  }

  /**
   * HandlerFrameTimer uses Handler.postDelayed() to deliver frame messages ~ every 10mS.
   */
  public static class HandlerFrameTimer extends FrameTimer {

    public final Handler handler;
    public final Runnable tickRunnable;

    public long lastRunTime = -1;

    public HandlerFrameTimer(FrameDispatcher dispatcher) {
      super(dispatcher);
      this.tickRunnable = new Runnable() {
        @Override
        public void run() {
          lastRunTime = SystemClock.uptimeMillis();
          dispatcher.dispatchFrame();
        }
      };
      handler = new Handler(Looper.myLooper());
    }

    @Override
    public void schedule() {
      long now = SystemClock.uptimeMillis();
      // For example, a last run at 1000 and now at 1004 gives a delay of 6. Before the first run
      // lastRunTime is -1, so the delay is 0.
      long delay = Math.max(FRAME_INTERVAL_MS - (now - lastRunTime), 0);
      handler.postDelayed(tickRunnable, delay);
    }
  }

  /**
   * ChoreographerFrameTimer uses Choreographer.postFrameCallback() to deliver messages once per
   * frame.
   */
  @RequiresApi(16)
  public static class ChoreographerFrameTimer extends FrameTimer {

    public final Choreographer choreographer;
    public final Choreographer.FrameCallback frameCallback;

    public ChoreographerFrameTimer(FrameDispatcher dispatcher) {
      super(dispatcher);
      choreographer = Choreographer.getInstance();
      frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
          // frameTimeNanos is unused; the dispatcher stamps the time with uptimeMillis.
          dispatcher.dispatchFrame();
        }
      };
    }

    @Override
    public void schedule() {
      choreographer.postFrameCallback(frameCallback);
    }
  }

  /**
   * Listener that is invoked with the frame time when the next frame occurs.
   */
  public interface FrameListener {

    boolean onFrame(long newSystemTime);

  }

  public class FrameDispatcher {

    public void dispatchFrame() {
      lastFrameTime = SystemClock.uptimeMillis();
      FrameScheduler.this.dispatchFrame(lastFrameTime);
      // Rescheduling stops once no listeners remain; postCallback restarts it.
      if (callbacks.size() > 0) {
        getTimer().schedule();
      }
    }
  }
}
