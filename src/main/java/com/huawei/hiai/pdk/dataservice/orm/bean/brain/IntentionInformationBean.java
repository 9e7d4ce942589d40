/*
 * Parcelable row bean for the entities_intention_information table, with fourteen public fields
 * each bound by @Column to a name held in a public constant. id is the auto-increment primary key.
 * Besides the ORM mapping, the bean moves between processes: writeToParcel flattens the fields in
 * a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The boolean viaGreen is sent as one byte using TRUE_VALUE and FALSE_VALUE. Accessor names
 * do not all follow field names; the tm column is reached through setTime and getTime.
 */
package com.huawei.hiai.pdk.dataservice.orm.bean.brain;

import android.os.Parcel;
import android.os.Parcelable;

import core.engine.kit.data.orm.schema.annotation.Column;
import core.engine.kit.data.orm.schema.annotation.PrimaryKey;
import core.engine.kit.data.orm.schema.annotation.Table;

/**
 *
 * 意图信息表的实体类
 *
 */
@Table(tableName = "entities_intention_information")
// CHECKSTYLE:OFF
public class IntentionInformationBean implements Parcelable {
    /**
     * feedback value 字段的列名
     */
    public static final String FEEDBACK_VALUE_COLUMN = "feedbackValue";

    /**
     * 扩展字段的列名
     */
    public static final String EXTEND_FIELD_COLUMN = "extendField";

    /**
     * The true value for Boolean type fields.
     */
    public static final byte TRUE_VALUE = 1;

    /**
     * The false value for Boolean type fields.
     */
    public static final byte FALSE_VALUE = 0;

    /**
     * Android needs this Creator to rebuild the bean. createFromParcel hands off to the Parcel
     * constructor, and newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<IntentionInformationBean> CREATOR
        = new Creator<IntentionInformationBean>() {
        @Override
        public IntentionInformationBean createFromParcel(Parcel in) {
            return new IntentionInformationBean(in);
        }

        @Override
        public IntentionInformationBean[] newArray(int size) {
            return new IntentionInformationBean[size];
        }
    };

    /**
     * ID的字段名
     */
    public static final String ID_COLUMN = "_id";

    /**
     * 时间的字段名
     */
    public static final String TM_COLUMN = "tm";

    /**
     * APP 名称的字段名
     */
    public static final String APP_COLUMN = "app";

    /**
     * 原始文本字段的字段名
     */
    public static final String ORIG_TEXT_COLUMN = "origText";

    /**
     * 会话的字段名
     */
    public static final String SESSION_COLUMN = "session";

    /**
     * 意图的列名
     */
    public static final String INTENT_COLUMN = "intent";

    /**
     * viaGreen 的字段名
     */
    public static final String VIA_GREEN_COLUMN = "viaGreen";

    /**
     * 场景字段的列名
     */
    public static final String SCENES_COLUMN = "scenes";

    /**
     * 会话状态的字段名
     */
    public static final String SESSION_STATUS_COLUMN = "sessionStatus";

    /**
     * 预测会话状态的字段名
     */
    public static final String PREDICTED_SESSION_STATUS_COLUMN = "predictedSessionStatus";

    /**
     * 反馈状态的字段名
     */
    public static final String FEEDBACK_STATUS_COLUMN = "feedbackStatus";

    /**
     * ground 字段的列名
     */
    public static final String GROUND_COLUMN = "ground";

    /**
     * ID, auto increment, primary key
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
     * 应用名称
     */
    @Column(columnName = APP_COLUMN)
    public String app;

    /**
     * 原始文本
     */
    @Column(columnName = ORIG_TEXT_COLUMN)
    public String origText;

    /**
     * 会话
     */
    @Column(columnName = SESSION_COLUMN)
    public String session;

    /**
     * 意图
     */
    @Column(columnName = INTENT_COLUMN)
    public String intent;

    /**
     * viaGreen 标志
     */
    @Column(columnName = VIA_GREEN_COLUMN)
    public boolean viaGreen;

    /**
     * 命中的场景
     */
    @Column(columnName = SCENES_COLUMN)
    public String scenes;

    /**
     * 会话状态
     */
    @Column(columnName = SESSION_STATUS_COLUMN)
    public int sessionStatus;

    /**
     * 预测会话状态
     */
    @Column(columnName = PREDICTED_SESSION_STATUS_COLUMN)
    public int predictedSessionStatus;

    /**
     * 反馈状态
     */
    @Column(columnName = FEEDBACK_STATUS_COLUMN)
    public int feedbackStatus;

    /**
     * ground 字段值
     */
    @Column(columnName = GROUND_COLUMN)
    public String ground;

    /**
     * 反馈值
     */
    @Column(columnName = FEEDBACK_VALUE_COLUMN)
    public long feedbackValue;

    /**
     * 拓展字段
     */
    @Column(columnName = EXTEND_FIELD_COLUMN)
    public String extendField;

    /**
     * constructor
     */
    public IntentionInformationBean() {
    }

    /**
     * constructor
     *
     * @param tm tm
     * @param app app
     * @param intent intent
     * @param sessionStatus sessionStatus
     * @param predictedSessionStatus predictedSessionStatus
     * @param feedbackStatus feedbackStatus
     */
    public IntentionInformationBean(long tm, String app, String intent, int sessionStatus, int predictedSessionStatus,
                                    int feedbackStatus) {
        // Sets six of the columns. origText, session, scenes, ground and extendField remain null,
        // viaGreen stays false, and feedbackValue and id stay 0 until setters or a parcel fill
        // them.
        this.tm = tm;
        this.app = app;
        this.intent = intent;
        this.sessionStatus = sessionStatus;
        this.predictedSessionStatus = predictedSessionStatus;
        this.feedbackStatus = feedbackStatus;
    }


    /**
     * Reads fields in the order writeToParcel writes them: id, tm, app, origText, session, intent,
     * viaGreen, scenes, the three status ints, ground, feedbackValue, extendField. Any change on
     * one side must be mirrored on the other, or every later read shifts onto the wrong bytes.
     */
    public IntentionInformationBean(Parcel in) {
        this.id = in.readLong();
        this.tm = in.readLong();
        this.app = in.readString();
        this.origText = in.readString();
        this.session = in.readString();
        this.intent = in.readString();
        // Any nonzero byte reads as true, not only TRUE_VALUE. writeToParcel writes nothing but 0
        // or 1 here, so a round trip keeps the flag unchanged.
        this.viaGreen = in.readByte() != FALSE_VALUE;
        this.scenes = in.readString();
        this.sessionStatus = in.readInt();
        this.predictedSessionStatus = in.readInt();
        this.feedbackStatus = in.readInt();
        this.ground = in.readString();
        this.feedbackValue = in.readLong();
        this.extendField = in.readString();
    }

    /**
     * get app
     *
     * @return string
     */
    public String getApp() {
        return app;
    }

    /**
     * @param feedbackStatus feedbackStatus
     */
    public void setFeedbackStatus(int feedbackStatus) {
        this.feedbackStatus = feedbackStatus;
    }

    /**
     * @param feedbackValue feedbackValue
     */
    public void setFeedbackValue(long feedbackValue) {
        this.feedbackValue = feedbackValue;
    }

    /**
     * @param app app
     */
    public void setApp(String app) {
        this.app = app;
    }

    /**
     * @param viaGreen viaGreen
     */
    public void setViaGreen(boolean viaGreen) {
        this.viaGreen = viaGreen;
    }

    /**
     * get extend field
     *
     * @return extend field
     */
    public String getExtendField() {
        return extendField;
    }

    /**
     * @param predictedSessionStatus predictedSessionStatus
     */
    public void setPredictedSessionStatus(int predictedSessionStatus) {
        this.predictedSessionStatus = predictedSessionStatus;
    }

    /**
     * @param id id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @param extendField extendField
     */
    public void setExtendField(String extendField) {
        this.extendField = extendField;
    }

    /**
     * get feedback status
     *
     * @return int
     */
    public int getFeedbackStatus() {
        return feedbackStatus;
    }

    /**
     * set ground
     *
     * @param ground ground
     */
    public void setGround(String ground) {
        this.ground = ground;
    }

    /**
     * @param sessionStatus sessionStatus
     */
    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    /**
     * @param tm tm
     */
    public void setTime(long tm) {
        // Stores into tm even though the method is named setTime. Trace writes to the time column
        // through setTime, not a setTm method.
        this.tm = tm;
    }

    /**
     * get feedback value
     *
     * @return feedback value
     */
    public long getFeedbackValue() {
        return feedbackValue;
    }

    /**
     * @param intent intent
     */
    public void setIntent(String intent) {
        this.intent = intent;
    }

    @Override
    public int describeContents() {
        // The bean holds no file descriptors, so it reports no special content flags.
        return 0;
    }

    /**
     * get ground
     *
     * @return ground
     */
    public String getGround() {
        return ground;
    }

    /**
     * @param origText origText
     */
    public void setOrigText(String origText) {
        this.origText = origText;
    }

    /**
     * get intent
     *
     * @return intent
     */
    public String getIntent() {
        return intent;
    }

    /**
     * @param scenes scenes
     */
    public void setScenes(String scenes) {
        this.scenes = scenes;
    }

    /**
     * get origText
     *
     * @return origText
     */
    public String getOrigText() {
        return origText;
    }

    /**
     * set session
     *
     * @param session session
     */
    public void setSession(String session) {
        this.session = session;
    }

    /**
     * get id
     *
     * @return id
     */
    public long getId() {
        return id;
    }

    /**
     * get predicted session status
     *
     * @return predicted session status
     */
    public int getPredictedSessionStatus() {
        return predictedSessionStatus;
    }

    /**
     * get scenes
     *
     * @return scenes
     */
    public String getScenes() {
        return scenes;
    }

    /**
     * get session
     *
     * @return session
     */
    public String getSession() {
        return session;
    }

    /**
     * get session status
     *
     * @return session status
     */
    public int getSessionStatus() {
        return sessionStatus;
    }

    /**
     * get time
     *
     * @return time
     */
    public long getTime() {
        // Returns tm, the value persisted under TM_COLUMN.
        return tm;
    }

    /**
     * is via green
     *
     * @return boolean
     */
    public boolean isViaGreen() {
        return viaGreen;
    }

    @Override
    public String toString() {
        // Quotes the string fields in single quotes. A null value prints as 'null', which looks
        // the same as the literal text null.
        return "IntentionInformationBean{" +
                "id=" + id +
                ", tm=" + tm +
                ", app='" + app + '\'' +
                ", origText='" + origText + '\'' +
                ", session='" + session + '\'' +
                ", intent='" + intent + '\'' +
                ", viaGreen=" + viaGreen +
                ", scenes='" + scenes + '\'' +
                ", sessionStatus=" + sessionStatus +
                ", predictedSessionStatus=" + predictedSessionStatus +
                ", feedbackStatus=" + feedbackStatus +
                ", ground='" + ground + '\'' +
                ", feedbackValue=" + feedbackValue +
                ", extendedField='" + extendField + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format the Parcel constructor expects, so both methods must
        // change together. flags is not consulted.
        dest.writeLong(this.id);
        dest.writeLong(this.tm);
        dest.writeString(this.app);
        dest.writeString(this.origText);
        dest.writeString(this.session);
        dest.writeString(this.intent);
        // Encodes the boolean as one byte: true becomes TRUE_VALUE (1) and false becomes
        // FALSE_VALUE (0).
        dest.writeByte(this.viaGreen ? TRUE_VALUE : FALSE_VALUE);
        dest.writeString(this.scenes);
        dest.writeInt(this.sessionStatus);
        dest.writeInt(this.predictedSessionStatus);
        dest.writeInt(this.feedbackStatus);
        dest.writeString(this.ground);
        dest.writeLong(this.feedbackValue);
        dest.writeString(this.extendField);
    }
}
// CHECKSTYLE:ON
