// Stand-in for the voice assistant's utterance skill request that carries a prompt id (outside
// code).
package com.huawei.vassistant.carui.service.params;

public class a extends com.huawei.vassistant.wisefunction.params.a {
    public a(String utterance, Boolean isTts, Boolean isCardDisplay, Boolean isSecondConfirm, String promptId) {
        super(utterance, isTts, isCardDisplay, isSecondConfirm, promptId);
    }
}
