/*
 * Filters scene cards, keeping a card only when DeviceFilterManager reports that its scene is
 * absent from the sequence record.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.cardsequence.DeviceFilterManager;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import java.util.function.Predicate;

/**
 * Predicate for card Filter
 */
public final class CardFilterPredicate implements Predicate {
    public CardFilterPredicate() {
    }

    @Override
    public final boolean test(Object cardInfo) {
        // The cast means each element tested must be a CardInfo; any other type throws
        // ClassCastException.
        return DeviceFilterManager.isSceneNotInSequenceRecord((CardInfo) cardInfo);
    }

    public CardFilterPredicate(int i) {
    }
}
