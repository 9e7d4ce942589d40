/*
 * Adapts a Fujisaki-style McEliece coder to a cipher interface that buffers all input and
 * processes it in a single step. The init methods reset the digest and set up the coder:
 * encryption uses a public key plus a random source, and decryption uses a private key. update
 * only appends to the buffer. doFinal passes the whole buffer to the coder according to the mode
 * held by the base class, so an init call must come first.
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

public class McElieceFujisakiCipher extends BaseCipher implements Asn1Convertible, Asn1Element3 {
    public FujisakiCoder coder;
    public Digest digest;
    /**
     * Holds the input from every update call until doFinal takes it and empties the buffer.
     */
    public ByteArrayOutputStream buf;

    public McElieceFujisakiCipher(Digest digest, FujisakiCoder encoding) {
        super(0);
        this.digest = digest;
        this.coder = encoding;
        this.buf = new ByteArrayOutputStream();
    }

    @Override
    public byte[] doFinal(byte[] input, int offset, int length) throws BadPaddingException {
        update(input, offset, length);
        byte[] data = this.buf.toByteArray();
        // Because the buffer is reset before processing, a decrypt that throws still leaves it
        // empty for the next message.
        this.buf.reset();
        int mode = this.opMode;
        // Mode 1 encrypts and mode 2 decrypts. Any other value ends in IllegalStateException.
        if (mode == 1) {
            return this.coder.encrypt(data);
        }
        if (mode == 2) {
            try {
                return this.coder.decrypt(data);
            } catch (InvalidCipherTextException e) {
                // Coder failures are rethrown as BadPaddingException, keeping the message, so
                // callers see the usual cipher exception type.
                throw new BadPaddingException(e.getMessage());
            }
        }
        throw new IllegalStateException("unknown mode in doFinal");
    }

    @Override
    public int engineGetOutputSize(Key key) throws InvalidKeyException {
        McElieceKeyParams keyParams;
        // Any key that is not a PublicKey is cast to PrivateKey, so other key types fail with
        // ClassCastException.
        if (key instanceof PublicKey) {
            keyParams = (McElieceKeyParams) McElieceKeyUtil.publicKeyParameter((PublicKey) key);
        } else {
            keyParams = (McElieceKeyParams) McElieceKeyUtil.privateKeyParameter((PrivateKey) key);
        }
        return this.coder.getKeySize(keyParams);
    }

    @Override
    public String getAlgorithmName() {
        return "McElieceFujisakiCipher";
    }

    @Override
    public byte[] update(byte[] input, int offset, int length) {
        this.buf.write(input, offset, length);
        // Returns an empty array because output only appears at doFinal, which matches the zero
        // reported by getUpdateOutputSize.
        return new byte[0];
    }

    @Override
    public int getUpdateOutputSize(int inputLength) {
        return 0;
    }

    @Override
    public int getOutputSize(int inputLength) {
        return 0;
    }

    @Override
    public void initDecrypt(Key key, AlgorithmParameterSpec algorithmParameterSpec) throws InvalidKeyException, InvalidAlgorithmParameterException {
        CipherParams params = McElieceKeyUtil.privateKeyParameter((PrivateKey) key);
        this.digest.reset();
        this.coder.init(false, params);
    }

    @Override
    public void initEncrypt(Key key, AlgorithmParameterSpec algorithmParameterSpec, SecureRandom secureRandom) throws InvalidKeyException, InvalidAlgorithmParameterException {
        ParametersWithRandom parametersWithRandom = new ParametersWithRandom(McElieceKeyUtil.publicKeyParameter((PublicKey) key), secureRandom);
        this.digest.reset();
        this.coder.init(true, parametersWithRandom);
    }

    /**
     * Ready-made variant that uses the default digest and a coder constructed with argument 0.
     */
    public static class Default extends McElieceFujisakiCipher {
        public Default() {
            super(McElieceParamSpecs.defaultDigest(), new FujisakiCoder(0));
        }
    }
}
