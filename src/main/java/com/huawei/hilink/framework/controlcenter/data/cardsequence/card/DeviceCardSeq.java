/*
 * Serializable node of a card sequence tree: each entry holds an id, a type, a seq and a newdev
 * value plus child entries of the same type, and prints itself with the id and seq masked.
 */
package com.huawei.hilink.framework.controlcenter.data.cardsequence.card;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备卡片序列
 *
 */
public class DeviceCardSeq implements Serializable {
    private static final int DEFAULT_LIST_SIZE = 10;

    /**
     * A fixed ID stops Java serialization from deriving one from the class shape.
     */
    private static final long serialVersionUID = 5213317047396732133L;

    private String id;

    /**
     * Starts as an empty list, so a freshly built entry has no children and toString can append
     * it.
     */
    private List<DeviceCardSeq> node = new ArrayList<>(DEFAULT_LIST_SIZE);

    private int newdev;

    private int seq;

    private String type;

    public String getId() {
        return id;
    }

    public int getNewdev() {
        return newdev;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this entry's children.
     */
    public List<DeviceCardSeq> getNode() {
        return node;
    }

    public int getSeq() {
        return seq;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNewdev(int newdev) {
        this.newdev = newdev;
    }

    public void setNode(List<DeviceCardSeq> node) {
        this.node = node;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(64);
        // id and seq pass through CommonLibUtil.fuzzyHalfData, while type and newdev are printed
        // as is; node is printed through each child's own toString, so the whole subtree appears.
        builder.append('[')
                .append("id=")
                .append(CommonLibUtil.fuzzyHalfData(this.id))
                .append(", seq=")
                .append(CommonLibUtil.fuzzyHalfData(String.valueOf(this.seq)))
                .append(", type=")
                .append(this.type)
                .append(", newdev=")
                .append(this.newdev)
                .append(", node=")
                .append(this.node.toString())
                .append(']');
        return builder.toString();
    }
}
