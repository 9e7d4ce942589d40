package unnamed;

import android.os.RemoteException;

/**
 * 打印远程异常的类
 *
 */
public final class RemoteExceptionLogger {
    /**
     * 打印log
     *
     * @param remoteException 异常
     * @param logBuilder log
     * @param tag log tag
     */
    public static void appendRemoteError(final RemoteException remoteException,
                                         final StringBuilder logBuilder, final String tag) {
        // The message is appended to the caller's builder, so the builder still holds it after the
        // call.
        logBuilder.append(remoteException.getMessage());
        AiDataLog.error(tag, logBuilder.toString());
    }
}
