/*
 * Holds eight integer state values, each with a getter and setter, and prints them all in
 * toString; nothing checks or links the values, so any int can be stored.
 */
package unnamed;

public class AncSwitchStatusInfo {
    /**
     * Every field starts at -1 and keeps it until its setter runs, so -1 marks a field never set,
     * unless a caller stores -1 itself.
     */
    public int initiativeState = -1;
    public int flyMode = -1;
    public int smartBrainSwitch = -1;
    public int ancCsResult = -1;
    public int intelligentMode = -1;
    public int modeScene = -1;
    public int modeVoice = -1;
    public int modeNoise = -1;

    public int getAncCsResult() {
        return this.ancCsResult;
    }

    public int getInitiativeState() {
        return this.initiativeState;
    }

    public int getFlyMode() {
        return this.flyMode;
    }

    public int getIntelligentMode() {
        return this.intelligentMode;
    }

    public int getModeNoise() {
        return this.modeNoise;
    }

    public int getModeScene() {
        return this.modeScene;
    }

    public int getModeVoice() {
        return this.modeVoice;
    }

    public int getSmartBrainSwitch() {
        return this.smartBrainSwitch;
    }

    public void setAncCsResult(int ancCsResult) {
        this.ancCsResult = ancCsResult;
    }

    public void setInitiativeState(int initiativeState) {
        this.initiativeState = initiativeState;
    }

    public void setFlyMode(int flyMode) {
        this.flyMode = flyMode;
    }

    public void setIntelligentMode(int intelligentMode) {
        this.intelligentMode = intelligentMode;
    }

    public void setModeNoise(int modeNoise) {
        this.modeNoise = modeNoise;
    }

    public void setModeScene(int modeScene) {
        this.modeScene = modeScene;
    }

    public void setModeVoice(int modeVoice) {
        this.modeVoice = modeVoice;
    }

    public void setSmartBrainSwitch(int smartBrainSwitch) {
        this.smartBrainSwitch = smartBrainSwitch;
    }

    @Override
    public String toString() {
        // The text is labelled ANCSwitchStatusInfo and initiative_state rather than the class and
        // field names, and lists fields in a different order from their declarations, so log
        // readers should match these labels.
        return "ANCSwitchStatusInfo{  initiative_state=" + this.initiativeState + ", flyMode=" + this.flyMode + ", intelligentMode=" + this.intelligentMode + ", smartBrainSwitch=" + this.smartBrainSwitch + ", ancCsResult=" + this.ancCsResult + ", modeScene=" + this.modeScene + ", modeVoice=" + this.modeVoice + ", modeNoise=" + this.modeNoise + '}';
    }
}
