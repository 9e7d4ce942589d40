/*
 * Card view for an enum list whose taps the view model turns into a popup. The inflated layout
 * holds a text display item and an icon inside a relative layout. updateLayout sizes that icon
 * area from the first enum action's icon description, and updateTextIcon later fills the text and
 * icon from what the view model passes in.
 */
package com.huawei.hilink.framework.dsl.template.enumlist.view.semimodal;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.command.Action;
import com.huawei.hilink.framework.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.parse.MaterialParser;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.template.base.view.CardView;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.display.view.DisplayItemView;
import com.huawei.hilink.framework.dsl.template.enumdir.model.EnumModel;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * 描述：Enum列表 弹窗卡片
 */
public class SemiEnumListView extends CardView {
    public static final String TAG = "SemiEnumListView";

    public DisplayItemView displayItemView;

    public RelativeLayout iconLayout;

    public ImageView icon;

    public SemiEnumListView(Context context) {
        super(context);
    }

    /**
     * Inflates the layout into this view and caches its three children; updateLayout and
     * updateTextIcon use these fields, so they rely on this having run first.
     */
    @Override
    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_semi_enum_list, this, true);
        displayItemView = findViewById(R.id.template_enum_list_display);
        iconLayout = findViewById(R.id.template_enum_list_icon_rl);
        icon = findViewById(R.id.template_enum_list_icon);
    }

    @Override
    public void updateLayout(Card card) {
        // Cards that are not EnumModel are logged and ignored, and the icon area keeps its
        // inflated size.
        if (!(card instanceof EnumModel)) {
            Log.warn(true, TAG, "nor instanceof EnumModel");
            return;
        }

        EnumModel enumListModel = (EnumModel) card;
        EnumCommand command = enumListModel.getCommand();
        // Only the action at index 0 is consulted, so the icon area takes the size of that entry's
        // icon whichever entry is selected; a missing action or display content leaves the layout
        // unchanged.
        Action action = MaterialParser.getEnumActionByIndex(command, 0);
        if (action == null) {
            return;
        }

        JSONObject displayContent = action.getDisplayContent();
        if (displayContent == null) {
            return;
        }

        // The icon entry is read as a raw JSON string and turned into a size, which RenderUtils
        // applies to the icon layout and image.
        String pictureJson = displayContent.getString("icon");
        String iconSize = ModelParser.getSizeByJson(pictureJson);
        RenderUtils.updateSemiEndIconLayout(iconLayout, icon, iconSize, "");
    }

    /**
     * 静态图标展示, 直接展示图标展示
     */
    public void updateTextIcon(DisplayItemModel displayItemModel, String iconUrl) {
        RenderUtils.fillingItemView(context, displayItemModel, displayItemView);

        // An empty or null iconUrl shows the bundled default drawable instead of loading an image;
        // the view model passes an empty URL when the current action has no icon.
        if (!TextUtils.isEmpty(iconUrl)) {
            RenderUtils.loadImage(icon, iconUrl);
        } else {
            Log.info(true, TAG, "updateTextIcon ic_mode_default_select");
            icon.setImageResource(R.drawable.ic_mode_default_norm);
        }
    }
}
