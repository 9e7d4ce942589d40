/*
 * Turns JCA EC keys and parameter specs into internal parameter objects, and resolves curve names
 * or OIDs to domain parameters. convertSpec maps a named-curve spec to an OID, a null spec to a
 * default, and any other spec to explicit curve parameters. lookupDomainParams drops the text up
 * to the first space and tries the rest as an OID. It then falls back from the built-in tables to
 * the helper's map.
 */
package unnamed;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;

import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;

public class ECKeyUtil
{

    public static BooleanParameter getPrivateKeyParams(PrivateKey key)
        throws InvalidKeyException
    {
      // Bouncy Castle private keys supply their own parameters; any other key type is handed to
      // ECKeyFactory.
      return key instanceof BCECPrivateKey ?
                ((BCECPrivateKey)key).engineGetKeyParameters() : ECKeyFactory.getPrivateKeyParameters(key);
    }

    public static BooleanParameter getPublicKeyParams(PublicKey key)
        throws InvalidKeyException
    {
      return key instanceof BCECPublicKey ?
                ((BCECPublicKey)key).engineGetKeyParameters() : ECKeyFactory.getPublicKeyParameters(key);
    }
    
    public static ECParamsParser getDomainParamsByName(ECGenParameterSpec vol, CurveLookup helper)
    {
        return lookupDomainParams(vol.getName(), helper);
    }

    public static KeyAlgorithmId convertSpec(ECParameterSpec ecSpec, boolean withCompression)
    {
        KeyAlgorithmId ret;

        if (ecSpec instanceof EcNamedCurveSpec)
        {
            EcNamedCurveSpec sp = (EcNamedCurveSpec) ecSpec;
            // If no registered OID matches the curve name, the name itself is parsed as an OID
            // string.
            ObjectIdentifier curveOid = ECKeyFactory.getNamedCurveOid(sp.getCurveName());
            if (curveOid == null)
            {
                curveOid = new ObjectIdentifier(sp.getCurveName());
            }

            ret = new KeyAlgorithmId(curveOid);
        }

        else if (ecSpec == null)
        {
            ret = new KeyAlgorithmId(ParamConstants.DEFAULT);
        }
        else
        {
            EcCurve curve = EcPointConverter.convertCurve(ecSpec.getCurve());

            PointEncoder enc =
                new PointEncoder(EcPointConverter.convertPoint(curve, ecSpec.getGenerator()), withCompression);

            // The cofactor is widened from int to BigInteger, and the seed is taken from the JCA
            // curve.
            ECParamsParser ecP = new ECParamsParser(curve, enc, ecSpec.getOrder(),
                    BigInteger.valueOf(ecSpec.getCofactor()), ecSpec.getCurve().getSeed());

            ret = new KeyAlgorithmId(ecP);
        }

        return ret;
    }
    
    public static ECParamsParser lookupDomainParams(String oidSlashWts, CurveLookup helper)
    {
        // Null or empty input yields null before parseOid can read charAt(0).
        if (oidSlashWts == null || oidSlashWts.length() < 1)
        {
            return null;
        }

        String oidStr = oidSlashWts;
        int pos = oidSlashWts.indexOf(' ');

        // Only a space after the first character splits the string: "name 1.2.3" keeps "1.2.3",
        // while a leading space keeps the whole string.
        if (pos > 0)
        {
            oidStr = oidSlashWts.substring(pos + 1);
        }

        ObjectIdentifier oidObj = parseOid(oidStr);

        // Text that does not parse as an OID is looked up as a curve name instead.
        if (oidObj == null)
        {
            return ECKeyFactory.getNamedCurveByName(oidStr);
        }

        ECParamsParser ecP = ECKeyFactory.getNamedCurveByOid(oidObj);

        // The helper's curve map is consulted only when the built-in OID lookup finds nothing.
        if (ecP == null && helper != null)
        {
            ecP = (ECParamsParser)helper.getCurves().get(oidObj);
        }

        return ecP;
    }

    public static ObjectIdentifier parseOid(String oidStr)
    {
        ObjectIdentifier oidObj = null;
        char firOid = oidStr.charAt(0);

        // Only strings starting with 0, 1 or 2 are tried as OIDs, and a parse failure is swallowed
        // so the method returns null.
        if (firOid >= '0' && firOid <= '2')
        {
            try
            {
                oidObj = new ObjectIdentifier(oidStr);
            }
            catch (Exception ignore)
            {
            }
        }

        return oidObj;
    }
}
