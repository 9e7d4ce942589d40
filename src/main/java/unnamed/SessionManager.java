/*
 * Keeps a process-wide registry of sessions keyed by channel id, guarded by a read-write lock, and
 * routes channel events to the matching session. openSession registers a session and then enables
 * it, and removes the entry again if enabling fails. Closing removes the entry before the session
 * itself is closed. Lookups and data callbacks take the read lock, while adds and removals take
 * the write lock and log open or close events only after a change succeeds. The data handlers
 * close a session whose handler returns a negative value.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.util.HwLogEx;
import com.huawei.hwddmp.servicebus.SessionAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SessionManager {

    public static final String TAG = "SessionManager";

    /**
     * Limit on alive client-side sessions checked by checkSessionCount; server-side and dead
     * sessions do not count.
     */
    public static final int MAX_SESSION_COUNT = 512;

    public static final Object LOCK = new Object();

    /**
     * Singleton; getInstance copies it into a local so the fast path reads the volatile field
     * once.
     */
    public static volatile SessionManager instance;

    public ReadWriteLock rwLock = new ReentrantReadWriteLock();

    public Lock readLock = rwLock.readLock();

    public Lock writeLock = rwLock.writeLock();

    /**
     * Plain HashMap, so every access must hold readLock or writeLock.
     */
    public Map<Long, SessionImpl> sessions = new HashMap<>();

    /**
     * 获取SessionManager实例对象
     * @return SessionManager实例对象
     */
    public static SessionManager getInstance() {
        SessionManager tempInstance = instance;
        if (tempInstance == null) {
            synchronized (LOCK) {
                tempInstance = instance;
                if (tempInstance == null) {
                    tempInstance = new SessionManager();
                    instance = tempInstance;
                }
            }
        }

        return tempInstance;
    }

    /**
     * Adds only when the channel id is free; a duplicate id keeps the existing session, returns
     * false and logs no event, and the event is written outside the lock.
     */
    public final boolean addEntry(SessionImpl session) {
        long channelId = session.getChannelId();
        boolean added = false;

        writeLock.lock();
        try {
            if (sessions.get(channelId) == null) {
                sessions.put(channelId, session);
                added = true;
            }
        } finally {
            writeLock.unlock();
        }

        Log.i(TAG, "addEntry: succ=" + added + " id=" + channelId + session.toString());

        if (added) {
            broadcastSessionEvent("DUBAI_TAG_DIST_BUS_OPEN_SESSION", session);
        }

        return added;
    }

    /**
     * 添加会话
     * @param session 会话对象
     * @return added 是否添加成功
     */
    public boolean openSession(SessionImpl session) {
        if (session == null) {
            return false;
        }

        // If enable returns a negative value the entry is rolled back through removeEntry and the
        // open fails.
        if (!addEntry(session)) {
            Log.e(TAG, "addEntry failed");
            return false;
        }

        if (session.enable() < 0) {
            Log.e(TAG, "enable session failed");
            removeEntry(session);
            return false;
        }

        return true;
    }

    /**
     * 检查会话数量
     * @return boolean 会话数量是否在允许的范围内
     */
    public boolean checkSessionCount() {
        int count = 0;

        readLock.lock();
        try {
            for (SessionImpl value : sessions.values()) {
                // Counts sessions that are client-side and alive. Example: 512 such sessions give
                // count 512, which reaches the limit and returns false.
                if (!(value.isServerSide() || !value.isAlive())) {
                    ++count;
                }
            }
        } finally {
            readLock.unlock();
        }

        if (count >= MAX_SESSION_COUNT) {
            IntValueErrorLogger.logError("checkSessionCount: session count reached limit ", count, TAG);
            return false;
        }

        return true;
    }

    /**
     * 关闭会话
     * @param channelId 通道 ID
     * @param silent 是否静默模式
     * @param abnormal 是否异常模式
     * @return 关闭结果
     */
    public int closeSessionByChannel(long channelId, boolean silent, boolean abnormal) {
        return closeSessionByChannelForce(channelId, silent, abnormal, false);
    }

    /**
     * 关闭会话（强制）
     * @param channelId 通道 ID
     * @param silent 是否静默模式
     * @param abnormal 是否异常模式
     * @param force 是否强制关闭
     * @return 关闭结果
     */
    public int closeSessionByChannelForce(long channelId, boolean silent, boolean abnormal, boolean force) {
        // An unknown channel id returns -1 and nothing is closed.
        SessionImpl session = getSession(channelId);
        if (session == null) {
            Log.e(TAG, "closeSession: no session for channelId=" + channelId);
            return -1;
        }

        return closeSessionInternal(session, silent, abnormal, force);
    }

    /**
     * 关闭会话
     * @param session 会话对象
     * @param silent 是否静默模式
     * @param abnormal 是否异常模式
     * @return 关闭结果
     */
    public int closeSession(SessionImpl session, boolean silent, boolean abnormal) {
        return closeSessionInternal(session, silent, abnormal, false);
    }

    public int closeSessionInternal(SessionImpl session, boolean silent, boolean abnormal, boolean force) {
        Log.i(TAG, "closeSession: silent=" + silent + ",force=" + force + session.toString());

        // Entry removal comes first and the session is closed only when it succeeds, so a failed
        // removal returns -1 and leaves the session open.
        if (!removeEntry(session)) {
            Log.e(TAG, "closeSession: removeEntry failed");
            return -1;
        }

        session.close(silent, abnormal, force);

        return 0;
    }

    /**
     * 条件关闭会话
     * @param condition 条件对象
     */
    public void closeSessions(SessionCondition condition) {
        if (condition != null) {
            // Matches are collected under the lock and closed after it is released, because
            // closeSession removes map entries, which would break iteration over the map.
            List<SessionImpl> toClose = new ArrayList<>();

            writeLock.lock();
            try {
                for (Map.Entry<Long, SessionImpl> entry : sessions.entrySet()) {
                    SessionImpl session = entry.getValue();
                    if (condition.test(session)) {
                        toClose.add(session);
                    }
                }
            } finally {
                writeLock.unlock();
            }

            for (SessionImpl session : toClose) {
                // Each match is closed as not silent and abnormal.
                closeSession(session, false, true);
            }
        } else {
            Log.e(TAG, "closeSessionWithCondition: invalid param");
        }
    }

    /**
     * 获取会话对象
     * @param channelId 通道 ID
     * @return 会话对象
     */
    public SessionImpl getSession(long channelId) {
        readLock.lock();
        try {
            return sessions.get(channelId);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * 获取会话对象
     * @param sessionName 会话名称
     * @param busName 总线名称
     * @param peerDevId 对等设备 ID
     * @param peerBusName 对等总线名称
     * @param sessionType 会话属性
     * @return 会话对象
     */
    public SessionImpl findSession(String sessionName, String busName, String peerDevId, String peerBusName, SessionAttribute sessionType) {
        if (!TextUtils.isEmpty(sessionName)) {
            // Name, bus name and peer device id must be non-empty; the peer bus name and attribute
            // only need to be non-null.
            if (!(TextUtils.isEmpty(busName) || TextUtils.isEmpty(peerDevId)) && peerBusName != null && sessionType != null) {
                readLock.lock();

                try {
                    Iterator<SessionImpl> iterator = sessions.values().iterator();
                    SessionImpl session;
                    // Returns the first enabled client-side session that matches; HashMap order is
                    // unspecified, so with several matches which one comes back is not fixed.
                    do {
                        if (!iterator.hasNext()) {
                            return null;
                        }
                        session = iterator.next();
                    } while (session.isServerSide() || !session.isEnabled() || !session.matches(sessionName, busName, peerDevId, peerBusName, sessionType));

                    return session;
                } finally {
                    readLock.unlock();
                }
            } else {
                Log.e(TAG, "getSession: invalid param");
                return null;
            }
        } else {
            Log.e(TAG, "getSession: invalid param");
            return null;
        }
    }

    /**
     * 消息接收回调
     * @param channelId 通道 ID
     * @param data 消息数据
     * @return 处理结果
     */
    public int onMessageReceived(long channelId, byte[] data) {
        SessionImpl session = getSession(channelId);
        if (session == null) {
            Log.e(TAG, "onMessageReceived: no session for channelId=" + channelId);
            return -1;
        }
        return session.onBytesReceived(data);
    }

    /**
     * 根据文件描述符处理数据可用事件
     * @param fd 文件描述符
     * @param event 事件
     * @return 处理结果
     */
    public int onDataAvailableByFd(int fd, int event) {
        // The fd is widened to long and used as the channel id.
        SessionImpl session = getSession(fd);
        if (session == null) {
            IntValueErrorLogger.logError("onDataAvailable: no session for fd=", fd, TAG);
            return -1;
        }

        int ret = session.onDataAvailable(event);

        // A negative result closes the session as abnormal, and the negative value is still
        // returned.
        if (ret < 0) {
            closeSession(session, false, true);
        }

        return ret;
    }

    /**
     * 数据可用回调
     * @param channelId 通道 ID
     * @param data 数据内容
     * @return 处理结果
     */
    public int onDataAvailable(long channelId, byte[] data) {
        SessionImpl session = getSession(channelId);
        if (session == null) {
            Log.e(TAG, "onDataAvailable: no session for channelId=" + channelId);
            return -1;
        }

        int ret = session.onChannelData(data);

        // As in onDataAvailableByFd, a negative result closes the session as abnormal.
        if (ret < 0) {
            closeSession(session, false, true);
        }

        return ret;
    }

    /**
     * 前后台状态切换回调
     * @param isForeground 是否为前台模式
     * @param sessionName 会话名称
     */
    public void onGroundSwitch(boolean isForeground, String sessionName) {
        if (!TextUtils.isEmpty(sessionName)) {
            EpollListener epollListener;

            readLock.lock();
            try {
                for (SessionImpl session : sessions.values()) {
                    // Only type 1 sessions with this name have the events for their fd updated: 0
                    // in foreground, 32 in background.
                    if (session.getChannelType() == 1 && sessionName.equals(session.getSessionName())) {
                        // The channel id is narrowed to int for use as the fd.
                        int fd = (int) session.getChannelId();

                        int event;
                        if (isForeground) {
                            event = 0;
                        } else {
                            event = 32;
                        }

                        epollListener = EpollListener.getInstance();
                        if (epollListener != null) {
                            epollListener.updateEvents(fd, event);
                        } else {
                            Log.w(TAG, "onGroundSwitch: epollListener is null, fd=" + fd);
                        }
                    }
                }
            } finally {
                readLock.unlock();
            }
        }
    }

    /**
     * 消息分发回调
     * @param channelId 通道 ID
     * @param message 消息内容
     * @return 处理结果
     */
    public int onMessageDispatched(long channelId, byte[] message) {
        // Same lookup as onMessageReceived, but the data goes to the session's onMessageReceived
        // rather than onBytesReceived.
        SessionImpl session = getSession(channelId);
        if (session == null) {
            Log.e(TAG, "onMessageReceived: no session for channelId=" + channelId);
            return -1;
        }
        return session.onMessageReceived(message);
    }

    public final boolean removeEntry(SessionImpl session) {
        ChannelConfig channelConfig = session.getChannel();
        // A session whose channel exists but is not active stays in the map and is reported as
        // removed, so callers carry on as if removal succeeded.
        if (channelConfig != null && !channelConfig.isActive()) {
            Log.i(TAG, "removeEntry: maybe session in using " + session.toString());
            return true;
        }

        long channelId = session.getChannelId();
        boolean removed = false;

        writeLock.lock();
        try {
            // Removes only when the id still maps to this exact object, so a stale session cannot
            // evict a newer one registered under the same id.
            if (sessions.get(channelId) == session) {
                sessions.remove(channelId);
                removed = true;
            }
        } finally {
            writeLock.unlock();
        }

        Log.i(TAG, "removeEntry: succ=" + removed + session.toString());

        if (removed) {
            broadcastSessionEvent("DUBAI_TAG_DIST_BUS_CLOSE_SESSION", session);
        }

        return removed;
    }

    /**
     * Predicate for closeSessions; it runs while the write lock is held, which blocks every other
     * lookup until it returns.
     */
    @FunctionalInterface
    public interface SessionCondition {
        /**
         * 判断会话是否满足条件。
         * @param session 会话对象
         * @return 是否满足条件
         */
        boolean test(SessionImpl session);
    }

    /**
     * Writes one event line with the process uid and pid and the session's channel id, bus name,
     * route and server-side flag; the protocol field is always TCP.
     */
    public final void broadcastSessionEvent(String opName, SessionHandle session) {
        HwLogEx.dubaid(opName, "uid=" + android.os.Process.myUid() + " pid=" + android.os.Process.myPid() + " handle=" + session.getChannelId() + " busName=" + session.getBusName() + " protocol=" + "TCP" + " route=" + session.getRoute() + " accept=" + (session.isServerSide() ? "1" : "0"));
    }
}
