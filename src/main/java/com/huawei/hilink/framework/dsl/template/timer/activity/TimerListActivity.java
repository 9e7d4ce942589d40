/*
 * Shows a device's timers in a list, using a timer model and a timer list passed as JSON in the
 * launching intent under "timer_data" and "timer_list". loadTimerData parses them into timerModel,
 * maxTimerNum and timerList, and initView builds the adapter and the empty view from them. Tapping
 * an item opens TimerSetActivity with that timer as JSON, other item actions ask
 * TimerDelayDialogManager to delete it, and the add button opens TimerSetActivity unless the limit
 * is reached. A callback registered with the manager in onCreate receives a JSON timer list that
 * replaces the one on screen and recolors the add button.
 */
package com.huawei.hilink.framework.dsl.template.timer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.command.Timer;
import com.huawei.hilink.framework.dsl.template.countdown.manager.TimerDelayDialogManager;
import com.huawei.hilink.framework.dsl.template.record.view.HwAppBar;
import com.huawei.hilink.framework.dsl.template.record.view.LoadingAndEmptyLayout;
import com.huawei.hilink.framework.dsl.template.timer.adapter.DeleteRecycleCallback;
import com.huawei.hilink.framework.dsl.template.timer.adapter.TimerListAdapter;
import com.huawei.hilink.framework.dsl.template.timer.callback.TimerCommandCallback;
import com.huawei.hilink.framework.dsl.template.timer.model.TimerModel;
import com.huawei.hilink.framework.dsl.utils.CommonSystemUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.List;

import unnamed.ColorResolver;
import unnamed.ToastUtils;

public class TimerListActivity extends TimerBaseActivity implements View.OnClickListener {
    public static final String TAG = TimerListActivity.class.getSimpleName();

    public TimerModel timerModel;

    public RecyclerView timerRecyclerView;

    public HwAppBar appBar;

    public LoadingAndEmptyLayout emptyLayout;

    public TimerListAdapter timerAdapter;

    public Activity activity;

    public HwButton addButton;

    /**
     * Upper limit read from timerModel; it stays 0 when no model is parsed, but every limit check
     * also requires a non-null timerModel, so the limit is then not enforced.
     */
    public int maxTimerNum;

    public List<Timer> timerList;

    /**
     * Kept in a field so onDestroy can tell whether the manager still holds this screen's
     * callback.
     */
    private TimerCommandCallback successCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置操作结果监听
        successCallback = new TimerCommandCallback() {
            @Override
            public void onResult(String commandResult) {
                // 刷新当前Timer列表
                updateTimerList(commandResult);
            }
        };
        TimerDelayDialogManager.getInstance().setSuccessCallback(successCallback);
    }

    @Override
    public void onDestroy() {
        // The setter ignores null, so this screen's own callback is cleared on the field.
        TimerDelayDialogManager manager = TimerDelayDialogManager.getInstance();
        // Compared by reference, so a callback that another screen registered later is left in
        // place.
        if (manager.commandCallback == successCallback) {
            manager.commandCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public void loadTimerData() {
        if (getIntent() == null) {
            Log.warn(TAG, "getIntent() is null");
            return;
        }
        SafeIntent intent = new SafeIntent(getIntent());
        String jsonString = intent.getStringExtra("timer_data");
        String timerListJson = intent.getStringExtra("timer_list");
        // The list is parsed before the timer_data check, so it is set even when no model JSON is
        // passed.
        timerList = JsonUtil.parseArray(timerListJson, Timer.class);
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        timerModel = JsonUtil.parseObject(jsonString, TimerModel.class);
        if (timerModel != null) {
            // 获取最大定时数量
            maxTimerNum = timerModel.getMaxTimerNum();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void initView() {
        Log.info(TAG, "initView");
        setContentView(R.layout.activity_timer_list_layout);
        // Saved for openTimerEdit, which uses it as the Intent context.
        activity = this;
        // 获取标题栏并且设置标题栏监听器
        appBar = findViewById(R.id.timer_list_title);
        appBar.setAppBarListener(new HwAppBar.HwAppBarListener() {
            @Override
            public void onLeftIconClick() {
                finish();
            }
        });

        addButton = findViewById(R.id.time_add);
        addButton.setOnClickListener(this);

        // 获取RecyclerView
        timerRecyclerView = findViewById(R.id.time_list_rv);
        timerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        initAdapter();
        timerRecyclerView.setAdapter(timerAdapter);
        // Touch handling on the rows comes from DeleteRecycleCallback, attached through
        // ItemTouchHelper.
        DeleteRecycleCallback deleteRecycleCallback = new DeleteRecycleCallback();
        ItemTouchHelper helper = new ItemTouchHelper(deleteRecycleCallback);
        helper.attachToRecyclerView(timerRecyclerView);
        timerAdapter.notifyDataSetChanged();

        initEmptyLayout();
        // This only hides the list; with timers present the layout keeps its default visibility,
        // and updateTimerList later switches both views either way.
        if (timerList == null || timerList.isEmpty()) {
            // 显示无数据
            emptyLayout.showEmptyDataView(true);
            timerRecyclerView.setVisibility(View.GONE);
        }
        // 更新添加按钮颜色
        updateAddButtonColor(timerList);
    }

    private void initEmptyLayout() {
        emptyLayout = findViewById(R.id.root_loading_empty_view);
        emptyLayout.setEmptyImage(R.drawable.icon_timer_no_task);
        emptyLayout.setEmptyText(R.string.timer_no_task_msg);
        emptyLayout.dismissLoadingProgress();
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.time_add) {
            // 点击添加按钮
            onAddClick();
        }
    }

    private void initAdapter() {
        timerAdapter = new TimerListAdapter(this, timerList);
        timerAdapter.setOnItemClickListener((view, clickType, position) -> {
            onItemAction(view, clickType, position);
        });
    }

    /**
     * A clickType of "item" opens the editor, and any other value is treated as a delete request
     * for the same position; positions for which the adapter returns null are ignored.
     */
    public final void onItemAction(View view, String clickType, int position) {
        Timer item = timerAdapter.getItem(position);
        if (item == null) {
            return;
        }
        if (TextUtils.equals(clickType, "item")) {
            // 点击条目，进入编辑界面
            openTimerEdit(item);
            return;
        }
        // 删除
        TimerDelayDialogManager.getInstance().onTimerDelete(item);
    }

    public final void openTimerEdit(Timer timer) {
        // 用户点击当前时间，进入编辑界面
        // 将当前Timer转成Json传入到编辑界面
        String timerStr = JsonUtil.getJsonString(timer);
        Intent intent = new Intent(activity, TimerSetActivity.class);
        // model的json传入到编辑界面
        intent.putExtra("timer_data", timerStr);
        CommonSystemUtil.toStartActivity(TimerListActivity.this, intent);
    }

    private void onAddClick() {
        // For example, with maxTimerNum 5 and five timers a toast is shown and nothing opens;
        // without a parsed model or list the editor always opens.
        if (timerModel != null && timerList != null && timerList.size() >= maxTimerNum) {
            ToastUtils.showToastWithDuration(TimerListActivity.this, R.string.timer_num_over_max);
            return;
        }
        // Opened without a timer_data extra, unlike openTimerEdit.
        Intent intent = new Intent(this, TimerSetActivity.class);
        CommonSystemUtil.toStartActivity(this, intent);
    }

    public final void updateTimerList(String commandResult) {
        // commandResult is read as a JSON array of timers; a result that parses to null or to an
        // empty list shows the empty view without refreshing the adapter.
        timerList = JsonUtil.parseArray(commandResult, Timer.class);
        if (timerList == null || timerList.isEmpty()) {
            // 显示无数据
            emptyLayout.showEmptyDataView(true);
            timerRecyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.showEmptyDataView(false);
            timerRecyclerView.setVisibility(View.VISIBLE);
            timerAdapter.refreshTimerData(timerList);
        }
        // 时间列表更新时，更新添加按钮状态，时间达到最大数量时，“添加”按钮置灰
        updateAddButtonColor(timerList);
    }

    public final void updateAddButtonColor(List<Timer> timerList) {
        // Uses the same condition as onAddClick, so the button is greyed exactly when a tap would
        // show the over-limit toast.
        if (timerList != null && timerModel != null && timerList.size() >= maxTimerNum) {
            // 当前timer数量已达最大值时，置灰按钮
            addButton.setTextColor(ColorResolver.getColor(this, R.color.button_disable_color));
        } else {
            // 否则按钮不置灰
            addButton.setTextColor(ColorResolver.getColor(this, R.color.smarthome_functional_blue));
        }
    }
}
