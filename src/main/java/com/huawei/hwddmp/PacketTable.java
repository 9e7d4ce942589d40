/*
 * Tracks requests that are waiting for a reply, keyed by packet id, and finishes them. A matching
 * response sets the reply status on its packet. A lost session or device marks every matching
 * packet DISCONNECTED. All access locks on the map itself, and each finishing path removes the
 * packet after setting its status, so a packet is completed at most once.
 */
package com.huawei.hwddmp;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.SessionHandle;

/** Manage the all pending packets. */
public class PacketTable {
    
    public final static String TAG = "CtrlBus";
    
    public final Map<Long, PendingPacket> packets = new HashMap<>(); // 记录消费端对调用端的获取请求列表
    
    public void addPacket(PendingPacket packet) {
        synchronized (packets) {
            packets.put(packet.getId(), packet);
        }
    }
    
    public void killTasksOnSession(SessionHandle session) {
        synchronized (packets) {
            Log.i(TAG, "killing tasks on " + session.toString() + " ,size=" + packets.size());
            Iterator<Map.Entry<Long, PendingPacket>> it = packets.entrySet().iterator();
            
            PendingPacket p;
            while (it.hasNext()) {
                p = it.next().getValue();
                // Sessions match by reference, so a different handle object for the same peer does
                // not match.
                if (p.belongsTo(session)) {
                    p.setStatus(new RStatus(RStatus.Status.DISCONNECTED));
                    // Removing through the iterator avoids a ConcurrentModificationException
                    // during the scan.
                    it.remove();
                }
            }
        }
    }
    
    public void killTasksOnDevice(String deviceId) {
        synchronized (packets) {
            Log.i(TAG, "killing tasks on device, size=" + packets.size());
            Iterator<Map.Entry<Long, PendingPacket>> it = packets.entrySet().iterator();
            
            PendingPacket p;
            while (it.hasNext()) {
                p = it.next().getValue();
                // A packet with no session matches any device.
                if (p.belongsToDevice(deviceId)) {
                    p.setStatus(new RStatus(RStatus.Status.DISCONNECTED));
                    it.remove();
                }
            }
        }
    }
    
    public void removePacket(long id) {
        synchronized (packets) {
            packets.remove(id);
        }
    }
    
    public void completePacket(SessionHandle session, long sequence, RStatus status) {
        synchronized (packets) {
            PendingPacket p = packets.get(sequence);
            if (p != null) {
                // A response arriving on another session for this sequence is ignored, and the
                // packet stays pending.
                if (!p.belongsTo(session)) {
                    return;
                }
                p.setStatus(status);
                packets.remove(sequence);
            }else {
                Log.e(TAG, "unknown response sequence");
            }
        }
    }
}
