package unnamed;

import com.huawei.hiscenario.hiplay.manager.ListDataManager;
import com.huawei.hiscenario.hiplay.ui.bean.SceneListDataItem;

import java.util.function.Predicate;

public final class SceneItemFilter implements Predicate
{

    public SceneItemFilter()
    {
    }

    /**
     * Delegates the check of a scene list item to ListDataManager.
     *
     * @param item the scene list item
     * @return the result of ListDataManager for the item
     */
    @Override
    public final boolean test(Object item)
    {
        // The cast throws ClassCastException for anything other than a SceneListDataItem, and a
        // null item is passed on to isDisplayCardItem.
        SceneListDataItem listItem = (SceneListDataItem) item;
        return ListDataManager.isDisplayCardItem(listItem);
    }

    public SceneItemFilter(int i)
    {
    }
}
