/*
 * Appends the fuzzed form of str from CommonLibUtil.fuzzyData, then suffix, to the given buffer.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

public final class FuzzyAppender {

    public static void appendFuzzed(String str, StringBuffer buffer, String suffix) {
        buffer.append(CommonLibUtil.fuzzyData(str));
        buffer.append(suffix);
    }
}
