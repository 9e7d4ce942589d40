/*
 * Builds a one-shot key-agreement context whose shared secret, together with the algorithm id,
 * salt and info, is put into an OtherInfo.Builder. The sender makes its own key pair when it is
 * constructed, publishes the public half through encodePublicKey, and derives the secret from the
 * peer's encoded key inside build. The recipient's open encapsulates against the sender's decoded
 * key, stores the resulting secret, and returns the encoded public key for the sender. Public keys
 * travel as PublicKeyInfo encodings through encodeKey and decodeKey, and the used flag lets each
 * instance produce only one OtherInfo.
 */
package unnamed;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * 构建包含算法细节的{@link OtherInfo} 实例
 *
 */
public class ContextBuilder {
    public final OtherInfo.Builder builder;
    public final SecureRandom random;
    /**
     * Set by either subclass's build before it does any work, so a second build throws
     * IllegalStateException even if the first one failed partway.
     */
    public boolean used = false;

    public ContextBuilder(AlgorithmId oid, byte[] salt, byte[] info, SecureRandom random) {
        this.builder = new OtherInfo.Builder(oid, salt, info);
        this.random = random;
    }

    public static byte[] encode(ByteDataBlock key) {
        return encodeKey(key);
    }

    public static ByteDataBlock decode(byte[] encoded) {
        return decodeKey(encoded);
    }

    /**
     * 用于发送方的构建器
     */
    public static class SenderBuilder extends ContextBuilder {
        public KeyAgreementEngine encoder;
        public SlotPair keyPair;

        public SenderBuilder(AlgorithmId oid, byte[] salt, byte[] info, SecureRandom random) {
            super(oid, salt, info, random);

            this.encoder = new KeyAgreementEngine(0);
            // 生成本方密钥对，并用其私钥初始化密钥协商
            final RandomKeyGenerator generator = new RandomKeyGenerator(0);
            // The generator has to be given the random source and the 2048 parameter before
            // getProvider is called to obtain the pair.
            generator.setListener(new KeyGenParams(random, 2048));
            this.keyPair = generator.getProvider();

            encoder.init(keyPair.getSecond());
        }

        public OtherInfo build(byte[] encodedKey) {
            if (used) {
                throw new IllegalStateException("builder already used");
            }
            used = true;
            // The peer's key is decoded and combined with the local private key set in the
            // constructor; a malformed key throws here after used is already true.
            builder.withSecret(encoder.computeSecret(decodeKey(encodedKey)));
            return builder.build();
        }

        public byte[] encodePublicKey() {
            // Can return null, because encodeKey returns null on an IOException.
            return encodeKey((ByteDataBlock) keyPair.getFirst());
        }

        public ContextBuilder withInfo(byte[] info) {
            builder.withInfo(info);
            return this;
        }
    }

    public static class RecipientBuilder extends ContextBuilder {
        public RecipientBuilder(AlgorithmId oid, byte[] salt, byte[] info, SecureRandom random) {
            super(oid, salt, info, random);
        }

        public OtherInfo build() {
            if (used) {
                throw new IllegalStateException("builder already used");
            }
            used = true;
            return builder.build();
        }

        /**
         * Must run before build; otherwise no secret is added to the builder, since this is the
         * only place the recipient calls withSecret.
         */
        public byte[] open(byte[] encodedKey) {
            final ByteDataBlock key = decodeKey(encodedKey);

            final KeyEncapsulator encoder = new KeyEncapsulator(random);
            EncapsulationResult2 ret = encoder.encapsulate(key);
            builder.withSecret(ret.getSecret());
            return encodeKey((ByteDataBlock) ret.getPublicKey());
        }

        public ContextBuilder withInfo(byte[] info) {
            builder.withInfo(info);
            return this;
        }
    }

    /**
     * 对公钥进行编码
     * @param key 公钥
     * @return 编码后的公钥，编码失败时返回 null
     */
    public static byte[] encodeKey(ByteDataBlock key) {
        try {
            final AlgorithmId publicKeyAlgo = new AlgorithmId(AlgorithmOids.keyExchange);
            final PublicKeyInfo keyInfo = new PublicKeyInfo(publicKeyAlgo, key.getData());
            return keyInfo.getEncoded();
        } catch (IOException e) {
            // Callers get null rather than an exception and must check for it.
            return null;
        }
    }

    public static ByteDataBlock decodeKey(byte[] encodedKey) {
        // No exception is caught here, so a parse failure reaches the caller, unlike encodeKey.
        final PublicKeyInfo keyInfo = PublicKeyInfo.fromBytes(encodedKey);
        return new ByteDataBlock(keyInfo.getPublicKey().getBytes());
    }

}
