/*
 * Turns device-card configuration JSON into card objects, and works out the texts, colours and
 * icons those cards show from a device's reported service data. getGroupList splits a config into
 * groups. parseCardList keeps only the cards whose priority and uiType suit the current client
 * type, addCardByUiType parses each one into a card class, and filterCardsByGroupType trims each
 * group to the uiTypes its group type allows. Display content goes through getDisplayItemModel,
 * which sends each text, colour or picture descriptor, by its "type" field, to a static, dynamic,
 * report or connect resolver. Those resolvers read serviceId/characteristic paths against a list
 * of ServiceEntity, scale values by a ratio and fill ${...}, HM{...} and HMS{...} placeholders.
 * Every member is static, and the only shared data is the constant factory map, but several
 * results depend on the client type reported by RenderUtils.
 */
package com.huawei.hilink.framework.dsl.parse;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.Variation;
import com.huawei.hilink.framework.dsl.material.color.DynamicColour;
import com.huawei.hilink.framework.dsl.material.command.Action;
import com.huawei.hilink.framework.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.dsl.material.command.VariationCommand;
import com.huawei.hilink.framework.dsl.material.pic.DynamicPic;
import com.huawei.hilink.framework.dsl.material.text.DynamicText;
import com.huawei.hilink.framework.dsl.material.text.ReportText;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.ColourCard;
import com.huawei.hilink.framework.dsl.material.view.ColourTemperatureCard;
import com.huawei.hilink.framework.dsl.material.view.ConnectCard;
import com.huawei.hilink.framework.dsl.material.view.CountDownCard;
import com.huawei.hilink.framework.dsl.material.view.DisplayCard;
import com.huawei.hilink.framework.dsl.material.view.EnumCard;
import com.huawei.hilink.framework.dsl.material.view.EnumProgressCard;
import com.huawei.hilink.framework.dsl.material.view.FilterElementCard;
import com.huawei.hilink.framework.dsl.material.view.Group;
import com.huawei.hilink.framework.dsl.material.view.HotlineCard;
import com.huawei.hilink.framework.dsl.material.view.MultifunctionCard;
import com.huawei.hilink.framework.dsl.material.view.ProgressCard;
import com.huawei.hilink.framework.dsl.material.view.RecordCard;
import com.huawei.hilink.framework.dsl.material.view.ReversalCard;
import com.huawei.hilink.framework.dsl.material.view.SingleCard;
import com.huawei.hilink.framework.dsl.material.view.StartStopCard;
import com.huawei.hilink.framework.dsl.material.view.StartStopPressCard;
import com.huawei.hilink.framework.dsl.material.view.TimerCard;
import com.huawei.hilink.framework.dsl.template.colour.model.ColourModel;
import com.huawei.hilink.framework.dsl.template.colourtemperature.model.ColourTemperatureModel;
import com.huawei.hilink.framework.dsl.template.connect.model.ConnectModel;
import com.huawei.hilink.framework.dsl.template.countdown.model.CountDownModel;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayModel;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayParseEntity;
import com.huawei.hilink.framework.dsl.template.display.model.IconDisplayContent;
import com.huawei.hilink.framework.dsl.template.display.model.IconTextHorizontalDisplayContent;
import com.huawei.hilink.framework.dsl.template.display.model.IconTextVerticalDisplayContent;
import com.huawei.hilink.framework.dsl.template.display.model.TextDisplayContent;
import com.huawei.hilink.framework.dsl.template.display.model.TextDisplayModel;
import com.huawei.hilink.framework.dsl.template.enumdir.model.EnumModel;
import com.huawei.hilink.framework.dsl.template.enumlist.model.EnumListModel;
import com.huawei.hilink.framework.dsl.template.filterelement.model.FilterElementModel;
import com.huawei.hilink.framework.dsl.template.hotline.model.HotlineModel;
import com.huawei.hilink.framework.dsl.template.increasedecrease.model.IncreaseDecreaseModel;
import com.huawei.hilink.framework.dsl.template.multifunction.model.MultifunctionModel;
import com.huawei.hilink.framework.dsl.template.progress.model.ProgressModel;
import com.huawei.hilink.framework.dsl.template.record.model.RecordModel;
import com.huawei.hilink.framework.dsl.template.reversal.model.ReversalModel;
import com.huawei.hilink.framework.dsl.template.single.model.SingleModel;
import com.huawei.hilink.framework.dsl.template.startstop.model.StartStopModel;
import com.huawei.hilink.framework.dsl.template.startstoppress.model.StartStopPressModel;
import com.huawei.hilink.framework.dsl.template.timer.model.TimerModel;
import com.huawei.hilink.framework.dsl.utils.ConfigUtils;
import com.huawei.hilink.framework.dsl.utils.DateFormatUtil;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import androidx.annotation.RequiresApi;
import unnamed.StringIndexUtils;
import unnamed.SubstringRangeUtil;

public class ModelParser
{
    public static final String TAG = ModelParser.class.getSimpleName();

    public static final float EPSILON = (float) 1e-6;

    public static final int LEVEL_COUNT = 3;

    public static final int LEVEL_NONE = 0;

    public static final int LEVEL_ONE = 1;

    public static final int LEVEL_TWO = 2;

    public static final int LEVEL_THREE = 3;

    //semiModal 下最多的分组数量
    public static final int MAX_GROUP_COUNT = 4;

    /**
     * Maps each uiType to a factory for its card model class, the card class the view models expect.
     * Aliases such as SWITCH and REVERSAL share one class. addCardByUiType and addExtendedCard map the same names to the same classes.
     */
    public static final Map<String, Supplier<Card>> CARD_FACTORIES = new HashMap<String, Supplier<Card>>() {
        {
            put("DISPLAY", () -> new DisplayModel());
            put("CONNECT", () -> new ConnectModel());
            put("SINGLE", () -> new SingleModel());
            put("SWITCH", () -> new ReversalModel());
            put("REVERSAL", () -> new ReversalModel());
            put("ENUM", () -> new EnumModel());
            put("ENUM_LIST", () -> new EnumListModel());
            put("PROGRESS", () -> new ProgressModel());
            put("PROGRESS_CURTAINS", () -> new ProgressModel());
            put("ENUM_PROGRESS", () -> new EnumProgressCard());
            put("ENUM_PROGRESS_CURTAINS", () -> new EnumProgressCard());
            put("INCREASE_DECREASE", () -> new IncreaseDecreaseModel());
            put("LEFT_RIGHT", () -> new IncreaseDecreaseModel());
            put("UP_DOWN", () -> new IncreaseDecreaseModel());
            put("COLOUR", () -> new ColourModel());
            put("COLOUR_TEMPERATURE", () -> new ColourTemperatureModel());
            put("RECORD", () -> new RecordModel());
            put("RECORD_SHORTCUT", () -> new RecordModel());
            put("START_STOP", () -> new StartStopModel());
            put("START_STOP_PRESS", () -> new StartStopPressModel());
            put("TIMER", () -> new TimerModel());
            put("COUNTDOWN_DELAY", () -> new CountDownModel());
            put("COUNTDOWN_WORKTIME", () -> new CountDownModel());
            put("MULTIFUNCTION", () -> new MultifunctionModel());
            put("HOTLINE", () -> new HotlineModel());
            put("FILTER_ELEMENT", () -> new FilterElementModel());
            put("FILTER_ELEMENT_LEVEL", () -> new FilterElementModel());
        }
    };

    /**
     * Wraps one text descriptor as TEXT display content so getDisplayItemModel can render it
     * through buildTextDisplayItem. A null or empty descriptor leaves only the type key, so no
     * corner is present and the built item is null.
     */
    public static JSONObject createTextDisplayContent(JSONObject upLeft) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "TEXT");
        if (upLeft != null && !upLeft.isEmpty()) {
            jsonObject.put("upLeft", upLeft);
        }
        return jsonObject;
    }

    /**
     * Lists the uiTypes allowed on client types other than default, lcd and car; isSupportedUiType
     * consults it only for those other clients. A null or unlisted name gives false.
     */
    public static boolean isKnownUiType(String uiType) {
        return (TextUtils.equals(uiType, "SWITCH")
            || TextUtils.equals(uiType, "LEFT_RIGHT")
            || TextUtils.equals(uiType, "PROGRESS")
            || TextUtils.equals(uiType, "INCREASE_DECREASE")
            || TextUtils.equals(uiType, "REVERSAL")
            || TextUtils.equals(uiType, "UP_DOWN")
            || TextUtils.equals(uiType, "CONNECT")
            || TextUtils.equals(uiType, "MULTIFUNCTION")
            || TextUtils.equals(uiType, "PROGRESS_CURTAINS")
            || TextUtils.equals(uiType, "ENUM")
            || TextUtils.equals(uiType, "DISPLAY"));
    }

    /**
     * Variant with no DisplayParseEntity. Report texts resolved this way keep &{deviceName},
     * &{name} and the delay and timer tokens as written, because replaceTemplatePlaceholders
     * returns its input unchanged when the entity is null.
     */
    public static DisplayItemModel getDisplayItemModel(Context context, JSONObject displayContent,
        List<ServiceEntity> services) {
        return getDisplayItemModel(context, displayContent, services, null);
    }

    /**
     * Walks a slash path through nested JSON. Each segment except the last names a key whose
     * string value is parsed again as a JSON object. The last segment is read as a string, with an
     * integer read as fallback.
     */
    public static String getValueByPatchAndJSONObject(String path, JSONObject jsonObject) {
        if (TextUtils.isEmpty(path) || jsonObject == null) {
            return "";
        }
        // split is used only to detect the last segment. The recursion below removes the first
        // segment with indexOf, so "a/b/c" reads key "a", parses that value as JSON and continues
        // with "b/c".
        String[] split = path.split("/");
        if (split.length == 1) {
            String value = JsonUtil.getString(jsonObject, split[0]);

            // When the string read gives nothing, the same key is read as an Integer and rendered
            // in decimal. If both reads fail, the result is "".
            if (TextUtils.isEmpty(value)) {
                Integer valueInt = JsonUtil.getInteger(jsonObject, split[0]);
                return valueInt != null ? Integer.toString(valueInt) : "";
            }
            return value;
        }

        // If the nested value does not parse to an object and parseObject returns null, the null
        // check at the top of the next call ends the walk with "".
        return getValueByPatchAndJSONObject(path.substring(path.indexOf("/") + 1),
            JsonUtil.parseObject(JsonUtil.getString(jsonObject, split[0])));
    }

    /**
     * Two-corner form of the TEXT wrapper. Empty or null corners are left out, so
     * buildTextDisplayItem skips them.
     */
    public static JSONObject createTextDisplayContent(JSONObject upLeft, JSONObject downLeft) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "TEXT");
        if (upLeft != null && !upLeft.isEmpty()) {
            jsonObject.put("upLeft", upLeft);
        }
        if (downLeft != null && !downLeft.isEmpty()) {
            jsonObject.put("downLeft", downLeft);
        }
        return jsonObject;
    }

    /**
     * Ratio 1 makes getDisplayValue return the raw value, so this gives the unscaled device value
     * as text.
     */
    public static String getValueByPath(String path, HiLinkDeviceEntity device) {
        return getValueByPath(path, device, 1);
    }

    /**
     * Routes display content by its "type" to the builder for that layout. TEXT uses the
     * four-corner text builder. ICON, ICON_TEXT_VERTICAL and ICON_TEXT_HORIZONTAL use the
     * icon-text builder. A missing or unknown type, or content that fails to parse into its
     * content class, gives null.
     */
    public static DisplayItemModel getDisplayItemModel(Context context, JSONObject displayContent,
        List<ServiceEntity> services, DisplayParseEntity displayParseEntity) {
        if (displayContent == null) {
            return null;
        }

        DisplayItemModel displayItemModel;
        String type = displayContent.getString("type");
        if (TextUtils.equals(type, "TEXT")) {
            TextDisplayContent textDisplayContent = JsonUtil.parseObject(displayContent.toJSONString(),
                TextDisplayContent.class);
            if (textDisplayContent == null) {
                return null;
            }
            displayItemModel = buildTextDisplayItem(context, textDisplayContent, services, displayParseEntity);
        } else if (TextUtils.equals(type, "ICON")) {
            IconDisplayContent iconDisplayContent = JsonUtil.parseObject(displayContent.toJSONString(),
                IconDisplayContent.class);
            if (iconDisplayContent == null) {
                return null;
            }
            // An ICON item carries no text, so only the picture part is passed and the text
            // argument is null.
            displayItemModel = buildIconTextDisplayItem(context, iconDisplayContent.getPic(), null, services,
                displayParseEntity);
        } else if (TextUtils.equals(type, "ICON_TEXT_VERTICAL")) {
            IconTextVerticalDisplayContent iconTextDisplayContent =
                JsonUtil.parseObject(displayContent.toJSONString(), IconTextVerticalDisplayContent.class);
            if (iconTextDisplayContent == null) {
                return null;
            }
            // The vertical and horizontal layouts share one builder. Only the display type stamped
            // below tells the view which arrangement to use.
            displayItemModel = buildIconTextDisplayItem(context, iconTextDisplayContent.getPic(),
                iconTextDisplayContent.getText(), services, displayParseEntity);
        } else if (TextUtils.equals(type, "ICON_TEXT_HORIZONTAL")) {
            IconTextHorizontalDisplayContent iconTextDisplayContent =
                JsonUtil.parseObject(displayContent.toJSONString(), IconTextHorizontalDisplayContent.class);
            if (iconTextDisplayContent == null) {
                return null;
            }
            displayItemModel = buildIconTextDisplayItem(context, iconTextDisplayContent.getPic(),
                iconTextDisplayContent.getText(), services, displayParseEntity);
        } else {
            return null;
        }

        // The type is set after building because the builders receive no layout name; a null
        // result from a builder is returned without a type.
        if (displayItemModel != null) {
            displayItemModel.setDisplayType(type);
        }
        return displayItemModel;
    }

    /**
     * Path form for a device. The first segment is a service id and the second a characteristic
     * inside that service's data JSON; any further segments walk deeper into that data. A path
     * with one segment, a null device, or a device with no services gives "".
     */
    public static String getValueByPatchAndJSONObject(String path, HiLinkDeviceEntity deviceEntity) {
        if (TextUtils.isEmpty(path) || deviceEntity == null) {
            return "";
        }
        String[] split = path.split("/");
        if (split.length < 2) {
            return "";
        }
        String sid = split[0];
        String data = "";
        List<ServiceEntity> services = deviceEntity.getServices();
        if (services == null || services.isEmpty()) {
            return "";
        }
        // The first service whose id matches wins. If none matches, data stays "" and the reads
        // below find nothing, so the result is "".
        for (ServiceEntity service : services) {
            if (service != null && TextUtils.equals(service.getServiceId(), sid)) {
                data = service.getData();
                break;
            }
        }
        if (split.length == 2) {
            JSONObject jsonObject = JsonUtil.parseObject(data);
            if (jsonObject == null) {
                return "";
            }
            String characteristic = split[1];
            String value = JsonUtil.getString(jsonObject, characteristic);
            if (TextUtils.isEmpty(value)) {
                Integer valueInt = JsonUtil.getInteger(jsonObject, characteristic);
                return valueInt != null ? Integer.toString(valueInt) : "";
            }
            return value;
        }
        // Paths deeper than two segments continue in the JSON overload, with the matched service's
        // parsed data as the root object.
        return getValueByPatchAndJSONObject(StringIndexUtils.substringAfter(path, '/', 1), JsonUtil.parseObject(data));
    }

    /**
     * Accepts either a device entity, whose first path segment is a service id, or a raw JSON
     * string, whose first segment is a top-level key. Any other object gives "". The raw value is
     * then scaled through getDisplayValue, so a non-integer value becomes "" whenever ratio is
     * neither 0 nor 1.
     */
    public static String getValueByPath(String path, Object entityObject, float ratio) {
        if (TextUtils.isEmpty(path) || entityObject == null) {
            return "";
        }
        String value;
        if (entityObject instanceof HiLinkDeviceEntity) {
            value = getValueByPatchAndJSONObject(path, (HiLinkDeviceEntity) entityObject);
        } else if (entityObject instanceof String) {
            value = getValueByPatchAndJSONObject(path, JsonUtil.parseObject((String) entityObject));
        } else {
            return "";
        }
        value = getDisplayValue(value, ratio);
        Log.info(TAG, " path = ", path, " value = ", value, " ratio = ", ratio);
        return value;
    }

    /**
     * Ratio 1 keeps the characteristic's value as reported.
     */
    public static String getValueBySidAndCharacteristicAndEntity(String sid, String characteristic,
        HiLinkDeviceEntity entity) {
        return getValueBySidAndCharacteristicAndEntity(sid, characteristic, entity, 1);
    }

    /**
     * Returns 0 when the value is missing or not an integer.
     */
    public static int getValueIntBySidAndCharacteristicAndEntity(String sid, String characteristic,
        HiLinkDeviceEntity entity) {
        return getValueIntBySidAndCharacteristicAndEntity(sid, characteristic, entity, 0);
    }

    /**
     * Detects which placeholder style a text uses. It checks ${ first, then HMS{, then HM{, and
     * the first found in that order wins, whatever their positions in the text.
     * getValueByReportText uses the result to choose formatting: HMS{ values go through
     * formatDisplayTimeBySeconds and HM{ values through formatDisplayTimeByMinutes.
     */
    public static String getTemplatePrefix(String value) {
        String result = "";
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        if (value.contains("${")) {
            return "${";
        } else if (value.contains("HMS{")) {
            return "HMS{";
        } else if (value.contains("HM{")) {
            return "HM{";
        }
        return result;
    }

    /**
     * Fills a TextDisplayModel from up to four corners of TEXT content. The caller must pass
     * non-null content; getDisplayItemModel checks for this before calling.
     */
    public static DisplayItemModel buildTextDisplayItem(Context context, TextDisplayContent textDisplayContent,
        List<ServiceEntity> services, DisplayParseEntity displayParseEntity) {
        TextDisplayModel textDisplayModel = new TextDisplayModel();
        boolean hasData = false;
        // Every corner is resolved the same way. Its text goes through getValueByTextJson by type,
        // its colour comes from the nested "colour" descriptor through getValueByColourJson, and
        // size and style are copied as raw strings.
        JSONObject upLeft = textDisplayContent.getUpLeft();
        if (upLeft != null) {
            hasData = true;
            textDisplayModel.setUpLeft(getValueByTextJson(context, upLeft.toJSONString(), services, displayParseEntity));
            textDisplayModel.setUpLeftColor(getValueByColourJson(upLeft.getString("colour"), services));
            textDisplayModel.setUpLeftSize(upLeft.getString("size"));
            textDisplayModel.setUpLeftStyle(upLeft.getString("style"));
        }
        JSONObject upRight = textDisplayContent.getUpRight();
        if (upRight != null) {
            hasData = true;
            textDisplayModel.setUpRight(
                getValueByTextJson(context, upRight.toJSONString(), services, displayParseEntity));
            textDisplayModel.setUpRightColor(getValueByColourJson(upRight.getString("colour"), services));
            textDisplayModel.setUpRightSize(upRight.getString("size"));
            textDisplayModel.setUpRightStyle(upRight.getString("style"));
        }
        JSONObject downLeft = textDisplayContent.getDownLeft();
        if (downLeft != null) {
            hasData = true;
            textDisplayModel.setDownLeft(
                getValueByTextJson(context, downLeft.toJSONString(), services, displayParseEntity));
            textDisplayModel.setDownLeftColor(getValueByColourJson(downLeft.getString("colour"), services));
            textDisplayModel.setDownLeftSize(downLeft.getString("size"));
            textDisplayModel.setDownLeftStyle(downLeft.getString("style"));
        }
        JSONObject downRight = textDisplayContent.getDownRight();
        if (downRight != null) {
            hasData = true;
            textDisplayModel.setDownRight(
                getValueByTextJson(context, downRight.toJSONString(), services, displayParseEntity));
            textDisplayModel.setDownRightColor(getValueByColourJson(downRight.getString("colour"), services));
            textDisplayModel.setDownRightSize(downRight.getString("size"));
            textDisplayModel.setDownRightStyle(downRight.getString("style"));
        }
        // When no corner is present there is nothing to draw, so null is returned instead of an
        // empty model.
        if (!hasData) {
            return null;
        }
        //返回结果构建
        DisplayItemModel displayItemModel = new DisplayItemModel();
        displayItemModel.setTextDisplay(textDisplayModel);
        return displayItemModel;
    }

    /**
     * Builds an icon item with optional text; both parts go into one DisplayItemModel. Returns
     * null only when both pic and text are null.
     */
    public static DisplayItemModel buildIconTextDisplayItem(Context context, JSONObject pic, JSONObject text,
        List<ServiceEntity> services, DisplayParseEntity displayParseEntity) {
        boolean hasData = false;
        DisplayItemModel displayItemModel = new DisplayItemModel();
        if (pic != null) {
            hasData = true;
            // The picture descriptor may be static or DYNAMIC. For DYNAMIC, getValueByPicJson
            // picks the variation whose scope matches the device value.
            displayItemModel.setIcon(getValueByPicJson(pic.toJSONString(), services));
            displayItemModel.setIconSize(pic.getString("size"));
        }
        if (text != null) {
            hasData = true;
            displayItemModel.setIconText(getValueByTextJson(context, text.toJSONString(), services, displayParseEntity));
            displayItemModel.setIconTextColor(getValueByColourJson(text.getString("colour"), services));
            displayItemModel.setIconTextSize(text.getString("size"));
            displayItemModel.setIconTextStyle(text.getString("style"));
        }
        if (!hasData) {
            return null;
        }
        return displayItemModel;
    }

    /**
     * Replaces the name tokens and the delay and timer tokens in a report template before path
     * lookup. The value must be non-null whenever displayParseEntity is non-null, because replace
     * is called on it directly.
     */
    public static String replaceTemplatePlaceholders(Context context, String value, List<ServiceEntity> services,
        DisplayParseEntity displayParseEntity) {
        // Without a parse entity, every token is left in place, including the delay and timer
        // ones.
        if (displayParseEntity == null) {
            return value;
        }
        String deviceName = displayParseEntity.getDeviceName();
        String cardName = displayParseEntity.getCardName();
        // Missing names become empty strings, so the &{...} tokens never stay visible.
        String replacement = value.replace("&{deviceName}", !TextUtils.isEmpty(deviceName) ? deviceName : "")
            .replace("&{name}", !TextUtils.isEmpty(cardName) ? cardName : "");
        // Delay and timer tokens are swapped as whole tokens before getValueByConfigAndEntity
        // runs. Afterwards the text no longer holds delay/delay or timer/timer, so they are not
        // looked up as service paths. Each delay call passes the prefix its token used.
        if (replacement.contains("HM{delay/delay}")) {
            replacement = replacement.replace("HM{delay/delay}",
                DateFormatUtil.getHilinkDelayUi(services, "HM{"));
        }
        if (replacement.contains("HMS{delay/delay}")) {
            replacement = replacement.replace("HMS{delay/delay}",
                DateFormatUtil.getHilinkDelayUi(services, "HMS{"));
        }
        // Both timer tokens, HM and HMS, are replaced by the same getHilinkTimerUi text, which
        // takes no prefix.
        if (replacement.contains("HM{timer/timer}")) {
            replacement = replacement.replace("HM{timer/timer}",
                DateFormatUtil.getHilinkTimerUi(context, services));
        }
        if (replacement.contains("HMS{timer/timer}")) {
            replacement = replacement.replace("HMS{timer/timer}",
                DateFormatUtil.getHilinkTimerUi(context, services));
        }
        return replacement;
    }

    /**
     * Creates a fresh model-class instance for a parsed card's uiType using CARD_FACTORIES, and
     * copies the card's identity and layout fields into it. Returns null for a null card, an empty
     * uiType, or a uiType with no factory. Needs API 24 because the factories are
     * java.util.function.Supplier.
     */
    @RequiresApi(api = 24)
    public static Card createBaseModel(Card card) {
        if (card == null) {
            return null;
        }
        String uiType = card.getUiType();
        if (TextUtils.isEmpty(card.getUiType())) {
            return null;
        }

        Card createCard = createCardByUiType(uiType);
        if(createCard == null) {
            return null;
        }

        // Only the fields set below are copied. Everything else on the new instance keeps the
        // state its constructor gave it.
        createCard.setCardId(card.getCardId());
        createCard.setName(card.getName());
        createCard.setPriority(card.getPriority());
        createCard.setRank(card.getRank());
        createCard.setUiType(card.getUiType());
        createCard.setLabel(card.getLabel());
        createCard.setTips(card.getTips());
        createCard.setGroupType(card.getGroupType());
        createCard.setGroupSpan(card.getGroupSpan());

        Log.info(true, TAG, "createBaseModel() = ", createCard);
        return createCard;
    }


    /**
     * Wraps a service list in a device entity so the entity-based lookups can be reused. For a
     * null or empty list it returns null, and those lookups then return "".
     */
    public static HiLinkDeviceEntity createHiLinkDeviceEntity(List<ServiceEntity> services) {
        if (services == null || services.isEmpty()) {
            return null;
        }
        HiLinkDeviceEntity hiLinkDeviceEntity = new HiLinkDeviceEntity();
        hiLinkDeviceEntity.setServices(services);
        return hiLinkDeviceEntity;
    }


    /**
     * Builds a descriptor whose "type" is NORMAL, so getValueByTextJson returns its "value" as
     * written.
     */
    public static JSONObject createNormalText(String value, String size) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "NORMAL");
        jsonObject.put("value", value);
        jsonObject.put("size", size);
        return jsonObject;
    }

    /**
     * Builds a REPORT descriptor. Its "type" routes it to getValueByReportText, and "inline" makes
     * that method take the value from the DisplayParseEntity instead of a device path.
     */
    public static JSONObject createReportText(String value, String size, boolean isInline, JSONObject colour) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "REPORT");
        jsonObject.put("value", value);
        jsonObject.put("size", size);
        jsonObject.put("inline", isInline);
        jsonObject.put("colour", colour);
        return jsonObject;
    }

    /**
     * Picks the resolved value from the [prefix, value, suffix] triple that
     * getValueByConfigAndEntity returns. A null, empty or one-element array gives "".
     */
    public static String getValueSegment(String[] valueArray) {
        String value = "";
        if (valueArray == null) {
            return value;
        }
        if (valueArray.length > LEVEL_ONE) {
            value = valueArray[1];
        }
        return value;
    }

    /**
     * Parses a group's card array into card objects, keeping config order. An element is dropped
     * when it is blank, does not parse, has a priority the current client does not show, or has a
     * uiType the client does not support. The result is never null.
     */
    public static List<Card> parseCardList(String cardArray) {
        ArrayList<Card> cardList = new ArrayList<>(10);
        // The card field is a JSON array, and each element is read back as a string holding one
        // card object.
        List<String> list = JsonUtil.parseArray(cardArray, String.class);
        if (list == null || list.isEmpty()) {
            Log.warn(true, TAG, "getGroupList() parseCardList list.isEmpty()");
            return cardList;
        }
        for (String cardStr : list) {
            if (TextUtils.isEmpty(cardStr)) {
                continue;
            }
            JSONObject cardJsonObject = JsonUtil.parseObject(cardStr);
            if (cardJsonObject == null) {
                continue;
            }
            // A card without a priority gets -1, which isPriorityVisible treats like any value
            // other than 1 or 2: the card is shown only on the default client.
            int priority = JsonUtil.getInt(cardJsonObject, "priority", -1);
            if(!isPriorityVisible(priority)){
                continue;
            }
            String uiType = JsonUtil.getString(cardJsonObject, "uiType");
            if(!isSupportedUiType(uiType)){
                continue;
            }
            // A uiType can pass the support check and still be unknown to addCardByUiType;
            // addExtendedCard then adds nothing for it.
            addCardByUiType(cardList, uiType, cardStr);
        }
        return cardList;
    }


    /**
     * Reads the groupId of the config entry at index. An entry that does not parse gives "", as
     * does a null or empty list.
     */
    public static String getGroupIdAt(List<String> configList, int index) {
        if (configList == null || configList.isEmpty()) {
            return "";
        }
        String config = CompatUtil.getListElement(configList, index);
        JSONObject jsonObject = JsonUtil.parseObject(config);
        if (jsonObject == null) {
            return "";
        }
        return JsonUtil.getString(jsonObject, "groupId");
    }

    /**
     * Decides where a group sits within a run of neighbouring entries that share its groupId. Same
     * id before and after gives middle, same id only before gives down, and same id only after
     * gives up; neither gives "". For ids A,A,A, index 0 is up, index 1 is middle and index 2 is
     * down.
     */
    public static String getGroupListLocation(List<String> configList, int index, String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return "";
        }

        // Neighbours are looked up in the raw config list, so an entry that getGroupList later
        // skips still counts as a neighbour. An empty groupId never reaches here because of the
        // check above.
        String preGroupId = getGroupIdAt(configList, index - 1);
        String nextGroupId = getGroupIdAt(configList, index + 1);
        boolean isPre = TextUtils.equals(groupId, preGroupId);
        boolean isNext = TextUtils.equals(groupId, nextGroupId);
        if (isPre) {
            if (isNext) {
                return "group_list_location_middle";
            } else {
                return "group_list_location_down";
            }
        }

        String groupListLocation = "";

        if (isNext) {
            groupListLocation = "group_list_location_up";
        }

        return groupListLocation;
    }

    /**
     * Maps the bluetoothConnectStatus characteristic of the service with the same id to a
     * localized status string. "1" is connected, "2" is connecting and "-1" is connection failed.
     * Anything else, including a missing service or value, shows not connected.
     */
    public static String getValueByConnectText(Context context, List<ServiceEntity> services) {
        if (context == null || context.getResources() == null) {
            Log.warn(true, TAG, "getValueByConnectText context == null");
            return "";
        }
        String value = getValueBySidAndCharacteristicAndEntity("bluetoothConnectStatus", "bluetoothConnectStatus",
            createHiLinkDeviceEntity(services));
        if (TextUtils.equals(value, "1")) {
            return context.getResources().getString(R.string.hilinksvc_connected);
        } else if (TextUtils.equals(value, "2")) {
            return context.getResources().getString(R.string.hilinksvc_bluetooth_connecting);
        } else if (TextUtils.equals(value, "-1")) {
            return context.getResources().getString(R.string.device_add_common_connect_fail);
        } else {
            return context.getResources().getString(R.string.hilinksvc_not_connected);
        }
    }

    /**
     * Resolves a dynamic colour, picture or text. The device value at path is read unscaled and
     * parsed as an integer, and the target of the first variation whose scope matches is returned.
     * An empty value, a non-integer value, no variations or no match all return defaultValue.
     */
    public static String getVariationValueOrDefault(String path, Variation[] variations, String defaultValue,
        List<ServiceEntity> services) {
        String hiLinkValue = getValueByPath(path, createHiLinkDeviceEntity(services));
        if (TextUtils.isEmpty(hiLinkValue)) {
            return defaultValue;
        }

        try {
            int valueInt = Integer.parseInt(hiLinkValue);
            if (variations != null && variations.length != 0) {
                Variation entity = getVariationByValue(variations, valueInt);
                if (entity != null) {
                    defaultValue = entity.getTarget();
                }
            }
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "getIconByPicJson fail");
        }
        return defaultValue;
    }

    /**
     * Extracts the path inside the first placeholder, e.g. "Temp ${sensor/temp}C" gives
     * "sensor/temp". Text with no ${, HMS{ or HM{ gives "".
     */
    public static String getPathByConfig(String displayName) {
        if (TextUtils.isEmpty(displayName)) {
            return "";
        }
        String templatePrefix = getTemplatePrefix(displayName);
        if (TextUtils.isEmpty(templatePrefix)) {
            return "";
        }
        int startIndex = displayName.indexOf(templatePrefix);
        // The end is the first "}" in the whole text, so the text must not contain "}" before the
        // placeholder.
        int endIndex = displayName.indexOf("}");
        String result = "";
        if (startIndex < 0 || endIndex < 0) {
            return result;
        }
        result = displayName.substring(startIndex + templatePrefix.length(), endIndex);
        return result;
    }

 /**
  * Returns the first non-null action whose value equals curValue, or null when none does.
  */
 public static Action getActionByValue(Action[] actions, int curValue) {
        if (actions == null || actions.length == 0) {
            return null;
        }
        for (Action action : actions) {
            if (action == null) {
                continue;
            }
            if (action.getValue() == curValue) {
                return action;
            }
        }
    return null;
  }

    /**
     * Flattens the cards of every group into one list, in group order and then card order. Null
     * groups and empty card arrays are skipped. A null entry inside a card array is kept, since
     * the whole array is added.
     */
    public static List<Card> getCardList(List<Group> displayGroups) {
        List<Card> cardList = new ArrayList<>(10);
        if (displayGroups == null || displayGroups.isEmpty()) {
            return cardList;
        }
        for (Group group : displayGroups) {
            if (group == null) {
                continue;
            }
            Card[] cards = group.getCards();
            if (cards == null || cards.length == 0) {
                continue;
            }
            cardList.addAll(Arrays.asList(cards));
        }
        return cardList;
    }

    /**
     * Reads the "colour" field as text. Input that does not parse gives "".
     */
    public static String getColourByJson(String json) {
        JSONObject jsonObject = JsonUtil.parseObject(json);
        if (jsonObject == null) {
            return "";
        }
        return JsonUtil.getString(jsonObject, "colour");
    }

    /**
     * Scales an integer device value by ratio for display. A ratio within 1e-6 of 0 or 1 means no
     * scaling, and the input is returned unchanged even if it is not numeric.
     */
    public static String getDisplayValue(String originValue, float ratio) {
        String value = originValue;
        if (Math.abs(ratio) < (float) 1e-6 || Math.abs(ratio - 1) < (float) 1e-6) {
            return value;
        }
        try {
            // Only integer values are scaled. Input such as "2.5" or "" throws here, and the
            // result becomes "".
            int valueInt = Integer.parseInt(value);
            float ved = valueInt * ratio;
            int veInt = (int) ved;
            // A whole result prints without decimals only when ratio is about 1 or more: 3 with
            // ratio 2 gives "6". With a ratio below 1 the else branch runs even for whole results,
            // so 4 with ratio 0.5 gives "2.0".
            if (Math.abs(veInt - ved) < (float) 1e-6 && ratio > 0.999999f) {
                value = Integer.toString(veInt);
            } else {
                //最多保留3位小数
                double result = ved;
                // 25 with ratio 0.1 gives the float 2.5, which prints as "2.5". When the exact
                // binary value of the product has more than three decimal places, it is rounded
                // half-up to three before printing.
                BigDecimal veBigDecimal = new BigDecimal(result);
                int scale = veBigDecimal.scale();
              if (scale > 3) {
                    BigDecimal bigDecimal = veBigDecimal.setScale(3, RoundingMode.HALF_UP);
                    result = bigDecimal.doubleValue();
                }
                value = Double.toString(result);
            }
        } catch (NumberFormatException e) {
            value = "";
            Log.error(true, TAG, "get NumberFormatException");
        }
        return value;
    }

    /**
     * Returns the first non-null group whose id equals groupId. A null array or an empty id gives
     * null.
     */
    public static Group getGroup(Group[] groups, String groupId) {
        if (groups == null || TextUtils.isEmpty(groupId)) {
            return null;
        }
        for (Group group : groups) {
            if (group == null) {
                continue;
            }
            String groupId1 = group.getGroupId();
            if (TextUtils.equals(groupId1, groupId)) {
                return group;
            }
        }
        return null;
    }

    /**
     * Builds the display groups from a config string. Each entry's fields are copied into a Group,
     * its card array is parsed and filtered by group type, and groups left with no cards are
     * skipped. Each kept group also gets its list location among same-id neighbours.
     */
    public static List<Group> getGroupList(String items) {
        List<Group> groups = new ArrayList<>(10);
        if (TextUtils.isEmpty(items)) {
            return groups;
        }
        List<String> configList = ConfigUtils.getGroupConfigList(items);
        if (configList.isEmpty()) {
            Log.warn(true, TAG, "getGroupList() configList.isEmpty");
            return groups;
        }
        int groupCount = 0;
        for (int i = 0; i < configList.size(); i++) {
            String configListStr = configList.get(i);
            Log.info(true, TAG, "getGroupList() configList config = ", configListStr);
            JSONObject jsonObject = JsonUtil.parseObject(configListStr);
            if (jsonObject == null) {
                continue;
            }
            Group group = new Group();
            String groupId = JsonUtil.getString(jsonObject, "groupId");
            group.setGroupId(groupId);
            String label = JsonUtil.getString(jsonObject, "label");
            group.setLabel(label);
            String type = JsonUtil.getString(jsonObject, "type");
            group.setType(type);
            // span is kept as a float and also passed to every kept card during filtering.
            group.setSpan(JsonUtil.getFloat(jsonObject, "span"));
            group.setHeight(JsonUtil.getString(jsonObject, "height"));
            String cardArray = JsonUtil.getString(jsonObject, "card");
            List<Card> cardList= parseCardList(cardArray);

            // Filtering also stamps the group's type and span onto each card it keeps.
            List<Card> cards = filterCardsByGroupType(cardList, group.getType(), group.getSpan());

            if (cards.isEmpty()) {
                Log.warn(true, TAG, "getGroupList() configList cards.isEmpty()");
                continue;
            }
            // The cap is checked only after empty groups are skipped, so only groups with cards
            // count toward it. On semiModal, groups 1 to 4 are added, and at the fifth non-empty
            // group groupCount is 4, so the loop stops. Other clients have no cap.
            if (isMaxGroupCount2(groupCount)) {
                Log.warn(true, TAG, "isMaxGroupCount(groupCount) groupCount = ", groupCount);
                break;
            }
            groupCount++;
            group.setCards(cards.toArray(new Card[0]));
            // The location uses index i in the full config list, not the position in the returned
            // groups.
            String configListLocation = getGroupListLocation(configList, i, group.getGroupId());
            group.setGroupListLocation(configListLocation);
            groups.add(group);
        }
        return groups;
    }

    /**
     * Picks the text that best represents a display content. Source types are tried in the order
     * REPORT, DYNAMIC, NORMAL, and each is searched through text, upLeft, upRight, downLeft and
     * downRight. A REPORT in downRight therefore beats a NORMAL in upLeft.
     */
    public static JSONObject getMainTextByDisplayContent(JSONObject displayContent) {
        if (displayContent == null) {
            return null;
        }
        JSONObject reportText = getTextByDisplayContent(displayContent, "REPORT");
        if (reportText != null) {
            return reportText;
        }

        JSONObject dynamicText = getTextByDisplayContent(displayContent, "DYNAMIC");
        if (dynamicText != null) {
            return dynamicText;
        }
        return getTextByDisplayContent(displayContent, "NORMAL");
    }

    /**
     * Returns the "icon" descriptor as raw JSON text, or null when the action or its display
     * content is missing.
     */
    public static String getPicJsonByAction(Action action) {
        if (action == null || action.getDisplayContent() == null) {
            return null;
        }
        return action.getDisplayContent().getString("icon");
    }

    /**
     * Builds the display item of a command action from its "icon" and "text" parts: both give a
     * vertical icon-text item, an icon alone an ICON item, a text alone a TEXT item. Null when the
     * action shows nothing.
     */
    public static DisplayItemModel getDisplayItemModelByAction(Context context, Action action,
        List<ServiceEntity> services) {
        // Items built here use no DisplayParseEntity, so name, delay and timer tokens in report
        // texts are not replaced.
        if (action == null || action.getDisplayContent() == null) {
            return null;
        }
        JSONObject pic = action.getDisplayContent().getJSONObject("icon");
        JSONObject text = action.getDisplayContent().getJSONObject("text");
        if (pic == null) {
            // A text-only action goes through the normal TEXT path, where the text is placed in
            // the upLeft corner.
            return text == null ? null : getDisplayItemModel(context, createTextDisplayContent(text), services);
        }
        DisplayItemModel displayItemModel = buildIconTextDisplayItem(context, pic, text, services, null);
        if (displayItemModel != null) {
            displayItemModel.setDisplayType(text == null ? "ICON" : "ICON_TEXT_VERTICAL");
        }
        return displayItemModel;
    }

    /**
     * Returns the "text" descriptor as raw JSON text, or null when the action or its display
     * content is missing.
     */
    public static String getTextJsonByAction(Action action) {
        if (action == null || action.getDisplayContent() == null) {
            return null;
        }
        return action.getDisplayContent().getString("text");
    }

    /**
     * Splits a path into [serviceId, characteristic] only when it has exactly two segments, e.g.
     * "a/b/c" gives an empty array. Trailing empty segments are dropped by split, so "a/" also
     * gives an empty array, while "/b" gives ["", "b"].
     */
    public static String[] getSidAndCharacteristicByPath(String path) {
        String[] result = new String[0];
        if (TextUtils.isEmpty(path) || !path.contains("/")) {
            return result;
        }
        String[] split = path.split("/");
        if (split.length != 2) {
            return result;
        }
        return new String[]{split[0], split[1]};
    }

    /**
     * Reads a descriptor's "type". Input that does not parse gives "", and callers then fall
     * through to their static branch.
     */
    public static String getTypeByJson(String json) {
        JSONObject jsonObject = JsonUtil.parseObject(json);
        if (jsonObject == null) {
            return "";
        }
        return JsonUtil.getString(jsonObject, "type");
    }

    public static String getSizeByJson(String json) {
        JSONObject jsonObject = JsonUtil.parseObject(json);
        if (jsonObject == null) {
            return "";
        }
        return JsonUtil.getString(jsonObject, "size");
    }

    /**
     * Finds the first slot whose descriptor "type" equals dataSource, searching text, upLeft,
     * upRight, downLeft and downRight in that order. Returns null when none matches.
     */
    public static JSONObject getTextByDisplayContent(JSONObject textObject, String dataSource) {
        if (textObject == null || TextUtils.isEmpty(dataSource)) {
            return null;
        }
        JSONObject sourceObject = textObject.getJSONObject("text");
        if (sourceObject != null && TextUtils.equals(sourceObject.getString("type"), dataSource)) {
            return sourceObject;
        }
        sourceObject = textObject.getJSONObject("upLeft");
        if (sourceObject != null && TextUtils.equals(sourceObject.getString("type"), dataSource)) {
            return sourceObject;
        }
        sourceObject = textObject.getJSONObject("upRight");
        if (sourceObject != null && TextUtils.equals(sourceObject.getString("type"), dataSource)) {
            return sourceObject;
        }
        sourceObject = textObject.getJSONObject("downLeft");
        if (sourceObject != null && TextUtils.equals(sourceObject.getString("type"), dataSource)) {
            return sourceObject;
        }
        sourceObject = textObject.getJSONObject("downRight");
        if (sourceObject != null && TextUtils.equals(sourceObject.getString("type"), dataSource)) {
            return sourceObject;
        }
        return null;
    }

    public static String getStyleByJson(String json) {
        JSONObject jsonObject = JsonUtil.parseObject(json);
        if (jsonObject == null) {
            return "";
        }
        return JsonUtil.getString(jsonObject, "style");
    }

    public static String getValueByJson(String json) {
        JSONObject jsonObject = JsonUtil.parseObject(json);
        if (jsonObject == null) {
            return "";
        }
        return JsonUtil.getString(jsonObject, "value");
    }

    /**
     * Converts a device value to the value shown on a control: 7 with ratio 0.5 gives 3.5, which
     * Math.round turns into 4. A ratio of 0 or 1 passes the value through.
     */
    public static int getUiValueByValue(int value, float ratio) {
        if (Math.abs(ratio) < (float) 1e-6 || Math.abs(ratio - 1) < (float) 1e-6) {
            return value;
        }
        return Math.round(value * ratio);
    }

    /**
     * A DYNAMIC colour is chosen by the device value through its variations. Any other type
     * returns the descriptor's "value" field.
     */
    public static String getValueByColourJson(String json, List<ServiceEntity> services) {
        if (TextUtils.equals(getTypeByJson(json), "DYNAMIC")) {
            return getValueByDynamicColour(JsonUtil.parseObject(json, DynamicColour.class), services);
        }
        return getValueByJson(json);
    }

    /**
     * Splits a text around its first placeholder into [prefix, resolved value, suffix]. "Temp
     * ${sensor/temp}C" gives ["Temp ", the scaled value of sensor/temp, "C"]. An empty text or a
     * null entity gives an empty array.
     */
    public static String[] getValueByConfigAndEntity(String config, HiLinkDeviceEntity entity, float ratio) {
        if (TextUtils.isEmpty(config) || entity == null) {
            return new String[0];
        }
        String templatePrefix = getTemplatePrefix(config);
        if (TextUtils.isEmpty(templatePrefix)) {
            // A text without a placeholder is returned whole in the value slot, so a plain report
            // text shows as written.
            return new String[]{"", config, ""};
        }
        int startIndex = config.indexOf(templatePrefix);
        int endIndex = config.indexOf("}");
        if (startIndex < 0 || endIndex < 0) {
            return new String[0];
        }
        String prefix = config.substring(0, startIndex);
        String path = config.substring(startIndex + templatePrefix.length(), endIndex);
        int suffixIndex = endIndex + 1;
        String suffix = suffixIndex < config.length() ? config.substring(suffixIndex) : "";
        // Only the first placeholder is resolved; anything after the first "}", including further
        // placeholders, is kept as literal suffix text.
        return new String[]{prefix, getValueByPath(path, entity, ratio), suffix};
    }

    /**
     * Returns "" for a null descriptor. Otherwise the variation whose scope matches the device
     * value at its path supplies the colour, and the descriptor's default covers every other case.
     */
    public static String getValueByDynamicColour(DynamicColour dynamicColour, List<ServiceEntity> services) {
        if (dynamicColour == null) {
            return "";
        }
        return getVariationValueOrDefault(dynamicColour.getPath(), dynamicColour.getValue(),
            dynamicColour.getDefault(), services);
    }

    /**
     * Same resolution as for dynamic colours, with the result used as the icon value.
     */
    public static String getValueByDynamicPic(DynamicPic dynamicPic, List<ServiceEntity> services) {
        if (dynamicPic == null) {
            return "";
        }
        return getVariationValueOrDefault(dynamicPic.getPath(), dynamicPic.getValue(), dynamicPic.getDefault(),
            services);
    }

    /**
     * Same resolution as for dynamic colours, with the result used as the text.
     */
    public static String getValueByDynamicText(DynamicText dynamicText, List<ServiceEntity> services) {
        if (dynamicText == null) {
            return "";
        }
        return getVariationValueOrDefault(dynamicText.getPath(), dynamicText.getValue(), dynamicText.getDefault(),
            services);
    }

    /**
     * A DYNAMIC picture is chosen by the device value. Any other type returns the descriptor's
     * "value" field.
     */
    public static String getValueByPicJson(String json, List<ServiceEntity> services) {
        if (TextUtils.equals(getTypeByJson(json), "DYNAMIC")) {
            return getValueByDynamicPic(JsonUtil.parseObject(json, DynamicPic.class), services);
        }
        return getValueByJson(json);
    }

    /**
     * Resolves a REPORT text. Tokens are replaced first, then the first placeholder is looked up
     * in the services and scaled by the text's ratio. The value is formatted as a time for HMS{ or
     * HM{ and placed between the prefix and the suffix. If no value is found, the descriptor's
     * default is returned.
     */
    public static String getValueByReportText(Context context, ReportText reportText, List<ServiceEntity> services,
        DisplayParseEntity displayParseEntity) {

        String fallbackValue = "";
        if (reportText == null) {
            return fallbackValue;
        }

        String templateValue = reportText.getValue();
        if (TextUtils.isEmpty(templateValue)) {
            return "";
        }
        String value = replaceTemplatePlaceholders(context, templateValue, services, displayParseEntity);

        HiLinkDeviceEntity deviceEntity = new HiLinkDeviceEntity();
        deviceEntity.setServices(services);
        // The entity always has services set here, even a null list, so the split fails only when
        // the text has no "}" after a prefix.
        String[] configResult = ModelParser.getValueByConfigAndEntity(value, deviceEntity, reportText.getRatio());
        String deviceValue = "";
        // An inline text ignores the device lookup and takes its value from the
        // DisplayParseEntity. Without an entity, the value stays empty and the default is used.
        if (reportText.getIsInline()) {
            if (displayParseEntity != null) {
                deviceValue = displayParseEntity.getInlineValue();
            }
        } else {
            deviceValue = getValueSegment(configResult);
        }
        // The time format is chosen by the prefix of the text after token replacement, so a text
        // that held only delay or timer tokens is no longer formatted here.
        if (!TextUtils.isEmpty(deviceValue)) {
            String templatePrefix = getTemplatePrefix(value);
            if (TextUtils.equals(templatePrefix, "HMS{")) {
                deviceValue = DateFormatUtil.formatDisplayTimeBySeconds(deviceValue, templatePrefix);
            } else if (TextUtils.equals(templatePrefix, "HM{")) {
                deviceValue = DateFormatUtil.formatDisplayTimeByMinutes(deviceValue, templatePrefix);
            }
            // joinWithValue needs the three-part split. If the split was empty the join gives "",
            // and the default below is used instead.
            fallbackValue = joinWithValue(configResult, deviceValue);
            if (!TextUtils.isEmpty(fallbackValue)) {
                return fallbackValue;
            }
        }
        String defaultValue = reportText.getDefault();
        fallbackValue = defaultValue;
        return fallbackValue;
    }

    /**
     * Resolves a text descriptor by its "type": DYNAMIC by variation, REPORT from the device data,
     * CONNECT from the bluetooth status. NORMAL and any other or missing type return "value" as
     * written.
     */
    public static String getValueByTextJson(Context context, String json, List<ServiceEntity> services,
        DisplayParseEntity displayParseEntity) {
        String type = getTypeByJson(json);
        if (TextUtils.equals(type, "DYNAMIC")) {
            return getValueByDynamicText(JsonUtil.parseObject(json, DynamicText.class), services);
        }
        if (TextUtils.equals(type, "REPORT")) {
            return getValueByReportText(context, JsonUtil.parseObject(json, ReportText.class), services,
                displayParseEntity);
        }
        if (TextUtils.equals(type, "CONNECT")) {
            return getValueByConnectText(context, services);
        }
        return getValueByJson(json);
    }

    /**
     * Merges a right-hand item into the left one and returns the left object, which is changed in
     * place. When either item is null, the other is returned as is.
     */
    public static DisplayItemModel mixDisplayItemModel(DisplayItemModel upLeftItem, DisplayItemModel upRightItem) {
        if (upRightItem == null) {
            return upLeftItem;
        }
        if (upLeftItem == null) {
            return upRightItem;
        }
        // The right item's icon always replaces the left one, even when the right icon is null.
        upLeftItem.setIcon(upRightItem.getIcon());
        upLeftItem.setIconSize(upRightItem.getIconSize());

        // If the left item has no text, the right text becomes the main text. Otherwise it goes
        // into the second text slot, so neither text is lost.
        if (TextUtils.isEmpty(upLeftItem.getIconText())) {
            upLeftItem.setIconText(upRightItem.getIconText());
            upLeftItem.setIconTextColor(upRightItem.getIconTextColor());
            upLeftItem.setIconTextSize(upRightItem.getIconTextSize());
            upLeftItem.setIconTextStyle(upRightItem.getIconTextStyle());
        } else {
            upLeftItem.setIconSecondText(upRightItem.getIconText());
            upLeftItem.setIconSecondTextColor(upRightItem.getIconTextColor());
            upLeftItem.setIconSecondTextSize(upRightItem.getIconTextSize());
            upLeftItem.setIconSecondTextStyle(upRightItem.getIconTextStyle());
        }

        return upLeftItem;
    }

    /**
     * Returns a list holding at most the first card; an empty or null input gives an empty list.
     */
    public static List<Card> getFirstCard(List<Card> cards) {
        List<Card> cardList = new ArrayList<>(10);
        Card firstElement = CompatUtil.getFirstElement(cards);
        if (firstElement != null) {
            cardList.add(firstElement);
        }
        return cardList;
    }

    /**
     * For each requested uiType, in the order given, keeps the first card with that uiType. The
     * result therefore has at most one card per type and follows the argument order. For cards
     * [DISPLAY, SWITCH, SWITCH] and types SWITCH, REVERSAL, DISPLAY it gives [the first SWITCH,
     * DISPLAY]. cards must be non-null when types are given.
     */
    public static List<Card> filterCardsByUiTypes(List<Card> cards, String... uiTypes) {
        List<Card> result = new ArrayList<>(10);
        if (uiTypes == null || uiTypes.length == 0) {
            return result;
        }
        for (String type : uiTypes) {
            if (!TextUtils.isEmpty(type)) {
                for (Card card : cards) {
                    if (card == null) {
                        continue;
                    }
                    String uiType = card.getUiType();
                    if (TextUtils.equals(uiType, type)) {
                        result.add(card);
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Converts a shown value back to a device value, the inverse of getUiValueByValue: 4 with
     * ratio 0.5 gives 8. A ratio of 0 or 1 passes the value through.
     */
    public static int getValueByUiValue(int uiValue, float ratio) {
        if (Math.abs(ratio) < (float) 1e-6 || Math.abs(ratio - 1) < (float) 1e-6) {
            return uiValue;
        }
        if (Math.abs(ratio) < (float) 1e-6) {
            return -1;
        }
        return Math.round(uiValue / ratio);
    }

    /**
     * Returns -1 when the value is missing or is not an integer, so callers cannot tell those
     * cases apart from a real -1.
     */
    public static int getValueIntByPath(String path, HiLinkDeviceEntity entity) {
        String valueStr = getValueByPath(path, entity);
        if (TextUtils.isEmpty(valueStr)) {
            return -1;
        }
        int value = -1;
        try {
            value = Integer.parseInt(valueStr);
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "getStepModel setValue fail value = ", valueStr);
        }
        return value;
    }

    /**
     * Reads one characteristic from the first service whose id matches, using the string form or,
     * if that is empty, the integer form. The value is then scaled by ratio.
     */
    public static String getValueBySidAndCharacteristicAndEntity(String sid, String characteristic,
        HiLinkDeviceEntity entity, float ratio) {
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(characteristic) || entity == null) {
            return "";
        }
        List<ServiceEntity> services = entity.getServices();
        if (services == null) {
            return "";
        }
        String value = "";
        for (ServiceEntity service : services) {
            if (service == null) {
                continue;
            }
            if (!TextUtils.equals(service.getServiceId(), sid)) {
                continue;
            }
            String data = service.getData();
            // A matching service with empty or unparsable data stops the search, so a later
            // service with the same id is never consulted.
            if (TextUtils.isEmpty(data)) {
                break;
            }
            JSONObject dataJsonObject = JsonUtil.parseObject(data);
            if (dataJsonObject == null) {
                break;
            }
            String stringValue = JsonUtil.getString(dataJsonObject, characteristic);
            if (TextUtils.isEmpty(stringValue)) {
                Integer integerValue = JsonUtil.getInteger(dataJsonObject, characteristic);
                if (integerValue != null) {
                    value = Integer.toString(integerValue);
                }
            } else {
                value = stringValue;
            }
            break;
        }
        // When nothing was found, value is "". That stays "" after scaling, whether
        // getDisplayValue passes it through or fails to parse it.
        value = getDisplayValue(value, ratio);
        return value;
    }

    /**
     * A value that is missing, or that does not parse as an int (such as "2.5"), gives
     * defaultNumber. The lookup uses ratio 1.
     */
    public static int getValueIntBySidAndCharacteristicAndEntity(String sid, String characteristic,
        HiLinkDeviceEntity entity, int defaultNumber) {
        int value;
        String valueStr = getValueBySidAndCharacteristicAndEntity(sid, characteristic, entity);
        if (TextUtils.isEmpty(valueStr)) {
            return defaultNumber;
        }
        try {
            value = Integer.parseInt(valueStr);
        } catch (NumberFormatException e) {
            value = defaultNumber;
            Log.error(true, TAG, "getStepModel setValue fail value = ", valueStr);
        }
        return value;
    }

    /**
     * Returns the first non-null variation whose scope matches value. The order of the array
     * therefore decides overlaps, e.g. a leading "-" scope matches every value and hides the rest.
     */
    public static Variation getVariationByValue(Variation[] valueArray, int value) {
        if (valueArray == null || valueArray.length == 0) {
            return null;
        }
        try {
            String scope;

            for (Variation entity : valueArray) {
                if(entity == null){
                    continue;
                }
                scope = entity.getScope();
                if (isMatchScope(scope,value)){
                    return entity;
                }
            }
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "getValueEntityByValue fail");
        }
        return null;
    }

    /**
     * Same scope matching as getVariationByValue, applied to variation commands.
     */
    public static VariationCommand getVariationActionByValue(VariationCommand[] actionsValue, int value) {
        if (actionsValue == null || actionsValue.length == 0) {
            return null;
        }
        try {
            String scope;

            for (VariationCommand entity : actionsValue) {
                if (entity == null) {
                    continue;
                }
                scope = entity.getScope();
                if (isMatchScope(scope,value)){
                    return entity;
                }
            }
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "getValueEntityByValue fail");
        }
        return null;
    }

    /**
     * Rebuilds a text from a [prefix, value, suffix] triple with a new middle value. Any array
     * whose length is not exactly 3 gives "".
     */
    public static String joinWithValue(String[] valueArray, String value) {
        if (valueArray == null || valueArray.length != 3) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        if (valueArray.length > 0) {
            builder.append(valueArray[0]);
        }
        if (valueArray.length > 1) {
            builder.append(value);
        }
        if (valueArray.length > 2) {
            builder.append(valueArray[2]);
        }
        return builder.toString();
    }

    /**
     * A scope is a comma-separated list, and it matches when any item matches. For "1,3-5" and
     * value 4: "1" fails, then "3-5" holds because 4 is above 3 and at most 5. scope must be
     * non-null.
     */
    public static boolean isMatchScope( String scope, int value) {
        if (scope.contains(",")) {
            String[] entryScope = scope.split(",");
            boolean isEntity=false;
            if (entryScope.length==0) {
                return matchesScopeItem(scope,value);
            }
            for (String tempScope : entryScope) {
                isEntity=matchesScopeItem(tempScope,value);
                if (isEntity){
                    return isEntity;
                }
            }
           return isEntity;
        } else {
            return matchesScopeItem(scope,value);
        }
    }
    /**
     * Matches one scope item. "-" matches everything. The exact decimal text of value matches,
     * then open bounds such as "-10" or "10-", then a closed range "a-b", then a single number.
     * Text that is not numeric gives false.
     */
    public static boolean matchesScopeItem(String itemScope, int value) {
        if (TextUtils.equals(itemScope, "-")) {
            return true;
        }
        if (TextUtils.equals(itemScope, Integer.toString(value))) {
            return true;
        }
        try{
            if (matchesOpenScope(itemScope, value)) {
                return true;
            }
            if (itemScope.contains("-")) {
                String[] range = itemScope.split("-");
                if (range.length != 2) {
                    return false;
                }
                if (TextUtils.isEmpty(range[0]) || TextUtils.isEmpty(range[1])) {
                    return false;
                }
                // Closed ranges exclude the low end and include the high end: "3-5" matches 4 and
                // 5 but not 3. A part count other than two, or an empty side, gives false.
                Integer start = Integer.valueOf(range[0]);
                Integer end = Integer.valueOf(range[1]);
                if (value > start && value <= end) {
                    return true;
                }
            } else {
                // Parsing also matches forms that differ from Integer.toString, so "03" matches 3.
                int intScope = Integer.parseInt(itemScope);
                if (value == intScope) {
                    return true;
                }
            }
        }catch (NumberFormatException e) {
            Log.error(true, TAG, "getValueEntityByValue fail");
        }
        return false;
    }

    /**
     * Handles open-ended scopes. "-N" matches values at or below N, e.g. "-10" matches 7 and 10
     * but not 11. "N-" matches values above N. A bound that does not parse counts as 0, and an
     * item that is neither form gives false.
     */
    public static boolean matchesOpenScope(String itemScope,int value) {
        if (TextUtils.equals(itemScope, "-")) {
            return true;
        }
        // Because the leading dash is read as "up to", "-5" means at most 5, not minus five; minus
        // five itself is caught earlier by the exact-text match.
        if (itemScope.startsWith("-")) {
            String entryScope = itemScope.substring(1);
            long longScope = 0;
            try {
                longScope = Long.parseLong(entryScope);
            } catch (NumberFormatException e) {
                longScope = 0;
            }
            if (value > longScope) {
                return false;
            } else {
                return true;
            }
        } else if (itemScope.endsWith("-")) {
            // The bound text is taken from the item through SubstringRangeUtil.substringRange. If
            // it fails to parse, the bound is 0 and every positive value matches.
            String entryScope = SubstringRangeUtil.substringRange(itemScope, 1, 0);
            long longScope = 0;
            try {
                longScope = Long.parseLong(entryScope);
            } catch (NumberFormatException e) {
                longScope = 0;
            }
            if (value <= longScope) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the factory for uiType and returns a new model instance on each call; an
     * unregistered uiType gives null.
     */
    @RequiresApi(api = 24)
    public static Card createCardByUiType(String uiType) {
        Supplier<Card> createFactory = CARD_FACTORIES.get(uiType);
        if(createFactory == null){
            return null;
        }
        return createFactory.get();
    }

    /**
     * On phone clients, an ENUM_LIST card with at least one enum action that has a non-empty child
     * enum is re-tagged ENUM and added from the first parse. Every other case, including non-phone
     * clients and unparsable JSON, falls through to a normal EnumCard parse that keeps the
     * declared uiType.
     */
    public static void addEnumCard(ArrayList<Card> cards, String json, String uiType) {
        if (RenderUtils.isClientTypePhone()) {
            EnumCard enumCard = JsonUtil.parseObject(json, EnumCard.class);
            if (TextUtils.equals(uiType, "ENUM_LIST") && hasNestedEnumCommand(enumCard)) {
                enumCard.setUiType("ENUM");
                cards.add(enumCard);
                return;
            }
        }
        addParsedCard(cards, json, EnumCard.class);
    }

    /**
     * Parses json into the given card class and appends it. JSON that does not parse adds nothing
     * and is not reported.
     */
    public static <T extends Card> void addParsedCard(ArrayList<Card> cards, String json, Class<T> cardClass) {
        Card card = JsonUtil.parseObject(json, cardClass);
        if (card == null) {
            return;
        }
        cards.add(card);
    }

    /**
     * True when the enum command has at least one non-null action whose child command holds a
     * non-empty enum array; any missing level gives false.
     */
    public static boolean hasNestedEnumCommand(EnumCard enumCard) {
        if (enumCard == null || enumCard.getCommand() == null) {
            return false;
        }
        EnumAction[] enumActions = enumCard.getCommand().getEnum();
        if (enumActions == null) {
            return false;
        }
        for (EnumAction action : enumActions) {
            if (action == null) {
                continue;
            }
            EnumCommand child = action.getChild();
            if (child != null && child.getEnum() != null && child.getEnum().length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Priority 1 shows on every client, and priority 2 only on default, lcd and car. Any other
     * value, including -1 for a missing priority, shows only on the default client.
     */
    public static boolean isPriorityVisible(int priority) {
        String clientType = RenderUtils.getClientType();
        if (priority == 1) {
            return true;
        }
        if (priority == 2) {
            return isSupportedClientType(clientType);
        }
        return isDefaultClientType(clientType);
    }

    public static boolean isDefaultClientType(String clientType) {
        return TextUtils.equals(clientType, "default");
    }

    /**
     * The client types with full card support; isPriorityVisible and isSupportedUiType both treat
     * these three alike.
     */
    public static boolean isSupportedClientType(String clientType) {
        switch (clientType) {
            case "default":
            case "lcd":
            case "car":
                return true;
            default:
                return false;
        }
    }

    /**
     * On default, lcd and car, any non-empty uiType passes, and unknown ones are dropped later in
     * addExtendedCard. Other clients accept only the names in isKnownUiType.
     */
    public static boolean isSupportedUiType(String uiType) {
        if(TextUtils.isEmpty(uiType)){
            return false;
        }
        String clientType = RenderUtils.getClientType();
        switch (clientType) {
            case "default":
            case "lcd":
            case "car":
                return true;
            default:
                return isKnownUiType(uiType);
        }
    }

    /**
     * Only the semiModal client has a group cap; at MAX_GROUP_COUNT groups this returns true and
     * getGroupList stops adding.
     */
    public static boolean isMaxGroupCount2(int groupCount) {
        return TextUtils.equals(RenderUtils.getClientType(), "semiModal") && groupCount >= MAX_GROUP_COUNT;
    }

    /**
     * Parses a card's JSON into the view card class for its uiType. These are the parsed card
     * classes; CARD_FACTORIES maps the same names to model classes instead. Several names share a
     * class, e.g. LEFT_RIGHT, UP_DOWN and INCREASE_DECREASE all parse as ProgressCard. ENUM types
     * go through addEnumCard, and any name not listed here goes to addExtendedCard.
     */
    public static void addCardByUiType(ArrayList<Card> cards, String uiType, String json) {
        Class<? extends Card> cardClass;
        switch (uiType) {
            case "DISPLAY":
                cardClass = DisplayCard.class;
                break;
            case "RECORD":
            case "RECORD_SHORTCUT":
                cardClass = RecordCard.class;
                break;
            case "SINGLE":
                cardClass = SingleCard.class;
                break;
            case "LEFT_RIGHT":
            case "PROGRESS":
            case "PROGRESS_CURTAINS":
            case "UP_DOWN":
            case "INCREASE_DECREASE":
                cardClass = ProgressCard.class;
                break;
            case "COUNTDOWN_WORKTIME":
            case "COUNTDOWN_DELAY":
                cardClass = CountDownCard.class;
                break;
            case "SWITCH":
            case "REVERSAL":
                cardClass = ReversalCard.class;
                break;
            case "COLOUR":
                cardClass = ColourCard.class;
                break;
            case "COLOUR_TEMPERATURE":
                cardClass = ColourTemperatureCard.class;
                break;
            case "ENUM_PROGRESS":
            case "ENUM_PROGRESS_CURTAINS":
                cardClass = EnumProgressCard.class;
                break;
            case "ENUM_LIST":
            case "ENUM":
                addEnumCard(cards, json, uiType);
                return;
            case "MULTIFUNCTION":
                cardClass = MultifunctionCard.class;
                break;
            default:
                addExtendedCard(cards, uiType, json);
                return;
        }
        addParsedCard(cards, json, cardClass);
    }

    /**
     * Second half of the uiType mapping. A name unknown here is dropped without a log entry.
     */
    public static void addExtendedCard(ArrayList<Card> cards, String uiType, String json) {
        Class<? extends Card> cardClass;
        switch (uiType) {
            case "FILTER_ELEMENT":
            case "FILTER_ELEMENT_LEVEL":
                cardClass = FilterElementCard.class;
                break;
            case "START_STOP":
                cardClass = StartStopCard.class;
                break;
            case "TIMER":
                cardClass = TimerCard.class;
                break;
            case "START_STOP_PRESS":
                cardClass = StartStopPressCard.class;
                break;
            case "CONNECT":
                cardClass = ConnectCard.class;
                break;
            case "HOTLINE":
                cardClass = HotlineCard.class;
                break;
            default:
                return;
        }
        addParsedCard(cards, json, cardClass);
    }

    //按分组类型筛选卡片
    public static List<Card> filterCardsByGroupType(List<Card> cards, String groupType, float groupSpan) {
        // Keeps only the uiTypes a group type allows, at most one card per listed type and in the
        // listed order. Type "5" with cards [CONNECT, DISPLAY] gives [DISPLAY, CONNECT].
        List<Card> cardList;
        if (TextUtils.equals(groupType, "1")) {
            cardList = filterCardsByUiTypes(cards, "SWITCH", "REVERSAL", "DISPLAY");
        } else if (TextUtils.equals(groupType, "2")) {
            cardList = filterCardsByUiTypes(cards, "SWITCH", "REVERSAL", "COUNTDOWN_DELAY", "COUNTDOWN_WORKTIME");
        } else if (TextUtils.equals(groupType, "4")) {
            cardList = filterCardsByUiTypes(cards, "MULTIFUNCTION", "DISPLAY");
        } else if (TextUtils.equals(groupType, "3")) {
            cardList = filterCardsByUiTypes(cards, "MULTIFUNCTION", "COUNTDOWN_DELAY", "COUNTDOWN_WORKTIME");
        } else if (TextUtils.equals(groupType, "5")) {
            cardList = filterCardsByUiTypes(cards, "DISPLAY", "CONNECT");
        } else if (TextUtils.equals(groupType, "6")) {
            cardList = filterCardsByUiTypes(cards, "SWITCH", "REVERSAL", "CONNECT");
        } else {
            // Any other group type, including null, keeps just the first card.
            cardList = getFirstCard(cards);
        }
        // Every kept card is stamped with the group's type and span.
        for (Card card : cardList) {
            if (card == null) {
                continue;
            }
            card.setGroupType(groupType);
            card.setGroupSpan(groupSpan);
        }
        return cardList;
    }

}
