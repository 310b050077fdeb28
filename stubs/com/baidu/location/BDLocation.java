// Stand-in for the Baidu location SDK, which is not served: only the members this app calls.
package com.baidu.location;

/**
 * One location fix. A failed fix has a failure locType and no coordinates or address.
 */
public class BDLocation {

    /** A fix from the satellites. */
    public static final int TypeGpsLocation = 61;
    /** A fix from the network position service. */
    public static final int TypeNetWorkLocation = 161;
    /** No fix: nothing to locate by. */
    public static final int TypeCriteriaException = 62;

    private int locType = TypeCriteriaException;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String addrStr;

    BDLocation() {
    }

    BDLocation(double latitude, double longitude, String province, String city, String district,
               String addrStr) {
        this.locType = TypeNetWorkLocation;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
