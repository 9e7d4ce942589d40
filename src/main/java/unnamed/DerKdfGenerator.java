/*
 * Derives key bytes with a counter-mode KDF whose shared info is a DER sequence of the algorithm
 * identifier and key size. init only stores the algorithm, key size and extra info, so it must run
 * before generateBytes. Each generateBytes call then rebuilds the sequence, re-initialises the
 * inner KDF with the extra info and that encoding, and produces the output.
 */
package unnamed;

import java.io.IOException;

import org.bouncycastle.crypto.DataLengthException;

public class DerKdfGenerator implements KeyDerivationFunction {
    public KeyDerivationFunction kdf;
    public ObjectIdentifier algorithm;
    public int keySize;
    public byte[] extraInfo;

    public DerKdfGenerator(Digest digest) {
        this.kdf = new CounterKdfGenerator(1, digest);
    }

    @Override
    public Digest getDigest() {
        return this.kdf.getDigest();
    }

    @Override
    public void init(ByteSource kdfParameters) {
        // Any other parameters type fails here with a ClassCastException.
        DerKdfParameters parameters = (DerKdfParameters) kdfParameters;
        this.algorithm = parameters.getAlgorithm();
        this.keySize = parameters.getKeySize();
        this.extraInfo = parameters.getExtraInfo();
    }

    @Override
    public int generateBytes(byte[] out, int outOff, int len) throws DataLengthException, IllegalArgumentException {
        // Rejects a range that runs past the buffer end before any work is done, e.g. outOff 10
        // with len 8 on a 16-byte array.
        if (outOff + len > out.length) {
            throw new DataLengthException("output buffer too small");
        }
        Asn1EncodableVector vector = new Asn1EncodableVector();
        vector.add(new AlgorithmIdentifier(this.algorithm, DerNull.INSTANCE));
        vector.add(new DerTagged(true, 2, new Asn1SequenceImpl(LengthEncoder.encode(this.keySize), 0), 0));
        try {
            this.kdf.init(new KdfParameters2(this.extraInfo, new DerSequence(vector).getEncoded("DER")));
        } catch (IOException e) {
            // An encoding failure surfaces as IllegalArgumentException, with the IOException's
            // message appended.
            throw new IllegalArgumentException(ExceptionFormatter2.appendMessage(e, new StringBuilder("unable to initialise kdf: ")));
        }
        return this.kdf.generateBytes(out, outOff, len);
    }
}
