/*
 * Decrypts an elliptic-curve ElGamal ciphertext pair back to its plaintext point with a stored
 * private key. init must run first with EC private key parameters, because decrypt otherwise
 * throws IllegalStateException.
 */
package unnamed;

public class EcElGamalDecryptor implements ElGamalDecryptor {

    public EcPrivateKeyParams privateKey;

    @Override
    public void init(CipherParameters cipherParameters) {
        if (!(cipherParameters instanceof EcPrivateKeyParams)) {
            throw new IllegalArgumentException("ECPrivateKeyParameters are required for decryption.");
        }
        this.privateKey = (EcPrivateKeyParams) cipherParameters;
    }

    @Override
    public CurvePoint decrypt(ElGamalCiphertext elGamalCiphertext) {
        if (this.privateKey == null) {
            throw new IllegalStateException("ECElGamalDecryptor not initialised");
        }
        // Both ciphertext points go through ECAlgorithms.a with the key's curve before the
        // arithmetic, and the resulting point is normalized before it is returned.
        EcCurve curve = this.privateKey.getParameters().getCurve();
        // plain point = second point - privateValue * first point
        return ECAlgorithms.a(curve, elGamalCiphertext.getSecondPoint()).subtract(ECAlgorithms.a(curve, elGamalCiphertext.getFirstPoint()).multiply(this.privateKey.getPrivateValue())).normalize();
    }
}
