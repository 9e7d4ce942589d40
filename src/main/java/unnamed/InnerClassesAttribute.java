package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents an InnerClasses attribute.
 */
public class InnerClassesAttribute extends DeviceRecord {

    public static ConstantPoolEntry constantPool;
    public final List<InnerClassEntry> innerClasses = new ArrayList<>();
    public final List<NbtTag> constants = new ArrayList<>();

    /**
     * Stores the constant pool entry handed to every newly created attribute.
     */
    public static void setConstantPool(ConstantPoolEntry pool) {
        constantPool = pool;
    }

    public InnerClassesAttribute(String attributeType) {
        // Uses the pool last given to setConstantPool, so that must be called before construction.
        super(constantPool);
        // The key is always the first child. addInnerClass appends each non-null constant after
        // it.
        constants.add(getKey());
    }

    /**
     * Encodes the attribute into the supplied data output stream.
     */
    @Override
    public void encode(DataOutputStream output) throws IOException {
        super.encode(output);
    }

    @Override
    public Asn1Object[] getChildren() {
        return constants.toArray(Asn1Object.EMPTY_ARRAY);
    }

    @Override
    public void resolve(AttributeVisitor visitor) {
        super.resolve(visitor);
        for (InnerClassEntry innerClass : innerClasses) {
            innerClass.resolve(visitor);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only the superclass state and the key are compared, and inner class entries are ignored.
        // hashCode uses the same fields.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DeviceRecord other = (InnerClassesAttribute) obj;
        if (getKey() == null) {
            if (other.getKey() != null) {
                return false;
            }
        } else if (!getKey().equals(other.getKey())) {
            return false;
        }
        return true;
    }

    /** The length of an inner class entry. */
    private static final int INNER_CLASS_INFO_LENGTH = 8;

    /** Returns the length of the attribute body. */
    @Override
    public int payloadLength() {
        // Two bytes hold the entry count and each entry takes four u2 fields. For example, 3
        // entries give 2 + 8 * 3 = 26.
        return 2 + INNER_CLASS_INFO_LENGTH * innerClasses.size();
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + ((getKey() == null) ? 0 : getKey().hashCode());
    }

    /**
     * Writes the entry count followed by every inner class entry to the supplied output stream.
     */
    @Override
    public void writeBody(DataOutputStream stream) throws IOException {
        // writeShort keeps only the low 16 bits of the count.
        stream.writeShort(innerClasses.size());
        for (InnerClassEntry innerClass : innerClasses) {
            innerClass.write(stream);
        }
    }

    /**
     * Adds an inner class entry and registers its non-null constants with the attribute.
     */
    public void addInnerClass(
            ClassInfoConstant classInfoConstant,
            ClassInfoConstant outerClassInfoConstant,
            ConstantPoolEntry innerName,
            int innerClassAccessFlags) {
        if (classInfoConstant != null) {
            constants.add(classInfoConstant);
        }
        if (outerClassInfoConstant != null) {
            constants.add(outerClassInfoConstant);
        }
        if (innerName != null) {
            constants.add(innerName);
        }
        addEntry(
                new InnerClassEntry(
                        classInfoConstant, outerClassInfoConstant, innerName, innerClassAccessFlags));
    }

    /**
     * Adds the supplied inner class entry to the attribute.
     */
    public final void addEntry(InnerClassEntry entry) {
        innerClasses.add(entry);
    }

    /**
     * Returns a human-readable description of the attribute.
     */
    @Override
    public String toString() {
        return "InnerClasses: " + getKey();
    }

    /** Models a single inner class entry. */
    public static final class InnerClassEntry {

        /** The inner class info. */
        public ClassInfoConstant innerClass;

        /** The outer class info. */
        public ClassInfoConstant outerClass;

        /** The inner name constant. */
        public ConstantPoolEntry name;

        /** The access flags. */
        public int accessFlags;

        /**
         * The inner class info index. Defaults to -1; set using {@link #resolve(AttributeVisitor)}.
         */
        public int innerIndex = -1;

        /**
         * The outer class info index. Defaults to -1; set using {@link #resolve(AttributeVisitor)}.
         */
        public int outerIndex = -1;

        /**
         * The inner name index. Defaults to -1; set using {@link #resolve(AttributeVisitor)}.
         */
        public int nameIndex = -1;

        /**
         * Constructs an inner class entry with the supplied inner class info constant, outer class info
         * constant, inner name constant, and access flags.
         */
        public InnerClassEntry(
                ClassInfoConstant innerClassInfoConstant,
                ClassInfoConstant outerClassInfoConstant,
                ConstantPoolEntry inner,
                int accessFlags) {
            this.innerClass = innerClassInfoConstant;
            this.outerClass = outerClassInfoConstant;
            this.name = inner;
            this.accessFlags = accessFlags;
        }

        /**
         * A null constant resolves to index 0. This must run before write, or the -1 defaults are
         * written as 0xFFFF.
         */
        public void resolve(AttributeVisitor visitor) {
            if (innerClass != null) {
                innerClass.resolve(visitor);
                innerIndex = visitor.indexOf(innerClass);
            } else {
                innerIndex = 0;
            }

            if (name != null) {
                name.resolve(visitor);
                nameIndex = visitor.indexOf(name);
            } else {
                nameIndex = 0;
            }

            if (outerClass != null) {
                outerClass.resolve(visitor);
                outerIndex = visitor.indexOf(outerClass);
            } else {
                outerIndex = 0;
            }
        }

        /**
         * Writes the four indices and flags of the entry to the supplied stream.
         */
        public void write(DataOutputStream stream) throws IOException {
            // The order is inner, outer, name, flags, which differs from the order resolve uses.
            stream.writeShort(innerIndex);
            stream.writeShort(outerIndex);
            stream.writeShort(nameIndex);
            stream.writeShort(accessFlags);
        }
    }
}
