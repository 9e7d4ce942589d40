/*
 * Holds string constants naming callback methods, grouped by concern into nested holder classes:
 * status, discovery, base, data and network config. It also holds integer result codes 0 to 4.
 * Several names appear in more than one group with the same value; "onFailure", for example, is in
 * four of them. Only NetworkConfigCallbacks inherits from another group, BaseCallbacks.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CallbackNames2 {

    public static final class StatusCallbacks {
        public static final String status = "onStatus";
        public static final String failure = "onFailure";
        public static final String success = "onSuccess";
    }

    /**
     * Discovery events: each device found, the end of discovery, failure, and a session being
     * created.
     */
    public static final class DiscoveryCallbacks {
        public static final String deviceDiscovered = "onDeviceDiscovered";
        public static final String failure = "onFailure";
        public static final String deviceDiscoveryFinished = "onDeviceDiscoveryFinished";
        public static final String sessionCreated = "onSessionCreated";
    }

    /**
     * Non-final so that NetworkConfigCallbacks can inherit its constants;
     * NetworkConfigCallbacks.failure therefore resolves to "onFailure".
     */
    public static class BaseCallbacks {
        public static final String failure = "onFailure";
        public static final String success = "onSuccess";
        public static final String data = "onData";
        public static final String status = "onStatus";
        public static final String verifyCodeSuccess = "onGetVerifyCodeSuccess";
        public static final String writeVerifyCodeSuccess = "onWriteVerifyCodeSuccess";
        public static final String createSessionSuccess = "onCreateSessionSuccess";

        public BaseCallbacks() {}

        public BaseCallbacks(DefaultConstructorMarker marker) {}

        /**
         * The argument is accepted but not stored or read.
         */
        public BaseCallbacks(int value) {}
    }

    public static final class DataCallbacks {
        public static final String failure = "onFailure";
        public static final String success = "onSuccess";
        public static final String dataChange = "onDataChange";
        public static final String connectionStateChange = "onConnectionStateChange";
    }

    /**
     * Adds one network-config event name to the inherited base names; its constructor goes through
     * the int constructor with 0.
     */
    public static final class NetworkConfigCallbacks extends BaseCallbacks {
        public static final String NETWORK_CONFIG_SUCCESS = "onNetworkConfigSuccess";

        public NetworkConfigCallbacks() {
            super(0);
        }
    }

    /**
     * Plain int codes with values 0 to 4.
     */
    public static class ResultCodes {
        public static final int MODE_NONE = 0;
        public static final int MODE_ONE = 1;
        public static final int MODE_TWO = 2;
        public static final int MODE_THREE = 3;
        public static final int MODE_FOUR = 4;
    }
}
