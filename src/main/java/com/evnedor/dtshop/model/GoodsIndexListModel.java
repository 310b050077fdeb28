/*
 * Maps one row of the ORMLite table GoodsIndexListModel: each annotated String field becomes a
 * column named after it, with ID as the primary key, and the accessors only read or write those
 * fields. ORMLite creates instances through the no-argument constructor and fills the fields by
 * reflection when reading rows. Unlike GoodsListModel, this class is not Serializable, and it
 * persists AreaName and PayOrders as columns.
 */
package com.evnedor.dtshop.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "GoodsIndexListModel")
public class GoodsIndexListModel {

	/**
	 * ORMLite needs this constructor to build objects from query results; removing it or making it
	 * take arguments breaks loading rows.
	 */
	public GoodsIndexListModel(){
		
	}

	/**
	 * The accessors come before the fields they wrap; ORMLite reads the fields directly and does
	 * not call the accessors.
	 */
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		this.AreaName = areaName;
	}


	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}



	public String getLinkMan() {
		return LinkMan;
	}

	public void setLinkMan(String linkMan) {
		this.LinkMan = linkMan;
	}



	public String getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(String beginDate) {
		this.BeginDate = beginDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		this.EndDate = endDate;
	}

	public String getGoodsFakePrice() {
		return GoodsFakePrice;
	}

	public void setGoodsFakePrice(String goodsFakePrice) {
		this.GoodsFakePrice = goodsFakePrice;
	}

	public String getGoodsFlag() {
		return GoodsFlag;
	}

	public void setGoodsFlag(String goodsFlag) {
		this.GoodsFlag = goodsFlag;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		this.GoodsName = goodsName;
	}

	public String getGoodsNo() {
		return GoodsNo;
	}

	public void setGoodsNo(String goodsNo) {
		this.GoodsNo = goodsNo;
	}

	public String getGoodsTag() {
		return GoodsTag;
	}

	public void setGoodsTag(String goodsTag) {
		this.GoodsTag = goodsTag;
	}

	public String getGoodsType() {
		return GoodsType;
	}

	public void setGoodsType(String goodsType) {
		this.GoodsType = goodsType;
	}



	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		this.Latitude = latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		this.Longitude = longitude;
	}

	public String getProducterName() {
		return ProducterName;
	}

	public void setProducterName(String producterName) {
		this.ProducterName = producterName;
	}

	public String getSellPrice() {
		return SellPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.SellPrice = sellPrice;
	}

	public String getSmallPicUrl() {
		return SmallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		this.SmallPicUrl = smallPicUrl;
	}

	public String getPayOrders() {
		return PayOrders;
	}

	public void setPayOrders(String payOrders) {
		this.PayOrders = payOrders;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		this.Summary = summary;
	}

	/**
	 * id = true makes ID the primary key, so IDs must be unique within the table, and rows are
	 * looked up, updated and deleted by it.
	 */
	@DatabaseField(id = true)
	private String ID;
	/**
	 * Renaming any annotated field renames its column, so existing tables no longer match unless
	 * they are rebuilt or migrated.
	 */
	@DatabaseField
	private String AreaName;	
	@DatabaseField
	private String Address;
	@DatabaseField
	private String LinkMan;
	@DatabaseField
	private String BeginDate;
	@DatabaseField
	private String EndDate;
	@DatabaseField
	private String GoodsFakePrice;
	@DatabaseField
	private String GoodsFlag;
	@DatabaseField
	private String GoodsName;
	@DatabaseField
	private String GoodsNo;
	@DatabaseField
	private String GoodsTag;
	@DatabaseField
	private String GoodsType;
	@DatabaseField
	private String Latitude;
	@DatabaseField
	private String Longitude;
	@DatabaseField
	private String ProducterName;
	@DatabaseField
	private String SellPrice;
	@DatabaseField
	private String SmallPicUrl;
	/**
	 * PayOrders is a stored column here, whereas GoodsListModel keeps the same field unannotated
	 * and so never saves it.
	 */
	@DatabaseField
	private String PayOrders;
	@DatabaseField
	private String Summary;

}
