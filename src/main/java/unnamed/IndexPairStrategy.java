package unnamed;

/**
 * Index Pair Strategy: maps every register to a pair of registers.
 */
public class IndexPairStrategy extends SsaRegisterAccess {

    /**
     * Creates an instance.
     *
     * @param ssaMethod the method to represent
     * @param info      info about register access
     */
    public IndexPairStrategy(com.android.dx.ssa.k ssaMethod, RegisterInfo info) {
        super(ssaMethod, info);
    }

    /**
     * @return always false
     */
    @Override
    public boolean requiresRewrite() {
        return false;
    }

    /**
     * Maps register i to registers 2 * i and 2 * i + 1.
     *
     * @return the register mapper
     */
    @Override
    public ElementTransformer createRegisterMapper() {
        // Each original register gets a two-register slot. Register 3 maps to start 6 with width
        // 2, covering registers 6 and 7.
        int baseReg = ssaMethod.d;
        RegisterMapping mapper = new RegisterMapping(baseReg);

        for (int i = 0; i < baseReg; i++) {
            mapper.addMapping(i, i * 2, 2);
        }

        return mapper;
    }
}
