/*
 * Tags an app database file with a security level through HwSfpPolicyManager, locating the file by
 * its database name through the context. A null context or an unresolvable or empty path logs a
 * warning and returns before the policy manager is touched. Errors from linking to or calling the
 * policy manager are logged and swallowed, so the caller never learns whether the label was
 * applied.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fileprotect.HwSfpPolicyManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.File;

/**
 * Data security level tag utility class
 */
public class DataSecurityUtil
{
    public static final String TAG = DataSecurityUtil.class.getSimpleName();
    
    /**
     * Set the level of smart home database
     *
     * @param context  Application context
     * @param securityType security type
     * @param securityLevel Security level
     * @param smarthomeDatabaseName      Database name
     */
    public static void setLabel(Context context, String securityType, int securityLevel,
        String smarthomeDatabaseName)
    {
        if (context == null)
        {
            Log.warn(true, TAG, "Can't set data security , context is null.");
            return;
        }
        // Only the path is resolved here; the file itself is not opened, and the database may not
        // exist yet.
        File databaseFile = context.getDatabasePath(smarthomeDatabaseName);
        if (databaseFile == null)
        {
            Log.warn(true, TAG, "Can't set data security , get db path fail.");
            return;
        }
        String filePath = databaseFile.getPath();
        if (TextUtils.isEmpty(filePath))
        {
            Log.warn(true, TAG, "Can't set data security , filePath is null.");
            return;
        }
        try
        {
            // The policy manager's result code is only logged, not returned to the caller.
            int result = HwSfpPolicyManager.getDefault()
                .setLabel(context, filePath, "SecurityLevel", securityType, securityLevel);
            Log.info(true, TAG, "setLabel result:", result);
        }
        catch (NoSuchMethodError e)
        {
            // NoSuchMethodError and NoClassDefFoundError are linkage errors, which are not
            // exceptions, so they need their own catches. They cover devices where the policy
            // manager class or its setLabel method is absent.
            Log.error(true, TAG, "Don't support set data security.");
        }
        catch (NoClassDefFoundError e)
        {
            Log.error(true, TAG, "Don't support set data security.");
        }
        catch (RuntimeException e)
        {
            Log.error(true, TAG, "setProtectionLabel: exception");
        }
    }
}
