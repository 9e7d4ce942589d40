package unnamed;

import com.huawei.hilink.framework.kit.utils.FuzzyData;

public final class FuzzyDataUtils {
    /**
     * 将 input 经 FuzzyData 模糊化后追加到 sb，再追加 suffix，如下
     * FuzzyDataUtils.appendFuzzed(userId, sb, ";");
     * FuzzyDataUtils.appendFuzzed(deviceId, sb, System.lineSeparator());
     */
    public static void appendFuzzed(String input, StringBuilder sb, String suffix) {
        sb.append(FuzzyData.fuzzy(input));
        // suffix is appended as given and not masked, so callers can add separators such as ";".
        sb.append(suffix);
    }
}
