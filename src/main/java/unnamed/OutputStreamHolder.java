/*
 * Abstract base that holds a public OutputStream set by its constructor; subclasses supply
 * getOutputStream.
 */
package unnamed;

import java.io.OutputStream;

public abstract class OutputStreamHolder {
    public OutputStream outputStream;

    public OutputStreamHolder(OutputStream outputStream2) {
        this.outputStream = outputStream2;
    }

    public abstract OutputStream getOutputStream();
}
