/*
 * Renders a reversal card's end icon in the semi-modal layout. initView must run before
 * updateLayout, which uses the icon views that initView finds. When the group span is not 1,
 * updateLayout first narrows the icon area. It then takes the picture value and size from the
 * model and fills whichever is missing from the first reversal action that carries both, before
 * handing them to RenderUtils.
 */
package com.huawei.hilink.framework.dsl.template.reversal.view.semimodal;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.command.Action;
import com.huawei.hilink.framework.dsl.material.command.ReversalCommand;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.template.base.view.CardView;
import com.huawei.hilink.framework.dsl.template.reversal.model.ReversalModel;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.hilink.framework.kit.log.Log;

public class SemiReversalView extends CardView {
    public static final String TAG = "SemiReversalView";

    public RelativeLayout iconLayout;

    public ImageView icon;

    public SemiReversalView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_semi_reversal, this, true);
        iconLayout = findViewById(R.id.template_reversal_icon_rl);
        icon = findViewById(R.id.template_reversal_icon);
    }

    /**
     * Scans the command's reversal actions in order, skipping nulls, and returns the picture JSON
     * of the first action whose JSON yields both a non-empty value and a non-empty size. A missing
     * command, an empty action array or no matching action gives an empty string. Example: if the
     * first action has a value but no size and the second has both, the second's JSON is returned.
     */
    public final String findDefaultPicJson(ReversalModel model) {
        ReversalCommand reversalCommand = model.getCommand();
        if (reversalCommand == null) {
            Log.warn(true, TAG, "command == null");
            return "";
        }
        Action[] reversalActions = reversalCommand.getReversal();
        if (reversalActions == null || reversalActions.length == 0) {
            Log.warn(true, TAG, "reversal.length == 0");
            return "";
        }

        for (Action action : reversalActions) {
            if (action == null) {
                continue;
            }
            String picJson = ModelParser.getPicJsonByAction(action);
            String picValue = ModelParser.getValueByPicJson(picJson, null);
            String picSize = ModelParser.getSizeByJson(picJson);
            if (!TextUtils.isEmpty(picValue) && !TextUtils.isEmpty(picSize)) {
                return picJson;
            }
        }
        return "";
    }

    @Override
    public void updateLayout(Card model) {
        // Any other card type is logged and ignored, so the icon stays as it was.
        if (!(model instanceof ReversalModel)) {
            Log.warn(true, TAG, "nor instanceof ReversalModel");
            return;
        }
        ReversalModel reversalModel = (ReversalModel) model;
        // Wrap the icon instead of stretching it when the group span is not 1
        if (reversalModel.getGroupSpan() != 1.0f) {
            ViewGroup.LayoutParams reversalLayoutParams = iconLayout.getLayoutParams();
            if (reversalLayoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams reversalTypeLayoutParams = (LinearLayout.LayoutParams) reversalLayoutParams;
                // Zero weight with wrap-content width and height makes the icon area take only its
                // own size in the row.
                reversalTypeLayoutParams.weight = 0f;
                reversalTypeLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                reversalTypeLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                iconLayout.setLayoutParams(reversalTypeLayoutParams);
            }
            ViewGroup.LayoutParams iconLayoutParams = icon.getLayoutParams();
            if (iconLayoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams iconRelativeLayoutParams = (RelativeLayout.LayoutParams) iconLayoutParams;
                // Without the end alignment the icon is no longer pinned to its parent's end edge.
                iconRelativeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                icon.setLayoutParams(iconRelativeLayoutParams);
            }
        }

        String picJson = reversalModel.getPic();
        String picValue = reversalModel.getPicValue();
        String picSize = ModelParser.getSizeByJson(picJson);
        // Value and size are filled independently. A model that has a value but no size in its
        // picture JSON keeps its own value and takes only the default's size. With no default, the
        // empty parts are passed on as they are.
        if (TextUtils.isEmpty(picValue) || TextUtils.isEmpty(picSize)) {
            String defaultPicJson = findDefaultPicJson(reversalModel);
            if (!TextUtils.isEmpty(defaultPicJson) && TextUtils.isEmpty(picValue)) {
                picValue = ModelParser.getValueByPicJson(defaultPicJson, null);
                Log.info(true, TAG, "set defaultPic picValue = ", picValue);
            }
            if (!TextUtils.isEmpty(defaultPicJson) && TextUtils.isEmpty(picSize)) {
                picSize = ModelParser.getSizeByJson(defaultPicJson);
                Log.info(true, TAG, "set defaultPic picSize = ", picSize);
            }
        }

        // Size and value may still be empty here when neither the model nor any action supplied
        // them.
        RenderUtils.updateSemiEndIconLayout(iconLayout, icon, picSize, picValue);
    }
}
