/*
 * Discovers SoftAp devices over CoAP and builds a server for their online notifications, reporting
 * results through an EntityModelCallback. discoverSoftApDevice hands work to a thread pool, where
 * sendDiscoverRequest builds the target URI, sets up the static coapClient through the inherited
 * configureClient and scheduleRelease, sends, and turns a CONTENT reply into a BaseEntityModel.
 * createSoftApServer separately wires a broadcast-bound endpoint and a discovery handler into a
 * CoapServer. sendDiscoverRequest is synchronized, so calls on one instance take turns with the
 * shared client.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapDiscoverSoftApDeviceBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import java.net.InetSocketAddress;

import org.eclipse.californium.core.coap.CoAP;

/**
 * 发现SoftAp设备的类
 */
public class SoftApDiscoverer extends CoapClientManager {
    public static final String TAG = "h8b";

    /**
     * Shared by all instances and created lazily on the first send; later sends reuse and
     * reconfigure it.
     */
    public static SafeCoapClient coapClient;

    public static final SoftApDiscoverer INSTANCE = new SoftApDiscoverer();

    public static SoftApDiscoverer getInstance() {
        return INSTANCE;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * 通过coapServer协议上报模型
     *
     * @param builder coap服务发现类
     * @param callback 回调接口
     * @return CoapServer coapServer对象
     */
    public CoapServer createSoftApServer(
        CoapDiscoverSoftApDeviceBuilder builder, EntityModelCallback callback) {
        if (callback == null) {
            // 判断回调不为null
            Log.error(true, TAG, "createSoftApServer callback is null");
            return null;
        }

        if (builder == null) {
            // 判断builder不为null
            Log.error(true, TAG, "createSoftApServer builder is null");
            return null;
        }

        // Uses the IPv4 limited-broadcast address with the standard CoAP port 5683.
        InetSocketAddress bindToAddress =
            new InetSocketAddress("255.255.255.255", 5683);

        org.eclipse.californium.core.network.b.h bindAddress =
            new org.eclipse.californium.core.network.b.h().i(bindToAddress);

        CoapServer coapServer = new CoapServer(58780);
        // The serializer and parser go onto the builder before a() is called and its result passed
        // to the server.
        bindAddress.g(new CoapUdpSerializer(), new CustomCoapDataParser());
        coapServer.S(bindAddress.a());

        CoapSoftApDiscoveryHandler discoveryHandler =
                new CoapSoftApDiscoveryHandler(this, "onlinenotify", builder, callback);
        coapServer.O(discoveryHandler);
        return coapServer;
    }

    /**
     * 发现SoftAp设备
     *
     * @param callback 回调接口
     */
    public void discoverSoftApDevice(EntityModelCallback callback) {
        if (callback == null) {
            // 判断回调不为null
            Log.error(true, TAG, "get callback is null");
            return;
        }

        // Returns at once; the request and the callback run later on a pool thread.
        ThreadPoolUtil.execute(() -> sendDiscoverRequest(callback));
    }

    public final synchronized void sendDiscoverRequest(EntityModelCallback callback) {
        CoapDiscoverSoftApDeviceBuilder coapDiscoverSoftApDeviceBuilder =
                new CoapDiscoverSoftApDeviceBuilder();
        String uri =
            "coap://" + coapDiscoverSoftApDeviceBuilder.getCoapIp()
                + ":5683" + coapDiscoverSoftApDeviceBuilder.uri;
        CommonLibUtil.fuzzyHalfData(uri);

        if (coapClient == null) {
            coapClient = new SafeCoapClient();
        }
        configureClient(
            coapClient,
            coapDiscoverSoftApDeviceBuilder.defaultTimeout,
            uri,
            1,
            false);
        scheduleRelease(5);

        CoapResponse response = coapClient.q();
        // A missing reply or any code other than CONTENT still reaches the callback, with an empty
        // BaseEntityModel.
        if (response == null || !CoAP.ResponseCode.CONTENT.equals(response.b())) {
            Log.warn(true, TAG, "response is null or ResponseCode is not content");
            callback.b(new BaseEntityModel());
            return;
        }
        BaseEntityModel baseEntity = coapDiscoverSoftApDeviceBuilder.makeResponseEntity(response.f());
        // errorCode 0 is set only when parsing produced an entity; a null result goes to the
        // callback unchanged.
        if (baseEntity != null) {
            baseEntity.errorCode = 0;
        }
        callback.b(baseEntity);
    }
}
