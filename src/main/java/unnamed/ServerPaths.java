/*
 * Builds request URLs for a smart-home cloud and sends each one synchronously through
 * RestfulUtil.syncRequest, returning its SyncResult<String> unchanged. Most methods fetch a named
 * config or help file: they start from the base URL plus a separator and pass it, with
 * BaseDeviceEnvironment.commonConfig, appType and a file constant, to
 * FilePaths.buildDirectoryPath, then GET the URI it returns. Device transfer and deletion start
 * from the API host instead. Route selection and auth-code requests start from an empty builder
 * and take their URL from CloudUrlBuilder.toPath. The class holds only constants, and each call
 * reads the environment afresh, so calls need no set order.
 */
package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.cloud.AppRouterSelectModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static request helpers. Config files are fetched with GET from the base URL plus a per-app-type
 * directory. Device and home calls go to the API host or through CloudUrlBuilder.toPath.
 */
public class ServerPaths {
	/**
	 * 路径分隔符常量
	 */
	public static final String SEPARATOR = "/";

	/**
	 * 文件路径
	 */
	public static final String CONFIG_JSON_PATH = "/config.json";

	/**
	 * 文件路径
	 */
	public static final String CONFIG_TXT_PATH = "/config.txt";

	/**
	 * 文件路径
	 */
	public static final String VERSION_JSON_PATH = "/version.json";

	/**
	 * 文件路径
	 */
	public static final String MAIN_HELP_PATH = "/mainHelp.json";

	/**
	 * 文件路径
	 */
	public static final String SERVICE_GROUP_PATH = "/serviceGroup.json";

	/**
	 * 文件路径
	 */
	public static final String CLIENT_APP_CONFIG_PATH = "/clientAppConfig.txt";

	/**
	 * 文件路径
	 */
	public static final String DEVICE_FILTER_PATH = "/deviceFilter.txt";

	/**
	 * 文件路径
	 */
	public static final String ABILITY_HELP_PATH = "/abilityHelp.json";

	/**
	 * 文件路径
	 */
	public static final String PROFILE_DATA_HELP_PATH = "/profileDataHelp.json";

	/**
	 * 文件路径
	 */
	public static final String INTENT_ACTION_HELP_PATH = "/intentActionHelp.json";

	/**
	 * 文件路径
	 */
	public static final String DEVICE_SERVICE_HELP_PATH = "/deviceServiceHelp.json";

	/**
	 * 设备v2接口路径
	 */
	public static final String DEVICES_V2_PATH = "/smart-life/v2/devices/";

	/**
	 * 设备转移路径
	 */
	public static final String DEVICES_TRANSFER_PATH = "/smart-life/v3/devices/transfer";

	/**
	 * 文件路径
	 */
	public static final String ONE_STEP_PRINT_CONFIG_PATH = "/oneStepPrintConfig.json";
	
	/**
	 * Endpoint for selectAppRoute; unlike the file constants it is never joined to the base URL
	 * here but handed to CloudUrlBuilder.toPath.
	 */
	public static final String APP_ROUTE_SELECT_PATH = "/trs/v1/app/route/select";

	/**
	 * 获取一键打印配置
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getOneStepPrintConfig(String appType) {
		// Each file getter makes a fresh local StringBuilder per call, so concurrent callers never
		// share a buffer.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		// The builder already holds the base URL and a separator; the URI used is the value
		// buildDirectoryPath returns, not builder.toString().
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, ONE_STEP_PRINT_CONFIG_PATH);
		// GET with a null body; every file getter in this class uses this four-argument form with
		// false, while every device and home call uses the three-argument form.
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}

	/**
	 * 设备转移
	 * @param jsonObject jsonObject
	 * @return SyncResult
	 */
	public static SyncResult<String> transferDevices(JSONObject jsonObject) {
		// Starts from the API host rather than the base URL the file getters use.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getApiHost());
		// Appended with no separator, since DEVICES_TRANSFER_PATH already begins with one.
		builder.append(DEVICES_TRANSFER_PATH);
		// PUT with the caller's JSONObject passed straight through as the body; nothing is checked
		// here.
		return RestfulUtil.syncRequest(Method.PUT, builder.toString(), jsonObject);
	}

	/**
	 * 获取区域节点
	 * @param require AppRouterSelectModel
	 * @return SyncResult
	 */
	public static SyncResult<String> selectAppRoute(AppRouterSelectModel require) {
		// Starts empty instead of from a host, so the final URL is whatever CloudUrlBuilder.toPath
		// returns for this builder and path.
		StringBuilder builder = new StringBuilder();

		String url = CloudUrlBuilder.toPath(builder, APP_ROUTE_SELECT_PATH);
		// POST with the AppRouterSelectModel passed to syncRequest as the body.
		return RestfulUtil.syncRequest(Method.POST, url, require);
	}

	/**
	 * 获取 config.json
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getConfigJson(String appType) {
		// getConfigSettings builds the identical GET; both end in CONFIG_JSON_PATH.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, CONFIG_JSON_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}

	/**
	 * 派生设备授权码
	 * @param devId devId
	 * @param challenge challenge
	 * @return SyncResult
	 */
	public static SyncResult<String> requestDerivedAuthCode(String devId, String challenge) {
		StringBuilder builder = new StringBuilder();

		// The endpoint is a literal here rather than one of the class constants.
		String url = CloudUrlBuilder.toPath(builder, "/smart-life/v2/homes/device/authcode/derived");
		JSONObject json = new JSONObject();
		json.put("devId", devId);
		json.put("challenge", challenge);
		// The single object is wrapped in an array, so devId d1 and challenge c1 give the body
		// [{"devId":"d1","challenge":"c1"}]; one call covers one device even though the body is a
		// list.
		JSONArray array = new JSONArray();
		array.add(json);
		return RestfulUtil.syncRequest(Method.POST, url, array);
	}

	/**
	 * 删除设备
	 * @param homeId homeId
	 * @param deviceId deviceId
	 * @param identityFlag 追加在 homeId 之后的内容
	 * @return SyncResult
	 */
	public static SyncResult<String> deleteDevice(String homeId, String deviceId, String identityFlag) {
		// Starts from the API host, like transferDevices.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getApiHost());
		// Adds the v2 device path, the device id and the homeId query through PathBuilder.append,
		// in the order given.
		PathBuilder.append(builder, DEVICES_V2_PATH, deviceId, "?homeId=", homeId);
		// identityFlag is appended verbatim right after homeId with no separator or encoding, so
		// any further query parameter must carry its own leading '&'; a null flag appends the text
		// "null", as StringBuilder.append(String) does.
		builder.append(identityFlag);
		// DELETE sends an empty string as the body rather than null.
		return RestfulUtil.syncRequest(Method.DELETE, builder.toString(), "");
	}

	/**
	 * 获取设备授权码
	 * @param devIds devIds
	 * @return SyncResult
	 */
	public static SyncResult<String> requestDevicesAuthCode(List<String> devIds) {
		StringBuilder builder = new StringBuilder();

		// Like requestDerivedAuthCode, the URL comes from CloudUrlBuilder.toPath over an empty
		// builder.
		String url = CloudUrlBuilder.toPath(builder, "/home-manager/v1/homes/devices/authcode");
		Map<String, Object> map = new HashMap<>();
		// The body is a map with the single key devIds, e.g. {"devIds":["d1","d2"]}; the caller's
		// list is stored by reference, not copied.
		map.put("devIds",devIds);
		return RestfulUtil.syncRequest(Method.POST, url, map);
	} 

	/**
	 * 获取 version.json
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getVersionJson(String appType) {
		// Requests version.json; getVersionDetails, getVersionStatus, getVersionRecord and the
		// other getVersion methods below build the identical GET.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, VERSION_JSON_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}

	/**
	 * 获取主帮助文件
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getMainHelp(String appType) {
		// Same shape as the other file getters, ending in MAIN_HELP_PATH.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, MAIN_HELP_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}
	
	/**
	 * 获取 version.json
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getVersionDetails(String appType) {
		// Same URI and call as getVersionJson; the method name does not change the request.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, VERSION_JSON_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}

	/**
	 * 获取 config.txt
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getConfigTxt(String appType) {
		// Same shape as getConfigJson, but fetches the text file CONFIG_TXT_PATH.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, CONFIG_TXT_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}

	/**
	 * 获取 version.json
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getVersionStatus(String appType) {
		// Identical to getVersionJson.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, VERSION_JSON_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}

	/**
	 * 获取 config.json
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getConfigSettings(String appType) {
		// Identical to getConfigJson, ending in CONFIG_JSON_PATH.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, CONFIG_JSON_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}

	/**
	 * 获取 version.json
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getVersionRecord(String appType) {
		// Identical to getVersionJson.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, VERSION_JSON_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}

	/**
	 * 获取服务组
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getServiceGroup(String appType) {
		// Same shape as the other file getters, ending in SERVICE_GROUP_PATH.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, SERVICE_GROUP_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}

	/**
	 * 获取 version.json
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getVersionManifest(String appType) {
		// Identical to getVersionJson.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, VERSION_JSON_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}

	/**
	 * 获取客户端应用配置
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getClientAppConfig(String appType) {
		// Fetches the text file CLIENT_APP_CONFIG_PATH with the same GET shape.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, CLIENT_APP_CONFIG_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}

	/**
	 * 获取设备过滤器
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getDeviceFilter(String appType) {
		// Fetches the text file DEVICE_FILTER_PATH with the same GET shape.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, DEVICE_FILTER_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}

	/**
	 * 获取 version.json
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getVersionInfo(String appType) {
		// Identical to getVersionJson.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, VERSION_JSON_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}

	/**
	 * 获取能力帮助
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getAbilityHelp(String appType) {
		// Same shape as the other file getters, ending in ABILITY_HELP_PATH.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, ABILITY_HELP_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}

	/**
	 * 获取 version.json
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getVersionSummary(String appType) {
		// Identical to getVersionJson.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, VERSION_JSON_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}

	/**
	 * 获取资料数据帮助
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getProfileDataHelp(String appType) {
		// Same shape as the other file getters, ending in PROFILE_DATA_HELP_PATH.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, PROFILE_DATA_HELP_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}

	/**
	 * 获取 version.json
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getVersionMeta(String appType) {
		// Identical to getVersionJson.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, VERSION_JSON_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}

	/**
	 * 获取 intent action help
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getIntentActionHelp(String appType) {
		// Same shape as the other file getters, ending in INTENT_ACTION_HELP_PATH.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				    builder, SEPARATOR, appType, INTENT_ACTION_HELP_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}

	/**
	 * 获取 version.json
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getVersionHistory(String appType) {
		// Identical to getVersionJson.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, VERSION_JSON_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}

	/**
	 * 获取设备服务帮助
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getDeviceServiceHelp(String appType) {
		// Same shape as the other file getters, ending in DEVICE_SERVICE_HELP_PATH.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, DEVICE_SERVICE_HELP_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}

	/**
	 * 获取 version.json
	 * @param appType String
	 * @return SyncResult
	 */
	public static SyncResult<String> getVersionCheck(String appType) {
		// Identical to getVersionJson; a change to the version.json URL has to be made in each of
		// these getVersion methods separately.
		StringBuilder builder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl()).append(SEPARATOR);
		String uri = FilePaths.buildDirectoryPath(BaseDeviceEnvironment.commonConfig,
				builder, SEPARATOR, appType, VERSION_JSON_PATH);
		return RestfulUtil.syncRequest(Method.GET, uri, null, false);
	}
}
