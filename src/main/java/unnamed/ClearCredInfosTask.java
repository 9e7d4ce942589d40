package unnamed;

import com.huawei.hichain.inner.common.utils.LocalDatabaseHelper;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Clears the locally stored hichain credentials; run on the thread pool by HichainUtil.clearCredInfos.
 */
public class ClearCredInfosTask implements Runnable {
    public final int flag;

    public ClearCredInfosTask(int flag) {
        this.flag = flag;
    }

    @Override
    public void run() {
        LocalDatabaseHelper.deleteAllCredentials();
        Log.info(true, "ClearCredInfosTask", "clearCredInfos end");
    }
}
