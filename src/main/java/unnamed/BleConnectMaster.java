/*
 * Wraps an AdvBleManager channel built on the given Looper and forwards bonding, connection, event
 * subscription, characteristic writes and cryptor or hmacor setup straight to it. Requests go out
 * as Utf8Writer messages. buildMessage maps the Bundle's operateType, contentType, serviceType and
 * encryptedType strings to byte codes on an AdvServiceInfo, and sendRequest sends the message and
 * relays the response's service string to a BaseCallback. startSpekeNegotiate builds the same kind
 * of message with an empty body and hands it, with a pin request, to a SpekeDataCipher. The unBond
 * flag set by connectDevice is read later when connect() calls the channel's disconnect.
 */
package unnamed;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBle;

public class BleConnectMaster {
    public static final String CONTENT_TYPE = "contentType";
    public static final String ENCRYPTED_TYPE = "encryptedType";
    public static final String GET = "get";
    public static final String HI_CHAIN = "hiChain";
    public static final String JSON = "json";
    public static final String NET_CFG = "netCfg";
    public static final String NET_CONTROL = "netControl";
    public static final String OPERATE_TYPE = "operateType";
    public static final String PIN_CODE = "pinCode";
    public static final String PROTOCOL_TYPE = "protocolType";
    public static final String PUT = "put";
    public static final String REQUEST_BODY = "requestBody";
    public static final String RPT = "rpt";
    public static final String SECURITY = "security";
    public static final String SERVICE_TYPE = "serviceType";
    public static final String SESSION = "session";
    public static final String TAG = "xja";
    public static final String TLV = "tlv";
    public final String address;
    public final AdvBleManager channel;
    /**
     * Starts true; connectDevice overwrites it from the bundle's "isUnBond" entry, and connect()
     * passes it to the channel's disconnect.
     */
    public boolean unBond = true;

    public BleConnectMaster(Looper looper) {
        // With this constructor the address is empty, so startSpekeNegotiate and connect() use an
        // empty target id and address.
        this("", looper);
    }

    public BleConnectMaster(String address, Looper looper) {
        this.address = address;
        this.channel = new AdvBleManager(looper);
    }

    public static String getTag() {
        return TAG;
    }

    public void bindDevice(String address, Bundle bundle, BleDeviceEventListener callback) {
        this.channel.connect(address, bundle, callback);
    }

    public void connectDevice(String address, Bundle bundle, BleDeviceEventListener callback) {
        // With a null bundle, unBond keeps its current value and the null bundle still goes on to
        // bondAndConnect.
        if (bundle != null) {
            this.unBond = bundle.getBoolean("isUnBond", true);
        }
        this.channel.bondAndConnect(address, bundle, callback);
    }

    public void connect() {
        // Uses the address fixed at construction, not a caller-supplied one.
        this.channel.disconnect(this.address, this.unBond);
    }

    public void sendData(byte operateType, String address) {
        this.channel.removeCryptor(operateType, address);
    }

    public void sendRaw(byte operateType, String address) {
        this.channel.removeHmacor(operateType, address);
    }

    public void subscribe(String address, BleDataListener callback) {
        this.channel.subscribeBleEvent(address, callback);
    }

    public void reportData(String address, String characteristic, byte[] value) {
        this.channel.writeCharacteristic(address, characteristic, value);
    }

    public void disconnect(String address) {
        this.channel.unsubscribeBleEvent(address);
    }

    public void sendDataWithCallback(byte operateType, String address, BleSendCallback callback) {
        this.channel.setCryptor(operateType, address, callback);
    }

    public void requestData(String device, String characteristicUuid, int times, BleDeviceEventListener callback) {
        this.channel.setCharacteristicNotification(device, characteristicUuid, times, callback);
    }

    public void sendDataWithReader(byte operateType, String address, BleReadCallback callback) {
        this.channel.setHmacor(operateType, address, callback);
    }

    public void sendMessage(Utf8Writer message, AdvBleRequestCallback callback) {
        this.channel.sendRequest(message, callback);
    }

    public void startSpekeNegotiate(Bundle bundle, BaseCallback<String> callback) {
        // The bundle must be non-null here, because getString is called on it directly.
        String pinCode = bundle.getString(PIN_CODE);
        if (TextUtils.isEmpty(pinCode)) {
            Log.info(true, TAG, "pin code is empty");
            // A missing or empty pin ends the call with code -1 and an empty payload, and no
            // message or cipher is created.
            callback.onResult(-1, "pin code is empty", "");
            return;
        }
        BleSpekeRequest deviceRequest = new BleSpekeRequest();
        deviceRequest.targetDeviceId = this.address;
        deviceRequest.devicePin = pinCode;
        deviceRequest.address = this.address;
        deviceRequest.protocolType = getProtocolType(bundle);
        Utf8Writer message = buildMessage("", bundle);
        // The bundle's encryptedType is overridden with 0 for negotiation, whatever buildMessage
        // set.
        message.setEncryptedType((byte) 0);
        SpekeDataCipher cipher = new SpekeDataCipher();
        Log.info(true, TAG, "start speke negotiate: " + message);
        // The caller's callback is not called here; it goes into the NegotiateListener together
        // with this master, the bundle and the cipher.
        cipher.startWithTransfer(deviceRequest, message, new NegotiateListener(this, bundle, cipher, callback));
    }

    public void sendRequest(Bundle bundle, BaseCallback<String> callback) {
        // A missing key defaults to "", so an absent body and an empty body are both rejected with
        // code -1.
        String requestBody = bundle.getString(REQUEST_BODY, "");
        if (TextUtils.isEmpty(requestBody)) {
            Log.info(true, TAG, "request data is empty");
            callback.onResult(-1, "request data is empty", "");
            return;
        }
        Utf8Writer topicBleMsg = buildMessage(requestBody, bundle);
        Log.info(true, TAG, "send ble msg: " + topicBleMsg);
        sendMessage(topicBleMsg, (resultCode, response) -> sendBleResponse(callback, resultCode, response));
    }

    public static void sendBleResponse(BaseCallback transferCallback, int resultCode, BleResponse response) {
        // The log gets CommonLibUtil.fuzzyData of the service string, and the callback gets the
        // unmodified string. The response must be non-null.
        Log.info(true, TAG, "send ble response: " + CommonLibUtil.fuzzyData(response.getService()));
        transferCallback.onResult(resultCode, "send ble request.", response.getService());
    }

    public final Utf8Writer buildMessage(String requestBody, Bundle bundle) {
        AdvServiceInfo serviceInfo = new AdvServiceInfo(0);
        serviceInfo.type = getOperateType(bundle);
        serviceInfo.subType = getContentType(bundle);
        // Unlike the type getters, this reads the bundle without a null check, so buildMessage
        // needs a non-null bundle. If serviceType is absent, the SPEKE service name is used.
        serviceInfo.setServiceByName(bundle.getString(SERVICE_TYPE, AdvBle.ServiceType.ADV_SERVICE_SPEKE.getServiceName()));
        Utf8Writer message = new Utf8Writer(0);
        message.serviceInfo = serviceInfo;
        message.encryptedType = getEncryptedType(bundle);
        // The body is written only after the service info and encryption type are set. An empty
        // body is allowed here; sendRequest rejects it earlier.
        message.writeString(requestBody);
        return message;
    }

    public final byte getOperateType(Bundle bundle) {
        if (bundle == null) {
            return 0;
        }
        String operateType = bundle.getString(OPERATE_TYPE, "");
        // Example: "get" gives 1, "put" gives 0 and "rpt" gives 2. A missing or unknown value is
        // logged and falls back to 0, the same as put.
        switch (operateType) {
            case GET:
                return 1;
            case PUT:
                return 0;
            case RPT:
                return 2;
            default:
                Log.warn(true, TAG, "not supported operate type " + operateType);
                return 0;
        }
    }

    public final byte getContentType(Bundle bundle) {
        if (bundle == null) {
            return 1;
        }
        // Only an exact "tlv" yields 0. A missing value, "json" or any other string yields 1.
        if (bundle.getString(CONTENT_TYPE, JSON).equals(TLV)) {
            return 0;
        }
        return 1;
    }

    public final byte getEncryptedType(Bundle bundle) {
        if (bundle == null) {
            return 0;
        }
        String encryptedType = bundle.getString(ENCRYPTED_TYPE, "");
        // Example: "netCfg" gives 1, "netControl" gives 2 and "session" gives 3. Anything else
        // gives 0, with no warning logged, unlike the operate type.
        switch (encryptedType) {
            case NET_CFG:
                return 1;
            case NET_CONTROL:
                return 2;
            case SESSION:
                return 3;
            default:
                return 0;
        }
    }

    public final int getProtocolType(Bundle bundle) {
        if (bundle == null) {
            return 0;
        }
        // Only "hiChain" yields 1. The default "security" and every other value yield 0.
        return !bundle.getString(PROTOCOL_TYPE, "security").equals(HI_CHAIN) ? 0 : 1;
    }

    public static byte encryptedTypeOf(BleConnectMaster manager, Bundle bundle) {
        return manager.getEncryptedType(bundle);
    }
}
