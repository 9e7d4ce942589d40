/*
 * Each request method configures a builder with the target address and hands it to this instance's
 * CoapClientManager. postAsync is given an explicit port, while getAsync takes only the builder.
 * Replies arrive asynchronously on the EntityModelCallback passed in. Scans ask either the
 * builder's default address or the broadcast address, while the other calls need the device IP
 * from the caller.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.BaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapDeviceInfoBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapDiscoverSoftApDeviceBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapLocalDeviceDiscoverBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapQueryDeviceBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapRegisterBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapReportSetupResultBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapSessionInterfaceBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapSpeakerInfoBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapSpekeBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.common.SecuritySessionManager;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapDeviceInfoEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapSessionInterfaceEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.SpeakerEntityModel;

/**
 * The CoAP requests of device adding (scan, query, SPEKE, register, session and setup result),
 * each made with its builder and sent through CoapClientManager's clients. Mode 1 talks to the
 * device's CoAP port, mode 2 (central devices) to the home center port.
 */
public class CoapClient {
    public static final String TAG = "CoapClient";

    public static final int HOME_CENTER_PORT = 5685;

    public static final int LOCAL_SETUP_PORT = 5686;

    public static final int MODE_CENTRAL = 2;

    /**
     * Each CoapClient owns its own manager, and every request and close goes through it.
     */
    public final CoapClientManager manager = new CoapClientManager();

    /**
     * 1 when the device is added through SPEKE without a Wi-Fi connection to it.
     */
    public int strategy;

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    /**
     * Only mode 2 selects 5685. Every other value, 1 or anything else, gets the plain CoAP port,
     * so mode 2 reaches 5685 and mode 1 reaches COAP_PORT.
     */
    public static int getPort(int mode) {
        return mode == MODE_CENTRAL ? HOME_CENTER_PORT : CoapClientManager.COAP_PORT;
    }

    /**
     * Read from the CoAP resource strings each time it is needed.
     */
    private static String getBroadcastIp() {
        return CoapClientManager.getResourceString(CoapResourceIds.string.broadcast_address);
    }

    /**
     * Both address fields of the builder must hold the target before postAsync sends it.
     */
    private void post(BaseBuilder builder, String ip, int port, EntityModelCallback callback) {
        builder.setCoapIp(ip);
        builder.setIpAddress(ip);
        manager.postAsync(builder, port, callback);
    }

    public void sendQueryRequest(String ip, String body, String uri, EntityModelCallback callback) {
        // Uses the query builder's security timeout as the wait bound.
        queryResource(ip, body, uri, CoapQueryDeviceBuilder.COAP_SECURITY_TIMEOUT, callback);
    }

    /**
     * Queries a device resource; timeoutSeconds bounds the wait for the reply.
     */
    public void queryResource(String ip, String body, String uri, int timeoutSeconds, EntityModelCallback callback) {
        // Always the device port; unlike SPEKE and register, the mode is not consulted.
        post(new CoapQueryDeviceBuilder(body, uri, timeoutSeconds), ip, CoapClientManager.COAP_PORT, callback);
    }

    public void sendSpekeRequest(String ip, String body, int mode, EntityModelCallback callback) {
        post(new CoapSpekeBuilder(body), ip, getPort(mode), callback);
    }

    public void sendRegisterRequest(String ip, String body, int mode, EntityModelCallback callback) {
        post(new CoapRegisterBuilder(body), ip, getPort(mode), callback);
    }

    /**
     * The network configuration goes to the device's register resource, encrypted by the caller.
     */
    public void sendConfigRequest(String ip, String body, int mode, EntityModelCallback callback) {
        // Follows the same port choice as registration, so mode 2 sends the configuration to the
        // home center port.
        sendRegisterRequest(ip, body, mode, callback);
    }

    public void createSession(String ip, CoapSessionInterfaceEntityModel model, EntityModelCallback callback) {
        post(new CoapSessionInterfaceBuilder(model), ip, CoapClientManager.COAP_PORT, callback);
    }

    public void reportSetupResult(String ip, ReportSetupParams params, SessionSequenced session,
            SecuritySessionManager.SecurityType securityType, EntityModelCallback callback) {
        // Only the CoAP ip is set and no port is given, so the address and port come from the
        // builder and manager.
        CoapReportSetupResultBuilder builder = new CoapReportSetupResultBuilder(params, session, securityType);
        builder.setCoapIp(ip);
        manager.getAsync(builder, callback);
    }

    public void discoverDevice(String ip, EntityModelCallback callback) {
        CoapLocalDeviceDiscoverBuilder builder = new CoapLocalDeviceDiscoverBuilder();
        builder.setCoapIp(ip);
        manager.getAsync(builder, callback);
    }

    /**
     * Asks for devices waiting to be added on the default CoAP address.
     */
    public void scanDevice(EntityModelCallback callback) {
        // The target address is the builder's own default, read back and written again by post.
        CoapDeviceInfoBuilder builder = new CoapDeviceInfoBuilder(newDeviceInfoModel());
        post(builder, builder.getCoapIp(), CoapClientManager.COAP_PORT, callback);
    }

    public void scanHomeCenter(EntityModelCallback callback) {
        CoapDeviceInfoBuilder builder = new CoapDeviceInfoBuilder(newDeviceInfoModel());
        post(builder, builder.getCoapIp(), HOME_CENTER_PORT, callback);
    }

    public void scanBroadcast(int port, EntityModelCallback callback) {
        // The caller chooses the port, for example HOME_CENTER_PORT to reach home centers by
        // broadcast.
        post(new CoapDeviceInfoBuilder(newDeviceInfoModel()), getBroadcastIp(), port, callback);
    }

    /**
     * Asks whether the configured device has come online on the network.
     */
    public void checkOnline(EntityModelCallback callback) {
        post(new CoapDiscoverSoftApDeviceBuilder(), getBroadcastIp(), CoapClientManager.COAP_PORT, callback);
    }

    /**
     * Asks the speaker hosts on the network for their music service; each answer goes to the
     * callback as JSON.
     */
    public void sendSpeakerRequest(Bundle bundle, BaseCallback<String> callback) {
        // Any reply that is not a speaker model is logged and dropped, so the callback hears only
        // valid answers, each with code 0. It may be called once per answering host.
        post(new CoapSpeakerInfoBuilder(), getBroadcastIp(), CoapClientManager.COAP_PORT, model -> {
            if (!(model instanceof SpeakerEntityModel)) {
                Log.warn(true, TAG, "speaker response invalid");
                return;
            }
            callback.onResult(0, "success", JsonUtil.toJsonString(model));
        });
    }

    public void close() {
        // Stops the manager's default client. Requests still waiting may then get no reply.
        manager.stopClient(CoapClientManager.getDefaultClient());
    }

    private static CoapDeviceInfoEntityModel newDeviceInfoModel() {
        // A new model for every scan, carrying the default HiLink version.
        CoapDeviceInfoEntityModel model = new CoapDeviceInfoEntityModel();
        model.setHiLinkVersion(CoapDeviceInfoEntityModel.DEFAULT_HIV);
        return model;
    }
}
