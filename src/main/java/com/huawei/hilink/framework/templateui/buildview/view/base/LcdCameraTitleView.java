/*
 * Adapts the LCD title view for camera devices, with a vertical camera layout and lookups for the
 * content area and intercom button inside mRootView. The room name is appended to the status line.
 * The base class handles the switch area only for switch types 3 and 4.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.entity.DeviceTitleEntity;
import com.huawei.hilink.framework.templateui.buildview.model.EnumFunctionModel;

/**
 * LCD摄像头设备标题视图
 *
 */

public class LcdCameraTitleView extends LcdTitleView {

    public LcdCameraTitleView(Context context) {
        super(context);
    }

    public LcdCameraTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LcdCameraTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.view_lcd_camera_title_vertical;
    }

    public View getMaxClickView() {
        return mRootView.findViewById(R.id.itemContentView);
    }

    public View getIntercomButton() {
        return mRootView.findViewById(R.id.activity_button_Intercom);
    }

    @Override
    public String getStatusText() {
        // An empty base status yields just the room name; otherwise the two are joined with " | ",
        // so status "A" and room "B" give "A | B".
        String subTitleText = super.getStatusText();
        if (TextUtils.isEmpty(subTitleText)) {
            return mDeviceTitleEntity.getRoomName();
        }
        StringBuilder str = new StringBuilder();
        return str.append(subTitleText).append(" | ").append(mDeviceTitleEntity.getRoomName()).toString();
    }

    @Override
    public void updateSwitchArea(DeviceTitleEntity titleEntity, EnumFunctionModel model) {
        if (titleEntity == null) {
            return;
        }
        if (titleEntity.getDeviceSwitchType() == 3
                || titleEntity.getDeviceSwitchType() == 4) {
            super.updateSwitchArea(titleEntity, model);
        } else {
            // Any other switch type still shows the control layout but hides the switch icon.
            mControlLayout.setVisibility(View.VISIBLE);
            setSwitchIconVisibility(false);
        }
    }
}
