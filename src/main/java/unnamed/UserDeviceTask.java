/*
 * Fetches the user's home list from the cloud, then fetches and parses the devices of each home
 * whose role is owner and merges them into one list. doInBackground wraps the merged list in a
 * SyncResult with code 0. onPostExecute then passes that result's code, message and data to the
 * callback. If no homes come back, doInBackground reports code 9002 to the callback itself.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeInfoEntity;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.entity.HiLinkDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Task that collects the devices of all homes whose role is owner
 *
 */
public class UserDeviceTask extends BaseTask {
  public static final String TAG = "LocalControl" + UserDeviceTask.class.getSimpleName();
  public static final String OWNER_ROLE = "owner";
  public BaseCallback<List<HiLinkDevice>> callback;

  /**
   * Constructor
   *
   * @param callback Callback for devices
   */
  public UserDeviceTask(BaseCallback<List<HiLinkDevice>> callback) {
    this.callback = callback;
  }

  @Override
  public SyncResult<List<HiLinkDevice>> doInBackground() {
    // With no callback there is nobody to report to, so no cloud request is made and onPostExecute
    // later sees null and does nothing.
    if (callback == null) {
      return null;
    }
    Log.info(true, TAG, "get device list task begin");
    List<HiLinkDevice> result = new ArrayList<>();
    // get home list from cloud
    List<HomeInfoEntity> homeList = getHomeList();
    // getHomeList gives an empty list, never null, when the request or parse fails, so a cloud
    // failure also ends here. Returning null after the callback stops onPostExecute from reporting
    // a second time.
    if (homeList == null || homeList.isEmpty()) {
      Log.error(true, TAG, "home is null");
      callback.onResult(9002, "Error", null);
      return null;
    }
    // get device list of all owned homes
    for (HomeInfoEntity home : homeList) {
      if (home == null || !OWNER_ROLE.equals(home.getRole())) {
        // only homes with the owner role are queried
        continue;
      }
      // A home whose request fails adds nothing instead of failing the task. For example, owned
      // homes yielding 3 and 0 devices give a success result holding 3.
      List<HiLinkDevice> deviceList = getDevicesOfHome(home.getHomeId());
      if (deviceList == null) {
        continue;
      }
      result.addAll(deviceList);
      Log.info(true, TAG, CommonLibUtil.fuzzyData(home.getHomeId()), " device size",
          deviceList.size());
    }
    Log.info(true, TAG, "get device list task end success ");
    return new SyncResult<>(0, "getAllDeviceFromCloud success", result);
  }

  @Override
  public void onPostExecute(Object o) {
    // Unchecked cast of what doInBackground returned; a null result (no callback or no homes) is
    // skipped.
    SyncResult<List<HiLinkDevice>> result = (SyncResult<List<HiLinkDevice>>) o;
    if (callback != null && result != null) {
      callback.onResult(result.getCode(), result.getMsg(), result.getData());
    }
  }

  /**
   * getDevicesOfHome
   *
   * @param homeId String
   * @return devices of the home
   */
  private List<HiLinkDevice> getDevicesOfHome(String homeId) {
    // An empty id, a failed request or unparsable JSON each give an empty list rather than null.
    if (TextUtils.isEmpty(homeId)) {
      return CompatUtil.emptyList(HiLinkDevice.class);
    }
    SyncResult<String> result = CloudApiRequests.getDevices(homeId);
    if (!result.isSuccess()) {
      return CompatUtil.emptyList(HiLinkDevice.class);
    }
    List<HiLinkDevice> devices =
        JsonUtil.parseArray(result.getData(), HiLinkDevice.class);
    if (devices == null) {
      return CompatUtil.emptyList(HiLinkDevice.class);
    }
    return devices;
  }

  /**
   * get home list from cloud
   *
   * @return home list
   */
  public final List<HomeInfoEntity> getHomeList() {
    // A failure is logged with its code and yields an empty list, so callers need no null check.
    SyncResult<String> result = CloudApiRequests.getUserHomes();
    if (!result.isSuccess()) {
      Log.error(true, TAG, "getHome failed ", result.getCode());
      return CompatUtil.emptyList(HomeInfoEntity.class);
    }
    List<HomeInfoEntity> homeInfoEntities =
        JsonUtil.parseArray(result.getData(), HomeInfoEntity.class);
    if (homeInfoEntities == null) {
      return CompatUtil.emptyList(HomeInfoEntity.class);
    }
    return homeInfoEntities;
  }
}
