// Stand-in for the voice assistant's skill request parcel (outside code): what the assistant is
// asked to do and how the caller waits for it, written to the parcel in field order.
package com.huawei.vassistant.wisefunction.params;

import android.os.Parcel;
import android.os.Parcelable;

public class SkillParams implements Parcelable {
    public static final Creator<SkillParams> CREATOR = new Creator<SkillParams>() {
        @Override
        public SkillParams createFromParcel(Parcel in) {
            return new SkillParams(in);
        }

        @Override
        public SkillParams[] newArray(int size) {
            return new SkillParams[size];
        }
    };

    protected String utterance;

    protected boolean isTts;

    protected boolean isCardDisplay;

    protected boolean isSecondConfirm;

    protected String promptId;

    public SkillParams(String utterance, boolean isTts, boolean isCardDisplay, boolean isSecondConfirm,
        String promptId) {
        this.utterance = utterance;
        this.isTts = isTts;
        this.isCardDisplay = isCardDisplay;
        this.isSecondConfirm = isSecondConfirm;
        this.promptId = promptId;
    }

    protected SkillParams(Parcel in) {
        utterance = in.readString();
        isTts = in.readInt() != 0;
        isCardDisplay = in.readInt() != 0;
        isSecondConfirm = in.readInt() != 0;
        promptId = in.readString();
    }

    /**
     * A spoken answer or a second confirmation has to finish before the caller goes on.
     */
    public boolean isBlocking() {
        return isTts || isSecondConfirm;
    }

    public boolean isWaitForUserInput() {
        return isSecondConfirm;
    }

    public boolean isContinuousDialog() {
        return isSecondConfirm && isCardDisplay;
    }

    public boolean isLongRunning() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(utterance);
        dest.writeInt(isTts ? 1 : 0);
        dest.writeInt(isCardDisplay ? 1 : 0);
        dest.writeInt(isSecondConfirm ? 1 : 0);
        dest.writeString(promptId);
    }
}
