package unnamed;

/**
 * An {@code AnnotationDefault} attribute.
 */
public final class AnnotationDefaultAttribute extends Attribute2 {
    /** {@code non-null;} attribute name for attributes of this type */
    public static final String ATTRIBUTE_NAME = "AnnotationDefault";

    /** {@code non-null;} the encoded default value */
    public final AnnotationValue value;

    /** content length of this attribute */
    public final int byteLength;

    /**
     * Constructs an instance.
     *
     * @param defaultValue {@code non-null;} default value for the annotation member
     * @param byteLength content length of this attribute
     */
    public AnnotationDefaultAttribute(AnnotationValue defaultValue,
                                      int byteLength) {
        super(ATTRIBUTE_NAME);

        // Rejecting null here is what lets getValue promise a non-null result.
        if (defaultValue == null) {
            throw new NullPointerException("value == null");
        }

        this.value = defaultValue;
        // This is stored as given and never checked against the encoded size of value.
        this.byteLength = byteLength;
    }

    /**
     * Gets the encoded default value of this attribute.
     *
     * @return {@code non-null;} the default value
     */
    public AnnotationValue getValue() {
        return value;
    }

    /** {@inheritDoc} */
    @Override
    public int byteLength() {
        // The six bytes are the class-file attribute header: a 2-byte name index plus a 4-byte
        // length.
        return byteLength + 6; // 6 header bytes plus content
    }
}
