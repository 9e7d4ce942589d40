/*
 * CRL exception whose getCause returns the stored field, because super receives only the message.
 */
package unnamed;

import java.security.cert.CRLException;

public class CrlParseException extends CRLException {
    public Throwable cause;

    public CrlParseException(String msg, Throwable cause) {
        super(msg);
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return this.cause;
    }
}
