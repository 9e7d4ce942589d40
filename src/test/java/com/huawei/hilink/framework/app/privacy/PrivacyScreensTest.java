/*
 * Builds the privacy activities with Robolectric's setup (create, start, resume) and inspects them
 * through shadows. Dialog tests look up the fragment in the content container. Web-page tests read
 * the WebView shadow's last loaded URL. The update test writes versions into a PrivacySignStore
 * and checks the next started activity. The host locale is en-US unless a test's qualifiers
 * override it.
 */
package com.huawei.hilink.framework.app.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.huawei.hilink.framework.app.ProgramStartTest;
import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.iotplatform.utils.PrivacySignUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.DeviceEnvironment;
import unnamed.PrivacySignStore;

/**
 * The privacy screens: the sign dialog asks for consent and reports a refusal back, the detail
 * pages load the privacy statement (from the cloud, or the bundled copy during first boot), and
 * the car web view loads the page it is given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStartTest.FlagsPackageManager.class)
public class PrivacyScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns null if the WebView has loaded nothing.
     */
    private static String loadedUrl(PrivacyDetailActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void signDialogShowsStatementAndBackRefuses() {
        // setup runs the lifecycle through resume, so the fragment transaction has been committed
        // by the time of the lookup below.
        PrivacySignDialogActivity activity = Robolectric.buildActivity(PrivacySignDialogActivity.class).setup().get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.hilink_content_framework);
        // The host's locale (en-US) is outside China and Europe: the oversea statement is shown.
        assertTrue(shown instanceof OverseaNormalDialogFragment);

        // A refusal finishes with RESULT_OK, which differs from the RESULT_AGREE that consent
        // produces at 341.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void signDialogInChinaRecordsConsent() {
        // Under the zh-rCN qualifier, the container holds a PrivacySignDialogFragment; the cast
        // depends on it.
        PrivacySignDialogActivity activity = Robolectric.buildActivity(PrivacySignDialogActivity.class).setup().get();
        PrivacySignDialogFragment shown = (PrivacySignDialogFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.hilink_content_framework);

        shown.signDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the finish and the stored consent can be seen by the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(PrivacySignDialogFragment.RESULT_AGREE, shadowOf(activity).getResultCode());
        assertTrue(DeviceEnvironment.isOobePrivacySigned(app, false));
    }

    @Test
    public void updatePromptOpensTermsPageWhenOnlyTermsAreOutdated() {
        // Both texts were renewed; the user has signed the new privacy statement, not the new terms.
        PrivacySignStore store = new PrivacySignStore();
        store.setPrivacyMatchVersion(20240601);
        store.setTermsMatchVersion(20240601);
        store.setPrivacySignVersion(20240601);
        // Both match values are equal. The privacy signature equals its match value, while the
        // terms signature is lower, so only the terms count as outdated.
        store.setTermsSignVersion(20230630);
        // Precondition: without it, dealWithUpdatePrivacy would not be expected to start anything.
        assertTrue(PrivacySignUtil.isNeedUpdateSignPrivacy());

        PrivacySignUtil.dealWithUpdatePrivacy(app);

        // Throws if no activity was started, failing the test.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.huawei.hilink.framework.app.privacy.PrivacyUpdateActivity",
                next.getComponent().getClassName());
        // Default -1, so a missing extra fails the comparison.
        assertEquals(PrivacySignUtil.AGREEMENT_UPDATE_TYPE, next.getIntExtra("htmlType", -1));
    }

    @Test
    public void detailLoadsCloudStatement() {
        PrivacyDetailActivity activity = Robolectric.buildActivity(PrivacyDetailActivity.class).setup().get();

        String url = loadedUrl(activity);
        assertTrue(url, url.contains(PrivacyDetailActivity.CLOUD_SERVICE_ROOT_PATH + "?code="));
        // The host's locale is en-US.
        assertTrue(url, url.contains(PrivacyDetailActivity.LANGUAGE_PARAM + "en-us&"));
        assertTrue(url, url.endsWith("&contenttag=" + PrivacyDetailActivity.NETWORK_TYPE_HW));
    }

    @Test
    public void detailDuringFirstBootLoadsBundledStatement() throws Exception {
        // Zero marks device setup as unfinished, which is the first-boot case.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0);

        PrivacyDetailActivity activity = Robolectric.buildActivity(PrivacyDetailActivity.class).setup().get();

        String url = loadedUrl(activity);
        assertTrue(url, url.startsWith(PrivacyDetailActivity.LOCAL_SERVICE_ROOT_DIR));
        assertTrue(url, url.endsWith(PrivacyDetailActivity.HTM));
        // The bundled page is there to load.
        app.getAssets().open(url.substring("file:///android_asset/".length())).close();
    }

    @Test
    public void personalInfoListLoadsDataSharingList() {
        // The assignment compiles only because PersonalInfoListActivity extends
        // PrivacyDetailActivity, which lets loadedUrl read its web view.
        PrivacyDetailActivity activity = Robolectric.buildActivity(PersonalInfoListActivity.class).setup().get();

        String url = loadedUrl(activity);
        assertTrue(url, url.contains(PersonalInfoListActivity.PRIVACY_PATH + "?code="));
        assertTrue(url, url.endsWith("&contenttag=" + PersonalInfoListActivity.CONTENT_TAG2));
    }

    @Test
    public void carWebViewLoadsGivenPage() {
        String page = "https://example.com/legal/terms.htm";
        PrivacyCarWebViewActivity activity = Robolectric.buildActivity(PrivacyCarWebViewActivity.class,
                new Intent().putExtra(PrivacyConstants.PRIVACY_WEB_URL, page)).setup().get();

        assertEquals(page, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void carWebViewRefusesPageThatIsNoWebAddress() {
        // A file: URL in place of an http(s) address.
        PrivacyCarWebViewActivity activity = Robolectric.buildActivity(PrivacyCarWebViewActivity.class,
                new Intent().putExtra(PrivacyConstants.PRIVACY_WEB_URL, "file:///data/secret.htm")).setup().get();

        // Null means the web view loaded nothing at all.
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
    }
}
