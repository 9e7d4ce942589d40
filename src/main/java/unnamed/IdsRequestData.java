/*
 * Mutable holder for one data-service request. It carries the target device type and ID, the data,
 * control and metadata parts (each created empty with the object), and the cloud callback that
 * receives the result.
 */
package unnamed;

import com.huawei.hiai.pdk.dataservice.IdsControls;
import com.huawei.hiai.pdk.dataservice.IdsEntitiesMetadata;
import com.huawei.hiai.pdk.dataservice.IdsMainData;

public class IdsRequestData {


    /**
     * 设备类型
     */
    public String deviceType;

    /**
     * 设备ID
     */
    public String deviceId;


    /**
     * 请求Data项
     */
    public IdsMainData.IdsDataValues dataValues = new IdsMainData.IdsDataValues();


    /**
     * 请求Control项
     */
    public IdsControls.b controls = new IdsControls.b();


    /**
     * 请求Metadata项
     */
    public IdsEntitiesMetadata.b metadata = new IdsEntitiesMetadata.b();


    /**
     * 回调函数
     */
    public DataServiceCallback.CloudCallback callback;


}
