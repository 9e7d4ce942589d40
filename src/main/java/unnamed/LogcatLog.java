/*
 * Sends hichain log calls to Android logcat, using the first argument as the tag and the second as
 * the message.
 */
package unnamed;

import android.util.Log;

import com.huawei.hichain.openapi.InterfaceLog;

public final class LogcatLog implements InterfaceLog
{
    public LogcatLog() {
    }
    
    public LogcatLog(final int i) {
    }
    
    @Override
    public final void debug(final String s, final String s2) {
    }
    
    @Override
    public final void info(final String s, final String s2) {
        Log.i(s, s2);
    }
    
    @Override
    public final void error(final String s, final String s2) {
        Log.e(s, s2);
    }
    
    @Override
    public final void warn(final String s, final String s2) {
        Log.w(s, s2);
    }
}
