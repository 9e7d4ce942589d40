/*
 * Implements a JCE cipher that encrypts and decrypts with an IES-style scheme over XDH keys of the
 * X25519 or X448 type. engineInit picks the IES parameters, checks the nonce, converts the key and
 * records the mode. The update calls only buffer input, and engineDoFinal hands the whole buffer
 * to the engine in one call. When encrypting it supplies a fresh ephemeral key-pair generator and
 * a public-key encoder; when decrypting it supplies a header reader for the received ephemeral
 * key. The nested static classes fix the KDF and MAC digests and, optionally, a CBC block cipher
 * with its nonce length.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.jcajce.interfaces.XDHKey;
import org.bouncycastle.jcajce.provider.util.BadBlockException;

public class IesCipher
        extends BaseCipherSpi {
    /**
     * Used only by engineGetParameters, to create the "IES" AlgorithmParameters.
     */
    public final JcaHelper jcaHelper = new BcProvider();
    public IesEngine engine;
    /**
     * Stays -1 until engineInit stores a Cipher mode constant; doFinal and engineGetOutputSize
     * treat any other value as "cipher not initialised".
     */
    public int opMode = -1;

    /**
     * Holds the recipient's public key when encrypting or wrapping, and the holder's own private
     * key when decrypting or unwrapping, as converted by XdhKeyConverter.
     */
    public BooleanParameter peerKey;
    /**
     * Set to null by both constructors and by engineInit; doFinal and engineGetOutputSize take
     * their ephemeral-key paths only when it is non-null.
     */
    public BooleanParameter ephemeralKey;

    public SecureRandom random;
    /**
     * Collects every byte passed to the update calls until doFinal consumes and resets it.
     */
    public ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /**
     * Cached parameters: cleared by engineInit, kept when supplied to the AlgorithmParameters
     * overload, otherwise built on demand by engineGetParameters.
     */
    public AlgorithmParameters params;
    /**
     * Zero means no nonce is required and a null spec falls back to default parameters; any other
     * value is the exact nonce length engineInit demands.
     */
    public int nonceLength;

    public IesParameters ieParams;
    public boolean dhaesMode = false;

    public IesCipher(IesEngine engine) {
        this.engine = engine;
        this.nonceLength = 0;
        this.params = null;
        this.ieParams = null;
        this.ephemeralKey = null;
    }

    public IesCipher(IesEngine engine, int nonceLength) {
        this.engine = engine;
        this.nonceLength = nonceLength;
        this.params = null;
        this.ieParams = null;
        this.ephemeralKey = null;
    }

    @Override
    public byte[] engineDoFinal(
            byte[] input,
            int inputOffset,
            int inputLength)
            throws IllegalBlockSizeException, BadPaddingException {
        // The guard lets callers finish with a null array and zero length, because
        // ByteArrayOutputStream.write checks the array even when the length is zero.
        if (inputLength != 0) {
            buffer.write(input, inputOffset, inputLength);
        }

        byte[] in = buffer.toByteArray();

        // The buffer is emptied before processing, so input is not carried into the next operation
        // even if processing fails.
        buffer.reset();
        CipherParameters param;
        // Requires engineInit to have run, because ieParams is read here without a null check.
        CipherParameters p = new EncodedFrame(ieParams.getDerivation(), ieParams.getEncoding(), ieParams.getMacKeySize(), ieParams.getCipherKeySize());
        byte[] nonce = ieParams.getNonce();
        // A nonce, when present, wraps the parameters so the engine also receives it.
        if (nonce != null) {
            param = new ByteDataWrapper(p, nonce);
        } else {
            param = p;
        }
        if (ephemeralKey != null) {
            try {
                switch (opMode) {
                    case Cipher.ENCRYPT_MODE:
                    case Cipher.WRAP_MODE:
                        engine.init(true, ephemeralKey, peerKey, param);
                        break;
                    default: // unwrap, decrypt
                        engine.init(false, peerKey, ephemeralKey, param);
                        break;
                }
                return engine.processBlock(in, 0, in.length);
            } catch (Exception e) {
                throw new BadBlockException("unable to process block", e);
            }
        } else {
            // The curve is taken from the peer key's type; any key that is not an X25519 type is
            // treated as X448, and v becomes the generator's strength of 256 or 448.
            boolean isX25519 = peerKey instanceof X25519PublicKey || peerKey instanceof KeyAgreementSpec128;
            int v = isX25519 ? 256 : 448;
            switch (opMode) {
                case Cipher.ENCRYPT_MODE:
                case Cipher.WRAP_MODE:
                    KeyGenerationListener generator;
                    if (isX25519) {
                        generator = new X25519KeyGen(0);
                    } else {
                        generator = new X448KeyPairGenerator(0);
                    }
                    generator.setListener(new KeyGenerationParameters(random, v));
                    // The encoder returns the raw bytes of the generated ephemeral public key,
                    // cast to the same curve type chosen above.
                    KeyGenerationWrapper key = new KeyGenerationWrapper(generator, new Signer3() {
                        @Override
                        public byte[] encode(BooleanParameter publicKey) {
                            if (isX25519) {
                                return ByteUtils4.encode(((X25519PublicKey) publicKey).key);
                            } else {
                                return ByteUtils4.encode(((X448PublicKey) publicKey).key);
                            }
                        }
                    });
                    try {
                        engine.initEphemeral(peerKey, param, key);
                        return engine.processBlock(in, 0, in.length);
                    } catch (Exception e) {
                        throw new BadBlockException("unable to process block", e);
                    }
                case Cipher.DECRYPT_MODE:
                case Cipher.UNWRAP_MODE:
                    try {
                        // The header reader is told the curve so it can read the sender's
                        // ephemeral key from the ciphertext before the engine decrypts the rest.
                        engine.initDecrypt(peerKey, param, new HeaderReaderFactory(isX25519));
                        return engine.processBlock(in, 0, in.length);
                    } catch (InvalidCipherTextException e) {
                        throw new BadBlockException("unable to process block", e);
                    }
            }
        }

        // Reached for any opMode other than the four handled ones, such as -1 before engineInit.
        throw new IllegalStateException("cipher not initialised");
    }

    @Override
    public int engineDoFinal(
            byte[] input,
            int inputOffset,
            int inputLength,
            byte[] output,
            int outputOffset)
            throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        // The copy does not check for room, so the caller must size output, for example with
        // engineGetOutputSize.
        byte[] buf = engineDoFinal(input, inputOffset, inputLength);

        System.arraycopy(buf, 0, output, outputOffset, buf.length);

        return buf.length;
    }

    @Override
    public byte[] engineUpdate(
            byte[] input,
            int inputOffset,
            int inputLength) {
        // Nothing is produced until doFinal, hence the null result.
        buffer.write(input, inputOffset, inputLength);
        return null;
    }

    @Override
    public int engineUpdate(
            byte[] input,
            int inputOffset,
            int inputLength,
            byte[] output,
            int outputOffset) {
        buffer.write(input, inputOffset, inputLength);
        // Reports zero bytes written, since all input is only buffered.
        return 0;
    }

    @Override
    public void engineInit(
            int opMode,
            Key key,
            SecureRandom random)
            throws InvalidKeyException {
        try {
            // A null spec makes engineInit use default parameters when nonceLength is 0; the
            // nonce-requiring variants reject it, and that rejection is rethrown unchecked.
            engineInit(opMode, key, (AlgorithmParameterSpec) null, random);
        } catch (InvalidAlgorithmParameterException e) {
            throw new IllegalArgumentException("cannot handle supplied parameter spec: " + e.getMessage());
        }
    }

    @Override
    public void engineInit(
            int opMode,
            Key key,
            AlgorithmParameters params,
            SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        AlgorithmParameterSpec paramSpec = null;

        if (params != null) {
            try {
                // The supplied parameters must convert to an IesParameters spec; any failure
                // becomes InvalidAlgorithmParameterException.
                paramSpec = params.getParameterSpec(IesParameters.class);
            } catch (Exception e) {
                throw new InvalidAlgorithmParameterException("cannot recognise parameters: " + e.toString());
            }
        }

        engineInit(opMode, key, paramSpec, random);

        // Stored only after the call, because engineInit clears this.params.
        this.params = params;
    }

    @Override
    public void engineInit(
            int opMode,
            Key key,
            AlgorithmParameterSpec engineSpec,
            SecureRandom random)
            throws InvalidAlgorithmParameterException, InvalidKeyException {
        this.ephemeralKey = null;
        IesParameters param;

        // Use default
        if (engineSpec == null && nonceLength == 0) {
            // Defaults come from the engine's own block cipher, which is null for the stream
            // variants.
            param = IesParametersFactory.create(this.engine.getCipher(), null);
        } else {
            if (engineSpec instanceof IesParameters) {
                param = (IesParameters) engineSpec;
            } else {
                throw new InvalidAlgorithmParameterException("must be passed IES parameters");
            }
        }

        this.ieParams = param;
        this.params = null;
        byte[] nonce = this.ieParams.getNonce();
        // The nonce must match exactly: the AES variants need 16 bytes and the DES variants 8, and
        // a missing nonce fails the same way.
        if (nonceLength != 0) {
            if (nonce == null || nonce.length != nonceLength) {
                throw new InvalidAlgorithmParameterException("NONCE in IES Parameters needs to be " +
                        nonceLength + " bytes long");
            }
        }

        BooleanParameter k;

        // The key type must fit the mode: a PublicKey for encrypt or wrap, a PrivateKey for
        // decrypt or unwrap; any other mode is rejected here.
        switch (opMode) {
            case Cipher.ENCRYPT_MODE:
            case Cipher.WRAP_MODE:
                if (key instanceof PublicKey) {
                    k = XdhKeyConverter.fromPublic((PublicKey) key);
                } else {
                    throw new InvalidKeyException("must be passed recipient's public XDH key for encryption");
                }
                break;
            case Cipher.DECRYPT_MODE:
            case Cipher.UNWRAP_MODE:
                if (key instanceof PrivateKey) {
                    k = XdhKeyConverter.fromPrivate((PrivateKey) key);
                } else {
                    throw new InvalidKeyException("must be passed recipient's private XDH key for decryption");
                }
                break;
            default:
                throw new InvalidKeyException("must be passed XDH key");
        }

        this.peerKey = k;
        this.random = random;
        this.opMode = opMode;

        // Discards input buffered before this initialisation.
        buffer.reset();
    }

    @Override
    public int engineGetBlockSize() {
        IesBlockCipher blockCipher = engine.getCipher();
        // Stream variants have no block cipher and report a block size of 0.
        return blockCipher == null ? 0 : blockCipher.getBlockSize();
    }

    @Override
    public byte[] engineGetIV() {
        // The IES nonce serves as the IV; it is null before initialisation or when the parameters
        // carry none.
        return (ieParams != null) ? ieParams.getNonce() : null;
    }

    @Override
    public int engineGetKeySize(Key key) {
        // Only the algorithm name is used: X25519 gives 256 and X448 gives 448; other XDH names
        // and non-XDH keys throw.
        if (!(key instanceof XDHKey)) {
            throw new IllegalArgumentException("not an XDH key");
        }

        int v;

        String algorithm = ((XDHKey) key).getAlgorithm();
        if ("X25519".equalsIgnoreCase(algorithm)) {
            v = 256;
        } else if ("X448".equalsIgnoreCase(algorithm)) {
            v = 448;
        } else {
            throw new IllegalArgumentException("unknown XDH key algorithm " + algorithm);
        }
        return v;
    }

    @Override
    public int engineGetOutputSize(
            int inputLen) {
        if (peerKey == null) {
            throw new IllegalStateException("cipher not initialised");
        }

        // The overhead l is the MAC size, plus, when an ephemeral key will be generated, two
        // encodings of the curve field; a 255-bit field gives (255 + 7) / 8 = 32 bytes, doubled to
        // 64.
        int l = engine.getMac().getMacSize();
        if (ephemeralKey == null) {
            int inLen = ((CipherParamsHolder) peerKey).getParameters().getCurve()
                    .getFieldBitLength();
            l += ((inLen + 7) / 8) * 2;
        }
        // Counts bytes already buffered together with the new input.
        int t = buffer.size() + inputLen;

        if (engine.getCipher() != null) {
            switch (opMode) {
                case Cipher.ENCRYPT_MODE:
                case Cipher.WRAP_MODE:
                    t = engine.getCipher().getOutputSize(t);
                    break;
                case Cipher.DECRYPT_MODE:
                case Cipher.UNWRAP_MODE:
                    // When decrypting, the overhead is removed before the block cipher computes
                    // its output size.
                    t = engine.getCipher().getOutputSize(t - l);
                    break;
                default:
                    throw new IllegalStateException("cipher not initialised");
            }
        }

        switch (opMode) {
            case Cipher.ENCRYPT_MODE:
            case Cipher.WRAP_MODE:
                // Encryption output is the overhead plus the ciphertext size; with no block cipher
                // t stays the raw input length.
                return l + t;
            case Cipher.DECRYPT_MODE:
            case Cipher.UNWRAP_MODE:
                return t;
        }

        throw new IllegalStateException("cipher not initialised");
    }

    @Override
    public AlgorithmParameters engineGetParameters() {
        // Built once and cached; later calls return the same object until engineInit clears it.
        if (params == null && ieParams != null) {
            try {
                params = jcaHelper.createAlgorithmParameters("IES");
                params.init(ieParams);
            } catch (Exception e) {
                throw new RuntimeException(e.toString());
            }
        }

        return params;
    }

    @Override
    public void engineSetMode(
            String mode)
            throws NoSuchAlgorithmException {
        String modeName = AlgorithmNames.normalize(mode);

        // Only NONE and DHAES are accepted, and the choice just sets dhaesMode.
        if (modeName.equals("NONE")) {
            dhaesMode = false;
        } else if (modeName.equals("DHAES")) {
            dhaesMode = true;
        } else {
            throw new IllegalArgumentException("can't support mode " + mode);
        }
    }

    @Override
    public void engineSetPadding(
            String padding)
            throws NoSuchPaddingException {
        String paddingName = AlgorithmNames.normalize(padding);

        // These padding names are accepted and have no effect; any other name is rejected.
        if (paddingName.equals("NOPADDING")) {
            // ignore this.
        } else if (paddingName.equals("PKCS5PADDING") || paddingName.equals("PKCS7PADDING")) {
            // ignore this.
        } else {
            throw new NoSuchPaddingException("padding not available with IESCipher");
        }
    }

    /**
     * Default stream configuration with the alternative KDF digest and a SHA-256 MAC digest.
     */
    public static class IesDefaultAlt
            extends IesDefault {
        public IesDefaultAlt() {
            super(McElieceParamSpecs.altDigest(), new Sha256Digest());
        }
    }

    /**
     * Default stream configuration with the variant-F KDF digest and a MAC digest from
     * DigestFactory.
     */
    public static class IesDefaultVariantF
            extends IesDefault {
        public IesDefaultVariantF() {
            super(McElieceParamSpecs.variantFDigest(), DigestFactory.create());
        }
    }

    /**
     * Default stream configuration with the second KDF digest and a SHA-512 MAC digest.
     */
    public static class IesDefaultTwo
            extends IesDefault {
        public IesDefaultTwo() {
            super(McElieceParamSpecs.twoDigest(), new Sha512Digest());
        }
    }

    /**
     * Stream configuration: no block cipher is given to the engine, so nonceLength is 0 and a null
     * spec selects default parameters.
     */
    public static class IesDefault
            extends IesCipher {
        public IesDefault() {
            this(McElieceParamSpecs.defaultDigest(), new Sha1Digest());
        }

        /**
         * Builds the engine from an ephemeral key agreement, a KDF over kdfDigest and an HMAC over
         * macDigest.
         */
        public IesDefault(Digest kdfDigest, Digest macDigest) {
            super(new IesEngine(new EphemeralKeyAgreement(),
                    new KdfGenerator(1, kdfDigest), new HmacGenerator(macDigest)));
        }
    }

    /**
     * DES in CBC mode, so the IES parameters must carry an 8-byte nonce.
     */
    public static class IesBlock8
            extends IesWithCipher {
        public IesBlock8() {
            super(new CbcBlockCipher(new DesEngine()), 8);
        }
    }

    public static class IesBlock8Two
            extends IesWithCipher {
        public IesBlock8Two() {
            super(new CbcBlockCipher(new DesEngine()), 8, McElieceParamSpecs.twoDigest(), new Sha512Digest());
        }
    }

    public static class IesBlock8Alt
            extends IesWithCipher {
        public IesBlock8Alt() {
            super(new CbcBlockCipher(new DesEngine()), 8, McElieceParamSpecs.altDigest(), new Sha256Digest());
        }
    }

    public static class IesBlock8WithParams
            extends IesWithCipher {
        public IesBlock8WithParams() {
            super(new CbcBlockCipher(new DesEngine()), 8, McElieceParamSpecs.variantFDigest(), DigestFactory.create());
        }
    }

    /**
     * AES in CBC mode, so the IES parameters must carry a 16-byte nonce.
     */
    public static class IesAes
            extends IesWithCipher {
        public IesAes() {
            super(new CbcBlockCipher(AesFactory.create()), 16);
        }
    }

    public static class IesAesTwo
            extends IesWithCipher {
        public IesAesTwo() {
            super(new CbcBlockCipher(AesFactory.create()), 16, McElieceParamSpecs.twoDigest(), new Sha512Digest());
        }
    }

    public static class IesAesAlt
            extends IesWithCipher {
        public IesAesAlt() {
            super(new CbcBlockCipher(AesFactory.create()), 16, McElieceParamSpecs.altDigest(), new Sha256Digest());
        }
    }

    public static class IesAesWithParams
            extends IesWithCipher {
        public IesAesWithParams() {
            super(new CbcBlockCipher(AesFactory.create()), 16, McElieceParamSpecs.variantFDigest(), DigestFactory.create());
        }
    }

    /**
     * Block-cipher configuration: the cipher is wrapped in a BlockCipherStream for the engine, and
     * nonceLength makes engineInit demand a nonce of that exact size.
     */
    public static class IesWithCipher
            extends IesCipher {
        public IesWithCipher(BlockCipher cipher, int nonceLength) {
            // Without explicit digests, uses the default KDF digest and a SHA-1 MAC digest.
            this(cipher, nonceLength, McElieceParamSpecs.defaultDigest(), new Sha1Digest());
        }

        public IesWithCipher(BlockCipher cipher, int nonceLength, Digest kdfDigest, Digest macDigest) {
            super(new IesEngine(new EphemeralKeyAgreement(),
                    new KdfGenerator(1, kdfDigest), new HmacGenerator(macDigest),
                    new BlockCipherStream(cipher)), nonceLength);
        }
    }
}
