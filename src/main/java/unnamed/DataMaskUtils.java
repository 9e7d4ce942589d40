package unnamed;

import android.text.TextUtils;

/**
 * Masks private data (ids, MACs, account names, tokens) before it goes into a log.
 */
public class DataMaskUtils {
    private static final char MASK = '*';

    private DataMaskUtils() {
    }

    /**
     * Keeps the first and the last quarter and masks the middle: "AA:BB:CC:DD" gives "AA*******DD".
     */
    public static String fuzzyData(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        int keep = data.length() / 4;
        return maskRange(data, keep, keep);
    }

    public static String fuzzyEventData(String data) {
        return fuzzyData(data);
    }

    /**
     * Keeps the first half and masks the rest.
     */
    public static String fuzzyHalfData(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        return maskRange(data, data.length() / 2, 0);
    }

    /**
     * Keeps the first character of a nickname.
     */
    public static String fuzzyHmsNickname(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            return "";
        }
        return maskRange(nickname, 1, 0);
    }

    /**
     * An e-mail keeps its first character and its domain; any other account name is masked as fuzzyData.
     */
    public static String fuzzyHwAccountName(String accountName) {
        if (TextUtils.isEmpty(accountName)) {
            return "";
        }
        int at = accountName.indexOf('@');
        if (at > 0) {
            return maskRange(accountName, 1, accountName.length() - at);
        }
        return fuzzyData(accountName);
    }

    /**
     * Masks all but the last four characters.
     */
    public static String fuzzySpecialData(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        return maskRange(data, 0, Math.min(4, data.length() / 2));
    }

    public static String mask(String data) {
        return fuzzyData(data);
    }

    private static String maskRange(String data, int keepStart, int keepEnd) {
        int end = data.length() - keepEnd;
        StringBuilder builder = new StringBuilder(data.length());
        builder.append(data, 0, keepStart);
        for (int i = keepStart; i < end; i++) {
            builder.append(MASK);
        }
        return builder.append(data, end, data.length()).toString();
    }
}
