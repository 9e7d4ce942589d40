/*
 * Builds a TextBuffer from a string, sized 256 unless a size is given, and reports size().
 */
package unnamed;

public class KemParameterSpec extends TextBuffer {
    public KemParameterSpec(String str) {
        this(str, 256);
    }

    public KemParameterSpec(String buffer, int size) {
        super(buffer, size, null, null, null);
    }

    public int getSize() {
        return size();
    }
}
