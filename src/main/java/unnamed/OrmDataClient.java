/*
 * Forwards ORM requests to the content provider at authority com.huawei.provider.hiaiengine and
 * hands cloud delete and update requests to KvRequests builders, through one lazily created shared
 * instance. setContext must run before any operation, since every local call reads the stored
 * context. The insert, delete, update and two query methods share one sequence. They validate the
 * request and check the fields that operation needs, then acquire a client through getClient and
 * call the provider with the request bundled under "orm_request". The client is closed in finally,
 * and the returned Bundle is read through OrmResult, where a result code of -1 means failure. Each
 * method reports failure with its own return value rather than an exception.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;

import com.huawei.hiai.pdk.dataservice.IdsEntitiesMetadata;
import com.huawei.hiai.pdk.dataservice.orm.bean.IdsOrmRequest;
import com.huawei.hiai.pdk.dataservice.orm.bean.operator.IdsOrmMethod;

import java.util.ArrayList;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

public class OrmDataClient {
    public static final String TAG = "vo1";

    /**
     * Carries only a scheme and authority; every provider call and the ProviderSecurity check in
     * getClient target this one URI.
     */
    public static final Uri CONTENT_URI = new Uri.Builder().scheme("content")
            .authority("com.huawei.provider.hiaiengine")
            .build();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile OrmDataClient instance;

    /**
     * Null until setContext runs; while it is null every local operation logs and returns its
     * failure value.
     */
    public Context context;
    public IBinder coreService;

    /**
     * The check outside the lock skips synchronization once the instance exists; the repeat inside
     * the lock stops two threads that both saw null from each creating one. The new instance has
     * no context until setContext is called.
     */
    public static OrmDataClient getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (OrmDataClient.class) {
            if (instance != null) {
                return instance;
            }
            instance = new OrmDataClient();
            return instance;
        }
    }

    /**
     * The request travels to the provider only as this Parcelable extra under the key
     * "orm_request".
     */
    public final Bundle buildBundle(IdsOrmRequest request) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("orm_request", request);

        return bundle;
    }

    /**
     * Shared precondition for the five local operations: a request is rejected if it is null or if
     * its a() returns null.
     */
    public final boolean isValidRequest(IdsOrmRequest request) {
        if (request == null) {
            HiAiLog.error(TAG, "request is invalid");
            return false;
        }
        if (request.a() == null) {
            HiAiLog.error(TAG, "request content is invalid");
            return false;
        }
        return true;
    }

    /**
     * Returns the provider's affected-row count, or 0 on any failure, so a failure reads the same
     * as a delete that matched no rows.
     */
    public int delete(IdsOrmRequest request) {
        HiAiLog.info(TAG, "delete");
        if (!isValidRequest(request)) {
            HiAiLog.error(TAG, "delete invalid request!");
            return 0;
        }

        // Delete needs at least one of d() and c(); for example d() null with c() set passes, and
        // only both null is rejected.
        if (request.d() == null && request.c() == null) {
            HiAiLog.error(TAG, "value and select cannot be both null when update!!");
            return 0;
        }

        if (context == null) {
            HiAiLog.error(TAG, "delete mContext is null");
            return 0;
        }

        // An empty Optional, from a null resolver, a failed provider check or no provider found,
        // ends the call before any request is sent.
        final Optional<ContentProviderClient> clientOpt = getClient(context);
        ContentProviderClient client = clientOpt.orElse(null);
        if (client == null) {
            HiAiLog.error(TAG, "client is null");
            return 0;
        }

        Bundle resultBundle = null;
        try {
            resultBundle = client.call(
                    "ids_orm_local_delete", 
                    IdsOrmMethod.DELETE.getOrmMethodString(), 
                    buildBundle(request));
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "RemoteException, failed to delete.");
            return 0;
        } finally {
            // Closing in finally releases the client on success and when RemoteException is
            // caught; the returned Bundle is a local object, so it is still read after close.
            client.close();
        }
        if (resultBundle == null) {
            HiAiLog.error(TAG, "delete resultBundle is null");
            return 0;
        }
        // Only a result code of exactly -1 counts as failure; any other code goes on to read the
        // result fields.
        final OrmResult ormResult = OrmResult.fromBundle(resultBundle);
        if (ormResult.getResultCode() == -1) {
            HiAiLog.error(TAG, "delete resultCode is error!");
            return 0;
        }

        return ormResult.getAffectedRows();
    }

    /**
     * A request is sent only when the callback is a CloudCallback; any other callback type returns
     * without sending anything and without the callback being invoked.
     */
    public void deleteData(IdsEntitiesMetadata metadata, DataServiceCallback dataServiceCallback) {
        HiAiLog.debug(TAG, "deleteData");

        if (metadata == null || dataServiceCallback == null) {
            HiAiLog.error(TAG, "updateData metadata or dataServiceCallback is null");
            return;
        }

        final KvRequests.CloudDeleteRequest cloudDeleteBuilder = new KvRequests.CloudDeleteRequest(0);
        if (dataServiceCallback instanceof DataServiceCallback.CloudCallback) {
            HiAiLog.debug(TAG, "deleteData in CloudDeleteBuilder");
            cloudDeleteBuilder.params.setAppId(metadata.b());
            cloudDeleteBuilder
                    .withOwnerId(metadata.d())
                    .withTarget(metadata.g())
                    .withSource(metadata.e())
                    .withDeviceId(metadata.c())
                    .withListener((DataServiceCallback.CloudCallback) dataServiceCallback)
                    .build()
                    .execute(context);
        }
    }

    /**
     * acquireUnstableContentProviderClient may itself return null when no provider matches, which
     * ofNullable turns into empty. With an unstable client, the death of the provider process
     * surfaces as a RemoteException in the caller rather than ending the caller's process. Callers
     * own the returned client and must close it.
     */
    public final Optional<ContentProviderClient> getClient(Context context) {
        final ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            HiAiLog.error(TAG, "ContentResolver is null");
            return Optional.empty();
        }
        if (!ProviderSecurity.isTrustedProvider(CONTENT_URI, context)) {
            return Optional.empty();
        }
        return Optional.ofNullable(contentResolver.acquireUnstableContentProviderClient(CONTENT_URI));
    }

    /**
     * Returns the provider's insert id, or -1 on any failure; d() must be non-null, while c() is
     * not checked.
     */
    public long insert(IdsOrmRequest request) {
        HiAiLog.info(TAG, "insert");
        if (!isValidRequest(request)) {
            HiAiLog.error(TAG, "insert with invalid request!");
            return -1L;
        }

        if (request.d() == null) {
            HiAiLog.error(TAG, "value cannot be null when insert!");
            return -1L;
        }

        if (context == null) {
            HiAiLog.error(TAG, "insert mContext is null");
            return -1L;
        }

        final Optional<ContentProviderClient> clientOpt = getClient(context);
        ContentProviderClient client = clientOpt.orElse(null);
        if (client == null) {
            HiAiLog.error(TAG, "client is null");
            return -1L;
        }

        Bundle resultBundle = null;
        try {
            resultBundle = client.call(
                    "ids_orm_local_insert", 
                    IdsOrmMethod.INSERT.getOrmMethodString(), 
                    buildBundle(request));
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "RemoteException, failed to insert.");
            return -1L;
        } finally {
            client.close();
        }
        if (resultBundle == null) {
            HiAiLog.error(TAG, "insert resultBundle is null");
            return -1L;
        }
        final OrmResult ormResult = OrmResult.fromBundle(resultBundle);
        if (ormResult.getResultCode() == -1) {
            HiAiLog.error(TAG, "insert resultCode is error!");
            return -1L;
        }

        return ormResult.getInsertId();
    }

    /**
     * The count comes from the affected-rows field of the result. -1 signals failure, so 0 is a
     * valid count of no matches.
     */
    public int queryCount(IdsOrmRequest request) {
        HiAiLog.debug(TAG, "queryCount");
        if (!isValidRequest(request)) {
            HiAiLog.error(TAG, "queryList invalid request!");
            return -1;
        }

        if (request.c() == null) {
            HiAiLog.error(TAG, "select cannot be null when queryCount!!");
            return -1;
        }

        if (context == null) {
            HiAiLog.error(TAG, "queryCount mContext is null");
            return -1;
        }

        final Optional<ContentProviderClient> clientOpt = getClient(context);
        ContentProviderClient client = clientOpt.orElse(null);
        if (client == null) {
            HiAiLog.error(TAG, "client is null");
            return -1;
        }

        Bundle resultBundle = null;
        try {
            resultBundle = client.call(
                    "ids_orm_local_queryCount", 
                    IdsOrmMethod.QUERY_COUNT.getOrmMethodString(), 
                    buildBundle(request));
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "RemoteException, failed to queryCount.");
            return -1;
        } finally {
            client.close();
        }
        if (resultBundle == null) {
            HiAiLog.error(TAG, "queryCount resultBundle is null");
            return -1;
        }
        final OrmResult ormResult = OrmResult.fromBundle(resultBundle);
        if (ormResult.getResultCode() == -1) {
            HiAiLog.error(TAG, "queryCount resultCode is error!");
            return -1;
        }

        return ormResult.getAffectedRows();
    }

    /**
     * Never returns null: any failure, or a provider result without a list, yields an empty list.
     */
    public <T extends Parcelable> ArrayList<T> queryList(IdsOrmRequest<T> request) {
        HiAiLog.info(TAG, "queryList");
        ArrayList<T> results = new ArrayList<>();

        if (!isValidRequest(request)) {
            HiAiLog.error(TAG, "queryList invalid request!");
            return results;
        }

        if (request.c() == null) {
            HiAiLog.error(TAG, "select cannot be null when queryList!!");
            return results;
        }

        if (context == null) {
            HiAiLog.error(TAG, "queryList mContext is null");
            return results;
        }

        final Optional<ContentProviderClient> clientOpt = getClient(context);
        ContentProviderClient client = clientOpt.orElse(null);
        if (client == null) {
            HiAiLog.error(TAG, "client is null");
            return results;
        }

        Bundle resultBundle = null;
        try {
            resultBundle = client.call(
                    "ids_orm_local_queryList", 
                    IdsOrmMethod.QUERY_LIST.getOrmMethodString(), 
                    buildBundle(request));
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "RemoteException, failed to queryList.");
            return results;
        } finally {
            client.close();
        }
        if (resultBundle == null) {
            HiAiLog.error(TAG, "queryList resultBundle is null");
            return results;
        }
        final OrmResult ormResult = OrmResult.fromBundle(resultBundle);
        if (ormResult.getResultCode() == -1) {
            HiAiLog.error(TAG, "queryList resultCode is error!");
            return results;
        }
        // The raw provider list is cast to ArrayList<T> unchecked, so its elements are not
        // type-checked here; a mismatch would surface as ClassCastException only where the caller
        // reads an element.
        final ArrayList list = ormResult.getList();
        if (list != null) {
            results = (ArrayList<T>) list;
        }

        return results;
    }

    public void setContext(Context context) {
        HiAiLog.debug(TAG, "DataServiceManager setContext");
        this.context = context;
    }

    public void setCoreService(IBinder coreService) {
        HiAiLog.debug(TAG, "DataServiceManager setCoreService");
        this.coreService = coreService;
    }

    /**
     * Unlike delete, update rejects a null d() even when c() is set, and returns 0 on any failure.
     */
    public int update(IdsOrmRequest request) {
        HiAiLog.info(TAG, "update");
        if (!isValidRequest(request)) {
            HiAiLog.error(TAG, "update invalid request!");
            return 0;
        }

        if (request.d() == null) {
            HiAiLog.error(TAG, "value cannot be null when update!!");
            return 0;
        }

        if (context == null) {
            HiAiLog.error(TAG, "update mContext is null");
            return 0;
        }

        final Optional<ContentProviderClient> clientOpt = getClient(context);
        ContentProviderClient client = clientOpt.orElse(null);
        if (client == null) {
            HiAiLog.error(TAG, "client is null");
            return 0;
        }

        Bundle resultBundle = null;
        try {
            resultBundle = client.call(
                    "ids_orm_local_update", 
                    IdsOrmMethod.UPDATE.getOrmMethodString(), 
                    buildBundle(request));
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "RemoteException, failed to update.");
            return 0;
        } finally {
            client.close();
        }
        if (resultBundle == null) {
            HiAiLog.error(TAG, "update resultBundle is null");
            return 0;
        }
        final OrmResult ormResult = OrmResult.fromBundle(resultBundle);
        if (ormResult.getResultCode() == -1) {
            HiAiLog.error(TAG, "update resultCode is error!");
            return 0;
        }

        return ormResult.getAffectedRows();
    }

    /**
     * Builds the payload as a JSON object with keys "contacts" and "extension". JSONObject.put
     * with a null value removes the key, so data null and extension "x" gives {"extension":"x"}.
     * If put throws, the error is only logged and the request still goes out with whatever keys
     * were added.
     */
    public void updateData(IdsEntitiesMetadata metadata, String data, String extension, DataServiceCallback dataServiceCallback) {
        HiAiLog.debug(TAG, "updateData");

        if (metadata == null || dataServiceCallback == null) {
            HiAiLog.error(TAG, "updateData metadata or dataServiceCallback is null");
            return;
        }

        final JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("contacts", data);
            jsonData.put("extension", extension);
        } catch (JSONException e) {
            HiAiLog.error(TAG, "updateData JSONException");
        }

        // Only hash codes are logged, so the payload contents do not reach the log.
        if (data != null) {
            HiAiLog.debug(TAG, "updateData data hashCode: " + data.hashCode());
        }

        if (extension != null) {
            HiAiLog.debug(TAG, "updateData extension hashCode: " + extension.hashCode());
        }

        // Follows the deleteData pattern, with the JSON string added as the key at index 0;
        // non-cloud callbacks likewise cause no request and no callback.
        final KvRequests.CloudUpdateRequest cloudUpdateBuilder = new KvRequests.CloudUpdateRequest(0);
        if (dataServiceCallback instanceof DataServiceCallback.CloudCallback) {
            HiAiLog.debug(TAG, "updateData in CloudUpdateBuilder");
            cloudUpdateBuilder.params.setAppId(metadata.b());
            cloudUpdateBuilder
                    .withOwnerId(metadata.d())
                    .withTarget(metadata.g())
                    .withSource(metadata.e())
                    .withDeviceId(metadata.c())
                    .withKeyAndIndex(jsonData.toString(), 0)
                    .withListener((DataServiceCallback.CloudCallback) dataServiceCallback)
                    .build()
                    .execute(context);
        }
    }
}
