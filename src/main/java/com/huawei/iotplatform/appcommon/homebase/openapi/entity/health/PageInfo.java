/*
 * Holds a cursor string and a hasMore flag for a page of results; HsSingleEventEntity carries one
 * under "pageInfo". A response without "hasMore" leaves the flag false.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

public class PageInfo
{

    @JSONField(name = "cursor")
    public String cursor;

    @JSONField(name = "hasMore")
    public boolean hasMore;

    @JSONField(name = "cursor")
    public String getCursor()
    {
        return this.cursor;
    }

    @JSONField(name = "hasMore")
    public boolean isHasMore()
    {
        return this.hasMore;
    }

    @JSONField(name = "cursor")
    public void setCursor(String cursor)
    {
        this.cursor = cursor;
    }

    @JSONField(name = "hasMore")
    public void setHasMore(boolean hasMore)
    {
        this.hasMore = hasMore;
    }
}
