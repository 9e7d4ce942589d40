/*
 * Evaluates textual boolean conditions made of "true", "false", long comparisons, "&&", "||" and
 * parentheses, and prepares disable conditions written with ${property} placeholders.
 * createDisableConditionMap collects the placeholder names, and updateDisableConditionMap fills
 * each name with the device's value. getDisableOperation then puts those values back into the
 * text. logicalOperation dispatches on the first '(' to evaluateParenthesized,
 * evaluateTrailingLogical or evaluateExpression. These call one another recursively, splitting at
 * the first "&&" or "||" and reducing each operand through evaluateAtom and evaluateComparison.
 * Every method is static and works only on the arguments it is given.
 */
package com.huawei.hilink.framework.template.utils;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.HashMap;
import java.util.Map;

import unnamed.VarargConcat;

/**
 * 模板操作工具类
 *
 */
public class TemplateOperationUtils {
    public static final String LOG_TAG = TemplateOperationUtils.class.getSimpleName();

    public static final String OPERATOR_LEFT_BRACKET = "(";
    public static final String OPERATOR_RIGHT_BRACKET = ")";
    public static final String OPERATOR_AND = "&&";
    public static final String OPERATOR_OR = "||";
    public static final String CONTENT_TRUE = "true";
    public static final String CONTENT_FALSE = "false";
    public static final String EQUAL_TINY = "==";
    public static final String UNEQUAL_TINY = "!=";
    public static final String GREATER_TINY_EQUAL = ">=";
    public static final String LESS_TINY_EQUAL = "<=";
    public static final String GREATER_TINY = ">";
    public static final String LESS_TINY = "<";
    public static final int SIZE_LOGICAL_PART = 2;

    /**
     * 从String数组中解析出两个long值
     *
     * @param stringArray 包含表示两个long值的字符串的数组
     * @return 包含两个long值的long数组
     */
    public static long[] parseLongPair(String[] stringArray) {
        // Exactly two parts are required. String.split drops trailing empty strings, so "5=="
        // gives one part and an empty result. Every failure returns an empty array, which callers
        // test by its length.
        if (stringArray.length != 2) {
            return new long[0];
        }
        long[] value = new long[2];
        try {
            // Trimming lets operands carry spaces, so " 3 " parses to 3; any text that is not a
            // number, such as a placeholder that was never replaced, fails here.
            value[0] = Long.parseLong(stringArray[0].trim());
            value[1] = Long.parseLong(stringArray[1].trim());
        } catch (NumberFormatException exception) {
            Log.error(true, LOG_TAG, "NumberFormat fail");
            return new long[0];
        }
        return value;
    }

    /**
     * 比较数值
     *
     * @param value 待比较的运算式
     * @return 比较结果
     */
    public static boolean evaluateComparison(String value) {
        // Operators are tested with the two-character ones first. "3>=2" also contains ">", and
        // splitting there would leave "=2", which does not parse. Example: "3 >= 2" splits on ">="
        // into "3 " and " 2" and gives true. Text with no operator gives false.
        if (value.contains(EQUAL_TINY)) {
            long[] valueLong = parseLongPair(value.split(EQUAL_TINY));
            if (valueLong.length != 2) {
                return false;
            }
            return valueLong[0] == valueLong[1];
        } else if (value.contains(UNEQUAL_TINY)) {
            long[] valueLong = parseLongPair(value.split(UNEQUAL_TINY));
            if (valueLong.length != 2) {
                return false;
            }
            return valueLong[0] != valueLong[1];
        } else if (value.contains(GREATER_TINY_EQUAL)) {
            long[] valueLong = parseLongPair(value.split(GREATER_TINY_EQUAL));
            if (valueLong.length != 2) {
                return false;
            }
            return valueLong[0] >= valueLong[1];
        } else if (value.contains(LESS_TINY_EQUAL)) {
            long[] valueLong = parseLongPair(value.split(LESS_TINY_EQUAL));
            if (valueLong.length != 2) {
                return false;
            }
            return valueLong[0] <= valueLong[1];
        } else if (value.contains(GREATER_TINY)) {
            long[] valueLong = parseLongPair(value.split(GREATER_TINY));
            if (valueLong.length != 2) {
                return false;
            }
            return valueLong[0] > valueLong[1];
        } else if (value.contains(LESS_TINY)) {
            long[] valueLong = parseLongPair(value.split(LESS_TINY));
            if (valueLong.length != 2) {
                return false;
            }
            return valueLong[0] < valueLong[1];
        }
        return false;
    }

    /**
     * 判断逻辑运算符&
     *
     * @param boolOfBefore 前一位的逻辑结果
     * @param subValue 后一位
     * @return 逻辑判断结果
     */
    public static boolean resolveAndChain(boolean boolOfBefore, String subValue) {
        // 如果是 "A && B && C", 当A成立时输出B之后的判断结果，不成立则从下一个||之后继续判断，没有||则输出false
        if (boolOfBefore) {
            return evaluateExpression(subValue);
        } else {
            // Example: a false left side with the rest " 3==3 || 4==4" skips to the text after the
            // first "||", so the result is that of "4==4", which is true.
            int orOperator = subValue.indexOf(OPERATOR_OR);
            if (orOperator < 0) {
                return false;
            }
            // The +2 skips the two characters of "||".
            return evaluateExpression(subValue.substring(orOperator + 2));
        }
    }

    /**
     * 创建禁用条件Map
     *
     * @param disableCondition 禁用条件
     * @return 禁用条件Map
     */
    public static Map<String, String> createDisableConditionMap(String disableCondition) {
        // Empty input gives an empty map, never null.
        Map<String, String> propertyMap = new HashMap<>(10);
        if (TextUtils.isEmpty(disableCondition)) {
            return propertyMap;
        }
        int leftTag = disableCondition.indexOf("${");
        int rightTag = disableCondition.indexOf("}");
        // Each pass takes the first "${" and the first "}". The loop stops when either is missing
        // or when the "}" comes first. Example: "${a}==1&&${b}>2" yields {a=0, b=0}.
        while (leftTag >= 0 && rightTag >= 0 && rightTag > leftTag) {
            String property = disableCondition.substring(leftTag + 2, rightTag);
            // Every value starts as "0"; updateDisableConditionMap overwrites these values.
            propertyMap.put(property, Integer.toString(0));
            // Replacing the placeholder with "0" in the local copy lets the next indexOf find the
            // following placeholder. Every repeat of the same placeholder is replaced at once, so
            // each name is stored once.
            disableCondition = disableCondition.replace("${" + property + "}",
                    Integer.toString(0));
            leftTag = disableCondition.indexOf("${");
            rightTag = disableCondition.indexOf("}");
        }
        return propertyMap;
    }

    /**
     * 当当前运算式分析完左半边逻辑之后，返回此方法继续判断右半边逻辑
     * 当前半边逻辑成立时跳到下一个&&之后继续判断，没有&&则输出true；不成立则输出后半边的值
     *
     * @param boolOfBefore 左半边的逻辑结果
     * @param subValue 剩余逻辑
     * @return 逻辑判断结果
     */
    public static boolean resolveOrChain(boolean boolOfBefore, String subValue) {
        // 如果是 "A || B || C", 当A成立时直接输出为true，不成立输出B的结果
        if (boolOfBefore) {
            // Example: a true left side with the rest " 2==2" holds no "&&", so the result is true
            // without evaluating 2==2.
            int andOperator = subValue.indexOf(OPERATOR_AND);
            if (andOperator < 0) {
                return true;
            }
            return evaluateExpression(subValue.substring(andOperator + 2));
        } else {
            // Example: "1==2 || 3==3" evaluates " 3==3" here and gives true.
            return evaluateExpression(subValue);
        }
    }

    /**
     * 判断单个逻辑表达式（true、false或数值比较）的值
     *
     * @param value 待判断的运算式
     * @return 逻辑获取的结果
     */
    public static boolean evaluateAtom(String value) {
        // Null or empty input counts as false, and so does any text that is neither a literal nor
        // a comparison that parses.
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        value = value.trim();
        // The literals match only after trimming and only in exact case, so "True" goes on to
        // evaluateComparison and comes out false.
        if (TextUtils.equals(value, CONTENT_TRUE)) {
            return true;
        } else if (TextUtils.equals(value, CONTENT_FALSE)) {
            return false;
        } else {
            return evaluateComparison(value);
        }
    }

    /**
     * 判断不含括号的运算式，按最先出现的逻辑运算符拆分
     *
     * @param operation 待判断的运算式
     * @return 逻辑判断结果
     */
    public static boolean evaluateExpression(String operation) {
        if (TextUtils.isEmpty(operation)) {
            return false;
        }
        operation = operation.trim();
        // Only the first occurrence of each operator matters. Whichever comes earlier decides
        // where the text is split, and the rest is left to resolveAndChain or resolveOrChain.
        final int indexAnd = operation.indexOf(OPERATOR_AND);
        final int indexOr = operation.indexOf(OPERATOR_OR);

        if (indexAnd < 0) {
            // With neither operator present, the whole text is one atom.
            return (indexOr < 0) ? evaluateAtom(operation) : evaluateLogicalSplit(operation, indexOr, OPERATOR_OR);
        } else if (indexOr < 0) {
            return evaluateLogicalSplit(operation, indexAnd, OPERATOR_AND);
        } else if (indexAnd < indexOr) {
            return evaluateLogicalSplit(operation, indexAnd, OPERATOR_AND);
        } else {
            return evaluateLogicalSplit(operation, indexOr, OPERATOR_OR);
        }
    }

    /**
     * 在逻辑运算符处拆分运算式，先判断左半边，再按运算符处理右半边
     *
     * @param operation 运算式
     * @param operatorPosition 逻辑运算符位置
     * @param logicalSymbol 逻辑运算符
     * @return 逻辑判断结果
     */
    public static boolean evaluateLogicalSplit(String operation, int operatorPosition, String logicalSymbol) {
        String left = "";
        // The bounds checks leave a side empty instead of throwing, and an empty left side
        // evaluates to false.
        if (operatorPosition >= 0 && operatorPosition < operation.length()) {
            left = operation.substring(0, operatorPosition);
        }
        boolean isForward = evaluateAtom(left);

        String right = "";
        // Example: in "1==1&&2==2" the "&&" is at 4, giving left "1==1" and right "2==2" from
        // index 6. An operator at the very end leaves right empty, which evaluateExpression turns
        // into false.
        int right_index = operatorPosition + logicalSymbol.length();
        if (right_index >= 0 && right_index < operation.length()) {
            right = operation.substring(right_index);
        }

        if (TextUtils.equals(logicalSymbol, OPERATOR_AND)) {
            return resolveAndChain(isForward, right);
        } else if (TextUtils.equals(logicalSymbol, OPERATOR_OR)) {
            return resolveOrChain(isForward, right);
        }
        // Reached only when logicalSymbol is neither operator; evaluateExpression always passes
        // one of the two.
        Log.warn(true, LOG_TAG, "unknown logicalSymbol = ", logicalSymbol);
        return false;
    }

    /**
     * 判断括号前的逻辑，再按其后的逻辑运算符继续判断括号部分
     *
     * @param operation 运算式
     * @param firstParenthesis 第一个左括号的位置
     * @return 逻辑判断结果
     */
    public static boolean evaluateTrailingLogical(String operation, int firstParenthesis) {
        // When called from logicalOperation, firstParenthesis is above zero on trimmed text, so
        // this prefix is not empty. The prefix must end with "&&" or "||".
        String suffix = operation.substring(0, firstParenthesis);
        if (TextUtils.isEmpty(suffix)) {
            return false;
        }
        suffix = suffix.trim();
        final boolean hasAnd = suffix.endsWith(OPERATOR_AND);
        final boolean hasOr = suffix.endsWith(OPERATOR_OR);
        if (hasAnd) {
            // Strips the two-character operator. A true prefix before "||" decides the result
            // without evaluating the group; a false prefix before "&&" skips the group and goes on
            // as "false" followed by the text after it, so a later "||" still counts.
            if (evaluateExpression(suffix.substring(0, suffix.length() - 2))) {
                return logicalOperation(operation.substring(firstParenthesis));
            } else {
                // Example: "1==2 && (3==3) || 4==4" has a false prefix, so "(3==3)" is skipped and
                // "false || 4==4" gives true. With no ')' the result is false.
                int closing = operation.indexOf(OPERATOR_RIGHT_BRACKET, firstParenthesis);
                return closing >= 0 && logicalOperation(CONTENT_FALSE + operation.substring(closing + 1));
            }
        } else if (hasOr) {
            if (evaluateExpression(suffix.substring(0, suffix.length() - 2))) {
                return true;
            } else {
                return logicalOperation(operation.substring(firstParenthesis));
            }
        } else {
            // A prefix with no trailing operator is logged and dropped; only the group and what
            // follows it decide the result.
            Log.warn(true, LOG_TAG, "logicalOperation warn operation = ", operation);
            return logicalOperation(operation.substring(firstParenthesis));
        }
    }

    /**
     * 判断以括号开头的运算式，先判断括号内逻辑，再按其后的逻辑运算符继续判断
     *
     * @param operation 运算式
     * @param firstParenthesis 左括号的位置
     * @return 逻辑判断结果
     */
    public static boolean evaluateParenthesized(String operation, int firstParenthesis) {
        // The group ends at the first ')' anywhere in the string, so a group cannot hold nested
        // parentheses; if no ')' is found the result is false.
        final int secondParenthesis = operation.indexOf(OPERATOR_RIGHT_BRACKET);
        if (secondParenthesis <= 0) {
            Log.warn(true, LOG_TAG, "logicalOperation warn operation = ", operation);
            return false;
        }
        // The inner text holds no parentheses, so evaluateExpression handles it directly.
        boolean isForward = evaluateExpression(operation.substring(firstParenthesis + 1, secondParenthesis));
        String suffix = operation.substring(secondParenthesis + 1);

        if (TextUtils.isEmpty(suffix)) {
            // A lone group such as "(1==1 && 2==3)" returns its own value, here false.
            return isForward;
        }

        suffix = suffix.trim();
        final boolean hasAnd = suffix.startsWith(OPERATOR_AND);
        final boolean hasOr = suffix.startsWith(OPERATOR_OR);
        if (hasAnd) {
            // A true value before "||" ends evaluation without looking at the rest; a false value
            // before "&&" goes on as "false" followed by the rest, so a later "||" still counts.
            return logicalOperation(isForward ? suffix.substring(2) : CONTENT_FALSE + " " + suffix);
        } else if (hasOr) {
            // Example: in "(1==2) || 3==3" the group is false, so "3==3" decides and the result is
            // true.
            return isForward ? true : logicalOperation(suffix.substring(2));
        } else {
            // Text after ')' that starts with neither operator is logged and ignored, leaving the
            // group's value.
            Log.warn(true, LOG_TAG, "logicalOperation warn operation = ", operation);
            return isForward;
        }
    }

    /**
     * 逻辑判断运算。
     * "(A == 1 && B != 1) || (C > 1 && D < 4)"
     *
     * @param operation 逻辑运算符
     * @return 逻辑判断结果
     */
    public static boolean logicalOperation(String operation) {
        Log.info(true, LOG_TAG, "logicalOperation = ", operation);
        if (TextUtils.isEmpty(operation)) {
            return false;
        }

        operation = operation.trim();
        // Only the position of the first '(' chooses the path. No '(' means a flat expression,
        // position 0 means a leading group, and any other position means a prefix before a group.
        final int firstParenthesis = operation.indexOf(OPERATOR_LEFT_BRACKET);
        if (firstParenthesis < 0) {
            return evaluateExpression(operation);
        } else if (firstParenthesis == 0) {
            return evaluateParenthesized(operation, firstParenthesis);
        } else {
            return evaluateTrailingLogical(operation, firstParenthesis);
        }
    }

    /**
     * 更新禁用属性Map
     *
     * @param property 禁用属性map
     * @param deviceInfo 设备Info
     */
    public static void updateDisableConditionMap(Map<String, String> property, HiLinkDeviceEntity deviceInfo) {
        // A null or empty map is left as it is.
        if (property == null || property.isEmpty()) {
            return;
        }
        // Values are replaced in place through Map.Entry.setValue, which is allowed while
        // iterating and keeps every key, so the caller's map comes back filled.
        for (Map.Entry<String, String> m : property.entrySet()) {
            if (m == null) {
                continue;
            }
            String key = m.getKey();
            String newValue = TemplateUtils.getValueByPath(key, deviceInfo);
            // An empty path value falls back to "0", the same default createDisableConditionMap
            // uses, so the substituted expression still parses as numbers.
            if (TextUtils.isEmpty(newValue)) {
                newValue = Integer.toString(0);
            }
            m.setValue(newValue);
        }
    }

    /**
     * 将禁用表达式根据设备的属性值替换成布尔表达式
     *
     * @param disableOperation 禁用表达式
     * @param conditionValue 设备的属性值
     * @return 替换后的布尔表达式
     */
    public static String getDisableOperation(String disableOperation, Map<String, String> conditionValue) {
        Log.info(true, LOG_TAG, "getDisableOperation = ", disableOperation);
        if (TextUtils.isEmpty(disableOperation)) {
            return "";
        }

        // Without values, the expression comes back unchanged with its placeholders. A placeholder
        // left in the text makes its comparison fail to parse, so that comparison counts as false.
        if (conditionValue == null || conditionValue.isEmpty()) {
            return disableOperation;
        }

        for (Map.Entry<String, String> m : conditionValue.entrySet()) {
            if (m == null) {
                continue;
            }
            // Each map key is wrapped back into its placeholder form and every occurrence is
            // replaced; for example, {a=3} turns "${a}>2" into "3>2".
            String key = VarargConcat.concat("${", m.getKey(),
                    "}");
            String value = m.getValue();
            disableOperation = disableOperation.replace(key, value);
        }
        return disableOperation;
    }
}
