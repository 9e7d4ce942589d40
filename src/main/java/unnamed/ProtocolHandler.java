/*
 * Accepts CipherParameters through handle and maps one ElGamalCiphertext to another through
 * transform.
 */
package unnamed;

public interface ProtocolHandler
{
    public void handle(
        CipherParameters aParams);

    public ElGamalCiphertext transform(
        ElGamalCiphertext ciphertext);
}
