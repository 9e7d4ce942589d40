/*
 * Declares the phone controls the action layer can drive: ringer, silent and zen modes, flight
 * mode, sleep, and deeplink launches. Only the two deeplink calls return an int result and may
 * throw FgcActionException.
 */
package com.huawei.wisefunction.action.api;

import com.huawei.wisefunction.exception.FgcActionException;

public interface PhoneControlApi {
    void closeZenMode();

    int deeplink(String action, String data) throws FgcActionException;

    int deeplinkUrl(String data, String pkgName) throws FgcActionException;

    void flightModeOff();

    void flightModeOn();

    boolean isSilentRingerMode();

    void openZenMode();

    void ringerModeOff();

    void ringerModeOn();

    void silentRingerModeOff();

    void silentRingerModeOn(boolean enabled);

    boolean sleep(String data);

    void zenModeOn(String modeType);
}
