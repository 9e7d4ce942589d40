/*
 * Supplies an archive entry's bytes by copying the held CountingEntryStream into the given output;
 * the entry argument is not consulted.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class ContentWriter implements ArchiveOutput.EntryWriter {

    public final CountingEntryStream source;

    public ContentWriter(final CountingEntryStream source) {
        this.source = source;
    }

    @Override
    public final void writeTo(final ArchiveEntry destData,
        final OutputStream output) throws IOException {
        IoUtils2.copy(source, output);
    }
}
