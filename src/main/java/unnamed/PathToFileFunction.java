/*
 * Raw Function that converts a java.nio Path to its java.io File.
 */
package unnamed;

import java.nio.file.Path;
import java.util.function.Function;

public final class PathToFileFunction implements Function {
    public PathToFileFunction() {
    }

    @Override
    public final Object apply(Object path) {
        return ((Path) path).toFile();
    }

    /**
     * The int argument is ignored.
     */
    public PathToFileFunction(int i) {
    }
}
