/*
 * A throwing consumer that deletes each File it is given by way of FileTools.delete.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class FileDeleter implements ThrowingConsumer {
    public FileDeleter() {
    }

    @Override
    public final void accept(Object obj) throws IOException {
        // Any argument that is not a File fails with ClassCastException before any deletion.
        FileTools.delete((File) obj);
    }

    public FileDeleter(int i) {
    }
}
