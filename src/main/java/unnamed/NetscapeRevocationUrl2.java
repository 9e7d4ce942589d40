/*
 * Wraps the text of another string value and prefixes it with a revocation-URL label when printed.
 */
package unnamed;

public class NetscapeRevocationUrl2 extends EncodedStringValue {
    public NetscapeRevocationUrl2(BaseStringValue c) {
        super(c.getValue(), false, 0);
    }

    public String toString() {
        return "NetscapeRevocationURL: " + getValue();
    }
}
