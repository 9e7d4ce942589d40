// Stand-in for the route service's country answer (outside SDK): the country and where it came from.
package com.huawei.hms.framework.network.grs.local.model;

public class CountryCodeBean {
    private final String countryCode;

    private final String countrySource;

    public CountryCodeBean(String countryCode, String countrySource) {
        this.countryCode = countryCode;
        this.countrySource = countrySource;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountrySource() {
        return countrySource;
    }
}
