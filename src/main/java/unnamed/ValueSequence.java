package unnamed;

import java.util.BitSet;

/**
 * A fixed-size list of {@link BlockInfo} entries, backed by {@link ArgArray}. Operations that change
 * the content return a new list; when the source list has its {@code mutable} flag cleared, the
 * new list has it cleared as well.
 */
public final class ValueSequence extends ArgArray implements TypedList {

    /** Shared empty list returned by operations that leave no entries. */
    public static final ValueSequence EMPTY = new ValueSequence(0);

    /**
     * Creates a list backed by {@code size} slots.
     *
     * @param size the number of slots
     */
    public ValueSequence(final int size) {
        super(size);
    }

    /**
     * Returns the value stored in slot {@code i} of {@code nodes}.
     *
     * @param nodes the list
     * @param i the slot index
     * @return the value stored in the slot
     */
    public static Object getElement(final ValueSequence nodes, final int i) {
        return nodes.getAt(i);
    }

    /**
     * Stores {@code element} into slot {@code i} of {@code nodes} (mutating it in place).
     *
     * @param nodes the list to write into
     * @param i the slot index
     * @param element the value to store
     */
    public static void setElement(final ValueSequence nodes, final int i, final Object element) {
        nodes.setAt(i, element);
    }

    /**
     * Wraps a single entry.
     *
     * @param a the one entry
     * @return a new list containing just that entry
     */
    public static ValueSequence ofOne(final BlockInfo a) {
        final ValueSequence res = new ValueSequence(1);
        res.setAt(0, a);
        return res;
    }

    /**
     * Wraps two entries, in order.
     */
    public static ValueSequence ofTwo(final BlockInfo a, final BlockInfo b) {
        final ValueSequence res = new ValueSequence(2);
        res.setAt(0, a);
        res.setAt(1, b);
        return res;
    }

    /**
     * Wraps three entries, in order.
     */
    public static ValueSequence ofThree(final BlockInfo a, final BlockInfo b, final BlockInfo c) {
        final ValueSequence res = new ValueSequence(3);
        res.setAt(0, a);
        res.setAt(1, b);
        res.setAt(2, c);
        return res;
    }

    /**
     * Wraps four entries, in order.
     */
    public static ValueSequence ofFour(final BlockInfo a, final BlockInfo b, final BlockInfo c,
                                       final BlockInfo d) {
        final ValueSequence res = new ValueSequence(4);
        res.setAt(0, a);
        res.setAt(1, b);
        res.setAt(2, c);
        res.setAt(3, d);
        return res;
    }

    /**
     * Returns the entry at {@code index}.
     *
     * @param index zero-based slot index
     * @return the entry
     */
    public BlockInfo getNode(final int index) {
        return (BlockInfo) getAt(index);
    }

    /**
     * Returns the largest {@link BlockInfo#level()} among the non-null entries, or 0 if there is
     * none.
     */
    public int maxLevel() {
        int l = 0;
        // Starts at 0, so null entries are skipped and a list whose levels are all negative still
        // yields 0.
        final int len = elements.length;
        for (int i = 0; i < len; i++) {
            final BlockInfo node = (BlockInfo) getAt(i);
            if (node != null) {
                final int nl = node.level();
                if (nl > l) {
                    l = nl;
                }
            }
        }
        return l;
    }

    /**
     * Returns the index of the entry whose {@link BlockInfo#id} equals {@code id}, or -1 if
     * absent.
     */
    public int indexOfId(final int id) {
        final int len = elements.length;
        for (int i = 0; i < len; i++) {
            // Every slot must hold an entry here, because there is no null check as in maxLevel.
            // The first match wins when IDs repeat.
            if (((BlockInfo) getAt(i)).id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the entry at {@code index} with {@code node} (mutates this list, not a copy).
     *
     * @param index zero-based slot index
     * @param node the new entry
     */
    public void setNode(final int index, final BlockInfo node) {
        setAt(index, node);
    }

    /**
     * Linear search for an entry with the given ID.
     *
     * @param id the {@link BlockInfo#id} to match
     * @return the matching entry, or {@code null} if none
     */
    public BlockInfo findNodeById(final int id) {
        final int len = elements.length;
        for (int i = 0; i < len; i++) {
            final BlockInfo node = (BlockInfo) getAt(i);
            // As in indexOfId, every slot must be non-null, and the lowest index wins on duplicate
            // IDs.
            if (node.id == id) {
                return node;
            }
        }
        return null;
    }

    /**
     * Returns a new list with the slots selected by {@code skip} removed. Returns {@link #EMPTY} if
     * everything is removed.
     *
     * @param skip a bitset with the indices to drop
     * @return a compacted list, or {@link #EMPTY}
     */
    public ValueSequence removeIndices(final BitSet skip) {
        // Every set bit in skip must be below the list length, since cardinality counts all set
        // bits. Example: 5 entries with skip {1, 3} keeps 3.
        final int keep = elements.length - skip.cardinality();
        // When every slot is dropped, the shared EMPTY is returned, so the mutable flag is not
        // carried over.
        if (keep == 0) {
            return EMPTY;
        }
        final ValueSequence next = new ValueSequence(keep);
        int j = 0;
        for (int i = 0; i < elements.length; i++) {
            if (!skip.get(i)) {
                next.setAt(j++, getAt(i));
            }
        }
        // Only a cleared flag is propagated. A mutable source leaves the new list with the
        // constructor's default.
        if (!mutable) {
            next.mutable = false;
        }
        return next;
    }

    /**
     * Copies this list through a {@link SequenceRebuilder}.
     *
     * @param added starting offset passed to {@link BlockInfo#relocate(int)}
     * @param disablePreviousOperation when {@code true}, the first entry does not advance the offset
     * @param skip optional bitset of indices that are copied unchanged
     * @return the rebuilt list, or {@code this} if the list is empty
     */
    public ValueSequence rebuild(final int added, final boolean disablePreviousOperation,
                                 final BitSet skip) {
        // An empty list is returned as is, without building a new one.
        if (elements.length == 0) {
            return this;
        }
        final SequenceRebuilder builder = new SequenceRebuilder(this, skip, added,
                disablePreviousOperation);
        for (int i = 0; i < elements.length; i++) {
            builder.processIndex(i);
        }
        return builder.build();
    }

    /**
     * Returns a new list with {@code node} at index 0, followed by the entries of this list.
     *
     * @param node the entry to prepend
     * @return the new list
     */
    public ValueSequence prepend(final BlockInfo node) {
        // The old entries shift up by one before slot 0 is filled. Example: [a, b] becomes [node,
        // a, b].
        final ValueSequence next = new ValueSequence(elements.length + 1);
        for (int i = 0; i < elements.length; i++) {
            next.setAt(i + 1, getAt(i));
        }
        next.setAt(0, node);
        if (!mutable) {
            next.mutable = false;
        }
        return next;
    }

    /**
     * Returns a new list where every non-null entry is replaced by its
     * {@link BlockInfo#withOffset(int)} result, or {@code this} if the list is empty.
     */
    public ValueSequence offsetNodes(final int s) {
        final int len = elements.length;
        if (len == 0) {
            return this;
        }
        final ValueSequence result = new ValueSequence(len);
        // Null slots stay null in the result, and only non-null entries are offset.
        for (int i = 0; i < len; i++) {
            final BlockInfo t = (BlockInfo) getAt(i);
            if (t != null) {
                result.setAt(i, t.withOffset(s));
            }
        }
        if (!mutable) {
            result.mutable = false;
        }
        return result;
    }

    /**
     * Returns a new list with the first element removed, or {@link #EMPTY} if the list had exactly
     * one element.
     */
    public ValueSequence dropFirst() {
        // Exactly one element gives EMPTY. Example: [a, b, c] becomes [b, c] by copying source
        // slots 1 and 2.
        final int len = elements.length - 1;
        if (len == 0) {
            return EMPTY;
        }
        final ValueSequence result = new ValueSequence(len);
        for (int i = 0; i < len; i++) {
            result.setAt(i, getAt(i + 1));
        }
        if (!mutable) {
            result.mutable = false;
        }
        return result;
    }

    /**
     * Returns a new list with the last element removed, or {@link #EMPTY} if the list had exactly
     * one element.
     */
    public ValueSequence dropLast() {
        // Exactly one element gives EMPTY. Otherwise slots 0 to len - 1 are copied and the last
        // one is dropped.
        final int len = elements.length - 1;
        if (len == 0) {
            return EMPTY;
        }
        final ValueSequence result = new ValueSequence(len);
        for (int i = 0; i < len; i++) {
            result.setAt(i, getAt(i));
        }
        if (!mutable) {
            result.mutable = false;
        }
        return result;
    }

    // TypedList

    /**
     * Not supported by this list.
     *
     * @param t ignored
     * @throws UnsupportedOperationException always
     */
    @Override
    public TypedList withType(final ValueType t) {
        throw new UnsupportedOperationException("unsupported");
    }

    /**
     * Returns the type of the entry at {@code index}.
     *
     * @param index zero-based slot index
     * @return the type of the entry
     */
    @Override
    public ValueType getType(final int index) {
        // The type comes from the entry's typeSource, so the slot must be non-null.
        final ValueType t = ((BlockInfo) getAt(index)).typeSource.getType();
        return t;
    }

    /**
     * Returns the sum of {@link ValueType#width()} over all entry types.
     *
     * @return the summed width
     */
    @Override
    public int getIndex() {
        int sum = 0;
        final int len = elements.length;
        for (int i = 0; i < len; i++) {
            // An empty list sums to 0. Every slot must hold an entry because getType dereferences
            // it.
            sum += getType(i).width();
        }
        return sum;
    }

    /**
     * Builds the result of {@link ValueSequence#rebuild}: every entry not covered by the mask is
     * replaced by {@link BlockInfo#relocate(int)} at the running {@link #offset}, which then
     * advances by the entry's {@link BlockInfo#span()} (except for the first entry when requested).
     */
    public static class SequenceRebuilder {
        public final ValueSequence source;
        public final BitSet mask;
        public final ValueSequence result;
        public int offset;
        public boolean first;

        /**
         * @param source the list being rebuilt (read-only)
         * @param mask optional bitset of indices that are copied unchanged (may be {@code null})
         * @param added starting offset
         * @param clearFirstPreloopLevel when {@code true}, the first entry does not advance the
         *        offset
         */
        public SequenceRebuilder(final ValueSequence source, final BitSet mask, final int added,
                                 final boolean clearFirstPreloopLevel) {
            this.source = source;
            this.mask = mask;
            this.offset = added;
            // The result has the same length as the source, and every slot is filled by storeNode.
            this.result = new ValueSequence(source.elements.length);
            this.first = clearFirstPreloopLevel;
        }

        /**
         * Consumes slot {@code i} of the source list and stores the (possibly relocated) entry into
         * the result.
         *
         * @param i source slot
         */
        public final void processIndex(final int i) {
            final BlockInfo node = (BlockInfo) getElement(source, i);
            storeNode(i, node);
        }

        /**
         * Returns the rebuilt list, clearing its {@code mutable} flag if the source has it cleared.
         *
         * @return the resulting list
         */
        public final ValueSequence build() {
            if (!source.mutable) {
                result.mutable = false;
            }
            return result;
        }

        public final void storeNode(final int i, BlockInfo node) {
            // Masked slots are copied unchanged and do not move the offset.
            if (mask == null || !mask.get(i)) {
                // The offset advances by the span of the relocated entry, not the original.
                // Example: added 10, spans 3 and 4, no mask, first false: entry 0 is relocated at
                // 10, then entry 1 at 13, leaving the offset at 17.
                node = node.relocate(offset);
                if (!first) {
                    offset += node.span();
                }
            }
            // This is cleared after the first slot even when that slot is masked. In that case no
            // later entry skips the advance.
            first = false;
            setElement(result, i, node);
        }
    }
}
