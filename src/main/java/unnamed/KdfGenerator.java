/*
 * Derives byte strings from a salt and password by hashing a one-byte label with both, and
 * separately expands a shared secret into output bytes by hashing it with DER-encoded parameter
 * info. The key, IV and MAC methods each call generate with their own label and a byte length from
 * the bit size, and wrap the result. generateBytes uses only the state set by init, with one
 * digest pass per output block and a rising counter. All paths share the single digest object, so
 * calls must not overlap.
 */
package unnamed;

import java.io.IOException;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.OutputLengthException;

/**
 * Derives key, IV and MAC material from the salt and password with a 16 or 20 byte digest.
 */
public class KdfGenerator
        extends PbeParametersGenerator implements BaseProvider {
    /**
     * Shared by generate and generateBytes; the same instance is updated and finalised on every
     * call.
     */
    public Digest digest;
    /**
     * Output length of one digest pass: 16 or 20, chosen by digest type in the constructor.
     */
    public int digSize;
    public int blockSize;
    public ObjectIdentifier algorithmId;
    public int counterLength = 0;
    public byte[] label;
    public byte[] sharedSecret;

    public KdfGenerator(Digest digest) {
        super(0);

        this.digest = digest;

        if (digest instanceof Digest128) {
            digSize = 16;
        } else if (digest instanceof Digest160
                || digest instanceof SecondDigest160) {
            digSize = 20;
        } else {
            throw new IllegalArgumentException("Digest " + digest.getAlgorithmName() + " unsupported");
        }

        // Fixed at 64 bytes; sets the label length, the padding unit for salt and password, and
        // the slice length in generate.
        blockSize = 64;
    }

    /**
     * Treats the shared.length bytes of bb from offset as a big-endian number and adds shared plus
     * one in place; any carry out of the top byte is dropped. Example: a last byte of 0xFF, shared
     * last byte 0x00 and the initial 1 give 0x100, which stores 0x00 and carries 1 left.
     */
    private void addWithCarry(byte[] bb, int offset, byte[] shared) {
        int acc = 1;

        acc += ((shared[shared.length - 1] & 0xFF) + (bb[shared.length + offset - 1] & 0xFF));
        bb[shared.length + offset - 1] = (byte) acc;
        acc >>>= 8;

        for (int i = shared.length - 2; i >= 0; --i) {
            acc += (shared[i] & 0xFF) + (bb[i + offset] & 0xFF);
            bb[i + offset] = (byte) acc;
            acc >>>= 8;
        }
    }

    public static final int LABEL_KEY = 1;
    public static final int LABEL_IV = 2;
    public static final int LABEL_MAC = 3;

    /**
     * Returns sz bytes built from ceil(sz / digSize) digest chains; a sz of 0 gives no chains and
     * an empty array.
     */
    private byte[] generate(int label, int sz) {
        int sz1 = blockSize;
        byte[] i = new byte[sz1];
        byte[] bb = new byte[sz];
        int pp;
        // get label
        for (pp = 0; pp != sz1; pp++) {
            i[pp] = (byte) label;
        }
        // get salt, repeated up to a whole number of blocks
        byte[] _is;
        if (salt != null && salt.length != 0) { // use only if we have to
            // Rounds up to a whole number of blocks; an 8-byte salt gives (8 + 63) / 64 * 64 = 64
            // bytes, the salt repeated eight times.
            int sz2 = (salt.length + blockSize - 1) / blockSize * blockSize;
            _is = new byte[sz2];
            for (pp = 0; pp != sz2; pp++) {
                _is[pp] = salt[pp % salt.length];
            }
        } else {
            _is = new byte[0];
        }
        // get password, repeated up to a whole number of blocks
        byte[] is;
        if (password != null && password.length != 0) { // use only if we have to
            int sz2 = (password.length + blockSize - 1) / blockSize * blockSize;
            is = new byte[sz2];
            for (pp = 0; pp != sz2; pp++) {
                is[pp] = password[pp % password.length];
            }
        } else {
            is = new byte[0];
        }
        // concatenate salt and password
        byte[] ips = new byte[_is.length + is.length];
        System.arraycopy(_is, 0, ips, 0, _is.length);
        System.arraycopy(is, 0, ips, _is.length, is.length);
        // to bb 
        int slice_len = blockSize;
        byte[] slice = new byte[slice_len];
        // For sz = 24 and digSize = 20, stacks = (24 + 19) / 20 = 2.
        int stacks = (sz + digSize - 1) / digSize;
        for (int curr_stack = 1; curr_stack <= stacks; ++curr_stack) {
            byte[] buf = new byte[digSize];
            digest.update(i, 0, sz1);
            digest.update(ips, 0, ips.length);
            digest.doFinal(buf, 0);

            // Rehashes the previous output, so an iterationCount of n of at least 1 applies the
            // digest n times in all.
            for (int iter = 1; iter != iterationCount; iter++) {
                digest.update(buf, 0, buf.length);
                digest.doFinal(buf, 0);
            }

            for (int k = 0; k != slice_len; k++) {
                slice[k] = buf[k % buf.length];
            }
            // Changes each 64-byte block of the salt and password data in place, so the next chain
            // hashes different input.
            for (int j = 0; j != ips.length / blockSize; j++) {
                addWithCarry(ips, blockSize * j, slice);
            }
            // The last chain copies only the rest of the output: with sz = 24, stack 2 copies 24 -
            // 20 = 4 bytes at offset 20.
            if (curr_stack == stacks) {
                int prev_stack = curr_stack - 1;
                System.arraycopy(buf, 0, bb, prev_stack * digSize,
                        sz - prev_stack * digSize);
            } else {
                System.arraycopy(buf, 0, bb, (curr_stack - 1) * digSize, buf.length);
            }
        }
        return bb;
    }

    @Override
    public CipherParameters deriveKeyParameters(int keySize) {
        // Bit size floored to bytes; 128 bits gives 16 bytes, and 130 would also give 16.
        int keySizeBytes = keySize / 8;
        byte[] keyBytes = generate(LABEL_KEY, keySizeBytes);
        return new KeyParameter(keyBytes, 0, keySizeBytes);
    }

    @Override
    public CipherParameters deriveMacParameters(int keySize) {
        int keySizeBytes = keySize / 8;
        byte[] keyBytes = generate(LABEL_MAC, keySizeBytes);
        return new KeyParameter(keyBytes, 0, keySizeBytes);
    }

    /**
     * Derives a key together with an IV.
     *
     * @param keySize     the size of the key to generate in bits.
     * @param ivSize      the size of the iv to generate in bits.
     */
    @Override
    public CipherParameters deriveKeyAndIvParameters(int keySize, int ivSize) {
        int keySizeBytes = keySize / 8;
        int ivSizeBytes = ivSize / 8;
        byte[] keyBytes = generate(LABEL_KEY, keySizeBytes);
        // Uses a different label from the key, so key and IV come from different digest inputs
        // even with the same salt and password.
        byte[] _iv = generate(LABEL_IV, ivSizeBytes);
        byte[] ivBytes = _iv;
        return new ByteDataWrapper(new KeyParameter(keyBytes, 0, keySizeBytes), ivBytes, 0, ivSizeBytes);
    }

    public Digest getDigest() {
        return this.digest;
    }

    @Override
    public void init(ByteSource source) {
        // Any source other than KdfParameters fails this cast; generateBytes reads the four fields
        // set here, so init must come first.
        KdfParameters parameters = (KdfParameters) source;
        this.algorithmId = parameters.getAlgorithm();
        this.counterLength = parameters.getCounterLength();
        this.sharedSecret = parameters.getSharedSecret();
        this.label = parameters.getLabel();
    }

    @Override
    public int generateBytes(byte[] out, int outOff, int len) throws DataLengthException, IllegalArgumentException {
        byte[] encoded;
        int offset = outOff;
        // Rejects a request whose len bytes would not fit in out from outOff.
        if (out.length - len < offset) {
            throw new OutputLengthException("output buffer too small");
        }
        long outputLength = (long) len;
        int digestSize = this.digest.getDigestSize();
        if (outputLength > 8589934591L) {
            throw new IllegalArgumentException("Output length too large");
        }
        // Ceiling of len / digestSize; len 40 with a 20-byte digest gives 2 blocks.
        int blockCount = (int) (((outputLength + ((long) digestSize)) - 1) / ((long) digestSize));
        byte[] block = new byte[this.digest.getDigestSize()];
        int counter = 1;
        for (int i = 0; i < blockCount; i++) {
            this.digest.update(this.sharedSecret, 0, this.sharedSecret.length);
            Asn1EncodableVector otherInfo = new Asn1EncodableVector();
            Asn1EncodableVector keyInfo = new Asn1EncodableVector();
            keyInfo.add(this.algorithmId);
            // Counter starts at 1 and rises per block, so each block hashes different info.
            keyInfo.add(new Asn1SequenceImpl(LengthEncoder.intToBytes(counter), 0));
            otherInfo.add(new DerSequence(keyInfo));
            if (this.label != null) {
                otherInfo.add(new TaggedElement(true, 0, new Asn1SequenceImpl(this.label, 0), 0));
            }
            otherInfo.add(new TaggedElement(true, 2, new Asn1SequenceImpl(LengthEncoder.intToBytes(this.counterLength), 0), 0));
            try {
                encoded = new DerSequence(otherInfo).getEncoded("DER");
                this.digest.update(encoded, 0, encoded.length);
                this.digest.doFinal(block, 0);
                // Whole blocks are copied while more than one digest's worth remains; the last
                // block copies only the remaining len bytes.
                if (len > digestSize) {
                    System.arraycopy(block, 0, out, offset, digestSize);
                    offset += digestSize;
                    len -= digestSize;
                } else {
                    System.arraycopy(block, 0, out, offset, len);
                }
                counter++;
            } catch (IOException e) {
                // Encoding failure is rethrown as IllegalArgumentException with the cause's text
                // added.
                throw new IllegalArgumentException(ExceptionFormatter2.format(e, new StringBuilder("unable to encode parameter info: ")));
            }
        }
        this.digest.reset();
        // Returns the length first requested, since len itself is reduced in the loop.
        return (int) outputLength;
    }
}
