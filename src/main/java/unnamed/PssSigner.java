/*
 * Signs and verifies messages in a PSS-style encoding over an AsymBlockCipher. Message bytes enter
 * through update into contentDigest. generateSignature or verifySignature then finishes that hash
 * into mBuf and hashes mBuf with digest to get H. The encoded block (masked DB holding the 0x01
 * marker and salt, then H, then the trailer) is either built and run through the cipher, or
 * recovered from the cipher and checked. init must run first: it sets the key, random source,
 * emBits and block. mBuf, block and salt are shared buffers reused by every call.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.DataLengthException;

public class PssSigner
    implements Signer
{
    /**
     * Default last byte of each encoded block; verifySignature rejects any block whose last byte
     * differs from the configured trailer.
     */
    public static final byte TRAILER_IMPLICIT = (byte)0xbc;

    public Digest contentDigest;
    public Digest digest;
    public Digest mgfDigest;
    public AsymBlockCipher cipher;
    public SecureRandom random;

    public int hLen;
    public int mgfHLen;
    public boolean fixedSalt;
    public int saltLen;
    public byte[] salt;

    /**
     * Layout: 8 bytes that are never written and so stay zero, then the hLen-byte message hash,
     * then saltLen salt bytes. For example, a 32-byte hash with a 32-byte salt gives 72 bytes.
     */
    public byte[] mBuf;
    /**
     * Modulus bit length minus one, set by init. The block holds ceil(emBits / 8) bytes.
     */
    public int emBits;
    public byte[] block;
    public byte trailer;

    public static PssSigner create(AsymBlockCipher asymBlockCipher, Digest digest)
    {
        // The content digest is wrapped in PrehashDigest. The same digest hashes mBuf and drives
        // the mask, and the salt length equals the digest size.
        return new PssSigner(asymBlockCipher, new PrehashDigest(digest), digest, digest, digest.getDigestSize(), TRAILER_IMPLICIT);
    }

    public static PssSigner createWithDigests(AsymBlockCipher asymBlockCipher, Digest contentDigest, Digest mgfDigest, int saltLen, byte trailer)
    {
        return new PssSigner(asymBlockCipher, new PrehashDigest(contentDigest), contentDigest, mgfDigest, saltLen, trailer);
    }

    public static PssSigner createWithFixedSalt(AsymBlockCipher asymBlockCipher, Digest digest, Digest mgfDigest, byte[] fixedSalt, byte trailer)
    {
        return new PssSigner(asymBlockCipher, new PrehashDigest(digest), digest, mgfDigest, fixedSalt, trailer);
    }

    public PssSigner(
        AsymBlockCipher cipher,
        Digest           digest,
        int              saltLen)
    {
        this(cipher, digest, digest, digest, saltLen, TRAILER_IMPLICIT);
    }

    public PssSigner(
        AsymBlockCipher cipher,
        Digest           contentDigest,
        Digest           mgfDigest,
        int              saltLen)
    {
        this(cipher, contentDigest, contentDigest, mgfDigest, saltLen, TRAILER_IMPLICIT);
    }

    public PssSigner(
        AsymBlockCipher cipher,
        Digest           digest,
        int              saltLen,
        byte             trailer)
    {
        this(cipher, digest, digest, digest, saltLen, trailer);
    }

    public PssSigner(
        AsymBlockCipher cipher,
        Digest           contentDigest,
        Digest           mgfDigest,
        int              saltLen,
        byte             trailer)
    {
        this(cipher, contentDigest, contentDigest, mgfDigest, saltLen, trailer);
    }

    /**
     * Every int-saltLen constructor ends here. hLen comes from digest, not contentDigest. The salt
     * array is refilled from random on each signature; a saltLen of 0 gives an empty salt.
     */
    public PssSigner(
        AsymBlockCipher cipher,
        Digest           contentDigest,
        Digest           digest,
        Digest           mgfDigest,
        int              saltLen,
        byte             trailer)
    {
        this.cipher = cipher;
        this.contentDigest = contentDigest;
        this.digest = digest;
        this.mgfDigest = mgfDigest;
        this.hLen = digest.getDigestSize();
        this.mgfHLen = mgfDigest.getDigestSize();
        this.fixedSalt = false;
        this.saltLen = saltLen;
        this.salt = new byte[saltLen];
        this.mBuf = new byte[8 + saltLen + this.hLen];
        this.trailer = trailer;
    }

    /**
     * basic constructor for a signer with a fixed salt value.
     *
     * @param cipher the asymmetric cipher to use.
     * @param digest the digest to use.
     * @param mgfDigest the digest to use for MGF generation.
     * @param salt the fixed salt to be used.
     */
    public PssSigner(
        AsymBlockCipher cipher,
        Digest           digest,
        Digest           mgfDigest,
        byte[]           salt)
    {
        this(cipher, digest, digest, mgfDigest, salt, TRAILER_IMPLICIT);
    }

    public PssSigner(
        AsymBlockCipher cipher,
        Digest           digest,
        Digest           mgfDigest,
        byte[]           salt,
        byte             trailer)
    {
        this(cipher, digest, digest, mgfDigest, salt, trailer);
    }

    /**
     * Fixed-salt variant. The given array is used for every signature and, on verify, in place of
     * the salt recovered from the block.
     */
    public PssSigner(
        AsymBlockCipher cipher,
        Digest           contentDigest,
        Digest           digest,
        Digest           mgfDigest,
        byte[]           salt,
        byte             trailer)
    {
        this.cipher = cipher;
        this.contentDigest = contentDigest;
        this.digest = digest;
        this.mgfDigest = mgfDigest;
        this.hLen = digest.getDigestSize();
        this.mgfHLen = mgfDigest.getDigestSize();
        this.fixedSalt = true;
        this.saltLen = salt.length;
        this.salt = salt;
        this.mBuf = new byte[8 + this.saltLen + this.hLen];
        this.trailer = trailer;
    }

    public PssSigner(
        AsymBlockCipher cipher,
        Digest           digest,
        byte[]           salt)
    {
        this(cipher, digest, digest, digest, salt, TRAILER_IMPLICIT);
    }

    /**
     * If mgfDigest is a BufferedByteSource, it is fed Z and asked directly for length bytes.
     * Otherwise MGF1 counter-mode hashing builds the mask.
     */
    public final byte[] maskGenerate(byte[] Z, int zOff, int zLen, int length)
    {
        if (mgfDigest instanceof BufferedByteSource)
        {
            byte[] mask = new byte[length];

            mgfDigest.update(Z, zOff, zLen);
            ((BufferedByteSource)mgfDigest).doFinal(mask, 0, length);

            return mask;
        }
        else
        {
            return mgf1Bytes(Z, zOff, zLen, length);
        }
    }

    private byte[] mgf1Bytes(byte[] Z, int zOff, int zLen, int length)
    {
        int counter = 0;

        byte[] mask = new byte[length];
        byte[] hashBuf = new byte[mgfHLen];
        byte[] C = new byte[4];

        // Discards any input left over in mgfDigest so that each block hashes only Z and the
        // counter.
        mgfDigest.reset();

        // Whole hash blocks first. For example, length 223 with mgfHLen 32 gives 6 full blocks
        // (192 bytes); the branch below then takes 31 bytes from the hash for counter 6.
        while (counter < (length / mgfHLen))
        {
            writeCounter(counter, C);

            mgfDigest.update(Z, zOff, zLen);
            mgfDigest.update(C, 0, C.length);
            mgfDigest.doFinal(hashBuf, 0);

            System.arraycopy(hashBuf, 0, mask, counter * mgfHLen,
                mgfHLen);

            counter++;
        }

        if ((counter * mgfHLen) < length)
        {
            writeCounter(counter, C);

            mgfDigest.update(Z, zOff, zLen);
            mgfDigest.update(C, 0, C.length);
            mgfDigest.doFinal(hashBuf, 0);

            System.arraycopy(hashBuf, 0, mask, counter * mgfHLen,
                length - (counter * mgfHLen));
        }

        return mask;
    }

    /**
     * Big-endian 4-byte counter, e.g. 6 becomes 00 00 00 06.
     */
    private void writeCounter(
        int  counter,
        byte[] C)
    {
        C[0] = (byte)(counter >>> 24);
        C[1] = (byte)(counter >>> 16);
        C[2] = (byte)(counter >>> 8);
        C[3] = (byte)counter;
    }

    /**
     * Initialise the signer.
     * @param forSigning true if for signing, false otherwise
     * @param param necessary parameters.
     */
    @Override
    public void init(
        boolean             forSigning,
        CipherParameters    param)
    {
        CipherParameters parameters;

        // A random source is taken from the wrapper if present. Otherwise one is fetched only for
        // signing, since verifying uses none.
        if (param instanceof ParametersWithRandom)
        {
            ParametersWithRandom p = (ParametersWithRandom)param;

            parameters = p.getParameters();
            random = p.getRandom();
        }
        else
        {
            if (forSigning)
            {
                random = CryptoServicesRegistrar.getSecureRandom();
            }
            parameters = param;
        }

        RsaKey key;
        if (parameters instanceof RsaKeyParams)
        {
            key = ((RsaKeyParams)parameters).getKey();
            cipher.init(forSigning, param);
        }
        else
        {
            key = (RsaKey)parameters;
            cipher.init(forSigning, parameters);
        }

        // For a 2048-bit modulus, emBits is 2047. SHA-256 with a 32-byte salt needs at least 8*32
        // + 8*32 + 9 = 521.
        emBits = key.getModulus().bitLength() - 1;

        if (emBits < (8 * hLen + 8 * saltLen + 9))
        {
            throw new IllegalArgumentException("key too small for specified hash and salt lengths");
        }

        // For example, emBits 2047 gives (2047 + 7) / 8 = 256 bytes.
        block = new byte[(emBits + 7) / 8];

        // Drops any message bytes fed before init.
        reset();
    }

    /**
     * Update the internal digest with the byte b
     */
    @Override
    public void update(
        byte    b)
    {
        contentDigest.update(b);
    }

    /**
     * Update the internal digest with the byte array
     * in
     */
    @Override
    public void update(
        byte[]  in,
        int     off,
        int     len)
    {
        contentDigest.update(in, off, len);
    }

    /**
     * Generate a signature for the message we've been loaded with using
     * the key we were initialised with.
     */
    @Override
    public byte[] generateSignature()
        throws CryptoException, DataLengthException
    {
        // The content hash must exactly fill the hLen-byte slot in mBuf; otherwise
        // IllegalStateException.
        if (contentDigest.getDigestSize() != hLen)
        {
            throw new IllegalStateException();
        }

        // Writes the message hash just after the 8 zero bytes.
        contentDigest.doFinal(mBuf, mBuf.length - hLen - saltLen);

        // With saltLen 0, no salt is copied and random is never used.
        if (saltLen != 0)
        {
            if (!fixedSalt)
            {
                random.nextBytes(salt);
            }

            System.arraycopy(salt, 0, mBuf, mBuf.length - saltLen, saltLen);
        }

        byte[] h = new byte[hLen];

        digest.update(mBuf, 0, mBuf.length);

        digest.doFinal(h, 0);

        block[block.length - saltLen - 1 - hLen - 1] = 0x01;
        System.arraycopy(salt, 0, block, block.length - saltLen - hLen - 1, saltLen);

        // The mask covers all of DB, block length minus hLen minus 1 bytes (223 in the example). H
        // follows it at 223..254, and the trailer is at 255.
        byte[] dbMask = maskGenerate(h, 0, h.length, block.length - hLen - 1);
        for (int i = 0; i != dbMask.length; i++)
        {
            block[i] ^= dbMask[i];
        }

        System.arraycopy(h, 0, block, block.length - hLen - 1, hLen);

        // Clears the bits above emBits. For example, 256*8 - 2047 = 1, so the mask is 0x7f. A
        // 2049-bit modulus gives shift 0 and mask 0xff.
        int firstByteMask = 0xff >>> ((block.length * 8) - emBits);

        block[0] &= firstByteMask;

        block[block.length - 1] = trailer;

        byte[] b = cipher.processBlock(block, 0, block.length);

        clearBlock(block);

        return b;
    }

    /**
     * Return true if the internal state represents the signature described
     * in the passed in array.
     */
    @Override
    public boolean verifySignature(
        byte[]  signature)
    {
        if (contentDigest.getDigestSize() != hLen)
        {
            throw new IllegalStateException();
        }

        contentDigest.doFinal(mBuf, mBuf.length - hLen - saltLen);

        try
        {
            // The cipher output may be shorter than the block, so it is right-aligned after zero
            // fill. Any exception from the cipher makes verification return false.
            byte[] b = cipher.processBlock(signature, 0, signature.length);
            Arrays.fill(block, 0, block.length - b.length, (byte)0);
            System.arraycopy(b, 0, block, block.length - b.length, b.length);
        }
        catch (Exception e)
        {
            return false;
        }

        int firstByteMask = 0xff >>> ((block.length * 8) - emBits);

        // Rejects the block if any bit above emBits is set or the last byte is not the trailer.
        if (((block[0] & 0xff) != (block[0] & firstByteMask)) || (block[block.length - 1] != trailer))
        {
            clearBlock(block);
            return false;
        }

        // H sits at block length minus hLen minus 1; the mask is regenerated from it to unmask DB.
        byte[] dbMask = maskGenerate(block, block.length - hLen - 1, hLen, block.length - hLen - 1);
        for (int i = 0; i != dbMask.length; i++)
        {
            block[i] ^= dbMask[i];
        }

        // The mask may have set the top bits, so they are cleared again before the padding check.
        block[0] &= firstByteMask;

        // Every byte before the 0x01 marker must be zero, e.g. indices 0..189 in the 256-byte
        // example.
        for (int i = 0; i != block.length - hLen - saltLen - 2; i++)
        {
            if (block[i] != 0)
            {
                clearBlock(block);
                return false;
            }
        }

        if (block[block.length - hLen - saltLen - 2] != 0x01)
        {
            clearBlock(block);
            return false;
        }

        // A fixed-salt signer checks against its own salt; otherwise the salt comes from the
        // unmasked DB.
        if (fixedSalt)
        {
            System.arraycopy(salt, 0, mBuf, mBuf.length - saltLen, saltLen);
        }
        else
        {
            System.arraycopy(block, block.length - hLen - saltLen - 1, mBuf, mBuf.length - saltLen, saltLen);
        }

        digest.update(mBuf, 0, mBuf.length);

        // mBuf's input has already been consumed, so H' can be written over its tail.
        digest.doFinal(mBuf, mBuf.length - hLen);

        int off = block.length - hLen - 1;

        // Compares H' with H from the block byte by byte and returns false at the first
        // difference.
        for (int i = mBuf.length - hLen; i != mBuf.length; i++)
        {
            if ((block[off++] ^ mBuf[i]) != 0)
            {
                clearBlock(mBuf);
                clearBlock(block);
                return false;
            }
        }

        clearBlock(mBuf);
        clearBlock(block);

        return true;
    }

    /**
     * Reset the internal state
     */
    @Override
    public void reset()
    {
        // Only the content digest is reset; digest and mgfDigest are left as they are.
        contentDigest.reset();
    }

    private void clearBlock(
        byte[]  block)
    {
        for (int i = 0; i != block.length; i++)
        {
            block[i] = 0;
        }
    }
}
