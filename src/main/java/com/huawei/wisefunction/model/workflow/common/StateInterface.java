/*
 * Declares a single method, getName, which StateBase implements by returning its runner name.
 */
package com.huawei.wisefunction.model.workflow.common;

public interface StateInterface {
    String getName();
}
