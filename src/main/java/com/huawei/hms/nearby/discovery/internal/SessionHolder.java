package com.huawei.hms.nearby.discovery.internal;

import com.huawei.hms.nearby.discovery.BroadcastOption;
import com.huawei.hms.nearby.discovery.ConnectCallback;
import com.huawei.hms.nearby.discovery.ScanEndpointCallback;
import com.huawei.hms.nearby.discovery.ScanOption;

/**
 * Store all session connected.
 *
 */
public class SessionHolder {
    /**
     * Store the information of broadcast session connected.
     */
    private BroadcastSession broadcastSession;

    /**
     * Store the information of scan session connected.
     */
    private ScanSession scanSession;

    /**
     * Get BroadcastSessionInfo.
     *
     * @return broadcastSession is the broadcast session.
     */
    public BroadcastSession getBroadcastSession() {
        // Null until startBroadcastSession runs, and null again after clearBroadcastSession.
        return broadcastSession;
    }

    /**
     * Start scan session.
     *
     * @param serviceId is the service id.
     * @param connectCallback is the scan endpoint callback.
     * @param scanOption is the scan option.
     */
    public void startScanSession(String serviceId, ScanEndpointCallback connectCallback,
                                    ScanOption scanOption) {
        // Replaces any earlier scan session, so only one is kept at a time.
        scanSession = new ScanSession(serviceId, connectCallback, scanOption);
    }

    /**
     * Start a BroadcastSession connect.
     *
     * @param strategy is the first session argument.
     * @param serviceId is the service id.
     * @param callback is the connect callback.
     * @param broadcastOption is the broadcast option.
     */
    public void startBroadcastSession(
            String strategy, String serviceId,
            ConnectCallback callback, BroadcastOption broadcastOption) {
        // Replaces any earlier broadcast session, so the holder never keeps more than one.
        broadcastSession = new BroadcastSession(strategy, serviceId, callback, broadcastOption);
    }

    /**
     * Clear last scanSession.
     */
    public void clearScanSession() {
        scanSession = null;
    }

    /**
     * Clear last broadcastSession.
     */
    public void clearBroadcastSession() {
        broadcastSession = null;
    }

    /**
     * Get scanSession.
     *
     * @return the ScanSession instance.
     */
    public ScanSession getScanSession() {
        // Null until startScanSession runs, and null again after clearScanSession.
        return scanSession;
    }
}
