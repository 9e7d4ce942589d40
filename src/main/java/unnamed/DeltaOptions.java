/*
 * Configures a delta filter whose byte distance lies from 1 to 256, and builds the matching pieces
 * from it. wrapStream decodes input with the distance, transform wraps an output stream for
 * encoding, and getSpec describes these options.
 */
package unnamed;

import java.io.InputStream;

import org.tukaani.xz.UnsupportedOptionsException;

public class DeltaOptions extends XzFilterOptions {
    public static final int MAX_DISTANCE = 256;

    /**
     * Defaults to 1, which the no-argument constructor keeps.
     */
    public int deltaDistance = 1;
    public static final int MIN_DISTANCE = 1;

    public DeltaOptions() {
        super(0);
    }

    public DeltaOptions(int distance) throws UnsupportedOptionsException {
        super(0);
        setDistance(distance);
    }

    @Override
    public int getInputSize() {
        return 1;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            throw new RuntimeException();
        }
    }

    @Override
    public int getOutputSize() {
        return DeltaEncodingOutputStream.getOutputSize();
    }

    @Override
    public CodecSpec getSpec() {
        return new DeltaCodecSpec(this);
    }

    @Override
    public InputStream wrapStream(InputStream in, BufferAllocator bufferAllocator) {
        // The distance is passed by value, so a later setDistance call leaves an already wrapped
        // stream unchanged.
        return new XzDecodingInputStream(in, this.deltaDistance);
    }

    @Override
    public BufferedOutputStreamBase transform(
            BufferedOutputStreamBase out, BufferAllocator bufferAllocator) {
        return new DeltaEncodingOutputStream(out, this);
    }

    public int getDistance() {
        return this.deltaDistance;
    }

    public void setDistance(int distance) throws UnsupportedOptionsException {
        // The bounds match MIN_DISTANCE and MAX_DISTANCE: 0 or 257 throw, while 1 and 256 are
        // accepted, and a rejected value leaves the old distance in place.
        if (distance < 1 || distance > 256) {
            throw new UnsupportedOptionsException(
                    StringFormatter.concat("Delta distance must be in the range [1, 256]: ", distance));
        }
        this.deltaDistance = distance;
    }
}
