/*
 * Sends one analytics event through DailyReporter, provided the GRS SDK class can be loaded, and
 * logs what was sent. The device id, app id and hash values attached to each event come from
 * PackageUtils lookups, which are cached in public static fields on first use. The secure setting
 * "hw_app_analytics_state" decides what is sent: in the China region the event always goes out,
 * and elsewhere it goes out only when that setting is 1.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * BI上报工具类
 */
public class ModuleBiReportUtils
{
    /**
     * Filled lazily by getAppId. An empty string counts as unset, so an empty lookup result is
     * fetched again on every call.
     */
    public static String AppId;

    public static String DeviceId;

    /**
     * Filled lazily by getHashes. A null or zero-length array is fetched again on every call.
     */
    public static String[] hashes;

    public static String getDeviceId(Context ctx)
    {
        if (TextUtils.isEmpty(DeviceId))
        {
            DeviceId = PackageUtils.getPackageName(ctx);
        }
        return DeviceId;
    }

    public static void report3(Context context, int eventId, int error, String msg, String transId, String apiName,
        String packageName)
    {
        try
        {
            // Only checks that the class can be loaded. If it is missing, the method returns
            // before any context is stored or any event is reported.
            Class.forName("com.huawei.hms.framework.network.grs.GrsApp");
        }
        catch (ClassNotFoundException notFound)
        {
            InfoLogUtil.d("ModuleBiReportUtils", "GRS SDK is not dependent", true);
            return;
        }
        catch (Exception ex)
        {
            InfoLogUtil.d("ModuleBiReportUtils", "HiAnalytics SDK Exception", true);
            return;
        }

        // The shared context is set before the report, on every call that gets past the class
        // check.
        ContextHolder.getInstance().context = context;

        msg = TwoStringBuilderConcat.concat("AndroidLiteSdk msg:", msg);

        if (RegionUtils.isChinaRegion())
        {
            // Defaults to 0 when the setting is absent, which counts as not enabled.
            int setting = Settings.Secure.getInt(context.getContentResolver(), "hw_app_analytics_state", 0);
            if (1 != setting)
            {
                // In the China region, the event is still sent with an empty transId when the
                // setting is not 1.
                transId = "";
            }
            DailyReporter.getInstance().reportEvent(context, eventId, error, msg, transId, apiName, packageName,
                getDeviceId(context), getHashes(context), EmuiUtils.getEmuiVersion(), getAppId(context));

            StringBuilder logMsg = new StringBuilder();
            logMsg.append("ChinaROM report(");
            logMsg.append("   eventId:").append(eventId);
            logMsg.append("   error:").append(error);
            logMsg.append("   msg:").append(msg);
            logMsg.append("   transId:").append(transId);
            logMsg.append("   apiName:").append(apiName);
            logMsg.append("   packageName:").append(packageName).append(getDeviceId(context))
                .append("   emuiVersion:").append(EmuiUtils.getEmuiVersion()).append(")");

            // The detailed line passes false and the short line passes true as the last logger
            // argument.
            InfoLogUtil.i("ModuleBiReportUtils", logMsg.toString(), false);
            InfoLogUtil.i("ModuleBiReportUtils", "ChinaROM report eventId:" + eventId, true);
        }
        else
        {

            int setting = Settings.Secure.getInt(context.getContentResolver(), "hw_app_analytics_state", 0);

            // Outside the China region, nothing is reported or logged unless the setting is
            // exactly 1.
            if (1 == setting)
            {

                DailyReporter.getInstance().reportEvent(context, eventId, error, msg, transId, apiName, packageName,
                    getDeviceId(context), getHashes(context), EmuiUtils.getEmuiVersion(), getAppId(context));

                StringBuilder logMsg = new StringBuilder();
                logMsg.append("report(");
                logMsg.append("   eventId:").append(eventId);
                logMsg.append("   error:").append(error);
                logMsg.append("   msg:").append(msg);
                logMsg.append("   transId:").append(transId);
                logMsg.append("   apiName:").append(apiName);
                logMsg.append("   packageName:").append(packageName).append(getDeviceId(context))
                    .append("   emuiVersion:").append(EmuiUtils.getEmuiVersion()).append(")");

                InfoLogUtil.i("ModuleBiReportUtils", logMsg.toString(), false);
                InfoLogUtil.i("ModuleBiReportUtils", "report eventId:" + eventId, true);
            }
        }

    }

    public static String getAppId(Context ctx)
    {
        if (TextUtils.isEmpty(AppId))
        {
            AppId = PackageUtils.getVersionName(ctx);
        }
        return AppId;
    }

    public static String[] getHashes(Context ctx)
    {
        if (hashes == null || hashes.length < 1)
        {
            hashes = PackageUtils.getVersionInfo(ctx);
        }
        return hashes;
    }

}
