/*
 * Turns a JSON search request into one map-service call and maps the outcome to a SyncResult code;
 * onPostExecute passes that code, message and data to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.PetalSearchEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.SearchRequestEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Searches sites through the map service. The request JSON is a SearchRequestEntity: its domain
 * and search type pick the map call, the other fields form the body; the key authenticates it.
 */
public class PetalSearchTask extends BaseTask<PetalSearchEntity> {
    public String apiKey;
    public String request;
    public BaseCallback<PetalSearchEntity> callback;

    public PetalSearchTask(String apiKey, String request, BaseCallback<PetalSearchEntity> callback) {
        this.apiKey = apiKey;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public SyncResult<PetalSearchEntity> doInBackground() {
        SearchRequestEntity entity = JsonUtil.parseObject(request, SearchRequestEntity.class);
        // A request that fails to parse, lacks a search type or has an empty domain returns -4
        // before any map call is made.
        if (entity == null || entity.getSearchType() == null || TextUtils.isEmpty(entity.getDomain())) {
            return new SyncResult<>(-4, "invalid search request");
        }
        Map<String, Object> body = new HashMap<>();
        // Location and language are optional and go into the body only when set.
        if (entity.getLocation() != null) {
            body.put("location", entity.getLocation());
        }
        if (!TextUtils.isEmpty(entity.getLanguage())) {
            body.put("language", entity.getLanguage());
        }
        // A REVERSE search sends only location and language; other types add query, even when it
        // is null, and add radius only when it is positive, so a radius of 0 is left out.
        if (entity.getSearchType() != SearchRequestEntity.SearchType.REVERSE) {
            body.put("query", entity.getQuery());
            if (entity.getRadius() > 0) {
                body.put("radius", entity.getRadius());
            }
        }
        SyncResult<String> result;
        switch (entity.getSearchType()) {
            case TEXT:
                result = CloudApi.searchByText(entity.getDomain(), apiKey, body);
                break;
            case NEARBY:
                result = CloudApi.nearbySearch(entity.getDomain(), apiKey, body);
                break;
            // REVERSE, and any type other than TEXT and NEARBY, goes to reverse geocoding.
            default:
                result = CloudApi.reverseGeocode(entity.getDomain(), apiKey, body);
                break;
        }
        // A failed call keeps the map service's code and message and drops its data.
        if (!result.isSuccess()) {
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        PetalSearchEntity searchEntity = JsonUtil.parseObject(result.getData(), PetalSearchEntity.class);
        // A reply body that does not parse into a PetalSearchEntity gives -1.
        if (searchEntity == null) {
            return new SyncResult<>(-1, "invalid response");
        }
        return new SyncResult<>(0, "success", searchEntity);
    }

    @Override
    public void onPostExecute(SyncResult<PetalSearchEntity> result) {
        // With no callback or a null result nothing is reported.
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
