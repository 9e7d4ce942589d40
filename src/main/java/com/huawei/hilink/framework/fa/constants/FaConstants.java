package com.huawei.hilink.framework.fa.constants;

/**
 * Constants shared by the FA module.
 */
public class FaConstants {
    /**
     * default separator for url related
     */
    public static final String DEFAULT_URL_SEPARATOR = "/";

    /**
     * invalid index
     */
    public static final int INVALID_INDEX = -1;

    /**
     * device_info key
     */
    public static final String IS_RANDOM_MAC_ADDRESS = "isRandomMacAddress";

    /**
     * HUAWEI_MUSIC
     */
    public static final int HUAWEI_MUSIC = 6;

    /**
     * AITING
     */
    public static final int AITING = 1;

    /**
     * QINGTING
     */
    public static final int QINGTING = 2;

    /**
     * URL
     */
    public static final int URL = 3;

    /**
     * OTHER
     */
    public static final int OTHER = 4;

    /**
     * eight for defult value
     */
    public static final int DEFAULT_INT_EIGHT = 8;

    /**
     * four for default value.
     */
    public static final int DEFAULT_INT_FOUR = 4;

    /**
     * five for default value.
     */
    public static final int DEFAULT_INT_FIVE = 5;

    /**
     * six for default value.
     */
    public static final int DEFAULT_INT_SIX = 6;

    /**
     * seven for default value.
     */
    public static final int DEFAULT_INT_SEVEN = 7;

    /**
     * three for default value
     */
    public static final int DEFAULT_INT_THREE = 3;

    /**
     * two for default int value.
     */
    public static final int DEFAULT_INT_TWO = 2;

    /**
     * one for default int value.
     */
    public static final int DEFAULT_INT_ONE = 1;

    /**
     * default int zero
     */
    public static final int DEFAULT_INT_ZERO = 0;

    /**
     * default long zero
     */
    public static final long DEFAULT_LONG_ZERO = 0L;

    /**
     * default int negative one
     */
    public static final int DEFAULT_INT_NEGATIVE_ONE = -1;

    /**
     * the key for device data changed
     */
    public static final String DEVICE_DATA_CHANGED = "deviceDataChanged";

    /**
     * the key for device_id
     */
    public static final String DEVICE_ID = "deviceId";

    /**
     * the key for device_type
     */
    public static final String DEVICE_TYPE = "deviceType";

    /**
     * the key for device_id
     */
    public static final String DEVICE_ID_SHORT = "devId";

    /**
     * the key for TYPE
     */
    public static final String TYPE = "type";

    /**
     * the key for volume
     */
    public static final String VOLUME = "volume";

    /**
     * the key for playMode
     */
    public static final String PLAY_MODE = "playMode";

    /**
     * the key for stereoMode
     */
    public static final String STEREO_MODE = "stereoMode";

    /**
     * the key for surround sound mode
     */
    public static final String SURROUND_SOUND_MODE = "mode";

    /**
     * the key for stereoName
     */
    public static final String STEREO_NAME = "stereoName";

    /**
     * the key for playState
     */
    public static final String PLAY_STATE = "playState";

    /**
     * the key for deviceStatus
     */
    public static final String DEVICE_STATUS = "deviceStatus";

    /**
     * the key for CONTENT_NAME
     */
    public static final String CONTENT_NAME = "contentName";

    /**
     * the key for CONTENT_EXPAND_INFO
     */
    public static final String CONTENT_EXPAND_INFO = "contentExInfo";

    /**
     * the key for device members information.
     */
    public static final String MEMBERS = "members";

    /**
     * the key for member rights.
     */
    public static final String MEMBER_RIGHTS = "memberRights";

    /**
     * the key for member id.
     */
    public static final String MEMBER_ID = "memberId";

    /**
     * the key for progress
     */
    public static final String PROGRESS = "progress";

    /**
     * value for APPMARKET_PACKAGE_NAME.
     */
    public static final String APPMARKET_PACKAGE_NAME = "com.huawei.appmarket";

    /**
     * the key for muteStatus
     */
    public static final String MUTE_STATUS = "muteStatus";

    /**
     * value for COM_HUAWEI_SMARTHOME
     */
    public static final String COM_HUAWEI_SMARTHOME = "com.huawei.smarthome";

    /**
     * the key for TOKEN
     */
    public static final String TOKEN = "token";

    /**
     * the key for result
     */
    public static final String PARAM_RESULT = "result";

    /**
     * the key for CODE
     */
    public static final String CODE = "code";

    /**
     * the key for TIMEOUT
     */
    public static final String TIMEOUT = "timeout";

    /**
     * success msg
     */
    public static final String OK = "OK";

    /**
     * http request success
     */
    public static final int HTTP_REQUEST_SUCCESS = 200;

    /**
     * success code
     */
    public static final int COMMON_SUCCESS_CODE = 0;

    /**
     * device status online
     */
    public static final String ON_LINE = "online";

    /**
     * device status offline
     */
    public static final String OFF_LINE = "offline";

    /**
     * getting device register info failed
     */
    public static final String GET_DEVICE_REGISTER_INFO_FAIL = "get_device_register_info_fail";

    /**
     * params in product page
     */
    public static final String PIC_URL = "picUrl";

    /**
     * the key for picture
     */
    public static final String PICTURE = "picture";

    /**
     * params in product page
     */
    public static final String SMALL_IMG_URL = "smallImgURL";

    /**
     * params in product page
     */
    public static final String SMALL_THUMB = "small_thumb";

    /**
     * speaker productId prefix
     */
    public static final String SPEAKER_PRODUCT_ID_PREFIX = "X";

    /**
     * speaker bluetooth profile
     */
    public static final String SPEAKER_BLUETOOTH_PROFILE = "bluetooth";

    /**
     * protection data exit
     */
    public static final int SPEAKER_BLUETOOTH_PROTECTION = 1;

    /**
     * model data exit
     */
    public static final int SPEAKER_BLUETOOTH_MODEL = 1;

    /**
     * The string MSG_OK indicates success
     */
    public static final String MSG_OK = "OK";

    /**
     * DIALOG_WAIT_TIME
     */
    public static final String DIALOG_WAIT_TIME = "dialog_wait_time";
    /**
     * screen spread card margin.
     */
    public static final int SCREEN_SPREAD_CARD_MARGIN = 32;
    /**
     * screen spread card width
     */
    public static final int SCREEN_SPREAD_CARD_WIDTH = 323;

    /**
     * RESULT
     */
    public static final String RESULT = "result";

    /**
     * The string MSG_ERROR indicates failure
     */
    public static final String MSG_ERROR = "Error";

    /**
     * smart speaker
     */
    public static final String SMART_SPEAKER = "smartspeaker";

    /**
     * speakerIfttt
     */
    public static final String SPEAKER_IFTTT = "speakerIfttt";

    /**
     * dialog content margin.
     */
    public static final int DIALOG_CONTENT_MARGIN = 16;

    /**
     * dialog content padding top.
     */
    public static final int DIALOG_CONTENT_PADDING_TOP = 16;

    /**
     * sound product id.
     */
    public static final String PRODUCT_ID_SOUND = "X007";

    /**
     * sound x nfc address
     */
    public static final String NFC_SOUND_X = "00002E";

    /**
     * sound nfc address
     */
    public static final String NFC_SOUND = "00011F";

    /**
     * nfc address
     */
    public static final String NFC_HUAMEI = "000120";

    /**
     * nfc address
     */
    public static final String NFC_HUAMEI_TWO = "000121";

    /**
     * ai speaker nfc address
     */
    public static final String NFC_AI_SPEAKER = "00011E";

    /**
     * default nfc stereo icon.
     */
    public static final String DEFAULT_STEREO_ICON = "11";

    /**
     * white device type
     */
    public static final String NFC_DEVICE_COLOR_WHITE = "02";

    /**
     * black device type
     */
    public static final String NFC_DEVICE_COLOR_BLACK = "01";

    /**
     * sound x product id.
     */
    public static final String PRODUCT_ID_SOUND_X = "0070";

    /**
     * sound product id.
     */
    public static final String PRODUCT_ID_HUAMEI = "X006";

    /**
     * product id.
     */
    public static final String PRODUCT_ID_HUAMEI_TWO = "X005";

    /**
     * SmartHome support version code.
     */
    public static final long SMARTHOME_SUPPORT_VERSION_CODE = 2001013140L;

    /**
     * ble router change device version.
     */
    public static final long SMARTHOME_CHANGE_DEVICE_VERSION = 2021301315L;

    /**
     * SMARTHOME SUPPORT BLE ROUTER VERSION.
     */
    public static final long SMARTHOME_SUPPORT_BLE_ROUTER_VERSION = 2021411332L;

    /**
     * cn country code.
     */
    public static final String CN_COUNTRY_CODE = "CN";

    /**
     * empty string.
     */
    public static final String EMPTY_STRING = "";

    /**
     * three deep link part btMac
     */
    public static final String DEEP_LINK_PARAM_MAC = "btMac";

    /**
     * three deep link part devId
     */
    public static final String DEEP_LINK_PARAM_DEVICE_ID = "devId";

    /**
     * three deep link part prodId
     */
    public static final String DEEP_LINK_PARAM_PROD_ID = "prodId";

    /**
     * three deep link part devType
     */
    public static final String DEEP_LINK_DEVICE_TYPE = "devType";

    /**
     * three deep link part isFullLyric
     */
    public static final String DEEP_LINK_PARAM_LYRIC = "isFullLyric";

    /**
     * three deep link part source
     */
    public static final String DEEP_LINK_PARAM_SOURCE = "source";

    /**
     * three deep link part musicInfo
     */
    public static final String DEEP_LINK_PARAM_MUSIC = "musicInfo";

    /**
     * three deep link part isPlayView
     */
    public static final String DEEP_LINK_PARAM_PLAY = "isPlayView";

    /**
     * three deep link part isFromMore
     */
    public static final String DEEP_LINK_PARAM_MORE = "isFromMore";

    /**
     * three deep link part bleStatus
     */
    public static final String DEEP_LINK_BLE_STATUS = "bleStatus";

    /**
     * deep link
     */
    public static final String DEEP_LINK_URI = "hilink://smarthome.huawei.com?type=fa"
        + "&action=device_info&para=devId&extra=devId&para=btMac&extra=btMac&para=isFullLyric&extra=isFullLyric";
    /**
     * The string ends in "needDevId=" with no value, so callers append the device id as the last
     * query value. Nothing here encodes what is appended. The first part ends with "&", so the
     * split across two literals keeps the separator between "smartSpeaker" and "detail". Unlike
     * DEEP_LINK_URI, this link carries no "type=fa" parameter.
     */
    public static final String DEEP_LINK_CONTENT_URI = "hilink://smarthome.huawei.com?action=smartSpeaker&"
        + "detail=home&tableIndex=0&needDevId=";

    /**
     * device_info key
     */
    public static final String AUTO_CONNECT_BLUETOOTH = "auto_connect_bluetooth";

    /**
     * value for br mac
     */
    public static final String BR_MAC = "br_mac";

    /**
     * audio player
     */
    public static final String AUDIO_PLAYER = "audioplayer";

    /**
     * value for deepLink ble mac
     */
    public static final String DEEP_LINK_BLE_MAC = "bleMac";

    /**
     * connect fail class
     */
    public static final int CONNECT_FAIL_DEVICES = 4;

    /**
     * bluetooth connected status
     */
    public static final int BLUETOOTH_CONNECTED = 2;

    /**
     * bluetooth not connected status
     */
    public static final int BLUETOOTH_NOT_CONNECTED = 0;

    /**
     * bluetooth connecting status
     */
    public static final int BLUETOOTH_CONNECTING = 1;

    /**
     * connected class
     */
    public static final int CONNECTED_DEVICES = 3;

    /**
     * connecting class
     */
    public static final int CONNECTING_DEVICES = 2;

    /**
     * detect class
     */
    public static final int DETECT_DEVICES = 1;

    /**
     * default KUGOU
     */
    public static final int KUGOU = 5;

    /**
     * audio play HEAD_SET_NAME value
     */
    public static final String HEAD_SET_NAME = "headSetName";

    /**
     * value for speaker spp data.
     */
    public static final String SPEAKER_SPP_DATA = "data";

    /**
     * value for speaker spp service.
     */
    public static final String SPEAKER_SPP_SERVICE = "service";

    /**
     * value for speaker spp command id.
     */
    public static final String SPEAKER_SPP_COMMAND_ID = "commandId";

    /**
     * value for speaker spp service id.
     */
    public static final String SPEAKER_SPP_SERVICE_ID = "50";

    /**
     * value for surround sound mode.
     */
    public static final String SURROUND_SOUND = "surroundSound";

    /**
     * value for palyer default text.
     */
    public static final String SPEAKER_DEFAULT_TEXT = " ";

    /**
     * DEFAULT_CAPACITY
     */
    public static final int DEFAULT_CAPACITY = 10;

    /**
     * DEFAULT_MAP_SIZE
     */
    public static final int DEFAULT_MAP_SIZE = 3;

    /**
     * value for random device name .
     */
    public static final String RANDOM_DEVICE = "RandomDevice";

    /**
     * COMMON_SUCCESS
     */
    public static final int COMMON_SUCCESS = 0;

    /**
     * COMMON_FAILED
     */
    public static final int COMMON_FAILED = -1;

    /**
     * COMMON_TIMEOUT
     */
    public static final int COMMON_TIMEOUT = -2;

    /**
     * COMMON_NO_NETWORK
     */
    public static final int COMMON_NO_NETWORK = -3;

    /**
     * COMMON_PARAMETER_INVALID
     */
    public static final int COMMON_PARAMETER_INVALID = -4;

    /**
     * value for router device type .
     */
    public static final String ROUTER_DEVICE_TYPE = "001";

    /**
     * value for NOTIFY_TYPE_DATA_CHANGE .
     */
    public static final String NOTIFY_TYPE_DATA_CHANGE = "deviceDataChanged";

    /**
     * value for SPEAKER_DEVICE_TYPE .
     */
    public static final String SPEAKER_DEVICE_TYPE = "00A";

    /**
     * AUDIO_PAGE_SIZE
     */
    public static final int AUDIO_PAGE_SIZE = 2;

    /**
     * MUSIC_PAGE_SIZE
     */
    public static final int MUSIC_PAGE_SIZE = 3;

    /**
     * MAX_TYPE
     */
    public static final int MAX_TYPE = 49;

    /**
     * RECOMMEND_INDEX
     * index of the recommendation section in the main page data
     */
    public static final int RECOMMEND_INDEX = 0;

    /**
     * PLAY_INDEX
     * index of the play section in the main page data
     */
    public static final int PLAY_INDEX = 1;

    /**
     * MUSIC_ITEM_FIRST
     */
    public static final int MUSIC_ITEM_FIRST = 0;

    /**
     * MUSIC_ITEM_SECOND
     */
    public static final int MUSIC_ITEM_SECOND = 1;

    /**
     * MUSIC_ITEM_THIRD
     */
    public static final int MUSIC_ITEM_THIRD = 2;

    /**
     * units data key
     */
    public static final String STEREO = "stereo";

    /**
     * units data key
     */
    public static final String DEVICE_INFO_SYNC = "deviceInfoSync";

    /**
     * units data key
     */
    public static final String NOTIFY_TYPE_COMMAND = "commandRsp";

    /**
     * units data key
     */
    public static final String NOTIFY_TYPE = "notifyType";

    /**
     * units data key
     */
    public static final String DEVICE_INFO = "devInfo";

    /**
     * PLAY_CONTROL
     */
    public static final String PLAY_CONTROL = "playControl";

    /**
     * RECOMMEND_MUSIC_CARDS
     */
    public static final String RECOMMEND_MUSIC_CARDS = "recommendMusicCards_";

    /**
     * BUNDLE
     */
    public static final String BUNDLE = "bundle";

    /**
     * the data for fa.
     */
    public static final String DEVICE_NAME = "deviceName";

    /**
     * the data for fa.
     */
    public static final String HEADER = "header";

    /**
     * the data for fa.
     */
    public static final String META_DATA = "metadata";

    /**
     * the data for fa.
     */
    public static final String BODY = "body";

    /**
     * room member info.
     */
    public static final String ROOM_MEMBER_INFO = "roomMemberInfo";

    /**
     * card data.
     */
    public static final String CARD = "card";

    /**
     * available data
     */
    public static final String CHARACTERISTIC_FIRMWARE = "fwv";

    /**
     * available data
     */
    public static final String CHARACTERISTIC_HARDWARE = "hwv";

    /**
     * available data
     */
    public static final String CHARACTERISTIC_SOFTWARE = "swv";

    /**
     * available data
     */
    public static final String CHARACTERISTIC_SN = "sn";

    /**
     * DEVICE_DELETED
     */
    public static final String DEVICE_DELETED = "deviceDeleted";

    /**
     * BLE_DEVICE_INFO
     */
    public static final String BLE_DEVICE_INFO = "deviceInfo";

    /**
     * shared header device
     */
    public static final String SHAERD_HEADER_DEVICE = "iotDeviceId";

    /**
     * shared header role
     */
    public static final String SHAERD_HEADER_ROLE = "x-role";

    /**
     * the key for bluetooth mac
     */
    public static final String BLUETOOTH_MAC = "btMac";

    /**
     * the key for family role.
     */
    public static final String SPEAKER_ROLE_FAMILY = "family";

    /**
     * the key for owner role.
     */
    public static final String SPEAKER_ROLE_OWNER = "owner";

    /**
     * the key for audio album id.
     */
    public static final String ALBUM_ID = "albumId";

    /**
     * the key for audio singer name.
     */
    public static final String SINGER_NAME = "singerName";

    /**
     * the key for load music success.
     */
    public static final String SERVICE_READY = "SERVICE_READY";

    /**
     * LOOP_SINGLE
     */
    public static final String LOOP_SINGLE = "LOOPSINGLE";

    /**
     * LOOP_ALL
     */
    public static final String LOOP_ALL = "LOOPALL";

    /**
     * music play SHUFFLE
     */
    public static final String SHUFFLE = "SHUFFLE";

    /**
     * ERROR_KUGOU_NO_LOGIN
     */
    public static final int ERROR_KUGOU_NO_LOGIN = 20104;

    /**
     * SPEAKER_SAFE_MODEL_KEY
     */
    public static final String SPEAKER_SAFE_MODEL_KEY = "safeMode";

    /**
     * SPEAKER_CONTENT
     */
    public static final String SPEAKER_CONTENT = "content";

    /**
     * music play SONG_NAME
     */
    public static final String SONG_NAME = "songName";

    /**
     * music play SONG_INFO
     */
    public static final String SONG_INFO = "songInfo";

    /**
     * music play ARTIST_NAME
     */
    public static final String ARTIST_NAME = "artistName";

    /**
     * music play ARTIST_NAMES
     */
    public static final String ARTIST_NAMES = "artistNames";

    /**
     * music play LYRIC_ADDRESS
     */
    public static final String LYRIC_ADDRESS = "lyricAddress";

    /**
     * music play LYRIC_CONTENT
     */
    public static final String LYRIC_CONTENT = "lyricContent";

    /**
     * audio play ICON
     */
    public static final String ICON = "icon";

    /**
     * audio play TITLE
     */
    public static final String TITLE = "title";

    /**
     * NOT_FIND_DEVICE
     */
    public static final int NOT_FIND_DEVICE = 100220022;

    /**
     * IMAGE_INFO
     */
    public static final String IMAGE_INFO = "imageInfo";

    /**
     * NAN_DEVICE_DATA_CHANGE_MESSAGE
     */
    public static final String NAN_DEVICE_DATA_CHANGE_MESSAGE = "nan_device_data_change";

    /**
     * NAN_DEVICE_CONFIG_FAILURE
     */
    public static final String NAN_DEVICE_CONFIG_FAILURE = "nan_device_config_failure";

    /**
     * NAN_DEVICE_CONFIG_START
     */
    public static final String NAN_DEVICE_CONFIG_START = "nan_device_config_start";

    /**
     * NAN_DEVICE_REGISTER_PASSWORD_ERROR
     */
    public static final String NAN_DEVICE_REGISTER_PASSWORD_ERROR = "nan_device_register_password_error";

    /**
     * NAN_DEVICE_REGISTER_FAILURE
     */
    public static final String NAN_DEVICE_REGISTER_FAILURE = "nan_device_register_failure";

    /**
     * NAN_DEVICE_REGISTER_MESSAGE
     */
    public static final String NAN_DEVICE_REGISTER_MESSAGE = "nan_device_register";

    /**
     * NAN_DATA_HILINK
     */
    public static final int NAN_DATA_HILINK = 1;

    /**
     * NAN_DATA_VENDOR
     */
    public static final int NAN_DATA_VENDOR = 0;

    /**
     * UNAUTHORIZED_OR_INSUFFICIENT_AUTHORITY
     */
    public static final int UNAUTHORIZED_OR_INSUFFICIENT_AUTHORITY = 10002;

    /**
     * SOURCE
     */
    public static final String SOURCE = "source";

    /**
     * favourite exists
     */
    public static final String FAVOURITE_EXIST = "1";

    /**
     * favourite does not exist
     */
    public static final String NO_FAVOURITE_EXIST = "0";
}
