/*
 * Models an exceptions attribute: it keeps a list of class entries, resolves each one to an index
 * through an AttributeVisitor, and writes a count followed by one 16-bit index per entry. resolve
 * must run before writeBody, since exceptionIndexes stays null until then, and payloadLength must
 * keep matching what writeBody emits. setConstantPool must be called before construction, because
 * the constructor hands the static pool to the superclass.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class ExceptionTableAttribute extends DeviceRecord {

    public static ConstantPoolEntry constantPool;
    public final ClassEntry[] exceptionTypes;
    /**
     * Transient and left out of equals and hashCode, which compare only the superclass state and
     * exceptionTypes.
     */
    public transient int[] exceptionIndexes;

    public ExceptionTableAttribute(ClassEntry[] exceptionTypes) {
        super(constantPool);
        this.exceptionTypes = exceptionTypes;
    }

    /**
     * Gives the same result as Arrays.hashCode: null gives 0, an empty array gives 1, and a
     * one-element array {x} gives 31 + x.hashCode().
     */
    public static int hashArray(Object[] objects) {
        if (objects == null) {
            return 0;
        }
        int i = 1;
        for (Object obj : objects) {
            i = (i * 31) + (obj == null ? 0 : obj.hashCode());
        }
        return i;
    }

    public static void setConstantPool(ConstantPoolEntry constantPool) {
        ExceptionTableAttribute.constantPool = constantPool;
    }

    @Override
    public Asn1Object[] getChildren() {
        Asn1Object[] children = new Asn1Object[exceptionTypes.length + 1];
        System.arraycopy(exceptionTypes, 0, children, 0, exceptionTypes.length);
        // The key from getKey goes last, after every exception type, so children has length n + 1.
        children[exceptionTypes.length] = getKey();
        return children;
    }

    @Override
    public void resolve(AttributeVisitor attributeVisitor) {
        super.resolve(attributeVisitor);
        exceptionIndexes = new int[exceptionTypes.length];
        for (int i = 0; i < exceptionTypes.length; i++) {
            exceptionTypes[i].resolve(attributeVisitor);
            exceptionIndexes[i] = attributeVisitor.indexOf(exceptionTypes[i]);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ExceptionTableAttribute exceptionTableAttribute = (ExceptionTableAttribute) obj;
        if (!Arrays.equals(exceptionTypes, exceptionTableAttribute.exceptionTypes)) {
            return false;
        }
        return true;
    }

    @Override
    public int payloadLength() {
        // For three exception types this is 2 bytes of count plus 3 × 2 bytes of indexes, 8 bytes
        // in all.
        return 2 + (exceptionTypes.length * 2);
    }

    @Override
    public int hashCode() {
        return (super.hashCode() * 31) + hashArray(exceptionTypes);
    }

    @Override
    public void writeBody(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeShort(exceptionIndexes.length);
        for (int i : exceptionIndexes) {
            dataOutputStream.writeShort(i);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Exceptions: ");
        for (ClassEntry type : exceptionTypes) {
            sb.append(type);
            sb.append(' ');
        }
        return sb.toString();
    }
}
