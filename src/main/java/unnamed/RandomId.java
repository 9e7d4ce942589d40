/*
 * Token built from 32 random bytes or from caller-supplied bytes.
 */
package unnamed;

public final class RandomId extends AbstractToken {
    public static final RandomId EMPTY = new RandomId(AbstractToken.EMPTY_BYTES, 0);

    /** Creates an id from 32 random bytes. */
    public RandomId() {
        super(AbstractToken.randomBytes(RandomProvider.get(), 32));
    }

    /**
     * Returns the shared EMPTY instance, not a fresh random id.
     */
    public static RandomId getInstance() {
        return EMPTY;
    }

    @Override
    public String toString() {
        return asString();
    }

    public RandomId(byte[] bArr) {
        super(bArr);
    }

    /**
     * The int argument is ignored.
     */
    public RandomId(byte[] bArr, int i) {
        super(bArr);
    }
}
