package unnamed;

import java.math.BigInteger;

public class EcdhKeyAgreement
{
    public EcKeyParameters keyParams;

    /**
     * Calculates both shared secrets with the given public parameters and
     * returns them one after the other, each padded to the field size.
     */
    public byte[] calculateAgreement(
        cv0 pubKey)
    {
        // pubKey must be a ud2, otherwise the cast throws ClassCastException.
        ud2 pub = (ud2) pubKey;
        EcScalarMultiplier Q2;
        EcScalarMultiplier Qe2;
        BigInteger agreement1;
        BigInteger agreement2;

        EcKeyParameters staticPrivateKey = this.keyParams;

        Q2 = new EcScalarMultiplier(0);
        Q2.init(staticPrivateKey.getPrivateKey());
        agreement1 = Q2.multiply(pub.b());

        Qe2 = new EcScalarMultiplier(0);
        Qe2.init(staticPrivateKey.getCurve());
        agreement2 = Qe2.multiply(pub.a());

        // Byte length rounds the field size in bits up, e.g. 521 bits gives (521 + 7) / 8 = 66
        // bytes.
        int fieldSize = getSecretLength();

        // The output holds agreement2 then agreement1, each written at a fixed width of fieldSize
        // bytes.
        byte[] secret = new byte[2 * fieldSize];

        BigIntegerUtils.copyToFixedLength(agreement2, secret, 0, fieldSize);
        BigIntegerUtils.copyToFixedLength(agreement1, secret, fieldSize, fieldSize);
        return secret;
    }

    public int getSecretLength()
    {
        return (this.keyParams.getPrivateKey().getDomain().getCurve().getFieldSize() + 7) / 8;

    }

    /**
     * Initialize the key agreement engine.
     * @param key the private key parameters to use in the agreement.
     */
    public void init(
        cv0 key)
    {
        // key must be an EcKeyParameters; calculateAgreement and getSecretLength need this field
        // set first.
        this.keyParams = (EcKeyParameters)key;
        lg1.a(KeyAgreementFactory.createAgreementFromUe2("ECCDHU", keyParams.getPrivateKey()));
    }
}
