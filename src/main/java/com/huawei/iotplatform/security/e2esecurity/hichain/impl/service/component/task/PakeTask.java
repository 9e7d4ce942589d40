/*
 * Runs a PIN-based key agreement between two devices and yields a session key plus an optional
 * extra output key. The client's doStart sends code 1. The server answers under 32769 with a
 * random salt, challenge and public parameter. The client replies under code 2 with its own
 * challenge, public parameter and proof. The server checks that proof and answers under 32770 with
 * its own proof, which the client verifies. Both sides derive the base from the PIN and the shared
 * salt, so setPin must be called beforehand. Keys are then derived from the shared secret, and an
 * HMAC over both challenges in opposite orders confirms the two sides agree.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.task;

import android.text.TextUtils;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.KeyDerivationUtils;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.common.util.PakeType;
import com.huawei.iotplatform.security.common.util.PakeUtils;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk.OperationCode;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.CallbackMethods;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.TaskBase;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.status.PakeTaskStatus;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.interfaces.TaskFeedback;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.ProcessedSessionInfo;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

public class PakeTask
  extends TaskBase
{
  /**
   * HKDF info label used when turning the PIN into the base key.
   */
  private static final byte[] BASE_INFO = CommonUtil.stringToBytes("hichain_speke_base_info");
  private static final String FIELD_CHALLENGE = "challenge";
  private static final String FIELD_CONFIG_DATA = "kcfData";
  private static final String FIELD_ED_PUBLIC = "epk";
  private static final String FIELD_SALT = "salt";
  /**
   * HKDF info label for the extra key handed to the caller, kept apart from the session key label.
   */
  private static final byte[] RETURN_KEY_INFO = CommonUtil.stringToBytes("hichain_return_key");
  private static final byte[] SESSION_INFO = CommonUtil.stringToBytes("hichain_speke_sessionkey_info");
  /**
   * Filled by generateSessionKey with the bytes that follow the session key in the derived
   * material. It keys both proof generation and proof checking.
   */
  private byte[] mHmacKey = new byte[16];
  private byte[] mPeerChallenge;
  private byte[] mPeerPublicParam;
  private PakeUtils mPakeUtils;
  private String mPin;
  /**
   * Length of the extra output key. At 0 no extra key is derived and the callback gets an empty
   * array.
   */
  private int mReturnKeyLen;
  private OperationCode mRequestOperation;
  private byte[] mSalt;
  private byte[] mSelfChallenge;
  private byte[] mSelfPrivateParam;
  private byte[] mSelfPublicParam;
  
  public PakeTask(@NonNull ProcessedSessionInfo sessionInfo, @NonNull CallbackMethods callbackMethods, @NonNull TaskFeedback requestCallback, boolean isClient, @NonNull OperationCode operation)
  {
    super(sessionInfo, callbackMethods, requestCallback);
    this.mReturnData = new byte[0];
    this.mReturnKeyLen = 0;
    this.mTaskStatus = new PakeTaskStatus(isClient);
    this.mRequestOperation = operation;
    this.mPakeUtils = new PakeUtils();
  }
  
  /**
   * Derives mReturnKeyLen bytes from the session key and salt into mReturnData. On failure
   * mReturnData keeps its previous contents.
   */
  private void generateOutputKey()
  {
    try
    {
      int returnKeyLen = this.mReturnKeyLen;
      if (returnKeyLen > 0) {
        this.mReturnData = KeyDerivationUtils.hkdf(this.mSessionKey, this.mSalt, RETURN_KEY_INFO, returnKeyLen);
      }
      return;
    }
    catch (InvalidKeyException|NoSuchAlgorithmException e)
    {
      LogUtil.error("TaskBase", "generate returned session key fail");
    }
  }
  
  /**
   * Computes this side's private and public PAKE parameters from the PIN and mSalt. On the client,
   * parsePayload must run first so the salt and PAKE type are set; the server picks its salt just
   * before calling this.
   */
  private void generatePakeParams()
  {
    if (TextUtils.isEmpty(this.mPin))
    {
      LogUtil.error("TaskBase", "lack PIN");
      this.mOperationResult = 1;
      return;
    }
    byte[] baseKey = null;
    try
    {
      baseKey = KeyDerivationUtils.hkdf(CommonUtil.stringToBytes(this.mPin), this.mSalt, BASE_INFO, 32);
      byte[] sharedBase = this.mPakeUtils.computeSharedBase(baseKey);
      this.mSelfPrivateParam = CommonUtil.getRandomBytes(this.mPakeUtils.getPrivateParamLen());
      this.mSelfPublicParam = this.mPakeUtils.computePublicParameter(sharedBase, this.mSelfPrivateParam);
      this.mOperationResult = 0;
      return;
    }
    catch (NoSuchAlgorithmException e)
    {
      LogUtil.error("TaskBase", "PAKE is not supported");
      this.mOperationResult = -268435444;
      return;
    }
    catch (InvalidKeyException e)
    {
      LogUtil.error("TaskBase", "PAKE error : invalid key");
      this.mOperationResult = 1;
      return;
    }
    finally
    {
      // The PIN-derived key is wiped whether derivation succeeded or threw.
      CommonUtil.clearBytes(baseKey);
    }
  }
  
  /**
   * Returns HMAC(own challenge || peer challenge) under mHmacKey. It returns an empty array on
   * error, and callers check for that.
   */
  private byte[] generateProof()
  {
    byte[] proof = new byte[0];
    try
    {
      byte[] challenges = CommonUtil.concatenateAll(this.mSelfChallenge, this.mPeerChallenge);
      challenges = KeyDerivationUtils.hmac(this.mHmacKey, challenges);
      proof = challenges;
    }
    catch (NoSuchAlgorithmException e)
    {
      LogUtil.error("TaskBase", "no support for KCF");
      this.mOperationResult = -268435444;
      return proof;
    }
    catch (InvalidKeyException e)
    {
      LogUtil.error("TaskBase", "KCF error : invalid key");
      this.mOperationResult = 1;
    }
    return proof;
  }
  
  /**
   * Combines the own private parameter with the peer's public one, then uses HKDF to spread the
   * result into the session key and the HMAC key.
   */
  private void generateSessionKey()
  {
    byte[] sharedKey  = this.mPakeUtils.computeSharedKey(this.mSelfPrivateParam, this.mPeerPublicParam);
    byte[] derivedKey = null;
    try
    {
      derivedKey = KeyDerivationUtils.hkdf(sharedKey, this.mSalt, SESSION_INFO, 32);
      // For example, with a 16-byte mSessionKey, bytes 0–15 of the 32 derived bytes become the
      // session key and bytes 16–31 fill the 16-byte mHmacKey.
      CommonUtil.copyByteArray(derivedKey, 0, this.mSessionKey, 0, this.mSessionKey.length);
      CommonUtil.copyByteArray(derivedKey, this.mSessionKey.length, this.mHmacKey, 0, this.mHmacKey.length);
      this.mOperationResult = 0;
      return;
    }
    catch (NoSuchAlgorithmException e)
    {
      LogUtil.error("TaskBase", "no support for HKDF");
      this.mOperationResult = -268435444;
      return;
    }
    catch (InvalidKeyException e)
    {
      LogUtil.error("TaskBase", "HKDF error : invalid key");
      this.mOperationResult = 1;
      return;
    }
    finally
    {
      // Both intermediate secrets are wiped on every path.
      CommonUtil.clearBytes(sharedKey);
      CommonUtil.clearBytes(derivedKey);
    }
  }
  
  /**
   * Reads the server's challenge, salt and public parameter, which are hex strings, and picks the
   * group size from the parameter length. Up to 256 bytes selects PAKE_256, 257–384 bytes selects
   * PAKE_384, and anything longer is rejected as malformed.
   */
  private boolean parsePayload(JSONObject payload)
  {
    try
    {
      this.mPeerChallenge = CommonUtil.toBytesFromHex(payload.getString("challenge"));
      this.mSalt = CommonUtil.toBytesFromHex(payload.getString("salt"));
      this.mPeerPublicParam = CommonUtil.toBytesFromHex(payload.getString("epk"));
      if (this.mPeerPublicParam.length <= 256)
      {
        LogUtil.info("TaskBase", "PakeType is PAKE_256");
        this.mPakeUtils.setPakeType(PakeType.PAKE_256);
        return true;
      }
      if (this.mPeerPublicParam.length <= 384)
      {
        LogUtil.info("TaskBase", "PakeType is PAKE_384");
        this.mPakeUtils.setPakeType(PakeType.PAKE_384);
        return true;
      }
      LogUtil.error("TaskBase", "peer public param invalid");
    }
    catch (JSONException e)
    {
      LogUtil.error("TaskBase", "send client confirm bad payload in passThrough data");
      this.mOperationResult = -268435445;
      return false;
    }
    this.mOperationResult = -268435445;
    return false;
  }
  
  /**
   * Hands mReturnData to the callback, then wipes it and replaces it with an empty array so the
   * key stays in memory only until delivery.
   */
  private void returnSessionKey()
  {
    LogUtil.info("TaskBase", "invoke callback onSessionKeyReturned");
    this.mCallbackHandler.onSessionKeyReturned(this.mSessionId, this.mReturnData);
    CommonUtil.clearBytes(this.mReturnData);
    this.mReturnData = new byte[0];
  }
  
  /**
   * Client step on receiving the server's response. Each stage's failure informs the peer and
   * cancels before any later stage runs.
   */
  private void sendClientConfirm(JSONObject payload)
  {
    if (!parsePayload(payload))
    {
      informPeerAndCancel();
      return;
    }
    if (!determineVersion(payload))
    {
      informPeerAndCancel();
      return;
    }
    // The client's challenge is created only now, after the server's challenge has been parsed.
    this.mSelfChallenge = CommonUtil.getRandomBytes(16);
    generatePakeParams();
    if (this.mOperationResult != 0)
    {
      informPeerAndCancel();
      return;
    }
    generateSessionKey();
    if (this.mOperationResult != 0)
    {
      informPeerAndCancel();
      return;
    }
    byte[] proof = generateProof();
    if (proof.length == 0)
    {
      informPeerAndCancel();
      return;
    }
    JSONObject object = new JSONObject();
    try
    {
      object.put("challenge", CommonUtil.toHexString(this.mSelfChallenge));
      object.put("epk", CommonUtil.toHexString(this.mSelfPublicParam));
      object.put("kcfData", CommonUtil.toHexString(proof));
      // On the server, code 2 is routed to sendServerConfirm.
      sendPassThroughData(2, object);
      return;
    }
    catch (JSONException e)
    {
      LogUtil.error("TaskBase", "cannot generate client confirmation data");
      this.mOperationResult = 1;
      informPeerAndCancel();
    }
  }
  
  /**
   * Server step on receiving the start request. The salt and challenge are fresh random 16-byte
   * values for each run.
   */
  private void sendPakeResponse(JSONObject payload)
  {
    if (!parseAndCheckVersion(payload))
    {
      informPeerAndCancel();
      return;
    }
    this.mSalt = CommonUtil.getRandomBytes(16);
    this.mSelfChallenge = CommonUtil.getRandomBytes(16);
    generatePakeParams();
    if (this.mOperationResult != 0)
    {
      informPeerAndCancel();
      return;
    }
    JSONObject object = new JSONObject();
    try
    {
      object.put("challenge", CommonUtil.toHexString(this.mSelfChallenge));
      object.put("salt", CommonUtil.toHexString(this.mSalt));
      object.put("epk", CommonUtil.toHexString(this.mSelfPublicParam));
      object.put("version", getVersionInfo());
      // On the client, code 32769 is routed to sendClientConfirm.
      sendPassThroughData(32769, object);
      return;
    }
    catch (JSONException e)
    {
      LogUtil.error("TaskBase", "cannot generate pake response data");
      this.mOperationResult = 1;
      informPeerAndCancel();
    }
  }
  
  /**
   * Client's first message. On failure it calls halt instead of informing the peer, because no
   * exchange has started yet.
   */
  private void sendPakeStartRequest()
  {
    JSONObject object = new JSONObject();
    try
    {
      object.put("version", getVersionInfo());
      object.put("operationCode", this.mRequestOperation.toInt());
      object.put("support256mod", true);
      sendPassThroughData(1, object);
      return;
    }
    catch (JSONException e)
    {
      LogUtil.error("TaskBase", "cannot generate PAKE request data");
      this.mOperationResult = 1;
      halt();
    }
  }
  
  /**
   * Server step. It derives the keys, checks the client's proof, and only then delivers its own
   * keys and sends its proof.
   */
  private void sendServerConfirm(JSONObject payload)
  {
    byte[] peerProof;
    try
    {
      this.mPeerChallenge = CommonUtil.toBytesFromHex(payload.getString("challenge"));
      peerProof = CommonUtil.toBytesFromHex(payload.getString("kcfData"));
      this.mPeerPublicParam = CommonUtil.toBytesFromHex(payload.getString("epk"));
    }
    catch (JSONException e)
    {
      LogUtil.error("TaskBase", "send server confirm bad payload in passThrough data");
      this.mOperationResult = -268435445;
      informPeerAndCancel();
      return;
    }
    generateSessionKey();
    if (this.mOperationResult != 0)
    {
      informPeerAndCancel();
      return;
    }
    verifyProof(peerProof);
    if (this.mOperationResult != 0)
    {
      informPeerAndCancel();
      return;
    }
    LogUtil.info("TaskBase", "proof match");
    // The output key is derived and returned before this side's proof is built. A later failure
    // therefore still leaves the caller holding the key.
    generateOutputKey();
    returnSessionKey();
    byte[] proof = generateProof();
    if (proof.length == 0)
    {
      informPeerAndCancel();
      return;
    }
    JSONObject object = new JSONObject();
    try
    {
      object.put("kcfData", CommonUtil.toHexString(proof));
      sendPassThroughData(32770, object);
      // Afterwards getChallenge returns 32 bytes: own challenge followed by the peer's.
      this.mSelfChallenge = CommonUtil.concatenateAll(this.mSelfChallenge, this.mPeerChallenge);
      return;
    }
    catch (JSONException e)
    {
      LogUtil.error("TaskBase", "cannot generate server confirmation data");
      this.mOperationResult = 1;
      informPeerAndCancel();
    }
  }
  
  /**
   * Expects HMAC(peer challenge || own challenge). That equals what the peer's generateProof
   * computed from its own point of view. Sets mOperationResult to 0 only on an exact match.
   */
  private void verifyProof(byte[] proof)
  {
    byte[] expectedProof;

    try
    {
      byte[] challenges = CommonUtil.concatenateAll(this.mPeerChallenge, this.mSelfChallenge);

      expectedProof = KeyDerivationUtils.hmac(this.mHmacKey, challenges);
    }
    catch (NoSuchAlgorithmException e)
    {
      LogUtil.error("TaskBase", "no support for KCF");
      this.mOperationResult = -268435444;
      return;
    }
    catch (InvalidKeyException e)
    {
      LogUtil.error("TaskBase", "KCF error : invalid key");
      this.mOperationResult = 1;
      return;
    }
    if (!Arrays.equals(expectedProof, proof))
    {
      LogUtil.error("TaskBase", "proof mismatch");
      this.mOperationResult = 1;
      return;
    }
    this.mOperationResult = 0;
  }
  
  /**
   * Client's last step. The session key callback fires whether or not the proof matched. If it did
   * not match, no output key is derived and mReturnData stays as set earlier, empty unless
   * changed.
   */
  private void verifyServerConfirm(JSONObject payload)
  {
    try
    {
      byte[] proof = CommonUtil.toBytesFromHex(payload.getString("kcfData"));
      verifyProof(proof);
      if (this.mOperationResult == 0) {
        generateOutputKey();
      }
      returnSessionKey();
      // Same concatenation as on the server, but in this side's order, so the two sides hold the
      // same 32 bytes with the halves swapped.
      this.mSelfChallenge = CommonUtil.concatenateAll(this.mSelfChallenge, this.mPeerChallenge);
    }
    catch (JSONException e)
    {
      LogUtil.error("TaskBase", "verify server confirm bad payload in passThrough data");
      this.mOperationResult = -268435445;
    }
    // Status advances even on a JSON error, so the task can still finish.
    this.mTaskStatus.nextStatus();
  }
  
  @Override
  public void clear()
  {
    // Wipes the HMAC key and private parameter on top of the base cleanup.
    super.clear();
    CommonUtil.clearBytes(this.mHmacKey);
    CommonUtil.clearBytes(this.mSelfPrivateParam);
  }
  
  @Override
  public void doStart()
  {
    sendPakeStartRequest();
  }
  
  /**
   * Returns a copy. Before a challenge exists the result is empty; after a confirm step it is the
   * 32-byte concatenation.
   */
  public byte[] getChallenge()
  {
    if (this.mSelfChallenge != null) {
      return (byte[])this.mSelfChallenge.clone();
    }
    return new byte[0];
  }
  
  @Override
  public void processReceived(int messageCode, @NonNull JSONObject payload)
  {
    switch (messageCode)
    {
    case 1: 
      sendPakeResponse(payload);
      return;
    case 2: 
      sendServerConfirm(payload);
      if (this.mTaskStatus.isFinished()) {
        doStop();
      }
      return;
    case 32769: 
      sendClientConfirm(payload);
      return;
    case 32770: 
      verifyServerConfirm(payload);
      if (this.mTaskStatus.isFinished()) {
        doStop();
      }
      return;
    default: 
      return;
    }
  }
  
  /**
   * Clamps to 0–1024: for example, -5 becomes 0 and 2000 becomes 1024.
   */
  public void setKeyLen(int keyLength)
  {
    if (keyLength < 0) {
      this.mReturnKeyLen = 0;
    } else if (keyLength > 1024) {
      this.mReturnKeyLen = 1024;
    } else {
      this.mReturnKeyLen = keyLength;
    }
  }
  
  /**
   * Must be set before generatePakeParams runs. An empty or null PIN makes that step fail with
   * result 1.
   */
  public void setPin(String pin)
  {
    this.mPin = pin;
  }
}
