/*
 * Adapts a CCA2 key pair engine to the JCA KeyPairGenerator API under the name "McEliece-CCA2".
 * Each initialize overload replaces the engine with a new one and initializes it with a random
 * source and CCA2Parameters, either the defaults or m, t and digest taken from a
 * CCA2ParameterSpec. generateKeyPair then asks the engine for a pair and wraps the two parts as
 * Bouncy Castle public and private keys.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import org.bouncycastle.pqc.jcajce.provider.mceliece.BCMcElieceCCA2PrivateKey;
import org.bouncycastle.pqc.jcajce.provider.mceliece.BCMcElieceCCA2PublicKey;

/**
 * This class implements the McEliece key pair generator algorithm.
 */
public class McElieceCCA2PairGenerator
    extends KeyPairGenerator {
    /**
     * Null until an initialize overload runs, so calling generateKeyPair first throws
     * NullPointerException.
     */
    public CCA2KeyPairEngine engine;

    public void initialize(
        int keySize,
        SecureRandom random) {

        this.engine = new CCA2KeyPairEngine();

        CCA2KeyGenParameters ky = new CCA2KeyGenParameters(random, new CCA2Parameters());
        engine.init(ky);
    }

    public void initialize(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
        this.engine = new CCA2KeyPairEngine();
        // A spec of any other type fails this cast with ClassCastException.
        CCA2ParameterSpec spec = (CCA2ParameterSpec)params;

        CCA2KeyGenParameters ky = new CCA2KeyGenParameters(SecureRandomSource.getSecureRandom(), new CCA2Parameters(spec.getM(), spec.getT(), spec.getDigest()));

        engine.init(ky);
    }

    public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
        this.engine = new CCA2KeyPairEngine();
        CCA2ParameterSpec spec = (CCA2ParameterSpec)params;

        CCA2KeyGenParameters ky = new CCA2KeyGenParameters(random, new CCA2Parameters(spec.getM(), spec.getT(), spec.getDigest()));

        engine.init(ky);
    }

    public McElieceCCA2PairGenerator() {
        super("McEliece-CCA2");
    }

    @Override
    public KeyPair generateKeyPair() {

        SlotPair asymmetricCipherKeyPair = engine.generateKeyPair();
        // The engine's pair holds the private key first and the public key second, the reverse of
        // KeyPair's order.
        CCA2PrivateKeyParameters kp = (CCA2PrivateKeyParameters)asymmetricCipherKeyPair.getFirst();
        CCA2PublicKeyParameters pk = (CCA2PublicKeyParameters)asymmetricCipherKeyPair.getSecond();
        return new KeyPair(new BCMcElieceCCA2PublicKey(pk), new BCMcElieceCCA2PrivateKey(kp));
    }
}
