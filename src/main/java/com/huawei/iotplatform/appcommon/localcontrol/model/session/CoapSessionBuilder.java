/*
 * Builds a CoAP request to "/.sys/sessMngr" whose JSON payload holds type, modeSupport, sn1 and
 * seq taken from a CoapSessionRequestModel, and parses replies into CoapSessionResponseModel.
 * makeCoapRequest calls makeRequestByte, which encodes makeRequestStream's JSON into mPayload and
 * then draws a new random token for getToken to return. Unlike the builder that takes raw security
 * data, it sends no securityData or salt.
 */
package com.huawei.iotplatform.appcommon.localcontrol.model.session;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapBaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import java.io.UnsupportedEncodingException;

import org.eclipse.californium.core.coap.Option;
import org.eclipse.californium.core.coap.Request;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CoapResponseMessage;
import androidx.annotation.NonNull;

public class CoapSessionBuilder extends CoapBaseBuilder
{
    private static final long serialVersionUID = -7090714098572124615L;
    
    private static final String TAG = "LocalControl-CoapSessionBuilder";
    
    private static final int RANDOM_TOKEN_SIZE = 3;
    
    private static final int DEFAULT_TIMEOUT = 3500;
    
    private static final String KEY_TYPE = "type";
    
    private static final String KEY_SEQ = "seq";
    
    private static final String KEY_SN = "sn1";
    
    private static final String MODE_SUPPORT = "modeSupport";
    
    private byte[] mToken = null;
    
    private CoapSessionRequestModel mEntityModel;
    
    /**
     * Last UTF-8 payload built by makeRequestByte; it is kept between calls, and a copy of it is
     * returned rather than the field itself.
     */
    private byte[] mPayload;
    
    public CoapSessionBuilder(CoapSessionRequestModel entityModel)
    {
        uri = "/.sys/sessMngr";
        this.defaultTimeout = DEFAULT_TIMEOUT;
        this.mEntityModel = entityModel;
    }
    
    @Override
    public boolean checkOptSeq(String opt)
    {
        return true;
    }
    
    /**
     * Returns a clone so the stored token can't be changed by callers; an empty array is returned
     * before any payload has been built.
     */
    public byte[] getToken()
    {
        if (null == mToken)
        {
            return CompatUtil.emptyByte();
        }
        else
        {
            return mToken.clone();
        }
    }
    
    @Override
    public Request makeCoapRequest(@NonNull Request req, int timeout)
    {
        if (req == null)
        {
            return req;
        }
        // The payload has to be built first, since makeRequestByte sets the token that the next
        // line attaches to the request.
        req.setPayload(makeRequestByte());
        req.getOptions().setContentFormat(timeout);
        req.setToken(getToken());
        
        // Option number 2056 with the uuid string is added only when the model and its uuid are
        // both non-null.
        if (mEntityModel != null && mEntityModel.getUuid() != null)
        {
            Option enOpt1 = new Option(2056);
            enOpt1.setStringValue(mEntityModel.getUuid());
            req.getOptions().addOption(enOpt1);
        }
        return req;
    }
    
    @Override
    public byte[] makeRequestByte()
    {
        String request = makeRequestStream();
        try
        {
            mPayload = request.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            Log.error(true, TAG, "UnsupportedEncodingException");
        }
        // token
        mToken = CommonLibUtil.generateRandomNumber(RANDOM_TOKEN_SIZE);
        // A null or empty payload, as when the model is null, gives an empty array instead.
        if (mPayload != null && mPayload.length > 0)
        {
            byte[] desR = new byte[mPayload.length];
            System.arraycopy(mPayload, 0, desR, 0, mPayload.length);
            return desR;
        }
        return CompatUtil.emptyByte();
    }
    
    @Override
    public String makeRequestStream()
    {
        JSONObject requestObject = new JSONObject();
        
        // A null model returns "" before any key is added, which makes the payload empty.
        if (null == mEntityModel)
        {
            return "";
        }
        
        try
        {
            requestObject.put(KEY_TYPE, mEntityModel.getType());
            requestObject.put(MODE_SUPPORT, mEntityModel.getModeSupport());
            // String.valueOf turns a null sn1 into the text "null" instead of leaving the key out;
            // a null Integer passed to put removes that key instead.
            requestObject.put(KEY_SN, String.valueOf(mEntityModel.getSn1()));
            requestObject.put(KEY_SEQ, mEntityModel.getSequence());
        }
        catch (JSONException e)
        {
            // do nothing
        }
        return requestObject.toString();
    }
    
    @Override
    public BaseEntityModel makeResponseEntity(String result)
    {
        if (TextUtils.isEmpty(result))
        {
            return null;
        }
        // Blanks are removed before parsing; an empty or null reply returns null.
        String res = CoapBaseBuilder.replaceBlank(result);
        return JsonUtil.parseObject(res, CoapSessionResponseModel.class);
    }
    
    @Override
    public BaseEntityModel makeResponseEntityEx(CoapResponseMessage coapResponse)
    {
        if (coapResponse == null)
        {
            return null;
        }
        return makeResponseEntity(coapResponse.getResponseText());
    }
}
