/*
 * Splits one flat signature byte array into parts sized by n: n bytes of randomness, then
 * innerCount WotsChains records, each an n-byte head plus innerChainCount n-byte chains, then
 * outerCount ByteArrayBundle records, each an outerBlockCount*n head plus outerChainCount n-byte
 * chains. Parts are copied in that order with a running offset, and the array must be consumed
 * exactly to its end.
 */
package unnamed;

public class TreeSignature {
    public final byte[] randomness;
    public final WotsChains[] innerSignatures;
    public final ByteArrayBundle[] outerSignatures;

    public TreeSignature(int n, int innerCount, int innerChainCount, int outerCount, int outerChainCount, int outerBlockCount, byte[] signature) {
        this.randomness = new byte[n];
        System.arraycopy(signature, 0, this.randomness, 0, n);
        this.innerSignatures = new WotsChains[innerCount];
        int offset = n;
        for (int innerIndex = 0; innerIndex != innerCount; innerIndex++) {
            WotsChains[] inner = this.innerSignatures;
            byte[] innerHead = new byte[n];
            System.arraycopy(signature, offset, innerHead, 0, n);
            int position = offset + n;
            byte[][] innerChains = new byte[innerChainCount][];
            for (int chainIndex = 0; chainIndex != innerChainCount; chainIndex++) {
                innerChains[chainIndex] = new byte[n];
                System.arraycopy(signature, position, innerChains[chainIndex], 0, n);
                position += n;
            }
            inner[innerIndex] = new WotsChains(innerHead, innerChains);
            // Carries the read position forward so the next inner record, or the first outer one,
            // starts right after this one.
            offset = position;
        }
        this.outerSignatures = new ByteArrayBundle[outerCount];
        int outerOffset = offset;
        for (int outerIndex = 0; outerIndex != outerCount; outerIndex++) {
            int headLength = outerBlockCount * n;
            byte[] outerHead = new byte[headLength];
            System.arraycopy(signature, outerOffset, outerHead, 0, headLength);
            outerOffset += headLength;
            byte[][] outerChains = new byte[outerChainCount][];
            for (int chainIndex = 0; chainIndex != outerChainCount; chainIndex++) {
                outerChains[chainIndex] = new byte[n];
                System.arraycopy(signature, outerOffset, outerChains[chainIndex], 0, n);
                outerOffset += n;
            }
            this.outerSignatures[outerIndex] = new ByteArrayBundle(outerHead, outerChains);
        }
        // With n=32, one inner record of 2 chains and one outer record of 3 blocks and 2 chains,
        // the total is 32+96+160=288 bytes. A shorter array makes System.arraycopy throw
        // IndexOutOfBoundsException earlier, so only extra trailing bytes reach this check.
        if (outerOffset != signature.length) {
            throw new IllegalArgumentException("signature wrong length");
        }
    }

    public byte[] getRandomness() {
        return this.randomness;
    }

    public WotsChains[] getInnerSignatures() {
        return this.innerSignatures;
    }

    public ByteArrayBundle[] getOuterSignatures() {
        return this.outerSignatures;
    }
}
