/*
 * The increase/decrease template's model: it adds no fields or methods, so all of its state and
 * behaviour comes from ProgressModel.
 */
package com.huawei.hilink.framework.dsl.template.increasedecrease.model;

import com.huawei.hilink.framework.dsl.template.progress.model.ProgressModel;

public class IncreaseDecreaseModel extends ProgressModel {

}
