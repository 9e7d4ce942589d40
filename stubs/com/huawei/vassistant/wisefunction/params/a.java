// Stand-in for the voice assistant's utterance skill request (outside code): an utterance run
// as if spoken, with no prompt id.
package com.huawei.vassistant.wisefunction.params;

public class a extends SkillParams {
    public a(String utterance, Boolean isTts, Boolean isCardDisplay, Boolean isSecondConfirm) {
        super(utterance, isTts, isCardDisplay, isSecondConfirm, "");
    }

    protected a(String utterance, Boolean isTts, Boolean isCardDisplay, Boolean isSecondConfirm, String promptId) {
        super(utterance, isTts, isCardDisplay, isSecondConfirm, promptId);
    }
}
