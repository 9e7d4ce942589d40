/*
 * Adapts Files.getLastModifiedTime to the untyped ThrowingBiFunction, so callers must pass a Path
 * and a LinkOption array or get a ClassCastException.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

/**
 * 文件最后修改时间读取函数实现。
 */
public final class LastModifiedTimeFunction implements ThrowingBiFunction {
    public LastModifiedTimeFunction() {
    }

    @Override
    public final Object apply(Object path, Object linkOptions) throws IOException {
        return Files.getLastModifiedTime((Path) path, (LinkOption[]) linkOptions);
    }

    public LastModifiedTimeFunction(int variant) {
    }
}
