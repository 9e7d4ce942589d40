/*
 * Recovers a shared key from an encoded input using the private key in params. The input is
 * decoded, multiplied by the secret polynomial, reduced to small values, multiplied by the inverse
 * polynomial mod three and forced to weight small. That value is re-encoded with the public key,
 * plus a hash confirmation, and compared with the input. The output key is then hashed from either
 * the recovered value or the fallback secret, depending on that comparison.
 */
package unnamed;

public class BlockCipherTransform
    implements AeadCipher
{
    public final SntrupPrivateKey params;

    public BlockCipherTransform(SntrupPrivateKey params)
    {
        this.params = params;
    }

    @Override
    public byte[] process(byte[] input)
    {
        SntrupParameters p = params.getParameters();
        int q = p.getDimension();
        int qInv = p.getModulus();
        int small = p.getWeightA();
        int allZeros = p.getWeightB();

        byte[] temp;
        byte[] zx;
        byte[] tFinal;
        byte[] rhff;
        short[] c;
        byte[] hm;
        short[] h;
        short[] cr;
        byte[] testR;
        byte[] maybeR;

        temp = new byte[q];
        SntrupUtils.unpackSmall(temp, params.getSecretPoly(), q);

        zx = new byte[q];
        SntrupUtils.unpackSmall(zx, params.getInversePoly(), q);

        c = new short[q];
        SntrupUtils.decodeCiphertext(c, input, q, qInv);

        h = new short[q];
        SntrupUtils.multiplyModQ(h, c, temp, q, qInv);

        cr = new short[q];
        SntrupUtils.multiplyByScalar(cr, h, 3, qInv);

        hm = new byte[q];
        SntrupUtils.reduceToSmall(hm, cr);
        maybeR = new byte[q];
        SntrupUtils.multiplyModThree(maybeR, hm, zx, q);

        tFinal = new byte[q];
        SntrupUtils.enforceWeight(tFinal, maybeR, q, small);

        // (q + 3) / 4 is the ceiling of q/4, so q = 10 gives 3 bytes.
        rhff = new byte[(q + 3) / 4];
        SntrupUtils.encodeSmall(rhff, tFinal, q);


        // The arrays are reused to re-encrypt tFinal with the public key, producing the
        // allZeros-byte prefix that a matching input must start with.
        c = new short[q];
        SntrupUtils.decodeModQ(c, params.getPublicKey(), q, qInv);
        h = new short[q];
        SntrupUtils.multiplyModQ(h, c, tFinal, q, qInv);
        cr = new short[q];
        SntrupUtils.round(cr, h);
        testR = new byte[allZeros];
        SntrupUtils.encodeRounded(testR, cr, q, qInv);


        hm = SntrupUtils.hashWithPrefix(new byte[]{3}, rhff);
        byte[] k0 = new byte[hm.length / 2 + params.getHashInput().length];
        System.arraycopy(hm, 0, k0, 0, hm.length / 2);
        System.arraycopy(params.getHashInput(), 0, k0, hm.length / 2, params.getHashInput().length);

        hm = SntrupUtils.hashWithPrefix(new byte[]{2}, k0);
        byte[] testT = new byte[allZeros + hm.length / 2];
        System.arraycopy(testR, 0, testT, 0, allZeros);
        System.arraycopy(hm, 0, testT, allZeros, hm.length / 2);


        // 0 if the rebuilt value matches the input, -1 otherwise
        int result = input.length == testT.length
            ? -KemCipher.constantTimeEquals(input, testT, testT.length) : -1;
        // result is passed as the mask, so rhff keeps its value or takes the fallback secret
        // without branching on the comparison.
        SntrupUtils.conditionalCopy(rhff, params.getFallbackSecret(), result);
        hm = SntrupUtils.hashWithPrefix(new byte[]{3}, rhff);
        byte[] k1 = new byte[hm.length / 2 + testT.length];
        System.arraycopy(hm, 0, k1, 0, hm.length / 2);
        System.arraycopy(testT, 0, k1, hm.length / 2, testT.length);


        // The prefix byte result + 1 is 0 or 1, which separates the two outcomes; the output keeps
        // getSharedKeyBits() / 8 bytes, e.g. 32 for 256 bits.
        hm = SntrupUtils.hashWithPrefix(new byte[]{(byte)(result + 1)}, k1);
        return ByteArrays.copyOfRange(hm, 0, p.getSharedKeyBits() / 8);
    }

    @Override
    public int getOutputLength()
    {
        return params.getParameters().getWeightB() + 32;
    }
}
