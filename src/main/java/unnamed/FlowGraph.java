/*
 * Holds basic blocks in indexed slots and answers questions over them: instruction counts, lookup
 * by label, a block's jump target, and whether two blocks have equivalent frames. getMaxStack
 * walks every instruction with MaxStackTracker and caches the result in cachedMax, where -1 means
 * not yet computed; setBlock resets it to -1. remapLocals builds a new graph of shifted blocks and
 * keeps the source's immutability.
 */
package unnamed;

public final class FlowGraph extends SlotIndexArray {
    public int cachedMax;

    public FlowGraph(int size) {
        super(size);
        this.cachedMax = -1;
    }

    public FlowGraph(FlowGraph other) {
        super(other);
        // Copying the cached value lets a copy skip the walk until one of its blocks is replaced
        // through setBlock.
        this.cachedMax = other.cachedMax;
    }

    /**
     * Blocks match when their handler type lists are equal and their successor lists agree
     * position by position. At the position holding block's primary successor, other only needs
     * its own primary. Example: [4,7] with primary 7 against [4,9] with primary 9 gives true.
     */
    public boolean isEquivalentFrame(BasicBlock block, BasicBlock other) {
        if (!ListCompare.contentsEqual(block.getHandlerTypes(), other.getHandlerTypes())) {
            return false;
        }
        SortedIntArray successors = block.successors;
        SortedIntArray otherSuccessors = other.successors;
        int size = successors.size;
        int primary = block.primarySuccessor;
        int otherPrimary = other.primarySuccessor;
        // Goes on only when both primaries are set, or when both are equal (including both -1). If
        // one is -1 and the other is not, the result is false.
        if (primary != -1 && otherPrimary != -1 || primary == otherPrimary) {
            for (int i = 0; i < size; i++) {
                int successor = successors.valueAt(i);
                int otherSuccessor = otherSuccessors.valueAt(i);
                if (successor == primary) {
                    if (otherSuccessor != otherPrimary) {
                        return false;
                    }
                } else if (successor != otherSuccessor) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Visits every instruction of every slot in slot order.
     */
    public void acceptVisitor(Insn.Visitor visitor) {
        int length = this.items.length;
        for (int i = 0; i < length; i++) {
            ((BasicBlock) this.getItem(i)).insns.accept(visitor);
        }
    }

    public BasicBlock getBlock(int index) {
        return ((BasicBlock) this.getItem(index));
    }

    /**
     * Skips null slots and counts instructions whose operation opcode is not 54.
     */
    public int countNonStoreInstructions() {
        int length = this.items.length;
        int count = 0;
        for (int i = 0; i < length; i++) {
            BasicBlock block = ((BasicBlock) this.items[i]);
            if (block != null) {
                ArgArray insns = block.insns;
                int insnCount = insns.items.length;
                for (int j = 0; j < insnCount; j++) {
                    if (((Insn) insns.getItem(j)).getOperation().opcode != 54) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Sums the instruction counts of all non-null blocks.
     */
    public int countInstructions() {
        int length = this.items.length;
        int count = 0;
        for (int i = 0; i < length; i++) {
            BasicBlock block = ((BasicBlock) this.items[i]);
            if (block != null) {
                count += block.insns.items.length;
            }
        }
        return count;
    }

    public FlowGraph copy() {
        return new FlowGraph(this);
    }

    /**
     * The first call walks all instructions; later calls return the cache. If the highest
     * getNextIndex seen is 5, this returns 5, and an empty graph gives 0.
     */
    public int getMaxStack() {
        if (this.cachedMax == -1) {
            MaxStackTracker tracker = new MaxStackTracker();
            this.acceptVisitor(tracker);
            this.cachedMax = tracker.max;
        }
        return this.cachedMax;
    }

    /**
     * A negative index from indexOfLabel becomes an IllegalArgumentException naming the label.
     */
    public BasicBlock getBlockByLabel(int label) {
        int index = this.indexOfLabel(label);
        if (index < 0) {
            throw new IllegalArgumentException(
                    StringBuilderHelper.appendValue(label, new StringBuilder("no such label: ")));
        }
        return ((BasicBlock) this.getItem(index));
    }

    /**
     * Returns null when there are no successors, and the only successor when there is one. With
     * several, it returns the primary, or the first listed successor when the primary is -1. An
     * unknown label throws through getBlockByLabel.
     */
    public BasicBlock findTarget(BasicBlock block) {
        int primary = block.primarySuccessor;
        SortedIntArray successors = block.successors;
        int size = successors.size;
        if (size != 0) {
            if (size != 1) {
                if (primary != -1) {
                    return this.getBlockByLabel(primary);
                }
                return this.getBlockByLabel(successors.valueAt(0));
            } else {
                return this.getBlockByLabel(successors.valueAt(0));
            }
        } else {
            return null;
        }
    }

    /**
     * Resetting cachedMax makes the next getMaxStack recompute with the new block.
     */
    public void setBlock(int index, BasicBlock block) {
        this.setSlot(index, block);
        this.cachedMax = -1;
    }

    /**
     * Builds a same-length graph in which each non-null block becomes its
     * withRegisterOffset(offset) copy, and empty slots stay empty. The result is new, so its cache
     * starts at -1. It is made immutable only when this graph is.
     */
    public FlowGraph remapLocals(int offset) {
        int length = this.items.length;
        FlowGraph result = new FlowGraph(length);
        for (int i = 0; i < length; i++) {
            BasicBlock block = (BasicBlock) this.getItem(i);
            if (block != null) {
                result.setBlock(i, block.withRegisterOffset(offset));
            }
        }
        if (!this.mutable) {
            result.mutable = false;
        }
        return result;
    }

    /**
     * Records the largest getNextIndex over each visited instruction's result and sources. max
     * starts at 0, so zero instructions give 0.
     */
    public static class MaxStackTracker
            implements Insn.Visitor {
        public int max = 0;

        @Override
        public void visitCstInsn(CstInsn insn) {
            this.visitBlock(insn);
        }

        @Override
        public void visitBranchingInstruction(BranchingInstruction insn) {
            this.visitBlock(insn);
        }

        @Override
        public void visitBranchInstruction(BranchInstruction insn) {
            this.visitBlock(insn);
        }

        @Override
        public void visitSwitchInsn(SwitchInsn insn) {
            this.visitBlock(insn);
        }

        @Override
        public void visitThrowingInsn(ThrowingInsn insn) {
            this.visitBlock(insn);
        }

        @Override
        public void visitThrowingCstInsn(ThrowingCstInsn insn) {
            this.visitBlock(insn);
        }

        @Override
        public void visitFillArrayDataInsn(FillArrayDataInsn insn) {
            this.visitBlock(insn);
        }

        public int getMax() {
            return this.max;
        }

        public final void trackMax(BlockInfo info) {
            int next = info.getNextIndex();
            if (next > this.max) {
                this.max = next;
            }
        }

        /**
         * A null result is skipped, but every source is passed to trackMax.
         */
        public final void visitBlock(Insn insn) {
            BlockInfo result = insn.getResult();
            if (result != null) {
                this.trackMax(result);
            }
            ArgArray sources = insn.getSources();
            int length = sources.items.length;
            for (int i = 0; i < length; i++) {
                this.trackMax((BlockInfo) sources.getItem(i));
            }
        }
    }
}
