/*
 * A TextBuffer whose size defaults to 256 and whose other three superclass arguments are null.
 * getSize delegates to size().
 */
package unnamed;

public class TextBuffer2 extends TextBuffer {
    public TextBuffer2(String str) {
        this(str, 256);
    }

    public TextBuffer2(String buffer, int size) {
        super(buffer, size, null, null, null);
    }

    public int getSize() {
        return size();
    }
}
