package unnamed;

import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.plugin.base.BaseViewController;

import java.util.function.Predicate;

/**
 * 检查设备和场景的方法
 *
 */
public final class ListDataItemFilter implements Predicate {
    /**
     * 检查设备和场景
     *
     * @param listDataItem 需要判断的listdataitem
     * @return 检查结果
     */
    @Override
    public final boolean test(Object listDataItem) {
        // The cast throws ClassCastException for any element that is not a ListDataItem.
        return BaseViewController.checkDeviceOrSceneItem(((ListDataItem) listDataItem));
    }
}
