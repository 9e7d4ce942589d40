// Stand-in for the host system's file-protection policy service (outside code). This host has no
// such service: labels are not set, and each call answers with a failure code.
package com.huawei.fileprotect;

import android.content.Context;

public class HwSfpPolicyManager {
    /** Returned when no label was set. */
    public static final int RESULT_NOT_SUPPORTED = -1;

    private static final HwSfpPolicyManager DEFAULT = new HwSfpPolicyManager();

    public static HwSfpPolicyManager getDefault() {
        return DEFAULT;
    }

    public int setLabel(Context context, String filePath, String labelName, String labelValue, int flag) {
        return RESULT_NOT_SUPPORTED;
    }
}
