/*
 * Adapts Files.newBufferedWriter to the two-argument IOBiFunction form. The first argument is cast
 * to Path and the second to an OpenOption array.
 */
package unnamed;
import org.apache.commons.io.function.IOBiFunction;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

/**
 * A {@link IOBiFunction} that calls {@link Files#newBufferedWriter(Path, OpenOption...)}.
 */
public final class BufferedWriterOpener
    implements
        IOBiFunction {

    public BufferedWriterOpener() {}

    /**
     * A wrong argument type fails with ClassCastException before any file is opened.
     */
    @Override public final Object apply(final Object a1, final Object a2) throws IOException {
        return Files.newBufferedWriter((Path) a1, (OpenOption[]) a2);
    }

    public BufferedWriterOpener(int i) {}

}
