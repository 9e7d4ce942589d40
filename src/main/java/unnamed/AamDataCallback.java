package unnamed;

import android.os.Bundle;

/**
 * bundle callback<br/>
 **/
public interface AamDataCallback {
    /**
     * 处理结果
     *
     * @param requestCode requestCode<br/>
     * @param resultCode resultCode<br/>
     * @param resultBundle resultBundle<br/>
     */
    void onBundleResult(int requestCode, int resultCode, Bundle resultBundle);
}
