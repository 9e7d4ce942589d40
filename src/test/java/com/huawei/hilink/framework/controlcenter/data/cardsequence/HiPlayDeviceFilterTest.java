package com.huawei.hilink.framework.controlcenter.data.cardsequence;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The control centre fills its few device slots with the cards the user most likely wants:
 * quick-toggle devices, then other online ones, then offline ones; always-on kinds come last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HiPlayDeviceFilterTest {
    private static HiPlayDeviceCardEntity card(String id, String type, boolean online, int switchType) {
        HiPlayDeviceCardEntity card = new HiPlayDeviceCardEntity();
        card.setDeviceId(id);
        card.setDeviceType(type);
        card.setIsOnline(online);
        card.setDeviceSwitchType(switchType);
        return card;
    }

    @Test
    public void ranksCardsForTheLimitedSlots() {
        HiPlayDeviceCardEntity quick = card("quick", "00A", true, 3);
        List<HiPlayDeviceCardEntity> cards = Arrays.asList(
                card("offline", "00A", false, 0),
                card("inert", "006", true, 3),
                null,
                card("online", "00A", true, 0),
                quick,
                // An offline headset is ranked as if it were online.
                card("headset", "082", false, 0),
                card("powerSwitch", "00A", true, 2),
                quick);

        List<String> ids = HiPlayDeviceFilter.getInstance().getLikePriorityDevice(cards, 5).stream()
                .map(HiPlayDeviceCardEntity::getDeviceId).collect(Collectors.toList());

        assertEquals(Arrays.asList("quick", "powerSwitch", "online", "headset", "offline"), ids);
        assertEquals(0, HiPlayDeviceFilter.getInstance().getLikePriorityDevice(cards, 0).size());
    }
}
