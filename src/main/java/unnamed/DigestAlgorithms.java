/*
 * Maps a digest AlgorithmIdentifier to a new Digest by comparing its OID in turn against one OIW
 * identifier, which yields SHA-1, and the SHA-224, SHA-256, SHA-384 and SHA-512 identifiers.
 */
package unnamed;

public class DigestAlgorithms
{
    public static Digest digestFor(final AlgorithmIdentifier algId) {
        if (algId.getAlgorithm().equalTo(OiwOids.OIW_3_2_26)) {
            return McElieceParamSpecs.createSha1();
        }
        if (algId.getAlgorithm().equalTo(DigestOids.sha224)) {
            return McElieceParamSpecs.createSha224();
        }
        if (algId.getAlgorithm().equalTo(DigestOids.sha256)) {
            return McElieceParamSpecs.createSha256();
        }
        if (algId.getAlgorithm().equalTo(DigestOids.sha384)) {
            return McElieceParamSpecs.createSha384();
        }
        if (algId.getAlgorithm().equalTo(DigestOids.sha512)) {
            return McElieceParamSpecs.createSha512();
        }
        // Every other OID ends here with IllegalArgumentException; the identifier's parameters are
        // never looked at.
        throw new IllegalArgumentException("unrecognised OID in digest algorithm identifier: " + algId.getAlgorithm());
    }
}
