package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.hash.SHA;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * bi reporter utils.
 */
public class BiReportUtils
{
    private static final String TAG = "BiReportUtils";

    /**
     * method to generate trans id
     */
    public static String generateTransId()
    {
        String transId;
        String imei = DeviceIdProvider.getImei();
        // The literal "NULL" is treated like an empty IMEI, and callers then receive a null
        // transId.
        if (TextUtils.isEmpty(imei) || "NULL".equals(imei))
        {
            transId = null;
            InfoLogUtil.info(TAG, "TransID get imei is null", true);
        }
        else
        {
            // The pattern includes milliseconds, giving 17 digits, so the ID changes every
            // millisecond for the same device.
            String timeStamp = formatTimestamp("yyyyMMddHHmmssSSS");
            // The ID is the SHA-256 of the IMEI and the timestamp joined together, not the raw
            // IMEI.
            transId = SHA.sha256Encrypt(imei + timeStamp);
        }
        return transId;
    }

    /**
     * method to format timestamp
     *
     * @param format format str
     * @return the current time in the given format
     */
    public static String formatTimestamp(String format)
    {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    /**
     * report
     *
     * @param context   context
     * @param ea        bi ea id
     * @param event     bi event id
     * @param transId   trans id
     * @param srcIdType src id type
     * @param srcId     src id
     * @param destId    dst id
     */
    public static void report(Context context, int ea, int event, String transId, String srcIdType, String srcId, String destId)
    {
        ModuleBiReportUtils.report(context, ea, event, transId, srcIdType, srcId, destId);
    }
}
