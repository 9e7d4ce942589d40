/*
 * Runs a two-round JSON key exchange over one StsKeyAgreement. createKeyRequest sends a public key
 * and a fresh salt. parseKeyResponse derives the shared key from the peer's key and that salt,
 * decrypts the peer's payload and keeps its signature for verifyPeer. createSignedRequest and
 * parseSignedResponse wrap extra data in an encrypted, Base64 data field. Crypto, Base64 and JSON
 * failures are rethrown as StsJsonCommException carrying only the original message.
 */
package unnamed;

import android.util.Base64;

import com.huawei.iotplatform.security.trustconnalg.openapi.crypto.BoringSslException;
import com.huawei.iotplatform.security.trustconnalg.openapi.crypto.CipherException;
import com.huawei.iotplatform.security.trustconnalg.openapi.crypto.HkdfAlgorithmException;
import com.huawei.iotplatform.security.trustconnalg.openapi.sts.StsJsonCommException;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class StsJsonExchange {
    public static final int SALT_LENGTH = 16;
    public StsKeyAgreement keyHandler = new StsKeyAgreement();
    /**
     * Set by createKeyRequest and read by parseKeyResponse, so the key request must be built
     * first; each new request replaces the salt.
     */
    public byte[] salt;
    /**
     * Filled by parseKeyResponse and consumed by verifyPeer, which therefore has to follow a
     * successful key response.
     */
    public byte[] peerSignature;

    public JSONObject createKeyRequest(JSONObject extra) throws StsJsonCommException {
        try {
            String publicKey = Base64.encodeToString(this.keyHandler.getExchangePublicKey(), 0);
            // Sixteen random bytes, encoded with flag 0 (Base64.DEFAULT), which ends the text with
            // a newline.
            this.salt = new byte[SALT_LENGTH];
            new SecureRandom().nextBytes(this.salt);
            String saltText = Base64.encodeToString(this.salt, 0);
            JSONObject request = new JSONObject();
            request.put("publicKey", publicKey);
            request.put("salt", saltText);
            request.put("extra", extra);
            return request;
        } catch (JSONException e) {
            throw new StsJsonCommException(e.getMessage());
        }
    }

    public JSONObject createSignedRequest(JSONObject extra) throws StsJsonCommException {
        try {
            byte[] sign = this.keyHandler.sign();
            JSONObject payload = new JSONObject();
            payload.put("signature", Base64.encodeToString(sign, 0));
            payload.put("extra", extra);
            JSONObject request = new JSONObject();
            // The signature and extra are serialised to JSON, encoded as UTF-8, encrypted by the
            // key handler, then Base64-encoded into the single data field.
            request.put("data", Base64.encodeToString(this.keyHandler.encrypt(payload.toString().getBytes(Charset.forName("UTF-8"))), 0));
            return request;
        } catch (BoringSslException | CipherException | JSONException e) {
            throw new StsJsonCommException(e.getMessage());
        }
    }

    public JSONObject parseKeyResponse(JSONObject response) throws StsJsonCommException {
        if (response == null) {
            throw new StsJsonCommException("null PublicKeyResponse");
        }
        try {
            byte[] peerPublicKey = Base64.decode(response.getString("publicKey"), 0);
            byte[] encryptedData = Base64.decode(response.getString("data"), 0);
            // computeShareKey runs before decrypt and uses the salt stored by createKeyRequest.
            this.keyHandler.computeShareKey(peerPublicKey, this.salt);
            JSONObject payload = new JSONObject(new String(this.keyHandler.decrypt(encryptedData), Charset.forName("UTF-8")));
            String signature = payload.getString("signature");
            if (signature == null) {
                throw new StsJsonCommException("peer signature is null");
            }
            this.peerSignature = Base64.decode(signature, 0);
            // optJSONObject returns null when extra is absent or is not an object, so callers can
            // get null rather than an exception.
            return payload.optJSONObject("extra");
        } catch (BoringSslException | CipherException | HkdfAlgorithmException | IllegalArgumentException | JSONException e) {
            throw new StsJsonCommException(e.getMessage());
        }
    }

    public JSONObject parseSignedResponse(JSONObject response) throws StsJsonCommException {
        if (response == null) {
            throw new StsJsonCommException("null SignatureResponse");
        }
        try {
            // Unlike parseKeyResponse, this reads no signature; it returns only the decrypted
            // extra object, or null if that is missing.
            return new JSONObject(new String(this.keyHandler.decrypt(Base64.decode(response.getString("data"), 0)), Charset.forName("UTF-8"))).optJSONObject("extra");
        } catch (CipherException | IllegalArgumentException | JSONException e) {
            throw new StsJsonCommException(e.getMessage());
        }
    }

    public byte[] getPublicKey() {
        return this.keyHandler.takeShareKey();
    }

    public void setPrivateKey(byte[] edPrivateKey) throws StsJsonCommException {
        if (edPrivateKey == null) {
            throw new StsJsonCommException("null edPrivateKey");
        }
        this.keyHandler.setPrivateKey(edPrivateKey);
    }

    public boolean verifyPeer(byte[] peerEdPublicKey) throws StsJsonCommException {
        if (peerEdPublicKey != null) {
            return this.keyHandler.verifyPeerSignature(this.peerSignature, peerEdPublicKey);
        }
        throw new StsJsonCommException("null peerEdPublicKey");
    }
}
