package unnamed;

/**
 * Recovers a shared key from an input. When the decryption step reports failure, the key is
 * replaced, without branching, by a hash of the secret part of the key data and the input.
 */
public class SecureCipher implements AeadCipher {

    public final KeyDomainParameters params;

    public final PrivateKeyData config;

    /**
     * Constructor with arguments.
     *
     * @param keyPairConfiguration The private key data.
     */
    public SecureCipher(PrivateKeyData keyPairConfiguration) {
        this.params = keyPairConfiguration.getDomainParameters();
        this.config = keyPairConfiguration;
    }

    @Override
    public byte[] transform(byte[] plaintext) {
        CipherParameters2 cipherParameters = this.params.cipherParameters;
        byte[] pubKey = this.config.keyData;
        int tagsLen = cipherParameters.getSecretLength();
        // Layout: the secret slice of the key data, then the input bytes. Example: secret 32 and
        // input 16 give 48 bytes.
        byte[] inputTag = new byte[tagsLen + cipherParameters.getInputLength()];
        EaxCipher eaxCipher = new EaxCipher(cipherParameters);
        ByteSlice packetBlock = eaxCipher.process(plaintext, this.config.keyData);
        byte[] subKeyM = packetBlock.data;
        // Used as applyMask's flag, so it must be 0 or 1.
        int leadingByteM = packetBlock.length;
        HashAccumulator digest = new HashAccumulator(256);
        byte[] cipMixKeyM = new byte[digest.getDigestSize()];

        digest.update(subKeyM, 0, subKeyM.length);
        digest.doFinal(cipMixKeyM, 0);

        // Needs getSecretOffset() + getSecretLength() within keyData.
        for (int i = 0; i < cipherParameters.getSecretLength(); i++) {
            inputTag[i] = pubKey[cipherParameters.getSecretOffset() + i];
        }

        for (int i = 0; i < cipherParameters.getInputLength(); i++) {
            inputTag[(cipherParameters.getSecretLength()) + i] = plaintext[i];
        }

        digest.reset();
        digest.update(inputTag, 0, inputTag.length);
        // Overwrites subKeyM with the second hash, so subKeyM must hold at least the digest size.
        digest.doFinal(subKeyM, 0);
        // With flag 1 the key becomes the hash of secret and input. With 0 it stays the hash of
        // the processed data.
        applyMask(cipMixKeyM, subKeyM, (byte) leadingByteM);
        byte[] result = ByteUtils4.copyOfRange(cipMixKeyM, 0, cipherParameters.getOutputLength());
        // Wipes the full digest buffer once the output slice is copied.
        ByteUtils4.clear(cipMixKeyM);
        return result;
    }

    @Override
    public int getInputLength() {
        return params.cipherParameters.getInputLength();
    }

    /**
     * Copies src into target when the flag is 1 and leaves target unchanged when it is 0,
     * without branching on the flag.
     *
     * @param target Target byte array.
     * @param src    Source byte array.
     * @param mask   Flag byte, 0 or 1.
     */
    public final void applyMask(byte[] target, byte[] src, byte mask) {
        // Example: 1 becomes ~1 + 1 = -1 (0xFF) and 0 stays 0x00. So the mask selects all bits or
        // none.
        mask = (byte) (~mask + 1);

        // src must be at least as long as target.
        for (int i = 0; i < target.length; i++) {
            target[i] = (byte) (target[i] ^ ((target[i] ^ src[i]) & mask));
        }
    }
}
