/*
 * Holds the cloud endpoint URLs used when adding devices, plus a shared map of HTTP clients keyed
 * by service name, reached through a lazily created singleton. Callers first pass a BleConfigInfo
 * to applyConfig, which copies its URLs into the fields and into DeviceAddConfig, then calls
 * refreshClients to build one client per key. fetchData then looks up a client by key, runs a
 * request synchronously and returns the response body as a string. Until refreshClients has run,
 * the client map is empty, so fetchData returns an empty string for every key.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CertificateUtil;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleConfigInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class CloudHttpClientManager {
    /**
     * 默认超时时间
     */
    public static final int TIMEOUT_SECONDS = 20;
    public final static int INITIAL_CAPACITY = 4;
    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    public static volatile CloudHttpClientManager instance;
    public static final Object LOCK = new Object();

    public String iotUrl;

    public String voiceUrl;

    public String iomUrl;

    public String deviceCloudPrimaryUrl;

    public String deviceCloudUrl;

    public String standbyUrl;

    public String baiduUrl;

    public String standbyCloudUrl;

    public String iotServerUrl;

    public String skillServerUrl;

    public String voiceServerUrl;

    public String voiceDeviceUrl;

    public String countryCode;

    /**
     * Static and shared by every instance; refreshClients replaces the whole map instead of
     * editing it, so readers see either the old set or the new one.
     */
    public static volatile Map<String, BaseOkHttpClient> clients = new HashMap<String, BaseOkHttpClient>(
        INITIAL_CAPACITY);

    public final static String KEY_IOT = "iot";

    public final static String KEY_SKILL = "skill";

    public final static String KEY_BAIDU = "baidu";

    public CloudHttpClientManager() {

    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getBaiduUrl() {
        return baiduUrl;
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two racing threads from each creating one.
     */
    public static CloudHttpClientManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CloudHttpClientManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every client gets 20-second connect, read and write timeouts; TLS settings come from
     * CertificateUtil and are applied only when available, otherwise the builder keeps its
     * defaults.
     */
    public static BaseOkHttpClient createClient(String baseUrl) {
        BaseOkHttpClient.HttpClientBuilder builder = (new BaseOkHttpClient.HttpClientBuilder())
            .connectTimeout((long)TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout((long)TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout((long)TIMEOUT_SECONDS, TimeUnit.SECONDS);

        SSLSocketFactory sslSocketFactory = CertificateUtil.getSslSocketFactory();
        X509TrustManager x509TrustManager = CertificateUtil.getX509TrustManager();
        // The socket factory and trust manager are set as a pair, so both must be present before
        // either is applied.
        if (sslSocketFactory != null && x509TrustManager != null) {
            builder.sslSocketFactory(sslSocketFactory, x509TrustManager);
        }

        HostnameVerifier hostnameVerifier = CertificateUtil.getHostnameVerifier();
        if (hostnameVerifier != null) {
            builder.hostnameVerifier(hostnameVerifier);
        }

        return new BaseOkHttpClient(builder);

    }

    /**
     * Returns an empty string for an empty key, a null request or a key with no client. The call
     * blocks the calling thread, and an IOException from execute propagates unchanged.
     */
    public String fetchData(String key, okhttp3.Request request) throws IOException,
            IllegalStateException {
        if (!TextUtils.isEmpty(key) && request != null) {
            BaseOkHttpClient client = clients.get(key);
            if (client == null) {
                return "";
            }

            boolean isException = false;
            okhttp3.Response response = client.newCall(request).execute();

            String resultValue = "";
            // The body is read inside try so that the response is closed in finally whether or not
            // reading fails. A read failure is only recorded here and rethrown as a new
            // IOException after closing.
            try {

                okhttp3.ResponseBody body = response.body();
                if (body != null) {

                    resultValue = body.string();
                }
            } catch (IOException e) {
                isException = true;
            } finally {
                response.close();
            }

            if (isException) {
                throw new IOException("read data exception.");

            }
            return resultValue;
        }

        return "";
    }

    /**
     * A null config is ignored and leaves both the URLs and the existing clients unchanged.
     */
    public void applyConfig(BleConfigInfo configInfo) {

        if (configInfo == null) {
            return;
        }
        setIotUrl(configInfo.getIotUrl());
        setIomUrl(configInfo.getIomUrl());
        setDeviceCloudPrimaryUrl(configInfo.getDeviceCloudPrimaryUrl());

        setDeviceCloudUrl(configInfo.getDeviceCloudPrimaryUrl());
        // The primary and standby values are also written into DeviceAddConfig's static state, so
        // code reading them from there sees the same configuration.
        DeviceAddConfig.setCustomPrimaryUrl(configInfo.getDeviceCloudPrimaryUrl());
        DeviceAddConfig.customStandbyUrl = configInfo.getDeviceCloudStandbyUrlKey();

        setCountryCode(configInfo.getCountryCode());
        setVoiceUrl(configInfo.getVoiceUrl());
        setVoiceDeviceUrl(configInfo.getVoiceDeviceUrl());
        setBaiduUrl(configInfo.getBaiduUrl());

        // Runs last so that the clients and server URLs are built from the values just set.
        refreshClients();
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setStandbyUrl(String standbyUrl) {
        this.standbyUrl = standbyUrl;
    }

    public void setDeviceCloudPrimaryUrl(String deviceCloudPrimaryUrl) {
        this.deviceCloudPrimaryUrl = deviceCloudPrimaryUrl;
    }

    public String getDeviceCloudPrimaryUrl() {
        return deviceCloudPrimaryUrl;
    }

    public void setDeviceCloudUrl(String deviceCloudUrl) {
        this.deviceCloudUrl = deviceCloudUrl;
    }

    public String getDeviceCloudUrl() {
        return deviceCloudUrl;
    }


    public void setStandbyCloudUrl(String standbyCloudUrl) {
        this.standbyCloudUrl = standbyCloudUrl;
    }

    public String getStandbyCloudUrl() {
        return standbyCloudUrl;
    }

    public void setBaiduUrl(String BaiduUrl) {
        this.baiduUrl = BaiduUrl;
    }

    public String getStandbyUrl() {
        return standbyUrl;
    }

    public void setIomUrl(String iomUrl) {
        this.iomUrl = iomUrl;
    }

    public String getIomUrl() {
        return iomUrl;
    }

    /**
     * Snapshots the current URLs into the server URL fields: skillServerUrl comes from voiceUrl
     * and voiceServerUrl from voiceDeviceUrl. It then builds a fresh map holding exactly the keys
     * skill, iot and baidu; any other key gives an empty string in fetchData.
     */
    public void refreshClients() {
        iotServerUrl = iotUrl;
        skillServerUrl = voiceUrl;
        voiceServerUrl = voiceDeviceUrl;
        Map<String, BaseOkHttpClient> newClients = new HashMap<String, BaseOkHttpClient>(INITIAL_CAPACITY);
        newClients.put(KEY_SKILL, createClient(voiceUrl));
        newClients.put(KEY_IOT, createClient(iotUrl));
        newClients.put(KEY_BAIDU, createClient(baiduUrl));
        // The map is published only once it is complete, so a concurrent fetchData never sees a
        // partly filled map.
        clients = newClients;
    }

    public String getIotUrl() {
        return iotUrl;
    }

    public String getIotServerUrl() {
        return iotServerUrl;
    }

    public void setIotUrl(String iotUrl) {
        this.iotUrl = iotUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getSkillServerUrl() {
        return skillServerUrl;
    }

    public void setVoiceDeviceUrl(String voiceDeviceUrl) {
        this.voiceDeviceUrl = voiceDeviceUrl;
    }

    public String getVoiceDeviceUrl() {
        return voiceDeviceUrl;
    }

    public String getVoiceServerUrl() {
        return voiceServerUrl;
    }
}
