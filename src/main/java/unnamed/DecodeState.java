/*
 * Holds bit vectors and a workspace for decoding; the constructor only allocates the workspace's
 * index array, sized by config.indexCount, and leaves every vector field null.
 */
package unnamed;

public class DecodeState {
    public BitVector2 gradVec;
    public BitVector2 inputVec;
    public BitVector2 outputVec;
    public BitVector2 tempVec;
    public Workspace state;

    public DecodeState(Config config) {
        Workspace obj = new Workspace();
        this.state = obj;
        obj.indices = new int[config.indexCount];
    }

    public static class Workspace {
        public BitVector2 vector;
        public int[] indices;
    }
}
