/*
 * Holds an error code and message for a share request; the known share-code failure codes are kept
 * as string constants alongside.
 */
package com.huawei.hiscenario.service.bean.scene;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 分享错误信息
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class ShareErrInfo {
    /**
     * 获取分享码失败
     */
    public static final String QUERY_SHARE_CODE_FAIL = "1001";

    /**
     * 获取分享码失败(数量已达上限)
     */
    public static final String QUERY_SHARE_CODE_MAX_NUM_FAIL = "3001";

    /**
     * 获取分享码失败(含有敏感字符)
     */
    public static final String QUERY_SHARE_CODE_FAIL_SENSITIVE_CHARACTERS = "3007";

    /**
     * A String, so it can be compared directly with the string code constants above.
     */
    private String errcode;
    private String message;
}
