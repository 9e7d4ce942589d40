package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hwidauth.api.ApiStatusResult;

import org.json.JSONException;

public class HuaweiAuthManager {

    public static final String TAG = "HuaweiIdAuthManager";

    /**
     * get the auth service instance.</p>
     *
     * @param activity Activity instance
     * @return an AuthService instance</p>
     */
    public static AuthService2 getAuthService(Activity activity) {
        return new AuthServiceImpl(activity);
    }

    /**
     * get the auth service instance for the authInfo.</p>
     *
     * @param activity Activity instance
     * @param authInfo authInfo for sign in.</p>
     * @return an AuthService instance</p>
     */
    public static AuthService2 getAuthService(Activity activity, AuthParams authInfo) {
        return new AuthServiceImpl(activity, authInfo);
    }

    /**
     * get the getSignInResult from intent data.</p>
     *
     * @param data intent data from onActivityResult.</p>
     * @return an SignInResult instance</p>
     */
    public static SignInResult getSignInResultFromIntent(Intent data) {
        SignInResult result = null;

        if (data != null && data.hasExtra("HUAWEIID_SIGNIN_RESULT")) {

            String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
            // Writes the length of the result JSON to the log file.
            DeviceLogUtil.logToFile("getSignInResultFromIntent resultJson length ==",
                    String.valueOf(jsonSignInResult == null ? 0 : jsonSignInResult.length()), TAG, false);
            try {
                // The parsed result is parse's return value; obj only performs the parsing.
                SignInResult obj = new SignInResult(0);
                result = obj.parse(jsonSignInResult);
            } catch (JSONException e) {
                InfoLogUtil.error(TAG, "getSignInResultFromIntent JSONException", true);
            }
        } else {
            InfoLogUtil.info(TAG, "getSignInResultFromIntent null", true);
        }

        return result;
    }

    /**
     * parse HuaweiIdAccount result from intent data.</p>
     *
     * @param data intent data from onActivityResult.</p>
     * @return an Task instance for parse async</p>
     */
    public static Task<HuaweiIdAccount> parseAuthResultFromIntent(Intent data) {

        TaskSource<HuaweiIdAccount> source = new TaskSource();
        SignInResult result = getSignInResultFromIntent(data);
        if (result == null) {
            InfoLogUtil.info(TAG, "parseAuthResultFromIntent result null", true);
            // A missing or unparsable result fails the task with status 404.
            source.setException(new ApiStatusResult(404, "result null"));
        } else if (result.isSuccess() && result.getAuthAccount() != null) {
            InfoLogUtil.info(TAG, "parseAuthResultFromIntent success", true);
            source.setResult(result.getAuthAccount());
        } else {
            InfoLogUtil.info(TAG, "parseAuthResultFromIntent fail", true);
            source.setException(result.getStatus());
        }

        return source.task;
    }
}
