/*
 * Records a method body as a list of readable instruction strings, one line per call. loadThis,
 * loadArg and newLocal all draw from one counter starting at 0, so whichever of them comes first
 * returns v0. The invoke and field methods only name registers that were already handed out.
 * getInstructions returns a read-only view of the growing list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the code builder of a runtime class-generation library: it keeps the method's
 * signature, access flags and the instructions asked for, as text, one per call. Nothing is
 * assembled (see ClassBuilder).
 */
public final class MethodBuilder {
    public final MethodSignature<?, ?> method;

    public final int flags;

    private final List<String> instructions = new ArrayList<>();

    private int nextLocal;

    public MethodBuilder(MethodSignature<?, ?> method, int flags) {
        this.method = method;
        this.flags = flags;
    }

    public LocalVariable loadThis(TypeDescriptor<?> type) {
        return newLocal(type, "this");
    }

    public LocalVariable loadArg(int index, TypeDescriptor<?> type) {
        // Only the index is checked against the signature's parameter count; the type passed in is
        // recorded as given. With two parameters, index 2 throws.
        if (index < 0 || index >= method.parameterList.types.length) {
            throw new IndexOutOfBoundsException("no parameter " + index + " in " + method);
        }
        return newLocal(type, "param" + index);
    }

    public LocalVariable newLocal(TypeDescriptor<?> type) {
        return newLocal(type, "local");
    }

    private LocalVariable newLocal(TypeDescriptor<?> type, String what) {
        // After loadThis and loadArg(0, t), newLocal returns v2 and records "local v2 " followed
        // by the type.
        LocalVariable local = new LocalVariable(nextLocal++, type);
        instructions.add(what + " " + local + " " + type);
        return local;
    }

    public void invokeConstructor(MethodSignature<?, ?> constructor, LocalVariable target, LocalVariable instance,
            LocalVariable... args) {
        invoke("invoke-direct", constructor, target, instance, args);
    }

    public void invokeVirtual(MethodSignature<?, ?> callee, LocalVariable target, LocalVariable instance,
            LocalVariable... args) {
        invoke("invoke-virtual", callee, target, instance, args);
    }

    private void invoke(String op, MethodSignature<?, ?> callee, LocalVariable target, LocalVariable instance,
            LocalVariable... args) {
        StringBuilder sb = new StringBuilder(op).append(' ').append(callee.owner).append("->")
                .append(callee.name).append(callee.getDescriptor(false)).append(" {").append(instance);
        for (LocalVariable arg : args) {
            sb.append(", ").append(arg);
        }
        sb.append('}');
        // A null target is for calls whose result is not kept; the line then ends at the closing
        // brace, as in "invoke-direct Owner->name(...) {v0, v1}".
        if (target != null) {
            sb.append(" -> ").append(target);
        }
        instructions.add(sb.toString());
    }

    public void getField(CacheKey<?, ?> field, LocalVariable target, LocalVariable instance) {
        instructions.add("iget " + target + ", " + instance + ", " + field);
    }

    public void putField(CacheKey<?, ?> field, LocalVariable instance, LocalVariable value) {
        instructions.add("iput " + value + ", " + instance + ", " + field);
    }

    public void returnVoid() {
        instructions.add("return-void");
    }

    public List<String> getInstructions() {
        return Collections.unmodifiableList(instructions);
    }
}
