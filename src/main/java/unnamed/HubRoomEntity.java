/*
 * Plain data holder with a public field and a getter and setter for each of name, description,
 * home id and home name; nothing is checked, so any field may be null.
 */
package unnamed;

/**
 * A room of a home as the home hub reports it.
 */
public class HubRoomEntity {
    public String name;

    public String description;

    public String homeId;

    public String homeName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }
}
