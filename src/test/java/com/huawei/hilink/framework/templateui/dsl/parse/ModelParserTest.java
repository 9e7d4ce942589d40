/*
 * Drives ModelParser's static entry points on JSON strings and checks the results. parseCardList
 * turns a card array into Card subclasses chosen by uiType. getValueByConfigAndEntity splits a
 * template string around a placeholder filled from reported data. createBaseModel builds a view
 * model from a parsed card and a device's services.
 */
package com.huawei.hilink.framework.templateui.dsl.parse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.ProgressCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.ReversalCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.TimerCard;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.model.EnumModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A device template's card list becomes cards whose class follows each card's uiType.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelParserTest {
    @Test
    public void parsesCardListByUiTypeAndSkipsUnknownOnes() {
        // Five entries: three with known uiTypes, one with an unknown uiType and one with no
        // uiType. Only the first three may come out as cards.
        String cardList = "[{\"uiType\":\"SWITCH\",\"cardId\":\"power\",\"name\":\"Power\"},"
                + "{\"uiType\":\"PROGRESS\",\"cardId\":\"brightness\"},"
                + "{\"uiType\":\"TIMER\",\"cardId\":\"timer\"},"
                + "{\"uiType\":\"NO_SUCH_TYPE\"},{\"cardId\":\"untyped\"}]";

        List<Card> cards = ModelParser.parseCardList(cardList);

        assertEquals(3, cards.size());
        // Cards keep input order. A SWITCH card maps to ReversalCard and keeps its name.
        assertTrue(cards.get(0) instanceof ReversalCard);
        assertEquals("Power", cards.get(0).getName());
        assertTrue(cards.get(1) instanceof ProgressCard);
        assertEquals("brightness", cards.get(1).getCardId());
        assertTrue(cards.get(2) instanceof TimerCard);
        // Input that is not JSON must give an empty list, not an exception.
        assertTrue(ModelParser.parseCardList("not json").isEmpty());
    }

    @Test
    public void minuteValueWithRatioSixtyShowsAsMinutes() {
        // The reported 5 (minutes) is scaled by 60 to seconds before the HM{ layout is chosen.
        String[] parts = ModelParser.getValueByConfigAndEntity("Left HM{timer/left}", "{\"timer\":{\"left\":5}}", 60f);

        // The result has three parts: the text before the placeholder, the formatted value, and
        // the empty text after it.
        assertArrayEquals(new String[]{"Left ", "00:05", ""}, parts);
    }

    @Test
    public void enumCardWithoutOptionsBuildsAnEmptyModel() {
        // An ENUM card with a command naming sid and cid but no list of options.
        Card card = ModelParser.parseCardList("[{\"uiType\":\"ENUM\",\"cardId\":\"mode\",\"name\":\"Mode\","
                + "\"command\":{\"sid\":\"mode\",\"cid\":\"mode\"}}]").get(0);
        ServiceEntity service = new ServiceEntity();
        service.setServiceId("mode");
        service.setData("{\"mode\":1}");
        HiLinkDeviceEntity device = new HiLinkDeviceEntity();
        // List.of is immutable, so the services are copied into an ArrayList the code under test
        // can change.
        device.setServices(new ArrayList<>(List.of(service)));

        // The third argument is passed as null; the model must still be built.
        EnumModel model = (EnumModel) ModelParser.createBaseModel(card, device, null);

        assertEquals("Mode", model.getName());
        // Missing options must give an empty action list, not null.
        assertTrue(model.getEnumActionList().isEmpty());
    }
}
