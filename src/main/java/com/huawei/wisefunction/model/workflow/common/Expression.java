/*
 * Holds an expression's body and language, and extracts from an expression string each JSON path,
 * meaning each substring that starts with '$'. The static scan finds each '$', asks getJSONPath
 * where that path ends, and collects the substrings in the order they appear.
 */
package com.huawei.wisefunction.model.workflow.common;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Expression {
    private String body;

    private String language;

    public Expression() {
    }

    public Expression(JSONObject jsonObject) {
        this.body = jsonObject.getString("body");
        this.language = jsonObject.getString("language");
    }

    public Expression(String body, String language) {
        this.body = body;
        this.language = language;
    }

    /**
     * Scans left to right, for example "$.a > 1 && $.b[0]" yields "$.a" and then "$.b[0]"; a
     * string with no '$' yields an empty list.
     */
    private static List<String> buildJSONPathArray(String line) {
        List<String> jsonPathArray = new ArrayList<>();
        for (int i = 0; i < line.length(); i++) {
            if (i > -1 && line.charAt(i) == '$') {
                int endIndex = getJSONPath(i, line);
                String temp = line.substring(i, endIndex);
                jsonPathArray.add(temp);
                // Jumping to endIndex and then taking the loop's i++ skips the delimiter itself,
                // which is never '$', so no following path is missed.
                i = endIndex;
            }
        }
        return jsonPathArray;
    }

    // Returns the exclusive end index of the JSON path starting at start; brackets may contain delimiters.
    private static int getJSONPath(int start, String line) {
        int isArr = 0;
        for (int i = start; i < line.length(); i++) {
            char c = line.charAt(i);

            // Brackets are counted so they can nest, and while the count is above zero every
            // delimiter is ignored, so "$.a[x == 1]" stays one path.
            if ('[' == c) {
                isArr++;
            }

            if (isArr > 0) {
                if (c == ']') {
                    isArr--;
                }
                continue;
            } else if (c == ' ' || c == '!' || c == '=' || c == '>' || c == '<' || c == '&' || c == '|' || c == ')') {
                return i;
            }
        }
        // Reached when no delimiter follows, or when a '[' is never closed, so "$.a[ > 1" runs to
        // the end of the string.
        return line.length();
    }

    public static List<String> handleExpression(String expression) {
        return buildJSONPathArray(expression);
    }
}
