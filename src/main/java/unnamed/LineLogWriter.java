/*
 * A `Writer` that splits written characters into lines at each newline. Characters collect in a
 * buffer, which is emptied at every newline, flush or close. A newline is never kept, but other
 * characters such as carriage returns are.
 */
package unnamed;

import java.io.Writer;

public final class LineLogWriter extends Writer {

    public final String tag;
    public StringBuilder buffer;

    public LineLogWriter(String tag) {

        buffer = new StringBuilder(128);
        this.tag = tag;
    }

    public void close() {
        flushBuffer();
    }

    public void flush() {
        flushBuffer();
    }

    /**
     * Does nothing when the buffer is empty, so repeated flushes and a newline right after a flush
     * have no effect.
     */
    public final void flushBuffer() {

        if (buffer.length() > 0) {

            buffer.toString();
            buffer.delete(0, buffer.length());
        }
    }

    public void write(char[] chars, int offset, int length) {

        for (int i = 0; i < length; i++) {
            char c = chars[offset + i];
            // Ends the current line. The newline itself is not appended, so "ab\ncd" leaves "cd"
            // waiting in the buffer.
            if (c == '\n') {
                flushBuffer();
                continue;
            }
            buffer.append(c);
        }
    }
}
