/*
 * A Writer that can never succeed. close, flush and write(char[], int, int) each throw the
 * IOException that errorSupplier gives, and the write methods inherited from java.io.Writer end in
 * that three-argument form. The default supplier makes a new "Broken writer" exception on every
 * call. The IOException constructor instead rethrows the same given instance each time, and BROKEN
 * is one shared default instance.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.function.Supplier;

public class BrokenWriter extends Writer {
    public static final BrokenWriter BROKEN = new BrokenWriter();
    public final Supplier<IOException> errorSupplier;

    public BrokenWriter() {
        this(BrokenWriter::newBrokenWriterException);
    }

    public BrokenWriter(IOException ex) {
        this(() -> BrokenWriter.toIOException(ex));
    }

    public BrokenWriter(Supplier<IOException> supplier) {
        this.errorSupplier = supplier;
    }

    public static IOException newBrokenWriterException() {
        return new IOException("Broken writer");
    }

    public static IOException toIOException(IOException ex) {
        return ex;
    }

    @Override
    public void close() throws IOException {
        throw this.errorSupplier.get();
    }

    @Override
    public void flush() throws IOException {
        throw this.errorSupplier.get();
    }

    @Override
    public void write(char[] cbuf, int off, int len) throws IOException {
        throw this.errorSupplier.get();
    }
}
