/*
 * Immutable record of one class definition in a dex file, holding the type, superclass and
 * source-file indexes plus several section offsets. The interface list is resolved lazily from the
 * dex file at the stored offset. toString renders names through the dex file when one is present,
 * and bare indexes when it is not.
 */
package unnamed;

/**
 * A class definition section.
 */
public final class ClassDefinition {

    /**
     * Marker to indicate that this class has no super class
     */
    public static final int NO_INDEX = -1;
    /**
     * May be null; toString falls back to raw indexes, but getInterfaces needs a non-null dex
     * file.
     */
    public final com.android.dex.e dexFile;
    public final int typeIndex;
    public final int accessFlags;
    /**
     * Holds NO_INDEX (-1) when the class has no superclass.
     */
    public final int superclassIndex;
    public final int interfacesOffset;
    public final int sourceFileIndex;
    public final int annotationsOffset;
    public final int classDataOffset;
    public final int staticValuesOffset;
    public final int ownerIndex;

    /**
     * The parameter order differs from the field order: accessFlags comes before typeIndex, and
     * sourceFileIndex before superclassIndex, so callers must follow this signature.
     */
    public ClassDefinition(com.android.dex.e dexFile, int accessFlags, int typeIndex, int sourceFileIndex,
                           int superclassIndex, int interfacesOffset, int annotationsOffset, int classDataOffset,
                           int staticValuesOffset, int ownerIndex)
    {
        this.dexFile = dexFile;
        this.accessFlags = accessFlags;
        this.typeIndex = typeIndex;
        this.sourceFileIndex = sourceFileIndex;
        this.superclassIndex = superclassIndex;
        this.interfacesOffset = interfacesOffset;
        this.annotationsOffset = annotationsOffset;
        this.classDataOffset = classDataOffset;
        this.staticValuesOffset = staticValuesOffset;
        this.ownerIndex = ownerIndex;
    }

    public int getStaticValuesOffset() {
        return staticValuesOffset;
    }

    public short[] getInterfaces() {
        // Nothing is cached; each call reads the interface data from the dex file at
        // interfacesOffset.
        return dexFile.u(interfacesOffset).b;
    }

    public int getInterfacesOffset() {
        return interfacesOffset;
    }

    public int getSourceFileIndex() {
        return sourceFileIndex;
    }

    public int getAccessFlags() {
        return accessFlags;
    }

    public int getAnnotationsOffset() {
        return annotationsOffset;
    }

    public int getClassDataOffset() {
        return classDataOffset;
    }

    public int getOwnerIndex() {
        return ownerIndex;
    }

    public int getSuperclassIndex() {
        return superclassIndex;
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    @Override
    public String toString() {
        if (dexFile == null) {
            // Without a dex file, type 12 with superclass -1 prints as "12 -1".
            return typeIndex + " " + superclassIndex;
        } else {
            StringBuilder result = new StringBuilder();
            result.append(dexFile.f.get(typeIndex));
            // The " extends" part is left out for a class whose superclass index is NO_INDEX.
            if (superclassIndex != -1) {
                result.append(" extends ").append(dexFile.f.get(superclassIndex));
            }
            return result.toString();
        }
    }
}
