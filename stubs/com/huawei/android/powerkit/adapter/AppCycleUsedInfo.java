// Stand-in for the power kit SDK's per-app usage-cycle record; the host's power kit service is absent here.
package com.huawei.android.powerkit.adapter;

public class AppCycleUsedInfo {
}
