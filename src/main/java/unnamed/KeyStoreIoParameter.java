/*
 * Carries a stream and a protection setting for KeyStore load or store calls, and whether an
 * output stream is present decides which one it serves. getOutputStream throws when there is no
 * output stream, and getInputStream throws when there is one. The char[] constructors wrap the
 * password in KeyStore.PasswordProtection before delegating to the three-argument constructor.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;

public class KeyStoreIoParameter implements KeyStore.LoadStoreParameter {
    public final InputStream inputStream;
    public final OutputStream outputStream;
    public final KeyStore.ProtectionParameter protection;

    public KeyStoreIoParameter(InputStream inputStream, KeyStore.ProtectionParameter protection) {
        this(inputStream, null, protection);
    }

    public KeyStoreIoParameter(InputStream inputStream, char[] password) {
        this(inputStream, new KeyStore.PasswordProtection(password));
    }

    public KeyStoreIoParameter(OutputStream outputStream, KeyStore.ProtectionParameter protection) {
        this(null, outputStream, protection);
    }

    public KeyStoreIoParameter(OutputStream outputStream, char[] password) {
        this(outputStream, new KeyStore.PasswordProtection(password));
    }

    /**
     * Stores both streams as given with no checks, so a non-null output stream makes the parameter
     * store-only even if an input stream is also passed.
     */
    public KeyStoreIoParameter(InputStream inputStream, OutputStream outputStream,
            KeyStore.ProtectionParameter protection) {
        this.inputStream = inputStream;
        this.outputStream = outputStream;
        this.protection = protection;
    }

    /**
     * Returns null rather than throwing when built with a null input stream and no output stream.
     */
    public InputStream getInputStream() {
        if (this.outputStream == null) {
            return this.inputStream;
        }
        throw new UnsupportedOperationException("parameter configured for storage OutputStream present");
    }

    public OutputStream getOutputStream() {
        if (this.outputStream != null) {
            return this.outputStream;
        }
        throw new UnsupportedOperationException("parameter not configured for storage - no OutputStream");
    }

    @Override
    public KeyStore.ProtectionParameter getProtectionParameter() {
        return this.protection;
    }
}
