/*
 * Turns a product's template configuration into a list of UI cards, then decides how those cards
 * are laid out and styled on a compact device card. getCardList parses each template config and
 * appends the product id to the shared timeStatusDevicesProIds list when a card string holds an
 * HM{ or HMS{ marker. sortCards, isBigCard and isTimeStatusDevice build on that, so
 * isTimeStatusDevice can only answer true after getCardList has run for that product.
 * createDeviceControlItemModel keeps only cards that have a factory, then assignCardIds places up
 * to four of them in a two-row grid and fillItemCounts records how many item slots each one takes.
 * The other methods read fault codes from a device entity and size icons, text and dividers for
 * the screen class reported by the density helpers.
 */
package com.huawei.hilink.framework.templateui.openapi;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.deviceprofile.CharacteristicInfo;
import com.huawei.hilink.framework.kit.entity.deviceprofile.DeviceProfileConfig;
import com.huawei.hilink.framework.kit.entity.deviceprofile.EnumInfo;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.database.ProfileManager;
import com.huawei.hilink.framework.templateui.dsl.api.FactoryBuilder;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.DisplayCard;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.DeviceControlItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.utils.ConfigUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import unnamed.CardFilter;
import androidx.annotation.RequiresApi;

public class CardTemplateUtils {
    public static final String TAG = "CardTemplateUtils";
    public static final int CARD_PRIMARY_LEVEL = 5;
    /**
     * A value of 1 means a card fills one item slot; TWO_LINE_ITEM (2) means two slots and is also
     * compared with list sizes.
     */
    public static final int SINGLE_LINE_ITEM_TWO = 1;
    public static final int TWO_LINE_ITEM = 2;
    /**
     * SWIPE_ITEM_COUNT minus one, which is 3, selects the three-card layout in assignCardIds.
     */
    public static final int SWIPE_ITEM_COUNT = 4;
    public static final String SUFFIX = "/";

    /**
     * isLeftCard matches this list against its deviceId argument for INCREASE_DECREASE, LEFT_RIGHT
     * and UP_DOWN cards; SWIPE_CARD_PRO_LIST is matched against proId for the same card types.
     */
    public static final List<String> SWIPE_CARD_NUMBER_LIST = Arrays.asList("124", "027", "2B3",
        "06F", "012", "06A", "101", "030");

    public static final List<String> SWIPE_CARD_PRO_LIST = Arrays.asList("2IXJ", "2I5Q", "29XC",
        "29X9");

    /**
     * isLeftCard checks this pair only for START_STOP cards, deviceId against the number list and
     * proId against the pro list.
     */
    public static final List<String> SWIPE_UP_DOWN_NUMBER_LIST = Arrays.asList("028", "164",
        "1AF");
    public static final List<String> SWIPE_UP_DOWN_PRO_LIST = Arrays.asList("2622");

    /**
     * Icon sizes are in dp; setViewSizePx converts them to pixels.
     */
    public static final int CARD_4_INCHES_ICON_NORMAL_SIZE = 32;
    public static final int CARD_4_INCHES_ICON_LARGE_SIZE = 36;

    public static final int CARD_SMALL_LCD_ICON_NORMAL_SIZE = 16;

    public static final int CARD_NORMAL_ICON_NORMAL_SIZE = 20;
    public static final int CARD_NORMAL_ICON_LARGE_SIZE = 36;

    /**
     * Text sizes go to TextView.setTextSize(float), which reads them as scaled pixels (sp).
     */
    public static final float CARD_4_INCHES_MAIN_TEXT_NORMAL_SIZE = 16f;
    public static final float CARD_4_INCHES_MAIN_TEXT_LARGE_SIZE = 20f;
    public static final float CARD_4_INCHES_SECOND_TEXT_LARGE_SIZE = 14f;

    public static final float CARD_NORMAL_MAIN_TEXT_NORMAL_SIZE = 14f;
    public static final float CARD_NORMAL_MAIN_TEXT_LARGE_SIZE = 16f;
    public static final float CARD_NORMAL_SECOND_TEXT_NORMAL_SIZE = 10f;
    public static final float CARD_NORMAL_SECOND_TEXT_LARGE_SIZE = 12f;

    /**
     * Shared by all calls: getCardList appends to it and isTimeStatusDevice reads it, and
     * copy-on-write lets reads run while another call appends.
     */
    public static List<String> timeStatusDevicesProIds = new CopyOnWriteArrayList<>();

    /**
     * 判断卡片是否是主卡片——根据优先级判断。
     */
    public static boolean isPrimaryCard(Card card) {
        // A card counts as primary when its priority is exactly 1, the same test isPriorityCard
        // applies.
        return isPriorityCard(card);
    }

    /**
     * 获取卡片占的item数量，1占一个item，2占两个
     *
     * @param card 卡片
     * @return item数量
     */
    public static int getCardItemCount(Card card) {
        int itemCount;
        // Enum-style types always take two slots. A DISPLAY card takes two only when it is a
        // DisplayCard with exactly two content entries, so three contents give 1. Every other
        // type, unknown ones included, takes one.
        switch (card.getUiType()) {
            case "ENUM":
            case "START_STOP":
            case "ENUM_MODE":
            case "ENUM_LIST":
                itemCount = TWO_LINE_ITEM;
                break;
            case "DISPLAY":
                if (!(card instanceof DisplayCard) || ((DisplayCard) card).getContents() == null) {
                    itemCount = SINGLE_LINE_ITEM_TWO;
                } else {
                    List<JSONObject> contentList = ((DisplayCard) card).getContents();
                    if (contentList.size() == TWO_LINE_ITEM) {
                        itemCount = TWO_LINE_ITEM;
                    } else {
                        itemCount = SINGLE_LINE_ITEM_TWO;
                    }
                }
                break;
            default:
                itemCount = SINGLE_LINE_ITEM_TWO;
        }

        return itemCount;
    }

    /**
     * 获取致简卡片
     *
     * @param proId 产品id
     * @return 卡片
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static List<Card> getCardList(String proId) {
        List<Card> cardList = new ArrayList<>();

        // 获取模版配置
        List<String> configList = ConfigUtils.getTemplateConfigList(proId);
        // Returns a new empty mutable list, so callers such as sortCards can still sort the
        // result.
        if (configList.isEmpty()) {
            Log.warn(true, TAG, "getGroupList() configList.isEmpty");
            return cardList;
        }

        for (String config : configList) {
            // 解析模板文件(内容来自模板中的"card"字段)
            JSONObject configObj = JsonUtil.parseObject(config);
            if (configObj == null) {
                continue;
            }
            String card = configObj.getString("card");
            if ((card != null) && (card.contains("HM{") || card.contains("HMS{"))) {
                timeStatusDevicesProIds.add(proId);
            }
            // Cards from every config are appended in config order before the filter runs.
            cardList.addAll(ModelParser.parseCardList(card));
        }

        // Builds a new list holding, in order, the cards that CardFilter(0) accepts.
        cardList = (List<Card>) cardList.stream()
            .filter(new CardFilter(0))
            .collect(Collectors.toList());

        return cardList;
    }

    /**
     * 创建卡片集合对应的key/checkedViews集合。
     *
     * @param cardList 卡片集合
     */
    public static DeviceControlItemModel createDeviceControlItemModel(List<Card> cardList) {
        DeviceControlItemModel result = new DeviceControlItemModel();

        // Null or empty input yields a model with no ids or counts set.
        if (cardList == null || cardList.isEmpty()) {
            return result;
        }

        int cardListSize = cardList.size();

        List<Card> cardListWithFactory = new ArrayList<>(cardListSize);

        for (Card temp : cardList) {
            if (temp == null) {
                Log.warn(true, TAG, "createDeviceControlItemModel() card == null");
                continue;
            }
            // Cards whose uiType has no card factory are dropped, so grid slots go only to cards
            // that can be built.
            if (FactoryBuilder.getCardFactory(temp.getUiType()) == null) {
                Log.warn(true, TAG, "createDeviceControlItemModel() templateFactory == null");
                continue;
            }

            cardListWithFactory.add(temp);
        }

        if (cardListWithFactory.isEmpty()) {
            return result;
        }

        // Both steps use the same filtered list, so every id placed in a slot also gets an item
        // count.
        assignCardIds(result, cardListWithFactory);

        fillItemCounts(result, cardListWithFactory);

        return result;
    }

    /**
     * 获取指定语言环境下的字符串（仅适用于枚举型）
     *
     * @param codeInfo 枚举型特征的描述 eg: [{"enumValue": "0", "chineseDesc": "管理员数不足，无法添加管理员","englishDesc":"The
     * administrator quantity is insufficient. This administrator cannot be
     * added"}]
     * @return 多语言字符串。当前语言描述为空时返回另一语言的描述，codeInfo为空时返回""。
     */
    public static String getLocalizedEnumDesc(EnumInfo codeInfo) {
        if (codeInfo == null) {
            Log.warn(true, TAG, "isDeviceStatusRemindSet no code enum info matched.");
            return "";
        }
        // Falls back to the other language's description when the preferred one is empty; if both
        // are empty, the fallback value is returned as it is.
        if (BaseDeviceUtil.isChinese()) {
            return TextUtils.isEmpty(codeInfo.getChineseDesc()) ? codeInfo.getEnglishDesc() :
                codeInfo.getChineseDesc();
        }
        return TextUtils.isEmpty(codeInfo.getEnglishDesc()) ? codeInfo.getChineseDesc() :
            codeInfo.getEnglishDesc();
    }

    /**
     * 判断卡片是否是priority
     *
     * @param card 卡片
     * @return 是否是priority
     */
    public static boolean isPriorityCard(Card card) {
        return card.getPriority() == 1;
    }

    public static void fillItemCounts(DeviceControlItemModel model, List<Card> cardListWithFactory) {
        for (Card card : cardListWithFactory) {
            if (card == null) {
                continue;
            }
            String cardId = card.getCardId();
            // The count is stored under the card id, so each id placed by assignCardIds maps to 1
            // or 2 slots.
            int count = getCardItemCount(card);
            model.putItemCount(cardId, count);
        }
    }

    /**
     * 根据枚举码获取此枚举码的EnumInfo
     *
     * @param enumList 枚举列表
     * @param code 枚举码
     * @return 码描述
     */
    public static EnumInfo findEnumInfoByCode(List<EnumInfo> enumList, int code) {
        if (enumList == null || enumList.isEmpty()) {
            Log.warn(true, TAG, "findEnumInfoByCode enumList is empty.");
            return null;
        }

        EnumInfo result = null;
        // Null entries are skipped and the first entry whose enumValue equals code wins. No match
        // returns null, which getLocalizedEnumDesc turns into "".
        for (EnumInfo temp : enumList) {
            if (temp == null) {
                continue;
            }
            if (temp.getEnumValue() == code) {
                result = temp;
                break;
            }
        }
        return result;
    }

    public static void assignCardIds(DeviceControlItemModel result, List<Card> cardListWithFactory) {
        // Requires a non-empty list, because an empty one would fail at get(0) in the last branch;
        // createDeviceControlItemModel ensures this.
        int size = cardListWithFactory.size();
        if (size == 1) {
            // 1个模版 1x1
            result.setOneLineOneId(cardListWithFactory.get(0).getCardId());

        } else if (size == TWO_LINE_ITEM) {
            // Two cards share row one only when both take one slot (REVERSAL or SINGLE); otherwise
            // the second card moves to row two. Example: SINGLE then SWITCH gives takeSpace 1 and
            // 2, so the ids go to oneLineOne and twoLineOne.
            if (takeSpace(cardListWithFactory.get(0)) == 1 && takeSpace(cardListWithFactory.get(1)) == 1) {
                // 2x1
                result.setOneLineOneId(cardListWithFactory.get(0).getCardId());
                result.setOneLineTwoId(cardListWithFactory.get(1).getCardId());
            } else {
                // 1x2
                result.setOneLineOneId(cardListWithFactory.get(0).getCardId());
                result.setTwoLineOneId(cardListWithFactory.get(1).getCardId());
            }

        } else if (size == SWIPE_ITEM_COUNT - 1) {
            // With three cards, a two-slot first card fills row one alone and the other two share
            // row two. Otherwise cards one and two share row one and the third starts row two; a
            // COUNTDOWN first card (takeSpace 0) takes this path.
            if (takeSpace(cardListWithFactory.get(0)) == 2) {
                // 1x2 2x2
                result.setOneLineOneId(cardListWithFactory.get(0).getCardId());
                result.setTwoLineOneId(cardListWithFactory.get(1).getCardId());
                result.setTwoLineTwoId(cardListWithFactory.get(2).getCardId());
            } else {
                // 2x1 1x2
                result.setOneLineOneId(cardListWithFactory.get(0).getCardId());
                result.setOneLineTwoId(cardListWithFactory.get(1).getCardId());
                result.setTwoLineOneId(cardListWithFactory.get(2).getCardId());
            }

        } else {
            // 4个及以上模版 2x2
            result.setOneLineOneId(cardListWithFactory.get(0).getCardId());
            result.setOneLineTwoId(cardListWithFactory.get(1).getCardId());
            result.setTwoLineOneId(cardListWithFactory.get(2).getCardId());
            result.setTwoLineTwoId(cardListWithFactory.get(3).getCardId());
        }
    }

    /**
     * 获取设备故障码字符串
     *
     * @param device 设备信息
     * @return 故障字符串
     */
    public static String getFaultString(HiLinkDeviceEntity device) {
        if (device == null) {
            return "";
        }
        // sid tracks which service reported the fault, so the code characteristic and its enum
        // list are read from that same service.
        String sid = "faultDetection";
        int statusValue = TemplateUtils.getValueIntBySidAndCharacteristicAndEntity(
            "faultDetection",
            "status", device);

        // A zero status from faultDetection falls back to commonFaultDetection; zero from both
        // means no fault and returns an empty string.
        if (statusValue == 0) {
            sid = "commonFaultDetection";
            statusValue = TemplateUtils.getValueIntBySidAndCharacteristicAndEntity(
                "commonFaultDetection",
                "status", device);
        }

        if (statusValue == 0) {
            Log.info(true, TAG, "getFaultString device status ok.");
            return "";
        }
        // Example: status 1 and code 5 on commonFaultDetection look up enumValue 5 in that
        // service's code enum list and return its description in the current language.
        int codeValue = TemplateUtils.getValueIntBySidAndCharacteristicAndEntity(sid,
            "code", device);
        if (codeValue == 0) {
            Log.info(true, TAG, "getFaultString device fault code ok.");
            return "";
        }
        // The enum descriptions come from the product profile, keyed by the device's product id.
        DeviceProfileConfig profileConfig = ProfileManager.getInstance().get(device.getProdId());
        if (profileConfig == null) {
            Log.warn(true, TAG, "checkDeviceFaultStatus profile config is empty.");
            return "";
        }
        CharacteristicInfo statusInfo = TemplateUtils.getServiceCharacteristicInfo(profileConfig,
            sid, "code");
        if (statusInfo == null) {
            Log.warn(true, TAG, "isDeviceStatusRemindSet codeInfo not exists.");
            return "";
        }
        EnumInfo codeInfo = findEnumInfoByCode(statusInfo.getEnumList(), codeValue);

        return getLocalizedEnumDesc(codeInfo);
    }

    /**
     * 设置view的宽高大小
     *
     * @param context 上下文
     * @param view view对象
     * @param width 宽度
     * @param height 高度
     */
    public static void setViewSizePx(Context context, View view, int width, int height) {
        if (view == null || width <= 0 || height <= 0) {
            return;
        }
        Log.info(true, TAG, "setCardIconSize iconWidth = ", width, " iconHeight = ", height);
        // Width and height are dp values. They overwrite the view's existing layout params in
        // place, so the view must already have params.
        ViewGroup.LayoutParams temp = view.getLayoutParams();
        temp.width = DensityUtilsBase.dipToPx(context, width);
        temp.height = DensityUtilsBase.dipToPx(context, height);
        view.setLayoutParams(temp);
    }

    /**
     * 判断致简卡片是否是大卡片：除第一个开关卡片和time&Status类设备的第一个DISPLAY卡片外还有其他卡片即为大卡片
     *
     * @param proId 产品id
     * @param liteOsDevice 未使用
     * @return 是否是大卡片
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static boolean isBigCard(String proId, String liteOsDevice) {
        if (TextUtils.isEmpty(proId)) {
            Log.warn(true, TAG, "proId is null");
            return false;
        }
        // Walks the cards in getCardList order. The first SWITCH card, and for time-status
        // products the first DISPLAY card, are allowed; any other card marks the card as big and
        // stops the loop.
        boolean isBig = false;
        boolean firstSwitch = true;
        boolean isTimeStatus = true;
        // getCardList runs before the loop calls isTimeStatusDevice, so this product is already
        // recorded if its templates carry the markers.
        List<Card> allCards = CardTemplateUtils.getCardList(proId);
        for (Card card : allCards) {
            if (card == null) {
                continue;
            }
            // Example: SWITCH then DISPLAY on a time-status product returns false. SWITCH then
            // SWITCH returns true, because the second switch fails both tests.
            if (firstSwitch && CardTemplateUtils.isSwitchCard(card)) {
                // 第一个switch
                firstSwitch = false;
            } else if (isTimeStatus && CardTemplateUtils.isTimeStatusDevice(proId) && TextUtils
                .equals(card.getUiType(), "DISPLAY")) {
                // 有#HM{属性的过滤第一个dis状态卡片
                isTimeStatus = false;
            } else {
                isBig = true;
                break;
            }
        }
        Log.info(true, TAG, "proId= ", proId, ", isBig:", isBig);
        return isBig;
    }

    public static int takeSpace(Card card) {
        // Gives the slot width used by assignCardIds: null and COUNTDOWN take 0, REVERSAL and
        // SINGLE take 1, every other type takes 2.
        if (card == null || TextUtils.equals(card.getUiType(), "COUNTDOWN")) {
            return 0;
        } else if (TextUtils.equals(card.getUiType(), "REVERSAL")
            || TextUtils.equals(card.getUiType(), "SINGLE")) {
            return 1;
        }
        return TWO_LINE_ITEM;
    }

    /**
     * 判断是否是滑动卡片
     *
     * @param card 卡片
     * @param proId 产品id
     * @param deviceId 设备id
     * @return 是否是滑动卡片
     */
    public static boolean isLeftCard(Card card, String proId, String deviceId) {
        boolean ignoreLeft = false;
        if (card == null) {
            return false;
        }
        // Curtain progress cards depend on BaseDeviceUtil.isLeftCurtain for this deviceId.
        if (TextUtils.equals(card.getUiType(), "PROGRESS_CURTAINS")) {
            ignoreLeft = BaseDeviceUtil.isLeftCurtain(deviceId);
        } else if ((TextUtils.equals(card.getUiType(), "INCREASE_DECREASE")
            || TextUtils.equals(card.getUiType(), "LEFT_RIGHT")
            || TextUtils.equals(card.getUiType(), "UP_DOWN"))
            && (SWIPE_CARD_NUMBER_LIST.contains(deviceId) || SWIPE_CARD_PRO_LIST.contains(proId))) {
            ignoreLeft = true;
        } else if (TextUtils.equals(card.getUiType(), "START_STOP") && (
            SWIPE_UP_DOWN_NUMBER_LIST.contains(deviceId) || SWIPE_UP_DOWN_PRO_LIST.contains(proId))) {
            ignoreLeft = true;
        } else {
            // REMOTE_CONTROLLER cards return true for every device; card types not matched above
            // return false.
            if (TextUtils.equals(card.getUiType(), "REMOTE_CONTROLLER")) {
                ignoreLeft = true;
            }
        }
        return ignoreLeft;
    }

    /**
     * 是否是开关卡
     *
     * @param card 卡片对象
     * @return 是否是开关卡
     */
    public static boolean isSwitchCard(Card card) {
        if (card == null) {
            return false;
        }
        return TextUtils.equals(card.getUiType(), "SWITCH");
    }

    /**
     * 判断带有HM{、HMS{属性设备
     *
     * @param proId 产品id
     * @return 是否时time&Status类设备
     */
    public static boolean isTimeStatusDevice(String proId) {
        if (TextUtils.isEmpty(proId)) {
            return false;
        }
        // Answers true only after getCardList has processed a config containing HM{ or HMS{ for
        // this product.
        return timeStatusDevicesProIds.contains(proId);
    }

    /**
     * 设置图标大小
     *
     * @param context 上下文
     * @param icon 图标view
     * @param isTwoItem 是否是两个item宽度（两个item高度一样）
     */
    public static void setCardIconSize(Context context, View icon, boolean isTwoItem) {
        if (context == null || icon == null) {
            return;
        }
        int iconHeight;
        int iconWidth;
        // Screen classes are checked in this order, so a 4-inch screen wins over small LCD.
        // Example: a small LCD with isTwoItem gives 32 by 32 dp, and a single item gives 16.
        if (DensityUtils.is4InchesScreen(context)) {
            iconWidth = iconHeight = isTwoItem ? CARD_4_INCHES_ICON_LARGE_SIZE : CARD_4_INCHES_ICON_NORMAL_SIZE;
        } else if (BaseDeviceUtil.isSmallLcd(context)) {
            iconWidth = iconHeight = isTwoItem ? CARD_4_INCHES_ICON_NORMAL_SIZE : CARD_SMALL_LCD_ICON_NORMAL_SIZE;
        } else {
            iconWidth = iconHeight = isTwoItem ? CARD_NORMAL_ICON_LARGE_SIZE : CARD_NORMAL_ICON_NORMAL_SIZE;
        }
        setViewSizePx(context, icon, iconWidth, iconHeight);
    }

    /**
     * 设置卡片主文字字号
     *
     * @param context 上下文
     * @param view 文字控件
     * @param isTwoItem 是否是四寸下>=2个item
     */
    public static void setCardMainTextSize(Context context, TextView view, boolean isTwoItem) {
        if (context == null || view == null) {
            return;
        }
        float textSize;
        // On a small LCD the main text uses the normal-screen sizes, so only 4-inch screens
        // differ: two items get 20 sp against 16, one item 16 against 14.
        if (isTwoItem) {
            if (DensityUtils.is4InchesScreen(context)) {
                textSize = CARD_4_INCHES_MAIN_TEXT_LARGE_SIZE;
            } else if (BaseDeviceUtil.isSmallLcd(context)) {
                textSize = CARD_NORMAL_MAIN_TEXT_LARGE_SIZE;
            } else {
                textSize = CARD_NORMAL_MAIN_TEXT_LARGE_SIZE;
            }
        } else {
            if (DensityUtils.is4InchesScreen(context)) {
                textSize = CARD_4_INCHES_MAIN_TEXT_NORMAL_SIZE;
            } else if (BaseDeviceUtil.isSmallLcd(context)) {
                textSize = CARD_NORMAL_MAIN_TEXT_NORMAL_SIZE;
            } else {
                textSize = CARD_NORMAL_MAIN_TEXT_NORMAL_SIZE;
            }
        }
        view.setTextSize(textSize);
    }

    /**
     * 设置卡片次文字字号
     *
     * @param context 上下文
     * @param view 文字控件
     * @param isTwoItem 是否是四寸下>=2个item
     */
    public static void setCardSecondTextSize(Context context, TextView view, boolean isTwoItem) {
        if (context == null || view == null) {
            return;
        }
        float textSize;
        // Single-item secondary text is 10 sp on every screen; two-item text is 14 on 4-inch
        // screens and 12 otherwise.
        if (isTwoItem) {
            if (DensityUtils.is4InchesScreen(context)) {
                textSize = CARD_4_INCHES_SECOND_TEXT_LARGE_SIZE;
            } else {
                textSize = CARD_NORMAL_SECOND_TEXT_LARGE_SIZE;
            }
        } else {
            textSize = CARD_NORMAL_SECOND_TEXT_NORMAL_SIZE;
        }
        view.setTextSize(textSize);
    }

    /**
     * 设置divider的位置
     *
     * @param divider 分割线view
     * @param gravity 分割线view位置
     */
    public static void setDividerGravity(View divider, int gravity) {
        // A gravity of -1 is rejected and the divider is left unchanged.
        if (divider == null || gravity == -1) {
            Log.warn(TAG, "setDividerGravity divider or gravity error. gravity = ", gravity);
            return;
        }
        ViewGroup.LayoutParams oldLp = divider.getLayoutParams();
        // Gravity is set only for LinearLayout params; under other parent layouts the divider is
        // left unchanged.
        if (!(oldLp instanceof LinearLayout.LayoutParams)) {
            Log.warn(true, TAG, "updateLayoutMarginTop() not LinearLayout.LayoutParams!");
            return;
        }
        LinearLayout.LayoutParams newLp = (LinearLayout.LayoutParams) oldLp;
        newLp.gravity = gravity;
        divider.setLayoutParams(newLp);
    }

    /**
     * 设置枚举item的ActionText文字
     *
     * @param context 上下文
     * @param itemModel item对象
     */
    public static void setEnumItemActionText(Context context, DisplayItemModel itemModel) {
        if (context == null || context.getResources() == null) {
            Log.warn(true, TAG, "context null");
            return;
        }
        // An existing second text is never overwritten.
        if (itemModel == null || !TextUtils.isEmpty(itemModel.getSecondTex())) {
            Log.warn(true, TAG, "model null or has text");
            return;
        }
        // Only view status 2 gets the enum action string and the ENUM_SMALL size; other statuses
        // leave the model unchanged.
        if (itemModel.getViewStatus() == 2) {
            itemModel.setSecondText(context.getResources().getString(R.string.dsl_enum_action));
            itemModel.setSecondTextSize("ENUM_SMALL");
        }
    }

    /**
     * 按卡片的优先级进行排序
     *
     * @return 排序后的卡片列表
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static List<Card> sortCards(String proId) {
        // An empty proId returns a new empty list without reading any templates.
        if (TextUtils.isEmpty(proId)) {
            return new ArrayList<>();
        }
        List<Card> cardsInfoList = getCardList(proId);
        if (cardsInfoList.isEmpty()) {
            return cardsInfoList;
        }
        Collections.sort(cardsInfoList, new Comparator<Card>() {
            @Override
            public int compare(Card first, Card last) {
                // A null on either side compares as equal to the other card.
                if (first == null || last == null) {
                    return 0;
                }
                int firstPriority;
                int lastPriority;
                // 按优先级排序
                if (first.getPriority() != last.getPriority()) {
                    firstPriority = first.getPriority();
                    lastPriority = last.getPriority();
                } else {
                    // 优先级相同，按顺序
                    firstPriority = first.getRank();
                    lastPriority = last.getRank();
                }
                return firstPriority - lastPriority;
            }
        });
        return cardsInfoList;
    }
}
