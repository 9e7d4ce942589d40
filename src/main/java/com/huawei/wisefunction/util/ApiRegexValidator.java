/*
 * Holds named regular expressions for API string fields and applies them, logging and reporting
 * every mismatch and throwing only when the engine's apiValidation setting equals 1. Null or empty
 * values always pass. Each pattern is compiled on every check, and `matches()` requires the whole
 * value to fit, so a constant without a trailing '$' still rejects partial matches. validate and
 * validateArray are the entry points; matchesPattern does the logging.
 */
package com.huawei.wisefunction.util;

import java.util.Arrays;
import java.util.regex.Pattern;

import com.huawei.wisefunction.exception.TipIllegalArgumentException;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;

public enum ApiRegexValidator {
    /**
     * 不能有其它字符
     */
    REG_STRING_COMMON("^[A-Za-z0-9\\-_\\.]{0,512}$"),

    /**
     * 域名url
     */
    REG_DOMAIN_URL("^[A-Za-z0-9\\-_\\.:/]{0,512}$"),

    /**
     * 资源
     */
    REG_RESOURCE("^[A-Za-z0-9\\-_\\.:/\\$]{0,512}$"),

    /**
     * 事件源
     */
    REG_SOURCE("^[A-Za-z0-9\\-_\\.:/]{0,512}$"),

    /**
     * 包名
     */
    REG_PKG_NAME("^[A-Za-z0-9\\-_\\.]{0,512}$"),

    /**
     * 流程id
     */
    REG_ID_COMMON("^[A-Za-z0-9\\-_\\.]{0,128}$"),

    /**
     * 流程版本号
     */
    REG_VERSION_COMMON("^[A-Za-z0-9\\-_\\.]{0,128}$"),

    /**
     * 流程中文名。流程中文名只允许下述字符存在： （1）中文 （2）数字 （3）小写字母 （4）大写字母 （5）特殊字符： 1） “-”
     * 2） “:” 3) "." 4)"，"，逗号用U+002C和U+FF0C都可以
     * 5）"。"，中文句号。用U+3002和U+002E都可以 6）"（"，"）" 7）"(",")" 8)空格 9)_
     */
    REG_TITLE("^[\\u4e00-\\u9fa50-9a-zA-Z\\-:\\.。,，（）\\(\\)\\s_]{0,128}"),

    /**
     * 服务连接
     */
    REG_ENDPOINT("^[A-Za-z0-9\\-_\\.]{0,128}$"),

    /**
     * 表达式
     */
    REG_EXPRESSION("^[\\w()\\{\\}\\[\\]\\.'\"\\$&#*|+\\-\\s>=<!,]{0,1024}$"),

    /**
     * 权限校验
     */
    REG_PERMISSION("^[A-Za-z0-9 \\-_\\.,]{0,512}$");


    /**
     * Raw regex source; it is compiled anew in each matchesPattern call.
     */
    public final String pattern;

    ApiRegexValidator(String regex) {
        pattern = regex;
    }

    public boolean matchesPattern(String parameter) {
        if (StringUtils.isNullOrEmpty(parameter)) {
            return true;
        }

        // For example, REG_ID_COMMON rejects "a/b" because '/' is outside its set, and rejects a
        // 129-character id because of the {0,128} bound.
        boolean matches = Pattern.compile(pattern).matcher(parameter).matches();
        if (!matches) {
            Logger.error("FGC_TAG", "apivalidation failed, value:{%s} is not match pattern:{%s}, "
                            + "apiValidation throw exception switch is {%s}",
                    parameter, pattern, isValidationThrowEnabled());
            HiAnalyticsReporter.getInstance().logInfo("apivalidation failed, value:{" + parameter + "} is not match pattern:{" + pattern + "}, "
                    + "apiValidation throw exception switch is {" + isValidationThrowEnabled() + "}");
        }
        return matches;
    }

    /**
     * 是否开启接口校验抛出异常
     *
     * @return true为开启接口校验抛出异常
     */
    public static boolean isValidationThrowEnabled() {
        // Read from EngineConfig on every call, so changing the setting takes effect on the next
        // check.
        return EngineConfig.getInstance().getApiValidation() == 1;
    }

    /**
     * 对数组类型字段进行校验
     * @param array 数组
     * @param limit 数组最大长度限制
     */
    public void validateArray(String[] array, int limit) {
        // An oversized array is rejected without matching its elements; with throwing disabled it
        // returns, so none of, say, 10001 ids is pattern-checked.
        if (array.length > limit) {
            HiAnalyticsReporter.getInstance().logInfo("apivalidation failed, array out of length");
            if (isValidationThrowEnabled()) {
                throw new TipIllegalArgumentException("apivalidation failed, array out of length");
            }
            return;
        }
        // array must be non-null since its length is read first; each element goes through
        // validate, so null elements pass.
        Arrays.asList(array).forEach(this::validate);
    }

    /**
     * 校验
     * @param parameter 待校验字段
     */
    public void validate(String parameter) {
        // matchesPattern runs first so a mismatch is logged and reported whether or not the throw
        // switch is on.
        if (!matchesPattern(parameter) && isValidationThrowEnabled()) {
            throw new TipIllegalArgumentException("apivalidation failed, value#" + parameter);
        }
    }
}
