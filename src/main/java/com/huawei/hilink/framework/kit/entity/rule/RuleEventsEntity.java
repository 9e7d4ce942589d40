/*
 * Holds one page of rule execution events with its paging data: total count, page number and size,
 * a cursor, a has-more flag and the events themselves.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

/**
 * A page of rule execution events.
 */
public class RuleEventsEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The count, page number and page size are primitive longs, so each reads as 0 when its key is
     * missing.
     */
    @JSONField(name = "totalCount")
    private long mTotalCount;

    @JSONField(name = "pageNo")
    private long mPageNo;

    @JSONField(name = "pageSize")
    private long mPageSize;

    /**
     * Kept as an opaque string from the server and only passed back as it came.
     */
    @JSONField(name = "cursor")
    private String mCursor;

    /**
     * A Boolean object rather than a primitive, so a missing key gives null; callers that unbox it
     * without a check throw NullPointerException.
     */
    @JSONField(name = "hasMore")
    private Boolean mHasMore;

    /**
     * The JSON key is "datas" although the Java name is dataList; renaming the key in the
     * annotations would stop the events from binding.
     */
    @JSONField(name = "datas")
    private List<RuleEventDataEntity> mDataList;

    @JSONField(name = "totalCount")
    public long getTotalCount() {
        return mTotalCount;
    }

    @JSONField(name = "totalCount")
    public void setTotalCount(long totalCount) {
        mTotalCount = totalCount;
    }

    @JSONField(name = "pageNo")
    public long getPageNo() {
        return mPageNo;
    }

    @JSONField(name = "pageNo")
    public void setPageNo(long pageNo) {
        mPageNo = pageNo;
    }

    @JSONField(name = "pageSize")
    public long getPageSize() {
        return mPageSize;
    }

    @JSONField(name = "pageSize")
    public void setPageSize(long pageSize) {
        mPageSize = pageSize;
    }

    @JSONField(name = "cursor")
    public String getCursor() {
        return mCursor;
    }

    @JSONField(name = "cursor")
    public void setCursor(String cursor) {
        mCursor = cursor;
    }

    @JSONField(name = "hasMore")
    public Boolean getHasMore() {
        return mHasMore;
    }

    @JSONField(name = "hasMore")
    public void setHasMore(Boolean hasMore) {
        mHasMore = hasMore;
    }

    @JSONField(name = "datas")
    public List<RuleEventDataEntity> getDataList() {
        return mDataList;
    }

    @JSONField(name = "datas")
    public void setDataList(List<RuleEventDataEntity> dataList) {
        mDataList = dataList;
    }
}
