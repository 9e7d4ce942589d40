/*
 * Base link of the parameter chain: the first link whose accepts returns true stores the value
 * through putParam, and each other link passes it to next. FgcArgsException is unchecked, since
 * QueryMapHandler throws it without declaring it.
 */
package com.huawei.wisefunction.util.parambuild;

import com.huawei.wisefunction.exception.FgcArgsException;

public abstract class ParamHandler {
    // 下一个处理参数的对象
    public ParamHandler next;

    // 设置下一个处理参数的对象
    public void setNext(ParamHandler next) {
        this.next = next;
    }

    // 处理参数
    public <T> void handle(T bundle, String key, Object param) {
        if (this.accepts(param)) {
            this.putParam(bundle, key, param);
        } else if (this.next != null) {
            this.next.handle(bundle, key, param);
        }
    }

    public abstract boolean accepts(Object param);

    public abstract <T> void putParam(T bundle, String key, Object value) throws FgcArgsException;
}
