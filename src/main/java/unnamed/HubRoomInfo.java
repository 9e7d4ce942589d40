/*
 * Holds one room record for fastjson to read or write, with each JSON key bound to a public field
 * and to its getter and setter under the same name. Only "id" differs from its Java name and maps
 * to roomId, and every other value stays a string, floor and homeId included.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class HubRoomInfo {

    /**
     * The JSON key "id" lands here as a primitive long, so a record without that key leaves it at
     * 0.
     */
    @JSONField(name = "id")
    public long roomId;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "nameZh")
    public String nameZh;

    @JSONField(name = "description")
    public String description;

    /**
     * Kept as a string, not a number, so any floor label in the JSON passes through unchanged.
     */
    @JSONField(name = "floor")
    public String floor;

    @JSONField(name = "homeId")
    public String homeId;

    @JSONField(name = "homeName")
    public String homeName;

    @JSONField(name = "roomType")
    public String roomType;

    @JSONField(name = "description")
    public String getDescription() {
        return description;
    }

    @JSONField(name = "floor")
    public String getFloor() {
        return floor;
    }

    @JSONField(name = "homeId")
    public String getHomeId() {
        return homeId;
    }

    @JSONField(name = "homeName")
    public String getHomeName() {
        return homeName;
    }

    @JSONField(name = "id")
    public long getRoomId() {
        return roomId;
    }

    @JSONField(name = "name")
    public String getName() {
        return name;
    }

    @JSONField(name = "nameZh")
    public String getNameZh() {
        return nameZh;
    }

    @JSONField(name = "roomType")
    public String getRoomType() {
        return roomType;
    }

    @JSONField(name = "description")
    public void setDescription(String value) {
        description = value;
    }

    @JSONField(name = "floor")
    public void setFloor(String value) {
        floor = value;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String value) {
        homeId = value;
    }

    @JSONField(name = "homeName")
    public void setHomeName(String value) {
        homeName = value;
    }

    /**
     * Takes a boxed Long that Java unboxes into the long field, so a null argument throws
     * NullPointerException rather than clearing the id.
     */
    @JSONField(name = "id")
    public void setRoomId(Long value) {
        roomId = value;
    }

    @JSONField(name = "name")
    public void setName(String value) {
        name = value;
    }

    @JSONField(name = "nameZh")
    public void setNameZh(String value) {
        nameZh = value;
    }

    @JSONField(name = "roomType")
    public void setRoomType(String value) {
        roomType = value;
    }
}
