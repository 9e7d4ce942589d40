/*
 * Adapts OutputStream writes onto an Okio BufferedSink: single-byte and whole-array writes both
 * route into the offset/count overload, which hands the range to the sink.
 */
package com.huawei.hms.framework.network.restclient.hwhttp.trans;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.OutputStream;

import okio.BufferedSink;

public class OkhttpOutputStream extends OutputStream {

    public BufferedSink bufferedSink;

    public OkhttpOutputStream(BufferedSink bufferedSink) {
        this.bufferedSink = bufferedSink;
    }

    @Override
    public void write(int oneByte) throws IOException {
        // Wrapping the byte in a one-element array sends it down the same sink path as array
        // writes.
        write(new byte[] {(byte) oneByte});
    }

    @Override
    public void write(@NonNull byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    @Override
    public void write(@NonNull byte[] buffer, int offset, int count) throws IOException {
        bufferedSink.write(buffer, offset, count);
    }

}
