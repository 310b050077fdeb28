/*
 * Describes one goods list entry that doubles as a row of the ORMLite table GoodsListModel, keyed
 * by ID, and as a Serializable value, which GoodsDetailModel nests in its OtherGoods array. The
 * accessors only read or write fields. Fields with @DatabaseField round-trip through the table,
 * while PayOrders and AreaName exist only in memory and in serialized form.
 */
package com.evnedor.dtshop.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "GoodsListModel")
public class GoodsListModel implements Serializable {

	/**
	 * ORMLite needs a no-argument constructor to build objects from rows; the explicit super()
	 * adds nothing to the implicit call.
	 */
	public GoodsListModel() {
		super();
	}

	/**
	 * Kept fixed so serialized entries, including those nested in a serialized detail model, stay
	 * readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1736138233065871179L;
	/**
	 * Primary key column: IDs must be unique within the table, and lookups, updates and deletes by
	 * id use this value.
	 */
	@DatabaseField(id = true)
	private String ID;
	@DatabaseField
	private String GoodsName;
	@DatabaseField
	private String Address;
	@DatabaseField
	private String BeginDate;
	@DatabaseField
	private String EndDate;
	@DatabaseField
	private String GoodsFakePrice;
	@DatabaseField
	private String GoodsFlag;
	@DatabaseField
	private String GoodsNo;
	@DatabaseField
	private String GoodsTag;
	@DatabaseField
	private String GoodsType;
	@DatabaseField
	private String ProducterName;
	@DatabaseField
	private String Latitude;
	@DatabaseField
	private String Longitude;
	@DatabaseField
	private String SellPrice;
	@DatabaseField
	private String SmallPicUrl;
	@DatabaseField
	private String Summary;
	private String PayOrders;
	private String AreaName;
	
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getSmallPicUrl() {
		return SmallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		SmallPicUrl = smallPicUrl;
	}

	public String getGoodsFakePrice() {
		return GoodsFakePrice;
	}

	public void setGoodsFakePrice(String goodsFakePrice) {
		GoodsFakePrice = goodsFakePrice;
	}

	public String getSellPrice() {
		return SellPrice;
	}

	public void setSellPrice(String sellPrice) {
		SellPrice = sellPrice;
	}

	public String getGoodsType() {
		return GoodsType;
	}

	public void setGoodsType(String goodsType) {
		GoodsType = goodsType;
	}

	public String getGoodsNo() {
		return GoodsNo;
	}

	public void setGoodsNo(String goodsNo) {
		GoodsNo = goodsNo;
	}

	public String getProducterName() {
		return ProducterName;
	}

	public void setProducterName(String producterName) {
		ProducterName = producterName;
	}

	public String getGoodsFlag() {
		return GoodsFlag;
	}

	public void setGoodsFlag(String goodsFlag) {
		GoodsFlag = goodsFlag;
	}

	public String getGoodsTag() {
		return GoodsTag;
	}

	public void setGoodsTag(String goodsTag) {
		GoodsTag = goodsTag;
	}

	public String getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	/**
	 * Empty override; behaves like Object.finalize, which does nothing.
	 */
	@Override
	public void finalize() throws Throwable {
	}

	public String getPayOrders() {
		return PayOrders;
	}

	public void setPayOrders(String payOrders) {
		PayOrders = payOrders;
	}

	/**
	 * Static accessor for the private serialVersionUID; it plays no part in serialization itself.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

}
