package com.huawei.hiplayaudiokit.layer.protocol.mbb.core;

/**
 * One MBB packet reported by a device: its service id, command id and TLV payload.
 */
public class MbbPacket {
    private final byte serviceId;

    private final byte commandId;

    private final byte[] payload;

    public MbbPacket(byte serviceId, byte commandId, byte[] payload) {
        this.serviceId = serviceId;
        this.commandId = commandId;
        this.payload = payload == null ? new byte[0] : payload.clone();
    }

    public byte getServiceId() {
        return serviceId;
    }

    public byte getCommandId() {
        return commandId;
    }

    public byte[] getPayload() {
        return payload.clone();
    }
}
