/*
 * Function that maps a ListDataItem to the CardInfo returned by its getSceneItem; the int
 * constructor behaves the same as the no-argument one.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import java.util.function.Function;

public final class SceneItemExtractor implements Function<ListDataItem, CardInfo> {
    public SceneItemExtractor() {
    }

    @Override
    public final CardInfo apply(ListDataItem obj) {
        return obj.getSceneItem();
    }

    public SceneItemExtractor(int i) {
    }
}
