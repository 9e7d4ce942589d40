/*
 * Builds a CoAP request to the "/.sys/sessMngr" resource whose JSON payload wraps a
 * caller-supplied security-data JSON object together with session fields from a
 * CoapSessionRequestModel, and parses replies into CoapSessionResponseModel. makeCoapRequest calls
 * makeRequestByte, which takes the JSON text from makeRequestStream, encodes it as UTF-8 and then
 * draws a fresh random token; getToken returns that token. Replies flow from makeResponseEntityEx
 * into makeResponseEntity and on to JsonUtil.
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
import java.nio.charset.Charset;

import org.eclipse.californium.core.coap.Option;
import org.eclipse.californium.core.coap.Request;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CoapResponseMessage;
import androidx.annotation.NonNull;

public class CoapHichainSessionBuilder extends CoapBaseBuilder
{
    private static final long serialVersionUID = -7090714098572124615L;
    
    private static final String TAG = "LocalControl-CoapSessionBuilder";
    
    /**
     * Size argument given to CommonLibUtil.generateRandomNumber each time a payload is built.
     */
    private static final int RANDOM_TOKEN_SIZE = 3;
    
    private static final int DEFAULT_TIMEOUT = 3500;
    
    private static final String KEY_TYPE = "type";
    
    private static final String KEY_SEQ = "seq";
    
    private static final String KEY_HICHAIN_DATA = "securityData";
    
    private static final String KEY_SALT = "salt";
    
    private static final String MODE_SUPPORT = "modeSupport";
    
    private static final int DEFAULT_SRC_POSITION = 0;
    
    private static final int DEFAULT_DEST_POSITION = 0;
    
    private byte[] mToken = null;
    
    private CoapSessionRequestModel mEntityModel;
    
    private byte[] mData;
    /**
     * Chooses the payload shape: only the value 2 adds the salt key in makeRequestStream.
     */
    private int mProcessCount;
    
    /**
     * Copies data into a new array, so later changes to the caller's buffer don't alter what is
     * sent. A null data leaves mData null, which makeRequestStream turns into an empty
     * securityData object.
     */
    public CoapHichainSessionBuilder(CoapSessionRequestModel entityModel, byte[] data, int prcessCount)
    {
        uri = "/.sys/sessMngr";
        this.defaultTimeout = DEFAULT_TIMEOUT;
        this.mEntityModel = entityModel;
        this.mProcessCount = prcessCount;
        if (null == data)
        {
            return;
        }
        int length = data.length;
        mData = new byte[length];
        System.arraycopy(data, DEFAULT_SRC_POSITION, mData, DEFAULT_DEST_POSITION, length);
    }
    
    @Override
    public boolean checkOptSeq(String opt)
    {
        return true;
    }
    
    public byte[] getToken()
    {
        // Returns a clone so callers can't change the stored token; before the first
        // makeRequestByte call it returns an empty array.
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
        // The payload must be built before setToken, because makeRequestByte is what generates the
        // token getToken returns. Swapping these lines would attach the previous token, or an
        // empty one on the first request.
        req.setPayload(makeRequestByte());
        req.getOptions().setContentFormat(timeout);
        req.setToken(getToken());
        
        // Option number 2056 carrying the uuid as a string is added only when both the model and
        // its uuid are non-null; otherwise the request goes out without it.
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
        byte[] payload = null;
        try
        {
            payload = request.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            Log.error(true, TAG, "UnsupportedEncodingException");
        }
        // token
        mToken = CommonLibUtil.generateRandomNumber(RANDOM_TOKEN_SIZE);
        // A null or empty payload yields an empty array, for example when a null model made
        // makeRequestStream return "". A new token has still been generated above in that case.
        if (payload != null && payload.length > 0)
        {
            byte[] desR = new byte[payload.length];
            System.arraycopy(payload, DEFAULT_SRC_POSITION, desR, DEFAULT_DEST_POSITION, payload.length);
            return desR;
        }
        return CompatUtil.emptyByte();
    }
    
    @Override
    public String makeRequestStream()
    {
        JSONObject requestObject = null;
        try
        {
            requestObject = new JSONObject();
            JSONObject securityDataObject;
            // Null data gives an empty securityData object. Otherwise the bytes are decoded as
            // UTF-8 and must hold a JSON object; if parsing throws, the exception is logged and
            // the request continues without the securityData key, since requestObject was already
            // created.
            if (null == mData)
            {
                securityDataObject = new JSONObject();
            }
            else
            {
                String securityData = new String(mData, Charset.forName("UTF-8"));
                securityDataObject = new JSONObject(securityData);
            }
            
            requestObject.put(KEY_HICHAIN_DATA, securityDataObject);
            
        }
        catch (JSONException exception)
        {
            Log.error(true, TAG, "makeRequestStream json exception");
        }
        
        if (null == requestObject)
        {
            Log.warn(true, TAG, "makeRequestStream json is null");
            return "";
        }
        
        // A null model returns "", discarding the securityData already built, so the request
        // carries an empty payload.
        if (null == mEntityModel)
        {
            return "";
        }
        
        try
        {
            // Android's JSONObject.put with a null value removes the key, so a null type,
            // modeSupport or sequence is simply missing from the JSON.
            requestObject.put(KEY_TYPE, mEntityModel.getType());
            requestObject.put(MODE_SUPPORT, mEntityModel.getModeSupport());
            // Example: with process count 2 the JSON gains a salt entry. String.valueOf turns a
            // null salt into the text "null" rather than dropping the key.
            if (mProcessCount == 2)
            {
                requestObject.put(KEY_SALT, String.valueOf(mEntityModel.getSlat()));
            }
            requestObject.put(KEY_SEQ, mEntityModel.getSequence());
        }
        catch (JSONException e)
        {
            // If a put fails, the keys added before it remain and the partial JSON is still
            // returned.
            Log.error(true, TAG, "makeRequestStream exception");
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
        // An empty or null reply gives null instead of a model; otherwise blanks are removed by
        // replaceBlank before the text is parsed.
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
