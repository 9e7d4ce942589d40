package unnamed;

import com.huawei.hms.nearby.NearbyServiceProxy;

/**
 * Hears the outcome of an HMS Core update request made for the Nearby service.
 */
public class UpdateCallback {
    private final int requestCode;

    public UpdateCallback(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * 0 means HMS Core was updated.
     */
    public void onUpdateResult(int retCode) {
        NearbyServiceProxy.notifyHmsUpdate(retCode);
    }
}
