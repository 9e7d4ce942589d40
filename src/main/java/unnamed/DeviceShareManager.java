/*
 * Starts asynchronous device-sharing operations for a home: querying members, sharing and
 * unsharing devices, fetching a share code, keyword search, refusing shares and requesting to
 * join. Each operation wraps its arguments in a newly built task object and calls executeParallel
 * on it. Every method returns void, so the BaseCallback passed in is the only thing the caller
 * supplies for receiving a result.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MemberDeviceEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.RefuseShareEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ShareCodeEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ShareInfoEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.UnShareInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.PetalSearchEntity;

import java.util.List;

public class DeviceShareManager
{
    /**
     * Shared instance built with the int constructor. The field is public and non-final, so other
     * code may replace it, and both constructors are public, so it need not be the only instance.
     */
    public static DeviceShareManager instance = new DeviceShareManager(0);

    public DeviceShareManager() {

    }

    public static DeviceShareManager getInstance() { return instance; }

    public void queryMembers(String homeId, BaseCallback<List<MemberDeviceEntity>> iCallback)
    {
        // A new task is built on every call, so overlapping queries run as separate tasks.
        new GetMemberDeviceListTask(homeId, iCallback).executeParallel();
    }

    public void shareDevice(String homeId, ShareInfoEntity shareInfo, int shareType, BaseCallback<Object> iCallback)
    {
        new ShareDeviceTask(homeId, shareInfo, shareType, iCallback).executeParallel();
    }

    public void unshareDevice(String memberId, UnShareInfoEntity unShareInfo, BaseCallback<Object> iCallback)
    {
        new CancelShareFromMemberTask(memberId, unShareInfo, iCallback).executeParallel();
    }

    public void getShareCode(String deviceId, Object request, BaseCallback<ShareCodeEntity> iCallback)
    {
        new ShareCodeTask(deviceId, request, iCallback).executeParallel();
    }

    public void searchPetal(String apiKey, String keyword, BaseCallback<PetalSearchEntity> iCallback)
    {
        new PetalSearchTask(apiKey, keyword, iCallback).executeParallel();
    }

    public void refuseShare(String homeId, List<RefuseShareEntity> refuseList, BaseCallback<Object> iCallback)
    {
        new RefuseShareTask(homeId, refuseList, iCallback).executeParallel();
    }

    public void requestShare(String homeId, Object request, BaseCallback<Object> iCallback)
    {
        new AddToFamilyGroupTask(homeId, request, iCallback).executeParallel();
    }

    public DeviceShareManager(int ignored) {}
}
