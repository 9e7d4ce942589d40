/*
 * Callback interface that receives one property object together with one script for each visited
 * item.
 */
package com.huawei.wisefunction.virtual.utils;

public interface DeployedVisitor<P, S> {
    void accept(P property, S script);
}
