/*
 * Holds, for each card UI type, a Supplier of the TemplateFactory that FactoryBuilder.getFactory
 * hands out. The map is filled once in the constructor and read through the static FACTORIES
 * field, so the key set fixed here decides which types getFactory can resolve. Each put creates
 * its own supplier object, even where two keys use the same supplier class, so the PROGRESS and
 * PROGRESS_CURTAINS entries are distinct instances of one class.
 */
package com.huawei.hilink.framework.dsl.api;

import com.huawei.hilink.framework.dsl.template.base.TemplateFactory;

import java.util.HashMap;
import java.util.function.Supplier;

import unnamed.ColourFactorySupplier;
import unnamed.ColourTemperatureFactorySupplier;
import unnamed.ConnectFactorySupplier;
import unnamed.CountDownFactorySupplier;
import unnamed.DisplayFactorySupplier;
import unnamed.EnumFactorySupplier;
import unnamed.EnumListFactorySupplier;
import unnamed.EnumProgressFactorySupplier;
import unnamed.FilterElementFactorySupplier;
import unnamed.HotlineFactorySupplier;
import unnamed.IncreaseDecreaseSupplier;
import unnamed.MultifunctionFactorySupplier;
import unnamed.ProgressFactorySupplier;
import unnamed.RecordFactorySupplier;
import unnamed.ReversalFactorySupplier;
import unnamed.SingleFactorySupplier;
import unnamed.StartStopFactorySupplier;
import unnamed.StartStopPressFactorySupplier;
import unnamed.TimerFactorySupplier;

class TemplateFactorySupplierMap extends HashMap<String, Supplier<TemplateFactory>> {
    /**
     * Keys mirror CardViewCreatorMap exactly. Several UI types share one supplier class: SWITCH and
     * REVERSAL; PROGRESS and PROGRESS_CURTAINS; ENUM_PROGRESS and ENUM_PROGRESS_CURTAINS;
     * INCREASE_DECREASE, LEFT_RIGHT and UP_DOWN; both RECORD keys; both COUNTDOWN keys; both
     * FILTER_ELEMENT keys.
     */
    public TemplateFactorySupplierMap() {
        // Each supplier is constructed with an int argument of 0, as the view creators in
        // CardViewCreatorMap are.
        put("DISPLAY", new DisplayFactorySupplier(0));
        put("CONNECT", new ConnectFactorySupplier(0));
        put("SINGLE", new SingleFactorySupplier(0));
        // SWITCH takes the reversal factory, while its view comes from SwitchViewCreator in
        // CardViewCreatorMap.
        put("SWITCH", new ReversalFactorySupplier(0));
        put("REVERSAL", new ReversalFactorySupplier(0));
        put("ENUM", new EnumFactorySupplier(0));
        put("ENUM_LIST", new EnumListFactorySupplier(0));
        put("PROGRESS", new ProgressFactorySupplier(0));
        put("PROGRESS_CURTAINS", new ProgressFactorySupplier(0));
        put("ENUM_PROGRESS", new EnumProgressFactorySupplier(0));
        put("ENUM_PROGRESS_CURTAINS", new EnumProgressFactorySupplier(0));
        put("INCREASE_DECREASE", new IncreaseDecreaseSupplier(0));
        // LEFT_RIGHT and UP_DOWN take the increase-decrease factory here, while CardViewCreatorMap
        // gives each of them its own creator class.
        put("LEFT_RIGHT", new IncreaseDecreaseSupplier(0));
        put("UP_DOWN", new IncreaseDecreaseSupplier(0));
        put("COLOUR", new ColourFactorySupplier(0));
        put("COLOUR_TEMPERATURE", new ColourTemperatureFactorySupplier(0));
        put("RECORD", new RecordFactorySupplier(0));
        put("RECORD_SHORTCUT", new RecordFactorySupplier(0));
        put("START_STOP", new StartStopFactorySupplier(0));
        put("START_STOP_PRESS", new StartStopPressFactorySupplier(0));
        put("TIMER", new TimerFactorySupplier(0));
        put("COUNTDOWN_DELAY", new CountDownFactorySupplier(0));
        // COUNTDOWN_WORKTIME shares the countdown factory with COUNTDOWN_DELAY, and on the view
        // side both keys end at SemiCountDownView too.
        put("COUNTDOWN_WORKTIME", new CountDownFactorySupplier(0));
        put("MULTIFUNCTION", new MultifunctionFactorySupplier(0));
        put("HOTLINE", new HotlineFactorySupplier(0));
        put("FILTER_ELEMENT", new FilterElementFactorySupplier(0));
        // FILTER_ELEMENT_LEVEL shares its factory class with FILTER_ELEMENT, and its view creator
        // likewise ends at SemiFilterElementView.
        put("FILTER_ELEMENT_LEVEL", new FilterElementFactorySupplier(0));
    }
}
