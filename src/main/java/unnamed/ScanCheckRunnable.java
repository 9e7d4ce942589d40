/*
 * Periodic sweep over ScanCache that removes entries whose value is null or expired and logs how
 * many remain. It then posts ScanCache.checkRunnable on ScanCache.handler again after 60000 ms,
 * one minute, so the sweep repeats itself.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.Map;

public class ScanCheckRunnable implements Runnable {
    public ScanCheckRunnable() {}

    @Override
    public void run() {
        for (Map.Entry entry : ScanCache.getEntries().entrySet()) {
            // keep entries whose value is still present and not expired
            if (entry == null || (entry.getValue() != null && !((ScanCache.ScanEntry) entry.getValue()).isExpired())) {
                continue;
            }
            // Removal goes through ScanCache.entries by key, the same map that is logged
            // afterwards.
            ScanCache.entries.remove(entry.getKey());
        }
        Log.info(true, ScanCache.TAG, "ScanCheckRunnable run ", Integer.valueOf(ScanCache.entries.size()));
        ScanCache.handler.postDelayed(ScanCache.checkRunnable, 60000L);
    }

    public ScanCheckRunnable(int i) {}
}
