/*
 * Supplies a File on demand, declared never to return null.
 */
package unnamed;

import java.io.File;

public interface FileSupplier {
    @androidx.annotation.NonNull
    File getFile();
}
