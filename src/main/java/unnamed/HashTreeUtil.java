/*
 * Signs and checks a message digest with a hash tree of 2^16 leaves, each leaf hashing a 32-byte
 * secret key expanded from a seed. sign stores the tree in heap order (children of node n at 2n+1
 * and 2n+2, root at 0). It then writes the 64 level-six nodes and, for each of 32 digest-chosen
 * leaves, that leaf's key and ten sibling hashes. verify climbs those ten levels, matches each
 * result to its stored level-six node, and folds the 64 nodes into a root. Both methods read the
 * same per-height bitmask slices.
 */
package unnamed;

public class HashTreeUtil {
    /**
     * 64 level-six nodes (2048 bytes) plus 32 entries of one key and ten siblings (32 × 352 =
     * 11264) total 13312.
     */
    private static final int SIGNATURE_LENGTH = 13312;
    private static final int SEED_LENGTH = 32;
    private static final int HASH_LENGTH = 32;
    private static final int KEY_LENGTH = 32;
    private static final int TREE_HEIGHT = 16;
    private static final int LEAF_COUNT = 1 << TREE_HEIGHT;

    private static void buildSeedTable(byte[] table, byte[] seed) {
        SeedExpander.expand(table,0,LEAF_COUNT*KEY_LENGTH,seed,0);
    }

    public static int sign(ChainingFunction cf, byte[] signature, int sigOffset, byte[] publicKey, byte[] seed, byte[] bitmasks, byte[] messageDigest) {
        byte[] table = new byte[LEAF_COUNT*KEY_LENGTH];
        byte[] hashTree = new byte[(2*LEAF_COUNT - 1)*HASH_LENGTH];

        buildSeedTable(table, seed);

        // Leaf i sits at heap index LEAF_COUNT − 1 + i, so leaf 0 is at 65535.
        for (int i = 0; i < LEAF_COUNT; ++i) {
            cf.hash(hashTree, (LEAF_COUNT + i - 1)*HASH_LENGTH, table, i * KEY_LENGTH);
        }

        // Each pass builds one level from the bottom up. Pass i reads children starting at
        // 2^(16−i) − 1 and writes 2^(15−i) parents starting at 2^(15−i) − 1, using bitmask slice i
        // × 64. Pass 0 fills nodes from 32767 onward, and pass 15 writes the root.
        for (int i = 0; i < TREE_HEIGHT; ++i) {
            long nodeStartIndex = ((1 << (16 - i)) - 1);
            int numNodes = 1 << (15 - i);
            long parentNodeStartIndex = numNodes - 1;

            for (int j = 0; j < numNodes; ++j) {
                cf.hashWithMask(hashTree, (int)((parentNodeStartIndex + j)*HASH_LENGTH), hashTree, (int)((nodeStartIndex + 2*j)*HASH_LENGTH), bitmasks, (i*2*HASH_LENGTH));
            }
        }

        // copy the 64 nodes six levels below the root
        int offset = 63*HASH_LENGTH;

        // Level six begins at heap index 2^6 − 1 = 63, so nodes 63 to 126 are copied.
        for (int i = offset; i < offset + 64*HASH_LENGTH; ++i) {
            signature[sigOffset++] = hashTree[i];
        }

        for (int i = 0; i < KEY_LENGTH; ++i) {
            int index = 2 * i;
            // Leaf number i is read little-endian from digest bytes 2i and 2i+1, giving 0..65535,
            // so the digest needs at least 64 bytes.
            int element = (messageDigest[index] & 0xFF) + ((messageDigest[index + 1] & 0xFF) << 8);

            for (int j = 0; j < KEY_LENGTH; ++j) {
                signature[sigOffset++] = table[element * KEY_LENGTH + j];
            }

            int nodeIndex = element + LEAF_COUNT - 1;

            for (int j = 0; j < TREE_HEIGHT - 6; ++j) {
                // Odd heap indices are left children, so the sibling is the next node; even
                // indices take the previous node.
                if ((nodeIndex & 1) != 0) {
                    ++nodeIndex;
                } else {
                    --nodeIndex;
                }

                for (int k = 0; k < HASH_LENGTH; ++k) {
                    signature[sigOffset++] = hashTree[nodeIndex * HASH_LENGTH + k];
                }

                // Both branches end at the parent (n − 1) / 2: for example, 65535 becomes 65536,
                // then 65535, then 32767.
                --nodeIndex;
                nodeIndex >>= 1;
            }
        }
        for (int i = 0; i < HASH_LENGTH; ++i) {
            publicKey[i] = hashTree[i];
        }

        return SIGNATURE_LENGTH;
    }

    /**
     * Returns 0 with the recomputed root in publicKey, or −1 with publicKey zeroed when any path
     * misses its stored level-six node. It never compares against an expected key.
     */
    public static int verify(ChainingFunction cf, byte[] publicKey, byte[] signature, int sigOffset, byte[] bitmasks, byte[] messageDigest) {
        int result = 0;
        byte[] verificationData = new byte[KEY_LENGTH * HASH_LENGTH];

        // Skips the 2048 bytes of level-six nodes.
        int k = sigOffset + KEY_LENGTH * 2 * KEY_LENGTH;

        for (int i = 0; i < 2 * KEY_LENGTH; i += 2) {
            int indexCounter = (messageDigest[i] & 0xFF) + ((messageDigest[i + 1] & 0xFF) << 8);

            // An even leaf number is a left child, so the hashed key fills the left half and its
            // sibling the right half; odd numbers swap the halves.
            if ((indexCounter & 1) == 0) {
                cf.hash(verificationData, 0, signature, k);

                for (int j = 0; j < HASH_LENGTH; ++j) {
                    verificationData[j + KEY_LENGTH] = signature[k + HASH_LENGTH+ j];
                }
            }
            else {
                cf.hash(verificationData, KEY_LENGTH, signature, k);

                for (int j = 0; j < HASH_LENGTH; ++j) {
                    verificationData[j] = signature[k + HASH_LENGTH + j];
                }
            }

            k += 2 * HASH_LENGTH;

            for (int j = 1; j < TREE_HEIGHT - 6; ++j) {
                indexCounter >>>= 1;

                if ((indexCounter & 1) == 0) {
                    cf.hashWithMask(verificationData, 0, verificationData, 0, bitmasks,
                            ((j - 1) * 2 * HASH_LENGTH));

                    for (int m = 0; m < HASH_LENGTH; ++m) {
                        verificationData[m + KEY_LENGTH] = signature[k + m];
                    }
                }
                else {
                    cf.hashWithMask(verificationData, KEY_LENGTH, verificationData, 0, bitmasks,
                            ((j - 1) * 2 *HASH_LENGTH));

                    for (int m = 0; m < HASH_LENGTH; ++m) {
                        verificationData[m] = signature[k + m];
                    }
                }

                k += HASH_LENGTH;
            }

            // After ten shifts only the top six bits remain (0..63). They give the ancestor's
            // position among the stored level-six nodes, which the last hash below (slice 9 × 64)
            // produces.
            indexCounter >>>= 1;

            cf.hashWithMask(verificationData, 0, verificationData, 0, bitmasks,
                    ((TREE_HEIGHT - 6 - 1) * 2 * HASH_LENGTH));

            for (int j = 0; j < KEY_LENGTH; ++j) {
                if (signature[ArithmeticUtil.multiplyAdd(indexCounter, KEY_LENGTH, sigOffset, j)] != verificationData[j]) {
                    for (int m = 0; m < KEY_LENGTH; ++m) {
                        publicKey[m] = 0;
                    }

                    return -1;
                }
            }
        }

        // Rebuilds the top six levels in place: 64 nodes pair into 32 with slice 10 × 64, then
        // into 16, 8, 4 and 2. The root, made with slice 15 × 64, goes straight into publicKey.
        for (int i = 0; i < KEY_LENGTH; ++i) {
            cf.hashWithMask(verificationData, i * KEY_LENGTH, signature, sigOffset + 2 * i * KEY_LENGTH,
                    bitmasks, ((1 + TREE_HEIGHT - 6 - 1) * 2 * HASH_LENGTH));
        }

        for (int i = 0; i < KEY_LENGTH / 2; ++i) {
            cf.hashWithMask(verificationData, i * HASH_LENGTH, verificationData, i * 2 * KEY_LENGTH,
                    bitmasks, ((TREE_HEIGHT - 4 - 1) * 2 * HASH_LENGTH));
        }

        for (int i = 0; i < KEY_LENGTH / 4; ++i) {
            cf.hashWithMask(verificationData, i * HASH_LENGTH, verificationData, i * 2 * KEY_LENGTH,
                    bitmasks, ((TREE_HEIGHT - 3 - 1) * 2 * HASH_LENGTH));
        }

        for (int i = 0; i < KEY_LENGTH / 8; ++i) {
            cf.hashWithMask(verificationData, i * HASH_LENGTH, verificationData, i * 2 * KEY_LENGTH,
                    bitmasks, ((TREE_HEIGHT - 2 - 1) * 2 * HASH_LENGTH));
        }

        for (int i = 0; i < KEY_LENGTH / 16; ++i) {
            cf.hashWithMask(verificationData, i * HASH_LENGTH, verificationData, i * 2 * KEY_LENGTH,
                    bitmasks, ((TREE_HEIGHT - 1 - 1) * 2 * HASH_LENGTH));
        }

        cf.hashWithMask(publicKey, 0, verificationData, 0, bitmasks, ((TREE_HEIGHT - 0 - 1) * 2 * HASH_LENGTH));

        return result;
    }
}
