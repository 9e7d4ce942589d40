package unnamed;

import java.util.Objects;

/**
 * WOTS+ parameter set.
 */
public final class WotsPlusParameters {
    /**
     * The digest size in bytes (n).
     */
    public final int digestSize;
    /**
     * The Winternitz parameter (w).
     */
    public final int winternitz;
    /**
     * The WOTS+ parameter len_1.
     */
    public final int len1;
    /**
     * The WOTS+ parameter len_2.
     */
    public final int len2;
    /**
     * The WOTS+ parameter len (len_1 + len_2).
     */
    public final int len;
    /**
     * The identifier of the tree digest.
     */
    public final ObjectIdentifier treeDigest;
    public final WotsPlusOid oid;

    /**
     * Class constructor.<br/>
     * 
     * 
     * @param treeDigest the {@linkplain ObjectIdentifier} of the digest to use.
     */
    public WotsPlusParameters(ObjectIdentifier treeDigest) {
        this.treeDigest = Objects.requireNonNull(treeDigest, "treeDigest == null");
        final Digest digest = DigestUtil2.getDigest(treeDigest);
        this.digestSize = XmssUtil.digestSizeOf(digest);
        // The Winternitz parameter is fixed at 16 for every parameter set built here.
        this.winternitz = 16;
        // With a 32-byte digest: 256 bits / log2(16) = 256 / 4 gives len1 = 64.
        this.len1 = (int)Math.ceil((double)(8 * this.digestSize) / (XmssUtil.log2(winternitz)));
        // For len1 = 64: log2(64 * 15) = log2(960), about 9.9; divided by 4 and floored gives 2,
        // so len2 = 3 and len = 67.
        this.len2 = (int)Math.floor(XmssUtil.log2(len1 * (winternitz - 1)) / XmssUtil.log2(winternitz)) + 1;
        this.len = len1 + len2;

        // The lookup uses the computed len, so it must follow the length calculations. A
        // combination with no OID throws, and no instance is built.
        this.oid = OidLookup.lookup(digest.getAlgorithmName(), digestSize, winternitz, this.len);
        if (null == this.oid) {
            throw new IllegalArgumentException("cannot find OID for digest algorithm: " + digest.getAlgorithmName());
        }
    }

    public int getLen() {
        return this.len;
    }

    public int getLen1() {
        return this.len1;
    }

    public int getLen2() {
        return this.len2;
    }

    /**
     * @return the oid
     */
    public WotsPlusOid getOid() {
        return this.oid;
    }

    public ObjectIdentifier getTreeDigest() {
        return treeDigest;
    }

    public int getDigestSize() {
        return digestSize;
    }

    public int getWinternitz() {
        return winternitz;
    }

}
