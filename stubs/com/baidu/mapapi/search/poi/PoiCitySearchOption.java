// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.poi;

/** A place search by keyword in a city. */
public class PoiCitySearchOption {

    String city;
    String keyword;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
