/*
 * Closes the "more" dialog and undoes what showing it did. It points the visible adapter's top tag
 * back at the owning model, dismisses the dialog and clears the model's dialog field. It then
 * plays the open-enter animation to show the root view again.
 */
package com.huawei.hilink.framework.templateui.buildview.view.enumview;

import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.templateui.buildview.utils.GuiUtil;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;

class MoreEnumListCloseCallback implements BaseCallback<Object> {
    public MoreEnumListCloseCallback(LcdEnumViewModel enumViewModel) {
        this.viewModel = enumViewModel;
    }

    @Override
    public void onResult(int resultCode, String errorCode, Object resultObject) {
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if(visibleAdapter!=null)
            visibleAdapter.setTopTag(viewModel.getVisibleTag());
        LcdEnumViewModel.getDialog(viewModel).dismiss();
        // Clearing the field makes refreshMoreListView skip updates and lets the next
        // showMoreDialog build a new dialog.
        viewModel.dialog = null;
        GuiUtil.dealDialogAniForNot4Inch(viewModel.context, View.VISIBLE, viewModel.rootView, R.anim.dialog_open_enter);
    }

    public final LcdEnumViewModel viewModel;
}
