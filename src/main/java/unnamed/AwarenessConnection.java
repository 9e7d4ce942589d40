package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hiai.awareness.client.AwarenessEnvelope;
import com.huawei.hiai.awareness.client.QueryObject;

/**
 * A binding to the awareness service of the HiAI package, through which query requests are sent.
 */
public class AwarenessConnection {
    public static final String TAG = "AwarenessConnection";

    public static final String AWARENESS_PACKAGE = "com.huawei.hiai";

    public static final String KEY_SERVICE = "Service";

    public static final String KEY_ACTION = "Action";

    public static final String KEY_PARAMS = "Params";

    public final Context context;

    public volatile AwarenessService service;

    public ConnectionListener listener;

    public boolean bound;

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            AwLog.info(TAG, "awareness service connected");
            service = AwarenessService.AwarenessServiceStub.asInterface(binder);
            if (listener != null) {
                listener.onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AwLog.info(TAG, "awareness service disconnected");
            service = null;
            if (listener != null) {
                listener.onDisconnected();
            }
        }
    };

    public AwarenessConnection(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return service != null;
    }

    /**
     * Binds the service; the listener hears when the link is up or lost.
     */
    public void connect(ConnectionListener listener) {
        this.listener = listener;
        Intent intent = new Intent(AwarenessService.AwarenessServiceStub.DESCRIPTOR);
        intent.setPackage(AWARENESS_PACKAGE);
        try {
            bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            AwLog.error(TAG, "SecurityException in bind awareness service");
            bound = false;
        }
        AwLog.info(TAG, "bind awareness service ret = " + bound);
    }

    public void disconnect() {
        if (bound) {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                AwLog.error(TAG, "IllegalArgumentException in unbind awareness service");
            }
            bound = false;
        }
        service = null;
    }

    /**
     * Sends a query request; its answer arrives at the request's envelope callback.
     *
     * @return whether the service took the request
     */
    public boolean sendRequest(AwarenessRequest request) {
        AwarenessService awarenessService = service;
        if (awarenessService == null || request == null) {
            AwLog.warn(TAG, "awareness service not connected or request is null");
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SERVICE, request.getServiceName());
        QueryObject query = request.getQuery();
        if (query != null) {
            bundle.putString(KEY_ACTION, query.getAction());
            bundle.putBundle(KEY_PARAMS, query.getParams());
        }
        try {
            return awarenessService.requestEnvelope(new AwarenessEnvelope(bundle), request.getEnvelopeCallback(), null);
        } catch (RemoteException e) {
            AwLog.error(TAG, "RemoteException in send awareness request");
            return false;
        }
    }
}
