/*
 * Turns the device properties a templated card refers to into ServiceEntity objects carrying the
 * device's current int values. createTrustServiceList is the entry point: it picks a collector
 * from the card's UI type string. Each collector checks the card's concrete class, reads a
 * service/characteristic id pair or a path from its commands, nested commands and display JSON,
 * and asks ModelParser for the value from the HiLinkDeviceEntity. It then passes a ServiceEntity
 * to ServiceDataParser.updateService against one shared list. Card-level collectors return the
 * list they were given; the text, pic and colour helpers fill a fresh list that callers merge with
 * updateServices.
 */
package com.huawei.hilink.framework.templateui.dsl.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.ColourCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.DisplayCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.EnumCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.EnumListCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.EnumModeCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.FilterCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.FilterElementContent;
import com.huawei.hilink.framework.templateui.dsl.material.card.MultifunctionCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.ProgressCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.ReversalCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.SingleCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.StartStopCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.StartStopPressCard;
import com.huawei.hilink.framework.templateui.dsl.material.color.DynamicColour;
import com.huawei.hilink.framework.templateui.dsl.material.command.ColourCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.Multiple;
import com.huawei.hilink.framework.templateui.dsl.material.command.MultipleCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.ProgressCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.ReversalCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.SingleCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.StartStopCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.VariationCommand;
import com.huawei.hilink.framework.templateui.dsl.material.display.IconDisplayContent;
import com.huawei.hilink.framework.templateui.dsl.material.display.IconTextHorizontalDisplayContent;
import com.huawei.hilink.framework.templateui.dsl.material.display.IconTextVerticalDisplayContent;
import com.huawei.hilink.framework.templateui.dsl.material.display.TextDisplayContent;
import com.huawei.hilink.framework.templateui.dsl.material.pic.DynamicPic;
import com.huawei.hilink.framework.templateui.dsl.material.text.DynamicText;
import com.huawei.hilink.framework.templateui.dsl.material.text.NormalText;
import com.huawei.hilink.framework.templateui.dsl.material.text.ReportText;
import com.huawei.hilink.framework.templateui.dsl.material.text.Text;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务数据缓存过滤类
 */
public class ServiceDataFilter {
    /**
     * Tag passed to Log.warn when createTrustServiceList gets a null card.
     */
    public static final String LOG_TAG = "ServiceDataFilter";

    /**
     * 通过过滤卡片获取缓存服务数据
     *
     * @param serviceCache 缓存已有服务
     * @param card 过滤卡片
     * @param entity 设备详情
     * @return List 服务数据列表
     */
    public static List<ServiceEntity> collectFilterServices(List<ServiceEntity> serviceCache, Card card,
        HiLinkDeviceEntity entity) {
        // The instanceof test also catches a null card, so a wrong or missing card returns the
        // cache untouched instead of failing the cast.
        if (!(card instanceof FilterCard)) {
            return serviceCache;
        }
        FilterCard filterCard = (FilterCard) card;
        // A null content list means the filter card references nothing, so the cache is returned
        // as received.
        if (filterCard.getContent() == null) {
            return serviceCache;
        }
        List<FilterElementContent> content = filterCard.getContent();
        // Null elements are skipped one by one, so a single bad entry does not stop collection for
        // the rest of the list.
        for (FilterElementContent element : content) {
            if (element == null) {
                continue;
            }
            // The filter element's left-percent field is used as a model path, not as a number; it
            // is both the lookup key and the identity of the created entity.
            String path = element.getLeftPercent();
            int value = ModelParser.getValueIntByPath(path, entity);
            // Uses the two-argument createServiceEntity overload keyed by path, unlike the colour
            // and progress collectors, which key by service id and characteristic id.
            ServiceEntity serviceEntity = ServiceDataParser.createServiceEntity(path, value);
            ServiceDataParser.updateService(serviceCache, serviceEntity);
        }
        // Returns the same list object the caller passed, so callers can chain or ignore the
        // return value.
        return serviceCache;
    }


    /**
     * 通过调色卡片获取缓存服务数据
     *
     * @param serviceCache 缓存已有服务
     * @param card 调色卡片
     * @param entity 设备详情
     * @return List 服务数据列表
     */
    public static List<ServiceEntity> collectColourServices(List<ServiceEntity> serviceCache, Card card,
        HiLinkDeviceEntity entity) {
        // Cards of another class, or null, leave the cache as it is.
        if (!(card instanceof ColourCard)) {
            return serviceCache;
        }
        ColourCard colourCard = (ColourCard) card;
        ColourCommand command = colourCard.getCommand();
        // A missing command or an empty colour list means there is nothing to read, so the method
        // exits before the loop.
        if (command == null || command.getColour() == null || command.getColour().isEmpty()) {
            return serviceCache;
        }
        List<NormalCommand> lists = command.getColour();
        // Each colour channel command is handled on its own. A card with three channel commands
        // leads to three lookups and three updateService calls on the same list.
        for (NormalCommand normalCommand : lists) {
            if (normalCommand == null) {
                continue;
            }
            String serviceId = normalCommand.getServiceId();
            String characteristicId = normalCommand.getCharacterId();
            // Reads the current int value for this service/characteristic pair from the device
            // entity via ModelParser.
            int value = ModelParser.getValueIntBySidAndCharacteristicAndEntity(serviceId, characteristicId, entity);
            ServiceEntity serviceEntity = ServiceDataParser.createServiceEntity(serviceId, characteristicId, value);
            ServiceDataParser.updateService(serviceCache, serviceEntity);
        }
        return serviceCache;
    }

    /**
     * 通过动态调色对象获取缓存服务数据
     *
     * @param colour 动态调色对象
     * @param entity 设备详情
     * @return List 服务数据列表
     */
    public static List<ServiceEntity> collectDynamicColourServices(JSONObject colour, HiLinkDeviceEntity entity) {
        // Starts a fresh list instead of taking a cache argument; callers such as
        // collectTextServices merge it into their own list with updateServices.
        List<ServiceEntity> serviceCache = new ArrayList<>(1);
        if (colour == null) {
            return serviceCache;
        }
        // Only a colour object whose type field equals "DYNAMIC" refers to device data. Any other
        // type, or a missing type, returns the empty list.
        String colourType = colour.getString("type");
        if (TextUtils.equals(colourType, "DYNAMIC")) {
            // Re-serialises the fastjson object and parses it into DynamicColour; a null result
            // from JsonUtil ends the method with the empty list.
            DynamicColour dynamicColour = JsonUtil.parseObject(colour.toJSONString(), DynamicColour.class);
            if (dynamicColour == null) {
                return serviceCache;
            }
            // The dynamic colour's path is the model path whose current value drives the colour,
            // so it becomes the key of the collected entity.
            String path = dynamicColour.getPath();
            int value = ModelParser.getValueIntByPath(path, entity);
            ServiceEntity serviceEntity = ServiceDataParser.createServiceEntity(path, value);
            ServiceDataParser.updateService(serviceCache, serviceEntity);
        }
        return serviceCache;
    }

    /**
     * 通过卡片样式获取对应可信服务列表
     *
     * @param trustServices 可信服务列表
     * @param card 卡片
     * @param entity 设备详情
     * @return List 服务数据列表
     */
    public static List<ServiceEntity> createTrustServiceList(List<ServiceEntity> trustServices, Card card,
        HiLinkDeviceEntity entity) {
        // A null list is replaced by a new one, so every collector below works on a non-null list
        // and the caller always gets a list back.
        if (trustServices == null) {
            trustServices = new ArrayList<>(1);
        }
        // Without a card there is nothing to dispatch on, so a warning is logged and the list is
        // returned unchanged.
        if (card == null) {
            Log.warn(true, LOG_TAG, "createTrustServiceList card == null");
            return trustServices;
        }
        // Dispatch is by the UI type string, while each collector then checks the Java class. If
        // the two disagree, for example uiType "SWITCH" on a card that is not a ReversalCard, the
        // collector returns the list unchanged.
        switch (card.getUiType()) {
            // A display card only contributes the properties referenced by its display contents.
            case "DISPLAY":
                return collectDisplayServices(trustServices, card, entity);
            // These six UI types share one handler, so each must be backed by a ProgressCard for
            // anything to be collected.
            case "PROGRESS":
            case "PROGRESS_CURTAINS":
            case "LEFT_RIGHT":
            case "UP_DOWN":
            case "INCREASE_DECREASE":
            case "COLOUR_TEMPERATURE":
                return collectProgressServices(trustServices, card, entity);
            // "REVERSAL" and "SWITCH" both read a single service/characteristic pair from a
            // ReversalCard command.
            case "REVERSAL":
            case "SWITCH":
                return collectReversalServices(trustServices, card, entity);
            case "ENUM_LIST":
                return collectEnumListServices(trustServices, card, entity);
            case "SINGLE":
                return collectSingleServices(trustServices, card, entity);
            case "START_STOP":
                return collectStartStopServices(trustServices, card, entity);
            case "START_STOP_PRESS":
                return collectStartStopPressServices(trustServices, card, entity);
            case "MULTIFUNCTION":
                return collectMultifunctionServices(trustServices, card, entity);
            // "ENUM_PROGRESS" and "ENUM" are both handled as EnumCard: the top command plus one
            // level of child commands.
            case "ENUM_PROGRESS":
            case "ENUM":
                return collectEnumServices(trustServices, card, entity);
            case "ENUM_MODE":
                return collectEnumModeServices(trustServices, card, entity);
            // Filter and colour cards go through the same collectors that are public for direct
            // use with a cache list.
            case "FILTER_ELEMENT":
                return collectFilterServices(trustServices, card, entity);
            case "COLOUR":
                return collectColourServices(trustServices, card, entity);
            // Unknown UI types fall through, and the list is returned exactly as received.
            default:
                break;
        }
        return trustServices;
    }

    /**
     * 通过展示卡片获取缓存服务数据
     *
     * @param trustServices 缓存已有服务
     * @param card 展示卡片
     * @param entity 设备详情
     * @return List 服务数据列表
     */
    public static List<ServiceEntity> collectDisplayServices(List<ServiceEntity> trustServices, Card card,
        HiLinkDeviceEntity entity) {
        // Only DisplayCard instances carry the contents list read below.
        if (!(card instanceof DisplayCard)) {
            return trustServices;
        }
        DisplayCard displayCard = (DisplayCard) card;
        List<JSONObject> contentsObject = displayCard.getContents();
        // An absent or empty contents list adds nothing.
        if (contentsObject == null || contentsObject.isEmpty()) {
            return trustServices;
        }
        // Each content JSON is dispatched on its own "type" field by
        // collectDisplayContentServices; null entries are ignored there.
        for (JSONObject object : contentsObject) {
            collectDisplayContentServices(trustServices, object, entity);
        }
        return trustServices;
    }

    /**
     * 通过枚举卡片获取缓存服务数据
     *
     * @param trustServices 缓存已有服务
     * @param card 枚举卡片
     * @param entity 设备详情
     * @return List 服务数据列表
     */
    public static List<ServiceEntity> collectEnumServices(List<ServiceEntity> trustServices, Card card,
        HiLinkDeviceEntity entity) {
        // Null cards and cards of other classes return the list unchanged.
        if (!(card instanceof EnumCard)) {
            return trustServices;
        }
        EnumCard enumCard = (EnumCard) card;
        EnumCommand command = enumCard.getCommand();
        // The top-level command is collected before the null check below, which is harmless
        // because collectEnumCommandServices returns early on null.
        collectEnumCommandServices(trustServices, command, entity);
        // Without a command there are no enum actions to walk.
        if (command == null) {
            return trustServices;
        }
        List<EnumAction> enumActions = command.getEnum();
        if (enumActions == null || enumActions.size() == 0) {
            return trustServices;
        }
        // Only the direct child command of each action is collected; a child's own enum actions
        // are not visited. Two actions with child commands therefore add the top command plus
        // those two children.
        for (EnumAction action : enumActions) {
            if (action == null) {
                continue;
            }
            // Actions without a child command have no property of their own here and are skipped.
            EnumCommand commands = action.getChild();
            if (commands == null) {
                continue;
            }
            collectEnumCommandServices(trustServices, commands, entity);
        }
        return trustServices;
    }


    /**
     * 通过枚举列表卡片获取缓存服务数据
     *
     * @param trustServices 缓存已有服务
     * @param card 枚举列表卡片
     * @param entity 设备详情
     * @return List 服务数据列表
     */
    public static List<ServiceEntity> collectEnumListServices(List<ServiceEntity> trustServices, Card card,
        HiLinkDeviceEntity entity) {
        // Enum list cards contribute only their top-level command; enum actions and their children
        // are not examined.
        if (!(card instanceof EnumListCard)) {
            return trustServices;
        }
        EnumListCard enumListCard = (EnumListCard) card;
        EnumCommand command = enumListCard.getCommand();
        // Null-safe: a missing command adds nothing.
        collectEnumCommandServices(trustServices, command, entity);

        return trustServices;
    }

    /**
     * 通过枚举模式卡片获取缓存服务数据
     *
     * @param trustServices 缓存已有服务
     * @param card 枚举模式卡片
     * @param entity 设备详情
     * @return List 服务数据列表
     */
    public static List<ServiceEntity> collectEnumModeServices(List<ServiceEntity> trustServices, Card card,
        HiLinkDeviceEntity entity) {
        // Enum mode cards follow the same two-level walk as enum cards: the top command, then each
        // action's child.
        if (!(card instanceof EnumModeCard)) {
            return trustServices;
        }
        EnumModeCard enumModeCard = (EnumModeCard) card;
        EnumCommand command = enumModeCard.getCommand();
        // Collected before the null check below; collectEnumCommandServices ignores a null
        // command.
        collectEnumCommandServices(trustServices, command, entity);
        if (command == null) {
            return trustServices;
        }
        List<EnumAction> enumActions = command.getEnum();
        if (enumActions == null || enumActions.size() == 0) {
            return trustServices;
        }
        // As with EnumCard, only the first child level is visited; deeper nesting inside a child
        // command is not followed.
        for (EnumAction action : enumActions) {
            if (action == null) {
                continue;
            }
            EnumCommand commands = action.getChild();
            if (commands == null) {
                continue;
            }
            collectEnumCommandServices(trustServices, commands, entity);
        }
        return trustServices;
    }


    /**
     * 通过多功能卡片获取缓存服务数据
     *
     * @param trustServices 缓存已有服务
     * @param card 多功能卡片
     * @param entity 设备详情
     * @return List 服务数据列表
     */
    public static List<ServiceEntity> collectMultifunctionServices(List<ServiceEntity> trustServices, Card card,
        HiLinkDeviceEntity entity) {
        // Non-multifunction cards leave the list as it is.
        if (!(card instanceof MultifunctionCard)) {
            return trustServices;
        }
        MultifunctionCard multifunctionCard = (MultifunctionCard) card;
        MultipleCommand command = multifunctionCard.getCommand();
        // The single multiple command adds its path entity plus the targets of each variation; a
        // null command adds nothing.
        collectMultipleCommandServices(trustServices, command, entity);
        return trustServices;
    }

    /**
     * 通过动态图片对象获取缓存服务数据
     *
     * @param pic 动态图片对象
     * @param entity 设备详情
     * @return List 服务数据列表
     */
    public static List<ServiceEntity> collectDynamicPicServices(JSONObject pic, HiLinkDeviceEntity entity) {
        // Builds a new list, like the colour and text helpers, for the caller to merge into its
        // own.
        List<ServiceEntity> serviceCache = new ArrayList<>(1);
        if (pic == null) {
            return serviceCache;
        }
        // Only pictures whose type is "DYNAMIC" reference device data; static pictures return an
        // empty list.
        String colourType = pic.getString("type");
        if (TextUtils.equals(colourType, "DYNAMIC")) {
            // A null parse result ends the method with the empty list.
            DynamicPic dynamicPic = JsonUtil.parseObject(pic.toJSONString(), DynamicPic.class);
            if (dynamicPic == null) {
                return serviceCache;
            }
            String path = dynamicPic.getPath();
            int value = ModelParser.getValueIntByPath(path, entity);
            ServiceEntity serviceEntity = ServiceDataParser.createServiceEntity(path, value);
            ServiceDataParser.updateService(serviceCache, serviceEntity);
        }
        return serviceCache;
    }

    /**
     * 通过进度卡片获取缓存服务数据
     *
     * @param trustServices 缓存已有服务
     * @param card 进度卡片
     * @param entity 设备详情
     * @return List 服务数据列表
     */
    public static List<ServiceEntity> collectProgressServices(List<ServiceEntity> trustServices, Card card,
        HiLinkDeviceEntity entity) {
        // Other classes, or null, return the list unchanged.
        if (!(card instanceof ProgressCard)) {
            return trustServices;
        }
        ProgressCard progressCard = (ProgressCard) card;
        ProgressCommand command = progressCard.getCommand();
        // Without a command neither the value nor the display content can be read.
        if (command == null) {
            return trustServices;
        }
        // The progress value itself is collected first, keyed by service id and characteristic id.
        String serviceId = command.getServiceId();
        String characteristicId = command.getCharacterId();
        int value = ModelParser.getValueIntBySidAndCharacteristicAndEntity(serviceId, characteristicId, entity);
        ServiceEntity serviceEntity = ServiceDataParser.createServiceEntity(serviceId, characteristicId, value);
        ServiceDataParser.updateService(trustServices, serviceEntity);
        // Properties referenced by the command's display JSON are collected after the command's
        // own entity. A null display adds nothing because collectDisplayContentServices returns at
        // once.
        collectDisplayContentServices(trustServices, command.getDisplay(), entity);
        return trustServices;
    }

    /**
     * 通过翻转卡片获取缓存服务数据
     *
     * @param trustServices 缓存已有服务
     * @param card 翻转卡片
     * @param entity 设备详情
     * @return List 服务数据列表
     */
    public static List<ServiceEntity> collectReversalServices(List<ServiceEntity> trustServices, Card card,
        HiLinkDeviceEntity entity) {
        // Cards that are not ReversalCard instances contribute nothing.
        if (!(card instanceof ReversalCard)) {
            return trustServices;
        }
        ReversalCard reversalCard = (ReversalCard) card;
        ReversalCommand command = reversalCard.getCommand();
        if (command == null) {
            return trustServices;
        }
        String serviceId = command.getServiceId();
        String characteristicId = command.getCharacterId();
        // A reversal command contributes exactly one entity; it has no nested commands or display
        // content here.
        int value = ModelParser.getValueIntBySidAndCharacteristicAndEntity(serviceId, characteristicId, entity);
        ServiceEntity serviceEntity = ServiceDataParser.createServiceEntity(serviceId, characteristicId, value);
        ServiceDataParser.updateService(trustServices, serviceEntity);
        return trustServices;
    }


    /**
     * 通过单指令卡片获取缓存服务数据
     *
     * @param trustServices 缓存已有服务
     * @param card 单指令卡片
     * @param entity 设备详情
     * @return List 服务数据列表
     */
    public static List<ServiceEntity> collectSingleServices(List<ServiceEntity> trustServices, Card card,
        HiLinkDeviceEntity entity) {
        // Other classes, or null, leave the list unchanged.
        if (!(card instanceof SingleCard)) {
            return trustServices;
        }
        SingleCard singleCard = (SingleCard) card;
        List<SingleCommand> commands = singleCard.getCommand();
        // The list may be null or empty; collectSingleCommandListServices returns early in either
        // case.
        collectSingleCommandListServices(trustServices, commands, entity);
        return trustServices;
    }


    /**
     * 通过开始停止卡片获取缓存服务数据
     *
     * @param trustServices 缓存已有服务
     * @param card 开始停止卡片
     * @param entity 设备详情
     * @return List 服务数据列表
     */
    public static List<ServiceEntity> collectStartStopServices(List<ServiceEntity> trustServices, Card card,
        HiLinkDeviceEntity entity) {
        // Cards that are not StartStopCard instances contribute nothing.
        if (!(card instanceof StartStopCard)) {
            return trustServices;
        }
        StartStopCard startStopCard = (StartStopCard) card;
        MultipleCommand[] commands = startStopCard.getCommand();
        // The card holds an array rather than a list of multiple commands; null and empty arrays
        // are handled by the helper.
        collectMultipleCommandArrayServices(trustServices, commands, entity);
        return trustServices;
    }

    /**
     * 通过按压式双指令卡片获取缓存服务数据
     *
     * @param trustServices 缓存已有服务
     * @param card 按压式双指令卡片
     * @param entity 设备详情
     * @return List 服务数据列表
     */
    public static List<ServiceEntity> collectStartStopPressServices(List<ServiceEntity> trustServices, Card card,
        HiLinkDeviceEntity entity) {
        // Non-press cards leave the list as it is.
        if (!(card instanceof StartStopPressCard)) {
            return trustServices;
        }
        StartStopPressCard startStopPressCard = (StartStopPressCard) card;
        List<StartStopCommand> command = startStopPressCard.getCommand();
        if (command == null) {
            return trustServices;
        }
        // Each press/release pair contributes both of its single commands; null pairs are skipped.
        for (StartStopCommand stopCommand : command) {
            if (stopCommand == null) {
                continue;
            }
            // Each pair adds the press command's properties, then the release command's.
            collectStartStopCommandServices(trustServices, stopCommand, entity);
        }
        return trustServices;
    }

    /**
     * 通过文本信息获取缓存服务数据
     *
     * @param text 文本信息
     * @param entity 设备详情
     * @return List 服务数据列表
     */
    public static List<ServiceEntity> collectTextServices(JSONObject text, HiLinkDeviceEntity entity) {
        // The result list is always new; the caller merges it into its own list with
        // updateServices.
        List<ServiceEntity> serviceCache = new ArrayList<>(1);
        if (text == null) {
            return serviceCache;
        }
        String textType = text.getString("type");
        Text textObj = null;
        // DYNAMIC text reads its value straight from its own path.
        if (TextUtils.equals(textType, "DYNAMIC")) {
            DynamicText dynamicText = JsonUtil.parseObject(text.toJSONString(), DynamicText.class);
            if (dynamicText == null) {
                return serviceCache;
            }
            String path = dynamicText.getPath();
            int value = ModelParser.getValueIntByPath(path, entity);
            ServiceEntity serviceEntity = ServiceDataParser.createServiceEntity(path, value);
            ServiceDataParser.updateService(serviceCache, serviceEntity);
            textObj = dynamicText;
        } else if (TextUtils.equals(textType, "REPORT")) {
            // REPORT text stores a config value that ModelParser converts to a model path below.
            ReportText reportText = JsonUtil.parseObject(text.toJSONString(), ReportText.class);
            if (reportText == null) {
                return serviceCache;
            }
            // Inline report text returns before any path lookup and also skips its colour, so it
            // contributes nothing.
            if (reportText.getIsInline()) {
                return serviceCache;
            }
            // For a non-inline report, the path comes from the report's value through
            // ModelParser.getPathByConfig and is then read like any other path.
            String path = ModelParser.getPathByConfig(reportText.getValue());
            int value = ModelParser.getValueIntByPath(path, entity);
            ServiceEntity serviceEntity = ServiceDataParser.createServiceEntity(path, value);
            ServiceDataParser.updateService(serviceCache, serviceEntity);
            textObj = reportText;
        } else {
            // Any other type, including a missing one, is treated as normal text; it adds no value
            // of its own, but its colour may still be dynamic.
            NormalText normalText = JsonUtil.parseObject(text.toJSONString(), NormalText.class);
            if (normalText == null) {
                return serviceCache;
            }

            textObj = normalText;
        }
        // textObj is non-null here because every failed parse returned above. Example: a DYNAMIC
        // text with path P and a DYNAMIC colour with path Q yields entities for P then Q in the
        // returned list.
        List<ServiceEntity> textColourServices = collectDynamicColourServices(textObj.getColour(), entity);
        ServiceDataParser.updateServices(serviceCache, textColourServices);

        return serviceCache;
    }

    /**
     * 收集图标描述展示服务数据
     *
     * @param content 展示内容
     * @param trustServices 可改写服务列表
     * @param entity 设备详情
     */
    public static void collectIconTextHorizontalServices(IconTextHorizontalDisplayContent content,
        List<ServiceEntity> trustServices, HiLinkDeviceEntity entity) {
        // A null content, for example from a failed parse, adds nothing.
        if (content == null) {
            return;
        }
        JSONObject pic = content.getPic();
        JSONObject text = content.getText();

        // The picture's services are merged before the text's, so both feed the same trust list in
        // that order.
        List<ServiceEntity> picServices = collectDynamicPicServices(pic, entity);
        ServiceDataParser.updateServices(trustServices, picServices);
        // Text services include the text's own value, if any, and the value behind a dynamic
        // colour.
        List<ServiceEntity> textServices = collectTextServices(text, entity);
        ServiceDataParser.updateServices(trustServices, textServices);
    }

    /**
     * 图标展示服务数据
     *
     * @param content 展示内容
     * @param trustServices 可改写服务列表
     * @param entity 设备详情
     */
    public static void collectIconDisplayServices(IconDisplayContent content, List<ServiceEntity> trustServices,
        HiLinkDeviceEntity entity) {
        // Null content is ignored.
        if (content == null) {
            return;
        }
        JSONObject pic = content.getPic();

        // An icon display only has a picture, so only a dynamic picture path can contribute.
        List<ServiceEntity> picServices = collectDynamicPicServices(pic, entity);
        ServiceDataParser.updateServices(trustServices, picServices);
    }

    /**
     * 文本四角展示服务数据
     *
     * @param content 展示内容
     * @param trustServices 可改写服务列表
     * @param entity 设备详情
     */
    public static void collectTextDisplayServices(TextDisplayContent content, List<ServiceEntity> trustServices,
        HiLinkDeviceEntity entity) {
        // Null content is ignored.
        if (content == null) {
            return;
        }
        // Each of the four corners may be null; collectTextServices returns an empty list for
        // null, so missing corners add nothing.
        JSONObject upLeft = content.getUpLeft();
        JSONObject upRight = content.getUpRight();
        JSONObject downLeft = content.getDownLeft();
        JSONObject downRight = content.getDownRight();

        // Corners are merged in fixed order: upper left, upper right, lower left, lower right.
        List<ServiceEntity> upLeftServices = collectTextServices(upLeft, entity);
        ServiceDataParser.updateServices(trustServices, upLeftServices);

        List<ServiceEntity> upRightServices = collectTextServices(upRight, entity);
        ServiceDataParser.updateServices(trustServices, upRightServices);

        List<ServiceEntity> downLeftServices = collectTextServices(downLeft, entity);
        ServiceDataParser.updateServices(trustServices, downLeftServices);

        List<ServiceEntity> downRightServices = collectTextServices(downRight, entity);
        ServiceDataParser.updateServices(trustServices, downRightServices);
    }

    /**
     * 图标描述展示服务数据
     *
     * @param content 展示内容
     * @param trustServices 可改写服务列表
     * @param entity 设备详情
     */
    public static void collectIconTextVerticalServices(IconTextVerticalDisplayContent content,
        List<ServiceEntity> trustServices,
        HiLinkDeviceEntity entity) {
        // Null content is ignored.
        if (content == null) {
            return;
        }
        JSONObject pic = content.getPic();
        JSONObject text = content.getText();

        // Same picture-then-text order as the horizontal layout.
        List<ServiceEntity> picServices = collectDynamicPicServices(pic, entity);
        ServiceDataParser.updateServices(trustServices, picServices);

        List<ServiceEntity> textServices = collectTextServices(text, entity);
        ServiceDataParser.updateServices(trustServices, textServices);
    }

    /**
     * 收集展示内容中的服务数据
     *
     * @param trustServices 可改写服务列表
     * @param display 展示内容
     * @param entity 设备详情
     */
    public static void collectDisplayContentServices(List<ServiceEntity> trustServices, JSONObject display,
        HiLinkDeviceEntity entity) {
        // A null display JSON, such as a progress command without display, is a no-op.
        if (display == null) {
            return;
        }
        // The "type" string picks the content class; any type other than the four below, or a
        // missing type, adds nothing.
        String displayType = display.getString("type");
        // Parsing may yield null; each collect*Services target checks its content for null.
        if (TextUtils.equals(displayType, "TEXT")) {
            TextDisplayContent textDisplayContent = JsonUtil.parseObject(display.toJSONString(),
                TextDisplayContent.class);
            collectTextDisplayServices(textDisplayContent, trustServices, entity);
        } else if (TextUtils.equals(displayType, "ICON")) {
            // ICON content has only a picture.
            IconDisplayContent iconDisplayContent = JsonUtil.parseObject(display.toJSONString(),
                IconDisplayContent.class);
            collectIconDisplayServices(iconDisplayContent, trustServices, entity);
        } else if (TextUtils.equals(displayType, "ICON_TEXT_VERTICAL")) {
            // Vertical and horizontal icon-text contents are collected the same way: picture
            // first, then text.
            IconTextVerticalDisplayContent iconTextVerticalDisplayContent = JsonUtil.parseObject(
                display.toJSONString(), IconTextVerticalDisplayContent.class);
            collectIconTextVerticalServices(iconTextVerticalDisplayContent, trustServices, entity);
        } else if (TextUtils.equals(displayType, "ICON_TEXT_HORIZONTAL")) {
            IconTextHorizontalDisplayContent iconTextHorizontalDisplayContent = JsonUtil.parseObject(
                display.toJSONString(), IconTextHorizontalDisplayContent.class);
            collectIconTextHorizontalServices(iconTextHorizontalDisplayContent, trustServices, entity);
        }
    }


    /**
     * 收集枚举指令中的服务数据
     *
     * @param trustServices 可改写服务列表
     * @param command 枚举指令
     * @param entity 设备详情
     */
    public static void collectEnumCommandServices(List<ServiceEntity> trustServices, EnumCommand command,
        HiLinkDeviceEntity entity) {
        // Null commands are allowed, so callers can pass card.getCommand() without checking it.
        if (command == null) {
            return;
        }
        String serviceId = command.getServiceId();
        String characteristicId = command.getCharacterId();
        // An enum command contributes only its own service/characteristic pair; its enum actions
        // are walked by the card-level callers.
        int value = ModelParser.getValueIntBySidAndCharacteristicAndEntity(serviceId, characteristicId, entity);
        ServiceEntity serviceEntity = ServiceDataParser.createServiceEntity(serviceId, characteristicId, value);
        ServiceDataParser.updateService(trustServices, serviceEntity);
    }

    /**
     * 收集复合指令列表服务数据
     *
     * @param trustServices 可改写服务列表
     * @param commands 复合指令列表
     * @param entity 设备详情
     */
    public static void collectMultipleCommandArrayServices(List<ServiceEntity> trustServices,
        MultipleCommand[] commands, HiLinkDeviceEntity entity) {
        // Null and empty arrays both add nothing.
        if (commands == null || commands.length == 0) {
            return;
        }
        // Null array elements are passed on and ignored by collectMultipleCommandServices.
        for (MultipleCommand command : commands) {
            collectMultipleCommandServices(trustServices, command, entity);
        }
    }

    /**
     * 收集复合指令中的服务数据
     *
     * @param trustServices 可改写服务列表
     * @param command 复合指令
     * @param entity 设备详情
     */
    public static void collectMultipleCommandServices(List<ServiceEntity> trustServices, MultipleCommand command,
        HiLinkDeviceEntity entity) {
        // Null commands, or commands without a multiple block, add nothing.
        if (command == null) {
            return;
        }
        Multiple multiple = command.getMultiple();
        if (multiple == null) {
            return;
        }
        // The multiple block's path is collected first, then the targets of each variation.
        String path = multiple.getPath();
        int value = ModelParser.getValueIntByPath(path, entity);
        ServiceEntity serviceEntities = ServiceDataParser.createServiceEntity(path, value);
        ServiceDataParser.updateService(trustServices, serviceEntities);
        // With no variations only the path entity has been added.
        List<VariationCommand> variationCommands = multiple.getValue();
        if (variationCommands == null || variationCommands.size() == 0) {
            return;
        }
        // Null variations are skipped; each variation's target single commands are collected along
        // with their display content.
        for (VariationCommand variationCommand : variationCommands) {
            if (variationCommand == null) {
                continue;
            }
            // A null or empty target list adds nothing.
            collectSingleCommandListServices(trustServices, variationCommand.getTarget(), entity);
        }
    }


    /**
     * 收集单指令列表服务数据
     *
     * @param trustServices 可改写服务列表
     * @param commands 单指令列表
     * @param entity 设备详情
     */
    public static void collectSingleCommandListServices(List<ServiceEntity> trustServices,
        List<SingleCommand> commands, HiLinkDeviceEntity entity) {
        // Null and empty lists are both no-ops.
        if (commands == null || commands.size() == 0) {
            return;
        }
        // Null elements are handled by collectSingleCommandServices, which returns early on null.
        for (SingleCommand command : commands) {
            collectSingleCommandServices(trustServices, command, entity);
        }
    }


    /**
     * 收集单指令中的服务数据
     *
     * @param trustServices 可改写服务列表
     * @param command 单指令
     * @param entity 设备详情
     */
    public static void collectSingleCommandServices(List<ServiceEntity> trustServices, SingleCommand command,
        HiLinkDeviceEntity entity) {
        // Null commands add nothing.
        if (command == null) {
            return;
        }
        String serviceId = command.getServiceId();
        String characteristicId = command.getCharacterId();
        // The command's own service/characteristic value is collected before any properties its
        // display content references.
        int value = ModelParser.getValueIntBySidAndCharacteristicAndEntity(serviceId, characteristicId, entity);
        ServiceEntity serviceEntities = ServiceDataParser.createServiceEntity(serviceId, characteristicId, value);
        ServiceDataParser.updateService(trustServices, serviceEntities);
        // Both the single block and its display content must be present before they are walked.
        if (command.getSingle() == null || command.getSingle().getDisplayContent() == null) {
            return;
        }
        // The display content JSON is dispatched by type, so a dynamic icon or text in a button's
        // display also adds its path.
        collectDisplayContentServices(trustServices, command.getSingle().getDisplayContent(), entity);
    }

    /**
     * 收集开始停止中的服务数据
     *
     * @param trustServices 可改写服务列表
     * @param command 双指令
     * @param entity 设备详情
     */
    public static void collectStartStopCommandServices(List<ServiceEntity> trustServices, StartStopCommand command,
        HiLinkDeviceEntity entity) {
        // Null pairs add nothing.
        if (command == null) {
            return;
        }
        // Press is collected before release; each side is optional and handled the same way.
        SingleCommand press = command.getPress();
        if (press != null) {
            collectSingleCommandServices(trustServices, press, entity);
        }
        // A release command adds its own value and its display-content properties just as press
        // does.
        SingleCommand release = command.getRelease();
        if (release != null) {
            collectSingleCommandServices(trustServices, release, entity);
        }
    }
}
