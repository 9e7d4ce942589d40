/*
 * Adapts Files.copy to ThrowingBiFunction: apply casts its arguments to a source Path and a target
 * OutputStream, and returns the copied byte count.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FileCopier3 implements ThrowingBiFunction {
    public FileCopier3() {
    }

    @Override
    public final Object apply(Object object, Object object2) throws IOException {
        return Files.copy((Path) object, (OutputStream) object2);
    }

    public FileCopier3(int i) {
    }
}
