package com.huawei.hiscenario.scenarioservice;

/**
 * Holds the listener type that VirtualApp notifies on bind and unbind.
 */
public interface IIVirtualApp {

    /**
     * Callback for manage virtual app service
     */
    public interface OnServiceConnectListener {

        /**
         * callback when service connect
         */
        void onServiceConnected();

        /**
         * callback when service disconnect
         */
        void onServiceDisconnected();
    }
}
