/*
 * Holds the data for a contact card: the address, number and postcode copied from a HotlineCard,
 * plus a DisplayItemModel that only its setter fills. initModel ignores any card that is not a
 * HotlineCard and leaves every field as it was. updateModelValue does nothing, so service data
 * never changes these fields once initModel has run.
 */
package com.huawei.hilink.framework.templateui.dsl.template.hotline.model;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.HotlineCard;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;

import java.util.List;

/**
 * 联系卡模板Model
 *
 */
public class HotlineModel extends BaseModel {
    public String mAddress;

    public DisplayItemModel mDisplayItemModel;

    public HotlineCard mHotlineCard;

    public String mNumber;

    public String mPostcode;

    public HotlineModel(Card card, HiLinkDeviceEntity mDeviceProfile, Relation[] relations) {
        super(card, mDeviceProfile, relations);
    }

    public String getAddress() {
        return mAddress;
    }

    public DisplayItemModel getDisplayItemModel() {
        return mDisplayItemModel;
    }

    public HotlineCard getHotlineCard() {
        return mHotlineCard;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getPostcode() {
        return mPostcode;
    }

    @Override
    public void initModel(Card card, HiLinkDeviceEntity deviceEntity) {
        // A card of another type leaves mHotlineCard and the three strings unchanged, which is
        // null if nothing has set them.
        if (!(card instanceof HotlineCard)) {
            return;
        }

        // The source card is kept so that getHotlineCard returns the same object the values were
        // read from.
        mHotlineCard = (HotlineCard) card;

        // The values are read once here, and later service updates do not refresh them.
        setPostcode(mHotlineCard.getPostcode());
        setNumber(mHotlineCard.getNumber());
        setAddress(mHotlineCard.getAddress());
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setDisplayItemModel(DisplayItemModel displayItemModel) {
        mDisplayItemModel = displayItemModel;
    }

    public void setHotlineCard(HotlineCard hotlineCard) {
        mHotlineCard = hotlineCard;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public void setPostcode(String postcode) {
        mPostcode = postcode;
    }

    /**
     * The display item model and the card are left out, so only the base text and the three
     * strings appear.
     */
    @Override
    public String toString() {
        return "HotlineModel{"
            + super.toString()
            + ", mNumber='"
            + mNumber
            + '\''
            + ", mAddress='"
            + mAddress
            + '\''
            + ", mPostcode='"
            + mPostcode
            + '\''
            + '}';
    }

    /**
     * Service data is ignored because a contact card shows only values taken from its card.
     */
    @Override
    public void updateModelValue(List<ServiceEntity> list) {
        // 联系卡无需衔接
    }
}
