/*
 * Builds key agreement property objects, each tagged with the AGREEMENT purpose and carrying a
 * security strength in bits. The strength comes from the domain parameters' modulus, from the
 * digest in the parameters, or from the fixed values 128 and 224. Each result keeps the algorithm
 * name and the original spec.
 */
package unnamed;

import org.bouncycastle.crypto.CryptoServicePurpose;

public class KeyAgreementFactory
{

    public static KeyAgreementResult createAgreementFromEcdhParams(String algorithm, EcdhParams spec)
    {
        // The strength is derived from the modulus of the spec's parameters, so larger moduli can
        // map to higher strengths.
        return new AgreementProperties(algorithm, SecurityStrengthUtils.getStrengthFromInteger(spec.getParameters().getModulus()), spec, CryptoServicePurpose.AGREEMENT);
    }

    public static KeyAgreementResult createAgreementFromCipherParams(String algorithm, CipherParamsHolder spec)
    {
        return new AgreementProperties(algorithm, SecurityStrengthUtils.getStrengthFromDigest(spec.getParameters().getDigest()), spec, CryptoServicePurpose.AGREEMENT);
    }

    public static KeyAgreementResult createAgreement128(String algorithm, KeyAgreementSpec128 spec)
    {
        return new AgreementProperties(algorithm, 128, spec, CryptoServicePurpose.AGREEMENT);
    }

    public static KeyAgreementResult createAgreement224(String algorithm, KeyAgreementSpec224 spec)
    {
        return new AgreementProperties(algorithm, 224, spec, CryptoServicePurpose.AGREEMENT);
    }

}
