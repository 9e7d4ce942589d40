package unnamed;

import com.huawei.location.router.RouterResponse;

/**
 * Router response listener.
 */
public interface RouterResponseListener {
    /**
     * Get response result.
     *
     * @param response routerResponse
     */
    void onResponse(RouterResponse response);

    /**
     * request error callback.
     */
    void onError();
}
