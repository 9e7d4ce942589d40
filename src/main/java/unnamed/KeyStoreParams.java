/*
 * Carries an output stream, a protection parameter and an enabled flag as a KeyStore load or store
 * parameter, each set through plain setters.
 */
package unnamed;

import java.io.OutputStream;
import java.security.KeyStore;

public class KeyStoreParams implements KeyStore.LoadStoreParameter {
    public OutputStream outputStream;
    public boolean enabled;
    public KeyStore.ProtectionParameter protectionParameter;

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setOutputStream(OutputStream outStream) {
        this.outputStream = outStream;
    }

    public void setPassword(char[] password) {
        // This replaces any earlier protection parameter with password protection that wraps the
        // given array.
        protectionParameter = new KeyStore.PasswordProtection(password);
    }

    public void setProtectionParameter(KeyStore.ProtectionParameter protectionParameter) {
        this.protectionParameter = protectionParameter;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public KeyStore.ProtectionParameter getProtectionParameter() {
        // This returns null until setPassword or setProtectionParameter has been called.
        return protectionParameter;
    }
}
