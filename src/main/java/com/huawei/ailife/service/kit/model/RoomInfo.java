/*
 * Plain data holder for a room with no validation; every getter returns what its setter stored.
 */
package com.huawei.ailife.service.kit.model;

/**
 * A room of a home.
 */
public class RoomInfo {
    /**
     * Boxed Long, so an id that was never set is null rather than 0.
     */
    private Long id;

    private String name;

    private String description;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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
}
