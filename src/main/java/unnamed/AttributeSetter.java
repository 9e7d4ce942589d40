/*
 * Adapts Files.setAttribute to the generic four-argument FileWriteOp signature, so callers pass
 * untyped arguments that are cast back here.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

public final class AttributeSetter implements FileWriteOp {
    public AttributeSetter() {
    }

    @Override
    public final Object setAttribute(Object obj, Object obj2, Object obj3, Object obj4) throws IOException {
        // A wrong argument type fails with ClassCastException; the return value is the path that
        // Files.setAttribute hands back.
        return Files.setAttribute((Path) obj, (String) obj2, obj3, (LinkOption[]) obj4);
    }

    public AttributeSetter(int i) {
    }
}
