/*
 * Turns a string attribute value into an ASN.1 primitive whose type depends on the attribute's
 * object identifier. Before that, it deals with a hex prefix and one escaping backslash.
 */
package unnamed;

import java.io.IOException;

public class ObjectIdValueEncoder extends ValueEncoderBase {
    public ObjectIdValueEncoder() {
        super(0);
    }

    @Override
    public Asn1Primitive convertValue(ObjectIdentifier oid, String value) {
        try {
            // A leading '#' marks a hex-encoded value.
            if (value.length() != 0 && value.charAt(0) == '#') {
                return decodeHexValue(value, 1);
            }
            // Removes one leading backslash so that an escaped '#' stays text: \#ab becomes #ab
            // and is encoded as a string, not as hex.
            if (value.length() != 0 && value.charAt(0) == '\\') {
                value = value.substring(1);
            }
            // The order of checks sets precedence: the two encoded-attribute ids first, then the
            // any-value id, then the four printable ids. Every other id falls back to an IA5
            // value. An empty value skips both prefix checks and arrives here.
            if (!oid.matches(OidConstants8.ENCODED_ATTR) && !oid.matches(OidConstants8.ENCODED_ALT_ATTR)) {
                if (oid.matches(OidConstants8.ANY_VALUE_ATTR)) {
                    return new DerAnyValue(value, 0);
                }
                if (oid.matches(OidConstants8.PRINTABLE_ATTR) || oid.matches(OidConstants8.PRINTABLE_ALT_ATTR) || oid.matches(OidConstants8.PRINTABLE_THIRD_ATTR) || oid.matches(OidConstants8.PRINTABLE_FOURTH_ATTR)) {
                    return new DerPrintableValue(value, false, 0);
                }
                return new DerIa5Value(value, 0);
            }
            return new EncodedStringValue(value, false, 0);
        } catch (IOException e) {
            throw new RuntimeException("can't recode value for oid " + oid.getId());
        }
    }

    public ObjectIdValueEncoder(int marker) {
        super(0);
    }
}
