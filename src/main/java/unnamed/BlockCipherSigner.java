/*
 * Signs and verifies messages with one of two parameter sets, chosen by the key's security
 * category. init must run first. With forSigning true it sets publicKey and random for
 * processBlock, and with false it sets privateKey for verify. The other key field is set to null
 * in each case.
 */
package unnamed;

import java.security.SecureRandom;

public class BlockCipherSigner implements MessageCipher
{
    public SecurityKey privateKey;
    public QteslaKeyParameters publicKey;
    public SecureRandom random;

    public BlockCipherSigner()
    {
    }

    @Override
    public void init(boolean forSigning, CipherParameters param)
    {
        int category;
            if (forSigning)
            {
                // A ParametersWithRandom wrapper supplies its own random source and the inner key;
                // a bare key falls back to the registry's default random.
                if (param instanceof ParametersWithRandom)
                {
                    ParametersWithRandom rParam = (ParametersWithRandom)param;

                    random = rParam.getRandom();
                    privateKey = null;
                    publicKey = (QteslaKeyParameters)rParam.getParameters();
                }
                else
                {
                    random = CryptoRegistry.getDefaultRandom();
                    privateKey = null;
                    publicKey = (QteslaKeyParameters)param;
                }
                category = publicKey.category;
            }
            else
            {
                privateKey = (SecurityKey)param;
                publicKey = null;
                category = privateKey.category;
            }

        // Whichever branch ran, the chosen key's category goes to checkCategory before any signing
        // or verifying.
        QteslaSecurityCategories.checkCategory(category);
    }

    @Override
    public byte[] processBlock(byte[] msg)
    {
        // The output buffer size comes from the category. processBlock reads publicKey, so without
        // a prior init for signing it fails with a NullPointerException.
        byte[] block = new byte[QteslaSecurityCategories.getSignatureSize(publicKey.category)];

        // The key's security category selects the parameter set.
        switch (publicKey.category)
        {
            // Category 5 selects the QteslaProvablySecureI routines and 6 the
            // QteslaProvablySecureIII routines; any other value throws.
            case 5:
                QteslaProvablySecureI.generateSignature(block, msg, 0, msg.length, ByteUtils.copy(publicKey.keyBytes), random);
                break;
            case 6:
                QteslaProvablySecureIII.generateSignature(block, msg, 0, msg.length, ByteUtils.copy(publicKey.keyBytes), random);
                break;
            default:
                throw new IllegalArgumentException("unknown security category: " + publicKey.category);
        }
        return block;
    }

    @Override
    public boolean verify(byte[] msg, byte[] sig)
    {
        int retval;
        switch (privateKey.category)
        {
            case 5:
                retval = QteslaProvablySecureI.verifySignature(msg, sig, 0, sig.length, ByteUtils.copy(privateKey.keyBytes));

                break;
            case 6:
                retval = QteslaProvablySecureIII.verifySignature(msg, sig, 0, sig.length, ByteUtils.copy(privateKey.keyBytes));
                break;
            default:
                throw new IllegalArgumentException("unknown security category: " + privateKey.category);
        }
        // verify reads privateKey, so it needs a prior init with forSigning false; it returns true
        // only when the routine returns 0.
        return (retval == 0);
    }
}
