/*
 * Adapts ZipArchiveEntry construction so it accepts jar entries, zip entries, commons-compress
 * entries or a bare name, and stubs the two JarEntry-style accessors so they return null.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.function.Function;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

public class JarZipArchiveEntry extends ZipArchiveEntry {
    public JarZipArchiveEntry(final ZipArchiveEntry entry) throws ZipException {
        super(entry);
    }

    public JarZipArchiveEntry(final JarEntry entry) throws ZipException {
        super(null, entry);
    }

    public JarZipArchiveEntry(final ZipEntry entry) throws ZipException {
        super(null, entry);
    }

    public JarZipArchiveEntry(final String name) {
        // The cast to Function picks which two-argument superclass constructor receives the null;
        // without it the call could be ambiguous.
        super((Function) null, name);
    }

    /**
     * @deprecated Always returns {@code null}.
     */
    @Deprecated
    public Certificate[] getCertificates() {
        return null;
    }

    /**
     * @deprecated Always returns {@code null}.
     */
    @Deprecated
    public Attributes getManifestAttributes() {
        return null;
    }

    /**
     * The int argument is never read, so this behaves like the single-argument copy constructor.
     */
    public JarZipArchiveEntry(final ZipArchiveEntry entry, final int ignored) throws ZipException {
        super(entry);
    }
}
