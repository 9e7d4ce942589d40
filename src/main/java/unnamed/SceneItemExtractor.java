package unnamed;

import com.huawei.hilink.framework.controlcenter.data.ListDataItem;

import java.util.function.Function;

public final class SceneItemExtractor implements Function {
    public SceneItemExtractor() {
    }

    /**
     * The input must be a ListDataItem; anything else throws ClassCastException.
     */
    @Override
    public final Object apply(Object obj) {
        return ((ListDataItem) obj).getSceneItem();
    }

    public SceneItemExtractor(int i) {
    }
}
