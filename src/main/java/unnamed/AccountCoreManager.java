/*
 * Gives one shared instance that looks up the signed-in account through a chain of binders. The
 * binder set by setCoreService is wrapped as ICoreService and asked for a remote binder, which is
 * then wrapped as IAccountCore to supply getAuthAccount. setCoreService has to run first; until
 * then every lookup ends in an empty Optional.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;

import com.huawei.hiai.pdk.account.AuthAccount;

import java.util.Optional;

public class AccountCoreManager {
    public static final String TAG = "AccountCoreManager";

    public IBinder coreService;

    /**
     * The nested holder creates INSTANCE when Holder is first loaded, which happens on the first
     * getInstance call.
     */
    public static class Holder {
        public static final AccountCoreManager INSTANCE = new AccountCoreManager();

        public static AccountCoreManager getInstance() {
            return INSTANCE;
        }
    }

    public static AccountCoreManager getInstance() {
        return Holder.getInstance();
    }

    public AccountCoreManager() {

    }

    public AccountCoreManager(int i) {

    }


    public void setCoreService(IBinder coreService) {
        this.coreService = coreService;
    }

    /**
     * account
     * @return Account
     */
    public Optional<AuthAccount> getAuthAccount() {
        Optional<IAccountCore> accountCore = getAccountCore();
        if(accountCore.isPresent()) {
            return accountCore.get().getAuthAccount();
        }
        AiDataLog.error(TAG, "accountCore is null," +
                "check setCoreService had been called ");
        return Optional.empty();
    }


    public final Optional<IAccountCore> getAccountCore() {
        ICoreService iCoreService = ICoreService.Stub.asInterface(coreService);
        if (iCoreService == null) {
            AiDataLog.error(TAG, "iCoreService is null");
            return Optional.empty();
        }

        // Clearing the calling identity makes the remote call carry this process's identity rather
        // than the incoming caller's. The finally block restores it even when getRemoteBinder
        // throws.
        long callingIdentity = Binder.clearCallingIdentity();
        IBinder remoteBinder;
        try {
            remoteBinder = iCoreService.getRemoteBinder();
        } finally {
            Binder.restoreCallingIdentity(callingIdentity);
        }

        if (remoteBinder == null) {
            return Optional.empty();
        }

        // 解析得到IAccountCore实例
        return IAccountCore.Stub.asOptionalInterface(remoteBinder);
    }
}
