package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;

public class WifiConfigUtil {

    public static final String TAG = "nfa";

    public static final String MANUFACTURER_SAMSUNG = "SAMSUNG";

    public static final int CHUNK_SIZE = 30;

    /**
     * 2 is Base64.NO_WRAP, so the encoded text has no line breaks.
     */
    public static final int FLAG_BASE64 = 2;

    public static final int BLOCK_LENGTH = 32;

    public static final String QUOTE = "\"";

    /**
     * There is one marker per row, so MAX_BLOCKS must not exceed this length.
     */
    public static final int[] SPECIAL_CHARS = {',', '.', '/', '`', '!', '@'};

    public static final String BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";

    public static final int MAX_BLOCKS = 6;

    /**
     * This keeps indexes 0–63, so '=' at index 64 is never chosen.
     */
    public static final int MASK_6BIT = 0x3F;

    /**
     * Removes configured hidden networks whose SSID starts with one of SPECIAL_CHARS
     * and is BLOCK_LENGTH characters long.
     * Returns false only when removing such a network fails.
     */
    public static boolean removeHiddenNetworks(Context context) {
        Log.info(true, TAG, new Object[]{"restoreWifiConfig in context = ", context});
        WifiManager wifiManager = WifiHelper.getWifiManager();

        if (wifiManager == null) {
            Log.error(true, TAG, new Object[]{"restoreWifiConfig getWifiManager return null value."});
            // A missing WifiManager or network list counts as success.
            return true;
        }

        List<WifiConfiguration> networkList = wifiManager.getConfiguredNetworks();
        if (networkList == null) {
            return true;
        }

        for (WifiConfiguration wifiConfiguration : networkList) {
            if (wifiConfiguration == null) {
                Log.warn(true, TAG, new Object[]{"restoreWifiConfig wifiConfiguration is null!"});
                continue;
            } else {
                // SSIDs are stored quoted and are stripped before the first character and length
                // checks.
                String wifiSsid = WifiUtils.stripQuotes(wifiConfiguration.SSID);

                if (TextUtils.isEmpty(wifiSsid)) {
                    continue;
                }

                // Only the first character is compared; the loop breaks after the first match.
                char firstChar = wifiSsid.charAt(0);
                for (int i = 0; i < SPECIAL_CHARS.length; i++) {
                    if (firstChar == (char) SPECIAL_CHARS[i]) {
                        if (wifiConfiguration.hiddenSSID && wifiSsid.length() == BLOCK_LENGTH) {
                            // Stops at the first failed removal. Networks already removed stay
                            // removed.
                            if (!wifiManager.removeNetwork(wifiConfiguration.networkId)) {
                                return false;
                            }
                        }
                        break;
                    }
                }
            }
        }

        return true;
    }


    /**
     * Base64-encodes the data (no wrapping) and splits the text into rows of BLOCK_LENGTH ints.
     * Each row holds a marker from SPECIAL_CHARS, then the alphabet character chosen by the
     * low six bits of the first value, then CHUNK_SIZE characters of the text. The text is
     * padded to a multiple of CHUNK_SIZE with one space followed by '#' characters.
     * Returns an empty array for empty input or when more than MAX_BLOCKS rows would be needed.
     */
    public static int[][] encodeToIntBlocks(int[] data) {
        int[][] blocks = new int[0][0];
        if (data == null || data.length == 0) {
            return blocks;
        }

        String encodedData = Base64.encodeToString(
                CommonLibUtil.transIntToUnsignedBytes(data),
                FLAG_BASE64
        );

        int encodedLength = encodedData.length();
        int modValue = encodedLength % CHUNK_SIZE;
        // For example, 70 encoded characters give mod 10, padding 20 and 3 rows covering 90
        // characters.
        int padding = modValue == 0 ? 0 : CHUNK_SIZE - modValue;
        int blockCount = encodedLength / CHUNK_SIZE;

        if (padding != 0) {
            blockCount++;
        }

        // Taken from the first input value only. It is computed before the size check, which does
        // not depend on it.
        int c = (int) BASE64_ALPHABET.charAt(data[0] & MASK_6BIT);

        // At most 6 rows, so up to 180 encoded characters, keeping SPECIAL_CHARS[block] in range.
        if (blockCount > MAX_BLOCKS) {
            return blocks;
        }

        char[] paddedBytes;
        int padded;
        if (padding > 0) {
            padded = encodedLength + padding;
            paddedBytes = new char[padded];
            char[] chars = encodedData.toCharArray();

            System.arraycopy(chars, 0, paddedBytes, 0, encodedLength);
            Arrays.fill(paddedBytes, encodedLength, encodedLength + 1, ' ');
            Arrays.fill(paddedBytes, encodedLength + 1, padded, '#');
        } else {
            paddedBytes = new char[encodedLength];
            System.arraycopy(encodedData.toCharArray(), 0, paddedBytes, 0, encodedLength);
        }

        blocks = (int[][]) Array.newInstance(int.class, blockCount, BLOCK_LENGTH);
        padded = paddedBytes.length;

        for (int block = 0; block < blockCount; block++) {
            blocks[block][0] = SPECIAL_CHARS[block];
            blocks[block][1] = c;

            // Indexes 2–31 hold 30 characters, matching CHUNK_SIZE, so row 1 starts at offset 30.
            for (int index = 2; index < BLOCK_LENGTH; index++) {
                int offset = (block * CHUNK_SIZE) + index - 2;
                // The padded length is a multiple of CHUNK_SIZE, so every slot is filled.
                if (offset < padded) {
                    blocks[block][index] = paddedBytes[offset];
                }
            }
        }

        return blocks;
    }

    /**
     * The buildHiddenWifiConfig() method creates a WifiConfiguration object with the specified hidden SSID.
     * Here's an overview of the process:
     * Create a new WifiConfiguration object called tempConfig.
     * Clear all allowed configurations for authentication algorithms, group ciphers, key management, pairwise ciphers, and protocols.
     * Set the SSID of the tempConfig object to the provided ssid, enclosed in quotes.
     * Set the hiddenSSID flag of the tempConfig object to true.
     * Set bit 0 (no key management) in allowedKeyManagement.
     * Set the status of the tempConfig object to 2.
     * Return the tempConfig object.
     */
    public static WifiConfiguration buildHiddenWifiConfig(String ssid) {
        WifiConfiguration tempConfig = new WifiConfiguration();
        tempConfig.allowedAuthAlgorithms.clear();
        tempConfig.allowedGroupCiphers.clear();
        tempConfig.allowedKeyManagement.clear();
        tempConfig.allowedPairwiseCiphers.clear();
        tempConfig.allowedProtocols.clear();
        // Plain-text SSIDs are quoted; removeHiddenNetworks strips these quotes again.
        tempConfig.SSID = QUOTE + ssid + QUOTE;
        tempConfig.hiddenSSID = true;
        tempConfig.allowedKeyManagement.set(0);
        // Status 2 is WifiConfiguration.Status.ENABLED.
        tempConfig.status = 2;

        return tempConfig;
    }
}
