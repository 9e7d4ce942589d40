/*
 * Creates and reads result Bundles that hold an int code under "result" and a text under "reason".
 * Each factory goes through buildResult, and code 0 marks success.
 */
package unnamed;

import android.os.Bundle;

public class ResultBundles {
    public static final String KEY_REASON = "reason";
    public static final String KEY_RESULT = "result";
    /**
     * Shares 1107 with ERROR_PARAM_INVALID, so the code alone does not tell these two results
     * apart; only their reasons differ.
     */
    public static final int ERROR_MAX_COUNT = 1107;
    public static final int ERROR_NOT_SUPPORTED = 1002;
    public static final int ERROR_PARAM_INVALID = 1107;
    public static final int ERROR_SERVICE_CONNECTION = 1001;
    public static final int CODE_FAILURE = -1;
    public static final int CODE_SUCCESS = 0;

    public static Bundle buildResult(int code, String reason) {
        Bundle result = new Bundle();
        result.putInt(KEY_RESULT, code);
        result.putString(KEY_REASON, reason);
        return result;
    }

    public static Bundle serviceConnectionError() {
        return buildResult(ERROR_SERVICE_CONNECTION, "Service connection failed.");
    }

    /**
     * A bundle with a reason key succeeds only if its int result is 0, and a missing result reads
     * as -1. A bundle without a reason key is read as a boolean result that defaults to false, so
     * null and empty bundles both fail.
     */
    public static boolean isSuccess(Bundle result) {
        if (result == null) {
            return false;
        }
        if (result.containsKey(KEY_REASON)) {
            return result.getInt(KEY_RESULT, CODE_FAILURE) == 0;
        }
        return result.getBoolean(KEY_RESULT, false);
    }

    public static Bundle notSupportedResult() {
        return buildResult(ERROR_NOT_SUPPORTED, "The server does not support this function.");
    }

    public static Bundle paramCheckFailedResult() {
        return buildResult(ERROR_PARAM_INVALID, "The parameter check failed.");
    }

    public static Bundle maxCountResult() {
        return buildResult(ERROR_MAX_COUNT, "max count");
    }

    public static Bundle connectionFailedResult() {
        return serviceConnectionError();
    }

    public static Bundle successResult() {
        return buildResult(0, "success");
    }

    public static Bundle createResult(int code, String reason) {
        return buildResult(code, reason);
    }
}
