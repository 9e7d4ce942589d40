/*
 * Declares a CarQSPlugin subtype with no methods of its own, published under a separate action and
 * version so it is found apart from CarQSPlugin.
 */
package com.android.systemui.plugins.carqs;

import com.android.systemui.plugins.annotations.ProvidesInterface;

/**
 * CarQS plugin interface that is loaded lazily
 */
@ProvidesInterface(action = CarQSLazyLoadPlugin.ACTION, version = CarQSLazyLoadPlugin.VERSION)
public interface CarQSLazyLoadPlugin extends CarQSPlugin {
    String ACTION = "com.android.systemui.action.CAR_QS_LAZY_LOAD_PLUGIN";

    int VERSION = 1;
}
