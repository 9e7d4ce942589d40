/*
 * Represents a record whose body is the two-byte index of a wrapped Asn1Object, as given by
 * AttributeVisitor.indexOf. resolve sets that index, so it must run before writeBody; until then
 * the index is 0.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Objects;

public class ConstantRef extends DeviceRecord {
    public static ConstantPoolEntry classRef;
    public int index2;
    public final Asn1Object entry;

    public ConstantRef(Asn1Object entry) {
        // Passes whatever classRef holds at this moment, so setClassRef must be called before
        // instances are built if they are to receive it.
        super(classRef);
        Objects.requireNonNull(entry, "entry");
        this.entry = entry;
    }

    public static void setClassRef(ConstantPoolEntry constantPoolEntry) {
        classRef = constantPoolEntry;
    }

    @Override
    public Asn1Object[] getEntries() {
        return new Asn1Object[]{getKey(), this.entry};
    }

    @Override
    public void resolve(AttributeVisitor attributeVisitor) {
        super.resolve(attributeVisitor);
        this.entry.resolve(attributeVisitor);
        this.index2 = attributeVisitor.indexOf(this.entry);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj) || getClass() != obj.getClass() || !Objects.equals(this.entry, ((ConstantRef) obj).entry)) {
            return false;
        }
        return true;
    }

    @Override
    public int payloadLength() {
        return 2;
    }

    @Override
    public int hashCode() {
        // For example, a super hash of 7 and an entry hash of 3 give 7*31+3 = 220.
        return (super.hashCode() * 31) + (this.entry == null ? 0 : this.entry.hashCode());
    }

    @Override
    public void writeBody(DataOutputStream dataOutputStream) throws IOException {
        // writeShort writes the low 16 bits, so index 5 becomes bytes 00 05, which matches
        // payloadLength of 2.
        dataOutputStream.writeShort(this.index2);
    }

    @Override
    public String toString() {
        return "Constant:" + this.entry;
    }
}
