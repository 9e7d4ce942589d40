/*
 * Carries an owner's share confirmation: the share code, a nickname and the confirm state, all
 * strings under matching JSON keys.
 */
package com.huawei.hilink.framework.kit.entity.share;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 设置业主当前确认状态，确认昵称，返回shareCode
 *
 */

public class OwnerInfoEntity {
    /**
     * The fields are public as well as reachable through the annotated accessors, so code can set
     * them directly and bypass the setters.
     */
    @JSONField(name = "shareCode")
    public String shareCode;

    @JSONField(name = "nickName")
    public String nickName;

    @JSONField(name = "confirm")
    public String confirm;

    @JSONField(name = "confirm")
    public String getConfirm() {
        return confirm;
    }

    @JSONField(name = "nickName")
    public String getNickName() {
        return nickName;
    }

    @JSONField(name = "shareCode")
    public String getShareCode() {
        return shareCode;
    }

    /**
     * Stores the string as given; no set of allowed confirm values is enforced here.
     */
    @JSONField(name = "confirm")
    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    @JSONField(name = "nickName")
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @JSONField(name = "shareCode")
    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }
}
