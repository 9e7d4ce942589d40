/*
 * Holds another BaseStringValue's string as an unflagged EncodedStringValue and prefixes it with
 * the type name in toString.
 */
package unnamed;

public class VerisignCzagExtension extends EncodedStringValue {
    public VerisignCzagExtension(BaseStringValue seq) {
        super(seq.getString(), false, 0);
    }

    @Override
    public String toString() {
        return "VerisignCzagExtension: " + getString();
    }
}
