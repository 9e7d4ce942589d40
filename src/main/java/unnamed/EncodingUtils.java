/*
 * Wraps byte arrays as encoded values and reads encodings from ASN.1 primitives.
 */
package unnamed;

import java.io.IOException;

public class EncodingUtils {
    public static EncodedValue wrapBytes(byte[] bytes) {
        // A null array becomes an empty value; otherwise the bytes go through ArrayHelper.copy
        // first.
        return bytes == null ? new ByteStringValue(new byte[0], 0) : new ByteStringValue(ArrayHelper.copy(bytes), 0);
    }

    public static byte[] getEncodingBytes(ASN1Primitive primitive) {
        try {
            return primitive.getEncoded();
        } catch (IOException exception) {
            // IOException becomes unchecked, while getCause still returns the original exception.
            throw new IllegalStateException(StringHelper.appendMessage(exception, new StringBuilder("Cannot get encoding: "))) {
                @Override
                public Throwable getCause() {
                    return exception;
                }
            };
        }
    }
}
