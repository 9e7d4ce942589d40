/*
 * Reduces repeated constant definitions in one SSA method by giving each frequent constant a
 * single new definition and pointing old uses at it. hoist builds an instance and runs
 * hoistConstants. hoistConstants asks findRepeatedConstants for constants defined by more than one
 * register, ordered by frequency. It creates new definitions for up to MAX_CONSTANTS of them and
 * passes the constant-to-definition map to rewriteUses, which remaps operands register by
 * register. All steps read and modify the same ssaMethod.
 */
package unnamed;

import com.android.dx.ssa.f;
import com.android.dx.ssa.h;
import com.android.dx.ssa.j;
import com.android.dx.ssa.k;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ConstantHoister {
	/**
	 * Cap on hoisted constants: with 8 repeated constants only the 5 most frequent get new
	 * definitions.
	 */
	public static final int MAX_CONSTANTS = 5;
	public static final boolean DEBUG_FLAG = false;
	public static final boolean VERBOSE_FLAG = false;

	public final com.android.dx.ssa.k ssaMethod;


	public ConstantHoister(k ssaMethod) {
		this.ssaMethod = ssaMethod;
	}

	public static void hoist(com.android.dx.ssa.k ssaMethod) {
		ConstantHoister ch = new ConstantHoister(ssaMethod);
		ch.hoistConstants();
	}

	/**
	 * For each use of newConstOne's register that has both h() and m(), A(null) is called on it
	 * and a copy instruction is inserted directly after it. domBlock is replaced on each pass, so
	 * each copy uses the previous copy's block with the new local.
	 */
	public final void insertCopies(BlockInfo newConstOne, BlockInfo domBlock) {

		ArrayList<j> uses = this.ssaMethod.x(newConstOne.reg);

		for(j use : uses) {

			BlockInfo def = use.h();
			if (def == null) {
				continue;
			} else if (use.m() == null) {
				continue;
			}

			TypePair constant = def.local;
			use.A(null);

			BlockInfo useBlock = domBlock.withLocal(constant);
			domBlock = useBlock;

			BranchingInstruction copy = new BranchingInstruction(ln7.z(useBlock),
					xe8.d,
					null, ValueSequence.of(useBlock));

			h parentBlock = use.g();
			f insn = new f(copy, parentBlock);

			ArrayList<j> parentBlockInsns = use.g().a;
			int useIndex = parentBlockInsns.indexOf(use);
			// indexOf returns -1 when the use is absent, which would place the copy at index 0 of
			// the block.
			parentBlockInsns.add(useIndex + 1, insn);
		}
	}

	public final ArrayList<DeviceInfo4> findRepeatedConstants() {
		final int regCount = ssaMethod.d;
		final HashMap<DeviceInfo4, Integer> counts =
		        new HashMap<DeviceInfo4, Integer>();
		final HashSet<BlockInfo> constUses = new HashSet<BlockInfo>();

		for (int reg = 0; reg < regCount; reg++) {
			/*
			 * make sure we have a definition and that defining insn
			 * is a constant.
			 */
			j defInsn = this.ssaMethod.o(reg);

			// Registers with no defining instruction, or whose j() is null, are not candidates.
			if (defInsn == null || defInsn.j() == null) {
				continue;
			}

			BlockInfo defBlock = defInsn.m();
			TypedNode cst = defBlock.type;

			if (!cst.isValid()) {
				continue;
			}

			DeviceInfo4 constant = (DeviceInfo4) cst;

			/*
			 * For opcode 56, look at the last instruction of the
			 * first predecessor block instead.
			 */
			if (defInsn.j().a == 56) {
				// Picks the lowest set index in the block's b bitset; the instruction taken from
				// that block then stands in for defInsn.
				int defIndex = defInsn.g().b.nextSetBit(0);

				defInsn = (j) ListUtils.getFromEnd(
							this.ssaMethod.a.get(defIndex).a, 1);
			}

			// Definitions where c() is true are never counted. Others count only when z(defBlock)
			// is false.
			if (defInsn.c()) {
				/* not counted */
				boolean isClassConstant = constant instanceof oh1;
			} else if (!this.ssaMethod.z(defBlock)) {
				Integer countInteger = counts.get(constant);

				if (countInteger == null) {
					counts.put(constant, 1);
				} else {
					counts.put(constant, countInteger + 1);
				}
			}
		}

		ArrayList<DeviceInfo4> sorted =
		        new ArrayList<DeviceInfo4>();

		for (Map.Entry<DeviceInfo4, Integer> entry : counts.entrySet()) {
			// Only constants defined more than once survive: a count of 3 is kept, a count of 1 is
			// dropped.
			if (entry.getValue() > 1) sorted.add(entry.getKey());
		}

		class CstComparator implements Comparator<AnnotationValue> {
			@Override public int compare(AnnotationValue a,
			        AnnotationValue b) {
				int delta;

				// Subtracting a's count from b's sorts in descending order. For counts 4 and 2,
				// compare gives 2-4 = -2, so the 4-count constant comes first. Ties fall back to
				// compareTo for a stable order.
				delta = counts.get(b) - counts.get(a);

				return (delta == 0) ? a.compareTo(b) : delta;
			}

			@Override public boolean equals(Object other) {
				return other == this;
			}
		}

		Collections.sort(sorted, new CstComparator());

		return sorted;
	}

	public final void hoistConstants() {
		final int regCount = ssaMethod.d;

		/*
		 * List of repeatedly used constants, most frequent first.
		 */
		ArrayList<DeviceInfo4> frequentCsts =
		        findRepeatedConstants();

		/*
		 * Maps each hoisted constant to its new definition.
		 */
		final HashMap<DeviceInfo4, BlockInfo> cstToDomBlock;
		int sz = Math.min(frequentCsts.size(), MAX_CONSTANTS);
		cstToDomBlock = new HashMap<DeviceInfo4, BlockInfo>(sz);

		// Fetched once before the loop; every constant whose rop has e == 1 is appended to this
		// same block.
		h p = this.ssaMethod.p();

		for (int i = 0; i < sz; i++) {
			DeviceInfo4 cst = frequentCsts.get(i);
			BlockInfo domBlock = BlockInfo.make(this.ssaMethod.D(), cst);
			fn7 rop;

			rop = ln7.g(cst);

			// When e is 1, a single ConstantInstruction writes domBlock directly. Otherwise F is
			// called twice toward p()'s w() block: the first new block gets the oy8 constant via
			// K, and the second gets an instruction that writes domBlock.
			if (rop.e == 1) {
				ConstantInstruction newConst =
				    new ConstantInstruction(ln7.g(cst),
					xe8.d,
					domBlock, ValueSequence.EMPTY,
					cst);

				p.c(newConst);
			} else {
				h constBlock = this.ssaMethod.p();
				h switchBlock = constBlock.w();
				h switchBlockPred =
				    constBlock.F(switchBlock);

				/* add constant instruction to new block pred */
				oy8 newConst = new oy8(rop,
						xe8.d,
						ValueSequence.EMPTY,
						CatchTypes.EMPTY, cst);

				switchBlockPred.K(newConst);

				switchBlockPred = switchBlockPred.F(switchBlock);
				switchBlockPred.c(new BranchingInstruction(ln7.E(domBlock.type), xe8.d, domBlock, ValueSequence.EMPTY));
			}

			// Records the new definition so that rewriteUses can redirect operands to it.
			cstToDomBlock.put(cst, domBlock);
		}
		rewriteUses(cstToDomBlock, regCount);
	}

	public final void rewriteUses(final HashMap<DeviceInfo4, BlockInfo> cstToDomBlock,
                             final int regCount) {
		final HashSet<BlockInfo> alreadyProcessed = new HashSet<BlockInfo>();
		// Indexed by register number; each entry lists the instructions that use that register.
		ArrayList<j>[] ssaInsns = this.ssaMethod.w();

		for (int reg = 0; reg < regCount; reg++) {
			j defInsn = this.ssaMethod.o(reg);

			if (defInsn == null) {
				continue;
			}

			final BlockInfo defBlock = defInsn.m();
			TypedNode cst = defInsn.m().type;

			if (!cst.isValid()) {
				continue;
			}

			// A null result means the constant was not among the hoisted ones. Definitions where
			// z(defBlock) is true are also left untouched.
			final BlockInfo newDefBlock = cstToDomBlock.get((DeviceInfo4) cst);

			if (newDefBlock == null || this.ssaMethod.z(defBlock)) {
				continue;
			}

			ElementTransformer mapper = new ElementTransformer(0) {

				@Override public BlockInfo transform(
				        BlockInfo oldBlock) {
					// Matching is by register only; the replacement keeps the old operand's local
					// information.
					if (oldBlock.reg == defBlock.reg) {
						return newDefBlock
						        .withLocal(oldBlock.local);
					} else {
						return oldBlock;
					}
				}

				// The mapper's capacity equals the method's register count.
				@Override public int capacity() {
					return ConstantHoister.this.ssaMethod.d;
				}
            };

			/* remap all uses */
			for (j use : ssaInsns[defBlock.reg]) {
				// Uses where c() is true inside a block whose c bitset has two or more set bits
				// are not remapped.
				if (use.c()
				    && use.g().c.cardinality() > 1) {
					continue;
				}

				use.y(mapper);
			}
		}
	}

}
