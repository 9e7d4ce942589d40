/*
 * Runs a Rhino JavaScript function as a java.util.Timer task, entering a Rhino context on the
 * timer thread for each run. If the function throws, the error is logged. The error callback is
 * then called in the function's parent scope with the stored integer argument, and the task
 * cancels itself.
 */
package com.huawei.wisefunction.engine.rhino.js.module;

import com.huawei.wisefunction.exception.ExecuteCancelException;
import com.huawei.wisefunction.util.Logger;

import java.util.TimerTask;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;

/**
 * RhinoTimerTask
 */
public class RhinoTimerTask extends TimerTask {
    public NativeFunction function;
    public NativeFunction errorCallback;
    public int callbackArg;

    public RhinoTimerTask(NativeFunction function, NativeFunction errorCallback, int callbackArg) {
        this.function = function;
        this.errorCallback = errorCallback;
        this.callbackArg = callbackArg;
    }

    private void invokeErrorCallback(Context currentContext) {
        try {
            Object[] args = {callbackArg};
            errorCallback.call(currentContext, function.getParentScope(),
                    function.getParentScope(), args);
        } catch (ExecuteCancelException exception) {
            Logger.error("FGC_Action", "ExecuteCancelException: " + exception.getMessage());
        } catch (Exception unknownException) {
            Logger.error("FGC_Action", unknownException.getMessage());
        } finally {
            // Cancelling in finally stops any further scheduled runs once an error has been
            // reported, even if the callback itself throws.
            cancel();
        }
    }

    @Override
    public boolean cancel() {
        return super.cancel();
    }

    @Override
    public void run() {
        Context currentContext = Context.enter();
        // Level -1 makes Rhino interpret scripts instead of compiling them to bytecode, which
        // Android cannot load at runtime.
        currentContext.setOptimizationLevel(-1);
        // The function receives one argument, which is null.
        Object[] args = new Object[1];
        try {
            function.call(currentContext, function.getParentScope(), function.getParentScope(), args);
        } catch (Exception unknownException) {
            Logger.error("FGC_Action", unknownException.getMessage());
            invokeErrorCallback(currentContext);
        } finally {
            Context.exit();
        }
    }
}
