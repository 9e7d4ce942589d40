/*
 * Two bit-vector operations over key objects. splitResult undoes the seed permutation on target,
 * derives a correction from the key product and the field data, adds it, and re-permutes; it
 * returns the right part together with the permuted correction. applyOp left-multiplies the key
 * matrix by tweak and adds bitPattern.
 */
package unnamed;

public final class ChainUtils
{
    public static BitVector[] splitResult(final DecryptionKey chain, final BitVector target) {
        final int chainDistanceAux = chain.getDimension();
        final RandomSeed seed = chain.getSeed();
        final GaloisField2 gf = chain.getField();
        final GfVector zvector = chain.getPolynomial();
        final McElieceKey key = chain.getKey();
        final GfVector[] zqFactors = chain.getFactors();
        final BitVector rbVector = (BitVector) target.permute(seed.inverse());
        final BitVector c = GoppaCodeUtil.extractSubspace((BitVector) key.multiply(rbVector), gf, zvector, zqFactors);
        final BitVector rbStar = (BitVector) ((BitVector) rbVector.add(c)).permute(seed);
        final BitVector cStar = (BitVector) c.permute(seed);
        return new BitVector[] { rbStar.extractRight(chainDistanceAux), cStar };
    }

    public static BitVector applyOp(final EncryptionKey uHat, final BitVector tweak, final BitVector bitPattern) {
        return (BitVector) uHat.getMatrix().multiplyLeft(tweak).add(bitPattern);
    }
}
