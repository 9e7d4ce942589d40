package unnamed;

import com.huawei.location.lite.common.util.filedownload.DownLoadFileBean;

/**
 * down filter
 *
 */
public interface DownloadFileFilter {
    /**
     * 过滤器
     *
     * @param downLoadFileBean 参数
     * @return 是否
     */
    boolean accept(DownLoadFileBean downLoadFileBean);
}
