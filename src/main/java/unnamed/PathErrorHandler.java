/*
 * Adapts StringDecoderUtil.handlePathError to the untyped two-argument function interface by
 * casting its arguments to Path and IOException; arguments of other types throw
 * ClassCastException.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Path;

public final class PathErrorHandler implements ThrowingBiFunction {
    public PathErrorHandler() {}

    @Override
    public final Object apply(Object path, Object iOException) {
        return StringDecoderUtil.handlePathError((Path) path, (IOException) iOException);
    }

    public PathErrorHandler(int i) {}
}
