/*
 * Keeps a binding to the awareness service of the HiAI package and forwards requests over it.
 * connect starts bindService with the shared serviceConnection, whose callbacks set or clear the
 * service proxy and tell the listener. sendRequest and registerFence pack an AwarenessRequest into
 * nested Bundles inside an AwarenessEnvelope and return the service's answer. They return false
 * when there is no proxy, no request, or a RemoteException. A request can go out only after
 * connect succeeds and the connected callback arrives; disconnect and release drop the proxy
 * again.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hiai.awareness.client.AwarenessEnvelope;
import com.huawei.hiai.awareness.client.AwarenessFence;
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

    /**
     * Volatile so that a request on another thread sees the proxy that serviceConnection sets or
     * clears; null means there is no link.
     */
    public volatile AwarenessService service;

    public ConnectionListener listener;

    /**
     * True only after bindService returned true and before disconnect runs; it keeps disconnect
     * from unbinding a connection that was never bound.
     */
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
            // Clearing the proxy makes isConnected false and makes every request return false
            // until the service connects again.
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
     *
     * @return whether the bind was started
     */
    public boolean connect(ConnectionListener listener) {
        // Each call replaces the listener, so only the last one passed hears later connect and
        // disconnect events.
        this.listener = listener;
        Intent intent = new Intent(AwarenessService.AwarenessServiceStub.DESCRIPTOR);
        intent.setPackage(AWARENESS_PACKAGE);
        try {
            // A SecurityException from bindService is treated like a refused bind: bound stays
            // false and connect returns false.
            bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            AwLog.error(TAG, "SecurityException in bind awareness service");
            bound = false;
        }
        AwLog.info(TAG, "bind awareness service ret = " + bound);
        return bound;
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
        // The volatile field is read once so that the null check and the call use the same proxy,
        // even if a disconnect clears the field in between.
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

    /**
     * Registers the request's fence (or unregisters it, for an unregister request); the service's
     * result goes to the request's callback.
     *
     * @return whether the service took the request
     */
    public boolean registerFence(AwarenessRequest request) {
        AwarenessService awarenessService = service;
        if (awarenessService == null || request == null) {
            AwLog.warn(TAG, "awareness service not connected or fence request is null");
            return false;
        }
        // The inner Params bundle gets the fence type and conditions only when the request has a
        // fence. The identifier, this app's package, the service name and the pending intent are
        // always put, and any of them may be null.
        Bundle params = new Bundle();
        AwarenessFence fence = request.getFence();
        if (fence != null) {
            params.putString(KEY_FENCE_TYPE, fence.a);
            params.putBundle(KEY_CONDITIONS, fence.getConditions());
        }
        params.putString(KEY_IDENTIFIER, request.getIdentifier());
        params.putString(KEY_PACKAGE, context.getPackageName());
        params.putString(KEY_SERVICE, request.getServiceName());
        params.putParcelable(KEY_PENDING_INTENT, request.getPendingIntent());
        Bundle bundle = new Bundle();
        // The action follows from the fence. ofUnregister("x") has no fence, so it sends
        // unregister_fence with identifier "x"; ofService or ofPendingIntent with a non-null fence
        // sends register_fence.
        bundle.putString(KEY_ACTION, request.isUnregister() ? ACTION_UNREGISTER_FENCE : ACTION_REGISTER_FENCE);
        bundle.putBundle(KEY_PARAMS, params);
        try {
            return awarenessService.subscribeEnvelope(new AwarenessEnvelope(bundle), request.getCallback());
        } catch (RemoteException e) {
            AwLog.error(TAG, "RemoteException in register awareness fence");
            return false;
        }
    }

    /**
     * Unbinds the service; the connection is not used afterwards.
     */
    public void release() {
        disconnect();
    }

    /**
     * Action values and Params keys of the fence envelope built in registerFence.
     */
    public static final String ACTION_REGISTER_FENCE = "register_fence";

    public static final String ACTION_UNREGISTER_FENCE = "unregister_fence";

    public static final String KEY_FENCE_TYPE = "FenceType";

    public static final String KEY_CONDITIONS = "Conditions";

    public static final String KEY_IDENTIFIER = "Identifier";

    public static final String KEY_PACKAGE = "PackageName";

    public static final String KEY_PENDING_INTENT = "PendingIntent";
}
