/*
 * Turns beacon-related server responses into callbacks on a MessageHandler. handleResponse walks
 * the beacon message list and reports newly found beacons, distance and signal changes, and lost
 * beacons. It keeps found beacons in a list, so a later not-found entry with the same attachment
 * id can be reported lost with its original content. handleEddystoneResponse and
 * notifyEddystoneOrIBeacon handle a single raw beacon carried in the response code as a hex
 * string, tag it as Eddystone or iBeacon and keep no state. Distance and signal callbacks are
 * built from the response's path loss ratio and transmit power level.
 */
package com.huawei.hms.nearby.message;

import com.huawei.hms.nearby.CompareUtils;
import com.huawei.hms.nearby.HexUtils;
import com.huawei.hms.nearby.Logger;
import com.huawei.hms.nearby.NamespaceUtil;
import com.huawei.hms.nearby.discovery.internal.BleSignalImpl;
import com.huawei.hms.nearby.discovery.internal.DistanceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles and dispatches the beacon message response from server directly,now.
 */
public class BeaconMessagesResponseHandler {
    private MessageHandler handler;

    /**
     * Beacons reported found and not yet reported lost; every method that touches it is
     * synchronized on this object.
     */
    private List<CloudBeaconMsgResponseInfo> foundBeacons;

    public BeaconMessagesResponseHandler(MessageHandler handler) {
        this.handler = handler;
        foundBeacons = new ArrayList<>();
    }

    public synchronized void handleResponse(GetMessageResponse resp) {
        if (handler == null || resp == null || resp.getBeaconMsgList() == null) {
            Logger.info("BeaconMessagesResponseHandler", "beacon message list null");
            return;
        }
        List<CloudBeaconMsgResponseInfo> beaconMsgList = resp.getBeaconMsgList();
        if (beaconMsgList.isEmpty()) {
            Logger.info("BeaconMessagesResponseHandler", "beacon message list empty");
            return;
        }
        for (CloudBeaconMsgResponseInfo beaconMsg : beaconMsgList) {
            if (beaconMsg == null || beaconMsg.getAttachmentId() == null) {
                Logger.info("BeaconMessagesResponseHandler", "beacon message info invalid");
                continue;
            }
            // A lost beacon is looked up by attachment id in foundBeacons; one never recorded
            // there produces no callback.
            if (!beaconMsg.isFound()) {
                removeLostBeacon(beaconMsg.getAttachmentId());
            } else {
                if (beaconMsg.getValue() == null) {
                    Logger.info("BeaconMessagesResponseHandler", "beacon message value null");
                    continue;
                }
                Message message =
                    new Message(NamespaceUtil.toBytes(beaconMsg.getValue()), beaconMsg.getType(), beaconMsg.getNamespace());

                // Only entries flagged new are recorded and reported found; a found entry that is
                // not new can still trigger distance or signal callbacks.
                if (beaconMsg.isNew()) {
                    foundBeacons.add(beaconMsg);
                    handler.onFound(message);
                }
                if (beaconMsg.isDistanceChanged()) {
                    // Every beacon in one response uses the response-level path loss ratio and
                    // transmit power.
                    notifyDistanceChanged(message, resp.getPathLossRatio(), resp.getTxPowerLevel());
                }
                if (beaconMsg.isSignalChanged()) {
                    notifyBleSignalChanged(message, resp.getPathLossRatio(), resp.getTxPowerLevel());
                }
            }
        }
    }

    /**
     * Handles a raw Eddystone beacon message response.
     *
     * @param resp message response
     */
    public synchronized void handleEddystoneResponse(GetMessageResponse resp) {
        dispatchBeaconResponse(resp, 5);
    }

    /**
     * Handles a raw iBeacon message response.
     *
     * @param resp message response
     */
    public synchronized void notifyEddystoneOrIBeacon(GetMessageResponse resp) {
        dispatchBeaconResponse(resp, 4);
    }

    /**
     * msgType 5 selects the Eddystone UID tag, and any other value selects the iBeacon tag. The
     * payload is the response code decoded from hex, and a null code produces no callback.
     */
    private void dispatchBeaconResponse(GetMessageResponse resp, int msgType) {
        if (handler == null || resp == null) {
            return;
        }
        if (resp.getCode() == null) {
            return;
        }
        String msgTag;
        if (msgType == 5) {
            msgTag = "_eddystone_uid";
        } else {
            msgTag = "_ibeacon_id";
        }
        String rawBeacon = resp.getCode();
        Message message = new Message(HexUtils.fromHexString(rawBeacon), msgTag);
        Logger.info("BeaconMessagesResponseHandler", "try to onFound raw beacon:" + rawBeacon + " -->>isFound:"
            + resp.isFound() + " -->>type:" + msgTag);
        if (resp.isFound()) {
            if (resp.isNew()) {
                handler.onFound(message);
            }
            if (resp.isDistanceChanged()) {
                notifyDistanceChanged(message, resp.getPathLossRatio(), resp.getTxPowerLevel());
            }
            if (resp.isSignalChanged()) {
                notifyBleSignalChanged(message, resp.getPathLossRatio(), resp.getTxPowerLevel());
            }
        } else {
            // A not-found raw beacon is reported lost directly, with no record of whether it was
            // reported found before.
            handler.onLost(message);
        }
    }

    /**
     * Distance and its accuracy are both derived by CompareUtils from the same two inputs and
     * wrapped in a DistanceImpl.
     */
    private void notifyDistanceChanged(Message message, int pathLossRatio, int txPowerLevel) {
        double distanceData = CompareUtils.calculateDistance(pathLossRatio, txPowerLevel);
        int distanceAccuracy = CompareUtils.calculateAccuracy(pathLossRatio, txPowerLevel);
        DistanceImpl distance = new DistanceImpl(distanceAccuracy, distanceData);
        handler.onDistanceChanged(message, distance);
    }

    private void notifyBleSignalChanged(Message message, int pathLossRatio, int txPowerLevel) {
        BleSignalImpl bleSignal = new BleSignalImpl(pathLossRatio, txPowerLevel);
        handler.onBleSignalChanged(message, bleSignal);
    }

    /**
     * Removes only the first stored beacon with a matching attachment id and reports it lost with
     * its stored value, type and namespace; iteration stops right after the removal.
     */
    private synchronized void removeLostBeacon(String attachId) {
        if (attachId == null || foundBeacons.isEmpty()) {
            Logger.info("BeaconMessagesResponseHandler", "sdk beacon message list null");
            return;
        }
        for (CloudBeaconMsgResponseInfo beaconInfo : foundBeacons) {
            if (beaconInfo.getAttachmentId().equals(attachId)) {
                Message message =
                    new Message(NamespaceUtil.toBytes(beaconInfo.getValue()), beaconInfo.getType(), beaconInfo.getNamespace());
                foundBeacons.remove(beaconInfo);
                handler.onLost(message);
                break;
            }
        }
    }

}
