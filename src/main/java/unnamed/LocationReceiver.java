package unnamed;

import android.location.Location;

/**
 * 位置变化接收器接口
 */
public interface LocationReceiver {
    /**
     * 位置更新回调
     */
    void onLocationChanged(Location location);
}
