// Stand-in for the car voice assistant's utterance skill request (outside code).
package com.huawei.vassistant.carui.service.params;

public class b extends CarSkillParams {
    public b(String utterance, Boolean isTts, Boolean isCardDisplay, Boolean isSecondConfirm, String promptId) {
        super(utterance, isTts, isCardDisplay, isSecondConfirm, promptId);
    }
}
