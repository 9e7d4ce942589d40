/*
 * Represents a source-file attribute whose body is the two-byte index of a source file entry in a
 * constant pool. The constructor takes its pool from the static defaultPool, so setDefaultPool has
 * to run before instances are created. resolve must run before writeBody, because resolve asks the
 * visitor for the entry's index and writeBody writes that stored value.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Objects;

public class SourceFileAttribute extends DeviceRecord {
    public static ConstantPoolEntry defaultPool;
    public final ConstantPoolEntry sourceFile;
    public int sourceFileIndex;

    public SourceFileAttribute(ConstantPoolEntry sourceFile) {
        super(defaultPool);
        this.sourceFile = sourceFile;
    }

    public static void setDefaultPool(ConstantPoolEntry defaultPool) {
        SourceFileAttribute.defaultPool = defaultPool;
    }

    @Override
    public Asn1Object[] getChildren() {
        // The children are the key from the superclass followed by the source file entry, in that
        // order.
        return new Asn1Object[]{getKey(), sourceFile};
    }

    @Override
    public void resolve(AttributeVisitor visitor) {
        super.resolve(visitor);
        sourceFileIndex = visitor.getIndex(sourceFile);
    }

    @Override
    public int payloadLength() {
        // a two-byte index
        return 2;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // equals and hashCode both add sourceFile to the superclass result, so equal attributes
        // hash alike; a null entry adds 0.
        result = prime * result + ((sourceFile == null) ? 0 : sourceFile.hashCode());
        return result;
    }

    @Override
    public boolean isEncrypted() {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        if (getClass() != obj.getClass()) return false;
        SourceFileAttribute other = (SourceFileAttribute) obj;
        if (!Objects.equals(sourceFile, other.sourceFile))
            return false;
        return true;
    }

    @Override public void writeBody(DataOutputStream dos) throws IOException {
        // writeShort keeps only the low 16 bits of the index, which matches the 2 reported by
        // payloadLength.
        dos.writeShort(sourceFileIndex);
    }

    @Override
    public String toString() {
        return "SourceFile: " + sourceFile;
    }
}
