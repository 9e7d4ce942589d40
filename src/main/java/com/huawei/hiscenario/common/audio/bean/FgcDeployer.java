package com.huawei.hiscenario.common.audio.bean;

/**
 * Receives the result of a scenario save: AudioNetResultCallBack hands it the scenario id, its
 * version, the VA ids with their versions and the card version, in that order.
 *
 * @param <A> first value
 * @param <B> second value
 * @param <C> third value
 * @param <D> fourth value
 */
@FunctionalInterface
public interface FgcDeployer<A, B, C, D> {
    void deploy(A first, B second, C third, D fourth);
}
