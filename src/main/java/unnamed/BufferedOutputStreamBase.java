package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Concrete subclasses must still implement write(int), which OutputStream leaves abstract.
 */
public abstract class BufferedOutputStreamBase extends OutputStream
{
    // Does nothing by default; subclasses may override.
    public void flushBuffer() throws IOException {}
}
