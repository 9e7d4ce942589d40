/*
 * Sends one CoAP POST to a device and turns the reply into an entity model that carries an error
 * code. sendMessage drives the flow. configure builds the target URI from the device address, a
 * fixed port and the builder's path, picks strict or relaxed response matching, tunes the
 * Californium configuration and makes sure an endpoint exists. makeRequest lets the builder fill
 * the request, sendAndReceive waits for the reply, and checkResponse grades it. The metrics record
 * is created on first use and receives the build, network and parse timings.
 */
package unnamed;

import android.content.Context;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.BaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapBaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.coap.Request;
import org.eclipse.californium.core.coap.Response;
import org.eclipse.californium.core.config.CoapConfig;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.eclipse.californium.core.network.Endpoint;
import org.eclipse.californium.core.network.serialization.UdpDataSerializer;
import org.eclipse.californium.elements.config.Configuration;

public class CoapMessageSender extends CoapClient {
    public static final String LOG_TAG = "LocalControl-CoapMessageSender";

    public static final int COAP_PORT = 5686;

    public static final String COAP_SCHEME = "coap://";

    public static final String PORT_SEPARATOR = ":";

    public static final String ACK_TIMEOUT_KEY = "ACK_TIMEOUT";

    public static final String ACK_RANDOM_FACTOR_KEY = "ACK_RANDOM_FACTOR";

    public static final String ACK_TIMEOUT_SCALE_KEY = "ACK_TIMEOUT_SCALE";

    public static final String MAX_RETRANSMIT_KEY = "MAX_RETRANSMIT";

    /**
     * These values are written by configure: with an initial random factor of 1.0 the first
     * retransmission wait is exactly 400 ms, and each retry scales it by 1.5 (400, 600, 900 ms),
     * for at most 3 retransmissions.
     */
    public static final int ACK_TIMEOUT_VALUE = 400;

    public static final float ACK_RANDOM_FACTOR_VALUE = 1.0f;

    public static final float ACK_TIMEOUT_SCALE_VALUE = 1.5f;

    public static final int MAX_RETRANSMIT_VALUE = 3;

    public static final int MAX_PAYLOAD_SIZE = 32768;

    /**
     * Filled by sendMessage; it can be replaced through setMetrics, and is created as
     * ControlTimeRecord(0) if it is still null when a message is sent.
     */
    public ControlTimeRecord metrics;

    /**
     * Whether replies are matched by token alone (relaxed), as for local URIs whose answer may come
     * from another address than the one asked.
     */
    private boolean uriMatchMode;

    public CoapMessageSender() {
    }

    public CoapMessageSender(int i) {
    }

    public final void enableUriMatchMode() {
        uriMatchMode = true;
    }

    public final void disableUriMatchMode() {
        uriMatchMode = false;
    }

    /**
     * Reads the local-URI keyword from app resources; without an app context it returns an empty
     * string.
     */
    public final String getLocalString() {
        Context context = BaseDeviceEnvironment.getAppContext();
        return context != null ? context.getString(CoapResourceIds.string.local_uri_keyword) : "";
    }

    /**
     * Starts a POST addressed to the URI set by configure and lets the builder add its content,
     * passing defaultTimeout through; a null builder gives a null request.
     */
    private Request makeRequest(CoapBaseBuilder builder, int defaultTimeout) {
        if (builder == null) {
            return null;
        }
        return builder.makeCoapRequest(Request.newPost().setURI(getURI()), defaultTimeout);
    }

    /**
     * Blocks for at most the client timeout, which configure takes from the builder. It returns
     * null when the endpoint or its address is missing, when no reply arrives in time (the request
     * is then cancelled), or when the wait is interrupted.
     */
    private CoapResponseMessage sendAndReceive(Request request) {
        Endpoint ep = getEffectiveEndpoint(request);
        if (ep == null || ep.getAddress() == null) {
            return null;
        }

        Log.info(true, LOG_TAG, new Object[]{"command random port:", Integer.valueOf(ep.getAddress().getPort())});
        try {
            Response response = send(request, ep).waitForResponse(getTimeout());
            if (response == null) {
                Log.error(true, LOG_TAG, new Object[]{"command response is null"});
                request.cancel();
                return null;
            }

            return new CoapResponseMessage(response);

        } catch (InterruptedException interruptedException) {
            Log.error(true, LOG_TAG, new Object[]{"synchronous error"});
            return null;
        } finally {
            // The endpoint is destroyed on every exit from the try block, including after a
            // successful reply.
            ep.destroy();
        }

    }

    /**
     * Sets the target URI, the transmission parameters and the endpoint before a message is sent.
     */
    public final void configure(String deviceIp, BaseBuilder entityBuilder) {
        if (entityBuilder == null) {
            return;
        }
        StringBuilder deviceUrl = new StringBuilder();
        deviceUrl.append(COAP_SCHEME).append(deviceIp).append(":").append(COAP_PORT);
        deviceUrl.append(entityBuilder.uri);

        String uri = deviceUrl.toString();
        // URIs that contain the local keyword switch to relaxed matching; the endpoint check below
        // reads this choice.
        if (uri.contains(getLocalString())) {
            enableUriMatchMode();
        } else {
            disableUriMatchMode();
        }
        setURI(uri);
        // The builder's defaultTimeout becomes the wait limit that sendAndReceive passes to
        // waitForResponse.
        setTimeout(entityBuilder.defaultTimeout);

        Configuration config = CoapClientManager.getConfiguration();
        int defaultTimeout = config.getTimeAsInt(CoapConfig.ACK_TIMEOUT, TimeUnit.MILLISECONDS);
        // The ACK timeout acts as a marker: the five transmission settings are written only when
        // it differs from 400 ms, so a configuration already at 400 ms keeps its other values as
        // they are.
        if (defaultTimeout != ACK_TIMEOUT_VALUE) {
            config.set(CoapConfig.ACK_TIMEOUT, ACK_TIMEOUT_VALUE, TimeUnit.MILLISECONDS);
            config.set(CoapConfig.ACK_INIT_RANDOM, ACK_RANDOM_FACTOR_VALUE);
            config.set(CoapConfig.ACK_TIMEOUT_SCALE, ACK_TIMEOUT_SCALE_VALUE);
            config.set(CoapConfig.MAX_RETRANSMIT, MAX_RETRANSMIT_VALUE);
            config.set(CoapConfig.MAX_MESSAGE_SIZE, MAX_PAYLOAD_SIZE);
        }
        // A missing endpoint, or one built for the other matching mode, is built with the custom
        // serializer and parser. A stopped one is restarted, and a failed start is ignored, so
        // sending still goes ahead.
        CoapConfig.MatcherMode matcherMode = uriMatchMode ? CoapConfig.MatcherMode.RELAXED : CoapConfig.MatcherMode.STRICT;
        Endpoint coapEndpoint = getEndpoint();
        if (coapEndpoint == null || coapEndpoint.getConfig().get(CoapConfig.RESPONSE_MATCHING) != matcherMode) {
            if (coapEndpoint != null) {
                coapEndpoint.destroy();
            }
            CoapEndpoint.Builder coapBuilder = new CoapEndpoint.Builder();
            coapBuilder.setDataSerializerAndParser(new UdpDataSerializer(), new CustomCoapDataParser());
            // The endpoint gets its own copy of the configuration, so its matching mode is not
            // written into the configuration returned by CoapClientManager.
            Configuration endpointConfig = new Configuration(config);
            endpointConfig.set(CoapConfig.RESPONSE_MATCHING, matcherMode);
            coapBuilder.setConfiguration(endpointConfig);
            setEndpoint(coapBuilder.build());
        } else if (!coapEndpoint.isStarted()) {
            try {
                coapEndpoint.start();
            } catch (IOException iOException) {
            }
        }
    }

    // 0: valid, 1: option sequence mismatch, 2: integrity check failed, 3: no entity, 4: no response
    public final int checkResponse(CoapResponseMessage responseMsg, CoapBaseBuilder entityBuilder) {
        // The checks run in order and the first failure wins: a null message gives 4 before
        // entityBuilder is used, and otherwise the option sequence, then integrity, then entity
        // parsing are checked.
        if (responseMsg == null) {
            return 4;
        }
        if (!entityBuilder.checkOptSeq(responseMsg)) {
            return 1;
        }
        if (!entityBuilder.checkDataIntegrity(responseMsg)) {
            return 2;
        }
        BaseEntityModel entity = entityBuilder.makeResponseEntityEx(responseMsg);
        if (entity == null) {
            return 3;
        }
        return 0;
    }

    public BaseEntityModel sendMessage(String deviceIp, CoapBaseBuilder entityBuilder) {

        // configure runs before the null check and returns early on a null builder itself; a null
        // builder then yields an entity with error code -1 and sends nothing.
        configure(deviceIp, entityBuilder);
        if (entityBuilder == null) {
            BaseEntityModel entity = new BaseEntityModel();
            entity.setErrorCode(-1);
            return entity;
        }
        if (this.metrics == null) {
            this.metrics = new ControlTimeRecord(0);
        }
        long start_time = System.currentTimeMillis();

        // makeRequest receives 50 as its default timeout; the build cost covers only the creation
        // of the request.
        Request request = makeRequest(entityBuilder, 50);
        this.metrics.setCoapRequestBuildCost(System.currentTimeMillis() - start_time);
        // coapStart and coapEnd bracket the network wait, including the endpoint teardown in
        // sendAndReceive.
        this.metrics.setCoapStart(System.currentTimeMillis());
        CoapResponseMessage responseMsg = sendAndReceive(request);
        this.metrics.setCoapEnd(System.currentTimeMillis());
        start_time = System.currentTimeMillis();
        int errorCode = checkResponse(responseMsg, entityBuilder);
        Log.info(true, LOG_TAG, new Object[]{"sendCoapMessageToDevice ", Integer.valueOf(errorCode)});
        // The entity is built a second time here. When that yields null, an empty entity is made
        // so that the caller still receives the error code.
        BaseEntityModel entity = entityBuilder.makeResponseEntityEx(responseMsg);
        if (entity == null) {
            entity = new BaseEntityModel();
        }
        entity.setErrorCode(errorCode);
        // The parse cost spans both checkResponse and the entity building above.
        this.metrics.setCoapResponseParseCost(System.currentTimeMillis() - start_time);
        return entity;
    }

    public void setMetrics(ControlTimeRecord controlTimeMetrics) {
        this.metrics = controlTimeMetrics;
    }
}
