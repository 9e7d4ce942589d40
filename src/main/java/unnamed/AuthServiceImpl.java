/*
 * Gives out a sign-in intent and signs the user out. The intent comes from a params object: either
 * this instance or one passed to the constructor. Sign-out clears WebView cookies and the stored
 * "siteID" preference. It reports entry and outcome through ModuleBiReportUtils under one
 * transaction id. It returns a task that is completed through setException with an ApiStatusResult
 * carrying 200 or 404.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;

import com.huawei.hwidauth.api.ApiStatusResult;

public class AuthServiceImpl extends AccountSignInParams implements AuthService2
{

    public static final String TAG = "HuaweiIdAuthServiceImpl";
    public Activity activity;
    public AccountSignInParams signInDelegate;

    /**
     * With no params given, the service's own params build the sign-in intent.
     */
    public AuthServiceImpl(Activity activity)
    {
        super(0);
        this.activity = activity;
        signInDelegate = this;
    }

    /**
     * A null params value is stored as is, and getSignInIntent then throws NullPointerException.
     */
    public AuthServiceImpl(Activity activity, AccountSignInParams params)
    {
        super(0);
        this.activity = activity;
        signInDelegate = params;
    }

    @Override
    public Intent getSignInIntent()
    {
        InfoLogUtil.info("HuaweiIdAuthServiceImpl", "getSignInIntent", true);
        return signInDelegate.getSignInIntent2(activity);
    }

    /**
     * Success and failure both complete the task the same way; only the status code and message
     * differ.
     */
    public static AbstractTask<Void> signOutResult(boolean success)
    {
        TaskSource<Void> nt = new TaskSource<>();
        if (success)
        {
            nt.setException(new ApiStatusResult(200, "Sign Out Success"));
        } else
        {
            nt.setException(new ApiStatusResult(404, "Sign Out Fail"));
        }
        return nt.task;
    }

    @Override
    public AbstractTask<Void> signOut()
    {
        boolean flag = true;
        // One id is shared by the entry report and every result report so they can be matched.
        String transId = BiReportUtils.generateTransId();
        InfoLogUtil.info("HuaweiIdAuthServiceImpl", "signOut.", true);
        ModuleBiReportUtils.report3(activity, 907115002, 0, "enter signOut", transId, "accountPickerH5.signOut_v3", "api_entry");
        // A null or finishing activity skips cookie clearing and sends no api_ret report, only a
        // log line.
        if (activity != null && !activity.isFinishing())
        {
            try
            {
                CookieManager cookiemanager = CookieManager.getInstance();
                cookiemanager.setAcceptCookie(true);
                cookiemanager.removeSessionCookie();
                cookiemanager.removeAllCookie();
                AccountPreferences.getInstance(activity).remove("siteID");
                ModuleBiReportUtils.report3(activity, 907115002, 200, "Sign Out Success", transId, "accountPickerH5.signOut_v3", "api_ret");
                // Returning here means the trailing failure report runs only after one of the
                // catches below.
                return signOutResult(flag);
            }
            catch (RuntimeException runtimeexception)
            {
                InfoLogUtil.error("HuaweiIdAuthServiceImpl", "RuntimeException", true);
                ModuleBiReportUtils.report3(activity, 907115002, 404, (new StringBuilder("RuntimeException:")).append(runtimeexception.getMessage()).toString(), transId, "accountPickerH5.signOut_v3", "api_ret");
            }
            catch (Exception exception)
            {
                InfoLogUtil.error("HuaweiIdAuthServiceImpl", "Exception", true);
                ModuleBiReportUtils.report3(activity, 907115002, 404, ExceptionMessageBuilder.buildExceptionMessage(exception, new StringBuilder("Exception:")), transId, "accountPickerH5.signOut_v3", "api_ret");
            }

            // A caught failure is reported twice: once with the detail above and once with this
            // generic message.
            ModuleBiReportUtils.report3(activity, 907115002, 404, "Sign Out Fail", transId, "accountPickerH5.signOut_v3", "api_ret");
            flag = false;
            return signOutResult(flag);
        } else
        {
            InfoLogUtil.error("HuaweiIdAuthServiceImpl", "mActivity is null.", true);
            return signOutResult(false);
        }
    }
}
