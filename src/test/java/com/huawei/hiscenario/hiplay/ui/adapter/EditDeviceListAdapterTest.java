/*
 * Robolectric tests of the control centre's scene editing UI and its helpers.
 * EditDeviceListAdapter renders one card per scene held in a ListDataManager. The manager must
 * keep placeholder slots in place as scenes are added, and ToastUtil must show the newest text.
 * LoadImageUtil fetches GIFs through a content provider registered under the scene service's
 * authority. ControlCenterScenario.INSTANCE is a shared singleton, so the tests that build views
 * give it the activity first.
 */
package com.huawei.hiscenario.hiplay.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hiscenario.hiplay.ControlCenterScenario;
import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.manager.ListDataManager;
import com.huawei.hiscenario.hiplay.ui.animation.SpriteAnimationView;
import com.huawei.hiscenario.hiplay.ui.layout.HiPlayLayoutManager;
import com.huawei.hiscenario.hiplay.util.LoadImageUtil;
import com.huawei.hiscenario.hiplay.util.ToastUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/**
 * The scene edit view's list of the scenes shown in the control centre: one card a scene, each
 * with its icon from the scene service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EditDeviceListAdapterTest {
    /**
     * Sets only the card id and title, the two fields these tests read back.
     */
    private static CardInfo scene(String cardId, String title) {
        CardInfo card = new CardInfo();
        card.setScenarioCardId(cardId);
        card.setTitle(title);
        return card;
    }

    @Test
    public void editListShowsACardForEachShownScene() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the shared singleton the activity before any view is built, because its state is
        // not reset between tests here.
        ControlCenterScenario.INSTANCE.setContext(activity, activity);
        ListDataManager shown = new ListDataManager();
        shown.setSceneData(Arrays.asList(scene("c1", "Home"), scene("c2", "Away")));
        RecyclerView list = new RecyclerView(activity);
        // Two columns, scrolling vertically, so the two scenes sit side by side in one row.
        list.setLayoutManager(new HiPlayLayoutManager(activity, 2, RecyclerView.VERTICAL));
        list.setAdapter(new EditDeviceListAdapter(shown));
        activity.setContentView(list);
        // Runs pending main-thread work so the RecyclerView lays out and binds its children before
        // the counts are read.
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
        // Places placeholder items at indexes 0 and 2, then adds a fourth scene. The expected
        // positions hold only if adding a scene leaves the placeholder at index 2 in place.
        shown.putScenePlaceholderAt(0, adapter);
        shown.putScenePlaceholderAt(2, adapter);

        shown.addSceneData(scene("c4", "Morning"));

        // Index 2 must still hold an item of data type 1, with Night right after it at index 3.
        assertEquals(1, shown.get(2).getDataType());
        assertEquals("Night", shown.get(3).getSceneItem().getTitle());
    }

    @Test
    public void twoQuickToastsShowTheSecondText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Two toasts are shown back to back. The window that the second call leaves on top must
        // show "second".
        ToastUtil.showToast(activity, "first");
        ToastUtil.showToast(activity, "second");
        ShadowLooper.idleMainLooper();

        // Takes the last root name as the newest window and reads its toast_message text.
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        TextView message = WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1])
                .findViewById(R.id.toast_message);
        assertEquals("second", message.getText().toString());
    }

    /** The scene service's icons: it answers for "slow.gif" only once released. */
    public static final class SceneIcons extends ContentProvider {
        /**
         * Starts at count 1, so a call for "slow.gif" blocks until the test counts it down once.
         */
        final CountDownLatch release = new CountDownLatch(1);

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if ("slow.gif".equals(arg)) {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that catching InterruptedException clears, so
                    // the calling thread can still see it.
                    Thread.currentThread().interrupt();
                }
            }
            Bundle icon = new Bundle();
            // Every answer, slow or fast, carries the same three bytes under "iconImage".
            icon.putByteArray("iconImage", new byte[] {'G', 'I', 'F'});
            return icon;
        }

        @Override
        public boolean onCreate() {
            // Returns true so the provider counts as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aSlowSceneIconDoesNotHoldUpTheNext() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ControlCenterScenario.INSTANCE.setContext(activity, activity);
        // Registers the fake under the authority that LoadImageUtil asks for icons.
        SceneIcons icons = Robolectric.setupContentProvider(SceneIcons.class,
                "com.huawei.hiscenario.scenariohilinksrv.ImageProvider");
        LoadImageUtil.initImageConfig(false);
        File fast = activity.getFileStreamPath("fast.gif");
        try {
            LoadImageUtil.loadGif(new SpriteAnimationView(activity), "slow.gif");
            LoadImageUtil.loadGif(new SpriteAnimationView(activity), "fast.gif");
            // Polls up to 50 times at 100 ms, at most about 5 seconds, stopping as soon as
            // fast.gif exists.
            for (int i = 0; i < 50 && !fast.exists(); i++) {
                Thread.sleep(100);
            }
        } finally {
            // Releases the blocked provider call in finally, so its thread ends even if the wait
            // or a load throws.
            icons.release.countDown();
        }

        assertTrue(fast.exists());
    }
}
