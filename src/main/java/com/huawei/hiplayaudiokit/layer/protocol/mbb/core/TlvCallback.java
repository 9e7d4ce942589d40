package com.huawei.hiplayaudiokit.layer.protocol.mbb.core;

/**
 * Receives each type-length-value entry of an MBB reply, in order.
 */
public interface TlvCallback {
    /**
     * One entry.
     *
     * @param type entry type
     * @param length value length in bytes
     * @param data value bytes
     */
    void onTlv(byte type, int length, byte[] data);
}
