package unnamed;

import java.security.cert.CertificateEncodingException;

/**
 * Wrap another exception in a call to {@link CertificateEncodingException}.
 */
public class CertificateEncodingWrapException
    extends CertificateEncodingException
{
    /**
     * getCause returns this field, which may be null.
     */
    public Throwable cause;

    /**
     * Create a new wrapped exception, passing in a message string and the cause.
     *
     * @param message String describing the failure.
     * @param cause the root Throwable to be wrapped.
     */
    public CertificateEncodingWrapException(String message, Throwable cause)
    {
        // Only the message goes to super; the cause is kept in the field above.
        super(message);

        this.cause = cause;
    }

    /**
     * Return the root cause of this exception.
     *
     * @return the highest cause available - can be null if there isn't one.
     */
    @Override
    public Throwable getCause()
    {
        return cause;
    }
}
