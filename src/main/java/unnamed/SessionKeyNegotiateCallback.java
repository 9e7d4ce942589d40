/*
 * Receives the result of a session key negotiation: the key as JSON, a response object, or the
 * failure.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.huawei.iotplatform.appcommon.base.speke.api.exception.NegotiateException;

import org.json.JSONObject;

public interface SessionKeyNegotiateCallback
{
    void onSuccess(@NonNull JSONObject sessionKey2);
    void onResponse(SecurityCipher2 response);
    void onError(NegotiateException exception);
}
