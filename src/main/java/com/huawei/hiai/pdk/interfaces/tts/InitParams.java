/*
 * Holds text-to-speech setup values as public fields with accessors and carries them across an
 * Android Parcel. Every int setting starts at UNSET_VALUE and every string at null, so a receiver
 * can tell which values were never given. writeToParcel and the Parcel constructor must list
 * fields in the same order and with the same types. The parcel carries appId through resourcePath,
 * so every field declared after resourcePath keeps its default in a copy rebuilt from a parcel.
 */
package com.huawei.hiai.pdk.interfaces.tts;

import android.os.Parcel;
import android.os.Parcelable;

public class InitParams implements Parcelable {

    /**
     * Marker for an int setting that was never assigned. Every int field starts at this value, and
     * a copy read from a parcel keeps it for the int fields the parcel does not carry.
     */
    public static final int UNSET_VALUE = -10000;

    /**
     * Android's factory for rebuilding instances when unparceling. createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<InitParams> CREATOR = new Creator<InitParams>() {
        @Override
        public InitParams createFromParcel(Parcel in) {
            return new InitParams(in);
        }

        @Override
        public InitParams[] newArray(int size) {
            return new InitParams[size];
        }
    };

    public String appId;

    public String language;

    public int speechRate = UNSET_VALUE;

    public String voiceName;

    public int pitch = UNSET_VALUE;

    public int volume = UNSET_VALUE;

    public int audioType = UNSET_VALUE;

    public int sampleRate = UNSET_VALUE;

    public int channelCount = UNSET_VALUE;

    public int encoding = UNSET_VALUE;

    public int bitDepth = UNSET_VALUE;

    public String engineName;

    public String modelPath;

    public String resourcePath;

    public String ak;

    public String sk;

    public int ttsMode = UNSET_VALUE;

    public String deviceId;

    public int deviceType = UNSET_VALUE;

    public int speaker = UNSET_VALUE;

    public String deviceName;

    public String osVersion;

    public String romVersion;

    public InitParams() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Field initializers run first,
     * so ak, sk, ttsMode, deviceId, deviceType, speaker, deviceName, osVersion and romVersion stay
     * null or UNSET_VALUE.
     */
    public InitParams(Parcel in) {
        appId = in.readString();
        language = in.readString();
        speechRate = in.readInt();
        voiceName = in.readString();
        pitch = in.readInt();
        volume = in.readInt();
        audioType = in.readInt();
        // channelCount is read before sampleRate, which matches the write order rather than the
        // declaration order. Swapping only one side would put the channel count into sampleRate
        // and the sample rate into channelCount.
        channelCount = in.readInt();
        sampleRate = in.readInt();
        encoding = in.readInt();
        bitDepth = in.readInt();
        engineName = in.readString();
        modelPath = in.readString();
        resourcePath = in.readString();
    }

    public String getAppId() {
        return appId;
    }

    public int getVolume() {
        return volume;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public String getEngineName() {
        return engineName;
    }

    public String getModelPath() {
        return modelPath;
    }

    public int getPitch() {
        return pitch;
    }

    public String getLanguage() {
        return language;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getEncoding() {
        return encoding;
    }

    public int getAudioType() {
        return audioType;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public int getSpeechRate() {
        return speechRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setEngineName(String engineName) {
        this.engineName = engineName;
    }

    public void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setEncoding(int encoding) {
        this.encoding = encoding;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    public void setSpeechRate(int speechRate) {
        this.speechRate = speechRate;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format shared with the Parcel constructor, with strings and
        // ints interleaved exactly as they are read there. Inserting a field means changing both
        // places at the same position.
        dest.writeString(appId);
        dest.writeString(language);
        dest.writeInt(speechRate);
        dest.writeString(voiceName);
        dest.writeInt(pitch);
        dest.writeInt(volume);
        dest.writeInt(audioType);
        dest.writeInt(channelCount);
        dest.writeInt(sampleRate);
        dest.writeInt(encoding);
        dest.writeInt(bitDepth);
        dest.writeString(engineName);
        dest.writeString(modelPath);
        dest.writeString(resourcePath);
    }
}
