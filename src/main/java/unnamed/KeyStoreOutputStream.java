/*
 * Bundles an output stream with the protection needed to write a PKCS#12 key store, passing
 * everything to Bouncy Castle's PKCS12StoreParameter.
 */
package unnamed;

import java.io.OutputStream;
import java.security.KeyStore;

import org.bouncycastle.jcajce.PKCS12StoreParameter;

public class KeyStoreOutputStream extends PKCS12StoreParameter {
    public KeyStoreOutputStream(OutputStream outputStream, char[] password) {
        // Constructors without the flag pass false, so only callers that ask for it get DER
        // encoding.
        super(outputStream, password, false);
    }

    public KeyStoreOutputStream(OutputStream outputStream, KeyStore.ProtectionParameter protectionParameter) {
        super(outputStream, protectionParameter, false);
    }

    public KeyStoreOutputStream(OutputStream outputStream, KeyStore.ProtectionParameter protectionParameter, boolean forDEREncoding) {
        super(outputStream, protectionParameter, forDEREncoding);
    }

    public KeyStoreOutputStream(OutputStream outputStream, char[] password, boolean forDEREncoding) {
        // The password is wrapped in a PasswordProtection so it takes the same path as the
        // protection-parameter constructors.
        super(outputStream, new KeyStore.PasswordProtection(password), forDEREncoding);
    }
}
