/*
 * Accepts a download file unless version checking is enabled on the given VersionChecker and the
 * file's version fails VersionChecker.isVersionValid against that checker's versionLimit.
 */
package unnamed;

import com.huawei.location.lite.common.util.filedownload.DownLoadFileBean;

/**
 * Download file filter
 *
 */
public class DownloadVersionFilter implements DownloadFileFilter {

    public final VersionChecker convert;

    /**
     * construct
     *
     * @param convert convert
     */
    public DownloadVersionFilter(VersionChecker convert) {
        this.convert = convert;
    }

    @Override
    public boolean accept(DownLoadFileBean downLoadFile) {
        String nowVersion = downLoadFile.getFileAccessInfo().getVersion();
        // With checking disabled, every file is accepted and the version value is never examined.
        if (convert.isVersionCheckEnabled()
                && !VersionChecker.isVersionValid(convert, nowVersion, convert.versionLimit)) {
            return false;
        }
        return true;
    }
}
