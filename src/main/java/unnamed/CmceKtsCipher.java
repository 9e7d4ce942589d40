/*
 * Implements a JCA cipher that only wraps and unwraps secret keys with CMCE key pairs. Wrapping
 * encapsulates a fresh shared secret against the public key. That secret keys a KTS cipher named
 * by the stored spec, which defaults to AES-KWP. The cipher wraps the key's encoding, and the
 * result is the encapsulation followed by the wrapped bytes. Unwrapping splits the input at the
 * encapsulation length, decapsulates the first part with the private key and unwraps the rest.
 * engineInit must run first, because it stores the spec and the key that wrap and unwrap read.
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
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.DestroyFailedException;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.pqc.jcajce.provider.cmce.BCCMCEPrivateKey;
import org.bouncycastle.pqc.jcajce.provider.cmce.BCCMCEPublicKey;

public class CmceKtsCipher
    extends CipherSpi
{
    /**
     * Set once by either constructor and used for the parameter lookup and in every error message.
     */
    public final String algorithmName;

    /**
     * publicKey is set only by a wrap-mode init and read by engineWrap; privateKey is set only by
     * an unwrap-mode init and read by engineUnwrap.
     */
    public BCCMCEPublicKey publicKey;
    public BCCMCEPrivateKey privateKey;

    /**
     * Spec stored by the latest engineInit; its algorithm name selects the KTS cipher that wraps
     * or unwraps the key bytes.
     */
    public CipherParameterSpec ktsSpec;

    /**
     * Created only in wrap mode, so engineWrap needs a prior wrap-mode init.
     */
    public RandomKeyPairGenerator encapsulator;
    /**
     * Null for the name-only constructor; when set, engineInit rejects any key whose algorithm
     * differs from this set's normalised name.
     */
    public CmceParameterSet paramSet;
    /**
     * Built lazily and cached by engineGetParameters; engineInit does not reset it.
     */
    public AlgorithmParameters algorithmParameters;

    public CmceKtsCipher(String algorithmName)
    {
        this.algorithmName = algorithmName;
    }

    public CmceKtsCipher(CmceParameterSet paramSet)
    {
        this.paramSet = paramSet;
        this.algorithmName = AlgorithmNames.normalize(paramSet.getName());
    }

    @Override
    public void engineSetMode(String mode)
            throws NoSuchAlgorithmException
    {
        throw new NoSuchAlgorithmException(TwoStringBuilderConcat.concat("Cannot support mode ", mode));
    }

    @Override
    public void engineSetPadding(String padding)
            throws NoSuchPaddingException
    {
        throw new NoSuchPaddingException(VarargConcat.concat("Padding ", padding, " unknown"));
    }

    @Override
    public int engineGetBlockSize()
    {
        return 0;
    }

    @Override
    public int engineGetOutputSize(int inputLen)
    {
        // No output size is computed; -1 is returned for every input length.
        return -1;
    }

    @Override
    public byte[] engineGetIV()
    {
        return null;
    }

    @Override
    public AlgorithmParameters engineGetParameters()
    {
        // Created on first call from the stored spec through the BCPQC provider; any failure there
        // surfaces as IllegalStateException.
        if (algorithmParameters == null)
        {
            try
            {
                algorithmParameters = AlgorithmParameters.getInstance(algorithmName, "BCPQC");
                algorithmParameters.init(ktsSpec);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e.toString(), e);
            }
        }
        return algorithmParameters;
    }

    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        AlgorithmParameterSpec paramSpec = null;
        // Only a KemParameterSpec is extracted, and any failure to extract it becomes
        // InvalidAlgorithmParameterException; null parameters fall through to the default spec.
        if (params != null)
        {
            try
            {
                paramSpec = params.getParameterSpec(KemParameterSpec.class);
            }
            catch (Exception e)
            {
                throw new InvalidAlgorithmParameterException("can't handle parameter " + params.toString());
            }
        }
        this.engineInit(opmode, key, paramSpec, random);
    }

    @Override
    public void engineInit(int opmode, Key key, SecureRandom random)
            throws InvalidKeyException
    {
        try
        {
            // Any InvalidAlgorithmParameterException is rethrown unchecked as
            // IllegalArgumentException, because this overload can only declare
            // InvalidKeyException.
            engineInit(opmode, key, (AlgorithmParameterSpec)null, random);
        }
        catch (InvalidAlgorithmParameterException e)
        {
           throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    @Override
    public void engineInit(
            int opmode,
            Key key,
            AlgorithmParameterSpec spec,
            SecureRandom random)
            throws InvalidAlgorithmParameterException, InvalidKeyException
    {
        CipherParameterSpec specHolder;

        // With no spec the default is a KemParameterSpec for AES-KWP; other spec types are
        // rejected before any key is stored.
        if (spec == null)
        {
            specHolder = new KemParameterSpec("AES-KWP");
        }
        else if (spec instanceof CipherParameterSpec)
        {
            specHolder = (CipherParameterSpec)spec;
        }
        else
        {
            throw new InvalidAlgorithmParameterException(VarargAppender.build(new StringBuilder(), algorithmName, " can only accept KTSParameterSpec"));
        }

        // Stored before the mode and key checks, so an init that fails below still replaces the
        // previous spec.
        this.ktsSpec = specHolder;

        switch (opmode)
        {
            case Cipher.WRAP_MODE:
                if (key instanceof BCCMCEPublicKey)
                {
                    publicKey = (BCCMCEPublicKey)key;
                        encapsulator = new RandomKeyPairGenerator(CryptoServicesRegistrar.getSecureRandom(random));
                }
                else
                {
                    throw new InvalidKeyException(VarargAppender.build(new StringBuilder("Only a "), algorithmName, " public key can be used for wrapping"));
                }
                break;
            case Cipher.UNWRAP_MODE:
                if (key instanceof BCCMCEPrivateKey)
                {
                   privateKey = (BCCMCEPrivateKey)key;
                }
                else
                {
                    throw new InvalidKeyException(VarargAppender.build(new StringBuilder("Only a "), algorithmName, " private key can be used for unwrapping"));
                }
                break;
            default:
                // Encrypt and decrypt modes are refused, and the exception thrown is unchecked,
                // unlike the key errors above.
                throw new InvalidParameterException("Cipher only valid for wrapping/unwrapping");
        }
        // Example: a variant subclass accepts only keys whose getAlgorithm() equals its normalised
        // set name, while CmceDefault has no set and takes any key of the right type.
        if (paramSet != null)
        {
            String paramName = AlgorithmNames.normalize(this.paramSet.getName());

            if (!paramName.equals(key.getAlgorithm()))
            {
                throw new InvalidKeyException("cipher locked to " + paramName);
            }
        }
    }

    @Override
    public int engineGetKeySize(Key key)
    {
        return 2048;
    }

    @Override
    public byte[] engineWrap(Key key)
            throws IllegalBlockSizeException, InvalidKeyException
    {
        // A key without an encoded form cannot be wrapped, since its encoding is the plaintext
        // given to the KTS cipher.
        if (key.getEncoded() == null)
        {
            throw new InvalidKeyException("Cannot wrap key, null encoding.");
        }

        try
        {
            // Each call produces a fresh encapsulation and shared secret from the encapsulator set
            // in wrap mode.
            KemResult encapsulation = encapsulator.encapsulate(publicKey.getKeyParams());

            KtsCipher c = KtsEngineFactory.createCipher(this.ktsSpec.getAlgorithmName());

            KeyParameter secret = new KeyParameter(encapsulation.getSharedSecret());

            c.init(true, secret);

            byte[] encapsulatedKey = encapsulation.getEncapsulation();

            // The cipher is already keyed and the encapsulation bytes are already read, so the
            // result is destroyed before wrapping; a DestroyFailedException is reported as
            // IllegalBlockSizeException.
            encapsulation.destroy();

            byte[] keyToBeWrapped = key.getEncoded();

            byte[] keyEnc = c.wrap(keyToBeWrapped, 0, keyToBeWrapped.length);
            // The output is the encapsulation followed by the wrapped key, and engineUnwrap splits
            // on this order. Example: a 96-byte encapsulation and a 40-byte wrapped key give 136
            // bytes.
            keyEnc = ByteUtils4.concatenate(encapsulatedKey, keyEnc);

            ByteUtils4.clear(keyToBeWrapped);

            return keyEnc;
        }
        catch (IllegalArgumentException e)
        {
            // Argument errors from encapsulation, cipher lookup or wrapping become
            // IllegalBlockSizeException, with the cause's message appended.
            throw new IllegalBlockSizeException(ExceptionMessages.appendMessage(e, new StringBuilder("unable to generate KTS secret: ")));
        }
        catch (DestroyFailedException e)
        {
            throw new IllegalBlockSizeException("unable to destroy interim values: " + e.getMessage());
        }
    }

    @Override
    public Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType)
            throws InvalidKeyException, NoSuchAlgorithmException
    {
        // Only secret keys are accepted, because the result is always built as a SecretKeySpec.
        if (wrappedKeyType != Cipher.SECRET_KEY)
        {
            throw new InvalidKeyException("only SECRET_KEY supported");
        }

        try
        {
            KtsKeyDecapsulator d = new KtsKeyDecapsulator(privateKey.getKeyParams());
            // Decapsulation takes the first getEncapsulationLength() bytes and recovers the shared
            // secret; privateKey is set only by an unwrap-mode init.
            byte[] encapsulattedKey = d.decapsulate(ByteUtils4.copyOfRange(wrappedKey, 0, d.keyParams.getEncapsulationLength()));

            KtsCipher c = KtsEngineFactory.createCipher(this.ktsSpec.getAlgorithmName());

            KeyParameter secret = new KeyParameter(encapsulattedKey);

            ByteUtils4.clear(encapsulattedKey);

            c.init(false, secret);

            // Everything after the encapsulation is the wrapped key. Continuing the 136-byte
            // example with a 96-byte encapsulation, bytes 96 to 135, 40 in all, are unwrapped.
            byte[] keyEnc = ByteUtils4.copyOfRange(wrappedKey, d.keyParams.getEncapsulationLength(), wrappedKey.length);
            keyEnc = c.unwrap(keyEnc, 0, keyEnc.length);

            // The unwrapped bytes become a key under the caller's algorithm name; nothing checks
            // that name against the bytes.
            Key key = new SecretKeySpec(keyEnc, wrappedKeyAlgorithm);

            ByteUtils4.clear(secret.key);

            return key;
        }
        catch (IllegalArgumentException e)
        {
            // Argument errors map to NoSuchAlgorithmException, while a ciphertext failure during
            // unwrap maps to InvalidKeyException below.
            throw new NoSuchAlgorithmException(ExceptionMessages.appendMessage(e, new StringBuilder("unable to extract KTS secret: ")));
        }
        catch (InvalidCipherTextException e)
        {
            throw new InvalidKeyException("unable to extract KTS secret: " + e.getMessage());
        }
    }

    @Override
    public int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
            throws ShortBufferException, IllegalBlockSizeException, BadPaddingException
    {
        // Both update and both doFinal overloads throw, since data passes only through engineWrap
        // and engineUnwrap.
        throw new IllegalStateException("Not supported in a wrapping mode");
    }

    @Override
    public byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
            throws IllegalBlockSizeException, BadPaddingException
    {
        throw new IllegalStateException("Not supported in a wrapping mode");
    }


    @Override
    public int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
            throws ShortBufferException
    {
        throw new IllegalStateException("Not supported in a wrapping mode");
    }

    @Override
    public byte[] engineUpdate(byte[] input, int inputOffset, int inputLen)
    {
        throw new IllegalStateException("Not supported in a wrapping mode");
    }

    /**
     * No parameter set is given, so any CMCE key of the right type is accepted.
     */
    public static class CmceDefault
        extends CmceKtsCipher
    {
        public CmceDefault()
            throws NoSuchAlgorithmException
        {
            super("CMCE");
        }
    }

    /**
     * Each variant subclass passes its parameter set, so engineInit rejects keys from any other
     * set.
     */
    public static class CmceVariantB
        extends CmceKtsCipher
    {
        public CmceVariantB()
            throws NoSuchAlgorithmException
        {
            super(CmceParameterSet.VARIANT_B);
        }
    }

    public static class CmceVariantC
        extends CmceKtsCipher
    {
        public CmceVariantC()
            throws NoSuchAlgorithmException
        {
            super(CmceParameterSet.VARIANT_C);
        }
    }

    public static class CmceVariantD
        extends CmceKtsCipher
    {
        public CmceVariantD()
            throws NoSuchAlgorithmException
        {
            super(CmceParameterSet.VARIANT_D);
        }
    }

    public static class CmceVariantE
            extends CmceKtsCipher
    {
        public CmceVariantE()
                throws NoSuchAlgorithmException
        {
            super(CmceParameterSet.VARIANT_E);
        }
    }

    public static class CmceVariantF
            extends CmceKtsCipher
    {
        public CmceVariantF()
                throws NoSuchAlgorithmException
        {
            super(CmceParameterSet.VARIANT_F);
        }
    }
}
