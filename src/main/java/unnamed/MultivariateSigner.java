/*
 * Signs and verifies messages with a layered multivariate scheme built on GaloisField arithmetic.
 * init picks the key type by direction, so generateSignature needs init(true, ...) with a
 * SignerPrivateKey and verifySignature needs init(false, ...) with a ProbabilityTables key; both
 * read variableCount from the key to size the message vector. Signing passes the message through
 * an input affine map, solves one linear system per layer starting from random values, retries on
 * failure, and then applies an output affine map. Verification evaluates the public quadratic
 * polynomials on the signature and compares the results with the message.
 */
package unnamed;

import java.security.SecureRandom;

public class MultivariateSigner implements MessageCipher
{
    /**
     * Upper bound on signing attempts; each failed attempt draws new random values before
     * retrying.
     */
    public static final int MAX_ATTEMPTS = 65536;
    public LinearSolver solver = new LinearSolver(0);

    public SecureRandom random;
    public RangeCoderBase key;
    /**
     * Shared between generateSignature and computeOutput: computeOutput fills the leading entries
     * with random bytes, and each solved layer writes its variables after them. The array is
     * rebuilt on each generateSignature call.
     */
    public short[] solutionVector;
    public int variableCount;

    /**
     * Takes at most variableCount bytes as unsigned values and zero-pads a shorter message. With
     * variableCount 3, bytes 01 FF 10 20 give 1, 255, 16 and the fourth byte is dropped; the mask
     * turns the sign-extended -1 into 255.
     */
    private short[] bytesToShorts(byte[] data) {
        short[] output = new short[variableCount];

        int i = 0;
        int j = 0;
        while(i < data.length) {
            output[i] = (short)data[j];
            output[i] &= (short)0xFF;
            j++;
            i++;
            if(i >= variableCount) {
                break;
            }
        }

        return output;
    }

    @Override
    public void init(boolean forSigning, SignerParameters param)
    {
        if (forSigning)
        {
            if (param instanceof RandomizedParameters)
            {
                RandomizedParameters rParam = (RandomizedParameters)param;

                this.random = rParam.getRandom();
                // The wrapped parameters must be a SignerPrivateKey, or the cast throws.
                this.key = (SignerPrivateKey)rParam.getParameters();
            }
            else
            {
                // Without supplied randomness, RandomProvider supplies the generator used for the
                // random layer values.
                this.random = RandomProvider.getSecureRandom();
                this.key = (SignerPrivateKey)param;
            }
        }
        else
        {
            this.key = (ProbabilityTables)param;
        }

        this.variableCount = key.getMessageLength();
    }

    @Override
    public byte[] generateSignature(byte[] message)
    {
        LayerInfo[] layers = ((SignerPrivateKey)key).getLayers();
        int numOfLayers = layers.length;
        solutionVector = new short[((SignerPrivateKey)key).getOutputOffset().length];
        // The signature length is the variable count of the last layer; only that many leading
        // entries of the final vector are kept.
        int rainbowLength = layers[numOfLayers - 1].getVariableCount();
        byte[] returnSignature = new byte[rainbowLength];
        short[] hashInShort = bytesToShorts(message);
        int attemptCount = 0;
        short[] tempArray;
        // retry with fresh random values until every layer's equations are solvable
        while (true)
        {
            try
            {
                tempArray = computeOutput(layers, hashInShort);
                int cuttentLayer = 0;
                int indexOftempArray = 0;
                while (cuttentLayer < numOfLayers)
                {
                    // Each layer takes its equation count of consecutive values from tempArray, so
                    // indexOftempArray runs across layers: with layers of 3 and 2 equations, the
                    // first takes entries 0 to 2 and the second takes entries 3 and 4.
                    short[] layersInput = new short[layers[cuttentLayer].getEquationCount()];
                    short[] layersOutput = new short[layers[cuttentLayer].getEquationCount()];

                    for (int i = 0; i < layers[cuttentLayer].getEquationCount(); i++) {
                        layersInput[i] = tempArray[indexOftempArray];
                        indexOftempArray++;
                    }

                    // The equations are built from values already in solutionVector, so layers
                    // must be solved in order; each result fills the layer's variables from
                    // getFirstVariable onward.
                    layersOutput = solver.solveEquation(layers[cuttentLayer].buildEquations(solutionVector),layersInput);

                    if (layersOutput != null)
                    {
                        for (int i = 0; i < layersOutput.length; i++)
                        {
                            solutionVector[layers[cuttentLayer].getFirstVariable() + i] = layersOutput[i];
                        }
                        cuttentLayer++;
                    }
                    else
                    {
                        throw new Exception("LES is not solveable!");
                    }
                }

                tempArray = solver.multiplyMatrix(((SignerPrivateKey)key).getOutputMatrix(), solutionVector);
                tempArray = solver.addVectors(((SignerPrivateKey)key).getOutputOffset(), tempArray);
                // now we know the final signature
                for (int i = 0; i < rainbowLength; i++)
                {
                    // The cast keeps only the low 8 bits of each entry.
                    returnSignature[i] = (byte)tempArray[i];
                }
            }
            catch (Exception ex)
            {
                attemptCount++;
                if (attemptCount < MAX_ATTEMPTS)
                {
                    continue;
                }
            }
            break;
        }
        // Reached only when the last attempt failed; a success after earlier failures leaves
        // attemptCount below the limit.
        if (attemptCount == MAX_ATTEMPTS)
        {
            throw new IllegalStateException("unable to generate signature - LES not solvable");
        }

        return returnSignature;
    }

    @Override
    public boolean verifySignature(byte[] message, byte[] signature)
    {
        short[] sigInShort = new short[signature.length];
        short[] hashInShort;
        short[] verification = null;

        for (int i = 0; i < signature.length; i++)
        {
            sigInShort[i] = (short)((short)signature[i] & 0xFF); // make sure it is interpreted as unsigned.
        }

        hashInShort = bytesToShorts(message);
        verification = computePublicMap(sigInShort);
        // A signature that maps to a different number of values than the message vector is
        // rejected at once.
        if (hashInShort.length != verification.length)
        {
            return false;
        }
        boolean returnBool = true;
        // Once returnBool is false it stays false, so the result is true only if every entry
        // matches.
        for (int i = 0; i < hashInShort.length; i++)
        {
            if (returnBool && hashInShort[i] == verification[i])
            {
                returnBool = true; // loop needs to go on until all bytes are tested.
            }
            else
            {
                returnBool = false;
            }
        }
        return returnBool;
    }

    /**
     * Applies the key's input matrix and offset to the message vector. As a side effect it fills
     * the entries of solutionVector below the first layer's first variable with random values from
     * 0 to 255, which generateSignature needs before it solves any layer.
     */
    public final short[] computeOutput(LayerInfo[] layers, short[] hashInShort) {
        short[] output = new short[hashInShort.length];
        output = solver.multiplyMatrix(((SignerPrivateKey)key).getInputMatrix(),hashInShort);
        output = solver.addVectors(((SignerPrivateKey)key).getInputOffset(),output);

        for (int i = 0; i < layers[0].getFirstVariable(); i++)
        {
            solutionVector[i] = (short)random.nextInt();
            solutionVector[i] &= 0xFF;
        }

        return output;
    }

    /**
     * Evaluates one polynomial per row k: each pair i <= j of signature entries times the next
     * quadratic coefficient, plus each entry times its linear coefficient, plus the scalar, with
     * XOR accumulating the terms. coeffI walks the quadratic row in pair order, so 3 variables use
     * 6 coefficients for pairs (0,0), (0,1), (0,2), (1,1), (1,2), (2,2).
     */
    public final short[] computePublicMap(short[] sigInShort) {
        short[][] coeffquadratic = ((ProbabilityTables)key).getLiteralProbs();
        short[][] coeffsingular = ((ProbabilityTables)key).getDistProbs();
        short[] coeffscalar = ((ProbabilityTables)key).getPosProbs();
        short[] returnValues = new short[coeffquadratic.length];
        // The variable count comes from the first linear row, and every row is read with this
        // length.
        int singularLength = coeffsingular[0].length;
        short rijSigQuad;
        short rijSigLin;

        for (int k = 0; k < returnValues.length; k++)
        {
            int coeffI = 0;

            for (int i = 0; i < singularLength; i++)
            {

                for (int j = i; j < singularLength; j++)
                { // the quadratic part
                    rijSigQuad = GaloisField.multiply(sigInShort[i], sigInShort[j]);
                    rijSigQuad = GaloisField.multiply(coeffquadratic[k][coeffI], rijSigQuad);
                    returnValues[k] ^= rijSigQuad;
                    coeffI++;
                }

                // the linear part
                rijSigLin = GaloisField.multiply(coeffsingular[k][i], sigInShort[i]);
                returnValues[k] ^= rijSigLin;
            }

            returnValues[k] = GaloisField.add(returnValues[k], coeffscalar[k]);
        }

        return returnValues;
    }
}
