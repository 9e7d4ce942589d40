package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.openapi.account.AccountInfo;

/**
 * After a login, logs the account in to hichain when the user is new to this process: another
 * uid than the stored one, or no account handle yet.
 */
public class AccountChangeTask implements Runnable {
    public final HomeManager homeManager;

    public final String oldUid;

    public final AccountInfo accountInfo;

    public AccountChangeTask(HomeManager homeManager, String oldUid, AccountInfo accountInfo) {
        this.homeManager = homeManager;
        this.oldUid = oldUid;
        this.accountInfo = accountInfo;
    }

    @Override
    public void run() {
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getUid())) {
            return;
        }
        if (TextUtils.equals(oldUid, accountInfo.getUid()) && HichainUtil.getAccountHandle() != null) {
            return;
        }
        Log.info(true, HomeManager.LOG_TAG, "account changed, login hichain");
        HichainUtil.initAccountAndLogin(accountInfo.getUid());
    }
}
