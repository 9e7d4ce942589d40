package unnamed;

import com.huawei.hiai.pdk.dataservice.dds.DdsChangedData;

/**
 * 监听dds数据的改变
 */
public interface DdsChangeListener
{
    /**
     * 监听方法
     *
     * @param listen 改变的dds数据
     */
    void onDdsChanged(DdsChangedData listen);
}
