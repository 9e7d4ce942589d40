/*
 * Splits a descriptor into parameter types by walking between the parentheses and takes everything
 * after the closing one as the return type. Each type string is interned through StdTypeSet.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A method's return and parameter types, parsed from a method descriptor such as
 * "(ILjava/lang/String;)V".
 */
public final class MethodPrototype {
    public final String descriptor;

    public final StdTypeSet returnType;

    public final List<StdTypeSet> parameterTypes;

    private MethodPrototype(String descriptor, StdTypeSet returnType, List<StdTypeSet> parameterTypes) {
        this.descriptor = descriptor;
        this.returnType = returnType;
        this.parameterTypes = Collections.unmodifiableList(parameterTypes);
    }

    public static MethodPrototype fromDescriptor(String descriptor) {
        if (descriptor == null || !descriptor.startsWith("(") || descriptor.indexOf(')') < 0) {
            throw new IllegalArgumentException("bad method descriptor: " + descriptor);
        }
        int close = descriptor.indexOf(')');
        List<StdTypeSet> params = new ArrayList<>();
        int at = 1;
        // In each step, leading '[' mark array dimensions, an 'L' runs to the next ';', and any
        // other character is one primitive. For "(I[Ljava/lang/String;)V" the params are "I" and
        // "[Ljava/lang/String;" and the return type is "V".
        while (at < close) {
            int end = at;
            while (descriptor.charAt(end) == '[') {
                end++;
            }
            if (descriptor.charAt(end) == 'L') {
                end = descriptor.indexOf(';', end);
                // A class name with no ';' before the ')' is rejected rather than read past the
                // parameter list.
                if (end < 0 || end > close) {
                    throw new IllegalArgumentException("bad method descriptor: " + descriptor);
                }
            }
            params.add(StdTypeSet.intern(descriptor.substring(at, end + 1)));
            at = end + 1;
        }
        return new MethodPrototype(descriptor, StdTypeSet.intern(descriptor.substring(close + 1)), params);
    }

    @Override
    public String toString() {
        return descriptor;
    }
}
