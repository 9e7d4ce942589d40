/*
 * Declares a 187-method binder interface and both ends of its transport. Stub.asInterface returns
 * the local object when the binder lives in this process, and otherwise wraps the binder in a
 * Proxy. Proxy writes the interface token and each argument in declaration order, then makes a
 * blocking transact. Stub.onTransact checks the token, reads the same values in the same order,
 * calls the abstract method, and writes a no-exception header plus any return value. Both ends
 * share DESCRIPTOR, the TRANSACTION_ codes and the paired Bundle helpers, so any change to them
 * must reach both sides at once.
 */
package com.huawei.hilink.framework.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder contract of AiLifeCoreService, the framework's home, device, rule, scenario, BLE and
 * security service. The kit's proxy managers call it through Stub.asInterface; AiLifeCoreServiceBinder
 * serves it. Results of the asynchronous calls come back through an ICommCallback.
 */
public interface IAiLifeCoreService extends IInterface {
    /**
     * Interface token shared by both ends. Proxy.obtain writes it at the head of every request.
     * onTransact checks it with enforceInterface and returns it for INTERFACE_TRANSACTION. The
     * Stub constructor registers under it so that queryLocalInterface can find the local object.
     * If it changes on only one side, every call fails the token check before any argument is
     * read.
     */
    String DESCRIPTOR = "com.huawei.hilink.framework.aidl.IAiLifeCoreService";
    /**
     * On the wire the order is name, imei, searchId, extra, then the callback binder. Because the
     * int sits between strings, Proxy and onTransact must keep readString, readString, readInt,
     * readString in exactly this order; moving one read shifts every later field, and the binder
     * read would then land on string data.
     */
    void addCaredPerson(String name, String imei, int searchId, String extra, ICommCallback callback) throws RemoteException;
    /**
     * Every method that takes an ICommCallback has it as the last parameter. Each Proxy method
     * therefore writes it last with writeStrongInterface, and each onTransact case reads it last
     * with readStrongBinder after all the plain values.
     */
    void addContact(String userId, String name, String telephone, ICommCallback callback) throws RemoteException;
    void addMember(String homeId, String memberStr, ICommCallback callback) throws RemoteException;
    void bindHealthDevice(String userId, String deviceId, String deviceType, ICommCallback callback) throws RemoteException;
    void bindPhoneNumber(String phoneNumber, String verifyCode, ICommCallback callback) throws RemoteException;
    /**
     * Takes two string lists and no callback. The reply carries only the no-exception header, so
     * the caller learns nothing beyond whether the service threw. Either list may be null, because
     * writeStringList and createStringArrayList carry null as null.
     */
    void calibratePublicKey(List<String> updateIds, List<String> deleteIds) throws RemoteException;
    void changeHsCardSequence(List<String> healthCardList, ICommCallback callback) throws RemoteException;
    /**
     * Takes nothing but the callback, so its request is the interface token followed by a single
     * binder. Every later answer has to travel through that callback, since the reply holds only
     * the header.
     */
    void checkAiLifeServiceAvailable(ICommCallback callback) throws RemoteException;
    /**
     * Answers in the reply rather than through a callback. The boolean travels as int 1 or 0 after
     * the exception header, and the caller's thread waits until the implementation has returned
     * it. Its code is FIRST_CALL_TRANSACTION + 8, which is 9.
     */
    boolean checkDeviceOffline(String devId) throws RemoteException;
    void closeSensitiveProtected(String deviceHiLinkId, ICommCallback callback) throws RemoteException;
    void closeService(String userId, String deviceId, String serviceId, ICommCallback callback) throws RemoteException;
    /**
     * Combines a synchronous boolean with a callback. The boolean is fixed when onTransact
     * returns, while the implementation can invoke the callback at any later time. isManual
     * crosses as int 1 or 0 between serviceUUID and the binder.
     */
    boolean connectBle(String deviceId, String serviceUUID, boolean isManual, ICommCallback callback) throws RemoteException;
    /**
     * bundle may be null. writeBundle sends a leading presence flag, so in that case the
     * implementation receives null rather than an empty Bundle. The boolean answer is read only
     * after the header, once the flagged Bundle and the callback have been consumed on the service
     * side.
     */
    boolean connectBleEx(String deviceId, String serviceUUID, String characteristicUUID, Bundle bundle, ICommCallback callback) throws RemoteException;
    void connectQuickLink(String uniqueId, String value, ICommCallback callback) throws RemoteException;
    void connectSpeakerBleDevice(String value, ICommCallback callback) throws RemoteException;
    /**
     * A synchronous boolean plus a callback, with the bleMac string as the only other input. The
     * request is therefore the token, one string and one binder, in that order.
     */
    boolean connectSpp(String bleMac, ICommCallback callback) throws RemoteException;
    /**
     * The int type is the first value after the token, whereas most methods lead with a string.
     * Each method's order belongs to it alone and is held in place only because its Proxy method
     * and its onTransact case agree.
     */
    void controlSubsystem(int type, String subsystemId, Bundle params, ICommCallback callback) throws RemoteException;
    void createBond(String bindInfo, int bondType, ICommCallback callback) throws RemoteException;
    void createRoom(String homeId, String name, ICommCallback callback) throws RemoteException;
    void createRule(String param1, ICommCallback callback) throws RemoteException;
    void createScene(String scene, ICommCallback callback) throws RemoteException;
    /**
     * Returns a String straight from the reply, with no callback. A null result crosses as null,
     * because writeString and readString both carry null. Its code is 22, from
     * FIRST_CALL_TRANSACTION plus offset 21.
     */
    String decryptHiLinkIdData(String src) throws RemoteException;
    void deleteCaredPerson(String accountSpaceId, String contactName, ICommCallback callback) throws RemoteException;
    void deleteContact(String userId, String contactId, ICommCallback callback) throws RemoteException;
    void deleteDevice(String value, String deviceId, ICommCallback callback) throws RemoteException;
    void deleteMember(String homeId, String memberId, ICommCallback callback) throws RemoteException;
    /**
     * The int type comes first, then deviceId, and the boolean answer comes back in the reply. No
     * callback is involved, so the result is final when the call returns.
     */
    boolean deletePublicKey(int type, String deviceId) throws RemoteException;
    void deleteRoom(String homeId, String id, ICommCallback callback) throws RemoteException;
    void deleteRule(String id, ICommCallback callback) throws RemoteException;
    /**
     * Has no callback and no return value, yet the Proxy still blocks until the service finishes.
     * Every transaction here is sent with flags 0 rather than as one-way, so a slow implementation
     * stalls the calling thread.
     */
    void deviceAddInit(String addDeviceInfo) throws RemoteException;
    /**
     * Receives the device ids as a real string list, while getDevices further down receives them
     * as one String. The two are separate transactions, codes 31 and 63, each with its own layout.
     */
    void directGetDevices(int source, List<String> devIdsList, ICommCallback callback) throws RemoteException;
    /**
     * disconnectBle and disconnectBleEx share a name stem but have distinct codes and layouts. The
     * Ex form adds characteristicUUID and a flagged Bundle before its boolean answer, and neither
     * takes a callback.
     */
    boolean disconnectBle(String deviceId, String serviceUUID) throws RemoteException;
    boolean disconnectBleEx(String deviceId, String serviceUUID, String characteristicUUID, Bundle bundle) throws RemoteException;
    void disconnectQuickLink(String uniqueId) throws RemoteException;
    /**
     * Both the argument and the result are booleans, each sent as an int. isAutoReconnect goes in
     * the request after bleMac, and the result goes in the reply after the header.
     */
    boolean disconnectSpp(String bleMac, boolean isAutoReconnect) throws RemoteException;
    /**
     * Five values cross in this order: homeId, skillId, the devices list, the Bundle with its
     * presence flag, and the callback binder. onTransact must read the list completely before it
     * reads the Bundle flag.
     */
    void editSkillBlockDevices(String homeId, String skillId, List<String> devices, Bundle bundle, ICommCallback callback) throws RemoteException;
    /**
     * Same shape as decryptHiLinkIdData, one String in and one String out, but under its own
     * transaction code, 37 instead of 22. The service tells the two apart only by that code.
     */
    String encryptHiLinkIdData(String src) throws RemoteException;
    void executeDeviceIntent(Bundle dataBundle, ICommCallback callback) throws RemoteException;
    void executeRule(String ruleId, ICommCallback callback) throws RemoteException;
    void executeScenario(String jsonRequest, String appId, ICommCallback callback) throws RemoteException;
    void executeSkillIntent(String skillId, Bundle params, ICommCallback callback) throws RemoteException;
    void executeVA(String jsonRequest, String appId, String appType, ICommCallback callback) throws RemoteException;
    void getAbilitiesForFilterDevices(String value, Bundle bundle, ICommCallback callback) throws RemoteException;
    void getAccountAuthInfo(String aiLifeAppName, List<String> serviceAliasNames, ICommCallback callback) throws RemoteException;
    void getAllMembers(String homeId, ICommCallback callback) throws RemoteException;
    void getAutoUpgradeConfig(ICommCallback callback) throws RemoteException;
    void getBiAnonymousUserId(ICommCallback callback) throws RemoteException;
    void getContactList(String userId, ICommCallback callback) throws RemoteException;
    void getCurrentHome(ICommCallback callback) throws RemoteException;
    /**
     * Takes no arguments and answers with a String in the reply. getCurrentHome just above
     * differs: it takes a callback and returns nothing in the reply.
     */
    String getCurrentHomeId() throws RemoteException;
    void getCurrentHubDeviceId(Bundle bundle, ICommCallback callback) throws RemoteException;
    void getDevice(int source, String value, String deviceId, ICommCallback callback) throws RemoteException;
    /**
     * Answers one productId synchronously with a String. getDeviceCardEntityList on the next line
     * takes an int and a String instead and answers through its callback.
     */
    String getDeviceCardEntity(String productId) throws RemoteException;
    void getDeviceCardEntityList(int source, String devIdsJson, ICommCallback callback) throws RemoteException;
    void getDeviceGuestStrategy(String deviceId, String modelId, String prodId, ICommCallback callback) throws RemoteException;
    void getDeviceHistory(Bundle parameters, ICommCallback callback) throws RemoteException;
    void getDeviceIfttt(String path, ICommCallback callback) throws RemoteException;
    void getDeviceIntentData(int devices, Bundle dataBundle, ICommCallback callback) throws RemoteException;
    void getDeviceLatestInfo(String devId, ICommCallback callback) throws RemoteException;
    void getDeviceMainHelp(String productId, ICommCallback callback) throws RemoteException;
    void getDeviceProfile(String productId, ICommCallback callback) throws RemoteException;
    void getDeviceProperty(String value, String deviceId, ICommCallback callback) throws RemoteException;
    void getDevices(int source, String devIdsJson, ICommCallback callback) throws RemoteException;
    void getDevicesIntents(Bundle dataBundle, ICommCallback callback) throws RemoteException;
    /**
     * Returns an int copied unchanged from the reply; neither end maps or range-checks its value.
     * With no arguments, the request is only the token.
     */
    int getHandoverState() throws RemoteException;
    void getHealthEvent(int healthCardType, String userId, ICommCallback callback) throws RemoteException;
    void getHmsAt(String agcClientId, List<String> hmsScope, ICommCallback callback) throws RemoteException;
    void getHomeSkillMessage(String pkg, Bundle parameters, ICommCallback callback) throws RemoteException;
    void getHomeSkillMessages(String homeId, String skillId, Bundle params, ICommCallback callback) throws RemoteException;
    void getHomeSkills(String homeId, Bundle params, ICommCallback callback) throws RemoteException;
    void getHomes(ICommCallback callback) throws RemoteException;
    void getHomesForAgent(boolean isAgent, ICommCallback callback) throws RemoteException;
    void getHubHomeInfo(Bundle bundle, ICommCallback callback) throws RemoteException;
    void getMemberInfo(String homeId, ICommCallback callback) throws RemoteException;
    void getNotifySettings(String userId, ICommCallback callback) throws RemoteException;
    void getProductConfigVersion(String productId, ICommCallback callback) throws RemoteException;
    void getProfileDeviceTypes(ICommCallback callback) throws RemoteException;
    void getRooms(String homeId, ICommCallback callback) throws RemoteException;
    void getRules(int ruleCategory, String homeId, ICommCallback callback) throws RemoteException;
    void getScenarioAbilityProfile(String id, Bundle bundle, ICommCallback callback) throws RemoteException;
    void getScenarioDetail(String scenarioId, ICommCallback callback) throws RemoteException;
    void getScenarioList(Bundle bundle, ICommCallback callback) throws RemoteException;
    void getScenarioSettings(String sceneId, Bundle bundle, ICommCallback callback) throws RemoteException;
    void getSceneIconList(String appId, ICommCallback callback) throws RemoteException;
    void getSecurityAlarmIcon(Bundle param, ICommCallback callback) throws RemoteException;
    void getSecurityRecord(Bundle param, ICommCallback callback) throws RemoteException;
    void getShareCode(String homeId, String resources, ICommCallback callback) throws RemoteException;
    void getSingleRule(String ruleId, ICommCallback callback) throws RemoteException;
    void getSkillDeviceList(String homeId, String skillId, ICommCallback callback) throws RemoteException;
    /**
     * The two longs follow the int and the String. Each is written with writeLong and read with
     * readLong; reading either one as an int would shift every later field, including the callback
     * binder.
     */
    void getSleepReport(int mode, String userId, long startDate, long endDate, ICommCallback callback) throws RemoteException;
    void getSubsystem(int source, Bundle extras, ICommCallback callback) throws RemoteException;
    void getSubsystemDevices(int source, String subsystemId, Bundle bundle, ICommCallback callback) throws RemoteException;
    void getSubsystemInfo(int source, String subsystemId, Bundle bundle, ICommCallback callback) throws RemoteException;
    void getSubsystemProfile(String subsystemId, Bundle bundle, ICommCallback callback) throws RemoteException;
    void getSummaryList(int type, String userId, String deviceId, ICommCallback callback) throws RemoteException;
    void getThirdPartyDevId(List<String> devIds, ICommCallback callback) throws RemoteException;
    void getVerifyCode(String userId, String telephone, ICommCallback callback) throws RemoteException;
    /**
     * Takes no arguments and returns an int, so the request is only the interface token. The
     * answer is read after the exception header, under code 98.
     */
    int getVersion() throws RemoteException;
    void getWeather(String homeId, Bundle bundle, ICommCallback callback) throws RemoteException;
    /**
     * Takes no arguments and returns a boolean, sent as int 1 or 0. Its code is 100, from offset
     * 99.
     */
    boolean isTrustCircleSupported() throws RemoteException;
    boolean isTrustItem(int type, String deviceId) throws RemoteException;
    void joinFamily(String homeId, String shareData, ICommCallback callback) throws RemoteException;
    /**
     * Three strings, no callback and no result. Success means only that no exception came back
     * once the blocking call returned.
     */
    void jumpToFa(String appPackage, String abilityName, String data) throws RemoteException;
    void modifyCaredPerson(String name, String imei, String value, ICommCallback callback) throws RemoteException;
    void modifyContact(String userId, String contactId, ICommCallback callback) throws RemoteException;
    void modifyDeviceName(String value, String deviceId, String deviceName, ICommCallback callback) throws RemoteException;
    void modifyDeviceProperty(String devId, String serviceId, String value, ICommCallback callback) throws RemoteException;
    void modifyDevicePropertyEx(String deviceId, Bundle bundle, ICommCallback callback) throws RemoteException;
    void modifyMember(String homeId, String memberId, String memberStr, ICommCallback callback) throws RemoteException;
    void modifyRoom(String homeId, String roomId, String newRoomInfo, ICommCallback callback) throws RemoteException;
    void modifyRule(String param, ICommCallback callback) throws RemoteException;
    void moveDevices(String fromRoomId, String toRoomId, String devIdsStr, ICommCallback callback) throws RemoteException;
    /**
     * Its parameters put characteristicUUID before serviceUUID, the reverse of connectBleEx and
     * subscribeBleEventEx. The wire follows this declaration, so callers must pass values in this
     * method's own parameter order.
     */
    boolean notifyBleCharacteristicValueChange(String deviceId, String characteristicUUID, String serviceUUID, int notifyType) throws RemoteException;
    void notifyDeviceDeleteUserPublicKey(String deviceId, String userDeletedPublicKey, ICommCallback callback) throws RemoteException;
    void notifyEventRead(String healthCardSequence, ICommCallback callback) throws RemoteException;
    void notifyMistakeReport(String eventId, ICommCallback callback) throws RemoteException;
    void oneKeyRegisterDevice(String value, ICommCallback callback) throws RemoteException;
    void openSecurityService(String deviceHiLinkId, String sensitiveDataAuthorizeResult, ICommCallback callback) throws RemoteException;
    void openSensitiveProtected(String deviceHiLinkId, String sensitiveDataAuthorizeResult, ICommCallback callback) throws RemoteException;
    void openService(String userId, String serviceId, ICommCallback callback) throws RemoteException;
    /**
     * Takes only a boolean, sent as int 1 or 0 and read back with readInt() != 0. On the service
     * side any non-zero int therefore counts as true.
     */
    void operateNfcPolling(boolean canPolling) throws RemoteException;
    void postDeviceDataToCloud(String deviceId, String serviceId, Bundle serviceData, ICommCallback callback) throws RemoteException;
    void processHiLinkMessenger(int msgId, ICommCallback callback) throws RemoteException;
    void queryBreathFrequency(String userId, ICommCallback callback) throws RemoteException;
    void queryCaredPerson(String userName, ICommCallback callback) throws RemoteException;
    void queryDevicePersonalInfo(String deviceId, String modelId, ICommCallback callback) throws RemoteException;
    void queryExpressInfoList(int type, ICommCallback callback) throws RemoteException;
    void queryPhoneList(ICommCallback callback) throws RemoteException;
    void querySleepDetail(String userId, String deviceId, long start, long end, ICommCallback callback) throws RemoteException;
    void querySleepDetailEx(String userId, ICommCallback callback) throws RemoteException;
    void querySleepFragment(String userId, String deviceId, long start, long end, ICommCallback callback) throws RemoteException;
    void querySleepFragmentEx(String userId, ICommCallback callback) throws RemoteException;
    void quickControlDevice(String paramJsonObject, ICommCallback callback) throws RemoteException;
    /**
     * Three strings, no callback and no return value. This call itself hands nothing back; its
     * reply holds only the exception header.
     */
    void readBleCharacteristicValue(String deviceId, String characteristicUUID, String serviceUUID) throws RemoteException;
    void refuseShared(String homeId, String deviceListJson, ICommCallback callback) throws RemoteException;
    void registerClient(String value, ICommCallback callback) throws RemoteException;
    /**
     * Hands over a callback binder together with an event name and a list. unregisterEventCallback
     * further down takes no callback at all, so the two calls are not symmetric in what they
     * carry.
     */
    void registerEventCallback(String eventName, List<String> params, ICommCallback callback) throws RemoteException;
    void requestAuthorization(String ownId, String deviceId, String sensitiveData, String messageId, ICommCallback callback) throws RemoteException;
    void requestOwnerAuthorization(String deviceId, String modelId, String prodId, String params, ICommCallback callback) throws RemoteException;
    void resetServiceData(String userId, ICommCallback callback) throws RemoteException;
    void scanWifiList(ICommCallback callback) throws RemoteException;
    void sendAdvBleMsg(String value, ICommCallback callback) throws RemoteException;
    void sendBleDeviceMsg(String value, ICommCallback callback) throws RemoteException;
    boolean sendDataBySpp(String bleMac, String serviceId, String characteristicId) throws RemoteException;
    void sendLocalCommand(String value, ICommCallback callback) throws RemoteException;
    void sendQuickLinkCommond(String uniqueId, Bundle payLoad, ICommCallback callback) throws RemoteException;
    void sendVerificationCode(String phoneNumber, ICommCallback callback) throws RemoteException;
    void setAutoUpgradeConfig(String value, ICommCallback callback) throws RemoteException;
    void setCharacteristicNotificationEx(String deviceId, String characteristicUUID, String serviceUUID, int type, ICommCallback callback) throws RemoteException;
    void setDeviceSwitchStatus(Bundle dataBundle, ICommCallback callback) throws RemoteException;
    void setNotifySettings(String userId, String sceneId, ICommCallback callback) throws RemoteException;
    void setNotifySettingsExtend(String userId, String sceneId, ICommCallback callback) throws RemoteException;
    /**
     * The int shareType comes after the two strings and just before the callback, so it is the
     * third plain value read on the service side.
     */
    void shareDevices(String homeId, String shareJson, int shareType, ICommCallback callback) throws RemoteException;
    /**
     * A boolean leads the request here, as int 1 or 0, before value and the callback.
     */
    void startDeviceBindSkipConnectAp(boolean isBleOnly, String value, ICommCallback callback) throws RemoteException;
    void startDeviceRegister(String value, ICommCallback callback) throws RemoteException;
    void startDeviceScan(String value, ICommCallback callback) throws RemoteException;
    void startLocalScan(String value, ICommCallback callback) throws RemoteException;
    void startQuickLinkRegister(String uniqueId, String value, ICommCallback callback) throws RemoteException;
    void startSignPrivacy(ICommCallback callback) throws RemoteException;
    void startSpeakerBleDeviceRegister(String deviceInfo, String bleConfig, ICommCallback callback) throws RemoteException;
    /**
     * stopDeviceBind and stopDeviceRegister take no arguments. Their requests are only the token,
     * and their replies only the header.
     */
    void stopDeviceBind() throws RemoteException;
    void stopDeviceRegister() throws RemoteException;
    /**
     * Only sessionId crosses, and there is no callback, so the caller learns only whether an
     * exception came back.
     */
    void stopDeviceScan(String sessionId) throws RemoteException;
    void stopLocalScan(String uniKey, ICommCallback callback) throws RemoteException;
    void stopQuickLinkRegister(String uniqueId) throws RemoteException;
    void stopSpeakerBleDeviceRegister(boolean isAddNow) throws RemoteException;
    /**
     * Returns a boolean synchronously and also passes a callback binder that the service can
     * invoke afterwards. The reply holds the boolean after the header.
     */
    boolean subscribeBleEvent(String deviceId, String characteristicUUID, ICommCallback callback) throws RemoteException;
    boolean subscribeBleEventEx(String deviceId, String serviceUUID, String characteristicUUID, Bundle bundle, ICommCallback callback) throws RemoteException;
    boolean subscribeSppEvent(String bleMac, String sppType, ICommCallback callback) throws RemoteException;
    void synchronizeInfo(String deviceId, String homeId) throws RemoteException;
    /**
     * The layout is fromHomeId, toHomeId, the deviceList, roomId and the callback. A String
     * follows the list, so the list must be read completely before roomId.
     */
    void transferDevice(String fromHomeId, String toHomeId, List<String> deviceList, String roomId, ICommCallback callback) throws RemoteException;
    void turnOnSecurityCenterService(String deviceHiLinkId, String sensitiveDataAuthorizeResult, ICommCallback callback) throws RemoteException;
    boolean unSubscribeBleEvent(String deviceId, String characteristicUUID) throws RemoteException;
    boolean unSubscribeBleEventEx(String deviceId, String serviceUUID, String characteristicUUID, Bundle bundle) throws RemoteException;
    boolean unSubscribeSppEvent(String bleMac, String sppType) throws RemoteException;
    void unbindHealthDevice(String userId, String deviceId, ICommCallback callback) throws RemoteException;
    void unbindPhoneNumber(String phoneNumber, ICommCallback callback) throws RemoteException;
    /**
     * Takes eventName and a list but no ICommCallback, so it has no way to name a particular
     * callback object to the service.
     */
    void unregisterEventCallback(String eventName, List<String> supportParams) throws RemoteException;
    void unshareDevices(String homeId, String shareInfo, ICommCallback callback) throws RemoteException;
    /**
     * An int and a flagged Bundle go in, and a boolean comes out; there is no callback. Its code
     * is 180.
     */
    boolean updateAuthorizedStatus(int sensitiveDataAuthorizeResult, Bundle requestParam) throws RemoteException;
    void updateEventReadFlag(String eventId, ICommCallback callback) throws RemoteException;
    void updateHomeLocationInfo(String homeId, String locationInfoStr, ICommCallback callback) throws RemoteException;
    void updateScenario(String scenarioId, String scenario, ICommCallback callback) throws RemoteException;
    void updateSkillData(String homeId, String value, Bundle bundle, ICommCallback callback) throws RemoteException;
    void wholeHouseUpgrade(String homeId, String value, ICommCallback callback) throws RemoteException;
    void writeBleCharacteristicValue(String deviceId, String characteristicUUID, String serviceUUID, String value) throws RemoteException;
    /**
     * The longest request in the interface: five strings and then the callback binder, under the
     * highest transaction code.
     */
    void writeCharacteristic(String deviceId, String serviceUUID, String characteristicUUID, String value, String type, ICommCallback callback) throws RemoteException;

    /**
     * Local side of the binder: unmarshals each call and hands it to the implementation.
     */
    abstract class Stub extends Binder implements IAiLifeCoreService {
        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position in name order, sorted by
         * character code so that uppercase precedes lowercase. Because FIRST_CALL_TRANSACTION
         * equals 1, addCaredPerson is code 1 and writeCharacteristic is code 187.
         */
        static final int TRANSACTION_addCaredPerson = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_addContact = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_addMember = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_bindHealthDevice = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_bindPhoneNumber = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_calibratePublicKey = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_changeHsCardSequence = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_checkAiLifeServiceAvailable = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_checkDeviceOffline = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_closeSensitiveProtected = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_closeService = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_connectBle = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_connectBleEx = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_connectQuickLink = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_connectSpeakerBleDevice = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_connectSpp = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_controlSubsystem = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_createBond = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_createRoom = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_createRule = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_createScene = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_decryptHiLinkIdData = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_deleteCaredPerson = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_deleteContact = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_deleteDevice = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_deleteMember = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_deletePublicKey = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_deleteRoom = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_deleteRule = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_deviceAddInit = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_directGetDevices = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_disconnectBle = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_disconnectBleEx = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_disconnectQuickLink = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_disconnectSpp = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_editSkillBlockDevices = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_encryptHiLinkIdData = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_executeDeviceIntent = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_executeRule = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_executeScenario = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_executeSkillIntent = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_executeVA = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_getAbilitiesForFilterDevices = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_getAccountAuthInfo = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_getAllMembers = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_getAutoUpgradeConfig = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_getBiAnonymousUserId = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_getContactList = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_getCurrentHome = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_getCurrentHomeId = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_getCurrentHubDeviceId = IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_getDevice = IBinder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_getDeviceCardEntity = IBinder.FIRST_CALL_TRANSACTION + 52;
        static final int TRANSACTION_getDeviceCardEntityList = IBinder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_getDeviceGuestStrategy = IBinder.FIRST_CALL_TRANSACTION + 54;
        static final int TRANSACTION_getDeviceHistory = IBinder.FIRST_CALL_TRANSACTION + 55;
        static final int TRANSACTION_getDeviceIfttt = IBinder.FIRST_CALL_TRANSACTION + 56;
        static final int TRANSACTION_getDeviceIntentData = IBinder.FIRST_CALL_TRANSACTION + 57;
        static final int TRANSACTION_getDeviceLatestInfo = IBinder.FIRST_CALL_TRANSACTION + 58;
        static final int TRANSACTION_getDeviceMainHelp = IBinder.FIRST_CALL_TRANSACTION + 59;
        static final int TRANSACTION_getDeviceProfile = IBinder.FIRST_CALL_TRANSACTION + 60;
        static final int TRANSACTION_getDeviceProperty = IBinder.FIRST_CALL_TRANSACTION + 61;
        static final int TRANSACTION_getDevices = IBinder.FIRST_CALL_TRANSACTION + 62;
        static final int TRANSACTION_getDevicesIntents = IBinder.FIRST_CALL_TRANSACTION + 63;
        /**
         * Example: getHandoverState has offset 64, so its code is 65. A peer that numbered the
         * list differently would send 65 to some other case.
         */
        static final int TRANSACTION_getHandoverState = IBinder.FIRST_CALL_TRANSACTION + 64;
        static final int TRANSACTION_getHealthEvent = IBinder.FIRST_CALL_TRANSACTION + 65;
        static final int TRANSACTION_getHmsAt = IBinder.FIRST_CALL_TRANSACTION + 66;
        static final int TRANSACTION_getHomeSkillMessage = IBinder.FIRST_CALL_TRANSACTION + 67;
        static final int TRANSACTION_getHomeSkillMessages = IBinder.FIRST_CALL_TRANSACTION + 68;
        static final int TRANSACTION_getHomeSkills = IBinder.FIRST_CALL_TRANSACTION + 69;
        static final int TRANSACTION_getHomes = IBinder.FIRST_CALL_TRANSACTION + 70;
        static final int TRANSACTION_getHomesForAgent = IBinder.FIRST_CALL_TRANSACTION + 71;
        static final int TRANSACTION_getHubHomeInfo = IBinder.FIRST_CALL_TRANSACTION + 72;
        static final int TRANSACTION_getMemberInfo = IBinder.FIRST_CALL_TRANSACTION + 73;
        static final int TRANSACTION_getNotifySettings = IBinder.FIRST_CALL_TRANSACTION + 74;
        static final int TRANSACTION_getProductConfigVersion = IBinder.FIRST_CALL_TRANSACTION + 75;
        static final int TRANSACTION_getProfileDeviceTypes = IBinder.FIRST_CALL_TRANSACTION + 76;
        static final int TRANSACTION_getRooms = IBinder.FIRST_CALL_TRANSACTION + 77;
        static final int TRANSACTION_getRules = IBinder.FIRST_CALL_TRANSACTION + 78;
        static final int TRANSACTION_getScenarioAbilityProfile = IBinder.FIRST_CALL_TRANSACTION + 79;
        static final int TRANSACTION_getScenarioDetail = IBinder.FIRST_CALL_TRANSACTION + 80;
        static final int TRANSACTION_getScenarioList = IBinder.FIRST_CALL_TRANSACTION + 81;
        static final int TRANSACTION_getScenarioSettings = IBinder.FIRST_CALL_TRANSACTION + 82;
        static final int TRANSACTION_getSceneIconList = IBinder.FIRST_CALL_TRANSACTION + 83;
        static final int TRANSACTION_getSecurityAlarmIcon = IBinder.FIRST_CALL_TRANSACTION + 84;
        static final int TRANSACTION_getSecurityRecord = IBinder.FIRST_CALL_TRANSACTION + 85;
        static final int TRANSACTION_getShareCode = IBinder.FIRST_CALL_TRANSACTION + 86;
        static final int TRANSACTION_getSingleRule = IBinder.FIRST_CALL_TRANSACTION + 87;
        static final int TRANSACTION_getSkillDeviceList = IBinder.FIRST_CALL_TRANSACTION + 88;
        static final int TRANSACTION_getSleepReport = IBinder.FIRST_CALL_TRANSACTION + 89;
        static final int TRANSACTION_getSubsystem = IBinder.FIRST_CALL_TRANSACTION + 90;
        static final int TRANSACTION_getSubsystemDevices = IBinder.FIRST_CALL_TRANSACTION + 91;
        static final int TRANSACTION_getSubsystemInfo = IBinder.FIRST_CALL_TRANSACTION + 92;
        static final int TRANSACTION_getSubsystemProfile = IBinder.FIRST_CALL_TRANSACTION + 93;
        static final int TRANSACTION_getSummaryList = IBinder.FIRST_CALL_TRANSACTION + 94;
        static final int TRANSACTION_getThirdPartyDevId = IBinder.FIRST_CALL_TRANSACTION + 95;
        static final int TRANSACTION_getVerifyCode = IBinder.FIRST_CALL_TRANSACTION + 96;
        static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 97;
        static final int TRANSACTION_getWeather = IBinder.FIRST_CALL_TRANSACTION + 98;
        static final int TRANSACTION_isTrustCircleSupported = IBinder.FIRST_CALL_TRANSACTION + 99;
        static final int TRANSACTION_isTrustItem = IBinder.FIRST_CALL_TRANSACTION + 100;
        static final int TRANSACTION_joinFamily = IBinder.FIRST_CALL_TRANSACTION + 101;
        static final int TRANSACTION_jumpToFa = IBinder.FIRST_CALL_TRANSACTION + 102;
        static final int TRANSACTION_modifyCaredPerson = IBinder.FIRST_CALL_TRANSACTION + 103;
        static final int TRANSACTION_modifyContact = IBinder.FIRST_CALL_TRANSACTION + 104;
        static final int TRANSACTION_modifyDeviceName = IBinder.FIRST_CALL_TRANSACTION + 105;
        static final int TRANSACTION_modifyDeviceProperty = IBinder.FIRST_CALL_TRANSACTION + 106;
        static final int TRANSACTION_modifyDevicePropertyEx = IBinder.FIRST_CALL_TRANSACTION + 107;
        static final int TRANSACTION_modifyMember = IBinder.FIRST_CALL_TRANSACTION + 108;
        static final int TRANSACTION_modifyRoom = IBinder.FIRST_CALL_TRANSACTION + 109;
        static final int TRANSACTION_modifyRule = IBinder.FIRST_CALL_TRANSACTION + 110;
        static final int TRANSACTION_moveDevices = IBinder.FIRST_CALL_TRANSACTION + 111;
        static final int TRANSACTION_notifyBleCharacteristicValueChange = IBinder.FIRST_CALL_TRANSACTION + 112;
        static final int TRANSACTION_notifyDeviceDeleteUserPublicKey = IBinder.FIRST_CALL_TRANSACTION + 113;
        static final int TRANSACTION_notifyEventRead = IBinder.FIRST_CALL_TRANSACTION + 114;
        static final int TRANSACTION_notifyMistakeReport = IBinder.FIRST_CALL_TRANSACTION + 115;
        static final int TRANSACTION_oneKeyRegisterDevice = IBinder.FIRST_CALL_TRANSACTION + 116;
        static final int TRANSACTION_openSecurityService = IBinder.FIRST_CALL_TRANSACTION + 117;
        static final int TRANSACTION_openSensitiveProtected = IBinder.FIRST_CALL_TRANSACTION + 118;
        static final int TRANSACTION_openService = IBinder.FIRST_CALL_TRANSACTION + 119;
        static final int TRANSACTION_operateNfcPolling = IBinder.FIRST_CALL_TRANSACTION + 120;
        static final int TRANSACTION_postDeviceDataToCloud = IBinder.FIRST_CALL_TRANSACTION + 121;
        static final int TRANSACTION_processHiLinkMessenger = IBinder.FIRST_CALL_TRANSACTION + 122;
        static final int TRANSACTION_queryBreathFrequency = IBinder.FIRST_CALL_TRANSACTION + 123;
        static final int TRANSACTION_queryCaredPerson = IBinder.FIRST_CALL_TRANSACTION + 124;
        static final int TRANSACTION_queryDevicePersonalInfo = IBinder.FIRST_CALL_TRANSACTION + 125;
        static final int TRANSACTION_queryExpressInfoList = IBinder.FIRST_CALL_TRANSACTION + 126;
        static final int TRANSACTION_queryPhoneList = IBinder.FIRST_CALL_TRANSACTION + 127;
        static final int TRANSACTION_querySleepDetail = IBinder.FIRST_CALL_TRANSACTION + 128;
        static final int TRANSACTION_querySleepDetailEx = IBinder.FIRST_CALL_TRANSACTION + 129;
        static final int TRANSACTION_querySleepFragment = IBinder.FIRST_CALL_TRANSACTION + 130;
        static final int TRANSACTION_querySleepFragmentEx = IBinder.FIRST_CALL_TRANSACTION + 131;
        static final int TRANSACTION_quickControlDevice = IBinder.FIRST_CALL_TRANSACTION + 132;
        static final int TRANSACTION_readBleCharacteristicValue = IBinder.FIRST_CALL_TRANSACTION + 133;
        static final int TRANSACTION_refuseShared = IBinder.FIRST_CALL_TRANSACTION + 134;
        static final int TRANSACTION_registerClient = IBinder.FIRST_CALL_TRANSACTION + 135;
        static final int TRANSACTION_registerEventCallback = IBinder.FIRST_CALL_TRANSACTION + 136;
        static final int TRANSACTION_requestAuthorization = IBinder.FIRST_CALL_TRANSACTION + 137;
        static final int TRANSACTION_requestOwnerAuthorization = IBinder.FIRST_CALL_TRANSACTION + 138;
        static final int TRANSACTION_resetServiceData = IBinder.FIRST_CALL_TRANSACTION + 139;
        static final int TRANSACTION_scanWifiList = IBinder.FIRST_CALL_TRANSACTION + 140;
        static final int TRANSACTION_sendAdvBleMsg = IBinder.FIRST_CALL_TRANSACTION + 141;
        static final int TRANSACTION_sendBleDeviceMsg = IBinder.FIRST_CALL_TRANSACTION + 142;
        static final int TRANSACTION_sendDataBySpp = IBinder.FIRST_CALL_TRANSACTION + 143;
        static final int TRANSACTION_sendLocalCommand = IBinder.FIRST_CALL_TRANSACTION + 144;
        static final int TRANSACTION_sendQuickLinkCommond = IBinder.FIRST_CALL_TRANSACTION + 145;
        static final int TRANSACTION_sendVerificationCode = IBinder.FIRST_CALL_TRANSACTION + 146;
        static final int TRANSACTION_setAutoUpgradeConfig = IBinder.FIRST_CALL_TRANSACTION + 147;
        static final int TRANSACTION_setCharacteristicNotificationEx = IBinder.FIRST_CALL_TRANSACTION + 148;
        static final int TRANSACTION_setDeviceSwitchStatus = IBinder.FIRST_CALL_TRANSACTION + 149;
        static final int TRANSACTION_setNotifySettings = IBinder.FIRST_CALL_TRANSACTION + 150;
        static final int TRANSACTION_setNotifySettingsExtend = IBinder.FIRST_CALL_TRANSACTION + 151;
        static final int TRANSACTION_shareDevices = IBinder.FIRST_CALL_TRANSACTION + 152;
        static final int TRANSACTION_startDeviceBindSkipConnectAp = IBinder.FIRST_CALL_TRANSACTION + 153;
        static final int TRANSACTION_startDeviceRegister = IBinder.FIRST_CALL_TRANSACTION + 154;
        static final int TRANSACTION_startDeviceScan = IBinder.FIRST_CALL_TRANSACTION + 155;
        static final int TRANSACTION_startLocalScan = IBinder.FIRST_CALL_TRANSACTION + 156;
        static final int TRANSACTION_startQuickLinkRegister = IBinder.FIRST_CALL_TRANSACTION + 157;
        static final int TRANSACTION_startSignPrivacy = IBinder.FIRST_CALL_TRANSACTION + 158;
        static final int TRANSACTION_startSpeakerBleDeviceRegister = IBinder.FIRST_CALL_TRANSACTION + 159;
        static final int TRANSACTION_stopDeviceBind = IBinder.FIRST_CALL_TRANSACTION + 160;
        static final int TRANSACTION_stopDeviceRegister = IBinder.FIRST_CALL_TRANSACTION + 161;
        static final int TRANSACTION_stopDeviceScan = IBinder.FIRST_CALL_TRANSACTION + 162;
        static final int TRANSACTION_stopLocalScan = IBinder.FIRST_CALL_TRANSACTION + 163;
        static final int TRANSACTION_stopQuickLinkRegister = IBinder.FIRST_CALL_TRANSACTION + 164;
        static final int TRANSACTION_stopSpeakerBleDeviceRegister = IBinder.FIRST_CALL_TRANSACTION + 165;
        static final int TRANSACTION_subscribeBleEvent = IBinder.FIRST_CALL_TRANSACTION + 166;
        static final int TRANSACTION_subscribeBleEventEx = IBinder.FIRST_CALL_TRANSACTION + 167;
        static final int TRANSACTION_subscribeSppEvent = IBinder.FIRST_CALL_TRANSACTION + 168;
        static final int TRANSACTION_synchronizeInfo = IBinder.FIRST_CALL_TRANSACTION + 169;
        static final int TRANSACTION_transferDevice = IBinder.FIRST_CALL_TRANSACTION + 170;
        static final int TRANSACTION_turnOnSecurityCenterService = IBinder.FIRST_CALL_TRANSACTION + 171;
        /**
         * unSubscribeBleEvent (offset 172) comes before unbindHealthDevice (offset 175) because
         * 'S' sorts before 'b'. Inserting a method anywhere renumbers every code after it, so both
         * peers must be built from the same list.
         */
        static final int TRANSACTION_unSubscribeBleEvent = IBinder.FIRST_CALL_TRANSACTION + 172;
        static final int TRANSACTION_unSubscribeBleEventEx = IBinder.FIRST_CALL_TRANSACTION + 173;
        static final int TRANSACTION_unSubscribeSppEvent = IBinder.FIRST_CALL_TRANSACTION + 174;
        static final int TRANSACTION_unbindHealthDevice = IBinder.FIRST_CALL_TRANSACTION + 175;
        static final int TRANSACTION_unbindPhoneNumber = IBinder.FIRST_CALL_TRANSACTION + 176;
        static final int TRANSACTION_unregisterEventCallback = IBinder.FIRST_CALL_TRANSACTION + 177;
        static final int TRANSACTION_unshareDevices = IBinder.FIRST_CALL_TRANSACTION + 178;
        static final int TRANSACTION_updateAuthorizedStatus = IBinder.FIRST_CALL_TRANSACTION + 179;
        static final int TRANSACTION_updateEventReadFlag = IBinder.FIRST_CALL_TRANSACTION + 180;
        static final int TRANSACTION_updateHomeLocationInfo = IBinder.FIRST_CALL_TRANSACTION + 181;
        static final int TRANSACTION_updateScenario = IBinder.FIRST_CALL_TRANSACTION + 182;
        static final int TRANSACTION_updateSkillData = IBinder.FIRST_CALL_TRANSACTION + 183;
        static final int TRANSACTION_wholeHouseUpgrade = IBinder.FIRST_CALL_TRANSACTION + 184;
        static final int TRANSACTION_writeBleCharacteristicValue = IBinder.FIRST_CALL_TRANSACTION + 185;
        /**
         * The highest code is 1 + 186 = 187, far below LAST_CALL_TRANSACTION, so every code here
         * passes the range check in onTransact.
         */
        static final int TRANSACTION_writeCharacteristic = IBinder.FIRST_CALL_TRANSACTION + 186;

        /**
         * attachInterface stores this object under DESCRIPTOR. That is what lets
         * queryLocalInterface in asInterface return it directly to callers in the same process;
         * without it, local callers would get a Proxy and pay for parceling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Casts a binder to the service, with a proxy when it lives in another process.
         *
         * @param obj binder
         * @return the service, or null for a null binder
         */
        public static IAiLifeCoreService asInterface(IBinder obj) {
            // A null binder gives null rather than a Proxy, so callers must check the result
            // before calling through it.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder is local and was attached
            // under the same descriptor. For a binder from another process it returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In-process path: calls go straight to the implementation with no parceling. Lists
            // and Bundles arrive as the caller's own objects, and no RemoteException comes from a
            // transport.
            if (iin instanceof IAiLifeCoreService) {
                return (IAiLifeCoreService) iin;
            }
            // Every other binder gets a new Proxy. Nothing is cached, so two calls with the same
            // binder give two proxies over it.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so writing it into a parcel sends this Binder object to
            // the receiver.
            return this;
        }

        /**
         * Writes a presence flag, 0 for null, or 1 followed by the bundle's contents. readBundle
         * consumes exactly this shape, so the two must stay paired; otherwise every field after
         * the bundle is misread.
         */
        static void writeBundle(Parcel parcel, Bundle bundle) {
            if (bundle == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                bundle.writeToParcel(parcel, 0);
            }
        }

        /**
         * Any non-zero flag means present. Example: flag 1 followed by the body yields a new
         * Bundle, while flag 0 yields null and reads nothing more, leaving the parcel at the next
         * field, usually the callback binder.
         */
        static Bundle readBundle(Parcel parcel) {
            return parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks which interface this binder serves. It is answered before
            // enforceInterface so that it works without the token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the call range are left to Binder's own handling. This interface's
            // codes, 1 to 187, all fall inside the range.
            if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            // Reads the token that Proxy.obtain wrote first and throws if it is not DESCRIPTOR. No
            // argument is read from a request meant for another interface.
            data.enforceInterface(DESCRIPTOR);
            // Each case reads its arguments in the order its Proxy method wrote them, calls the
            // implementation, then writes the no-exception header and, for value-returning
            // methods, the result. If the implementation throws, the exception leaves onTransact
            // before writeNoException, so no success header is written.
            switch (code) {
                case TRANSACTION_addCaredPerson:
                    // Java evaluates arguments left to right, and that keeps these inline reads in
                    // wire order. Moving them into locals must keep the same sequence.
                    addCaredPerson(data.readString(), data.readString(), data.readInt(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    // This is the header that Proxy.call consumes with readException before it
                    // hands the reply back.
                    reply.writeNoException();
                    // Returning true tells Binder that the code was handled and the reply is
                    // complete.
                    return true;
                case TRANSACTION_addContact:
                    addContact(data.readString(), data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addMember:
                    addMember(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_bindHealthDevice:
                    bindHealthDevice(data.readString(), data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_bindPhoneNumber:
                    bindPhoneNumber(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_calibratePublicKey:
                    // createStringArrayList builds a new ArrayList, or returns null when the
                    // sender wrote a null list, so the implementation may receive null for either
                    // argument.
                    calibratePublicKey(data.createStringArrayList(), data.createStringArrayList());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_changeHsCardSequence:
                    // The list is read before the callback, matching Proxy.changeHsCardSequence,
                    // which writes healthCardList and then the binder.
                    changeHsCardSequence(data.createStringArrayList(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_checkAiLifeServiceAvailable:
                    // The only value read after the token is the callback binder, which
                    // ICommCallback's own Stub.asInterface turns into an interface.
                    checkAiLifeServiceAvailable(ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_checkDeviceOffline: {
                    // The boolean is computed before the header is written, so an exception from
                    // the implementation leaves no partial result in the reply.
                    boolean result = checkDeviceOffline(data.readString());
                    reply.writeNoException();
                    // Booleans go back as int 1 or 0 after the header, and the Proxy reads them
                    // with readInt() != 0. Example: true is written as 1, and the Proxy returns
                    // true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_closeSensitiveProtected:
                    closeSensitiveProtected(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_closeService:
                    closeService(data.readString(), data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_connectBle: {
                    // The int read for isManual becomes a boolean through != 0, which mirrors the
                    // Proxy's isManual ? 1 : 0.
                    boolean result = connectBle(data.readString(), data.readString(), data.readInt() != 0, ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_connectBleEx: {
                    // readBundle runs between the third string and the callback, matching
                    // writeBundle in Proxy.connectBleEx. Reading the binder first would consume
                    // the Bundle flag in its place.
                    boolean result = connectBleEx(data.readString(), data.readString(), data.readString(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_connectQuickLink:
                    connectQuickLink(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_connectSpeakerBleDevice:
                    connectSpeakerBleDevice(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_connectSpp: {
                    // Only bleMac and the callback are read. The boolean result goes in the reply,
                    // while the callback is handed to the implementation.
                    boolean result = connectSpp(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_controlSubsystem:
                    // type is read first, then subsystemId and the flagged Bundle, because the
                    // controlSubsystem Proxy writes its int before anything else.
                    controlSubsystem(data.readInt(), data.readString(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_createBond:
                    // Here the int bondType comes after bindInfo. Every case keeps whatever order
                    // its own method declares.
                    createBond(data.readString(), data.readInt(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_createRoom:
                    createRoom(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_createRule:
                    createRule(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_createScene:
                    createScene(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_decryptHiLinkIdData: {
                    // String results use writeString, so a null from the implementation reaches
                    // the Proxy as null rather than an empty string.
                    String result = decryptHiLinkIdData(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_deleteCaredPerson:
                    deleteCaredPerson(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_deleteContact:
                    deleteContact(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_deleteDevice:
                    deleteDevice(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_deleteMember:
                    deleteMember(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_deletePublicKey: {
                    // deletePublicKey reads its int before its String and takes no callback. The
                    // whole answer is the boolean in the reply, under code 27.
                    boolean result = deletePublicKey(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_deleteRoom:
                    deleteRoom(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_deleteRule:
                    deleteRule(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_deviceAddInit:
                    // One string and nothing else: no callback binder follows, so the data parcel
                    // ends after addDeviceInfo.
                    deviceAddInit(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_directGetDevices:
                    // The int source comes before the list. createStringArrayList then consumes
                    // the list's length and all its elements before the binder is read.
                    directGetDevices(data.readInt(), data.createStringArrayList(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_disconnectBle: {
                    // Two strings in and a boolean out, with no callback and no Bundle, unlike the
                    // Ex case below.
                    boolean result = disconnectBle(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_disconnectBleEx: {
                    // Three strings and a flagged Bundle, with no callback. The Bundle is the last
                    // value read.
                    boolean result = disconnectBleEx(data.readString(), data.readString(), data.readString(), readBundle(data));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_disconnectQuickLink:
                    // Void, with a single String and no callback. The reply carries only the
                    // header.
                    disconnectQuickLink(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_disconnectSpp: {
                    // Both the argument and the result are booleans carried as ints: the argument
                    // in data after bleMac, the result in reply after the header.
                    boolean result = disconnectSpp(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_editSkillBlockDevices:
                    // Reads homeId, skillId, the devices list, the flagged Bundle and the
                    // callback, matching the five writes in Proxy.editSkillBlockDevices one for
                    // one.
                    editSkillBlockDevices(data.readString(), data.readString(), data.createStringArrayList(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_encryptHiLinkIdData: {
                    String result = encryptHiLinkIdData(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_executeDeviceIntent:
                    // The Bundle is the first argument, so its presence flag is the first value
                    // after the token.
                    executeDeviceIntent(readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_executeRule:
                    executeRule(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_executeScenario:
                    executeScenario(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_executeSkillIntent:
                    // Reads skillId, then the flagged params Bundle, then the callback.
                    executeSkillIntent(data.readString(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_executeVA:
                    executeVA(data.readString(), data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getAbilitiesForFilterDevices:
                    getAbilitiesForFilterDevices(data.readString(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getAccountAuthInfo:
                    // A string, then a list, then the callback; getHmsAt further down has the same
                    // shape under code 67.
                    getAccountAuthInfo(data.readString(), data.createStringArrayList(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getAllMembers:
                    getAllMembers(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getAutoUpgradeConfig:
                    getAutoUpgradeConfig(ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getBiAnonymousUserId:
                    getBiAnonymousUserId(ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getContactList:
                    getContactList(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getCurrentHome:
                    getCurrentHome(ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getCurrentHomeId: {
                    // Nothing is read after the token. getCurrentHomeId takes no arguments and
                    // answers with a String.
                    String result = getCurrentHomeId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getCurrentHubDeviceId:
                    getCurrentHubDeviceId(readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getDevice:
                    getDevice(data.readInt(), data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getDeviceCardEntity: {
                    // One String in and one String out, answered synchronously, unlike
                    // getDeviceCardEntityList just below.
                    String result = getDeviceCardEntity(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getDeviceCardEntityList:
                    // The int source comes first, then the String and the callback, the same
                    // layout as getDevices.
                    getDeviceCardEntityList(data.readInt(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getDeviceGuestStrategy:
                    getDeviceGuestStrategy(data.readString(), data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getDeviceHistory:
                    getDeviceHistory(readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getDeviceIfttt:
                    getDeviceIfttt(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getDeviceIntentData:
                    // The int parameter named devices is read first, then the flagged Bundle and
                    // the callback.
                    getDeviceIntentData(data.readInt(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getDeviceLatestInfo:
                    getDeviceLatestInfo(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getDeviceMainHelp:
                    getDeviceMainHelp(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getDeviceProfile:
                    getDeviceProfile(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getDeviceProperty:
                    getDeviceProperty(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getDevices:
                    getDevices(data.readInt(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getDevicesIntents:
                    getDevicesIntents(readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getHandoverState: {
                    // The int result is written unchanged after the header.
                    int result = getHandoverState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getHealthEvent:
                    getHealthEvent(data.readInt(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getHmsAt:
                    // Reads a String, a string list and the callback, like getAccountAuthInfo.
                    getHmsAt(data.readString(), data.createStringArrayList(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getHomeSkillMessage:
                    getHomeSkillMessage(data.readString(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getHomeSkillMessages:
                    getHomeSkillMessages(data.readString(), data.readString(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getHomeSkills:
                    getHomeSkills(data.readString(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getHomes:
                    getHomes(ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getHomesForAgent:
                    // A boolean carried as an int is the first argument, followed by the callback.
                    getHomesForAgent(data.readInt() != 0, ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getHubHomeInfo:
                    getHubHomeInfo(readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getMemberInfo:
                    getMemberInfo(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getNotifySettings:
                    getNotifySettings(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getProductConfigVersion:
                    getProductConfigVersion(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getProfileDeviceTypes:
                    getProfileDeviceTypes(ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getRooms:
                    getRooms(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getRules:
                    getRules(data.readInt(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getScenarioAbilityProfile:
                    getScenarioAbilityProfile(data.readString(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getScenarioDetail:
                    getScenarioDetail(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getScenarioList:
                    getScenarioList(readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getScenarioSettings:
                    getScenarioSettings(data.readString(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getSceneIconList:
                    getSceneIconList(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getSecurityAlarmIcon:
                    getSecurityAlarmIcon(readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getSecurityRecord:
                    getSecurityRecord(readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getShareCode:
                    getShareCode(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getSingleRule:
                    getSingleRule(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getSkillDeviceList:
                    getSkillDeviceList(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getSleepReport:
                    // Two readLong calls follow the int and the String. Each matches a writeLong
                    // in the Proxy, and both come before the callback binder.
                    getSleepReport(data.readInt(), data.readString(), data.readLong(), data.readLong(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getSubsystem:
                    // Reads the int source, then the flagged Bundle, then the callback. There is
                    // no String here, unlike getSubsystemDevices and getSubsystemInfo.
                    getSubsystem(data.readInt(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getSubsystemDevices:
                    getSubsystemDevices(data.readInt(), data.readString(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getSubsystemInfo:
                    getSubsystemInfo(data.readInt(), data.readString(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getSubsystemProfile:
                    getSubsystemProfile(data.readString(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getSummaryList:
                    getSummaryList(data.readInt(), data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getThirdPartyDevId:
                    getThirdPartyDevId(data.createStringArrayList(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getVerifyCode:
                    getVerifyCode(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getVersion: {
                    // getVersion reads nothing after the token and writes its int result after the
                    // header.
                    int result = getVersion();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getWeather:
                    getWeather(data.readString(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isTrustCircleSupported: {
                    // No arguments; the boolean result goes back as int 1 or 0.
                    boolean result = isTrustCircleSupported();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isTrustItem: {
                    // Reads the int type, then deviceId, and returns a boolean; there is no
                    // callback.
                    boolean result = isTrustItem(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_joinFamily:
                    joinFamily(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_jumpToFa:
                    // Three strings, no callback and no result.
                    jumpToFa(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_modifyCaredPerson:
                    modifyCaredPerson(data.readString(), data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_modifyContact:
                    modifyContact(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_modifyDeviceName:
                    modifyDeviceName(data.readString(), data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_modifyDeviceProperty:
                    modifyDeviceProperty(data.readString(), data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_modifyDevicePropertyEx:
                    // Reads deviceId, then the flagged Bundle, then the callback.
                    modifyDevicePropertyEx(data.readString(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_modifyMember:
                    modifyMember(data.readString(), data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_modifyRoom:
                    modifyRoom(data.readString(), data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_modifyRule:
                    modifyRule(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_moveDevices:
                    moveDevices(data.readString(), data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_notifyBleCharacteristicValueChange: {
                    // characteristicUUID is read before serviceUUID here, the order this method
                    // declares and its Proxy writes. The int notifyType is read last, and the
                    // result is a boolean.
                    boolean result = notifyBleCharacteristicValueChange(data.readString(), data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_notifyDeviceDeleteUserPublicKey:
                    notifyDeviceDeleteUserPublicKey(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_notifyEventRead:
                    notifyEventRead(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_notifyMistakeReport:
                    notifyMistakeReport(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_oneKeyRegisterDevice:
                    oneKeyRegisterDevice(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_openSecurityService:
                    openSecurityService(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_openSensitiveProtected:
                    openSensitiveProtected(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_openService:
                    openService(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_operateNfcPolling:
                    // The only argument is a boolean carried as an int, and nothing follows it.
                    operateNfcPolling(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_postDeviceDataToCloud:
                    postDeviceDataToCloud(data.readString(), data.readString(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_processHiLinkMessenger:
                    // An int msgId and the callback binder make up the whole request, under code
                    // 123.
                    processHiLinkMessenger(data.readInt(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_queryBreathFrequency:
                    queryBreathFrequency(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_queryCaredPerson:
                    queryCaredPerson(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_queryDevicePersonalInfo:
                    queryDevicePersonalInfo(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_queryExpressInfoList:
                    queryExpressInfoList(data.readInt(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_queryPhoneList:
                    queryPhoneList(ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_querySleepDetail:
                    // Two strings, then two longs, then the callback. querySleepFragment has the
                    // same layout under a different code, 131 instead of 129.
                    querySleepDetail(data.readString(), data.readString(), data.readLong(), data.readLong(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_querySleepDetailEx:
                    querySleepDetailEx(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_querySleepFragment:
                    querySleepFragment(data.readString(), data.readString(), data.readLong(), data.readLong(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_querySleepFragmentEx:
                    querySleepFragmentEx(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_quickControlDevice:
                    quickControlDevice(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_readBleCharacteristicValue:
                    // Three strings and nothing else are read, and the reply holds only the
                    // header.
                    readBleCharacteristicValue(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_refuseShared:
                    refuseShared(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerClient:
                    registerClient(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerEventCallback:
                    // Reads eventName, the params list and the callback binder, in that order.
                    registerEventCallback(data.readString(), data.createStringArrayList(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_requestAuthorization:
                    // Four strings come before the callback here. requestOwnerAuthorization below
                    // has the same shape under its own code.
                    requestAuthorization(data.readString(), data.readString(), data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_requestOwnerAuthorization:
                    requestOwnerAuthorization(data.readString(), data.readString(), data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_resetServiceData:
                    resetServiceData(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_scanWifiList:
                    scanWifiList(ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendAdvBleMsg:
                    sendAdvBleMsg(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendBleDeviceMsg:
                    sendBleDeviceMsg(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendDataBySpp: {
                    // Three strings in, a boolean out, and no callback.
                    boolean result = sendDataBySpp(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_sendLocalCommand:
                    sendLocalCommand(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendQuickLinkCommond:
                    // Reads uniqueId, then the flagged payLoad Bundle, then the callback.
                    sendQuickLinkCommond(data.readString(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendVerificationCode:
                    sendVerificationCode(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setAutoUpgradeConfig:
                    setAutoUpgradeConfig(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setCharacteristicNotificationEx:
                    // Reads three strings, then the int type, then the callback.
                    setCharacteristicNotificationEx(data.readString(), data.readString(), data.readString(), data.readInt(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setDeviceSwitchStatus:
                    setDeviceSwitchStatus(readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setNotifySettings:
                    setNotifySettings(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setNotifySettingsExtend:
                    setNotifySettingsExtend(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_shareDevices:
                    // shareType is read as an int after the two strings, right before the
                    // callback.
                    shareDevices(data.readString(), data.readString(), data.readInt(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startDeviceBindSkipConnectAp:
                    // The boolean isBleOnly is read first, before value and the callback.
                    startDeviceBindSkipConnectAp(data.readInt() != 0, data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startDeviceRegister:
                    startDeviceRegister(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startDeviceScan:
                    startDeviceScan(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startLocalScan:
                    startLocalScan(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startQuickLinkRegister:
                    startQuickLinkRegister(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startSignPrivacy:
                    startSignPrivacy(ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startSpeakerBleDeviceRegister:
                    startSpeakerBleDeviceRegister(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopDeviceBind:
                    // No arguments: the data parcel held only the token, which enforceInterface
                    // has already consumed.
                    stopDeviceBind();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopDeviceRegister:
                    stopDeviceRegister();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopDeviceScan:
                    // Only sessionId is read; no callback binder follows.
                    stopDeviceScan(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopLocalScan:
                    stopLocalScan(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopQuickLinkRegister:
                    stopQuickLinkRegister(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopSpeakerBleDeviceRegister:
                    // The single argument is a boolean carried as an int.
                    stopSpeakerBleDeviceRegister(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_subscribeBleEvent: {
                    boolean result = subscribeBleEvent(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_subscribeBleEventEx: {
                    // Three strings, the flagged Bundle and the callback go in, and a boolean
                    // comes back.
                    boolean result = subscribeBleEventEx(data.readString(), data.readString(), data.readString(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_subscribeSppEvent: {
                    boolean result = subscribeSppEvent(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_synchronizeInfo:
                    // Two strings, no callback and no result.
                    synchronizeInfo(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_transferDevice:
                    // The list is read between two strings and is followed by roomId and then the
                    // callback. createStringArrayList must consume the whole list before roomId is
                    // read.
                    transferDevice(data.readString(), data.readString(), data.createStringArrayList(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_turnOnSecurityCenterService:
                    turnOnSecurityCenterService(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unSubscribeBleEvent: {
                    // Two strings in and a boolean out. Unlike subscribeBleEvent, it takes no
                    // callback.
                    boolean result = unSubscribeBleEvent(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_unSubscribeBleEventEx: {
                    boolean result = unSubscribeBleEventEx(data.readString(), data.readString(), data.readString(), readBundle(data));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_unSubscribeSppEvent: {
                    boolean result = unSubscribeSppEvent(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_unbindHealthDevice:
                    unbindHealthDevice(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unbindPhoneNumber:
                    unbindPhoneNumber(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterEventCallback:
                    // Reads eventName and a list; there is no callback binder to read.
                    unregisterEventCallback(data.readString(), data.createStringArrayList());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unshareDevices:
                    unshareDevices(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateAuthorizedStatus: {
                    // Reads an int, then the flagged Bundle, and writes a boolean into the reply.
                    boolean result = updateAuthorizedStatus(data.readInt(), readBundle(data));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_updateEventReadFlag:
                    updateEventReadFlag(data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateHomeLocationInfo:
                    updateHomeLocationInfo(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateScenario:
                    updateScenario(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateSkillData:
                    // Reads two strings, the flagged Bundle, then the callback.
                    updateSkillData(data.readString(), data.readString(), readBundle(data), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_wholeHouseUpgrade:
                    wholeHouseUpgrade(data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_writeBleCharacteristicValue:
                    // Four strings, no callback and no result.
                    writeBleCharacteristicValue(data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_writeCharacteristic:
                    // Five strings, then the callback binder, the longest request in this switch.
                    writeCharacteristic(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Reached only by a code inside the call range that matches no constant, for
                // example 188. Binder's default handling then answers.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Remote side of the binder: marshals each call in the order that onTransact reads it.
         */
        private static class Proxy implements IAiLifeCoreService {
            /**
             * Every transaction goes through this binder. It is set once, so after the remote
             * process dies every call through this proxy fails with a RemoteException.
             */
            private final IBinder mRemote;

            /**
             * Reached only from asInterface, after no local implementation was found, since the
             * class is private to Stub.
             */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy on through a parcel sends the
                // original binder rather than a new one.
                return mRemote;
            }

            /**
             * Every request is built here so that the token always comes first. A request started
             * with Parcel.obtain alone would fail enforceInterface on the service side.
             */
            private Parcel obtain() {
                Parcel request = Parcel.obtain();
                request.writeInterfaceToken(DESCRIPTOR);
                return request;
            }

            /**
             * Sends the call and returns the reply, past its exception header; the caller recycles it.
             */
            private Parcel call(int code, Parcel request) throws RemoteException {
                // A fresh reply parcel for each call. It is either recycled here on failure or
                // handed to the caller.
                Parcel reply = Parcel.obtain();
                try {
                    // flags 0 makes the call synchronous: the thread waits until the service's
                    // onTransact has returned, even for methods that return nothing.
                    mRemote.transact(code, request, reply, 0);
                    // Consumes the header written by writeNoException. If the service wrote an
                    // exception instead, readException rethrows it here, in the caller's thread.
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    // On failure the reply is released, since no caller will ever receive it, and
                    // the exception is rethrown unchanged.
                    reply.recycle();
                    throw e;
                } finally {
                    // The request is released on every path, so callers must not touch it once
                    // call has been entered.
                    request.recycle();
                }
                // On success the caller owns the reply and must recycle it, as every method below
                // does.
                return reply;
            }

            @Override
            public void addCaredPerson(String name, String imei, int searchId, String extra, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                // Writes name, imei, searchId and extra in exactly the order in which the
                // addCaredPerson case reads them.
                request.writeString(name);
                request.writeString(imei);
                request.writeInt(searchId);
                request.writeString(extra);
                // writeStrongInterface sends the callback's binder, or a null binder when callback
                // is null. The service receives a reference it can invoke from its own process.
                request.writeStrongInterface(callback);
                // The reply holds only the header and is recycled at once; a remote exception
                // would already have been thrown by call.
                call(TRANSACTION_addCaredPerson, request).recycle();
            }

            @Override
            public void addContact(String userId, String name, String telephone, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(userId);
                request.writeString(name);
                request.writeString(telephone);
                request.writeStrongInterface(callback);
                call(TRANSACTION_addContact, request).recycle();
            }

            @Override
            public void addMember(String homeId, String memberStr, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                request.writeString(memberStr);
                request.writeStrongInterface(callback);
                call(TRANSACTION_addMember, request).recycle();
            }

            @Override
            public void bindHealthDevice(String userId, String deviceId, String deviceType, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(userId);
                request.writeString(deviceId);
                request.writeString(deviceType);
                request.writeStrongInterface(callback);
                call(TRANSACTION_bindHealthDevice, request).recycle();
            }

            @Override
            public void bindPhoneNumber(String phoneNumber, String verifyCode, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(phoneNumber);
                request.writeString(verifyCode);
                request.writeStrongInterface(callback);
                call(TRANSACTION_bindPhoneNumber, request).recycle();
            }

            @Override
            public void calibratePublicKey(List<String> updateIds, List<String> deleteIds) throws RemoteException {
                Parcel request = obtain();
                // The list contents are copied into the parcel now, so changes the caller makes to
                // updateIds afterwards do not reach the service.
                request.writeStringList(updateIds);
                request.writeStringList(deleteIds);
                // No callback is written; the request ends after the two lists.
                call(TRANSACTION_calibratePublicKey, request).recycle();
            }

            @Override
            public void changeHsCardSequence(List<String> healthCardList, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeStringList(healthCardList);
                request.writeStrongInterface(callback);
                call(TRANSACTION_changeHsCardSequence, request).recycle();
            }

            @Override
            public void checkAiLifeServiceAvailable(ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                // The callback binder is the only value after the token.
                request.writeStrongInterface(callback);
                call(TRANSACTION_checkAiLifeServiceAvailable, request).recycle();
            }

            @Override
            public boolean checkDeviceOffline(String devId) throws RemoteException {
                Parcel request = obtain();
                request.writeString(devId);
                // call returns only after the header has been read successfully, so the reply is
                // positioned at the boolean.
                Parcel reply = call(TRANSACTION_checkDeviceOffline, request);
                try {
                    // Any non-zero int counts as true.
                    return reply.readInt() != 0;
                } finally {
                    // The finally block recycles the reply even if reading the result throws.
                    reply.recycle();
                }
            }

            @Override
            public void closeSensitiveProtected(String deviceHiLinkId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceHiLinkId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_closeSensitiveProtected, request).recycle();
            }

            @Override
            public void closeService(String userId, String deviceId, String serviceId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(userId);
                request.writeString(deviceId);
                request.writeString(serviceId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_closeService, request).recycle();
            }

            @Override
            public boolean connectBle(String deviceId, String serviceUUID, boolean isManual, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceId);
                request.writeString(serviceUUID);
                // isManual becomes 1 or 0, and onTransact turns it back into a boolean with != 0.
                request.writeInt(isManual ? 1 : 0);
                request.writeStrongInterface(callback);
                Parcel reply = call(TRANSACTION_connectBle, request);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean connectBleEx(String deviceId, String serviceUUID, String characteristicUUID, Bundle bundle, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceId);
                request.writeString(serviceUUID);
                request.writeString(characteristicUUID);
                // writeBundle goes after the three strings and before the callback, the slot where
                // onTransact's readBundle expects it. A null bundle is allowed and arrives as
                // null.
                writeBundle(request, bundle);
                request.writeStrongInterface(callback);
                Parcel reply = call(TRANSACTION_connectBleEx, request);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void connectQuickLink(String uniqueId, String value, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(uniqueId);
                request.writeString(value);
                request.writeStrongInterface(callback);
                call(TRANSACTION_connectQuickLink, request).recycle();
            }

            @Override
            public void connectSpeakerBleDevice(String value, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(value);
                request.writeStrongInterface(callback);
                call(TRANSACTION_connectSpeakerBleDevice, request).recycle();
            }

            @Override
            public boolean connectSpp(String bleMac, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(bleMac);
                // bleMac and the callback make up the whole request; the boolean comes back in the
                // reply.
                request.writeStrongInterface(callback);
                Parcel reply = call(TRANSACTION_connectSpp, request);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void controlSubsystem(int type, String subsystemId, Bundle params, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                // type is written before subsystemId, the order in which the controlSubsystem case
                // reads them.
                request.writeInt(type);
                request.writeString(subsystemId);
                writeBundle(request, params);
                request.writeStrongInterface(callback);
                call(TRANSACTION_controlSubsystem, request).recycle();
            }

            @Override
            public void createBond(String bindInfo, int bondType, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(bindInfo);
                // bondType follows bindInfo here, the reverse of controlSubsystem's int-first
                // layout.
                request.writeInt(bondType);
                request.writeStrongInterface(callback);
                call(TRANSACTION_createBond, request).recycle();
            }

            @Override
            public void createRoom(String homeId, String name, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                request.writeString(name);
                request.writeStrongInterface(callback);
                call(TRANSACTION_createRoom, request).recycle();
            }

            @Override
            public void createRule(String param1, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(param1);
                request.writeStrongInterface(callback);
                call(TRANSACTION_createRule, request).recycle();
            }

            @Override
            public void createScene(String scene, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(scene);
                request.writeStrongInterface(callback);
                call(TRANSACTION_createScene, request).recycle();
            }

            @Override
            public String decryptHiLinkIdData(String src) throws RemoteException {
                Parcel request = obtain();
                request.writeString(src);
                Parcel reply = call(TRANSACTION_decryptHiLinkIdData, request);
                try {
                    // The String follows the header; a null written by the service comes back as
                    // null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void deleteCaredPerson(String accountSpaceId, String contactName, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(accountSpaceId);
                request.writeString(contactName);
                request.writeStrongInterface(callback);
                call(TRANSACTION_deleteCaredPerson, request).recycle();
            }

            @Override
            public void deleteContact(String userId, String contactId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(userId);
                request.writeString(contactId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_deleteContact, request).recycle();
            }

            @Override
            public void deleteDevice(String value, String deviceId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(value);
                request.writeString(deviceId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_deleteDevice, request).recycle();
            }

            @Override
            public void deleteMember(String homeId, String memberId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                request.writeString(memberId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_deleteMember, request).recycle();
            }

            @Override
            public boolean deletePublicKey(int type, String deviceId) throws RemoteException {
                Parcel request = obtain();
                // The int type is written before deviceId, and no callback follows.
                request.writeInt(type);
                request.writeString(deviceId);
                Parcel reply = call(TRANSACTION_deletePublicKey, request);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void deleteRoom(String homeId, String id, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                request.writeString(id);
                request.writeStrongInterface(callback);
                call(TRANSACTION_deleteRoom, request).recycle();
            }

            @Override
            public void deleteRule(String id, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(id);
                request.writeStrongInterface(callback);
                call(TRANSACTION_deleteRule, request).recycle();
            }

            @Override
            public void deviceAddInit(String addDeviceInfo) throws RemoteException {
                Parcel request = obtain();
                request.writeString(addDeviceInfo);
                // One string and no callback; the call still blocks until the service returns.
                call(TRANSACTION_deviceAddInit, request).recycle();
            }

            @Override
            public void directGetDevices(int source, List<String> devIdsList, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeInt(source);
                // Writes source first, then the list with its length and elements, then the
                // callback binder.
                request.writeStringList(devIdsList);
                request.writeStrongInterface(callback);
                call(TRANSACTION_directGetDevices, request).recycle();
            }

            @Override
            public boolean disconnectBle(String deviceId, String serviceUUID) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceId);
                request.writeString(serviceUUID);
                Parcel reply = call(TRANSACTION_disconnectBle, request);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean disconnectBleEx(String deviceId, String serviceUUID, String characteristicUUID, Bundle bundle) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceId);
                request.writeString(serviceUUID);
                request.writeString(characteristicUUID);
                // The Bundle is the last value written, since this method has no callback.
                writeBundle(request, bundle);
                Parcel reply = call(TRANSACTION_disconnectBleEx, request);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void disconnectQuickLink(String uniqueId) throws RemoteException {
                Parcel request = obtain();
                request.writeString(uniqueId);
                // A single string; the reply is recycled without being read.
                call(TRANSACTION_disconnectQuickLink, request).recycle();
            }

            @Override
            public boolean disconnectSpp(String bleMac, boolean isAutoReconnect) throws RemoteException {
                Parcel request = obtain();
                request.writeString(bleMac);
                // isAutoReconnect is written as an int after bleMac, and the boolean answer comes
                // back in the reply.
                request.writeInt(isAutoReconnect ? 1 : 0);
                Parcel reply = call(TRANSACTION_disconnectSpp, request);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void editSkillBlockDevices(String homeId, String skillId, List<String> devices, Bundle bundle, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                request.writeString(skillId);
                // The list goes between skillId and the flagged Bundle, and the onTransact case
                // reads these five values in the same sequence.
                request.writeStringList(devices);
                writeBundle(request, bundle);
                request.writeStrongInterface(callback);
                call(TRANSACTION_editSkillBlockDevices, request).recycle();
            }

            @Override
            public String encryptHiLinkIdData(String src) throws RemoteException {
                Parcel request = obtain();
                request.writeString(src);
                Parcel reply = call(TRANSACTION_encryptHiLinkIdData, request);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void executeDeviceIntent(Bundle dataBundle, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                // The Bundle flag is the first value after the token, because dataBundle is the
                // first argument.
                writeBundle(request, dataBundle);
                request.writeStrongInterface(callback);
                call(TRANSACTION_executeDeviceIntent, request).recycle();
            }

            @Override
            public void executeRule(String ruleId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(ruleId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_executeRule, request).recycle();
            }

            @Override
            public void executeScenario(String jsonRequest, String appId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(jsonRequest);
                request.writeString(appId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_executeScenario, request).recycle();
            }

            @Override
            public void executeSkillIntent(String skillId, Bundle params, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(skillId);
                writeBundle(request, params);
                request.writeStrongInterface(callback);
                call(TRANSACTION_executeSkillIntent, request).recycle();
            }

            @Override
            public void executeVA(String jsonRequest, String appId, String appType, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(jsonRequest);
                request.writeString(appId);
                request.writeString(appType);
                request.writeStrongInterface(callback);
                call(TRANSACTION_executeVA, request).recycle();
            }

            @Override
            public void getAbilitiesForFilterDevices(String value, Bundle bundle, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(value);
                writeBundle(request, bundle);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getAbilitiesForFilterDevices, request).recycle();
            }

            @Override
            public void getAccountAuthInfo(String aiLifeAppName, List<String> serviceAliasNames, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(aiLifeAppName);
                request.writeStringList(serviceAliasNames);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getAccountAuthInfo, request).recycle();
            }

            @Override
            public void getAllMembers(String homeId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getAllMembers, request).recycle();
            }

            @Override
            public void getAutoUpgradeConfig(ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeStrongInterface(callback);
                call(TRANSACTION_getAutoUpgradeConfig, request).recycle();
            }

            @Override
            public void getBiAnonymousUserId(ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeStrongInterface(callback);
                call(TRANSACTION_getBiAnonymousUserId, request).recycle();
            }

            @Override
            public void getContactList(String userId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(userId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getContactList, request).recycle();
            }

            @Override
            public void getCurrentHome(ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeStrongInterface(callback);
                call(TRANSACTION_getCurrentHome, request).recycle();
            }

            @Override
            public String getCurrentHomeId() throws RemoteException {
                Parcel request = obtain();
                // The request is only the token; the whole answer is the one String in the reply.
                Parcel reply = call(TRANSACTION_getCurrentHomeId, request);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void getCurrentHubDeviceId(Bundle bundle, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                writeBundle(request, bundle);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getCurrentHubDeviceId, request).recycle();
            }

            @Override
            public void getDevice(int source, String value, String deviceId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeInt(source);
                request.writeString(value);
                request.writeString(deviceId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getDevice, request).recycle();
            }

            @Override
            public String getDeviceCardEntity(String productId) throws RemoteException {
                Parcel request = obtain();
                request.writeString(productId);
                // productId goes in and one String comes out, read before the reply is recycled.
                Parcel reply = call(TRANSACTION_getDeviceCardEntity, request);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void getDeviceCardEntityList(int source, String devIdsJson, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeInt(source);
                request.writeString(devIdsJson);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getDeviceCardEntityList, request).recycle();
            }

            @Override
            public void getDeviceGuestStrategy(String deviceId, String modelId, String prodId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceId);
                request.writeString(modelId);
                request.writeString(prodId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getDeviceGuestStrategy, request).recycle();
            }

            @Override
            public void getDeviceHistory(Bundle parameters, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                writeBundle(request, parameters);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getDeviceHistory, request).recycle();
            }

            @Override
            public void getDeviceIfttt(String path, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(path);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getDeviceIfttt, request).recycle();
            }

            @Override
            public void getDeviceIntentData(int devices, Bundle dataBundle, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                // The int named devices comes before the flagged Bundle and the callback.
                request.writeInt(devices);
                writeBundle(request, dataBundle);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getDeviceIntentData, request).recycle();
            }

            @Override
            public void getDeviceLatestInfo(String devId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(devId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getDeviceLatestInfo, request).recycle();
            }

            @Override
            public void getDeviceMainHelp(String productId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(productId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getDeviceMainHelp, request).recycle();
            }

            @Override
            public void getDeviceProfile(String productId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(productId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getDeviceProfile, request).recycle();
            }

            @Override
            public void getDeviceProperty(String value, String deviceId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(value);
                request.writeString(deviceId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getDeviceProperty, request).recycle();
            }

            @Override
            public void getDevices(int source, String devIdsJson, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeInt(source);
                request.writeString(devIdsJson);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getDevices, request).recycle();
            }

            @Override
            public void getDevicesIntents(Bundle dataBundle, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                writeBundle(request, dataBundle);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getDevicesIntents, request).recycle();
            }

            @Override
            public int getHandoverState() throws RemoteException {
                Parcel request = obtain();
                Parcel reply = call(TRANSACTION_getHandoverState, request);
                try {
                    // Returns the int exactly as the service wrote it.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void getHealthEvent(int healthCardType, String userId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeInt(healthCardType);
                request.writeString(userId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getHealthEvent, request).recycle();
            }

            @Override
            public void getHmsAt(String agcClientId, List<String> hmsScope, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(agcClientId);
                // hmsScope is written as a string list after agcClientId.
                request.writeStringList(hmsScope);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getHmsAt, request).recycle();
            }

            @Override
            public void getHomeSkillMessage(String pkg, Bundle parameters, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(pkg);
                writeBundle(request, parameters);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getHomeSkillMessage, request).recycle();
            }

            @Override
            public void getHomeSkillMessages(String homeId, String skillId, Bundle params, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                request.writeString(skillId);
                writeBundle(request, params);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getHomeSkillMessages, request).recycle();
            }

            @Override
            public void getHomeSkills(String homeId, Bundle params, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                writeBundle(request, params);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getHomeSkills, request).recycle();
            }

            @Override
            public void getHomes(ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeStrongInterface(callback);
                call(TRANSACTION_getHomes, request).recycle();
            }

            @Override
            public void getHomesForAgent(boolean isAgent, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                // isAgent becomes 1 or 0 before the callback is written.
                request.writeInt(isAgent ? 1 : 0);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getHomesForAgent, request).recycle();
            }

            @Override
            public void getHubHomeInfo(Bundle bundle, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                writeBundle(request, bundle);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getHubHomeInfo, request).recycle();
            }

            @Override
            public void getMemberInfo(String homeId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getMemberInfo, request).recycle();
            }

            @Override
            public void getNotifySettings(String userId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(userId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getNotifySettings, request).recycle();
            }

            @Override
            public void getProductConfigVersion(String productId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(productId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getProductConfigVersion, request).recycle();
            }

            @Override
            public void getProfileDeviceTypes(ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeStrongInterface(callback);
                call(TRANSACTION_getProfileDeviceTypes, request).recycle();
            }

            @Override
            public void getRooms(String homeId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getRooms, request).recycle();
            }

            @Override
            public void getRules(int ruleCategory, String homeId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeInt(ruleCategory);
                request.writeString(homeId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getRules, request).recycle();
            }

            @Override
            public void getScenarioAbilityProfile(String id, Bundle bundle, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(id);
                writeBundle(request, bundle);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getScenarioAbilityProfile, request).recycle();
            }

            @Override
            public void getScenarioDetail(String scenarioId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(scenarioId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getScenarioDetail, request).recycle();
            }

            @Override
            public void getScenarioList(Bundle bundle, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                writeBundle(request, bundle);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getScenarioList, request).recycle();
            }

            @Override
            public void getScenarioSettings(String sceneId, Bundle bundle, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(sceneId);
                writeBundle(request, bundle);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getScenarioSettings, request).recycle();
            }

            @Override
            public void getSceneIconList(String appId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(appId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getSceneIconList, request).recycle();
            }

            @Override
            public void getSecurityAlarmIcon(Bundle param, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                writeBundle(request, param);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getSecurityAlarmIcon, request).recycle();
            }

            @Override
            public void getSecurityRecord(Bundle param, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                writeBundle(request, param);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getSecurityRecord, request).recycle();
            }

            @Override
            public void getShareCode(String homeId, String resources, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                request.writeString(resources);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getShareCode, request).recycle();
            }

            @Override
            public void getSingleRule(String ruleId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(ruleId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getSingleRule, request).recycle();
            }

            @Override
            public void getSkillDeviceList(String homeId, String skillId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                request.writeString(skillId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getSkillDeviceList, request).recycle();
            }

            @Override
            public void getSleepReport(int mode, String userId, long startDate, long endDate, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeInt(mode);
                request.writeString(userId);
                // startDate and endDate go as two longs after the int mode and userId, matching
                // the two readLong calls in the getSleepReport case.
                request.writeLong(startDate);
                request.writeLong(endDate);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getSleepReport, request).recycle();
            }

            @Override
            public void getSubsystem(int source, Bundle extras, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeInt(source);
                writeBundle(request, extras);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getSubsystem, request).recycle();
            }

            @Override
            public void getSubsystemDevices(int source, String subsystemId, Bundle bundle, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeInt(source);
                request.writeString(subsystemId);
                writeBundle(request, bundle);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getSubsystemDevices, request).recycle();
            }

            @Override
            public void getSubsystemInfo(int source, String subsystemId, Bundle bundle, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeInt(source);
                request.writeString(subsystemId);
                writeBundle(request, bundle);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getSubsystemInfo, request).recycle();
            }

            @Override
            public void getSubsystemProfile(String subsystemId, Bundle bundle, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(subsystemId);
                writeBundle(request, bundle);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getSubsystemProfile, request).recycle();
            }

            @Override
            public void getSummaryList(int type, String userId, String deviceId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeInt(type);
                request.writeString(userId);
                request.writeString(deviceId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getSummaryList, request).recycle();
            }

            @Override
            public void getThirdPartyDevId(List<String> devIds, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeStringList(devIds);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getThirdPartyDevId, request).recycle();
            }

            @Override
            public void getVerifyCode(String userId, String telephone, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(userId);
                request.writeString(telephone);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getVerifyCode, request).recycle();
            }

            @Override
            public int getVersion() throws RemoteException {
                Parcel request = obtain();
                // No arguments are written; the reply holds the int result after the header.
                Parcel reply = call(TRANSACTION_getVersion, request);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void getWeather(String homeId, Bundle bundle, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                writeBundle(request, bundle);
                request.writeStrongInterface(callback);
                call(TRANSACTION_getWeather, request).recycle();
            }

            @Override
            public boolean isTrustCircleSupported() throws RemoteException {
                Parcel request = obtain();
                // No arguments; the boolean answer is read as readInt() != 0.
                Parcel reply = call(TRANSACTION_isTrustCircleSupported, request);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean isTrustItem(int type, String deviceId) throws RemoteException {
                Parcel request = obtain();
                // Writes the int type, then deviceId; the boolean comes back in the reply.
                request.writeInt(type);
                request.writeString(deviceId);
                Parcel reply = call(TRANSACTION_isTrustItem, request);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void joinFamily(String homeId, String shareData, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                request.writeString(shareData);
                request.writeStrongInterface(callback);
                call(TRANSACTION_joinFamily, request).recycle();
            }

            @Override
            public void jumpToFa(String appPackage, String abilityName, String data) throws RemoteException {
                Parcel request = obtain();
                request.writeString(appPackage);
                request.writeString(abilityName);
                request.writeString(data);
                // Three strings and no callback; the empty reply is recycled at once.
                call(TRANSACTION_jumpToFa, request).recycle();
            }

            @Override
            public void modifyCaredPerson(String name, String imei, String value, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(name);
                request.writeString(imei);
                request.writeString(value);
                request.writeStrongInterface(callback);
                call(TRANSACTION_modifyCaredPerson, request).recycle();
            }

            @Override
            public void modifyContact(String userId, String contactId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(userId);
                request.writeString(contactId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_modifyContact, request).recycle();
            }

            @Override
            public void modifyDeviceName(String value, String deviceId, String deviceName, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(value);
                request.writeString(deviceId);
                request.writeString(deviceName);
                request.writeStrongInterface(callback);
                call(TRANSACTION_modifyDeviceName, request).recycle();
            }

            @Override
            public void modifyDeviceProperty(String devId, String serviceId, String value, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(devId);
                request.writeString(serviceId);
                request.writeString(value);
                request.writeStrongInterface(callback);
                call(TRANSACTION_modifyDeviceProperty, request).recycle();
            }

            @Override
            public void modifyDevicePropertyEx(String deviceId, Bundle bundle, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceId);
                // Writes deviceId, then the flagged Bundle, then the callback.
                writeBundle(request, bundle);
                request.writeStrongInterface(callback);
                call(TRANSACTION_modifyDevicePropertyEx, request).recycle();
            }

            @Override
            public void modifyMember(String homeId, String memberId, String memberStr, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                request.writeString(memberId);
                request.writeString(memberStr);
                request.writeStrongInterface(callback);
                call(TRANSACTION_modifyMember, request).recycle();
            }

            @Override
            public void modifyRoom(String homeId, String roomId, String newRoomInfo, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                request.writeString(roomId);
                request.writeString(newRoomInfo);
                request.writeStrongInterface(callback);
                call(TRANSACTION_modifyRoom, request).recycle();
            }

            @Override
            public void modifyRule(String param, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(param);
                request.writeStrongInterface(callback);
                call(TRANSACTION_modifyRule, request).recycle();
            }

            @Override
            public void moveDevices(String fromRoomId, String toRoomId, String devIdsStr, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(fromRoomId);
                request.writeString(toRoomId);
                request.writeString(devIdsStr);
                request.writeStrongInterface(callback);
                call(TRANSACTION_moveDevices, request).recycle();
            }

            @Override
            public boolean notifyBleCharacteristicValueChange(String deviceId, String characteristicUUID, String serviceUUID, int notifyType) throws RemoteException {
                Parcel request = obtain();
                // Writes characteristicUUID before serviceUUID, following this method's
                // parameters, then notifyType as the last int.
                request.writeString(deviceId);
                request.writeString(characteristicUUID);
                request.writeString(serviceUUID);
                request.writeInt(notifyType);
                Parcel reply = call(TRANSACTION_notifyBleCharacteristicValueChange, request);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void notifyDeviceDeleteUserPublicKey(String deviceId, String userDeletedPublicKey, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceId);
                request.writeString(userDeletedPublicKey);
                request.writeStrongInterface(callback);
                call(TRANSACTION_notifyDeviceDeleteUserPublicKey, request).recycle();
            }

            @Override
            public void notifyEventRead(String healthCardSequence, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(healthCardSequence);
                request.writeStrongInterface(callback);
                call(TRANSACTION_notifyEventRead, request).recycle();
            }

            @Override
            public void notifyMistakeReport(String eventId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(eventId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_notifyMistakeReport, request).recycle();
            }

            @Override
            public void oneKeyRegisterDevice(String value, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(value);
                request.writeStrongInterface(callback);
                call(TRANSACTION_oneKeyRegisterDevice, request).recycle();
            }

            @Override
            public void openSecurityService(String deviceHiLinkId, String sensitiveDataAuthorizeResult, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceHiLinkId);
                request.writeString(sensitiveDataAuthorizeResult);
                request.writeStrongInterface(callback);
                call(TRANSACTION_openSecurityService, request).recycle();
            }

            @Override
            public void openSensitiveProtected(String deviceHiLinkId, String sensitiveDataAuthorizeResult, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceHiLinkId);
                request.writeString(sensitiveDataAuthorizeResult);
                request.writeStrongInterface(callback);
                call(TRANSACTION_openSensitiveProtected, request).recycle();
            }

            @Override
            public void openService(String userId, String serviceId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(userId);
                request.writeString(serviceId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_openService, request).recycle();
            }

            @Override
            public void operateNfcPolling(boolean canPolling) throws RemoteException {
                Parcel request = obtain();
                // canPolling is the only value written, as 1 or 0.
                request.writeInt(canPolling ? 1 : 0);
                call(TRANSACTION_operateNfcPolling, request).recycle();
            }

            @Override
            public void postDeviceDataToCloud(String deviceId, String serviceId, Bundle serviceData, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceId);
                request.writeString(serviceId);
                writeBundle(request, serviceData);
                request.writeStrongInterface(callback);
                call(TRANSACTION_postDeviceDataToCloud, request).recycle();
            }

            @Override
            public void processHiLinkMessenger(int msgId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                // Writes msgId as an int, then the callback binder.
                request.writeInt(msgId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_processHiLinkMessenger, request).recycle();
            }

            @Override
            public void queryBreathFrequency(String userId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(userId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_queryBreathFrequency, request).recycle();
            }

            @Override
            public void queryCaredPerson(String userName, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(userName);
                request.writeStrongInterface(callback);
                call(TRANSACTION_queryCaredPerson, request).recycle();
            }

            @Override
            public void queryDevicePersonalInfo(String deviceId, String modelId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceId);
                request.writeString(modelId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_queryDevicePersonalInfo, request).recycle();
            }

            @Override
            public void queryExpressInfoList(int type, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeInt(type);
                request.writeStrongInterface(callback);
                call(TRANSACTION_queryExpressInfoList, request).recycle();
            }

            @Override
            public void queryPhoneList(ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeStrongInterface(callback);
                call(TRANSACTION_queryPhoneList, request).recycle();
            }

            @Override
            public void querySleepDetail(String userId, String deviceId, long start, long end, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(userId);
                request.writeString(deviceId);
                // start and end go as longs after the two strings, the same layout as
                // querySleepFragment.
                request.writeLong(start);
                request.writeLong(end);
                request.writeStrongInterface(callback);
                call(TRANSACTION_querySleepDetail, request).recycle();
            }

            @Override
            public void querySleepDetailEx(String userId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(userId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_querySleepDetailEx, request).recycle();
            }

            @Override
            public void querySleepFragment(String userId, String deviceId, long start, long end, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(userId);
                request.writeString(deviceId);
                request.writeLong(start);
                request.writeLong(end);
                request.writeStrongInterface(callback);
                call(TRANSACTION_querySleepFragment, request).recycle();
            }

            @Override
            public void querySleepFragmentEx(String userId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(userId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_querySleepFragmentEx, request).recycle();
            }

            @Override
            public void quickControlDevice(String paramJsonObject, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(paramJsonObject);
                request.writeStrongInterface(callback);
                call(TRANSACTION_quickControlDevice, request).recycle();
            }

            @Override
            public void readBleCharacteristicValue(String deviceId, String characteristicUUID, String serviceUUID) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceId);
                request.writeString(characteristicUUID);
                request.writeString(serviceUUID);
                // Three strings and nothing more; the reply brings back only the header.
                call(TRANSACTION_readBleCharacteristicValue, request).recycle();
            }

            @Override
            public void refuseShared(String homeId, String deviceListJson, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                request.writeString(deviceListJson);
                request.writeStrongInterface(callback);
                call(TRANSACTION_refuseShared, request).recycle();
            }

            @Override
            public void registerClient(String value, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(value);
                request.writeStrongInterface(callback);
                call(TRANSACTION_registerClient, request).recycle();
            }

            @Override
            public void registerEventCallback(String eventName, List<String> params, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(eventName);
                // params is written as a list between eventName and the callback.
                request.writeStringList(params);
                request.writeStrongInterface(callback);
                call(TRANSACTION_registerEventCallback, request).recycle();
            }

            @Override
            public void requestAuthorization(String ownId, String deviceId, String sensitiveData, String messageId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                // Four strings in a row, ownId, deviceId, sensitiveData and messageId, come before
                // the callback.
                request.writeString(ownId);
                request.writeString(deviceId);
                request.writeString(sensitiveData);
                request.writeString(messageId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_requestAuthorization, request).recycle();
            }

            @Override
            public void requestOwnerAuthorization(String deviceId, String modelId, String prodId, String params, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceId);
                request.writeString(modelId);
                request.writeString(prodId);
                request.writeString(params);
                request.writeStrongInterface(callback);
                call(TRANSACTION_requestOwnerAuthorization, request).recycle();
            }

            @Override
            public void resetServiceData(String userId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(userId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_resetServiceData, request).recycle();
            }

            @Override
            public void scanWifiList(ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeStrongInterface(callback);
                call(TRANSACTION_scanWifiList, request).recycle();
            }

            @Override
            public void sendAdvBleMsg(String value, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(value);
                request.writeStrongInterface(callback);
                call(TRANSACTION_sendAdvBleMsg, request).recycle();
            }

            @Override
            public void sendBleDeviceMsg(String value, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(value);
                request.writeStrongInterface(callback);
                call(TRANSACTION_sendBleDeviceMsg, request).recycle();
            }

            @Override
            public boolean sendDataBySpp(String bleMac, String serviceId, String characteristicId) throws RemoteException {
                Parcel request = obtain();
                request.writeString(bleMac);
                request.writeString(serviceId);
                request.writeString(characteristicId);
                // Three strings in, a boolean out, and no callback.
                Parcel reply = call(TRANSACTION_sendDataBySpp, request);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void sendLocalCommand(String value, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(value);
                request.writeStrongInterface(callback);
                call(TRANSACTION_sendLocalCommand, request).recycle();
            }

            @Override
            public void sendQuickLinkCommond(String uniqueId, Bundle payLoad, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(uniqueId);
                // payLoad travels as a flagged Bundle after uniqueId.
                writeBundle(request, payLoad);
                request.writeStrongInterface(callback);
                call(TRANSACTION_sendQuickLinkCommond, request).recycle();
            }

            @Override
            public void sendVerificationCode(String phoneNumber, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(phoneNumber);
                request.writeStrongInterface(callback);
                call(TRANSACTION_sendVerificationCode, request).recycle();
            }

            @Override
            public void setAutoUpgradeConfig(String value, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(value);
                request.writeStrongInterface(callback);
                call(TRANSACTION_setAutoUpgradeConfig, request).recycle();
            }

            @Override
            public void setCharacteristicNotificationEx(String deviceId, String characteristicUUID, String serviceUUID, int type, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceId);
                request.writeString(characteristicUUID);
                request.writeString(serviceUUID);
                // type is the int after the three strings, just before the callback.
                request.writeInt(type);
                request.writeStrongInterface(callback);
                call(TRANSACTION_setCharacteristicNotificationEx, request).recycle();
            }

            @Override
            public void setDeviceSwitchStatus(Bundle dataBundle, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                writeBundle(request, dataBundle);
                request.writeStrongInterface(callback);
                call(TRANSACTION_setDeviceSwitchStatus, request).recycle();
            }

            @Override
            public void setNotifySettings(String userId, String sceneId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(userId);
                request.writeString(sceneId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_setNotifySettings, request).recycle();
            }

            @Override
            public void setNotifySettingsExtend(String userId, String sceneId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(userId);
                request.writeString(sceneId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_setNotifySettingsExtend, request).recycle();
            }

            @Override
            public void shareDevices(String homeId, String shareJson, int shareType, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                request.writeString(shareJson);
                // shareType is written after the two strings and before the callback.
                request.writeInt(shareType);
                request.writeStrongInterface(callback);
                call(TRANSACTION_shareDevices, request).recycle();
            }

            @Override
            public void startDeviceBindSkipConnectAp(boolean isBleOnly, String value, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                // isBleOnly leads the request as 1 or 0.
                request.writeInt(isBleOnly ? 1 : 0);
                request.writeString(value);
                request.writeStrongInterface(callback);
                call(TRANSACTION_startDeviceBindSkipConnectAp, request).recycle();
            }

            @Override
            public void startDeviceRegister(String value, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(value);
                request.writeStrongInterface(callback);
                call(TRANSACTION_startDeviceRegister, request).recycle();
            }

            @Override
            public void startDeviceScan(String value, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(value);
                request.writeStrongInterface(callback);
                call(TRANSACTION_startDeviceScan, request).recycle();
            }

            @Override
            public void startLocalScan(String value, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(value);
                request.writeStrongInterface(callback);
                call(TRANSACTION_startLocalScan, request).recycle();
            }

            @Override
            public void startQuickLinkRegister(String uniqueId, String value, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(uniqueId);
                request.writeString(value);
                request.writeStrongInterface(callback);
                call(TRANSACTION_startQuickLinkRegister, request).recycle();
            }

            @Override
            public void startSignPrivacy(ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeStrongInterface(callback);
                call(TRANSACTION_startSignPrivacy, request).recycle();
            }

            @Override
            public void startSpeakerBleDeviceRegister(String deviceInfo, String bleConfig, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceInfo);
                request.writeString(bleConfig);
                request.writeStrongInterface(callback);
                call(TRANSACTION_startSpeakerBleDeviceRegister, request).recycle();
            }

            @Override
            public void stopDeviceBind() throws RemoteException {
                Parcel request = obtain();
                // No arguments: the request is the token alone.
                call(TRANSACTION_stopDeviceBind, request).recycle();
            }

            @Override
            public void stopDeviceRegister() throws RemoteException {
                Parcel request = obtain();
                call(TRANSACTION_stopDeviceRegister, request).recycle();
            }

            @Override
            public void stopDeviceScan(String sessionId) throws RemoteException {
                Parcel request = obtain();
                request.writeString(sessionId);
                // sessionId is the only value written; there is no callback.
                call(TRANSACTION_stopDeviceScan, request).recycle();
            }

            @Override
            public void stopLocalScan(String uniKey, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(uniKey);
                request.writeStrongInterface(callback);
                call(TRANSACTION_stopLocalScan, request).recycle();
            }

            @Override
            public void stopQuickLinkRegister(String uniqueId) throws RemoteException {
                Parcel request = obtain();
                request.writeString(uniqueId);
                call(TRANSACTION_stopQuickLinkRegister, request).recycle();
            }

            @Override
            public void stopSpeakerBleDeviceRegister(boolean isAddNow) throws RemoteException {
                Parcel request = obtain();
                // isAddNow is the only value, written as 1 or 0.
                request.writeInt(isAddNow ? 1 : 0);
                call(TRANSACTION_stopSpeakerBleDeviceRegister, request).recycle();
            }

            @Override
            public boolean subscribeBleEvent(String deviceId, String characteristicUUID, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceId);
                request.writeString(characteristicUUID);
                request.writeStrongInterface(callback);
                // The boolean answer arrives in the reply, and the callback binder has also been
                // handed to the service.
                Parcel reply = call(TRANSACTION_subscribeBleEvent, request);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean subscribeBleEventEx(String deviceId, String serviceUUID, String characteristicUUID, Bundle bundle, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceId);
                request.writeString(serviceUUID);
                request.writeString(characteristicUUID);
                // The flagged Bundle sits between characteristicUUID and the callback.
                writeBundle(request, bundle);
                request.writeStrongInterface(callback);
                Parcel reply = call(TRANSACTION_subscribeBleEventEx, request);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean subscribeSppEvent(String bleMac, String sppType, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(bleMac);
                request.writeString(sppType);
                request.writeStrongInterface(callback);
                Parcel reply = call(TRANSACTION_subscribeSppEvent, request);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void synchronizeInfo(String deviceId, String homeId) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceId);
                request.writeString(homeId);
                // Two strings, no callback and no result.
                call(TRANSACTION_synchronizeInfo, request).recycle();
            }

            @Override
            public void transferDevice(String fromHomeId, String toHomeId, List<String> deviceList, String roomId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(fromHomeId);
                request.writeString(toHomeId);
                // The list is written between toHomeId and roomId, and the transferDevice case
                // reads it back in that position.
                request.writeStringList(deviceList);
                request.writeString(roomId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_transferDevice, request).recycle();
            }

            @Override
            public void turnOnSecurityCenterService(String deviceHiLinkId, String sensitiveDataAuthorizeResult, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceHiLinkId);
                request.writeString(sensitiveDataAuthorizeResult);
                request.writeStrongInterface(callback);
                call(TRANSACTION_turnOnSecurityCenterService, request).recycle();
            }

            @Override
            public boolean unSubscribeBleEvent(String deviceId, String characteristicUUID) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceId);
                request.writeString(characteristicUUID);
                // Two strings; unlike subscribeBleEvent, no callback is sent.
                Parcel reply = call(TRANSACTION_unSubscribeBleEvent, request);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean unSubscribeBleEventEx(String deviceId, String serviceUUID, String characteristicUUID, Bundle bundle) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceId);
                request.writeString(serviceUUID);
                request.writeString(characteristicUUID);
                // The Bundle is the last value, and no callback follows.
                writeBundle(request, bundle);
                Parcel reply = call(TRANSACTION_unSubscribeBleEventEx, request);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean unSubscribeSppEvent(String bleMac, String sppType) throws RemoteException {
                Parcel request = obtain();
                request.writeString(bleMac);
                request.writeString(sppType);
                Parcel reply = call(TRANSACTION_unSubscribeSppEvent, request);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void unbindHealthDevice(String userId, String deviceId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(userId);
                request.writeString(deviceId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_unbindHealthDevice, request).recycle();
            }

            @Override
            public void unbindPhoneNumber(String phoneNumber, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(phoneNumber);
                request.writeStrongInterface(callback);
                call(TRANSACTION_unbindPhoneNumber, request).recycle();
            }

            @Override
            public void unregisterEventCallback(String eventName, List<String> supportParams) throws RemoteException {
                Parcel request = obtain();
                request.writeString(eventName);
                // Writes eventName and the list only; no callback binder is written.
                request.writeStringList(supportParams);
                call(TRANSACTION_unregisterEventCallback, request).recycle();
            }

            @Override
            public void unshareDevices(String homeId, String shareInfo, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                request.writeString(shareInfo);
                request.writeStrongInterface(callback);
                call(TRANSACTION_unshareDevices, request).recycle();
            }

            @Override
            public boolean updateAuthorizedStatus(int sensitiveDataAuthorizeResult, Bundle requestParam) throws RemoteException {
                Parcel request = obtain();
                // The int goes first, then the flagged requestParam Bundle.
                request.writeInt(sensitiveDataAuthorizeResult);
                writeBundle(request, requestParam);
                Parcel reply = call(TRANSACTION_updateAuthorizedStatus, request);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void updateEventReadFlag(String eventId, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(eventId);
                request.writeStrongInterface(callback);
                call(TRANSACTION_updateEventReadFlag, request).recycle();
            }

            @Override
            public void updateHomeLocationInfo(String homeId, String locationInfoStr, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                request.writeString(locationInfoStr);
                request.writeStrongInterface(callback);
                call(TRANSACTION_updateHomeLocationInfo, request).recycle();
            }

            @Override
            public void updateScenario(String scenarioId, String scenario, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(scenarioId);
                request.writeString(scenario);
                request.writeStrongInterface(callback);
                call(TRANSACTION_updateScenario, request).recycle();
            }

            @Override
            public void updateSkillData(String homeId, String value, Bundle bundle, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                request.writeString(value);
                // Writes homeId and value, then the flagged Bundle, then the callback.
                writeBundle(request, bundle);
                request.writeStrongInterface(callback);
                call(TRANSACTION_updateSkillData, request).recycle();
            }

            @Override
            public void wholeHouseUpgrade(String homeId, String value, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                request.writeString(homeId);
                request.writeString(value);
                request.writeStrongInterface(callback);
                call(TRANSACTION_wholeHouseUpgrade, request).recycle();
            }

            @Override
            public void writeBleCharacteristicValue(String deviceId, String characteristicUUID, String serviceUUID, String value) throws RemoteException {
                Parcel request = obtain();
                request.writeString(deviceId);
                request.writeString(characteristicUUID);
                request.writeString(serviceUUID);
                request.writeString(value);
                // Four strings and no callback; the reply is recycled unread.
                call(TRANSACTION_writeBleCharacteristicValue, request).recycle();
            }

            @Override
            public void writeCharacteristic(String deviceId, String serviceUUID, String characteristicUUID, String value, String type, ICommCallback callback) throws RemoteException {
                Parcel request = obtain();
                // Writes deviceId, serviceUUID, characteristicUUID, value and type in that order,
                // then the callback binder.
                request.writeString(deviceId);
                request.writeString(serviceUUID);
                request.writeString(characteristicUUID);
                request.writeString(value);
                request.writeString(type);
                request.writeStrongInterface(callback);
                call(TRANSACTION_writeCharacteristic, request).recycle();
            }
        }
    }
}
