/*
 * Wraps the string of a given base value as an encoded string and prints it with a revocation-URL
 * label.
 */
package unnamed;

public class NetscapeRevocationUrl extends EncodedStringValue {
    public NetscapeRevocationUrl(BaseStringValue baseStringValue) {
        super(baseStringValue.getString(), false, 0);
    }

    @Override
    public String toString()
    {
        return "NetscapeRevocationURL: " + getString();
    }
}
