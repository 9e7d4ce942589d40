package com.android.systemui.plugins.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names a class that an interface offered to plug-ins uses.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DependsOn {
    Class<?> target();
}
