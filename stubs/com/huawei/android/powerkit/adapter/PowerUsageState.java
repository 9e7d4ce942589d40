// Stand-in for the power kit SDK's power-usage record; the host's power kit service is absent here.
package com.huawei.android.powerkit.adapter;

public class PowerUsageState {
}
