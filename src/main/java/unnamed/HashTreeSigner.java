/*
 * Signs and verifies messages over a stack of params.layers Merkle trees, each with
 * 2^params.treeHeight leaves. The constructor derives the top tree's root from the secret seed
 * through treeHash. sign works upward from layer 0. At each layer it emits a bundle holding a
 * one-time signature over the current node plus the sibling-subtree roots on the leaf's path.
 * computeNode then rebuilds that layer's root, which becomes the node signed one layer up. verify
 * replays the same computeNode chain from the bundles and compares the last node with an expected
 * root. Every hash gets an OtsAddress carrying layer, tree, type, key pair and tree position.
 */
package unnamed;

import java.util.Arrays;
import java.util.LinkedList;

public class HashTreeSigner {
    public XmssParams params;
    public final byte[] publicSeed;
    /**
     * Root of tree 0 on the top layer (layers - 1), or null when the instance was built with a
     * null seed.
     */
    public final byte[] root;
    public final byte[] seed;
    public ShardDecoder hasher;

    public HashTreeSigner(XmssParams xmssParams, byte[] seed, byte[] publicSeed) {
        this.seed = seed;
        this.publicSeed = publicSeed;
        this.params = xmssParams;
        this.hasher = new ShardDecoder(xmssParams);
        OtsAddress otsAddress = new OtsAddress();
        otsAddress.setLayer(xmssParams.layers - 1);
        otsAddress.setTree(0L);
        // Without a seed no leaves can be generated, so such an instance can only verify.
        if (seed != null) {
            this.root = computeRoot(seed, publicSeed, otsAddress);
        } else {
            this.root = null;
        }
    }

    /**
     * Returns, layer 0 first, each layer's one-time signature followed by its treeHeight path
     * nodes; needs a non-null seed.
     */
    public byte[] sign(byte[] message, long tree, int leafIndex) {
        OtsAddress otsAddress = new OtsAddress();
        otsAddress.setLayer(0);
        otsAddress.setTree(tree);
        ByteArrayBundle firstBundle = buildAuthPaths(message, this.seed, leafIndex, this.publicSeed, otsAddress);
        int layers = this.params.layers;
        ByteArrayBundle[] bundles = new ByteArrayBundle[layers];
        bundles[0] = firstBundle;
        otsAddress.setLayer(0);
        otsAddress.setTree(tree);
        byte[] node = computeNode(leafIndex, firstBundle, message, this.publicSeed, otsAddress);
        for (int layer = 1; layer < this.params.layers; layer++) {
            int treeHeight = this.params.treeHeight;
            // The low treeHeight bits of the tree index pick the leaf in the parent tree, and the
            // rest becomes the parent's tree index; for treeHeight 3 and tree 13, leaf is 13 & 7 =
            // 5 and tree becomes 1.
            int leaf = (int) (((1 << treeHeight) - 1) & tree);
            tree >>>= treeHeight;
            otsAddress.setLayer(layer);
            otsAddress.setTree(tree);
            bundles[layer] = buildAuthPaths(node, this.seed, leaf, this.publicSeed, otsAddress);
            // The top layer's root is the public root, so it is not recomputed.
            if (layer < this.params.layers - 1) {
                node = computeNode(leaf, bundles[layer], node, this.publicSeed, otsAddress);
            }
        }
        byte[][] parts = new byte[layers][];
        for (int index = 0; index != layers; index++) {
            ByteArrayBundle byteArrayBundle = bundles[index];
            parts[index] = ByteUtils4.concat(byteArrayBundle.data, ByteUtils4.concatAll(byteArrayBundle.chunks));
        }
        return ByteUtils4.concatAll(parts);
    }

    /**
     * Returns the root of the 2^height leaves starting at startIndex, or null unless startIndex is
     * a multiple of 2^height.
     */
    public byte[] treeHash(byte[] seed, int startIndex, int height, byte[] publicSeed, OtsAddress otsAddress) {
        OtsAddress nodeAddress = new OtsAddress(otsAddress);
        LinkedList linkedList = new LinkedList();
        int leafCount = 1 << height;
        if (startIndex % leafCount != 0) {
            return null;
        }
        for (int offset = 0; offset < leafCount; offset++) {
            // Type 0 addresses generate a leaf from the seed, and type 2 addresses hash two tree
            // nodes.
            nodeAddress.setType(0);
            int leafIndex = offset + startIndex;
            nodeAddress.setKeyPair(leafIndex);
            byte[] node = this.hasher.encodeMessage(seed, publicSeed, nodeAddress);
            nodeAddress.setType(2);
            nodeAddress.setTreeHeight(1);
            nodeAddress.setTreeIndex(leafIndex);
            // merges nodes of equal height on the stack into their parent
            while (!linkedList.isEmpty() && ((TreeNode) linkedList.get(0)).height == nodeAddress.getTreeHeight()) {
                nodeAddress.setTreeIndex((nodeAddress.getTreeIndex() - 1) / 2);
                node = this.params.hashPair(publicSeed, nodeAddress, ((TreeNode) linkedList.remove(0)).value, node);
                nodeAddress.setTreeHeight(nodeAddress.getTreeHeight() + 1);
            }
            linkedList.add(0, new TreeNode(node, nodeAddress.getTreeHeight()));
        }
        // Once all 2^height leaves are merged, exactly one node is left on the stack.
        return ((TreeNode) linkedList.get(0)).value;
    }

    /**
     * Needs no secret seed, only bundles with at least params.layers entries; unlike sign, it also
     * recomputes the top layer, because that result is compared.
     */
    public boolean verify(byte[] message, ByteArrayBundle[] bundles, byte[] publicSeed, long tree, int leafIndex, byte[] expectedRoot) {
        OtsAddress otsAddress = new OtsAddress();
        ByteArrayBundle firstBundle = bundles[0];
        otsAddress.setLayer(0);
        otsAddress.setTree(tree);
        byte[] node = computeNode(leafIndex, firstBundle, message, publicSeed, otsAddress);
        for (int layer = 1; layer < this.params.layers; layer++) {
            int treeHeight = this.params.treeHeight;
            int leaf = (int) (((1 << treeHeight) - 1) & tree);
            tree >>>= treeHeight;
            ByteArrayBundle layerBundle = bundles[layer];
            otsAddress.setLayer(layer);
            otsAddress.setTree(tree);
            node = computeNode(leaf, layerBundle, node, publicSeed, otsAddress);
        }
        return Arrays.equals(expectedRoot, node);
    }

    public byte[] computeRoot(byte[] seed, byte[] publicSeed, OtsAddress otsAddress) {
        XmssParams xmssParams = this.params;
        return treeHash(seed, 0, xmssParams.treeHeight, publicSeed, otsAddress);
    }

    /**
     * Rebuilds a tree root from one leaf and its path in chunks, which must hold treeHeight nodes;
     * decodeMessage derives the leaf value from the bundle data and message.
     */
    public byte[] computeNode(int leafIndex, ByteArrayBundle byteArrayBundle, byte[] message, byte[] publicSeed, OtsAddress otsAddress) {
        byte[] parent;
        OtsAddress nodeAddress = new OtsAddress(otsAddress);
        nodeAddress.setType(0);
        nodeAddress.setKeyPair(leafIndex);
        byte[] data = byteArrayBundle.getData();
        byte[][] chunks = byteArrayBundle.getChunks();
        byte[] node = this.hasher.decodeMessage(data, message, publicSeed, nodeAddress);
        nodeAddress.setType(2);
        nodeAddress.setTreeIndex(leafIndex);
        for (int level = 0; level < this.params.treeHeight; level++) {
            nodeAddress.setTreeHeight(level + 1);
            // An even index at this level puts the sibling on the right. For leafIndex 5: level 0
            // is odd, giving left and index 2. Level 1 is even, giving right and index 1. Level 2
            // is odd, giving left and index 0.
            if ((leafIndex / (1 << level)) % 2 == 0) {
                nodeAddress.setTreeIndex(nodeAddress.getTreeIndex() / 2);
                parent = this.params.hashPair(publicSeed, nodeAddress, node, chunks[level]);
            } else {
                nodeAddress.setTreeIndex((nodeAddress.getTreeIndex() - 1) / 2);
                parent = this.params.hashPair(publicSeed, nodeAddress, chunks[level], node);
            }
            node = parent;
        }
        return node;
    }

    public ByteArrayBundle buildAuthPaths(byte[] message, byte[] seed, int leafIndex, byte[] publicSeed, OtsAddress otsAddress) {
        byte[][] authPath = new byte[this.params.treeHeight][];
        OtsAddress treeAddress = new OtsAddress(otsAddress);
        treeAddress.setType(2);
        treeAddress.setLayer(otsAddress.getLayer());
        treeAddress.setTree(otsAddress.getTree());
        // For leafIndex 5, the sibling subtrees start at 4 (level 0), 6 (level 1) and 0 (level 2);
        // each one is rebuilt in full by treeHash.
        for (int level = 0; level < this.params.treeHeight; level++) {
            int width = 1 << level;
            // root of the sibling subtree at this level
            authPath[level] = treeHash(seed, width * ((leafIndex / width) ^ 1), level, publicSeed, treeAddress);
        }
        OtsAddress signAddress = new OtsAddress(otsAddress);
        signAddress.setType(0);
        signAddress.setKeyPair(leafIndex);
        // The one-time signature over message uses its own address, with type 0 and the leaf as
        // key pair.
        return new ByteArrayBundle(this.hasher.decodeMessageChecked(message, seed, publicSeed, signAddress), authPath);
    }
}
