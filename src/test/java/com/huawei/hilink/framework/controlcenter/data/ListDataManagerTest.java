package com.huawei.hilink.framework.controlcenter.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.plugin.ui.adapter.CandidateDeviceListAdapter;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The edit screen's card lists as their adapters see them while a card is dragged over them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListDataManagerTest {
    private static CardInfo scene(String cardId, String title) {
        CardInfo card = new CardInfo();
        card.setScenarioCardId(cardId);
        card.setTitle(title);
        return card;
    }

    /** On a big pad the candidate list has three columns; a scene dragged over its one full row opens a second. */
    @Test
    public void sceneDraggedOverFullPadRowTellsTheListOfTheWholeNewRow() {
        // The device is a big pad, its longest side over 8 inches.
        ReflectionHelpers.setStaticField(DensityUtils.class, "sPadMode", 1);
        ReflectionHelpers.setStaticField(DensityUtils.class, "sBigPadMode", 1);
        try {
            ListDataManager candidates = new ListDataManager(2);
            candidates.setSceneData(Arrays.asList(scene("c1", "Home"), scene("c2", "Away"), scene("c3", "Night")));
            CandidateDeviceListAdapter adapter = new CandidateDeviceListAdapter(candidates);
            int[] known = {adapter.getItemCount()};
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    known[0] += itemCount;
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    known[0] -= itemCount;
                }
            });

            candidates.putScenePlaceholderAt(3, adapter);

            assertEquals(6, adapter.getItemCount());
            assertEquals(adapter.getItemCount(), known[0]);
        } finally {
            ReflectionHelpers.setStaticField(DensityUtils.class, "sPadMode", -1);
            ReflectionHelpers.setStaticField(DensityUtils.class, "sBigPadMode", -1);
        }
    }
}
