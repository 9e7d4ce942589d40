/*
 * Turns a card UI type string into an Android View for the phone client. create looks the type up
 * in the static creators map. Each registered creator calls through CardViewCreatorMap into one of
 * the build methods here, which forwards to the matching per-type create method. Every per-type
 * create method checks RenderUtils.isClientTypePhone itself: it builds a Semi view when the check
 * is true and returns null otherwise. A null from create can therefore mean an unregistered type
 * or a client that is not a phone, and the caller cannot tell which.
 */
package com.huawei.hilink.framework.dsl.api;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.template.colour.view.semimodal.SemiColourView;
import com.huawei.hilink.framework.dsl.template.colourtemperature.view.semimodal.SemiColourTemperatureView;
import com.huawei.hilink.framework.dsl.template.connect.view.semimodal.SemiConnectView;
import com.huawei.hilink.framework.dsl.template.countdown.view.semimodal.SemiCountDownView;
import com.huawei.hilink.framework.dsl.template.display.view.semimodal.SemiDisplayView;
import com.huawei.hilink.framework.dsl.template.enumdir.view.semimodal.SemiEnumView;
import com.huawei.hilink.framework.dsl.template.enumlist.view.semimodal.SemiEnumListView;
import com.huawei.hilink.framework.dsl.template.enumprogress.view.semimodal.SemiEnumProgressView;
import com.huawei.hilink.framework.dsl.template.filterelement.semimodal.SemiFilterElementView;
import com.huawei.hilink.framework.dsl.template.hotline.semimodal.SemiHotlineView;
import com.huawei.hilink.framework.dsl.template.increasedecrease.view.semimodal.SemiIncreaseDecreaseView;
import com.huawei.hilink.framework.dsl.template.multifunction.view.semimodal.SemiMultifunctionView;
import com.huawei.hilink.framework.dsl.template.progress.view.semimodal.SemiProgressView;
import com.huawei.hilink.framework.dsl.template.record.view.semimodal.SemiRecordView;
import com.huawei.hilink.framework.dsl.template.reversal.view.semimodal.SemiReversalView;
import com.huawei.hilink.framework.dsl.template.single.view.semimodal.SemiSingleView;
import com.huawei.hilink.framework.dsl.template.startstop.view.semimodal.SemiStartStopView;
import com.huawei.hilink.framework.dsl.template.startstoppress.view.semimodal.SemiStartStopPressView;
import com.huawei.hilink.framework.dsl.template.timer.view.semimodal.SemiTimerView;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;

import java.util.Map;
import java.util.function.Function;

import androidx.annotation.RequiresApi;

/**
 * DSL card creation class.
 *
 */
public class CardBuilder {
    public static final String TAG = CardBuilder.class.getSimpleName();


    /**
     * Maps card UI type to its view creator. Lookups are case-sensitive and exact, so only the
     * upper-case keys registered in CardViewCreatorMap resolve. The map is a shared static HashMap with
     * no synchronisation.
     */
    public static final Map<String, Function<Context, View>> creators = new CardViewCreatorMap();

    /**
     * The same gate appears in every per-type create method: a Semi view is built only when
     * RenderUtils reports a phone client, and on any other client type the method returns null
     * without using the context.
     */
    public static View createDisplayView(Context context) {
        if (RenderUtils.isClientTypePhone()) {
            return new SemiDisplayView(context);
        }
        return null;
    }

    /**
     * Both the FILTER_ELEMENT and FILTER_ELEMENT_LEVEL creators reach this method, so the two keys
     * render the same SemiFilterElementView class.
     */
    public static View createFilterElementView(Context context) {
        if (RenderUtils.isClientTypePhone()) {
            return new SemiFilterElementView(context);
        }
        return null;
    }

    /**
     * ConnectViewCreator reaches this through CardViewCreatorMap.createConnectViewEntry and then
     * buildConnectView.
     */
    public static View createConnectView(Context context) {
        if (RenderUtils.isClientTypePhone()) {
            return new SemiConnectView(context);
        }
        return null;
    }

    public static View createColourView(Context context) {
        if (RenderUtils.isClientTypePhone()) {
            return new SemiColourView(context);
        }
        return null;
    }

    public static View createSingleView(Context context) {
        if (RenderUtils.isClientTypePhone()) {
            return new SemiSingleView(context);
        }
        return null;
    }

    public static View createProgressView(Context context) {
        if (RenderUtils.isClientTypePhone()) {
            return new SemiProgressView(context);
        }
        return null;
    }

    public static View createHotlineView(Context context) {
        if (RenderUtils.isClientTypePhone()) {
            return new SemiHotlineView(context);
        }
        return null;
    }

    public static View createColourTemperatureView(Context context) {
        if (RenderUtils.isClientTypePhone()) {
            return new SemiColourTemperatureView(context);
        }
        return null;
    }

    /**
     * Four reversal entry methods in CardViewCreatorMap reach this, all through buildReversalView.
     */
    public static View createReversalView(Context context) {
        if (RenderUtils.isClientTypePhone()) {
            return new SemiReversalView(context);
        }
        return null;
    }

    public static View createEnumView(Context context) {
        if (RenderUtils.isClientTypePhone()) {
            return new SemiEnumView(context);
        }
        return null;
    }

    public static View createEnumListView(Context context) {
        if (RenderUtils.isClientTypePhone()) {
            return new SemiEnumListView(context);
        }
        return null;
    }

    public static View createIncreaseDecreaseView(Context context) {
        if (RenderUtils.isClientTypePhone()) {
            return new SemiIncreaseDecreaseView(context);
        }
        return null;
    }

    public static View createStartStopView(Context context) {
        if (RenderUtils.isClientTypePhone()) {
            return new SemiStartStopView(context);
        }
        return null;
    }

    public static View createStartStopPressView(Context context) {
        if (RenderUtils.isClientTypePhone()) {
            return new SemiStartStopPressView(context);
        }
        return null;
    }

    public static View createEnumProgressView(Context context) {
        if (RenderUtils.isClientTypePhone()) {
            return new SemiEnumProgressView(context);
        }
        return null;
    }

    /**
     * TimerViewCreator reaches this through createTimerViewEntry2 and then buildTimerView.
     */
    public static View createTimerView(Context context) {
        if (RenderUtils.isClientTypePhone()) {
            return new SemiTimerView(context);
        }
        return null;
    }

    /**
     * MultifunctionViewCreator reaches this through createMultifunctionViewEntry2 and then
     * buildMultifunctionView.
     */
    public static View createMultifunctionView(Context context) {
        if (RenderUtils.isClientTypePhone()) {
            return new SemiMultifunctionView(context);
        }
        return null;
    }

    /**
     * The COUNTDOWN_DELAY and COUNTDOWN_WORKTIME creators both end here, through different
     * CardViewCreatorMap entries. On a phone, both keys therefore get the same SemiCountDownView
     * class.
     */
    public static View createCountDownView(Context context) {
        if (RenderUtils.isClientTypePhone()) {
            return new SemiCountDownView(context);
        }
        return null;
    }

    /**
     * Shares the SemiRecordView class with createRecordShortcutView. The two differ only in the
     * type string passed to the constructor, which is "RECORD" here.
     */
    public static View createRecordView(Context context) {
        if (RenderUtils.isClientTypePhone()) {
            return new SemiRecordView(context, "RECORD");
        }
        return null;
    }

    /**
     * Uses the same view class as createRecordView but constructs it with "RECORD_SHORTCUT",
     * matching the map key of that name.
     */
    public static View createRecordShortcutView(Context context) {
        if (RenderUtils.isClientTypePhone()) {
            return new SemiRecordView(context, "RECORD_SHORTCUT");
        }
        return null;
    }

    // Forwarding entry points used by the creator map.
    public static View buildEnumProgressView(Context context) {
        // Adds no logic of its own. The client-type check stays in createEnumProgressView, so both
        // methods return the same result for the same context.
        return createEnumProgressView(context);
    }

    public static View buildProgressView(Context context) {
        return createProgressView(context);
    }

    public static View buildEnumListView(Context context) {
        return createEnumListView(context);
    }

    public static View buildEnumView(Context context) {
        return createEnumView(context);
    }

    public static View buildReversalView(Context context) {
        return createReversalView(context);
    }

    public static View buildSingleView(Context context) {
        return createSingleView(context);
    }

    public static View buildConnectView(Context context) {
        return createConnectView(context);
    }

    public static View buildDisplayView(Context context) {
        return createDisplayView(context);
    }

    public static View buildFilterElementView(Context context) {
        return createFilterElementView(context);
    }

    public static View buildHotlineView(Context context) {
        return createHotlineView(context);
    }

    public static View buildMultifunctionView(Context context) {
        return createMultifunctionView(context);
    }

    public static View buildCountDownView(Context context) {
        return createCountDownView(context);
    }

    public static View buildTimerView(Context context) {
        return createTimerView(context);
    }

    public static View buildStartStopPressView(Context context) {
        return createStartStopPressView(context);
    }

    public static View buildStartStopView(Context context) {
        return createStartStopView(context);
    }

    public static View buildRecordShortcutView(Context context) {
        return createRecordShortcutView(context);
    }

    public static View buildRecordView(Context context) {
        return createRecordView(context);
    }

    public static View buildColourTemperatureView(Context context) {
        return createColourTemperatureView(context);
    }

    public static View buildColourView(Context context) {
        return createColourView(context);
    }

    public static View buildIncreaseDecreaseView(Context context) {
        return createIncreaseDecreaseView(context);
    }


    /**
     * Resolves a UI type through the creators map and runs its creator. For example, create(ctx,
     * "COUNTDOWN_DELAY") on a phone goes through CountDownDelayViewCreator,
     * createCountDownViewEntry4, buildCountDownView and createCountDownView, and returns a new
     * SemiCountDownView; on another client it returns null. The annotation marks the method for
     * API level 24 and up, where java.util.function first appears on Android.
     */
    @RequiresApi(api = 24)
    public static View create(Context context, String type) {
        // A null type also gives null here, because HashMap accepts a null key in get and none is
        // registered.
        Function<Context, View> function = creators.get(type);
        // An unknown type gives null rather than an exception, which is the same value a
        // registered type gives on a client that is not a phone.
        if (function == null) {
            return null;
        }
        return function.apply(context);
    }

}
