package com.huawei.wisefunction.lang;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Permissions that an action method needs. AbstractAction.checkEssentialPermissions reads it at run
 * time; when inputArgKey and inputArgValue are set, the permissions apply only to calls whose
 * inputParameter carries that value under that key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequiresPermission {
    String[] permission() default {};

    String inputArgKey() default "";

    String inputArgValue() default "";
}
