package com.huawei.hilink.framework.controlcenter.constants;

/**
 * 智能音箱常量
 */
public class SpeakerConstants {
    /**
     * 音箱音乐指令
     */
    public static final String PLAY_DIRECTIVE = "directive";

    /**
     * 播放行为
     */
    public static final String PLAY_BEHAVIOR = "playBehavior";

    /**
     * 播放音乐内容
     */
    public static final String PAYLOAD = "payload";

    /**
     * 音乐播放进度
     */
    public static final String OFFSET_IN_MILLISECONDS = "offsetInMilliseconds";

    /**
     * 音频条目id
     */
    public static final String AUDIO_ITEM_ID = "audioItemId";

    /**
     * 专辑id
     */
    public static final String ALBUM_ID = "albumId";

    /**
     * 消息id
     */
    public static final String MESSAGE_ID = "messageId";

    /**
     * 音箱在线状态
     */
    public static final String SPEAKER_ACTIVE_STATE = "activeState";

    /**
     * 音箱在线状态：0-在线
     */
    public static final int SPEAKER_STATE_ACTIVED = 0;

    /**
     * 音乐元数据
     */
    public static final String MUSIC_META = "meta";

    /**
     * 音乐播放名称
     */
    public static final String MUSIC_NAME = "name";

    /**
     * 音乐播放ID
     */
    public static final String MUSIC_ID = "token";

    /**
     * 音乐播放头
     */
    public static final String MUSIC_HEADER = "header";

    /**
     * 音频条目
     */
    public static final String AUDIO_ITEM = "audioItem";

    /**
     * 音乐播放链接
     */
    public static final String MUSIC_STREAM = "stream";

    /**
     * 音乐播放超时
     */
    public static final String EXPIRY_TIME = "expiryTime";

    /**
     * 音乐播放进度
     */
    public static final String PROGRESS_REPORT = "progressReport";

    /**
     * 音乐stream的命名空间
     */
    public static final String NAME_SPACE = "namespace";

    /**
     * 音箱控制指令
     */
    public static final String COMMAND = "command";

    /**
     * 暂停播放
     */
    public static final int MUSIC_PAUSE_STATE = 0;

    /**
     * 开始播放
     */
    public static final int MUSIC_PLAY_STATE = 1;

    /**
     * 结束播放
     */
    public static final int MUSIC_STOP_STATE = 2;

    /**
     * 播放失败
     */
    public static final int MUSIC_PLAY_FAIL = 3;

    /**
     * 上一首歌id
     */
    public static final String PREVIOUS_TOKEN = "expectedPreviousToken";

    /**
     * 播放url
     */
    public static final String MUSIC_URL = "url";

    /**
     * 音乐类型
     */
    public static final String MUSIC_TYPE = "type";

    /**
     * 播放器状态
     */
    public static final String PLAY_STATE = "playState";

    /**
     * 播放控制器
     */
    public static final String PLAY_CONTROL = "playControl";

    /**
     * 上报进度的延迟时间
     */
    public static final String PROGRESS_DELAY_TIME = "progressReportDelayInMilliseconds";

    /**
     * 上报间隔
     */
    public static final String PROGRESS_REPROT_INTERVAL = "progressReportIntervalInMilliseconds";

    /**
     * 通讯控制层
     */
    public static final String COMMUNICATION = "communication";

    /**
     * 音频播放器
     */
    public static final String SPEAKER_AUDIOPLAYER = "audioplayer";

    /**
     * 升级控制层
     */
    public static final String SERVICE_UPDATE = "update";

    /**
     * 智能音箱特殊业务
     */
    public static final String SPEAKER_IFTTT = "speakerIfttt";

    /**
     * 家庭成员角色-管理员
     */
    public static final String ROLE_OWNER = "owner";

    /**
     * 家庭成员角色-普通用户
     */
    public static final String ROLE_FAMILY = "family";

    /**
     * 智能音箱 账号控制层
     */
    public static final String SERVICE_ACCOUNT = "hwaccount";

    /**
     * 智能音箱 升级进度
     */
    public static final String SERVICE_UPDATE_PROGRESS = "progress";

    /**
     * 智能音箱 升级开始
     */
    public static final int SPEAKER_UPDATE_PROGRESS_START = 0;

    /**
     * 智能音箱 升级完成
     */
    public static final int SPEAKER_UPDATE_PROGRESS_END = 100;

    // 喇叭静音状态
    public static final String MUTE_STATUS = "muteStatus";


    // 扬声器为非静音
    public static final int SPEAKER_MUTE_OFF = 0;

    // 扬声器为静音
    public static final int SPEAKER_MUTE_ON = 1;

    /**
     * 音箱内容
     */
    public static final String SPEAKER_CONTENT = "content";

    /**
     * 音频流格式
     */
    public static final String STREAM_FORMAT = "streamFormat";

    /**
     * 隐藏构造函数
     */
    private SpeakerConstants() {

    }

    /**
     * 音乐来源类型
     */
    public static final class SourceType {
        // 其他音源
        public static final int OTHER = 4;

        // 爱听
        public static final int AITING = 1;

        // 蜻蜓
        public static final int QINGTING = 2;

        // url

        public static final int URL = 3;

        // 最大音源类型值
        public static final int MAX_TYPE = 49;
        // huawei music
        public static final int HUAWEI_MUSIC = 6;

        // huawei hires
        public static final int HUAWEI_HIRES = 7;

        // 酷狗
        public static final int KUGOU = 5;
    }
}
