package com.huawei.hiai.pdk.dataservice.orm.bean.operator;

import android.os.Parcelable;

/**
 * An operator of an IDS ORM filter: its id on the wire and its SQL text.
 */
public interface IdsOperator extends Parcelable {
    int getOperatorId();

    String getSqlOperator();
}
