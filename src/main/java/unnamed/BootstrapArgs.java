package unnamed;

/**
 * Holds the bootstrap arguments as an ArgArray and only accepts the constant kinds listed in
 * addBootstrapArg.
 */
public class BootstrapArgs extends ArgArray {
    /**
     * Constructs an instance.
     *
     * @param size the size of the array
     */
    public BootstrapArgs(int size) {
        super(size);
    }

    /**
     * Constructs an instance; the second argument is ignored.
     *
     * @param size the size of the array
     * @param extra ignored
     */
    public BootstrapArgs(int size, int extra) {
        super(size);
    }

    /**
     * Sets the bootstrap argument at the given index.
     *
     * @param n {@code n >= 0, n < size();} which argument
     * @param cst {@code non-null;} the bootstrap argument
     */
    public void addBootstrapArg(int n, AnnotationValue cst) {
        // A null cst fails every instanceof test and reaches getClass, so it throws
        // NullPointerException, not IllegalArgumentException.
        if ((cst instanceof CstType)
                || (cst instanceof CstString)
                || (cst instanceof IntegerValue)
                || (cst instanceof LongValue)
                || (cst instanceof FloatValue)
                || (cst instanceof DoubleValue)
                || (cst instanceof CstLiteralLong)
                || (cst instanceof CstLiteralFloat)) {
            // The index is passed unchecked to setElement, so the range rule in the javadoc is the
            // caller's duty.
            setElement(n, cst);
        } else {
            Class type = cst.getClass();
            throw new IllegalArgumentException("bad type for bootstrap " +
                    "argument: " + type);
        }

    }

    /**
     * Gets the bootstrap argument at the given index.
     *
     * @param n {@code n >= 0, n < size();} which argument
     * @return the argument
     */
    public AnnotationValue get(int n) {
        return (AnnotationValue) getElement(n);
    }
}
