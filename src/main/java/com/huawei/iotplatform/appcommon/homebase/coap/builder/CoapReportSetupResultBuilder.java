/*
 * Builds the encrypted, HMAC-protected CoAP POST that reports a local setup result to
 * "/localSetup/setupResult", and checks, decrypts and parses the device's reply. makeCoapRequest
 * encrypts the JSON of the setup parameters with GCM or CBC. It sets each option on a fresh
 * Request while writing the same options into a parallel byte image, then appends an HMAC over
 * that image plus the ciphertext to the payload. On the reply side, checkDataIntegrity rebuilds
 * the response bytes through getCoapResponseMessage and getResponseMessage and compares the
 * trailing 32-byte MAC, checkOptSeq keeps the device sequence within a window, and
 * makeResponseEntity decrypts the body. The session entity, security manager, security type and
 * request JSON are all fixed at construction and shared by these steps.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.builder;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.common.SecuritySessionManager;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapReportSetupResultResponseEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.eclipse.californium.core.coap.Option;
import org.eclipse.californium.core.coap.Request;

import unnamed.CoapResponseMessage;
import unnamed.CoapUtil;
import unnamed.BaseDeviceEnvironment;
import unnamed.IntSumUtils;
import unnamed.ReportSetupParams;
import unnamed.SessionSequenced;

public class CoapReportSetupResultBuilder extends CoapBaseBuilder
{
    /**
     * Copied unchanged to the start of the header image, ahead of the message ID bytes, so it
     * becomes part of the data the request HMAC covers.
     */
    private static final byte[] COAP_HEADER_VERSION;
    
    private static final int BYTE_MASK = 255;
    
    /**
     * Width of the accepted device sequence window in checkOptSeq: numbers from localSeq up to
     * localSeq + 30, exclusive.
     */
    private static final int COAP_SEQ_VERTIFY_RANGE = 30;
    
    private static final int DEFAULT_DEST_POSITION = 0;
    
    private static final int DEFAULT_SRC_POSITION = 0;
    
    private static final int DELTA_ONE = 1;
    
    private static final int DELTA_THREE = 3;
    
    private static final int DELTA_TWO = 2;
    
    /**
     * Fixed value that makeDeviceIdOption writes both into option 2051 and into the header image.
     */
    private static final String DEVICE_ID = "00000000000000000000000000000";
    
    private static final String FILL_ZERO_FOR_ODD_LENGTH = "0";
    
    private static final int INCREASE_STEP = 1;
    
    private static final int IV_LEN_CBC = 16;
    
    private static final int IV_LEN_GCM = 12;
    
    /**
     * MAC length in bytes; the methods below use the literal 32 for this same length when
     * splitting and checking payloads.
     */
    private static final int MAC_LEN = 32;
    
    private static final int MSG_ID_DEFAULT = 16;
    
    private static final int NUM_TWO = 2;
    
    private static final String OFFSET_PREFIX = "2";
    
    private static final int RANDOM_SIZE_THREE = 3;
    
    private static final int SHIFT_EIGHT = 8;
    
    private static final String TAG;
    
    private static final long WRITE_IDENTIFY_CODE_TIMEOUT = 10L;
    
    private static final long serialVersionUID = 3853079689102043295L;
    
    /**
     * Pre-encoded content-format option placed after the Uri-Path bytes in the header image; its
     * second byte is the same 42 that setOptionsAndGetCoapHeaderBytes passes to setContentFormat.
     */
    private static final byte[] COAP_HEADER_CONTENT_FORMAT;
    
    /**
     * Supplies the session ID and the sequence number for outgoing requests, and the local
     * sequence for checkOptSeq.
     */
    private SessionSequenced mCoapSessionEntity = null;
    
    /**
     * JSON text of the setup parameters, serialized once in the constructor, so later changes to
     * the parameter object are not sent.
     */
    private String mRequestStream = null;
    
    /**
     * Chooses GCM or CBC for request encryption and, in makeResponseEntity, the IV length: 12
     * bytes for GCM, 16 otherwise.
     */
    private SecuritySessionManager.SecurityType mSecurityType;
    
    private SecuritySessionManager mSecuritySessionManager = null;
    
    static
    {
        TAG = CoapReportSetupResultBuilder.class.getSimpleName();
        COAP_HEADER_VERSION = new byte[] {67, 2 };
        COAP_HEADER_CONTENT_FORMAT = new byte[] {17, 42 };
    }
    
    /**
     * Builds the security manager from the same session and security type it stores, so
     * encryption, HMAC and the sequence all refer to one session.
     */
    public CoapReportSetupResultBuilder(ReportSetupParams requestParams, SessionSequenced sessionEntity, SecuritySessionManager.SecurityType securityType)
    {
        this.uri = "/localSetup/setupResult";
        this.defaultTimeout = 10000L;
        this.mCoapSessionEntity = sessionEntity;
        this.mSecuritySessionManager = new SecuritySessionManager(sessionEntity, securityType);
        this.mRequestStream = JSON.toJSONString(requestParams);
        this.mSecurityType = securityType;
    }
    
    /**
     * Rebuilds the raw CoAP response bytes (header, token, options and payload without the trailing MAC)
     * so that the MAC can be recomputed over them.
     */
    private byte[] getResponseMessage(CoapResponseMessage responseMessage, byte[] optionBytes)
    {
        // A missing code or option image makes the result empty, and checkDataIntegrity then
        // hashes an empty array.
        if (responseMessage == null || responseMessage.getCode() == null) {
          return CompatUtil.emptyByte();
        }
        if (optionBytes == null) {
          return CompatUtil.emptyByte();
        }
        byte[] payload = responseMessage.getPayload();
        byte[] payloadWithoutMac;
        int payloadLength;
        // Only payloads longer than the MAC carry data; for example, a 48-byte payload gives 16
        // data bytes and payloadLength 17, counting the marker byte.
        if (payload != null && payload.length > 32)
        {
          int length = payload.length;
          int dataLength = length - 32;
          payloadWithoutMac = new byte[dataLength];
          System.arraycopy(payload, 0, payloadWithoutMac, 0, dataLength);
          // payload marker byte plus the data without the MAC
          payloadLength = length - 31;
        }
        else
        {
          payloadWithoutMac = null;
          payloadLength = 0;
        }
        byte[] token = responseMessage.getToken();
        int tokenLength;
        if (token == null) {
          tokenLength = 0;
        } else {
          tokenLength = token.length;
        }
        // Four fixed header bytes plus token, options and payload; for example, a 3-byte token, 20
        // option bytes and payloadLength 17 give 44 bytes.
        byte[] message = new byte[IntSumUtils.sum(tokenLength, 4, optionBytes.length, payloadLength)];
        message[0] = CoapUtil.buildHeaderByte(1, 2, tokenLength);
        message[1] = (byte) responseMessage.getCode().value;
        // The message ID is written big-endian, high byte first, into header bytes 2 and 3.
        message[2] = (byte) (responseMessage.getMessageId() >>> 8 & 0xff);
        message[3] = (byte) (responseMessage.getMessageId() & 0xff);
        int offset = 4;
        if (token != null)
        {
          System.arraycopy(token, 0, message, 4, tokenLength);
          offset = 4 + tokenLength;
        }
        System.arraycopy(optionBytes, 0, message, offset, optionBytes.length);
        offset += optionBytes.length;
        // The marker and data are written only when the payload had bytes beyond the MAC; a
        // 32-byte payload yields a message with no payload section.
        if (payloadWithoutMac != null)
        {
          message[offset] = -1;
          System.arraycopy(payloadWithoutMac, 0, message, offset + 1, payloadWithoutMac.length);
        }
        return message;
    }
    
    /**
     * Encodes the sequence option as one prefix byte "2" plus the value length, followed by the
     * value bytes; for example, 300 gives hex "12c", padded to "012c", length 2, so the result is
     * 0x22 0x01 0x2C.
     */
    private byte[] getSequenceOption(long sequence)
    {
        String sequenceHex = Long.toHexString(sequence);
        if (sequenceHex.length() % 2 != 0) {
          sequenceHex = "0".concat(sequenceHex);
        }
        int valueLength = sequenceHex.length() / 2;
        byte[] result = new byte[valueLength + 1];
        byte[] prefixBytes = CommonLibUtil.parseHexStr2Byte("2" + String.valueOf(valueLength));
        byte[] valueBytes = CommonLibUtil.parseHexStr2Byte(sequenceHex);
        if (prefixBytes.length != 0 && valueBytes.length != 0)
        {
          System.arraycopy(prefixBytes, 0, result, 0, prefixBytes.length);
          System.arraycopy(valueBytes, 0, result, prefixBytes.length, valueLength);
        }
        return result;
    }
    
    /**
     * Concatenates two arrays, returning an empty array instead when the total would exceed
     * 1048576 bytes.
     */
    private byte[] joinBytes(byte[] first, byte[] second)
    {
        if (first.length + second.length > 1048576) {
          return new byte[0];
        }
        byte[] joined = new byte[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }
    
    /**
     * Encodes with delta 1 because this option, 2051, follows the request-ID option 2050 in the
     * image.
     */
    private byte[] makeDeviceIdOption(Request request)
    {
        Option option = new Option(2051);
        option.setStringValue("00000000000000000000000000000");
        request.getOptions().addOption(option);
        return CoapUtil.encodeStringOption("00000000000000000000000000000", 1);
    }
    
    /**
     * Delta 3 matches the step from the sequence option 2053 to this option, 2056, which is the
     * last option in the image.
     */
    private byte[] makePhoneAccountOption(Request request, String phoneAccount)
    {
        Option option = new Option(2056);
        option.setStringValue(phoneAccount);
        request.getOptions().addOption(option);
        return CoapUtil.encodeStringOption(phoneAccount, 3);
    }
    
    /**
     * Delta 2 matches the step from the session-ID option 2048 to this option, 2050.
     */
    private byte[] makeRequestIdOption(Request request, String requestId)
    {
        Option option = new Option(2050);
        option.setStringValue(requestId);
        request.getOptions().addOption(option);
        return CoapUtil.encodeStringOption(requestId, 2);
    }
    
    /**
     * Sets the request MID from the hex value of the generated bytes and returns those bytes for
     * the header image; if parsing fails, the MID is left unset and an empty array is returned.
     */
    private byte[] makeRequestMid(Request request)
    {
        byte[] messageIdBytes = CoapUtil.createMessageId(false);
        if (messageIdBytes != null)
        {
          String messageIdHex = CommonLibUtil.parseByte2HexStr(messageIdBytes);
          if (!TextUtils.isEmpty(messageIdHex)) {
            try
            {
              int messageId = Integer.valueOf(messageIdHex, 16);
              request.setMID(messageId);
            }
            catch (NumberFormatException e)
            {
              Log.error(true, TAG, new Object[] {"number format exception" });
              messageIdBytes = CompatUtil.emptyByte();
            }
          }
        }
        return messageIdBytes;
    }
    
    /**
     * Three random bytes, used both as the request token and, unchanged, in the header image.
     */
    private byte[] makeRequestToken(Request request)
    {
        byte[] token = CommonLibUtil.generateRandomNumber(3);
        request.setToken(token);
        return token;
    }
    
    /**
     * The Request gets the numeric value, while the image gets the hand-encoded form from
     * getSequenceOption, whose prefix carries delta 2 from option 2051 to 2053.
     */
    private byte[] makeSequenceNumOption(Request request, long sequence)
    {
        Option option = new Option(2053);
        option.setLongValue(sequence);
        request.getOptions().addOption(option);
        return getSequenceOption(sequence);
    }
    
    /**
     * With an empty session ID, no option is added and the image gets no bytes for it.
     */
    private byte[] makeSessionIdOption(Request request, String sessionId)
    {
        if (TextUtils.isEmpty(sessionId))
        {
          return CompatUtil.emptyByte();
        }
        Option option = new Option(2048);
        option.setStringValue(sessionId);
        request.getOptions().addOption(option);
        return CoapUtil.encodeUriPathOption(sessionId);
    }
    
    /**
     * Both segments are Uri-Path options: the first uses delta 11 and the second delta 0, because
     * it repeats the same option number.
     */
    private byte[] makeUriPathOption()
    {
        byte[] firstPathBytes = CoapUtil.encodeStringOption("localSetup", 11);
        byte[] secondPathBytes = CoapUtil.encodeStringOption("setupResult", 0);
        if ((firstPathBytes != null) && (firstPathBytes.length != 0) && (secondPathBytes != null) && (secondPathBytes.length != 0))
        {
          return joinBytes(firstPathBytes, secondPathBytes);
        }
        return CompatUtil.emptyByte();
    }
    
    /**
     * Sets each option on the request and builds the matching byte image in the same order: fixed
     * bytes, MID, token, Uri-Path, content format, session ID, request ID, device ID, sequence and
     * phone account, then the marker byte.
     */
    private byte[] setOptionsAndGetCoapHeaderBytes(Request request)
    {
        if (request == null) {
          return CompatUtil.emptyByte();
        }
        byte[] midBytes = makeRequestMid(request);
        byte[] tokenBytes = makeRequestToken(request);
        byte[] uriPathBytes = makeUriPathOption();
        request.getOptions().setContentFormat(42);
        byte[] sessionIdBytes = makeSessionIdOption(request, this.mCoapSessionEntity.getSessionId());
        if ((midBytes == null) || (tokenBytes == null) || (uriPathBytes == null) || (sessionIdBytes == null))
        {
          return CompatUtil.emptyByte();
        }
        byte[] requestIdBytes = makeRequestIdOption(request, UUID.randomUUID().toString());
        byte[] deviceIdBytes = makeDeviceIdOption(request);
        // Sends one more than the session's stored sequence; nothing here stores the new value
        // back.
        byte[] sequenceBytes = makeSequenceNumOption(request, this.mCoapSessionEntity.getSeq() + 1);
        byte[] phoneAccountBytes = makePhoneAccountOption(request, BaseDeviceEnvironment.getPhoneAccount());
        if ((requestIdBytes == null) || (deviceIdBytes == null) || (sequenceBytes == null) || (phoneAccountBytes == null))
        {
          return CompatUtil.emptyByte();
        }
        // The extra byte holds the payload marker written at the end.
        byte[] headerBytes = new byte[COAP_HEADER_VERSION.length + midBytes.length + tokenBytes.length + uriPathBytes.length + COAP_HEADER_CONTENT_FORMAT.length + sessionIdBytes.length + requestIdBytes.length + deviceIdBytes.length + sequenceBytes.length + phoneAccountBytes.length + 1];
        System.arraycopy(COAP_HEADER_VERSION, 0, headerBytes, 0, COAP_HEADER_VERSION.length);
        int offset = COAP_HEADER_VERSION.length;
        System.arraycopy(midBytes, 0, headerBytes, offset, midBytes.length);
        offset += midBytes.length;
        System.arraycopy(tokenBytes, 0, headerBytes, offset, tokenBytes.length);
        offset += tokenBytes.length;
        System.arraycopy(uriPathBytes, 0, headerBytes, offset, uriPathBytes.length);
        offset += uriPathBytes.length;
        System.arraycopy(COAP_HEADER_CONTENT_FORMAT, 0, headerBytes, offset, COAP_HEADER_CONTENT_FORMAT.length);
        offset += COAP_HEADER_CONTENT_FORMAT.length;
        System.arraycopy(sessionIdBytes, 0, headerBytes, offset, sessionIdBytes.length);
        offset += sessionIdBytes.length;
        System.arraycopy(requestIdBytes, 0, headerBytes, offset, requestIdBytes.length);
        offset += requestIdBytes.length;
        System.arraycopy(deviceIdBytes, 0, headerBytes, offset, deviceIdBytes.length);
        offset += deviceIdBytes.length;
        System.arraycopy(sequenceBytes, 0, headerBytes, offset, sequenceBytes.length);
        offset += sequenceBytes.length;
        System.arraycopy(phoneAccountBytes, 0, headerBytes, offset, phoneAccountBytes.length);
        headerBytes[(offset + phoneAccountBytes.length)] = -1;
        return headerBytes;
    }
    
    /**
     * Verifies a reply by recomputing the HMAC over the rebuilt response bytes and comparing it
     * with the last 32 payload bytes.
     */
    @Override
    public boolean checkDataIntegrity(CoapResponseMessage responseMessage)
    {
        if (responseMessage == null) {
          return false;
        }
        if (this.mSecuritySessionManager == null)
        {
          Log.warn(true, TAG, new Object[] {"checkDataIntegrity mSecuritySessionManager is null!" });
          return false;
        }
        byte[] payload = responseMessage.getPayload();
        // A payload of exactly 32 bytes passes this check and is treated as a MAC with no data.
        if ((payload == null) || (payload.length < 32))
        {
          Log.warn(true, TAG, new Object[] {"payload is null!" });
          return false;
        }
        byte[] receivedMac = new byte[32];
        System.arraycopy(payload, payload.length - 32, receivedMac, 0, 32);
        long startTime = System.currentTimeMillis();
        String tag = TAG;
        // Re-encodes the options first, because getResponseMessage needs them in wire form to
        // rebuild the bytes.
        byte[] messageBytes = getResponseMessage(responseMessage, getCoapResponseMessage(responseMessage));
        byte[] computedMac = this.mSecuritySessionManager.calculateHmac(messageBytes);
        if (computedMac == null)
        {
          Log.warn(true, tag, new Object[] {"checkDataIntegrity mac is null!" });
          return false;
        }
        if (!Arrays.equals(receivedMac, computedMac))
        {
          Log.warn(true, tag, new Object[] {"checkDataIntegrity hmac not equal" });
          return false;
        }
        Log.info(true, tag, new Object[] {"checkDataIntegrity hmac take time:", Long.valueOf(System.currentTimeMillis() - startTime) });
        return true;
    }
    
    /**
     * Accepts the device sequence only inside the window from localSeq up to localSeq + 30; for
     * example, with localSeq 100, values 100 to 129 pass and 130 fails.
     */
    @Override
    public boolean checkOptSeq(CoapResponseMessage responseMessage)
    {
        int deviceSeq = getDeviceSeq(responseMessage);
        if (deviceSeq == -1)
        {
          Log.warn(true, TAG, new Object[] {"checkOptSeq deviceSeqNo is invalid" });
          return false;
        }
        if (this.mCoapSessionEntity == null)
        {
          Log.warn(true, TAG, new Object[] {"checkOptSeq mCoapSessionEntity is null" });
          return false;
        }
        long localSeq = this.mCoapSessionEntity.getLocalSeq();
        Log.info(true, TAG, new Object[] {"checkOptSeq receive seq = ", Integer.valueOf(deviceSeq), "local seq = ", Long.valueOf(localSeq) });
        long upperBound = COAP_SEQ_VERTIFY_RANGE + localSeq;
        long receivedSeq = deviceSeq;
        // the upper bound may have wrapped around
        if (localSeq > upperBound)
        {
          if ((localSeq <= receivedSeq) || (receivedSeq < upperBound)) {
            return true;
          }
        }
        else if ((localSeq <= receivedSeq) && (receivedSeq < upperBound)) {
          return true;
        }
        return false;
    }
    
    /**
     * Re-encodes the reply's options in ascending number order into one array, returning null when
     * nothing encodes.
     */
    public byte[] getCoapResponseMessage(CoapResponseMessage coapMessage)
    {
        if (coapMessage == null) {
          return CompatUtil.emptyByte();
        }
        List<Option> optionList = coapMessage.getOptions().asSortedList();
        ArrayList<byte[]> localArrayList = new ArrayList<>(16);
        int m = optionList.size();
        int j = 0;
        int k = 0;
        for (int i = 0; i < m; i++)
        {
          Option option = optionList.get(i);
          // Each delta is measured from the last option that encoded; for example, options 2048
          // and 2053 give deltas 2048 and 5.
          byte[] encodedOption = CoapUtil.encodeOption(option.getValue(), option.getNumber() - k);
          if (encodedOption != null)
          {
            j += encodedOption.length;
            localArrayList.add(encodedOption);
            k = option.getNumber();
          }
        }
        Log.info(true, TAG, new Object[] {"getCoapResponseMessage optionList size:", Integer.valueOf(optionList.size()) });
        byte[] result;
        // A null result makes getResponseMessage return an empty array.
        if (j != 0) {
          result = new byte[j];
        } else {
          result = null;
        }
        int size = localArrayList.size();
        int offset = 0;
        for (int i = 0; (i < size) && (result != null); i++)
        {
          byte[] encodedOption = localArrayList.get(i);
          System.arraycopy(encodedOption, 0, result, offset, encodedOption.length);
          offset += encodedOption.length;
        }
        return result;
    }
    
    /**
     * The passed request and index are not used; each call builds a new POST, so each call draws a
     * new token, MID and request ID. Any failure returns the POST with no payload.
     */
    @Override
    public Request makeCoapRequest(Request request, int index)
    {
        Request coapRequest = Request.newPost();
        if (this.mCoapSessionEntity == null)
        {
          Log.warn(true, TAG, new Object[] {"makeCoapRequest mCoapSessionEntity is null" });
          return coapRequest;
        }
        if (this.mSecuritySessionManager == null)
        {
          Log.warn(true, TAG, new Object[] {"makeCoapRequest mSecuritySessionManager is null" });
          return coapRequest;
        }
        byte[] encryptedData;
        // The security type fixed in the constructor selects GCM or CBC encryption of the request
        // JSON.
        if (this.mSecurityType == SecuritySessionManager.SecurityType.TYPE_GCM) {
          encryptedData = this.mSecuritySessionManager.encryptDataByGcmAppendIv(this.mRequestStream, null);
        } else {
          encryptedData = this.mSecuritySessionManager.encryptDataByCbc(this.mRequestStream);
        }
        if ((encryptedData == null) || (encryptedData.length == 0))
        {
          Log.warn(true, TAG, new Object[] {"makeCoapRequest data is invalid" });
          return coapRequest;
        }
        // Options are set only after encryption succeeds, so if encryption fails the returned
        // request carries no custom options.
        byte[] headerBytes = setOptionsAndGetCoapHeaderBytes(coapRequest);
        if ((headerBytes == null) || (headerBytes.length == 0))
        {
          Log.warn(true, TAG, new Object[] {"makeCoapRequest coapHeaderBytes is invalid" });
          return coapRequest;
        }
        // The MAC covers the header image plus the ciphertext, so the image has to match the
        // options set above, in the same order.
        byte[] macSource = joinBytes(headerBytes, encryptedData);
        byte[] mac = this.mSecuritySessionManager.calculateHmac(macSource);
        if ((mac == null) || (mac.length == 0))
        {
          Log.warn(true, TAG, new Object[] {"makeCoapRequest mac is invalid" });
          return coapRequest;
        }
        // The final payload is the ciphertext followed by the MAC.
        coapRequest.setPayload(joinBytes(encryptedData, mac));
        return coapRequest;
    }
    
    /**
     * This builder produces its request only through makeCoapRequest, so the byte and string forms
     * are empty or null.
     */
    @Override
    public byte[] makeRequestByte()
    {
        return CompatUtil.emptyByte();
    }
    
    @Override
    public String makeRequestStream()
    {
        return null;
    }
    
    /**
     * String responses are not parsed; only the byte overload builds an entity.
     */
    @Override
    public BaseEntityModel makeResponseEntity(String response)
    {
        return null;
    }
    
    /**
     * Expects the response to be laid out as ciphertext, then IV, then 32 trailing bytes that this
     * method does not read.
     */
    @Override
    public BaseEntityModel makeResponseEntity(byte[] response)
    {
        int i;
        if (this.mSecurityType == SecuritySessionManager.SecurityType.TYPE_GCM) {
          i = 12;
        } else {
          i = 16;
        }
        // The minimum length is IV plus 32 bytes: 44 for GCM and 48 for CBC. An empty ciphertext
        // passes this check.
        if ((response == null) || (response.length < i + 32))
        {
          Log.error(true, TAG, new Object[] {"makeResponseEntity parameter is not right!" });
          return null;
        }
        if (this.mSecuritySessionManager == null)
        {
          Log.error(true, TAG, new Object[] {"makeResponseEntity mSecuritySessionManager is not right!" });
          return null;
        }
        // For example, an 80-byte CBC response gives ciphertext in bytes 0–31 and the IV in bytes
        // 32–47, with the last 32 bytes skipped.
        byte[] encryptedData = new byte[response.length - i - 32];
        byte[] iv = new byte[i];
        System.arraycopy(response, encryptedData.length, iv, 0, i);
        System.arraycopy(response, 0, encryptedData, 0, encryptedData.length);
        String decryptedData;
        if (this.mSecurityType == SecuritySessionManager.SecurityType.TYPE_GCM) {
          decryptedData = this.mSecuritySessionManager.decryptDataByGcmAppendIv(encryptedData, iv, null);
        } else {
          decryptedData = this.mSecuritySessionManager.decryptDataByCbc(encryptedData, iv);
        }
        // The decrypted JSON is parsed into the response entity; a null result is logged and
        // returned to the caller as is.
        CoapReportSetupResultResponseEntity responseEntity = JsonUtil.parseObject(decryptedData, CoapReportSetupResultResponseEntity.class);
        if (responseEntity == null) {
          Log.warn(true, TAG, new Object[] {"makeResponseEntity responseEntity is null" });
        }
        return responseEntity;
    }
}
