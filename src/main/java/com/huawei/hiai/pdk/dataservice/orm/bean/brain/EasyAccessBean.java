/*
 * Parcelable row bean that the ORM annotations map onto the entities_easy_access table. It has one
 * public field per column, and each @Column takes its name from a public constant. The same ten
 * fields cross process boundaries: writeToParcel flattens them in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that order. The id column is an
 * auto-increment primary key, so a bean built by either public constructor carries id 0 until
 * setId or a parcel fills it.
 */
package com.huawei.hiai.pdk.dataservice.orm.bean.brain;

import android.os.Parcel;
import android.os.Parcelable;

import core.engine.kit.data.orm.schema.annotation.Column;
import core.engine.kit.data.orm.schema.annotation.PrimaryKey;
import core.engine.kit.data.orm.schema.annotation.Table;

@Table(tableName = "entities_easy_access")
// CHECKSTYLE:OFF
public class EasyAccessBean implements Parcelable {
    /**
     * Long，主键
     */
    public static final String ID_COLUMN = "_id";

    /**
     * Long  时间
     */
    public static final String TM_COLUMN = "tm";

    /**
     * String  原始字符串
     */
    public static final String ORIG_TEXT_COLUMN = "origText";

    /**
     * String  意图
     */
    public static final String INTENT_COLUMN = "intent";

    /**
     * String 场景
     */
    public static final String SCENES_COLUMN = "scenes";

    /**
     * int 确信度
     */
    public static final String CONFIDENCE_COLUMN = "confidence";

    /**
     * 次数
     */
    public static final String FREQ_COLUMN = "freq";

    /**
     * 评分
     */
    public static final String SCORE_COLUMN = "score";


    /**
     * Long 分组id
     */
    public static final String GROUP_ID_COLUMN = "groupId";

    /**
     * 扩展字段
     */
    public static final String EXTEND_FIELD_COLUMN = "extendField";

    /**
     * Android needs this Creator to rebuild the bean from a Parcel. createFromParcel hands off to
     * the Parcel constructor, and newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<EasyAccessBean> CREATOR
        = new Creator<EasyAccessBean>() {
        @Override
        public EasyAccessBean createFromParcel(Parcel in) {
            return new EasyAccessBean(in);
        }

        @Override
        public EasyAccessBean[] newArray(int size) {
            return new EasyAccessBean[size];
        }
    };

    /**
     * 主键，自增
     */
    @Column(columnName = ID_COLUMN)
    @PrimaryKey(autoIncrement = true)
    public long id;

    /**
     * 时间
     */
    @Column(columnName = TM_COLUMN)
    public long tm;

    /**
     * 原始字符串
     */
    @Column(columnName = ORIG_TEXT_COLUMN)
    public String origText;

    /**
     * 意图
     */
    @Column(columnName = INTENT_COLUMN)
    public String intent;

    /**
     * 包含的场景
     */
    @Column(columnName = SCENES_COLUMN)
    public String scenes;

    /**
     * 确信度
     */
    @Column(columnName = CONFIDENCE_COLUMN)
    public int confidence;

    /**
     * 次数
     */
    @Column(columnName = FREQ_COLUMN)
    public long freq;


    /**
     * 评分
     */
    @Column(columnName = SCORE_COLUMN)
    public double score;


    /**
     * 分组id
     */
    @Column(columnName = GROUP_ID_COLUMN)
    public long groupId;

    /**
     * 扩展字段
     */
    @Column(columnName = EXTEND_FIELD_COLUMN)
    public String extendField;

    /**
     * constructor
     */
    public EasyAccessBean() {
    }

    /**
     * constructor
     *
     * @param tm tm
     * @param origText origText
     * @param intent intent
     * @param confidence confidence
     * @param freq freq
     * @param score score
     * @param groupId groupId
     */
    public EasyAccessBean(long tm, String origText, String intent, int confidence, long freq, double score,
                          long groupId) {
        // Sets seven of the ten columns. id stays 0, and scenes and extendField stay null until
        // their setters or a parcel fill them.
        this.tm = tm;
        this.origText = origText;
        this.intent = intent;
        this.confidence = confidence;
        this.freq = freq;
        this.score = score;
        this.groupId = groupId;
    }


    /**
     * get confidence
     *
     * @return int
     */
    public int getConfidence() {
        return confidence;
    }

    /**
     * @param score score
     */
    public void setScore(double score) {
        this.score = score;
    }

    /**
     * @param confidence confidence
     */
    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    /**
     * @param freq freq
     */
    public void setFreq(long freq) {
        this.freq = freq;
    }

    /**
     * @param extendField extendField
     */
    public void setExtendField(String extendField) {
        this.extendField = extendField;
    }

    /**
     * get  extend field
     *
     * @return extend field
     */
    public String getExtendField() {
        return extendField;
    }

    /**
     * set group id
     *
     * @param groupId group id
     */
    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * set intent
     *
     * @param intent intent
     */
    public void setIntent(String intent) {
        this.intent = intent;
    }

    /**
     * get freq
     *
     * @return freq
     */
    public long getFreq() {
        return freq;
    }

    /**
     * @param origText origText
     */
    public void setOrigText(String origText) {
        this.origText = origText;
    }

    /**
     * @param id id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * get group id
     *
     * @return group id
     */
    public long getGroupId() {
        return groupId;
    }

    /**
     * @param scenes scenes
     */
    public void setScenes(String scenes) {
        this.scenes = scenes;
    }

    /**
     * @param tm tm
     */
    public void setTm(long tm) {
        this.tm = tm;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, tm, origText, intent,
     * scenes, confidence, freq, score, groupId, extendField. Adding, removing or reordering a
     * field on one side only shifts every later read and produces wrong values. Strings written as
     * null come back as null through Parcel.readString.
     */
    public EasyAccessBean(Parcel in) {
        this.id = in.readLong();
        this.tm = in.readLong();
        this.origText = in.readString();
        this.intent = in.readString();
        this.scenes = in.readString();
        this.confidence = in.readInt();
        this.freq = in.readLong();
        this.score = in.readDouble();
        this.groupId = in.readLong();
        this.extendField = in.readString();
    }

    @Override
    public int describeContents() {
        // The bean holds no file descriptors, so it reports no special content flags.
        return 0;
    }

    /**
     * get intent
     *
     * @return intent
     */
    public String getIntent() {
        return this.intent;
    }

    /**
     * get orig text
     *
     * @return origText
     */
    public String getOrigText() {
        return this.origText;
    }

    /**
     * get scenes
     *
     * @return scenes
     */
    public String getScenes() {
        return this.scenes;
    }

    /**
     * get id
     *
     * @return long
     */
    public long getId() {
        return this.id;
    }

    /**
     * get score
     *
     * @return double
     */
    public double getScore() {
        return this.score;
    }

    /**
     * get time
     *
     * @return long
     */
    public long getTm() {
        return this.tm;
    }

    @Override
    public String toString() {
        // Prints every persisted field and puts the four string values in single quotes. A null
        // string prints as 'null' inside the quotes, which looks the same as the literal text
        // null.
        return "EasyAccessBean{" +
            "id=" + id +
            ", tm=" + tm +
            ", origText='" + origText + '\'' +
            ", intent='" + intent + '\'' +
            ", scenes='" + scenes + '\'' +
            ", confidence=" + confidence +
            ", freq=" + freq +
            ", score=" + score +
            ", groupId=" + groupId +
            ", extendedField='" + extendField + '\'' +
            '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format the Parcel constructor reads back. The flags
        // argument is not consulted because every field is a primitive or a String.
        dest.writeLong(this.id);
        dest.writeLong(this.tm);
        dest.writeString(this.origText);
        dest.writeString(this.intent);
        dest.writeString(this.scenes);
        dest.writeInt(this.confidence);
        dest.writeLong(this.freq);
        dest.writeDouble(this.score);
        dest.writeLong(this.groupId);
        dest.writeString(this.extendField);
    }
}
// CHECKSTYLE:ON
