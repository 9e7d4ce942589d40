/*
 * Serializable holder of two string lists, the shown cards and the hidden cards, mapped through
 * its accessors to the JSON keys "showList" and "hiddenList". It holds no logic, so the lists are
 * stored and returned exactly as given.
 */
package com.huawei.hilink.framework.controlcenter.data.cardsequence;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 控制中心卡片顺序实体类
 */
public class SequenceOnCarEntity implements Serializable {
    private static final long serialVersionUID = -2058419841855107787L;

    private List<String> mShowList;

    private List<String> mHiddenList;

    @JSONField(name = "hiddenList")
    public List<String> getHiddenList() {
        return mHiddenList;
    }

    @JSONField(name = "showList")
    public List<String> getShowList() {
        return mShowList;
    }

    @JSONField(name = "hiddenList")
    public void setHiddenList(List<String> hiddenList) {
        mHiddenList = hiddenList;
    }

    @JSONField(name = "showList")
    public void setShowList(List<String> showList) {
        mShowList = showList;
    }
}
