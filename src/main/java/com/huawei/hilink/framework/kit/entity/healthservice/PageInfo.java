/*
 * Holds the paging state returned with a list: a cursor string and a flag that tells whether more
 * data follows. fastjson maps both by their annotated keys.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 分页实体
 *
 */
public class PageInfo {
    /**
     * 分页游标
     */
    @JSONField(name = "cursor")
    public String cursor;

    /**
     * 后续是否还有数据
     */
    @JSONField(name = "hasMore")
    public boolean hasMore;

    @JSONField(name = "cursor")
    public String getCursor() {
        return cursor;
    }

    /**
     * hasMore defaults to false, so a response without the key reads as the last page.
     */
    @JSONField(name = "hasMore")
    public boolean isHasMore() {
        return hasMore;
    }

    @JSONField(name = "cursor")
    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    @JSONField(name = "hasMore")
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
