/*
 * Display card for an LCD-style template whose layout holds a pager and its navigation indicator.
 * updateLayout reads the item list from a DisplayModel. With more than three items, it sets the
 * pager height to the lcd_height_default_value dimension and shows the indicator. A null or
 * non-DisplayModel input, or three or fewer items, leaves the layout as inflated.
 */
package com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayModel;

import java.util.List;

/**
 * Description: Lcd展示界面View
 */
public class LcdDisplayView extends CardView {
    public static final String logTag = "LcdDisplayView";

    public LcdDisplayView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dsl_view_display_lcd, this, true);
    }

    @Override
    public void updateLayout(BaseModel model) {
        if (model == null) {
            return;
        }
        if (!(model instanceof DisplayModel)) {
            return;
        }
        List<DisplayItemModel> uiList = ((DisplayModel) model).getUiList();
        // For example, 4 items resize the pager and show the indicator, while 3 items or a null
        // list change nothing.
        if (uiList != null && uiList.size() > 3) {
            Log.info(true, logTag,  " uiList.size() = " , uiList.size());
            View depthView = this.findViewById(R.id.template_display_view_pager);
            View depthViewIndicator = this.findViewById(R.id.template_display_view_pager_navigation);
            // Both views must be in the inflated layout; if either is missing, nothing is changed.
            if (depthView != null && depthViewIndicator != null) {
                ViewGroup.LayoutParams lp = depthView.getLayoutParams();
                if (lp != null && context.getResources() != null) {
                    // getDimension returns pixels as a float, which the cast truncates to int.
                    lp.height = (int) context.getResources().getDimension(R.dimen.lcd_height_default_value);
                }
                depthView.setLayoutParams(lp);
                depthViewIndicator.setVisibility(View.VISIBLE);
            }
        }
    }
}
