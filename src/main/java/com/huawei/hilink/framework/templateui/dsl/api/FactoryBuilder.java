/*
 * Maps a view model's UI type string to a newly built TemplateFactory. getFactory holds the full
 * table and passes anything it does not match to getTimerOrCountdownFactory, so a null result
 * means neither table matched. getCardFactory is a separate, smaller table for card-style views.
 * In it, most types get card-specific factory classes, while FILTER_ELEMENT and TIMER reuse the
 * same classes as the full table. Matching is exact and case-sensitive, and every call builds a
 * new factory instance, so callers never share a factory.
 */
package com.huawei.hilink.framework.templateui.dsl.api;

import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.colour.ColourFactory;
import com.huawei.hilink.framework.templateui.dsl.template.colourtemperature.ColourTemperatureFactory;
import com.huawei.hilink.framework.templateui.dsl.template.countdown.CountdownFactory;
import com.huawei.hilink.framework.templateui.dsl.template.display.DisplayCardFactory;
import com.huawei.hilink.framework.templateui.dsl.template.display.DisplayFactory;
import com.huawei.hilink.framework.templateui.dsl.template.enumprogress.EnumProgressFactory;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.EnumCardFactory;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.EnumFactory;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.EnumListCardFactory;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.EnumListFactory;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.EnumModeCardFactory;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.EnumModeFactory;
import com.huawei.hilink.framework.templateui.dsl.template.filterelement.FilterElementFactory;
import com.huawei.hilink.framework.templateui.dsl.template.hotline.HotlineFactory;
import com.huawei.hilink.framework.templateui.dsl.template.increasedecrease.IncreaseDecreaseFactory;
import com.huawei.hilink.framework.templateui.dsl.template.multifunction.MultifunctionCardFactory;
import com.huawei.hilink.framework.templateui.dsl.template.multifunction.MultifunctionFactory;
import com.huawei.hilink.framework.templateui.dsl.template.progress.ProgressFactory;
import com.huawei.hilink.framework.templateui.dsl.template.record.RecordFactory;
import com.huawei.hilink.framework.templateui.dsl.template.reversal.ReversalCardFactory;
import com.huawei.hilink.framework.templateui.dsl.template.reversal.ReversalFactory;
import com.huawei.hilink.framework.templateui.dsl.template.single.SingleCardFactory;
import com.huawei.hilink.framework.templateui.dsl.template.single.SingleFactory;
import com.huawei.hilink.framework.templateui.dsl.template.startstop.StartStopCardFactory;
import com.huawei.hilink.framework.templateui.dsl.template.startstop.StartStopFactory;
import com.huawei.hilink.framework.templateui.dsl.template.startstoppress.StartStopPressCardFactory;
import com.huawei.hilink.framework.templateui.dsl.template.startstoppress.StartStopPressFactory;
import com.huawei.hilink.framework.templateui.dsl.template.timer.TimerFactory;

public class FactoryBuilder {
    public static final String LOG_TAG = "FactoryBuilder";

    /**
     * Fallback used by the default branch of getFactory. Only the exact strings TIMER and
     * COUNTDOWN_DELAY yield a factory; anything else yields null. A null uiType throws
     * NullPointerException, because a Java switch on a String dereferences it.
     */
    public static TemplateFactory getTimerOrCountdownFactory(String uiType) {
        switch (uiType) {
            case "TIMER":
                return new TimerFactory();
            case "COUNTDOWN_DELAY":
                return new CountdownFactory();
            default:
                return null;
        }
    }

    /**
     * 给card对应的view构造一个对应的factory
     *
     * @param uiType viewModel的type
     * @return factory
     */
    public static TemplateFactory getCardFactory(String uiType) {
        // Unlike getFactory, this table has no fallback, so COUNTDOWN_DELAY, COLOUR, PROGRESS and
        // other types without a case here return null. Callers must handle a missing card factory,
        // and uiType must be non-null for the same switch reason as above.
        switch (uiType) {
            case "DISPLAY":
                return new DisplayCardFactory();
            case "ENUM":
                return new EnumCardFactory();
            case "ENUM_LIST":
                return new EnumListCardFactory();
            case "ENUM_MODE":
                return new EnumModeCardFactory();
            case "SINGLE":
                return new SingleCardFactory();
            // SWITCH falls through to REVERSAL, so both types share one card factory.
            case "SWITCH":
            case "REVERSAL":
                return new ReversalCardFactory();
            // This table has no card-specific class for FILTER_ELEMENT, so it returns the same
            // FilterElementFactory that getFactory builds.
            case "FILTER_ELEMENT":
                return new FilterElementFactory();
            case "START_STOP":
                return new StartStopCardFactory();
            case "START_STOP_PRESS":
                return new StartStopPressCardFactory();
            case "MULTIFUNCTION":
                return new MultifunctionCardFactory();
            // TIMER is the only type here that reuses a factory class which getFactory reaches
            // through its fallback.
            case "TIMER":
                return new TimerFactory();
            default:
                return null;
        }
    }

    /**
     * Resolves the full-size factory. For example, PROGRESS_CURTAINS falls through to
     * ProgressFactory. TIMER has no case here, so it reaches the default branch and
     * getTimerOrCountdownFactory returns a TimerFactory for it.
     */
    public static TemplateFactory getFactory(String uiType) {
        switch (uiType) {
            case "SINGLE":
                return new SingleFactory();
            case "ENUM":
                return new EnumFactory();
            case "SWITCH":
            case "REVERSAL":
                return new ReversalFactory();
            case "DISPLAY":
                return new DisplayFactory();
            case "START_STOP":
                return new StartStopFactory();
            case "START_STOP_PRESS":
                return new StartStopPressFactory();
            case "COLOUR":
                return new ColourFactory();
            case "ENUM_LIST":
                return new EnumListFactory();
            case "ENUM_MODE":
                return new EnumModeFactory();
            case "PROGRESS":
            // The curtain variant shares the generic progress factory.
            case "PROGRESS_CURTAINS": // 窗帘
                return new ProgressFactory();
            // INCREASE_DECREASE, LEFT_RIGHT and UP_DOWN are separate cases, but all three build
            // the same IncreaseDecreaseFactory.
            case "INCREASE_DECREASE":
                return new IncreaseDecreaseFactory();
            case "LEFT_RIGHT":
                return new IncreaseDecreaseFactory();
            case "UP_DOWN":
                return new IncreaseDecreaseFactory();
            case "COLOUR_TEMPERATURE":
                return new ColourTemperatureFactory();
            case "RECORD":
            // RECORD_SHORTCUT falls through and is rendered by the same RecordFactory as RECORD.
            case "RECORD_SHORTCUT":
                return new RecordFactory();
            case "MULTIFUNCTION":
                return new MultifunctionFactory();
            case "HOTLINE":
                return new HotlineFactory();
            case "ENUM_PROGRESS":
                return new EnumProgressFactory();
            case "FILTER_ELEMENT":
                return new FilterElementFactory();
            default:
                // Unmatched types are tried against the timer/countdown table, which returns null
                // for anything else.
                return getTimerOrCountdownFactory(uiType);
        }
    }
}
