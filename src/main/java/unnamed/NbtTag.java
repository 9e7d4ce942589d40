package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Base class of typed tags
 *
 */
public abstract class NbtTag extends Asn1Object{
    /**
     * Tag Type for Byte
     */
    public static final byte TYPE_BYTE = 0x01;

    /**
     * Tag Type for Int
     */
    public static final byte TYPE_INT = 0x03;

    /**
     * Tag Type for Long
     */
    public static final byte TYPE_LONG = 0x04;

    /**
     * Tag Type for Float
     */
    public static final byte TYPE_FLOAT = 0x05;

    /**
     * Tag Type for Double
     */
    public static final byte TYPE_DOUBLE = 0x06;

    /**
     * Tag Type for Byte Array
     */
    public static final byte TYPE_BYTE_ARRAY = 0x07;

    /**
     * Tag Type for Int Array
     */
    public static final byte TYPE_INT_ARRAY = 0x0b;

    /**
     * Tag Type for Long Array
     */
    public static final byte TYPE_LONG_ARRAY = 0x0c;

    /**
     * Tag Type for String
     */
    public static final byte TYPE_STRING = 0x08;

    /**
     * Tag Type for List
     */
    public static final byte TYPE_LIST = 0x09;

    /**
     * Tag Type for Compound
     */
    public static final byte TYPE_COMPOUND = 0x0a;

    /**
     * encode writes this type byte and then the payload.
     */
    public byte tagType;

    /**
     * size is stored and returned but never written by encode.
     */
    public int size;

    public NbtTag(byte tagType, int size) {
        this.tagType = tagType;
        this.size = size;
    }

    public byte getTagType() {
        return this.tagType;
    }

    public int getSize() {
        return this.size;
    }

    @Override
    public abstract boolean equals(Object obj);

    @Override
    public abstract int hashCode();

    public abstract void writePayload(DataOutputStream dataOutputStream)
            throws IOException;

    @Override
    public void encode(DataOutputStream encodeStream) throws IOException {
        // The type byte must come first. writeByte keeps only the low 8 bits, which all TYPE_
        // constants fit.
        encodeStream.writeByte(this.tagType);
        writePayload(encodeStream);
    }

}
