package com.huawei.watch.home.plugins.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * {@link Requirements} is an annotation that declares the plugins required by the target plugin.
 *
 */
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Requirements {
    /**
     * Holds one entry for each required plugin, and the array may be empty.
     */
    Requires[] value();
}
