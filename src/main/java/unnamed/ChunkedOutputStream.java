/*
 * Output stream whose writes, finish and close all go to a StreamEncoder built over the given
 * stream with a default EncoderConfig and -1 as its long argument. flush does nothing, so data
 * only reaches the stream when the encoder writes it.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class ChunkedOutputStream extends BaseOutputStream {
    public final StreamEncoder sink;

    public ChunkedOutputStream(OutputStream outputStream) throws IOException {
        super(0);
        this.sink = new StreamEncoder(outputStream, new EncoderConfig(), -1L);
    }

    @Override
    public void close() throws IOException {
        this.sink.close();
    }

    @Override
    public void flush() throws IOException {
    }

    public void finish() throws IOException {
        this.sink.finish();
    }

    @Override
    public void write(byte[] bArr, int i, int i2) throws IOException {
        this.sink.write(bArr, i, i2);
    }

    @Override
    public void write(int i) throws IOException {
        this.sink.write(i);
    }
}
