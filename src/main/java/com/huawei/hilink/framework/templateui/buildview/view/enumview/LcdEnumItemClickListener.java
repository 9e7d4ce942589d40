/*
 * Handles a click on one enum item view. The click is dropped while the model is missing or
 * disabled. Otherwise a plain slot applies its own option index, and the combined "more" slot
 * opens the dialog with the options gathered in containMap.
 */
package com.huawei.hilink.framework.templateui.buildview.view.enumview;

import android.view.View;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.Map;

class LcdEnumItemClickListener implements View.OnClickListener {
    public LcdEnumItemClickListener(LcdEnumViewModel enumViewModel, boolean multiSelect, Map containMap, int index) {
        this.viewModel = enumViewModel;
        this.multiSelect = multiSelect;
        this.containMap = containMap;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Log.info(true, LcdEnumViewModel.getTag(), "displayItemView onClick()");
        // With no model there is nothing to check or apply, so the click is ignored.
        if(viewModel.enumModel3 == null){
            return;
        }
        if (viewModel.enumModel3.getIsDisable()) {
            Log.warn(true, LcdEnumViewModel.TAG100, "displayItemView getIsDisable = ", viewModel.enumModel3.getIsDisable());
            return;
        }

        // multiSelect is true only for the combined "more" slot.
        if (!multiSelect) {
            viewModel.executeEnumOperation(index);
        } else {
            viewModel.showContainMapDialog(containMap);
        }
    }

    public final LcdEnumViewModel viewModel;
    public final boolean multiSelect;
    public final Map containMap;
    public final int index;
}
