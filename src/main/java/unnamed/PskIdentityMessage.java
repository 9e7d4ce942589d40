package unnamed;

public final class PskIdentityMessage extends ClientKeyExchangeBase {
    public static final int IDENTITY_LENGTH = 16;

    public final PskIdentity identity;

    public PskIdentityMessage(PskIdentity identity) {
        super(0);
        this.identity = identity;
    }


    public PskIdentityMessage(byte[] bytes) {
        super(0);
        identity = PskIdentity.fromBytes(bytes);
    }

    /**
     * The 16 passed as the length argument matches the 2-byte length prefix counted in
     * getMessageLength.
     */
    public static org.eclipse.californium.scandium.dtls.HandshakeMessage parseFrom(ByteReader byteReader) {
        byte[] bytes = byteReader.readVarBytes(IDENTITY_LENGTH);
        return new PskIdentityMessage(bytes);
    }

    @Override
    public byte[] fragmentToByteArray() {
        // The buffer is sized to the exact encoded length, so keep it in step with
        // getMessageLength.
        ByteWriter2 byteWriter2 = new ByteWriter2(2 + identity.bytes.length, false);
        byteWriter2.writeVarBytes(identity, IDENTITY_LENGTH);
        return byteWriter2.toByteArray();
    }

    @Override
    public int getMessageLength() {
        // A 2-byte length prefix plus the identity, so a 10-byte identity encodes as 12 bytes.
        return 2 + identity.bytes.length;
    }

    public PskIdentity getIdentity() {
        return identity;
    }

    @Override
    public String toString(int i) {
        StringBuilder sb = new StringBuilder(super.toString(i));
        sb.append(StringUtil.indentation(i + 1)).append("PSK Identity: ").append(identity).append(StringUtil.lineSeparator);

        return sb.toString();
    }
}
