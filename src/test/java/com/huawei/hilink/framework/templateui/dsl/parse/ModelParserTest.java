/*
 * ModelParser.parseCardList turns a JSON array string into a list of Card objects. It picks each
 * card's class from its uiType and fills fields such as name and cardId. Entries with an unknown
 * uiType, or with none, give no card. Input that is not JSON gives an empty list rather than an
 * exception.
 */
package com.huawei.hilink.framework.templateui.dsl.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.ProgressCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.ReversalCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.TimerCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A device template's card list becomes cards whose class follows each card's uiType.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelParserTest {
    @Test
    public void parsesCardListByUiTypeAndSkipsUnknownOnes() {
        // Five entries go in. The last two, one with an unknown type and one without a uiType, are
        // dropped, which leaves three cards in input order. SWITCH yields a ReversalCard, PROGRESS
        // a ProgressCard and TIMER a TimerCard.
        String cardList = "[{\"uiType\":\"SWITCH\",\"cardId\":\"power\",\"name\":\"Power\"},"
                + "{\"uiType\":\"PROGRESS\",\"cardId\":\"brightness\"},"
                + "{\"uiType\":\"TIMER\",\"cardId\":\"timer\"},"
                + "{\"uiType\":\"NO_SUCH_TYPE\"},{\"cardId\":\"untyped\"}]";

        List<Card> cards = ModelParser.parseCardList(cardList);

        assertEquals(3, cards.size());
        assertTrue(cards.get(0) instanceof ReversalCard);
        assertEquals("Power", cards.get(0).getName());
        assertTrue(cards.get(1) instanceof ProgressCard);
        assertEquals("brightness", cards.get(1).getCardId());
        assertTrue(cards.get(2) instanceof TimerCard);
        assertTrue(ModelParser.parseCardList("not json").isEmpty());
    }
}
