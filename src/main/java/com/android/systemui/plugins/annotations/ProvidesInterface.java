package com.android.systemui.plugins.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an interface that the system UI offers to plug-ins: the action that finds them and the
 * interface's version.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ProvidesInterface {
    String action() default "";

    int version();
}
