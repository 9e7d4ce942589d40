/*
 * Writes a directory tree into an archive, choosing how the target is opened from a format name.
 * Each entry point ends in walkTree or walkTree7z, which pass every visited path to a
 * TreeCopyVisitor. The visitor turns the path into a slash-separated name relative to the walk
 * root, opens an entry, streams a regular file's bytes into it, and closes the entry. Zip and 7z
 * are written through a seekable channel, while other formats are written through an output stream
 * made by StreamFactory.DEFAULT. Each walk calls finish on the output when the tree is done, and
 * several callers then close that output through try-with-resources.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.EnumSet;
import java.util.Objects;

import org.apache.commons.compress.archivers.ArchiveException;

public class ArchiveWriter
{
    /**
     * The set is empty, so walks that use it do not follow symbolic links.
     */
    public static final EnumSet<FileVisitOption> defaultVisitOptions;
    
    public void addFile(final ArchiveOutput<?> archive, final File file) throws IOException {
        this.walkTree(archive, file.toPath(), ArchiveWriter.defaultVisitOptions, new LinkOption[0]);
    }
    
    public void addPath(final ArchiveOutput<?> archive, final Path path) throws IOException {
        this.walkTree(archive, path, ArchiveWriter.defaultVisitOptions, new LinkOption[0]);
    }
    
    public void walkTree(final ArchiveOutput<?> archive, final Path path, final EnumSet<FileVisitOption> set, final LinkOption... array) throws IOException {
        // Depth is unbounded. Because preVisitDirectory fires before a directory's children are
        // visited, each directory entry is written ahead of its contents.
        Files.walkFileTree(path, set, Integer.MAX_VALUE, new TreeCopyVisitor(archive, path, array));
        // The walk finishes the output but does not close it, so closing is left to the caller.
        archive.finish();
    }
    
    public void addFile7z(final SevenZOutput sevenZOutput, final File file) throws IOException {
        this.walkTree7z(sevenZOutput, file.toPath());
    }
    
    public void walkTree7z(final SevenZOutput sevenZOutput, final Path path) throws IOException {
        // The anonymous visitor is given null as its archive because it writes through
        // sevenZOutput instead. Only addEntry is overridden, so directories and files still arrive
        // through preVisitDirectory and visitFile. No link options are passed, and this form of
        // walkFileTree does not follow links.
        Files.walkFileTree(path, new TreeCopyVisitor<ArchiveOutput<ArchiveEntry>, ArchiveEntry>(null, path) {
            @Override
            public FileVisitResult addEntry(final Path path, final BasicFileAttributes basicFileAttributes, final boolean b) throws IOException {
                Objects.requireNonNull(path);
                Objects.requireNonNull(basicFileAttributes);
                final String replace = this.root.relativize(path).toString().replace('\\', '/');
                if (!replace.isEmpty()) {
                    // This uses the same naming rule as TreeCopyVisitor.addEntry, where a
                    // directory gets a trailing slash and a file keeps its relative name.
                    final SevenZEntry entry = sevenZOutput.createEntry(path, !b && !replace.endsWith("/") ? replace.concat("/") : replace);
                    sevenZOutput.putEntry(entry);
                    if (b) {
                        sevenZOutput.writeFile(path);
                    }
                    sevenZOutput.closeEntry();
                }
                return FileVisitResult.CONTINUE;
            }
        });
        sevenZOutput.finish();
    }
    
    /**
     * file is the archive to create and file2 is the tree to put in it.
     */
    public void compressFile(final String s, final File file, final File file2) throws IOException, ArchiveException {
        this.compressPath(s, file.toPath(), file2.toPath());
    }
    
    @Deprecated
    public void compressToStream(final String s, final OutputStream outputStream, final File file) throws IOException, ArchiveException {
        this.compressToStreamWithOptions(s, outputStream, file, CloseHandler.DEFAULT);
    }
    
    public void compressToStreamWithOptions(final String s, final OutputStream outputStream, final File file, final CloseHandler closeHandler) throws IOException, ArchiveException {
        try (final CloseableScope closeableScope = new CloseableScope(closeHandler)) {
            final ArchiveOutput archiveOutput = StreamFactory.DEFAULT.createOutput(s, outputStream);
            // The output is registered with the scope built from closeHandler before any entry is
            // written, so the scope has it when the try block ends.
            closeableScope.closeable = archiveOutput;
            this.addFile(archiveOutput, file);
        }
    }
    
    @Deprecated
    public void compressToChannel(final String s, final SeekableByteChannel seekableByteChannel, final File file) throws IOException, ArchiveException {
        this.compressToChannelWithOptions(s, seekableByteChannel, file, CloseHandler.DEFAULT);
    }
    
    public void compressToChannelWithOptions(final String s, final SeekableByteChannel seekableByteChannel, final File file, final CloseHandler closeHandler) throws IOException, ArchiveException {
        try (final CloseableScope closeableScope = new CloseableScope(closeHandler)) {
            // Formats other than zip and 7z cannot use the channel directly, so it is wrapped as a
            // stream. The nested compressToStream call uses CloseHandler.DEFAULT, not the
            // closeHandler given here.
            if (!this.isSupportedFormat(s)) {
                final OutputStream outputStream = Channels.newOutputStream(seekableByteChannel);
                closeableScope.closeable = outputStream;
                this.compressToStream(s, outputStream, file);
            }
            else if ("zip".equalsIgnoreCase(s)) {
                final org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream zipOutput = new org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream(seekableByteChannel);
                closeableScope.closeable = zipOutput;
                this.addFile(zipOutput, file);
            }
            else {
                if (!"7z".equalsIgnoreCase(s)) {
                    throw new ArchiveException("Don't know how to handle format " + s);
                }
                final SevenZOutput sevenZOutput = new SevenZOutput(seekableByteChannel, null);
                closeableScope.closeable = sevenZOutput;
                this.addFile7z(sevenZOutput, file);
            }
        }
    }
    
    /**
     * Only zip and 7z are accepted. Any other name throws an IllegalStateException carrying that
     * name.
     */
    public void writeToChannel(final String s, final SeekableByteChannel seekableByteChannel, final Path path) throws IOException {
        if ("7z".equalsIgnoreCase(s)) {
            try (final SevenZOutput sevenZOutput = new SevenZOutput(seekableByteChannel, null)) {
                this.walkTree7z(sevenZOutput, path);
            }
        }
        else {
            if (!"zip".equalsIgnoreCase(s)) {
                throw new IllegalStateException(s);
            }
            try (final org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream zipOutput = new org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream(seekableByteChannel)) {
                this.walkTree(zipOutput, path, ArchiveWriter.defaultVisitOptions, new LinkOption[0]);
            }
        }
    }
    
    /**
     * path is the archive to write and path2 is the tree to read. Zip and 7z need a random-access
     * channel, so the file is opened with CREATE and TRUNCATE_EXISTING, which replaces any earlier
     * contents.
     */
    public void compressPath(final String s, final Path path, final Path path2) throws IOException, ArchiveException {
        if (this.isSupportedFormat(s)) {
            try (final FileChannel open = FileChannel.open(path, StandardOpenOption.WRITE, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
                this.writeToChannel(s, open, path2);
            }
            return;
        }
        // Resources close in reverse order, so the archive output is closed before the file stream
        // beneath it.
        try (final OutputStream outputStream = Files.newOutputStream(path);
             final ArchiveOutput archiveOutput = StreamFactory.DEFAULT.createOutput(s, outputStream)) {
            this.walkTree(archiveOutput, path2, ArchiveWriter.defaultVisitOptions, new LinkOption[0]);
        }
    }
    
    /**
     * The check ignores case, and a null name returns false because equalsIgnoreCase(null) is
     * false.
     */
    public final boolean isSupportedFormat(final String s) {
        return "zip".equalsIgnoreCase(s) || "7z".equalsIgnoreCase(s);
    }
    
    static {
        defaultVisitOptions = EnumSet.noneOf(FileVisitOption.class);
    }
    
    /**
     * Mirrors each visited path as one archive entry, using the archive, root and link options
     * fixed at construction.
     */
    public static class TreeCopyVisitor<O extends ArchiveOutput<E>, E extends ArchiveEntry> extends SimpleFileVisitor<Path>
    {
        public final O archive;
        public final Path root;
        public final LinkOption[] linkOptions;
        
        public TreeCopyVisitor(final O archive, final Path root, final LinkOption... array) {
            this.archive = archive;
            this.root = root;
            LinkOption[] clone;
            // A null array becomes PathOptions.EMPTY_LINK_OPTIONS. Any other array is cloned, so
            // later changes to the caller's array do not affect entry creation.
            if (array == null) {
                clone = PathOptions.EMPTY_LINK_OPTIONS;
            }
            else {
                clone = array.clone();
            }
            this.linkOptions = clone;
        }
        
        @Override
        public FileVisitResult preVisitDirectory(final Path path, final BasicFileAttributes basicFileAttributes) throws IOException {
            return this.addEntry(path, basicFileAttributes, false);
        }
        
        /**
         * b is true for regular files and false for directories. For example, with root /in, the
         * directory /in/sub relativizes to "sub" and becomes entry "sub/", while the file
         * /in/sub/a.txt becomes "sub/a.txt" and has its bytes copied. The root relativizes to the
         * empty string and is skipped, so a root that is a plain file yields no entry.
         */
        public FileVisitResult addEntry(final Path path, final BasicFileAttributes basicFileAttributes, final boolean b) throws IOException {
            Objects.requireNonNull(path);
            Objects.requireNonNull(basicFileAttributes);
            // Backslashes are replaced so entry names always use '/', whatever the platform
            // separator is.
            final String replace = this.root.relativize(path).toString().replace('\\', '/');
            if (!replace.isEmpty()) {
                final ArchiveEntry entry = this.archive.createArchiveEntry(path, !b && !replace.endsWith("/") ? replace.concat("/") : replace, this.linkOptions);
                this.archive.putArchiveEntry((E) entry);
                if (b) {
                    // Files.copy can target the archive because the archive is itself an
                    // OutputStream.
                    Files.copy(path, this.archive);
                }
                // Every putArchiveEntry is paired with closeArchiveEntry, directories included.
                this.archive.closeArchiveEntry();
            }
            return FileVisitResult.CONTINUE;
        }
        
        @Override
        public FileVisitResult visitFile(final Path path, final BasicFileAttributes basicFileAttributes) throws IOException {
            return this.addEntry(path, basicFileAttributes, true);
        }
    }
}
