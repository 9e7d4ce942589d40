/*
 * Fluent builder base that records one Origin for where data comes from or goes to. Static
 * factories wrap bytes, chars, files, paths, streams, readers, writers and URIs in matching Origin
 * types. Each withX method stores one through setOrigin and returns self(), so calls chain. A
 * later call replaces the earlier origin. getOrigin may return null, while getOriginOrThrow
 * refuses to.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;

public abstract class SourceBuilder<T, B extends SourceBuilder<T, B>> extends BuilderBase<T, B> {
    public Origin<?, ?> origin;

    public SourceBuilder() {
        super(0);
    }

    public static Origin.ByteArrayOrigin fromBytes(final byte[] bytes) {
        return new Origin.ByteArrayOrigin(bytes);
    }

    public static Origin.CharSequenceOrigin fromChars(final CharSequence chars) {
        return new Origin.CharSequenceOrigin(chars);
    }

    public static Origin.FileOrigin fromFile(final File file) {
        return new Origin.FileOrigin(file);
    }

    /**
     * The name is only wrapped in a File; the File constructor does not check that the file
     * exists.
     */
    public static Origin.FileOrigin fromFileName(final String src) {
        return new Origin.FileOrigin(new File(src));
    }

    public static Origin.InputStreamOrigin fromStream(final InputStream src) {
        return new Origin.InputStreamOrigin(src);
    }

    public static Origin.OutputStreamOrigin toStream(final OutputStream src) {
        return new Origin.OutputStreamOrigin(src);
    }

    /**
     * Paths.get throws InvalidPathException for a string the default file system cannot parse.
     */
    public static Origin.PathOrigin fromPathName(final String path) {
        return new Origin.PathOrigin(Paths.get(path));
    }

    public static Origin.PathOrigin fromPathObject(final Path path) {
        return new Origin.PathOrigin(path);
    }

    public static Origin.ReaderOrigin fromReader(final Reader reader) {
        return new Origin.ReaderOrigin(reader);
    }

    public static Origin.UriOrigin fromUri(final URI src) {
        return new Origin.UriOrigin(src);
    }

    public static Origin.WriterOrigin toWriter(final Writer writer) {
        return new Origin.WriterOrigin(writer);
    }

    public B withPath(final Path srcPath) {
        return setOrigin(fromPathObject(srcPath));
    }

    public B withReader(final Reader reader) {
        return setOrigin(fromReader(reader));
    }

    public B withUri(final URI src) {
        return setOrigin(fromUri(src));
    }

    public B withWriter(final Writer writer) {
        return setOrigin(toWriter(writer));
    }

    /**
     * For build steps that need a source: throws IllegalStateException when no origin was set.
     */
    public Origin<?, ?> getOriginOrThrow() {
        if (this.origin == null) {
            throw new IllegalStateException("origin == null");
        }
        return this.origin;
    }

    public Origin<?, ?> getOrigin() {
        return this.origin;
    }

    public boolean hasOrigin() {
        return this.origin != null;
    }

    public B withBytes(final byte[] origin) {
        return setOrigin(fromBytes(origin));
    }

    public B withChars(final CharSequence origin) {
        return setOrigin(fromChars(origin));
    }

    public B withFile(final File origin) {
        return setOrigin(fromFile(origin));
    }

    public B withFileName(final String src) {
        return setOrigin(fromFileName(src));
    }

    public B withStream(final InputStream src) {
        return setOrigin(fromStream(src));
    }

    /**
     * Stores the argument unchecked. Passing null clears the origin, so hasOrigin becomes false.
     */
    public B setOrigin(final Origin<?, ?> origin) {
        this.origin = origin;
        return this.self();
    }

    /**
     * Input and output origins share the one field, so setting an output stream replaces any input
     * set earlier.
     */
    public B withOutputStream(final OutputStream origin) {
        return setOrigin(toStream(origin));
    }

    public B withPathName(String src) {
        return setOrigin(fromPathName(src));
    }
}
