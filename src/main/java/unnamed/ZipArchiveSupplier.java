/*
 * Supplier returning a new org.apache.commons.compress.archivers.zip.b on every get call; the int
 * constructor argument is unused.
 */
package unnamed;

import java.util.function.Supplier;

public final class ZipArchiveSupplier implements Supplier {
    public ZipArchiveSupplier() {}

    @Override
    public final Object get() {
        return new org.apache.commons.compress.archivers.zip.b();
    }

    public ZipArchiveSupplier(int i) {}
}
