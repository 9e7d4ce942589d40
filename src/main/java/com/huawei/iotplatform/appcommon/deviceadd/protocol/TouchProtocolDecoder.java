/*
 * Decodes the payload of a BleTouchProtocol and stores each field back on that object. execute
 * reads everything from the one reader built over the payload in the constructor: first a two-byte
 * type bitmap, then a type list length and the TLV type list, then model id, sub model id and
 * advertised power. The order of calls is the order in which the fields are taken from the reader.
 * isTypeBitSet checks, made by each field's index, decide which optional fields are read, and all
 * of them follow readTypeBitmap, which stores the bitmap.
 */
package com.huawei.iotplatform.appcommon.deviceadd.protocol;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BitInputReader;
import unnamed.BleDataHandler;
import unnamed.TlvEntry;
import unnamed.TlvParser;

public class TouchProtocolDecoder implements BleDataHandler {
    public final BleTouchProtocol touchProtocol;

    public final BitInputReader reader;

    public TouchProtocolDecoder(BleTouchProtocol touchProtocol) {
        this.touchProtocol = touchProtocol;
        reader = new BitInputReader(touchProtocol.getPayload());
    }

    @Override
    public void execute() {
        readTypeBitmap();

        readTypeListLength();

        readTypeList();

        // These lookups run after readTypeList, the step that sets the type map through
        // setDataByType.
        touchProtocol.setExtraData(touchProtocol.getDefineData(BleTouchProtocol.TypeDefine.SN));
        touchProtocol.setDeviceTypeId(touchProtocol.getDefineData(BleTouchProtocol.TypeDefine.DEV_TYPE_ID));
        touchProtocol.setProtocolId(touchProtocol.getDefineData(BleTouchProtocol.TypeDefine.PROTOCOL_ID));

        readModelId();

        readSubModelId();

        readAdvPower();
    }

    public final void readModelId() {
        if (touchProtocol.isTypeBitSet(BleTouchProtocol.TypeListBitEnum.MODEL_ID.getIndex())
                && reader.hasAvailable(BleTouchProtocol.TypeListBitEnum.MODEL_ID.getLength())) {
            byte[] modelIdBytes = reader.readBytes(BleTouchProtocol.TypeListBitEnum.MODEL_ID.getLength());
            touchProtocol.setModelId(modelIdBytes);
        }
    }

    public final void readSubModelId() {
        // Needs only one byte left, unlike the model id and power checks, which ask for the full
        // field length; the first byte read becomes the sub model id.
        if (touchProtocol.isTypeBitSet(BleTouchProtocol.TypeListBitEnum.SUB_MODEL_ID.getIndex()) && reader.hasMoreBytes()) {
            byte[] subModelIdBytes = reader.readBytes(BleTouchProtocol.TypeListBitEnum.SUB_MODEL_ID.getLength());
            if (subModelIdBytes.length > 0) {
                touchProtocol.setSubModelId(subModelIdBytes[0]);
            }
        }
    }

    public final void readAdvPower() {
        if (touchProtocol.isTypeBitSet(BleTouchProtocol.TypeListBitEnum.ADV_POWER.getIndex())
                && reader.hasAvailable(BleTouchProtocol.TypeListBitEnum.ADV_POWER.getLength())) {
            byte[] advPowerBytes = reader.readBytes(BleTouchProtocol.TypeListBitEnum.ADV_POWER.getLength());
            if (advPowerBytes.length > 0) {
                touchProtocol.setAdvPower(advPowerBytes[0]);
            }
        }
    }

    /**
     * A missing or non-positive length skips the list, as does a read that returns no bytes.
     */
    public final void readTypeList() {
        if (touchProtocol.getTypeListLength() <= 0) {
            return;
        }

        byte[] bytes = reader.readBytes(touchProtocol.getTypeListLength());
        if (bytes.length == 0) {
            return;
        }
        ArrayList<TlvEntry> list = new ArrayList<>();
        TlvParser.parse(bytes, list);

        HashMap<Integer, TlvEntry> dataByType = new HashMap<>();
        // If the list repeats a type, the later entry replaces the earlier one in the map.
        for (TlvEntry item : list) {
            dataByType.put(item.getType(), item);
        }

        touchProtocol.setDataByType(dataByType);
    }

    public final void readTypeListLength() {
        if (touchProtocol.isTypeBitSet(BleTouchProtocol.TypeListBitEnum.BIT0_LEN.getIndex()) && reader.hasMoreBytes()) {
            byte[] lengthBytes = reader.readBytes(BleTouchProtocol.TypeListBitEnum.BIT0_LEN.getLength());
            if (lengthBytes == null || lengthBytes.length == 0) {
                return;
            }
            // The byte is signed here, so a length byte of 0x80 or above turns negative and
            // readTypeList then skips the list.
            int typeListLength = lengthBytes[0];
            touchProtocol.setTypeListLength(typeListLength);
        }
    }

    public final void readTypeBitmap() {
        byte[] bitmapBytes = reader.readBytes(2);
        if (bitmapBytes == null || bitmapBytes.length < 2) {
            return;
        }
        // Little-endian, with the first byte low. For example, 0x13 0x00 gives 0x0013, which has
        // bits 0, 1 and 4 set. The first byte is masked, so it sets only the low eight bits.
        int typeBitmap = (bitmapBytes[0] & 0xFF) | (bitmapBytes[1] << BYTE_BIT_COUNT);
        touchProtocol.setTypeBitmap(typeBitmap);
    }

    public static final int BYTE_BIT_COUNT = 8;

    public static final int DEFAULT_FLAG = 1;
}
