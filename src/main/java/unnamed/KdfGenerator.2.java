package unnamed;

import java.io.IOException;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.OutputLengthException;

/**
 * Derives key bytes by hashing the shared secret with a DER-encoded info block, once for each
 * digest-sized block of output.
 */
public class KdfGenerator implements BaseProvider {
    public ObjectIdentifier algorithmId;
    public int counterLength = 0;
    public final Digest digest;
    public byte[] label;
    public byte[] sharedSecret;

    public KdfGenerator(Digest digest) {
        this.digest = digest;
    }

    public Digest getDigest() {
        return this.digest;
    }

    @Override
    public void init(ByteSource source) {
        // Any other ByteSource type fails with ClassCastException. Call this before generateBytes.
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
        // Requires outOff + len <= out.length; otherwise nothing is written.
        if (out.length - len < offset) {
            throw new OutputLengthException("output buffer too small");
        }
        long outputLength = (long) len;
        int digestSize = this.digest.getDigestSize();
        if (outputLength > 8589934591L) {
            throw new IllegalArgumentException("Output length too large");
        }
        // This is ceiling division. For len 40 and a 32-byte digest, (40+31)/32 gives 2 blocks: 32
        // bytes from the first and 8 from the second.
        int blockCount = (int) (((outputLength + ((long) digestSize)) - 1) / ((long) digestSize));
        byte[] block = new byte[this.digest.getDigestSize()];
        // The counter starts at 1 and is encoded into each block's info, so every block hashes
        // different input.
        int counter = 1;
        for (int i = 0; i < blockCount; i++) {
            this.digest.update(this.sharedSecret, 0, this.sharedSecret.length);
            Asn1EncodableVector otherInfo = new Asn1EncodableVector();
            Asn1EncodableVector keyInfo = new Asn1EncodableVector();
            keyInfo.add(this.algorithmId);
            keyInfo.add(new Asn1SequenceImpl(LengthEncoder.intToBytes(counter), 0));
            otherInfo.add(new DerSequence(keyInfo));
            // The label is optional; when null, the tagged [0] element is left out.
            if (this.label != null) {
                otherInfo.add(new TaggedElement(true, 0, new Asn1SequenceImpl(this.label, 0), 0));
            }
            otherInfo.add(new TaggedElement(true, 2, new Asn1SequenceImpl(LengthEncoder.intToBytes(this.counterLength), 0), 0));
            try {
                encoded = new DerSequence(otherInfo).getEncoded("DER");
                this.digest.update(encoded, 0, encoded.length);
                this.digest.doFinal(block, 0);
                // Full blocks advance offset. The last block copies only the remaining len bytes.
                if (len > digestSize) {
                    System.arraycopy(block, 0, out, offset, digestSize);
                    offset += digestSize;
                    len -= digestSize;
                } else {
                    System.arraycopy(block, 0, out, offset, len);
                }
                counter++;
            } catch (IOException e) {
                throw new IllegalArgumentException(ExceptionFormatter2.format(e, new StringBuilder("unable to encode parameter info: ")));
            }
        }
        this.digest.reset();
        // Returns the requested length, not the reduced len.
        return (int) outputLength;
    }
}
