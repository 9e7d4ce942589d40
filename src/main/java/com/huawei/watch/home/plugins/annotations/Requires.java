package com.huawei.watch.home.plugins.annotations;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Declares one plugin interface that the annotated plugin needs, and the version of it that it was
 * built against. Repeated, the entries gather in {@link Requirements}.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Repeatable(Requirements.class)
public @interface Requires {
    /**
     * The required plugin interface
     */
    Class<?> target();

    /**
     * The version of the interface, as its ProvidesInterface gives it
     */
    int version();
}
