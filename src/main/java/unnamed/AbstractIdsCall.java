/*
 * Base for calls that send a Bundle to a content provider through ContentResolver.call and turn
 * the reply into an IdsCommonResponseData. Subclasses implement execute. Callers set commonData
 * and methodName first, because isValid rejects a null context or any empty field among them, and
 * callProvider uses methodName as the provider method. callProvider returns a default response
 * when the URI check fails, when the call throws one of the two caught exceptions, or when the
 * reply lacks the parcelable. It returns an empty Optional only when the provider hands back a
 * null Bundle.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hiai.pdk.dataservice.IdsCommonData;
import com.huawei.hiai.pdk.dataservice.IdsCommonResponseData;

import java.util.Optional;

/**
 * ids call client object
 *
 */
public abstract class AbstractIdsCall {
    public static final String TAG = "AbsCallImpl";
    public IdsCommonData commonData;
    public String methodName;

    public AbstractIdsCall() {}

    /**
     * execute call operation
     *
     * @param context context
     * @return Optional<IdsCommonResponseData>
     */
    public abstract Optional<IdsCommonResponseData> execute(Context context);

    /**
     * call provider
     *
     * @param context context
     * @param bundle bundle
     * @return Optional<IdsCommonResponseData>
     */
    public Optional<IdsCommonResponseData> callProvider(Context context, Bundle bundle) {
        Uri contentUri = Uri.parse("content://com.huawei.provider.hiaiengine");
        // A failed URI check skips the provider call entirely and yields a default response, not
        // an empty Optional.
        if (!ProviderSecurity.isTrustedProvider(contentUri, context)) {
            HiAiLog.error(TAG, "check url failed");
            IdsCommonResponseData response = ResponseFactory.createDefaultResponse();
            return Optional.of(response);
        }
        Bundle responseData;
        try {
            // The provider method is this.methodName, the arg is the fixed string "local", and the
            // request bundle is passed unchanged.
            Bundle bundleResponse = context.getContentResolver().call(contentUri, this.methodName, "local", bundle);
            if (bundleResponse == null) {
                HiAiLog.error(TAG, "Ids Response bundle is null");
                return Optional.empty();
            }
            // Setting this class's loader lets getParcelable below find the response type when
            // unmarshalling.
            bundleResponse.setClassLoader(getClass().getClassLoader());
            responseData = bundleResponse;
        } catch (IllegalArgumentException exception) {
            HiAiLog.error(TAG, "IllegalArgumentException");
            IdsCommonResponseData response = ResponseFactory.createDefaultResponse();
            return Optional.of(response);
        } catch (BadParcelableException badParcelableException) {
            HiAiLog.error(TAG, "BadParcelableException");
            IdsCommonResponseData response = ResponseFactory.createDefaultResponse();
            return Optional.of(response);
        }
        IdsCommonResponseData response = responseData.getParcelable("idscommonresponsedata");
        if (response == null) {
            response = ResponseFactory.createDefaultResponse();
        }
        return Optional.of(response);
    }

    /**
     * parameters verification
     *
     * @param context context
     * @return true for valid, while false for incalid
     */
    public boolean isValid(Context context) {
        if (context == null) {
            HiAiLog.error(TAG, "context is null");
            return false;
        }
        if (isParamsEmpty()) {
            HiAiLog.error(TAG, "param invalid");
            return false;
        }
        return true;
    }

    public final boolean isParamsEmpty() {
        IdsCommonData idsCommonData = this.commonData;
        // Returns true when commonData is null, or when any of d, e, a, c or methodName is null or
        // empty, since TextUtils.isEmpty treats both alike.
        if (idsCommonData == null || TextUtils.isEmpty(idsCommonData.d()) || TextUtils.isEmpty(this.commonData.e())
            || TextUtils.isEmpty(this.commonData.a()) || TextUtils.isEmpty(this.commonData.c())
            || TextUtils.isEmpty(this.methodName)) {
            return true;
        }
        return false;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public AbstractIdsCall(int i) {}
}
