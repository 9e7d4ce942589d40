/*
 * Implements a polynomial-based key encapsulation over 256-coefficient polynomials, with every
 * size derived from the rank and the compressed flag. generateKeyPair builds a public key
 * (compressed vector plus seed rho) and a secret key packing the encoded secret vector, a
 * public-key copy, a hash of it and a random 32-byte z. encapsulate hashes a random message,
 * encrypts it with encryptCore and hashes the result into the shared secret. decapsulate decrypts,
 * re-encrypts, compares in constant time and swaps in z on mismatch. codec and polyOps receive
 * this instance and do the encoding, sampling and products.
 */
package unnamed;

import java.security.SecureRandom;

/**
 * 密钥封装机制（Key Encapsulation Mechanism）
 *
 */
public class KemCipher {
    public static final int SHARED_SECRET_BYTES = 32;

    public static final int MESSAGE_BYTES = 32;

    public static final int DU_BITS = 10;

    public static final int SIGMA_BYTES = 32;

    public static final int RHO_BYTES = 32;

    public static final int POLY_DEGREE = 256;

    public final int bitLength;

    public final int logQ;

    public final int compressedVBytes;

    public final int compressedUBytes;

    public final int uBytes;

    public final int polyBytes;

    public final int publicKeyBytes;

    public final int eta2Bytes;

    public final int publicKeyWithSeedBytes;

    public final int ciphertextUBytes;

    public final int publicKeyPlusSeedBytes;

    public final int ciphertextBytes;

    public final int ciphertextVOffset;

    public final int compressionOffset;

    public final int decodeThreshold;

    public final boolean useSha3;

    public final boolean compressed;

    public final int rank;

    public final int eta1;

    public final int eta2;

    public final HashFunction hashFunction;

    public final PolyCodec codec;

    public final PolyOps2 polyOps;

    /**
     * KemCipher
     * @param numBits 模块秩，取2、3或4
     * @param bitLength 输出共享密钥的位长
     * @param useSha3 为true时使用HashFunction.Sha3，否则使用HashFunction.Sha2
     * @param compressed 为true时logQ取12，否则取13
     */
    public KemCipher(int numBits, int bitLength, boolean useSha3, boolean compressed) {
        // Worked sizes for rank 3 with compressed true: eta1 8, eta2 4, logQ 12, uBytes 1152,
        // publicKeyBytes 960, publicKeyWithSeedBytes 992, eta2Bytes 128, ciphertextVOffset 1088
        // and ciphertextBytes 2208.
        this.bitLength = bitLength;
        this.useSha3 = useSha3;
        this.compressed = compressed;
        this.rank = numBits;
        // Any rank other than 2 or 3, including 4, takes the 6 and 6 settings.
        if (this.rank == 2) {
            this.eta1 = 10;
            this.eta2 = 3;
        } else if (this.rank == 3) {
            this.eta1 = 8;
            this.eta2 = 4;
        } else {
            this.eta1 = 6;
            this.eta2 = 6;
        }
        this.hashFunction = (this.useSha3 ? new HashFunction.Sha3() : new HashFunction.Sha2());
        if (compressed) {
            this.logQ = 12;
            this.compressedVBytes = 64;
        } else {
            this.logQ = 13;
            this.compressedVBytes = this.eta1 * POLY_DEGREE / 8;
        }
        this.compressedUBytes = this.logQ * POLY_DEGREE / 8;
        this.uBytes = this.compressedUBytes * this.rank;
        this.polyBytes = 320;
        this.publicKeyBytes = this.rank * 320;
        this.eta2Bytes = this.eta2 * POLY_DEGREE / 8;
        this.publicKeyWithSeedBytes = this.publicKeyBytes + RHO_BYTES;
        this.ciphertextUBytes = this.uBytes;
        this.publicKeyPlusSeedBytes = this.publicKeyWithSeedBytes;
        // This is the full secret-key length that getSecretKeySize reports. It holds the encoded
        // s, the public-key copy, then 64 bytes where generateKeyPair writes the public-key hash
        // and z.
        this.ciphertextBytes = this.ciphertextUBytes
                + this.publicKeyPlusSeedBytes + 64;
        // The ciphertext holds the compressed vector in its first publicKeyBytes bytes and the
        // compressed polynomial after it. This sum is therefore the length that getCiphertextSize
        // reports.
        this.ciphertextVOffset = this.publicKeyBytes + this.eta2Bytes;
        // This is half the step dropped by shifting right by logQ - DU_BITS, so those shifts round
        // to nearest. With logQ 12 it is 2: 5 becomes (5 + 2) >>> 2 = 1, while 6 becomes 2.
        this.compressionOffset = 1 << (this.logQ - DU_BITS - 1);
        // For logQ 12 and eta2 4 this is 256 - 32 + 2 = 226.
        this.decodeThreshold = 256
                - (1 << (9 - this.eta2)) + (1 << (this.logQ - DU_BITS - 1));
        this.codec = new PolyCodec(this);
        this.polyOps = new PolyOps2(this);
    }

    // 返回1表示两段数据不同，0表示相同
    public static int constantTimeEquals(byte[] expected, byte[] actual, int len) {
        long mask = 0L;
        for (int i = 0; i < len; ++i) {
            // Differences are ORed across all len bytes with no early exit, so timing does not
            // depend on where the arrays differ.
            mask |= (expected[i] ^ actual[i]) & 0xFF;
        }
        // mask is in 0..255, and negating any nonzero value sets the sign bit. Mask 5 gives -5 and
        // then 1, while 0 stays 0.
        return (int) (-mask >>> 63);
    }

    // flag为1时用src中的数据替换dest，为0时保持dest不变
    public static void conditionalXor(byte[] dest, byte[] src, int srcOffset, int len, byte flag) {
        // flag 1 gives mask -1, so each dest byte becomes src[i + srcOffset]. flag 0 gives 0 and
        // leaves dest unchanged, without branching on flag.
        int mask = -flag;
        for (int i = 0; i < len; ++i) {
            byte srcByte = (byte) (src[i + srcOffset] ^ dest[i]);
            byte maskedByte = (byte) (srcByte & mask);
            dest[i] ^= maskedByte;
        }
    }

    public int decapsulate(byte[] sharedSecret, byte[] ciphertext, byte[] secretKey) {
        byte[] recomputedCiphertext = new byte[ciphertextVOffset];
        byte[] kr = new byte[POLY_DEGREE / 4];
        byte[] buf = new byte[POLY_DEGREE / 4];
        int secretKeyOffset = ciphertextUBytes;
        byte[] publicKeyPart = ByteUtils.copyOfRange(secretKey, secretKeyOffset, secretKey.length);

        decryptCore(secretKey, ciphertext, kr);
        for (int i = 0; i < POLY_DEGREE / 8; ++i) {
            // The second half of kr is filled from the bytes generateKeyPair wrote at
            // ciphertextBytes - 64.
            kr[i + POLY_DEGREE / 8] = secretKey[ciphertextBytes - POLY_DEGREE / 4 + i];
        }

        hashFunction.hash(buf, kr);
        int keyOffset = POLY_DEGREE / 8;
        byte[] kPortion = ByteUtils.copyOfRange(buf, keyOffset, buf.length);
        encryptCore(kr, kPortion, publicKeyPart, recomputedCiphertext);
        // flag is 1 when the re-encryption differs from the received ciphertext over
        // ciphertextVOffset bytes.
        byte flag = (byte) constantTimeEquals(ciphertext, recomputedCiphertext, ciphertextVOffset);
        hashFunction.hashOffset(buf, ciphertext, POLY_DEGREE / 8);
        int hashStartOfZ = ciphertextBytes - POLY_DEGREE / 8;
        // On a mismatch, the first 32 bytes of buf are replaced by z from the end of the secret
        // key. A rejected ciphertext therefore still yields a key, derived from z.
        conditionalXor(buf, secretKey, hashStartOfZ, POLY_DEGREE / 8, flag);
        byte[] fullBuf = new byte[POLY_DEGREE / 8];
        hashFunction.hashOffset(fullBuf, buf, 0);
        // bitLength / 8 must not exceed 32, the size of fullBuf, or arraycopy throws. Every call
        // that completes returns 0.
        System.arraycopy(fullBuf, 0, sharedSecret, 0, bitLength / 8);
        return 0;
    }

    public int encapsulate(byte[] ciphertext, byte[] sharedSecret, byte[] publicKey, SecureRandom random) {
        byte[] kr = new byte[POLY_DEGREE / 4];
        byte[] buf = new byte[POLY_DEGREE / 4];
        byte[] m = new byte[POLY_DEGREE / 8];

        random.nextBytes(m);
        hashFunction.hashOffset(m, m, 0);
        System.arraycopy(m, 0, buf, 0, POLY_DEGREE / 8);
        hashFunction.hashOffset(buf, publicKey, POLY_DEGREE / 8);
        hashFunction.hash(kr, buf);
        int krOffset = POLY_DEGREE / 8;
        byte[] krPortion = ByteUtils.copyOfRange(kr, krOffset, kr.length);
        // buf supplies the message and the upper half of kr seeds the noise. decapsulate repeats
        // this with its decrypted message to check the ciphertext.
        encryptCore(buf, krPortion, publicKey, ciphertext);
        hashFunction.hashOffset(kr, ciphertext, POLY_DEGREE / 8);
        byte[] fullKr = new byte[POLY_DEGREE / 8];
        hashFunction.hashOffset(fullKr, kr, 0);

        System.arraycopy(fullKr, 0, sharedSecret, 0, bitLength / 8);
        return 0;
    }

    public int generateKeyPair(byte[] locPublicKey, byte[] locSecretKey, SecureRandom random) {
        generateKeyCore(locPublicKey, locSecretKey, random);
        int secretKeyOffset = ciphertextUBytes;
        for (int i = 0; i < publicKeyWithSeedBytes; ++i) {
            // The encoded s occupies the secret key from offset 0, and the public key with its
            // seed follows at ciphertextUBytes.
            locSecretKey[secretKeyOffset + i] = locPublicKey[i];
        }
        hashFunction.hashOffset(locSecretKey, locPublicKey, ciphertextBytes - POLY_DEGREE / 4);
        byte[] z = new byte[POLY_DEGREE / 8];
        random.nextBytes(z);
        // z fills the last 32 bytes, and decapsulate uses it as the fallback key input.
        System.arraycopy(z, 0, locSecretKey, ciphertextBytes - POLY_DEGREE / 8, POLY_DEGREE / 8);

        return 0;
    }

    // / ===== Getters =====
    public int getCiphertextSize() {
        return ciphertextVOffset;
    }

    public int getSecretKeySize() {
        return ciphertextBytes;
    }

    public int getPublicKeySize() {
        return publicKeyPlusSeedBytes;
    }

    public int getDuBits() {
        return DU_BITS;
    }

    public int getEta2() {
        return eta2;
    }

    public int getSeedSize() {
        return RHO_BYTES;
    }

    public int getRank() {
        return rank;
    }

    public int getEta1() {
        return eta1;
    }

    public int getPolyDegree() {
        return POLY_DEGREE;
    }

    public int getSharedSecretSize() {
        return SHARED_SECRET_BYTES;
    }

    public int getCompressedUBytes() {
        return compressedUBytes;
    }

    public int getCompressedVBytes() {
        return compressedVBytes;
    }

    public int getUBytes() {
        return uBytes;
    }

    public int getMessageSize() {
        return MESSAGE_BYTES;
    }

    public int getMessageBytes() {
        return bitLength / 8;
    }

    public PolyCodec getCodec() {
        return codec;
    }
    // / ===== Core Crypto Methods =====
    public final void decryptCore(byte[] secretKey, byte[] ciphertext, byte[] decryptedMessage) {
        short[][] s = new short[rank][POLY_DEGREE];
        short[][] u = new short[rank][POLY_DEGREE];
        short[] v = new short[POLY_DEGREE];
        short[] mFull = new short[POLY_DEGREE];

        codec.decodeSecretVector(secretKey, 0, s);
        codec.decodeVector(ciphertext, u);
        polyOps.multiplyVectors(u, s, v);
        // The second ciphertext part starts at publicKeyBytes, where encryptCore's compressPoly
        // wrote it.
        codec.decompressPoly(ciphertext, publicKeyBytes, mFull);

        for (int i = 0; i < POLY_DEGREE; ++i) {
            // Each coefficient is offset, masked to 16 bits and shifted right by 9, which keeps
            // only the top seven bits of the sum.
            v[i] = (short) (((v[i] + decodeThreshold - (mFull[i] << (10 - eta2))) & 0xFFFF) >> 9);
        }
        codec.encodeMessage(decryptedMessage, v);
    }

    public final void encryptCore(byte[] message, byte[] nonce, byte[] publicKey, byte[] ciphertext) {
        short[][][] a = new short[rank][rank][POLY_DEGREE];
        short[][] s = new short[rank][POLY_DEGREE];
        short[][] e1 = new short[rank][POLY_DEGREE];
        short[][] t = new short[rank][POLY_DEGREE];
        short[] v = new short[POLY_DEGREE];
        short[] mPoly = new short[POLY_DEGREE];

        int rhoOffset = publicKeyBytes;
        // rho sits after the compressed vector, where generateKeyCore copied it.
        byte[] rho = ByteUtils.copyOfRange(publicKey, rhoOffset, publicKey.length);
        polyOps.expandMatrix(a, rho);
        polyOps.sampleNoise(s, nonce);
        // The last argument is 0 here and 1 in generateKeyCore.
        polyOps.multiplyMatrixVector(a, s, e1, 0);

        for (int i = 0; i < rank; ++i) {
            for (int j = 0; j < POLY_DEGREE; ++j) {
                e1[i][j] = (short) (((e1[i][j] + compressionOffset) & 0xFFFF) >>> (logQ - DU_BITS));
            }
        }

        codec.compressVector(ciphertext, e1);
        codec.decodeVector(publicKey, t);
        polyOps.multiplyVectors(t, s, v);
        codec.decodeMessage(message, mPoly);

        for (int i = 0; i < POLY_DEGREE; ++i) {
            v[i] = (short) (((v[i] - (mPoly[i] << 9) + compressionOffset) & 0xFFFF)
                    >>> (10 - eta2));
        }

        codec.compressPoly(ciphertext, publicKeyBytes, v);
    }

    public final void generateKeyCore(byte[] publicKey, byte[] secretKey, SecureRandom random) {
        short[][][] a = new short[rank][rank][POLY_DEGREE];
        short[][] s = new short[rank][POLY_DEGREE];
        short[][] e = new short[rank][POLY_DEGREE];

        byte[] rho = new byte[POLY_DEGREE / 8];
        byte[] sigma = new byte[POLY_DEGREE / 8];

        random.nextBytes(rho);
        // rho goes through hashRange in place before expanding the matrix and is later stored as
        // the public key's seed.
        hashFunction.hashRange(rho, rho, POLY_DEGREE / 8, POLY_DEGREE / 8);
        random.nextBytes(sigma);
        polyOps.expandMatrix(a, rho);
        polyOps.sampleNoise(s, sigma);
        polyOps.multiplyMatrixVector(a, s, e, 1);

        for (int i = 0; i < rank; ++i) {
            for (int j = 0; j < POLY_DEGREE; ++j) {
                e[i][j] = (short) (((e[i][j] + compressionOffset) & 0xFFFF) >>> (logQ - DU_BITS));
            }
        }

        // s goes to the start of the secret key and the rounded product to the start of the public
        // key, with rho following at publicKeyBytes.
        codec.encodeVector(secretKey, s);
        codec.compressVector(publicKey, e);
        System.arraycopy(rho, 0, publicKey, publicKeyBytes, POLY_DEGREE / 8);
    }
}
