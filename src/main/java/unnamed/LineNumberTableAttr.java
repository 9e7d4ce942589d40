package unnamed;

import com.android.dx.util.MutabilityException;

/**
 * Attribute class for instances of {@code LineNumberTable}
 * attributes.
 */
public final class LineNumberTableAttr extends Attribute2 {
    /** {@code non-null;} attribute name for attributes of this type */
    public static final String ATTRIBUTE_NAME = "LineNumberTable";

    /** {@code non-null;} the line number table */
    public final LineNumberEntries lineNumbers;

    /**
     * Constructs an instance.
     *
     * @param lineNumbers {@code non-null;} the line number table
     */
    public LineNumberTableAttr(LineNumberEntries lineNumbers) {
        super(ATTRIBUTE_NAME);

        // A null table fails on the field access and is rethrown with a clearer message. Mutable
        // tables are rejected so byteLength cannot drift later.
        try {
            if (lineNumbers.mutable) {
                throw new MutabilityException(
                        "lineNumbers.isMutable()");
            }
        } catch (NullPointerException ex) {
            // Translate the exception to be the one specified here.
            throw new NullPointerException("lineNumbers == null");
        }

        this.lineNumbers = lineNumbers;
    }

    /** Returns the line number table. */
    public LineNumberEntries getLineNumbers() {
        return lineNumbers;
    }

    /** {@inheritDoc} */
    @Override
    public int byteLength() {
        // 8 header bytes (name index 2, length 4, count 2) plus 4 per entry (start pc 2, line 2).
        // Example: 3 entries give 20 bytes.
        return 8 + lineNumbers.entries.length * 4;
    }
}
