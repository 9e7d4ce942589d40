/*
 * Writes lines of text to a file through Files.write, taking the untyped arguments of FileWriteOp
 * and casting them to Path, Iterable, Charset and an OpenOption array.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

/**
 * java file 写入的一个 wrapper，调用 {@linkplain Files#write(Path, Iterable, Charset, OpenOption...)}
 */

public final class FileLinesWriter implements FileWriteOp {

    public FileLinesWriter() {}

    public FileLinesWriter(int ignored) {}

     @Override
    public final Object write(Object path, Object lines, Object cs, Object options)
         throws IOException {
        // A wrong argument type fails with ClassCastException before the file is opened; the
        // result is the path Files.write returns.
        return Files.write((Path) path, (Iterable) lines, (Charset) cs, (OpenOption[]) options);
    }
}
