/*
 * Generates tree key pairs. setListener takes the key generation parameters, creates the seed
 * engine and sizes two buffers from the parameter set. getProvider then has the engine fill those
 * buffers and return key parts that build a private and a public key. setListener must run before
 * getProvider, since the engine and buffer lengths are only set there.
 */
package unnamed;

import java.security.SecureRandom;

public class TreeKeyPairGenerator
        implements AuthProvider {
    public int logSize;
    public int parameterK;
    public TreeKeyParameters parameters;
    public int seedLength;
    public TreeSeedGenerator engine;
    public int signatureLength;
    public SecureRandom random;

    public TreeKeyPairGenerator() {}

    @Override
    public SlotPair getProvider() {
        byte[] seedBuffer = new byte[this.seedLength];
        byte[] signatureBuffer = new byte[this.signatureLength];
        // Of the returned parts, element 0 goes into both keys and elements 1 to 3 only into the
        // private key, so at least four are needed.
        byte[][] keyParts = this.engine.generateKeyPair(seedBuffer, 0, signatureBuffer, 0);
        TreeParameterSet treeParameterSet = this.parameters.getParameterSet();
        TreePrivateKey treePrivateKey = new TreePrivateKey(treeParameterSet, keyParts[1], keyParts[2], keyParts[3], keyParts[0]);
        TreePublicKey treePublicKey = new TreePublicKey(treeParameterSet, keyParts[0]);
        return new SlotPair(treePublicKey, treePrivateKey);
    }

    @Override
    public void setListener(KeyGenerationParameters keyGenerationParameters) {
        this.parameters = (TreeKeyParameters) keyGenerationParameters;
        this.random = keyGenerationParameters.getRandom();
        this.logSize = ((TreeKeyParameters) keyGenerationParameters).getParameterSet().getLogSize();
        this.parameterK = ((TreeKeyParameters) keyGenerationParameters).getParameterSet().getParameterK();
        this.engine = new TreeSeedGenerator(this.logSize, this.parameterK, this.random);
        int n = 1 << this.logSize;
        // encoded buffer lengths depend on n = 2^logSize
        int bitsPerCoefficient = n == 1024 ? 5
                : (n == 256 || n == 512) ? 6
                : (n == 64 || n == 128) ? 7 : 8;
        // Worked example with logSize 9: n = 512, bitsPerCoefficient = 6, seedLength = 512 * 14 /
        // 8 + 1 = 897 and signatureLength = 6 * 2 * 512 / 8 + 1 + 512 = 1281.
        this.seedLength = n * 14 / 8 + 1;
        this.signatureLength = bitsPerCoefficient * 2 * n / 8 + 1 + n;
    }

    public TreeKeyPairGenerator(int ignored) {}
}
