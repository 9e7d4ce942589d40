/*
 * A stateless type with exactly one instance, created when the class loads.
 */
package com.huawei.hiscenario.common.kotlin;

/**
 * <p>
 * ClassName Unit
 *
 */
public final class Unit {

    public static final Unit INSTANCE;

    static {
        INSTANCE = new Unit();
    }

    private Unit() {

    }
}
