/*
 * A Predicate over list items that delegates to BaseViewController.checkDeviceOrSceneItem, so it
 * can be passed to filter or removeIf calls.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.plugin.base.BaseViewController;

import java.util.function.Predicate;

/**
 * 检查设备和场景的方法
 *
 */
public final class ListDataItemFilter implements Predicate<ListDataItem> {
    /**
     * The int argument is ignored, so every instance behaves the same.
     */
    public ListDataItemFilter(int i) {
    }

    /**
     * 检查设备和场景
     *
     * @param listDataItem 需要判断的listdataitem
     * @return 检查结果
     */
    @Override
    public final boolean test(ListDataItem listDataItem) {
        return BaseViewController.checkDeviceOrSceneItem(listDataItem);
    }
}
