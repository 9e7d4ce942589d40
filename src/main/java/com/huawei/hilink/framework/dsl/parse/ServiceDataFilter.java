/*
 * Walks a parsed card configuration and gathers the device services and characteristics it reads,
 * each paired with a current value looked up from a HiLinkDeviceEntity. createTrustServiceList is
 * the entry point. It picks a collector by the card's uiType string, and each per-card collector
 * first checks the concrete Card subclass before pulling out its commands, records, timers or
 * display blocks. Each service id and characteristic, or data path, becomes a ServiceEntity
 * through ServiceDataParser.createServiceEntity, with its value taken from ModelParser. Collectors
 * that take the caller's list add to it through ServiceDataParser.updateService and return that
 * same list. The text, picture and colour helpers instead build a fresh list, which their callers
 * merge with updateServices, so one list ends up holding everything a card references.
 */
package com.huawei.hilink.framework.dsl.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.material.color.DynamicColour;
import com.huawei.hilink.framework.dsl.material.command.ColourCommand;
import com.huawei.hilink.framework.dsl.material.command.Delay;
import com.huawei.hilink.framework.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.dsl.material.command.Multiple;
import com.huawei.hilink.framework.dsl.material.command.MultipleCommand;
import com.huawei.hilink.framework.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.dsl.material.command.ProgressCommand;
import com.huawei.hilink.framework.dsl.material.command.ReversalCommand;
import com.huawei.hilink.framework.dsl.material.command.SingleCommand;
import com.huawei.hilink.framework.dsl.material.command.Timer;
import com.huawei.hilink.framework.dsl.material.command.VariationCommand;
import com.huawei.hilink.framework.dsl.material.command.WorkTime;
import com.huawei.hilink.framework.dsl.material.pic.DynamicPic;
import com.huawei.hilink.framework.dsl.material.text.DynamicText;
import com.huawei.hilink.framework.dsl.material.text.NormalText;
import com.huawei.hilink.framework.dsl.material.text.ReportText;
import com.huawei.hilink.framework.dsl.material.text.Text;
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
import com.huawei.hilink.framework.dsl.material.view.RecordInfo;
import com.huawei.hilink.framework.dsl.material.view.ReversalCard;
import com.huawei.hilink.framework.dsl.material.view.SingleCard;
import com.huawei.hilink.framework.dsl.material.view.StartStopCard;
import com.huawei.hilink.framework.dsl.material.view.StartStopPressCard;
import com.huawei.hilink.framework.dsl.material.view.TimerCard;
import com.huawei.hilink.framework.dsl.template.display.model.IconDisplayContent;
import com.huawei.hilink.framework.dsl.template.display.model.IconTextHorizontalDisplayContent;
import com.huawei.hilink.framework.dsl.template.display.model.IconTextVerticalDisplayContent;
import com.huawei.hilink.framework.dsl.template.display.model.TextDisplayContent;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.List;

public class ServiceDataFilter {
    /**
     * Log tag, the simple class name; it is used for the warning when createTrustServiceList
     * receives a null card.
     */
    public static final String TAG = ServiceDataFilter.class.getSimpleName();

    /**
     * Adds one entry per record of a RecordCard, which handles the RECORD and RECORD_SHORTCUT
     * uiTypes. Any other card, or a card with no record array, leaves the list as passed.
     */
    public static List<ServiceEntity> collectRecordServices(List<ServiceEntity> services, Card cardBean,
        HiLinkDeviceEntity deviceEntity) {
        if (!(cardBean instanceof RecordCard)) {
            return services;
        }

        // getRecordInfo yields raw JSON objects rather than bound beans, so binding happens one
        // element at a time below.
        JSONObject[] rawRecords = ((RecordCard)cardBean).getRecordInfo();
        if (rawRecords == null) {
            return services;
        }

        for (JSONObject raw : rawRecords) {
            if (raw == null) {
                continue;
            }

            // Each record is bound to RecordInfo here. Entries that are null or that bind to null
            // are skipped without ending the loop, so one bad record does not drop the others.
            RecordInfo bean = JsonUtil.toJavaObject(raw, RecordInfo.class);
            if (bean == null) {
                continue;
            }

            String sid = bean.getServiceId();
            String characteristic = bean.getCharacterId();
            // The value comes from the integer lookup on the device entity, keyed by the same
            // service id and characteristic that the new entry carries.
            ServiceDataParser.updateService(services, ServiceDataParser.createServiceEntity(sid, characteristic,
                ModelParser.getValueIntBySidAndCharacteristicAndEntity(sid, characteristic, deviceEntity)));
        }

        return services;
    }

    /**
     * Single-command cards add one entry for every SingleCommand in the card's array; a null or
     * empty array adds nothing.
     */
    public static List<ServiceEntity> collectSingleCardServices(List<ServiceEntity> services, Card cardBean,
        HiLinkDeviceEntity deviceEntity) {
        if (!(cardBean instanceof SingleCard)) {
            return services;
        }

        SingleCommand[] sourceCommand = ((SingleCard)cardBean).getCommand();
        collectSingleCommandsServices(services, sourceCommand, deviceEntity);
        return services;
    }

    /**
     * Start/stop cards carry MultipleCommand entries. Each one adds its data path and then the
     * single commands under its variations, via collectMultipleCommandsServices.
     */
    public static List<ServiceEntity> collectStartStopCardServices(List<ServiceEntity> services, Card cardBean,
        HiLinkDeviceEntity deviceEntity) {
        if (!(cardBean instanceof StartStopCard)) {
            return services;
        }

        MultipleCommand[] sourceCommands = ((StartStopCard)cardBean).getCommand();
        collectMultipleCommandsServices(services, sourceCommands, deviceEntity);
        return services;
    }

    /**
     * 启停（长按）卡片，暂不收集服务.
     * 类型为：StartStopPressCard
     */
    public static List<ServiceEntity> collectStartStopPressCardServices(List<ServiceEntity> services, Card cardBean,
        HiLinkDeviceEntity deviceEntity) {
        if (!(cardBean instanceof StartStopPressCard)) {
            return services;
        }

        StartStopPressCard pressCard = (StartStopPressCard)cardBean;
        return services;
    }

    /**
     * Timer cards add a fixed timer/timer entry plus one entry for each timer's reversal command.
     */
    public static List<ServiceEntity> collectTimerCardServices(List<ServiceEntity> services, Card cardBean,
        HiLinkDeviceEntity deviceEntity) {
        if (!(cardBean instanceof TimerCard)) {
            return services;
        }

        Timer[] sourceTimer = ((TimerCard)cardBean).getTimer();
        if (sourceTimer != null) {
            // This entry is added once whenever the timer array exists, even if it is empty, and
            // before the loop runs. Its value comes from getValueBySidAndCharacteristicAndEntity,
            // not the integer variant used for the command entries.
            ServiceDataParser.updateService(services, ServiceDataParser.createServiceEntity("timer", "timer",
                ModelParser.getValueBySidAndCharacteristicAndEntity("timer", "timer", deviceEntity)));
            for (Timer timeCardItem : sourceTimer) {
                // Null timers and timers without a command are skipped one by one, so the rest of
                // the array is still collected.
                if (timeCardItem == null) {
                    continue;
                }

                ReversalCommand command = timeCardItem.getCommand();
                if (command == null) {
                    continue;
                }

                String sid = command.getServiceId();
                String characteristic = command.getCharacterId();
                ServiceDataParser.updateService(services, ServiceDataParser.createServiceEntity(sid, characteristic,
                    ModelParser.getValueIntBySidAndCharacteristicAndEntity(sid, characteristic, deviceEntity)));
            }
        }

        return services;
    }

    /**
     * 话机卡片，暂不收集服务.
     * 类型为：HotlineCard
     */
    public static List<ServiceEntity> collectHotlineCardServices(List<ServiceEntity> services, Card cardBean,
        HiLinkDeviceEntity deviceEntity) {
        if (!(cardBean instanceof HotlineCard)) {
            return services;
        }
        HotlineCard hotlineCard = (HotlineCard)cardBean;
        return services;
    }

    /**
     * 滤网卡片，暂不收集服务.
     * 类型为：FilterElementCard
     */
    public static List<ServiceEntity> collectFilterElementCardServices(List<ServiceEntity> services, Card cardBean,
        HiLinkDeviceEntity deviceEntity) {
        if (!(cardBean instanceof FilterElementCard)) {
            return services;
        }
        FilterElementCard filterElementCard = (FilterElementCard)cardBean;
        return services;
    }

    /**
     * Fallback dispatcher for uiTypes that createTrustServiceList does not handle itself. cardBean
     * and its uiType must be non-null, since a switch on a null String throws
     * NullPointerException. Unknown types return the list unchanged. FILTER_ELEMENT and
     * FILTER_ELEMENT_LEVEL share one collector.
     */
    public static List<ServiceEntity> collectSpecialCardServices(List<ServiceEntity> services, Card cardBean,
        HiLinkDeviceEntity deviceEntity) {
        String uiType = cardBean.getUiType();
        switch (uiType) {
            case "TIMER":
                return collectTimerCardServices(services, cardBean, deviceEntity);
            case "START_STOP_PRESS":
                return collectStartStopPressCardServices(services, cardBean, deviceEntity);
            case "HOTLINE":
                return collectHotlineCardServices(services, cardBean, deviceEntity);
            case "FILTER_ELEMENT":
            case "FILTER_ELEMENT_LEVEL":
                return collectFilterElementCardServices(services, cardBean, deviceEntity);
            default:
                return services;
        }
    }

    /**
     * Countdown cards are handled in two parts. The delay part adds a fixed delay/delay entry and,
     * for each Delay, the reversal command of the card it targets. The work-time part adds the
     * lock, set and report commands. The two parts are checked independently, so a card that holds
     * both contributes both.
     */
    public static List<ServiceEntity> collectCountDownCardServices(List<ServiceEntity> services, Card cardBean,
        Group[] deviceGroups, HiLinkDeviceEntity deviceEntity) {
        if (!(cardBean instanceof CountDownCard)) {
            return services;
        }

        CountDownCard cardDetail = (CountDownCard)cardBean;
        Delay[] watches = cardDetail.getDelay();
        if (watches != null) {
            // As with timers, this entry is added whenever the delay array is non-null, even if it
            // has no elements, and it uses the non-integer value lookup.
            ServiceDataParser.updateService(services, ServiceDataParser.createServiceEntity("delay", "delay",
                ModelParser.getValueBySidAndCharacteristicAndEntity("delay", "delay", deviceEntity)));

            for (Delay watch : watches) {
                if (watch == null) {
                    continue;
                }

                String[] targets = watch.getTarget();
                if (targets == null || targets.length <= 0) {
                    continue;
                }

                // Only the first target id is resolved, through MaterialParser.getTargetCard over
                // deviceGroups. For example, targets ["a", "b"] looks up "a" only.
                Card targetCard = MaterialParser.getTargetCard(deviceGroups, targets[0]);
                // A target that resolves to any other card type, or to null, contributes nothing,
                // because instanceof is false for null.
                if (targetCard instanceof ReversalCard) {
                    collectReversalCommandServices(services, ((ReversalCard)targetCard).getCommand(), deviceEntity);
                }
            }
        }

        WorkTime workTime = cardDetail.getWorkTime();
        if (workTime != null) {
            // Any of the three commands may be null. collectNormalCommandServices returns at once
            // for null, so missing parts are simply skipped.
            collectNormalCommandServices(services, workTime.getLock(), deviceEntity);
            collectNormalCommandServices(services, workTime.getSet(), deviceEntity);
            collectNormalCommandServices(services, workTime.getReport(), deviceEntity);
        }

        return services;
    }

    /**
     * 生成数据信任服务列表.
     *
     * @param cardBean card conf
     * @return 数据信任服务列表
     */
    public static List<ServiceEntity> createTrustServiceList(List<ServiceEntity> services, Card cardBean,
        Group[] deviceGroups, HiLinkDeviceEntity deviceEntity) {
        // A null list is replaced with a new one so every collector below can add to it. Callers
        // must use the returned list, because their own reference is not updated.
        if (services == null) {
            services = new ArrayList<>(10);
        }

        // A null card is logged and yields the list as it stands, which may be the empty one just
        // created.
        if (cardBean == null) {
            Log.warn(true, TAG, "createTrustServiceList card == null");
            return services;
        }

        String uiType = cardBean.getUiType();
        // uiType must be non-null; a switch on a null String throws NullPointerException. Several
        // uiTypes share one collector, and that collector only acts if the card object is the
        // matching class. For example, a SWITCH card that is not a ReversalCard returns the list
        // unchanged.
        switch (uiType) {
            case "DISPLAY":
                return collectDisplayCardServices(services, cardBean, deviceEntity);
            case "REVERSAL":
            case "SWITCH":
                return collectReversalCardServices(services, cardBean, deviceEntity);
            case "ENUM":
            case "ENUM_LIST":
                return collectEnumCardServices(services, cardBean, deviceEntity);
            case "PROGRESS":
            case "PROGRESS_CURTAINS":
            case "UP_DOWN":
            case "LEFT_RIGHT":
            case "INCREASE_DECREASE":
                return collectProgressCardServices(services, cardBean, deviceEntity);
            case "SINGLE":
                return collectSingleCardServices(services, cardBean, deviceEntity);
            case "START_STOP":
                return collectStartStopCardServices(services, cardBean, deviceEntity);
            case "RECORD":
            case "RECORD_SHORTCUT":
                return collectRecordServices(services, cardBean, deviceEntity);
            case "COUNTDOWN_DELAY":
            case "COUNTDOWN_WORKTIME":
                return collectCountDownCardServices(services, cardBean, deviceGroups, deviceEntity);
            case "ENUM_PROGRESS":
            case "ENUM_PROGRESS_CURTAINS":
                return collectEnumProgressCardServices(services, cardBean, deviceEntity);
            case "COLOUR_TEMPERATURE":
                return collectColourTemperatureCardServices(services, cardBean, deviceEntity);
            case "COLOUR":
                return collectColourCardServices(services, cardBean, deviceEntity);
            case "MULTIFUNCTION":
                return collectMultifunctionCardServices(services, cardBean, deviceEntity);
            case "CONNECT":
                return collectConnectCardServices(services, cardBean, deviceEntity);
            default:
                break;
        }

        // 其余卡片类型按特殊卡片处理
        return collectSpecialCardServices(services, cardBean, deviceEntity);
    }

    // 图标
    public static void collectIconContentServices(IconDisplayContent deviceIcon, List<ServiceEntity> services,
        HiLinkDeviceEntity deviceEntity) {
        // A null content block is ignored. The icon's picture JSON goes through
        // collectPicServices, which returns its own list, and that list is merged into services
        // here.
        if (deviceIcon == null) {
            return;
        }

        JSONObject sourcePic = deviceIcon.getPic();
        ServiceDataParser.updateServices(services, collectPicServices(sourcePic, deviceEntity));
    }

    // 图标＋文字(左右)
    public static void collectIconTextHorizontalServices(IconTextHorizontalDisplayContent deviceIconText,
        List<ServiceEntity> services, HiLinkDeviceEntity deviceEntity) {
        if (deviceIconText == null) {
            return;
        }

        JSONObject icon = deviceIconText.getPic();
        JSONObject textConfig = deviceIconText.getText();
        // Picture entries are merged before text entries. Both helpers accept null JSON and return
        // an empty list for it.
        ServiceDataParser.updateServices(services, collectPicServices(icon, deviceEntity));
        ServiceDataParser.updateServices(services, collectTextServices(textConfig, deviceEntity));
    }

    // 图标＋文字(上下)
    public static void collectIconTextVerticalServices(IconTextVerticalDisplayContent deviceIconText,
        List<ServiceEntity> services, HiLinkDeviceEntity deviceEntity) {
        if (deviceIconText == null) {
            return;
        }

        JSONObject icon = deviceIconText.getPic();
        JSONObject textConfig = deviceIconText.getText();
        // This is the same merge as the horizontal layout; only the bound model class differs.
        ServiceDataParser.updateServices(services, collectPicServices(icon, deviceEntity));
        ServiceDataParser.updateServices(services, collectTextServices(textConfig, deviceEntity));
    }

    // 文字(4个文字)
    public static void collectTextContentServices(TextDisplayContent displayText, List<ServiceEntity> services,
        HiLinkDeviceEntity deviceEntity) {
        if (displayText == null) {
            return;
        }

        JSONObject upLeft = displayText.getUpLeft();
        JSONObject upRight = displayText.getUpRight();
        JSONObject downLeft = displayText.getDownLeft();
        JSONObject downRight = displayText.getDownRight();

        // Any of the four corners may be null. collectTextServices returns an empty list for null,
        // so absent corners add nothing.
        ServiceDataParser.updateServices(services, collectTextServices(upLeft, deviceEntity));
        ServiceDataParser.updateServices(services, collectTextServices(upRight, deviceEntity));
        ServiceDataParser.updateServices(services, collectTextServices(downLeft, deviceEntity));
        ServiceDataParser.updateServices(services, collectTextServices(downRight, deviceEntity));
    }

    /**
     * Reads the block's type field and binds the whole block to the matching model before
     * collecting. A missing type, or any type other than TEXT, ICON, ICON_TEXT_VERTICAL and
     * ICON_TEXT_HORIZONTAL, is ignored without adding anything.
     */
    public static void collectDisplayContentServices(List<ServiceEntity> services, JSONObject sourceDisplay,
        HiLinkDeviceEntity deviceEntity) {
        if (sourceDisplay == null) {
            return;
        }

        String displayType = sourceDisplay.getString("type");
        if (TextUtils.equals(displayType, "TEXT")) {
            // The JSON is serialized back to a string and parsed into the typed model. If the
            // parse yields null, the content collector returns at its own null check without
            // adding.
            TextDisplayContent displayText = JsonUtil.parseObject(sourceDisplay.toJSONString(),
                TextDisplayContent.class);
            collectTextContentServices(displayText, services, deviceEntity);
        } else if (TextUtils.equals(displayType, "ICON")) {
            IconDisplayContent deviceIcon = JsonUtil.parseObject(sourceDisplay.toJSONString(),
                IconDisplayContent.class);
            collectIconContentServices(deviceIcon, services, deviceEntity);
        } else if (TextUtils.equals(displayType, "ICON_TEXT_VERTICAL")) {
            IconTextVerticalDisplayContent deviceIconText = JsonUtil.parseObject(sourceDisplay.toJSONString(),
                IconTextVerticalDisplayContent.class);
            collectIconTextVerticalServices(deviceIconText, services, deviceEntity);
        } else if (TextUtils.equals(displayType, "ICON_TEXT_HORIZONTAL")) {
            IconTextHorizontalDisplayContent deviceIconText = JsonUtil.parseObject(sourceDisplay.toJSONString(),
                IconTextHorizontalDisplayContent.class);
            collectIconTextHorizontalServices(deviceIconText, services, deviceEntity);
        }
    }

    /**
     * Adds only the enum command's own service id and characteristic. The children of its enum
     * actions are walked by collectEnumCardServices, not here.
     */
    public static void collectEnumCommandServices(List<ServiceEntity> services, EnumCommand sourceCommand,
        HiLinkDeviceEntity deviceEntity) {
        if (sourceCommand == null) {
            return;
        }

        String sid = sourceCommand.getServiceId();
        String characteristic = sourceCommand.getCharacterId();
        ServiceDataParser.updateService(services, ServiceDataParser.createServiceEntity(sid, characteristic,
            ModelParser.getValueIntBySidAndCharacteristicAndEntity(sid, characteristic, deviceEntity)));
    }

    /**
     * A multiple command first contributes its data path, then every SingleCommand listed as a
     * target of each of its variations. A missing Multiple adds nothing, while a Multiple without
     * variations still adds the path entry.
     */
    public static void collectMultipleCommandServices(List<ServiceEntity> services, MultipleCommand sourceCommand,
        HiLinkDeviceEntity deviceEntity) {
        if (sourceCommand == null) {
            return;
        }

        Multiple multiple = sourceCommand.getMultiple();
        if (multiple == null) {
            return;
        }

        String path = multiple.getPath();
        // This two-argument createServiceEntity is keyed by data path instead of service id and
        // characteristic, and its value comes from getValueIntByPath.
        ServiceDataParser.updateService(services, ServiceDataParser.createServiceEntity(path,
            ModelParser.getValueIntByPath(path, deviceEntity)));

        VariationCommand[] values = multiple.getValue();
        if (values == null || values.length == 0) {
            return;
        }

        for (VariationCommand commandItem : values) {
            if (commandItem == null) {
                continue;
            }

            // Null variations are skipped; a null or empty target array is handled inside
            // collectSingleCommandsServices.
            collectSingleCommandsServices(services, commandItem.getTarget(), deviceEntity);
        }
    }

    /**
     * The NormalCommand, ReversalCommand and SingleCommand collectors share one shape. A null
     * command adds nothing; otherwise they add one entry with the integer value for its service id
     * and characteristic.
     */
    public static void collectNormalCommandServices(List<ServiceEntity> services, NormalCommand command,
        HiLinkDeviceEntity deviceEntity) {
        if (command == null) {
            return;
        }

        String sid = command.getServiceId();
        String characteristic = command.getCharacterId();
        ServiceDataParser.updateService(services, ServiceDataParser.createServiceEntity(sid, characteristic,
            ModelParser.getValueIntBySidAndCharacteristicAndEntity(sid, characteristic, deviceEntity)));
    }

    public static void collectReversalCommandServices(List<ServiceEntity> services, ReversalCommand command,
        HiLinkDeviceEntity deviceEntity) {
        if (command == null) {
            return;
        }

        String sid = command.getServiceId();
        String characteristic = command.getCharacterId();
        ServiceDataParser.updateService(services, ServiceDataParser.createServiceEntity(sid, characteristic,
            ModelParser.getValueIntBySidAndCharacteristicAndEntity(sid, characteristic, deviceEntity)));
    }

    public static void collectSingleCommandServices(List<ServiceEntity> services, SingleCommand sourceCommand,
        HiLinkDeviceEntity deviceEntity) {
        if (sourceCommand == null) {
            return;
        }

        String sid = sourceCommand.getServiceId();
        String characteristic = sourceCommand.getCharacterId();
        ServiceDataParser.updateService(services, ServiceDataParser.createServiceEntity(sid, characteristic,
            ModelParser.getValueIntBySidAndCharacteristicAndEntity(sid, characteristic, deviceEntity)));
    }

    /**
     * Null elements inside a non-empty array are passed on and then dropped by the null check in
     * collectMultipleCommandServices.
     */
    public static void collectMultipleCommandsServices(List<ServiceEntity> services,
        MultipleCommand[] multipleCommands, HiLinkDeviceEntity deviceEntity) {
        if (multipleCommands == null || multipleCommands.length == 0) {
            return;
        }

        for (MultipleCommand command : multipleCommands) {
            collectMultipleCommandServices(services, command, deviceEntity);
        }
    }

    /**
     * Null elements are passed on and dropped by the null check in collectSingleCommandServices.
     */
    public static void collectSingleCommandsServices(List<ServiceEntity> services,
        SingleCommand[] sourceEnum, HiLinkDeviceEntity deviceEntity) {
        if (sourceEnum == null || sourceEnum.length == 0) {
            return;
        }

        for (SingleCommand commandItem : sourceEnum) {
            collectSingleCommandServices(services, commandItem, deviceEntity);
        }
    }

    /**
     * Returns a new list holding the text's own path entry, if it has one, plus its colour
     * entries; the caller merges this list. Dispatch is on the type field.
     */
    public static List<ServiceEntity> collectTextServices(JSONObject sourceText, HiLinkDeviceEntity deviceEntity) {
        List<ServiceEntity> services = new ArrayList<>(10);
        if (sourceText == null) {
            return services;
        }

        Text text;
        // TextUtils.equals is null-safe, so a text with no type falls through to the NormalText
        // branch, which adds no path entry.
        String type = sourceText.getString("type");
        if (TextUtils.equals(type, "DYNAMIC")) {
            // 动态文本
            DynamicText displayDatatext = JsonUtil.parseObject(sourceText.toJSONString(), DynamicText.class);
            if (displayDatatext == null) {
                return services;
            }

            String path = displayDatatext.getPath();
            ServiceDataParser.updateService(services, ServiceDataParser.createServiceEntity(path,
                ModelParser.getValueIntByPath(path, deviceEntity)));
            text = displayDatatext;
        } else if (TextUtils.equals(type, "REPORT")) {
            ReportText reportText = JsonUtil.parseObject(sourceText.toJSONString(), ReportText.class);
            if (reportText == null) {
                return services;
            }

            // A REPORT text has no path field of its own. Its path is built from its value config
            // by ModelParser.getPathByConfig and then looked up like a dynamic path.
            String path = ModelParser.getPathByConfig(reportText.getValue());
            ServiceDataParser.updateService(services, ServiceDataParser.createServiceEntity(path,
                ModelParser.getValueIntByPath(path, deviceEntity)));
            text = reportText;
        } else {
            text = JsonUtil.parseObject(sourceText.toJSONString(), NormalText.class);
        }

        // text can only be null here from the NormalText parse, because the two earlier branches
        // already returned on null. In that case no colour lookup happens.
        if (text == null) {
            return services;
        }

        // Colour is collected for every text type, so a static text with a dynamic colour still
        // yields a path entry.
        JSONObject colour = text.getColour();
        ServiceDataParser.updateServices(services, collectColourServices(colour, deviceEntity));
        return services;
    }

    /**
     * Only a DYNAMIC picture adds an entry, keyed by its data path. Static or untyped pictures
     * give an empty list.
     */
    public static List<ServiceEntity> collectPicServices(JSONObject sourceText, HiLinkDeviceEntity deviceEntity) {
        List<ServiceEntity> services = new ArrayList<>(10);
        if (sourceText == null) {
            return services;
        }

        String type = sourceText.getString("type");
        if (TextUtils.equals(type, "DYNAMIC")) {
            // 动态图片
            DynamicPic displayDatatext = JsonUtil.parseObject(sourceText.toJSONString(), DynamicPic.class);
            if (displayDatatext == null) {
                return services;
            }

            String path = displayDatatext.getPath();
            ServiceDataParser.updateService(services, ServiceDataParser.createServiceEntity(path,
                ModelParser.getValueIntByPath(path, deviceEntity)));
        }

        return services;
    }

    /**
     * Works like collectPicServices but for colour blocks: only type DYNAMIC adds its path entry
     * to a new list.
     */
    public static List<ServiceEntity> collectColourServices(JSONObject sourceColour, HiLinkDeviceEntity deviceEntity) {
        List<ServiceEntity> services = new ArrayList<>(10);
        if (sourceColour == null) {
            return services;
        }

        String type = sourceColour.getString("type");
        if (TextUtils.equals(type, "DYNAMIC")) {
            // 动态颜色
            DynamicColour colour = JsonUtil.parseObject(sourceColour.toJSONString(), DynamicColour.class);
            if (colour == null) {
                return services;
            }

            String path = colour.getPath();
            ServiceDataParser.updateService(services, ServiceDataParser.createServiceEntity(path,
                ModelParser.getValueIntByPath(path, deviceEntity)));
        }

        return services;
    }

    /**
     * Colour cards need exactly three colour commands. Any other count, or a null array, returns
     * before anything is collected, including the display block; for example, a two-element array
     * adds nothing at all.
     */
    public static List<ServiceEntity> collectColourCardServices(List<ServiceEntity> services, Card cardBean,
        HiLinkDeviceEntity deviceEntity) {
        if (!(cardBean instanceof ColourCard)) {
            return services;
        }

        ColourCommand command = ((ColourCard)cardBean).getCommand();
        if (command == null) {
            return services;
        }

        NormalCommand[] colour = command.getColour();
        if (colour == null || colour.length != 3) {
            return services;
        }

        for (NormalCommand commandItem : colour) {
            collectNormalCommandServices(services, commandItem, deviceEntity);
        }

        // Display content is reached only after the three colour commands have passed the length
        // check.
        JSONObject display = command.getDisplay();
        collectDisplayContentServices(services, display, deviceEntity);
        return services;
    }

    /**
     * Adds the temperature command's own entry, then any services referenced by its display block.
     */
    public static List<ServiceEntity> collectColourTemperatureCardServices(List<ServiceEntity> services,
        Card cardBean, HiLinkDeviceEntity deviceEntity) {
        if (!(cardBean instanceof ColourTemperatureCard)) {
            return services;
        }

        ProgressCommand command = ((ColourTemperatureCard)cardBean).getCommand();
        if (command == null) {
            return services;
        }

        String sid = command.getServiceId();
        String characteristic = command.getCharacterId();
        ServiceDataParser.updateService(services, ServiceDataParser.createServiceEntity(sid, characteristic,
            ModelParser.getValueIntBySidAndCharacteristicAndEntity(sid, characteristic, deviceEntity)));

        JSONObject display = command.getDisplay();
        collectDisplayContentServices(services, display, deviceEntity);
        return services;
    }

    /**
     * Connect cards add one fixed bluetoothConnectStatus entry and read nothing else from the
     * card.
     */
    public static List<ServiceEntity> collectConnectCardServices(List<ServiceEntity> services, Card cardBean,
        HiLinkDeviceEntity deviceEntity) {
        if (!(cardBean instanceof ConnectCard)) {
            return services;
        }

        // The service id and the characteristic are the same string, and the value comes from the
        // integer lookup like the command entries.
        ServiceDataParser.updateService(services, ServiceDataParser.createServiceEntity("bluetoothConnectStatus",
            "bluetoothConnectStatus", ModelParser.getValueIntBySidAndCharacteristicAndEntity("bluetoothConnectStatus",
            "bluetoothConnectStatus", deviceEntity)));

        return services;
    }

    /**
     * Display cards hold several content blocks. Each block is collected in order into the same
     * list, and null blocks are ignored by collectDisplayContentServices.
     */
    public static List<ServiceEntity> collectDisplayCardServices(List<ServiceEntity> services, Card cardBean,
        HiLinkDeviceEntity deviceEntity) {
        if (!(cardBean instanceof DisplayCard)) {
            return services;
        }

        JSONObject[] datas = ((DisplayCard)cardBean).getContents();
        if (datas == null || datas.length == 0) {
            return services;
        }

        for (JSONObject dataItem : datas) {
            collectDisplayContentServices(services, dataItem, deviceEntity);
        }

        return services;
    }

    /**
     * Covers both the REVERSAL and SWITCH uiTypes; a null command adds nothing.
     */
    public static List<ServiceEntity> collectReversalCardServices(List<ServiceEntity> services, Card cardBean,
        HiLinkDeviceEntity deviceEntity) {
        if (!(cardBean instanceof ReversalCard)) {
            return services;
        }

        ReversalCommand command = ((ReversalCard)cardBean).getCommand();
        collectReversalCommandServices(services, command, deviceEntity);
        return services;
    }

    /**
     * Adds the top-level enum command, then the child command of each enum action, one level deep
     * only; children of children are not visited.
     */
    public static List<ServiceEntity> collectEnumCardServices(List<ServiceEntity> services, Card cardBean,
        HiLinkDeviceEntity deviceEntity) {
        if (!(cardBean instanceof EnumCard)) {
            return services;
        }

        EnumCommand command = ((EnumCard)cardBean).getCommand();
        // Called before the null check because collectEnumCommandServices tolerates null. The
        // check below only guards the walk over the enum actions.
        collectEnumCommandServices(services, command, deviceEntity);
        if (command == null) {
            return services;
        }

        EnumAction[] enums = command.getEnum();
        if (enums == null || enums.length == 0) {
            return services;
        }

        for (EnumAction commandItem : enums) {
            if (commandItem == null) {
                continue;
            }

            EnumCommand childCommand = commandItem.getChild();
            if (childCommand == null) {
                continue;
            }

            collectEnumCommandServices(services, childCommand, deviceEntity);
        }

        return services;
    }

    /**
     * Only the enum command itself is collected; unlike EnumCard, its enum action children are not
     * walked.
     */
    public static List<ServiceEntity> collectEnumProgressCardServices(List<ServiceEntity> services, Card cardBean,
        HiLinkDeviceEntity deviceEntity) {
        if (!(cardBean instanceof EnumProgressCard)) {
            return services;
        }

        EnumCommand command = ((EnumProgressCard)cardBean).getCommand();
        if (command == null) {
            return services;
        }

        collectEnumCommandServices(services, command, deviceEntity);

        return services;
    }

    // 进度、窗帘进度、上下型、左右型、加减型
    public static List<ServiceEntity> collectProgressCardServices(List<ServiceEntity> services, Card cardBean,
        HiLinkDeviceEntity deviceEntity) {
        if (!(cardBean instanceof ProgressCard)) {
            return services;
        }

        // Adds the command's entry, then whatever its optional display block references. A null
        // command returns before either is collected.
        ProgressCommand command = ((ProgressCard)cardBean).getCommand();
        if (command == null) {
            return services;
        }

        String sid = command.getServiceId();
        String characteristic = command.getCharacterId();
        ServiceDataParser.updateService(services, ServiceDataParser.createServiceEntity(sid, characteristic,
            ModelParser.getValueIntBySidAndCharacteristicAndEntity(sid, characteristic, deviceEntity)));

        JSONObject display = command.getDisplay();
        collectDisplayContentServices(services, display, deviceEntity);
        return services;
    }

    /**
     * Multifunction cards hold a single MultipleCommand, collected with its path and its variation
     * targets; a null command adds nothing.
     */
    public static List<ServiceEntity> collectMultifunctionCardServices(List<ServiceEntity> services, Card cardBean,
        HiLinkDeviceEntity deviceEntity) {
        if (!(cardBean instanceof MultifunctionCard)) {
            return services;
        }

        MultipleCommand command = ((MultifunctionCard)cardBean).getCommand();
        collectMultipleCommandServices(services, command, deviceEntity);
        return services;
    }

}
