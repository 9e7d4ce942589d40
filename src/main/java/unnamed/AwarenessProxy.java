/*
 * Connects to an awareness service, sends a short-term-memory "get_record" query for the device
 * fusion feature, and passes the parsed result to a DispatchForwardingCallback. queryFusionFeature
 * builds the request first and then calls connectAwareness, whose onConnect sends it on the shared
 * client field. The response handler reports the result and then calls disconnectAwareness, which
 * clears that field. The client field is the only shared state, so overlapping queries reuse the
 * same connection object.
 */
package unnamed;

import android.content.Context;
import android.os.BaseBundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hiai.awareness.client.AwarenessEnvelope;
import com.huawei.hiai.awareness.client.QueryObject;

import java.util.Locale;

public class AwarenessProxy {
    public static final String BUNDLE_CONTENT_KEY = "Content";
    public static final int CONTENT_TYPE_FUSION = 3;
    public static final String GET_RECORD_ACTION = "get_record";
    public static final String SHORT_TERM_MEMORY_SERVICE = "short_term_memory";
    public static final String TAG = "AwarenessProxy";
    /**
     * Holds the connection between connectAwareness and disconnectAwareness; null means none
     * exists, and the next connect creates a new one.
     */
    public AwarenessConnection client;

    public AwarenessProxy() {
    }

    public AwarenessProxy(int marker) {
    }

    public interface ConnectionCallback2 {
        void onConnect();

        void onDisconnect();
    }

    /**
     * Static accessor for the given proxy's client field; it returns null when that proxy has no
     * connection.
     */
    public static AwarenessConnection getClient(AwarenessProxy proxy) {
        return proxy.client;
    }

    public void disconnectAwareness() {
        AwLog.info(TAG, "disconnectAwareness start");
        // Repeated calls do nothing after the first, because the field is cleared and the null
        // check skips it.
        if (this.client != null) {
            this.client.disconnect();
            this.client = null;
        }
    }

    /**
     * When the client is already connected, connect is not called and the given callback's onConnect
     * is invoked directly.
     */
    public final void connectAwareness(final Context context, final ConnectionCallback2 callback) {
        if (this.client == null) {
            this.client = new AwarenessConnection(context);
        }
        if (!this.client.isConnected()) {
            // The listener only forwards connect and disconnect events to the caller's callback
            // and keeps no state itself.
            this.client.connect(new ConnectionListener() {
                @Override
                public void onConnected() {
                    callback.onConnect();
                }

                @Override
                public void onDisconnected() {
                    callback.onDisconnect();
                }
            });
        } else {
            callback.onConnect();
        }
    }

    public void queryFusionFeature(final String featureName, Context context, final DispatchForwardingCallback callback) {
        AwLog.debug(TAG, "execute query fusion feature by ca");
        // Returns without invoking the callback, so the caller never receives a result for this
        // query.
        if (callback == null || context == null) {
            AwLog.warn(TAG, "innerCallback or context is null");
            return;
        }
        QueryObject queryObject = QueryObject.a(GET_RECORD_ACTION);
        queryObject.j("record", "deviceFusionFeature");
        // The literal 3 equals CONTENT_TYPE_FUSION.
        queryObject.h("contentType", 3);
        final AwarenessRequest request = AwarenessRequest.create(SHORT_TERM_MEMORY_SERVICE, queryObject, new AwarenessService2.AwarenessCallback() {
            @Override
            public void onReceive(AwarenessEnvelope envelope) throws RemoteException {
                AwLog.info(AwarenessProxy.TAG, "AwarenessEnvelope onReceive");
                // A missing bundle is reported as code -101 with empty content, and the connection
                // is still closed so the next query starts fresh.
                BaseBundle bundle = envelope.b();
                if (bundle == null) {
                    AwLog.error(AwarenessProxy.TAG, "bundle is null");
                    callback.onResult(DataTransformationUtil.buildFusionFeatureResult(featureName, -101, ""));
                    AwarenessProxy.this.disconnectAwareness();
                    return;
                }
                String contentString = bundle.getString(AwarenessProxy.BUNDLE_CONTENT_KEY);
                // Parsing runs before the emptiness check, so parseJsonString receives
                // contentString even when it is null or empty.
                String jsonContentString = DataTransformationUtil.parseJsonString(contentString, "deviceFusionFeature");
                if (!TextUtils.isEmpty(contentString)) {
                    Locale locale = Locale.ENGLISH;
                    // The formatted string is discarded; only the formatting call runs.
                    String.format(locale, "contentString result is: %s", contentString);
                }
                // The success path reports code 0 whatever parseJsonString returned.
                callback.onResult(DataTransformationUtil.buildFusionFeatureResult(featureName, 0, jsonContentString));
                AwarenessProxy.this.disconnectAwareness();
            }
        });
        connectAwareness(context, new ConnectionCallback2() {
            @Override
            public void onConnect() {
                // Reads the field when the connection comes up rather than capturing it earlier,
                // so a client cleared in between means the request is not sent.
                AwarenessConnection connection = AwarenessProxy.this.client;
                if (connection != null) {
                    connection.sendRequest(request);
                }
            }

            @Override
            public void onDisconnect() {
                // Only logs; the pending request is neither resent nor failed, so the
                // DispatchForwardingCallback gets no result on this path.
                AwLog.info(AwarenessProxy.TAG, "onDisconnect");
            }
        });
    }
}
