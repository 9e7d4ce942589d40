/*
 * Describes one enum value of an attribute: an integer value, English and Chinese descriptions,
 * and a list of related fields. Each RelatedField names an sid and lists further Attribute
 * objects, which can hold enum lists of their own, so enum values link back into the attribute
 * tree. fastjson fills the object through the annotated accessors. Nothing here checks that values
 * are unique or that the lists are non-empty.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CommonDbEnumInfo implements Serializable
{
    private static final long serialVersionUID = 4962986546132000788L;
    /**
     * A primitive int, so an entry without "enumVal" reads as 0 and cannot be told apart from a
     * real 0.
     */
    @JSONField(name = "enumVal")
    private int mEnumVal;
    @JSONField(name = "descEn")
    private String mDescEn;
    @JSONField(name = "descCh")
    private String mDescCh;
    @JSONField(name = "relatedFields")
    private List<RelatedField> mRelatedFields;

    
    /**
     * Links an enum value to an sid and the attributes attached to it. The class is static, so it
     * can be constructed without an enclosing CommonDbEnumInfo.
     */
    public static class RelatedField implements Serializable
    {
        private static final long serialVersionUID = 3601877869008626901L;
        @JSONField(name = "sid")
        private String mSid;
        @JSONField(name = "attributes")
        private List<Attribute> mAttributes;

        @JSONField(name="attributes")
        public List<Attribute> getAttributes()
        {
            return this.mAttributes;
        }

        @JSONField(name="sid")
        public String getSid()
        {
            return this.mSid;
        }

        @JSONField(name="attributes")
        public void setAttributes(List<Attribute> mAttributes)
        {
            this.mAttributes = mAttributes;
        }

        @JSONField(name="sid")
        public void setSid(String mSid)
        {
            this.mSid = mSid;
        }

        @Override
        public String toString()
        {
            // Quotes the sid and prints the attribute list through Attribute.toString. For
            // example, sid "s1" with an empty list gives RelatedField{sid='s1', attributes=[]},
            // and an unset list prints attributes=null.
            StringBuilder stringBuilder = new StringBuilder("RelatedField{sid='");
            stringBuilder.append(this.mSid);
            stringBuilder.append('\'');
            stringBuilder.append(", attributes=");
            stringBuilder.append(this.mAttributes);
            stringBuilder.append('}');
            return stringBuilder.toString();
        }
    }

    @JSONField(name="descCh")
    public String getDescCh()
    {
        return this.mDescCh;
    }

    @JSONField(name="descEn")
    public String getDescEn()
    {
        return this.mDescEn;
    }

    @JSONField(name="enumVal")
    public int getEnumVal()
    {
        return this.mEnumVal;
    }

    @JSONField(name="relatedFields")
    public List<RelatedField> getRelatedFields()
    {
        return this.mRelatedFields;
    }

    @JSONField(name="descCh")
    public void setDescCh(String mDescCh)
    {
        this.mDescCh = mDescCh;
    }

    @JSONField(name="descEn")
    public void setDescEn(String mDescEn)
    {
        this.mDescEn = mDescEn;
    }

    @JSONField(name="enumVal")
    public void setEnumVal(int mEnumVal)
    {
        this.mEnumVal = mEnumVal;
    }

    @JSONField(name="relatedFields")
    public void setRelatedFields(List<RelatedField> mRelatedFields)
    {
        this.mRelatedFields = mRelatedFields;
    }

    @Override
    public String toString()
    {
        // Closes the Chinese description's quote and opens relatedFields in one append. For
        // example, enumVal 0, descEn "Off" and nothing else gives CommonDbEnumInfo{enumVal=0,
        // descEn='Off', descCh='null', relatedFields=null}.
        StringBuilder stringBuilder = new StringBuilder("CommonDbEnumInfo{enumVal=");
        stringBuilder.append(this.mEnumVal);
        stringBuilder.append(", descEn='");
        stringBuilder.append(this.mDescEn);
        stringBuilder.append('\'');
        stringBuilder.append(", descCh='");
        stringBuilder.append(this.mDescCh);
        stringBuilder.append("\', relatedFields=");
        stringBuilder.append(this.mRelatedFields);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
