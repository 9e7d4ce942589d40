/*
 * Writes and reads key parameters and secret keys through the project's byte reader and writer,
 * clearing temporary byte arrays after use. A secret key is written as its encoded bytes followed
 * by its algorithm name, the order in which readSecretKey reads them back.
 */
package unnamed;

import javax.crypto.SecretKey;

public class SecretKeySerializer {
    public static KeyParams3 readParameters(ByteReader reader) {
        byte[] bs = reader.readBytes(8);
        if (bs != null) {
            KeyParams3 keyParams3 = ConnectionUtil.parseParameters(bs);
            // The raw bytes are cleared once they are parsed.
            AbstractToken.clear(bs);
            return keyParams3;
        }
        return null;
    }

    public static SecretKey readSecretKey(ByteReader reader) {
        byte[] bs = reader.readBytes(8);
        if (bs == null) return null;
        // A null read yields null, but a zero-length key that is present is rejected.
        if (bs.length == 0) {
            throw new IllegalArgumentException("key must not be empty!");
        }
        try {
            String string = StringIo.readString(reader, 8);
            if (string == null) {
                throw new IllegalArgumentException("key must have algorithm!");
            }
            // intern makes equal algorithm names share one String instance.
            return ConnectionUtil.createSecretKey(bs, string.intern());
        }
        finally {
            // Runs on every exit, including the exceptions above, so the key bytes are always
            // cleared.
            AbstractToken.clear(bs);
        }
    }

    public static void writeParameters(ByteWriter2 writer, KeyParams3 keyParams3) {
        if (keyParams3 == null || ConnectionUtil.isEmptyParameters(keyParams3)) {
            // Null or empty parameters are written as a single 0 value with nothing after it.
            writer.writeValue(0, 8);
            return;
        }
        writer.writeValue(keyParams3.getType(), 8);
        keyParams3.writeTo(writer);
    }

    public static void writeSecretKey(ByteWriter2 writer, SecretKey secretKey) {
        if (secretKey == null || ConnectionUtil.isEmptyKey(secretKey)) {
            // A missing or empty key writes null bytes and no algorithm name.
            writer.writeBytes((byte[])null, 8);
            return;
        }
        byte[] byArray = secretKey.getEncoded();
        writer.writeBytes(byArray, 8);
        AbstractToken.clear(byArray);
        StringIo.writeString(writer, secretKey.getAlgorithm(), 8);
    }
}
