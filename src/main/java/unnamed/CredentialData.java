/*
 * Fills its public fields from a JSON object: devId is required, each other known key is copied
 * only when present, and parseFlags records which of authCodeInfo and pkInfo were found.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class CredentialData {

    private static final String TAG = "CredentialData";

    public String ownerUserId;

    public String devId = null;

    public String udid = null;

    public String authCodeInfo = null;

    public String pkInfo = null;

    public String pkInfoSignature = null;

    /**
     * Tally of optional keys: authCodeInfo adds 1 and pkInfo adds 4, so both present gives 5 and
     * pkInfo alone gives 4; it is never reset, so parsing twice into one object adds again.
     */
    public int parseFlags = 0;

    public final boolean parse(JSONObject jsonObject) {
        try {
            if (jsonObject == null) {
                AuthLogger.error(TAG, "parse failed, param is null");
                return false;
            }
            // devId is read without a has check, so a missing devId throws JSONException, which
            // the catch turns into false before any other field is set.
            this.devId = jsonObject.getString("devId");
            if (jsonObject.has("udid")) {
                this.udid = jsonObject.getString("udid");
            }
            if (jsonObject.has("authCodeInfo")) {
                this.authCodeInfo = jsonObject.getString("authCodeInfo");
                this.parseFlags++;
            }
            if (jsonObject.has("pkInfo")) {
                this.pkInfo = jsonObject.getString("pkInfo");
                this.parseFlags += 4;
            }
            if (jsonObject.has("pkInfoSignature")) {
                this.pkInfoSignature = jsonObject.getString("pkInfoSignature");
            }
            if (jsonObject.has("ownerUserId")) {
                this.ownerUserId = jsonObject.getString("ownerUserId");
            }
            return true;
        } catch (JSONException | NumberFormatException e) {
            AuthLogger.error(TAG, "parse: CredentialData parse error!");
            return false;
        }
    }
}
