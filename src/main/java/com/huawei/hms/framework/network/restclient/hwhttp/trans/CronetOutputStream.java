/*
 * Adapts OutputStream writes onto a ByteBuffer: each overload ends in a relative put, so bytes
 * land at the buffer's current position and advance it.
 */
package com.huawei.hms.framework.network.restclient.hwhttp.trans;

import androidx.annotation.NonNull;

import java.io.OutputStream;
import java.nio.ByteBuffer;

public class CronetOutputStream extends OutputStream {

    public ByteBuffer byteBuffer;

    public CronetOutputStream(ByteBuffer byteBuffer) {
        this.byteBuffer = byteBuffer;
    }

    @Override
    public void write(int oneByte) {
        // The cast keeps only the low eight bits, so 256 is written as 0.
        byteBuffer.put((byte) oneByte);
    }

    @Override
    public void write(@NonNull byte[] buffer) {
        write(buffer, 0, buffer.length);
    }

    @Override
    public void write(@NonNull byte[] buffer, int offset, int count) {
        // ByteBuffer.put throws BufferOverflowException if count exceeds the remaining space.
        byteBuffer.put(buffer, offset, count);
    }
}
