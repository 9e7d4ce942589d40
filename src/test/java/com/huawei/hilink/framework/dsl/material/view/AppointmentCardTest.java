/*
 * Checks that JsonUtil parses AppointmentCard from card JSON like any other Card, keeping the
 * shared card id, name and priority.
 */
package com.huawei.hilink.framework.dsl.material.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An appointment card parsed from a template's card JSON, as the template's other cards are.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppointmentCardTest {
    @Test
    public void parsedAppointmentCardKeepsTheCardFields() {
        // The JSON also carries a label and a command object, but this test asserts only the
        // fields inherited from Card.
        Object card = JsonUtil.parseObject("{\"cardId\":\"c7\",\"uiType\":\"APPOINTMENT\",\"name\":\"Booking\","
                + "\"label\":\"Book\",\"priority\":2,\"command\":{\"sid\":\"appointment\",\"cid\":\"time\"}}",
                AppointmentCard.class);

        assertTrue(card instanceof Card);
        assertEquals("c7", ((Card) card).getCardId());
        assertEquals("Booking", ((Card) card).getName());
        assertEquals(2, ((Card) card).getPriority());
    }
}
