/*
 * Generates GOST key pairs from stored parameters. setListener must be called first to store the
 * RsaKeyGenParams, because getProvider reads them without a null check.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.CryptoServicePurpose;

public class GostKeyPairGenerator
    implements AuthProvider
{
    public RsaKeyGenParams params;

    public GostKeyPairGenerator()
    {
    }

    @Override
    public void setListener(pz4 param)
    {
        // Any other parameter type throws ClassCastException here.
        this.params = (RsaKeyGenParams)param;

        lg1.a(new AlgorithmSpec("GOST3410KeyGen",
            SecurityStrengthUtils.getStrengthFromInteger(params.getRsaParams().getP()),
            params.getRsaParams(),
            CryptoServicePurpose.KEYGEN));
    }

    @Override
    public SlotPair getProvider()
    {
        GostParameters gParams = params.getRsaParams();

        SecureRandom random = params.getRandom();
        BigInteger q = gParams.getQ();
        BigInteger p = gParams.getP();
        BigInteger a = gParams.getA();

        BigInteger x;
        do
        {
            x = RandomBigIntegers2.createRandom(256, random);
        }
        while (x.signum() < 1 || x.compareTo(q) >= 0 || BigIntUtil.nafWeight(x) < 64);

        BigInteger y = a.modPow(x, p);

        return new SlotPair(new GostPublicKeyParams(y, gParams),
            new GostPrivateKeyParams(x, gParams));
    }

    public GostKeyPairGenerator(int i)
    {
    }
}
