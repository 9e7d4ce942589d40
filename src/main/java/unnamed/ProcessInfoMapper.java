/*
 * Maps an ActivityManager.RunningAppProcessInfo to its process name through
 * AppUtil.getProcessName; an argument of any other type fails the cast with ClassCastException.
 */
package unnamed;

import android.app.ActivityManager;

import java.util.function.Function;

public final class ProcessInfoMapper implements Function{
    public ProcessInfoMapper() {
    }

    // int 参数未使用
    public ProcessInfoMapper(int i) {
    }

    @Override
    public final Object apply(Object processInfo) {
        return AppUtil.getProcessName((ActivityManager.RunningAppProcessInfo) processInfo);
    }
}
