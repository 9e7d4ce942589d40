/*
 * Models a class-file member entry (name, descriptor, access flags and attributes) that is written
 * out in two phases. resolve registers the name and descriptor with the visitor's constant pool,
 * keeps the returned indices and resolves each attribute. encode then writes those indices, so it
 * must run after resolve. getChildren exposes name, descriptor and attributes for traversal, while
 * equals and hashCode compare content rather than pool indices.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ConstantPoolMember extends ClassFileElement {
    /**
     * Pool indices filled in by resolve; they stay 0 until then and take no part in equals or
     * hashCode.
     */
    public transient int nameIndex;
    public transient int descriptorIndex;
    public ConstantPoolEntry name;
    public final ConstantPoolEntry descriptor;
    public short accessFlags;
    public List<ClassAttribute> attributes;

    public ConstantPoolMember(ConstantPoolEntry name, ConstantPoolEntry descriptor, long accessFlags, List<ClassAttribute> attributes) {
        Objects.requireNonNull(name, "name");
        this.name = name;
        Objects.requireNonNull(descriptor, "descriptor");
        this.descriptor = descriptor;
        // Only the low 16 bits of the long flags are kept, to match the two-byte field that encode
        // writes; for example 0x10001 becomes 0x0001.
        this.accessFlags = (short) accessFlags;
        // A null list becomes Collections.emptyList(), so encode writes a count of 0 and
        // getChildren returns just name and descriptor.
        this.attributes = attributes == null ? Collections.emptyList() : attributes;
    }

    @Override
    public void encode(DataOutputStream out) throws IOException {
        out.writeShort(this.accessFlags);
        out.writeShort(this.nameIndex);
        out.writeShort(this.descriptorIndex);
        // Layout is flags, name index, descriptor index, attribute count, then each attribute's
        // own encoding; writeShort keeps only the low 16 bits of the count.
        int size = this.attributes.size();
        out.writeShort(size);
        for (int i = 0; i < size; i++) {
            this.attributes.get(i).encode(out);
        }
    }

    @Override
    public ClassFileElement[] getChildren() {
        int size = this.attributes.size();
        // The two leading slots hold name and descriptor, so attribute i lands at i + 2; with
        // three attributes the array has five entries.
        ClassFileElement[] components = new ClassFileElement[size + 2];
        components[0] = this.name;
        components[1] = this.descriptor;
        for (int i = 0; i < size; i++) {
            components[i + 2] = this.attributes.get(i);
        }
        return components;
    }

    @Override
    public void resolve(AttributeVisitor visitor) {
        this.resolved = true;
        this.nameIndex = visitor.addConstant(this.name);
        this.descriptorIndex = visitor.addConstant(this.descriptor);
        this.attributes.forEach(entry -> entry.resolve(visitor));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        ConstantPoolMember other = (ConstantPoolMember) o;
        if (!this.attributes.equals(other.attributes) || !this.descriptor.equals(other.descriptor) || this.accessFlags != other.accessFlags) {
            return false;
        }
        if (this.name.equals(other.name)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, folded with multiplier 31, so members that are equal
        // hash alike.
        return ((((((this.attributes.hashCode() + 31) * 31) + this.descriptor.hashCode()) * 31) + this.accessFlags) * 31) + this.name.hashCode();
    }

    @Override
    public String toString() {
        return "CPMember: " + this.name + "(" + this.descriptor + ")";
    }
}
