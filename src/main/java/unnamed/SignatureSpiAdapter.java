/*
 * Wraps a message digest, a signer and a signature encoding codec into one signature engine. Each
 * init call resets the digest before it sets up the signer, so data left from an earlier use
 * doesn't carry over. The nested subclasses only choose a fixed combination of these three parts
 * in their no-argument constructors. They differ by the digest factory method, by how the signer
 * is built (plain DsaSigner, DsaSigner with an HmacKCalculator, or NrSigner(0)), and by the codec
 * (DsaSignatureCodec or PlainDsaSignatureCodec).
 */
package unnamed;

import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;

public class SignatureSpiAdapter
    extends DsaSignatureBase {
    /**
     * The three objects are handed unchanged to DsaSignatureBase, which uses them as the inherited
     * digest and signer fields.
     */
    public SignatureSpiAdapter(Digest digest, OrderedCurveParams ecGostR3410DigestSigner, SignatureCodec derDsa) {
        super(digest, ecGostR3410DigestSigner, derDsa);
    }

    @Override
    public AlgorithmParameters engineGetParameters() {
        // No algorithm parameters are reported, so callers of getParameters get null.
        return null;
    }

    @Override
    public void engineInitSign(PrivateKey privateKey)
        throws InvalidKeyException
    {
        // Fails with InvalidKeyException for a key that the conversion can't use, before the
        // digest or signer is touched.
        BooleanParameter k = ECKeyUtil.getPrivateKeyParams(privateKey);

        digest.reset();

        // When an application random source was supplied, it is passed to the signer together with
        // the key parameters; otherwise the signer gets the key parameters alone.
        if (appRandom != null) {
            signer.init(true, new ParametersWithRandom(k, appRandom));
        } else {
            signer.init(true, k);
        }
    }

    @Override
    public void engineInitVerify(PublicKey publicKey)
        throws InvalidKeyException
    {
        BooleanParameter k = ECKeyUtil.getPublicKeyParams(publicKey);

        digest.reset();
        // The false flag puts the signer in verify mode; no random source is involved.
        signer.init(false, k);
    }

    public static class AltSigner
        extends SignatureSpiAdapter
    {
        public AltSigner()
        {
            // A BufferedChecksum as digest with a default DsaSigner and DsaSignatureCodec.
            super(new BufferedChecksum(), new DsaSigner(), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest9DetSigner
        extends SignatureSpiAdapter
    {
        public Digest9DetSigner()
        {
            // Gives DsaSigner an HmacKCalculator built on its own Sha512Digest, so the signer's
            // calculator and the message digest are separate objects. The other Det classes below
            // follow the same layout with other digest classes.
            super(McElieceParamSpecs.createSha512(), new DsaSigner(new HmacKCalculator(new Sha512Digest())), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest4DetSigner
        extends SignatureSpiAdapter
    {
        public Digest4DetSigner()
        {
            super(McElieceParamSpecs.createSha384(), new DsaSigner(new HmacKCalculator(new Sha384Digest())), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest3DetSigner
        extends SignatureSpiAdapter
    {
        public Digest3DetSigner()
        {
            super(McElieceParamSpecs.createSha256(), new DsaSigner(new HmacKCalculator(Sha256Digest.newInstance())), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest2DetSigner
        extends SignatureSpiAdapter
    {
        public Digest2DetSigner()
        {
            super(McElieceParamSpecs.createSha224(), new DsaSigner(new HmacKCalculator(new Sha224Digest())), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest1DetSigner
        extends SignatureSpiAdapter
    {
        public Digest1DetSigner()
        {
            super(McElieceParamSpecs.createSha1(), new DsaSigner(new HmacKCalculator(new Sha1Digest())), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest8WrappedSigner
        extends SignatureSpiAdapter
    {
        public Digest8WrappedSigner()
        {
            // Here the calculator's digest comes from a second call to the same factory method as
            // the message digest. The other Wrapped classes do the same for the other SHA-3 sizes.
            super(McElieceParamSpecs.createSha3_512(), new DsaSigner(new HmacKCalculator(McElieceParamSpecs.createSha3_512())), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest7WrappedSigner
        extends SignatureSpiAdapter
    {
        public Digest7WrappedSigner()
        {
            super(McElieceParamSpecs.createSha3_384(), new DsaSigner(new HmacKCalculator(McElieceParamSpecs.createSha3_384())), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest6WrappedSigner
        extends SignatureSpiAdapter
    {
        public Digest6WrappedSigner()
        {
            super(McElieceParamSpecs.createSha3_256(), new DsaSigner(new HmacKCalculator(McElieceParamSpecs.createSha3_256())), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest5WrappedSigner
        extends SignatureSpiAdapter
    {
        public Digest5WrappedSigner()
        {
            super(McElieceParamSpecs.createSha3_224(), new DsaSigner(new HmacKCalculator(McElieceParamSpecs.createSha3_224())), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest9NrSigner
        extends SignatureSpiAdapter
    {
        public Digest9NrSigner()
        {
            // Uses NrSigner constructed with 0 in place of DsaSigner, with the same DER-style
            // codec as the Pkcs1 group.
            super(McElieceParamSpecs.createSha512(), new NrSigner(0), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest4NrSigner
        extends SignatureSpiAdapter
    {
        public Digest4NrSigner()
        {
            super(McElieceParamSpecs.createSha384(), new NrSigner(0), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest3NrSigner
        extends SignatureSpiAdapter
    {
        public Digest3NrSigner()
        {
            super(McElieceParamSpecs.createSha256(), new NrSigner(0), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest2NrSigner
        extends SignatureSpiAdapter
    {
        public Digest2NrSigner()
        {
            super(McElieceParamSpecs.createSha224(), new NrSigner(0), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest1NrSigner
        extends SignatureSpiAdapter
    {
        public Digest1NrSigner()
        {
            super(McElieceParamSpecs.createSha1(), new NrSigner(0), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class OtherPssSigner
        extends SignatureSpiAdapter
    {
        public OtherPssSigner()
        {
            // NullDigest with a default DsaSigner and PlainDsaSignatureCodec.
            super(new NullDigest(), new DsaSigner(), PlainDsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest9PssSigner
        extends SignatureSpiAdapter
    {
        public Digest9PssSigner()
        {
            // The Pss classes use a default DsaSigner with PlainDsaSignatureCodec; only the digest
            // factory changes from one class to the next.
            super(McElieceParamSpecs.createSha512(), new DsaSigner(), PlainDsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest8PssSigner
        extends SignatureSpiAdapter
    {
        public Digest8PssSigner()
        {
            super(McElieceParamSpecs.createSha3_512(), new DsaSigner(), PlainDsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest7PssSigner
        extends SignatureSpiAdapter
    {
        public Digest7PssSigner()
        {
            super(McElieceParamSpecs.createSha3_384(), new DsaSigner(), PlainDsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest6PssSigner
        extends SignatureSpiAdapter
    {
        public Digest6PssSigner()
        {
            super(McElieceParamSpecs.createSha3_256(), new DsaSigner(), PlainDsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest5PssSigner
        extends SignatureSpiAdapter
    {
        public Digest5PssSigner()
        {
            super(McElieceParamSpecs.createSha3_224(), new DsaSigner(), PlainDsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest4PssSigner
        extends SignatureSpiAdapter
    {
        public Digest4PssSigner()
        {
            super(McElieceParamSpecs.createSha384(), new DsaSigner(), PlainDsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest3PssSigner
        extends SignatureSpiAdapter
    {
        public Digest3PssSigner()
        {
            super(McElieceParamSpecs.createSha256(), new DsaSigner(), PlainDsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest2PssSigner
        extends SignatureSpiAdapter
    {
        public Digest2PssSigner()
        {
            super(McElieceParamSpecs.createSha224(), new DsaSigner(), PlainDsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest1PssSigner
        extends SignatureSpiAdapter
    {
        public Digest1PssSigner()
        {
            super(McElieceParamSpecs.createSha1(), new DsaSigner(), PlainDsaSignatureCodec.INSTANCE);
        }
    }

    public static class OtherPkcs1Signer
        extends SignatureSpiAdapter
    {
        public OtherPkcs1Signer()
        {
            // Same as OtherPssSigner except for the codec, which is DsaSignatureCodec.
            super(new NullDigest(), new DsaSigner(), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest9Pkcs1Signer
        extends SignatureSpiAdapter
    {
        public Digest9Pkcs1Signer()
        {
            // The Pkcs1 classes pair each digest with a default DsaSigner and DsaSignatureCodec,
            // so each one differs from the matching Pss class only in the codec.
            super(McElieceParamSpecs.createSha512(), new DsaSigner(), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest8Pkcs1Signer
        extends SignatureSpiAdapter
    {
        public Digest8Pkcs1Signer()
        {
            super(McElieceParamSpecs.createSha3_512(), new DsaSigner(), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest7Pkcs1Signer
        extends SignatureSpiAdapter
    {
        public Digest7Pkcs1Signer()
        {
            super(McElieceParamSpecs.createSha3_384(), new DsaSigner(), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest6Pkcs1Signer
        extends SignatureSpiAdapter
    {
        public Digest6Pkcs1Signer()
        {
            super(McElieceParamSpecs.createSha3_256(), new DsaSigner(), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest5Pkcs1Signer
        extends SignatureSpiAdapter
    {
        public Digest5Pkcs1Signer()
        {
            super(McElieceParamSpecs.createSha3_224(), new DsaSigner(), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest4Pkcs1Signer
        extends SignatureSpiAdapter
    {
        public Digest4Pkcs1Signer()
        {
            super(McElieceParamSpecs.createSha384(), new DsaSigner(), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest3Pkcs1Signer
        extends SignatureSpiAdapter
    {
        public Digest3Pkcs1Signer()
        {
            super(McElieceParamSpecs.createSha256(), new DsaSigner(), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest2Pkcs1Signer
        extends SignatureSpiAdapter
    {
        public Digest2Pkcs1Signer()
        {
            super(McElieceParamSpecs.createSha224(), new DsaSigner(), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Digest1Pkcs1Signer
        extends SignatureSpiAdapter
    {
        public Digest1Pkcs1Signer()
        {
            super(McElieceParamSpecs.createSha1(), new DsaSigner(), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Cipher256Signer
        extends SignatureSpiAdapter
    {
        public Cipher256Signer()
        {
            // Digest256 with argument 256 is used for both the message digest and the
            // HmacKCalculator, each as a separate instance.
            super(new Digest256(256), new DsaSigner(new HmacKCalculator(new Digest256(256))), DsaSignatureCodec.INSTANCE);
        }
    }

    public static class Cipher128Signer
        extends SignatureSpiAdapter
    {
        public Cipher128Signer()
        {
            // Same layout as Cipher256Signer, with Digest256 constructed with 128 in both places.
            super(new Digest256(128), new DsaSigner(new HmacKCalculator(new Digest256(128))), DsaSignatureCodec.INSTANCE);
        }
    }
}
