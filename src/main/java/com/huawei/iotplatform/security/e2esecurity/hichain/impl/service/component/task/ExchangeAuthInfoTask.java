/*
 * Runs a two-message exchange in which each side sends its own public key info, sealed with
 * AES-GCM under the session key, and checks and stores the peer's. The client's doStart sends the
 * request under message code 3. The server handles it in sendExchangeResponse: it decrypts and
 * verifies the request, stores the peer's key and answers under code 32771. The client handles
 * that answer in parseExchangeResponse. Both sides sign with, and rebuild the peer's signed data
 * from, the same 32-byte mChallenge, so setChallenge has to run before any of this. On success the
 * task's return data is the peer's auth id.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.task;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.CallbackMethods;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.KeyManagerImpl;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.TaskBase;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.status.ExchangeAuthInfoTaskStatus;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.interfaces.TaskFeedback;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.CallerInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.ExchangeData;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.KeyStruct;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.ProcessedSessionInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.PublicKeyInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.utils.BlockCipherUtils;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.utils.Deserializer;
import com.huawei.iotplatform.security.e2esecurity.local.LocalHiLinkAssetMgmt;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

public class ExchangeAuthInfoTask
	extends TaskBase
{
	/**
	 * AAD for the request direction. Because GCM authentication fails when the AAD differs,
	 * sendExchangeResponse can only open blobs that were sealed as requests.
	 */
	private static final byte[] REQUEST_AAD = CommonUtil.stringToBytes("hichain_exchange_request");
	
	/**
	 * AAD for the response direction, so parseExchangeResponse rejects a request blob that is sent
	 * back as a response.
	 */
	private static final byte[] RESPONSE_AAD = CommonUtil.stringToBytes("hichain_exchange_response");
	
	/**
	 * Challenge that is mixed into the local signature and used to rebuild the data the peer
	 * signed. The constructor sets a 32-byte buffer, and setChallenge replaces it.
	 */
	private byte[] mChallenge;
	
	public ExchangeAuthInfoTask(@NonNull ProcessedSessionInfo sessionInfo, @NonNull CallbackMethods callbackMethods, @NonNull TaskFeedback requestCallback, boolean isClient)
	{
		super(sessionInfo, callbackMethods, requestCallback);
		this.mTaskStatus = new ExchangeAuthInfoTaskStatus(isClient);
		this.mChallenge = new byte[32];
	}
	
	/**
	 * Asks KeyManagerImpl for this caller's public key info, signed together with mChallenge. It
	 * returns info followed by signature, or an empty array with mOperationResult set; callers
	 * treat an empty array as failure.
	 */
	private byte[] getLocalPublicKeyInfo()
	{
		LogUtil.info("TaskBase", "mSelfType is " + this.mSelfType);
		CallerInfo callerInfo = new CallerInfo(this.mServiceId, this.mCallerPkgName);
		KeyStruct.PubKeyInfo localPubKeyInfo = KeyManagerImpl.getInstance().getLocalPubKeyInfo(callerInfo, this.mSelfId, this.mChallenge);
		// Empty info means no local key is registered for this caller and self id.
		if ((localPubKeyInfo.getInfo() == null) || (localPubKeyInfo.getInfo().length == 0))
		{
			LogUtil.error("TaskBase", "need to register first");
			this.mOperationResult = -268435452;
			return new byte[0];
		}
		if ((localPubKeyInfo.getPublicKeySignature() == null) || (localPubKeyInfo.getPublicKeySignature().length == 0))
		{
			LogUtil.error("TaskBase", "sign publicKey info error");
			this.mOperationResult = 1;
			return new byte[0];
		}
		// Builds the layout that verifyAndSaveAuthInfo splits on the receiving side: info first,
		// with the signature in the trailing 64 bytes.
		return CommonUtil.concatenateAll(localPubKeyInfo.getInfo(), localPubKeyInfo.getPublicKeySignature());
	}
	
	/**
	 * Client-side handler for the server's reply. Every exit, success or failure, calls
	 * nextStatus, so the isFinished check in processReceived can end the task.
	 */
	private void parseExchangeResponse(JSONObject payload)
	{
		byte[] exAuthInfo;
		try
		{
			exAuthInfo = ExchangeData.extractExchangeData(payload).getExAuthInfo();
		}
		catch (JSONException e)
		{
			LogUtil.error("TaskBase", "bad payload in passThrough data");
			this.mOperationResult = -268435445;
			this.mTaskStatus.nextStatus();
			return;
		}
		byte[] decrypted = BlockCipherUtils.decryptAesGcm(exAuthInfo, this.mSessionKey, RESPONSE_AAD);
		if (decrypted.length == 0)
		{
			LogUtil.error("TaskBase", "parse payload error");
			this.mOperationResult = 1;
			this.mTaskStatus.nextStatus();
			return;
		}
		verifyAndSaveAuthInfo(decrypted);
		if (this.mOperationResult == 0)
		{
			// On success the caller gets the peer's auth id, which replaces anything addAuthInfo
			// left in mReturnData.
			this.mReturnData = this.mPeerId;
			this.mTaskStatus.nextStatus();
			return;
		}
		this.mReturnData = new byte[0];
		this.mTaskStatus.nextStatus();
	}
	
	/**
	 * Client step started by doStart. If the local info is missing or cannot be serialised, the
	 * peer is told and the task cancelled instead of sending.
	 */
	private void sendExchangeRequest()
	{
		byte[] localPublicKeyInfo = getLocalPublicKeyInfo();
		if (localPublicKeyInfo.length == 0)
		{
			LogUtil.error("TaskBase", "cannot get local public key");
			informPeerAndCancel();
			return;
		}
		localPublicKeyInfo = BlockCipherUtils.encryptAesGcm(localPublicKeyInfo, this.mSessionKey, REQUEST_AAD);
		ExchangeData exchangeData = new ExchangeData();
		try
		{
			exchangeData.setExAuthInfo(localPublicKeyInfo);
			// On the peer, code 3 is routed to sendExchangeResponse.
			sendPassThroughData(3, exchangeData.getExchangeDataJsonObj());
			return;
		}
		catch (JSONException e)
		{
			LogUtil.error("TaskBase", "cannot generate exchange public key request data");
			this.mOperationResult = 1;
			informPeerAndCancel();
		}
	}
	
	/**
	 * Server-side handler. It verifies and stores the client's info before building its own reply,
	 * so nothing local is sent unless the request checked out.
	 */
	private void sendExchangeResponse(JSONObject payload)
	{
		byte[] exAuthInfo;
		try
		{
			exAuthInfo = ExchangeData.extractExchangeData(payload).getExAuthInfo();
		}
		catch (JSONException e)
		{
			LogUtil.error("TaskBase", "bad payload in passThrough data");
			this.mOperationResult = -268435445;
			informPeerAndCancel();
			return;
		}
		byte[] decrypted = BlockCipherUtils.decryptAesGcm(exAuthInfo, this.mSessionKey, REQUEST_AAD);
		if (decrypted.length == 0)
		{
			LogUtil.error("TaskBase", "parse payload error");
			this.mOperationResult = 1;
			informPeerAndCancel();
			return;
		}
		verifyAndSaveAuthInfo(decrypted);
		if (this.mOperationResult != 0)
		{
			informPeerAndCancel();
			return;
		}
		this.mReturnData = this.mPeerId;
		byte[] localPublicKeyInfo = getLocalPublicKeyInfo();
		if (localPublicKeyInfo.length == 0)
		{
			LogUtil.error("TaskBase", "cannot get local public key");
			informPeerAndCancel();
			return;
		}
		// Sealed with RESPONSE_AAD so the client opens it with the matching AAD in
		// parseExchangeResponse.
		byte[] encrypted = BlockCipherUtils.encryptAesGcm(localPublicKeyInfo, this.mSessionKey, RESPONSE_AAD);
		ExchangeData exchangeData = new ExchangeData();
		try
		{
			exchangeData.setExAuthInfo(encrypted);
			// The client routes code 32771 to parseExchangeResponse.
			sendPassThroughData(32771, exchangeData.getExchangeDataJsonObj());
			return;
		}
		catch (JSONException e)
		{
			LogUtil.error("TaskBase", "cannot generate exchange public key response data");
			this.mOperationResult = 1;
			informPeerAndCancel();
		}
	}
	
	/**
	 * Splits decrypted info into body and signature, checks the signature with the public key
	 * carried inside the body, then records the peer through KeyManagerImpl.addAuthInfo. Every
	 * failure leaves mOperationResult non-zero.
	 */
	private void verifyAndSaveAuthInfo(byte[] publicKeyInfo)
	{
		byte[] signature = new byte[64];
		// For example, a 200-byte input gives a 136-byte body and a 64-byte signature. An input of
		// 64 bytes or fewer has no body and is rejected.
		int infoLength = publicKeyInfo.length - 64;
		if (infoLength <= 0)
		{
			LogUtil.error("TaskBase", "bad format of public key info");
			this.mOperationResult = 1;
			return;
		}
		byte[] ainfo = new byte[infoLength];
		if (!CommonUtil.copyByteArray(publicKeyInfo, 0, ainfo, 0, infoLength))
		{
			LogUtil.error("TaskBase", "bad format of info in public key info");
			this.mOperationResult = 1;
			return;
		}
		if (!CommonUtil.copyByteArray(publicKeyInfo, infoLength, signature, 0, 64))
		{
			LogUtil.error("TaskBase", "bad format of signature in public key info");
			this.mOperationResult = 1;
			return;
		}
		PublicKeyInfo info;
		try
		{
			info = Deserializer.deserializePubKeyInfo(ainfo);
		}
		catch (JSONException e)
		{
			LogUtil.error("TaskBase", "bad format of peer's public key info");
			this.mOperationResult = 1;
			return;
		}
		// mPeerId takes the claimed auth id before the signature is checked.
		this.mPeerId = info.getAuthId();

		byte[] publicKey = info.getPublicKey();

		// The signed data is the challenge with its two halves swapped, followed by the info
		byte[] reorderedChallenge = new byte[32];
		CommonUtil.copyByteArray(mChallenge, 16, reorderedChallenge, 0, 16);
		CommonUtil.copyByteArray(mChallenge, 0, reorderedChallenge, 16, 16);
		byte[] signedData = CommonUtil.concatenateAll(reorderedChallenge, ainfo);

		LocalHiLinkAssetMgmt assetMgmt = LocalHiLinkAssetMgmt.getInstance();
		
		if (!assetMgmt.verify(signedData, signature, publicKey))
		{
			LogUtil.error("TaskBase", "verify peer public key info's signature failed");
			this.mOperationResult = 1;
			return;
		}
		LogUtil.info("TaskBase", "verify peer public key ok");
		CallerInfo callerInfo = new CallerInfo(this.mServiceId, this.mCallerPkgName);
		// The outcome of this call becomes the task's result code, so a storage failure counts as
		// failure even after a good signature.
		KeyStruct.OperationResult result = KeyManagerImpl.getInstance().addAuthInfo(callerInfo, this.mPeerType, this.mPeerId, publicKey);
		this.mOperationResult = result.getResult();
		this.mReturnData = result.getAdditionalInfo();
		return;
	}

	@Override
	public void doStart()
	{
		sendExchangeRequest();
	}

	@Override
  	public void processReceived(int messageCode, @NonNull JSONObject payload) {

    	if (messageCode != 3) {

      		if (messageCode != 32771) return;

      		parseExchangeResponse(payload);

			if (mTaskStatus.isFinished())
			{
				doStop();
			}
	
			return;
		}

		sendExchangeResponse(payload);

		if (mTaskStatus.isFinished())
		{
			doStop();
		}

		return;
	}

	/**
	 * A null argument is ignored and the current challenge is kept. Otherwise the array is cloned,
	 * so later changes by the caller do not affect the task.
	 */
	public void setChallenge(byte[] challenge)
	{
		if (challenge != null) {
			this.mChallenge = ((byte[])challenge.clone());
		}
	}
}
