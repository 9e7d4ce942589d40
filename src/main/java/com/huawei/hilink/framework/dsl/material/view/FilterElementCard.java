/*
 * Adds no fields to the base card; only its toString label differs.
 */
package com.huawei.hilink.framework.dsl.material.view;

/**
 * filter card
 */
public class FilterElementCard extends Card {
    @Override
    public String toString() {
        return "FilterElementCard{" + super.toString() + "}";
    }
}
