/*
 * Encrypts or decrypts bytes by XOR with output read from a Digest256 that is fed a key and an
 * optional IV when the cipher is built. Two single-use builders produce that key from a peer's
 * public data: PublicKeyBuilder runs a KeyAgreementEngine with its own freshly generated key pair,
 * and SecretKeyBuilder uses a KeyEncapsulator. Either builder's salt, if set before build, becomes
 * the IV. The key array passed in is zeroed once it has been fed to the digest.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.Arrays;

public class StreamCipher {
    public final BufferedByteSource digest;

    public StreamCipher(byte[] key, byte[] iv) {
        this.digest = new Digest256(256);
        this.digest.update(key, 0, key.length);
        if (iv != null) {
            this.digest.update(iv, 0, iv.length);
        }
        // Wipes the caller's key array, so the bytes cannot be reused after construction.
        Arrays.fill(key, (byte) 0);
    }

    /**
     * Loops up to data.length, so mask must be at least as long as data or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static void xor(byte[] data, byte[] mask) {
        for (int index = 0; index != data.length; ++index) {
            data[index] = (byte) (data[index] ^ mask[index]);
        }
    }

    // XORs the data in place with bytes read from the digest
    public byte[] applyKeyStream(byte[] data) {
        // The keystream is read to exactly the data length, so xor never runs past the mask; data
        // is changed in place and the same array is returned.
        byte[] keyStream = new byte[data.length];
        this.digest.read(keyStream, 0, keyStream.length);
        xor(data, keyStream);
        // Clears the keystream once it has been applied.
        Arrays.fill(keyStream, (byte) 0);
        return data;
    }

    public static class PublicKeyBuilder {
        public final SlotPair keyPair;
        public final KeyAgreementEngine agreement;
        public byte[] salt = null;
        public boolean used = false;

        public PublicKeyBuilder(SecureRandom random) {
            this.agreement = new KeyAgreementEngine(0);
            RandomKeyGenerator generator = new RandomKeyGenerator(0);
            generator.setListener(new KeyGenerationParameters(random, 2048));
            this.keyPair = generator.getProvider();
            // The agreement is initialised with the second element of the generated pair before
            // any build call.
            this.agreement.init(this.keyPair.getSecond());
        }

        public StreamCipher build(byte[] publicData) {
            if (this.used) {
                throw new IllegalStateException("builder already used");
            } else {
                this.used = true;
                // The agreed secret goes in as the key and is zeroed by the StreamCipher
                // constructor.
                byte[] secret = this.agreement.agree(new ByteDataBlock(publicData));
                return new StreamCipher(secret, this.salt);
            }
        }

        public byte[] getSharedSecret() {
            return ((ByteDataBlock) this.keyPair.getFirst()).getData();
        }

        /**
         * Must be called before build, because build passes the salt to the cipher as its IV; if
         * it is never set, only the secret is fed to the digest.
         */
        public PublicKeyBuilder setSalt(byte[] saltBytes) {
            this.salt = ByteArrays.copy(saltBytes);
            return this;
        }
    }

    public static class SecretKeyBuilder {
        public final SecureRandom random;
        public byte[] secret = null;
        public byte[] salt = null;
        public boolean used = false;

        public SecretKeyBuilder(SecureRandom random) {
            this.random = random;
        }

        /**
         * encapsulate must run first, because secret stays null until then and the constructor
         * reads key.length.
         */
        public StreamCipher build() {
            if (this.used) {
                throw new IllegalStateException("builder already used");
            } else {
                this.used = true;
                // The constructor zeroes this.secret in place, so the builder's stored secret is
                // wiped after build.
                return new StreamCipher(this.secret, this.salt);
            }
        }

        /**
         * Returns the data to send to the peer and keeps the matching secret for build.
         */
        public byte[] encapsulate(byte[] publicData) {
            KeyEncapsulator encapsulator = new KeyEncapsulator(this.random);
            EncapsulationResult2 result = encapsulator.encapsulate(new ByteDataBlock(publicData));
            this.secret = result.getSecret();
            return ((ByteDataBlock) result.getPublicData()).getData();
        }

        public SecretKeyBuilder setSalt(byte[] saltBytes) {
            this.salt = ByteArrays.copy(saltBytes);
            return this;
        }
    }
}
