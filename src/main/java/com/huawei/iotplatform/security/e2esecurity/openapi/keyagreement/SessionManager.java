/*
 * Keeps one process-wide table of negotiated security sessions, keyed by contact id, and persists
 * it per local user through SessionRepository. init loads stored sessions, drops expired ones,
 * starts a background handler thread, and creates the StsSessionListener, which stores each newly
 * generated session key in encrypted form. Each stored session gets a two-stage timer on the
 * handler: a warning stage fires ten minutes before the seven-day lifetime ends, then a final
 * stage deletes the session and notifies registered TimeoutCallbacks. Public calls are rejected
 * until init has finished, and clear stops the handler and resets in-memory state.
 */
package com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.Session;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.SessionEnum;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.SessionMessage;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.innerapi.StsSessionListener;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.repository.SessionRepository;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.IotKeyStoreException;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.KeyStoreManager;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.callback.Callback;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.callback.SessionCallback;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.callback.TimeoutCallback;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.ErrorInfo;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityInfo;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityType;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.SecurityCipher;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SessionException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import androidx.annotation.NonNull;

/**
 * session manager. Manage user session, include user create, remove, reload and timeout process
 *
 */
public class SessionManager {
    private static final String TAG = "SessionManager";

    /**
     * Initial capacity passed to both ConcurrentHashMap instances; the maps grow as entries are
     * added.
     */
    private static final int DEFAULT_MAP_SIZE = 0;

    /**
     * Session lifetime in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, measured from
     * the session's create time.
     */
    private static final long TIMEOUT = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Lead time in milliseconds (600,000 ms, ten minutes) between the warning stage and the final
     * timeout stage.
     */
    private static final long WILL_TIMEOUT = 10 * 60 * 1000L;

    /**
     * Guards mIsInit and is held while sessions are added, saved, or callbacks registered; Java
     * monitors are reentrant, so init can call add and saveSessions while already holding it.
     */
    private final Object mSessionLock = new Object();

    /**
     * Sessions keyed by contact id (phoneUuid when present, otherwise authId); each value also
     * carries the handler message id used for its timers.
     */
    private Map<String, SessionMessage> mSessionMap;

    /**
     * Timeout listeners keyed by the contact id given to register; onTimeout looks them up by the
     * session's contact id, so both must use the same id form.
     */
    private Map<String, CopyOnWriteArrayList<TimeoutCallback>> mTimeoutCallbackMap;

    /**
     * Local identity whose authId selects the repository slot that saveSessions writes and
     * removeSessions wipes.
     */
    private IdentityInfo mUserInfo;

    private boolean mIsInit = false;

    /**
     * Counter that hands each new SessionMessage a distinct Message.what value; reset to 0 by
     * clear.
     */
    private int mMessageId = 0;

    /**
     * Handler on the background thread created by initHandler; null until the first init, so
     * timers are skipped before then.
     */
    private Handler mHandler;

    /**
     * Listener returned by getStsSessionListener; null until init has run.
     */
    private StsSessionListener mStsSessionListener;

    private SessionManager() {
        this.mSessionMap = new ConcurrentHashMap<>(DEFAULT_MAP_SIZE);
        this.mTimeoutCallbackMap = new ConcurrentHashMap<>(DEFAULT_MAP_SIZE);
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    public static class SingleTonHolder {
        private static final SessionManager INSTANCE = new SessionManager();

        private SingleTonHolder() {
        }
    }

    public static SessionManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Stores or replaces the entry for the session's contact id and (re)starts its warning timer
     * from the session's create time.
     */
    private void add(@NonNull Session session) {
        LogUtil.info(TAG, "add session");
        synchronized (mSessionLock) {
            SessionMessage sessionMessage = getSessionMessage(session);
            mSessionMap.put(session.getContactId(), sessionMessage);
            startWillTimeoutTask(sessionMessage);
        }
    }

    /**
     * Removes a contact's entry: pending timer messages with its message id are cancelled first,
     * so a queued timeout cannot fire for a removed session. An unknown contact id does nothing.
     * The lock is not taken here, and storage is not updated.
     */
    private void delete(@NonNull String contactId) {
        LogUtil.info(TAG, "delete session");
        SessionMessage sessionMessage = this.mSessionMap.get(contactId);
        if (sessionMessage != null && this.mHandler != null) {
            this.mHandler.removeMessages(sessionMessage.getMessageId());
        }
        if (sessionMessage != null && sessionMessage.getSession() != null) {
            sessionMessage.getSession().clear();
        }
        this.mSessionMap.remove(contactId);
    }

    /**
     * Example: authId "a" with phoneUuid "u" gives contact id "u"; with a null or empty phoneUuid
     * it gives "a".
     */
    private String getContactId(@NonNull String authId, String phoneUuid) {
        return !TextUtils.isEmpty(phoneUuid) ? phoneUuid : authId;
    }

    /**
     * A null or empty phoneUuid marks the peer as a DEVICE; any other value marks it as a USER,
     * which matches how getContactId picks the key.
     */
    private IdentityType getIdentityType(String phoneUuid) {
        return TextUtils.isEmpty(phoneUuid) ? IdentityType.DEVICE : IdentityType.USER;
    }

    /**
     * Reuses the existing wrapper for a contact so its message id stays the same and
     * startWillTimeoutTask can cancel the old timer. Only a new contact draws a fresh id, so the
     * first contacts get 1, 2, and so on.
     */
    private SessionMessage getSessionMessage(@NonNull Session session) {
        SessionMessage sessionMessage = this.mSessionMap.get(session.getContactId());
        if (sessionMessage == null) {
            sessionMessage = new SessionMessage();
            sessionMessage.setMessageId(++this.mMessageId);
        }
        sessionMessage.setSession(session);
        return sessionMessage;
    }

    /**
     * Runs on the handler thread. The message object is the shared SessionMessage, so the stage it
     * reports is the one set by the latest startWillTimeoutTask or startTimeoutTask call. CREATE
     * only logs.
     */
    private void handlerMessage(Message msg) {
        Object object = msg.obj;
        if (object instanceof SessionMessage) {
            SessionMessage message = (SessionMessage) object;
            switch (message.getSessionEnum()) {
                case CREATE:
                    LogUtil.info(TAG, "CREATE" + message.getMessageId());
                    break;
                case WILL_TIMEOUT:
                    LogUtil.info(TAG, "WILL_TIMEOUT" + message.getMessageId());
                    startTimeoutTask(message);
                    break;
                case TIMEOUT:
                    LogUtil.info(TAG, "TIMEOUT" + message.getMessageId());
                    onTimeout(message);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts a dedicated thread whose looper runs every timer message, so the timeout stages and
     * TimeoutCallbacks run on that thread, not on the caller's.
     */
    private void initHandler() throws SessionException {
        HandlerThread handlerThread = new HandlerThread("session-manager-handler");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        if (looper == null) {
            LogUtil.error(TAG, "looper is null");
            throw new SessionException("looper is null");
        }
        this.mHandler = new Handler(looper) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handlerMessage(msg);
            }
        };
    }

    /**
     * Order matters. mUserInfo must be set before initSessions because saveSessions needs its
     * authId. The handler must exist first so add can schedule timers. mIsInit is set last, and
     * init holds mSessionLock throughout, so listener callbacks and public calls that check it
     * wait and then see a fully built manager.
     */
    private void initResource(@NonNull IdentityInfo userInfo) throws SessionException {
        this.mUserInfo = userInfo;
        initHandler();
        initSessions(userInfo.getAuthId());
        this.mStsSessionListener = new StsSessionListener() {

            @Override
            public void onSessionGenerated(@NonNull String sessionId, @NonNull IdentityInfo peerIdentityInfo,
                    byte[] sessionKey) {
                LogUtil.info(TAG, "onSessionGenerated");
                if (peerIdentityInfo == null || sessionKey == null) {
                    LogUtil.error(TAG, "param peerIdentityInfo is null");
                    return;
                }
                synchronized (mSessionLock) {
                    if (!mIsInit) {
                        LogUtil.error(TAG, "onSessionGenerated : session manager not init");
                        return;
                    }
                }

                processSession(sessionId, peerIdentityInfo, sessionKey);
            }

            @Override
            public void onSessionRemoved(@NonNull String sessionId, @NonNull IdentityInfo peerIdentityInfo) {
                LogUtil.info(TAG, "onSessionRemoved");
                if (peerIdentityInfo == null) {
                    LogUtil.error(TAG, "param peerIdentityInfo is null");
                    return;
                }
                synchronized (mSessionLock) {
                    if (!mIsInit) {
                        LogUtil.error(TAG, "onSessionRemoved : session manager not init");
                        return;
                    }
                }
                String contactId = getContactId(peerIdentityInfo.getAuthId(), peerIdentityInfo.getPhoneUuid());
                try {
                    delete(contactId);
                    saveSessions();
                } catch (SessionException exception) {
                    LogUtil.error(TAG, "onSessionRemoved SessionException " + exception.getMessage());
                }
            }
        };
        this.mIsInit = true;
    }

    /**
     * Reloads the user's stored sessions. For example, one created eight days ago exceeds the
     * 604,800,000 ms lifetime and is dropped, while one created a day ago is added with a timer.
     * The survivors are then saved, so storage ends up holding only them. If loading or saving
     * throws, all stored sessions for this authId are removed.
     */
    private void initSessions(@NonNull String authId) {
        try {
            List<Session> sessions = SessionRepository.getSessions(authId);
            LogUtil.info(TAG, "sessions size " + sessions.size());
            for (Session session : sessions) {
                if (session == null) {
                    LogUtil.warn(TAG, "repository session is null");
                    continue;
                }
                if (System.currentTimeMillis() - session.getCreateTime() > TIMEOUT) {
                    LogUtil.info(TAG, "session timeout");
                    delete(session.getContactId());
                } else {
                    add(session);
                }
            }
            saveSessions();
        } catch (SessionException e) {
            LogUtil.error(TAG, "init sessions error " + e.getMessage());
            try {
                SessionRepository.removeSessions(authId);
            } catch (SessionException exception) {
                LogUtil.warn(TAG, "remove sessions error " + exception.getMessage());
            }
        }
    }

    /**
     * Final timer stage: removes the session from memory, then calls every listener registered
     * under its contact id, on the handler thread. Storage is not rewritten here, but the stored
     * copy is older than TIMEOUT when init next reloads it, so it is dropped then.
     */
    private void onTimeout(@NonNull SessionMessage message) {
        LogUtil.info(TAG, "session timeout");
        Session session = message.getSession();
        if (session == null) {
            LogUtil.error(TAG, "session is null ");
            return;
        }
        delete(session.getContactId());
        List<TimeoutCallback> timeoutCallbacks = this.mTimeoutCallbackMap.get(session.getContactId());
        if (timeoutCallbacks == null) {
            LogUtil.error(TAG, "timeoutCallbacks is null ");
            return;
        }
        for (TimeoutCallback timeoutCallback : timeoutCallbacks) {
            timeoutCallback.onTimeout(session.getContactId());
        }
    }

    /**
     * Builds a session from the peer identity with the current time as its create time. The raw
     * key is encrypted through KeyStoreManager before it is stored, so only the encrypted form
     * reaches memory and storage. Encryption or save failures are logged and not passed on; if
     * encryption fails, nothing is added.
     */
    private void processSession(@NonNull String sessionId, @NonNull IdentityInfo peerIdentityInfo, byte[] secretKey) {
        Session session = new Session();
        session.setSessionId(sessionId);
        session.setAuthId(peerIdentityInfo.getAuthId());
        String phoneUuid = peerIdentityInfo.getPhoneUuid();
        session.setContactId(getContactId(peerIdentityInfo.getAuthId(), phoneUuid));
        session.setUuid(phoneUuid);
        session.setCreateTime(System.currentTimeMillis());
        try {
            session.setShareKey(KeyStoreManager.getInstance().encrypt(secretKey));
            add(session);
            saveSessions();
        } catch (SessionException exception) {
            LogUtil.error(TAG, "onSessionGenerated SessionException " + exception.getMessage());
        } catch (IotKeyStoreException e) {
            LogUtil.error(TAG, "onSessionGenerated SessionException " + e.getMessage());
        }
    }

    /**
     * Copies the map under the lock and writes the whole list for the local authId, replacing what
     * is stored. Without mUserInfo nothing is written and no exception is raised.
     */
    private void saveSessions() throws SessionException {
        LogUtil.info(TAG, "save sessions");
        synchronized (mSessionLock) {
            List<Session> sessionList = new ArrayList<>(this.mSessionMap.size());
            for (SessionMessage sessionMessage : this.mSessionMap.values()) {
                sessionList.add(sessionMessage.getSession());
            }
            if (mUserInfo != null) {
                SessionRepository.saveSessions(mUserInfo.getAuthId(), sessionList);
            } else {
                LogUtil.error(TAG, "mUserInfo is null");
            }
        }
    }

    /**
     * Runs STS negotiation for the session's authId and phoneUuid. Outgoing protocol messages go
     * through callback.sendMsg together with the peer identity. A null callback makes sendMsg
     * return false and makes onFinished return early.
     */
    private void startSts(@NonNull final Session session, final SessionCallback callback) {
        LogUtil.info(TAG, "start sts");
        IdentityType identityType = getIdentityType(session.getUuid());
        final IdentityInfo identityInfo = new IdentityInfo(session.getAuthId(), identityType);
        identityInfo.setPhoneUuid(session.getUuid());
        StsProcessor.negotiateSts(identityInfo, new Callback() {
            @Override
            public boolean sendMsg(@NonNull JSONObject object) {
                LogUtil.info(TAG, "send msg");
                if (callback == null) {
                    LogUtil.error(TAG, "callback is null");
                    return false;
                }
                return callback.sendMsg(identityInfo, object);
            }

            @Override
            public void onFinished(int errorCode) {
                LogUtil.info(TAG, "onFinished result=" + errorCode);
                if (callback == null) {
                    LogUtil.error(TAG, "callback is null");
                    return;
                }
                if (errorCode == ErrorInfo.SUCCESS.getErrorCode()) {
                    LogUtil.info(TAG, "sts success");
                    SessionMessage sessionMessage = mSessionMap.get(session.getContactId());
                    if (sessionMessage == null) {
                        callback.onFailure(new SessionException("sts negotiate fail, no sessionMessage in sessionMap"));
                        return;
                    }
                    Session newSession = sessionMessage.getSession();
                    if (newSession != null) {
                        callback.onSuccess(newSession.getSessionId(), new SecurityCipher(newSession.getShareKey()));
                    } else {
                        callback.onFailure(new SessionException("sts negotiate fail, session is null"));
                    }
                } else {
                    if (ErrorInfo.STS_PEER_VERIFY_FAILED.getErrorCode() == errorCode) {
                        callback.onFailure(new SessionException(ErrorInfo.STS_PEER_VERIFY_FAILED.getErrorMsg(),
                            errorCode));
                    } else {
                        callback.onFailure(new SessionException("sts negotiate fail"));
                    }
                }
            }
        });
    }

    /**
     * Second stage: cancels any pending message for this session, marks it TIMEOUT, and schedules
     * it WILL_TIMEOUT (600,000 ms) later, so at most one timer per message id is pending.
     */
    private void startTimeoutTask(@NonNull SessionMessage sessionMessage) {
        LogUtil.info(TAG, "start timeout task");
        if (this.mHandler == null) {
            LogUtil.info(TAG, "mHandler is null");
            return;
        }
        this.mHandler.removeMessages(sessionMessage.getMessageId());
        sessionMessage.setSessionEnum(SessionEnum.TIMEOUT);
        Message message = this.mHandler.obtainMessage();
        message.what = sessionMessage.getMessageId();
        message.obj = sessionMessage;
        this.mHandler.sendMessageDelayed(message, WILL_TIMEOUT);
    }

    /**
     * First stage, scheduled to fire WILL_TIMEOUT before the lifetime ends. For a session created
     * one day ago (86,400,000 ms), the delay is 604,800,000 − 600,000 − 86,400,000 = 517,800,000
     * ms. Handler treats a negative delay as zero, so a session already within its last ten
     * minutes moves to the final stage at once.
     */
    private void startWillTimeoutTask(@NonNull SessionMessage sessionMessage) {
        LogUtil.info(TAG, "start will timeout task");
        if (this.mHandler == null) {
            LogUtil.info(TAG, "mHandler is null");
            return;
        }
        this.mHandler.removeMessages(sessionMessage.getMessageId());
        sessionMessage.setSessionEnum(SessionEnum.WILL_TIMEOUT);
        Message message = this.mHandler.obtainMessage();
        message.what = sessionMessage.getMessageId();
        message.obj = sessionMessage;
        long timeout = System.currentTimeMillis() - sessionMessage.getSession().getCreateTime();
        this.mHandler.sendMessageDelayed(message, TIMEOUT - WILL_TIMEOUT - timeout);
    }

    /**
     * clear and reset local resource
     */
    public void clear() {
        // Resets only in-memory state and stops the handler thread by quitting its looper. Stored
        // sessions stay in the repository, and a later init creates a new handler thread and
        // reloads them.
        LogUtil.info(TAG, "session destroy");
        synchronized (this.mSessionLock) {
            if (!this.mIsInit) {
                LogUtil.error(TAG, "clear : session manager not init");
                return;
            }
            this.mIsInit = false;
            this.mSessionMap.clear();
            this.mTimeoutCallbackMap.clear();
            this.mMessageId = 0;
            if (this.mHandler != null) {
                this.mHandler.removeCallbacksAndMessages(null);
                this.mHandler.getLooper().quit();
            }
        }
    }

    /**
     * get local resource send sequence number
     *
     * @param authId authId : add@domain#0123456789876543210000012345678987654321000001234567898765432
     * @param phoneUuid uuid : 0123456789876543210000012345678987654321000001234567898765432100000
     * @return sequenceNumber
     * @throws SessionException exception
     */
    public long getSendSequenceNumber(@NonNull String authId, String phoneUuid) throws SessionException {
        if (TextUtils.isEmpty(authId)) {
            LogUtil.error(TAG, "getSendSequenceNumber authId is empty");
            throw new SessionException("getSendSequenceNumber authId is empty");
        }
        synchronized (this.mSessionLock) {
            if (!this.mIsInit) {
                LogUtil.error(TAG, "getSendSequenceNumber session manager not init");
                throw new SessionException("getSendSequenceNumber session manager not init");
            }
        }
        // The number comes from the stored session and is saved before it is returned, so if the
        // save throws, the caller gets a SessionException and no number.
        String contactId = getContactId(authId, phoneUuid);
        SessionMessage sessionMessage = this.mSessionMap.get(contactId);
        if (sessionMessage == null) {
            LogUtil.error(TAG, "getSendSequenceNumber sessionMessage is null");
            throw new SessionException("getSendSequenceNumber sessionMessage is null");
        }
        Session session = sessionMessage.getSession();
        if (session == null) {
            LogUtil.error(TAG, "getSendSequenceNumber session is null");
            throw new SessionException("session data error, session is null");
        }
        long sequenceNumber = session.getNextSendSequenceNumber();
        saveSessions();
        return sequenceNumber;
    }

    /**
     * Returns null before init.
     */
    public StsSessionListener getStsSessionListener() {
        return this.mStsSessionListener;
    }

    /**
     * get session, negotiating a new one through sts when needed
     *
     * @param authId authId : add@domain#0123456789876543210000012345678987654321000001234567898765432
     * @param phoneUuid uuid : 0123456789876543210000012345678987654321000001234567898765432100000
     * @param isForce true means force negotiation sts protocol
     * @param callback sts result callback
     */
    public void getSession(@NonNull String authId, String phoneUuid, boolean isForce, @NonNull SessionCallback callback) {
        LogUtil.info(TAG, "get session");
        if (callback == null) {
            LogUtil.error(TAG, "getSession callback is null");
            return;
        }
        if (TextUtils.isEmpty(authId)) {
            LogUtil.error(TAG, "pram authId is empty");
            callback.onFailure(new SessionException("pram authId is empty"));
            return;
        }
        synchronized (this.mSessionLock) {
            if (!this.mIsInit) {
                LogUtil.error(TAG, "session manager not init");
                callback.onFailure(new SessionException("session manager not init"));
                return;
            }
        }
        // Three paths: no entry starts negotiation from a session holding only contact id, authId
        // and uuid; isForce drops the stored entry first, so a success result must come from a
        // newly stored session; otherwise the stored session id and share key are returned at once
        // through onSuccess.
        String contactId = getContactId(authId, phoneUuid);
        SessionMessage sessionMessage = this.mSessionMap.get(contactId);
        if (sessionMessage == null) {
            LogUtil.info(TAG, "new session message");
            Session session = new Session();
            session.setContactId(contactId);
            session.setAuthId(authId);
            session.setUuid(phoneUuid);
            startSts(session, callback);
        } else if (isForce) {
            LogUtil.info(TAG, "force get new session");
            delete(contactId);
            startSts(sessionMessage.getSession(), callback);
        } else {
            Session session = sessionMessage.getSession();
            if (session == null) {
                LogUtil.error(TAG, "session is null");
                callback.onFailure(new SessionException("session data error, session is null"));
            } else {
                LogUtil.info(TAG, "get session success");
                callback.onSuccess(session.getSessionId(), new SecurityCipher(session.getShareKey()));
            }
        }
    }

    /**
     * query has valid session
     *
     * @param authId authId : add@domain#0123456789876543210000012345678987654321000001234567898765432
     * @param phoneUuid uuid : 0123456789876543210000012345678987654321000001234567898765432100000
     * @return true mean has valid session, false mean has no valid session
     */
    public boolean hasValidSession(@NonNull String authId, String phoneUuid) {
        if (TextUtils.isEmpty(authId)) {
            LogUtil.error(TAG, "hasValidSession authId is empty");
            return false;
        }
        // Checks only whether an entry exists under the derived contact id. It does not check
        // initialization or age; expiry is enforced by the timers removing entries.
        String contactId = getContactId(authId, phoneUuid);
        if (this.mSessionMap.containsKey(contactId)) {
            return true;
        }
        return false;
    }

    /**
     * init resource, must call at first time.
     *
     * @param userInfo user info : userId
     * @throws SessionException exception
     */
    public void init(IdentityInfo userInfo) throws SessionException {
        // Both authId and phoneUuid of the local user are required. A second init while already
        // initialized only logs a warning, so a different user can take effect only after clear.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAuthId()) || TextUtils.isEmpty(userInfo.getPhoneUuid())) {
            LogUtil.error(TAG, "parameter is empty");
            throw new SessionException("parameter userInfo property is empty");
        }
        synchronized (this.mSessionLock) {
            LogUtil.info(TAG, "init session manager");
            if (!this.mIsInit) {
                initResource(userInfo);
            } else {
                LogUtil.warn(TAG, "already init");
            }
        }
    }

    /**
     * process received msg.
     *
     * @param authId authId : add@domain#0123456789876543210000012345678987654321000001234567898765432
     * @param phoneUuid uuid : 0123456789876543210000012345678987654321000001234567898765432100000
     * @param request message
     */
    public void processReceivedMsg(@NonNull String authId, String phoneUuid, @NonNull JSONObject request) {
        LogUtil.info(TAG, "process received msg");
        synchronized (this.mSessionLock) {
            if (!this.mIsInit) {
                LogUtil.error(TAG, "process received msg : session manager not init");
                return;
            }
        }
        // The identity type is picked from phoneUuid the same way as in startSts. The callback
        // handed to StsProcessor reports every send as successful without forwarding anything and
        // only logs the final code.
        IdentityType identityType = getIdentityType(phoneUuid);
        StsProcessor.processReceivedMsg(request, new IdentityInfo(authId, identityType), new Callback() {
            @Override
            public boolean sendMsg(@NonNull JSONObject jsonData) {
                return true;
            }

            @Override
            public void onFinished(int errorCode) {
                LogUtil.info(TAG, "process Received message result is " + errorCode);
            }
        });
    }

    /**
     * register timeout callback.
     *
     * @param contactId authId or phoneUuid
     * @param timeoutCallback timeout callback
     */
    public void register(@NonNull String contactId, @NonNull TimeoutCallback timeoutCallback) {
        LogUtil.info(TAG, "register timeout callback");
        if (TextUtils.isEmpty(contactId) || timeoutCallback == null) {
            LogUtil.error(TAG, "register input is invalid");
            return;
        }
        // Appends to the contact's list, creating it when absent, so the same callback registered
        // twice is called twice. Entries stay across session deletion and are dropped only by
        // clear or unregister.
        synchronized (this.mSessionLock) {
            CopyOnWriteArrayList<TimeoutCallback> timeoutCallbacks = this.mTimeoutCallbackMap.get(contactId);
            if (timeoutCallbacks == null) {
                timeoutCallbacks = new CopyOnWriteArrayList<>();
            }
            timeoutCallbacks.add(timeoutCallback);
            this.mTimeoutCallbackMap.put(contactId, timeoutCallbacks);
        }
    }

    /**
     * remove session.
     *
     * @param authId authId
     * @param phoneUuid phone uuid
     */
    public void removeSession(@NonNull String authId, String phoneUuid) {
        if (TextUtils.isEmpty(authId)) {
            LogUtil.error(TAG, "removeSession authId is empty");
            return;
        }
        synchronized (this.mSessionLock) {
            if (!this.mIsInit) {
                LogUtil.error(TAG, "remove session : session manager not init");
                return;
            }
        }
        // Removes the entry and rewrites storage. A save failure is logged, and the in-memory
        // removal still stands.
        String contactId = getContactId(authId, phoneUuid);
        try {
            delete(contactId);
            saveSessions();
        } catch (SessionException e) {
            LogUtil.error(TAG, "onSessionRemoved SessionException " + e.getMessage());
        }
    }

    /**
     * remove user session.
     */
    public void removeSessions() {
        // Wipes only the stored sessions for the local authId. The in-memory map and timers are
        // unchanged, so a later save writes current entries back.
        synchronized (this.mSessionLock) {
            if (!this.mIsInit) {
                LogUtil.error(TAG, "remove user sessions : session manager not init");
                return;
            }
        }
        try {
            if (this.mUserInfo != null) {
                SessionRepository.removeSessions(this.mUserInfo.getAuthId());
            } else {
                LogUtil.error(TAG, "mUserInfo is null");
            }
        } catch (SessionException exception) {
            LogUtil.error(TAG, "removeSessions SessionException " + exception.getMessage());
        }
    }

    /**
     * set local resource receive sequence number
     *
     * @param authId authId : add@domain#0123456789876543210000012345678987654321000001234567898765432
     * @param phoneUuid uuid : 0123456789876543210000012345678987654321000001234567898765432100000
     * @param receiveSequenceNumber seq number
     * @throws SessionException exception
     */
    public void setReceiveSequenceNumber(@NonNull String authId, String phoneUuid,
            long receiveSequenceNumber) throws SessionException {
        if (TextUtils.isEmpty(authId)) {
            LogUtil.error(TAG, "setReceiveSequenceNumber authId is empty");
            throw new SessionException("setReceiveSequenceNumber authId is empty");
        }
        synchronized (this.mSessionLock) {
            if (!this.mIsInit) {
                LogUtil.error(TAG, "setReceiveSequenceNumber session manager not init");
                throw new SessionException("setReceiveSequenceNumber session manager not init");
            }
        }
        String contactId = getContactId(authId, phoneUuid);
        SessionMessage sessionMessage = this.mSessionMap.get(contactId);
        if (sessionMessage == null) {
            LogUtil.error(TAG, "setReceiveSequenceNumber sessionMessage is null");
            throw new SessionException("sessionMessage is null");
        }
        Session session = sessionMessage.getSession();
        if (session == null) {
            LogUtil.error(TAG, "setReceiveSequenceNumber session is null");
            throw new SessionException("setReceiveSequenceNumber session is null");
        }
        // Incoming numbers must strictly increase. With a stored value of 5, a 5 or lower is
        // rejected, while a 6 is accepted. The new value is held in memory and reaches storage
        // with the next saveSessions call.
        long currentReceiveSequenceNumber = session.getReceiveSequenceNumber();
        if (receiveSequenceNumber <= currentReceiveSequenceNumber) {
            LogUtil.error(TAG, "check sequence number failed");
            throw new SessionException("check sequence number failed");
        }
        session.setReceiveSequenceNumber(receiveSequenceNumber);
    }

    /**
     * unregister
     *
     * @param contactId authId or phoneUuid
     * @param unregisterCallback timeout callback
     */
    public void unregister(@NonNull String contactId, @NonNull TimeoutCallback unregisterCallback) {
        LogUtil.info(TAG, "unregister timeout callback");
        if (TextUtils.isEmpty(contactId) || unregisterCallback == null) {
            LogUtil.error(TAG, "unregister input is invalid");
            return;
        }
        // Removes one matching registration, the first in the list; an empty list stays in the
        // map.
        CopyOnWriteArrayList<TimeoutCallback> timeoutCallbacks = this.mTimeoutCallbackMap.get(contactId);
        if (timeoutCallbacks != null) {
            timeoutCallbacks.remove(unregisterCallback);
        }
    }
}
