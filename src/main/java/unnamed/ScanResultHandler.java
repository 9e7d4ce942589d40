/*
 * Abstract base that receives local UDP scan results through onResult. Result 9999 carries a
 * DatagramPacket, which is parsed as speaker JSON when speakerMode is set and as a
 * LocalScanDeviceInfo otherwise. Result 10000 ends the scan: it schedules all scanners to stop
 * after SCAN_TIMEOUT_MS, reports 0 to callback and hands the collected device keys to
 * LocalControlManager. For a regular packet, each device key is handled only once. Devices found
 * in the DeviceManager cache get a local control record and are notified, and subclasses build the
 * id list reported through callback. logTag stays null until setLogTag is called.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceLocalControlTable;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.net.DatagramPacket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ScanResultHandler implements BaseCallback<Object> {
	/**
	 * Delay in milliseconds before stopAllScanners runs after the scan-finished result.
	 */
	public static final long SCAN_TIMEOUT_MS = 3000L;
	public String logTag;
	/**
	 * Keyed by deviceKey. The first packet for a key is kept, later ones are ignored, and all keys
	 * are passed on when the scan finishes.
	 */
	public Map<String, LocalScanDeviceInfo> devices = new HashMap<>();
	public BaseCallback<List<String>> callback;
	public String serviceName;
	/**
	 * False when the two-argument constructor is used; when true, packets go to parseSpeakerPacket
	 * instead of parsePacket.
	 */
	public boolean speakerMode;

	public ScanResultHandler(String serviceName, BaseCallback<List<String>> callback) {
		this.callback = callback;
		this.serviceName = serviceName;
	}

	public ScanResultHandler(String serviceName, BaseCallback<List<String>> callback, boolean speakerMode) {
		this(serviceName, callback);
		this.speakerMode = speakerMode;
	}

	public String getServiceName() {
		return serviceName;
	}

	/**
	 * 组装上报的数据
	 */
	public abstract List<String> collectDeviceIds(LocalScanDeviceInfo info);

	/**
	 * Every log call in this class uses the tag set here, which is built from the given timestamp.
	 */
	public void setLogTag(long timestamp) {
		this.logTag = StringConcatUtil.concat("parsePacket_", timestamp);
	}

	public final void parsePacket(DatagramPacket packet) {
		if (packet == null) {
			return;
		}
		LocalScanDeviceInfo deviceInfo = new LocalScanDeviceInfo(packet.getAddress());
		// Only the first getLength bytes of the buffer are parsed; any non-zero result is treated
		// as an error code and the packet is dropped.
		int res = deviceInfo.parse(packet.getData(), packet.getLength());
		if (res != 0) {
			Log.warn(true, logTag, "parsePacket code error:", res);
			return;
		}

		String deviceId = deviceInfo.deviceKey;
		if (TextUtils.isEmpty(deviceId)) {
			return;
		}
		// The key is recorded before the ownership check, so devices not in the cache still end up
		// in the set reported at scan finish.
		if (devices.containsKey(deviceId)) {
			return;
		}
		devices.put(deviceInfo.deviceKey, deviceInfo);

		HiLinkDeviceEntity deviceCache = DeviceManager.getInstance().get(deviceId);
		// A device missing from the DeviceManager cache is neither stored locally, notified nor
		// reported through callback.
		if (deviceCache == null) {
			Log.info(true, logTag, "not owner device", CommonLibUtil.fuzzyData(deviceId));
			return;
		}

		// The local control record is saved before the online check, so the sync task and the
		// notification both run after it is stored.
		LocalControlManager.getInstance().updateLocalDevice(buildLocalControlTable(deviceInfo));

		// 发起免认证同步
		if (!LocalDeviceControlManager.getInstance().isDeviceOnline(deviceId)) {
			// The sync runs on TaskExecutors.EXECUTOR. The device is notified from the callback
			// only when errorCode is 0, so a failed sync notifies nothing.
			new DeviceControlSyncTask(deviceId, false, (errorCode, errorDesc, deviceids) -> {
				Log.info(true, logTag, "auto auth result:", errorCode);
				if (errorCode != 0) {
					return;
				}
				// 免认证成功，通知该设备
				DeviceNotifier.getInstance().notifyDevice(serviceName, deviceId);
			}).executeOnExecutor(TaskExecutors.EXECUTOR);
		} else {
			Log.info(true, logTag, CommonLibUtil.fuzzyData(deviceId), "control capability is available.");
			// Already online, so the device is notified right away without a sync.
			DeviceNotifier.getInstance().notifyDevice(serviceName, deviceId);
		}

		//回调上报scan到的device id
		if (callback != null) {
			// Runs without waiting for the asynchronous sync, so the ids are reported whatever the
			// sync outcome.
			callback.onResult(9101, "scan new device",
					collectDeviceIds(deviceInfo));
		}
	}

	/**
	 * 获取单个设备的LocalDevice对象
	 */
	public final DeviceLocalControlTable buildLocalControlTable(LocalScanDeviceInfo deviceInfo) {
		DeviceLocalControlTable localDevice = new DeviceLocalControlTable();
		localDevice.setHichainVersion(deviceInfo.getHichainVersion());
		String deviceId = deviceInfo.getDeviceId();
		localDevice.setDeviceId(deviceId);
		localDevice.setDeviceIp(deviceInfo.getDeviceIp());

		String authCodeId = deviceInfo.getAuthCode();
		// updateAuthCodeId is called before isAuthCodeChanged, so the change check runs after the
		// manager has been given this auth code id.
		LocalControlManager.getInstance().updateAuthCodeId(deviceId, authCodeId);

		if (LocalControlManager.getInstance().isAuthCodeChanged(deviceId, authCodeId)) {
			// Flag -2 when the auth code changed and 2 otherwise; the handshake flag below follows
			// the same -2/2 pattern based on session validity.
			localDevice.setAuthCodeFlag(-2);
		} else {
			localDevice.setAuthCodeFlag(2);
		}

		String sessionId = deviceInfo.getSessionId();

		if (LocalControlManager.getInstance().isSessionInvalid(deviceId, sessionId)) {
			localDevice.setHandShakeFlag(-2);
		} else {
			localDevice.setHandShakeFlag(2);
		}

		localDevice.setMobileAccountId(LocalControlManager.getInstance().getPhoneAccountId());

		// 设备是否是bridge设备
		if (deviceInfo.getBridgeVersion() >= 2) {
			Log.info(true, logTag, "scan local bridge device");
			localDevice.updateCustomInfo("bridge_version",
					String.valueOf(deviceInfo.getBridgeVersion()));
		}
		localDevice.updateCustomInfo("support_data_report",
				String.valueOf(deviceInfo.getSupportDataReport()));

		Log.info(true, logTag, "report scan device:", CommonLibUtil.fuzzyData(deviceId), " sessionId:",
				CommonLibUtil.fuzzyData(sessionId), " netinfo:", FuzzLogUtil.fuzzyIp(deviceInfo.getDeviceIp()));
		Log.info(true, logTag, "authcodeStatus:", localDevice.getAuthCodeFlag(), "sessionStatus:",
				localDevice.getHandShakeFlag(), "supportDataReport:",
				localDevice.getCustomInfo("support_data_report"));
		return localDevice;
	}

	/**
	 * 解析扬声器的包
	 */
	public final void parseSpeakerPacket(DatagramPacket packet) {
		if (packet == null) {
			Log.warn(true, logTag, "packet is null");
			return;
		}
		Log.info(true, logTag, "parseSpeakerPacket start");
		// In speaker mode the parser's jsonResults go straight to callback, with no duplicate
		// check, cache lookup or local control update.
		JsonPacketParser deviceInfo = new JsonPacketParser(packet.getAddress());
		int res = deviceInfo.parse(packet.getData(), packet.getLength());
		if (res != 0) {
			Log.warn(true, logTag, "parsePacket code error:", res);
			return;
		}
		if (callback != null) {
			callback.onResult(9101, "scan new device",
					deviceInfo.jsonResults);
		}
	}

	@Override
	public void onResult(int result, String resultDesc, Object object) {
		// Scan-finished result: the stop is only scheduled, while callback hears 0 right away.
		if (result == 10000) {
			// 延期3秒，停止本地设备扫描
			ThreadPoolUtil.execute(() -> {
				Log.info(true, logTag, "scan finish delay removeStopScanner");
				LocalDeviceScanManager.getInstance().stopAllScanners();
			}, SCAN_TIMEOUT_MS);
			if (callback != null) {
				callback.onResult(0, "scan finish", null);
			}
			// Includes every key seen, owned or not.
			LocalControlManager.getInstance().setEnvDeviceInfo(serviceName, devices.keySet());
			return;
		}
		if (result == 9999) {
			// A 9999 result whose object is not a DatagramPacket is ignored.
			if (object instanceof DatagramPacket) {
				if (speakerMode) {
					parseSpeakerPacket((DatagramPacket) object);
				} else {
					parsePacket((DatagramPacket) object);
				}
			}
			return;
		}
		// Any other result code is only logged.
		Log.info(true, logTag, "other branch");
	}
}
