/*
 * Backs CardBuilder.creators: a HashMap from card UI type to a Function that builds its view,
 * filled once in the constructor. The creator classes shown each cast their argument to Context
 * and call one static entry method below. That method forwards to a CardBuilder build method and
 * from there to the phone-gated create method. Several entry methods forward to the same build
 * method, so distinct keys can end at one view class; for example, COUNTDOWN_DELAY and
 * COUNTDOWN_WORKTIME both reach SemiCountDownView.
 */
package com.huawei.hilink.framework.dsl.api;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.function.Function;

/**
 * Maps card UI types to their view creators.
 */
class CardViewCreatorMap extends HashMap<String, Function<Context, View>> {
    /**
     * Registers 27 UI types. The key set must stay identical to TemplateFactorySupplierMap. A type added
     * here alone would render a view, but FactoryBuilder.getFactory would return null for it, and
     * the reverse is also true.
     */
    public CardViewCreatorMap() {
        // Every creator here is constructed with an int argument of 0. HashMap keeps no order, so
        // the order of these puts does not affect lookups.
        put("DISPLAY", new DisplayViewCreator(0));
        put("CONNECT", new ConnectViewCreator(0));
        put("SINGLE", new SingleViewCreator(0));
        put("SWITCH", new SwitchViewCreator(0));
        put("REVERSAL", new ReversalViewCreator(0));
        put("ENUM", new EnumViewCreator(0));
        put("ENUM_LIST", new EnumListViewCreator(0));
        put("PROGRESS", new ProgressViewCreator(0));
        put("PROGRESS_CURTAINS", new ProgressCurtainsViewCreator(0));
        put("ENUM_PROGRESS", new EnumProgressViewCreator(0));
        put("ENUM_PROGRESS_CURTAINS", new EnumProgressCurtainsViewCreator(0));
        put("INCREASE_DECREASE", new IncreaseDecreaseViewCreator(0));
        put("LEFT_RIGHT", new LeftRightViewCreator(0));
        put("UP_DOWN", new UpDownViewCreator(0));
        put("COLOUR", new ColourViewCreator(0));
        put("COLOUR_TEMPERATURE", new ColourTemperatureViewCreator(0));
        put("RECORD", new RecordViewCreator(0));
        put("RECORD_SHORTCUT", new RecordShortcutViewCreator(0));
        put("START_STOP", new StartStopViewCreator(0));
        put("START_STOP_PRESS", new StartStopPressViewCreator(0));
        put("TIMER", new TimerViewCreator(0));
        // COUNTDOWN_DELAY resolves through createCountDownViewEntry4 and COUNTDOWN_WORKTIME
        // through createCountDownViewEntry. Both continue to CardBuilder.buildCountDownView, so on
        // a phone both keys yield a SemiCountDownView.
        put("COUNTDOWN_DELAY", new CountDownDelayViewCreator(0));
        put("COUNTDOWN_WORKTIME", new CountDownWorktimeViewCreator(0));
        put("MULTIFUNCTION", new MultifunctionViewCreator(0));
        put("HOTLINE", new HotlineViewCreator(0));
        // FILTER_ELEMENT goes through createFilterElementViewEntry4 and FILTER_ELEMENT_LEVEL
        // through createFilterElementViewEntry3. Both reach buildFilterElementView, so the two
        // keys share SemiFilterElementView.
        put("FILTER_ELEMENT", new FilterElementViewCreator(0));
        put("FILTER_ELEMENT_LEVEL", new FilterElementLevelViewCreator(0));
    }

    /**
     * Called by StartStopViewCreator.apply for the START_STOP key. The chain runs from apply to
     * this method, then to CardBuilder.buildStartStopView and createStartStopView, so it returns
     * null on a client that is not a phone.
     */
    public static View createStartStopViewEntry(Context context) {
        return CardBuilder.buildStartStopView(context);
    }

    public static View createProgressViewEntry(Context context) {
        return CardBuilder.buildProgressView(context);
    }

    /**
     * Called by ConnectViewCreator.apply for CONNECT. It returns SemiConnectView on a phone client
     * and null otherwise, as decided in CardBuilder.createConnectView.
     */
    public static View createConnectViewEntry(Context context) {
        return CardBuilder.buildConnectView(context);
    }

    /**
     * Ends at CardBuilder.createRecordView, which constructs SemiRecordView with the "RECORD" type
     * string. The record-shortcut entries instead pass "RECORD_SHORTCUT" through their own build
     * method.
     */
    public static View createRecordViewEntry(Context context) {
        return CardBuilder.buildRecordView(context);
    }

    /**
     * Called by CountDownWorktimeViewCreator.apply for COUNTDOWN_WORKTIME. It reaches the same
     * buildCountDownView as createCountDownViewEntry4, which serves COUNTDOWN_DELAY.
     */
    public static View createCountDownViewEntry(Context context) {
        return CardBuilder.buildCountDownView(context);
    }

    public static View createDisplayViewEntry(Context context) {
        return CardBuilder.buildDisplayView(context);
    }

    public static View createFilterElementViewEntry(Context context) {
        return CardBuilder.buildFilterElementView(context);
    }

    public static View createFilterElementViewEntry2(Context context) {
        return CardBuilder.buildFilterElementView(context);
    }

    public static View createHotlineViewEntry(Context context) {
        return CardBuilder.buildHotlineView(context);
    }

    public static View createMultifunctionViewEntry(Context context) {
        return CardBuilder.buildMultifunctionView(context);
    }

    public static View createCountDownViewEntry2(Context context) {
        return CardBuilder.buildCountDownView(context);
    }

    public static View createCountDownViewEntry3(Context context) {
        return CardBuilder.buildCountDownView(context);
    }

    public static View createTimerViewEntry(Context context) {
        return CardBuilder.buildTimerView(context);
    }

    public static View createStartStopPressViewEntry(Context context) {
        return CardBuilder.buildStartStopPressView(context);
    }

    public static View createStartStopViewEntry2(Context context) {
        return CardBuilder.buildStartStopView(context);
    }

    public static View createRecordShortcutViewEntry(Context context) {
        return CardBuilder.buildRecordShortcutView(context);
    }

    public static View createRecordViewEntry2(Context context) {
        return CardBuilder.buildRecordView(context);
    }

    public static View createColourTemperatureViewEntry(Context context) {
        return CardBuilder.buildColourTemperatureView(context);
    }

    public static View createColourViewEntry(Context context) {
        return CardBuilder.buildColourView(context);
    }

    /**
     * All six increase-decrease entry methods forward to buildIncreaseDecreaseView. Whichever one
     * a creator calls, the result is a SemiIncreaseDecreaseView on a phone and null elsewhere.
     */
    public static View createIncreaseDecreaseViewEntry(Context context) {
        return CardBuilder.buildIncreaseDecreaseView(context);
    }

    public static View createIncreaseDecreaseViewEntry2(Context context) {
        return CardBuilder.buildIncreaseDecreaseView(context);
    }

    public static View createIncreaseDecreaseViewEntry3(Context context) {
        return CardBuilder.buildIncreaseDecreaseView(context);
    }

    /**
     * The four enum-progress entries all forward to buildEnumProgressView and return the same
     * result for the same context.
     */
    public static View createEnumProgressViewEntry(Context context) {
        return CardBuilder.buildEnumProgressView(context);
    }

    public static View createEnumProgressViewEntry2(Context context) {
        return CardBuilder.buildEnumProgressView(context);
    }

    /**
     * One of four progress entries, all of which forward to buildProgressView and so to the
     * phone-gated SemiProgressView.
     */
    public static View createProgressViewEntry2(Context context) {
        return CardBuilder.buildProgressView(context);
    }

    public static View createProgressViewEntry3(Context context) {
        return CardBuilder.buildProgressView(context);
    }

    public static View createEnumListViewEntry(Context context) {
        return CardBuilder.buildEnumListView(context);
    }

    public static View createEnumListViewEntry2(Context context) {
        return CardBuilder.buildEnumListView(context);
    }

    public static View createEnumViewEntry(Context context) {
        return CardBuilder.buildEnumView(context);
    }

    /**
     * Each of the four reversal entries returns CardBuilder.buildReversalView's result unchanged.
     */
    public static View createReversalViewEntry(Context context) {
        return CardBuilder.buildReversalView(context);
    }

    /**
     * Called by CountDownDelayViewCreator.apply for COUNTDOWN_DELAY. From here the path runs to
     * buildCountDownView and then createCountDownView.
     */
    public static View createCountDownViewEntry4(Context context) {
        return CardBuilder.buildCountDownView(context);
    }

    public static View createReversalViewEntry2(Context context) {
        return CardBuilder.buildReversalView(context);
    }

    public static View createProgressViewEntry4(Context context) {
        return CardBuilder.buildProgressView(context);
    }

    public static View createSingleViewEntry(Context context) {
        return CardBuilder.buildSingleView(context);
    }

    public static View createConnectViewEntry2(Context context) {
        return CardBuilder.buildConnectView(context);
    }

    public static View createColourViewEntry2(Context context) {
        return CardBuilder.buildColourView(context);
    }

    /**
     * Called by TimerViewCreator.apply for the TIMER key.
     */
    public static View createTimerViewEntry2(Context context) {
        return CardBuilder.buildTimerView(context);
    }

    public static View createEnumProgressViewEntry3(Context context) {
        return CardBuilder.buildEnumProgressView(context);
    }

    public static View createIncreaseDecreaseViewEntry4(Context context) {
        return CardBuilder.buildIncreaseDecreaseView(context);
    }

    /**
     * Called by HotlineViewCreator.apply for HOTLINE. It yields SemiHotlineView on a phone client
     * and null otherwise.
     */
    public static View createHotlineViewEntry2(Context context) {
        return CardBuilder.buildHotlineView(context);
    }

    public static View createColourTemperatureViewEntry2(Context context) {
        return CardBuilder.buildColourTemperatureView(context);
    }

    public static View createIncreaseDecreaseViewEntry5(Context context) {
        return CardBuilder.buildIncreaseDecreaseView(context);
    }

    /**
     * Called by StartStopPressViewCreator.apply for START_STOP_PRESS.
     */
    public static View createStartStopPressViewEntry2(Context context) {
        return CardBuilder.buildStartStopPressView(context);
    }

    /**
     * Called by FilterElementLevelViewCreator.apply for FILTER_ELEMENT_LEVEL, so that key produces
     * the same view class as FILTER_ELEMENT.
     */
    public static View createFilterElementViewEntry3(Context context) {
        return CardBuilder.buildFilterElementView(context);
    }

    public static View createRecordShortcutViewEntry2(Context context) {
        return CardBuilder.buildRecordShortcutView(context);
    }

    public static View createReversalViewEntry3(Context context) {
        return CardBuilder.buildReversalView(context);
    }

    public static View createIncreaseDecreaseViewEntry6(Context context) {
        return CardBuilder.buildIncreaseDecreaseView(context);
    }

    public static View createEnumViewEntry2(Context context) {
        return CardBuilder.buildEnumView(context);
    }

    /**
     * Called by FilterElementViewCreator.apply for FILTER_ELEMENT.
     */
    public static View createFilterElementViewEntry4(Context context) {
        return CardBuilder.buildFilterElementView(context);
    }

    public static View createSingleViewEntry2(Context context) {
        return CardBuilder.buildSingleView(context);
    }

    public static View createReversalViewEntry4(Context context) {
        return CardBuilder.buildReversalView(context);
    }

    /**
     * Called by MultifunctionViewCreator.apply for MULTIFUNCTION. It ends at
     * CardBuilder.createMultifunctionView and its phone check.
     */
    public static View createMultifunctionViewEntry2(Context context) {
        return CardBuilder.buildMultifunctionView(context);
    }

    /**
     * Called by DisplayViewCreator.apply for DISPLAY.
     */
    public static View createDisplayViewEntry2(Context context) {
        return CardBuilder.buildDisplayView(context);
    }

    public static View createEnumProgressViewEntry4(Context context) {
        return CardBuilder.buildEnumProgressView(context);
    }
}
