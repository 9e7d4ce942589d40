/*
 * Pipeline node whose defaults forward each call to mNextStep, which must be linked before the
 * chain runs.
 */
package com.huawei.hiscenario.common.jdk8;

class Step<T> {
    Step mNextStep;

    void begin(long size) {
        mNextStep.begin(size);
    }

    void end() {
        mNextStep.end();
    }

    boolean canceled() {
        return mNextStep.canceled();
    }

    void process(T value) {
        mNextStep.process(value);
    }

    boolean cancelable() {
        return mNextStep.cancelable();
    }
}
