// Stand-in for the EMUI system SDK's ContextEx (host system class): with one user on this machine,
// each call goes to the context's own method for that user.
package com.huawei.android.content;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.UserHandle;

public class ContextEx {
    public static boolean bindServiceAsUser(Context context, Intent intent, ServiceConnection connection, int flags,
            UserHandle user) {
        return context.bindService(intent, connection, flags);
    }

    public static void startActivityAsUser(Context context, Intent intent, Bundle options, UserHandle user) {
        context.startActivity(intent, options);
    }

    public static void startServiceAsUser(Context context, Intent intent, UserHandle user) {
        context.startService(intent);
    }

    public static Context createPackageContextAsUser(Context context, String packageName, int flags, UserHandle user)
            throws PackageManager.NameNotFoundException {
        return context.createPackageContext(packageName, flags);
    }
}
