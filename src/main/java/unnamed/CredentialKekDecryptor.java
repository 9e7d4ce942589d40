/*
 * Decrypts a credential's key-encryption key into raw key bytes for the DecryptorBase flow,
 * passing the credential's kek bytes and algorithm to the native library.
 */
package unnamed;

import android.content.Context;

import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.Credential;
import com.huawei.wisesecurity.ucs.credential.nativelib.UcsLib;

/**
 * Credential kek decryptor. Uses the UcsLib.decryptKek native function to decrypt.
 *
 */
public class CredentialKekDecryptor extends DecryptorBase {
    @Override
    public byte[] decryptKek(Credential credential, Context context)
        throws UcsException {
        // Only the kek bytes and algorithm are used; the context is ignored.
        byte[] mainKey = UcsLib
            .decryptKek(credential.getKekBytes(), credential.getAlg());
        return mainKey;
    }
}
