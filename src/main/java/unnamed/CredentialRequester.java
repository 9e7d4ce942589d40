/*
 * Requests a credential through a fresh CredentialTask built from the client, context, network
 * capability and CredentialApp held here. It passes the package name from the framework config and
 * the app ID. After every attempt, whether it returns or throws, the task's result-check token is
 * copied into mResultCheckToken, replacing the previous value.
 */
package unnamed;

import android.content.Context;

import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.Credential;
import com.huawei.wisesecurity.ucs.credential.CredentialClient;
import com.huawei.wisesecurity.ucs.credential.outer.NetworkCapability;

public class CredentialRequester {

    public String mAppId;
    public CredentialApp mCredentialApp;
    public CredentialClient mCredentialClient;
    public CredentialFwConfig mCredentialFwConfig;
    public String mResultCheckToken;
    public Context mContext;
    public NetworkCapability mNetworkCapability;

    public CredentialRequester(CredentialClient client, Context context, NetworkCapability networkCapability, CredentialFwConfig fwConfig, String appId) {
        this.mCredentialClient = client;
        this.mContext = context;
        this.mNetworkCapability = networkCapability;
        this.mAppId = appId;
        this.mCredentialFwConfig = fwConfig;
        // The CredentialApp is built once per requester and shared by every requestCredential
        // call.
        this.mCredentialApp = new CredentialApp(context, fwConfig, networkCapability);
    }

    /**
     * Each call builds a new task, and that task is also passed as the last argument of its own
     * apply.
     */
    public final Credential requestCredential(int cloudToken, String agreement, String code) throws UcsException {
        CredentialTask.Builder dataBuilder = new CredentialTask.Builder(0);
        dataBuilder.client = this.mCredentialClient;
        dataBuilder.context = this.mContext;
        dataBuilder.credentialApp = this.mCredentialApp;
        dataBuilder.networkCapability = this.mNetworkCapability;

        CredentialTask task = new CredentialTask(dataBuilder);

        try {
            return task.apply(cloudToken, this.mCredentialFwConfig.getPackageName(), this.mAppId, agreement, code, task);
        } finally {
            this.mResultCheckToken = task.getResultCheckToken();
        }
    }
}
