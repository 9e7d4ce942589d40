/*
 * Collects all plaintext or ciphertext given to update and processes it in one piece in doFinal,
 * using the McEliece Pointcheval engine. initEncrypt sets up the engine with a public key and a
 * random source, and initDecrypt sets it up with a private key; both reset the digest first.
 * doFinal then encrypts or decrypts the whole buffer according to the inherited mode field. The
 * nested variant classes differ only in the digest they pass in.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;

import org.bouncycastle.crypto.InvalidCipherTextException;

public class McEliecePointchevalCipher
extends BaseCipher
implements Asn1Convertible,
Asn1Element3 {
    /**
     * Holds every byte passed to update until doFinal takes a copy and empties it.
     */
    public ByteArrayOutputStream buffer;
    public Digest digest;
    public McEliecePointchevalEngine engine;

    public McEliecePointchevalCipher(Digest digest, McEliecePointchevalEngine mcEliecePointchevalEngine) {
        super(0);
        this.digest = digest;
        this.engine = mcEliecePointchevalEngine;
        this.buffer = new ByteArrayOutputStream();
    }

    /**
     * Appends the final chunk, copies the buffer and resets it before running the engine, so a
     * decryption that throws still leaves an empty buffer for the next operation.
     */
    @Override
    public byte[] doFinal(byte[] input, int offset, int length) throws BadPaddingException {
        this.update(input, offset, length);
        byte[] data = this.buffer.toByteArray();
        this.buffer.reset();
        int currentMode = this.mode;
        // Mode 1 encrypts and mode 2 decrypts; for any other mode value the buffered data is
        // dropped and null is returned.
        if (currentMode == 1) return this.engine.encrypt(data);
        if (currentMode != 2) return null;
        try {
            return this.engine.decrypt(data);
        }
        catch (InvalidCipherTextException e) {
            // Turns the engine's InvalidCipherTextException into the JCE BadPaddingException and
            // keeps its message.
            throw new BadPaddingException(e.getMessage());
        }
    }

    @Override
    public int getKeySize(Key key) throws InvalidKeyException {
        // Picks the public or private parameter form by the key's runtime type; a key that is
        // neither PublicKey nor PrivateKey fails on the cast.
        StringValueResult keyParameter = (StringValueResult) (key instanceof PublicKey
                ? McElieceKeyUtil.generatePublicKeyParameter((PublicKey)key)
                : McElieceKeyUtil.generatePrivateKeyParameter((PrivateKey)key));
        return this.engine.getKeySize(keyParameter);
    }

    @Override
    public String getAlgorithmName() {
        return "McEliecePointchevalCipher";
    }

    @Override
    public byte[] update(byte[] input, int offset, int length) {
        this.buffer.write(input, offset, length);
        // Produces no output here, because all output comes from doFinal.
        return new byte[0];
    }

    @Override
    public int getInputSize(int inputLength) {
        return 0;
    }

    @Override
    public int getOutputSize(int inputLength) {
        return 0;
    }

    @Override
    public void initDecrypt(Key key, AlgorithmParameterSpec algorithmParameterSpec) throws InvalidKeyException, InvalidAlgorithmParameterException {
        BooleanParameter keyParameter = McElieceKeyUtil.generatePrivateKeyParameter((PrivateKey)key);
        this.digest.reset();
        this.engine.init(false, keyParameter);
    }

    @Override
    public void initEncrypt(Key key, AlgorithmParameterSpec algorithmParameterSpec, SecureRandom secureRandom) throws InvalidKeyException, InvalidAlgorithmParameterException {
        BooleanParameter keyParameter = McElieceKeyUtil.generatePublicKeyParameter((PublicKey)key);
        // Only the encryption side gets the SecureRandom, wrapped together with the public key
        // parameter.
        ParametersWithRandom parametersWithRandom = new ParametersWithRandom(keyParameter, secureRandom);
        this.digest.reset();
        this.engine.init(true, parametersWithRandom);
    }

    /**
     * Each variant builds the engine with the same argument 0 and differs only in the digest it
     * takes from McElieceParamSpecs.
     */
    public static class FifthVariant
    extends McEliecePointchevalCipher {
        public FifthVariant() {
            super(McElieceParamSpecs.fifthVariantDigest(), new McEliecePointchevalEngine(0));
        }
    }

    public static class FirstVariant
    extends McEliecePointchevalCipher {
        public FirstVariant() {
            super(McElieceParamSpecs.firstVariantDigest(), new McEliecePointchevalEngine(0));
        }
    }

    public static class FourthVariant
    extends McEliecePointchevalCipher {
        public FourthVariant() {
            super(McElieceParamSpecs.fourthVariantDigest(), new McEliecePointchevalEngine(0));
        }
    }

    public static class SecondVariant
    extends McEliecePointchevalCipher {
        public SecondVariant() {
            super(McElieceParamSpecs.secondVariantDigest(), new McEliecePointchevalEngine(0));
        }
    }

    public static class ThirdVariant
    extends McEliecePointchevalCipher {
        public ThirdVariant() {
            super(McElieceParamSpecs.thirdVariantDigest(), new McEliecePointchevalEngine(0));
        }
    }

}
