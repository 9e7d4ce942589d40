/*
 * Holds an immutable local variable list as an attribute and reports its encoded size from the
 * list's entry count.
 */
package unnamed;

import com.android.dx.util.MutabilityException;

public abstract class LocalVariableInsn
        extends Attribute2 {
    public final LocalVariableList localVariables;

    public LocalVariableInsn(String name, LocalVariableList localVariableList) {
        super(name);
        // A mutable list is rejected with MutabilityException; a null list makes the field read
        // throw, and that is rethrown as a NullPointerException naming the argument.
        try {
            if (localVariableList.mutable) {
                throw new MutabilityException("localVariables.isMutable()");
            }
        } catch (NullPointerException nullPointerException) {
            throw new NullPointerException("localVariables == null");
        }
        this.localVariables = localVariableList;
    }

    public final LocalVariableList getLocalVariables() {
        return this.localVariables;
    }

    // 8 header bytes plus 10 bytes per local variable entry
    @Override
    public final int byteLength() {
        // For example, 3 entries give 3 * 10 + 8 = 38 bytes.
        return this.localVariables.entries.length * 10 + 8;
    }
}
