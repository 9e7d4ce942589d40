/*
 * Abstract OutputStream base whose two constructors do nothing; the int argument is ignored.
 */
package unnamed;

import java.io.OutputStream;

public abstract class BaseOutputStream extends OutputStream {
    public BaseOutputStream() {
    }

    public BaseOutputStream(int i) {
    }
}
