/*
 * Checks which of a product's two spreading names DeviceScanHelper picks when the app language is
 * empty and the system locale is Chinese, which the class sets with the zh-rCN qualifier.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Localized names of a product shown while adding a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "zh-rCN")
public class DeviceScanHelperTest {
    @Test
    public void chineseSystemLocaleWithoutAppLanguageGivesChineseName() {
        MainHelpEntity product = new MainHelpEntity().setDeviceNameSpreading("台灯").setDeviceNameSpreadingEn("Lamp");
        String appLanguage = BaseDeviceEnvironment.getLanguage();
        // Clears the app language so that the system locale decides. The previous value is
        // restored in finally because this static state would otherwise leak into other tests.
        BaseDeviceEnvironment.setLanguage("");
        try {
            assertEquals("台灯", DeviceScanHelper.getLocalizedSpreadingName(product));
        } finally {
            BaseDeviceEnvironment.setLanguage(appLanguage);
        }
    }
}
