/*
 * Shows a dialog list for picking the function a timer should run. On creation it reads the
 * current selection from the timer_data JSON extra. It then takes the switch and mode function
 * lists from the TimerViewModel held by the TimerDelayDialogManager singleton, and appends one
 * synthetic mode entry to the switch list. The list starts on the switch functions. Tapping the
 * mode entry swaps the adapter to the mode functions in place, while tapping any other entry hands
 * it to the manager and closes the dialog.
 */
package com.huawei.hilink.framework.dsl.template.timer.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.template.countdown.manager.TimerDelayDialogManager;
import com.huawei.hilink.framework.dsl.template.timer.adapter.FunctionSelectAdapter;
import com.huawei.hilink.framework.dsl.template.timer.model.FunctionItemModel;
import com.huawei.hilink.framework.dsl.template.timer.viewmodel.TimerViewModel;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时任务的功能选择界面
 *
 */
public class TimerFunctionSelectActivity extends TimerDialogBaseActivity implements View.OnClickListener {

    public static final String TAG = TimerFunctionSelectActivity.class.getSimpleName();

    public TextView titleView;

    public LinearLayout functionContainer;

    public View listContainerView;

    public ListView functionListView;

    public FunctionSelectAdapter functionAdapter;

    public TimerViewModel timerViewModel;

    /**
     * Both lists start empty and are replaced by the view model's lists in initData. If no view
     * model is available they stay empty, and the dialog shows an empty list.
     */
    public List<FunctionItemModel> switchFunctionList = new ArrayList<>(10);

    public List<FunctionItemModel> modeFunctionList = new ArrayList<>(10);

    public FunctionItemModel selectedFunction;

    public String selectedFunctionName;

    public String selectedModeName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_repeat_dialog);
        // initData must run before initViews, because the adapter is built over switchFunctionList
        // with the mode entry already appended. If initData finishes early for a missing intent,
        // initViews still runs on the empty lists.
        initData();
        // 初始化View
        initViews();
    }

    /**
     * 点击监听
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.timer_repeat_normal_cancel_button) {
            finish();
        } else {
            Log.warn(true, TAG, "unexpected id");
        }
    }

    private void initData() {
        if (getIntent() == null) {
            Log.warn(true, TAG, "onCreate() getIntent() == null");
            finish();
            return;
        }
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String jsonString = safeIntent.getStringExtra("timer_data");
        selectedFunction = JsonUtil.parseObject(jsonString, FunctionItemModel.class);
        timerViewModel = TimerDelayDialogManager.getInstance().getTimerViewModel();
        if (timerViewModel == null) {
            return;
        }
        switchFunctionList = timerViewModel.getSwitchFunctionList();
        modeFunctionList = timerViewModel.getModeFunctionList();
        // 添加功能项
        addModeItem();
    }

    private void initViews() {
        functionContainer = findViewById(R.id.timer_repeat_dialog_container);
        titleView = findViewById(R.id.timer_repeat_dialog_title);
        titleView.setText(R.string.timer_function_item);
        listContainerView = LayoutInflater.from(this).inflate(R.layout.timer_repeat_normal_listview, null);
        // 设置Adapter
        functionAdapter = new FunctionSelectAdapter(switchFunctionList);
        functionListView = listContainerView.findViewById(R.id.timer_repeat_normal_list);
        functionListView.setAdapter(functionAdapter);
        functionListView.setOnItemClickListener(new FunctionSelectListener());
        functionContainer.addView(listContainerView);
    }

    private void addModeItem() {
        // No mode entry is added when there are no mode functions, so the list then shows switch
        // functions only.
        if (modeFunctionList == null || modeFunctionList.isEmpty()) {
            return;
        }
        FunctionItemModel functionItemModel = new FunctionItemModel();
        Resources resources = getResources();
        if (resources == null) {
            return;
        }
        // The entry carries only a display name, and the click listener recognises it by comparing
        // names with this same string resource.
        functionItemModel.setName(resources.getString(R.string.timer_function_mode));
        if (switchFunctionList != null) {
            switchFunctionList.add(functionItemModel);
        }
    }

    /**
     * Function选项的Listener
     */
    public class FunctionSelectListener implements AdapterView.OnItemClickListener {
        private FunctionSelectListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (functionAdapter == null) {
                return;
            }
            FunctionItemModel data = functionAdapter.getItem(position);
            if (data == null) {
                return;
            }
            String functionName = data.getName();
            // 如果点击了“模式选择”，刷新列表，不要关闭当前界面
            Resources resources = getResources();
            if (resources == null) {
                return;
            }
            // Matching is by display name, so any item whose name equals the timer_function_mode
            // string is treated as the mode entry and opens the mode list instead of being
            // selected.
            if (TextUtils.equals(functionName, resources.getString(R.string.timer_function_mode))) {
                // The dialog stays open and now shows the mode functions, and the same listener
                // handles taps on them.
                functionAdapter.setAdapterData(modeFunctionList);
                functionAdapter.notifyDataSetChanged();
            } else {
                functionListView.setItemChecked(position, true);
                // The chosen item reaches the rest of the flow through the manager singleton
                // before finish, and nothing is returned as an activity result.
                TimerDelayDialogManager.getInstance().onFunctionSelected(data);
                finish();
            }
        }
    }
}
