/*
 * Holds one record made of a parameter set, a 16-byte IV, a counter and a payload whose length the
 * parameter set fixes, and converts it to and from bytes. parse reads the fields in a fixed order,
 * and getEncoded writes them back in that same order, so the two must change together.
 * startSession and startSessionWithOptions seed a digest from the record plus a key's seed and
 * hand all three to a PublicKeyObject. Equality and hashing compare array contents.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class EncodedBlock implements ij2 {
    public final KeyType2 params;
    public final byte[] iv;
    public final int counter;
    public final byte[] payload;

    public EncodedBlock(KeyType2 params, byte[] iv, int counter, byte[] payload) {
        super();
        this.params = params;
        this.iv = iv;
        this.counter = counter;
        this.payload = payload;
    }

    /**
     * Dispatches on the runtime type. An EncodedBlock is returned unchanged and a DataInputStream
     * is read field by field. A byte array or other InputStream is first turned into a
     * DataInputStream. Anything else, including null, raises IllegalArgumentException.
     */
    public static EncodedBlock parse(final Object obj) throws Exception {
        if (obj instanceof EncodedBlock)
            return (EncodedBlock) obj;
        else if (obj instanceof DataInputStream) {
            DataInputStream stream = (DataInputStream) obj;
            final KeyType2 kmp = KeyType2.fromId(stream.readInt());
            final byte[] iv = new byte[16];
            stream.readFully(iv);
            final int counter = stream.readInt();
            // The payload size comes from the parameter set, not from the stream; readFully throws
            // EOFException if fewer bytes remain.
            final byte[] payload = new byte[kmp.getPayloadLength()];
            stream.readFully(payload);
            return new EncodedBlock(kmp, iv, counter, payload);
        } else if (obj instanceof byte[]) {
            DataInputStream stream = null;
            try {
                stream = new DataInputStream(new ByteArrayInputStream((byte[]) obj));
                return EncodedBlock.parse(stream);
            } finally {
                if (stream != null)
                    stream.close();
            }
        } else if (obj instanceof InputStream) {
            // This check sits after the DataInputStream one because every DataInputStream is also
            // an InputStream and would otherwise be routed through StreamUtils.readAll.
            return EncodedBlock.parse(StreamUtils.readAll((InputStream) obj));
        }
        throw new IllegalArgumentException(StringConcatUtil.concat("cannot parse ", obj));
    }

    public PublicKeyObject startSession(final QteslaPublicKey key) {
        final x42 digest = CipherFactory.createDigest(this.params);
        DigestUtil3.updateDigestFull(this.iv, digest);
        DigestUtil3.updateInt(this.counter, digest);
        DigestUtil3.updateShort((short) 0x8181, digest);
        DigestUtil3.updateDigestFull(key.getSeed(), digest);
        return new PublicKeyObject(this, key, digest);
    }

    public PublicKeyObject startSessionWithOptions(final ParsedKeyBundle bundle) {
        final x42 digest = CipherFactory.createDigest(this.params);
        DigestUtil3.updateDigestFull(this.iv, digest);
        DigestUtil3.updateInt(this.counter, digest);
        DigestUtil3.updateShort((short) 0x8181, digest);
        DigestUtil3.updateDigestFull(bundle.getParams().getSeed(), digest);
        return new PublicKeyObject(this, bundle, digest);
    }

    public byte[] getIv() {
        return this.iv;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    @Override
    public boolean equals(final Object o) {
        boolean b = true;
        if (this == o)
            return true;
        if (o == null || this.getClass() != o.getClass())
            return false;
        final EncodedBlock bd = (EncodedBlock) o;
        // The first mismatching field clears b; the arrays are compared by content.
        if (this.counter != bd.counter)
            b = false;
        else if (!(NullSafeUtil.equalsNullSafe(this.params, bd.params)))
            b = false;
        else if (!(Arrays.equals(this.iv, bd.iv)))
            b = false;
        else if (!(Arrays.equals(this.payload, bd.payload)))
            b = false;
        return b;
    }

    public KeyType2 getParams() {
        return this.params;
    }

    public int getCounter() {
        return this.counter;
    }

    @Override
    public byte[] getEncoded() throws IOException {
        return new ByteWriter().writeInt(params.getId()).writeBytes(iv).writeInt(counter).writeBytes(payload).toByteArray();
    }

    @Override
    public int hashCode() {
        // Example: with a params hash of 1, a counter of 2 and both array hashes 0, this gives ((1
        // + 62) * 31 + 0) * 31 + 0 = 60543; int overflow simply wraps.
        return ((((NullSafeUtil.hashCodeNullSafe(params) + counter * 31) * 31 + ByteUtils4.hashBytes(iv)) * 31) + ByteUtils4.hashBytes(payload));
    }
}
