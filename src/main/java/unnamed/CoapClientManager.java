/*
 * Keeps a few shared, lazily created CoAP clients (default, secure, pin, broadcast and a DTLS
 * client) in static fields and sends builder-made requests through them, mostly on a thread pool,
 * handing results to an EntityModelCallback with null when there is no response. Each create step
 * sets the client's URI and timeout and picks confirmable or non-confirmable messages. It reuses
 * the client's endpoint unless the client has none or its mode changed; in that case
 * configCoapNetwork rewrites the shared standard Californium Configuration and a new endpoint is
 * built. Each create step also restarts a 30-second main-looper timer that stops that client's
 * endpoint when it fires, and the next create step starts it again. Locks nest as postLock, then
 * clientLock, pinLock or broadcastLock, then paramLock; DTLS requests get a fresh pre-shared-key
 * endpoint on each call.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.BaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapBaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.CoapResponse;
import org.eclipse.californium.core.coap.CoAP;
import org.eclipse.californium.core.config.CoapConfig;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.eclipse.californium.core.network.Endpoint;
import org.eclipse.californium.core.network.serialization.UdpDataSerializer;
import org.eclipse.californium.elements.UDPConnector;
import org.eclipse.californium.elements.config.Configuration;
import org.eclipse.californium.elements.config.UdpConfig;
import org.eclipse.californium.elements.auth.RawPublicKeyIdentity;
import org.eclipse.californium.elements.exception.ConnectorException;
import org.eclipse.californium.scandium.DTLSConnector;
import org.eclipse.californium.scandium.config.DtlsConfig;
import org.eclipse.californium.scandium.config.DtlsConnectorConfig;
import org.eclipse.californium.scandium.dtls.AlertMessage;
import org.eclipse.californium.scandium.dtls.CertificateMessage;
import org.eclipse.californium.scandium.dtls.CertificateType;
import org.eclipse.californium.scandium.dtls.CertificateVerificationResult;
import org.eclipse.californium.scandium.dtls.ConnectionId;
import org.eclipse.californium.scandium.dtls.HandshakeException;
import org.eclipse.californium.scandium.dtls.cipher.CipherSuite;
import org.eclipse.californium.scandium.dtls.pskstore.AdvancedSinglePskStore;
import org.eclipse.californium.scandium.dtls.x509.NewAdvancedCertificateVerifier;
import org.eclipse.californium.scandium.dtls.x509.StaticNewAdvancedCertificateVerifier;
import org.eclipse.californium.scandium.util.ServerNames;

/**
 * Manages the CoAP clients used for default, secure, pin, broadcast and DTLS requests.
 *
 */

public class CoapClientManager {

    /**
     * One second.
     *
     */
    public static final int MILLI_SECOND_ONE_SECOND = 1000;

    /**
     * Ten seconds.
     *
     */
    public static final int MILLI_SECOND_TEN_SECONDS = 10000;

    /**
     * Thirty seconds.
     *
     */
    public static final int MILLI_SECOND_NINETY_SECONDS = 30 * MILLI_SECOND_ONE_SECOND;

    /**
     * Client not used flag.
     *
     */
    public static final int MSG_CLEAR = 0x00000005;

    /**
     * Default client not used flag.
     *
     */
    public static final int MSG_DEFAULT_CLIENT = 0x00000001;

    /**
     * Pin client not used flag.
     *
     */
    public static final int MSG_PIN_CLIENT = 0x00000002;

    /**
     * Broadcast client not used flag.
     *
     */
    public static final int MSG_BROADCAST_CLIENT = 0x00000003;

    /**
     * Secure client not used flag.
     *
     */
    public static final int MSG_SECURE_CLIENT = 0x00000004;

    /**
     * Log message.
     *
     */
    public static final String LOG_TAG = "l2b";

    /**
     * Separator between host and port.
     *
     */
    public static final String PORT_SEPARATOR = ":";

    /**
     * CoAP prefix.
     *
     */
    public static final String COAP_SCHEME = "coap://";

    /**
     * Default DTLS port.
     *
     */
    public static final int DEFAULT_COAP_PORT = 5684;

    /**
     * CoAP port.
     *
     */
    public static final int COAP_PORT = 5683;

    /**
     * DTLS port.
     *
     */
    public static final int SECURE_PORT = 58780;

    /**
     * The IP addresses of broadcast.
     *
     */
    public static final String BROADCAST_ADDRESS = "255.255.255.255";

    /**
     * Secure transmission default port.
     *
     */
    public static final int DTLS_PORT = 5686;

    /**
     * local ca cert file name of asset path.
     */
    public static final String CA_CERT_FILE = "root.pem";

    /**
     * pin client param lock.
     */

    public static final Object pinLock = new Object();

    /**
     * client param lock.
     */
    public static final Object paramLock = new Object();

    /**
     * client lock.
     */
    public static final Object clientLock = new Object();

    /**
     * coap broadcast tx lock.
     */
    public static final Object broadcastLock = new Object();

    /**
     * Keeps a client's configuration and its post together.
     */
    public static final Object postLock = new Object();

    /**
     * default coap client.
     */
    public static SafeCoapClient defaultClient;

    /**
     * secure coap client.
     */
    public static SafeCoapClient secureClient;

    /**
     * dtls client.
     */
    public static CoapClient dtlsClient;

    /**
     * client with pin.
     */
    public static SafeCoapClient pinClient;

    /**
     * broadcast client.
     */
    public static SafeCoapClient broadcastClient;

    /**
     * Mode ids passed to configCoapNetwork and stored on each client, so needNewEndpoint can tell
     * when a client must get an endpoint built under other parameters.
     */
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_LOCAL = 2;
    public static final int MODE_PIN = 3;
    public static final int MODE_CLONE = 4;

    /**
     * Values that configCoapNetwork applies in MODE_DEFAULT; DEFAULT_SCALE is also used for both
     * the random factor and the backoff in MODE_PIN.
     */
    public static final int DEFAULT_TIMEOUT_MS = 2000;
    public static final float DEFAULT_SCALE = 1.0F;
    public static final float DEFAULT_RANDOM_FACTOR = 1.5F;
    public static final float DEFAULT_BACKOFF = 2.0F;

    public static final int DEFAULT_MAX_RETRANSMIT = 4;
    public static final int DEFAULT_BUFFER_SIZE = 4096;
    public static final int DEFAULT_PAYLOAD_SIZE = 8192;

    public static final int LOCAL_TIMEOUT_MS = 400;
    public static final float LOCAL_RANDOM_FACTOR = 1.0F;
    public static final float LOCAL_BACKOFF = 1.5F;
    public static final int LOCAL_MAX_RETRANSMIT = 4;

    public static final float PIN_BACKOFF = 1.0F;
    public static final int PIN_MAX_RETRANSMIT = 4;

    public static final float CLONE_RANDOM_FACTOR = 1.5F;
    public static final float CLONE_BACKOFF = 2.0F;
    public static final int CLONE_MAX_RETRANSMIT = 1;
    public static final int CLONE_BUFFER_SIZE = 4096;
    public static final int CLONE_PAYLOAD_SIZE = 8192;

    /**
     * Runs on the main looper and receives the delayed MSG_* messages posted by scheduleRelease,
     * each of which stops one client's endpoint.
     */
    public Handler handler;

    static {
        // Californium knows a setting only once its module is registered. The standard
        // configuration stays in memory: getStandard would write a properties file into the
        // working directory.
        CoapConfig.register();
        UdpConfig.register();
        DtlsConfig.register();
        // Setting the standard after the three register calls makes the in-memory standard carry
        // the defaults of all three modules, which getConfiguration and configCoapNetwork then
        // read and change.
        Configuration.setStandard(Configuration.createStandardWithoutFile());
    }

    /**
     * The standard configuration, with the modules above registered.
     */
    public static Configuration getConfiguration() {
        return Configuration.getStandard();
    }

    /**
     * The handler must exist before any create step, because scheduleRelease posts to it on every
     * create.
     */
    public CoapClientManager() {
        handler = new CoapTimeoutHandler(this, Looper.getMainLooper());
    }

    /**
     * Writes retransmission and size settings into the process-wide standard Configuration, so
     * every endpoint built from it afterwards sees the last mode set. Both callers in this class
     * reach it while holding paramLock. Worked example for MODE_PIN: ack timeout 1000 ms with
     * random factor and backoff both 1.0, so each of the 4 retransmissions waits a flat 1000 ms,
     * about 5 s in all. In MODE_LOCAL the wait starts at 400 ms and grows by 1.5 each time: 400,
     * 600, 900, 1350 ms.
     */
    public static void configCoapNetwork(int coapParamsType) {
        final int localTimeout = 400;
        final float localScale = 1.0f;
        final float localRandomFactor = 1.5f;
        final int localMaxRetransmit = 4;
        final int pinTimeout = 1000;
        final int maxBufferSize = 4096;
        final int maxPayloadSize = 8192;

        // This is the shared instance, not a copy, so these set calls change the parameters for
        // every later endpoint built from it.
        Configuration coapParameters = Configuration.getStandard();

        if (coapParamsType == MODE_LOCAL) {
            Log.info(true, LOG_TAG, "need change to local");
            coapParameters.set(CoapConfig.ACK_TIMEOUT,
                    localTimeout, TimeUnit.MILLISECONDS);
            coapParameters.set(
                    CoapConfig.ACK_INIT_RANDOM, localScale);
            coapParameters.set(
                    CoapConfig.ACK_TIMEOUT_SCALE, localRandomFactor);
            coapParameters.set(CoapConfig.MAX_RETRANSMIT,
                    localMaxRetransmit);
        } else if (coapParamsType == MODE_DEFAULT) {
            Log.info(true, LOG_TAG, "need change to default");
            coapParameters.set(CoapConfig.ACK_TIMEOUT,
                    DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            coapParameters.set(
                    CoapConfig.ACK_INIT_RANDOM, DEFAULT_RANDOM_FACTOR);
            coapParameters.set(
                    CoapConfig.ACK_TIMEOUT_SCALE, DEFAULT_BACKOFF);
            coapParameters.set(CoapConfig.MAX_RETRANSMIT,
                    DEFAULT_MAX_RETRANSMIT);
            coapParameters.set(
                    CoapConfig.MAX_RESOURCE_BODY_SIZE, DEFAULT_PAYLOAD_SIZE);
            coapParameters.set(
                    CoapConfig.MAX_MESSAGE_SIZE, DEFAULT_BUFFER_SIZE);
            // MODE_DEFAULT returns here after setting its own body and message sizes, so the
            // trailing body-size line never runs for it.
            return;
        } else if (coapParamsType == MODE_PIN) {
            Log.info(true, LOG_TAG, "need change to pin");
            coapParameters.set(CoapConfig.ACK_TIMEOUT,
                    pinTimeout, TimeUnit.MILLISECONDS);
            coapParameters.set(
                    CoapConfig.ACK_INIT_RANDOM, DEFAULT_SCALE);
            coapParameters.set(
                    CoapConfig.ACK_TIMEOUT_SCALE, DEFAULT_SCALE);
            coapParameters.set(CoapConfig.MAX_RETRANSMIT,
                    DEFAULT_MAX_RETRANSMIT);
            // MODE_PIN changes only the retransmission values and returns, leaving the size
            // settings as a previous mode left them.
            return;
        } else if (coapParamsType == MODE_CLONE) {
            Log.info(true, LOG_TAG, "need change to clone hiLink id");
            coapParameters.set(CoapConfig.ACK_TIMEOUT,
                    MILLI_SECOND_TEN_SECONDS, TimeUnit.MILLISECONDS);
            coapParameters.set(
                    CoapConfig.ACK_INIT_RANDOM, DEFAULT_RANDOM_FACTOR);
            coapParameters.set(
                    CoapConfig.ACK_TIMEOUT_SCALE, DEFAULT_BACKOFF);
            // Clone mode allows a single retransmission after the 10-second ack timeout; it falls
            // through so the trailing body size of 8192 is applied as well.
            coapParameters.set(CoapConfig.MAX_RETRANSMIT,
                    1);
            coapParameters.set(
                    CoapConfig.MAX_MESSAGE_SIZE, DEFAULT_BUFFER_SIZE);
        } else {
            Log.warn(true, LOG_TAG, "configCoapNetwork wrong param:", coapParamsType);
            // An unknown mode changes nothing, so the configuration keeps whatever the previous
            // mode set.
            return;
        }
        // Reached only by MODE_LOCAL and MODE_CLONE.
        coapParameters.set(CoapConfig.MAX_RESOURCE_BODY_SIZE,
                maxPayloadSize);
    }

    /**
     * Stops, but does not destroy, the client's endpoint. The endpoint stays attached to the
     * client, so a later configureClient in the same mode finds it stopped and starts it again.
     * Holding clientLock keeps a stop from interleaving with the create steps, which configure
     * under that same lock.
     */
    public void stopClient(CoapClient dtlsCoapClient) {
        if (dtlsCoapClient == null) {
            return;
        }

        synchronized (clientLock) {
            Endpoint coapEndpoint = dtlsCoapClient.getEndpoint();
            if (coapEndpoint != null && coapEndpoint.isStarted()) {
                Log.info(true, LOG_TAG, "stop coap client endpoint");
                coapEndpoint.stop();
            }
        }
    }

    /**
     * Handles MSG_CLEAR from the timeout handler; it only logs and releases nothing.
     */
    public void stopCoapClientPort() {
        Log.info(true, LOG_TAG, "stopCoapClientPort should not here");
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public static SafeCoapClient getDefaultClient() {
        return defaultClient;
    }

    public static SafeCoapClient getSecureClient() {
        return secureClient;
    }

    public static SafeCoapClient getPinClient() {
        return pinClient;
    }

    public static Object getPinLock() {
        return pinLock;
    }

    public static SafeCoapClient getBroadcastClient() {
        return broadcastClient;
    }

    public static Object getClientLock() {
        return clientLock;
    }

    public static Object getParamLock() {
        return paramLock;
    }

    /**
     * Plain and secure posts share postInternal and differ only in which shared client postSync
     * configures.
     */
    public void postAsync(BaseBuilder baseBuilder, int port, EntityModelCallback callback) {
        postInternal(baseBuilder, port, callback, false);
    }

    public void postSecureAsync(BaseBuilder baseBuilder, int port, EntityModelCallback callback) {
        postInternal(baseBuilder, port, callback, true);
    }

    /**
     * Null builder still answers the callback with null; the send itself runs in a PostByteTask on
     * the thread pool.
     */
    public void postByteAsync(BaseBuilder baseBuilder, EntityModelCallback callback) {
        if (callback == null) {
            Log.error(true, LOG_TAG, "callback == null");
            return;
        }
        if (baseBuilder == null) {
            Log.error(true, LOG_TAG, "postByte builder is null");
            callback.onResponse(null);
            return;
        }
        ThreadPoolUtil.execute(new PostByteTask(this, baseBuilder, callback));
    }

    /**
     * Checks the inputs on the caller's thread, then runs the DTLS post on the thread pool through
     * a BuilderRunnable.
     */
    public static void postByDtlsAsync(BaseBuilder baseBuilder, int port,
                                       CipherSession aeskey, EntityModelCallback callback) {
        if (callback == null) {
            Log.error(true, LOG_TAG, "postByDtls callback is null");
            return;
        }
        if (baseBuilder == null) {
            Log.error(true, LOG_TAG, "postByDtls builder is null");
            callback.onResponse(null);
            return;
        }
        ThreadPoolUtil.execute(new BuilderRunnable(baseBuilder, port, aeskey, callback));
    }

    /**
     * Holding paramLock across both prepareSecureClient and the post keeps another DTLS caller
     * from swapping dtlsClient's URI or endpoint mid-request. prepareSecureClient takes the same
     * lock again, which Java allows because monitors are reentrant. Connector and IO failures are
     * logged and reported as a null response, so the callback is invoked once on every path that
     * returns normally.
     */
    public static void postByDtlsSync(BaseBuilder baseBuilder, int port,
                        CipherSession aeskey, EntityModelCallback callback) {
        BaseEntityModel response = null;
        try {
            CoapResponse coapResponse;
            synchronized (paramLock) {
                prepareSecureClient(baseBuilder, port, aeskey);
                coapResponse = dtlsClient.post(baseBuilder.makeRequestStream(), 50);
            }
            if (coapResponse != null) {
                response = baseBuilder.makeResponseEntity(coapResponse.getResponseText());
            } else {
                Log.error(true, LOG_TAG, "post: response is null");
            }
        } catch (ConnectorException e) {
            Log.error(true, LOG_TAG, "Coapclient get() ConnectorException.");
        } catch (IOException e) {
            Log.error(true, LOG_TAG, "Coapclient get() exception.");
        }
        callback.onResponse(response);
    }

    /**
     * Only the task submission happens under clientLock; the actual send runs later on a pool
     * thread in postSync. A null callback drops the request silently, and a null builder is
     * answered with null at once.
     */
    public final void postInternal(BaseBuilder baseBuilder,
                              int port, EntityModelCallback callback, boolean isSecure) {
        if (callback == null) {
            return;
        }
        if (baseBuilder == null) {
            Log.error(true, LOG_TAG, "post builder is null");
            callback.onResponse(null);
            return;
        }
        synchronized (clientLock) {
            ThreadPoolUtil.execute(() -> postSync(isSecure, baseBuilder, port, callback));
        }
    }

     /**
      * postLock spans both the client configuration and the post, so a concurrent request cannot
      * repoint the shared client's URI between the two. Response parsing and the callback run
      * after the lock is released. Lock order here is postLock, then clientLock inside the create
      * step, then paramLock inside configureClient.
      */
     public final void postSync(boolean isSecureMode, BaseBuilder baseBuilder,
                                  int port, EntityModelCallback callback) {
        CoapResponse coapResponse;
        synchronized (postLock) {
            SafeCoapClient coapClient;
            if (isSecureMode) {
                createSecureClient(baseBuilder, port);
                coapClient = secureClient;
            } else {
                createDefaultClient(baseBuilder, port);
                coapClient = defaultClient;
            }

            coapResponse = coapClient.post(baseBuilder.makeRequestStream(), 50);
        }
        BaseEntityModel response = null;
        if (coapResponse != null) {
            response = baseBuilder.makeResponseEntity(coapResponse.getResponseText());
        } else {
            Log.error(true, LOG_TAG, "post: response is null");
        }
        callback.onResponse(response);
    }

    /**
     * startBroadcastClient is called before broadcastLock is taken because it takes that lock
     * itself. The send and the callback then run under broadcastLock, so broadcasts go out one at
     * a time on the shared client.
     */
    private void postBroadcast(BaseBuilder baseBuilder, EntityModelCallback callback) {
        if (TextUtils.isEmpty(baseBuilder.getCoapIp())) {
            Log.warn(true, LOG_TAG, "postBroadcast: ip is empty");
            callback.onResponse(null);
            return;
        }
        startBroadcastClient(baseBuilder);
        synchronized (broadcastLock) {
            BaseEntityModel response = null;
            CoapResponse coapResponse = broadcastClient.post(baseBuilder.makeRequestStream(), 50);
            if (coapResponse != null) {
                response = baseBuilder.makeResponseEntity(coapResponse.getResponseText());
            } else {
                Log.warn(true, LOG_TAG, "postBroadcast: response is null");
            }
            callback.onResponse(response);
        }
    }

    /**
     * Validates the inputs, then runs postBroadcast on the thread pool.
     */
    public void postBroadcastAsync(BaseBuilder
                                           baseBuilder, EntityModelCallback callback) {
        if (callback == null) {
            Log.error(true, LOG_TAG, "callback is null");
            return;
        }
        if (baseBuilder == null) {
            Log.error(true, LOG_TAG, "postBroadcast builder is null");
            callback.onResponse(null);
            return;
        }
        ThreadPoolUtil.execute(() -> postBroadcast(baseBuilder, callback));
    }

    /**
     * The target is always the fixed plain CoAP port 5683, whatever port other requests use. An
     * empty IP leaves the broadcast client untouched. The client is configured in MODE_DEFAULT on
     * a plain UDP connector, and its release timer is restarted.
     */
    public final void startBroadcastClient(BaseBuilder baseBuilder) {
        String uri;
        synchronized (clientLock) {
            if (TextUtils.isEmpty(baseBuilder.getCoapIp())) {
                return;
            }
            uri = COAP_SCHEME + baseBuilder.getCoapIp() + PORT_SEPARATOR + COAP_PORT + baseBuilder.uri;
            CommonLibUtil.fuzzyData(uri);
        }
        synchronized (broadcastLock) {
            if (broadcastClient == null) {
                broadcastClient = new SafeCoapClient();
            }
            configureClient(broadcastClient, baseBuilder.defaultTimeout, uri, MODE_DEFAULT, false);
            scheduleRelease(MSG_BROADCAST_CLIENT); /* Coapmessage, clean 30 second after msg used */
        }
    }

    /**
     * Creates the shared default client on first use, points it at the builder's IP, the given
     * port and the builder's URI, and restarts its 30-second release timer.
     */
    public final void createDefaultClient(BaseBuilder baseBuilder,
                                     int port) {
        synchronized (clientLock) {
            String uri = COAP_SCHEME + baseBuilder.getCoapIp() + PORT_SEPARATOR + port + baseBuilder.uri;
            CommonLibUtil.fuzzyHalfData(uri);
            if (defaultClient == null) {
                defaultClient = new SafeCoapClient();
            }
            configureClient(defaultClient, baseBuilder.defaultTimeout, uri, MODE_DEFAULT, false);
            scheduleRelease(MSG_DEFAULT_CLIENT); /* Coapmessage, clean 30 second after msg used */
        }
    }

    /**
     * Identical to createDefaultClient except that it uses secureClient and passes true for
     * m2mAddress. That selects a WifiUdpConnector when an endpoint is built, and a stop-and-start
     * restart when an already started endpoint is reused.
     */
    public final void createSecureClient(BaseBuilder baseBuilder,
                                    int port) {
        synchronized (clientLock) {
            String uri = COAP_SCHEME + baseBuilder.getCoapIp() + PORT_SEPARATOR + port + baseBuilder.uri;
            CommonLibUtil.fuzzyHalfData(uri);
            if (secureClient == null) {
                secureClient = new SafeCoapClient();
            }

            configureClient(secureClient, baseBuilder.defaultTimeout, uri, MODE_DEFAULT, true);
            scheduleRelease(MSG_SECURE_CLIENT); /* Coapmessage, clean 30 second after msg used */
        }
    }

    /**
     * Guarded by pinLock rather than clientLock, so pin setup does not wait on the other clients.
     * A null builder still creates the client but neither configures it nor schedules its release.
     */
    public final void createPinClient(BaseBuilder baseBuilder,
                                 int port) {
        synchronized (pinLock) {
            if (pinClient == null) {
                pinClient = new SafeCoapClient();
            }
            if (baseBuilder != null) {
                String uri = COAP_SCHEME + baseBuilder.getCoapIp() + PORT_SEPARATOR + port + baseBuilder.uri;
                CommonLibUtil.fuzzyData(uri);
                configureClient(pinClient, baseBuilder.defaultTimeout, uri, MODE_PIN, true);
                scheduleRelease(MSG_PIN_CLIENT); /* Coapmessage, clean 30 second after msg used */
            } else {
                Log.error(true, LOG_TAG, "createPinClient baseBuilder is null");
            }
        }
    }

    /**
     * The send runs in a PostByPinTask on the thread pool; a null builder is answered with null at
     * once.
     */
    public void postByPinAsync(BaseBuilder builderAdapter, int port, EntityModelCallback callback) {
        if (callback == null) {
            Log.error(true, LOG_TAG, "callback is null");
            return;
        }
        if (builderAdapter == null) {
            Log.error(true, LOG_TAG, "baseBuilder is null");
            callback.onResponse(null);
            return;
        }
        ThreadPoolUtil.execute(new PostByPinTask(this, builderAdapter, port, callback));
    }

    /**
     * The request runs in a CoapRequestTask on the thread pool; only the submission is under
     * clientLock.
     */
    public void getAsync(CoapBaseBuilder baseBuilder, EntityModelCallback callback) {
        if (callback == null) {
            Log.error(true, LOG_TAG, "get callback is null");
            return;
        }
        if (baseBuilder == null) {
            Log.error(true, LOG_TAG, "get builder is null");
            callback.onResponse(null);
            return;
        }
        synchronized (clientLock) {
            ThreadPoolUtil.execute(new CoapRequestTask(this, baseBuilder, callback));
        }
    }

    /**
     * Schedule erase coap client.
     *
     */
    public void scheduleRelease(int type) {
        // Removing any pending message of the same type first means the 30-second countdown
        // restarts on every use. A client is released only after 30 s with no new create step, not
        // 30 s after its first use.
        handler.removeMessages(type);
        handler.sendEmptyMessageDelayed(type, MILLI_SECOND_NINETY_SECONDS);
    }

    /**
     * Config Coapclient, maybe override some configuration.
     *
     */

    public static void initClient(SafeCoapClient coapClient, long timeoutInMS, String uri, int mode) {
        // Same as configureClient with m2mAddress false, so a plain UDPConnector is used when a
        // new endpoint is built.
        configureClient(coapClient, timeoutInMS, uri, mode, false);
    }

    /**
     * A null client is ignored. The endpoint is replaced only when needNewEndpoint says so: either
     * there is none yet, or the client's stored mode differs from the requested one. Otherwise the
     * existing endpoint is started if stopped, for example after the release timer fired, or
     * restarted when already running and m2mAddress is set. The new mode is stored only on the
     * rebuild path, after the endpoint has been set.
     */
    public static void configureClient(SafeCoapClient coapClient, long timeoutInMS,
                                        String uri, int mode, boolean m2mAddress) {
        if (coapClient == null) {
            return;
        }
        coapClient.setURI(uri);
        coapClient.setTimeout(timeoutInMS);

        // Broadcast targets get non-confirmable messages, since a broadcast does not draw the
        // single acknowledgement a confirmable message waits for. A target counts as broadcast if
        // it contains the app's broadcast-address string, or a subnet broadcast address of any
        // non-loopback local interface.
        if ((uri != null && uri.contains(getResourceString(CoapResourceIds.string.broadcast_address)))
                || isBroadcastAddress(uri)) {
            coapClient.useNONs();
        } else {
            coapClient.useCONs();
        }

        Endpoint coapEndpoint = coapClient.getEndpoint();
        boolean needNewEndpoint = needNewEndpoint(coapEndpoint, coapClient.getCoapParamsType(), mode);

        if (!needNewEndpoint) {
            if (coapEndpoint.isStarted() == false) {
                try {
                    coapEndpoint.start();
                } catch (IOException e) {
                    Log.error(true, LOG_TAG, "Could not start new default endpoint");
                }
            } else {
                restartEndpoint(m2mAddress, coapEndpoint);
            }
            return;
        }

        // paramLock keeps the mode change to the shared standard Configuration and the endpoint
        // build together, so a concurrent configure cannot change the parameters in between.
        synchronized (paramLock) {
            configCoapNetwork(mode);
            CoapEndpoint.Builder connectorBuilder = new CoapEndpoint.Builder();
            final UdpDataSerializer serializer = new UdpDataSerializer();
            final CustomCoapDataParser parser = new CustomCoapDataParser();
            connectorBuilder.setDataSerializerAndParser(serializer, parser);

            // The m2mAddress flag chooses WifiUdpConnector; otherwise a Californium UDPConnector
            // with no fixed local address, using the standard configuration.
            connectorBuilder.setConnector(m2mAddress
                    ? new WifiUdpConnector() : new UDPConnector(null, Configuration.getStandard()));

            coapClient.setEndpoint(connectorBuilder.build());
        }
        coapClient.setCoapParamsType(mode);
    }

    /**
     * Only the m2m case is cycled through stop and start; for other clients an endpoint that is
     * already running is left as is.
     */
    public static void restartEndpoint(boolean m2mAddress, Endpoint coapEndpoint) {
        if (m2mAddress) {
            coapEndpoint.stop();
            try {
                coapEndpoint.start();
            } catch (IOException e) {
                Log.error(true, LOG_TAG, "Could not restart endpoint");
            }
        }
    }

    /**
     * Worked example: a client last built in MODE_DEFAULT and now requested in MODE_PIN returns
     * true and gets a new endpoint; the same mode again returns false and reuses it.
     */
    public static boolean needNewEndpoint(Endpoint endPoint, int oldCoapParamsType,
                                           int newCoapParamsType) {
        boolean bNeedNew = false;
        if (endPoint == null) {
            Log.info(true, LOG_TAG, " no endpoint need create");
            bNeedNew = true;
        } else {
            Log.info(true, LOG_TAG, "old coapParamsType ", oldCoapParamsType,
                    " newCoapParamsType ", newCoapParamsType);
            if (oldCoapParamsType != newCoapParamsType) {
                Log.info(true, LOG_TAG, "coapParamsType changed");
                bNeedNew = true;
            }
        }
        return bNeedNew;
    }

    /**
     * Returns false for empty input or when interfaces cannot be listed. Otherwise it checks every
     * non-loopback interface and returns on the first match.
     */
    public static boolean isBroadcastAddress(String address) {
        Log.info(true, LOG_TAG, "isBroadcastAddress address", CommonLibUtil.fuzzyData(address));
        if (TextUtils.isEmpty(address)) {
            return false;
        }

        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                Log.warn(true, LOG_TAG, "networkInterfaces is null");
                return false;
            }

            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();

                if (networkInterface.isLoopback()) {
                    continue;
                }

                List<InterfaceAddress> interfaceAddresses = networkInterface.getInterfaceAddresses();
                if (hasBroadcastAddress(address, interfaceAddresses)) {
                    return true;
                }
            }
        } catch (SocketException e) {
            Log.error(true, LOG_TAG, "Could not get broadcast address");
        }
        return false;
    }

    public static boolean hasBroadcastAddress(String address, List<InterfaceAddress> interfaceAddresses) {
        for (InterfaceAddress interfaceAddress : interfaceAddresses) {
            if (interfaceAddress == null) {
                continue;
            }

            InetAddress broadcast = interfaceAddress.getBroadcast();
            if (broadcast == null) {
                continue;
            }

            if (address.contains(broadcast.getHostAddress())) {
                Log.info(true, LOG_TAG, "find broadcast address ", FuzzLogUtil.fuzzyIp(broadcast.getHostAddress()));
                return true;
            }
        }

        return false;
    }

    /**
     * Certificate verifier that accepts an expired certificate by reusing the handshaker's
     * certificate chain or public key.
     */
    public static class CertificateExpiryConnector extends StaticNewAdvancedCertificateVerifier {
        public CertificateExpiryConnector(X509Certificate[] serverCertificate, RawPublicKeyIdentity[] certificateValidators, List<CertificateType> certificateTypes) {
            super(serverCertificate, certificateValidators, certificateTypes, false);
        }

        @Override
        public CertificateVerificationResult verifyCertificate(ConnectionId peerId,
                                                                     ServerNames certificateChainHint, InetSocketAddress peersAddress, boolean clientUsage, boolean verifySubject, boolean truncateCertificatePath, CertificateMessage handshaker) {
            final CertificateVerificationResult result = super.verifyCertificate(peerId,
                    certificateChainHint, peersAddress, clientUsage, verifySubject, truncateCertificatePath, handshaker);
            final HandshakeException handshakeException = result.getException();
            Log.info(true, getLogTag(), "verifyCertificate");
            // handshakeException is null when all certificates are OK
            if (handshakeException == null) {
                Log.info(true, LOG_TAG, "Certificate ok");
                return result;
            }
            final AlertMessage alert = handshakeException.getAlert();
            if (handshaker != null && alert != null && alert.getDescription() == AlertMessage.AlertDescription.CERTIFICATE_EXPIRED) {
                CertPath certpath = handshaker.getCertificateChain();
                Log.info(true, LOG_TAG, "Certificate time expired");
                if (certpath == null) {

                    Log.info(true, LOG_TAG, "Certificate patch, use public key");
                    return new CertificateVerificationResult(peerId, handshaker.getPublicKey(), null);
                }
                else {
                    Log.info(true, LOG_TAG, "Certificate patch, use certificate chain");
                    return new CertificateVerificationResult(peerId, certpath, null);
                }
            } else {
                return result;
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread. It returns null when there is no response, when
     * the code is anything other than 2.05 Content, or when the builder's integrity check rejects
     * the response. Otherwise it returns the entity parsed from the payload, with errorCode set to
     * 0. Configuring secureClient and sending on it both happen under postLock, as in postSync.
     */
    public final BaseEntityModel getSecureEntity(CoapBaseBuilder baseBuilder, int port) {
        BaseEntityModel response;
        CoapResponseMessage coapResponse;
        synchronized (postLock) {
            createSecureClient(baseBuilder, port);

            org.eclipse.californium.core.coap.Request coapRequest = baseBuilder.makeCoapRequest(null, 50);
            coapResponse = secureClient.sendRequest(coapRequest);
        }

        if (coapResponse == null || !CoAP.ResponseCode.CONTENT.equals(coapResponse.getCode())) {
            return null;
        }
        String uri = baseBuilder.getUri();
        CommonLibUtil.fuzzyData(uri);

        if (!baseBuilder.checkDataIntegrity(coapResponse)) {
            Log.info(true, LOG_TAG, "checkDataIntegrity fail");
            return null;
        }

        response = baseBuilder.makeResponseEntity(coapResponse.getPayload());
        if (response != null) {
            response.errorCode = 0;
            CommonLibUtil.fuzzyData(response.toString());
        }
        return response;
    }

    /**
     * Static entry point that runs the DTLS post synchronously on the caller's thread.
     */
    public static void postDtlsSync(BaseBuilder baseBuilderAdapter, int port, CipherSession cipherSession, EntityModelCallback callback) {
        postByDtlsSync(baseBuilderAdapter, port, cipherSession, callback);
    }

    /**
     * Static entry point that runs getSecureEntity on the given manager.
     */
    public static BaseEntityModel fetchEntity(CoapClientManager clientManager, CoapBaseBuilder baseBuilder, int port) {
        return clientManager.getSecureEntity(baseBuilder, port);
    }

    /**
     * Holds the manager only weakly, so delayed release messages still queued on the main looper
     * do not keep it alive. Each MSG_* value maps to one shared client whose endpoint is stopped.
     * MSG_CLEAR only calls stopCoapClientPort, and unknown values are ignored.
     */
    public static class CoapTimeoutHandler extends Handler {
        public WeakReference<CoapClientManager> weak;
        public CoapTimeoutHandler(CoapClientManager clientManager, Looper looper) {
            super(looper);
            this.weak = new WeakReference<>(clientManager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            Log.info(true, getLogTag(), "handler message ", msg.what);
            CoapClientManager coapManager = weak.get();
            int what = msg.what;
            SafeCoapClient client = null;
            switch (what) {
                case MSG_DEFAULT_CLIENT:
                    client = getDefaultClient();
                    break;
                case MSG_PIN_CLIENT:
                    client = getPinClient();
                    break;
                case MSG_BROADCAST_CLIENT:
                    client = getBroadcastClient();
                    break;
                case MSG_SECURE_CLIENT:
                    client = getSecureClient();
                    break;
                case MSG_CLEAR:
                    coapManager.stopCoapClientPort();
                    return;
                default:
                    return;
            }
            coapManager.stopClient(client);
        }
    }

    public static void prepareSecureClient(BaseBuilder baseBuilder, int port, CipherSession cipherSession) {
        synchronized (paramLock) {
            String uri;
            if (port > 0) {
                uri = COAP_SCHEME + baseBuilder.getCoapIp() + PORT_SEPARATOR + port + baseBuilder.uri;
            } else {
                uri = COAP_SCHEME + baseBuilder.getCoapIp() + PORT_SEPARATOR + DEFAULT_COAP_PORT + baseBuilder.uri;
            }
            CommonLibUtil.fuzzyData(uri);
            if (dtlsClient == null) {
                dtlsClient = new CoapClient();
            }

            dtlsClient.setURI(uri);
            dtlsClient.setTimeout(baseBuilder.defaultTimeout);
            Endpoint oldEndpoint = dtlsClient.getEndpoint();
            dtlsClient.setEndpoint(CoapClientManager.createDtlsEndpoint(cipherSession));
            if (oldEndpoint != null) {
                oldEndpoint.destroy();
            }
        }
    }

    /**
     * Static entry point that runs createDefaultClient on the given manager.
     */
    public static void createDefaultClientFor(CoapClientManager mangager, BaseBuilder baseBuilder, int port) {
       mangager.createDefaultClient(baseBuilder, port);
    }

    /**
     * Returns null for a null session. Otherwise it builds a client-only DTLS endpoint bound to a
     * port picked by the system, offering two AES-128 PSK cipher suites. The PSK identity is the
     * Base64 text of the session's IV and the secret is its key, and clearKeys runs only after
     * both have been read into the store. The CA certificate from the assets is set as the trusted
     * certificate; if loading fails, the array entry stays null. configCoapNetwork then sets
     * default-mode parameters on the standard configuration, which the CoAP endpoint is given.
     */
    public static CoapEndpoint createDtlsEndpoint(CipherSession aes) {
        if (aes == null) {
            return null;
        }

        final Certificate[] certArrays = new Certificate[1];
        InputStream caCertInputStream = null;
        try {
            caCertInputStream = BaseDeviceEnvironment.getAppContext().getResources().getAssets().open(CA_CERT_FILE);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            certArrays[0] = factory.generateCertificate(caCertInputStream);
        } catch (IOException e) {
            Log.error(true, LOG_TAG, "inputStream exception");
        } catch (CertificateException e) {
            Log.error(true, LOG_TAG, "certificate exception");
        } finally {
            if (caCertInputStream != null) {
                try {
                    caCertInputStream.close();
                } catch (IOException e) {
                    Log.error(true, LOG_TAG, "finally InputStream close exception");
                }
            }
        }

        // A separate configuration is used for the DTLS connector, so its client-only role and
        // cipher suites do not change the shared standard configuration.
        Configuration config = Configuration.createStandardWithoutFile();
        config.set(
                DtlsConfig.DTLS_ROLE,
                DtlsConfig.DtlsRole.CLIENT_ONLY); //this endpoint only supports client
        StaticNewAdvancedCertificateVerifier.Builder dtlsCredentialsBuilder = StaticNewAdvancedCertificateVerifier.builder()
                .setTrustedCertificates(certArrays);
        DtlsConnectorConfig.Builder builder = new DtlsConnectorConfig.Builder(config)
                .setAddress(new InetSocketAddress(0))
                .set(
                        DtlsConfig.DTLS_CIPHER_SUITES,
                        Arrays.asList(CipherSuite.TLS_PSK_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_PSK_WITH_AES_128_CBC_SHA256));
        final AdvancedSinglePskStore pskCredentials = new AdvancedSinglePskStore(Base64.encodeToString(aes.getIv(), Base64.DEFAULT), aes.getKey());
        builder.setAdvancedPskStore(pskCredentials);
        builder = builder.setAdvancedCertificateVerifier(dtlsCredentialsBuilder.build());
        aes.clearKeys();

        final DTLSConnector dtlsConnector = new DTLSConnector(builder.build());

        configCoapNetwork(MODE_DEFAULT);
        CoapEndpoint.Builder connectorBuilder = new CoapEndpoint.Builder().setConnector(dtlsConnector);
        connectorBuilder.setDataSerializerAndParser(new UdpDataSerializer(), new CustomCoapDataParser());
        connectorBuilder.setConfiguration(Configuration.getStandard());
        return connectorBuilder.build();
    }

    public static void createPinClientFor(CoapClientManager clientManager, BaseBuilder baseBuilder, int port) {
        clientManager.createPinClient(baseBuilder, port);
    }

    /**
     * Returns an empty string when no application context is available.
     */
    public static String getResourceString(int id) {
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context != null) {
            return context.getString(id);
        }
        return "";
    }

}
