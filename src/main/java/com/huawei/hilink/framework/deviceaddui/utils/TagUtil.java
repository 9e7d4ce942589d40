/*
 * Rewrites an NFC tag with an updated copy of the NDEF message read from it. The constructor
 * stores the tag and the message that was read. handleReadNdefMessage is the entry point: it
 * collects the URI, Android application and "hw" MIME records as hex strings. It passes the MIME
 * payload to parseHiDotPayload, which keeps a 20-character header and then either overwrites or
 * appends a UID TLV built from the last three characters of FaUtils.getUserId(). writeTag then
 * writes the three records back to the stored tag.
 */
package com.huawei.hilink.framework.deviceaddui.utils;

import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.text.TextUtils;

import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.HexStringUtil;

/**
 * NFC标签处理工具类
 */
public class TagUtil {
    // 类名
    public static final String TAG = "TagUtil";

    // HiLink通道包头长度
    public static final int HEADER_LENGTH = 20;

    public static final int PREFIX_LENGTH = 2;

    // 截取uid的后三位
    public static final int UID_LENGTH = 3;

    // tlv length调整
    public static final int TLV_LENGTH_ADJUST = 5;

    // tlv头长度
    public static final int TLV_HEADER_LENGTH = 4;

    public static final int UID_TLV_OFFSET = 6;

    // nfc标签中的mime类型
    public static final String NFC_MIME_TYPE_HW = "hw";

    // nfc标签URI十六进制类型
    public static final String NFC_TYPE_URI = "55";

    // nfc标签安卓包记录十六进制类型
    public static final String NFC_TYPE_AAR = "616e64726f69642e636f6d3a706b67";

    // nfc标签mime记录十六进制类型
    public static final String NFC_TYPE_MIME = "6877";

    // hiLink通道tlv标记
    public static final String TLV_TAG_HILINK = "91";

    // uid的tlv标记
    public static final String TLV_TAG_UID = "0c";

    // 待读写的标签
    public Tag tag;

    // 待读取标签的信息
    public NdefMessage ndefMessage;

    /**
     * handleReadNdefMessage needs ndefMessage to be set, and writeTag needs tag to be set; each
     * returns false when its field is null.
     */
    public TagUtil(Tag tag, NdefMessage ndefMessage) {
        this.tag = tag;
        this.ndefMessage = ndefMessage;
    }

    /**
     * 计算十六进制字符串的字节数，两位十六进制数作为一个字节
     *
     * @param input ： 十六进制数
     * @return 字节数的十六进制表示
     */
    public static String toHexLength(String input) {
        // 校验参数
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        // Two hex characters make one byte, so an odd length is not a whole number of bytes and
        // gives "". Callers treat "" as a failure. For example, "616263" has 6 characters, so the
        // result is intToHexString(3).
        if (input.length() % 2 != 0) {
            return "";
        }
        return HexStringUtil.intToHexString(input.length() / 2);
    }

    /**
     * 读取hiLink服务标记的payload
     *
     * @param payload mime类型的的payload
     * @return 完成uid更新后的字符串
     */
    public final String parseHiDotPayload(String payload) {
        Log.info(true, TAG, "readHiDotPayload");

        // HEADER_LENGTH counts hex characters, so the header is the first 10 bytes. The TLVs are
        // parsed only from what follows the header.
        if (payload.length() < HEADER_LENGTH) {
            Log.warn(true, TAG, "hiDotPlay is invalid");
            return "";
        }
        String header = payload.substring(0, HEADER_LENGTH);
        String data = payload.substring(HEADER_LENGTH);

        // Without a UID TLV, one is appended; otherwise the UID TLV found by walking the TLVs has
        // its value overwritten. The header is kept in front of the result.
        String updated = findUidTlv(data) < 0
                ? updateUidTlvAtEnd(data, FaUtils.getUserId())
                : updateUidTlv(data, FaUtils.getUserId());
        // An empty result becomes an empty MIME field, which makes writeTag refuse to write.
        return TextUtils.isEmpty(updated) ? "" : header + updated;
    }

    /**
     * 更新UID的TLV
     *
     * @param data 待更新的数据
     * @param uid  用户ID
     * @return 完成uid更新后的字符串
     */
    public final String updateUidTlv(String data, String uid) {
        // At least three characters are needed because only the last three are encoded.
        if (uid.length() < UID_LENGTH) {
            Log.warn(true, TAG, "input uid is invalid");
            return "";
        }
        int uidIndex = findUidTlv(data);
        // Each TLV header is a tag byte plus a length byte, which is 4 hex characters. The value
        // replaced is 3 bytes, or 6 characters. For example, with uidIndex 8 the characters from
        // 12 to 18 are replaced.
        int uid_start = uidIndex + TLV_HEADER_LENGTH;
        int uid_end = uidIndex + TLV_HEADER_LENGTH + UID_LENGTH * 2;

        // This stops substring indexes from running past the data when the UID TLV is too close to
        // the end.
        if (uid_end > data.length()) {
            Log.warn(true, TAG, "updateUidTlv: not found UID_L");
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder(data);

        // 截取uid的后三位
        String subTagID = HexStringUtil.stringToHexString(uid.substring(uid.length() - UID_LENGTH));

        if (TextUtils.isEmpty(subTagID)) {
            Log.warn(true, TAG, "updateUidTlv: uid in invalid");
            return "";
        }

        stringBuilder.replace(uid_start, uid_end, subTagID);

        return stringBuilder.toString();
    }

    // Walks the TLVs byte by byte, entering the HiLink TLV, and returns the UID TLV index or -1.
    private static int findUidTlv(String data) {
        int index = 0;
        // The loop reads a tag only when a full 4-character header remains, so a truncated
        // trailing TLV ends the search with -1.
        while (index + TLV_HEADER_LENGTH <= data.length()) {
            String tlvTag = data.substring(index, index + 2);
            if (TLV_TAG_UID.equals(tlvTag)) {
                return index;
            }
            // The HiLink TLV is treated as a container. Only its header is skipped, so the TLVs
            // nested inside it are checked next.
            if (TLV_TAG_HILINK.equals(tlvTag)) {
                index += TLV_HEADER_LENGTH;
                continue;
            }
            // Any other TLV is skipped whole. For example, tag "01" with length "03" moves the
            // index forward by 4 + 3*2 = 10.
            index += TLV_HEADER_LENGTH + HexStringUtil.hexStringToInt(data.substring(index + 2, index + 4)) * 2;
        }
        return -1;
    }

    /**
     * 添加UID的TLV到末尾
     *
     * @param input 待写入数据
     * @param uid   用户ID
     * @return 完成uidtlv写入的数据
     */
    public final String updateUidTlvAtEnd(String input, String uid) {
        // The first occurrence of the text "91" anywhere in the input is taken as the HiLink tag.
        // The two characters after it are read as its length byte.
        if (uid.length() < UID_LENGTH || !input.contains(TLV_TAG_HILINK)) {
            Log.warn(true, TAG, "input is invalid");
            return "";
        }

        int lengthStart = input.indexOf(TLV_TAG_HILINK) + TLV_TAG_HILINK.length();
        int lengthEnd = lengthStart + 2;
        if (lengthEnd > input.length()) {
            Log.warn(true, TAG, "updateUidTlvAtEnd: not found HILINK_L");
            return "";
        }

        // The 5 added bytes are the new TLV's tag byte, its length byte and its 3 value bytes. For
        // example, a length of 0x10 becomes 0x15, so the appended TLV counts as part of the HiLink
        // TLV.
        String newLength = HexStringUtil.intToHexString(
                HexStringUtil.hexStringToInt(input.substring(lengthStart, lengthEnd)) + TLV_LENGTH_ADJUST);

        StringBuilder stringBuilder = new StringBuilder(input);

        stringBuilder.replace(lengthStart, lengthEnd, newLength);

        // 截取uid的后三位
        String subTagID = HexStringUtil.stringToHexString(uid.substring(uid.length() - UID_LENGTH));

        // toHexLength returns "" for an odd-length encoding, so this check also rejects a value
        // that is not whole bytes.
        if (TextUtils.isEmpty(subTagID) || TextUtils.isEmpty(toHexLength(subTagID))) {
            Log.warn(true, TAG, "updateUidTlvAtEnd: uid is invalid");
            return "";
        }

        // The new TLV is placed at the very end of the string. It is written as tag "0c", then the
        // byte count of the value, then the hex-encoded value.
        stringBuilder
                .append(TLV_TAG_UID)
                .append(toHexLength(subTagID))
                .append(subTagID);

        return stringBuilder.toString();
    }

    /**
     * 写入数据到nfc标签中
     *
     * @param uriField uri信息
     * @param pkgField 安卓包字段
     * @param mimeHex  mime类型的记录
     * @return 写入nfc标签是否成功
     */
    public final boolean writeTag(String uriField, String pkgField, String mimeHex) {
        Log.info(true, TAG, "write tag");

        if (tag == null
                || TextUtils.isEmpty(uriField)
                || TextUtils.isEmpty(pkgField)
                || TextUtils.isEmpty(mimeHex)) {
            Log.warn(true, TAG, "writeTagEntity: input param invalid");
            return false;
        }

        // Both fields are decoded from hex. An empty decoding is rejected before any record is
        // built.
        if (TextUtils.isEmpty(HexStringUtil.hexStringToString(uriField))
                || TextUtils.isEmpty(HexStringUtil.hexStringToString(pkgField))) {
            Log.warn(true, TAG, "writeTag: uri or pkg is invalid");
            return false;
        }

        // 构造3条消息，分别是uri,aar,mime
        List<NdefRecord> records = new ArrayList<>();

        // The records go into the message in a fixed order: URI, application record, then MIME.
        records.add(NdefRecord.createUri(HexStringUtil.hexStringToString(uriField)));
        records.add(NdefRecord.createApplicationRecord(HexStringUtil.hexStringToString(pkgField)));

        byte[] mimeBytes = HexStringUtil.hexStringToBytes(mimeHex);

        if (mimeBytes.length == 0) {
            Log.warn(true, TAG, "writeTag: hiDotValue is invalid");
            return false;
        }
        records.add(NdefRecord.createMime(NFC_MIME_TYPE_HW, mimeBytes));

        // 生成ndef消息
        NdefRecord[] ndefRecords = new NdefRecord[records.size()];
        for (int i = 0; i < records.size(); i++) {
            ndefRecords[i] = records.get(i);
        }
        NdefMessage ndefMessage = new NdefMessage(ndefRecords);

        // 写入Nfc标签
        Ndef ndef = Ndef.get(tag);
        // Ndef.get returns null for a tag that does not support NDEF, so no write is attempted.
        if (ndef != null) {
            try {
                ndef.connect();
                ndef.writeNdefMessage(ndefMessage);
            } catch (IOException e) {
                Log.error(true, TAG, "writeNdefMessageToTag: write nfc exception");
                return false;
            } catch (FormatException e) {
                Log.error(true, TAG, "writeNdefMessageToTag: FormatException");
                return false;
            } finally {
                // close runs after both a successful and a failed write. A failure to close is
                // only logged, so the result depends on the write alone.
                try {
                    ndef.close();
                } catch (IOException e) {
                    Log.error(true, TAG, "writeNdefMessageToTag: IO Stream close exception.");
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * 处理读取的Ndef Message
     *
     * @return 处理标签写入是否成功
     */
    public boolean handleReadNdefMessage() {
        Log.info(true, TAG, "handleReadNdefMessage");

        if (ndefMessage == null) {
            Log.warn(true, TAG, "readNdefMessage is null");
            return false;
        }

        // 读取记录的信息
        String uriField = "";
        String pkgField = "";
        String mimeField = "";

        // The records are taken from the message that was read, not from the tag itself.
        NdefRecord[] ndefRecords = ndefMessage.getRecords();
        if (ndefRecords == null) {
            Log.warn(true, TAG, "handleReadNdefMessage: ndefRecords is null");
            return false;
        }

        for (NdefRecord record : ndefRecords) {
            if (record == null) {
                Log.warn(true, TAG, "ndefRecord is null");
                continue;
            }

            String type = HexStringUtil.bytesToHexString(record.getType());
            String payload = HexStringUtil.bytesToHexString(record.getPayload());
            // A record with an empty type or payload stops the whole rewrite. A null record is
            // skipped instead.
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(payload)) {
                Log.warn(true, TAG, "type or payload is null");
                return false;
            }

            // If a type appears more than once, the later record overwrites the earlier one.
            // Unrecognised types are ignored.
            switch (type) {
                case NFC_TYPE_URI:
                    uriField = payload;
                    break;
                case NFC_TYPE_AAR:
                    pkgField = payload;
                    break;
                case NFC_TYPE_MIME:
                    mimeField = parseHiDotPayload(payload);
                    break;
                default:
                    break;
            }
        }

        // A record type that was not found leaves its field as "", so writeTag returns false and
        // the tag is not written.
        return writeTag(uriField, pkgField, mimeField);
    }
}
