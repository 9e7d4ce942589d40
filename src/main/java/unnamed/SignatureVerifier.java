/*
 * A contract that parses raw signature bytes into a BytePair, then verifies data against it.
 */
package unnamed;

public interface SignatureVerifier
{
    BytePair parseSignature(byte[] annotation);

    boolean verify(BytePair annotation, byte[] data);
}
