/*
 * Holds one merchant's name, address and coordinates as the portal sends them. Latitude and
 * longitude stay text, the same String form in which GoodsStoreMap reads its Latitude and
 * Longitude extras before Double.parseDouble.
 */
package com.evnedor.dtshop.model;

/**
 * A merchant of the goods list grouped by merchant (the portal's "Producters" array).
 */
public class GoodsProductersModel {

	private String Address;
	private String Latitude;
	private String Longitude;
	private String ProducterName;

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getProducterName() {
		return ProducterName;
	}

	public void setProducterName(String producterName) {
		ProducterName = producterName;
	}
}
