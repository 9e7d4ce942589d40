/*
 * Puts a single data item of type 0 into a ListDataManager, attaches the adapter to a RecyclerView
 * with a linear layout manager, and sizes and lays out the list so it binds its rows. It then
 * reads back the holder bound at position 0.
 */
package com.huawei.hilink.framework.plugin.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The watch scene list binds its rows when the list lays out; a scene row whose card info is
 * missing is left blank instead of crashing the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchSceneListAdapterTest {
    @Test
    public void sceneRowWithoutCardInfoBindsBlank() {
        ListDataItem item = new ListDataItem();
        // No card info is set on this item; only the type is set, and the holder at position 0 is
        // expected to report this same type 0.
        item.setDataType(0);
        ListDataManager dataManager = new ListDataManager();
        dataManager.addData(item);
        WatchSceneListAdapter adapter = new WatchSceneListAdapter(dataManager);

        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        // RecyclerView creates and binds view holders only while it lays out, so measuring and
        // laying it out at a fixed 480 by 800 is what makes findViewHolderForAdapterPosition
        // return a holder rather than null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        WatchSceneListAdapter.ListViewHolder holder =
                (WatchSceneListAdapter.ListViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(0, holder.getType());
        // The click view's content description must be an empty string, not null, since toString
        // is called on it.
        assertEquals("", holder.getClickView().getContentDescription().toString());
    }
}
