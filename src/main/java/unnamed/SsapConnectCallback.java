/*
 * Forwards each SSAP callback from the SLE stack, with its arguments unchanged, to the
 * SsapEventListener held in the connector's callback field. The listener is looked up again on
 * every event rather than cached, so replacing connector.callback takes effect from the next event
 * on. When the connector or its listener is null, the event is logged and dropped.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import huawei.sle.SleSsapCallbackIf;
import huawei.sle.SleSsapDescriptorIf;
import huawei.sle.SleSsapEntryIf;
import huawei.sle.SleSsapIf;

/**
 * Hands the events of one SSAP connection to the connector's SsapEventListener.
 */
public class SsapConnectCallback extends SleSsapCallbackIf {
    /**
     * Its callback field is read on every event and may be null.
     */
    public final SlePairConnector connector;

    public final String deviceAddress;

    public SsapConnectCallback(SlePairConnector connector, String deviceAddress) {
        this.connector = connector;
        this.deviceAddress = deviceAddress;
    }

    /**
     * Returns null after a warning when there is no listener, so each handler checks for null
     * instead of throwing.
     */
    private SsapEventListener listener() {
        SsapEventListener listener = connector == null ? null : connector.callback;
        if (listener == null) {
            Log.warn(true, SlePairConnector.getTag(), "ssap event without listener");
        }
        return listener;
    }

    @Override
    public void onSsapStateChanged(SleSsapIf ssap, int status) {
        SsapEventListener listener = listener();
        if (listener != null) {
            listener.onSsapStateChanged(ssap, status);
        }
    }

    @Override
    public void onSsapConfigChanged(SleSsapIf ssap, int status, int newState) {
        SsapEventListener listener = listener();
        if (listener != null) {
            listener.onSsapConfigChanged(ssap, status, newState);
        }
    }

    @Override
    public void onEntryWritten(SleSsapIf ssap, SleSsapEntryIf entry, int status) {
        SsapEventListener listener = listener();
        if (listener != null) {
            listener.onEntryWritten(ssap, entry, status);
        }
    }

    @Override
    public void onEntryNotified(SleSsapIf ssap, SleSsapEntryIf entry, int status) {
        SsapEventListener listener = listener();
        if (listener != null) {
            listener.onEntryNotified(ssap, entry, status);
        }
    }

    @Override
    public void onEntryDeleted(SleSsapIf ssap, SleSsapEntryIf entry) {
        SsapEventListener listener = listener();
        if (listener != null) {
            listener.onEntryDeleted(ssap, entry);
        }
    }

    @Override
    public void onDescriptorWritten(SleSsapIf ssap, SleSsapDescriptorIf descriptor, int status) {
        SsapEventListener listener = listener();
        if (listener != null) {
            listener.onDescriptorWritten(ssap, descriptor, status);
        }
    }
}
