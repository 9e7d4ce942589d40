/*
 * Every lookup of the WifiManager goes through getWifiManager, which falls back to the application
 * context, so getCurrentSsid and getWifiIp, which pass null, always use that fallback. Address
 * checks share parseIpv4, so isValidIpAddress and isLocalAreaIp accept exactly the same dotted
 * forms.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the current Wi-Fi connection (SSID, signal, IPv4 address) and the last scan results, and
 * checks IPv4 address text. Without a context or Wi-Fi service the answers are empty.
 */
public final class WifiInfoUtils {
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private static final int IPV4_PARTS = 4;

    private static final int BYTE_MASK = 0xFF;

    private WifiInfoUtils() {
    }

    private static WifiManager getWifiManager(Context context) {
        // A null context falls back to the app context, and the service is read from the
        // application context in either case.
        Context ctx = context != null ? context : BaseDeviceEnvironment.getAppContext();
        if (ctx == null) {
            return null;
        }
        Object service = ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return service instanceof WifiManager ? (WifiManager) service : null;
    }

    private static WifiInfo getConnectionInfo(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    private static String trimQuotes(String ssid) {
        // WifiInfo reports this placeholder when the SSID can't be read; it and a null SSID both
        // become "".
        if (ssid == null || UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // The length check keeps a lone quote from being cut to nothing; "\"Home\"" becomes
        // "Home".
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static String getCurrentSsid() {
        WifiInfo info = getConnectionInfo(null);
        return info == null ? "" : trimQuotes(info.getSSID());
    }

    public static int getCurrentWifiSignal(Context context, int level) {
        WifiInfo info = getConnectionInfo(context);
        // level is the number of signal buckets, so the result runs from 0 to level - 1 (level 5
        // gives 0 to 4). A non-positive level returns 0 without calling calculateSignalLevel.
        if (info == null || level <= 0) {
            return 0;
        }
        return WifiManager.calculateSignalLevel(info.getRssi(), level);
    }

    public static List<String> getSsidList(Context context) {
        List<String> ssidList = new ArrayList<>();
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null) {
            return ssidList;
        }
        List<ScanResult> results;
        // A SecurityException while reading the scan results gives an empty list.
        try {
            results = wifiManager.getScanResults();
        } catch (SecurityException e) {
            return ssidList;
        }
        if (results == null) {
            return ssidList;
        }
        for (ScanResult result : results) {
            String ssid = result == null ? null : result.SSID;
            // An SSID broadcast by several access points is kept once, in first-seen order.
            if (!TextUtils.isEmpty(ssid) && !ssidList.contains(ssid)) {
                ssidList.add(ssid);
            }
        }
        return ssidList;
    }

    public static String getWifiIp() {
        WifiInfo info = getConnectionInfo(null);
        // An address of 0 means none is assigned, and it is reported as "".
        if (info == null || info.getIpAddress() == 0) {
            return "";
        }
        int ip = info.getIpAddress();
        // WifiInfo gives the address with its first byte lowest.
        return String.format(Locale.ROOT, "%d.%d.%d.%d", ip & BYTE_MASK, (ip >> 8) & BYTE_MASK,
            (ip >> 16) & BYTE_MASK, (ip >> 24) & BYTE_MASK);
    }

    /**
     * Whether the address (or the host of a URL) is a private, loopback or link-local IPv4 address.
     */
    public static boolean isLocalAreaIp(String ip) throws MalformedURLException {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        String host = ip.contains("://") ? new URL(ip).getHost() : ip;
        int[] parts = parseIpv4(host);
        if (parts == null) {
            return false;
        }
        // These are the ranges 10/8, 127/8, 172.16 to 172.31, 192.168/16 and 169.254/16.
        return parts[0] == 10 || parts[0] == 127
            || (parts[0] == 172 && parts[1] >= 16 && parts[1] <= 31)
            || (parts[0] == 192 && parts[1] == 168)
            || (parts[0] == 169 && parts[1] == 254);
    }

    public static boolean isValidIpAddress(String ip) {
        return parseIpv4(ip) != null;
    }

    private static int[] parseIpv4(String text) {
        if (text == null) {
            return null;
        }
        // Limit -1 keeps trailing empty fields, so "1.2.3.4." splits into five fields and is
        // rejected; without it, the split would give four fields and the text would pass.
        String[] fields = text.split("\\.", -1);
        if (fields.length != IPV4_PARTS) {
            return null;
        }
        int[] parts = new int[IPV4_PARTS];
        for (int i = 0; i < IPV4_PARTS; i++) {
            String field = fields[i];
            // At most three digits per field keeps parseInt in range. Leading zeros pass, so "010"
            // reads as 10.
            if (field.isEmpty() || field.length() > 3) {
                return null;
            }
            for (int j = 0; j < field.length(); j++) {
                if (!Character.isDigit(field.charAt(j))) {
                    return null;
                }
            }
            parts[i] = Integer.parseInt(field);
            if (parts[i] > BYTE_MASK) {
                return null;
            }
        }
        return parts;
    }
}
