// Stand-in for the HMS SDK's pluggable logger (outside SDK).
package com.huawei.hms.support.log;

public interface HMSExtLogger {
    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);
}
