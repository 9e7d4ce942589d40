/*
 * Holds a private key as two pairs of byte arrays and converts it to and from one flat encoding of
 * four parts, each as long as the domain parameters' e() value. The byte-array constructor slices
 * that encoding in the same order that getEncoded writes it, so the two are inverses. The getters
 * return the parts separately, or the second pair joined together.
 */
package unnamed;

public class AsymmetricPrivateKeyParams extends ConnectionContext {
    public final ByteArrayPair firstComponent;
    public final KeyBytesPair secondComponent;

    public AsymmetricPrivateKeyParams(EcDomainParameters ecDomainParameters, ByteArrayPair firstComponent, KeyBytesPair secondComponent) {
        super(true, ecDomainParameters);
        this.firstComponent = firstComponent;
        this.secondComponent = secondComponent;
    }

    /**
     * Splits an encoding into four slices of e bytes each; for example, with e = 32 the input must
     * be 128 bytes long, cut at 0, 32, 64 and 96.
     */
    public AsymmetricPrivateKeyParams(EcDomainParameters ecDomainParameters, byte[] encoded) {
        super(true, ecDomainParameters);
        int e = ecDomainParameters.e();
        // the encoding holds four parts of equal length
        if (encoded.length == e * 4) {
            int i = e * 2;
            this.firstComponent = new ByteArrayPair(ByteUtils.copyOfRange(encoded, 0, e), ByteUtils.copyOfRange(encoded, e, i));
            this.secondComponent = new KeyBytesPair(ByteUtils.copyOfRange(encoded, i, i + e), ByteUtils.copyOfRange(encoded, i + e, e * 4));
            return;
        }
        throw new IllegalArgumentException("private key encoding does not match parameters");
    }

    public byte[] getSecondBytes() {
        return ByteUtils.concatenate(this.secondComponent.encryptionKey, this.secondComponent.macKey);
    }

    /**
     * Writes first.first, first.second, encryptionKey and macKey in that order, which is the order
     * the byte-array constructor reads them back.
     */
    public byte[] getEncoded() {
        byte[][] parts = new byte[4][];
        ByteArrayPair pair = this.firstComponent;
        parts[0] = pair.first;
        parts[1] = pair.second;
        KeyBytesPair keys = this.secondComponent;
        parts[2] = keys.encryptionKey;
        parts[3] = keys.macKey;
        return ByteUtils.concatenateAll(parts);
    }

    public byte[] getFirstSecondHalf() {
        return ByteUtils.cloneBytes(this.firstComponent.second);
    }

    /**
     * Gives the same concatenation as getSecondBytes.
     */
    public byte[] getSecondFullBytes() {
        return ByteUtils.concatenate(this.secondComponent.encryptionKey, this.secondComponent.macKey);
    }

    public byte[] getSecondFirstHalf() {
        return ByteUtils.cloneBytes(this.secondComponent.encryptionKey);
    }

    public byte[] getSecondSecondHalf() {
        return ByteUtils.cloneBytes(this.secondComponent.macKey);
    }

    /**
     * Stores the four arrays as given, with no check that each is e bytes long.
     */
    public AsymmetricPrivateKeyParams(EcDomainParameters ecDomainParameters, byte[] firstValue, byte[] secondValue, byte[] encryptionKey, byte[] macKey) {
        super(true, ecDomainParameters);
        this.firstComponent = new ByteArrayPair(firstValue, secondValue);
        this.secondComponent = new KeyBytesPair(encryptionKey, macKey);
    }

    public byte[] getFirstFirstHalf() {
        return ByteUtils.cloneBytes(this.firstComponent.first);
    }
}
