/*
 * A Function that casts each input to Asn1Object, then to Asn1Base, and returns that object's
 * extractKey() result.
 */
package unnamed;

import java.util.function.Function;

public final class ExtractKeyFunction implements Function {
    public ExtractKeyFunction() {
    }

    @Override
    public final Object apply(final Object entry) {
        return ((Asn1Base) (Asn1Object) entry).extractKey();
    }

    // The argument is not used.
    public ExtractKeyFunction(int i) {
    }
}
