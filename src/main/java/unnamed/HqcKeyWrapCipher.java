/*
 * Implements a JCE CipherSpi that wraps and unwraps secret keys with the HQC key encapsulation
 * mechanism. Wrapping encapsulates against the recipient's public key and uses the shared secret
 * to key a wrap cipher named by the parameter spec, AES-KWP by default. The output is the
 * encapsulation followed by the wrapped key bytes, and unwrapping splits that buffer at the
 * encapsulation length and reverses both steps. engineInit must run before engineWrap or
 * engineUnwrap, because it sets the spec, the key and, for wrapping, the encapsulator. The nested
 * subclasses either accept any HQC key or fix one parameter set.
 */
package unnamed;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.DestroyFailedException;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.pqc.jcajce.provider.hqc.BCHQCPrivateKey;
import org.bouncycastle.pqc.jcajce.provider.hqc.BCHQCPublicKey;

public class HqcKeyWrapCipher extends CipherSpi {
    public final String algorithmName;
    public HqcEncapsulatorFactory encapsulator;
    public BCHQCPrivateKey privateKey;
    public BCHQCPublicKey publicKey;
    /**
     * Null for the generic HQC variant. When set, engineInit rejects keys whose algorithm name
     * differs.
     */
    public HqcParameters hqcParameters;
    public CipherParameterSpec ktsSpec;
    /**
     * Built on the first engineGetParameters call and cached; later engineInit calls do not
     * rebuild it.
     */
    public AlgorithmParameters algorithmParameters;

    public HqcKeyWrapCipher(HqcParameters params) {
        this.hqcParameters = params;
        // The normalized name is used both as the provider lookup name in engineGetParameters and
        // as the key algorithm that engineInit expects.
        this.algorithmName = AlgorithmNames.normalize(params.getName());
    }

    public HqcKeyWrapCipher(String algorithmName) throws NoSuchAlgorithmException {
        this.algorithmName = algorithmName;
    }

    @Override
    public void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        try {
            // This overload cannot declare InvalidAlgorithmParameterException, so that exception
            // is rethrown unchecked.
            engineInit(opmode, key, (AlgorithmParameterSpec) null, random);
        } catch (InvalidAlgorithmParameterException e) {
            String message = e.getMessage();
            throw new IllegalArgumentException(message, e);
        }
    }

    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        AlgorithmParameterSpec spec;
        try {
            // Null params pass through as a null spec, which the next overload replaces with the
            // AES-KWP default.
            spec = params != null ? params.getParameterSpec(KemParameterSpec.class) : null;
        } catch (Exception e) {
            throw new InvalidAlgorithmParameterException("can't handle parameter " + params.toString());
        }
        engineInit(opmode, key, spec, random);
    }

    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameterSpec spec, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        // Any supplied spec must be a CipherParameterSpec.
        if (spec == null) {
            spec = new KemParameterSpec("AES-KWP");
        } else if (!(spec instanceof CipherParameterSpec)) {
            throw new InvalidAlgorithmParameterException(this.algorithmName + " can only accept KTSParameterSpec");
        }
        this.ktsSpec = (CipherParameterSpec) spec;
        // 3 and 4 are Cipher.WRAP_MODE and Cipher.UNWRAP_MODE. Encrypt and decrypt modes fail with
        // InvalidParameterException.
        if (opmode == 3) {
            if (key instanceof BCHQCPublicKey) {
                this.publicKey = (BCHQCPublicKey) key;
                // Each wrap-mode init creates a new encapsulator bound to the randomness the
                // caller supplied.
                this.encapsulator = new HqcEncapsulatorFactory(SecureRandomSource.getSecureRandom(random));
            } else {
                throw new InvalidKeyException("Only a " + this.algorithmName + " public key can be used for wrapping");
            }
        } else if (opmode != 4) {
            throw new InvalidParameterException("Cipher only valid for wrapping/unwrapping");
        } else if (key instanceof BCHQCPrivateKey) {
            this.privateKey = (BCHQCPrivateKey) key;
        } else {
            throw new InvalidKeyException("Only a " + this.algorithmName + " private key can be used for unwrapping");
        }
        // This check runs after the key field has been assigned. It compares the normalized
        // parameter-set name with key.getAlgorithm(), so a cipher fixed to the small set throws
        // when it is given a key from another set.
        HqcParameters params = this.hqcParameters;
        if (params != null) {
            String name = AlgorithmNames.normalize(params.getName());
            if (!name.equals(key.getAlgorithm())) {
                throw new InvalidKeyException("cipher locked to " + name);
            }
        }
    }

    @Override
    public void engineSetMode(String mode) throws NoSuchAlgorithmException {
        throw new NoSuchAlgorithmException(TwoStringBuilderConcat.concat("Cannot support mode ", mode));
    }

    @Override
    public void engineSetPadding(String padding) throws NoSuchPaddingException {
        throw new NoSuchPaddingException(VarargConcat.concat("Padding ", padding, " unknown"));
    }

    @Override
    public int engineGetBlockSize() {
        // 0 marks this as a cipher that does not work in blocks.
        return 0;
    }

    @Override
    public int engineGetKeySize(Key key) {
        // Reports 2048 whatever key is passed.
        return 2048;
    }

    @Override
    public int engineGetOutputSize(int inputLen) {
        return -1;
    }

    @Override
    public byte[] engineGetIV() {
        return null;
    }

    @Override
    public AlgorithmParameters engineGetParameters() {
        if (this.algorithmParameters == null) {
            try {
                // Looks up parameters under this cipher's algorithm name from the BCPQC provider.
                // Any failure becomes an IllegalStateException.
                this.algorithmParameters = AlgorithmParameters.getInstance(this.algorithmName, "BCPQC");
                this.algorithmParameters.init(this.ktsSpec);
            } catch (Exception e) {
                String message = e.toString();
                throw new IllegalStateException(message, e);
            }
        }
        return this.algorithmParameters;
    }

    @Override
    public byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        // Every update and doFinal form throws; only engineWrap and engineUnwrap produce output.
        throw new IllegalStateException("Not supported in a wrapping mode");
    }

    @Override
    public int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException {
        throw new IllegalStateException("Not supported in a wrapping mode");
    }

    @Override
    public byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) throws IllegalBlockSizeException, BadPaddingException {
        throw new IllegalStateException("Not supported in a wrapping mode");
    }

    @Override
    public int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        throw new IllegalStateException("Not supported in a wrapping mode");
    }

    @Override
    public byte[] engineWrap(Key key) throws IllegalBlockSizeException, InvalidKeyException {
        // A key with no encoding cannot be wrapped and raises InvalidKeyException.
        if (key.getEncoded() != null) {
            try {
                // Encapsulation yields a shared secret and its ciphertext, and the secret keys the
                // wrap engine.
                KemResult encapsulated = this.encapsulator.generateEncapsulated(this.publicKey.getKeyParams());
                KtsCipher engine = KtsEngineFactory.createCipher(this.ktsSpec.getKeyAlgorithmName());
                engine.init(true, new KeyMaterial(encapsulated.getSharedSecret()));
                byte[] encapsulation = encapsulated.getEncapsulation();
                // Destroying the result clears the interim secret. If the destroy fails, an
                // IllegalBlockSizeException is thrown.
                encapsulated.destroy();
                byte[] encoded = key.getEncoded();
                // The output layout is the encapsulation followed by the wrapped key, the format
                // that engineUnwrap expects.
                byte[] wrapped = ByteUtils4.concatenate(encapsulation, engine.wrap(encoded, 0, encoded.length));
                // Clears the local copy of the plaintext key bytes once they are wrapped.
                ByteUtils4.clear(encoded);
                return wrapped;
            } catch (IllegalArgumentException e) {
                throw new IllegalBlockSizeException(ExceptionMessages.appendMessage(e, new StringBuilder("unable to generate KTS secret: ")));
            } catch (DestroyFailedException e2) {
                throw new IllegalBlockSizeException("unable to destroy interim values: " + e2.getMessage());
            }
        } else {
            throw new InvalidKeyException("Cannot wrap key, null encoding.");
        }
    }

    @Override
    public Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType) throws InvalidKeyException, NoSuchAlgorithmException {
        // 3 is Cipher.SECRET_KEY; public and private key types are rejected.
        if (wrappedKeyType == 3) {
            try {
                KemDecapsulator decapsulator = new KemDecapsulator(this.privateKey.getKeyParams());
                // The first getEncapsulationLength bytes are decapsulated to recover the shared
                // secret.
                byte[] secret = decapsulator.extractSecret(ByteUtils4.copyOfRange(wrappedKey, 0, decapsulator.getEncapsulationLength()));
                KtsCipher engine = KtsEngineFactory.createCipher(this.ktsSpec.getKeyAlgorithmName());
                KeyMaterial keyMaterial = new KeyMaterial(secret);
                ByteUtils4.clear(secret);
                engine.init(false, keyMaterial);
                // The rest of the buffer is the wrapped key. For example, with an encapsulation
                // length of 100 and 140 input bytes, bytes 0 to 99 are decapsulated and the last
                // 40 are unwrapped.
                byte[] wrappedData = ByteUtils4.copyOfRange(wrappedKey, decapsulator.getEncapsulationLength(), wrappedKey.length);
                // The unwrapped bytes take the caller's wrappedKeyAlgorithm as their label.
                SecretKeySpec secretKeySpec = new SecretKeySpec(engine.unwrap(wrappedData, 0, wrappedData.length), wrappedKeyAlgorithm);
                ByteUtils4.clear(keyMaterial.key);
                return secretKeySpec;
            } catch (IllegalArgumentException e) {
                // Argument errors map to NoSuchAlgorithmException, and rejected wrapped data maps
                // to InvalidKeyException.
                throw new NoSuchAlgorithmException(ExceptionMessages.appendMessage(e, new StringBuilder("unable to extract KTS secret: ")));
            } catch (InvalidCipherTextException e2) {
                throw new InvalidKeyException("unable to extract KTS secret: " + e2.getMessage());
            }
        } else {
            throw new InvalidKeyException("only SECRET_KEY supported");
        }
    }

    /**
     * This variant has no parameter set, so engineInit accepts an HQC key of any set.
     */
    public static class HqcDefault extends HqcKeyWrapCipher {
        public HqcDefault() throws NoSuchAlgorithmException {
            super("HQC");
        }
    }

    /**
     * Accepts only keys of the small parameter set.
     */
    public static class HqcSmall extends HqcKeyWrapCipher {
        public HqcSmall() {
            super(HqcParameters.SMALL);
        }
    }

    public static class HqcMedium extends HqcKeyWrapCipher {
        public HqcMedium() {
            super(HqcParameters.MEDIUM);
        }
    }

    public static class HqcLarge extends HqcKeyWrapCipher {
        public HqcLarge() {
            super(HqcParameters.LARGE);
        }
    }
}
