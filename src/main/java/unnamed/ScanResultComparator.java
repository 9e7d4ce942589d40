/*
 * A stateless ValueComparator for Wi-Fi scan results that returns whatever d.k answers for the
 * pair.
 */
package unnamed;

import android.net.wifi.ScanResult;

/**
 * WIFI对象比较器
 *
 */
public final class ScanResultComparator implements ValueComparator<ScanResult> {
    @Override
    public final boolean compare(ScanResult scanResult, ScanResult scanResult2) {
        return com.huawei.location.crowdsourcing.d.k(scanResult, scanResult2);
    }
}
