package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Speaker BLE connection handler
 * Handles connection lifecycle, packet encryption/decryption, and data transfer
 * for smart speaker devices over Bluetooth Low Energy
 */
public class SpeakerConnector
{
    /**
     * The tag is logged as it stands and is shared by every speaker instance, so log lines are
     * told apart by the speakerNum value they carry.
     */
    private static final String TAG = "k8a";

    private static final int NO_CIPHER = 0;
    
    private static final int MAX_RETRY_COUNT = 8;
    
    /** Result passed to the callback when a cipher already exists */
    private static final int SUCCESS_CODE = 0;

    private static final byte PLAIN_FLAG = 0;
    
    /** First header byte of an outgoing packet */
    private static final byte RESERVED_FLAG = 0;
    
    /** Package count of a packet that is not split */
    private static final byte SINGLE_PACKAGE_FLAG = 1;
    
    /** Zero byte constant */
    private static final byte ZERO_BYTE = (byte) 0;

    /** UTF-8 encoding name */
    private static final String UTF8_NAME = "utf-8";
    
    /** Byte to unsigned conversion mask */
    private static final int BYTE_MASK = 255;

    private static final int RESULT_OK = 0;
    
    private static final int RESULT_FAILED = 1;

    private static final int BYTE_SHIFT = 8;

    /** Connection callback reference */
    private ConnectCallback3 callback;

    /** Current BLE device information */
    private BleDevice deviceInfo;
    
    /** Manager for encryption ciphers */
    private CipherStore cipherManager;

    /** Map of pending request callbacks by ID */
    private HashMap<Integer, MessageResultCallback> pendingCallbacks;

    /** BLE connection event listener */
    private ConnectionEventHandler listener;

    /** Device name */
    private String deviceName;

    /** Secure random number generator */
    private SecureRandom random = CryptoUtil.getSecureRandom();

    /** Flag indicating if STS negotiation is in progress */
    private boolean isDoingTrySts = false;

    /** Map of partial packets being assembled by ID */
    private HashMap<Integer, List<ResponsePacket>> responsePackets;

    /** Network configuration cipher object */
    private Object netConfigCipher;

    /** Identifier of this speaker instance */
    private int speakerNum;

    /** BLE target connection handler */
    private AdapterProvider bleConnection;

    /** Whether to perform STS after connection */
    private boolean needAutoSts;

    /** Event handler for connection lifecycle events */
    private class ConnectionEventHandler implements ConnectionEventListener
    {
        /**
         * State changes are ignored here. Readiness is reported through onInitBle instead.
         */
        @Override
        public void onBleStateChanged(boolean state)
        {
        }

        /**
         * Called when BLE initialization completes
         * @param result true if successful
         */
        @Override
        public void onInitBle(boolean result)
        {
            Log.info(true, TAG, new Object[] { "speakerNum", Integer.valueOf(SpeakerConnector.this.speakerNum), " onInitBle result is ", Boolean.valueOf(result) });
            // Without auto STS the connect result is final. With auto STS, a successful connect
            // only starts negotiation, and the caller then hears back through onStsResult, not
            // onConnectResult.
            if (!SpeakerConnector.this.needAutoSts) {
                Log.info(true, TAG, new Object[] { "don't need auto sts" });
                SpeakerConnector.this.isDoingTrySts = false;
                if (SpeakerConnector.this.callback != null)
                {
                    SpeakerConnector.this.callback.onConnectResult(result);
                }
                return;
            }
            if (result)
            {
                SpeakerConnector.this.autoSts();
            }
            else
            {
                // A failed connect ends any STS attempt, so the flag is cleared before false is
                // reported.
                SpeakerConnector.this.isDoingTrySts = false;
                if (SpeakerConnector.this.callback != null) {
                    SpeakerConnector.this.callback.onConnectResult(false);
                }
            }
        }

        @Override
        public void onNotifyClose()
        {
            Log.info(true, TAG, new Object[] { "notify close connect" });
            SpeakerConnector.this.onConnectionClosed();
        }

        @Override
        public void onDataReceived(byte[] value)
        {
            // Parsing runs first. Every notification, fragments included, is then also forwarded
            // unparsed to onRawData.
            SpeakerConnector.this.parseReceivedData(value);
            SpeakerConnector.this.notifyRawData(value);
        }

        @Override
        public void onStsFinish(int result)
        {
            Log.info(true, TAG, new Object[] { "onStsFinish ", Integer.valueOf(result) });
            // Clearing the flag lets restartNegotiation start a new negotiation.
            SpeakerConnector.this.isDoingTrySts = false;
            if (SpeakerConnector.this.callback != null) {
                SpeakerConnector.this.callback.onStsResult(result);
            }
        }
    }

    /**
     * Handles connection closure - notifies the callback and removes the device cipher
     */
    private void onConnectionClosed()
    {
        if (callback != null)
        {
            Log.info(true, TAG, new Object[] { "onReceiveNotifyCloseConnect" });
            callback.onDisconnected();
            if (deviceInfo != null)
            {
                boolean isCleared = cipherManager.removeCipher(deviceInfo.getDeviceId());
                Log.info(true, TAG, new Object[] { "remove cipher result : ", Boolean.valueOf(isCleared) });
            }
        }
    }

    /**
     * Constructs a connector with specified speaker number
     * @param speakerNum unique identifier for this speaker instance
     */
    public SpeakerConnector(int speakerNum)
    {
        this.pendingCallbacks = new HashMap<>(10);
        this.responsePackets = new HashMap<>(10);
        this.listener = new ConnectionEventHandler();
        this.speakerNum = speakerNum;
        this.bleConnection = new AdapterProvider(speakerNum);
        this.cipherManager = new CipherStore(speakerNum);
    }

    /**
     * Sorts list of response packets by item order
     * @param packets list to sort
     */
    private void sortPackets(List<ResponsePacket> packets)
    {
        Collections.sort(packets, new ItemOrderComparator(this));
    }

    /**
     * Generates random byte used as packet id
     * @return random byte value
     */
    private byte nextRandomByte()
    {
        // Only the first of the eight random bytes is used. Masked with 0xFF, the id ranges from 0
        // to 255.
        byte[] randomBytes = new byte[8];
        random.nextBytes(randomBytes);
        return randomBytes[0];
    }

    /**
     * Starts STS negotiation when no cipher exists for the device, otherwise reports success
     */
    private void autoSts()
    {
        // Negotiation runs only when the device has no stored cipher. An existing cipher is
        // reported as success at once.
        if ((deviceInfo != null) && (!cipherManager.hasCipher(deviceInfo.getDeviceId()))) {
            new SpekeNegotiator(listener, this, speakerNum).negotiate(deviceInfo.getDeviceId(), deviceName);
        } else if (callback != null) {
            Log.info(true, TAG, new Object[] { "isExistCipher = true" });
            callback.onStsResult(SUCCESS_CODE);
        }
    }

    /**
     * Gets the cipher manager instance
     * @return cipher manager
     */
    public CipherStore getCipherManager()
    {
        return this.cipherManager;
    }

    /**
     * Splits large data into multiple packets
     * @param packetId packet identifier
     * @param params request parameters
     * @param originalData data to split
     * @return list of split packets
     */
    private List<byte[]> splitPackage(byte packetId, RequestParams params, byte[] originalData)
    {
        int dataLength = originalData.length;
        // This is ceiling division into 153-byte chunks, since 153 plus the 7-byte header fills a
        // 160-byte packet. For example, 400 bytes give 3 packages of 153, 153 and 94 bytes.
        int packageCount = originalData.length / 153;
        if (originalData.length % 153 != 0) {
            packageCount++;
        }
        Log.info(true, TAG, new Object[] { "SpeakerNum", Integer.valueOf(speakerNum), "split package size : ", Integer.valueOf(packageCount) });
        List<byte[]> packets = new ArrayList<>(10);
        
        for (int packageIndex = 0; packageIndex < packageCount; packageIndex++)
        {
            int chunkSize;
            if (packageIndex == packageCount - 1) {
                chunkSize = dataLength - packageIndex * 153;
                if (chunkSize < 0) {
                    chunkSize = 0;
                }
            }
            else
            {
                chunkSize = 153;
            }
            Log.info(true, TAG, new Object[] { "speakerNum", Integer.valueOf(speakerNum), " package index : ", Integer.valueOf(packageIndex), "split package size : ", Integer.valueOf(chunkSize) });
            byte[] packetData = new byte[chunkSize + 7];
            
            // The header is flag, packet id, package count, package index, zero, cipher type,
            // zero. This is the same 7-byte layout parseResponse reads.
            packetData[0] = RESERVED_FLAG;
            packetData[1] = packetId;
            // Count and index are single bytes, so they are exact only up to 255 packages.
            packetData[2] = (byte) packageCount;
            packetData[3] = (byte) packageIndex;
            packetData[4] = ZERO_BYTE;
            packetData[5] = params.getCipherType();
            packetData[6] = ZERO_BYTE;
            
            int start = packageIndex * 153;
            System.arraycopy(originalData, start, packetData, 7, chunkSize);
            packets.add(packetData);
        }
        return packets;
    }

    /**
     * Assembles complete packets from received fragments
     * @param packet newly received packet fragment
     */
    private void assembleResponse(ResponsePacket packet)
    {
        Log.info(true, TAG, new Object[] { "SpeakerNum", Integer.valueOf(speakerNum), " assembleResponsePackage" });
        // Fragments are grouped by packet id. A group is handed on once its size reaches the count
        // announced by the fragment just added.
        int packetId = packet.getPacketId();
        
        if (responsePackets.containsKey(packetId)) {
            responsePackets.get(packetId).add(packet);
        } else {
            List<ResponsePacket> newPackets = new ArrayList<>(10);
            newPackets.add(packet);
            responsePackets.put(packetId, newPackets);
        }
        List<ResponsePacket> currentPackets = responsePackets.get(packetId);
        
        if ((currentPackets.size() >= packet.getPackageCount()) && (currentPackets.size() > 0))
        {
            Log.info(true, TAG, new Object[] { "doAssembleResponsePackage" });
            handleResponsePackets(currentPackets);
        }
    }

    /**
     * Parses response body into ResponsePacket fields
     * @param packet response packet to populate
     * @param responseData decrypted response data
     */
    private void parseResponseBody(ResponsePacket packet, byte[] responseData)
    {
        if ((packet == null) || (responseData == null))
        {
            Log.warn(true, TAG, new Object[] { "decrype data failed, return" });
            return;
        }
        // The body layout is: byte 0 holds version (high nibble) and type (low nibble); byte 1
        // holds the service length n; then come n service bytes, the result code at n+2, one
        // unread byte at n+3, and the payload from n+4. For example, 12 bytes with n=3 give
        // service bytes 2 to 4, the result at 5, and a 5-byte payload from 7.
        if (responseData.length < 4)
        {
            Log.warn(true, TAG, new Object[] { "data length less than four" });
            return;
        }
        Log.info(true, TAG, new Object[] { "SpeakerNum", Integer.valueOf(speakerNum), " parsed response app original data length : ", Integer.valueOf(responseData.length) });
        
        packet.setDataVersion((responseData[0] >> 4 & 0xF));
        packet.setDataType((responseData[0] & 0xF));
        
        // The service bytes must fit after the two leading bytes.
        int serviceLength = responseData[1] & BYTE_MASK;
        if ((serviceLength < 0) || (serviceLength > responseData.length - 2))
        {
            Log.warn(true, TAG, new Object[] { "serviceLen is invalid" });
            return;
        }
        packet.setServiceLength(serviceLength);
        byte[] serviceData = new byte[serviceLength];
        System.arraycopy(responseData, 2, serviceData, 0, serviceLength);
        packet.setServiceData(serviceData);
        
        // Each early return keeps the fields set so far. Later fields keep whatever the packet
        // already held.
        if (serviceLength + 2 >= responseData.length)
        {
            Log.warn(true, TAG, new Object[] { "service data length error" });
            return;
        }
        packet.setResultCode(responseData[(serviceLength + 2)] & BYTE_MASK);
        // n+4 equal to the length is accepted and yields an empty payload.
        if (serviceLength + 4 > responseData.length)
        {
            Log.warn(true, TAG, new Object[] { "service data length error" });
            return;
        }
        
        byte[] contentData = new byte[responseData.length - 4 - serviceLength];
        System.arraycopy(responseData, serviceLength + 4, contentData, 0, contentData.length);
        packet.setPayload(contentData);
    }

    /**
     * Parses complete response from encrypted data
     * @param encryptedData raw encrypted response packet
     * @param secureCode STS cipher key code
     * @return parsed ResponsePacket or null
     */
    private ResponsePacket parseResponse(byte[] encryptedData, String secureCode)
    {
        // Seven bytes is the fixed header, so shorter input yields null.
        if ((encryptedData == null) || (encryptedData.length < 7))
        {
            Log.error(true, TAG, new Object[] { "response data is invalid" });
            return null;
        }
        ResponsePacket packet = new ResponsePacket();
        byte[] extractedData = null;
        
        // Parse header byte (high and low nibble)
        packet.headerHigh = (encryptedData[0] >> 4 & 0xF);
        packet.headerLow = (encryptedData[0] & 0xF);
        
        // Parse fixed header fields (bytes 1-6)
        packet.packetId = (encryptedData[1] & BYTE_MASK);      // Packet ID
        packet.packageCount = (encryptedData[2] & BYTE_MASK);  // Total package count
        packet.packageIndex = (encryptedData[3] & BYTE_MASK);  // Current package index
        packet.statusCode = (encryptedData[4] & BYTE_MASK);
        packet.cipherType = encryptedData[5];                  // Cipher type
        packet.fieldType = (encryptedData[6] & BYTE_MASK);
        
        // Extract payload (from byte 7 onwards)
        int payloadLength = encryptedData.length - 7;
        extractedData = new byte[payloadLength];
        System.arraycopy(encryptedData, 7, extractedData, 0, payloadLength);

        // Split packages are decrypted after assembly
        if (packet.packageCount != 1)
        {
            // Fragments carry no parsed body yet. Their payload is the raw slice that is merged
            // later.
            packet.setPayload(extractedData);
            Log.error(true, TAG, new Object[] { "current pkg is not a complete pkg don't continue" });
            return packet;
        }
        
        // Decrypt based on cipher type
        if (packet.cipherType == 1)
        {
            // Network configuration cipher
            if (netConfigCipher == null) {
                Log.error(true, TAG, new Object[] { "can't get speke cipher, return" });
                // When the cipher is missing, the packet is returned with its body fields
                // unparsed.
                return packet;
            }
            Log.info(true, TAG, new Object[] { "use speke cipher decrypt" });
            extractedData = CipherUtil.decrypt(netConfigCipher, extractedData);
        }
        if (packet.cipherType == 2)
        {
            // STS session cipher
            if (TextUtils.isEmpty(secureCode))
            {
                Log.error(true, TAG, new Object[] { "can't get sts cipher, return" });
                return packet;
            }
            Log.info(true, TAG, new Object[] { "use sts cipher decrypt" });
            // secureCode is the device id, which is the key CipherStore uses.
            Object cipher = cipherManager.getCipher(secureCode);
            extractedData = CipherUtil.decrypt(cipher, extractedData);
        }

        // cipherType is a signed byte. Any type other than 1 or 2 is parsed without decryption.
        parseResponseBody(packet, extractedData);
        return packet;
    }

    /**
     * Builds list of packets to send (splits if needed)
     * @param params request parameters
     * @param packetId packet identifier
     * @return list of packets to send
     */
    public List<byte[]> buildSendPackets(RequestParams params, byte packetId)
    { 
        // An empty list means the request cannot be sent, and sendMessage reports that as a
        // failure.
        if ((params == null) || (TextUtils.isEmpty(params.getServiceId())))
        {
            Log.error(true, TAG, new Object[] { "parameter is invalid" });
            return new ArrayList<>(0);
        }
        List<byte[]> packets = new ArrayList<>(10);
        // Cipher availability is checked before any data is encoded.
        if (params.getCipherType() == 1)
        {
            // Network config cipher
            if (netConfigCipher == null)
            {
                Log.error(true, TAG, new Object[] { "net work config cipher is null" });
                return packets;
            }
        }
        else if (params.getCipherType() == 2)
        {
            // STS session cipher
            if ((deviceInfo == null) || (TextUtils.isEmpty(deviceInfo.getDeviceId())) || (cipherManager.getCipher(deviceInfo.getDeviceId()) == null))
            {
                Log.error(true, TAG, new Object[] { "can't get cipher" });
                return packets;
            }
        }
        else {
            Log.info(true, TAG, new Object[] { "don't need encrypt" });
        }
        // Null or empty data becomes an empty string so that buildOriginalData can encode it.
        if (TextUtils.isEmpty(params.getData())) {
            params.setData("");
        }
        // Build data payload
        byte[] originalData;
        originalData = buildOriginalData(params);
        
        // Encrypt data based on cipher type
        if (params.getCipherType() == 1)
        {
            Log.info(true, TAG, new Object[] { "encrypt original data, use speke cipher" });
            originalData = CipherUtil.encrypt(netConfigCipher, originalData);
        }
        if (params.getCipherType() == 2)
        {
            Log.info(true, TAG, new Object[] { "encrypt original data, use sts cipher" });
            // Splitting below is decided on the bytes produced by this step.
            originalData = CipherUtil.encrypt(cipherManager.getCipher(deviceInfo.getDeviceId()), originalData);
        }
        // A null result from the cipher ends the request with an empty list.
        if (originalData == null)
        {
            Log.error(true, TAG, new Object[] { "data array is null" });
            return packets;
        }

        Log.info(true, TAG, new Object[] { "speakerNum", Integer.valueOf(speakerNum), " sendData" });
        // A payload of more than 153 bytes plus the 7-byte header exceeds 160 and is split.
        // Exactly 153 bytes still goes as one packet.
        int dataSize = originalData.length;
        Log.info(true, TAG, new Object[] { "speakerNum", Integer.valueOf(speakerNum), " need send data size : ", Integer.valueOf(dataSize) });
        
        // Split or send as single packet
        if (dataSize + 7 > 160)
        {
            Log.info(true, TAG, new Object[] { "speakerNum", Integer.valueOf(speakerNum), " start split package" });
            packets.addAll(splitPackage(packetId, params, originalData));
        }
        else
        {
            byte[] singlePacket = buildSinglePacket(params, packetId, originalData);
            packets.add(singlePacket);
        }
        return packets;
    }

    /**
     * Sends a request to the device and registers its result callback
     * @param params request parameters
     * @param resultCallback callback for the response
     */
    public void sendMessage(RequestParams params, MessageResultCallback resultCallback)
    {
        // Without a callback nothing is sent, because the reply would have nowhere to go.
        if (resultCallback == null)
        {
            Log.error(true, TAG, new Object[] { "parameter is invalid" });
            return;
        }
        if ((params == null) || (TextUtils.isEmpty(params.getServiceId())))
        {
            Log.error(true, TAG, new Object[] { "parameter is invalid" });
            resultCallback.onResult(-1, "parameter is invalid", "");
            return;
        }
        if (params.getCipherType() == 1)
        {
            if (netConfigCipher == null)
            {
                Log.error(true, TAG, new Object[] { "net work config cipher is null" });
                resultCallback.onResult(-1, "net work config cipher is null", "");
                return;
            }
            Log.info(true, TAG, new Object[] { "user net config cipher encrypt" });
        }
        else if (params.getCipherType() == 2)
        {
            if (deviceInfo == null)
            {
                Log.error(true, TAG, new Object[] { "device info is null" });
                resultCallback.onResult(-1, "device info is null", "");
                return;
            }
            // A missing STS cipher starts a negotiation and fails this request, so the request has
            // to be sent again after onStsResult.
            if (!cipherManager.hasCipher(deviceInfo.getDeviceId()))
            {
                Log.error(true, TAG, new Object[] { "is need restart speke" });
                new SpekeNegotiator(listener, this, speakerNum).negotiate(deviceInfo.getDeviceId(), "");
                resultCallback.onResult(-1, "start speake", "");
                return;
            }
        }
        else
        {
            Log.info(true, TAG, new Object[] { "don't need encrypt" });
        }
        byte packetId = nextRandomByte();
        // The callback is registered under the unsigned id before sending. This matches the 0 to
        // 255 id parsed from replies, so even an immediate reply finds it.
        pendingCallbacks.put(packetId & 0xFF, resultCallback);
        List<byte[]> packets = buildSendPackets(params, packetId);
        if ((packets != null) && (packets.size() != 0))
        {
            bleConnection.sendPackets(packets);
            return;
        }
        resultCallback.onResult(-1, "package size is empty", "");
    }

    /**
     * Connects to a BLE device
     * @param device target device object
     * @param cb callback for connection result
     */
    public void connect(BleDevice device, ConnectCallback3 cb)
    {
        // Connecting this way always requests auto STS.
        connectDevice(device, cb, true);
    }

    /**
     * Connects to a BLE device with STS option
     * @param device target device object
     * @param callback callback for connection result
     * @param doSts whether to perform STS after connection
     */
    public void connectDevice(BleDevice device, ConnectCallback3 callback, boolean doSts)
    {
        if (callback == null)
        {
            Log.error(true, TAG, new Object[] { "connect ble device, callbacm is null" });
            return;
        }
        if (device == null) {
            Log.info(true, TAG, new Object[] { "mDeviceInfo == null" });
            callback.onConnectResult(false);
            return;
        }
        // State is stored before connecting because the listener callbacks read deviceInfo,
        // callback and needAutoSts.
        this.deviceInfo = device;
        this.callback = callback;
        this.needAutoSts = doSts;
        this.deviceName = device.getDeviceName();
        Log.info(true, TAG, new Object[] { "speakerNum", Integer.valueOf(this.speakerNum), " start connectOverseaSpeakerDevice " });
        bleConnection.connect(deviceInfo, listener);
    }

    /**
     * Sets network configuration cipher
     * @param cipher network configuration cipher
     */
    public void setNetConfigCipher(Object cipher)
    {
        Log.info(true, TAG, new Object[] { "setNetConfigServiceCipher" });
        this.netConfigCipher = cipher;
    }

    /**
     * Restarts SPEKE cipher negotiation
     * @param deviceId target device identifier
     */
    public void restartNegotiation(String deviceId)
    {
        Log.info(true, TAG, new Object[] { "meet cipher invalid restart NegotiateSpeke, isDoingTrySts : ", Boolean.valueOf(isDoingTrySts) });
        // Only one negotiation runs at a time. The flag is cleared in onStsFinish, or when
        // onInitBle ends without starting STS.
        if (isDoingTrySts) {
            return;
        }
        isDoingTrySts = true;
        new SpekeNegotiator(listener, this, speakerNum).negotiate(deviceId, "");
    }

    /**
     * Sends data with callback
     * @param deviceId target device identifier
     * @param callback result callback
     */
    public void sendRequestWithCallback(String deviceId, MessageResultCallback callback)
    {
        bleConnection.sendRequest(deviceId, callback);
    }

    /**
     * Disconnects from current device and clears resources
     */
    public void disconnectDevice()
    {
        Log.info(true, TAG, new Object[] { "speakerNum", Integer.valueOf(speakerNum), " disConnectBleDevice" });
        bleConnection.disconnect();
        // Partial fragments are discarded, and pending callbacks are dropped without being called.
        responsePackets.clear();
        pendingCallbacks.clear();
        // deviceInfo and the ciphers held by CipherStore are kept. Only the net config cipher and
        // the callback are cleared.
        netConfigCipher = null;
        callback = null;
    }

    /**
     * Handles assembled response packets
     * @param packets list of packet fragments
     */
    private void handleResponsePackets(List<ResponsePacket> packets)
    {
        if ((packets == null) || (packets.isEmpty())) {
            Log.error(true, TAG, new Object[] { "current package list is empty" });
            return;
        }
        ResponsePacket firstPacket = packets.get(0);

        if (firstPacket == null)
        {
            Log.error(true, TAG, new Object[] { "entity is empty" });
            return;
        }
        // mergePackets concatenates in list order, so the fragments are sorted first.
        sortPackets(packets);
        // Merge all packet data into single buffer
        byte[] completeData = mergePackets(packets);
        responsePackets.remove(Integer.valueOf(firstPacket.getPacketId()));
        Object cipher = null;
        String cipherCode = "";

        Log.info(true, TAG, new Object[] { "decrypt type is ", Byte.valueOf(firstPacket.getCipherType()) });
        byte[] decryptedData;
        // The cipher type of the first fragment decides decryption for the whole message. Types
        // other than 1 and 2 pass through unchanged.
        if (firstPacket.getCipherType() == 1)
        {
            // Network configuration cipher
            cipher = this.netConfigCipher;
            if (cipher == null)
            {
                Log.error(true, TAG, new Object[] { "can't get speke cipher, return" });
                return;
            }
            decryptedData = CipherUtil.decrypt(cipher, completeData);
        }
        else
        {
            decryptedData = completeData;
        }
        if (firstPacket.getCipherType() == 2)
        {
            // STS session cipher
            if ((deviceInfo == null) || (TextUtils.isEmpty(deviceInfo.getDeviceId())))
            {
                Log.error(true, TAG, new Object[] { "can't get sts cipher, return" });
                return;
            }
            // The device id is the key under which CipherStore holds the STS cipher.
            cipherCode = deviceInfo.getDeviceId();
            Object tmpCipher = cipherManager.getCipher(cipherCode);
            decryptedData = CipherUtil.decrypt(tmpCipher, completeData);
        }
        
        handleDecryptedData(decryptedData, firstPacket);
    }

    /**
     * Parses received data from BLE notification
     * @param data raw received data
     */
    private void parseReceivedData(byte[] data)
    {
        // The device id is the STS cipher key. With no device it stays empty, and type 2 packets
        // are returned undecrypted.
        String cipherKey = "";
        if (deviceInfo != null) {
            cipherKey = deviceInfo.getDeviceId();
        }
        Log.info(true, TAG, new Object[] { "speakerNum", Integer.valueOf(speakerNum), " start parse data" });
        
        ResponsePacket response = parseResponse(data, cipherKey);
        
        if (response == null)
        {
            Log.error(true, TAG, new Object[] { "package can't not parse" });
            return;
        }
        // Single-package messages are dispatched here, while split ones go through
        // assembleResponse.
        if (response.getPackageCount() == 1)
        {
            Log.info(true, TAG, new Object[] { "speakerNum", Integer.valueOf(speakerNum), " package is not split, parse and handleCallback" });
            String title = "";
            String content = "";
            
            byte[] titleData = response.getServiceData();
            if (titleData != null) {
                title = new String(titleData, Charset.forName(UTF8_NAME));
            }
            byte[] contentData = response.getPayload();
            if (contentData != null) {
                content = new String(contentData, Charset.forName(UTF8_NAME));
            }
            int packetType = response.getDataType();
            int notifyId = response.getResultCode();
            
            switch (packetType)
            {
            // Type 1 answers a request. The callback registered for its id is called once and
            // removed; with no match, the message falls to the connection callback.
            case 1:
                int id = response.getPacketId();
                if (pendingCallbacks.containsKey(id))
                {
                    pendingCallbacks.get(id).onResult(notifyId, title, content);
                    pendingCallbacks.remove(Integer.valueOf(id));
                    return;
                }
                if (callback == null) {
                    return;
                }
                break;
                
            // Type 2 is unsolicited and goes only to the connection callback.
            case 2:
                if (callback == null) {
                    return;
                }
                break;
                
            // Other types are dropped.
            default:
                return;
            }
            callback.onResult(notifyId, title, content);
        }
        else
        {
            assembleResponse(response);
        }
    }

    /**
     * Handles fully decrypted response data
     * @param decryptedData decrypted complete data
     * @param firstPacket first packet of assembly
     */
    private void handleDecryptedData(byte[] decryptedData, ResponsePacket firstPacket)
    {
        if (decryptedData == null)
        {
            Log.error(true, TAG, new Object[] { "parsed data is null" });
            return;
        }
        Log.info(true, "decrypted data length : ", new Object[] { Integer.valueOf(decryptedData.length) });
        
        // The body is parsed into the first fragment, which then stands for the whole message.
        parseResponseBody(firstPacket, decryptedData);
        
        String title = "";
        String content = "";

        // Extract desired fields from response body
        byte[] titleData = firstPacket.getServiceData();
        if (titleData != null) {
            title = new String(titleData, Charset.forName(UTF8_NAME));
        }
        byte[] contentData = firstPacket.getPayload();
        if (contentData != null) {
            content = new String(contentData, Charset.forName(UTF8_NAME));
        }

        int packetType = firstPacket.getDataType();
        int packetId = firstPacket.getPacketId();

        // Clean up packet tracking for this ID
        responsePackets.remove(Integer.valueOf(packetId));
        notifyResult(packetType, title, content, packetId, firstPacket.getResultCode());
    }

    /**
     * Notifies callbacks of processing result
     * @param packetType 1 answers a pending request, 2 goes to the connection callback
     * @param title packet title
     * @param content packet content
     * @param packetId packet identifier
     * @param notifyId result code
     */
    private void notifyResult(int packetType, String title, String content, int packetId, int notifyId)
    {
        // This uses the same routing as the single-package path in parseReceivedData.
        if (packetType == 1)
        {
            if (pendingCallbacks.containsKey(packetId))
            {
                pendingCallbacks.get(packetId).onResult(notifyId, title, content);
                pendingCallbacks.remove(Integer.valueOf(packetId));
            }
            else if (callback != null)
            {
                callback.onResult(notifyId, title, content);
            }
        }
        if (packetType == 2)
        {
            if (callback != null) {
                callback.onResult(notifyId, title, content);
            }
        }
    }

    /**
     * Builds original data (data type, service id, payload length, payload)
     * @param params request parameters
     * @return assembled original data
     */
    private byte[] buildOriginalData(RequestParams params)
    {
        try
        {
            // Get payload bytes
            byte[] payloadBytes = params.getData().getBytes(UTF8_NAME);
            byte[] serviceBytes = params.getServiceId().getBytes(UTF8_NAME);
            
            // Calculate total size
            int dataSize = serviceBytes.length + payloadBytes.length + 4;
            // For example, service id "ab" and data "hello" give 2 + 5 + 4 = 11 bytes: type byte,
            // length byte, service id, two length bytes, payload.
            Log.info(true, TAG, new Object[] { "speakerNum", Integer.valueOf(speakerNum), " original data size", Integer.valueOf(dataSize) });
            byte[] rawData = new byte[dataSize];

            // Byte 0: high nibble 1, data type in low nibble
            rawData[0] = (byte) (16 + (params.getDataType() & 0xF));
            
            // Byte 1: service length
            byte serviceLength = (byte) serviceBytes.length;
            // The length is written as one byte, so it wraps past 255.
            rawData[1] = serviceLength;
            
            // Copy service data
            System.arraycopy(serviceBytes, 0, rawData, 2, serviceBytes.length);
            
            // Payload length (2 bytes, little-endian)
            int payloadLengthOffset = 2 + serviceBytes.length;
            // Both branches write the length low byte first. For example, 300 payload bytes give
            // 44, then 1.
            if (payloadBytes.length <= BYTE_MASK)
            {
                rawData[payloadLengthOffset] = (byte) payloadBytes.length;
                rawData[(2 + serviceBytes.length + 1)] = 0;
            }
            else
            {
                rawData[payloadLengthOffset] = (byte) (payloadBytes.length & BYTE_MASK);
                rawData[(2 + serviceBytes.length + 1)] = (byte) (payloadBytes.length >> 8 & BYTE_MASK);
            }
            
            // Copy payload content
            System.arraycopy(payloadBytes, 0, rawData, 2 + serviceBytes.length + 2, payloadBytes.length);
            Log.info(true, TAG, new Object[] { "speakerNum", Integer.valueOf(speakerNum), " original data bytes size ", Integer.valueOf(rawData.length) });
            return rawData;
        }
        catch (UnsupportedEncodingException e)
        {
            Log.error(true, TAG, new Object[] { "UnsupportedEncodingException" });
        }
        // An encoding failure yields an empty array rather than null.
        return CompatUtil.emptyByte();
    }

    /**
     * Builds a single packet (no splitting required)
     * @param params request parameters
     * @param packetId packet identifier
     * @param payloadData payload content
     * @return complete packet bytes
     */
    private byte[] buildSinglePacket(RequestParams params, byte packetId, byte[] payloadData)
    {
        byte[] completePacket = new byte[payloadData.length + 7];

        // Header fields
        completePacket[0] = RESERVED_FLAG;
        // This is the same header as splitPackage with count 1 and index 0, the form parseResponse
        // decrypts immediately.
        completePacket[1] = packetId;
        completePacket[2] = SINGLE_PACKAGE_FLAG;
        completePacket[3] = ZERO_BYTE;
        completePacket[4] = ZERO_BYTE;
        completePacket[5] = params.getCipherType();
        completePacket[6] = ZERO_BYTE;

        // Copy payload
        System.arraycopy(payloadData, 0, completePacket, 7, payloadData.length);
        return completePacket;
    }

    /**
     * Merges packet fragment data into single buffer
     * @param fragments list of packet fragments
     * @return merged data
     */
    private byte[] mergePackets(List<ResponsePacket> fragments)
    {
        if (fragments == null) {
            return CompatUtil.emptyByte();
        }
        // Null fragments and null payloads are skipped in both passes, so the buffer is exactly
        // the sum of the remaining payloads.
        int totalSize = 0;
        
        // Calculate total size
        for (ResponsePacket fragment : fragments)
        {
            if ((fragment == null) || (fragment.getPayload() == null)) {
                continue;
            }
            totalSize += fragment.getPayload().length;
        }
        byte[] mergedData = new byte[totalSize];
        int writePos = 0;
        
        // Copy each fragment
        for (int i = 0; i < fragments.size(); i++)
        {
            ResponsePacket fragment = fragments.get(i);
            
            if (fragment == null) {
                continue;
            }
            
            byte[] fragmentData = fragment.getPayload();
            
            if (fragmentData == null) {
                continue;
            }
            
            System.arraycopy(fragmentData, 0, mergedData, writePos, fragmentData.length);
            writePos += fragmentData.length;
        }
        return mergedData;
    }

    /**
     * Notifies callback with raw data
     * @param data raw data from device
     */
    private void notifyRawData(byte[] data)
    {
        // Empty or null data is never forwarded.
        if ((data == null) || (data.length <= 0)) {
            return;
        }
        
        if (callback != null) {
            callback.onRawData(0, data);
        }
    }
}
