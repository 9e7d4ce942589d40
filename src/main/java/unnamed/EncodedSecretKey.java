/*
 * Holds an encoded secret key as one byte array and hands out fixed slices of it, with some slice
 * bounds taken from the session's parameter length; decoding is delegated to the session's KEM
 * core. The five-part constructor builds the same layout the getters read back: a 32-byte header,
 * an 8-byte separator, a payload of twice the parameter length, a body tail of variable length,
 * and a 32-byte trailer.
 */
package unnamed;

public class EncodedSecretKey extends SessionHolder {

    public final byte[] keyData;

    public EncodedSecretKey(CmceParameterSet parameters, byte[] encoded) {
        super(true, parameters);
        this.keyData = ByteUtils4.copyOf(encoded);
    }

    /**
     * Concatenates the five parts in argument order, each starting where the previous one ended;
     * for example, parts of 32, 8, 128, n and 32 bytes land at offsets 0, 32, 40, 168 and 168+n.
     */
    public EncodedSecretKey(CmceParameterSet parameters, byte[] first, byte[] second, byte[] third, byte[] fourth, byte[] fifth) {
        super(true, parameters);
        byte[] combined = new byte[first.length + second.length + third.length + fourth.length + fifth.length];
        this.keyData = combined;
        System.arraycopy(first, 0, combined, 0, first.length);
        int offset = first.length;
        System.arraycopy(second, 0, this.keyData, offset, second.length);
        int offset2 = offset + second.length;
        System.arraycopy(third, 0, this.keyData, offset2, third.length);
        int offset3 = offset2 + third.length;
        System.arraycopy(fourth, 0, this.keyData, offset3, fourth.length);
        System.arraycopy(fifth, 0, this.keyData, offset3 + fourth.length, fifth.length);
    }

    public byte[] getBodyTail() {
        byte[] data = this.keyData;
        return ByteUtils4.copyRange(data, (getSession().getParamLength() * 2) + 40, data.length - 32);
    }

    public byte[] getEncoded() {
        return ByteUtils4.copyOf(this.keyData);
    }

    public byte[] getSeparator() {
        return ByteUtils4.copyRange(this.keyData, 32, 40);
    }

    public byte[] getHeader() {
        return ByteUtils4.copyRange(this.keyData, 0, 32);
    }

    public byte[] getPayload() {
        return ByteUtils4.copyRange(this.keyData, 40, (getSession().getParamLength() * 2) + 40);
    }

    public byte[] copyKeyBytes() {
        return ByteUtils4.copyOf(this.keyData);
    }

    public byte[] getTrailer() {
        byte[] data = this.keyData;
        return ByteUtils4.copyRange(data, data.length - 32, this.keyData.length);
    }

    public byte[] decodeKeyData() {
        KemCore kemCore = getSession().getKemCore();
        byte[] output = new byte[kemCore.getSize()];
        output = kemCore.decode(this.keyData);
        return output;
    }
}
