/*
 * Wraps a Paho MqttAsyncClient for one TLS broker connection and reports its life cycle as Android
 * intents. connect resolves host and port, lets init build or reuse the client, and then starts an
 * asynchronous connect. Connect failures, incoming messages, lost connections and reconnect
 * requests reach the registered IntentHandler through dispatchIntent. Incoming messages pass
 * through MessageQueueWorker, a bounded queue drained on its own thread. connect, disconnect and
 * publish serialize on the static LOCK, while lastConnectTime and persistenceError carry state
 * from a failed call to the next connect or init.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CertificateUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;
import com.huawei.iotplatform.appcommon.homebase.datacache.HostInfoManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

public class PahoMqttClient {
    /**
     * getPort ignores this value when host info supplies it and falls back to DEFAULT_PORT.
     */
    public static final int BACKUP_PORT = 8885;

    /**
     * Seconds passed to Paho as the connect timeout; KEEP_ALIVE_SECONDS below is the keep-alive
     * interval.
     */
    public static final int CONNECT_TIMEOUT_SECONDS = 5;

    /**
     * Used whenever host info is missing or gives zero, a negative value or BACKUP_PORT.
     */
    public static final int DEFAULT_PORT = 8883;

    public static final int KEEP_ALIVE_SECONDS = 60;

    public static final String LOG_TAG = "PahoMqttApi";

    /**
     * MQTT QoS levels; publish and subscribe take the level as a plain int.
     */
    public static final int QOS_AT_MOST_ONCE = 0;

    public static final int QOS_AT_LEAST_ONCE = 1;

    public static final int QOS_EXACTLY_ONCE = 2;

    /**
     * replaceByPattern returns its input unchanged for any regex longer than this many characters.
     */
    public static final int MAX_PATTERN_LENGTH = 200;

    public static final String TLS_PROTOCOL = "TLSv1.2";

    /**
     * Static, so connect, disconnect and publish are serialized across every instance of this
     * class, not just one.
     */
    public static final Object LOCK = new Object();

    public static final String PORT_SEPARATOR = ":";

    public static final long CONNECT_INTERVAL_MS = 5 * 1000;

    /**
     * Intent actions handed to the IntentHandler; each carries its data under one of the EXTRA_
     * keys below.
     */
    public static final String ACTION_MESSAGE_RECEIVED = "TRANS/MQTT/TOPIC/PUB/PAHO_RECV";

    public static final String ACTION_CONNECTED = "LOGIN/TOPIC/CONNECTED";

    public static final String ACTION_CONNECT_FAIL = "LOGIN/TOPIC/CONNECT_FAIL";

    public static final String ACTION_DISCONNECTED = "LOGIN/TOPIC/PAHO_DISCONNECT";

    public static final String ACTION_RECONNECT = "LOGIN/TOPIC/PAHO_RECONNECT";

    /**
     * Carries the raw payload bytes of an incoming message.
     */
    public static final String EXTRA_MESSAGE = "mqtt_message";

    /**
     * Int reason code; 0 when the failure carried no MqttException.
     */
    public static final String EXTRA_CONNECT_FAIL_REASON = "mqtt_connect_fail_reason";

    /**
     * Int reason code for both ACTION_DISCONNECTED and ACTION_RECONNECT.
     */
    public static final String EXTRA_DISCONNECT_REASON = "mqtt_disconnect_reason";

    public static final String SSL_SCHEME_PREFIX = "ssl" + "://";

    /**
     * Passed to StringUtil.generateRandomId for each new client built in init.
     */
    public static final int CLIENT_ID_LENGTH = 21;

    public static final String DOMAIN_REGEX = "(?!.*(E|e)xception)(?:([\\w-]+\\.)+)[a-zA-z]+";

    public static final String IP_ADDRESS_REGEX = "(?:\\d{1,3}\\.){3}(?:\\d{1,3})";

    /**
     * Created by configureOptions and then reused; setServerUris expects configureOptions to have
     * created it.
     */
    public MqttConnectOptions connectOptions;

    /**
     * Receives every intent built here; while it is null, dispatchIntent drops them.
     */
    public IntentHandler intentListener = null;

    /**
     * Created and started by the first init that builds a client, then kept across later rebuilds.
     */
    public MessageQueueWorker messageWorker = null;

    /**
     * A null callback is allowed and skipped; failure paths elsewhere report code -1 through it.
     */
    public final void notifyResult(OperationResultCallback resultCallback, int code, String description) {
        if (resultCallback != null) {
            resultCallback.onResult(code, description);
        }
    }

    /**
     * Empty string before init has built a client.
     */
    public String getClientId() {
        return client != null ? client.getClientId() : "";
    }

    // Hides IP addresses and domain names so they do not end up in the logs.
    public final String maskSensitiveInfo(String input) {
        // Null or empty input is returned as is.
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        String res = replaceByPattern(input, "(?:\\d{1,3}\\.){3}(?:\\d{1,3})", "replaceIp");
        res = replaceByPattern(res, "(?!.*(E|e)xception)(?:([\\w-]+\\.)+)[a-zA-z]+", "replaceDomain");
        return res;
    }

    public final String replaceByPattern(String data, String regex, String replacement) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(regex) || replacement == null || regex.length() > 200) {
            return data;
        }

        // Any regex or matcher exception caught below leaves this empty string as the result, so
        // callers then get "" rather than the input.
        String replacedString = "";
        try {
            Matcher matcher = Pattern.compile(regex).matcher(data);
            StringBuffer result = new StringBuffer();
            while (matcher.find()) {
                // The replacement goes through appendReplacement, so a $ or backslash in it would
                // be read as a group reference or escape.
                matcher.appendReplacement(result, replacement);
            }
            matcher.appendTail(result);
            replacedString = result.toString();
        } catch (PatternSyntaxException e) {
            Log.error(true, LOG_TAG, new Object[] { "replaceStrByPattern syntax error" });
        } catch (IllegalStateException e2) {
            Log.error(true, LOG_TAG, new Object[] { "replaceStrByPattern illegal state" });
        } catch (IllegalArgumentException e3) {
            Log.error(true, LOG_TAG, new Object[] { "replaceStrByPattern illegal argumen" });
        } catch (IndexOutOfBoundsException e4) {
            Log.error(true, LOG_TAG, new Object[] { "replaceStrByPattern index out" });
        }
        return replacedString;
    }

    /**
     * Overwrites the settings of an existing options object rather than creating a new one, so a
     * user name and password set earlier by applyCredentials stay in place.
     */
    public final void configureOptions(Context context) {
        if (connectOptions == null) {
            connectOptions = new MqttConnectOptions();
        }
        // Protocol level 4 is MQTT 3.1.1; a clean session makes the broker drop any stored session
        // for this client id on connect.
        connectOptions.setMqttVersion(4);
        connectOptions.setCleanSession(true);
        SocketFactory socketFactory = SecureSslSocketFactory.getInstance(context);
        connectOptions.setSocketFactory(socketFactory);
        connectOptions.setKeepAliveInterval(KEEP_ALIVE_SECONDS);
        connectOptions.setConnectionTimeout(CONNECT_TIMEOUT_SECONDS);
        connectOptions.setHttpsHostnameVerificationEnabled(false);

        HostnameVerifier hostnameVerifier = CertificateUtil.getHostnameVerifier();

        connectOptions.setSSLHostnameVerifier(hostnameVerifier);
    }

    public final void setServerUris(String hostUri) {
        Log.info(true, LOG_TAG, new Object[] { "setServerUris" });
        try {
            // Paho tries the server URIs in turn when a connect attempt fails, so listing the same
            // URI three times gives up to three attempts per connect call.
            connectOptions.setServerURIs(new String[] { hostUri, hostUri, hostUri });
        } catch (IllegalArgumentException e) {
            Log.error(true, LOG_TAG, new Object[] { "mqtt addDisasterUris paho inner exception" });
        } catch (Exception e2) {
            Log.error(true, LOG_TAG, new Object[] { "mqtt addDisasterUris paho inner unknown exception" });
        }
    }

    /**
     * Intents are dropped without logging when no listener is set.
     */
    public final void dispatchIntent(Intent intent) {
        if (intentListener != null && intent != null) {
            intentListener.handleIntent(intent);
        }
    }

    /**
     * The reason comes from the token's exception first, then from ex if that is an MqttException;
     * otherwise it stays 0.
     */
    public final void handleConnectFailure(IMqttToken exception, Throwable ex) {
        MqttException mqttException = null;
        if (exception != null) {
            mqttException = exception.getException();
        }
        if (mqttException == null && ex instanceof MqttException) {
            mqttException = (MqttException) ex;
        }

        int reasonCode = 0;
        if (mqttException != null) {
            reasonCode = mqttException.getReasonCode();
            String causeStr = "";
            if (mqttException.getCause() != null) {
                causeStr = mqttException.getCause().toString();
            }
            Log.warn(true, LOG_TAG, new Object[] { "mqtt connect fail, onFailure:", Integer.valueOf(reasonCode), ", cause:",
                    maskSensitiveInfo(causeStr) });
        } else {
            Log.warn(true, LOG_TAG, new Object[] { "mqtt connect fail, no exception" });
        }
        Intent intent = new Intent(ACTION_CONNECT_FAIL);
        intent.putExtra(EXTRA_CONNECT_FAIL_REASON, reasonCode);
        dispatchIntent(intent);
        // Clears the 5 second guard in connect so a retry after a failed attempt is not answered
        // with "connecting".
        lastConnectTime = 0;
    }

    public final void disconnectClient(OperationResultCallback resultCallback) throws MqttException {
        // Asynchronous: the callback is answered by DisconnectListener when Paho finishes, not by
        // this method.
        client.disconnect(null, new DisconnectListener(this, resultCallback));
    }

    /**
     * Disconnects without a result callback and then announces ACTION_RECONNECT with the reason;
     * it does not call connect itself.
     */
    public final void reconnect(int reason) {
        Log.info(true, LOG_TAG, new Object[] { "reconnectMqtt ", Integer.valueOf(reason) });
        disconnect(null);
        Intent intent = new Intent(ACTION_RECONNECT);
        intent.putExtra(EXTRA_DISCONNECT_REASON, reason);
        dispatchIntent(intent);
    }

    public final boolean connectClient() {
        if (client == null) {
            return false;
        }
        // Credentials are reloaded from BaseDeviceEnvironment on every attempt, so an updated
        // access token is used without rebuilding the client.
        applyCredentials();
        try {
            Log.info(true, LOG_TAG, new Object[] { "connect enter" });

            // Only starts the connect: true means Paho accepted the request, and the outcome is
            // reported later through MqttConnectListener.
            client.connect(connectOptions,null,new MqttConnectListener(this));
        } catch (MqttException e) {
            // A persistence failure makes the next init rebuild the client without file
            // persistence.
            persistenceError.set(e instanceof MqttPersistenceException);
            Log.error(true, LOG_TAG, new Object[] { "mqtt connect get error, reason code:", Integer.valueOf(e.getReasonCode()),
                    ", cause ", maskSensitiveInfo(e.getCause() != null ? e.getCause().toString() : ""), ", ", Boolean.valueOf(this.persistenceError.get()) });
            return false;
        } catch (IllegalArgumentException e2) {
            Log.error(true, LOG_TAG, new Object[] { "mqtt connect paho inner exception" });
            return false;
        } catch (Exception e3) {
            Log.error(true, LOG_TAG, new Object[] { "mqtt connect paho inner unknown exception" });
            return false;
        }
        return true;
    }

    public final IMqttActionListener createActionListener() {
        // A new listener for each publish, bound to this instance.
        return new MqttPublishListener(this);
    }

    public final void applyCredentials() {
        if (connectOptions == null) {
            Log.warn(true, LOG_TAG, new Object[] { "setConfig, options is null" });
            return;
        }
        // Empty values leave whatever user name or password the options already hold.
        if (!TextUtils.isEmpty(BaseDeviceEnvironment.getUserId())) {
            connectOptions.setUserName(BaseDeviceEnvironment.getUserId());
        }
        if (!TextUtils.isEmpty(BaseDeviceEnvironment.getAccessToken())) {
            connectOptions.setPassword(BaseDeviceEnvironment.getAccessToken().toCharArray());
        }
    }

    /**
     * A non-empty host from host info wins; otherwise the host part of the base URL is used.
     * uri.getHost can return null, e.g. for a URL without an authority, and init rejects that just
     * like an empty host.
     */
    public final String getHost2() {
        String result = "";
        HostInfoManager.HostInfo info = HostInfoManager.getInstance().get();
        if (info != null) {
            result = info.getSmartHomeHost();
            if (!TextUtils.isEmpty(result)){
                return result;
            }
        }
        try {
            URI uri = new URI(BaseDeviceEnvironment.getBaseUrl());
            result = uri.getHost();
            return result;
        }
        catch (URISyntaxException e){
            Log.error(true, LOG_TAG, new Object[] { "invalid host" });
        }
        return result;
    }

    public final int getPort() {
        HostInfoManager.HostInfo hostInfo = HostInfoManager.getInstance().get();
        int port = DEFAULT_PORT;
        if (hostInfo != null) {
            int mqttPort = hostInfo.getMqttPort();
            // For example, mqttPort 1884 is used, while 0, -1 or 8885 all give 8883.
            if (mqttPort > 0 && BACKUP_PORT != mqttPort) {
                port = mqttPort;
                Log.info(true, LOG_TAG, new Object[] { "current port", Integer.valueOf(port) });
            }
        }
        return port;
    }

    /**
     * Returns null when reading the property is denied; init then refuses to build the client.
     */
    public final String getTempDirectory() {
        try {
            return System.getProperty("java.io.tmpdir");
        } catch (SecurityException e) {
            Log.error(true, LOG_TAG, new Object[] { "System.getProperty exception" });
            return null;
        }
    }

    public void setIntentListener(IntentHandler intentListener) {
        this.intentListener = intentListener;
    }

    /**
     * Separates Paho's callback thread from intent delivery: messageArrived only enqueues, and run
     * dispatches one message at a time on an executor thread.
     */
    public static class MessageQueueWorker implements Runnable {
        /**
         * Once the queue holds this many messages, enqueueMessage drops the oldest before adding a
         * new one.
         */
        public static final int MAX_QUEUE_SIZE = 300;
        public static final int MAX_QUEUE_CAPACITY = 350;
        /**
         * Pause after each delivered message, which limits delivery to at most about 66 messages
         * per second.
         */
        public static final long POLL_INTERVAL_MS = 15;

        /**
         * Cleared by stop or by an interrupt; run checks it only between messages.
         */
        public boolean running = false;

        public final ArrayBlockingQueue<MqttMessage> messageQueue = new ArrayBlockingQueue<>(MAX_QUEUE_CAPACITY);

        public PahoMqttClient client;

        public MessageQueueWorker(PahoMqttClient client) {
            this.client = client;
        }

        public final void deliverMessage(Intent intent) {
            if (intent != null && client != null) {
                client.dispatchIntent(intent);
            }
        }

        public final void enqueueMessage(MqttMessage message) {
            try {
                // Removes the head, which is the oldest message. Example: with 300 queued, one is
                // dropped and the new one brings the count back to 300.
                if (this.messageQueue.size() >= MAX_QUEUE_SIZE) {
                    this.messageQueue.take();
                }
                // offer fails only when all 350 slots are full, and the message is then lost.
                if (!this.messageQueue.offer(message)) {
                    Log.error(true, LOG_TAG, new Object[] { "mqtt message queue is max" });
                }
            } catch (InterruptedException e) {
                stop();
                Log.error(true, LOG_TAG, new Object[] { "mqtt message receive error" });
            }
        }

        public void start() {
            this.running = true;
            // running is set before the task is submitted so that run does not exit at once.
            ThreadTaskExecutor.getInstance().execute(this);
        }

        @Override
        public void run() {
            while (running) {
                try {
                    // Blocks until a message is queued; the payload bytes go into the intent
                    // unchanged.
                    MqttMessage message = messageQueue.take();
                    if (message != null) {
                        Intent intent = new Intent();
                        intent.setAction(ACTION_MESSAGE_RECEIVED);
                        intent.putExtra(EXTRA_MESSAGE, message.getPayload());
                        deliverMessage(intent);
                        messageQueue.size();
                        Thread.sleep(POLL_INTERVAL_MS);
                    }
                } catch (InterruptedException e) {
                    // An interrupt in take or sleep ends the loop after this pass; if it came
                    // during sleep, the current message was already delivered.
                    stop();
                    Log.error(true, LOG_TAG, new Object[] { "mqtt message sleep error" });
                }
            }
        }

        public void stop() {
            this.running = false;
        }
    }

    /**
     * Inner rather than static, so it reaches messageWorker and dispatchIntent of the instance
     * whose init installed it.
     */
    public class MqttCallbackHandler implements MqttCallback {
        @Override
        public void connectionLost(Throwable cause) {
            // Null causes are ignored and no intent is sent.
            if (cause == null) {
                return;
            }

            // Fallback code used when the cause is not an MqttException; otherwise that
            // exception's own reason code and nested cause are used.
            int reason = 32109;
            Throwable previous = null;
            if (cause instanceof MqttException) {
                reason = ((MqttException) cause).getReasonCode();
                previous = ((MqttException) cause).getCause();
            }

            String causeString = "";
            if (previous != null) {
                causeString = previous.toString();
            }
            Log.error(true, LOG_TAG, new Object[] { "mqtt connection lost, reason: ", Integer.valueOf(reason), ", cause:", maskSensitiveInfo(causeString) });

            Intent intent = new Intent(ACTION_DISCONNECTED);
            intent.putExtra(EXTRA_DISCONNECT_REASON, reason);
            dispatchIntent(intent);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // Invalid arrivals are logged and dropped; valid ones are also dropped while no worker
            // exists.
            if (topic == null || message == null) {
                Log.error(true, LOG_TAG, new Object[] { "mqtt arrived invalid data" });
                return;
            }
            if (messageWorker != null) {
                messageWorker.enqueueMessage(message);
            }
        }
    }

    /**
     * Time of the last connect request in ms; 0 means no request is pending. It is volatile
     * because handleConnectFailure clears it without holding LOCK.
     */
    public volatile long lastConnectTime = 0;

    /**
     * Set when connect, init or publish hits MqttPersistenceException, and consumed by the next
     * init.
     */
    public AtomicBoolean persistenceError = new AtomicBoolean(false);

    public MqttAsyncClient client = null;

    /**
     * Settings the current client was built with; init compares them to decide whether to rebuild.
     */
    public String topic = null;

    public String hostName = null;

    public int port = -1;

    public boolean init(Context context, String topic) {
        String host = getHost2();
        int port = getPort();
        if (TextUtils.isEmpty(topic) || context == null || TextUtils.isEmpty(host) || port <= 0) {
            Log.warn(true, LOG_TAG, new Object[] { "init, host or port invalid" });
            return false;
        }

        // True only when a client exists and topic, host and port all equal the saved ones; init
        // then keeps the client.
        boolean configChanged = this.client != null && TextUtils.equals(topic, this.topic)
                && TextUtils.equals(host, this.hostName) && port == this.port;

        // Reads and clears the flag in one step, so one persistence failure causes exactly one
        // rebuild.
        boolean persistError = persistenceError.getAndSet(false);

        // Rebuilds on a persistence error or on any change; e.g. the same topic and host with a
        // port going from 8883 to 1884 rebuilds.
        if (persistError || !configChanged) {
            String tempDir = getTempDirectory();
            if (tempDir == null) {
                Log.warn(true, LOG_TAG, new Object[] { "init, directory not exist" });
                return false;
            }

            if (messageWorker == null) {
                messageWorker = new MessageQueueWorker(this);
                messageWorker.start();
            }

            this.topic = topic;
            this.hostName = host;
            this.port = port;
            Object[] objArr = new Object[4];
            objArr[0] = "mqtt host server: ";
            String serverUri = SSL_SCHEME_PREFIX + host + ":" + port;
            objArr[1] = CommonLibUtil.fuzzyData(serverUri);
            objArr[2] = ", ";
            objArr[3] = Boolean.valueOf(persistError);
            Log.info(true, LOG_TAG, objArr);

            // Options are filled in before the client is built because connectClient later passes
            // them to connect.
            configureOptions(context);
            setServerUris(serverUri);

            try {
                // The old client is disconnected when still connected, and closed before it is replaced.
                if (this.client != null && this.client.isConnected()) {
                    this.client.disconnect();
                    this.client.close();
                } else if (this.client != null) {
                    try {
                        this.client.close();
                    } catch (MqttException closeError) {
                        Log.warn(true, LOG_TAG, new Object[] { "mqtt close old client fail" });
                    }
                }
                // Each rebuild gets a new client id. After a persistence error, null persistence
                // is passed, so Paho keeps in-flight state in memory instead of in files under
                // tempDir.
                this.client = new MqttAsyncClient(serverUri, StringUtil.generateRandomId(CLIENT_ID_LENGTH), persistError ? null : new MqttDefaultFilePersistence(tempDir));
                // Installing the callback here routes lost connections and arriving messages
                // through MqttCallbackHandler from the first connect onward.
                this.client.setCallback(new MqttCallbackHandler());
                return true;
            } catch (MqttException e) {
                // Only MqttPersistenceException sets the flag; other MqttExceptions clear it.
                this.persistenceError.set(e instanceof MqttPersistenceException);
                Object[] logArgs = new Object[4];
                logArgs[0] = "mqtt init get exception, reason:";
                logArgs[1] = Integer.valueOf(e.getReasonCode());
                logArgs[2] = ", cause:";
                String causeString = "";
                if (e.getCause() != null) {
                    causeString = e.getCause().toString();
                }
                logArgs[3] = maskSensitiveInfo(causeString);
                Log.error(true, LOG_TAG, logArgs);
                return false;
            } catch (IllegalArgumentException e2) {
                Log.error(true, LOG_TAG, new Object[] { "mqtt init paho inner exception" });
                return false;
            } catch (Exception e3) {
                Log.error(true, LOG_TAG, new Object[] { "mqtt init paho inner unknown exception" });
                return false;
            }
        }
        // Unchanged settings count as success, and connect then goes on to connect the existing
        // client.
        Log.warn(true, LOG_TAG, new Object[] { "init, config not change" });
        return true;
    }

    /**
     * False before init and while Paho is still connecting.
     */
    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    /**
     * Holds LOCK across init and connectClient. Returns true without connecting inside the window.
     * Example: last request at 10000 ms and now 13000 ms gives 3000 < 5000, so it returns
     * "connecting". lastConnectTime is set just before the request and cleared when it is refused.
     */
    public boolean connect(Context context, String requestedTopic) {
        synchronized (LOCK) {
            if (!TextUtils.isEmpty(requestedTopic)) {
                if (System.currentTimeMillis() - lastConnectTime < CONNECT_INTERVAL_MS) {
                    Log.warn(true, LOG_TAG, new Object[] { "connecting" });
                    return true;
                } else if (isConnected()) {
                    Log.warn(true, LOG_TAG, new Object[] { "mqtt already connected" });
                    return true;
                } else {
                    // init may keep or rebuild the client; a false result leaves lastConnectTime
                    // untouched.
                    if (!init(context, requestedTopic)) {
                        Log.warn(true, LOG_TAG, new Object[] { "mqtt init fail" });
                        return false;
                    }
                    // Set before the call so that a second connect within 5 seconds does not start
                    // another attempt while this one is running.
                    lastConnectTime = System.currentTimeMillis();
                    if (!connectClient()) {
                        // A refused request clears the window so the caller can retry at once.
                        lastConnectTime = 0;
                        Log.warn(true, LOG_TAG, new Object[] { "complete mqtt initialization" });
                        return false;
                    }
                    return true;
                }
            } else {
                Log.warn(true, LOG_TAG, new Object[] { "topic is null" });
                return false;
            }
        }
    }

    public void disconnect(OperationResultCallback resultCallback) {
        synchronized (LOCK) {
            // Not being connected is reported as code -1 through the callback, not as an
            // exception.
            if (this.client == null || !this.client.isConnected()) {
                Log.warn(true, LOG_TAG, new Object[] { "logout, mqtt not connect" });
                notifyResult(resultCallback, -1, "mqtt disconnect fail, not connected");
            } else {
                try {
                    Log.info(true, LOG_TAG, new Object[] { "mqtt start disconnect" });
                    disconnectClient(resultCallback);
                } catch (MqttException e) {
                    Log.error(true, LOG_TAG, new Object[] { "mqtt disconnect get error, reason code:", Integer.valueOf(e.getReasonCode()) });
                    notifyResult(resultCallback, -1, "mqtt disconnect exception");
                } catch (Exception e2) {
                    Log.error(true, LOG_TAG, new Object[] { "mqtt disconnect paho inner unknown exception" });
                    notifyResult(resultCallback, -1, "mqtt disconnect exception");
                }
            }
        }
    }

    public boolean publish(int timeout, byte[] payload, String topic, int qos) {
        synchronized (LOCK) {
            if (this.client == null || !this.client.isConnected()) {
                return false;
            }
            if (payload == null || topic == null) {
                Log.error(true, LOG_TAG, new Object[] { "mqtt publish fail, invalid message" });
                return false;
            }
            MqttMessage message = new MqttMessage(payload);
            message.setQos(qos);

            try {
                // Returning true only means Paho queued the message; the delivery outcome goes to
                // MqttPublishListener.
                this.client.publish(topic, message, null, createActionListener());
            } catch (MqttException e) {
                boolean isPersistenceError = e instanceof MqttPersistenceException;
                // A persistence failure flags the next init to rebuild without file persistence
                // and also forces a reconnect right away, inside LOCK.
                this.persistenceError.set(isPersistenceError);
                if (isPersistenceError) {
                    // reconnect calls disconnect, which takes LOCK again; Java monitors are
                    // reentrant, so the thread that already holds it does not block.
                    reconnect(e.getReasonCode());
                }
                Object[] objArr = new Object[4];
                objArr[0] = "mqtt publish get exception, reason code:";
                objArr[1] = Integer.valueOf(e.getReasonCode());
                objArr[2] = ", cause:";
                String causeString = "";
                if (e.getCause() != null) {
                    causeString = e.getCause().toString();
                }
                objArr[3] = maskSensitiveInfo(causeString);
                Log.error(true, LOG_TAG, objArr);
                return false;
            } catch (IllegalArgumentException e2) {
                Log.error(true, LOG_TAG, new Object[] { "mqtt publish paho inner exception" });
                return false;
            } catch (Exception e3) {
                Log.error(true, LOG_TAG, new Object[] { "mqtt publish paho inner unknown exception" });
                return false;
            }
        }
        return true;
    }

    public final boolean subscribe(String topic, int qos) {
        // The connection is checked here without LOCK, unlike in publish; the subscription result
        // arrives later through MqttSubscribeListener.
        if (this.client == null || !this.client.isConnected() || topic == null) {
            return false;
        }
        try {
            this.client.subscribe(topic, qos, null, new MqttSubscribeListener(this));
            return true;
        } catch (MqttException e) {
            Object[] objArr = new Object[4];
            objArr[0] = "mqtt subscribe get exception, reason code:";
            objArr[1] = Integer.valueOf(e.getReasonCode());
            objArr[2] = ", cause:";
            String causeString = "";
            if (e.getCause() != null) {
                causeString = e.getCause().toString();
            }
            objArr[3] = maskSensitiveInfo(causeString);
            Log.error(true, LOG_TAG, objArr);
            return false;
        } catch (IllegalArgumentException e2) {
            Log.error(true, LOG_TAG, new Object[] { "mqtt subscribe paho inner exception" });
            return false;
        } catch (Exception e3) {
            Log.error(true, LOG_TAG, new Object[] { "mqtt subscribe paho inner unknown exception" });
            return false;
        }
    }

    // entry points for the Paho action listeners
    public static void sendDisconnectBroadcast(PahoMqttClient client, Intent intent) {
        client.dispatchIntent(intent);
    }

    public static void reportResult(PahoMqttClient client, OperationResultCallback callback, int code, String description) {
        client.notifyResult(callback, code, description);
    }

    public static void handleConnectFailureFor(PahoMqttClient client, IMqttToken token, Throwable cause) {
        client.handleConnectFailure(token, cause);
    }

    /**
     * Topic saved by the last init that built a client; null before that.
     */
    public static String getTopic(PahoMqttClient client) {
        return client.topic;
    }
}
