/*
 * Runs the client side of a PIN-based SPEKE key agreement through HiChain's SpekeKeyAgreement,
 * under a random session id. generateSessionKey, reached through getMin, creates the session from
 * the PIN and starts secret generation with a callback bound to this object. Peer messages then
 * arrive as JSON through processReceiveData. doCancel, reached through getMax, cancels the
 * session, marks it stopped and cancels the timer, whose TimeoutTask resends a payload through the
 * DataSink until the session stops or its retries run out.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hichain.openapi.speke.SpekeKeyAgreement;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public final class PairingSession implements Bounds {

    public static final int SESSION_KEY_LENGTH = 32;
    public static final String TAG = "kua";

    /**
     * Guards reads and writes of stopped in markStopped and isStopped.
     */
    public final Object lock = new Object();
    public String pin;
    public DataSink sender;
    public SpekeMessageConfig listener;
    public String sessionId;

    public Timer timer;
    public TimeoutTask timeoutTask;
    public volatile boolean stopped = false;
    public SpekeKeyAgreement.KeyAgreeSession session;
    /**
     * Created once per session and handed to generateSecret, so agreement events are delivered
     * against this instance.
     */
    public SpekeKeyAgreement.KeyAgreeCallback callback = new PairingKeyAgreeCallback(this);

    public PairingSession(String pin, SpekeMessageConfig listener, DataSink sender) {
        this.pin = pin;
        this.listener = listener;
        this.sender = sender;
        this.sessionId = generateSessionId();
        // One timer serves the whole session; once doCancel cancels it, scheduling on it throws
        // IllegalStateException.
        this.timer = new Timer();
    }

    // Static accessors for collaborating classes.
    public static TimeoutTask setTimeoutTask(PairingSession pairingSession, TimeoutTask task) {
        pairingSession.timeoutTask = task;
        return task;
    }

    public static void stopSession(PairingSession pairingSession) {
        pairingSession.markStopped();
    }

    public static String sessionIdOf(PairingSession pairingSession) {
        return pairingSession.sessionId;
    }

    public static DataSink senderOf(PairingSession pairingSession) {
        return pairingSession.sender;
    }

    public static SpekeMessageConfig listenerOf(PairingSession pairingSession) {
        return pairingSession.listener;
    }

    public static String getTag() {
        return TAG;
    }

    public static TimeoutTask timeoutTaskOf(PairingSession pairingSession) {
        return pairingSession.timeoutTask;
    }

    public static Timer timerOf(PairingSession pairingSession) {
        return pairingSession.timer;
    }

    public static String generateSessionId() {
        return ByteUtil.randomHexString(SESSION_KEY_LENGTH);
    }

    public static boolean stoppedOf(PairingSession pairingSession) {
        return pairingSession.isStopped();
    }

    public void processReceiveData(JSONObject receivedData) {
        Log.info(true, TAG, new Object[]{"processReceiveData"});
        // Data is dropped with a warning when generateSessionKey has not yet created a session or
        // when receivedData is null.
        if (this.session == null) {
            Log.warn(true, TAG, new Object[]{"processReceivedData spekeSession null"});
        } else if (receivedData == null) {
            Log.warn(true, TAG, new Object[]{"processReceivedData receivedData null"});
        } else {
            try {
                // The JSON goes to the session as the UTF-8 bytes of its string form; an
                // IllegalStateException from the session is logged, not rethrown.
                session.receivePeerData(CommonLibUtil.getBytes(receivedData.toString(), "UTF-8"));
            } catch (IllegalStateException e) {
                Log.error(true, TAG, new Object[]{"processReceivedData illegal state"});
            }
        }
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public final int generateSessionKey() {
        Log.info(true, TAG, new Object[]{"getSessionKeyWithPin"});
        // A missing sender or an empty PIN returns -268435455 without creating a session.
        if (this.sender == null || TextUtils.isEmpty(this.pin)) {
            Log.warn(true, TAG, new Object[]{"getSessionKeyWithPin invalid parameters"});
            return -268435455;
        }
        try {
            SpekeKeyAgreement.KeyAgreeSession createdSession = SpekeKeyAgreement.createSessionAsClient(CommonLibUtil.getBytes(this.pin, "UTF-8"), null);
            // The field is assigned even when creation yields null, so a failed attempt also
            // replaces any earlier session; that case returns 1.
            this.session = createdSession;
            if (createdSession == null) {
                Log.warn(true, TAG, new Object[]{"getSessionKeyWithPin invalid parameters"});
                return 1;
            }
            createdSession.generateSecret(this.callback);
        } catch (NoSuchAlgorithmException e) {
            Log.error(true, TAG, new Object[]{"getSessionKeyWithPin no algorithm"});
        } catch (IllegalStateException e) {
            Log.error(true, TAG, new Object[]{"getSessionKeyWithPin illegal state"});
        }
        // Returns 0 after generateSecret starts, and also after a NoSuchAlgorithmException or
        // IllegalStateException, which are only logged.
        return 0;
    }

    /**
     * Bounds methods are routed to starting and cancelling the agreement, so getMin and getMax
     * return those status codes.
     */
    @Override
    public int getMin() {
        return generateSessionKey();
    }

    @Override
    public int getMax() {
        return doCancel();
    }

    /**
     * Also works before any session exists, and always returns 0.
     */
    public final int doCancel() {
        if (this.session != null) {
            this.session.cancel();
        }
        markStopped();
        // Cancelling the timer discards every TimeoutTask still scheduled on it.
        this.timer.cancel();
        return 0;
    }

    public final void markStopped() {
        synchronized (this.lock) {
            this.stopped = true;
        }
    }

    public final boolean isStopped() {
        boolean value;
        synchronized (this.lock) {
            value = this.stopped;
        }
        return value;
    }

    /**
     * Each run resends data to the sender under this session's id.
     */
    public class TimeoutTask extends TimerTask {
        public byte[] data;
        public int retries;

        public TimeoutTask(byte[] data, int retries) {
            this.data = data;
            this.retries = retries;
        }

        @Override
        public void run() {
            // Sends while retries is zero or more, so retries 2 allows three sends; it stops once
            // the session is marked stopped or data is null.
            if (this.retries >= 0 && this.data != null && !isStopped()) {
                this.retries--;
                // The outer sender is read on each run, so a later change of sender is picked up.
                DataSink target = PairingSession.this.sender;
                if (target != null) {
                    target.onPayload(PairingSession.this.sessionId, this.data);
                }
            }
        }
    }
}
