/*
 * Interface mapping a curve point to an ElGamal ciphertext and accepting cipher parameters.
 */
package unnamed;

public interface Dispatcher2 {

    ElGamalCiphertext dispatchCall(CurvePoint curvePoint);

    void dispatch(CipherParameters cipherParameters);
}
