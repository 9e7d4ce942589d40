/*
 * Declares the events the native transfer code reports to Java: queries answered with a string,
 * results, info, progress, received files, file lists, stops, total size, errors, and the start
 * and finish of each uploaded file.
 */
package com.huawei.hwddmp.dfilesdk;

public interface HmtpStateCallback {
    String onQuery(String question);
    void onResult(int totalCount, String errorFiles);
    void onInfo(String info);
    void onProgress(String srcPath, long current, long total);
    void onReceiveFile(String fileName);
    void onFileList(String[] fileList);
    void onStopped(int errCode, String message);
    void onTotalSize(long totalSize);
    void onError(int errorCode, int errorType);
    void onFileListResult(String[] fileListResult);
    void onUploadOneFileStart(String localPath, String remotePath);
    void onUploadOneFileFinished(int result, String localPath, String remotePath);
}
