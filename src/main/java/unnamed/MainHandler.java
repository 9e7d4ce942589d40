package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the steps of a SoftApConnector on its looper: each message number the connector posts goes
 * to the connector method of that step.
 */
public class MainHandler extends Handler {
    private final SoftApConnector connector;

    public MainHandler(SoftApConnector connector, Looper looper) {
        super(looper);
        this.connector = connector;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        connector.handleMessage(msg);
    }
}
