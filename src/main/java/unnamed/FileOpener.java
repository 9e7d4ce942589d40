/*
 * Adapts StringDecoderUtil.fromFile to IoPredicate; apply needs a File argument and passes its
 * IOException on.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class FileOpener implements IoPredicate {
    public FileOpener() {}

    @Override
    public final Object apply(Object file) throws IOException {
        return StringDecoderUtil.fromFile((File) file);
    }

    public FileOpener(int i) {}
}
