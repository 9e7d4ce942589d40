/*
 * Chooses which steps of the authenticated upload flow an upload task still has to run, based on
 * its retry state, and queues them as actions in an UploadingProtocol. Requests to the
 * authentication server each get a fresh HttpsCertificationConnection and the file transfer gets a
 * fresh HttpsStorageServerConnection, so no connection object is shared between actions. The
 * single instance is created lazily and keeps no per-task state, so one builder serves every task.
 */
package com.huawei.hilink.framework.hiview.logupload.builder;

import com.huawei.hilink.framework.hiview.logupload.LogUploadInfo;
import com.huawei.hilink.framework.hiview.logupload.action.NotifyServerUploadSuccessAction;
import com.huawei.hilink.framework.hiview.logupload.action.ReqServerGetDomainAction;
import com.huawei.hilink.framework.hiview.logupload.action.ReqServerResumeUploadInfoAction;
import com.huawei.hilink.framework.hiview.logupload.action.ReqServerUploadInfoAction;
import com.huawei.hilink.framework.hiview.logupload.action.UploadFilesAction;
import com.huawei.hilink.framework.hiview.logupload.connection.HttpsCertificationConnection;
import com.huawei.hilink.framework.hiview.logupload.connection.HttpsStorageServerConnection;

/**
 * Http鉴权登录协议流程构造类
 */
public class HttpAuthBuilder extends ActionBuilder {
    public static final String TAG = "HttpAuthBuilder";
    public static final Object LOCK = new Object();
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile HttpAuthBuilder instance = null;

    /**
     * 获取单例
     *
     * @return HttpAuthBuilder
     */
    public static ActionBuilder getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                // Checked again under the lock so that two threads which both saw null create only
                // one instance.
                if (instance == null) {
                    instance = new HttpAuthBuilder();
                }
            }
        }
        return instance;
    }

    @Override
    public UploadingProtocol build(LogUploadInfo log) {
        UploadingProtocol uploadingProtocol = new UploadingProtocol();
        // A null task gets an empty protocol, whose start returns 0 without doing anything.
        if (log == null) {
            return uploadingProtocol;
        }
        // Common request parameters are built before any action is queued, so every action below
        // sees them.
        log.buildCommonParam();
        // Each listed state enters the flow at a different step. 11 skips the domain request, 12
        // also skips the upload-info request, 14 replaces that request with a resume-info request,
        // and 13 only sends the success notice. Any unlisted value leaves the protocol empty.
        switch (log.getProcessPolicyRetryState()) {
            case 13:
                uploadingProtocol.addAction(new NotifyServerUploadSuccessAction(
                    new HttpsCertificationConnection()));
                break;
            case 14:
                uploadingProtocol.addAction(new ReqServerResumeUploadInfoAction(
                    new HttpsCertificationConnection()));
                uploadingProtocol.addAction(new UploadFilesAction(new HttpsStorageServerConnection()));
                uploadingProtocol.addAction(new NotifyServerUploadSuccessAction(
                    new HttpsCertificationConnection()));
                break;
            case 12:
                uploadingProtocol.addAction(new UploadFilesAction(
                    new HttpsStorageServerConnection()));
                uploadingProtocol.addAction(new NotifyServerUploadSuccessAction(
                    new HttpsCertificationConnection()));
                break;
            case 11:
                uploadingProtocol.addAction(new ReqServerUploadInfoAction(
                    new HttpsCertificationConnection()));
                uploadingProtocol.addAction(new UploadFilesAction(new HttpsStorageServerConnection()));
                uploadingProtocol.addAction(new NotifyServerUploadSuccessAction(
                    new HttpsCertificationConnection()));
                break;
            case 10: // 重试
            case 0: // 首次下发
                uploadingProtocol.addAction(new ReqServerGetDomainAction(new HttpsCertificationConnection()));
                uploadingProtocol.addAction(new ReqServerUploadInfoAction(new HttpsCertificationConnection()));
                uploadingProtocol.addAction(new UploadFilesAction(new HttpsStorageServerConnection()));
                uploadingProtocol.addAction(new NotifyServerUploadSuccessAction(new HttpsCertificationConnection()));
                break;
            default:
                break;
        }
        return uploadingProtocol;
    }
}
