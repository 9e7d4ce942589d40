/*
 * Interface with one method that returns an ElGamalCiphertext for a CurvePoint and one that takes
 * CipherParameters.
 */
package unnamed;

public interface EcElGamalEncryptor {

    ElGamalCiphertext dispatchCall(CurvePoint curvePoint);

    void dispatch(CipherParameters cipherParameters);
}
