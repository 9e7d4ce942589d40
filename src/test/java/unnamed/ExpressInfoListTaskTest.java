/*
 * Checks that ExpressInfoListTask.parseItems gives an empty list for a page whose only group has
 * no sub-groups, parsed by JsonUtil into ExpressResponseBodyResult.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Parsing a page of the express info list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpressInfoListTaskTest {
    @Test
    public void pagePastTheLastDataParsesAsEmpty() {
        ExpressResponseBodyResult page = JsonUtil.parseObject("{\"groups\":[{\"subGroups\":[]}]}",
                ExpressResponseBodyResult.class);

        // The task is built with 1 and null, and the result must be a non-null, empty list.
        assertTrue(new ExpressInfoListTask(1, null).parseItems(page).isEmpty());
    }
}
