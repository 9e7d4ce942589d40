/*
 * Keeps only the cards that CardTemplateUtils reports as primary; each tested object is cast to
 * Card, so any other type throws ClassCastException.
 */
package unnamed;

import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.openapi.CardTemplateUtils;

import java.util.function.Predicate;

/**
 * Card filter.
 */
public final class CardFilter implements Predicate {
    public CardFilter() {
    }

    @Override
    public final boolean test(Object card) {
        return CardTemplateUtils.isPrimaryCard((Card) card);
    }

    /**
     * The int argument is unused and builds the same stateless filter as the no-argument
     * constructor.
     */
    public CardFilter(int ignored) {
    }
}
