/*
 * Runnable that clears the signature database through SignatureDbManager each time it runs.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.homebase.db.store.SignatureDbManager;

public final class SignatureDbInitTask
    implements Runnable {
    @Override
    public final void run() {
        SignatureDbManager.clearDatabase();
    }
}
