/*
 * Cuts a message into treeCount indices of treeHeight bits each, and each index picks one leaf in
 * its own hash tree. Tree i owns the leaves from i*leavesPerTree onward. deriveChains returns each
 * picked leaf's secret plus the sibling subtree roots along its path, building each sibling with
 * computeTreeNode. computePublicRoot climbs from those leaves to each tree root and hashes all
 * roots into one value. Both need the same message, seed and key pair index to walk the same
 * leaves.
 */
package unnamed;

import java.util.LinkedList;

public class MerkleTreeBuilder {

    public XmssParams params;

    public MerkleTreeBuilder(XmssParams params) {
        this.params = params;
    }

    // Splits the data into blockCount values of blockBits bits each, least significant bit first
    public static int[] extractBits(byte[] data, int blockCount, int blockBits) {
        int[] result = new int[blockCount];
        int bitPos = 0;
        for (int i = 0; i < blockCount; i++) {
            result[i] = 0;
            for (int j = 0; j < blockBits; j++) {
                // Bit bitPos comes from byte bitPos/8, low bit first. Example: data {0xB4},
                // blockCount 2, blockBits 3 reads bits 0,0,1 then 0,1,1, giving {4, 6}. data must
                // hold blockCount*blockBits bits, or indexing runs past its end.
                result[i] ^= ((data[bitPos >> 3] >> (bitPos & 0x07)) & 1) << j;
                bitPos++;
            }
        }
        return result;
    }

    public byte[] computePublicRoot(WotsChains[] chains,
        byte[] message, byte[] seed, OtsAddress otsAddress) {
        int offset = 0;
        byte[][] temp = new byte[2][];
        byte[][] stack = new byte[params.treeCount][];
        int chainLength = params.leavesPerTree;
        int[] blockValues = extractBits(message, params.treeCount, params.treeHeight);

        for (int i = 0; i < params.treeCount; i++) {
            int blockVal = blockValues[i];

            byte[] chainKey = chains[i].getChainKey();

            // Uses the caller's otsAddress directly, so its height and index are changed after
            // this returns.
            otsAddress.setTreeHeight(0);
            otsAddress.setTreeIndex(offset + blockVal);
            temp[0] = params.hashSingle(seed, otsAddress, chainKey);

            byte[][] authPath = chains[i].getAuthPath();
            otsAddress.setTreeIndex(offset + blockVal);

            for (int k = 0; k < params.treeHeight; k++) {
                otsAddress.setTreeHeight(k + 1);
                // Bit k of blockVal gives the side of the current node. If the bit is even, the
                // node is the left child: it is hashed first and the parent index is index/2. If
                // the bit is odd, the node is the right child and the parent index is (index-1)/2.
                // Example: blockVal 5 (binary 101) is right, then left, then right.
                if ((blockVal / (1 << k)) % 2 == 0) {
                    otsAddress.setTreeIndex(otsAddress.getTreeIndex() / 2);
                    temp[1] = params.hashPair(seed, otsAddress, temp[0], authPath[k]);
                } else {
                    otsAddress.setTreeIndex((otsAddress.getTreeIndex() - 1) / 2);
                    temp[1] = params.hashPair(seed, otsAddress, authPath[k], temp[0]);
                }
                temp[0] = temp[1];
            }
            stack[i] = temp[0];
            offset += chainLength;
        }

        OtsAddress lTreeAddress = new OtsAddress(otsAddress);
        lTreeAddress.resetWithType(4);
        lTreeAddress.setKeyPairIndex(otsAddress.getKeyPairIndex());
        return params.hashRoots(seed, lTreeAddress, ByteUtils4.concatenate(stack));
    }

    public WotsChains[] deriveChains(byte[] message,
        byte[] key, byte[] seed, OtsAddress otsAddress) {
        OtsAddress otsCopy = new OtsAddress(otsAddress);

        int[] blockValues = extractBits(message, params.treeCount, params.treeHeight);
        WotsChains[] wotsChains = new WotsChains[params.treeCount];
        int chainLength = params.leavesPerTree;

        int offset = 0;
        for (int i = 0; i < params.treeCount; i++) {
            int blockVal = blockValues[i];

            otsCopy.resetWithType(6);
            otsCopy.setKeyPairIndex(otsAddress.getKeyPairIndex());
            otsCopy.setTreeHeight(0);
            otsCopy.setTreeIndex(offset + blockVal);
            byte[] chainKey = params.deriveSecret(seed, key, otsCopy);

            otsCopy.setType(3);

            byte[][] authPath = new byte[params.treeHeight][];
            for (int k = 0; k < params.treeHeight; k++) {
                // The sibling subtree at height k starts at leaf offset + 2^k * ((blockVal >> k)
                // xor 1). Example: blockVal 5, k=1 gives 2 xor 1 = 3, times 2 is leaf 6. That is
                // the root over leaves 6..7, the sibling of the pair 4..5 holding leaf 5.
                authPath[k] = computeTreeNode(key, offset + 
                    (1 << k) * ((blockVal / (1 << k)) ^ 1), k, seed, otsCopy);
            }
            wotsChains[i] = new WotsChains(chainKey, authPath);
            offset += chainLength;
        }

        return wotsChains;
    }

    public byte[] computeTreeNode(byte[] key, int startIndex, 
        int treeHeight, byte[] seed, OtsAddress otsAddress) {
        LinkedList<TreeNode> stack = new LinkedList<>();
        int leafCount = 1 << treeHeight;

        // startIndex must be a multiple of 2^treeHeight so the leaves form one whole subtree;
        // otherwise null is returned.
        if ((startIndex % leafCount) != 0) {
            return null;
        }

        OtsAddress otsCopy = new OtsAddress(otsAddress);
        for (int leaf = 0; leaf < leafCount; leaf++) {
            otsCopy.resetWithType(6);
            otsCopy.setKeyPairIndex(otsAddress.getKeyPairIndex());
            otsCopy.setTreeHeight(0);
            otsCopy.setTreeIndex(startIndex + leaf);

            byte[] sktype = params.deriveSecret(seed, key, otsCopy);

            otsCopy.setType(3);
            byte[] hashedKey = params.hashSingle(seed, otsCopy, sktype);
            otsCopy.setTreeHeight(1);

            // Merge with stacked nodes of the same height
            while (!stack.isEmpty() && stack.get(0).height == otsCopy.getTreeHeight()) { 
                // A stored height is one above the node's own level, so a match means a left
                // neighbour of equal size waits at the head. The current node is its right child,
                // hence (index-1)/2. Example, treeHeight 2, startIndex 4: leaf 5 merges with 4
                // into index 2. Leaf 7 merges with 6 into index 3, which then merges with index 2
                // into root index 1.
                otsCopy.setTreeIndex((otsCopy.getTreeIndex() - 1) / 2);
                TreeNode rightNode = stack.remove(0);

                hashedKey = params.hashPair(seed, otsCopy, rightNode.value, hashedKey);
                otsCopy.setTreeHeight(otsCopy.getTreeHeight() + 1);
            }

            stack.add(0, new TreeNode(hashedKey, otsCopy.getTreeHeight()));
        }
        return stack.get(0).value;
    }
}
