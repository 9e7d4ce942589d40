/*
 * Wraps a SignatureEngine for one key. init takes the encoded private key for signing or the
 * public key for verifying, and builds the engine from the domain field size, the order and a
 * random source; process and verify then use that key. init must come first, because both use
 * engine and keyBytes.
 */
package unnamed;

public class SigningEngine
    implements MessageCipher
{
    public byte[] keyBytes;
    public SignatureEngine engine;

    public SigningEngine()
    {
    }

    public SigningEngine(int i)
    {
    }

    @Override
    public void init(boolean forSigning, CipherParameters param)
    {
        if (forSigning)
        {
            // Uses the random source wrapped with the key when there is one, otherwise
            // CryptoServicesRegistrar's.
            if (param instanceof ParametersWithRandom)
            {
                ParametersWithRandom rParam = (ParametersWithRandom)param;
                PrivateKeyParams priv = (PrivateKeyParams)rParam.getParameters();
                keyBytes = priv.getEncoded();
                engine = new SignatureEngine(priv.getDomainParameters().getFieldSize(), priv.getDomainParameters().getOrder(), rParam.getRandom());
            }
            else
            {
                PrivateKeyParams priv = (PrivateKeyParams)param;
                keyBytes = priv.getEncoded();
                engine = new SignatureEngine(priv.getDomainParameters().getFieldSize(), priv.getDomainParameters().getOrder(), CryptoServicesRegistrar.getSecureRandom());
            }
        }
        else
        {
            PublicKeyParams pub = (PublicKeyParams)param;
            keyBytes = pub.getEncoded();
            engine = new SignatureEngine(pub.getDomainParameters().getFieldSize(), pub.getDomainParameters().getOrder(), CryptoServicesRegistrar.getSecureRandom());
        }
    }

    @Override
    public byte[] process(byte[] msg)
    {
        byte[] block = new byte[engine.blockLength];

        return engine.crypt(false, block, msg, 0, msg.length, keyBytes, 0);
    }

    @Override
    public boolean verify(byte[] msg, byte[] sig)
    {
        // Signature layout is one header byte equal to engine.header + 0x30, then fieldSize bytes
        // of r, then the rest as s; sig must be longer than fieldSize bytes. Example: fieldSize 32
        // and 97 bytes give 64 bytes of s.
        if (sig[0] != (byte)(engine.header + 0x30))
        {
            return false;
        }

        byte[] r = new byte[engine.fieldSize];
        byte[] s = new byte[sig.length - engine.fieldSize - 1];

        System.arraycopy(sig, 1, r, 0, engine.fieldSize);

        System.arraycopy(sig, engine.fieldSize + 1, s, 0, sig.length - engine.fieldSize - 1);

        // Valid only when verifyBlock returns 0.
        return (engine.verifyBlock(false, s, r, msg, keyBytes, 0) == 0);
    }
}
