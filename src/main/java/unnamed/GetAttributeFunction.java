/*
 * Adapts Files.getAttribute to ThreeArgOperation by casting its arguments to a path, an attribute
 * name and link options, letting any IOException reach the caller.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

public final class GetAttributeFunction implements ThreeArgOperation {
    public GetAttributeFunction() {}

    @Override
    public final Object apply(Object path, Object attribute, Object options) throws IOException {
        return Files.getAttribute((Path) path, (String) attribute, (LinkOption[]) options);
    }

    public GetAttributeFunction(int ignored) {}
}
