/*
 * Runs a request against one peer as an ordered queue of RequestTask objects, reporting one final
 * result through the transport. start() launches the head task; each onTaskFinished removes the
 * head and feeds its output to the next task, or ends the request with stop() once the queue is
 * empty. Failures, cancel() and the timer's TimeoutTask end the request through halt or equivalent
 * steps, which mark status canceled, release the current task, remove the request from
 * SessionManager and report a return code. The public entry points and TimeoutTask lock this
 * instance, and each checks status first so a request that has already ended ignores late events.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.pin.core.PinCommandType;
import com.huawei.iotplatform.security.pin.openapi.exception.NegotiateException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestBase implements TaskListener {

    public static final String TAG = "RequestBase";

    /**
     *  Task timeout timer:<BR>
     */
    public Timer timer;

    /**
     *  timeout task:<BR>
     */
    public TimeoutTask timeoutTask;

    /**
     * right now task:<BR>
     */
    public RequestTask currentTask;

    /**
     * data transport:<BR>
     */
    public Transport transport;

    /**
     * peer device Id:<BR>
     */
    public String peerId;

    /**
     * control request status:<BR>
     */
    public RequestStatusController status;

    /**
     * passed along with every reported result:<BR>
     */
    public PinCommandType session;

    /**
     *  RequestTask task list:<BR>
     */
    public List<RequestTask> taskList;

    /**
     * construction method:<BR>
     * create class RequestBase:<BR>
     *
     * @param deviceAdd timeout in milliseconds, 15000 when not positive
     */
    public RequestBase(@NonNull DeviceRequest deviceRequest, long deviceAdd) {
        this.transport = deviceRequest.getTransport();
        this.peerId = deviceRequest.getPeerId();
        // A non-positive timeout falls back to 15000 ms, so 0 or -5 both make the timeout fire 15
        // seconds after construction.
        deviceAdd = deviceAdd <= 0 ? 15000 : deviceAdd;
        timer = new Timer();
        timeoutTask = new TimeoutTask();
        // The countdown starts at construction, not at start(), so time spent before start()
        // counts toward the timeout.
        timer.schedule(timeoutTask, deviceAdd);
        taskList = new ArrayList<>();
    }

    public static RequestTask currentTaskOf(RequestBase request) {
        return request.currentTask;
    }

    public static String peerIdOf(RequestBase request) {
        return request.peerId;
    }

    public static Transport transportOf(RequestBase request) {
        return request.transport;
    }

    @Override
    public boolean sendToPeer(String peerId, final byte[] send) {
        return transport.send(peerId, send);
    }

    @Override
    public synchronized void onTaskHalted(final int failReason) {
        LogUtil.info(TAG, "on task halted");

        // Only a live request halts; once it has been canceled, halted, timed out or finished,
        // later halts are ignored and no second result is reported.
        if(!status.isCanceled() && !status.isFinished()){
            halt(failReason);
        }
    }

    @Override
    public synchronized void onTaskFinished(final int returnCode, @NonNull final byte[] a2) {
        LogUtil.info(TAG, "on task finished");

        if (status.isCanceled() || status.isFinished()) {
            return;
        }
        // The head of taskList is the task that just finished, so removing it makes the next task
        // the head.
        if(!taskList.isEmpty()){
            taskList.remove(0);
        }
        // A failure with tasks still queued informs the peer and halts; if the failing task was
        // the last one, control falls through and the nonzero code is reported through stop().
        if(returnCode != 0 && !taskList.isEmpty()){
            notifyPeerAndHalt(returnCode);
            return;
        }
        // currentTask still refers to the task that just finished, so pass-through output goes to
        // the peer before the next task is picked.
        if(currentTask instanceof PassThroughTask){
            transport.forwardPassThroughData(peerId, a2);
        }

        // Output chains between tasks: with tasks A and B, A finishing with a2 removes A, and B
        // gets a2 as input and is started.
        if (!taskList.isEmpty()) {
            currentTask = taskList.get(0);
            currentTask.setInput(a2);
            // If status is not cancelable, the next task becomes current with its input set but is
            // not started here.
            if (status.isCancelable()) {
                try {
                    currentTask.start();
                } catch (NegotiateException e) {
                    halt(e.getReturnCode());
                }
            }
        } else {
            status.execute();
            String.format(Locale.ENGLISH, "mRequestStatus = 0x%04x", status.getStatus());
            // The queue is empty, so the last return code and output become the request's result.
            stop(returnCode, a2);
        }
    }

    /**
     * Reports a fixed cancel code instead of a caller-supplied one, and stops the timer before
     * reporting so the timeout cannot report a second result.
     */
    public synchronized void cancel() {
        LogUtil.info(TAG,
                "request is canceled: current ReturnCode: "
                        + String.format(Locale.ENGLISH, " 0x%08x", -2147483646) +
                        String.format(Locale.ENGLISH, " current status = 0x%04x", status.getStatus()));
        status.cancel();
        timeoutTask.cancel();
        timer.cancel();
        if (currentTask != null) {
            currentTask.release();
        }
        transport.reportResult(peerId, session, -2147483646, new byte[0]);
        SessionManager.getInstance().removeRequest(peerId);
        LogUtil.info(TAG, "request is canceled as demanded");
    }

    public synchronized void onDataReceived(@NonNull JSONObject json) {
        LogUtil.info(TAG, "request process received data");

        if(!status.isFinished() && !status.isCanceled()){
            // Stays 1 when the head task is null, so the peer is told 1 in that case.
            int errorCode = 1;
            if(!taskList.isEmpty()){
                currentTask = taskList.get(0);
                if(currentTask != null){
                    try {
                        // The head task handles the message and later reports back through
                        // onTaskFinished or onTaskHalted, so nothing more is done here.
                        currentTask.processData(json);
                        return;
                    } catch (NegotiateException e) {
                        LogUtil.error(TAG, "process received data error : " + e.getMessage());
                        errorCode = e.getReturnCode();
                    }
                }else{
                    LogUtil.error(TAG, "mCurrentTask is null");
                }
                notifyPeerAndHalt(errorCode);
                return;
            }else{
                LogUtil.error(TAG, "mTaskList is empty");
            }
        }else{
            LogUtil.warn(TAG, "receive passThrough data to death request");
        }
        // Reached for a dead request or an empty queue; onTaskHalted ignores dead requests, so
        // only a live request with no tasks is halted here.
        onTaskHalted(-268435455);
    }

    public synchronized void start() {
        LogUtil.info(TAG, "start request");
        if (taskList.isEmpty()) {
            LogUtil.error(TAG, "mTaskList is empty");
            return;
        }
        currentTask = taskList.get(0);
        if (currentTask == null) {
            LogUtil.error(TAG, "mCurrentTask is null");
            return;
        }
        try {
            currentTask.start();
            // status moves on only after the first task has started without throwing.
            status.execute();
        } catch (NegotiateException e) {
            LogUtil.error(TAG, e.getMessage());
            halt(e.getReturnCode());
        }
    }

    /**
     * Not synchronized itself; callers in this class reach it from synchronized methods or while
     * holding this lock.
     */
    public final void halt(final int returnCode) {
        LogUtil.error(TAG,
                "request halts: current ReturnCode: "
                        + String.format(Locale.ENGLISH, " 0x%08x", returnCode) +
                        String.format(Locale.ENGLISH, " current status = 0x%04x", status.getStatus())
        );
        // Marking status canceled first makes every later callback and the timeout return early.
        status.cancel();
        timeoutTask.cancel();
        timer.cancel();
        if (currentTask != null) {
            currentTask.release();
        }
        SessionManager.getInstance().removeRequest(peerId);
        transport.reportResult(peerId, session, returnCode, new byte[0]);
        LogUtil.error(TAG, "request is canceled because of exceptions");
    }

    /**
     * Leaves status unchanged; onTaskFinished advances it before calling here.
     */
    public final void stop(final int resultCode, final byte[] tag) {
        LogUtil.info(TAG, "stop request");
        timeoutTask.cancel();
        timer.cancel();
        transport.reportResult(peerId, session, resultCode, tag);
        SessionManager.getInstance().removeRequest(peerId);
    }

    /**
     * get request status:<BR>
     *
     * @return request status
     */
    public TaskStatusBase getStatus() {
        return status;
    }

    public final void notifyPeerAndHalt(final int inner) {
        LogUtil.info(TAG, "inform peer and cancel");
        try {
            // Builds {"message": 32896, "payload": {"errorCode": inner}} as a string, converts it
            // to bytes and sends it to the peer.
            JSONObject payload = new JSONObject();
            payload.put("errorCode", inner);
            JSONObject json = new JSONObject();
            json.put("message", 32896); // 0x8080
            json.put("payload", payload);
            transport.send(peerId, CommonUtil.stringToBytes(json.toString()));
        } catch (JSONException ignore) {
            LogUtil.error(TAG, "cannot generate inform message");
        }
        // Halting happens even when the message could not be built.
        halt(inner);
    }

    /**
     * get peerId:<BR>
     *
     * @return peerId
     */
    public String getPeerId() {
        return peerId;
    }

    /**
     * releases the request when it times out:<BR>
     */
    public class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            LogUtil.info(TAG, "request timeout");

            synchronized (RequestBase.this) {
                // A request that has already ended reports nothing more on timeout.
                if (status.isCanceled() || status.isFinished()) {
                    return;
                }
                status.cancel();
                if (currentTask != null) {
                    currentTask.release();
                }
                SessionManager.getInstance().removeRequest(peerId);
                transport.reportResult(peerId, session, -268435453, new byte[0]);
            }
            LogUtil.info(TAG, "release task success");
        }
    }

}
