/*
 * Base link of the number chain. handle asks accepts about the declared type string; on a match it
 * stores through putNumber and stops, otherwise it forwards to next. With a null next, an
 * unmatched type is silently dropped.
 */
package com.huawei.wisefunction.util.parambuild;

public abstract class NumberHandler {
    // 下一个处理Number的对象
    public NumberHandler next;

    // 设置下一个处理Number的对象
    public void setNext(NumberHandler next) {
        this.next = next;
    }

    // 处理Number
    public <T> void handle(T subscription, String type, String key, Number value) {
        if (this.accepts(type)) {
            this.putNumber(subscription, key, value);
        } else if (this.next != null) {
            this.next.handle(subscription, type, key, value);
        }
    }

    public abstract <T> void putNumber(T subscription, String key, Number value);

    public abstract boolean accepts(String type);
}
