/*
 * Holds one group's identity, settings and playback status as a plain mutable record, with public
 * fields mirrored by getters and setters and no checks or logic of its own. Nothing ties the
 * fields together, so callers set each one separately and read it back unchanged.
 */
package unnamed;

public class HomeDeliverGroupInfoEntity {

    /**
     * Fields are public, so direct writes bypass the setters; both paths store the same value with
     * no side effects.
     */
    public String groupId;
    public String zoneId;
    public String taskId;
    public String sourceType;
    /**
     * Numeric fields start at 0 and string fields at null until something assigns them.
     */
    public int enable;
    public String name;
    public int volume;
    public String label;
    public int state;
    public String playTaskId;
    public String playState;
    public int faultCode;
    /**
     * Kept apart from volume; no code here derives one from the other, so a caller that changes
     * one must update the other itself.
     */
    public int volumePercentage;

    public int getEnable() {
        return enable;
    }

    public int getFaultCode() {
        return faultCode;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getPlayState() {
        return playState;
    }

    public String getPlayTaskId() {
        return playTaskId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public int getState() {
        return state;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getVolume() {
        return volume;
    }

    public int getVolumePercentage() {
        return volumePercentage;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setFaultCode(int faultCode) {
        this.faultCode = faultCode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayState(String playState) {
        this.playState = playState;
    }

    public void setPlayTaskId(String playTaskId) {
        this.playTaskId = playTaskId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Wraps every value in single quotes, numbers included, so a volume of 5 prints as volume='5'
     * and a null label prints as label='null'.
     */
    @Override
    public String toString() {
        return "HomeDeliverGroupInfoEntity{" +
                "zoneId='" + zoneId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", enable='" + enable + '\'' +
                ", name='" + name + '\'' +
                ", volume='" + volume + '\'' +
                ", label='" + label + '\'' +
                ", state='" + state + '\'' +
                ", playTaskId='" + playTaskId + '\'' +
                ", playState='" + playState + '\'' +
                ", faultCode='" + faultCode + '\'' +
                ", volumePercentage='" + volumePercentage + '\'' +
                '}';
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setVolumePercentage(int volumePercentage) {
        this.volumePercentage = volumePercentage;
    }

    /**
     * Like every setter here, stores the argument exactly as given, null or empty included,
     * without copying or checking it.
     */
    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }
}
