/*
 * Builds and reads encrypted CoAP control messages for local device control. It uses AES-CBC when
 * the request model's version is below 3 and AES-GCM otherwise. The constructor derives the AES
 * key from an auth code and two serials, or from a stored secret and salt, then encrypts the user
 * id with that key. makeCoapRequest first builds the payload (ciphertext, IV, and an HMAC-SHA256
 * over a hand-assembled CoAP frame), which also fixes the message id and token it then copies onto
 * the Request with the custom options. For replies, checkDataIntegrity recomputes the MAC over the
 * response rebuilt from its options, checkOptSeq bounds the device sequence, and
 * makeResponseEntity decrypts the JSON body.
 */
package com.huawei.iotplatform.appcommon.localcontrol.model.control;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapBaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceLocalControlTable;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.entity.HiLinkControlResponse;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.californium.core.coap.Option;
import org.eclipse.californium.core.coap.Request;

import unnamed.CoapUtil;
import unnamed.CoapResponseMessage;
import unnamed.Pbkdf2Util;
import unnamed.AesGcmCipher;
import unnamed.HexUtils;
import unnamed.BaseDeviceEnvironment;
import unnamed.IntSumUtils;
import unnamed.LocalControlManager;

public class CoapControlHiLinkBuilder extends CoapBaseBuilder {
    /**
     * A single derivation round is used both for the auth-code key and for the MAC keys.
     */
    public static final int COAP_SECURITY_DERIVE_ITERATOR_COUNT = 1;
    /**
     * Every derivation must yield exactly 32 bytes; shorter or longer results are rejected by the
     * callers.
     */
    public static final int COAP_SECURITY_DERIVE_KEY = 32;
    public static final int DIGEST_LEN = 32;
    public static final int IV_LEN = 16;
    public static final int MAC_LEN = 32;
    /**
     * Length in hex characters of each serial string, so each decodes to 8 bytes and together they
     * form a 16-byte salt.
     */
    public static final int SN_LEN = 16;
    private static final int BYTE_MASK = 255;
    private static final int SHIFT_EIGHT = 8;
    private static final byte[] COAP_HEADER_VERSION = new byte[] {0x43, 0x02};
    private static final byte[] COAP_HEADER_CONTENT_FORMAT = new byte[] {0x11, 0x32};
    /**
     * Used both as the hex radix when turning message id bytes into an int and as an initial list
     * capacity.
     */
    private static final int MSG_ID_DEFAULT = 16;
    private static final int RANDOM_SIZE_TWO = 2;
    private static final int RANDOM_SIZE_THREE = 3;
    private static final int NUM_TWO = 2;
    private static final String FILL_ZERO_FOR_ODD_LENGTH = "0";
    private static final String SWITCH = "/switch";
    private static final String TAG = "LocalControl-CoapControlHiLinkBuilder";
    private static final int COAP_OPTION_DEVICE_ID = 2051;
    private static final int COAP_OPTION_SESSION_ID = 2048;
    private static final int COAP_OPTION_USER_ID = 2052;
    private static final int COAP_OPTION_REQUEST_ID = 2050;
    /**
     * Hex nibble placed before the sequence length to form the option header byte when no user id
     * option precedes it.
     */
    private static final String OFFSET_PREFIX = "2";
    /**
     * Used instead of OFFSET_PREFIX when a user id option is present, since the sequence option
     * then sits one number closer to the previous option.
     */
    private static final String ADD_USER_ID_OFFSET_PREFIX = "1";
    /**
     * Width of the accepted window of device sequence numbers in checkOptSeq.
     */
    private static final int COAP_SEQ_VERTIFY_RANGE = 30;
    private static final String SLASH_LINE = "/";
    private static final int DEFAULT_SRC_POSITION = 0;
    private static final int DEFAULT_DEST_POSITION = 0;
    private static final int INCREASE_STEP = 1;
    private static final long serialVersionUID = 7967385940897486810L;
    private static final int DELTA_ONE = 1;
    private static final int DELTA_TWO = 2;
    private static final int DELTA_THREE = 3;
    private static final long DEFAULT_TIMEOUT = 800L;
    private static final int COPY_START = 0;
    /**
     * Nonce length for the GCM path; the CBC path uses IV_LEN (16) instead.
     */
    public static final int GCM_IV_LEN = 12;
    /**
     * 16-byte AES key shared by payload and user id encryption; filled from the first half of a
     * derived digest or of the stored secret.
     */
    private byte[] mPskKey = new byte[IV_LEN];
    /**
     * MAC key for HMAC-SHA256 over request and response frames; for version 3 and up it is set
     * once in the constructor, below 3 it is re-derived on every getRequestByte call.
     */
    private byte[] mHmacDigest = new byte[DIGEST_LEN];
    /**
     * Stays null when key setup fails early, which makes both request builders return an empty
     * array.
     */
    private byte[] mSalt = null;
    /**
     * Message id and token are regenerated each time a frame is built, and the MAC covers them, so
     * the Request must carry exactly these values.
     */
    private byte[] mMsgId = null;
    private byte[] mToken = null;
    private Map<String, ?> mPayloadMap;
    private String mServiceId;
    private String mRequestId;
    private String mSessionId = "";
    /**
     * Application sequence; the frame and the 2053 option both carry this value plus one.
     */
    private int mSequence;
    /**
     * Device sequence baseline against which checkOptSeq validates the received sequence.
     */
    private int mOptionSequence;
    private String mDeviceId;
    private String mAuthCode;
    /**
     * Encrypted user id laid out as ciphertext followed by IV; null when the environment has no
     * user id.
     */
    private byte[] mUserId = null;
    private boolean mIsDirectControl = false;
    private String mPhoneAccountId;
    /**
     * Defaults to -1 so a model without a version takes the CBC path.
     */
    private int mVersion = -1;

    /**
     * constructer
     *
     * @param requestModel requestModel
     */
    public CoapControlHiLinkBuilder(CoapControlRequestModel requestModel) {
        // These defaults stay in place when the model is null, leaving mSalt null so later request
        // builds yield an empty payload.
        this.defaultTimeout = DEFAULT_TIMEOUT;
        this.uri = SWITCH;

        if (requestModel == null) {
            return;
        }

        mPayloadMap = requestModel.getPayloadMap();
        mDeviceId = requestModel.getDeviceId();
        mServiceId = requestModel.getServiceId();
        mRequestId = requestModel.getReqId();
        mSessionId = requestModel.getSessionId();
        mSequence = requestModel.getAppSequenceNum();
        mOptionSequence = requestModel.getDeviceSequenceNum();
        mAuthCode = requestModel.getAuthCode();
        mVersion = requestModel.getVersion();

        // Key setup must run before initUserId, because the user id is encrypted with mPskKey.
        if (mVersion >= 3) {
            getKeyByHiChain();
        } else {
            getKeyByAuthCode(requestModel.getSn1(), requestModel.getSn2());
        }

        mPhoneAccountId = requestModel.getPhoneAccountId();
        initUserId();

        // The service id becomes the URI path, replacing the "/switch" default; the frame also
        // carries it as option 11.
        this.uri = SLASH_LINE + mServiceId;
    }

    @Override
    public String makeRequestStream() {
        // Only byte payloads are supported; the string variants return an empty string or null.
        return "";
    }

    @Override
    public BaseEntityModel makeResponseEntity(String responseStream) {
        return null;
    }

    @Override
    public BaseEntityModel makeResponseEntity(byte[] response) {
        // The same version split as in makeRequestByte, so replies are decrypted with the cipher
        // used for the request.
        if (mVersion >= 3) {
            return makeResponseEntityByGcm(response);
        }
        return makeResponseEntityByCbc(response);
    }

    @Override
    public byte[] makeRequestByte() {
        if (mVersion >= 3) {
            return getRequestByteByGcm();
        }

        return getRequestByte();
    }

    @Override
    public Request makeCoapRequest(Request request, int contentType) {
        if (request == null) {
            return request;
        }

        // The payload must be built first: building it creates the message id and token read just
        // below, and the MAC inside the payload already covers them.
        request.setPayload(makeRequestByte());
        request.getOptions().setContentFormat(contentType);
        request.setToken(getToken());

        if (getMsgId() != null) {
            // The message id bytes are read as a hex number, e.g. bytes 0x01,0x2A give "012A",
            // which parses to 298; an empty id leaves the Request's own MID.
            String responseMsgId = CommonLibUtil.parseByte2HexStr(getMsgId());
            if (!TextUtils.isEmpty(responseMsgId)) {
                try {
                    request.setMID(Integer.valueOf(responseMsgId, MSG_ID_DEFAULT));
                } catch (NumberFormatException e) {
                    Log.error(true, TAG, "number format exception");
                }
            }
        }

        // deviceId
        Option fieldDeviceId = new Option(COAP_OPTION_DEVICE_ID);
        // Option numbers 2048 to 2056 must match those used in the MAC frame from getCoapBytes, or
        // the device-side check would see a different frame.
        fieldDeviceId.setStringValue(getDeviceId());
        request.getOptions().addOption(fieldDeviceId);

        // sessionId
        if (!isDirectControl()) {
            Option fieldSessionId = new Option(COAP_OPTION_SESSION_ID);
            fieldSessionId.setStringValue(getSessionId());
            request.getOptions().addOption(fieldSessionId);

            // requestId "2050"
            Option fieldRequestId = new Option(COAP_OPTION_REQUEST_ID);
            fieldRequestId.setStringValue(getRequestId());
            request.getOptions().addOption(fieldRequestId);

            // sequence
            Option fieldOption = new Option(2053);
            // Matches the mSequence + 1 written into the frame by getCoapFrame; changing one
            // without the other changes what the MAC covers.
            int appSeq = getSequence() + 1;
            fieldOption.setIntegerValue(appSeq);
            request.getOptions().addOption(fieldOption);

            // phoneAccountId
            Option fieldPhoneNum = new Option(2056);
            fieldPhoneNum.setStringValue(getPhoneAccountId());
            request.getOptions().addOption(fieldPhoneNum);

            if (getUserId() != null) {
                Option fieldUserId = new Option(COAP_OPTION_USER_ID);
                fieldUserId.setValue(getUserId());
                request.getOptions().addOption(fieldUserId);

                fieldUserId.toString();
            } else {
                Log.warn(true, TAG, "UserId is Null ! ");
            }
        }

        return request;
    }

    @Override
    public BaseEntityModel makeResponseEntityEx(CoapResponseMessage coapMsg) {
        if (coapMsg == null) {
            return null;
        }

        // The device sequence is carried back as a string in the response data so the caller can
        // track it.
        BaseEntityModel coapResponseEntity = makeResponseEntity(coapMsg.getPayload());
        if (coapResponseEntity != null) {
            coapResponseEntity.setResponseData(String.valueOf(getDeviceSeq(coapMsg)));
        }

        return coapResponseEntity;
    }

    @Override
    public boolean checkDataIntegrity(CoapResponseMessage coapResponseMessage) {
        if (coapResponseMessage == null) {
            return false;
        }

        byte[] payload = coapResponseMessage.getPayload();
        if (payload == null) {
            Log.error(true, TAG, "payload is null!");
            return false;
        }

        // The last 32 bytes of the payload are the MAC; anything shorter cannot hold one.
        if (payload.length < CoapControlHiLinkBuilder.MAC_LEN) {
            Log.error(true, TAG, "payload is too short!");
            return false;
        }

        byte[] pmac = new byte[CoapControlHiLinkBuilder.MAC_LEN];
        System.arraycopy(payload, payload.length - CoapControlHiLinkBuilder.MAC_LEN, pmac, 0,
                CoapControlHiLinkBuilder.MAC_LEN);
        if (mHmacDigest.length == 0) {
            Log.error(true, TAG, "digest1 is null!");
            return false;
        }

        long beginTime = System.currentTimeMillis();
        // Rebuilds the response as header, token, options, a 0xFF marker and the payload without
        // its MAC, then MACs it with the same key used for the request.
        byte[] mac1 = getCoapResponseMessage(coapResponseMessage);
        byte[] macCant = Pbkdf2Util.hmacSha256(mHmacDigest, mac1);
        if (macCant == null) {
            Log.error(true, TAG, "mac is null!");
            return false;
        }

        // Arrays.equals also returns false on a length mismatch, so a recomputed empty array never
        // matches.
        if (!Arrays.equals(pmac, macCant)) {
            Log.error(true, TAG, "hmac not equal");
            return false;
        }

        long endTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public boolean checkOptSeq(CoapResponseMessage coapMessage) {
        // getDeviceSeq returns -1 when no sequence can be read, and such a reply is rejected
        // outright.
        int receiveSeq = getDeviceSeq(coapMessage);
        if (receiveSeq == -1) {
            return false;
        }

        Log.info(true, TAG, "checkOptSeq receive seq = ", receiveSeq, "local seq = ", mOptionSequence);
        // In the usual case the reply is accepted only when mOptionSequence <= receiveSeq <
        // mOptionSequence + 30, e.g. with a local value of 100, only 100 through 129 pass.
        if ((mOptionSequence <= mOptionSequence + COAP_SEQ_VERTIFY_RANGE)
                && ((mOptionSequence > receiveSeq)
                        || (receiveSeq >= (mOptionSequence + COAP_SEQ_VERTIFY_RANGE)))) {
            return false;
        }

        // Applies only when adding 30 wraps past Integer.MAX_VALUE; it rejects a sequence that is
        // both below the local value and at or above the wrapped bound.
        if ((mOptionSequence > mOptionSequence + COAP_SEQ_VERTIFY_RANGE)
                && ((mOptionSequence > receiveSeq)
                        && (receiveSeq >= (mOptionSequence + COAP_SEQ_VERTIFY_RANGE)))) {
            return false;
        }

        return true;
    }

    /**
     * Produces AES-CBC ciphertext, then the 16-byte IV, then a 32-byte HMAC, so a 30-byte JSON
     * body gives 32 + 16 + 32 = 80 bytes; any failure yields an empty array.
     */
    public byte[] getRequestByte() {
        if (mPskKey == null || mSalt == null) {
            return CompatUtil.emptyByte();
        }

        String payloadJson = JSON.toJSONString(mPayloadMap);
        byte[] ivEnc = CommonLibUtil.generateRandomNumber(IV_LEN);
        try {
            byte[] encryptResult = AesCbcCryptUtils.encryptPkcs5Padding(payloadJson, mPskKey, ivEnc);
            if (encryptResult == null) {
                Log.error(true, TAG, "encryptResult is null!");
                return CompatUtil.emptyByte();
            }

            byte[] combine = new byte[encryptResult.length + IV_LEN];
            System.arraycopy(encryptResult, 0, combine, 0, encryptResult.length);
            System.arraycopy(ivEnc, 0, combine, encryptResult.length, IV_LEN);
            // On the CBC path the MAC key comes from the PSK itself and the serial salt, and is
            // stored so that checkDataIntegrity can verify the reply; a reply checked before any
            // request was built would use the initial array instead.
            mHmacDigest = Pbkdf2Util.deriveKeyManual(mPskKey, mSalt, COAP_SECURITY_DERIVE_ITERATOR_COUNT,
                    COAP_SECURITY_DERIVE_KEY);
            if (mHmacDigest.length == 0) {
                Log.error(true, TAG, "digest1 is null!");
                return CompatUtil.emptyByte();
            }

            // The MAC covers the whole rebuilt CoAP frame (header, message id, token, options and
            // payload), not only the ciphertext.
            byte[] mac1Cant = getCoapFrame(combine);
            if (mac1Cant == null) {
                Log.error(true, TAG, "macCant == null");
                return CompatUtil.emptyByte();
            }

            byte[] mac = Pbkdf2Util.hmacSha256(mHmacDigest, mac1Cant);
            if (mac == null) {
                Log.error(true, TAG, "mac == null");
                return CompatUtil.emptyByte();
            }

            byte[] result = new byte[combine.length + mac.length];
            System.arraycopy(combine, COPY_START, result, 0, combine.length);
            System.arraycopy(mac, 0, result, combine.length, mac.length);
            return result;
        } catch (NoSuchAlgorithmException exp) {
            Log.error(true, TAG, "makeRequestStream no such algorithm exception");
        } catch (InvalidKeyException exp) {
            Log.error(true, TAG, "makeRequestStream invalid key exception");
        }
        return CompatUtil.emptyByte();
    }

    /**
     * Same layout as getRequestByte, but with a 12-byte GCM nonce, and it reuses the MAC key set
     * during HiChain key setup instead of deriving a new one.
     */
    public byte[] getRequestByteByGcm() {
        if (mPskKey == null || mSalt == null) {
            return CompatUtil.emptyByte();
        }
        String payloadJson = JSON.toJSONString(mPayloadMap);
        byte[] ivEnc = CommonLibUtil.generateRandomNumber(GCM_IV_LEN);
        byte[] encryptResult = AesGcmCipher.encrypt(CommonLibUtil.getBytes(payloadJson, "UTF-8"), mPskKey, ivEnc, null);
        if (encryptResult == null) {
            Log.error(true, TAG, "encryptResult is null!");
            return CompatUtil.emptyByte();
        }
        byte[] combine = new byte[encryptResult.length + GCM_IV_LEN];
        System.arraycopy(encryptResult, 0, combine, 0, encryptResult.length);
        System.arraycopy(ivEnc, 0, combine, encryptResult.length, GCM_IV_LEN);
        // Guards against a derivation that returned an empty key; an unset key still has its
        // initial 32-byte length here.
        if (mHmacDigest.length == 0) {
            Log.error(true, TAG, "mHmacDigest is empty!");
            return CompatUtil.emptyByte();
        }

        byte[] mac1Cant = getCoapFrame(combine);
        if (mac1Cant == null) {
            Log.error(true, TAG, "macCant == null!");
            return CompatUtil.emptyByte();
        }

        byte[] mac = Pbkdf2Util.hmacSha256(mHmacDigest, mac1Cant);
        if (mac == null) {
            Log.error(true, TAG, "mac is null!");
            return CompatUtil.emptyByte();
        }

        byte[] result = new byte[combine.length + mac.length];
        System.arraycopy(combine, COPY_START, result, 0, combine.length);
        System.arraycopy(mac, 0, result, combine.length, mac.length);
        return result;
    }

    private BaseEntityModel makeResponseEntityByCbc(byte[] coapResponseStream) {
        // Needs at least 48 bytes: the trailing 32-byte MAC and the 16-byte IV, with ciphertext
        // before them.
        if (coapResponseStream != null && coapResponseStream.length >= DIGEST_LEN + IV_LEN
                && mPskKey != null) {
            // With an 80-byte reply, bytes 0 to 31 are ciphertext, 32 to 47 the IV, and the last
            // 32 the MAC, which is checked separately by checkDataIntegrity.
            byte[] encryptData = new byte[coapResponseStream.length - IV_LEN - DIGEST_LEN];
            byte[] ivEnc = new byte[IV_LEN];
            System.arraycopy(coapResponseStream, encryptData.length, ivEnc, 0, IV_LEN);
            // no mac cant
            System.arraycopy(coapResponseStream, 0, encryptData, 0, encryptData.length);

            String jsonString = AesCbcCryptUtils.decryptPkcs5Padding(encryptData, mPskKey, ivEnc);
            HiLinkControlResponse coapControlHiLinkResponse = JsonUtil
                    .parseObject(jsonString, HiLinkControlResponse.class);
            // A parse failure is only logged; the null is still returned to the caller.
            if (coapControlHiLinkResponse == null) {
                Log.warn(true, TAG, "coapControlHiLinkResponse is null");
            }

            return coapControlHiLinkResponse;
        } else {
            Log.error(true, TAG, "makeResponseEntity parameter is not right!");
            return null;
        }
    }

    private BaseEntityModel makeResponseEntityByGcm(byte[] coapResponseStream) {
        // Same split as the CBC path but with a 12-byte nonce, so at least 44 bytes are needed.
        if (coapResponseStream != null && coapResponseStream.length >= DIGEST_LEN + GCM_IV_LEN
                && mPskKey != null) {
            byte[] encryptData = new byte[coapResponseStream.length - GCM_IV_LEN - DIGEST_LEN];
            byte[] ivEnc = new byte[GCM_IV_LEN];
            System.arraycopy(coapResponseStream, encryptData.length, ivEnc, 0, GCM_IV_LEN);
            // no mac cant
            System.arraycopy(coapResponseStream, 0, encryptData, 0, encryptData.length);

            // The nonce and key must match those the device used; the decrypted bytes are read as
            // UTF-8 JSON.
            byte[] decryptData = AesGcmCipher.decrypt(encryptData, mPskKey, ivEnc, null);
            String jsonString = new String(decryptData, Charset.forName("utf-8"));
            HiLinkControlResponse coapControlHiLinkResponse = JsonUtil
                    .parseObject(jsonString, HiLinkControlResponse.class);
            if (coapControlHiLinkResponse == null) {
                Log.warn(true, TAG, "coapControlHiLinkResponse is null");
            }

            return coapControlHiLinkResponse;
        } else {
            Log.error(true, TAG, "makeResponseEntity parameter is not right!");
            return null;
        }
    }

    private void getKeyByAuthCode(String sn1, String sn2) {
        boolean sn1OrsnIsEmtry = TextUtils.isEmpty(sn1) || TextUtils
                .isEmpty(sn2);
        boolean authCodeIsEmpty = TextUtils.isEmpty(mAuthCode);
        // Both serials must be exactly 16 hex characters; on any failure mSalt stays null and no
        // request payload can be built.
        if (authCodeIsEmpty || sn1OrsnIsEmtry || sn1.length() != SN_LEN
                || sn2.length() != SN_LEN) {
            Log.error(true, TAG, "authCode or sn1 or sn2 is not right!");
            return;
        }

        byte[] bytesSn1 = CommonLibUtil.parseHexStr2Byte(sn1);
        byte[] bytesSn2 = CommonLibUtil.parseHexStr2Byte(sn2);

        if (bytesSn1.length == 0 || bytesSn2.length == 0) {
            Log.error(true, TAG, "bytesSn1 or bytesSn2 is null!");
            return;
        }

        // Salt is serial 1 followed by serial 2, 16 bytes in total.
        mSalt = new byte[bytesSn1.length + bytesSn2.length];
        System.arraycopy(bytesSn1, 0, mSalt, 0, bytesSn1.length);
        System.arraycopy(bytesSn2, 0, mSalt, bytesSn1.length, bytesSn2.length);

        byte[] strdigest = new byte[0];
        // A thrown exception leaves strdigest as the empty array, so the length check below
        // rejects it.
        try {
            strdigest = Pbkdf2Util.deriveKeyManual(CommonLibUtil.parseHexStr2Byte(mAuthCode), mSalt,
                    COAP_SECURITY_DERIVE_ITERATOR_COUNT, COAP_SECURITY_DERIVE_KEY);
        } catch (NoSuchAlgorithmException | InvalidKeyException exp) {
            // do nothing
        }

        // Failing here leaves mSalt set, but mPskKey keeps its initial contents because the copy
        // below is skipped.
        if (strdigest == null || strdigest.length != COAP_SECURITY_DERIVE_KEY) {
            Log.error(true, TAG, "get digest error! ");
            return;
        }

        String leng = "digest len:";
        Log.error(TAG, new Object[] {leng, strdigest.length});
        // Only the first 16 of the 32 derived bytes become the AES key.
        System.arraycopy(strdigest, 0, mPskKey, 0, mPskKey.length);
    }

    /**
     * Loads the stored salt and a 32-byte secret for this device; the first half becomes the AES
     * key, and the second half is stretched with the salt into the MAC key.
     */
    private void getKeyByHiChain() {
        Log.info(true, TAG, "hichain key process");
        DeviceLocalControlTable localDevice = LocalControlManager.getInstance()
                .getLocalDevice(mDeviceId);
        if (localDevice == null) {
            Log.warn(true, TAG, "localDevice is null");
            return;
        }
        byte[] bytesSalt = CommonLibUtil.parseHexStr2Byte(localDevice.getSalt());
        mSalt = new byte[bytesSalt.length];

        // An empty salt, or later an invalid secret, resets mSalt to null so the request builders
        // return an empty payload.
        if (bytesSalt.length == 0) {
            Log.warn(true, TAG, "bytesSalt is null! ");
            mSalt = null;
            return;
        }

        System.arraycopy(bytesSalt, COPY_START, mSalt, 0, bytesSalt.length);
        byte[] hichainSecret = HexUtils.hexStringToBytes(localDevice.getHichainSecret());

        if (hichainSecret == null
                || hichainSecret.length != 32) {
            Log.warn(true, TAG, "secret is invalid!");
            mSalt = null;
            return;
        }
        // For a 32-byte secret, bytes 0 to 15 are the encryption key and bytes 16 to 31 the MAC
        // key input.
        byte[] encKey = Arrays.copyOf(hichainSecret, hichainSecret.length / RANDOM_SIZE_TWO);
        System.arraycopy(encKey, 0, mPskKey, 0, mPskKey.length);
        byte[] macKey = Arrays.copyOfRange(hichainSecret, hichainSecret.length / RANDOM_SIZE_TWO, hichainSecret.length);
        byte[] ak = new byte[0];
        try {
            ak = Pbkdf2Util.deriveKeyManual(macKey, mSalt,
                    COAP_SECURITY_DERIVE_ITERATOR_COUNT, COAP_SECURITY_DERIVE_KEY);
        } catch (NoSuchAlgorithmException exp) {
            Log.error(true, TAG, "NoSuchAlgorithmException");
        } catch (InvalidKeyException exp) {
            Log.error(true, TAG, "InvalidKeyException");
        }

        // When derivation fails, mSalt stays set, so requests are still built, but they are MACed
        // with whatever mHmacDigest already holds.
        if (ak == null || ak.length != 32) {
            Log.warn(true, TAG, "ak is invalid!");
            return;
        }

        System.arraycopy(ak, 0, mHmacDigest, 0, mHmacDigest.length);
    }

    private byte[] getUserId() {
        return mUserId;
    }

    /**
     * The IV size selects the cipher: 16 means CBC and 12 means GCM; any other size leaves the
     * result null and returns an empty array.
     */
    private byte[] getUserIdEncrypt(String userId, int ivSize) {
        byte[] ivEnc = CommonLibUtil.generateRandomNumber(ivSize);
        byte[] encryptResult = null;
        if (ivSize == IV_LEN) {
            encryptResult = AesCbcCryptUtils.encryptPkcs5Padding(userId, mPskKey, ivEnc);
        } else if (ivSize == GCM_IV_LEN) {
            encryptResult = AesGcmCipher.encrypt(CommonLibUtil.getBytes(userId, "UTF-8"), mPskKey, ivEnc, null);
        }

        if (encryptResult == null) {
            Log.error(true, TAG, "getUserIdEncrypt encryptResult is null!");
            return CompatUtil.emptyByte();
        }
        // Same ciphertext-then-IV layout as the payload, so the device can split it the same way.
        byte[] combine = new byte[encryptResult.length + ivSize];
        System.arraycopy(encryptResult, 0, combine, 0, encryptResult.length);
        System.arraycopy(ivEnc, 0, combine, encryptResult.length, ivSize);
        return combine;
    }

    private void initUserId() {
        String userId = BaseDeviceEnvironment.getUserId();
        // Without a user id, mUserId stays null, which skips the 2052 option and switches the
        // sequence header prefix in getCoapFrame.
        if (!TextUtils.isEmpty(userId)) {
            if (mVersion >= 3) {
                mUserId = getUserIdEncrypt(userId, GCM_IV_LEN);
            } else {
                mUserId = getUserIdEncrypt(userId, IV_LEN);
            }
        }
    }

    /**
     * Builds the sequence option bytes for the MAC frame: one header byte, then the big-endian
     * sequence value.
     */
    private byte[] getCoapFrame(byte[] encryptData) {
        if (encryptData == null || mSessionId == null) {
            Log.warn(true, TAG, "getCoapFrame para is wrong!");
            return CompatUtil.emptyByte();
        }

        // Example: mSequence 255 gives 256, which is "100"; it is padded to "0100", so seqLen is
        // 2.
        String appSeqStr = Long.toHexString(mSequence + INCREASE_STEP);
        if (appSeqStr.length() % NUM_TWO != 0) {
            appSeqStr = FILL_ZERO_FOR_ODD_LENGTH + appSeqStr;
        }

        int seqLen = appSeqStr.length() / NUM_TWO;
        byte[] optSeq = new byte[seqLen + DELTA_ONE];

        StringBuilder offset = new StringBuilder(OFFSET_PREFIX);
        if (getUserId() != null) {
            offset = new StringBuilder(ADD_USER_ID_OFFSET_PREFIX);
        }

        // The prefix and length form a two-digit hex string, e.g. "12" or "22" for a 2-byte
        // sequence, which decodes to the single option header byte.
        offset.append(String.valueOf(seqLen));
        byte[] optHeader = CommonLibUtil.parseHexStr2Byte(offset.toString());
        byte[] seqBytes = CommonLibUtil.parseHexStr2Byte(appSeqStr);
        // If either part fails to parse, the frame is still built with the unfilled option array.
        if (optHeader.length == 0 || seqBytes.length == 0) {
            return getCoapBytes(encryptData, optSeq);
        }

        System.arraycopy(optHeader, 0, optSeq, DEFAULT_DEST_POSITION, optHeader.length);
        System.arraycopy(seqBytes, 0, optSeq, optHeader.length, seqLen);

        return getCoapBytes(encryptData, optSeq);
    }

    /**
     * Lays out the frame in a fixed order because each option is encoded as a delta from the
     * previous one: request id +2, device id +1, user id +1, sequence +1 or +2, phone account +3,
     * giving 2050, 2051, 2052, 2053 and 2056 after the 2048 session id.
     */
    private byte[] getCoapBytes(byte[] encryptDataAndIv, byte[] optSeq) {
        if (encryptDataAndIv == null || optSeq == null) {
            return CompatUtil.emptyByte();
        }

        int curNum = 0;
        byte[] fieldUserId = CoapUtil.encodeOption(mUserId, INCREASE_STEP);
        byte[] fieldPhoneNum = CoapUtil.encodeStringOption(mPhoneAccountId, DELTA_THREE);
        byte[] fieldServiceId = CoapUtil.encodeStringOption(mServiceId, 11);
        byte[] fieldRequestId = CoapUtil.encodeStringOption(mRequestId, NUM_TWO);
        byte[] fieldDeviceId = CoapUtil.encodeStringOption(mDeviceId, INCREASE_STEP);
        // New message id and 3-byte token on every call; makeCoapRequest reads them back through
        // getMsgId and getToken.
        mMsgId = CoapUtil.createMessageId(false);
        mToken = CommonLibUtil.generateRandomNumber(RANDOM_SIZE_THREE);
        byte[] fieldSessionId = CoapUtil.encodeUriPathOption(mSessionId);
        if (isEmptyOption(fieldPhoneNum, fieldServiceId, fieldRequestId,
                fieldDeviceId, fieldSessionId)) {
            return CompatUtil.emptyByte();
        }

        // mUserId may be null here, so this relies on encodeOption's result rather than on mUserId
        // itself.
        if (fieldUserId == null) {
            return CompatUtil.emptyByte();
        }

        // The single extra byte is the 0xFF payload marker that separates the options from the
        // encrypted body.
        byte[] coapBytes = new byte[COAP_HEADER_VERSION.length + mMsgId.length + mToken.length
                + fieldServiceId.length + fieldUserId.length + COAP_HEADER_CONTENT_FORMAT.length
                + fieldSessionId.length + fieldRequestId.length + fieldDeviceId.length + optSeq.length
                + fieldPhoneNum.length + 1 + encryptDataAndIv.length];

        System.arraycopy(COAP_HEADER_VERSION, DEFAULT_DEST_POSITION, coapBytes, curNum, COAP_HEADER_VERSION.length);
        curNum += COAP_HEADER_VERSION.length;

        System.arraycopy(mMsgId, DEFAULT_DEST_POSITION, coapBytes, curNum, mMsgId.length);
        curNum += mMsgId.length;

        System.arraycopy(mToken, DEFAULT_DEST_POSITION, coapBytes, curNum, mToken.length);
        curNum += mToken.length;

        System.arraycopy(fieldServiceId, DEFAULT_DEST_POSITION, coapBytes, curNum, fieldServiceId.length);
        curNum += fieldServiceId.length;

        System.arraycopy(COAP_HEADER_CONTENT_FORMAT, DEFAULT_DEST_POSITION, coapBytes, curNum, COAP_HEADER_CONTENT_FORMAT.length);
        curNum += COAP_HEADER_CONTENT_FORMAT.length;

        System.arraycopy(fieldSessionId, DEFAULT_DEST_POSITION, coapBytes, curNum, fieldSessionId.length);
        curNum += fieldSessionId.length;

        System.arraycopy(fieldRequestId, DEFAULT_DEST_POSITION, coapBytes, curNum, fieldRequestId.length);
        curNum += fieldRequestId.length;
        // deviceId
        System.arraycopy(fieldDeviceId, DEFAULT_DEST_POSITION, coapBytes, curNum, fieldDeviceId.length);
        curNum += fieldDeviceId.length;
        // userid
        System.arraycopy(fieldUserId, DEFAULT_DEST_POSITION, coapBytes, curNum, fieldUserId.length);
        curNum += fieldUserId.length;

        System.arraycopy(optSeq, DEFAULT_DEST_POSITION, coapBytes, curNum, optSeq.length);
        curNum += optSeq.length;

        System.arraycopy(fieldPhoneNum, DEFAULT_DEST_POSITION, coapBytes, curNum, fieldPhoneNum.length);
        curNum += fieldPhoneNum.length;
        byte empty = (byte) 0xFF;
        coapBytes[curNum] = empty;
        curNum++;
        System.arraycopy(encryptDataAndIv, DEFAULT_DEST_POSITION, coapBytes, curNum, encryptDataAndIv.length);

        return coapBytes;
    }

    private boolean isEmptyOption(byte[] fieldPhoneAccountId, byte[] fieldServiceId, byte[] fieldRequestId,
            byte[] fieldDeviceId, byte[] fieldSessionId) {
        // The message id and token are checked here too, since they are generated just before this
        // call and go into the frame.
        return fieldPhoneAccountId == null || fieldServiceId == null || fieldRequestId == null
                || fieldDeviceId == null || mMsgId == null || mToken == null || fieldSessionId == null;
    }

    /**
     * Re-encodes the received options in sorted order, each as a delta from the previous option
     * number, so the bytes match what the device MACed.
     */
    public byte[] getCoapResponseMessage(CoapResponseMessage coapMsg) {
        if (coapMsg == null || coapMsg.getOptions() == null) {
            return CompatUtil.emptyByte();
        }

        int optionLen = 0;
        List<Option> options = coapMsg.getOptions().asSortedList();
        List<byte[]> fieldRecord = new ArrayList<byte[]>(MSG_ID_DEFAULT);
        byte[] coapOptionBytes;
        int optionCode = DEFAULT_DEST_POSITION;

        for (Option option : options) {
            // The first delta is measured from 0, and optionCode only advances when an option
            // encodes, so a skipped option folds its delta into the next one.
            coapOptionBytes = CoapUtil.encodeOption(option.getValue(),
                    option.getNumber() - optionCode);
            if (coapOptionBytes != null) {
                optionLen += coapOptionBytes.length;
                fieldRecord.add(coapOptionBytes);
                optionCode = option.getNumber();
            }
        }
        int optionsSize = options.size();
        String tag = "LocalControl-CoapControlHiLinkBuilder";
        String getRspMsg = "getRspCoapMessageEx:";
        Log.info(true, tag, getRspMsg, optionsSize);
        byte[] coapOptionBytesTwo = null;
        // With no options, the array stays null and getCoapMessage adds no option bytes.
        if (optionLen != 0) {
            coapOptionBytesTwo = new byte[optionLen];
        }
        int position = DEFAULT_DEST_POSITION;
        for (int i = 0, size = fieldRecord.size(); i < size && coapOptionBytesTwo != null; i++) {
            byte[] fieldOp = fieldRecord.get(i);
            System.arraycopy(fieldOp, DEFAULT_DEST_POSITION, coapOptionBytesTwo, position, fieldOp.length);
            position += fieldOp.length;
        }
        return getCoapMessage(coapMsg, optionLen, coapOptionBytesTwo);
    }

    private byte[] getCoapMessage(CoapResponseMessage coapMessage, int optionLen, byte[] optionByte) {
        if (coapMessage == null || coapMessage.getCode() == null) {
            return CompatUtil.emptyByte();
        }
        byte[] payload = coapMessage.getPayload();
        byte[] payloadRealData = null;
        int payloadLen = DEFAULT_DEST_POSITION;
        // The trailing 32-byte MAC is cut off; a payload of 32 bytes or fewer adds neither a body
        // nor the 0xFF marker.
        if (payload != null && payload.length > DIGEST_LEN) {
            payloadRealData = new byte[payload.length - DIGEST_LEN];
            System.arraycopy(payload, DEFAULT_DEST_POSITION, payloadRealData, DEFAULT_DEST_POSITION,
                    payload.length - DIGEST_LEN);
            // One extra byte is reserved for the 0xFF marker written before the body.
            payloadLen = payload.length - DIGEST_LEN + INCREASE_STEP;
        }

        byte[] token = coapMessage.getToken();
        int tokenLen = DEFAULT_DEST_POSITION;
        if (token != null) {
            tokenLen = token.length;
        }
        // version, code, msgid
        int coapToken = 4;
        // The fixed 4 bytes hold the first header byte, the code and the two message id bytes.
        byte[] coapResponseBytes = new byte[IntSumUtils.sum(tokenLen, coapToken, optionLen, payloadLen)];
        coapResponseBytes[DEFAULT_DEST_POSITION] = CoapUtil
                .buildHeaderByte(INCREASE_STEP, DELTA_TWO, tokenLen);
        coapResponseBytes[INCREASE_STEP] = (byte) coapMessage.getCode().value;
        // Message id in big-endian order, e.g. 0x1234 becomes 0x12 then 0x34.
        coapResponseBytes[DELTA_TWO] = (byte) (coapMessage.getMessageId() >>> SHIFT_EIGHT & BYTE_MASK);
        coapResponseBytes[DELTA_THREE] = (byte) (coapMessage.getMessageId() & BYTE_MASK);
        int fieldIndex = 4;

        if (token != null) {
            System.arraycopy(token, DEFAULT_DEST_POSITION, coapResponseBytes, fieldIndex, tokenLen);
            fieldIndex += tokenLen;
        }

        if (optionByte != null) {
            System.arraycopy(optionByte, DEFAULT_DEST_POSITION, coapResponseBytes, fieldIndex, optionByte.length);
            fieldIndex += optionByte.length;
        }
        // payload
        if (payloadRealData != null) {
            byte empty = (byte) 0xFF;
            coapResponseBytes[fieldIndex] = empty;
            System.arraycopy(payloadRealData, DEFAULT_DEST_POSITION, coapResponseBytes, fieldIndex + 1,
                    payloadRealData.length);
        }

        return coapResponseBytes;
    }

    public byte[] getToken() {
        // Both getters return copies, or an empty array before a payload has been built.
        return mToken != null ? mToken.clone() : CompatUtil.emptyByte();
    }

    public byte[] getMsgId() {
        return mMsgId != null ? mMsgId.clone() : CompatUtil.emptyByte();
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getPhoneAccountId() {
        return mPhoneAccountId;
    }

    public boolean isDirectControl() {
        return mIsDirectControl;
    }

    public int getSequence() {
        return mSequence;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getRequestId() {
        return mRequestId;
    }
}
