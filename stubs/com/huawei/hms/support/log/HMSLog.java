// Stand-in for the HMS SDK's log switch (outside SDK): keeps the logger that the app hands in.
package com.huawei.hms.support.log;

public final class HMSLog {
    private static volatile HMSExtLogger extLogger;

    private static volatile boolean extLoggerOnly;

    private HMSLog() {
    }

    public static void setExtLogger(HMSExtLogger logger, boolean isExtLogOnly) {
        extLogger = logger;
        extLoggerOnly = isExtLogOnly;
    }
}
