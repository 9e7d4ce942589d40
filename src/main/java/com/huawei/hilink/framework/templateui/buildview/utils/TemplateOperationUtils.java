/*
 * Decides whether a textual condition such as "${x}==1&&(2>1||!(3==3))" holds for a device.
 * isConditionEstablished collects the ${...} placeholders, fills each from the device entity (0
 * when empty), and substitutes them into the text. logicalOperation, evaluateParenthesized and
 * evaluateOperatorBeforeParen handle parentheses and "!" groups. evaluateExpression and the chain
 * helpers handle flat && / || text. isComparisonTrue compares two long operands. All methods are
 * static, keep no state beyond the constants, and read the text left to right without operator
 * precedence.
 */
package com.huawei.hilink.framework.templateui.buildview.utils;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.VarargConcat;

/**
 * template Operation utils
 * 
 */
public class TemplateOperationUtils
{

    public static final String TAG = TemplateOperationUtils.class.getSimpleName();

    public static final String LEFT_PAREN = "(";

    public static final String RIGHT_PAREN = ")";

    public static final String AND_OPERATOR = "&&";

    public static final String OR_OPERATOR = "||";

    /**
     * Literal operands accepted by evaluateSimpleCondition; the "!" branch of
     * evaluateOperatorBeforeParen also writes them back into the text.
     */
    public static final String TRUE_STRING = "true";

    public static final String FALSE_STRING = "false";

    public static final String EQUAL_OPERATOR = "==";

    public static final String NOT_EQUAL_OPERATOR = "!=";

    /**
     * The two-character forms must be tested before ">" and "<" in isComparisonTrue, since "3>=2"
     * also contains ">".
     */
    public static final String GREATER_EQUAL_OPERATOR = ">=";

    public static final String LESS_EQUAL_OPERATOR = "<=";

    public static final String GREATER_OPERATOR = ">";

    public static final String LESS_OPERATOR = "<";

    /**
     * Number of operands a comparison must split into; any other count makes parseLongPair return
     * an empty array.
     */
    public static final int PAIR_COUNT = 2;

    /**
     * get the parsed long pair
     * 
     * @param longPair the long pair
     * @return the long pair
     */
    public static long[] parseLongPair(String[] longPair) {
        // "1==" splits to ["1"] because split drops trailing empty strings, and "1==2==3" gives
        // three parts; both return the empty array, which callers read as false.
        if (longPair.length != PAIR_COUNT) {
            return new long[] {};
        }

        long[] parsedLongPair = new long[PAIR_COUNT];
        // An operand that is not a number, such as an unreplaced name, fails here; the empty array
        // reports the failure instead of an exception.
        try {
            parsedLongPair[0] = Long.parseLong(longPair[0].trim());
            parsedLongPair[1] = Long.parseLong(longPair[1].trim());
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "NumberFormat fail");
            return new long[] {};
        }
        return parsedLongPair;
    }

    /**
     * check the comparison result
     * 
     * @param conditionStr the condition str
     * @return true if the result is true else return false
     */
    public static boolean isComparisonTrue(String conditionStr) {
        long[] parsedLongPair;
        // None of these operator strings is special as a regular expression, so split treats them
        // literally. Example: "3 >= 2" has neither "==" nor "!=", splits on ">=" into "3 " and "
        // 2", parses to 3 and 2, and gives true.
        if (conditionStr.contains(EQUAL_OPERATOR)) {
            parsedLongPair = parseLongPair(conditionStr.split(EQUAL_OPERATOR));
            return (parsedLongPair.length == PAIR_COUNT) && parsedLongPair[0] == parsedLongPair[1];
        } else if (conditionStr.contains(NOT_EQUAL_OPERATOR)) {
            parsedLongPair = parseLongPair(conditionStr.split(NOT_EQUAL_OPERATOR));
            return (parsedLongPair.length == PAIR_COUNT) && parsedLongPair[0] != parsedLongPair[1];
        } else if (conditionStr.contains(GREATER_EQUAL_OPERATOR)) {
            parsedLongPair = parseLongPair(conditionStr.split(GREATER_EQUAL_OPERATOR));
            return (parsedLongPair.length == PAIR_COUNT) && parsedLongPair[0] >= parsedLongPair[1];
        } else if (conditionStr.contains(LESS_EQUAL_OPERATOR)) {
            parsedLongPair = parseLongPair(conditionStr.split(LESS_EQUAL_OPERATOR));
            return (parsedLongPair.length == PAIR_COUNT) && parsedLongPair[0] <= parsedLongPair[1];
        } else if (conditionStr.contains(GREATER_OPERATOR)) {
            parsedLongPair = parseLongPair(conditionStr.split(GREATER_OPERATOR));
            return (parsedLongPair.length == PAIR_COUNT) && parsedLongPair[0] > parsedLongPair[1];
        } else if (conditionStr.contains(LESS_OPERATOR)) {
            parsedLongPair = parseLongPair(conditionStr.split(LESS_OPERATOR));
            return (parsedLongPair.length == PAIR_COUNT) && parsedLongPair[0] < parsedLongPair[1];
        } else {
            // No comparison operator at all, for example a bare "5", counts as false.
            return false;
        }
    }

    /**
     * Continues after "left &&". A true left hands the rest to evaluateExpression. A false left
     * skips to the text after the first "||" in the rest, or gives false if there is none.
     * Example: false with "2==2||1==1" evaluates only "1==1", which is true.
     */
    public static boolean evaluateAndChain(boolean leftResult, String afterExpression) {
        if (leftResult) {
            return evaluateExpression(afterExpression);
        }
        int pos = afterExpression.indexOf(OR_OPERATOR);
        if (pos < 0) {
            return false;
        }
        return evaluateExpression(afterExpression.substring(pos + OR_OPERATOR.length()));
    }

    /**
     * Continues after "left ||". A true left gives true unless the rest holds "&&", in which case
     * only the text after that first "&&" is evaluated. A false left evaluates the whole rest.
     * Example: true with "2==3&&4==4" evaluates "4==4", which is true.
     */
    public static boolean evaluateOrChain(boolean leftResult, String afterExpression) {
        if (leftResult) {
            int pos = afterExpression.indexOf(AND_OPERATOR);
            if (pos < 0) {
                return true;
            }
            return evaluateExpression(afterExpression.substring(pos + AND_OPERATOR.length()));
        }
        return evaluateExpression(afterExpression);
    }

    /**
     * pos is where op starts in rpnStr. The text before it holds no operator, because callers pass
     * the first one found, so evaluateSimpleCondition is enough for it. An operator with nothing
     * after it gives false.
     */
    public static boolean evaluateBinaryOperator(String rpnStr, int pos, String op) {
        if (pos + op.length() >= rpnStr.length()) {
            return false;
        }
        boolean leftResult = evaluateSimpleCondition(rpnStr.substring(0, pos));
        String afterExpression = rpnStr.substring(pos + op.length());
        if (TextUtils.equals(op, AND_OPERATOR)) {
            return evaluateAndChain(leftResult, afterExpression);
        } else if (TextUtils.equals(op, OR_OPERATOR)) {
            return evaluateOrChain(leftResult, afterExpression);
        } else {
            Log.warn(true, TAG, "unknown logicalSymbol = ", op);
            return false;
        }
    }

    /**
     * Evaluates text without parentheses by splitting at whichever of "&&" and "||" comes first.
     * Trace of "1==1&&2==3||5>4": "1==1" is true, so "2==3||5>4" is evaluated. There "2==3" is
     * false, so evaluateOrChain evaluates "5>4", which is true.
     */
    public static boolean evaluateExpression(String rpnStr) {
        if (TextUtils.isEmpty(rpnStr)) {
            return false;
        }
        String trimmedRpnStr = rpnStr.trim();
        int andPos = trimmedRpnStr.indexOf(AND_OPERATOR);
        int orPos = trimmedRpnStr.indexOf(OR_OPERATOR);
        if (andPos < 0) {
            if (orPos < 0) {
                // Only XX=X 一个表达式的形式,其前后都没有 && ||
                return evaluateSimpleCondition(trimmedRpnStr);
            }
            return evaluateBinaryOperator(trimmedRpnStr, orPos, OR_OPERATOR);
        }

        if (orPos < 0) {
            return evaluateBinaryOperator(trimmedRpnStr, andPos, AND_OPERATOR);
        }

        if (andPos < orPos) {
            return evaluateBinaryOperator(trimmedRpnStr, andPos, AND_OPERATOR);
        }
        return evaluateBinaryOperator(trimmedRpnStr, orPos, OR_OPERATOR);
    }

    /**
     * get createDisableConditionMap.
     *
     * @param disableOperation the property
     * @return the map
     */
    public static Map<String, String> createDisableConditionMap(final String disableOperation) {
        Map<String, String> disableMap = new HashMap<>(10);
        String tempDisableOperation = disableOperation;
        if (TextUtils.isEmpty(tempDisableOperation)) {
            return disableMap;
        }
        // Each pass takes the first "${" and the first "}" anywhere in the text, so a stray "}"
        // before the next "${" ends the loop early.
        while (true) {
            int start = tempDisableOperation.indexOf("${");
            int end = tempDisableOperation.indexOf("}");
            if (start < 0 || end < 0 || end <= start) {
                break;
            }
            // The offset 2 skips the "${" so that only the name becomes the key, mapped to "0"
            // until updateDisableConditionMap fills it.
            String key = tempDisableOperation.substring(start + 2, end);
            disableMap.put(key, Integer.toString(0));
            String placeholder = "${" + key + "}";
            // Every occurrence of this placeholder is replaced in the working copy, so the next
            // indexOf finds a different one. Repeated names therefore give one key, and the loop
            // ends because each pass removes at least one "${".
            tempDisableOperation = tempDisableOperation.replace(placeholder, Integer.toString(0));
        }
        return disableMap;
    }

    /**
     * Evaluates one operand. The trimmed literals "true" and "false" are taken as they are, any
     * other text goes to isComparisonTrue, and empty text is false.
     */
    public static boolean evaluateSimpleCondition(String conditionStr) {
        if (TextUtils.isEmpty(conditionStr)) {
            return false;
        }
        String trimmedConditionStr = conditionStr.trim();
        if (TextUtils.equals(trimmedConditionStr, TRUE_STRING)) {
            return true;
        } else if (TextUtils.equals(trimmedConditionStr, FALSE_STRING)) {
            return false;
        }
        return isComparisonTrue(trimmedConditionStr);
    }

    /**
     * Starting at pos, which callers set to a "(", depth counting returns the index of the ")"
     * that closes it, or -1 if it is never closed. Example: "(a(b))c" from 0 gives 5.
     */
    private static int findMatchingParen(String conditionStr, int pos) {
        int depth = 0;
        for (int i = pos; i < conditionStr.length(); i++) {
            char c = conditionStr.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
                if (depth == 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Depth is counted from the start of conditionStr, so only a "||" outside every parenthesis
     * counts. The text after the first such "||" is evaluated with logicalOperation, and there is
     * none the result is false. This drops the rest of a failed "&&" term.
     */
    private static boolean evaluateAfterTopLevelOr(String conditionStr) {
        int depth = 0;
        for (int i = 0; i < conditionStr.length(); i++) {
            char c = conditionStr.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (depth == 0 && conditionStr.startsWith(OR_OPERATOR, i)) {
                return logicalOperation(conditionStr.substring(i + OR_OPERATOR.length()));
            }
        }
        return false;
    }

    /**
     * The text before the first "(" must end in "&&" or "||", or in "!" to negate the group. The
     * operator is dropped from the prefix. A true prefix before "||" decides the
     * result; after a false prefix before "&&" only the text after the next top-level "||" counts.
     * Otherwise the result comes from the text starting at the parenthesis alone.
     */
    public static boolean evaluateOperatorBeforeParen(String rpnStr, int pos) {
        if (pos >= 0 && pos < rpnStr.length()) {
            String beforeStr = rpnStr.substring(0, pos);
            // logicalOperation passes a trimmed string with pos > 0, so the prefix normally has
            // content.
            if (TextUtils.isEmpty(beforeStr)) {
                return false;
            }
            String trimmedBeforeStr = beforeStr.trim();
            boolean withAnd = trimmedBeforeStr.endsWith(AND_OPERATOR);
            boolean withOr = trimmedBeforeStr.endsWith(OR_OPERATOR);
            if (withAnd) {
                // The 2 removes the operator from the prefix. A false prefix before "&&" skips the
                // group and any "&&" terms after it, up to the next top-level "||".
                if (!evaluateExpression(trimmedBeforeStr.substring(0, trimmedBeforeStr.length() - 2))) {
                    return evaluateAfterTopLevelOr(rpnStr.substring(pos));
                }
            } else if (withOr) {
                if (evaluateExpression(trimmedBeforeStr.substring(0, trimmedBeforeStr.length() - 2))) {
                    return true;
                }
            } else if (trimmedBeforeStr.endsWith("!")) {
                // For "!" the group is evaluated and its negation is put back as a literal.
                // Example: "1==1&&!(2==3)" becomes "1==1&&true", which is then evaluated again as
                // a whole.
                int rPos = findMatchingParen(rpnStr, pos);
                if (rPos < 0) {
                    Log.warn(true, TAG, "logicalOperation warn operation = ", rpnStr);
                    return false;
                }
                boolean groupResult = logicalOperation(rpnStr.substring(pos + 1, rPos));
                return logicalOperation(trimmedBeforeStr.substring(0, trimmedBeforeStr.length() - 1)
                        + (groupResult ? FALSE_STRING : TRUE_STRING) + rpnStr.substring(rPos + 1));
            } else {
                // A prefix with no operator is only logged; the code below evaluates from the
                // parenthesis onward and ignores the prefix.
                Log.warn(true, TAG, "logicalOperation warn operation = ", rpnStr);
            }
            // Reached for a true prefix before "&&", a false prefix before "||", or a prefix
            // without an operator.
            return logicalOperation(rpnStr.substring(pos));
        }
        return false;
    }

    /**
     * Evaluates the text up to the matching ")" with logicalOperation. A following "||" can
     * short-circuit; after a false group a following "&&" skips to the next top-level "||".
     * Otherwise the value of the remaining text is returned. Both operators are two characters,
     * so skipping AND_OPERATOR.length() works for either.
     */
    public static boolean evaluateParenthesized(String rpnStr, int pos) {
        // -1 means the group is never closed. With pos at a "(" the match always lies after pos,
        // so 0 cannot occur.
        int rPos = findMatchingParen(rpnStr, pos);
        if (rPos <= 0) {
            Log.warn(true, TAG, "logicalOperation warn operation = ", rpnStr);
            return false;
        }
        String separatedStr = rpnStr.substring(pos + 1, rPos);
        boolean strResult = logicalOperation(separatedStr);
        String afterStr = rpnStr.substring(rPos + 1);
        // The group ends the text, so its value is the result.
        if (TextUtils.isEmpty(afterStr)) {
            // 最后一个正确的值
            return strResult;
        }
        String trimAfterStr = afterStr.trim();
        boolean startWithAnd = trimAfterStr.startsWith(AND_OPERATOR);
        boolean startWithOr = trimAfterStr.startsWith(OR_OPERATOR);
        if (startWithAnd && !strResult) {
            // Example: "(1==2)&&3==3||4==4" has a false group, so only "4==4" after the top-level
            // "||" is evaluated, which gives true.
            return evaluateAfterTopLevelOr(trimAfterStr.substring(AND_OPERATOR.length()));
        } else if (startWithOr && strResult) {
            return true;
        } else if (!startWithAnd && !startWithOr) {
            Log.warn(true, TAG, "logicalOperation warn operation = ", rpnStr);
            return strResult;
        } else {
            // 跳过&&,||字符, 取后面的值递归判断
            return logicalOperation(trimAfterStr.substring(AND_OPERATOR.length()));
        }
    }

    /**
     * 递归算法实现绚放表达式值
     *
     * @param rpnStr 绚放表达式 , 如
     * 1==2||(!(a2==0)&&(3==a2||4<5&& a3==0)&&(!(a4==5)))||(2==3||(a1==1&&a2==0))
     * @return 返回 true false
     */
    public static boolean logicalOperation(String rpnStr) {
        Log.info(true, TAG, "logicalOperation = ", rpnStr);

        if (TextUtils.isEmpty(rpnStr)) {
            return false;
        }

        String trmStr = rpnStr.trim();
        // The position of the first "(" chooses the path: none goes to flat evaluation, position 0
        // to the group handler, and anything later to the prefix handler. These recurse back into
        // this method for nested parts.
        int pos = trmStr.indexOf(LEFT_PAREN);

        // 不包含左括号，则说明是只有一对逻辑运算符 &&,||
        if (pos < 0) {
            return evaluateExpression(trmStr);
        }

        // 左括号位置在第一位
        if (pos == 0) {
            return evaluateParenthesized(trmStr, pos);
        }

        return evaluateOperatorBeforeParen(trmStr, pos);
    }

    /**
     * update Disable ConditionMap.
     *
     * @param disableConditionMap the disableConditionMap map
     * @param miuiDeviceInfo device entity
     */
    public static void updateDisableConditionMap(Map<String, String> disableConditionMap,
            HiLinkDeviceEntity miuiDeviceInfo) {
        if (disableConditionMap == null || disableConditionMap.isEmpty()) {
            return;
        }
        Set<Map.Entry<String, String>> entrySet = disableConditionMap.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            if (null == entry) {
                continue;
            }
            // An empty lookup becomes "0", so the substituted text still parses as numbers in
            // isComparisonTrue.
            String value = TemplateUtils.getValueByPath(entry.getKey(), miuiDeviceInfo);
            if (TextUtils.isEmpty(value)) {
                value = Integer.toString(0);
            }
            // The value is written into the caller's map in place. No key is added or removed, so
            // iterating over the entry set stays valid.
            entry.setValue(value);
        }
    }

    /**
     * get the disable operation
     * 
     * @param disableOperation The expression after replace
     * @param disableConditionMap The original map
     * @return the disable operation
     */
    public static String getDisableOperation(String disableOperation,
            Map<String, String> disableConditionMap) {
        Log.info(true, TAG, "getDisableOperation = ", disableOperation);
        if (TextUtils.isEmpty(disableOperation)) {
            return "";
        }
        String tempOperation = disableOperation;
        // Without a map the placeholders stay in the text, and comparisons containing them fail to
        // parse and count as false.
        if (disableConditionMap == null || disableConditionMap.isEmpty()) {
            return tempOperation;
        }
        Set<Map.Entry<String, String>> entrySet = disableConditionMap.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            if (null == entry) {
                continue;
            }
            String placeHolderKey = VarargConcat.concat("${", entry.getKey(), "}");
            // Each key's placeholder is replaced everywhere in the text with the value set by
            // updateDisableConditionMap.
            tempOperation = tempOperation.replace(placeHolderKey, entry.getValue());
        }
        return tempOperation;
    }

    /**
     * 判断表达式是否满足条件
     * @param disableOperation 禁用操作，完整的表达式
     * @param miuiDeviceInfo 设备信息
     * @return  true if disable
     */
    public static boolean isConditionEstablished(String disableOperation, HiLinkDeviceEntity miuiDeviceInfo) {
        if (TextUtils.isEmpty(disableOperation)) {
            return false;
        }

        // The order matters: keys must exist before they are filled, and they must be filled
        // before substitution. Example: "${a}==1" becomes "1==1", which is true, when the device
        // lookup for "a" gives 1.
        Map<String, String> disableConditionMap = createDisableConditionMap(disableOperation);
        updateDisableConditionMap(disableConditionMap, miuiDeviceInfo);
        String disableOperationStr = getDisableOperation(disableOperation, disableConditionMap);
        // 判断表达式是否为真
        return logicalOperation(disableOperationStr);
    }
}
