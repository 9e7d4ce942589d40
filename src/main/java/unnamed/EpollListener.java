/*
 * Keeps a single started DataBusListener that forwards each descriptor event to the session
 * manager and, when that succeeds, calls modTrigger on the descriptor with 2; releaseInstance
 * stops it and clears the singleton.
 */
package unnamed;

import android.util.Log;

public class EpollListener extends DataBusListener {

    public static final int EVENT_FLAG_READ = 1;
    public static final int MAX_EVENTS = 8;
    public static final String TAG = "EpollListener";
    public static volatile EpollListener instance;

    public static EpollListener getInstance() {
        if (instance == null) {
            synchronized (EpollListener.class) {
                if (instance == null) {
                    EpollListener listener = new EpollListener();
                    // On a nonzero return the instance stays null, so this call returns null and
                    // the next call tries again.
                    int initRet = listener.createEpoll();
                    if (initRet == 0) {
                        instance = listener;
                    } else {
                        Log.e(TAG, "getInstance init failed, ret=" + initRet);
                    }
                }
            }
        }
        return instance;
    }

    public static synchronized void releaseInstance() {
        synchronized (EpollListener.class) {
            if (instance != null) {
                instance.closeEpoll();
                instance = null;
            }
        }
    }

    @Override
    public void dispatchEvent(int events, int fd) {
        if (fd < 0) {
            Log.e(TAG, "processDataEvent: events=" + events + " fd=" + fd);
            return;
        }
        // Keeps the event mask only if bit 8 or 16 is set; for example 1 becomes 0 while 9 passes
        // through as 9.
        if ((events & 24) == 0) {
            events = 0;
        }
        int receiverRet = SessionManager.getInstance().onDataAvailableByFd(fd, events);
        if (receiverRet != 0) {
            Log.e(TAG, "processDataEvent: onDataAvailable fd=" + fd + " ret=" + receiverRet);
            return;
        }
        modTrigger(fd, 2);
    }

    public final synchronized void closeEpoll() {
        stop();
    }

    public final synchronized int createEpoll() {
        // Passes the same values as EVENT_FLAG_READ and MAX_EVENTS.
        return start(1, 8);
    }
}
