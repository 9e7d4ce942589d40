/*
 * Reader wrapper that copies every character it delivers into a Writer, in the order read. Each
 * read override first delegates to the superclass and then writes exactly the characters that read
 * returned, so end of stream (-1) writes nothing. The output writer is closed only when
 * closeOutput is set.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.Buffer;
import java.nio.CharBuffer;

/**
 * A reader that feeds all characters read through it to an output writer.
 */
public class TeeReader extends ReadCountingReader {
    public final boolean closeOutput;

    public final Writer output;

    public TeeReader(Reader input, Writer output) {
        this(input, output, false);
    }

    public TeeReader(Reader input, Writer output, boolean closeOutput) {
        super(input, 0);
        this.output = output;
        this.closeOutput = closeOutput;
    }

    @Override
    public int read() throws IOException {
        // The single character comes back as an int and is written to the output as that
        // character.
        int c = super.read();
        if (c != -1) {
            output.write(c);
        }
        return c;
    }

    @Override
    public int read(char[] cbuf) throws IOException {
        int n = super.read(cbuf);
        if (n != -1) {
            output.write(cbuf, 0, n);
        }
        return n;
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        int n = super.read(cbuf, off, len);
        if (n != -1) {
            // Writing from off, not from 0, copies only the slice this call filled.
            output.write(cbuf, off, n);
        }
        return n;
    }

    @Override
    public int read(CharBuffer target) throws IOException {
        // The characters read land between this position and the position after the read.
        int pos = target.position();
        int n = super.read(target);
        if (n != -1) {
            int newPos = target.position();
            int newLim = target.limit();
            // The window is narrowed so that append writes only the new characters. For example,
            // position 4 plus 6 characters read gives the window 4 to 10. The finally block then
            // restores the position and limit the caller expects after a normal read.
            try {
                ((Buffer) target).position(pos).limit(newPos);
                output.append(target);
            } finally {
                ((Buffer) target).position(newPos).limit(newLim);
            }
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        // The finally block closes the output even when closing the input throws.
        try {
            super.close();
        } finally {
            if (closeOutput) {
                output.close();
            }
        }
    }
}
