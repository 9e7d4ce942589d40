/*
 * Receives the page lifecycle events (start, stop, pause, resume, bind and unbind), and each
 * handler is given the PageEventListener involved.
 */
package unnamed;

/**
 * 记录页面生命周期接口
 */
public interface LifecycleListener extends EventSource {
    void handleStart(PageEventListener pageEventListener);

    void handleStop(PageEventListener pageEventListener);

    void handlePause(PageEventListener pageEventListener);

    void handleResume(PageEventListener pageEventListener);

    void handleBind(PageEventListener pageEventListener);

    void handleUnbind(PageEventListener pageEventListener);
}
