/*
 * Receives the result of sending a package to the device and routes it: a nonzero code, an errcode
 * reply or unparsable JSON marks the shared session finished and reports an error, while any other
 * reply goes to CipherUtil with the session key context.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the STS response returned after sending a package to the BLE device.
 */
public class StsResponseCallback implements MessageResultCallback {
    public final SpekeNegotiator.NegotiateCallback session;

    public StsResponseCallback(SpekeNegotiator.NegotiateCallback session) {
        this.session = session;
    }

    @Override public void onResult(int responseCode, String message, String responseJson) {
        Log.info(true, SpekeNegotiator.getTag(),
                "speakerNum", session.negotiator.speakerNum, "sendPackage2BleDevice responseCode = ", responseCode);
        // On a transport failure the same nonzero value is handed to handleError unchanged.
        if (responseCode != 0) {
            session.finished = true;
            session.negotiator.handleError(responseCode);
            return;
        }
        try {
            JSONObject responseJsonObj = new JSONObject(responseJson);
            Log.info(true, SpekeNegotiator.TAG, "sts responseJson parsed");
            // Any errcode key counts as failure whatever its value; the listener gets 17 directly
            // and handleError is not called on this path.
            if (responseJsonObj.has("errcode")) {
                Log.info(true, SpekeNegotiator.TAG, "pin code 17 error");
                session.finished = true;
                if (session.negotiator.listener != null) {
                    session.negotiator.listener.onError(17);
                }
                return;
            }
            // finished is left unchanged when the reply is accepted.
            CipherUtil.handleStsResponse(0, session.keyContext, responseJsonObj);
        } catch (JSONException e) {
            Log.error(true, SpekeNegotiator.TAG, "process sts response json exception");
            session.finished = true;
            session.negotiator.handleError(-1);
        }
    }
}
