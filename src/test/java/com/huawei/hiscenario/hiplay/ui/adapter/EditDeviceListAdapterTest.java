package com.huawei.hiscenario.hiplay.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hiscenario.hiplay.ControlCenterScenario;
import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.manager.ListDataManager;
import com.huawei.hiscenario.hiplay.ui.layout.HiPlayLayoutManager;
import com.huawei.hiscenario.hiplay.util.ToastUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The scene edit view's list of the scenes shown in the control centre: one card a scene.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EditDeviceListAdapterTest {
    private static CardInfo scene(String cardId, String title) {
        CardInfo card = new CardInfo();
        card.setScenarioCardId(cardId);
        card.setTitle(title);
        return card;
    }

    @Test
    public void editListShowsACardForEachShownScene() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ControlCenterScenario.INSTANCE.setContext(activity, activity);
        ListDataManager shown = new ListDataManager();
        shown.setSceneData(Arrays.asList(scene("c1", "Home"), scene("c2", "Away")));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new HiPlayLayoutManager(activity, 2, RecyclerView.VERTICAL));
        list.setAdapter(new EditDeviceListAdapter(shown));
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        assertEquals(2, list.getChildCount());
        assertEquals("Home", ((TextView) list.getChildAt(0).findViewById(R.id.scene_name)).getText().toString());
        assertEquals("Away", ((TextView) list.getChildAt(1).findViewById(R.id.scene_name)).getText().toString());
    }

    @Test
    public void aDraggedPlaceholderKeepsItsPlaceWhenASceneIsAdded() {
        ListDataManager shown = new ListDataManager();
        shown.setSceneData(Arrays.asList(scene("c1", "Home"), scene("c2", "Away"), scene("c3", "Night")));
        EditDeviceListAdapter adapter = new EditDeviceListAdapter(shown);
        shown.putScenePlaceholderAt(0, adapter);
        shown.putScenePlaceholderAt(2, adapter);

        shown.addSceneData(scene("c4", "Morning"));

        assertEquals(1, shown.get(2).getDataType());
        assertEquals("Night", shown.get(3).getSceneItem().getTitle());
    }

    @Test
    public void twoQuickToastsShowTheSecondText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ToastUtil.showToast(activity, "first");
        ToastUtil.showToast(activity, "second");
        ShadowLooper.idleMainLooper();

        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        TextView message = WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1])
                .findViewById(R.id.toast_message);
        assertEquals("second", message.getText().toString());
    }
}
