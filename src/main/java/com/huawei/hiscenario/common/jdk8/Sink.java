/*
 * Chain terminator whose defaults do nothing, never cancel and never touch mNextStep.
 */
package com.huawei.hiscenario.common.jdk8;

class Sink<T> extends Step<T> {
    void begin(long size) {
    }

    void end() {
    }

    boolean canceled() {
        return false;
    }

    void process(T value) {
    }

    boolean cancelable() {
        return false;
    }
}
