// Stand-in for the host system's enhanced trust-circle manager. This host has no trust-circle
// service: the feature reports unsupported, and a connection is refused at once (onDisconnected).
package com.huawei.trustcircle;

import android.content.Context;
import android.os.Bundle;

public final class EnhancedCircleManager {
    /**
     * Reason given to onDisconnected: no trust-circle service on this system.
     */
    public static final int SERVICE_NOT_AVAILABLE = -1;

    private static final EnhancedCircleManager INSTANCE = new EnhancedCircleManager();

    private EnhancedCircleManager() {
    }

    public static EnhancedCircleManager getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isFeatureSupported() {
        return false;
    }

    public void connect(ICircleConnection connection) {
        if (connection != null) {
            connection.onDisconnected(SERVICE_NOT_AVAILABLE);
        }
    }

    public void disconnect(ICircleConnection connection) {
    }

    /**
     * Told when the trust-circle service connects or goes away.
     */
    public interface ICircleConnection {
        void onConnected(EnhancedCircleClient client);

        void onDisconnected(int reason);
    }

    /**
     * The answer of a trust-circle request, as a bundle.
     */
    public interface IResultListener {
        void onResult(Bundle bundle);
    }

    /**
     * The requests a connected trust-circle service takes.
     */
    public interface EnhancedCircleClient {
        void requestEnhancedRegStatus(Bundle bundle, IResultListener listener);

        void createOrJoinCircle(Bundle bundle, IResultListener listener);
    }
}
