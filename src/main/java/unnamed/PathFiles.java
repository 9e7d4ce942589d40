/*
 * Static facade whose methods take the names and parameter shapes of the java.nio.file.Files
 * operations but declare no checked exceptions. Each method builds a fresh function object for one
 * operation and hands it, with the caller's arguments, to ComparatorUtils3.apply (or accept for
 * delete), returning what comes back. No state is kept between calls, so the methods have no
 * required order. Primitive results are unwrapped here from the boxed values apply returns, and
 * int depths are boxed before they are passed on.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.SeekableByteChannel;
import java.nio.charset.Charset;
import java.nio.file.CopyOption;
import java.nio.file.DirectoryStream;
import java.nio.file.FileStore;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitor;
import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.UserPrincipal;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.stream.Stream;

/**
 * Declared final and holds only static methods, so the facade cannot be subclassed.
 */
public final class PathFiles {
    /**
     * Takes no charset, unlike the overload below; any encoding choice is left to the function
     * object passed to apply.
     */
    public static BufferedReader newBufferedReader(Path path) {
        return ComparatorUtils3.apply(new ReaderOpener(0), path);
    }

    public static BufferedReader newBufferedReader(Path path, Charset charset) {
        return ComparatorUtils3.apply(new PathReaderFactory(0), path, charset);
    }

    /**
     * The option array is passed on as one array, so a call with no options hands over a
     * zero-length array rather than null.
     */
    public static BufferedWriter newBufferedWriter(Path path, Charset charset, OpenOption... openOptionArr) {
        return ComparatorUtils3.apply(new WriterOpener(0), path, charset, openOptionArr);
    }

    public static BufferedWriter newBufferedWriter(Path path, OpenOption... openOptionArr) {
        return ComparatorUtils3.apply(new BufferedWriterOpener(0), path, openOptionArr);
    }

    /**
     * Options arrive as a Set here and as varargs in the overload below, and each overload uses
     * its own function object.
     */
    public static SeekableByteChannel newByteChannel(Path path, Set<? extends OpenOption> set, FileAttribute<?>... fileAttributeArr) {
        return ComparatorUtils3.apply(new ByteChannelOpener(0), path, set, fileAttributeArr);
    }

    public static SeekableByteChannel newByteChannel(Path path, OpenOption... openOptionArr) {
        return ComparatorUtils3.apply(new ByteChannelFactory(0), path, openOptionArr);
    }

    public static DirectoryStream<Path> newDirectoryStream(Path path) {
        return ComparatorUtils3.apply(new DirectoryStreamOpener(0), path);
    }

    /**
     * The string is handed over untouched; how it filters entries is left to the function object.
     */
    public static DirectoryStream<Path> newDirectoryStream(Path path, String str) {
        return ComparatorUtils3.apply(new DirectoryStreamGlobFunction(0), path, str);
    }

    /**
     * The filter object is passed through as given; this method does no filtering of its own.
     */
    public static DirectoryStream<Path> newDirectoryStream(Path path, DirectoryStream.Filter<? super Path> filter) {
        return ComparatorUtils3.apply(new DirectoryStreamFactory(0), path, filter);
    }

    public static InputStream newInputStream(Path path, OpenOption... openOptionArr) {
        return ComparatorUtils3.apply(new InputStreamOpener(0), path, openOptionArr);
    }

    public static OutputStream newOutputStream(Path path, OpenOption... openOptionArr) {
        return ComparatorUtils3.apply(new OutputStreamOpener(0), path, openOptionArr);
    }

    /**
     * No charset parameter exists here, so the function object alone fixes how bytes become text.
     */
    public static String readString(Path path) {
        return ComparatorUtils3.apply(new ReadStringFunction(0), path);
    }

    public static byte[] readAllBytes(Path path) {
        return ComparatorUtils3.apply(new ReadAllBytesFunction(0), path);
    }

    public static List<String> readAllLines(Path path) {
        return ComparatorUtils3.apply(new ReadAllLinesFunction(0), path);
    }

    /**
     * Same as the single-argument readAllLines but with an explicit charset and a separate
     * function object.
     */
    public static List<String> readAllLines(Path path, Charset charset) {
        return ComparatorUtils3.apply(new FileLinesReader(0), path, charset);
    }

    /**
     * The result type A is inferred from cls, and no cast appears here, so apply's return type
     * follows the function object's result type.
     */
    public static <A extends BasicFileAttributes> A readAttributes(Path path, Class<A> cls, LinkOption... linkOptionArr) {
        return ComparatorUtils3.apply(new AttributesReader(0), path, cls, linkOptionArr);
    }

    /**
     * Unlike readAttributes, the attribute selection is a string and the result is a name-to-value
     * map.
     */
    public static Map<String, Object> readAttributesMap(Path path, String str, LinkOption... linkOptionArr) {
        return ComparatorUtils3.apply(new AttributesMapReader(0), path, str, linkOptionArr);
    }

    public static Path readSymbolicLink(Path path) {
        return ComparatorUtils3.apply(new SymbolicLinkReader(0), path);
    }

    /**
     * Returns the Path from apply, which lets calls be chained on the same path.
     */
    public static Path setAttribute(Path path, String str, Object obj, LinkOption... linkOptionArr) {
        return ComparatorUtils3.apply(new AttributeSetter(0), path, str, obj, linkOptionArr);
    }

    public static Path setLastModifiedTime(Path path, FileTime fileTime) {
        return ComparatorUtils3.apply(new LastModifiedTimeSetter(0), path, fileTime);
    }

    public static Path setOwner(Path path, UserPrincipal userPrincipal) {
        return ComparatorUtils3.apply(new SetOwnerFunction(0), path, userPrincipal);
    }

    public static Path setPosixFilePermissions(Path path, Set<PosixFilePermission> set) {
        return ComparatorUtils3.apply(new PosixPermissionsSetter(0), path, set);
    }

    /**
     * longValue unwraps the boxed result from apply; a null result would throw
     * NullPointerException at this line.
     */
    public static long size(Path path) {
        return ComparatorUtils3.apply(new SizeFunction(0), path).longValue();
    }

    /**
     * The depth is boxed with Integer.valueOf before the call; no range check happens here, so a
     * negative depth reaches the function object as given.
     */
    public static Stream<Path> walk(Path path, int i, FileVisitOption... fileVisitOptionArr) {
        return ComparatorUtils3.apply(new PathWalkFunction(0), path, Integer.valueOf(i), fileVisitOptionArr);
    }

    public static Stream<Path> walk(Path path, FileVisitOption... fileVisitOptionArr) {
        return ComparatorUtils3.apply(new PathWalkFunction2(0), path, fileVisitOptionArr);
    }

    /**
     * The two walkFileTree overloads use different function objects; the four-argument one below
     * also boxes its depth.
     */
    public static Path walkFileTree(Path path, FileVisitor<? super Path> fileVisitor) {
        return ComparatorUtils3.apply(new FileTreeWalker(0), path, fileVisitor);
    }

    /**
     * The byte count comes back boxed and is unwrapped here, with the same null behavior as size.
     */
    public static long copyFromStream(InputStream inputStream, Path path, CopyOption... copyOptionArr) {
        return ComparatorUtils3.apply(new FileCopier(0), inputStream, path, copyOptionArr).longValue();
    }

    public static Path walkFileTree(Path path, Set<FileVisitOption> set, int i, FileVisitor<? super Path> fileVisitor) {
        return ComparatorUtils3.apply(new FileTreeWalker2(0), path, set, Integer.valueOf(i), fileVisitor);
    }

    /**
     * Same unwrapping as copyFromStream, copying in the opposite direction from the path to the
     * stream.
     */
    public static long copyToStream(Path path, OutputStream outputStream) {
        return ComparatorUtils3.apply(new PathToStreamCopier(0), path, outputStream).longValue();
    }

    /**
     * Three write overloads exist: lines with a charset, lines without one, and raw bytes below,
     * each with its own function object.
     */
    public static Path write(Path path, Iterable<? extends CharSequence> iterable, Charset charset, OpenOption... openOptionArr) {
        return ComparatorUtils3.apply(new FileLinesWriter(0), path, iterable, charset, openOptionArr);
    }

    /**
     * Source comes first and target second, with the copy options passed through unchanged.
     */
    public static Path copy(Path path, Path path2, CopyOption... copyOptionArr) {
        return ComparatorUtils3.apply(new PathCopier(0), path, path2, copyOptionArr);
    }

    public static Path write(Path path, Iterable<? extends CharSequence> iterable, OpenOption... openOptionArr) {
        return ComparatorUtils3.apply(new FileWriteFunction(0), path, iterable, openOptionArr);
    }

    public static Path createDirectory(Path path, FileAttribute<?>... fileAttributeArr) {
        return ComparatorUtils3.apply(new CreateDirectoryFunction(0), path, fileAttributeArr);
    }

    public static Path write(Path path, byte[] bArr, OpenOption... openOptionArr) {
        return ComparatorUtils3.apply(new PathWriter(0), path, bArr, openOptionArr);
    }

    /**
     * Paired with createDirectory above but uses a separate function object for the plural form.
     */
    public static Path createDirectories(Path path, FileAttribute<?>... fileAttributeArr) {
        return ComparatorUtils3.apply(new CreateDirectoriesFunction(0), path, fileAttributeArr);
    }

    public static Path createFile(Path path, FileAttribute<?>... fileAttributeArr) {
        return ComparatorUtils3.apply(new CreateFileFunction(0), path, fileAttributeArr);
    }

    /**
     * Argument order is passed through unchanged, so callers must give the two paths in the order
     * the function object expects.
     */
    public static Path createLink(Path path, Path path2) {
        return ComparatorUtils3.apply(new HardLinkCreator(0), path, path2);
    }

    public static Path createSymbolicLink(Path path, Path path2, FileAttribute<?>... fileAttributeArr) {
        return ComparatorUtils3.apply(new SymbolicLinkCreator(0), path, path2, fileAttributeArr);
    }

    /**
     * Two temp-directory overloads: this one takes only a prefix string; the next also takes a
     * parent path first.
     */
    public static Path createTempDirectory(String str, FileAttribute<?>... fileAttributeArr) {
        return ComparatorUtils3.apply(new TempDirectoryCreator(0), str, fileAttributeArr);
    }

    public static Path createTempDirectory(Path path, String str, FileAttribute<?>... fileAttributeArr) {
        return ComparatorUtils3.apply(new TempDirectoryCreator2(0), path, str, fileAttributeArr);
    }

    /**
     * As with temp directories, the overload below adds a leading parent path before the two
     * strings.
     */
    public static Path createTempFile(String str, String str2, FileAttribute<?>... fileAttributeArr) {
        return ComparatorUtils3.apply(new TempFileCreator(0), str, str2, fileAttributeArr);
    }

    public static Path createTempFile(Path path, String str, String str2, FileAttribute<?>... fileAttributeArr) {
        return ComparatorUtils3.apply(new TempFileFactory(0), path, str, str2, fileAttributeArr);
    }

    /**
     * delete has no result, so it goes through accept instead of apply.
     */
    public static void delete(Path path) {
        ComparatorUtils3.accept(new DeleteFunction(0), path);
    }

    /**
     * The Boolean from apply is unwrapped here; a null would throw NullPointerException, as in the
     * other boolean methods.
     */
    public static boolean deleteIfExists(Path path) {
        return ComparatorUtils3.apply(new DeleteIfExistsFunction(0), path).booleanValue();
    }

    /**
     * The depth is boxed as in walk, and the predicate is passed through for the function object
     * to apply to each path and its attributes.
     */
    public static Stream<Path> find(Path path, int i, BiPredicate<Path, BasicFileAttributes> biPredicate, FileVisitOption... fileVisitOptionArr) {
        return ComparatorUtils3.apply(new FileFinder(0), path, Integer.valueOf(i), biPredicate, fileVisitOptionArr);
    }

    public static Object getAttribute(Path path, String str, LinkOption... linkOptionArr) {
        return ComparatorUtils3.apply(new GetAttributeFunction(0), path, str, linkOptionArr);
    }

    public static FileStore getFileStore(Path path) {
        return ComparatorUtils3.apply(new FileStoreFunction(0), path);
    }

    public static FileTime getLastModifiedTime(Path path, LinkOption... linkOptionArr) {
        return ComparatorUtils3.apply(new LastModifiedTimeFunction(0), path, linkOptionArr);
    }

    public static UserPrincipal getOwner(Path path, LinkOption... linkOptionArr) {
        return ComparatorUtils3.apply(new OwnerReader(0), path, linkOptionArr);
    }

    public static Set<PosixFilePermission> getPosixFilePermissions(Path path, LinkOption... linkOptionArr) {
        return ComparatorUtils3.apply(new PosixPermissionsReader(0), path, linkOptionArr);
    }

    public static boolean isHidden(Path path) {
        return ComparatorUtils3.apply(new HiddenPathFilter(0), path).booleanValue();
    }

    public static boolean isSameFile(Path path, Path path2) {
        return ComparatorUtils3.apply(new IsSameFileFunction(0), path, path2).booleanValue();
    }

    /**
     * The returned Stream is passed back as is; this method neither reads nor closes it.
     */
    public static Stream<String> lines(Path path) {
        return ComparatorUtils3.apply(new PathLinesFunction(0), path);
    }

    public static Stream<String> lines(Path path, Charset charset) {
        return ComparatorUtils3.apply(new PathLinesCharsetFunction(0), path, charset);
    }

    public static Stream<Path> list(Path path) {
        return ComparatorUtils3.apply(new PathListFunction(0), path);
    }

    /**
     * Like copy, the order is source then target, and the options pass through untouched.
     */
    public static Path move(Path path, Path path2, CopyOption... copyOptionArr) {
        return ComparatorUtils3.apply(new MoveFunction(0), path, path2, copyOptionArr);
    }
}
