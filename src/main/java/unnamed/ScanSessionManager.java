package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Scan sessions of the open-service clients: each session id names one client and, once
 * allocated, the one DeviceScanner that scans for it.
 */
public final class ScanSessionManager {
    private static final ScanSessionManager INSTANCE = new ScanSessionManager();

    private final Map<String, ClientInfoEntity> clients = new HashMap<>();

    private final Map<String, DeviceScanner> scanners = new HashMap<>();

    private ScanSessionManager() {
    }

    public static ScanSessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * A new session for the client; its id is unique.
     */
    public synchronized String createSession(ClientInfoEntity clientInfo) {
        String sessionId = UUID.randomUUID().toString();
        clients.put(sessionId, clientInfo);
        return sessionId;
    }

    /**
     * The session's scanner, made on the first call; null for an unknown session.
     */
    public synchronized DeviceScanner allocateScanSession(String sessionId) {
        if (sessionId == null || !clients.containsKey(sessionId)) {
            return null;
        }
        DeviceScanner scanner = scanners.get(sessionId);
        if (scanner == null) {
            scanner = new DeviceScanner(DensityUtilsBase.getAppContext(), clients.get(sessionId));
            scanner.sessionId = sessionId;
            scanners.put(sessionId, scanner);
        }
        return scanner;
    }

    /**
     * Watches the client's binder: when the client dies, its sessions are released.
     */
    public void registerClient(ClientInfoEntity clientInfo) {
        if (clientInfo == null || clientInfo.getClientBinder() == null) {
            return;
        }
        IBinder binder = clientInfo.getClientBinder().asBinder();
        try {
            binder.linkToDeath(() -> releaseClientSessions(clientInfo), 0);
        } catch (RemoteException e) {
            releaseClientSessions(clientInfo);
        }
    }

    private void releaseClientSessions(ClientInfoEntity clientInfo) {
        List<String> sessionIds = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, ClientInfoEntity> entry : clients.entrySet()) {
                if (clientInfo.equals(entry.getValue())) {
                    sessionIds.add(entry.getKey());
                }
            }
        }
        for (String sessionId : sessionIds) {
            releaseSession(sessionId);
        }
    }

    /**
     * Stops the session's scanner and forgets the session; unknown ids are ignored.
     */
    public void releaseSession(String sessionId) {
        DeviceScanner scanner;
        synchronized (this) {
            clients.remove(sessionId);
            scanner = scanners.remove(sessionId);
        }
        if (scanner != null) {
            scanner.stopScan();
        }
    }
}
