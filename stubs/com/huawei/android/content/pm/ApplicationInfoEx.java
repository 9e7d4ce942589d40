// Stand-in for the host system's ApplicationInfo extension, which reads the vendor split data of an
// installed package. This host keeps no such data: each split gets version code 0 and no flags.
package com.huawei.android.content.pm;

import android.content.pm.ApplicationInfo;

public class ApplicationInfoEx {
    public static int[] getSplitVersionCodes(ApplicationInfo info) {
        return new int[splitCount(info)];
    }

    public static int[] getHwSplitFlags(ApplicationInfo info) {
        return new int[splitCount(info)];
    }

    private static int splitCount(ApplicationInfo info) {
        return info == null || info.splitNames == null ? 0 : info.splitNames.length;
    }
}
