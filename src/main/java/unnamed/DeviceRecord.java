/*
 * Abstract section keyed by a constant-pool entry. It encodes as a 16-bit index, then a 32-bit
 * payload length, then the subclass body. The index is the key's offset taken from the
 * OffsetResolver, so resolve must run before encode, or else index is still 0. Equality and
 * hashing use only the key and the exact runtime class.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Objects;

public abstract class DeviceRecord extends Section {

    public final ConstantPoolEntry key;

    public int index;

    public DeviceRecord(ConstantPoolEntry key) {
        this.key = key;
    }

    public ConstantPoolEntry getKey() {
        return key;
    }

    /**
     * Must write exactly payloadLength bytes so that the length header and totalLength stay
     * accurate.
     */
    public abstract void writeBody(DataOutputStream stream) throws IOException;

    public abstract int payloadLength();

    // 2-byte index + 4-byte length header
    public int totalLength() {
        // For example, a 10-byte payload gives a total of 16.
        return 2 + 4 + payloadLength();
    }

    public boolean isChunked() {
        return false;
    }

    public boolean isEncrypted() {
        return false;
    }

    @Override
    public void encode(DataOutputStream stream) throws IOException {
        // writeShort keeps only the low 16 bits of index.
        stream.writeShort(index);
        stream.writeInt(payloadLength());
        writeBody(stream);
    }

    @Override
    public Section[] getChildren() {
        return new Section[] { getKey() };
    }

    @Override
    public void resolve(OffsetResolver resolver) {
        this.resolved = true;
        this.index = resolver.getOffset(key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        DeviceRecord that = (DeviceRecord) obj;
        if (!Objects.equals(this.key, that.key)) return false;
        return true;
    }
}
