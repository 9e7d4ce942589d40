/*
 * Builds the display for an increase/decrease card on top of ProgressModel. If the command carries
 * display JSON, the item is parsed from it against the service data. The leading number in the
 * upper-left text is then clamped to the range and rebuilt with its suffix. Without display JSON,
 * a plain text item shows the current value above the name. The result is stored with setCardInfo.
 */
package com.huawei.hilink.framework.templateui.dsl.template.increasedecrease.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.TextDisplayModel;
import com.huawei.hilink.framework.templateui.dsl.template.progress.model.ProgressModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备卡片增加减少卡Model
 *
 */
public class IncreaseDecreaseModel extends ProgressModel {
    /**
     * Group 1 is an optional minus sign, digits and an optional fraction, and group 3 is the rest
     * of the string. For example, "25.6°C" gives "25.6" and "°C".
     */
    public static final String NUM_REGEX = "(-?\\d+(\\.\\d+)?)(.*)";

    /**
     * 匹配数字的表达式
     */
    public static final Pattern NUM_PATTERN = Pattern.compile(NUM_REGEX);

    public IncreaseDecreaseModel(Card card, HiLinkDeviceEntity mDeviceProfile, Relation[] relations) {
        super(card, mDeviceProfile, relations);
    }

    /**
     * An empty or null input, or one that does not parse as a float, is returned as is. If maxF is
     * not Float.MIN_VALUE, an out-of-range value becomes minF*ratio as a float string, and an
     * in-range value is returned unrounded. Otherwise the bounds are min*ratio and max*ratio, and
     * the result is rounded half-up to a whole number. For example, with min 16, max 30 and ratio
     * 1, "35" becomes "16" and "22.5" becomes "23".
     */
    public final String clampToRange(String numStr) {
        if (TextUtils.isEmpty(numStr)) {
            return numStr;
        }
        try {
            float num = Float.parseFloat(numStr);
            if (Float.compare(getMaxF(), Float.MIN_VALUE) != 0) {
                // 当存在最大最小值时，首先判断最大最小限制
                if (num < getMinF() * getRatio() || num > getMaxF() * getRatio()) {
                    // A value on either side of the range falls back to the lower bound. For
                    // example, with minF 0.5, maxF 3 and ratio 2, "7" becomes "1.0".
                    numStr = String.valueOf(getMinF() * getRatio());
                }
            } else {
                // 当不存在最大最小值时，只需要四舍五入展示整数
                if (num < getMin() * getRatio() || num > getMax() * getRatio()) {
                    // 处理显示范围
                    BigDecimal bigDecimalMin = new BigDecimal(getMin() * getRatio());
                    bigDecimalMin = bigDecimalMin.setScale(0, RoundingMode.HALF_UP);
                    numStr = String.valueOf(bigDecimalMin);
                } else {
                    BigDecimal bigDecimalNum = new BigDecimal(numStr);
                    bigDecimalNum = bigDecimalNum.setScale(0, RoundingMode.HALF_UP);
                    numStr = String.valueOf(bigDecimalNum);
                }
            }
        } catch (NumberFormatException e) {
            // 无法解析时返回原字符串
        }

        return numStr;
    }

    @Override
    public void updateDisplayRightModel(List<ServiceEntity> data) {
        // With no command, the card info stays as it was.
        if (command == null) {
            return;
        }

        DisplayItemModel displayItemModel;
        JSONObject display = command.getDisplay();
        if (display != null) {
            displayItemModel = ModelParser.getDisplayItemModel(display, data);

            TextDisplayModel textDisplayModel = displayItemModel.getTextDisplay();
            // An empty lower-left text is filled with the card name, so the label always shows.
            if (textDisplayModel != null && TextUtils.isEmpty(textDisplayModel.getDownLeft())) {
                textDisplayModel.setDownLeft(getName());
            }

            // 数字分离并裁剪超出范围的值
            if (textDisplayModel != null && !TextUtils.isEmpty(textDisplayModel.getUpLeft())) {
                Matcher matcher = NUM_PATTERN.matcher(textDisplayModel.getUpLeft());
                if (matcher.find()) {
                    // Group 3 keeps the unit after the number. For example, "35°C" with range 16
                    // to 30 and ratio 1 becomes "16°C".
                    textDisplayModel.setUpLeft(clampToRange(matcher.group(1)) + matcher.group(3));
                }
            }
        } else {
            // 构造默认展示信息
            displayItemModel = new DisplayItemModel();
            displayItemModel.setDisplayType("text");

            TextDisplayModel textDisplayModel = new TextDisplayModel();
            textDisplayModel.setUpLeft(getValue() + "");
            textDisplayModel.setDownLeft(getName());
            displayItemModel.setTextDisplay(textDisplayModel);
        }

        setCardInfo(displayItemModel);
    }
}
