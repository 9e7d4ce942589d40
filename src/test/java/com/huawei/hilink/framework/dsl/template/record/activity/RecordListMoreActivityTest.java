/*
 * Opens RecordListMoreActivity with the normal more-view type and a record card's JSON. It then
 * checks the parsed device id and that the container holds one child. The single attached fragment
 * must be a RecordListFragment asked for service "all", with an adapter on its RecyclerView. The
 * @Before step fills the static contexts the record adapters read, so it has to run before the
 * activity is built.
 */
package com.huawei.hilink.framework.dsl.template.record.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CertificateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.DeviceEnvironment;

import java.util.List;

/**
 * The "more" page a record card opens: it shows the device's full record list, paged through a
 * RecordListFragment that loads every service's records of the device the card passed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordListMoreActivityTest {
    @Before
    public void startEnvironment() {
        // What MyApplication.onCreate does first: the record adapters read these contexts.
        DeviceEnvironment.init(RuntimeEnvironment.getApplication());
        CertificateUtil.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void morePageShowsAllRecordsOfCardDevice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordListMoreActivity.class)
                .putExtra("more_view_type", "record_more_view_type_normal")
                .putExtra("record_Data", "{\"devId\":\"dev-9\",\"prodId\":\"A1B2\"}");
        RecordListMoreActivity activity =
                Robolectric.buildActivity(RecordListMoreActivity.class, intent).setup().get();

        assertEquals("dev-9", activity.getRecordTemplateEntity().getDevId());
        assertEquals(1, activity.mContainer.getChildCount());
        // Exactly one fragment is expected. An extra attached fragment fails the size check, and
        // one of another type fails the cast.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertEquals(1, fragments.size());
        RecordListFragment list = (RecordListFragment) fragments.get(0);
        // The service id "all" means the list is not narrowed to a single service.
        assertEquals("all", list.getArguments().getString("serviceId"));
        // getView() is non-null here only because setup() has moved the fragment past view
        // creation.
        assertTrue(list.getView().<RecyclerView>findViewById(R.id.recyclerView).getAdapter() != null);
    }
}
