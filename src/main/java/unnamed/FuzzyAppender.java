package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

public final class FuzzyAppender {

    /**
     * Appends the fuzzed form of text, then suffix as-is.
     */
    public static void appendFuzzed(String text, StringBuffer buffer, String suffix) {
        buffer.append(CommonLibUtil.fuzzyData(text));
        buffer.append(suffix);
    }
}
