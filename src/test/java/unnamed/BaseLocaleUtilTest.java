/*
 * Builds a Chinese context from an application configured for US English, then reads the first
 * locale of both configurations.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/**
 * A context for another language leaves the language of the context it was made from alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "en-rUS")
public class BaseLocaleUtilTest {
    @Test
    public void languageContextKeepsTheBaseContextLocale() {
        Application app = RuntimeEnvironment.getApplication();
        // Read before the call, so the last assertion compares against what the app had, en-US
        // from the test qualifiers.
        Locale before = app.getResources().getConfiguration().getLocales().get(0);

        Locale made = BaseLocaleUtil.createContextWithLanguage(app, "zh-CN")
                .getResources().getConfiguration().getLocales().get(0);

        // "zh-CN" must come out as the simplified Chinese locale, language zh and country CN.
        assertEquals(Locale.SIMPLIFIED_CHINESE, made);
        assertEquals(before, app.getResources().getConfiguration().getLocales().get(0));
    }
}
