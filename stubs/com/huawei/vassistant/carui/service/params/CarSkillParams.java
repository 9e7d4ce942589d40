// Stand-in for the car voice assistant's skill request parcel (outside code); same fields as the
// phone assistant's.
package com.huawei.vassistant.carui.service.params;

import com.huawei.vassistant.wisefunction.params.SkillParams;

public class CarSkillParams extends SkillParams {
    public CarSkillParams(String utterance, boolean isTts, boolean isCardDisplay, boolean isSecondConfirm,
        String promptId) {
        super(utterance, isTts, isCardDisplay, isSecondConfirm, promptId);
    }
}
