package com.huawei.hms.framework.network.restclient.hwhttp.trans;

import d.b.g0;

import i.d_2;

import java.io.OutputStream;

/**
 * Bytes go straight to the wrapped sink, with no buffering or state of its own.
 */
public class OkhttpOutputStream extends OutputStream {

    public d_2 bufferedSink;

    public OkhttpOutputStream(d_2 bufferedSink) {
        this.bufferedSink = bufferedSink;
    }

    @Override
    public void write(int oneByte) {
        write(new byte[] {(byte) oneByte});
    }

    @Override
    public void write(@g0 byte[] buffer) {
        // A null array fails here with NullPointerException before the sink is reached.
        write(buffer, 0, buffer.length);
    }

    @Override
    public void write(@g0 byte[] buffer, int offset, int count) {
        bufferedSink.write(buffer, offset, count);
    }

}
