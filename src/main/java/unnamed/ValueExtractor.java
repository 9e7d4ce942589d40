/*
 * A Function that casts its input to Asn1Object and then to ValueHolder and returns getValue; the
 * int constructor argument is ignored.
 */
package unnamed;

import java.util.function.Function;

public final class ValueExtractor implements Function {
    public ValueExtractor() {
    }

    public ValueExtractor(int i) {
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return ((ValueHolder) (Asn1Object) obj).getValue();
    }
}
