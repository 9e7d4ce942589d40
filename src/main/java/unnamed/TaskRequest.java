/*
 * One unit of work in a task chain, carrying input Data, a callback node, a timeout and a random
 * id. dispatch stores the result, then routes on the outcome's code unless the request has timed
 * out or has no callback. Code 100 goes to onSuccess and 101 to onFailure. Codes 102 and 103 call
 * the outcome's proceed with true or false, and any other code reports a failure. getResultData
 * prefers a recorded Success or Failure over the input data.
 */
package unnamed;

import com.huawei.location.lite.common.chain.Data;

import java.util.UUID;

public class TaskRequest {
    public Data data;
    public DataChainNode callback;
    public TaskResult taskState;
    private static final int DEFAULT_TIMEOUT_MILLIS = 120000;
    /**
     * The default timeout is 120000 ms, which is two minutes.
     */
    public int timeoutMillis = DEFAULT_TIMEOUT_MILLIS;
    public boolean cancelled = false;
    public boolean timedOut = false;
    /**
     * A fresh UUID per request; here it only appears in the time-out log line.
     */
    public String taskId = UUID.randomUUID().toString();

    public Data getData() {
        return this.data;
    }

    public int getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public Data getResultData() {
        if (this.taskState instanceof TaskResult.Success) {
            return ((TaskResult.Success) this.taskState).data;
        }
        if (this.taskState instanceof TaskResult.Failure) {
            return ((TaskResult.Failure) this.taskState).data;
        }
        // Covers the state before dispatch, and any result that is neither a Success nor a
        // Failure.
        return this.data;
    }

    public TaskResult getTaskState() {
        return this.taskState;
    }

    public DataChainNode getCallback() {
        return this.callback;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }

    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void dispatch(TaskResult result, TaskChain.Outcome exceptionOrigin) {
        boolean proceed;
        // The state is stored before the time-out check, so getResultData still returns a late
        // result.
        this.taskState = result;
        // A missing callback takes this path too and is logged as a time-out.
        if (this.timedOut || this.callback == null) {
            LogPrinterFacade.logWarnInfo("TaskRequest", "request is time out,tid:" + this.taskId);
            return;
        }
        switch (exceptionOrigin.getCode()) {
            case 100: {
                this.callback.onSuccess(result.getData());
                return;
            }
            case 101: {
                this.callback.onFailure(result.getData());
                return;
            }
            case 102: {
                proceed = true;
                break;
            }
            case 103: {
                proceed = false;
                break;
            }
            default: {
                // Unknown codes report failure with a new Failure's data, not the data of the
                // result passed in.
                this.callback.onFailure(new TaskResult.Failure().data);
                return;
            }
        }
        // Reached only for codes 102 and 103. The callback is not called on this path.
        exceptionOrigin.proceed(proceed);
    }

    public void setCallback(DataChainNode dataChainNode) {
        this.callback = dataChainNode;
    }
}
