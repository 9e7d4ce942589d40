/*
 * Supplier that builds a new d instance on each get call; neither constructor keeps state.
 */
package unnamed;

import java.util.function.Supplier;

public final class ZipArchiveSupplier2 implements Supplier<org.apache.commons.compress.archivers.zip.d> {
    public ZipArchiveSupplier2() {}

    @Override
    public final org.apache.commons.compress.archivers.zip.d get() {
        return new org.apache.commons.compress.archivers.zip.d();
    }

    public ZipArchiveSupplier2(int i) {}
}
