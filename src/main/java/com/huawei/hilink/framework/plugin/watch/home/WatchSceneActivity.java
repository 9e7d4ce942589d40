package com.huawei.hilink.framework.plugin.watch.home;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.plugin.ui.adapter.WatchSceneListAdapter;

/**
 * The watch's scene list, opened from the scene cards of the control centre: every scene, each run
 * by a tap.
 */
public class WatchSceneActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView sceneList = new RecyclerView(this);
        sceneList.setLayoutManager(new LinearLayoutManager(this));
        sceneList.setAdapter(new WatchSceneListAdapter(DataProcessManager.getInstance().getSceneDataManager()));
        setContentView(sceneList);
    }
}
