package com.altara.genshangtraveler.base.custom;

/**
 * A country of the country picker. countryCode is the dialling prefix, like "+86".
 */
public class SortModel {
    private String name;
    private String countryCode;

    public SortModel(String name, String countryCode) {
        this.name = name;
        this.countryCode = countryCode;
    }

    public String getName() {
        return name;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
