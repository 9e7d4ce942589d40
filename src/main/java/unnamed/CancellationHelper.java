/*
 * Tracks a one-way cancellation flag and passes it on to an optional listener and a lazily created
 * Android CancellationSignal. cancel2 sets the flag once under the object's monitor, then runs the
 * listener and cancels the signal outside the lock, with running marking that window.
 * setCancelListener waits for that window to close before swapping listeners, and it calls a
 * listener set after cancellation immediately. getSignal creates the signal on demand and cancels
 * it at once if cancellation already happened, so late callers still see a canceled signal.
 */
package unnamed;

import androidx.annotation.DoNotInline;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.os.CancellationSignal;

import androidx.core.os.OperationCanceledException;

/**
 * 封装取消类
 */
public final class CancellationHelper {

    // 取消回调正在执行
    public boolean running;
    public boolean canceled;
    public Object signal;
    public OnCancelListener cancelListener;

    /**
     * 监听取消回调
     */
    public interface OnCancelListener {

        void onCancel();
    }

    /**
     * 取消
     */
    public void cancel2() {
        OnCancelListener cancelListener;
        Object signal;
        synchronized (this) {
            // Only the first call goes on; repeated cancels return at once without calling back
            // again.
            if (canceled) {
                return;
            }
            canceled = true;
            running = true;
            // The fields are copied to locals under the lock so the callbacks run without holding
            // the monitor.
            cancelListener = CancellationHelper.this.cancelListener;
            signal = CancellationHelper.this.signal;
        }
        try {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            if (signal != null) {
                Api16Impl.cancelSignal(signal);
            }
        } finally {
            // Clearing running in finally wakes waiters in setCancelListener even when a callback
            // throws.
            synchronized (this) {
                running = false;
                this.notifyAll();
            }
        }
    }

    /**
     * 获取操作信号
     */
    public @Nullable Object getSignal() {
        synchronized (this) {
            if (signal == null) {
                signal = Api16Impl.createSignal();
                if (canceled) {
                    Api16Impl.cancelSignal(signal);
                }
            }
            return signal;
        }
    }

    /**
     * 是否已经取消
     */
    public boolean isCanceled() {
        synchronized (this) {
            return canceled;
        }
    }

    /**
     * 设置取消监听
     */
    public void setCancelListener(@Nullable OnCancelListener listener) {
        synchronized (this) {
            // 等待正在执行的取消回调完成
            waitForCallbacks();
            if (cancelListener == listener) {
                return;
            }
            cancelListener = listener;
            if (!canceled || listener == null) {
                return;
            }
        }
        // Invoked outside the lock, matching how cancel2 runs callbacks.
        listener.onCancel();
    }

    /**
     * 取消则抛出异常
     */
    public void throwIfCanceled() {
        if (isCanceled()) {
            throw new OperationCanceledException();
        }
    }

    /**
     * Must be called while holding this object's monitor, because wait requires it. Interrupts are
     * swallowed and the loop keeps waiting until running is false.
     */
    public final void waitForCallbacks() {
        while (running) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                // ignore
            }
        }
    }

    @RequiresApi(16)
    public static class Api16Impl {
        @DoNotInline
        public static CancellationSignal createSignal() {
            return new CancellationSignal();
        }

        @DoNotInline
        public static void cancelSignal(Object signal) {
            ((CancellationSignal) signal).cancel();
        }
    }
}
