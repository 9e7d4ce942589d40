/*
 * Adapts Files.setOwner to the two-argument throwing function: it casts the arguments to Path and
 * UserPrincipal and returns the path.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.UserPrincipal;

public final class SetOwnerFunction implements ThrowingBiFunction {
    public SetOwnerFunction() {}

    @Override
    public final Object apply(Object path, Object owner) throws IOException {
        return Files.setOwner((Path) path, (UserPrincipal) owner);
    }

    public SetOwnerFunction(int i) {}
}
