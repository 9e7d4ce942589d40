/*
 * Collects the inputs of a place search: a SearchType, a query string, a center location that
 * reuses PetalSiteEntity.Coordinate, a radius, a language and a domain. No field carries
 * @JSONField, so any JSON mapping uses the Java field names.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

public class SearchRequestEntity {
    /**
     * There are three search kinds, and an unset searchType field is null, not TEXT.
     */
    public enum SearchType {
        /**
         * Text search
         */
        TEXT,
        /**
         * Nearby search
         */
        NEARBY,
        /**
         * Reverse address search
         */
        REVERSE
    }

    public String domain;

    public String language;

    public PetalSiteEntity.Coordinate location;

    public String query;

    /**
     * radius is a primitive int, so an unset radius is 0, and no range check is made here.
     */
    public int radius;

    public SearchType searchType;

    public String getDomain() {
        return domain;
    }

    public String getLanguage() {
        return language;
    }

    public PetalSiteEntity.Coordinate getLocation() {
        return location;
    }

    public String getQuery() {
        return query;
    }

    public int getRadius() {
        return radius;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocation(PetalSiteEntity.Coordinate location) {
        this.location = location;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }
}
