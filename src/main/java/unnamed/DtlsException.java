/*
 * Checked exception whose constructors set no message and no cause.
 */
package unnamed;

public class DtlsException extends Exception {
    public static final long serialVersionUID = 1L;

    public DtlsException() {
    }

    public DtlsException(int i) {
    }
}
