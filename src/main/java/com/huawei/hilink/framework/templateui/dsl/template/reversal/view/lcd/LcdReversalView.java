/*
 * Sizes an icon inside an inflated card layout from a reversal model and sets its container's end
 * margin. initView must run before updateLayout, because updateLayout uses the iconView and
 * iconLayout fields that initView assigns. The icon's base size comes from the size key parsed out
 * of the model's pic JSON. Slide-switch pictures take fixed dimension resources instead.
 */
package com.huawei.hilink.framework.templateui.dsl.template.reversal.view.lcd;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;
import com.huawei.hilink.framework.templateui.dsl.template.reversal.model.ReversalModel;
import com.huawei.hilink.framework.templateui.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

/**
 * Description: 沉浸式取反布局
 *
 */
public class LcdReversalView extends CardView {
    public static final String TAG = LcdReversalView.class.getSimpleName();

    public RelativeLayout iconLayout;

    public ImageView iconView;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public LcdReversalView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Attaching to this view makes the following findViewById calls resolve inside the
        // inflated layout.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_lcd_reversal_dsl, this, true);
        iconLayout = findViewById(R.id.template_reversal_icon_rl);
        iconView = findViewById(R.id.template_reversal_icon);
    }

    @Override
    public void updateLayout(BaseModel model) {
        if (context == null || context.getResources() == null) {
            return;
        }
        // Any other model type leaves the current size and margin untouched.
        if (!(model instanceof ReversalModel)) {
            return;
        }
        ReversalModel reversalModel = (ReversalModel) model;
        String picJson = reversalModel.getPic();
        String picValue = reversalModel.getPicValue();
        String sizePic = ModelParser.getSizeByJson(picJson);

        int mIconWidth = RenderUtils.getIconWidth(context, sizePic);
        int marginEnd = DensityUtilsBase.dipToPx(context, 16.0F);
        int space4 = DensityUtilsBase.dipToPx(context, 4.0F);

        int width = mIconWidth;
        int height = mIconWidth;

        Resources resources = context.getResources();
        // Selection is by file-name suffix of picValue, and it takes precedence over the SMALL
        // size.
        if (!TextUtils.isEmpty(picValue) && resources != null && (picValue.endsWith("ic_switch_selected.png")
                || picValue.endsWith("ic_switch_unselected.png"))) {
            width = (int) resources.getDimension(R.dimen.lcd_pic_width_slide_switch);
            height = (int) resources.getDimension(R.dimen.lcd_pic_height_slide_switch);
        } else if (TextUtils.equals(sizePic, "SMALL")) {
            width += (space4 * 2);
            height += (space4 * 2);
            marginEnd = marginEnd - space4;
        }

        RenderUtils.setIconSizePx(iconView, width, height);

        ViewGroup.LayoutParams iconLayoutParams = iconLayout.getLayoutParams();
        // With any other params type, only the icon size is applied and the margin stays as it
        // was.
        if (iconLayoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconLayoutParams;
            layoutParams.setMarginEnd(marginEnd);
            iconLayout.setLayoutParams(layoutParams);
        }
    }
}
