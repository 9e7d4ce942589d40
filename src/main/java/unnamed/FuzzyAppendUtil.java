/*
 * Appends FuzzyData.fuzzy(value) and then suffix to buffer; StringBuffer locks each append
 * separately, not both as one step.
 */
package unnamed;

import com.huawei.hilink.framework.kit.utils.FuzzyData;

public final class FuzzyAppendUtil {
   public static void appendFuzzy(String value, StringBuffer buffer, String suffix) {
      buffer.append(FuzzyData.fuzzy(value));
      buffer.append(suffix);
   }
}
