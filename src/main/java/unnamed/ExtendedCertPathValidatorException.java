/*
 * A CertPathValidatorException subclass that adds an extra constructor overload, and both
 * constructors build the same superclass state.
 */
package unnamed;

import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorException;

/**
 * {@code CertPathValidatorException} subclass.
 */
@SuppressWarnings("serial")
public class ExtendedCertPathValidatorException extends CertPathValidatorException
{
    public ExtendedCertPathValidatorException(String msg, Throwable cause, CertPath certPath, int index)
    {
        // The superclass rejects an index below -1, or at or past the path size, and it requires
        // -1 when certPath is null.
        super(msg, cause, certPath, index);
    }

    // the trailing value is ignored
    public ExtendedCertPathValidatorException(String msg, Throwable cause, CertPath certPath, int index, int ignored)
    {
        super(msg, cause, certPath, index);
    }
}
