/*
 * Holds callback method names as string constants, grouped by flow: basic results, sessions,
 * network configuration and device discovery.
 */
package unnamed;

public final class CallbackNames {

    public static final class BasicCallbackNames {
        public static final String SUCCESS = "onSuccess";
        public static final String FAILURE = "onFailure";
        public static final String STATUS = "onStatus";
    }

    public static class SessionCallbackNames {
        public static final String CREATE_SESSION_SUCCESS = "onCreateSessionSuccess";
        public static final String SUCCESS = "onSuccess";
        public static final String FAILURE = "onFailure";
        public static final String STATUS = "onStatus";
        public static final String GET_VERIFY_CODE_SUCCESS = "onGetVerifyCodeSuccess";
        public static final String WRITE_VERIFY_CODE_SUCCESS = "onWriteVerifyCodeSuccess";
        public static final String DATA = "onData";

        public SessionCallbackNames() {
        }

        public SessionCallbackNames(int i) {
        }
    }

    /**
     * Because this class extends SessionCallbackNames, the session names can also be reached
     * through its name, and it adds only the network config success name. Its constructor calls
     * the parent's int overload, which ignores the value.
     */
    public static final class NetworkConfigCallbackNames extends SessionCallbackNames {
        public static final String NETWORK_CONFIG_SUCCESS = "onNetworkConfigSuccess";

        public NetworkConfigCallbackNames() {
            super(0);
        }
    }

    public static final class DiscoveryCallbackNames {
        public static final String SESSION_CREATED = "onSessionCreated";
        public static final String DEVICE_DISCOVERED = "onDeviceDiscovered";
        public static final String DEVICE_DISCOVERY_FINISHED = "onDeviceDiscoveryFinished";
        /**
         * The same string as the failure name in the basic and session groups.
         */
        public static final String FAILURE = "onFailure";
    }
}
