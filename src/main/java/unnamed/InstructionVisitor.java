package unnamed;

/**
 * Works out the value each opcode leaves behind and hands it on to the frame.
 */
public class InstructionVisitor extends BaseAnalyzer {
    public InstructionVisitor(MethodNode methodNode) {
        super(methodNode);
    }

    /**
     * Each opcode records a pop, a push of its result, or both, and finish then applies this to
     * the frame. Opcodes not listed throw.
     */
    @Override
    public void visitOpcode(final Frame frame, final int insnOffset, final int opcode) {
        TypedNode node;
        ItemKey key;
        CstString string;
        ValueType type;
        switch (opcode) {
            case 0:      // nop
            case 79:     // iastore
            case 87:     // pop
            case 88:     // pop2
            case 153:    // conditional branches
            case 154:
            case 155:
            case 156:
            case 157:
            case 158:
            case 159:
            case 160:
            case 161:
            case 162:
            case 163:
            case 164:
            case 165:
            case 166:
            case 167:    // goto
            case 169:    // ret
            case 171:    // lookupswitch
            case 172:    // ireturn
            case 177:    // return
            case 179:    // putstatic
            case 181:    // putfield
            case 191:    // athrow
            case 194:    // monitorenter
            case 195:    // monitorexit
            case 198:    // ifnull
            case 199:    // ifnonnull
                // These opcodes leave no new value behind, so only a pop is recorded.
                pop();
                break;
            case 18:     // ldc
            case 20:     // ldc2_w
                // The constant already on top is pushed again as its typed node.
                push((TypedNode) peek());
                break;
            case 21:     // iload
            case 54:     // istore
                push(peekNode(0));
                break;
            case 46:     // iaload
            case 96:     // iadd
            case 100:    // isub
            case 104:    // imul
            case 108:    // idiv
            case 112:    // irem
            case 116:    // ineg
            case 120:    // ishl
            case 122:    // ishr
            case 124:    // iushr
            case 126:    // iand
            case 128:    // ior
            case 130:    // ixor
            case 132:    // iinc
            case 133:    // i2l
            case 134:    // i2f
            case 135:    // i2d
            case 136:    // l2i
            case 137:    // l2f
            case 138:    // l2d
            case 139:    // f2i
            case 140:    // f2l
            case 141:    // f2d
            case 142:    // d2i
            case 143:    // d2l
            case 144:    // d2f
            case 145:    // i2b
            case 146:    // i2c
            case 147:    // i2s
            case 148:    // lcmp
            case 149:    // fcmpl
            case 150:    // fcmpg
            case 151:    // dcmpl
            case 152:    // dcmpg
            case 190:    // arraylength
                // Loads, arithmetic, conversions, comparisons and array length all produce a fresh
                // value, so a new node stands for the result.
                push(newNode());
                break;
            case 89:     // dup
            case 90:     // dup_x1
            case 91:     // dup_x2
            case 92:     // dup2
            case 93:     // dup2_x1
            case 94:     // dup2_x2
            case 95:     // swap
                // The pop is recorded before the entries named by the pattern are pushed again.
                pop();
                // each nibble of the pattern names one stack entry (1-based) to push
                for (int pattern = getStackPattern(); pattern != 0; pattern >>= 4) {
                    // For example, pattern 0x21 pushes peekNode(0) and then peekNode(1). A zero
                    // nibble below the highest nonzero one would ask for index -1, so such
                    // patterns must not occur.
                    node = peekNode((pattern & 0x0F) - 1);
                    pushNode(node);
                }
                break;
            case 168:    // jsr
                push(new SubroutineNode(readOffset()));
                break;
            case 178:    // getstatic
            case 180:    // getfield
            case 182:    // invokevirtual
            case 184:    // invokestatic
            case 185:    // invokeinterface
                node = (TypedNode) peek();
                type = node.getType();
                // An UNKNOWN result type pushes nothing, so only the pop is recorded.
                if (type == ValueType.UNKNOWN)
                    pop();
                else
                    push(type);
                break;
            case 183:    // invokespecial
                node = peekNode(0);
                type = node.getType();
                // A wide value is skipped in the frame first. The result is then handled the same
                // way as for the other invokes.
                if (type.isWide()) {
                    frame.skipWide(type);
                }
                node = (TypedNode) peek();
                type = node.getType();
                if (type == ValueType.UNKNOWN)
                    pop();
                else
                    push(type);
                break;
            case 186:    // invokedynamic
                key = (ItemKey) peek();
                type = key.getType();
                if (type == ValueType.UNKNOWN)
                    pop();
                else
                    push(type);
                break;
            case 187:    // new
                string = (CstString) peek();
                // The type of new comes from the pool entry at this instruction's offset.
                push(string.pool.getConstantType(insnOffset));
                break;
            case 188:    // newarray
            case 192:    // checkcast
            case 197:    // multianewarray
                string = (CstString) peek();
                push(string.pool);
                break;
            case 189:    // anewarray
                string = (CstString) peek();
                // anewarray pushes the pool's default type rather than the type at the offset.
                push(string.pool.getDefaultType());
                break;
            case 193:    // instanceof
                // instanceof always yields an int, whatever the operand.
                push(ValueType.INT);
                break;
            default:
                // Reaching this means the opcode was not expected. The hex form is included in the
                // message.
                throw new RuntimeException("shouldn't happen: " + HexFormatter.format(opcode));
        }
        finish(frame);
    }

    /**
     * The int argument is ignored. This behaves like the one-argument constructor.
     */
    public InstructionVisitor(MethodNode methodNode, int i) {
        super(methodNode);
    }
}
