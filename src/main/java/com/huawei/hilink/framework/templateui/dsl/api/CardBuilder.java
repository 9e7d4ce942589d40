/*
 * Maps a template type string to the Android view that renders it. create serves full views: it
 * handles DISPLAY and the ENUM variants itself and passes every other type to createByType.
 * createCard serves the card variants, and createTitle serves the titled variants. Each helper
 * builds its view only when RenderUtils reports the "lcd" client type and returns null otherwise.
 * An unknown type also yields null, so callers must handle a null result. Several type strings
 * share one view, such as SWITCH and REVERSAL.
 */
package com.huawei.hilink.framework.templateui.dsl.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hilink.framework.templateui.dsl.template.colour.view.lcd.ColourView;
import com.huawei.hilink.framework.templateui.dsl.template.countdown.view.lcd.CountdownView;
import com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd.CardDisplayView;
import com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd.LcdDisplayView;
import com.huawei.hilink.framework.templateui.dsl.template.enumprogress.view.lcd.LcdEnumProgressView;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.view.lcd.CardEnumView;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.view.lcd.LcdEnumListView;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.view.lcd.LcdEnumModeView;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.view.lcd.LcdEnumView;
import com.huawei.hilink.framework.templateui.dsl.template.filterelement.view.lcd.FilterElementView;
import com.huawei.hilink.framework.templateui.dsl.template.hotline.view.lcd.HotlineView;
import com.huawei.hilink.framework.templateui.dsl.template.increasedecrease.view.lcd.LcdIncreaseDecreaseView;
import com.huawei.hilink.framework.templateui.dsl.template.increasedecrease.view.lcd.TitleIncreaseDecreaseView;
import com.huawei.hilink.framework.templateui.dsl.template.multifunction.view.semimodal.CardMultifunctionView;
import com.huawei.hilink.framework.templateui.dsl.template.multifunction.view.semimodal.LcdMultifunctionView;
import com.huawei.hilink.framework.templateui.dsl.template.progress.view.lcd.CurtainProgressView;
import com.huawei.hilink.framework.templateui.dsl.template.progress.view.lcd.ProgressView;
import com.huawei.hilink.framework.templateui.dsl.template.progress.view.lcd.TitleCurtainProgressView;
import com.huawei.hilink.framework.templateui.dsl.template.record.view.semimodal.RecordView;
import com.huawei.hilink.framework.templateui.dsl.template.remotecontroller.view.lcd.RemoteControllerView;
import com.huawei.hilink.framework.templateui.dsl.template.remotecontroller.view.lcd.TitleRemoteControllerView;
import com.huawei.hilink.framework.templateui.dsl.template.reversal.view.lcd.CardReversalView;
import com.huawei.hilink.framework.templateui.dsl.template.reversal.view.lcd.LcdReversalView;
import com.huawei.hilink.framework.templateui.dsl.template.single.view.lcd.CardSingleView;
import com.huawei.hilink.framework.templateui.dsl.template.single.view.lcd.SingleView;
import com.huawei.hilink.framework.templateui.dsl.template.startstop.view.lcd.CardStartStopView;
import com.huawei.hilink.framework.templateui.dsl.template.startstop.view.lcd.StartStopView;
import com.huawei.hilink.framework.templateui.dsl.template.startstop.view.lcd.TitleStartStopView;
import com.huawei.hilink.framework.templateui.dsl.template.startstoppress.view.lcd.CardStartStopPressView;
import com.huawei.hilink.framework.templateui.dsl.template.startstoppress.view.lcd.StartStopPressView;
import com.huawei.hilink.framework.templateui.dsl.template.timer.view.TimerCardView;
import com.huawei.hilink.framework.templateui.dsl.utils.RenderUtils;

/**
 * card创建类，用于按模板类型创建card及view
 */
public class CardBuilder {
    public static final String TAG = "CardBuilder";

    /**
     * 创建startStop模板的view，仅lcd客户端
     *
     * @param context 上下文
     * @return card的view
     */
    public static View startStopView(Context context) {
        // Reached from createByType for START_STOP; a null client type compares unequal to "lcd",
        // so it also gives null.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new StartStopView(context);
        }
        return null;
    }

    /**
     * 创建TIMER模板的view，仅lcd客户端
     *
     * @param context 上下文
     * @return timer的view
     */
    public static View timerCardView(Context context) {
        // Reached for TIMER from both createByType and createCard, so full and card requests get
        // the same TimerCardView class.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new TimerCardView(context);
        }
        return null;
    }

    /**
     * 根据模板类型判定使用的view
     * @param context 上下文
     * @param deviceTemplateType 模板类型
     * @return 当前deviceTemplateType对应的view
     */
    public static View create(Context context, String deviceTemplateType) {
        // deviceTemplateType must be non-null, because a switch on a null String throws
        // NullPointerException; unlike createCard, this method makes no null or empty check.
        // Example: "UP_DOWN" matches none of these cases, goes to createByType and becomes
        // LcdIncreaseDecreaseView on an lcd client, or null on any other client.
        View view;
        switch (deviceTemplateType) {
            case "DISPLAY":
                view = lcdDisplayView(context);
                break;
            case "ENUM_LIST":
                view = lcdEnumListView(context);
                break;
            case "ENUM":
                view = lcdEnumView(context);
                break;
            case "ENUM_MODE":
                view = lcdEnumModeView(context);
                break;
            case "ENUM_PROGRESS":
                view = lcdEnumProgressView(context);
                break;
            default:
                view = createByType(context, deviceTemplateType);
                break;
        }
        return view;
    }

    /**
     * 创建card view
     * @param context context
     * @param deviceTemplateType 类型
     * @return view
     */
    public static View createCard(Context context, String deviceTemplateType) {
        // A null context or an empty type returns null before the switch, so the switch never
        // receives null.
        if (context == null || TextUtils.isEmpty(deviceTemplateType)) {
            return null;
        }
        View view;
        switch (deviceTemplateType) {
            // ENUM_LIST and ENUM_MODE share enumCardForList, which builds the same CardEnumView
            // class that enumCard builds for ENUM.
            case "ENUM_LIST":
            case "ENUM_MODE":
                view = enumCardForList(context);
                break;
            case "ENUM":
                view = enumCard(context);
                break;
            case "DISPLAY":
                view = displayCardView(context);
                break;
            case "FILTER_ELEMENT":
                view = filterElementView(context);
                break;
            case "SINGLE":
                view = singleCard(context);
                break;
            // SWITCH and REVERSAL both become CardReversalView.
            case "SWITCH":
            case "REVERSAL":
                view = reversalCard(context);
                break;
            case "START_STOP":
                view = startStopCard(context);
                break;
            case "TIMER":
                view = timerCardView(context);
                break;
            case "START_STOP_PRESS":
                view = startStopPressCard(context);
                break;
            case "MULTIFUNCTION":
                view = multifunctionCard(context);
                break;
            // Types with no card form, such as PROGRESS or HOTLINE, give null here even though
            // create handles them.
            default:
                view = null;
                break;
        }
        return view;
    }

    /**
     * 创建带标题的全view，注意标题是独立于功能的
     * @param context context
     * @param viewType 类型
     * @return view
     */
    public static View createTitle(Context context, String viewType) {
        // Unlike the other builders, this one checks no client type: a listed type always gets a
        // new view.
        if (context == null || TextUtils.isEmpty(viewType)) {
            return null;
        }
        View currentView;
        switch (viewType) {
            // The three direction types share TitleIncreaseDecreaseView, the same grouping that
            // createByType uses.
            case "LEFT_RIGHT":
            case "UP_DOWN":
            case "INCREASE_DECREASE":
                currentView = new TitleIncreaseDecreaseView(context);
                break;
            case "START_STOP":
                currentView = new TitleStartStopView(context);
                break;
            case "PROGRESS_CURTAINS":
                currentView = new TitleCurtainProgressView(context);
                break;
            case "REMOTE_CONTROLLER":
                currentView = new TitleRemoteControllerView(context);
                break;
            default:
                currentView = null;
                break;
        }
        return currentView;
    }

    /**
     * When called directly, DISPLAY and the ENUM types give null here, since only create handles
     * them; a null type throws, as it does in create.
     */
    public static View createByType(Context context, String deviceTemplateType) {
        View view;
        switch (deviceTemplateType) {
            case "INCREASE_DECREASE":
            case "LEFT_RIGHT":
            case "UP_DOWN":
                view = lcdIncreaseDecreaseView(context);
                break;
            case "PROGRESS":
                view = lcdProgressView(context);
                break;
            case "START_STOP":
                view = startStopView(context);
                break;
            case "START_STOP_PRESS":
                view = lcdStartStopPressView(context);
                break;
            case "SINGLE":
                view = lcdSingleView(context);
                break;
            case "SWITCH":
            case "REVERSAL":
                view = lcdReversalView(context);
                break;
            case "PROGRESS_CURTAINS":
                view = lcdCurtainProgressView(context);
                break;
            case "REMOTE_CONTROLLER":
                view = lcdRemoteControllerView(context);
                break;
            case "TIMER":
                view = timerCardView(context);
                break;
            case "FILTER_ELEMENT":
                view = filterElementView(context);
                break;
            // RECORD_SHORTCUT and RECORD share RecordView.
            case "RECORD_SHORTCUT":
            case "RECORD":
                view = recordView(context);
                break;
            // COLOUR and COLOUR_TEMPERATURE share ColourView.
            case "COLOUR":
            case "COLOUR_TEMPERATURE":
                view = colourView(context);
                break;
            case "COUNTDOWN_DELAY":
                view = countdownView(context);
                break;
            case "MULTIFUNCTION":
                view = lcdMultifunctionView(context);
                break;
            case "HOTLINE":
                view = hotlineView(context);
                break;
            default:
                view = null;
                break;
        }
        return view;
    }

    public static View lcdEnumView(Context context) {
        // Used by create for ENUM; createCard builds CardEnumView for the same type.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new LcdEnumView(context);
        }
        return null;
    }

    public static View enumCard(Context context) {
        // Used by createCard for ENUM only.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new CardEnumView(context);
        }
        return null;
    }

    public static View lcdEnumProgressView(Context context) {
        // Reached only from create for ENUM_PROGRESS; createCard has no case for that type, so a
        // card request for it gives null.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new LcdEnumProgressView(context);
        }
        return null;
    }

    public static View lcdEnumModeView(Context context) {
        // Used by create for ENUM_MODE; the card request for that type goes through
        // enumCardForList.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new LcdEnumModeView(context);
        }
        return null;
    }

    public static View lcdEnumListView(Context context) {
        // Used by create for ENUM_LIST; the card request for that type goes through
        // enumCardForList.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new LcdEnumListView(context);
        }
        return null;
    }

    public static View lcdDisplayView(Context context) {
        // Used by create for DISPLAY; createCard uses displayCardView for the same type.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new LcdDisplayView(context);
        }
        return null;
    }

    public static View enumCardForList(Context context) {
        // Builds the same CardEnumView class as enumCard; createCard routes ENUM_LIST and
        // ENUM_MODE here.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new CardEnumView(context);
        }
        return null;
    }

    public static View displayCardView(Context context) {
        // Used by createCard for DISPLAY.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new CardDisplayView(context);
        }
        return null;
    }

    public static View singleCard(Context context) {
        // Used by createCard for SINGLE; the full view for that type comes from lcdSingleView.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new CardSingleView(context);
        }
        return null;
    }

    public static View lcdSingleView(Context context) {
        // Used by createByType for SINGLE.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new SingleView(context);
        }
        return null;
    }

    public static View reversalCard(Context context) {
        // Used by createCard for both SWITCH and REVERSAL.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new CardReversalView(context);
        }
        return null;
    }

    public static View lcdReversalView(Context context) {
        // Used by createByType for both SWITCH and REVERSAL.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new LcdReversalView(context);
        }
        return null;
    }

    public static View colourView(Context context) {
        // Used by createByType for COLOUR and COLOUR_TEMPERATURE; neither createCard nor
        // createTitle has a case for these types.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new ColourView(context);
        }
        return null;
    }

    public static View lcdProgressView(Context context) {
        // Used by createByType for PROGRESS; PROGRESS_CURTAINS goes to lcdCurtainProgressView
        // instead.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new ProgressView(context);
        }
        return null;
    }

    public static View hotlineView(Context context) {
        // Used by createByType for HOTLINE only; createCard and createTitle return null for that
        // type.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new HotlineView(context);
        }
        return null;
    }

    public static View lcdMultifunctionView(Context context) {
        // Used by createByType for MULTIFUNCTION; createCard uses multifunctionCard for the same
        // type.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new LcdMultifunctionView(context);
        }
        return null;
    }

    public static View multifunctionCard(Context context) {
        // Used by createCard for MULTIFUNCTION.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new CardMultifunctionView(context);
        }
        return null;
    }

    public static View lcdCurtainProgressView(Context context) {
        // Used by createByType for PROGRESS_CURTAINS; createTitle builds TitleCurtainProgressView
        // for that type without the lcd check.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new CurtainProgressView(context);
        }
        return null;
    }

    public static View recordView(Context context) {
        // Used by createByType for RECORD_SHORTCUT and RECORD.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new RecordView(context);
        }
        return null;
    }

    public static View startStopCard(Context context) {
        // Used by createCard for START_STOP.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new CardStartStopView(context);
        }
        return null;
    }

    public static View startStopPressCard(Context context) {
        // Used by createCard for START_STOP_PRESS.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new CardStartStopPressView(context);
        }
        return null;
    }

    public static View lcdStartStopPressView(Context context) {
        // Used by createByType for START_STOP_PRESS; createTitle has no case for that type.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new StartStopPressView(context);
        }
        return null;
    }

    public static View lcdRemoteControllerView(Context context) {
        // Used by createByType for REMOTE_CONTROLLER; createTitle builds TitleRemoteControllerView
        // for that type without the lcd check.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new RemoteControllerView(context);
        }
        return null;
    }

    public static View lcdIncreaseDecreaseView(Context context) {
        // Used by createByType for INCREASE_DECREASE, LEFT_RIGHT and UP_DOWN.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new LcdIncreaseDecreaseView(context);
        }
        return null;
    }

    public static View countdownView(Context context) {
        // Used by createByType for COUNTDOWN_DELAY only.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new CountdownView(context);
        }
        return null;
    }

    public static View filterElementView(Context context) {
        // Reached for FILTER_ELEMENT from both createByType and createCard, so full and card
        // requests get the same FilterElementView class.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return new FilterElementView(context);
        }
        return null;
    }
}
