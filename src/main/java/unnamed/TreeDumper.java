/*
 * Abstract base that fixes a depth at construction and exposes it through getDepth. Subclasses
 * define how to apply to and process against a DexWriter, how to dump, and how to create a CstType
 * state.
 */
package unnamed;

import java.io.PrintWriter;

public abstract class TreeDumper implements HumanReadable {
    public final int depth;

    public abstract void apply(DexWriter dexWriter);

    public abstract void dump(PrintWriter printWriter, boolean verbose);

    public abstract int process(DexWriter dexWriter, BinaryWriter2 writer, int first, int second);

    public abstract CstType createState();

    public TreeDumper(int depth) {
        this.depth = depth;
    }

    public final int getDepth() {
        return this.depth;
    }
}
