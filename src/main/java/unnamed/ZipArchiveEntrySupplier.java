/*
 * Supplier returning a new org.apache.commons.compress.archivers.zip.c on each get. The int
 * constructor ignores its argument.
 */
package unnamed;

import java.util.function.Supplier;

public final class ZipArchiveEntrySupplier implements Supplier
{
    public ZipArchiveEntrySupplier()
    {
    }

    @Override
    public final Object get()
    {
        return new org.apache.commons.compress.archivers.zip.c();
    }

    public ZipArchiveEntrySupplier(int i)
    {
    }
}
