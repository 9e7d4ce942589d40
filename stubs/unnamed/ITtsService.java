// Stand-in for the binder interface of the outside TTS plug-in service (host package com.huawei.hiai).
// That service does not run on this machine: a TTS service in this process (Stub) is served as it is,
// a remote binder gives no interface, so the client stays unbound and answers with its error codes.
package unnamed;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hiai.pdk.interfaces.tts.InitParams;

import java.util.List;

public interface ITtsService extends IInterface {
    boolean setSpeaker(String engineName, DeviceAddParams callback) throws RemoteException;

    void setMuted(boolean isSaveTtsData, DeviceAddParams callback) throws RemoteException;

    boolean isBusy(DeviceAddParams callback) throws RemoteException;

    boolean bindEngine(Intent params, DeviceAddParams callback) throws RemoteException;

    boolean isInitialized(DeviceAddParams callback) throws RemoteException;

    List<String> getSupportedSpeakers() throws RemoteException;

    boolean reinitialize(InitParams params, DeviceAddParams callback) throws RemoteException;

    int getStatusCode(Intent params, DeviceAddParams callback) throws RemoteException;

    void speakText(String text, String utteranceId, DeviceAddParams callback) throws RemoteException;

    void synthesizeToFile(String text, String utteranceId, DeviceAddParams callback) throws RemoteException;

    void speakTexts(List<String> texts, String utteranceId, DeviceAddParams callback) throws RemoteException;

    void setParameter(String text, String utteranceId, int position, DeviceAddParams callback)
        throws RemoteException;

    void queueText(String text, String utteranceId, DeviceAddParams callback) throws RemoteException;

    void startEngine(Intent params, DeviceAddParams callback) throws RemoteException;

    void registerCallback(DeviceAddParams callback) throws RemoteException;

    boolean initialize(InitParams params, DeviceAddParams callback) throws RemoteException;

    boolean releaseEngine(Intent params, DeviceAddParams callback) throws RemoteException;

    boolean isStreamActive(int version) throws RemoteException;

    boolean removeVoice(String lanType, DeviceAddParams callback) throws RemoteException;

    boolean checkCapability(int streamType, DeviceAddParams callback) throws RemoteException;

    boolean setPlaybackState(int levelType, boolean isOpen, DeviceAddParams callback) throws RemoteException;

    void setAudioProfile(String engineName, DeviceAddParams callback) throws RemoteException;

    void preloadVoices(List<String> engineNames, DeviceAddParams callback) throws RemoteException;

    int queryEngineState(Intent params, DeviceAddParams callback) throws RemoteException;

    int getEngineVersion(Intent params, DeviceAddParams callback) throws RemoteException;

    String getEngineName(DeviceAddParams callback) throws RemoteException;

    long getLatency(DeviceAddParams callback) throws RemoteException;

    void stopEngine(Intent params, DeviceAddParams callback) throws RemoteException;

    void unregisterCallback(DeviceAddParams callback) throws RemoteException;

    int configureEngine(String text, Intent params, DeviceAddParams callback) throws RemoteException;

    /**
     * This Stub does not override onTransact, so a call that arrives over the binder from another
     * process reaches none of these methods. An AIDL-generated Stub decodes each transaction and
     * dispatches it to the matching method.
     */
    abstract class Stub extends Binder implements ITtsService {
        private static final String DESCRIPTOR = "unnamed.ITtsService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITtsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // An AIDL-generated asInterface wraps a remote binder in a proxy that forwards calls
            // across processes. This one gives null for any binder that lacks this local
            // interface.
            return local instanceof ITtsService ? (ITtsService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
