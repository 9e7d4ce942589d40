/*
 * Keeps DTLS sessions in an ExpiringCache keyed by each session's a_9 id. put stores a copy and
 * get returns a fresh copy, so callers never hold the cached object itself. Reads leave entries in
 * place and do not refresh them.
 */
package unnamed;

import org.eclipse.californium.scandium.dtls.DTLSSession;

public class DtlsSessionStore implements SessionStore {
    public final ExpiringCache<RandomId, DTLSSession> sessionCache;

    public DtlsSessionStore(int maxCapacity, long expirationThreshold) {
        this.sessionCache = new ExpiringCache<>(maxCapacity, expirationThreshold);
        this.sessionCache.setEvictOnReadAccess(false);
        this.sessionCache.setUpdateOnReadAccess(false);
    }

    @Override
    public DTLSSession getSession(RandomId sessionId) {
        DTLSSession session = this.sessionCache.get(sessionId);
        // A miss returns null. A hit returns a new DTLSSession built from the cached one.
        return session == null ? null : new DTLSSession(session);
    }

    @Override
    public void removeSession(RandomId sessionId) {
        // If no entry matches the id, the value handed to destroy is whatever remove returns for a
        // miss.
        DTLSSession session = (DTLSSession) this.sessionCache.remove(sessionId);
        ConnectionUtil.destroy(session);
    }

    @Override
    public void putSession(DTLSSession session) {
        // A null session or one with an empty a_9 id is ignored, because it has no usable cache
        // key.
        if (session != null && !session.a_9.isEmpty()) {
            DTLSSession clonedSession = new DTLSSession(session);
            boolean isSessionStored = this.sessionCache.put(session.a_9, clonedSession);
            if (!isSessionStored) {
                // the copy was not kept, so its data is released here
                ConnectionUtil.destroy(clonedSession);
            }
        }
    }
}
