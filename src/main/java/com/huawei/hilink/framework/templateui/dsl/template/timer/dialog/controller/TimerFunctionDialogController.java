/*
 * Lists timer functions in a RecyclerView: the view model's switch functions, followed by one
 * extra entry that opens the mode list. createContentView binds the list and the title.
 * setSelectedFunction stores the current choice and refreshes the adapter, so it must follow
 * createContentView. Choosing a switch item marks it selected, reports it through statusListener
 * and returns to timer creation. Choosing the mode entry moves to mode selection, and cancel or
 * root clicks return to timer creation.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.view.base.HwAppBar;
import com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.TimerDialogStackManager;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.FunctionItem;
import com.huawei.hilink.framework.templateui.dsl.template.timer.view.TimerFunctionListAdapter;
import com.huawei.hilink.framework.templateui.dsl.template.timer.viewmodel.TimerViewModel;
import com.huawei.hilink.framework.templateui.dsl.utils.HotWordsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>计时器 功能 弹窗 Controller
 *
 */
public class TimerFunctionDialogController extends AbsDialogController implements View.OnClickListener,
    TimerFunctionListAdapter.OnFunctionItemClickedListener {
    public RecyclerView functionList;

    public TimerFunctionListAdapter functionAdapter;

    /**
     * The current function. refreshList passes it to the adapter, and buildFunctionList uses its
     * isSwitch flag to pre-select the mode entry.
     */
    public FunctionItem selectedFunction;

    public TimerFunctionDialogController(Activity activity) {
        super(activity);
    }

    @Override
    public View createContentView(Context context) {
        if (context == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        if (inflater == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.layout_timer_function_list, null);
        bindViews(view);

        return view;
    }

    @Override
    public void onDialogCancelled() {
        // 取消返回修改计时器
        dismiss();
        notifyStatusChanged(TimerDialogStackManager.Status.STATUS_TIMER_CREATE);
    }

    /**
     * 设置选中的 Function
     *
     * @param selectedFunction Function
     */
    public void setSelectedFunction(FunctionItem selectedFunction) {
        this.selectedFunction = selectedFunction;
        // Rebuilds the whole list on every call and creates the adapter on the first one.
        refreshList();
    }

    /**
     * 构建功能列表 Function功能的列表
     *
     * @return List<FunctionItem>
     */
    public List<FunctionItem> buildFunctionList() {
        List<FunctionItem> list = new ArrayList<>(8);
        TimerViewModel timerViewModel = getTimerViewModel();
        if (timerViewModel == null) {
            // With no view model the list is empty, and it does not even contain the mode entry.
            return list;
        }
        List<FunctionItem> functionList = timerViewModel.getSwitchFunctionList();
        if (functionList != null) {
            list.addAll(functionList);
        }
        FunctionItem item = new FunctionItem();
        // The mode entry is appended last and edited after adding. The list holds the same object,
        // so the name and flags set below still apply.
        list.add(item);
        Resources resources = getResources();
        if (resources != null) {
            item.setName(resources.getString(R.string.timer_function_mode));
        }
        item.setIsSwitch(false);
        // 当前选中的功能不是开关时，选中模式项
        if (selectedFunction != null) {
            // Example: if the selected function's isSwitch is false, the mode entry is marked
            // selected. With no selected function, the entry keeps whatever selected state a new
            // object has.
            item.setSelected(! selectedFunction.isSwitch());
        }
        return list;
    }

    /**
     * 获取Title
     *
     * @return Title
     */
    public String getPageTitle() {
        Resources resources = getResources();
        if (resources != null) {
            return resources.getString(R.string.timer_function_page_title);
        }
        return "";
    }

    /**
     * 绑定控件
     *
     * @param view 主视图
     */
    public void bindViews(View view) {
        // 处理事件穿透
        view.setOnClickListener(this);

        // 取消
        TextView cancelView = view.findViewById(R.id.tv_function_cancel);
        cancelView.setOnClickListener(this);
        // 顶侧
        HwAppBar hwAppBar = view.findViewById(R.id.dialog_app_bar);
        hwAppBar.setLeftIconGone();
        String title = getPageTitle();
        hwAppBar.setCenterTitle(title);
        functionList = view.findViewById(R.id.recyclerView);
        // No adapter is set here; refreshList attaches it lazily.
        functionList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // 热词
        HotWordsUtils.addCommonBackWords(cancelView, getTagName(), title,
            HotWordsUtils.makeHotWordList(cancelView.getText().toString()));
    }

    /**
     * 刷新功能列表
     */
    public final void refreshList() {
        // functionList is dereferenced here, so bindViews must already have bound it.
        if (functionAdapter == null) {
            functionAdapter = new TimerFunctionListAdapter();
            functionList.setAdapter(functionAdapter);
            functionAdapter.setOnFunctionItemClickedListener(this);
        }
        functionAdapter.setSelectedFunction(selectedFunction);
        functionAdapter.setFunctionList(buildFunctionList());
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // 点击主视图时关闭视图
        if (view == contentView) {
            // Root and cancel clicks leave the selection untouched and report nothing.
            dismiss();
            notifyStatusChanged(TimerDialogStackManager.Status.STATUS_TIMER_CREATE);
            return;
        }

        int id = view.getId();
        if (id == R.id.tv_function_cancel) {
            // 取消
            dismiss();
            notifyStatusChanged(TimerDialogStackManager.Status.STATUS_TIMER_CREATE);
        }
    }

    @Override
    public void onFunctionModeClicked(FunctionItem functionItem) {
        // The mode entry first moves to mode selection, then hands over selectedFunction rather
        // than the clicked item.
        dismiss();
        notifyStatusChanged(TimerDialogStackManager.Status.STATUS_SELECT_MODE);
        if (statusListener != null) {
            statusListener.onModifyTimerFunctionMode(selectedFunction);
        }
    }

    @Override
    public void onFunctionSwitchClicked(FunctionItem functionItem) {
        dismiss();
        notifyStatusChanged(TimerDialogStackManager.Status.STATUS_TIMER_CREATE);
        // Moves the selected flag from the previous function to the clicked one before reporting;
        // selectedFunction itself is not reassigned here.
        if (selectedFunction != null) {
            selectedFunction.setSelected(false);
        }
        if (functionItem != null) {
            functionItem.setSelected(true);
        }
        // 上报选中的功能
        if (statusListener != null) {
            statusListener.onTimerFunctionModified(functionItem);
        }
    }
}
