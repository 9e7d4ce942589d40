/*
 * Server side of a SPEKE exchange. The constructor takes a device PIN and the client's entity,
 * decodes the entity's Base64 salt into pinSeed and then calls initPin. generatePublicKey later
 * builds a message holding the Base64 public key and an encrypted JSON of business and protocol
 * data. Builder collects both inputs and leaves all checks to the constructor.
 */
package unnamed;

import android.util.Base64;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.trustconnalg.internal.pin.exception.PinException;
import com.huawei.iotplatform.security.trustconnalg.openapi.speke.ErrorEnum;
import com.huawei.iotplatform.security.trustconnalg.openapi.speke.SpekeException;

import java.util.HashMap;

import org.json.JSONObject;

public class SpekeProtocolServer extends SpekeProtocol
{
    public static final String TAG = "SpekeProtocolServer";
    public static final int VERSION = 2;
    public String protocolData = "";
    public SaltedConfig clientEntity;

    public SpekeProtocolServer(String devicePin, SaltedConfig spekeClientEntity)
            throws SpekeException
    {
        LogUtil.info("SpekeProtocolServer", "init SpekeProtocolServer");
        if (spekeClientEntity == null) {
            throw new SpekeException(ErrorEnum.INVALID_PARAMETER, "parameter client speke entity is null");
        }
        // Base64 flag 0 is the default alphabet; pinSeed is set before initPin runs, so it is
        // already in place during that call.
        pinSeed = Base64.decode(spekeClientEntity.getSalt(), 0);
        clientEntity = spekeClientEntity;
        initPin(devicePin);
    }

    public SpekeMessage generatePublicKey(String needEncryptBusinessData)
            throws SpekeException
    {
        LogUtil.info("SpekeProtocolServer", "server generate speke public key");
        SpekeMessage spekeMessage;
        try
        {
            byte[] publicKey = pinHandler.getPublicKey();
            spekeMessage = new SpekeMessage(0);
            spekeMessage.publicKey = Base64.encodeToString(publicKey, 0);
            // handleResponse runs before protocolData is read below, so the JSON carries the
            // field's value as it stands after that call.
            handleResponse(clientEntity);
            HashMap protocolDataMap = new HashMap(2);
            protocolDataMap.put("businessData", needEncryptBusinessData);
            protocolDataMap.put("protocolData", protocolData);
            JSONObject protocolDataJson = new JSONObject(protocolDataMap);
            spekeMessage.encryptedData = encrypt(protocolDataJson.toString());
        }
        catch (PinException e)
        {
            // Only PinException is mapped, to PIN_ERROR with its message appended; other
            // exceptions pass through unchanged.
            throw new SpekeException(ErrorEnum.PIN_ERROR, "get public key error " +
                    e.getErrorMessage());
        }
        return spekeMessage;
    }

    public static class Builder
    {
        public String devicePin = null;
        public SaltedConfig spekeClientEntity = null;

        /**
         * Fields never set stay null; a null client entity makes the constructor throw
         * INVALID_PARAMETER.
         */
        public SpekeProtocolServer build()
                throws SpekeException
        {
            return new SpekeProtocolServer(this.devicePin, this.spekeClientEntity);
        }

        public Builder setDevicePin(String devicePin)
        {
            this.devicePin = devicePin;
            return this;
        }

        public Builder setSpekeClientEntity(SaltedConfig spekeClientEntity)
        {
            this.spekeClientEntity = spekeClientEntity;
            return this;
        }
    }
}
