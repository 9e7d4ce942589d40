package com.huawei.hilink.framework.devicecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.FrameworkServicesTest;
import com.huawei.hilink.framework.app.ProgramStartTest;
import com.huawei.hilink.framework.iotplatform.CountryManager;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.template.activity.FaTemplateActivity;
import com.huawei.hilink.framework.templateui.activity.BleBaseControlActivity;
import com.huawei.hilink.framework.templateui.activity.LcdControlActivity;
import com.huawei.hilink.framework.templateui.buildview.view.displayview.LcdDisplayViewModel;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;
import com.huawei.iotplatform.appcommon.homebase.db.store.DeviceLocalControlDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceLocalControlTable;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.BleServiceCharacteristics;
import unnamed.DeviceEnvironment;
import unnamed.BaseDeviceEnvironment;

/**
 * Bluetooth devices reached through the program's own core service by the callers of its BLE calls:
 * the control page (opened through ControlDispatch) of a BLE HiLink device, which takes the Ex calls
 * and the property and cloud calls, and of a plain BLE device, which takes the plain calls; and the
 * template page that device add opens for a BLE HiLink device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ProgramStartTest.FlagsPackageManager.class)
public class BleCoreServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private final BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();

    @Before
    public void setUp() {
        DeviceEnvironment.init(app);
        BaseDeviceEnvironment.setAppContext(app);
        CountryManager.getInstance().setCountryCode("CN");
        BaseDeviceEnvironment.countryCode = null;
        FrameworkServicesTest.routeCoreServiceBind();
        // Bluetooth LE is on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(adapter).setEnabled(true);
    }

    @Test
    public void hiLinkBleControlPageConnectsItsDeviceAndSendsItTheCommandItBuilt() throws Exception {
        BleDevice device = new BleDevice("dev-H001", "H001", "AA:BB:CC:DD:EE:21");
        ActivityController<LcdControlActivity> page = openControlPage(device);

        device.comeUp();
        runUntil(() -> device.isSessionOpen, device);
        // The device reports its state to the page's subscription.
        device.report("{\"services\":[{\"sid\":\"switch\",\"data\":{\"on\":0}}]}");
        runUntil(() -> page.get().deviceEntity.getServices() != null, device);
        ServiceEntity reported = page.get().deviceEntity.getServices().get(0);
        assertEquals("switch", reported.getServiceId());
        // The page's view model turns the switch on: the device gets that command in its session.
        LcdDisplayViewModel viewModel = new LcdDisplayViewModel(app, device.mac, null);
        viewModel.putOperation("switch", "on", 1, false);
        viewModel.modifyDeviceProperty(device.deviceId, "switch", null, (code, msg, data) -> { });
        runUntil(() -> !device.commands.isEmpty(), device);
        assertEquals(JSON.parseObject("{\"sid\":\"switch\",\"data\":{\"on\":1}}"),
                device.commands.get(0).getJSONObject("vendor"));

        page.pause().stop().destroy();
        assertTrue(device.gatt.isClosed());
    }

    @Test
    public void hiLinkBleControlPageReportsTheStateToTheCloud() throws Exception {
        BleDevice device = new BleDevice("dev-H003", "H003", "AA:BB:CC:DD:EE:23");
        openControlPage(device);
        List<Object> answer = new ArrayList<>();
        DeviceTemplateMgr.getBleDeviceControlAdapter().postDeviceDataToCloud("home-1", device.deviceId,
                "{\"services\":[{\"sid\":\"seatPosition\",\"data\":{\"position\":\"1\"}}]}",
                (code, msg, data) -> { answer.add(code); answer.add(msg); });
        runUntil(() -> !answer.isEmpty(), device);
        // The stand-in cloud refuses the report; that refusal is the page's answer.
        assertEquals(-1, answer.get(0));
    }

    @Test
    public void deviceAddTemplatePageDialsTheDeviceMacNotTheHomeId() throws Exception {
        BleDevice device = new BleDevice("dev-H002", "H002", "AA:BB:CC:DD:EE:22");
        // The BLE discovery dialog of device add opens the product's template page for the device.
        Robolectric.buildActivity(FaTemplateActivity.class, new Intent(app, FaTemplateActivity.class)
                .putExtra("prodId", device.productId).putExtra("bleMac", device.mac)
                .putExtra("deviceId", device.deviceId).putExtra("isFirstFaTemp", true)).setup();

        // Its BLE data helper connects with the package name as home id, the cloud id and the MAC.
        runUntil(() -> !shadowOf(adapter.getRemoteDevice(device.mac)).getBluetoothGatts().isEmpty(), device);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bleControlPageReadsItsDeviceThroughItsSubscriptionAndReleasesItOnClose() throws Exception {
        BleDevice device = new BleDevice("dev-P001", "P001", "AA:BB:CC:DD:EE:31", "bleRegister");
        ActivityController<LcdControlActivity> page = openControlPage(device);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(BleDeviceControlBase.READ_SERVICE_UUID),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic state = new BluetoothGattCharacteristic(
                UUID.fromString(BleDeviceControlBase.READ_CHARACTERISTIC_UUID), BluetoothGattCharacteristic.PROPERTY_READ, 0);
        state.setValue("{\"switch/on\":\"1\"}".getBytes(StandardCharsets.UTF_8));
        service.addCharacteristic(state);
        device.gatt.addDiscoverableService(service);
        device.gatt.notifyConnection(device.mac);
        runUntil(() -> page.get().bleTitleEntity.getConnectStates() == BleBaseControlActivity.STATE_CONNECTED, device);

        // The page asks for the state; the value read comes back through the page's subscription.
        List<ServiceEntity> read = new ArrayList<>();
        DeviceTemplateMgr.getBleDeviceControlAdapter().modifyDevicePropertyEx(device.deviceId, device.mac, "",
                (code, msg, data) -> read.addAll((List<ServiceEntity>) data));
        runUntil(() -> page.get().deviceEntity.getServices() != null, device);
        assertEquals("switch", page.get().deviceEntity.getServices().get(0).getServiceId());
        assertEquals(1, read.size());

        page.pause().stop().destroy();
        assertTrue(device.gatt.isClosed());
    }

    private ActivityController<LcdControlActivity> openControlPage(BleDevice device) throws Exception {
        Robolectric.buildService(ControlDispatch.class, new Intent(app, ControlDispatch.class)
                .putExtra("deviceId", device.deviceId).putExtra("prodId", device.productId)
                .putExtra("btMac", device.mac).putExtra("deviceTemplateConfig", "DSL")).create().startCommand(0, 1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LcdControlActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LcdControlActivity> page = Robolectric.buildActivity(LcdControlActivity.class, intent).setup();
        // The page binds the core service itself and, once it is ready, dials the device's own address.
        runUntil(() -> !shadowOf(adapter.getRemoteDevice(device.mac)).getBluetoothGatts().isEmpty(), device);
        device.gattClient = shadowOf(adapter.getRemoteDevice(device.mac)).getBluetoothGatts().get(0);
        device.gatt = shadowOf(device.gattClient);
        device.gatt.setGattCallback(new AndroidGattCallback(device.gatt));
        return page;
    }

    /**
     * Lets the program's loopers and clock run, the device answering as it goes, until the condition
     * holds (or gives up after ten seconds of the program's time).
     */
    private static void runUntil(BooleanSupplier condition, BleDevice device) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            device.answer();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Hands the GATT client its callbacks as Android's Bluetooth stack does: a change of the link's
     * state comes later (on a binder thread there, on the main looper here), and none once the client
     * closed the link.
     */
    private static final class AndroidGattCallback extends BluetoothGattCallback {
        private final ShadowBluetoothGatt gatt;

        private final BluetoothGattCallback client;

        AndroidGattCallback(ShadowBluetoothGatt gatt) {
            this.gatt = gatt;
            this.client = gatt.getGattCallback();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt link, int status, int newState) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!gatt.isClosed()) {
                    client.onConnectionStateChange(link, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt link, int status) {
            client.onServicesDiscovered(link, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt link, int mtu, int status) {
            client.onMtuChanged(link, mtu, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt link, BluetoothGattCharacteristic characteristic, byte[] value,
            int status) {
            client.onCharacteristicRead(link, characteristic, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt link, BluetoothGattCharacteristic characteristic, int status) {
            client.onCharacteristicWrite(link, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt link, BluetoothGattCharacteristic characteristic) {
            client.onCharacteristicChanged(link, characteristic);
        }
    }

    /**
     * A BLE device registered to the user (the device cache holds it, the product's main help is
     * stored, and the phone keeps the auth code it shares with the cloud), at the far end of the
     * Bluetooth host's GATT link. A HiLink one answers the advanced BLE requests written to it through
     * its notify characteristic, opens a session, and keeps the commands that come in that session.
     */
    private static final class BleDevice {
        private static final String AUTH_CODE = "00112233445566778899aabbccddeeff";

        private static final String SN2 = "0123456789abcdef";

        private static final String SESSION_ID =
                "00000000000000000000000000000000000000000000000000000000000000aa";

        final String deviceId;

        final String productId;

        final String mac;

        final List<JSONObject> commands = new ArrayList<>();

        final BluetoothGattCharacteristic notify =
                new BluetoothGattCharacteristic(UUID.fromString(BleServiceCharacteristics.advNotifyUuid), 0, 0);

        BluetoothGatt gattClient;

        ShadowBluetoothGatt gatt;

        boolean isSessionOpen;

        private byte[] lastRequest;

        private byte[] sessionKey;

        BleDevice(String deviceId, String productId, String mac) {
            this(deviceId, productId, mac, "softAp|hiLinkBleRegister");
        }

        BleDevice(String deviceId, String productId, String mac, String netConfigType) {
            this.deviceId = deviceId;
            this.productId = productId;
            this.mac = mac;
            // The product's main help, as the cloud download stores it.
            ContentValues row = new ContentValues();
            row.put("deviceId", productId);
            row.put("content", "{\"deviceId\":\"" + productId + "\",\"netConfigType\":\"" + netConfigType + "\"}");
            HomeBaseDbHelper.getInstance(RuntimeEnvironment.getApplication()).getDatabase().insert("MainHelpNew", null, row);
            HiLinkDeviceEntity device = new HiLinkDeviceEntity();
            device.setDeviceId(deviceId);
            device.setRole("owner");
            DeviceInfoEntity info = new DeviceInfoEntity();
            info.setProductId(productId);
            info.setBleMac(mac);
            device.setDeviceInfo(info);
            DeviceManager.getInstance().put(device);
            DeviceLocalControlTable localControl = new DeviceLocalControlTable();
            localControl.setDeviceId(deviceId);
            localControl.setAuthCode(AUTH_CODE);
            localControl.setAuthCodeId("auth-1");
            DeviceLocalControlDbManager.updateLocalControlInfo(localControl);
        }

        /** A HiLink device offers its advanced BLE service and takes the connection. */
        void comeUp() {
            BluetoothGattService service = new BluetoothGattService(
                    UUID.fromString(BleServiceCharacteristics.advServiceUuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(
                    UUID.fromString(BleServiceCharacteristics.advWriteUuid), BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
            service.addCharacteristic(notify);
            gatt.addDiscoverableService(service);
            gatt.notifyConnection(mac);
        }

        /** Answers the latest request written to it. */
        void answer() throws Exception {
            byte[] request = gatt == null ? null : gatt.getLatestWrittenBytes();
            if (request == null || request == lastRequest) {
                return;
            }
            lastRequest = request;
            // A 7-byte packet header, then the message: type, name length, name, 16-bit length, value.
            int nameLength = request[8] & 0xFF;
            String name = new String(request, 9, nameLength, StandardCharsets.UTF_8);
            int valueStart = 11 + nameLength;
            int valueLength = (request[9 + nameLength] & 0xFF) | (request[10 + nameLength] & 0xFF) << 8;
            byte[] value = Arrays.copyOfRange(request, valueStart, valueStart + valueLength);
            String reply = "";
            if ("netCfgVer".equals(name)) {
                reply = "{\"ver\":2}";
            } else if ("createSession".equals(name)) {
                JSONObject session = JSON.parseObject(new String(value, StandardCharsets.UTF_8));
                sessionKey = deriveKey(session.getString("sessionSn"));
                reply = new JSONObject().fluentPut("uuid", session.getString("uuid")).fluentPut("sn2", SN2)
                        .fluentPut("sessId", SESSION_ID).fluentPut("authCodeId", "auth-1").toJSONString();
                isSessionOpen = true;
            } else if ("customSecData".equals(name)) {
                commands.add(JSON.parseObject(decrypt(value)));
            }
            send(1, request[6], request[7], name, reply);
        }

        /** Reports data, unasked. */
        void report(String data) {
            send(2, (byte) 0, (byte) 0x10, "report", data);
        }

        private void send(int messageType, byte requestId, byte messageKind, String name, String data) {
            byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
            byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
            ByteBuffer frame = ByteBuffer.allocate(7 + 4 + nameBytes.length + dataBytes.length);
            frame.put(new byte[] {(byte) (0x10 | messageType), 0, 1, 0, 0, 0, requestId, messageKind,
                (byte) nameBytes.length}).put(nameBytes);
            frame.put((byte) dataBytes.length).put((byte) (dataBytes.length >> 8)).put(dataBytes);
            notify.setValue(frame.array());
            gatt.getGattCallback().onCharacteristicChanged(gattClient, notify);
        }

        /** The session key: the first half of PBKDF2-HMAC-SHA256 (one round) of the auth code, salted sn1 || sn2. */
        private static byte[] deriveKey(String sn1) throws Exception {
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(hex(AUTH_CODE), "HmacSHA256"));
            hmac.update(hex(sn1));
            hmac.update(hex(SN2));
            return Arrays.copyOf(hmac.doFinal(new byte[] {0, 0, 0, 1}), 16);
        }

        /** IV (12 bytes) || AES-GCM data with the product id as associated data || session id (32 bytes). */
        private String decrypt(byte[] value) throws Exception {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, "AES"),
                    new GCMParameterSpec(128, value, 0, 12));
            cipher.updateAAD(productId.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(value, 12, value.length - 12 - 32), StandardCharsets.UTF_8);
        }

        private static byte[] hex(String text) {
            byte[] bytes = new byte[text.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            return bytes;
        }
    }
}
