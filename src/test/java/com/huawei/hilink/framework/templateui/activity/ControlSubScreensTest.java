/*
 * Each test builds its screen with Robolectric's activity controller, feeds it only through static
 * state and Intent extras, and then reads fields such as faultContainer, contents and recyclerView
 * directly, or checks lifecycle flags. The fault test first stores a device profile in
 * ProfileManager under the product id that its Intent carries, so the stored profile and the
 * Intent must agree. The filter test passes the device entity as JSON in an extra, next to a JSON
 * filter list. The base test only drives the lifecycle.
 */
package com.huawei.hilink.framework.templateui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.entity.deviceprofile.DeviceProfileConfig;
import com.huawei.hilink.framework.templateui.database.ProfileManager;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.DeviceEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The screens a control page opens on top of itself: the fault explanation for a reported fault
 * code, the filter list of a purifier, and their base, which closes once it leaves the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ControlSubScreensTest {
    @Before
    public void startEnvironment() {
        // Runs before every test because Robolectric creates a fresh application for each test, so
        // each screen built afterwards finds DeviceEnvironment holding the current one.
        DeviceEnvironment.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void faultInfoShowsReasonAndSolutionOfCode() {
        // The profile has one service, "fault", with two characteristics, "code" and "suggestion".
        // Each maps enumVal 3 to an English text, and the activity is expected to resolve both
        // texts from that one value.
        ProfileManager.getInstance().put("A1B2", JsonUtil.parseObject("{\"services\":[{\"serviceId\":\"fault\","
                + "\"characteristics\":[{\"characteristicName\":\"code\",\"enumList\":[{\"enumVal\":3,"
                + "\"descEn\":\"Filter blocked\"}]},{\"characteristicName\":\"suggestion\",\"enumList\":"
                + "[{\"enumVal\":3,\"descEn\":\"Clean the filter\"}]}]}]}", DeviceProfileConfig.class));
        // The extras select the stored profile "A1B2", the service "fault" and the characteristic
        // "code", and report code 3, which matches enumVal 3 in both enum lists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceFaultInfoActivity.class)
                .putExtra("prodId", "A1B2").putExtra("serviceId", "fault")
                .putExtra("characteristicId", "code").putExtra("code", 3);
        DeviceFaultInfoActivity activity =
                Robolectric.buildActivity(DeviceFaultInfoActivity.class, intent).setup().get();

        // Two rows are expected in this order: first the text from the "code" characteristic, then
        // the one from "suggestion".
        assertEquals(2, activity.faultContainer.getChildCount());
        assertEquals("Filter blocked", description(activity.faultContainer.getChildAt(0)));
        assertEquals("Clean the filter", description(activity.faultContainer.getChildAt(1)));
    }

    /**
     * Reads the tv_fault_description text inside one row. A row without that view makes
     * findViewById return null, so the test fails with a NullPointerException instead of a wrong
     * value.
     */
    private static String description(View item) {
        return ((TextView) item.findViewById(R.id.tv_fault_description)).getText().toString();
    }

    @Test
    public void filterPageListsOnlyFiltersTheDeviceEnables() {
        // The capability service's data is a JSON string with filterUsageAlarmSet "10". The test
        // expects this to enable only the first of the two filters named in filterData.
        ServiceEntity capability = new ServiceEntity();
        capability.setServiceId("capability");
        capability.setData("{\"filterUsageAlarmSet\":\"10\"}");
        HiLinkDeviceEntity device = new HiLinkDeviceEntity();
        device.setDeviceId("dev-9");
        // Collections.singletonList is immutable, so it is copied into an ArrayList to give the
        // entity a list that can be changed.
        device.setServices(new ArrayList<>(Collections.singletonList(capability)));
        // The device travels as the JSON string JsonUtil produces. filterData names two filters,
        // and each gives the path its remaining percentage is read from, filterElement1/percent
        // and filterElement2/percent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterElementActivity.class).putExtra("dialogName", "Filters")
                .putExtra("deviceEntity", JsonUtil.toJsonString(device))
                .putExtra("filterData", "[{\"name\":\"Primary\",\"leftPercent\":\"filterElement1/percent\"},"
                        + "{\"name\":\"Carbon\",\"leftPercent\":\"filterElement2/percent\"}]");
        FilterElementActivity activity = Robolectric.buildActivity(FilterElementActivity.class, intent).setup().get();

        // Both the contents list and the adapter of recyclerView must hold one entry, so the
        // filtering has to happen before the list reaches the adapter.
        assertEquals(1, activity.contents.size());
        assertEquals("Primary", activity.contents.get(0).getName());
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void baseScreenClosesWhenStopped() {
        // setup runs create, start and resume, and then the activity is paused and stopped. The
        // test expects finish to have been called by then, which isFinishing reports.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().pause().stop().get();

        assertTrue(activity.isFinishing());
    }
}
