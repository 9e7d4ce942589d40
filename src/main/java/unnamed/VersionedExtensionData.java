/*
 * Holds a versioned record of nonce, salt and tag byte arrays plus an optional octet-string
 * extension, and converts it to and from an ASN.1 sequence. getInstance passes an existing
 * instance through and otherwise parses the input via Asn1Sequence. toAsn1Primitive writes the
 * elements in the same order the parsing constructor reads them: version, nonce, salt, tag, then
 * the extension.
 */
package unnamed;

public class VersionedExtensionData extends AbstractEncodable {
    public int version;
    public byte[] nonce;
    public byte[] salt;
    public byte[] tag;
    public DerOctetString extension;

    /**
     * Leaves the extension null, so encoding emits four elements.
     */
    public VersionedExtensionData(int version, byte[] nonce, byte[] salt, byte[] rSignatureBytes) {
        this(version, nonce, salt, rSignatureBytes, null);
    }

    public VersionedExtensionData(int version, byte[] nonce, byte[] salt, byte[] rSignatureBytes, DerOctetString extension) {
        this.version = version;
        this.nonce = nonce;
        this.salt = salt;
        // The rSignatureBytes argument is stored as the tag.
        this.tag = rSignatureBytes;
        this.extension = extension;
    }

    public VersionedExtensionData(Asn1Sequence asn1Sequence) {
        version = IntegerUtil.readInt(asn1Sequence, 0);
        // Any version other than 0 is rejected before the other elements are read.
        if (version != 0) {
            throw new IllegalArgumentException("unrecognized version");
        }

        nonce = ProtoUtils.readBytes(asn1Sequence, 1);
        salt = ProtoUtils.readBytes(asn1Sequence, 2);
        tag = ProtoUtils.readBytes(asn1Sequence, 3);

        // Only a size of exactly 5 reads the fifth element; otherwise the extension stays null.
        if (asn1Sequence.size() == 5) {
            extension = DerOctetString.getInstance(asn1Sequence.getObjectAt(4));
        }
    }

    /**
     * A null input yields null.
     */
    public static VersionedExtensionData getInstance(Object object) {
        if (object instanceof VersionedExtensionData) {
            return (VersionedExtensionData) object;
        }

        if (object != null) {
            return new VersionedExtensionData(Asn1Sequence.getInstance(object));
        }

        return null;
    }

    public byte[] getSalt() {
        return ByteUtils4.cloneBytes(salt);
    }

    public DerOctetString getExtension() {
        return extension;
    }

    public int getVersion() {
        return version;
    }

    public byte[] getNonce() {
        return ByteUtils4.cloneBytes(nonce);
    }

    /**
     * Encodes this object as a sequence of version, nonce, salt, tag and the optional extension.
     *
     * @return the encoded sequence
     */
    @Override
    public Asn1Primitive toAsn1Primitive() {
        Asn1EncodableVector v = new Asn1EncodableVector();
        v.add(new Asn1Integer(version));
        v.add(new Asn1SequenceImpl(nonce, 0));
        v.add(new Asn1SequenceImpl(salt, 0));
        v.add(new Asn1SequenceImpl(tag, 0));
        // Omitting a null extension keeps the output at four elements, which matches the parsing
        // constructor's size check.
        if (extension != null) {
            v.add(new DerOctetString(extension.getOctets()));
        }

        return new DerSequence(v);
    }

    public byte[] getTag() {
        return ByteUtils4.cloneBytes(tag);
    }
}
