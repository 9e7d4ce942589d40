/*
 * Bridges a native listener to Java thread pools. start builds two scheduled executors and a
 * native listener handle, events are posted as tasks onto those pools, and stop frees the handle
 * and shuts the pools down. A nonzero nativeHandle marks the started state: start returns early
 * while it is set, and stop clears it. start must run before anything is posted, because schedule
 * returns null when the chosen pool is absent or shut down. Subclasses supply dispatchEvent, which
 * runs on the secondary pool, and the trigger methods forward socket descriptors and flags to the
 * native handle.
 */
package unnamed;

import android.system.ErrnoException;
import android.util.Log;

import com.huawei.hwddmp.servicebus.DataBusSessionNative;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Databus listener, registers with the native layer through native interfaces
 *
 * and dispatches events into thread pools
 *
 */
public abstract class DataBusListener
{
    public static final String TAG = "BaseListener";

    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;

    public static final int FLAG_NONE = 0;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_FOUR = 1 << 2;
    public static final int FLAG_EIGHT = 1 << 3;
    public static final int FLAG_SIXTEEN = 1 << 4;
    public static final int FLAG_TOS = 1 << 5;
    public static final int MASK_ALL = 0xf8;

    /**
     * Zero means no native listener exists. start sets it, stop resets it, and the trigger methods
     * pass it on as it stands.
     */
    public long nativeHandle = 0;

    /**
     * schedule picks this pool when isService is true and the secondary pool otherwise. Both pools
     * are created only in start and set back to null by stop.
     */
    public ScheduledThreadPoolExecutor primaryExecutor = null;
    public ScheduledThreadPoolExecutor secondaryExecutor = null;

    /**
     * 以异步的方式处理上报的事件
     * @param opcode 操作码
     * @param value 事件值
     */
    public abstract void dispatchEvent(int opcode, int value);

    /**
     * 连接事件回调
     * @param handle handle
     * @param peerId peerId
     * @param peerAddress peerAddress
     * @return boolean
     */
    public boolean onConnect(int handle, int peerId, String peerAddress)
    {
        // Default for subclasses that don't override it: it logs and reports the connection as not
        // handled.
        Log.e(TAG, "onConnectEvent should never be called");
        return false;
    }

    /**
     * post 事件上报
     * @param opcode 操作码
     * @param value 事件值
     * @return boolean
     */
    public boolean postEvent(final int opcode, final int value)
    {
        // Wraps the event in a task on the secondary pool, so dispatchEvent runs on a pool thread
        // rather than on the caller's thread. The result is false when the task could not be
        // queued.
        return post(new Runnable()
        {
            @Override
            public void run()
            {
                dispatchEvent(opcode, value);
            }
        }, false);
    }

    /**
     * thread pool api
     * @param runnable runnable
     * @return boolean
     */
    public boolean post(Runnable runnable, boolean isPrime)
    {
        // A zero delay queues the task to run as soon as a pool thread is free. Success means
        // schedule produced a future.
        return schedule(runnable, 0, TimeUnit.NANOSECONDS, isPrime) != null;
    }

    public Future schedule(Runnable command, long delay,
        TimeUnit unit, boolean isService)
    {
        ScheduledThreadPoolExecutor executor;
        if (unit == null)
        {
            Log.e(TAG, "unit invalid param");
            return null;
        }
        if (command == null)
        {
            Log.e(TAG, "schedule invalid param");
            return null;
        }
        if (isService)
        {
            executor = primaryExecutor;
        }
        else
        {
            executor = secondaryExecutor;
        }
        // After stop both fields are null, so posting then fails here with null instead of
        // throwing.
        if (executor == null || executor.isShutdown())
        {
            Log.e(TAG, "threadPool is not available");
            return null;
        }
        ScheduledFuture future = null;
        // The executor throws RejectedExecutionException if it was shut down between the check
        // above and this call. The exception is logged, and the method returns null as for any
        // other failure.
        try
        {
            future = executor.schedule(command, delay, unit);
        }
        catch (RejectedExecutionException e)
        {
            Log.e(TAG, "schedule failed:" + e.getMessage());
        }
        return future;
    }

    /**
     * Set traffic class
     *
     * @param fd Socket handle
     * @param tos TOS
     */
    public void setTrafficClass(int fd, int tos)
    {
        if (fd < 0)
        {
            Log.e(TAG, "set traffic class failed: invalid param");
            return;
        }
        try
        {
            // Os.setsockoptInt needs a FileDescriptor object, so one is built and its private
            // descriptor field is set to the raw int by reflection.
            FileDescriptor jfd = new FileDescriptor();
            Class aclass = FileDescriptor.class;
            Field field = aclass.getDeclaredField("descriptor");
            field.setAccessible(true);
            field.set(jfd, Integer.valueOf(fd));
            android.system.Os.setsockoptInt(jfd, android.system.OsConstants.IPPROTO_IP, android.system.OsConstants.IP_TOS, tos);
            // The option is read back through a reflective call to Os.getsockoptInt and compared
            // with the requested value to confirm that the setting took.
            Class classos = Class.forName("android.system.Os");
            Method method = classos.getMethod(
                    "getsockoptInt",
                    new Class[] { FileDescriptor.class, int.class, int.class });
            int testTos = (Integer) method.invoke(null, jfd, android.system.OsConstants.IPPROTO_IP, android.system.OsConstants.IP_TOS);
            if (testTos != tos)
            {
                Log.e(TAG, "set traffic class failed:  " + fd + testTos + " " + tos);
            }
            else
            {
                Log.i(TAG, "set traffic class successfully:  " + fd + " " + testTos);
            }
        }
        catch (ClassNotFoundException|NoSuchFieldException|SecurityException
                |IllegalArgumentException|IllegalAccessException|ErrnoException
                |NoSuchMethodException|InvocationTargetException e)
        {
            LogHelper.logException(e, new StringBuilder("set traffic class error: "), TAG);
        }
    }

    /**
     * All three trigger methods work the same way: a negative descriptor returns false without
     * reaching native code, and otherwise the result is true only when the native call returns 0.
     */
    public boolean addTrigger(int fd, int flags)
    {
        if (fd < 0)
        {
            return false;
        }
        return DataBusSessionNative.addTriggerNative(nativeHandle, fd, flags) == 0;
    }

    public boolean delTrigger(int fd)
    {
        if (fd < 0)
        {
            return false;
        }
        return DataBusSessionNative.delTriggerNative(nativeHandle, fd) == 0;
    }

    public boolean modTrigger(int fd, int flags)
    {
        if (fd < 0)
        {
            return false;
        }
        return DataBusSessionNative.modTriggerNative(nativeHandle, fd, flags) == 0;
    }

    /**
     * 初始化业务线程池和私有协议线程池
     *
     * @param number 业务数
     * @param threadNum 线程数
     * @return 操作返回结果
     */
    public int start(int number, int threadNum)
    {
        // Both pool sizes must be positive: number sizes the primary pool and threadNum the
        // secondary pool.
        if (number <= 0 || threadNum <= 0)
        {
            Log.e(TAG, "invalid param");
            return -1;
        }
        // If the listener is already started, start returns success without touching the pools, so
        // the sizes given in a second call are ignored.
        if (nativeHandle != 0)
        {
            Log.i(TAG, "listener already started");
            return 0;
        }
        // Pools are created only when absent, so pools left over from an earlier start whose
        // native step failed are reused.
        if (primaryExecutor == null)
        {
            primaryExecutor = new ScheduledThreadPoolExecutor(number);
        }
        if (secondaryExecutor == null)
        {
            secondaryExecutor = new ScheduledThreadPoolExecutor(threadNum);
        }
        // Passes this listener to the native layer with no flags. A zero handle means creation
        // failed: start then returns -1 and leaves nativeHandle at 0, so it can be called again.
        nativeHandle = DataBusSessionNative.createListenerNative(this, null, FLAG_NONE, null);
        if (nativeHandle == 0)
        {
            Log.e(TAG, "create listener failed");
            return -1;
        }
        return 0;
    }

    public void stop()
    {
        // The native listener is freed and its handle cleared first. Then each pool is stopped
        // with shutdownNow, which tries to interrupt running tasks and drops the queued ones.
        // Setting the fields to null lets a later start build fresh pools.
        if (nativeHandle != 0)
        {
            DataBusSessionNative.freeListenerNative(nativeHandle);
            nativeHandle = 0;
        }
        if (primaryExecutor != null)
        {
            primaryExecutor.shutdownNow();
            primaryExecutor = null;
        }
        if (secondaryExecutor != null)
        {
            secondaryExecutor.shutdownNow();
            secondaryExecutor = null;
        }
    }
}
