/*
 * Implements ToIntFunction over raw objects, casting each argument to SyntheticAwareClassReader
 * before delegating the int computation.
 */
package unnamed;

import java.util.function.ToIntFunction;

public final class ToIndexFunction implements ToIntFunction{

    public ToIndexFunction(){
    }

    @Override
    public final int applyAsInt(Object obj){
        return ((org.apache.commons.compress.harmony.pack200.a.b) null).j((SyntheticAwareClassReader) obj);
    }
}
