package unnamed;

import android.util.Base64;

import com.huawei.iotplatform.security.trustconnalg.openapi.crypto.BoringSslException;
import com.huawei.iotplatform.security.trustconnalg.openapi.crypto.CipherException;
import com.huawei.iotplatform.security.trustconnalg.openapi.crypto.HkdfAlgorithmException;
import com.huawei.iotplatform.security.trustconnalg.openapi.sts.StsJsonCommException;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One key agreement engine per session, plus the peer signature kept from the last successful
 * parseSignedResponse.
 */
public class StsSession {
    public StsKeyAgreement cryptoEngine;
    /**
     * Null until parseSignedResponse succeeds, and replaced by each later successful call.
     */
    public byte[] peerSignature;

    public StsSession() {
        this.cryptoEngine = new StsKeyAgreement();
    }

    /**
     * Build the request carrying the public key and the encrypted payload.
     *
     * 1. Get the exchange public key
     * 2. Sign
     * 3. Encrypt signature and extra data
     *
     * @param extra extra data to be encrypted
     * @return request with "publicKey" and "data"
     * @throws StsJsonCommException on crypto, Base64 or JSON failure
     */
    public JSONObject encryptRequest(JSONObject extra) throws StsJsonCommException {
        byte[] publicKey = null;
        JSONObject requestData = null;
        try {
            // The public key is sent as clear Base64 next to the ciphertext, while the signature
            // travels only inside the encrypted payload.
            publicKey = this.cryptoEngine.getExchangePublicKey();
            byte[] signature = this.cryptoEngine.sign();
            // Base64.DEFAULT adds line breaks to the output, so the peer's decoder must accept
            // them.
            String pubKeyStr = Base64.encodeToString(publicKey, Base64.DEFAULT);
            String signatureStr = Base64.encodeToString(signature, Base64.DEFAULT);

            // Generate the payload in right format.
            JSONObject payload = new JSONObject();
            payload.put("signature", signatureStr);
            payload.put("extra", extra);
            // Encrypt the payload.
            byte[] encryptedData = this.cryptoEngine.encrypt(payload.toString().getBytes(Charset.forName("UTF-8")));
            String base64Data = Base64.encodeToString(encryptedData, Base64.DEFAULT);
            requestData = new JSONObject();
            requestData.put("publicKey", pubKeyStr);
            requestData.put("data", base64Data);
        } catch (BoringSslException | CipherException | IllegalArgumentException | JSONException e) {
            throw new StsJsonCommException(e.getMessage());
        }
        return requestData;
    }

    /**
     * Encrypt the payload only.
     *
     * @param extra extra data to be encrypted
     * @return request with "data"
     * @throws StsJsonCommException on crypto or JSON failure
     */
    public JSONObject encryptPayload(JSONObject extra) throws StsJsonCommException {
        JSONObject requestData = null;
        try {
            // Generate the payload in right format.
            JSONObject payload = new JSONObject();
            payload.put("extra", extra);
            // Encrypt the payload.
            byte[] encryptedData = this.cryptoEngine.encrypt(payload.toString().getBytes(Charset.forName("UTF-8")));
            String base64Data = Base64.encodeToString(encryptedData, Base64.DEFAULT);
            requestData = new JSONObject();
            requestData.put("data", base64Data);
        } catch (CipherException | JSONException e) {
            throw new StsJsonCommException(e.getMessage());
        }
        return requestData;
    }

    /**
     * 获取客户端的密钥信息
     *
     * @param request request with "publicKey" and "salt"
     * @return the "extra" object of the request, or null
     * @throws StsJsonCommException on null request, crypto, Base64 or JSON failure
     */
    public JSONObject acceptPublicKey(JSONObject request) throws StsJsonCommException {
        if (request == null) {
            throw new StsJsonCommException("null PublicKeyRequest");
        }

        try {
            // Get data from request.
            String base64PubKey = request.getString("publicKey");
            String base64Salt = request.getString("salt");
            // Decode the data.
            byte[] peerPublicKey = Base64.decode(base64PubKey, Base64.DEFAULT);
            byte[] salt = Base64.decode(base64Salt, Base64.DEFAULT);

            // Compute the share key.
            this.cryptoEngine.computeShareKey(peerPublicKey, salt);
            // "extra" is optional: null when it is absent or is not a JSON object.
            return request.optJSONObject("extra");
        } catch (HkdfAlgorithmException | BoringSslException | JSONException | IllegalArgumentException e) {
            throw new StsJsonCommException(e.getMessage());
        }
    }

    /**
     * 解析对端返回的加密数据并保存其中的签名。
     *
     * @param request request with encrypted "data"
     * @return the "extra" object of the decrypted data, or null
     * @throws StsJsonCommException on null request, missing signature, crypto, Base64 or JSON failure
     */
    public JSONObject parseSignedResponse(JSONObject request) throws StsJsonCommException {
        if (request == null) {
            throw new StsJsonCommException("null SignatureRequest");
        }

        try {
            // Get encrypted data from request.
            byte[] encryptedData = Base64.decode(request.getString("data").getBytes(Charset.forName("UTF-8")),
                    Base64.DEFAULT);

            // Decrypt data
            byte[] decryptedData = this.cryptoEngine.decrypt(encryptedData);
            String response = new String(decryptedData,  Charset.forName("UTF-8"));
            JSONObject jsonResponse = new JSONObject(response);

            // Get signature from response.
            String encryptedSignature = jsonResponse.getString("signature");
            if (encryptedSignature == null) {
                throw new StsJsonCommException("signature is null");
            }
            // Decode signature from base64 format.
            this.peerSignature = Base64.decode(encryptedSignature.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
            return jsonResponse.optJSONObject("extra");
        } catch (CipherException | JSONException | IllegalArgumentException e) {
            throw new StsJsonCommException(e.getMessage());
        }
    }

    public byte[] getPublicKey() {
        return this.cryptoEngine.takeShareKey();
    }

    /**
     * Set local private key.
     *
     * @param edPrivateKey private key
     * @throws StsJsonCommException if the key is null
     */
    public void setPrivateKey(byte[] edPrivateKey) throws StsJsonCommException {
        if (edPrivateKey == null) {
            throw new StsJsonCommException("null edPrivateKey");
        }
        this.cryptoEngine.setPrivateKey(edPrivateKey);
    }

    /**
     * Verify signature.
     *
     * @param peerEdPublicKey peer public key
     * @return whether the stored peer signature is valid
     * @throws StsJsonCommException if the key is null
     */
    public boolean verifySignature(byte[] peerEdPublicKey) throws StsJsonCommException {
        if (peerEdPublicKey == null) {
            throw new StsJsonCommException("null peerEdPublicKey");
        }
        // If no response has been parsed yet, peerSignature is still null and is passed to the
        // engine as is.
        return this.cryptoEngine.verifyPeerSignature(this.peerSignature, peerEdPublicKey);
    }

}
