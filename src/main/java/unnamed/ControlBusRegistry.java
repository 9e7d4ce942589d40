/*
 * Groups RObject clients by the SessionHandle returned from getSession(), so a whole session, or
 * every session of one device, can be cleaned up at once. Every access to the map holds its lock.
 */
package unnamed;

import com.huawei.hwddmp.RObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ControlBusRegistry {
    public static final String TAG = "CtrlBus";
    public final Map<SessionHandle, Set<RObject>> clientsByKey = new HashMap<>();

    public void register(RObject client) {
        SessionHandle key = client.getSession();
        synchronized(clientsByKey) {
            if(clientsByKey.containsKey(key)) {
                clientsByKey.get(key).add(client);
            } else {
                Set<RObject> clients = new HashSet<>();
                clients.add(client);
                clientsByKey.put(key, clients);
            }
        }
    }

    /**
     * Calls cleanup(false) on each client of the session, then drops the session; an unknown key
     * does nothing.
     */
    public void unregisterAll(SessionHandle key) {
        synchronized(clientsByKey) {
            key.toString();
            if(clientsByKey.containsKey(key)) {
                Set<RObject> clients = clientsByKey.get(key);
                for(RObject client : clients) {
                    client.getHandle();
                    client.cleanup(false);
                }
                clientsByKey.remove(key);
            }
        }
    }

    /**
     * Removes one client and deletes its session entry once the set becomes empty, so no empty
     * sets linger.
     */
    public void unregister(RObject robject) {
        SessionHandle key = robject.getSession();
        synchronized(clientsByKey) {
            if(clientsByKey.containsKey(key)) {
                clientsByKey.get(key).remove(robject);
                if(clientsByKey.get(key).isEmpty())
                    clientsByKey.remove(key);             
            }
        }
    }

    /**
     * Matching handles are collected first because unregisterAll() removes map entries, which
     * would break iteration over keySet(). Re-entering the same lock there is allowed because Java
     * monitors are reentrant.
     */
    public void unregisterByDeviceId(String deviceId) {
        synchronized(clientsByKey) {
            ArrayList<SessionHandle> toUnregister = new ArrayList<SessionHandle>();
            for (SessionHandle handle : clientsByKey.keySet()) {
                if (handle != null && deviceId.equals(handle.getDeviceId())) {
                    toUnregister.add(handle);
                }
            }
            for (SessionHandle handle : toUnregister) {
                unregisterAll(handle);
            }
        }
    }
}
