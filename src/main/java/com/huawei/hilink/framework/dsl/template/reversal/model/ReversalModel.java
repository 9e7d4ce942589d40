/*
 * Extends the reversal card with a text, a picture JSON string and a picture value, which the
 * semi-modal reversal view reads to draw its end icon. toString appends these three after the
 * card's own string, labelled with m-prefixed names.
 */
package com.huawei.hilink.framework.dsl.template.reversal.model;

import com.huawei.hilink.framework.dsl.material.view.ReversalCard;

public class ReversalModel extends ReversalCard {
    public String text;

    public String pic;

    public String picValue;

    public String getPic() {
        return pic;
    }

    public String getPicValue() {
        return picValue;
    }

    public String getText() {
        return text;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPicValue(String picValue) {
        this.picValue = picValue;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "ReversalModel{" + super.toString()
            + ", mPic='" + pic + '\''
            + ", mPicValue='" + picValue + '\''
            + ", mText='" + text + '\''
            + '}';
    }
}
