/*
 * Runtime-retained annotation tagging a plugin interface with an action string, empty by default,
 * and a required version.
 */
package com.huawei.watch.home.plugins.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)
public @interface ProvidesInterface {
    /**
     * 用于区分该插件所定义的插件功能
     */
    String action() default "";

    /**
     * 在插件定义功能时的版本号
     */
    int version();
}
