/*
 * Adapts Files.setOwner to a two-argument function. The first argument is cast to a Path and the
 * second to a UserPrincipal, and the Path that setOwner returns is passed back. Arguments of the
 * wrong type throw ClassCastException, and an IOException from setOwner propagates.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.UserPrincipal;

public final class SetOwnerFunction implements ThrowingBiFunction {
    public SetOwnerFunction() {}

    @Override
    public final Object apply(Object obj, Object obj2) throws IOException {
        return Files.setOwner((Path) obj, (UserPrincipal) obj2);
    }

    public SetOwnerFunction(int i) {}
}
