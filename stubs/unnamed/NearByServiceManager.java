// Stand-in for the nearby device SDK's service manager (outside code), which binds the host
// system's device monitor service and manages meta nodes through it. This machine has no such
// service: binding reports a disconnect, and there are no meta nodes.
package unnamed;

import android.content.Context;

import com.huawei.hwddmp.deviceinfo.MetaNodeInfoExternal;
import com.huawei.hwddmp.discover.ConnectAddr;

import java.util.ArrayList;
import java.util.List;

public class NearByServiceManager {
    private final ServiceListener listener;

    public NearByServiceManager(Context context, ServiceListener listener) {
        this.listener = listener;
    }

    public void bindDevMonitor() {
        if (listener != null) {
            listener.onServiceDisconnected();
        }
    }

    public void unbindDevMonitor() {
    }

    /**
     * The peripheral id of the activated node; null, as no node can be activated.
     */
    public String activeMetaNode(String deviceId, String deviceName, String deviceType, ConnectAddr addr,
        String additionalData) {
        return null;
    }

    public void deactiveMetaNode(String peripheralId) {
    }

    public List<MetaNodeInfoExternal> getAllMetaNodeInfos() {
        return new ArrayList<>();
    }

    public String getUdidByNodeId(String nodeId) {
        return null;
    }

    /**
     * Told when the device monitor service connects or goes away.
     */
    public interface ServiceListener {
        void onServiceConnected();

        void onServiceDisconnected();
    }
}
