/*
 * Builds a register mapping that merges non-conflicting indices into shared registers. For each
 * index not yet assigned, it either uses a fixed register read from a constant operand or takes
 * the next free register. It then scans every later index that does not conflict with the group
 * and places it in the same register. The visitedBlocks bit set carries the assignment state
 * between the outer and inner loops.
 */
package unnamed;

import java.util.BitSet;

public class LiveRangeAllocator extends SsaRegisterAccess {
    public static final boolean ENABLED = true;
    /** 已分配寄存器的标记 */
    public final BitSet visitedBlocks;

    /**
     * 创建默认实例.
     *
     * @param ssaMeth 实例
     * @param resultCollector 冲突收集器
     */
    public LiveRangeAllocator(com.android.dx.ssa.k ssaMeth, ConflictCollector resultCollector) {
        super(ssaMeth, resultCollector);
        visitedBlocks = new BitSet(ssaMeth.d);
    }

    @Override
    public boolean requiresRewrite() {
        return ENABLED;
    }

    @Override
    public ElementTransformer createRegisterMapper() {
        int size = ssaMeth.d;
        SimpleRegisterMapper registerMapper = new SimpleRegisterMapper(size);

        // Next free register, starting at ssaMeth.h_3. It advances only for groups that did not
        // use a fixed register.
        int dispatcherRegister = ssaMeth.h_3;
        for (int i = 0; i < size; i++) {
            if (visitedBlocks.get(i)) {
                continue;
            }
            int width = getRegisterWidth(i);
            RegisterBitSet conflicts = new RegisterBitSet(size);
            collector.collectConflicts(i, conflicts);
            int register;
            int usesParamRegister;
            if (isMoveInsn(i)) {
                com.android.dx.ssa.f moveSsaInsn =
                    (com.android.dx.ssa.f) ssaMeth.o(i);
                register = getRegisterOf(moveSsaInsn);
                registerMapper.addMapping(i, register, width);
                usesParamRegister = 1;
            } else {
                registerMapper.addMapping(i, dispatcherRegister, width);
                register = dispatcherRegister;
                usesParamRegister = 0;
            }
            // 将后续不冲突的寄存器合并到同一位置
            for (int j = i + 1; j < size; j++) {
                // Conflicts of each merged index are added to the set, so later candidates must
                // avoid every member of the group. Under a fixed register, the width check stops
                // the group's width from ever growing.
                if (!visitedBlocks.get(j) && !isMoveInsn(j) && !conflicts.contains(j)
                        && (usesParamRegister == 0 || width >= getRegisterWidth(j))) {
                    collector.collectConflicts(j, conflicts);
                    width = Math.max(width, getRegisterWidth(j));
                    registerMapper.addMapping(j, register, width);
                    visitedBlocks.set(j);
                }
            }
            visitedBlocks.set(i);
            if (usesParamRegister == 0) {
                // Example: a group of width 1 extended by a width-2 member moves the next free
                // register forward by 2.
                dispatcherRegister += width;
            }
        }
        return registerMapper;
    }

    public final int getRegisterOf(
            final com.android.dx.ssa.f moveSsaInsn) {
        // Casts the c field to ConstantOperandInsn and returns the int held by its TypedConstant.
        final TypedConstant value =
            (TypedConstant) ((ConstantOperandInsn) moveSsaInsn.c).getConstant();
        return value.value;
    }
}
