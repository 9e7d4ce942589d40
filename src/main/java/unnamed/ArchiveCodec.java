/*
 * Creates archive readers and writers for a named format, each optionally opened with a password,
 * and reports which format names it can read and which it can write.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

import org.apache.commons.compress.archivers.ArchiveException;

public interface ArchiveCodec {
    <I extends CountingEntryStream<? extends ArchiveEntry>>
    I createArchiveInput(String format, InputStream input, String password)
            throws ArchiveException;

    <O extends ArchiveWriter<? extends ArchiveEntry>>
    O createArchiveOutput(String format, OutputStream output, String password)
            throws ArchiveException;

    Set<String> getInputFormats();

    Set<String> getOutputFormats();
}
