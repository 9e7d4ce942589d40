/*
 * Runs one timed UDP discovery scan. It opens a MultiSocket, sends the configured payload from a
 * Timer and polls the socket for replies on a pool thread, handing each packet and one final
 * result to a ScanResultHandler. The constructor stamps the start time, which also becomes the
 * task id and the log tags, and derives the scan window as retryCount × timeout + sizeLimit. After
 * construction, start() schedules SendTask every timeout ms and runs ReceiveTask until its window
 * lapses, stop() is called or the iteration cap is reached. The receive loop and stop() both try
 * to deliver RESULT_FINISHED, and the synchronized markFinished lets only the first of them do so.
 */
package unnamed;

import android.content.Context;

import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.math.BigDecimal;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * UDP扫描任务
 *
 */
public class UdpScanner {
    /**
     * 开始扫描时间<br>
     */
    public long startTime;

    /**
     * 日志标签，为scanner_加扫描开始时间<br>
     */
    public String logTag;

    /**
     * socket<br>
     */
    public MultiSocket socket = null;

    /**
     * 当前设备扫描到的数据包<br>
     */
    public List<DatagramPacket> receivedPackets = new ArrayList<>();

    /**
     * 扫描超时时间，retryCount * timeout + sizeLimit<br>
     */
    public long timeoutMillis;

    /**
     * 协议配置<br>
     */
    public ProtocolConfig config;

    /**
     * 回调处理<br>
     */
    public ScanResultHandler callback;

    /**
     * 发送任务<br>
     */
    public SendTask sendTask;

    /**
     * 接收任务<br>
     */
    public ReceiveTask receiveTask;

    /**
     * 定时器<br>
     */
    public Timer timer;

    /**
     * 扫描是否结束标志位<br>
     */
    public volatile boolean finished = false;

    /**
     * 任务id，取自扫描开始时间<br>
     */
    public String taskId;

    /**
     * 扫描过程中为true，扫描结束置为false<br>
     */
    public boolean running;

    /**
     * 扫描构造函数<br>
     *
     * @param config 协议配置
     * @param callback 扫描回调
     */
    public UdpScanner(ProtocolConfig config, ScanResultHandler callback) {
        // config may be null; construction still completes but leaves timeoutMillis at 0, so
        // isAlive returns false and start returns false.
        this.config = config;
        this.callback = callback;

        // 初始化任务开始时间和日志标签
        initStartTime();
        // startTime was just set by initStartTime, so this tag matches taskId.
        this.logTag = "scanner_" + startTime;

        // 设置扫描回调的tag
        if (this.callback != null) {
            // The handler gets the same start time, so its log lines can be matched to this scan.
            this.callback.setLogTag(startTime);
        }

        // 初始化任务状态为运行中
        this.running = true;

        // 计算超时时间
        if (this.config != null) {
            // 发送阶段总时长：sendTask的最大执行时间
            int retryCount = this.config.getRetryCount();
            int timeout = this.config.getTimeout();

            // 接收阶段总时长：receiveTask运行等待时间
            int receiveTaskTime = this.config.getSizeLimit();

            // Computed with BigDecimal rather than int multiplication; for example 3 retries ×
            // 1000 ms + 2000 ms gives a 5000 ms window.
            this.timeoutMillis = new BigDecimal(retryCount).multiply(new BigDecimal(timeout))
                .add(new BigDecimal(receiveTaskTime)).longValue();
        }
    }

    /**
     * 上报扫描到的单播IP<br>
     *
     * @param ipList IP List
     */
    public void reportIpList(List<String> ipList) {
        // A null config or a null or empty list leaves the current labels unchanged.
        if (this.config == null || ipList == null || ipList.isEmpty()) {
            return;
        }

        // The string resource goes first when a context exists. SendTask sends to the first label
        // on even rounds and to the rest on odd rounds, so the resource value gets the even rounds
        // and the IPs share the odd ones; without a context, the first IP takes that first slot.
        List<String> labelList = new ArrayList<>();
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context != null) {
            labelList.add(context.getString(R.string.multicast_target));
        }
        labelList.addAll(ipList);
        // The labels are replaced wholesale; SendTask reads them on every run, so a change affects
        // only later sends.
        this.config.setLabels(labelList);
    }

    /**
     * 判断当前扫描任务是否存活<br>
     *
     * @return 判断当前扫描任务是否存活
     */
    public boolean isAlive() {
        // A zero window, as left by a null config at construction, means the scan is never alive.
        if (startTime <= 0 || timeoutMillis <= 0) {
            return false;
        }

        long used = System.currentTimeMillis() - startTime;
        // used <= 0 covers a clock set back or a check in the same millisecond; with a 5000 ms
        // window the scan is alive from 1 to 5000 ms after start while running is true.
        if (used <= 0 || used > timeoutMillis) {
            return false;
        }

        // 判断扫描进程是否结束
        return running;
    }

    /**
     * 扫描开始发送<br>
     *
     * @return true 开始扫描成功  false 开始扫描失败
     */
    public boolean start() {
        Log.info(true, logTag, new Object[]{"start begin"});

        if (config == null || callback == null) {
            LocalDeviceScanManager.getInstance().stopScanSilently(taskId);
            return false;
        }

        // 计算发送任务timer总时长，发送阶段总时长：sendTask对应timer的总运行时长
        int retryCount = config.getRetryCount();
        int timeout = config.getTimeout();
        // Total sending time in int arithmetic, for example 3 × 1000 = 3000 ms, which is passed on
        // to the receive window below.
        int timerTime = retryCount * timeout;

        Log.info(true, logTag,
            new Object[]{"start scanTime", timeoutMillis, " send count:", retryCount, " interval:", timeout});

        // On socket failure the scan is marked not running before the manager is asked to stop
        // this task id.
        if (!initSocket()) {
            Log.info(true, logTag, new Object[]{"init socket failed"});

            // 初始化任务状态为未运行
            this.running = false;

            LocalDeviceScanManager.getInstance().stopScanSilently(taskId);
            // 初始化socket失败
            return false;
        }

        // 启动定时任务
        Log.info(true, logTag, new Object[]{"sendTask begin"});
        // 构建发送任务
        sendTask = new SendTask(startTime, retryCount);
        timer = new Timer();
        try {
            // The first send fires immediately because INITIAL_DELAY is 0, then one fires every
            // timeout ms; an IllegalStateException from schedule is only logged, and reception
            // still starts.
            timer.schedule(sendTask, INITIAL_DELAY, timeout);
        } catch (IllegalStateException e) {
            Log.error(true, logTag, new Object[]{"send state error"});
        }

        // 启动接收线程
        Log.info(true, logTag, new Object[]{"receive begin"});
        // 构建接收任务
        this.receiveTask = new ReceiveTask(startTime, timerTime + this.config.getSizeLimit());
        // The receive loop runs on a pool thread, so start returns as soon as both tasks are
        // launched.
        ThreadPoolUtil.execute(receiveTask);

        Log.info(true, logTag, new Object[]{"start end"});
        return true;
    }

    /**
     * 获取taskId<br>
     *
     * @return taskId
     */
    public String getTaskId() {
        return this.taskId;
    }

    /**
     * 获取扫描服务名称<br>
     *
     * @return callback.getServiceName()
     */
    public String getScanInfo() {
        // With no handler there is no service name, so an empty string is returned.
        if (callback == null) {
            return "";
        }
        return callback.getServiceName();
    }

    /**
     * 停止发送与接收并关闭socket<br>
     */
    public void stop() {
        Log.info(true, logTag, new Object[]{"stop begin"});

        // 停止发送定时器
        if (this.sendTask != null && this.sendTask.scheduledExecutionTime() != 0) {
            this.sendTask.cancel();
        }

        // 停止接收任务
        if (this.receiveTask != null) {
            // The receive loop checks this flag only between receive calls, so a receive already
            // in progress completes first.
            this.receiveTask.setStopped(true);
        }

        // markFinished decides which of stop and the receive loop delivers RESULT_FINISHED; here
        // the handler gets a snapshot copy of the packets.
        if (this.callback != null && markFinished()) {
            Log.info(true, logTag, new Object[]{"scanTask force finish"});
            this.callback.onResult(RESULT_FINISHED, "", copyReceivedPackets());
        }

        if (this.timer != null) {
            this.timer.cancel();
        }

        if (this.socket != null) {
            closeSocket();
        }

        // 初始化任务状态为未运行
        this.running = false;

        Log.info(true, logTag, new Object[]{"stop end"});
    }

    public final void initStartTime() {
        // Millisecond resolution, so two scanners created in the same millisecond share a taskId
        // and log tags.
        this.startTime = System.currentTimeMillis();
        this.taskId = String.valueOf(this.startTime);
    }

    public final boolean initSocket() {
        socket = new MultiSocket(startTime);
        // Success depends only on the new socket's own state check right after construction.
        return socket.checkState();
    }

    /**
     * An atomic test-and-set: the first caller gets true and every later caller gets false.
     */
    private synchronized boolean markFinished() {
        if (this.finished) {
            return false;
        }
        this.finished = true;
        return true;
    }

    private List<DatagramPacket> copyReceivedPackets() {
        // Locks on the list itself, the same lock the receive loop holds while adding, so the copy
        // never overlaps an add.
        synchronized (receivedPackets) {
            return new ArrayList<>(receivedPackets);
        }
    }

    /**
     * The field is not cleared after closing, so the receive loop and stop() can each call close
     * on the same socket.
     */
    public final void closeSocket() {
        if (this.socket == null) {
            return;
        }
        this.socket.close();
        Log.info(true, logTag, new Object[]{"close socket"});
    }

    /**
     * 接收结束标志<br>
     */
    public static final int RESULT_FINISHED = 10000;

    /**
     * 接收到数据包标志<br>
     */
    public static final int RESULT_PACKET = 9999;

    /**
     * 发送任务首次执行的延时<br>
     */
    public static final long INITIAL_DELAY = 0L;

    /**
     * 发送任务<br>
     *
     */
    public class SendTask extends TimerTask {
        public int maxCount;
        public int sentCount = 0;
        public String logTag;

        public SendTask(long startTime, int maxCount) {
            this.maxCount = maxCount;
            this.logTag = StringConcatUtil.concat("send_", startTime);
        }

        /**
         * Nothing is sent unless the config has a non-empty payload.
         */
        public final void sendPackets() {
            ProtocolConfig config = UdpScanner.this.config;
            if (config == null) {
                return;
            }

            byte[] bytes = config.getExtraBytes();
            if (bytes == null || bytes.length == 0) {
                // 无待发送的数据，不发送
                return;
            }

            try {
                List<String> labels = config.getLabels();
                if (labels == null || labels.isEmpty()) {
                    byte[] ipMulticastAddr = config.getKey();
                    // 当不存在labels时，直接发送组播
                    InetAddress targetAddress = InetAddress.getByAddress(ipMulticastAddr);
                    Log.info(true, logTag, new Object[]{"send to multi cast"});
                    sendDatagram(targetAddress, bytes);
                    // 当仅存在广播时不需要走单播IP分支
                    return;
                }

                // run increments sentCount before calling this, so the first round sees 1 and goes
                // to labels 2..n; with maxCount 3 the rounds go to the rest, then the first label,
                // then the rest.
                if ((sentCount & 1) == 0) {
                    // 偶数次发往第一个标签地址
                    String firstIp = CompatUtil.getFirstElement(labels);
                    Log.info(true, logTag, new Object[]{"send to ip is ", FuzzLogUtil.fuzzyIp(firstIp)});
                    // getByName may resolve a hostname; an unresolvable one throws and ends this
                    // round.
                    sendDatagram(InetAddress.getByName(firstIp), bytes);
                    return;
                }
                // 奇数次发往第二个及以后的标签地址
                for (int i = 1; i < labels.size(); i++) {
                    String ip = labels.get(i);
                    Log.info(true, logTag, new Object[]{"send to ip is ", FuzzLogUtil.fuzzyIp(ip)});
                    sendDatagram(InetAddress.getByName(ip), bytes);
                }
            } catch (UnknownHostException e) {
                Log.error(true, logTag, new Object[]{"TargetAddress init failed"});
            }
        }

        public final void sendDatagram(InetAddress targetAddress, byte[] bytes) {
            ByteBuffer buffer = null;
            try {
                // The buffer is sized exactly to the payload; a failed allocation is logged and
                // the send is skipped.
                buffer = ByteBuffer.allocate(bytes.length);
            } catch (OutOfMemoryError e) {
                Log.error(true, logTag, new Object[]{"MemoryError"});
            }
            if (buffer == null) {
                Log.warn(true, logTag, new Object[]{"allocate  failed"});
                return;
            }

            buffer.clear();
            buffer.put(bytes, 0, bytes.length);
            // flip sets the limit to the payload length and the position to 0, so the socket reads
            // the whole payload.
            buffer.flip();
            // A local copy keeps the null check and the send on the same socket reference.
            MultiSocket currentSocket = socket;
            if (currentSocket != null) {
                currentSocket.send(buffer, targetAddress, config.getVersion());
            }
        }

        @Override
        public void run() {
            // With maxCount 3, sends happen at 0, t and 2t, and the fourth run at 3t cancels the
            // task.
            if (this.sentCount >= this.maxCount) {
                Log.info(true, logTag, new Object[]{"sendTask end"});
                // cancel此任务
                cancel();
                return;
            }
            Log.info(true, logTag, new Object[]{"sendTask sending", this.sentCount});

            // The counter counts attempts, so a failed send still uses up one round.
            this.sentCount++;

            sendPackets();
        }
    }

    /**
     * 接收数据<br>
     */
    public class ReceiveTask implements Runnable {
        public static final int MAX_RECEIVE_COUNT = 100;

        public long timeoutMillis;
        public long startTime;
        public boolean stopped = false;
        public int receiveCount = 0;
        public String logTag;

        public ReceiveTask(long startTime, long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            this.startTime = startTime;

            // 初始化log_tag
            this.logTag = "reciver_" + this.startTime;
        }

        public void setStopped(boolean stopped) {
            this.stopped = stopped;
        }

        public boolean isStopped() {
            return this.stopped;
        }

        public final boolean shouldStop() {
            long now = System.currentTimeMillis();

            if (now < startTime) {
                // 当前时间早于开始时间，终止接收任务
                Log.info(true, logTag, new Object[]{"invailed time end"});

                return true;
            }
            if ((now - startTime) > timeoutMillis) {
                // 超过设置时间，接收结束
                Log.info(true, logTag, new Object[]{"over time end"});
                return true;
            }
            // receiveCount grows after each receive, so this check trips at 101, allowing at most
            // 101 receive calls.
            if (receiveCount > MAX_RECEIVE_COUNT) {
                // 通过接收次数判断，防止循环次数过多
                Log.info(true, logTag, new Object[]{"receive too many, abnormal end"});
                return true;
            }

            return false;
        }

        public final void receivePackets() {
            MultiSocket currentSocket = socket;
            if (currentSocket == null) {
                Log.warn(true, logTag, new Object[]{"socket is null"});
                return;
            }
            // Each packet goes to the handler as RESULT_PACKET before it is stored for the final
            // result.
            List<DatagramPacket> packets = currentSocket.receive();
            if ((callback != null) && (packets != null)) {
                for (DatagramPacket pkt : packets) {
                    callback.onResult(RESULT_PACKET, "", pkt);
                    // The same lock as copyReceivedPackets.
                    synchronized (receivedPackets) {
                        receivedPackets.add(pkt);
                    }
                }
            }
        }

        // 1、超时时间到达结束    2、外部调用stop
        @Override
        public void run() {
            Log.info(true, logTag, new Object[]{"ReceivcePacketTask begin"});

            // 扫描的结束场景：1、超时时间到达结束    2、外部调用stop
            while (!stopped) {
                // 判断扫描是否异常或超时结束
                if (shouldStop()) {
                    // The socket is closed before the final result, so no more replies are read
                    // after it.
                    closeSocket();

                    // The same markFinished guard as in stop(), so only one of the two paths
                    // reports the final result.
                    if (callback != null && markFinished()) {
                        Log.info(true, logTag, new Object[]{"scanTask auto finish"});
                        callback.onResult(RESULT_FINISHED, "", receivedPackets);
                    }

                    // 初始化任务状态为未运行
                    UdpScanner.this.running = false;

                    stopped = true;
                    Log.info(true, logTag, new Object[]{"isNeedReceiveStop"});
                    break;
                }

                // The loop runs as fast as receive returns; its pacing comes from
                // MultiSocket.receive.
                receivePackets();

                receiveCount += 1;
            }

            // The timer is cancelled however the loop ended, so no sends continue after reception
            // has stopped.
            if (UdpScanner.this.timer != null) {
                UdpScanner.this.timer.cancel();
            }

            Log.info(true, logTag, new Object[]{"ReceivcePacketTask finish count:", this.receiveCount});
        }
    }
}
