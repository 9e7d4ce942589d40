/*
 * Holds an immutable InnerClassTable as the InnerClasses attribute; a null table raises
 * NullPointerException and a mutable one raises MutabilityException.
 */
package unnamed;

import com.android.dx.util.MutabilityException;

public final class InnerClassesAttribute2 extends Attribute2 {
    public static final String NAME = "InnerClasses";

    public final InnerClassTable innerClasses;

    public InnerClassesAttribute2(InnerClassTable innerClasses) {
        super(NAME);
        try {
            if (innerClasses.mutable) {
                throw new MutabilityException("innerClasses.isMutable()");
            }
        } catch (NullPointerException ex) {
            throw new NullPointerException("innerClasses == null");
        }
        this.innerClasses = innerClasses;
    }

    public InnerClassTable getInnerClasses() {
        return innerClasses;
    }

    @Override
    public int byteLength() {
        // Eight bytes per entry plus eight, so 3 entries give 32.
        return (innerClasses.entries.length * 8) + 8;
    }

}
