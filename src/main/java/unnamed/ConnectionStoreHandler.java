package unnamed;

import org.eclipse.californium.scandium.dtls.ExtendedMasterSecretMode;

/**
 *
 * A connection handler that provides a connection store to the connection. The connection store is used to
 * restore DTLS session of previous handshakes.
 *
 */
public class ConnectionStoreHandler implements ConnectionHandler {

    /**
     * Store to resume previous DTLS session.
     */
    public volatile ConnectionStore connectionStore;

    /**
     * The store stays null here. resumeSession and hasConnection then return false, and
     * createConnection fails until a store is set.
     */
    public ConnectionStoreHandler() {
    }

    /**
     * Creates new handler for provided {@link ConnectionStore}.
     * 
     * @param connectionStore connection store
     */
    public ConnectionStoreHandler(ConnectionStore connectionStore) {
        setConnectionStore(connectionStore);
    }

    /**
     * Events are ignored by this handler.
     */
    @Override
    public void handleEvent(ResultListener3 event) {
    }

    @Override
    public boolean resumeSession(org.eclipse.californium.scandium.dtls.f session, boolean isClient,
        ExtendedMasterSecretMode extendedSecretMode) {
        // The volatile field is read once so a concurrent setConnectionStore cannot swap the store
        // between the null check and its use.
        ConnectionStore stor = this.connectionStore;
        if (stor != null) {
            org.eclipse.californium.scandium.dtls.DTLSSession conSession = stor.getDtlsSession(session.n);
            if (null != conSession) {
                boolean state = org.eclipse.californium.scandium.dtls.u.q1(conSession, session, isClient,
                    extendedSecretMode);
                // The session is released after the comparison, once its result is held.
                ConnectionUtil.release(conSession);
                return state;
            }
        }
        return false;
    }

    @Override
    public ConnectionRecord createConnection(ClientId clientId, org.eclipse.californium.scandium.util.ServerNames peer,
        DtlsConnectionId connectionId) {
        // No null check: a store must be set before this is called.
        org.eclipse.californium.scandium.dtls.DTLSSession conSession = connectionStore.getDtlsSession(connectionId);
        return new ConnectionRecord(clientId, conSession, null);
    }

    @Override
    public boolean hasConnection(DtlsConnectionId connectionId) {
        ConnectionStore stor = this.connectionStore;
        if (stor != null) {
            org.eclipse.californium.scandium.dtls.DTLSSession conSession = stor.getDtlsSession(connectionId);
            boolean state = null != conSession;
            // Release is called even when no session was found.
            ConnectionUtil.release(conSession);
            return state;
        }
        return false;
    }

    /**
     * Check, if connection store is set.
     * 
     * @return {@code true}, if store is set, {@code false},otherwise
     */
    public boolean isStoreSet() {
        return null != connectionStore;
    }

    /**
     * Set connection store.
     * 
     * @param store store to use
     * @throws NullPointerException if the store is {@code null}
     */
    public void setConnectionStore(ConnectionStore store) {
        if (store == null) {
            throw new NullPointerException("Connection store must not be null!");
        }
        this.connectionStore = store;
    }
}
