/*
 * Extends Bouncy Castle's PKCS12StoreParameter to carry an output stream and its protection for
 * storing a key store. Constructors without a boolean pass false. A char[] password is wrapped in
 * KeyStore.PasswordProtection before it reaches the superclass.
 */
package unnamed;

import java.io.OutputStream;
import java.security.KeyStore;

import org.bouncycastle.jcajce.PKCS12StoreParameter;

public class KeyStoreOutputStream extends PKCS12StoreParameter {
    public KeyStoreOutputStream(OutputStream outputStream, char[] cArr) {
        super(outputStream, cArr, false);
    }

    public KeyStoreOutputStream(OutputStream outputStream, KeyStore.ProtectionParameter protectionParameter) {
        super(outputStream, protectionParameter, false);
    }

    public KeyStoreOutputStream(OutputStream outputStream, KeyStore.ProtectionParameter protectionParameter, boolean z) {
        super(outputStream, protectionParameter, z);
    }

    public KeyStoreOutputStream(OutputStream outputStream, char[] cArr, boolean z) {
        super(outputStream, new KeyStore.PasswordProtection(cArr), z);
    }
}
