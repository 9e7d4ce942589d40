/*
 * Callback for reporting events, errors, status, elapsed time, progress and messages. The CODE_
 * constants give shared success, failure, connection, timeout and cancel values.
 */
package unnamed;

public interface EventNotifyCallback {

    int CODE_SUCCESS = 0;
    int CODE_FAILURE = -1;
    int CODE_CONNECTING = 10;
    int CODE_CONNECTED = 11;
    int CODE_TIMEOUT = 20;
    int CODE_CANCELLED = 21;

    void notifyEvent(int event, String msg);

    void notifyError(String msg);

    void notifyStatus(int status, String msg);

    void notifyTime(long time);

    void notifyProgress(int progress, int total);

    void notifyMessage(String msg);
}
