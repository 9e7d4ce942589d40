/*
 * Builds and checks encrypted CoAP control messages for local device control through the
 * /.sys/plugin resource. The constructor copies ids and sequence numbers from the request model
 * and derives a 16-byte AES key from the auth code, salted with two serial strings.
 * makeRequestByte then encrypts a plugin/cmdType/data JSON body, derives an HMAC key, assembles a
 * CoAP frame by hand around the ciphertext and appends the frame's HMAC. makeCoapRequest must call
 * makeRequestByte before it reads the token and message id, because that step creates them.
 * Responses are checked by rebuilding their CoAP bytes and comparing the trailing HMAC and by a
 * window on the device sequence, then decrypted with the same AES key.
 */
package com.huawei.iotplatform.appcommon.localcontrol.model.control;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapBaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.entity.MsdpControResponse;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.californium.core.coap.Option;
import org.eclipse.californium.core.coap.Request;

import unnamed.CoapResponseMessage;
import unnamed.CoapUtil;
import unnamed.IntSumUtils;
import unnamed.Pbkdf2Util;

public class CoapControlMsdpBuilder extends CoapBaseBuilder {
    private static final String TAG = "LocalControl-CoapControlMsdpBuilder";
    private static final String PLUGIN = "/.sys/plugin";
    private static final long DEFAULT_TIMEOUT = 3500;
    private static final long serialVersionUID = 7967385940897486810L;
    private static final int COAP_OPTION_SESSION_ID = 0x0800;
    private static final int COAP_OPTION_REQUEST_ID = 0x0802;
    private static final int COAP_OPTION_DEVICE_ID = 0x0803;
    private static final int DIVIDE_TWO = 2;
    private static final int INCREASE_STEP = 1;
    private static final int INTEGER_EIGHT = 8;
    private static final int BYTE_MASK = 0xFF;
    // max number of session id bytes, also the number of PSK(pre-shared key) bytes
    private static final int SESSION_MAX_LEN = 16;
    // the number of HMAC digest bytes
    private static final int DIGEST_LEN = 32;
    // pbkdf2 Iterations
    private static final int COAP_SECURITY_DERIVE_COUNT = 1;
    // the number of derived key bytes
    private static final int COAP_SECURITY_DERIVE_KEY = 32;
    // the number of sn hex characters
    private static final int SN_LEN = 16;
    // the number of initialization vector bytes
    private static final int IV_LEN = 16;
    // the number of MAC bytes
    private static final int MAC_LEN = 32;
    // the number of coap sequence verify range
    private static final int COAP_SEQ_VERIFY_RANGE = 30;
    // CoAP header: version 1, token length 3, code 0.02
    private static final byte[] COAP_HEADER_VER = new byte[]{0x43, 0x02};
    // Content-Format option (12) with value 50
    private static final byte[] COAP_HEADER_FORMAT = new byte[]{0x11, 0x32};
    private static final int DELTA_DEFAULT = 0;
    // multiplier that moves an option delta into the high nibble
    private static final int MID_DEFAULT = 16;
    private static final int DELTA_ONE = 1;
    private static final int DELTA_TWO = 2;
    private static final int DELTA_THREE = 3;
    // random number of size 3
    private static final int RANDOM_SIZE_THREE = 3;
    private static final int INIT_LENGTH = 0;
    private static final int COPY_START = 0;
    private static final int COPY_END = 0;
    private String mDeviceId;
    private String mRequestId;
    /**
     * App sequence number; both the MAC frame and the outgoing request carry this value plus one.
     */
    private int mSequence;
    /**
     * Device sequence number that anchors the acceptance window in checkOptSeq.
     */
    private int mOptionSequence;
    private String mAuthCode;
    /**
     * AES key, 16 bytes; getKeyByAuthCode overwrites it in place with the first 16 of the 32
     * derived bytes.
     */
    private byte[] mPskKey = new byte[SESSION_MAX_LEN];
    /**
     * HMAC key; getRequestByte replaces it with a key derived from mPskKey and mSalt, so
     * checkDataIntegrity expects the request to have been built first.
     */
    private byte[] mHmacDigest = new byte[DIGEST_LEN];
    /**
     * sn1 bytes followed by sn2 bytes; stays null when the serials or auth code are rejected, and
     * getRequestByte then returns an empty array.
     */
    private byte[] mSalt = null;
    private String mPhoneAccountId;
    /**
     * Message id and token are created in getCoapFrame; makeCoapRequest copies them onto the real
     * request so the sent header matches the frame the MAC was computed over.
     */
    private byte[] mMsgId = null;
    private byte[] mToken = null;
    private String mData;
    private String mPlugin;
    private int mCommandType;
    private String mSessionId = "";
    // add for directConnect
    private boolean mIsDirectControl = false;

    /**
     * CoapControlMsdpBuilder
     *
     * @param coapControlRequestModel coapControlRequestModel
     */
    public CoapControlMsdpBuilder(CoapControlRequestModel coapControlRequestModel) {
        // Set before the null check so that a builder made from a null model still targets the
        // plugin resource with the default timeout; every other field keeps its default.
        this.uri = PLUGIN;
        this.defaultTimeout = DEFAULT_TIMEOUT;
        if (coapControlRequestModel == null) {
            return;
        }
        this.mDeviceId = coapControlRequestModel.getDeviceId();
        this.mRequestId = coapControlRequestModel.getReqId();
        this.mSessionId = coapControlRequestModel.getSessionId();
        this.mSequence = coapControlRequestModel.getAppSequenceNum();
        this.mOptionSequence = coapControlRequestModel.getDeviceSequenceNum();
        // mAuthCode must be assigned before the next call, which reads it as the PBKDF2 password.
        this.mAuthCode = coapControlRequestModel.getAuthCode();
        getKeyByAuthCode(coapControlRequestModel.getSn1(), coapControlRequestModel.getSn2());
        this.mPhoneAccountId = coapControlRequestModel.getPhoneAccountId();
        this.mData = coapControlRequestModel.getData();
        this.mPlugin = coapControlRequestModel.getPlugin();
        this.mCommandType = coapControlRequestModel.getCommandType();
        this.uri = PLUGIN;
    }

    /**
     * 填充数据
     */
    @Override
    public void setMaintanceData() {
        // not use now
    }

    /**
     * 获取数据
     * 生成发送COAP数据体
     */
    @Override
    public byte[] makeRequestByte() {
        // Runs the full encrypt-and-MAC pipeline on every call, so each call also creates a new
        // IV, message id and token.
        return getRequestByte();
    }

    /**
     * 返回空字符串
     */
    @Override
    public String makeRequestStream() {
        return "";
    }

    /**
     * Coap响应数据体剖析
     *
     * @param responseDate Coap数据体
     * @return 返回解析后的数据
     */
    @Override
    public BaseEntityModel makeResponseEntity(String responseDate) {
        // not implemented
        return null;
    }

    /**
     * 解密并解析Coap响应数据体
     *
     * @param responseDate Coap数据体
     * @return 返回解析后的数据
     */
    @Override
    public BaseEntityModel makeResponseEntity(byte[] responseDate) {
        String decryptReq;
        // apart cipher and iv, decrypt cipher by pskKey and iv
        if (responseDate != null
            && responseDate.length >= MAC_LEN + IV_LEN
            && this.mPskKey != null) {
            byte[] cipher = new byte[responseDate.length - MAC_LEN - IV_LEN];
            byte[] iv = new byte[IV_LEN];
            System.arraycopy(responseDate, responseDate.length - MAC_LEN - IV_LEN, iv, INIT_LENGTH, IV_LEN);
            System.arraycopy(responseDate, COPY_START, cipher, COPY_END, cipher.length);
            decryptReq = AesCbcCryptUtils.decryptPkcs5Padding(cipher, this.mPskKey, iv);
        } else {
            Log.error(true, TAG, "makeResponseEntity para is not right!");
            return null;
        }
        // The decrypted text is parsed as MsdpControResponse; a null result is only logged and
        // then returned to the caller.
        BaseEntityModel coapControlmsdpResponse = JsonUtil.parseObject(decryptReq, MsdpControResponse.class);
        if (coapControlmsdpResponse == null) {
            Log.warn(true, TAG, "coapControlmsdpResponse parseObject is null");
        }
        return coapControlmsdpResponse;
    }

    /**
     * Coap消息体
     *
     * @param coapResponseMessage Coap消息体
     * @return 返回物模型数据
     */
    @Override
    public BaseEntityModel makeResponseEntityEx(CoapResponseMessage coapResponseMessage) {
        if (coapResponseMessage == null) {
            return null;
        }
        // Decrypts the payload, then stores the device sequence taken from the response options,
        // as a decimal string, in the response data.
        BaseEntityModel coapControlmsdpResponse = makeResponseEntity(coapResponseMessage.getPayload());
        if (coapControlmsdpResponse != null) {
            coapControlmsdpResponse.setResponseData(String.valueOf(getDeviceSeq(coapResponseMessage)));
        }
        return coapControlmsdpResponse;
    }

    /**
     * 创建COAP对象数据（控制）
     *
     * @param request     request
     * @param messageType messageType
     * @return 返回coap对象
     */
    @Override
    public Request makeCoapRequest(Request request, int messageType) {
        if (request == null) {
            return request;
        }
        // build message
        request.setPayload(this.makeRequestByte());
        request.getOptions().setContentFormat(messageType);
        request.setToken(this.getTk());

        byte[] msgIdByteB = this.getMsgId();
        if (msgIdByteB != null) {
            // The message id bytes are read as one big-endian hex number, so {0x12, 0x34} becomes
            // "1234" and then 4660. If parsing fails, the request keeps whatever message id it
            // already had.
            String msgIdStr = CommonLibUtil.parseByte2HexStr(msgIdByteB);
            if (!TextUtils.isEmpty(msgIdStr)) {
                try {
                    int hex = Integer.valueOf(msgIdStr, 0x10);
                    request.setMID(hex);
                } catch (NumberFormatException e) {
                    Log.error(true, TAG, "makeCoapRequest NumberFormatException");
                }
            }
        }

        // deviceId always carried
        Option optionD006 = new Option(COAP_OPTION_DEVICE_ID);
        optionD006.setStringValue(this.getDeviceId());
        request.getOptions().addOption(optionD006);
        // In direct control only the device id option is sent; otherwise the session, request id,
        // sequence and account options follow, the same ones getCoapFrame encodes into the frame
        // covered by the MAC.
        if (!isDirectControl()) {
            /**
             * add for DirectControl-start
             * sessionId should not carried
             */
            Option option0800 = new Option(COAP_OPTION_SESSION_ID);
            option0800.setStringValue(this.getSessionId());
            request.getOptions().addOption(option0800);

            Option option0802 = new Option(COAP_OPTION_REQUEST_ID);
            option0802.setStringValue(this.getRequestId());
            request.getOptions().addOption(option0802);

            // seq always plus one
            Option option0805 = new Option(2053);
            // Must equal the value getSequenceOption writes into the MAC frame, so the two places
            // have to change together.
            option0805.setIntegerValue(this.getSeq() + 1);
            request.getOptions().addOption(option0805);

            Option option0808 = new Option(2056);
            option0808.setStringValue(this.getPhoneAccountId());
            request.getOptions().addOption(option0808);
            /**
             * add for DirectControl-end
             * sessionId should not carried
             */
        }
        return request;
    }

    /**
     * 检查响应数据的完整性
     *
     * @param coapResponseMessage coapResponseMessage
     * @return 是完整性标志，true：完整，false：不完整
     */
    @Override
    public boolean checkDataIntegrity(CoapResponseMessage coapResponseMessage) {
        if (coapResponseMessage == null) {
            return false;
        }
        byte[] payload = coapResponseMessage.getPayload();
        // The last 32 bytes of the payload are the MAC; a shorter payload cannot carry one.
        if (payload == null || payload.length < DIGEST_LEN) {
            Log.error(true, TAG, "payload error!");
            return false;
        }
        byte[] mac = new byte[DIGEST_LEN];
        System.arraycopy(payload, payload.length - DIGEST_LEN, mac, COPY_START, DIGEST_LEN);
        if (this.mHmacDigest.length == 0) {
            Log.error(true, TAG, "digest is empty!");
            return false;
        }
        // Rebuilds the response header, token, options and payload without its MAC, then hashes
        // them with the HMAC key derived when the request was built; any change in those bytes, or
        // a different key, fails the comparison.
        byte[] bytes = getRspCoapMessage(coapResponseMessage);
        if (bytes.length == 0) {
            Log.error(true, TAG, "coapMessage is empty!");
            return false;
        }
        byte[] newMac = Pbkdf2Util.hmacSha256(this.mHmacDigest, bytes);
        if (newMac == null) {
            Log.error(true, TAG, "mac is null!");
            return false;
        }
        if (!Arrays.equals(mac, newMac)) {
            Log.error(true, TAG, "hmac not equal");
            return false;
        }
        return true;
    }

    /**
     * 检查Sequence
     *
     * @param coapResponseMessage coapResponseMessage
     * @return 序列号是否在有效范围内
     */
    @Override
    public boolean checkOptSeq(CoapResponseMessage coapResponseMessage) {
        // Accepts a device sequence in the window [local, local + 30). With local 100, values 100
        // to 129 pass, while 99 and 130 fail. A value of -1 from getDeviceSeq is rejected at once.
        int realSeq = getDeviceSeq(coapResponseMessage);
        if (realSeq == -1) {
            return false;
        }
        Log.info(true, TAG, "checkOptSeq receive seq = ", Integer.valueOf(realSeq),
            "local seq = ", Integer.valueOf(mOptionSequence));
        // True only when local + 30 overflows int, that is when local is within 30 of
        // Integer.MAX_VALUE. The sum then wraps to a negative number, and the check accepts any
        // value from local upward or any value below the wrapped sum.
        if (mOptionSequence > mOptionSequence + COAP_SEQ_VERIFY_RANGE) {
            if (mOptionSequence <= realSeq || realSeq < mOptionSequence + COAP_SEQ_VERIFY_RANGE) {
                return true;
            } else {
                return false;
            }
        } else {
            if (mOptionSequence <= realSeq && realSeq < mOptionSequence + COAP_SEQ_VERIFY_RANGE) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Assembles by hand the CoAP bytes that the HMAC covers: 2 header bytes, the message id, a
     * 3-byte token, the options, a 0xFF payload marker, then the ciphertext with its IV appended.
     * Each section is copied at an offset equal to the sum of the lengths before it, so the order
     * of the copies must match the length sum used to size the buffer.
     */
    private byte[] getCoapFrame(byte[] encryResult) {
        if (encryResult == null) {
            Log.error(true, TAG, "getCoapFrame input is wrong");
            return CompatUtil.emptyByte();
        }

        byte[] sessionIdByte = getSessionOption();

        // An empty result means the session id was null or longer than 16 bytes; getRequestByte
        // then returns empty as well.
        if (sessionIdByte.length == 0) {
            Log.error(true, TAG, "getCoapFrame sessionOption is empty");
            return CompatUtil.emptyByte();
        }
        byte[] sequenceByte = getSequenceOption();
        // Each option delta is measured from the previous option. ".sys" uses delta 11, "plugin"
        // uses delta 0 and so repeats that number, and the format option adds 1 to reach 12. After
        // the session option, deltas 2, 1, 2 and 3 step through the same offsets that separate
        // COAP_OPTION_SESSION_ID from the request id, device id, sequence and account option
        // numbers in makeCoapRequest, so the write order below must stay as it is.
        byte[] serviceByte = getOptionByStr("plugin", DELTA_DEFAULT);
        byte[] pathByte = getOptionByStr(".sys", 11);
        byte[] accountIdByte = getOptionByStr(this.mPhoneAccountId, DELTA_THREE);
        byte[] requestIdByte = getOptionByStr(this.mRequestId, DELTA_TWO);
        byte[] deviceIdByte = getOptionByStr(this.mDeviceId, DELTA_ONE);
        // create message id
        this.mMsgId = CoapUtil.createMessageId(false);
        this.mToken = CommonLibUtil.generateRandomNumber(RANDOM_SIZE_THREE);
        byte[] encryByte = new byte[COAP_HEADER_VER.length + mMsgId.length + mToken.length + pathByte.length
            + serviceByte.length + COAP_HEADER_FORMAT.length + sessionIdByte.length + requestIdByte.length
            + deviceIdByte.length + sequenceByte.length + accountIdByte.length + 1 + encryResult.length];
        System.arraycopy(COAP_HEADER_VER, COPY_START, encryByte, COPY_START, COAP_HEADER_VER.length);
        System.arraycopy(mMsgId, COPY_START, encryByte, COAP_HEADER_VER.length, mMsgId.length);
        System.arraycopy(mToken, COPY_START, encryByte, COAP_HEADER_VER.length + mMsgId.length, mToken.length);
        System.arraycopy(pathByte, COPY_START, encryByte, COAP_HEADER_VER.length + mMsgId.length + mToken.length,
            pathByte.length);
        System.arraycopy(serviceByte, COPY_START, encryByte,
            COAP_HEADER_VER.length + mMsgId.length + mToken.length + pathByte.length, serviceByte.length);
        System.arraycopy(COAP_HEADER_FORMAT, COPY_START, encryByte,
            COAP_HEADER_VER.length + mMsgId.length + mToken.length + pathByte.length + serviceByte.length,
            COAP_HEADER_FORMAT.length);
        System.arraycopy(sessionIdByte, COPY_START, encryByte, COAP_HEADER_VER.length
                + mMsgId.length + mToken.length + pathByte.length + serviceByte.length + COAP_HEADER_FORMAT.length,
            sessionIdByte.length);
        System.arraycopy(requestIdByte, COPY_START, encryByte,
            COAP_HEADER_VER.length + mMsgId.length + mToken.length + pathByte.length + serviceByte.length
                + COAP_HEADER_FORMAT.length + sessionIdByte.length, requestIdByte.length);
        System.arraycopy(deviceIdByte, COPY_START, encryByte,
            COAP_HEADER_VER.length + mMsgId.length + mToken.length + pathByte.length + serviceByte.length
                + COAP_HEADER_FORMAT.length + sessionIdByte.length + requestIdByte.length, deviceIdByte.length);
        System.arraycopy(sequenceByte, COPY_START, encryByte,
            COAP_HEADER_VER.length + mMsgId.length + mToken.length + pathByte.length + serviceByte.length
                + COAP_HEADER_FORMAT.length + sessionIdByte.length + requestIdByte.length + deviceIdByte.length,
            sequenceByte.length);
        System.arraycopy(accountIdByte, COPY_START, encryByte,
            COAP_HEADER_VER.length + mMsgId.length + mToken.length + pathByte.length + serviceByte.length
                + COAP_HEADER_FORMAT.length + sessionIdByte.length + requestIdByte.length + deviceIdByte.length
                + sequenceByte.length,
            accountIdByte.length);
        // The 0xFF payload marker separates the options from the payload.
        encryByte[COAP_HEADER_VER.length + mMsgId.length + mToken.length + pathByte.length + serviceByte.length
            + COAP_HEADER_FORMAT.length + sessionIdByte.length + requestIdByte.length + deviceIdByte.length
            + sequenceByte.length + accountIdByte.length] = (byte) BYTE_MASK;
        System.arraycopy(encryResult, COPY_START, encryByte,
            COAP_HEADER_VER.length + mMsgId.length + mToken.length + pathByte.length + serviceByte.length
                + COAP_HEADER_FORMAT.length + sessionIdByte.length + requestIdByte.length + deviceIdByte.length
                + sequenceByte.length + accountIdByte.length + 1, encryResult.length);
        return encryByte;
    }

    /**
     * Each serial must be 16 hex characters, which parse to 8 bytes each, giving a 16-byte salt of
     * sn1 then sn2. The hex-decoded auth code is the PBKDF2 password, with one iteration and 32
     * output bytes, and only the first 16 bytes go into mPskKey. Input that fails the checks is
     * only logged: mSalt stays null when the serials or auth code are rejected, and mPskKey is
     * left untouched when derivation fails.
     */
    private void getKeyByAuthCode(String sn1, String sn2) {
        boolean isInValid = TextUtils.isEmpty(sn1) || TextUtils.isEmpty(sn2);
        isInValid = isInValid || TextUtils.isEmpty(this.mAuthCode);
        // A null or empty serial already made isInValid true, so the short-circuit keeps length()
        // from being called on it.
        isInValid = isInValid || (sn1.length() != SN_LEN || sn2.length() != SN_LEN);
        if (isInValid) {
            Log.error(true, TAG, "authCode or sn1 or sn2 is not right!");
            return;
        }
        byte[] bytesSn1 = CommonLibUtil.parseHexStr2Byte(sn1);
        byte[] bytesSn2 = CommonLibUtil.parseHexStr2Byte(sn2);
        if (bytesSn1.length == 0 || bytesSn2.length == 0) {
            Log.error(true, TAG, "bytesSn1 or bytesSn2 is null! ");
            return;
        }

        this.mSalt = new byte[bytesSn1.length + bytesSn2.length];
        System.arraycopy(bytesSn1, COPY_START, this.mSalt, COPY_START, bytesSn1.length);
        System.arraycopy(bytesSn2, COPY_START, this.mSalt, bytesSn1.length, bytesSn2.length);

        // derive the PSK from the auth code, salted with sn1 and sn2
        byte[] digest = null;
        try {
            digest = Pbkdf2Util.deriveKeyManual(CommonLibUtil.parseHexStr2Byte(this.mAuthCode), this.mSalt,
                COAP_SECURITY_DERIVE_COUNT, this.COAP_SECURITY_DERIVE_KEY);
        } catch (NoSuchAlgorithmException e) {
            Log.error(true, TAG, "getKeyByAuthCode NoSuchAlgorithmException");
        } catch (InvalidKeyException e) {
            Log.error(true, TAG, "getKeyByAuthCode InvalidKeyException");
        }
        // The digest must be exactly 32 bytes before its first 16 are copied into the AES key.
        if (digest == null || digest.length != DIGEST_LEN) {
            Log.error(true, TAG, "get digest error! ");
            return;
        }
        Log.info(true, TAG, "digest len:", digest.length);
        System.arraycopy(digest, COPY_START, this.mPskKey, COPY_START, this.mPskKey.length);
    }

    /**
     * Re-encodes an option list into CoAP wire form, each option carrying the delta from the
     * previous option's number, so the list must be sorted by number; getRspCoapMessage ensures
     * this with asSortedList. Null options and options that encode to nothing are skipped and do
     * not move the base number. For example, options 2048 and 2050 are encoded with deltas 2048
     * and 2.
     */
    private byte[] getOptionContent(List<Option> lstOption) {
        if (lstOption == null || lstOption.isEmpty()) {
            return CompatUtil.emptyByte();
        }

        // get option len
        List<byte[]> lstEncodeOption = new ArrayList<byte[]>();
        int index = 0;
        int optionLen = 0;
        int preNumber = 0;
        int lstSize = lstOption.size();
        while (index < lstSize) {
            Option option = lstOption.get(index);
            if (option != null) {
                byte[] encodeOption = CoapUtil.encodeOption(option.getValue(), option.getNumber() - preNumber);
                if (encodeOption.length != 0) {
                    optionLen += encodeOption.length;
                    lstEncodeOption.add(encodeOption);
                    preNumber = option.getNumber();
                }
            }
            index++;
        }
        Log.info(true, TAG, "getOptionContent:", lstOption.size());
        if (optionLen == 0) {
            Log.warn(true, TAG, "getOptionContent optionLen 0");
            return CompatUtil.emptyByte();
        }
        // The second pass joins the encoded options in list order into one buffer of the summed
        // length.
        byte[] buf = new byte[optionLen];
        index = 0;
        lstSize = lstEncodeOption.size();
        int offset = 0;
        while (index < lstSize) {
            optionLen = lstEncodeOption.get(index).length;
            System.arraycopy(lstEncodeOption.get(index), COPY_START, buf, offset, optionLen);
            offset += optionLen;
            index++;
        }
        return buf;
    }

    /**
     * Encodes one CoAP option: the high nibble holds the delta (contentFormat times 16) and the
     * low nibble the value length. A length of 13 or more puts 13 in the low nibble and adds one
     * byte holding the length minus 13. For example, ".sys" with delta 11 gives 0xB4 followed by
     * four bytes, and a 20-byte value with delta 2 gives 0x2D, 0x07, then the value. Null or empty
     * content returns no bytes at all.
     */
    private byte[] getOptionByStr(String content, int contentFormat) {
        if (TextUtils.isEmpty(content)) {
            return CompatUtil.emptyByte();
        }
        byte[] bufHead = null;
        byte[] strOptionByteB = null;
        int contentLen = content.getBytes(Charset.forName("UTF-8")).length;
        if (contentLen >= 13) {
            bufHead = new byte[DIVIDE_TWO];
            strOptionByteB = new byte[DELTA_TWO + contentLen];
            bufHead[COPY_START] = (byte) (13 | ((contentFormat) * MID_DEFAULT));
            bufHead[COPY_END + 1] = (byte) (contentLen - 13);
        } else {
            bufHead = new byte[DELTA_ONE];
            strOptionByteB = new byte[DELTA_ONE + contentLen];
            bufHead[COPY_START] = (byte) ((contentFormat) * MID_DEFAULT | contentLen);
        }
        System.arraycopy(bufHead, COPY_START, strOptionByteB, COPY_START, bufHead.length);
        System.arraycopy(content.getBytes(Charset.forName("UTF-8")), COPY_START, strOptionByteB, bufHead.length,
            contentLen);
        return strOptionByteB;
    }

    /**
     * Writes mSequence + 1 as a big-endian option with delta 2, using the fewest bytes. The hex
     * string is padded to an even length, and the header byte is parsed from "2" followed by the
     * byte count. For example, 254 becomes 255, hex "ff", giving {0x21, 0xFF}; 255 becomes 256,
     * hex "0100", giving {0x22, 0x01, 0x00}.
     */
    private byte[] getSequenceOption() {
        int seqNum = mSequence + 1;
        String seqHex = Long.toHexString(seqNum);
        if (seqHex.length() % DIVIDE_TWO != 0) {
            seqHex = '0' + seqHex;
        }
        int seqLen = seqHex.length() / DIVIDE_TWO;
        byte[] seqByte = new byte[seqLen + 1];
        byte[] seqType = CommonLibUtil.parseHexStr2Byte("2" + String.valueOf(seqLen));
        byte[] seqNo = CommonLibUtil.parseHexStr2Byte(seqHex);
        // If either parse fails, the unfilled array of the expected size is returned, so the frame
        // length still adds up.
        if (seqType.length == 0 || seqNo.length == 0) {
            return seqByte;
        }
        System.arraycopy(seqType, COPY_START, seqByte, COPY_START, seqType.length);
        System.arraycopy(seqNo, COPY_START, seqByte, seqType.length, seqLen);
        return seqByte;
    }

    /**
     * Encodes the session id option with fixed extended-delta bytes. An id of 13 bytes or more
     * puts 13 in the low nibble of the first byte and adds a fourth byte holding the length minus
     * 13; a shorter id puts its length in that nibble. An id longer than 16 bytes is refused with
     * an empty array.
     */
    private byte[] getSessionOption() {
        if (this.mSessionId == null) {
            Log.error(true, TAG, "getSessionOption input is wrong");
            return CompatUtil.emptyByte();
        }
        int sessionIdLen = this.mSessionId.getBytes(Charset.forName("UTF-8")).length;
        if (sessionIdLen > SESSION_MAX_LEN) {
            Log.error(true, TAG, "sessionId length is wrong");
            return CompatUtil.emptyByte();
        }

        byte[] sessionIdHead = null;
        byte[] sessionIdByte = null;
        if (sessionIdLen >= 13) {
            sessionIdHead = new byte[4];
            sessionIdByte = new byte[sessionIdLen + 4];
            sessionIdHead[COPY_START] = (byte) 0xED;
            sessionIdHead[1] = (byte) 0x06;
            sessionIdHead[2] = (byte) 0xE7;
            sessionIdHead[3] = (byte) (sessionIdLen - 13);
        } else {
            sessionIdHead = new byte[DELTA_THREE];
            sessionIdByte = new byte[sessionIdLen + DELTA_THREE];
            sessionIdHead[COPY_START] = (byte) (0xE0 | sessionIdLen);
            sessionIdHead[1] = (byte) 0x06;
            sessionIdHead[2] = (byte) 0xE7;
        }
        System.arraycopy(sessionIdHead, COPY_START, sessionIdByte, COPY_START, sessionIdHead.length);
        System.arraycopy(this.mSessionId.getBytes(Charset.forName("UTF-8")), COPY_START, sessionIdByte,
            sessionIdHead.length, sessionIdLen);
        return sessionIdByte;
    }

    /**
     * Builds the payload that is sent: the AES-CBC ciphertext of the JSON body, then the 16-byte
     * random IV, then a 32-byte HMAC-SHA256. The HMAC key is PBKDF2 of mPskKey with the same salt
     * and one iteration, and it is kept in mHmacDigest for checking responses. The MAC covers the
     * whole hand-built frame from getCoapFrame, not only the payload, so the options sent by
     * makeCoapRequest must match what that frame encodes. Any failure returns an empty array.
     */
    private byte[] getRequestByte() {
        if (this.mPskKey == null || this.mSalt == null) {
            return CompatUtil.emptyByte();
        }
        JSONObject jObject = new JSONObject();
        jObject.put("plugin", this.mPlugin);
        jObject.put("cmdType", this.mCommandType);
        jObject.put("data", this.mData);
        String jsonString = JsonUtil.parseObjectToString(jObject);
        // A fresh IV on each call, so identical bodies encrypt to different bytes.
        byte[] iv = CommonLibUtil.generateRandomNumber(IV_LEN);
        try {
            // AES-CBC加密
            byte[] encryResult = AesCbcCryptUtils.encryptPkcs5Padding(jsonString, this.mPskKey, iv);
            if (encryResult == null) {
                Log.error(true, TAG, "encryptResult is null!");
                return CompatUtil.emptyByte();
            }
            // 将cipher和iv拼接在一起
            byte[] newBuf = new byte[encryResult.length + IV_LEN];
            System.arraycopy(encryResult, 0, newBuf, COPY_START, encryResult.length);
            System.arraycopy(iv, 0, newBuf, encryResult.length, IV_LEN);

            // 派生HMAC密钥
            this.mHmacDigest = Pbkdf2Util.deriveKeyManual(this.mPskKey, this.mSalt,
                    COAP_SECURITY_DERIVE_COUNT, this.COAP_SECURITY_DERIVE_KEY);
            if (this.mHmacDigest.length == 0) {
                Log.error(true, TAG, "digest1 is null!");
                return CompatUtil.emptyByte();
            }
            // 根据加密结果获取Coap帧，不包含mac
            byte[] macCant = getCoapFrame(newBuf);
            if (macCant == null || macCant.length == 0) {
                Log.error(true, TAG, "macCant is null!");
                return CompatUtil.emptyByte();
            }
            byte[] mac = Pbkdf2Util.hmacSha256(this.mHmacDigest, macCant);
            if (mac == null) {
                Log.error(true, TAG, "mac is null!");
                return CompatUtil.emptyByte();
            }

            // 将新buf和mac拼接在一起, 发送的数据包括mac
            byte[] macNewBuf = new byte[newBuf.length + mac.length];
            System.arraycopy(newBuf, COPY_START, macNewBuf, COPY_START, newBuf.length);
            System.arraycopy(mac, COPY_START, macNewBuf, newBuf.length, mac.length);

            // 返回全部内容
            return macNewBuf;
        } catch (NoSuchAlgorithmException e) {
            Log.error(true, TAG, "getRequestByte NoSuchAlgorithmException");
        } catch (InvalidKeyException e) {
            Log.error(true, TAG, "getRequestByte InvalidKeyException");
        }
        return CompatUtil.emptyByte();
    }

    /**
     * Rebuilds the response as CoAP bytes for checkDataIntegrity. The first of the 4 header bytes
     * comes from buildHeaderByte with the token length, followed by the code and the big-endian
     * message id. Then come the token, the sorted options and, when the payload is longer than 32
     * bytes, a 0xFF marker and the payload without its trailing MAC.
     */
    private byte[] getRspCoapMessage(CoapResponseMessage coapResponseMessage) {
        if (coapResponseMessage == null || coapResponseMessage.getOptions() == null) {
            return CompatUtil.emptyByte();
        }
        // 重新构造coap数据包
        // get token len
        int lenToken = 0;
        int lenPayload = 0;
        byte[] payload = null;
        byte[] token = coapResponseMessage.getToken();

        // get option len
        byte[] optionByte = getOptionContent(coapResponseMessage.getOptions().asSortedList());
        int optionLen = optionByte.length;
        if (optionLen != 0) {
            optionLen = optionByte.length;
        } else {
            optionLen = 0;
        }

        byte[] payloadTemp = coapResponseMessage.getPayload();
        byte[] coapPayload = null;
        if (payloadTemp != null && payloadTemp.length > DIGEST_LEN) {
            coapPayload = new byte[payloadTemp.length - DIGEST_LEN];
            System.arraycopy(payloadTemp, COPY_START, coapPayload, COPY_START, coapPayload.length);
            payload = new byte[coapPayload.length];
            System.arraycopy(coapPayload, 0, payload, 0, payload.length);
            // The +1 reserves room for the 0xFF marker; a payload of 32 bytes or fewer adds
            // neither the marker nor any payload.
            lenPayload = coapPayload.length + 1;
        } else {
            lenPayload = 0;
        }

        if (token == null) {
            lenToken = 0;
        } else {
            lenToken = token.length;
        }
        byte[] coapByte = new byte[IntSumUtils.sum(lenToken, 4, optionLen, lenPayload)];
        coapByte[COPY_START] = CoapUtil.buildHeaderByte(1, 2, lenToken);
        coapByte[1] = (byte) coapResponseMessage.getCode().value;
        // The message id is split high byte first, so 0x1234 gives 0x12 and then 0x34.
        coapByte[2] = (byte) ((coapResponseMessage.getMessageId() >>> INTEGER_EIGHT) & BYTE_MASK);
        coapByte[3] = (byte) (coapResponseMessage.getMessageId() & BYTE_MASK);
        int offset = 4;
        if (token != null) {
            System.arraycopy(token, COPY_START, coapByte, offset, lenToken);
            offset += lenToken;
        }
        System.arraycopy(optionByte, COPY_START, coapByte, offset, optionByte.length);
        offset += optionByte.length;
        if (payload != null) {
            coapByte[offset] = (byte) BYTE_MASK;
            System.arraycopy(payload, 0, coapByte, offset + 1, payload.length);
        }

        return coapByte;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * Returns a copy, or an empty array before the first frame has been built.
     */
    public byte[] getMsgId() {
        if (mMsgId == null) {
            return CompatUtil.emptyByte();
        }
        return mMsgId.clone();
    }

    public String getPhoneAccountId() {
        return this.mPhoneAccountId;
    }

    public String getRequestId() {
        return this.mRequestId;
    }

    /**
     * The stored sequence, not the plus-one value that is sent.
     */
    public int getSeq() {
        return this.mSequence;
    }

    public String getSessionId() {
        return this.mSessionId;
    }

    /**
     * Returns a copy, or an empty array before the first frame has been built.
     */
    public byte[] getTk() {
        if (mToken == null) {
            return CompatUtil.emptyByte();
        }
        return mToken.clone();
    }

    public boolean isDirectControl() {
        return mIsDirectControl;
    }
}
