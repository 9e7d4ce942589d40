/*
 * Picks the dalvik op (a SpanContext from Dops) for an instruction whose opcode is a FilterContext
 * from Rops. A static table, filled once when the class initializes, holds every opcode that
 * always maps to the same op. typeOf looks there first and only falls back to a switch on the
 * numeric opcode for ops that depend on the instruction's constant or result register type.
 * Anything neither path handles ends in a RuntimeException. The table is public and mutable, so
 * entries put into it later also take priority over the switch.
 */
package unnamed;

import java.util.HashMap;

/**
 * map to hold some simple opcode->insnType mappings.
 */
public final class RopTypeMap {
    /**
     * Lookups rely on FilterContext's equals and hashCode. With the default load factor, an
     * initial capacity of 400 holds up to 300 entries without rehashing, and the static block
     * below adds 149, so it never resizes during class initialization.
     */
    public static final HashMap<FilterContext, SpanContext> ropTypeMap =
            new HashMap<FilterContext, SpanContext>(400);

    static {
        // Runs once at class initialization, so the table is complete before typeOf can be called.
        ropTypeMap.put(Rops.NOP, Dops.NOP);
        // Targets are chosen by register width, not by value type: int and float share one op,
        // long and double share the wide op, and objects get their own.
        ropTypeMap.put(Rops.MOVE_INT, Dops.MOVE);
        ropTypeMap.put(Rops.MOVE_LONG, Dops.MOVE_WIDE);
        ropTypeMap.put(Rops.MOVE_FLOAT, Dops.MOVE);
        ropTypeMap.put(Rops.MOVE_DOUBLE, Dops.MOVE_WIDE);
        ropTypeMap.put(Rops.MOVE_OBJECT, Dops.MOVE_OBJECT);
        ropTypeMap.put(Rops.MOVE_PARAM_INT, Dops.MOVE);
        ropTypeMap.put(Rops.MOVE_PARAM_LONG, Dops.MOVE_WIDE);
        ropTypeMap.put(Rops.MOVE_PARAM_FLOAT, Dops.MOVE);
        ropTypeMap.put(Rops.MOVE_PARAM_DOUBLE, Dops.MOVE_WIDE);
        ropTypeMap.put(Rops.MOVE_PARAM_OBJECT, Dops.MOVE_OBJECT);

        // The constant op is fixed per opcode here, so the literal's value plays no part in the
        // choice; int, float and non-throwing object constants all land on CONST_4.
        ropTypeMap.put(Rops.CONST_INT, Dops.CONST_4);
        ropTypeMap.put(Rops.CONST_LONG, Dops.CONST_WIDE_16);
        ropTypeMap.put(Rops.CONST_FLOAT, Dops.CONST_4);
        ropTypeMap.put(Rops.CONST_DOUBLE, Dops.CONST_WIDE_16);
        ropTypeMap.put(Rops.CONST_OBJECT_NOTHROW, Dops.CONST_4);
        ropTypeMap.put(Rops.GOTO, Dops.GOTO);
        ropTypeMap.put(Rops.IF_EQZ_INT, Dops.IF_EQZ);
        ropTypeMap.put(Rops.IF_NEZ_INT, Dops.IF_NEZ);
        ropTypeMap.put(Rops.IF_LTZ_INT, Dops.IF_LTZ);
        ropTypeMap.put(Rops.IF_GEZ_INT, Dops.IF_GEZ);
        ropTypeMap.put(Rops.IF_LEZ_INT, Dops.IF_LEZ);
        ropTypeMap.put(Rops.IF_GTZ_INT, Dops.IF_GTZ);
        // Object tests against zero or against another object reuse the same ops as the int forms.
        ropTypeMap.put(Rops.IF_EQZ_OBJECT, Dops.IF_EQZ);
        ropTypeMap.put(Rops.IF_NEZ_OBJECT, Dops.IF_NEZ);
        ropTypeMap.put(Rops.IF_EQ_INT, Dops.IF_EQ);
        ropTypeMap.put(Rops.IF_NE_INT, Dops.IF_NE);
        ropTypeMap.put(Rops.IF_LT_INT, Dops.IF_LT);
        ropTypeMap.put(Rops.IF_GE_INT, Dops.IF_GE);
        ropTypeMap.put(Rops.IF_LE_INT, Dops.IF_LE);
        ropTypeMap.put(Rops.IF_GT_INT, Dops.IF_GT);
        ropTypeMap.put(Rops.IF_EQ_OBJECT, Dops.IF_EQ);
        ropTypeMap.put(Rops.IF_NE_OBJECT, Dops.IF_NE);
        // Every SWITCH maps to the sparse form; nothing in this class ever yields a packed switch.
        ropTypeMap.put(Rops.SWITCH, Dops.SPARSE_SWITCH);
        // Two-operand arithmetic, logic and shift opcodes map to their 2ADDR forms for each of
        // int, long, float and double, where those exist.
        ropTypeMap.put(Rops.ADD_INT, Dops.ADD_INT_2ADDR);
        ropTypeMap.put(Rops.ADD_LONG, Dops.ADD_LONG_2ADDR);
        ropTypeMap.put(Rops.ADD_FLOAT, Dops.ADD_FLOAT_2ADDR);
        ropTypeMap.put(Rops.ADD_DOUBLE, Dops.ADD_DOUBLE_2ADDR);
        ropTypeMap.put(Rops.SUB_INT, Dops.SUB_INT_2ADDR);
        ropTypeMap.put(Rops.SUB_LONG, Dops.SUB_LONG_2ADDR);
        ropTypeMap.put(Rops.SUB_FLOAT, Dops.SUB_FLOAT_2ADDR);
        ropTypeMap.put(Rops.SUB_DOUBLE, Dops.SUB_DOUBLE_2ADDR);
        ropTypeMap.put(Rops.MUL_INT, Dops.MUL_INT_2ADDR);
        ropTypeMap.put(Rops.MUL_LONG, Dops.MUL_LONG_2ADDR);
        ropTypeMap.put(Rops.MUL_FLOAT, Dops.MUL_FLOAT_2ADDR);
        ropTypeMap.put(Rops.MUL_DOUBLE, Dops.MUL_DOUBLE_2ADDR);
        ropTypeMap.put(Rops.DIV_INT, Dops.DIV_INT_2ADDR);
        ropTypeMap.put(Rops.DIV_LONG, Dops.DIV_LONG_2ADDR);
        ropTypeMap.put(Rops.DIV_FLOAT, Dops.DIV_FLOAT_2ADDR);
        ropTypeMap.put(Rops.DIV_DOUBLE, Dops.DIV_DOUBLE_2ADDR);
        ropTypeMap.put(Rops.REM_INT, Dops.REM_INT_2ADDR);
        ropTypeMap.put(Rops.REM_LONG, Dops.REM_LONG_2ADDR);
        ropTypeMap.put(Rops.REM_FLOAT, Dops.REM_FLOAT_2ADDR);
        ropTypeMap.put(Rops.REM_DOUBLE, Dops.REM_DOUBLE_2ADDR);
        // Negation here, and NOT below, map to plain unary ops, with no 2ADDR variant.
        ropTypeMap.put(Rops.NEG_INT, Dops.NEG_INT);
        ropTypeMap.put(Rops.NEG_LONG, Dops.NEG_LONG);
        ropTypeMap.put(Rops.NEG_FLOAT, Dops.NEG_FLOAT);
        ropTypeMap.put(Rops.NEG_DOUBLE, Dops.NEG_DOUBLE);
        ropTypeMap.put(Rops.AND_INT, Dops.AND_INT_2ADDR);
        ropTypeMap.put(Rops.AND_LONG, Dops.AND_LONG_2ADDR);
        ropTypeMap.put(Rops.OR_INT, Dops.OR_INT_2ADDR);
        ropTypeMap.put(Rops.OR_LONG, Dops.OR_LONG_2ADDR);
        ropTypeMap.put(Rops.XOR_INT, Dops.XOR_INT_2ADDR);
        ropTypeMap.put(Rops.XOR_LONG, Dops.XOR_LONG_2ADDR);
        ropTypeMap.put(Rops.SHL_INT, Dops.SHL_INT_2ADDR);
        ropTypeMap.put(Rops.SHL_LONG, Dops.SHL_LONG_2ADDR);
        ropTypeMap.put(Rops.SHR_INT, Dops.SHR_INT_2ADDR);
        ropTypeMap.put(Rops.SHR_LONG, Dops.SHR_LONG_2ADDR);
        ropTypeMap.put(Rops.USHR_INT, Dops.USHR_INT_2ADDR);
        ropTypeMap.put(Rops.USHR_LONG, Dops.USHR_LONG_2ADDR);
        ropTypeMap.put(Rops.NOT_INT, Dops.NOT_INT);
        ropTypeMap.put(Rops.NOT_LONG, Dops.NOT_LONG);

        // Opcodes that take a constant operand map to the LIT8 forms; SUB_CONST_INT is paired with
        // RSUB_INT_LIT8.
        ropTypeMap.put(Rops.ADD_CONST_INT, Dops.ADD_INT_LIT8);
        ropTypeMap.put(Rops.SUB_CONST_INT, Dops.RSUB_INT_LIT8);
        ropTypeMap.put(Rops.MUL_CONST_INT, Dops.MUL_INT_LIT8);
        ropTypeMap.put(Rops.DIV_CONST_INT, Dops.DIV_INT_LIT8);
        ropTypeMap.put(Rops.REM_CONST_INT, Dops.REM_INT_LIT8);
        ropTypeMap.put(Rops.AND_CONST_INT, Dops.AND_INT_LIT8);
        ropTypeMap.put(Rops.OR_CONST_INT, Dops.OR_INT_LIT8);
        ropTypeMap.put(Rops.XOR_CONST_INT, Dops.XOR_INT_LIT8);
        ropTypeMap.put(Rops.SHL_CONST_INT, Dops.SHL_INT_LIT8);
        ropTypeMap.put(Rops.SHR_CONST_INT, Dops.SHR_INT_LIT8);
        ropTypeMap.put(Rops.USHR_CONST_INT, Dops.USHR_INT_LIT8);

        // The long compare has only a CMPL entry, mapped to CMP_LONG, while float and double each
        // have separate CMPL and CMPG targets.
        ropTypeMap.put(Rops.CMPL_LONG, Dops.CMP_LONG);
        ropTypeMap.put(Rops.CMPL_FLOAT, Dops.CMPL_FLOAT);
        ropTypeMap.put(Rops.CMPL_DOUBLE, Dops.CMPL_DOUBLE);
        ropTypeMap.put(Rops.CMPG_FLOAT, Dops.CMPG_FLOAT);
        ropTypeMap.put(Rops.CMPG_DOUBLE, Dops.CMPG_DOUBLE);

        ropTypeMap.put(Rops.CONV_L2I, Dops.LONG_TO_INT);
        ropTypeMap.put(Rops.CONV_F2I, Dops.FLOAT_TO_INT);
        ropTypeMap.put(Rops.CONV_D2I, Dops.DOUBLE_TO_INT);
        ropTypeMap.put(Rops.CONV_I2L, Dops.INT_TO_LONG);
        ropTypeMap.put(Rops.CONV_F2L, Dops.FLOAT_TO_LONG);
        ropTypeMap.put(Rops.CONV_D2L, Dops.DOUBLE_TO_LONG);
        ropTypeMap.put(Rops.CONV_I2F, Dops.INT_TO_FLOAT);
        ropTypeMap.put(Rops.CONV_L2F, Dops.LONG_TO_FLOAT);
        ropTypeMap.put(Rops.CONV_D2F, Dops.DOUBLE_TO_FLOAT);
        ropTypeMap.put(Rops.CONV_I2D, Dops.INT_TO_DOUBLE);
        ropTypeMap.put(Rops.CONV_L2D, Dops.LONG_TO_DOUBLE);
        ropTypeMap.put(Rops.CONV_F2D, Dops.FLOAT_TO_DOUBLE);
        // The byte, char and short narrowings all map to ops that start from an int.
        ropTypeMap.put(Rops.TO_BYTE, Dops.INT_TO_BYTE);
        ropTypeMap.put(Rops.TO_CHAR, Dops.INT_TO_CHAR);
        ropTypeMap.put(Rops.TO_SHORT, Dops.INT_TO_SHORT);

        // Returns follow the same width grouping as moves: int and float share RETURN, long and
        // double share RETURN_WIDE.
        ropTypeMap.put(Rops.RETURN_VOID, Dops.RETURN_VOID);
        ropTypeMap.put(Rops.RETURN_INT, Dops.RETURN);
        ropTypeMap.put(Rops.RETURN_LONG, Dops.RETURN_WIDE);
        ropTypeMap.put(Rops.RETURN_FLOAT, Dops.RETURN);
        ropTypeMap.put(Rops.RETURN_DOUBLE, Dops.RETURN_WIDE);
        ropTypeMap.put(Rops.RETURN_OBJECT, Dops.RETURN_OBJECT);

        ropTypeMap.put(Rops.ARRAY_LENGTH, Dops.ARRAY_LENGTH);
        ropTypeMap.put(Rops.THROW, Dops.THROW);
        ropTypeMap.put(Rops.MONITOR_ENTER, Dops.MONITOR_ENTER);

        ropTypeMap.put(Rops.MONITOR_EXIT, Dops.MONITOR_EXIT);

        // Array gets and puts reuse the width grouping for int, long, float, double and object,
        // and keep separate ops for boolean, byte, char and short.
        ropTypeMap.put(Rops.AGET_INT, Dops.AGET);
        ropTypeMap.put(Rops.AGET_LONG, Dops.AGET_WIDE);
        ropTypeMap.put(Rops.AGET_FLOAT, Dops.AGET);
        ropTypeMap.put(Rops.AGET_DOUBLE, Dops.AGET_WIDE);
        ropTypeMap.put(Rops.AGET_OBJECT, Dops.AGET_OBJECT);
        ropTypeMap.put(Rops.AGET_BOOLEAN, Dops.AGET_BOOLEAN);
        ropTypeMap.put(Rops.AGET_BYTE, Dops.AGET_BYTE);
        ropTypeMap.put(Rops.AGET_CHAR, Dops.AGET_CHAR);
        ropTypeMap.put(Rops.AGET_SHORT, Dops.AGET_SHORT);
        ropTypeMap.put(Rops.APUT_INT, Dops.APUT);
        ropTypeMap.put(Rops.APUT_LONG, Dops.APUT_WIDE);
        ropTypeMap.put(Rops.APUT_FLOAT, Dops.APUT);
        ropTypeMap.put(Rops.APUT_DOUBLE, Dops.APUT_WIDE);
        ropTypeMap.put(Rops.APUT_OBJECT, Dops.APUT_OBJECT);
        ropTypeMap.put(Rops.APUT_BOOLEAN, Dops.APUT_BOOLEAN);
        ropTypeMap.put(Rops.APUT_BYTE, Dops.APUT_BYTE);
        ropTypeMap.put(Rops.APUT_CHAR, Dops.APUT_CHAR);
        ropTypeMap.put(Rops.APUT_SHORT, Dops.APUT_SHORT);
        ropTypeMap.put(Rops.NEW_INSTANCE, Dops.NEW_INSTANCE);

        ropTypeMap.put(Rops.CHECK_CAST, Dops.CHECK_CAST);
        ropTypeMap.put(Rops.INSTANCE_OF, Dops.INSTANCE_OF);
        // Only the long, float, double and object field and static accessors have entries; the
        // other field opcodes have none here, so they fall through to the switch in typeOf.
        ropTypeMap.put(Rops.GET_FIELD_LONG, Dops.IGET_WIDE);
        ropTypeMap.put(Rops.GET_FIELD_FLOAT, Dops.IGET);
        ropTypeMap.put(Rops.GET_FIELD_DOUBLE, Dops.IGET_WIDE);
        ropTypeMap.put(Rops.GET_FIELD_OBJECT, Dops.IGET_OBJECT);
        ropTypeMap.put(Rops.GET_STATIC_LONG, Dops.SGET_WIDE);
        ropTypeMap.put(Rops.GET_STATIC_FLOAT, Dops.SGET);
        ropTypeMap.put(Rops.GET_STATIC_DOUBLE, Dops.SGET_WIDE);
        ropTypeMap.put(Rops.GET_STATIC_OBJECT, Dops.SGET_OBJECT);
        ropTypeMap.put(Rops.PUT_FIELD_LONG, Dops.IPUT_WIDE);
        ropTypeMap.put(Rops.PUT_FIELD_FLOAT, Dops.IPUT);
        ropTypeMap.put(Rops.PUT_FIELD_DOUBLE, Dops.IPUT_WIDE);
        ropTypeMap.put(Rops.PUT_FIELD_OBJECT, Dops.IPUT_OBJECT);
        ropTypeMap.put(Rops.PUT_STATIC_LONG, Dops.SPUT_WIDE);
        ropTypeMap.put(Rops.PUT_STATIC_FLOAT, Dops.SPUT);
        ropTypeMap.put(Rops.PUT_STATIC_DOUBLE, Dops.SPUT_WIDE);
        ropTypeMap.put(Rops.PUT_STATIC_OBJECT, Dops.SPUT_OBJECT);
    }

    /**
     * Returns the dalvik op for the given instruction, first from the simple
     * mappings above and otherwise from the instruction's opcode, constant
     * or result type.
     *
     * @param insn {@code non-null;} instruction to examine
     * @return {@code non-null;} dalvik op for the instruction
     * @throws RuntimeException if no op fits the instruction
     */
    public static SpanContext typeOf(Insn insn) {
        // The opcode object serves both as the table key and, through its opcode field, as the
        // switch selector.
        FilterContext rop = insn.getOpcode();
        SpanContext insnType = ropTypeMap.get(rop);

        // A table hit returns at once, so an opcode that is in the table never reaches the switch
        // below.
        if (insnType != null) {
            return insnType;
        }

        // Only opcodes missing from the table get here; the numeric codes listed are the ones
        // whose op either isn't in the table or depends on more than the opcode.
        switch (rop.opcode) {
            case 4:
                return Dops.MOVE_EXCEPTION;
            // Assumes the instruction is a CstInsn; any other instruction type with this opcode
            // fails the cast with a ClassCastException. The op follows the constant's class: a
            // CstString yields CONST_STRING, a CstType yields CONST_CLASS, and so on.
            case 5: {
                AnnotationValue cst = ((CstInsn) insn).constant;
                if (cst instanceof CstString) {
                    return Dops.CONST_STRING;
                } else if (cst instanceof CstType) {
                    return Dops.CONST_CLASS;
                } else if (cst instanceof CstLiteralLong) {
                    return Dops.CONST_METHOD_HANDLE;
                } else if (cst instanceof CstLiteralFloat) {
                    return Dops.CONST_METHOD_TYPE;
                }

                // A constant of any class other than the four checked stops here rather than
                // falling through to the generic unknown-rop error.
                throw new RuntimeException("Unexpected constant type");
            }
            case 41:
                return Dops.NEW_ARRAY;
            case 42:
                return Dops.FILLED_NEW_ARRAY;
            case 45: {
                // Casts the constant to DescriptorKindB and switches on its type's basicType. For
                // example, basicType 6 gives IGET and 3 gives IGET_CHAR; a code outside 1, 2, 3, 6
                // and 8 falls through.
                switch (((DescriptorKindB) ((CstInsn) insn).constant).getType().basicType) {
                    case 1:
                        return Dops.IGET_BOOLEAN;
                    case 2:
                        return Dops.IGET_BYTE;
                    case 3:
                        return Dops.IGET_CHAR;
                    case 6:
                        return Dops.IGET;
                    case 8:
                        return Dops.IGET_SHORT;
                    default:
                        break;
                }
                // Leaving the switch here, instead of returning, sends unmatched basic types on to
                // the final unknown-rop exception.
                break;
            }
            case 46: {
                // Same lookup as the case above, giving the static-get variant for each of the
                // five basic type codes.
                switch (((DescriptorKindB) ((CstInsn) insn).constant).getType().basicType) {
                    case 1:
                        return Dops.SGET_BOOLEAN;
                    case 2:
                        return Dops.SGET_BYTE;
                    case 3:
                        return Dops.SGET_CHAR;
                    case 6:
                        return Dops.SGET;
                    case 8:
                        return Dops.SGET_SHORT;
                    default:
                        break;
                }
                break;
            }
            case 47: {
                // Same lookup, giving instance-field put ops; unmatched codes end in the
                // unknown-rop exception.
                switch (((DescriptorKindB) ((CstInsn) insn).constant).getType().basicType) {
                    case 1:
                        return Dops.IPUT_BOOLEAN;
                    case 2:
                        return Dops.IPUT_BYTE;
                    case 3:
                        return Dops.IPUT_CHAR;
                    case 6:
                        return Dops.IPUT;
                    case 8:
                        return Dops.IPUT_SHORT;
                    default:
                        break;
                }
                break;
            }
            case 48: {
                // Same lookup, giving static-field put ops for codes 1, 2, 3, 6 and 8.
                switch (((DescriptorKindB) ((CstInsn) insn).constant).getType().basicType) {
                    case 1:
                        return Dops.SPUT_BOOLEAN;
                    case 2:
                        return Dops.SPUT_BYTE;
                    case 3:
                        return Dops.SPUT_CHAR;
                    case 6:
                        return Dops.SPUT;
                    case 8:
                        return Dops.SPUT_SHORT;
                    default:
                        break;
                }
                break;
            }
            // Each invoke kind maps to exactly one op, whatever the target's signature.
            case 49:
                return Dops.INVOKE_STATIC;
            case 50:
                return Dops.INVOKE_VIRTUAL;
            case 51:
                return Dops.INVOKE_SUPER;
            case 52:
                return Dops.INVOKE_DIRECT;
            case 53:
                return Dops.INVOKE_INTERFACE;
            case 55: {
                RegisterSpec result = insn.getResult();
                // With no result register there is nothing to move, so NOP comes back instead of a
                // move-result op.
                if (result == null) {
                    return Dops.NOP;
                }
                // The choice follows the result's basic frame type. Codes 4 and 7 need
                // MOVE_RESULT_WIDE, 9 needs MOVE_RESULT_OBJECT, and 1, 2, 3, 5, 6 and 8 share
                // MOVE_RESULT. So a result of frame type 7 gives the wide form.
                switch (result.type.getBasicFrameType()) {
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                        return Dops.MOVE_RESULT;
                    case 4:
                    case 7:
                        return Dops.MOVE_RESULT_WIDE;
                    case 9:
                        return Dops.MOVE_RESULT_OBJECT;
                    default:
                        // Any other frame type code, including one with no case, stops here.
                        throw new RuntimeException("Unexpected basic type");
                }
            }
            // Like the invoke cases, these three opcodes always map to one fixed op.
            case 57:
                return Dops.FILL_ARRAY_DATA;
            case 58:
                return Dops.INVOKE_POLYMORPHIC;
            case 59:
                return Dops.INVOKE_CUSTOM;
            // Unlisted opcodes leave the switch and reach the exception below.
            default:
                break;
        }

        // Reached by opcodes in neither the table nor the switch, and by field cases whose basic
        // type had no match. The message includes the opcode's string form to help identify it.
        throw new RuntimeException("unknown rop: " + rop);
    }
}
