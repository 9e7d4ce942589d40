/*
 * Converts JCA RSA key objects into RsaKey parameters, formats BigIntegers as hex through
 * DigestValue, and checks whether an object identifier is one of four RSA OIDs. Keys from the
 * Bouncy Castle provider return their own parameters; other keys are rebuilt from their getters.
 */
package unnamed;

import java.math.BigInteger;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.bouncycastle.jcajce.provider.asymmetric.rsa.BCRSAPrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.rsa.BCRSAPublicKey;

public class RsaKeys
{

    public static final ObjectIdentifier[] knownOids =
    {
        Asn1Convertible.RSA_KEY_OID, Asn1Element3.RSA_ALGORITHM_OID,
        Asn1Convertible.RSA_ENCRYPTION_SCHEME_OID, Asn1Convertible.RSA_SIGNATURE_SCHEME_OID
    };

    public static String toFixedHex(BigInteger big)
    {
        // toByteArray gives two's-complement bytes, so a leading zero sign byte can appear: 255
        // becomes 00 FF.
        return new DigestValue(big.toByteArray(), 32).toString();
    }

    public static String toHex(BigInteger big)
    {
        return new DigestValue(big.toByteArray()).toString();
    }

    public static RsaKey toPrivateParameters(RSAPrivateKey privKey)
    {
        if (privKey instanceof BCRSAPrivateKey)
        {
            return ((BCRSAPrivateKey)privKey).engineGetKeyParameters();
        }
        else if (privKey instanceof RSAPrivateCrtKey)
        {
            // A CRT key passes its modulus, both exponents, both primes, both prime exponents and
            // the coefficient.
            RSAPrivateCrtKey crtKey = (RSAPrivateCrtKey)privKey;
            return new PrivateKeyParams(crtKey.getModulus(), crtKey.getPublicExponent(), crtKey.getPrivateExponent(),
                crtKey.getPrimeP(), crtKey.getPrimeQ(), crtKey.getPrimeExponentP(), crtKey.getPrimeExponentQ(),
                crtKey.getCrtCoefficient(), false);
        }

        // Any other private key carries only the modulus and private exponent; the leading flag is
        // true here and false for public keys.
        return new RsaKey(true, privKey.getModulus(), privKey.getPrivateExponent(), false);
    }

    public static RsaKey toPublicParameters(RSAPublicKey pubKey)
    {
        if (pubKey instanceof BCRSAPublicKey)
        {
            return ((BCRSAPublicKey)pubKey).engineGetKeyParameters();
        }
        return new RsaKey(false, pubKey.getModulus(), pubKey.getPublicExponent(), false);
    }

    public static boolean isKnownOid(ObjectIdentifier oid)
    {
        // Linear scan that returns true at the first match and false when none match.
        for (int i = 0; i != knownOids.length; i++)
        {
            if (oid.matches(knownOids[i]))
            {
                return true;
            }
        }

        return false;
    }
}
