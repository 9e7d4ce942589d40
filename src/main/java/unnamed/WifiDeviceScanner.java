/*
 * Runs a timed Wi-Fi device search. A background MulticastSender sends UDP packets to multicast
 * addresses built from ipPrefix and to the broadcast address, and the packet lengths come from the
 * ipAddresses pair positions and hostIds. CoAP discovery polls every 5 s, and WifiManager can be
 * asked to add and enable hidden network configurations and then scan. All timing goes through
 * messages on a main-looper Handler: startScan schedules the mode switch, finish and timeout
 * messages, and processHandlerMessage sends each one to its step method. A matching CoAP response
 * posts message 207, which cancels the search and reports success, while timeouts report failure.
 * The sender thread and the main thread share the volatile mode and cancel flags, roundIndex, the
 * interval arrays and the static last-send timestamp.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.LocaleUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.logic.NetworkConfigResult;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapDiscoverDeviceEntityModel;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.charset.Charset;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

/**
 * 设备搜索
 */
public class WifiDeviceScanner extends NetworkConfigServerBase {
    public static final int IP_PAIR_SIZE = 2;

    public static final int SEND_ROUNDS_LONG = 12;

    public static final int MAX_ROUNDS = 16;

    public static final int PROBE_BURST_SIZE = 8;

    public static final int PROBE_BURST_SMALL = 4;

    public static final int PROBE_INTERVAL = 30;

    public static final int SEND_MODE_MULTICAST = 0;

    public static final int SEND_MODE_BROADCAST = 2;

    public static final int MULTICAST_SEND_PORT = 58000;

    public static final long NANOS_PER_MILLI = 1000000L;

    public static final int MAX_PACKET_INTERVAL = 200;

    public static final int MIN_PACKET_INTERVAL = 10;

    public static final int INTERVAL_STEP_SMALL = 1;

    public static final int INTERVAL_STEP_MEDIUM = 2;

    public static final int INTERVAL_STEP_LARGE = 4;

    public static final long ZERO_NANOS = 0L;

    public static final long FAST_REPLY_NANOS = 5000000L;

    public static final long SLOW_REPLY_NANOS = 50000000L;

    public static final long STARTUP_GRACE_NANOS = 10000000000L;

    public static final int BROADCAST_HEAD_LENGTH = 8;

    public static final int BROADCAST_TAIL_LENGTH = 15;

    public static final int MULTICAST_PROBE_LENGTH = 304;

    public static final int PROBE_IP_THIRD_OCTET = 127;

    public static final int PROBE_IP_FOURTH_OCTET = 141;

    public static final int COUNT_BUCKET_SIZE = 500;

    public static final int MAX_COUNT_BUCKET = 99;

    public static final int ID_SEGMENT_COUNT = 8;

    public static final int ID_OFFSET = 0;

    public static final int ID_STEP = 1;

    public static final int MSG_SCAN_COAP_DEVICE = 1000;

    public static final String MULTICAST_LOCK_TAG = "multicastTag";

    public static final String LOG_TAG = "w0b";

    public static final String PRODUCT_CODE_TYPE_A = "0020";

    public static final int NO_NETWORK_ID = -1;

    public static final String PRODUCT_CODE_TYPE_B = "0015";

    public static final int MODE_NORMAL = 0;

    public static final String MANUFACTURER_XIAOMI = "Xiaomi";

    public static final int MODE_ACTIVE = 1;

    public static final String MANUFACTURER_ONEPLUS = "OnePlus";

    public static final int SEND_TYPE_NONE = 0;

    public static final String BROADCAST_ADDRESS = "255.255.255.255";

    public static final int SEND_MODE_TOGGLE = 1;

    public static final String IP_SEPARATOR = ".";

    public static final int PROBE_DELAY_WIFI_MS = 40000;

    public static final String TWO_DIGIT_FORMAT = "%02d";

    public static final int HEADER_LENGTH = 28;

    public static final String SUFFIX_FORMAT = "-%03d";

    public static final int SCAN_DELAY_MS = 30000;

    public static final String MULTICAST_IP_REGEX = "239\\.[456][0]\\.[0-9]{1,3}\\.[0-9]{1,3}";

    public static final int RESCAN_DELAY_MS = 60000;

    public static final int RESTART_DELAY_MS = 90000;

    /**
     * Static, so packet pacing is measured across every scanner instance and sender thread, not
     * per object. It holds the time of the last send, or the planned time after a pacing sleep.
     */
    public static long LAST_SEND_NANOS;

    public static final int SHORT_DELAY_MS = 10000;

    public static final int PROBE_DELAY_MS = 15000;

    public static final int REPEAT_DELAY_MS = 30000;

    public static final int LARGE_BUFFER_SIZE = 2048;

    public static final int COAP_SCAN_COUNT = 16;

    public static final int FAST_DELAY_MS = 5000;

    public static final int STATE_PROBE = 2;

    public static final int STATE_SCAN = 1;

    public static final int TICK_DELAY_MS = 2000;

    public static final int BUFFER_SIZE = 1024;

    public static final Pattern MULTICAST_IP_PATTERN = Pattern.compile(MULTICAST_IP_REGEX);

    /**
     * Shared payload source. Each packet sends the first idx bytes of this buffer, so only the
     * length varies between packets, and idx must not exceed 2048.
     */
    public static byte[] SEND_BUFFER = new byte[LARGE_BUFFER_SIZE];

    public int scanStage;

    public WifiManager.MulticastLock multicastLock;

    public int[] addedNetworkIds;

    public String productId;

    public int connectStep;

    public int coapRetryCount;

    /**
     * Millisecond spacing for multicast sends, indexed by roundIndex. Only index 0 is changed, by
     * adjustInterval.
     */
    public final int[] segSendIntervals = new int[]{2, 8, 16};

    /**
     * Moved together with the other two arrays in adjustInterval; sendPacket does not read it.
     */
    public final int[] segAdaptiveIntervals = new int[]{2, 3, 6};

    /**
     * Millisecond spacing for broadcast sends, indexed by roundIndex; adjustInterval adapts index
     * 0.
     */
    public final int[] segBackoffIntervals = new int[]{2, 5, 10};

    /**
     * Position in addedNetworkIds for the isOnePlus path of scanByWifiManager, which enables one
     * network per call.
     */
    public int nextNetworkIndex = 0;

    /**
     * Network the phone was connected to at construction; onScanFinished reconnects to it on the
     * isOnePlus path.
     */
    public int originalNetworkId = NO_NETWORK_ID;

    public boolean isOnePlus = false;

    /**
     * Starts at 0, which makes runSendLoop send multicast only. Message 8 sets it to 1, which
     * switches the sender to broadcast only.
     */
    public int sendType = SEND_TYPE_NONE;

    /**
     * Chooses the column of the interval arrays. Messages 7 and 6 set it to 1 and 2; any value of
     * 3 or more makes sendPacket drop every packet.
     */
    public int roundIndex = 0;

    public long startTimeNanos = 0L;

    public int probeCountFirst = 0;

    public int sendCount = 0;

    public int ackCount = 0;

    public boolean rttEnabled = false;

    public boolean adaptiveEnabled = false;

    /**
     * Set once a result has been queued or handled, so later CoAP responses are ignored and at
     * most one message 207 is posted.
     */
    public boolean needSendSecond = false;

    public boolean quickRetry = false;

    public boolean hiddenNetworksAdded = false;

    /**
     * Set true by start() and cleared by whichever success or failure path fires first, so the
     * callback gets exactly one outcome per start.
     */
    public boolean callbackPending = false;

    /**
     * When set, startScan does not resume the sender, and scheduleProbeRequest skips the
     * MANUFACTURER_XIAOMI delay.
     */
    public boolean needSendSuccess = false;

    /**
     * Bound to the main looper, so every step reached through processHandlerMessage runs on the
     * main thread while packet sending runs on worker threads.
     */
    public Handler handler = new WifiDeviceScanHandler(this, Looper.getMainLooper());

    public Context context;

    public AddCallback callback;

    public int[] ipAddresses;

    public String ipPrefix;

    public String networkSsid;

    public String bssid;

    /**
     * Derived from ipAddresses by BitCodec. Each entry becomes the length of one broadcast packet
     * in sendBroadcastLoop.
     */
    public int[] hostIds;

    public WifiDeviceScanner.MulticastSender sender;

    public NetworkConfigServerBase.UdpServer targetAddr;

    public final CoapClient taskExecutor;

    public final ProductScanHelper deviceParser;

    public final WifiManager wifiManager;

    /**
     * Integer blocks derived from ipAddresses. Each block becomes the SSID of one hidden network
     * in addHiddenWifiConfigurations.
     */
    public int[][] big;

    /**
     * A null scanConfig2 yields empty addresses and prefix, so run() later returns without sending
     * because ipPrefix is empty.
     */
    public WifiDeviceScanner(@NonNullParam Context context, ScanConfig2 scanConfig2, @NonNullParam AddCallback callback) {
        super(0);
        this.context = context;
        this.callback = callback;
        if (scanConfig2 != null) {
            this.ipAddresses = scanConfig2.getIpAddresses();
            this.ipPrefix = scanConfig2.getIpPrefix();
            this.networkSsid = scanConfig2.getNetworkSsid();
        } else {
            this.ipAddresses = new int[0];
            this.ipPrefix = "";
            this.networkSsid = "";
        }
        // bssid also names the UdpServer target built just below.
        this.bssid = scanConfig2 != null ? scanConfig2.getBssid() : "";
        this.hostIds = BitCodec.encodeOctets(this.ipAddresses);
        this.sender = new WifiDeviceScanner.MulticastSender();
        // Index 1 (ID_STEP) of ipAddresses is the UdpServer port argument. With fewer than two
        // entries, the port is -1.
        if (this.ipAddresses == null || this.ipAddresses.length <= ID_STEP) {
            this.targetAddr = new NetworkConfigServerBase.UdpServer(this.bssid, NO_NETWORK_ID);
        } else {
            this.targetAddr = new NetworkConfigServerBase.UdpServer(this.bssid, this.ipAddresses[ID_STEP]);
        }

        this.taskExecutor = new CoapClient();
        this.deviceParser = ProductScanHelper.getInstance();
        this.wifiManager = WifiHelper.getWifiManager();
        // Network id is captured before any hidden network is enabled, so it still names the
        // original connection.
        if (this.wifiManager != null && this.wifiManager.getConnectionInfo() != null) {
            this.originalNetworkId = this.wifiManager.getConnectionInfo().getNetworkId();
        }

        this.isOnePlus = isOnePlusDevice();
        this.big = WifiConfigUtil.encodeToIntBlocks(this.ipAddresses);
    }

    /**
     * The static accessors and invoke methods take the scanner explicitly and give outside
     * callers, such as the handler and runnables built with this, access to private state and
     * steps.
     */
    public static String getBssid(WifiDeviceScanner scanner) {
        return scanner.bssid;
    }

    public static String getIpPrefix(WifiDeviceScanner scanner) {
        return scanner.ipPrefix;
    }

    public static int[] getIpAddresses(WifiDeviceScanner scanner) {
        return scanner.ipAddresses;
    }

    public static int getSendType(WifiDeviceScanner scanner) {
        return scanner.sendType;
    }

    public static int[] getHostIds(WifiDeviceScanner scanner) {
        return scanner.hostIds;
    }

    public static WifiDeviceScanner.MulticastSender getSender(WifiDeviceScanner scanner) {
        return scanner.sender;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Central dispatcher for every Handler message. Codes 1 and 207 carry a result, 2 and 3 are
     * timeouts, 5 ends the scan, 6 and 7 choose the interval column, 8 switches the send mode, 9
     * repeats the sender task every 2 s, 10 stops the sender and 1000 is the CoAP tick.
     */
    private void processHandlerMessage(Message msg) {
        Log.info(true, getLogTag(), "processHandlerMessage ", Integer.valueOf(msg.what));
        switch (msg.what) {
            case 1:
            case 207:
                handleScanResult(msg);
                break;
            case 2:
                onScanTimeout();
                break;
            case 3:
                onFinalTimeout();
                break;
            case 5:
                onScanFinished();
                break;
            case 6:
                setRoundIndex(STATE_PROBE);
                break;
            case 7:
                setRoundIndex(STATE_SCAN);
                break;
            case 8:
                // Only the flags change here; the running sendMulticastLoop and sendBroadcastLoop
                // read them at their next round check.
                sendType = SEND_MODE_TOGGLE;
                sender.setMode(SEND_MODE_TOGGLE);
                break;
            case 9:
                startSenderThread();
                // Reschedules itself, so message 9 keeps submitting MapThread until
                // scheduleProbeRequest's chain is removed by cancelPendingMessages or by
                // onScanFinished.
                handler.sendEmptyMessageDelayed(9, TICK_DELAY_MS);
                break;
            case 10:
                stopSender();
                break;
            case MSG_SCAN_COAP_DEVICE:
                onCoapTick();
                break;
            default:
                break;
        }
    }

    public static void invokeScanByWifiManager(WifiDeviceScanner scanner) {
        scanner.scanByWifiManager();
    }

    public static void invokeProcessHandlerMessage(WifiDeviceScanner scanner, Message msg) {
        scanner.processHandlerMessage(msg);
    }

    public static void invokeHandleCoapResponse(WifiDeviceScanner scanner, BaseEntityModel model, String deviceSn,
            String productId) {
        scanner.handleCoapResponse(model, deviceSn, productId);
    }

    public static void invokeBroadcastBursts(WifiDeviceScanner scanner, DatagramSocket datagramSocket, int count) {
        scanner.sendBroadcastBursts(datagramSocket, count);
    }

    public static void invokeMulticastProbes(WifiDeviceScanner scanner, MulticastSocket multicastSocket, int count) {
        scanner.sendMulticastProbes(multicastSocket, count);
    }

    public static void invokeMulticastPacket(WifiDeviceScanner scanner, MulticastSocket multicastSocket,
            int currentIndex, String ip) {
        scanner.sendMulticastPacket(multicastSocket, currentIndex, ip);
    }

    public static boolean isMulticastIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            Log.warn(true, LOG_TAG, "invalid ip address");
            return false;
        }
        String address = ip.replaceAll("/", "");
        return MULTICAST_IP_PATTERN.matcher(address).matches();
    }

    public static String getNetworkSsid(WifiDeviceScanner scanner) {
        return scanner.networkSsid;
    }

    public static void invokeBroadcastPacket(WifiDeviceScanner scanner, DatagramSocket datagramSocket, int length) {
        scanner.sendBroadcastPacket(datagramSocket, length);
    }

    /**
     * Each burst is one 8-byte and one 15-byte broadcast packet; count 8 gives 16 packets.
     */
    public final void sendBroadcastBursts(DatagramSocket datagramSocket, int count) {
        for (int i = 0; i < count; i++) {
            sendBroadcastPacket(datagramSocket, BROADCAST_HEAD_LENGTH);
            sendBroadcastPacket(datagramSocket, BROADCAST_TAIL_LENGTH);
        }
    }

    public void setScanStage(int scanStage) {
        this.scanStage = scanStage;
    }

    public void sendStopMessage() {
        handler.sendEmptyMessage(10);
    }

    public void acquireMulticastLock() {
        if (wifiManager == null) {
            Log.warn(true, getLogTag(), "enableMulticast wifiManager is null");
            return;
        }
        // A new lock is created on every call and replaces the field. stop() and cancel() release
        // only the lock the field holds.
        multicastLock = wifiManager.createMulticastLock(MULTICAST_LOCK_TAG);
        multicastLock.acquire();
    }

    /**
     * 0 becomes 1 and 1 becomes 0; any other value is incremented.
     */
    public void toggleSendType() {
        sendType = sendType == SEND_MODE_TOGGLE ? SEND_TYPE_NONE : sendType + 1;
    }

    /**
     * Call order matters: start() must first set callbackPending and acquire the lock, and this
     * method then schedules message 8 at 10 s, or 30 s with quickRetry, message 5 at 60 s and
     * message 2 at 90 s.
     */
    public void startScan() {
        // Start time for the 10 s grace period in adjustInterval.
        startTimeNanos = System.nanoTime();
        setScanStage(STATE_SCAN);
        // scanStage was just set to STATE_SCAN, so this switch takes that case and falls through
        // to schedule message 5.
        switch (scanStage) {
            case 0:
                handler.sendEmptyMessageDelayed(5, SCAN_DELAY_MS);
                break;
            case STATE_SCAN:
                sendType = SEND_TYPE_NONE;
                if (quickRetry) {
                    handler.sendEmptyMessageDelayed(8, REPEAT_DELAY_MS);
                } else {
                    handler.sendEmptyMessageDelayed(8, SHORT_DELAY_MS);
                }
                // fall through
            default:
                handler.sendEmptyMessageDelayed(5, RESCAN_DELAY_MS);
                break;
        }
        handler.sendEmptyMessageDelayed(2, RESTART_DELAY_MS);
        // With RESTful channel 1 and product "0020" or "0015", the packet sender is not started
        // and only CoAP and the probe messages run.
        if (DeviceAddConfig.getRestfulChannel() == 1 &&
                (TextUtils.equals(PRODUCT_CODE_TYPE_A, productId) ||
                        TextUtils.equals(PRODUCT_CODE_TYPE_B, productId))) {
            needSendSuccess = true;
        } else {
            sender.resume();
        }

        // Started before any discovery so that replies can be received.
        targetAddr.start();
        scheduleProbeRequest();
        // 16 ticks at 5 s apart give CoAP discovery about 80 s unless a match stops it earlier.
        coapRetryCount = COAP_SCAN_COUNT;
        handler.sendEmptyMessage(MSG_SCAN_COAP_DEVICE);
        needSendSecond = false;
    }

    public final void startSenderThread() {
        ThreadPoolUtil.execute(new MapThread(this));
    }

    /**
     * The first call adds the hidden configurations; later calls only enable them and trigger a
     * WifiManager scan.
     */
    public final void scanByWifiManager() {
        if (wifiManager == null) {
            Log.warn(true, getLogTag(), "scanByWifiManager mWifiManager is null");
            return;
        }
        // The flag is set even when nothing was added, such as when big is empty, so adding is
        // tried only once.
        if (!hiddenNetworksAdded) {
            addHiddenWifiConfigurations();
            hiddenNetworksAdded = true;
        }

        if (addedNetworkIds != null) {
            // On the isOnePlus path, one network is enabled per call. With 3 ids, calls enable ids
            // 0, 1 and 2; the fourth call only resets the index, and the fifth enables id 0 again.
            if (isOnePlus) {
                int length = addedNetworkIds.length;
                if (nextNetworkIndex >= length) {
                    nextNetworkIndex = 0;
                } else {
                    wifiManager.enableNetwork(addedNetworkIds[nextNetworkIndex], true);
                    nextNetworkIndex++;
                }
            } else {
                int length = addedNetworkIds.length;
                // enableNetwork with disableOthers true makes each call disable the others, so the
                // last id in the array ends up enabled.
                for (int i = 0; i < length; i++) {
                    wifiManager.enableNetwork(addedNetworkIds[i], true);
                }
            }

        }

        wifiManager.startScan();
    }

    /**
     * Unlike onFinalTimeout, this also flips sendType. Failure code 121 is reported only if no
     * outcome has been sent yet.
     */
    public final void onScanTimeout() {
        buildScanIdentifier();
        toggleSendType();
        cancel();
        DeviceAddConfig.toggleMulticastPrefix();
        if (callbackPending) {
            callbackPending = false;
            callback.onFailure(121);
        }
    }

    public final void onFinalTimeout() {
        buildScanIdentifier();
        cancel();
        DeviceAddConfig.toggleMulticastPrefix();
        if (callbackPending) {
            callbackPending = false;
            callback.onFailure(121);
        }
    }

    /**
     * stop() does not remove pending messages, so message 2 still fires at 90 s, calls cancel()
     * and reports failure if callbackPending is still true.
     */
    public final void onScanFinished() {
        callback.onProgress(103);
        if (isOnePlus && wifiManager != null) {
            // Ends the repeating message 9 chain before reconnecting to the original network.
            handler.removeMessages(9);
            wifiManager.enableNetwork(originalNetworkId, true);
        }

        stop();
    }

    public final void stopSender() {
        sender.cancel();
    }

    /**
     * Messages 3, 10 and 207 are left queued.
     */
    public final void cancelPendingMessages() {
        handler.removeMessages(1);
        handler.removeMessages(6);
        handler.removeMessages(7);
        handler.removeMessages(5);
        handler.removeMessages(2);
        handler.removeMessages(8);
        handler.removeMessages(9);
        handler.removeMessages(MSG_SCAN_COAP_DEVICE);
    }

    /**
     * Probe requests are only used below Android Q or when BaseDeviceEnvironment reports a match.
     * isOnePlus waits 40 s, the MANUFACTURER_XIAOMI case waits 15 s, and all others start now.
     * Message 9 then repeats every 2 s.
     */
    public final void scheduleProbeRequest() {
        if (!needsProbeRequest()) {
            Log.info(true, getLogTag(), "not need probeRequest ", Build.VERSION.SDK_INT);
            return;
        }

        if (isOnePlus) {
            handler.sendEmptyMessageDelayed(9, PROBE_DELAY_WIFI_MS);
            return;
        }

        if (MANUFACTURER_XIAOMI.equalsIgnoreCase(Build.MANUFACTURER) && !needSendSuccess) {
            handler.sendEmptyMessageDelayed(9, PROBE_DELAY_MS);
        } else {
            handler.sendEmptyMessage(9);
        }
    }

    /**
     * Counts down coapRetryCount and reschedules itself every 5 s. handleCoapResponse and
     * handleScanResult stop the chain by removing MSG_SCAN_COAP_DEVICE.
     */
    public final void onCoapTick() {
        if (coapRetryCount <= 0) {
            Log.info(true, getLogTag(), "startScanDeviceCoap finish");
            return;
        }

        coapRetryCount--;
        Log.info(true, getLogTag(), "startScanDeviceCoap onTick");
        // Each response reaches handleCoapResponse through ScanCoapResponseListener.
        taskExecutor.discover(new ScanCoapResponseListener(this));
        handler.sendEmptyMessageDelayed(MSG_SCAN_COAP_DEVICE, FAST_DELAY_MS);
    }

    public final boolean isOnePlusDevice() {
        return MANUFACTURER_ONEPLUS.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public final boolean needsProbeRequest() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || BaseDeviceEnvironment.isHuaweiDevice();
    }

    /**
     * Each counter is divided by 500 and capped at 99, then printed as two digits. For example,
     * sendCount 1200 gives "02", ackCount 60000 gives "99", and a first send interval of 6 gives
     * the suffix "-006".
     */
    public final String buildScanIdentifier() {
        int firstCount = probeCountFirst / COUNT_BUCKET_SIZE;
        if (firstCount > MAX_COUNT_BUCKET) {
            firstCount = MAX_COUNT_BUCKET;
        }

        int sendCountNormalized = sendCount / COUNT_BUCKET_SIZE;
        if (sendCountNormalized > MAX_COUNT_BUCKET) {
            sendCountNormalized = MAX_COUNT_BUCKET;
        }

        int ackCountNormalized = ackCount / COUNT_BUCKET_SIZE;
        if (ackCountNormalized > MAX_COUNT_BUCKET) {
            ackCountNormalized = MAX_COUNT_BUCKET;
        }

        String firstStr = String.format(LocaleUtil.getDefaultLocale(),
                TWO_DIGIT_FORMAT, firstCount);
        String sendStr = String.format(LocaleUtil.getDefaultLocale(),
                TWO_DIGIT_FORMAT, sendCountNormalized);
        String ackStr = String.format(LocaleUtil.getDefaultLocale(),
                TWO_DIGIT_FORMAT, ackCountNormalized);

        int firstInterval = segSendIntervals[0];
        String intervalStr = String.format(LocaleUtil.getDefaultLocale(),
                SUFFIX_FORMAT, firstInterval);
        // 8 is only the builder's initial capacity; the string grows as needed.
        StringBuilder builder = new StringBuilder(ID_SEGMENT_COUNT);
        StringAppendHelper.appendAll(builder, sendType, firstStr, sendStr, ackStr);
        return builder.append(intervalStr).toString();
    }

    /**
     * Each block in big is turned into unsigned bytes, read as UTF-8 text and added as a hidden
     * network. The returned ids stay in the same order as the blocks.
     */
    public final void addHiddenWifiConfigurations() {
        if (wifiManager == null) {
            Log.warn(true, getLogTag(), "addHiddenWifiConfigurations wifiManager is null");
            return;
        }

        // With no blocks, addedNetworkIds stays null and scanByWifiManager enables nothing.
        if (big.length == 0) {
            Log.warn(true, getLogTag(), "addHiddenWifiConfigurations mConfigMessages is empty");
            return;
        }

        addedNetworkIds = new int[big.length];
        for (int i = 0; i < big.length; i++) {
            byte[] asciiBytes = CommonLibUtil.transIntToUnsignedBytes(big[i]);
            String ssid = new String(asciiBytes, Charset.forName("UTF-8"));
            WifiConfiguration config = WifiConfigUtil.buildHiddenWifiConfig(ssid);
            // WifiManager.addNetwork returns -1 when the add fails, and that value is stored as it
            // is.
            int networkId = wifiManager.addNetwork(config);
            addedNetworkIds[i] = networkId;
        }
    }

    @Override
    public void start() {
        // These flags must be set before startScan so that the first send already adapts its
        // interval and a result can be reported.
        callbackPending = true;
        rttEnabled = true;
        adaptiveEnabled = true;
        acquireMulticastLock();
        startScan();
    }

    /**
     * Releases the hidden networks, the sender and the multicast lock, but leaves Handler messages
     * and targetAddr running; cancel() also clears those.
     */
    @Override
    public void stop() {
        WifiConfigUtil.removeHiddenNetworks(context);
        sender.cancel();
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
    }

    @Override
    public void cancel() {
        cancelPendingMessages();
        WifiConfigUtil.removeHiddenNetworks(context);
        sender.cancel();
        targetAddr.stop();
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * connectStep 3 also switches handleCoapResponse to matching by product id alone.
     */
    @Override
    public boolean isHandMode() {
        return connectStep == 3;
    }

    public void setConnectStep(int connectStep) {
        this.connectStep = connectStep;
    }

    /**
     * Paces each send to the interval for the current roundIndex, measured from the previous send
     * on any thread, and then sends idx bytes of SEND_BUFFER. IO and sleep errors are logged and
     * swallowed, so the send loops keep going.
     */
    public final void sendPacket(int sendMode, DatagramSocket datagramSocket, int idx, String targetIp, int port) {
        if (roundIndex >= segSendIntervals.length) {
            return;
        }

        long remainingNanos;
        long currentTime = System.nanoTime();
        // The first call sees LAST_SEND_NANOS as 0, so the elapsed time is usually huge, the
        // remaining time is negative and no wait happens.
        long elapsedSinceLastSend = currentTime - LAST_SEND_NANOS;

        // Elapsed time can be negative when a previous sleep pushed LAST_SEND_NANOS past now.
        // Clamping it to 0 caps the wait at the full interval.
        if (elapsedSinceLastSend < ZERO_NANOS) {
            elapsedSinceLastSend = ZERO_NANOS;
        }

        LAST_SEND_NANOS = currentTime;

        try {
            switch (sendMode) {
                case SEND_MODE_MULTICAST:
                    // Example: an interval of 2 ms and 0.5 ms elapsed leave 1,500,000 ns, so the
                    // thread sleeps 1 ms plus 500,000 ns.
                    remainingNanos = segSendIntervals[roundIndex] * NANOS_PER_MILLI - elapsedSinceLastSend;
                    sendCount++;
                    // The count is taken before this check, so addresses that fail the multicast
                    // pattern are counted but never sent.
                    if (!isMulticastIp(targetIp)) {
                        return;
                    }
                    break;
                case SEND_MODE_BROADCAST:
                    remainingNanos = segBackoffIntervals[roundIndex] * NANOS_PER_MILLI - elapsedSinceLastSend;
                    ackCount++;
                    break;
                default:
                    remainingNanos = ZERO_NANOS;
                    break;
            }

            // Waits of 200 ms or more are skipped rather than slept, so a large interval does not
            // stall the loop.
            if (remainingNanos > ZERO_NANOS && remainingNanos < MAX_PACKET_INTERVAL * NANOS_PER_MILLI) {
                // The timestamp moves to the planned wake time, so the next spacing is measured
                // from the intended send moment.
                LAST_SEND_NANOS += remainingNanos;
                Thread.sleep(remainingNanos / NANOS_PER_MILLI, (int) (remainingNanos % NANOS_PER_MILLI));
            }

            InetAddress address = InetAddress.getByName(targetIp);
            // DatagramPacket throws IllegalArgumentException if idx exceeds the 2048-byte buffer,
            // and that exception is not caught here.
            DatagramPacket packet = new DatagramPacket(SEND_BUFFER, idx, address, port);
            long beforeSend = System.nanoTime();
            datagramSocket.send(packet);
            long afterSend = System.nanoTime();
            // The measured time covers only the socket send call, not any reply.
            if (rttEnabled) {
                adjustInterval(afterSend, beforeSend);
            }
        } catch (IOException e) {
            Log.error(true, getLogTag(), "sendPackage exception current index", Integer.valueOf(idx));
        } catch (InterruptedException e) {
            Log.error(true, getLogTag(), "sendPackage exception unit sleep failed");
        }

    }

    /**
     * Only index 0 of the three interval arrays changes, and only when a send took over 5 ms.
     * Example: an interval of 2 with adaptiveEnabled and a 6 ms send becomes 6. After 10 s from
     * startScan, it is raised to 10.
     */
    public final void adjustInterval(long afterSend, long beforeSend) {
        long rtt = afterSend - beforeSend;
        if (rtt > FAST_REPLY_NANOS) {
            if (adaptiveEnabled && segSendIntervals[0] <= 2) {
                segSendIntervals[0] += INTERVAL_STEP_LARGE;
                segAdaptiveIntervals[0]++;
                segBackoffIntervals[0] += INTERVAL_STEP_LARGE;
            } else if (rtt > SLOW_REPLY_NANOS) {
                segSendIntervals[0] += INTERVAL_STEP_MEDIUM;
                segAdaptiveIntervals[0]++;
                segBackoffIntervals[0] += INTERVAL_STEP_MEDIUM;
            } else {
                segSendIntervals[0]++;
                segBackoffIntervals[0]++;
            }

            // Inside the first 10 s, small intervals may stay below 10. After that, any adjusted
            // value below 10 is raised to it.
            if (segSendIntervals[0] < MIN_PACKET_INTERVAL && afterSend - startTimeNanos >= STARTUP_GRACE_NANOS) {
                segSendIntervals[0] = MIN_PACKET_INTERVAL;
                segAdaptiveIntervals[0] = MIN_PACKET_INTERVAL;
                segBackoffIntervals[0] = MIN_PACKET_INTERVAL;
            }

            // All three arrays are capped at 200 ms, which also keeps the waits under sendPacket's
            // sleep limit.
            if (segSendIntervals[0] > MAX_PACKET_INTERVAL) {
                segSendIntervals[0] = MAX_PACKET_INTERVAL;
                segAdaptiveIntervals[0] = MAX_PACKET_INTERVAL;
                segBackoffIntervals[0] = MAX_PACKET_INTERVAL;
            }
        }
    }

    /**
     * The productId parameter, not the field set by setProductId, is what responses are compared
     * against.
     */
    public final void handleCoapResponse(BaseEntityModel model, String deviceSn, String productId) {
        if (!(model instanceof CoapDiscoverDeviceEntityModel)) {
            Log.warn(true, LOG_TAG, "startScanDeviceCoap: response is invalid");
            return;
        }
        CoapDiscoverDeviceEntityModel coapResponse = (CoapDiscoverDeviceEntityModel) model;
        CommonLibUtil.fuzzyData(coapResponse.toString());
        NetworkConfigResult networkConfigResult;
        // In hand mode, only the product id from the device info must match, and the serial number
        // is not checked.
        if (connectStep == 3) {
            CoapDiscoverDeviceEntityModel.DeviceInfo deviceInfo = coapResponse.getDeviceInfo();
            if (deviceInfo == null || deviceInfo.getProductId() == null) {
                Log.error(true, LOG_TAG, "deviceInfo or productId is null");
                return;
            }
            if (!TextUtils.equals(productId, deviceInfo.getProductId()) || needSendSecond) {
                return;
            }
            // The flag and the message removal happen before posting, so a second matching
            // response arriving before message 207 runs is ignored.
            needSendSecond = true;
            handler.removeMessages(MSG_SCAN_COAP_DEVICE);
            Message msg = Message.obtain();
            msg.what = 207;
            networkConfigResult = new NetworkConfigResult(coapResponse.getBaseUrl(), false);
            msg.obj = networkConfigResult;
            handler.sendMessage(msg);
        } else {
            AddDeviceInfo addDeviceInfo = deviceParser.parseCoapDevice(coapResponse);
            if (!TextUtils.isEmpty(addDeviceInfo.getDeviceId())) {
                CommonLibUtil.fuzzyData(addDeviceInfo.getDeviceId());
            }

            if (addDeviceInfo.getDeviceTypeName() == null || addDeviceInfo.getDeviceSn() == null) {
                return;
            }

            Log.info(true, LOG_TAG, "baseUrl is ", CommonLibUtil.fuzzyData(addDeviceInfo.getBaseUrl()),
                    ", sn ", CommonLibUtil.fuzzyData(deviceSn),
                    ", info.getDeviceSn() ", CommonLibUtil.fuzzyData(addDeviceInfo.getDeviceSn()),
                    ", find productId ", addDeviceInfo.getProductId());
            // Outside hand mode, both the serial number and the product id must match, and only
            // the first match is used.
            if (!(TextUtils.equals(deviceSn, addDeviceInfo.getDeviceSn()) &&
                    TextUtils.equals(productId, addDeviceInfo.getProductId())) || needSendSecond) {

                return;
            }

            needSendSecond = true;
            handler.removeMessages(MSG_SCAN_COAP_DEVICE);
            Message msg = Message.obtain();
            msg.what = 207;
            networkConfigResult = new NetworkConfigResult(addDeviceInfo.getBaseUrl(), false);
            msg.obj = networkConfigResult;
            handler.sendMessage(msg);
        }
    }

    public final void sendBroadcastPacket(DatagramSocket datagramSocket, int length) {
        sendPacket(SEND_MODE_BROADCAST, datagramSocket, length, BROADCAST_ADDRESS, 58060);
    }

    /**
     * Every probe goes to the address built by StringConcatHelper from ipPrefix and "127.141", as
     * a 304-byte packet. It is sent only if the result matches the multicast pattern.
     */
    public final void sendMulticastProbes(MulticastSocket multicastSocket, int count) {
        String probeIp = StringConcatHelper.concat(new StringBuilder(), this.ipPrefix, "127.141");
        for (int i = 0; i < count; i++) {
            sendMulticastPacket(multicastSocket, MULTICAST_PROBE_LENGTH, probeIp);
        }
    }

    public final void sendMulticastPacket(MulticastSocket mSocket, int currentIndex, String ip) {
        sendPacket(SEND_MODE_MULTICAST, mSocket, currentIndex, ip, MULTICAST_SEND_PORT);
    }

    public void setQuickRetry(boolean quickRetry) {
        this.quickRetry = quickRetry;
    }

    public void setRoundIndex(int roundIndex) {
        this.roundIndex = roundIndex;
    }

    /**
     * Any message 1 or 207 ends the search: it stops the CoAP ticks, blocks further responses and
     * cancels all work. Only a NetworkConfigResult payload counts as success; anything else
     * reports failure 121.
     */
    public final void handleScanResult(Message msg) {
        handler.removeMessages(MSG_SCAN_COAP_DEVICE);
        needSendSecond = true;

        try {
            if (msg.obj instanceof NetworkConfigResult) {
                NetworkConfigResult result = (NetworkConfigResult) msg.obj;
                Log.info(true, LOG_TAG, "result is ", result);
                cancel();
                if (callbackPending) {
                    callbackPending = false;
                    callback.onSuccess(result);
                }
            } else {
                cancel();
                if (callbackPending) {
                    callbackPending = false;
                    callback.onFailure(121);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            Log.error(true, LOG_TAG, "runAfterGetMessage exception");
        }

    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Background loop that sends packets while cancelled is false. Its flags are volatile because
     * the main thread writes them through setMode and cancel while the worker reads them.
     */
    public class MulticastSender implements Runnable {
        public volatile boolean multicastEnabled = false;

        public volatile boolean sendActive = false;

        public volatile boolean cancelled = false;

        /**
         * Clears the cancel flag and submits this sender to ThreadTaskExecutor. Calling it while a
         * previous run is still looping can start a second loop that shares the same flags.
         */
        public void resume() {
            WifiDeviceScanner.getSender(WifiDeviceScanner.this).cancelled = false;
            Future<?> task = ThreadTaskExecutor.getInstance().submitTask(WifiDeviceScanner.this.sender);
            if (task != null && task.isDone()) {
                // the sender task has already finished, nothing else to do
            }
        }

        /**
         * MODE_NORMAL (0) enables only multicast and MODE_ACTIVE (1) only broadcast; any other
         * value enables both.
         */
        public void setMode(int index) {
            if (index == MODE_NORMAL) {
                multicastEnabled = true;
                sendActive = false;
            } else if (index == MODE_ACTIVE) {
                multicastEnabled = false;
                sendActive = true;
            } else {
                multicastEnabled = true;
                sendActive = true;
            }
        }

        /**
         * Up to 16 rounds. Each round sends 8 bursts, then one packet per hostIds entry, with an
         * extra 4 bursts before entries 0, 30, 60 and so on. With 61 entries, that adds 3 × 4 × 2
         * = 24 packets per round.
         */
        public final void sendBroadcastLoop(DatagramSocket datagramSocket) {
            int idLength = getHostIds(WifiDeviceScanner.this).length;
            // The loop stops at the next round or packet once the cancel flag is set or broadcast
            // is turned off.
            for (int round = 0; (!cancelled) && sendActive && round < MAX_ROUNDS; round++) {
                sendBroadcastBursts(datagramSocket, PROBE_BURST_SIZE);
                for (int i = 0; !cancelled && i < idLength; i++) {
                    if (i % PROBE_INTERVAL == 0) {
                        sendBroadcastBursts(datagramSocket, PROBE_BURST_SMALL);
                    }
                    sendBroadcastPacket(datagramSocket, hostIds[i]);
                }
            }

        }

        public final void sendMulticastLoop(MulticastSocket socket) {
            // Pairs are taken two by two from ipAddresses, and a trailing odd element is ignored;
            // 5 entries give 2 pairs.
            int pairCount = getIpAddresses(WifiDeviceScanner.this).length / IP_PAIR_SIZE;
            for (int round = 0; (!cancelled) && multicastEnabled && round < SEND_ROUNDS_LONG; round++) {
                sendMulticastProbes(socket, PROBE_BURST_SIZE);
                int index = 0;
                while (index < pairCount) {
                    String dstIp = WifiDeviceScanner.this.ipPrefix +
                            WifiDeviceScanner.this.ipAddresses[index * IP_PAIR_SIZE] +
                            WifiDeviceScanner.IP_SEPARATOR + WifiDeviceScanner.this.ipAddresses[index * IP_PAIR_SIZE + 1];
                    index++;
                    sendMulticastPacket(socket, index, dstIp);
                }
            }
        }

        public final void runSendLoop(MulticastSocket socket, DatagramSocket datagramSocket) {
            Log.info(true, getLogTag(), "Send ipDatas length ", Integer.valueOf(ipAddresses.length), ", sendtype ", Integer.valueOf(sendType));
            // The mode is taken from sendType only once here; later changes arrive through setMode
            // from message 8.
            setMode(sendType);
            // setMode never turns both flags off, so the loop keeps sending until cancel() sets
            // the flag.
            while (!cancelled) {
                sendMulticastLoop(socket);
                sendBroadcastLoop(datagramSocket);
            }
        }

        /**
         * Only sets the flag. A send or sleep already in progress finishes first, and run() then
         * closes the sockets.
         */
        public void cancel() {
            getSender(WifiDeviceScanner.this).cancelled = true;
        }

        public final void closeSockets(MulticastSocket socket, DatagramSocket datagramSocket) {
            if (socket != null) {
                socket.close();
            }
            if (datagramSocket != null) {
                datagramSocket.close();
            }
        }

        @Override
        public void run() {
            // An empty ipPrefix or null addresses end the task before any socket is opened.
            if (TextUtils.isEmpty(WifiDeviceScanner.getIpPrefix(WifiDeviceScanner.this)) || WifiDeviceScanner.this.ipAddresses == null) {
                Log.warn(true, getLogTag(), "SendMulticastMessage input invalid");
                return;
            }
            MulticastSocket multicastSocket = null;
            DatagramSocket datagramSocket = null;

            try {
                multicastSocket = new MulticastSocket();
                multicastSocket.setSendBufferSize(BUFFER_SIZE);
            } catch (IOException e) {
                Log.error(true, getLogTag(), "SendMulticastMessage exception create multicast socket failed");
            }

            try {
                datagramSocket = new DatagramSocket();
                datagramSocket.setSendBufferSize(BUFFER_SIZE);
            } catch (IOException e) {
                Log.error(true, getLogTag(), "SendMulticastMessage exception create broadcast socket failed");
            }

            // Sending needs both sockets. If either one fails to open, nothing is sent, but the
            // other is still closed below.
            if (multicastSocket != null && datagramSocket != null) {
                WifiDeviceScanner.MulticastSender.this.runSendLoop(multicastSocket, datagramSocket);
            }

            closeSockets(multicastSocket, datagramSocket);
        }
    }
}
