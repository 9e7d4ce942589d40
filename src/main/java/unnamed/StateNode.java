package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * intermediate representation for basic block
 *
 * <p>
 * Represents start of basic block (denoted by label instruction) All of instructions belongs to it immediately follows
 * </p>
 */
public final class StateNode {

    /**
     * sequence of instructions for that basic block
     */
    public final List<Insn> items = new ArrayList<Insn>();

    /**
     * flag that basic instruction block has termination instructions
     */
    public boolean finished = false;

    /**
     * list of basic blocks referenced by termination instruction
     */
    public List<StateNode> branches = Collections.emptyList();

    /**
     * basic block that immediately follows last instruction of this block or <code>null</code>
     */
    public StateNode next;

    /**
     * previous basic block
     */
    public StateNode previous;

    /**
     * index of basic block in values list
     */
    public int index = -1;

    public BlockConfig config;

    /**
     * Removes empty blocks from destinations if any, remove empty block at the end or beginning of block chain
     */
    public void compact() {
        // Replace labels for empty blocks by next or to greater jump
        for (int i = 0; i < branches.size(); i++) {

            // Each branch target becomes the first non-empty block reached through next links. For
            // example, target A(empty) -> B(empty) -> C becomes C.
            while (branches.get(i).items.isEmpty()) {
                branches.set(i, branches.get(i).next);
            }
        }
        // Delete last empty basic block
        while (next != null && next.items.isEmpty()) {
            next = next.next;
        }

        // Delete first empty basic block
        while (previous != null && previous.items.isEmpty()) {
            previous = previous.previous;
        }
    }

    /**
     * @return <code>true</code> if instruction list is empty
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Block indices must be assigned first. A block still at -1 contributes -1 to successors.
     * Successors hold branch targets, next and previous.
     */
    public CodeBlock buildResult() {
        // Pack all instructions into the block's instruction array
        final PolyVector inst = new PolyVector(items.size(), 0);

        for (int i = 0; i < items.size(); i++) {
            inst.set(i, items.get(i));
        }
        // Disable instruction array modification
        inst.mutable = false;
        final SortedIntArray successors = new SortedIntArray();

        for (final StateNode branche : branches) {
            successors.add(branche.index);
        }
        // Stays -1 when there is no fall-through block.
        int nextValue = -1;

        if (next != null) {
            successors.add(next.index);
            nextValue = next.index;
        }
        if (previous != null) {
            successors.add(previous.index);
        }
        // Disable successor modification
        successors.mutable = false;
        return new CodeBlock(index, inst, successors, nextValue);
    }

}
