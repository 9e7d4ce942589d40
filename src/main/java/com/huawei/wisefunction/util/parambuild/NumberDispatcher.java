/*
 * Builds the chain that maps a declared type name to its number conversion, then runs a value
 * through it. The order is Integer, Long, Float, Double, then UnsupportedNumberHandler, which
 * takes every leftover type and throws. A new chain is built for each call.
 */
package com.huawei.wisefunction.util.parambuild;

public class NumberDispatcher {
    // 构建处理链
    public static NumberHandler buildChain() {
        NumberHandler integerHandler = new IntegerHandler();
        NumberHandler longHandler = new LongHandler();
        NumberHandler floatHandler = new FloatHandler();
        NumberHandler doubleHandler = new DoubleHandler();
        NumberHandler unsupportedNumberHandler = new UnsupportedNumberHandler();

        integerHandler.setNext(longHandler);
        longHandler.setNext(floatHandler);
        floatHandler.setNext(doubleHandler);
        doubleHandler.setNext(unsupportedNumberHandler);

        return integerHandler;
    }

    // 处理Number
    public static <T> void putNumber(T subscription, String type, String key, Number value) {
        buildChain().handle(subscription, type, key, value);
    }
}
